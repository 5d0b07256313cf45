package com.evtavel.agent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holder of a horizontal strip (the nearby communities row). Once the strip cannot scroll further
 * right, dragging on pulls the content left with resistance and reveals a "more" hint; letting go
 * past the threshold calls {@link OnFixEndListener#onEnd()}. The content springs back either way.
 */
public class FixScrollLayout extends FrameLayout {

    private static final float RESISTANCE = 2f;
    private static final String HINT_PULL = "查看更多";
    private static final String HINT_RELEASE = "释放查看";

    private final int touchSlop;
    private final int threshold;
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnFixEndListener onFixEndListener;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private float pulled;

    public FixScrollLayout(Context context) {
        this(context, null);
    }

    public FixScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        hintPaint.setColor(0xFF999999);
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        setWillNotDraw(false);
    }

    public void setOnFixEndListener(OnFixEndListener onFixEndListener) {
        this.onFixEndListener = onFixEndListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (dx < -touchSlop && Math.abs(dx) > Math.abs(dy) && !canScrollRight(this)) {
                    startDrag(ev);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dx = ev.getX() - downX;
                    if (dx < -touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                        startDrag(ev);
                    }
                    return true;
                }
                pulled = Math.max(0, pulled + (lastX - ev.getX()) / RESISTANCE);
                lastX = ev.getX();
                applyPull();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    boolean reached = pulled >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP;
                    dragging = false;
                    pulled = 0;
                    applyPull();
                    if (reached && onFixEndListener != null) {
                        onFixEndListener.onEnd();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        lastX = ev.getX();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void applyPull() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(-pulled);
        }
        invalidate();
    }

    /**
     * Whether any horizontally scrolling view inside can still move its content to the left.
     */
    private static boolean canScrollRight(View view) {
        if (view.canScrollHorizontally(1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollRight(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pulled > 0) {
            float x = getWidth() - pulled / 2f;
            float y = getHeight() / 2f - (hintPaint.descent() + hintPaint.ascent()) / 2f;
            canvas.drawText(pulled >= threshold ? HINT_RELEASE : HINT_PULL, x, y, hintPaint);
        }
    }

    public interface OnFixEndListener {
        void onEnd();
    }
}
