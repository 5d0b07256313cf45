/*
 * Holds one entry of a user's log feed in one flat type, covering house data, moment text and
 * pictures, relation tags, location and reply targets, so which fields are filled depends on the
 * entry. It has no logic. Its two nested classes are inner classes and need an enclosing MeMainLog
 * to be created.
 */
package com.evtavel.agent.bean;

import java.util.List;

public class MeMainLog {
    public String accId;
    public String acreage;
    /**
     * Unlike the other Strings this one is set at declaration, so it is non-null until
     * overwritten; priceUnit below does the same.
     */
    public String acreageUnit = "";
    public String address;
    public String businessArea;
    public String city;
    public String cityArea;
    public String cityId;
    public String collectCount;
    public String contactWay;
    public String content;
    public String cover;
    public String describe;
    public String endTime;
    public String faceTo;
    public String fitment;
    public int gender;
    public String genderLimit;
    public String genders;
    public String generation;
    public String houseRoom;
    public String houseType;
    public int houseType1;
    public String icon;
    public String id;
    public String img;
    public String info;
    public String intro;
    public String invite;
    public int isCollected;
    public String job;
    public String lastMoment;
    public Location location;
    public String logAction;
    public String logContent;
    public String logId;
    public String logType;
    public int memCount;
    public String mid;
    public int momentCount;
    public String momentType;
    public String msg;
    public String nFirst;
    public String name;
    public String nick;
    public String parentIcon;
    public String parentId;
    public String parentName;
    public String parentType;
    public String person;
    /**
     * Nothing links pics to picsCount or picsMatrix; each is set on its own, so their sizes can
     * disagree.
     */
    public List<String> pics;
    public int picsCount;
    public PicsMatrix picsMatrix;
    public String price;
    public String priceUnit = "";
    public String propertyName;
    public String propertyYear;
    public List<TableBean> relation;
    public List<ReplyAccId> replyAccId;
    public String roomStr;
    public String salePrice;
    public String shareUrl;
    public String sort;
    public String sortIcon;
    public String startTime;
    public String structure;
    public String tags;
    public String tel;
    public String thumbnail;
    public String timeCreate;
    public String timeUpdate;
    public String title;
    public String trade;
    public int type;
    public String typeId;
    public int viewCount;
    /**
     * Defaults to 1, so an instance that never has this field set reads as 1, not 0.
     */
    public int originalExist = 1;

    public class Location {
        public double lat;
        public double lon;
    }

    /**
     * Separate from ImomentDetail.Comments.ReplyAccId and from ReplyBean even though the fields
     * match, so the types cannot be used in place of each other.
     */
    public class ReplyAccId {
        public String accId;
        public String icon;
        public String nick;
    }
}
