/*
 * Holds a pinned moment's summary: author, moment id, picture count, title and content.
 */
package com.evtavel.agent.bean;

public class CommunityTopMoment {
    public String icon;
    public String accId;
    public String nick;
    public String mid;
    public int picsCount;
    public String title;
    public String content;
}
