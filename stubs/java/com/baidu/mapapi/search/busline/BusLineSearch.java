/*
 * Stand-in for the Baidu map search SDK (not served): line search. There is no line data offline,
 * so every search answers RESULT_NOT_FOUND, to the listener set when the answer arrives, on the
 * main looper.
 */
package com.baidu.mapapi.search.busline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class BusLineSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetBusLineSearchResultListener listener;
    private boolean destroyed;

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
        this.listener = listener;
    }

    /** False when the search was destroyed; true when an answer will follow. */
    public boolean searchBusLine(BusLineSearchOption option) {
        if (destroyed) {
            return false;
        }
        final BusLineResult result = new BusLineResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        handler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetBusLineResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
