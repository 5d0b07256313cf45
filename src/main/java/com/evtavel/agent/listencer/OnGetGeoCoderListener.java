/*
 * Pair of Baidu Map search callbacks: one receives a forward geocode result and the other a
 * reverse geocode result.
 */
package com.evtavel.agent.listencer;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public interface OnGetGeoCoderListener {

    void onGetGeoCodeResult(GeoCodeResult geoCodeResult);
    void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult);
}
