/* Stand-in for the Baidu map search SDK (not served): hears a line search's answer. */
package com.baidu.mapapi.search.busline;

public interface OnGetBusLineSearchResultListener {

    void onGetBusLineResult(BusLineResult result);
}
