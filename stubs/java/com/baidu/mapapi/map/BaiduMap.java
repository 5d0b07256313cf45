/*
 * Stand-in for the Baidu map SDK (not served): the map behind a map view. It keeps what the code
 * sets (overlays, status, info window, listeners) and calls the listeners when the status changes
 * (code or drag), a marker is tapped, the view is touched or the view first shows.
 */
package com.baidu.mapapi.map;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    /** Why a status change starts: a drag on the view, or a call from the code. */
    private static final int REASON_GESTURE = 1;
    private static final int REASON_CODE = 3;

    private final BaseMapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, null);
    private InfoWindow infoWindow;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private boolean destroyed;

    private OnMapLoadedCallback mapLoadedCallback;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapTouchListener touchListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(BaseMapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay(this);
        overlays.add(overlay);
        view.changed();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            view.changed();
        }
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        overlays.clear();
        infoWindow = null;
        view.changed();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        view.changed();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    /** Same as setMapStatus: there is no animation, the listeners hear of it on the main looper. */
    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    private void changeStatus(MapStatusUpdate update) {
        final MapStatus before = status;
        final MapStatus after = update.applyTo(before, view.getWidth(), view.getHeight());
        status = after;
        view.changed();
        handler.post(() -> {
            OnMapStatusChangeListener l = statusChangeListener;
            if (!destroyed && l != null) {
                l.onMapStatusChangeStart(before);
                l.onMapStatusChangeStart(before, REASON_CODE);
                l.onMapStatusChange(after);
                l.onMapStatusChangeFinish(after);
            }
        });
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    // ---- called by the map view and the overlays ----

    void invalidate() {
        view.changed();
    }

    List<Overlay> overlays() {
        return overlays;
    }

    void loaded() {
        if (!destroyed && mapLoadedCallback != null) {
            mapLoadedCallback.onMapLoaded();
        }
    }

    void touched(MotionEvent event) {
        if (!destroyed && touchListener != null) {
            touchListener.onTouch(event);
        }
    }

    /** A tap on the marker's view. */
    void tapped(Marker marker) {
        if (!destroyed && markerClickListener != null) {
            markerClickListener.onMarkerClick(marker);
        }
    }

    void dragStarted() {
        if (!destroyed && statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
            statusChangeListener.onMapStatusChangeStart(status, REASON_GESTURE);
        }
    }

    /** The map follows the finger: what was at the target's screen point moves by (dx, dy). */
    void draggedBy(float dx, float dy) {
        Projection projection = getProjection();
        PointF center = projection.toScreenLocation(status.target);
        LatLng target = projection.fromScreenLocation(
                new android.graphics.Point(Math.round(center.x - dx), Math.round(center.y - dy)));
        status = new MapStatus(target, status.zoom, status.targetScreen);
        view.changed();
        if (!destroyed && statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
        }
    }

    void dragFinished() {
        if (!destroyed && statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    void destroy() {
        destroyed = true;
        overlays.clear();
        infoWindow = null;
        view.changed();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
