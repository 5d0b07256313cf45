/*
 * Describes a community's settings: city, name, icon, intro and several int modes for approval,
 * price, joining and publishing, plus member count and `houseType1`.
 */
package com.evtavel.agent.bean;

public class CommunityInfo {
    public String city;
    public int cityId;
    public String name;
    public String icon;
    public int approveMode;
    public String intro;
    public String nFirst;
    public int priceMode;
    public int joinMode;
    public int publishMode;
    public int memCount;
    public int houseType1;

}
