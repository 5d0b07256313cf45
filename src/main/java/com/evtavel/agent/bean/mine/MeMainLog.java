/*
 * One wide public-field record that carries many kinds of entries, such as posts, housing, jobs
 * and group items, so a given entry fills only some fields and the rest keep their defaults of
 * null or 0. Two non-static inner classes hold reply authors and a latitude/longitude pair. Three
 * fields have initialisers: acreageUnit, priceUnit and originalExist.
 */
package com.evtavel.agent.bean.mine;

import com.evtavel.agent.bean.PicsMatrix;
import com.evtavel.agent.bean.TableBean;

import java.util.List;

public class MeMainLog {

    public int type;
    public String mid;
    public String content;
    public String intro;      //圈子个人介绍
    public String typeId;
    public String generation;
    public String houseRoom;
    public String roomStr;
    public String nick;
    public String name;
    public String icon;
    public String img;
    public String thumbnail;
    public String faceTo;   //朝向
    public String fitment;
    public String msg;    //最后一条信息
    public String logType;
    public String logAction;
    public String logId;
    public String timeCreate;
    public String timeUpdate;
    public String nFirst;
    public String logContent ;
    public String parentId;
    public String parentName ;
    public String parentIcon;     ///// 租房合租字段 ////

    public String genderLimit;

    public String info;         //动态信息
    public String id;
    public String title;
    public String trade;
    public String job;
    public String cityId ;
    public String city;
    public String cityArea;
    public String businessArea;

    /**
     * picsCount is a separate field and is not derived from pics.size() here.
     */
    public List<String> pics;
    public int picsCount;
    public int momentCount;
    public int viewCount;

    public String address;
    public String describe;
    public String tel;
    public String contactWay;

    //空置时长
    public String propertyYear;
    //物业费
    public String propertyName;
    //楼层
    public String structure;
    public String momentType;
    public int memCount;  //加入人数
    public String collectCount;       //收藏数
    public int isCollected;             //0-不是 other毫无意义

    //mine/jobs-------------------------------------------

    public String salePrice;
    public String cover;

    public String acreage;
    /**
     * Starts as an empty string instead of null, so joining it to acreage adds no "null" text
     * while it is unset.
     */
    public String acreageUnit = "";
    public String priceUnit = "";

    public List<TableBean> relation;
    public String tags;
    public String houseType;
    /**
     * A second house type kept as an int, separate from the string houseType above.
     */
    public int houseType1;
    public int gender;
    public String parentType;
    public List<ReplyAccId> replyAccId;
    public PicsMatrix picsMatrix;
    public String sortIcon;

    //group-------------------
    public String person; //提出问题几个人


    /**
     * Non-static inner class, so creating one in code needs an enclosing MeMainLog instance.
     */
    public class ReplyAccId{
        public String icon;
        public String nick;
        public String accId;
    }

    public String shareUrl;
    public String accId;
    public String price;
    public String invite;
    public String startTime;
    public String endTime;
    public String genders;
    public String sort;         ///   分类标识 ////////////
    public String lastMoment;
    /**
     * Defaults to 1 instead of 0 until something assigns it.
     */
    public int originalExist = 1;
    public Location location;
    /**
     * Also a non-static inner class; lat and lon default to 0.0 until set.
     */
    public class Location{
        public double lat;
        public double lon;
    }
}
