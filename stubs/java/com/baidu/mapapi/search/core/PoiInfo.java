/* Stand-in for the Baidu map search SDK (not served): one place found by a search. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String uid;
    public String name;
    public String address;
    public LatLng location;
    public POITYPE type;

    public enum POITYPE {
        SUBWAY_LINE
    }
}
