package com.evtavel.agent.bean.community;

import com.evtavel.agent.bean.TableBean;

import java.util.List;

/**小区住户*/
public class CommunityMember {
	public String tid;
	public String icon;
	public String icons;
	public String timeUpdate;
	public String mobile;
	public String nick;
	public String name;
	public String gender;
	/**小区阶段 1、2、3、4 4为以前的小区*/
	public String generation;
	public String job;
	/**是否是我的好友  null,不是、1是好友、0已过期*/
	public int isFriend;
	/**腾讯用户ID*/
	public String accId;
	/**阶段描述*/
	public String timestamp;
	/**对 用户描述回复人的个数*/
	public String count;
	/**与当前人是否是 朋友*/
	public String owner;
	/**是否收藏 1、收藏 0、没有收藏*/
	public int isCollect;
	/**是否是小区中 人*/
	public int isIn;
	/**加入方式 1、选择小区 2、设置所在地*/
	public int  joinMode;
	/**是否关注了这个社区*/
	public int isCollected;
	public List<TableBean> relation;

}
