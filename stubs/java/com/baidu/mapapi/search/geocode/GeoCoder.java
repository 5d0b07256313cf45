/*
 * Stand-in for the Baidu map search SDK (not served): the geocoder. Offline it knows one place,
 * the device's position as the location stand-in reports it (system properties app.location.lat,
 * app.location.lng, app.location.city, app.location.addr; same defaults). An address naming that
 * city, or part of that address, is found there; anything else is RESULT_NOT_FOUND. A point's
 * address is that address, with the point itself as the one place there. Answers go to the
 * listener set when they arrive, on the main looper.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** False when destroyed; true when an answer will follow. */
    public boolean geocode(GeoCodeOption option) {
        if (destroyed) {
            return false;
        }
        final GeoCodeResult result = new GeoCodeResult();
        String city = cityName(prop("app.location.city", "北京市"));
        String addr = prop("app.location.addr", "北京市东城区");
        String wanted = isEmpty(option.address) ? "" : option.address.trim();
        boolean inCity = isEmpty(option.city) || cityName(option.city.trim()).equals(city);
        boolean known = !wanted.isEmpty() && (cityName(wanted).equals(city) || addr.contains(wanted));
        LatLng here = configuredPoint();
        if (inCity && known && here != null) {
            result.location = here;
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    /** False when destroyed; true when an answer will follow (RESULT_NOT_FOUND without a point). */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (option.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            post(result);
            return true;
        }
        result.location = option.location;
        result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
        result.addressDetail.city = prop("app.location.city", "北京市");
        PoiInfo place = new PoiInfo();
        place.name = prop("app.location.addr", "北京市东城区");
        place.address = place.name;
        place.location = option.location;
        result.poiList = Collections.singletonList(place);
        post(result);
        return true;
    }

    private void post(final ReverseGeoCodeResult result) {
        handler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static LatLng configuredPoint() {
        try {
            return new LatLng(Double.parseDouble(prop("app.location.lat", "39.9087")),
                    Double.parseDouble(prop("app.location.lng", "116.3975")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String prop(String name, String def) {
        return System.getProperty(name, def);
    }

    /** "北京市" and "北京" name the same city. */
    private static String cityName(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
