/*
 * Flat record that mixes province, city and school fields, all Strings, with no logic.
 */
package com.evtavel.agent.bean;

public class Province {
    public String city;
    public String cityId;
    public String cityName;
    public String entranceTime;
    public String id;
    public String name;
    public String province;
    public String provinceId;
    public String schoolName;
}
