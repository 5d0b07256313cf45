/*
 * Plain data holder of nine public string fields with no behaviour; callers read and write them
 * directly.
 */
package com.evtavel.agent.bean.mine;

public class FriendActive {

    public String accId;
    public String nick;
    public String icon;
    public String logType;
    public String parentType;
    public String parentId;
    public String msg;
    public String timeCreate;
    public String logId;
}
