/* Stand-in for the Baidu map SDK (not served): a marker that keeps what the code sets on it. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final BitmapDescriptor icon;
    private LatLng position;
    private String title;
    private Bundle extraInfo;
    private float anchorX = 0.5f;
    private float anchorY = 1f;
    private boolean draggable;
    private boolean perspective = true;

    Marker(BaiduMap map, MarkerOptions options) {
        super(map, options);
        icon = options.icon;
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** Which point of the icon sits on the position: (0.5, 1) is the middle of its bottom edge. */
    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        map.invalidate();
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setPerspective(boolean perspective) {
        this.perspective = perspective;
    }

    /** Where the icon is on screen, or null when it has no position or no picture. */
    RectF bounds(Projection projection, Context context) {
        Bitmap bitmap = icon == null ? null : icon.getBitmap(context);
        if (position == null || bitmap == null) {
            return null;
        }
        PointF p = projection.toScreenLocation(position);
        float left = p.x - anchorX * bitmap.getWidth();
        float top = p.y - anchorY * bitmap.getHeight();
        return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    @Override
    void draw(Canvas canvas, Projection projection, Context context) {
        RectF r = bounds(projection, context);
        if (r != null) {
            canvas.drawBitmap(icon.getBitmap(context), r.left, r.top, null);
        }
    }
}
