/*
 * Describes a nearby person, with distance and coordinates kept as Strings and verify as an int.
 */
package com.evtavel.agent.bean;

public class NearPeopleBean {
    public String accId;
    public String alias;
    public String dist;
    public String icon;
    public String lat;
    public String lon;
    public String name;
    public String nick;
    public String type;
    public int verify;
}
