/*
 * Models one subway line and its stations with private fields behind plain getters and setters.
 * Each station carries a selection flag that callers toggle to track which stations were picked.
 * The station type is a static nested class, so it can be created without a line instance.
 */
package com.evtavel.agent.bean;

import java.util.List;

public class HouseWantSubway {

    private int subwayLineId;
    private String subwayLine;
    private List<SubwayStationBean> subwayStation;

    public int getSubwayLineId() {
        return subwayLineId;
    }

    public void setSubwayLineId(int subwayLineId) {
        this.subwayLineId = subwayLineId;
    }

    public List<SubwayStationBean> getSubwayStation() {
        return subwayStation;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to that list
     * show up here.
     */
    public void setSubwayStation(List<SubwayStationBean> subwayStation) {
        this.subwayStation = subwayStation;
    }

    public String getSubwayLine() {
        return subwayLine;
    }

    public void setSubwayLine(String subwayLine) {
        this.subwayLine = subwayLine;
    }

    public static class SubwayStationBean {

        private boolean isSelected; //是否被选中
        private int subwayStationId;
        private String subwayStation;

        /**
         * The bean property is named "selected" through isSelected and setSelected, although the
         * field name itself starts with "is".
         */
        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public int getSubwayStationId() {
            return subwayStationId;
        }

        public void setSubwayStationId(int subwayStationId) {
            this.subwayStationId = subwayStationId;
        }

        public String getSubwayStation() {
            return subwayStation;
        }

        public void setSubwayStation(String subwayStation) {
            this.subwayStation = subwayStation;
        }
    }
}
