/*
 * Holds the fields of one house listing in public fields with no logic, pairing flat text values
 * with nested lists of rooms, services, images, moments and visitors. Its three nested classes are
 * inner rather than static, so each instance is bound to an enclosing HouseDetailBean, and code
 * outside the class must create one as outer.new Rooms().
 */
package com.evtavel.agent.bean;

import java.util.ArrayList;
import java.util.List;

public class HouseDetailBean {
    public String accId;
    public String acreage;
    public String address;
    public String buildYear;
    public String buildingType;
    public String businessArea;
    public String cityArea;
    public String cityAreaId;
    public String cityId;
    public String communityId;
    public String company;
    public String count;
    public String currentFloor;
    public String describe;
    public String equipment;
    public String faceTo;
    public String fitment;
    public String hasInvoice;
    public String houseFrom;
    public String houseNum;
    public String houseType1;
    public String houseType2;
    public String icon;
    public String id;
    public String isCollect;
    /**
     * isFriend is an int flag while isCollect and isShowPhone are Strings, so each one must be
     * compared in its own type.
     */
    public int isFriend;
    public String isShowPhone;
    public String latitude;
    public String longitude;
    /**
     * Moments here is the top-level com.evtavel.agent.bean.Moments, not ImomentDetail's nested
     * class of the same name.
     */
    public List<Moments> moments;
    public String name;
    public String nick;
    public String paymentType;
    public String phone;
    public String position;
    public String price;
    public String propertyFee;
    public Report r_count;
    public ZheXianEntity rentPrice;
    public List<Rooms> room;
    public String roomStr;
    /**
     * sImg and yImg are declared as ArrayList rather than List, so only an ArrayList or one of its
     * subclasses can be assigned to them.
     */
    public ArrayList<String> sImg;
    public List<DServer> service;
    public List<String> support;
    public String tags;
    public String timeUpdate;
    public String title;
    public String totalFloor;
    public String type;
    public String url;
    /**
     * The element type is the visitor type nested in HouseDefault.DataBean, not a type of this
     * class.
     */
    public List<HouseDefault.DataBean.VisitorsBean> visits;
    public String webId;
    public ArrayList<String> yImg;

    /**
     * Holds five int counters, each 0 until it is set.
     */
    public class Report {
        public int ar_count;
        public int count;
        public int hr_count;
        public int pr_count;
        public int rr_count;
    }

    public class DServer {
        public String intro;
        public String name;
        public String price;
        public String priceUnit;
    }

    /**
     * Each room carries its own pair of image lists, typed as List here, unlike the ArrayList
     * image fields of the outer class.
     */
    public class Rooms {
        public String acreage;
        public String id;
        public String name;
        public String parentId;
        public String price;

        public List<String> sImg;
        public List<String> yImg;
    }
}
