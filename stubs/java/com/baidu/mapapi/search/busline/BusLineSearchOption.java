/* Stand-in for the Baidu map search SDK (not served): which line to look up. */
package com.baidu.mapapi.search.busline;

public class BusLineSearchOption {

    String uid;
    String city;

    public BusLineSearchOption uid(String uid) {
        this.uid = uid;
        return this;
    }

    public BusLineSearchOption city(String city) {
        this.city = city;
        return this;
    }
}
