package com.evtavel.agent.bean;

import java.util.List;

/**
 * The areas and business areas a rent or buy request wants, sent as JSON in wantArea.
 */
public class HouseWantArea {
    private String city;
    private String cityId;
    private List<HouseHeaderEntity.DataBean.AreaBean> cityArea;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public List<HouseHeaderEntity.DataBean.AreaBean> getCityArea() {
        return cityArea;
    }

    public void setCityArea(List<HouseHeaderEntity.DataBean.AreaBean> cityArea) {
        this.cityArea = cityArea;
    }
}
