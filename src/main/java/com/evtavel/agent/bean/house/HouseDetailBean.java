/*
 * Holds the full detail of one house listing, mostly as strings. It adds nested lists for rooms,
 * services and related posts, a ZheXianEntity price trend in rentPrice, and a Report of counts.
 * The visits list reuses the visitor type from HouseDefault.
 */
package com.evtavel.agent.bean.house;

import com.evtavel.agent.bean.Moments;
import com.evtavel.agent.bean.ZheXianEntity;

import java.util.ArrayList;
import java.util.List;

public class HouseDetailBean {
	public String id;
	public String type;
	public String title;
	public String roomStr;
	public String price;    // 全款房价
	public String position;
	public String address; //位置
	public String longitude;
	public String latitude;
	public String houseType1;
	public String houseType2;
	public String cityId;
	public String city;
	public String cityAreaId;
	public String cityArea;
	public String businessArea;
	public String communityId;
	public String name; 
	public String buildYear;
	public String buildingType;
	public String paymentType;
	public String propertyFee;
	public String fitment;
	public String faceTo;
	public String hasInvoice;
	public String acreage;
	public String currentFloor;
	public String totalFloor;
	public String houseRoom;
	public String houseNum;
	public String isShowPhone;
	public String webId;
	public String timeUpdate;
	public String count; // 查看次数
	/**
	 * isCollect is a string while isFriend below is a primitive int, so the two flags are tested
	 * in different ways: a null check for one, 0 for the other.
	 */
	public String isCollect;
	public int isFriend;
	public String broker_name;
	public ZheXianEntity rentPrice;
	public String nick;
	public String icon;
	public String company;
	public String phone;
	public String accId;
	/**基本配置*/
	public List<String> support;
	/**服务*/
	public List<DServer> service;
	/**说明--- 炙热出炉的备注*/
	public String describe;
	/**卧室、厨房、厕所*/
	public List<Rooms> room;
	/**该房源相关动态*/
	public List<Moments> moments;
	/**看房 人 头像 展示*/
	public List<HouseDefault.DataBean.VisitorsBean> visits;
	public String url;
	public String equipment;
	/** 配套设施*/
	public String equipment_string;
	public String tags;
	/** 收藏次数/点赞次数 已经被呼叫过的*/
	public Report r_count;
	public String houseFrom;
	
	/**
	 * Declared as ArrayList rather than List, so only an ArrayList, or a subclass of it, can be
	 * assigned here.
	 */
	public ArrayList<String> yImg;
	public ArrayList<String> sImg;
	/**
	 * Rooms, DServer and Report are inner, non-static classes. Code outside must create them
	 * through an existing HouseDetailBean, as in bean.new Rooms(), and each instance keeps a
	 * reference to that bean.
	 */
	public class Rooms{
		public String name;
		public String id;
		public String acreage;
		public String price;
		public String parentId;
		public List<String> sImg;
		public List<String> yImg;
	}
	public class DServer{
		public String intro;
		public String price;
		public String name;
		public String priceUnit;
		
	}
	/**
	 * All five counts are primitive ints, so any count that is absent reads as 0.
	 */
	public class Report{
		// { "ar_count": 248,"count": 0, "hr_count": 0, "pr_count": 248, "rr_count": 0 }
		public int ar_count;// 向我呼叫
		public int count;// 总关注
		public int hr_count;// 已呼叫
		public int pr_count;// 关注次数
		public int rr_count;// 我呼叫次数
	}
	
}
