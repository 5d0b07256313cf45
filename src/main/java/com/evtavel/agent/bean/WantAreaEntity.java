package com.evtavel.agent.bean;

import java.util.List;

/**
 * A saved wantArea (the JSON HouseWantArea writes), read back to restore the picked areas and
 * business areas by id.
 */
public class WantAreaEntity {
    private List<CityAreaBean> cityArea;

    public List<CityAreaBean> getCityArea() {
        return cityArea;
    }

    public void setCityArea(List<CityAreaBean> cityArea) {
        this.cityArea = cityArea;
    }

    public static class CityAreaBean {
        private int cityAreaId;
        private List<BusinessAreaBean> businessArea;

        public int getCityAreaId() {
            return cityAreaId;
        }

        public void setCityAreaId(int cityAreaId) {
            this.cityAreaId = cityAreaId;
        }

        public List<BusinessAreaBean> getBusinessArea() {
            return businessArea;
        }

        public void setBusinessArea(List<BusinessAreaBean> businessArea) {
            this.businessArea = businessArea;
        }

        public static class BusinessAreaBean {
            private int businessAreaId;

            public int getBusinessAreaId() {
                return businessAreaId;
            }

            public void setBusinessAreaId(int businessAreaId) {
                this.businessAreaId = businessAreaId;
            }
        }
    }
}
