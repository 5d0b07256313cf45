/*
 * Plain data holder with eleven public string fields and no behaviour; callers set and read them
 * directly.
 */
package com.evtavel.agent.bean.mine;

public class Collections {

    public String mid;
    public String type;
    public String accId;
    public String nick;
    public String icon;
    public String parentId;
    public String title;
    public String houseType;
    public String thumbnail;
    public String timeUpdate;
    public String parentType;
}
