/*
 * Holds a house listing's detail: state, contacts, room and type text, price, publisher fields,
 * counts in `RCount`, and a list of comments. Most values are strings, including flags such as
 * `isCollect` and `isShowPhone`. `RCount`, `Comments` and `ReplyAccId` are inner classes, not
 * static, so creating one needs an enclosing instance.
 */
package com.evtavel.agent.bean;

import java.util.ArrayList;
import java.util.List;

public class HouseDetail {
    public String state;
    public String contacts;
    public String houseRoom;
    public String type;
    public String describe;
    public String id;
    public String accId;
    public String info;

    /**
     * Holds the int counters in `RCount`; it is null until it is set.
     */
    public RCount r_count;
    /**
     * A string here, while `CircleDetailInfo` holds `isCollect` as an int.
     */
    public String isCollect;
    public String rentType;
    public String cityAreaId;
    public String price;
    public String nick;
    public String mobile;
    public String isShowPhone;
    public String timeCreate;
    public String timeUpdate;
    public String cityId;
    public String icon;

    /**
     * Starts as null, unlike the lists that are initialised inside the nested class.
     */
    public List<Comments> comment;

    public String url;

    public class RCount{
        /**
         * Five int counters, each 0 until set.
         */
        public int pr_count;
        public int ar_count;
        public int hr_count;
        public int rr_count;
        public int count;
    }

    /**
     * Inside HouseDetail, this nested Comments hides com.evtavel.agent.bean.Comments.
     */
    public class Comments{
        public String  cid ;
        public String   content;
        public String   accId;
        public String   nick;
        public String timeUpdate;
        public String   icon;
        public String   upsCount;
        public String   commentsCount;
        /**
         * Typed as `ImomentDetail.Comments.ReplyAccId`, not the `ReplyAccId` nested just below. It
         * starts as an empty list.
         */
        public List<ImomentDetail.Comments.ReplyAccId> replyAccId = new ArrayList<>();

        /**
         * Has the same three fields as the `ImomentDetail` reply type but is a different class, so
         * instances of one cannot go into the other's list.
         */
        public class ReplyAccId {
            public String accId;
            public String nick;
            public String icon;
        }
    }

}
