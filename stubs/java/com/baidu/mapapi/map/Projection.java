/* Stand-in for the Baidu map SDK (not served): screen <-> coordinate conversion (Web Mercator, 256 px tiles). */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private static final double MAX_LAT = 85.05112878;

    private final MapStatus status;
    private final float centerX;
    private final float centerY;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        if (status.targetScreen != null) {
            centerX = status.targetScreen.x;
            centerY = status.targetScreen.y;
        } else {
            centerX = width / 2f;
            centerY = height / 2f;
        }
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize(status.zoom);
        double x = worldX(status.target.longitude, status.zoom) + point.x - centerX;
        double y = worldY(status.target.latitude, status.zoom) + point.y - centerY;
        double lng = x / size * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, lng);
    }

    PointF toScreenLocation(LatLng latLng) {
        float x = (float) (worldX(latLng.longitude, status.zoom) - worldX(status.target.longitude, status.zoom)) + centerX;
        float y = (float) (worldY(latLng.latitude, status.zoom) - worldY(status.target.latitude, status.zoom)) + centerY;
        return new PointF(x, y);
    }

    /** Screen pixels covered by the given number of metres at the given latitude. */
    float metersToPixels(double latitude, double meters) {
        double metersPerPixel = 156543.03392 * Math.cos(Math.toRadians(latitude)) / Math.pow(2, status.zoom);
        return (float) (meters / metersPerPixel);
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double worldX(double longitude, float zoom) {
        return (longitude + 180) / 360 * worldSize(zoom);
    }

    static double worldY(double latitude, float zoom) {
        double lat = Math.max(-MAX_LAT, Math.min(MAX_LAT, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(zoom);
    }
}
