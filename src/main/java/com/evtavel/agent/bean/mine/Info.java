/*
 * Plain data holder for a user's profile details; every field is a public string except the int
 * isFriend, and nothing here validates or converts the values.
 */
package com.evtavel.agent.bean.mine;

public class Info {

    public String accId;
    public String nick;
    public String gender;   //1男2女
    public String icon;
    public String intro;
    public String city;
    public String liveCity;
    /**
     * Age and height are kept as strings, so any numeric use must parse them first.
     */
    public String age;
    public String height;
    public String emotion;
    public String interest;
    public String movie;
    public String book;
    public String travel;
    public String home;
    public String background ;
    public String job;              //所从事行业，产品经理
    public String career;              //职位
    public String school;
    public String birthday;
    public int isFriend;   //0-未关注 1-已经关注
}
