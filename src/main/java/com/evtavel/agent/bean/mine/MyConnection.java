/*
 * Five public string fields; isCollect holds the follow state as text, not as an int.
 */
package com.evtavel.agent.bean.mine;

public class MyConnection {

    public String accId;
    public String nick;
    public String icon;
    public String cc;
    public String isCollect;   //0 没有关注 1 关注
}
