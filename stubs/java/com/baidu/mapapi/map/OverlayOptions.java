/* Stand-in for the Baidu map SDK (not served): what an overlay is made from. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;

public abstract class OverlayOptions {

    Overlay newOverlay(BaiduMap map) {
        return new Overlay(map, this);
    }

    abstract void draw(Canvas canvas, Projection projection, Context context);
}
