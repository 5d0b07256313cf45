/*
 * Holds a school entry with its country, province and city plus entrance and time fields, all as
 * Strings.
 */
package com.evtavel.agent.bean;

public class SchoolBean {
    public String city;
    public String cityId;
    public String country;
    public String entranceTime;
    public String id;
    public String province;
    public String provinceId;
    public String schoolName;
    public String time;
}
