/* Stand-in for the Baidu map search SDK (not served): a bus or subway line, its stations and its course. */
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class BusLineResult extends SearchResult {

    List<BusStation> stations;
    List<BusStep> steps;

    public List<BusStation> getStations() {
        return stations;
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    public static class BusStation {
        private final String title;
        private final LatLng location;

        BusStation(String title, LatLng location) {
            this.title = title;
            this.location = location;
        }

        public String getTitle() {
            return title;
        }

        public LatLng getLocation() {
            return location;
        }
    }

    public static class BusStep {
        List<LatLng> wayPoints;

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
