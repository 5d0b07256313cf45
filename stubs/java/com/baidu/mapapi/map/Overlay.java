/* Stand-in for the Baidu map SDK (not served): something added to the map, until removed. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;

public class Overlay {

    final BaiduMap map;
    final OverlayOptions options;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.removeOverlay(this);
    }

    void draw(Canvas canvas, Projection projection, Context context) {
        options.draw(canvas, projection, context);
    }
}
