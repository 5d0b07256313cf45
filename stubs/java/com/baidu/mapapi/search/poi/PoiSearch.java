/*
 * Stand-in for the Baidu map search SDK (not served): place search. There is no place data
 * offline, so a search answers RESULT_NOT_FOUND with no places, to the listener set when the
 * answer arrives, on the main looper.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** False when destroyed; true when an answer will follow. */
    public boolean searchInCity(PoiCitySearchOption option) {
        return answerNothingFound();
    }

    /** False when destroyed; true when an answer will follow. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        return answerNothingFound();
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private boolean answerNothingFound() {
        if (destroyed) {
            return false;
        }
        final PoiResult result = new PoiResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        handler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }
}
