package com.evtavel.agent.view.picker.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evtavel.agent.view.picker.ArrayWheelAdapter;
import com.evtavel.agent.view.picker.adapter.WheelAdapter;
import com.evtavel.agent.view.picker.listener.OnWheelChangedListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The scrolling wheel itself: draws the adapter's items around a centre row, follows the finger,
 * flings through InertiaTimerTask and settles on the nearest row.
 * <p>
 * Position model: at rest the centre row is {@code initPosition + round(totalScrollY / itemHeight)},
 * so a positive totalScrollY moves later items into the centre. InertiaTimerTask and the settle
 * task run every 10 ms on a worker thread and repaint through {@link #handler}: message 1000
 * repaints, 2000 settles on the nearest row, 3000 reports a settled selection.
 */
public class WheelView extends View {

    static final int MSG_INVALIDATE = 1000;
    static final int MSG_SETTLE = 2000;
    static final int MSG_SELECTED = 3000;

    private static final int VISIBLE_ITEMS = 5;
    private static final float LINE_SPACING = 2.0f;
    private static final float DEFAULT_TEXT_SIZE_SP = 18f;
    private static final long TICK_MS = 10;

    private static final ScheduledExecutorService EXECUTOR =
            Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "wheel-scroll");
                    t.setDaemon(true);
                    return t;
                }
            });

    /** Repaints, settles and reports on the main thread for the timer tasks. */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INVALIDATE:
                    invalidate();
                    break;
                case MSG_SETTLE:
                    settle(0);
                    break;
                case MSG_SELECTED:
                    reportSelection();
                    break;
            }
        }
    };

    protected WheelAdapter adapter;
    protected volatile int totalScrollY;
    protected float itemHeight;
    protected int initPosition;
    protected boolean isLoop = true;

    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private ScheduledFuture<?> future;
    private OnWheelChangedListener changedListener;
    private int lastSelected;
    private float previousY;
    private float downY;
    private boolean moved;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setColor(0xFF2A2A2A);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setColor(0xFFAFAFAF);
        paintLine.setColor(0xFFD5D5D5);
        paintLine.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        applyTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                getResources().getDisplayMetrics()));
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(Color.WHITE);
    }

    public final int getItemsCount() {
        WheelAdapter a = adapter;
        return a == null ? 0 : a.getItemsCount();
    }

    /**
     * Registers the listener told when a scroll settles on a different row than before.
     * Programmatic selection does not report.
     */
    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.changedListener = listener;
    }

    /**
     * Starts an inertial scroll with the fling speed in pixels per second.
     */
    final synchronized void scrollBy(float velocityY) {
        cancelFuture();
        future = EXECUTOR.scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 0, TICK_MS,
                TimeUnit.MILLISECONDS);
    }

    /**
     * Stops the running inertia or settle task, if any.
     */
    public final synchronized void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(false);
        }
        future = null;
    }

    // ---- state helpers for the public wheel in com.evtavel.agent.view.picker ----

    protected void applyAdapter(WheelAdapter newAdapter) {
        adapter = newAdapter;
        resetTo(0);
        requestLayout();
    }

    /**
     * Puts the given row in the centre at once. Out-of-range rows are clamped.
     */
    protected void resetTo(int index) {
        cancelFuture();
        int count = getItemsCount();
        if (count == 0) {
            index = 0;
        } else if (index < 0) {
            index = 0;
        } else if (index >= count) {
            index = count - 1;
        }
        initPosition = index;
        totalScrollY = 0;
        lastSelected = index;
        invalidate();
    }

    protected int selectedIndex() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (isLoop) {
            index = mod(index, count);
        } else if (index < 0) {
            index = 0;
        } else if (index >= count) {
            index = count - 1;
        }
        return index;
    }

    protected void applyTextSize(float px) {
        if (px <= 0) {
            return;
        }
        paintCenter.setTextSize(px);
        paintOuter.setTextSize(px * 0.9f);
        itemHeight = px * LINE_SPACING;
        requestLayout();
        invalidate();
    }

    // ---- scrolling ----

    /**
     * Scrolls smoothly to the nearest row, moved on by extraRows (a tap above or below the centre).
     */
    private synchronized void settle(int extraRows) {
        cancelFuture();
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int rows = Math.round(totalScrollY / itemHeight) + extraRows;
        if (!isLoop) {
            rows = Math.max(-initPosition, Math.min(count - 1 - initPosition, rows));
        }
        int target = Math.round(rows * itemHeight);
        future = EXECUTOR.scheduleWithFixedDelay(new SettleTask(target), 0, TICK_MS, TimeUnit.MILLISECONDS);
    }

    private void reportSelection() {
        int now = selectedIndex();
        if (now != lastSelected) {
            int old = lastSelected;
            lastSelected = now;
            if (changedListener != null) {
                changedListener.onChanged(this, old, now);
            }
        }
    }

    private final class SettleTask implements Runnable {
        private final int target;

        SettleTask(int target) {
            this.target = target;
        }

        @Override
        public void run() {
            int left = target - totalScrollY;
            if (Math.abs(left) <= 1) {
                totalScrollY = target;
                cancelFuture();
                handler.sendEmptyMessage(MSG_INVALIDATE);
                handler.sendEmptyMessage(MSG_SELECTED);
                return;
            }
            // A tenth of the way each tick, at least one pixel.
            int step = (int) (left * 0.1f);
            if (step == 0) {
                step = left > 0 ? 1 : -1;
            }
            totalScrollY = totalScrollY + step;
            handler.sendEmptyMessage(MSG_INVALIDATE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return true;
        }
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                previousY = event.getRawY();
                downY = event.getY();
                moved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                int next = (int) (totalScrollY + dy);
                if (!isLoop) {
                    // A quarter row of give past either end; settling snaps back.
                    float top = -initPosition * itemHeight - itemHeight / 4;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight + itemHeight / 4;
                    next = (int) Math.max(top, Math.min(bottom, next));
                }
                totalScrollY = next;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flung) {
                    int extra = 0;
                    if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        // A tap brings the tapped row to the centre.
                        extra = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    }
                    settle(extra);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        super.onDetachedFromWindow();
    }

    // ---- drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = (int) Math.ceil(itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        float textWidth = 0;
        int count = getItemsCount();
        for (int i = 0; i < count; i++) {
            textWidth = Math.max(textWidth, paintCenter.measureText(label(i)));
        }
        if (adapter instanceof ArrayWheelAdapter) {
            textWidth = Math.max(textWidth, paintCenter.measureText("0") * ((ArrayWheelAdapter) adapter).getLength());
        }
        int wantedWidth = (int) Math.ceil(textWidth + itemHeight) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float half = itemHeight / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, paintLine);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, paintLine);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int scroll = totalScrollY;
        int steps = (int) Math.floor(scroll / itemHeight);
        float offset = scroll - steps * itemHeight;
        int rows = (int) Math.ceil(getHeight() / itemHeight / 2f) + 1;
        float centerX = getWidth() / 2f;
        for (int k = -rows; k <= rows; k++) {
            int index = initPosition + steps + k;
            if (isLoop) {
                index = mod(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            float rowCenter = centerY + k * itemHeight - offset;
            Paint paint = Math.abs(rowCenter - centerY) < half ? paintCenter : paintOuter;
            float baseline = rowCenter - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(label(index), centerX, baseline, paint);
        }
    }

    protected String label(int index) {
        WheelAdapter a = adapter;
        Object item = a == null ? null : a.getItem(index);
        return item == null ? "" : item.toString();
    }

    private static int mod(int value, int count) {
        int m = value % count;
        return m < 0 ? m + count : m;
    }
}
