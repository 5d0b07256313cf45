/*
 * Stores the earliest and latest visitor-record times locally, and runs a background loop that
 * asks a Handler to fetch visitor records every five minutes. Only the thread held in mPollThread
 * keeps looping. A new call reassigns mPollThread and then interrupts the old thread, which wakes
 * from its sleep, fails the identity check and exits.
 */
package com.evtavel.agent.utlis;

import android.os.Handler;
import android.os.Message;

import com.evtavel.agent.net.OtherClient;

import java.util.ArrayList;
import java.util.List;

public class CommunityVisitorsTool {
    private static VisitorsHandler mVisitorsHandler;
    public static volatile boolean canRun=true;
    private static volatile Thread mPollThread;

    /**
     * 本地记录访客记录最早最晚时间，没有则为“”
     */
    public static List<String> getVisitorsRecodeTime() {
        List<String> times = new ArrayList<>();
        // Missing keys read as "", so the list always holds two entries: the first time, then the
        // last time.
        String timeFirst = AppLocalValue.getString("VisitorsRecode_timeFirst");
        String timeLast = AppLocalValue.getString("VisitorsRecode_timeLast");
        timeLast = timeLast == null ? "" : timeLast;
        timeFirst = timeFirst == null ? "" : timeFirst;
        times.add(timeFirst);
        times.add(timeLast);

        return times;
    }

    /**
     * 本地记录访客记录最早最晚时间
     */
    public static void saveVisitorsRecodeTime(String timeFirst, String timeLast) {
        // A null time is stored as "", matching what getVisitorsRecodeTime returns for a missing
        // value.
        timeFirst = timeFirst == null ? "" : timeFirst;
        timeLast = timeLast == null ? "" : timeLast;
        AppLocalValue.putString("VisitorsRecode_timeFirst", timeFirst);
        AppLocalValue.putString("VisitorsRecode_timeLast", timeLast);
    }


    /**
     * 定时刷新访客记录，间隔5分钟
     */
    public static void refreshVisitorsCount() {

        // Each call replaces the previous polling thread. A thread stops only when canRun is false,
        // checked once every 1000 * 60 * 5 = 300,000 ms (5 minutes).
        canRun=true;
        if (mVisitorsHandler == null) {
            mVisitorsHandler = new VisitorsHandler();
        }

        // The old thread is captured before mPollThread points at the new one, so that when it is
        // interrupted it already sees it is no longer current; interrupting it first could let it
        // send one more message and sleep again.
        Thread oldThread = mPollThread;
        mPollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // The identity check lets a replaced thread stop at once instead of waiting
                    // for canRun.
                    if (!canRun || Thread.currentThread() != mPollThread){
                        break;
                    }
                    //请求间隔是5分钟
                    mVisitorsHandler.sendEmptyMessage(1);
                    try {
                        Thread.sleep(1000 * 60 * 5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        if (oldThread != null) {
            oldThread.interrupt();
        }
        mPollThread.start();
    }

    /**
     * Runs on the Looper of the thread that first calls refreshVisitorsCount; each message,
     * whatever its content, triggers one visitor-record request.
     */
    private static class VisitorsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            OtherClient.getVisitorsRecode1();
            DLog.log("------------22222222222222------------");
            super.handleMessage(msg);
        }
    }

}
