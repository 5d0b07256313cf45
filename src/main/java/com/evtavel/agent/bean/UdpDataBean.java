/*
 * Holds one property listing as a flat set of public fields with no logic. Nearly every value is
 * kept as a string, including price, coordinates and floor numbers, so callers must parse them
 * before doing arithmetic or map work.
 */
package com.evtavel.agent.bean;

import java.util.List;

public class UdpDataBean {
	public String id;
	public String accId;
	public String title;
	public String sImg;
	public String yImg;
	public String firstImg;
	public String describe;
	public String contacts;
	public String phone;
	public String price;
	public String priceUnit;
	public String acreage;
	public String company;
	public String type;
	public String address;
	public String longitude;
	public String latitude;
	public String houseType1;
	public String houseType2;
	/**
	 * Unlike houseType1 and houseType2, this is a primitive int, so it reads 0 rather than null
	 * when never set.
	 */
	public int houseType;
	public String cityAreaId;
	public String businessAreaId;
	public String cityId;
	public String city;
	public String cityArea;
	public String location;
	public String communityId;
	public String community;
	public String buildingType;
	public String totalFloor;
	public String currentFloor;
	public String unit;
	public String building;
	public String houseNum;
	public String isShowPhone;
	public String houseRoom;
	public String buildYear;
	public String paymentType;
	public String rDetail;
	public String businessArea;
	public String wantSubway;
	public String wantArea;
	public String tagId;
	public String hDetail;
	/**
	 * Stays null until assigned, so code that iterates the tags should check for null first.
	 */
	public List<TagsBean> tags;
	public String roomStr2;
	public String propertyFee;
	public String isContainPropertyCost;
	public String fitment;
	public String faceTo;
	public String equipment;
	public String hasInvoice;
	public String roomStr;
	/**
	 * rentType and trade are primitive ints as well, and each reads 0 when unset.
	 */
	public int rentType;
	public int trade;
}
