/*
 * Stand-in for the Baidu map SDK (not served): what MapView and TextureMapView share. A plain
 * view holding a BaiduMap: it draws the overlays on a plain background, shows each marker as a
 * child view (its picture and title) where it sits, which a tap clicks, passes touches to the
 * map (drag pans when scrolling is enabled) and reports the map loaded once it is first laid out
 * with a size (a map on a hidden page loads when it is shown).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

abstract class BaseMapView extends FrameLayout {

    private static final int BACKGROUND = 0xfff5f3f0;

    private final BaiduMap map;
    private final BaiduMapOptions options;
    private final int touchSlop;
    private boolean zoomControlsShown;
    private boolean scaleControlShown;
    private boolean resumed;
    private boolean loaded;
    private boolean destroyed;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean dragging;

    BaseMapView(Context context, AttributeSet attrs, BaiduMapOptions options) {
        super(context, attrs);
        this.options = options != null ? options : new BaiduMapOptions();
        zoomControlsShown = this.options.zoomControlsEnabled;
        scaleControlShown = this.options.scaleControlEnabled;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        map = new BaiduMap(this);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    /** The map drops its overlays and calls no listener any more. */
    public void onDestroy() {
        destroyed = true;
        resumed = false;
        map.destroy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        Projection projection = map.getProjection();
        for (Overlay overlay : map.overlays()) {
            overlay.draw(canvas, projection, getContext());
        }
    }

    /** Like a plain view (the map is drawn, not made of children): fills what its parent offers. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    /** The overlays or the status changed: the marker views are made again and placed anew. */
    void changed() {
        removeAllViews();
        for (Overlay overlay : map.overlays()) {
            if (overlay instanceof Marker) {
                addView(((Marker) overlay).view(getContext()), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!loaded && !destroyed && right > left && bottom > top) {
            loaded = true;
            post(map::loaded);
        }
        Projection projection = map.getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            TextView child = (TextView) getChildAt(i);
            ((Marker) child.getTag()).place(child, projection);
        }
    }

    /** A drag that starts on a marker view moves the map, as on the real map. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = event.getX();
            downY = lastY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && options.scrollGesturesEnabled
                && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (destroyed) {
            return false;
        }
        map.touched(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && options.scrollGesturesEnabled
                        && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                    map.dragStarted();
                }
                if (dragging) {
                    map.draggedBy(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.dragFinished();
                }
                return true;
            default:
                return true;
        }
    }
}
