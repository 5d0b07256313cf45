/*
 * Names a location record linking an id and address to its city area and business area, each given
 * as an id string and a display string.
 */
package com.evtavel.agent.bean;

public class CityArea {
    public String id ;
    public String name ;
    public String address ;
    public String cityAreaId ;
    public String cityArea ;
    public String businessAreaId ;
    public String businessArea;
}
