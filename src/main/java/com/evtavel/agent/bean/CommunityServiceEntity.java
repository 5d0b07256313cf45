/*
 * Wraps a `code` string and a list of service posts, each carrying the author's identity, contact,
 * location and post content.
 */
package com.evtavel.agent.bean;

import java.util.List;

public class CommunityServiceEntity {
    public String code;
    public List<DataBean> data;
    /**
     * An inner class, not static; each `DataBean` needs an enclosing `CommunityServiceEntity`
     * instance to be created.
     */
    public class DataBean{
        public String mid;
        public String accId;
        public String icon;
        public String nick;
        /**
         * `gender` is an int here, while several other beans hold it as a string.
         */
        public int gender;
        public String thumbnail;
        public String sort;
        public String content;
        public String timeUpdate;
        public String mobile;
        public int isCollected;
        public String city;
        public String cityId;
        /**
         * `isFriend` and `isCollected` are int flags.
         */
        public int isFriend;
        public String price;
        public String generation;
        public String address;
        public String contactWay;
        public String momentType;
        public String parentType;
        public String parentId;
        /**
         * Position is held as strings.
         */
        public String lon;
        public String lat;
        public String job;
    }
}
