/*
 * Stand-in for the Baidu map search SDK (not served): line search over the subway lines of the
 * place list (PoiSearch): the line of the uid in the city, its stations in order and its course
 * through them; any other uid answers RESULT_NOT_FOUND. The answer goes to the listener set when it
 * arrives, on the main looper.
 */
package com.baidu.mapapi.search.busline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
        List<PoiInfo> line = PoiSearch.subwayLines(option.city).get(option.uid);
        if (line == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.stations = new ArrayList<>();
            BusLineResult.BusStep step = new BusLineResult.BusStep();
            step.wayPoints = new ArrayList<>();
            for (PoiInfo p : line.subList(1, line.size())) {
                result.stations.add(new BusLineResult.BusStation(p.name, p.location));
                step.wayPoints.add(p.location);
            }
            result.steps = Collections.singletonList(step);
        }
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
