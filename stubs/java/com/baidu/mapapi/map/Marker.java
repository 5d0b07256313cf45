/* Stand-in for the Baidu map SDK (not served): a marker that keeps what the code sets on it. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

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
    private TextView view;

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
        map.invalidate();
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

    /** The marker as the user sees it: its picture with its title under it; a tap on it clicks it. */
    TextView view(Context context) {
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTag(this);
            view.setOnClickListener(v -> map.tapped(this));
        }
        Bitmap bitmap = icon == null ? null : icon.getBitmap(context);
        view.setCompoundDrawablesWithIntrinsicBounds(null,
                bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap), null, null);
        view.setText(title);
        return view;
    }

    /** Puts the view so that its anchor point sits on the position. */
    void place(TextView view, Projection projection) {
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        if (position == null) {
            view.layout(0, 0, 0, 0);
            return;
        }
        PointF p = projection.toScreenLocation(position);
        int left = Math.round(p.x - anchorX * w);
        int top = Math.round(p.y - anchorY * h);
        view.layout(left, top, left + w, top + h);
    }
}
