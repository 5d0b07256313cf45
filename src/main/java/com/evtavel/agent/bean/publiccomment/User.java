package com.evtavel.agent.bean.publiccomment;

import java.io.Serializable;

/**
 * A user as the server sends it (user/info, friend lists, members, recommendations). Cached as
 * JSON (userInfo, CONTACT_LIST) and passed in Bundles as a Serializable list.
 */
public class User implements Serializable {
    /** IM account id of the user */
    public String accId;
    public String nick;
    /** real name, or the contact's name in the phone book */
    public String name;
    /** the alias the current user gave this friend */
    public String alias;
    /** nick inside a group */
    public String nickInGroup;
    /** local: the name a list shows (group nick, alias, nick or name) */
    public String showName;
    /** local: index letter of showName */
    public String name_pinyin;
    public String icon;
    public String gender;
    public String birthday;
    public String mobile;
    public String phone;
    /** phone-book note of a contact */
    public String memo;
    public String intro;
    public String city;
    public String cityId;
    /** home town */
    public String home;
    public String homeId;
    /** city the agent serves */
    public String serve_city;
    /** agent type */
    public String type;
    public String roleType;
    /** agent verification: "0" none, "1" pending, "2" passed, "3" refused */
    public String idCard_verify;
    public String bind_user_tt;
    /** 1 friend, 2 request sent, 0 not a friend */
    public int isFriend;
    /** "1" followed */
    public String isCollect;
    /** friend-request state, "30" accepted */
    public String state;
    public String inviteMsg;
    public String count;
    /** number of connections */
    public String cc;
    /** distance text from the current user */
    public String dist;

    public String getAccId() {
        return accId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public String getNickInGroup() {
        return nickInGroup;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getName_pinyin() {
        return name_pinyin;
    }

    public void setName_pinyin(String name_pinyin) {
        this.name_pinyin = name_pinyin;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMemo() {
        return memo;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getType() {
        return type;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getIdCard_verify() {
        return idCard_verify;
    }

    public void setIdCard_verify(String idCard_verify) {
        this.idCard_verify = idCard_verify;
    }

    public String getState() {
        return state;
    }
}
