package com.evtavel.agent.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Zoomable photo of the image viewer that can be dragged away. At normal zoom a drag downwards
 * moves the photo with the finger and shrinks it (not below the minimum scale); letting go far
 * enough down counts as leaving, like a tap, and otherwise the photo springs back. In the pager
 * only downward drags are taken, so sideways swipes still page; with a single picture the photo
 * follows the finger in any direction.
 */
public class DragPhotoView extends PhotoView {

    private static final long RESTORE_MS = 200;

    private final int touchSlop;
    private OnTapListener onTapListener;
    private boolean onePic;
    private float minScale = 0.5f;
    private boolean canSave;
    private float downX;
    private float downY;
    private boolean dragging;
    private float dragX;
    private float dragY;

    public DragPhotoView(Context context) {
        this(context, null);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (onTapListener != null) {
                    onTapListener.onTap(DragPhotoView.this);
                }
            }
        });
    }

    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    /**
     * A single picture: drags follow the finger both ways, since there is no pager to swipe.
     */
    public void setOnePic(boolean onePic) {
        this.onePic = onePic;
    }

    /**
     * The smallest size the photo shrinks to while dragged, as a fraction of its full size (the
     * thumbnail's ratio in the viewer). Values that are not a number or not in (0, 1] are ignored.
     */
    @Override
    public void setMinScale(float minScale) {
        if (minScale > 0f && minScale <= 1f) {
            this.minScale = minScale;
        }
    }

    /**
     * True once a loaded bitmap is shown; placeholders and error images can't be saved.
     */
    public boolean canSave() {
        return canSave;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        canSave = bm != null;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        canSave = false;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        canSave = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1 && !dragging) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.abs(getScale() - 1f) < 0.01f && startsDrag(dx, dy)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // The attacher stops following this gesture.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    drag(onePic ? dx : 0, dy);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean leave = event.getActionMasked() == MotionEvent.ACTION_UP
                            && (dragY > getHeight() / 6f || Math.abs(dragX) > getWidth() / 4f);
                    if (leave && onTapListener != null) {
                        onTapListener.onTap(this);
                    } else {
                        restore();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean startsDrag(float dx, float dy) {
        if (onePic) {
            return Math.hypot(dx, dy) > touchSlop;
        }
        return dy > touchSlop && dy > Math.abs(dx);
    }

    private void drag(float dx, float dy) {
        dragX = dx;
        dragY = dy;
        float scale = 1f;
        if (getHeight() > 0 && dy > 0) {
            scale = Math.max(minScale, 1f - dy / getHeight());
        }
        setTranslationX(dx);
        setTranslationY(dy);
        setScaleX(scale);
        setScaleY(scale);
    }

    private void restore() {
        final float fromX = dragX;
        final float fromY = dragY;
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(RESTORE_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                drag(fromX * f, fromY * f);
            }
        });
        animator.start();
    }

    public interface OnTapListener {
        void onTap(DragPhotoView view);
    }
}
