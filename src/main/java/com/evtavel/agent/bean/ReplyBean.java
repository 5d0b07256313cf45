/*
 * Names a reply target by account id, icon and nick.
 */
package com.evtavel.agent.bean;

public class ReplyBean {
    public String accId;
    public String icon;
    public String nick;
}
