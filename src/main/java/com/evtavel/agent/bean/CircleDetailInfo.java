/*
 * Carries a wide, flat record used for several shapes of circle and community data: the circle or
 * community itself, a single moment with its pictures and counts, its parent and related entries,
 * and the people attached to it. Any one response fills only some fields, so the rest stay null or
 * 0. The class nests itself through `moments` and `top`, so one object can hold a community and
 * its moment lists. Counts use mixed types: `memCount` and `commentsCount` are strings, while
 * `visitCount` and `viewCount` are ints.
 */
package com.evtavel.agent.bean;

import com.evtavel.agent.bean.publiccomment.User;

import java.util.List;

public class CircleDetailInfo {
    public String id;
    public String guid;
    public String name;
    public String icon;
    public String intro;
    public String tags;
    /**
     * Position is held as strings here and as doubles in the nested `Location` used by `top_right`
     * and `bottom_left`.
     */
    public String lat;
    public String lon;
    public String sort;
    public String memCount;
    public String momentCount;
    public String address;
    public String lastMoment;
    public String upsCount;
    public String isIn;
    public String nFirst;


    public String bg;
    public String city;
    public String cityArea;
    public String businessArea;
    public String cityAreaId;
    public String businessAreaId;
    /**
     * Shares the `ZheXianEntity` type with `rentPrice` below.
     */
    public ZheXianEntity salePrice;
    public ZheXianEntity rentPrice;
    public int count;
    public String uid;
    public String thumbnail;
    public String mid;
    public String timestamp;
    public String content;
    public String cover;
    public int isTop;
    public int isEssence;
    public int isUped;
    public int isCollected;
    public int isManager;

    public String nick;
    public String gender;
    public String timeUpdate;
    public String upCount;
    public String generation;

    public String type;
    /**
     * An inner class, not static, so each `Location` needs an enclosing `CircleDetailInfo`
     * instance to be created.
     */
    public class Location{
        public double lat ;
        public double lon ;
    }

    public List<String> pics;
    public PicsMatrix picsMatrix;
    public int picsCount;
    public int viewCount;


    public String moment;
    /**
     * Self-typed lists: each element is another `CircleDetailInfo`, and this nesting can go on to
     * any depth.
     */
    public List<CircleDetailInfo> moments;

    public List<CircleDetailInfo> top;
    public String parentId;
    public String parentName;
    public String parentType;
    public List<TableBean> relation;



    public String replyAccId;
    public String accId;
    public String title;



    public String timeCreate;
    public int memState;
    public int visitCount;
    public int agentCount;
    /**
     * `commentsCount` and `commentCount` are separate string fields; either one may be the one
     * filled.
     */
    public String commentsCount ;
    public List<User> visitors;
    public List<User> agents;
    public List<User> groups;
    public int groupCount;

    public int houseType1;
    public int isFriend;
    public int isAgent;

    public String isApproved;
    public int collectCount;
    public String commentCount;
    public String shareUrl;

    public String files;
    /**
     * A second location form, beside the string `lat`/`lon` and the two `Location` corners.
     */
    public LocationEntity location;

    public String note;
    public String momentType;

  public String cCount;


    public String uCount;

    public int isMuted;

    public int hasGroup;

    public String price;

    /**
     * Two corners of a rectangle, each with a double `lat` and `lon`.
     */
    public Location  top_right;
    public Location bottom_left;

    public String http;

    /**
     * Separate from the int `isCollected` above; each is read on its own.
     */
    public int isCollect;

    public String cityId;
}
