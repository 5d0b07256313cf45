/*
 * Describes one row of a house list in public fields with no logic, with a nested Service type for
 * the priced extras attached to the row. Service is an inner class, so an instance needs an
 * enclosing HouseListEntity.
 */
package com.evtavel.agent.bean;

import java.util.List;

public class HouseListEntity {
    public String acreage;
    public String address;
    public String buildingType;
    public String commpany;
    public String community;
    public String count;
    public String faceTo;
    public String firstTag;
    public String fitment;
    public String houseFrom;
    public String houseOwnerType;
    /**
     * Owner type exists both as the String above and as this boolean, and nothing here keeps the
     * two consistent.
     */
    public boolean houseOwnerType1;
    public String houseType;
    /**
     * houseType is likewise a String and houseType1 an int, and each is set separately.
     */
    public int houseType1;
    public String houseType2;
    public String icon;
    public String id;
    public String img;
    public String name;
    public String parentId;
    public String position;
    public String price;
    public String roomStr;
    public String roomType;
    public String salePrice;
    public List<Service> service;
    public String support;
    public String tags;
    public String title;
    public int type;

    public class Service {
        public String name;
        public String price;
        public String priceUnit;
    }
}
