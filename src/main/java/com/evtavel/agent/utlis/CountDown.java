/*
 * Counts from 1 up to maxCount on the main thread, one tick every duration ms after an initial
 * delay, and subclasses receive each count in onTick. A Timer task posts each tick to a
 * main-Looper Handler, and after the last tick the count cancels itself. start does nothing when
 * maxCount is below 1 or a count is already running. Each posted tick checks that its Timer is
 * still current, so ticks queued before a cancel or restart are dropped.
 */
package com.evtavel.agent.utlis;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public abstract class CountDown {
    private int maxCount;
    private int duration;
    private int currentCount;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Timer timer;
    private TimerTask task;

    public CountDown(int maxCount, int duration) {
        this.maxCount = maxCount;
        this.duration = duration;
    }

    public CountDown start(int delay) {
        // Example: maxCount 0 returns without ever calling onTick.
        if (maxCount < 1) return this;
        // While a count is running, start returns this without restarting; cancel must be called
        // first.
        if (null != task || null != timer) return this;
        // Reset so a restarted count begins again at 1.
        currentCount = 0;
        timer = new Timer();
        final Timer owner = timer;

        final Runnable run = new Runnable() {
            @Override
            public void run() {
                // A tick posted by a cancelled or replaced Timer finds timer null or different and
                // is ignored.
                if (timer != owner) return;
                // Example: maxCount 3, duration 1000, delay 0 gives ticks 1, 2 and 3 at about 0,
                // 1000 and 2000 ms, then cancel(false).
                onTick(++currentCount);
                if (currentCount >= maxCount) {
                    cancel(false);
                }
            }
        };

        task = new TimerTask() {
            @Override
            public void run() {
                handler.post(run);
            }
        };

        // Fixed-delay scheduling: the first run comes after delay ms and later runs come about
        // duration ms apart, so ticks can drift later but do not bunch up.
        timer.schedule(task, delay, duration);
        return this;
    }


    public abstract void onTick(int count);


    public void cancel(boolean last) {
        if (null != task) {
            task.cancel();
            task = null;
        }

        if (null != timer) {
            timer.cancel();
            timer = null;
        }

        // When stopped early with last true, onTick(maxCount) is posted once. Ticks already
        // queued are dropped.
        if (last && currentCount < maxCount) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onTick(maxCount);
                }
            });
        }
    }


}
