/*
 * Has the same fields as NearPeopleBean but is a separate type, so a value of one type cannot be
 * assigned to the other.
 */
package com.evtavel.agent.bean;

public class PersionBean {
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
