/*
 * Holds a group record in a flat form: ids, names, owner, join and visibility settings,
 * announcement fields, mute fields, community name and member list. Every field except `type` and
 * `members` is a string, so flags and counts arrive as text.
 */
package com.evtavel.agent.bean;

import com.evtavel.agent.bean.publiccomment.User;

import java.util.List;

public class GroupInfo {
    public String tid;
    public String tname;
    public String faccid;


    public String owner;
    public String agree;
    public String nick;
    public String icon;
    /**
     * The only int field; settings such as `join` and `joinMode` are strings.
     */
    public int type;
    public String join;
    public String visible;
    public String accId;

    public String isIn;
    public String inviteId;
    public String name;
    public String parentType;
    public String msg;
    public String c;
    public String city;
    public String count;
    /**
     * Both `announcement` and `ann` exist as separate fields.
     */
    public String announcement;

    public String custom;
    public String ownerNick;
    public String mute;

    public String icons;
    public String communityName;
    public String joinMode;
    public String ownerIcon;

    public String gender;
    public String nute;

    public String ann;
    /**
     * Members use the `User` type.
     */
    public List<User> members;

}
