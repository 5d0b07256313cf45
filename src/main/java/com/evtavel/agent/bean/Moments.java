/*
 * Holds a moment's text, location, picture string, tags and update time; it is a separate type
 * from ImomentDetail's nested Moments.
 */
package com.evtavel.agent.bean;

public class Moments {
    public String accId;
    public String content;
    public String location;
    public String pics;
    public String tags;
    public String timeUpdate;
}
