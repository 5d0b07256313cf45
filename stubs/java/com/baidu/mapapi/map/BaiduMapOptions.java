/* Stand-in for the Baidu map SDK (not served): how a map view built in code behaves. */
package com.baidu.mapapi.map;

public final class BaiduMapOptions {

    boolean zoomControlsEnabled = true;
    boolean scaleControlEnabled = true;
    boolean scrollGesturesEnabled = true;
    boolean zoomGesturesEnabled = true;
    boolean rotateGesturesEnabled = true;
    boolean overlookingGesturesEnabled = true;

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        scaleControlEnabled = enabled;
        return this;
    }

    public BaiduMapOptions scrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
        return this;
    }

    public BaiduMapOptions zoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
        return this;
    }

    public BaiduMapOptions rotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
        return this;
    }

    public BaiduMapOptions overlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
        return this;
    }
}
