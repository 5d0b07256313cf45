/*
 * Holds one moment's full detail: author contact fields, text, pictures, flags for top, collected,
 * essence, friend and liked, plus the parent, related entries and location. The flags are ints,
 * read as set or not, and `isMute` is spelled differently from `isMuted` in `CircleDetailInfo`.
 */
package com.evtavel.agent.bean;

import java.util.List;

public class CommonMomentsInfo {
    public String accId;
    public String nick;
    public String contactWay;
    public String icon;
    public String gender;
    public String content;
    public String mobile;
    public String generation;
    public String price;

    public String mid;
    public List<PicBean> pics;
    public String thumbnail;
    public String sort;
    public int isTop;
    public int isCollected;

    /**
     * Separate from `isCollected`; one relates to the author and the other to the moment itself.
     */
    public int isCollectedAuthor;
    public int isEssence;
    public int isFriend;
    public int isUped;


    public String timeUpdate;
    public String tags;
    public String address;
    public String parentId;
    public String parentType;
    public int isManager;


    /**
     * Reply targets as `ReplyBean` objects rather than plain strings.
     */
    public List<ReplyBean> replyAccId;
    public List<TableBean> relation;

    public LocationEntity location;

    public int isMute;
    public CommonMomentsInfo(){

    }
 }
