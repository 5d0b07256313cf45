/* Stand-in for the Baidu map SDK (not served): a pending change of the map status. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    private final MapStatus status;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    /** The status after this update, on a map view of the given size showing current. */
    MapStatus applyTo(MapStatus current, int width, int height) {
        if (bounds != null) {
            LatLng ne = bounds.northeast;
            LatLng sw = bounds.southwest;
            LatLng center = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
            float zoom = current.zoom;
            if (width > 0 && height > 0) {
                // Span of the box as a fraction of the whole world at zoom 0 (256 px).
                double spanX = Math.abs(Projection.worldX(ne.longitude, 0) - Projection.worldX(sw.longitude, 0));
                double spanY = Math.abs(Projection.worldY(sw.latitude, 0) - Projection.worldY(ne.latitude, 0));
                double zx = spanX > 0 ? log2(width / spanX) : MAX_ZOOM;
                double zy = spanY > 0 ? log2(height / spanY) : MAX_ZOOM;
                zoom = (float) Math.min(zx, zy);
            }
            return new MapStatus(center, clampZoom(zoom), current.targetScreen);
        }
        LatLng target = status.target != null ? status.target : current.target;
        float zoom = Float.isNaN(status.zoom) ? current.zoom : clampZoom(status.zoom);
        return new MapStatus(target, zoom, status.targetScreen != null ? status.targetScreen : current.targetScreen);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
