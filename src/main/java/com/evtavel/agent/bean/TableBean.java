/*
 * Pairs a tag string with an icon string.
 */
package com.evtavel.agent.bean;

public class TableBean {
    public String icon;
    public String tag;
}
