/*
 * Plain data holder for a profile header, with fourteen public string fields and six public int
 * fields and no behaviour, so whoever fills it decides every value and nothing is checked.
 */
package com.evtavel.agent.bean.mine;

public class HeadInfo {

    public String accId;
    public String alias;
    public String icon;
    public String nick;
    public String intro;
    public String gender;
    public String num;
    public String mobile;
    public String oneHome;
    public String oneCity;
    public String oneJob;
    public String student;
    public String year;
    public int groupCount;
    public int fans;   //粉丝数
    public int collect;  //收藏数
    public int blocked;
    public String bg;
    public int isFriend;
    public int isCollect;
}
