/* Stand-in for the Baidu map SDK (not served): what a marker is made from. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

    String title;
    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    Overlay newOverlay(BaiduMap map) {
        return new Marker(map, this);
    }

    @Override
    void draw(Canvas canvas, Projection projection, Context context) {
        // A marker draws itself from its own (changeable) state, see Marker.
    }
}
