/*
 * Stand-in for the Baidu location SDK (not served): the location device. A fix is the position a
 * setting gives (system properties app.location.lat, app.location.lng, app.location.city,
 * app.location.addr; defaults 39.9087, 116.3975, 北京市, 北京市东城区), loc type 61. It is reported
 * to the registered listeners on the main looper after start() and after each requestLocation()
 * while started. A coordinate that does not parse gives no fix (loc type 62, no city).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /** The device needs no context here. */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            report();
        }
    }

    public void requestLocation() {
        if (started) {
            report();
        }
    }

    /** A fix still on its way is not reported after stop. */
    public void stop() {
        started = false;
    }

    private void report() {
        handler.post(() -> {
            if (!started) {
                return;
            }
            BDLocation location = fix();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    private BDLocation fix() {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(System.getProperty("app.location.lat", "39.9087"));
            lng = Double.parseDouble(System.getProperty("app.location.lng", "116.3975"));
        } catch (NumberFormatException e) {
            return new BDLocation(0, 0, null, null, BDLocation.TypeCriteriaException);
        }
        String city = null;
        String addr = null;
        if (option.isNeedAddress) {
            city = System.getProperty("app.location.city", "北京市");
            addr = System.getProperty("app.location.addr", "北京市东城区");
        }
        return new BDLocation(lat, lng, city, addr, BDLocation.TypeGpsLocation);
    }
}
