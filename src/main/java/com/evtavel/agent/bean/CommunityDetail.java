/*
 * Holds a community's detail view: name, images, city, location, sale and rent price data, viewer
 * flags, counts, and lists of moments, pinned moments and member groups. The flags `isIn`,
 * `isManager`, `isAgent` and `isFriend` are ints here, though `CircleDetailInfo` holds `isIn` as a
 * string, so the two are not interchangeable.
 */
package com.evtavel.agent.bean;

import com.evtavel.agent.bean.community.CommunityMember;

import java.util.List;

public class CommunityDetail {
    public String name;
    public int isCollected;
    public String shareUrl;
    public int visitCount;
    public String nFirst;
    public int agentCount;
    /**
     * A string here, while `CommunityBean` and `CircleDetailInfo` hold `memState` as an int.
     */
    public String memState;
    public String icon;
    public String bg;
    public String city;
    public String cityId;
    public String address;
    public int isAgent;
    public int isFriend;
    public int houseType1;
    public String note;
    public String timestamp;
    public int isIn;
    /**
     * Counts here are strings, while `visitCount`, `agentCount` and `groupCount` are ints.
     */
    public String memCount;
    public String momentCount;
    public int isManager;
    public int hasGroup;
    public int groupCount;



    public LocationEntity location;
    public ZheXianEntity salePrice;
    public ZheXianEntity rentPrice;



    public List<CircleDetailInfo> moments;
    /**
     * Pinned moments use the smaller `CommunityTopMoment` type, not `CircleDetailInfo`.
     */
    public List<CommunityTopMoment> top;
    /**
     * The agents, groups and visitors lists all share the `CommunityMember` element type.
     */
    public List<CommunityMember> agents;
    public List<CommunityMember> groups;
    public List<CommunityMember> visitors;





}
