/*
 * Models a response made of a code and a data block. The data block holds three lists with nested
 * element types, which are static and can be created without an outer instance. Only VisitorsBean
 * is Serializable, and HouseDetailBean reuses it for its visits list.
 */
package com.evtavel.agent.bean.house;

import java.io.Serializable;
import java.util.List;

public class HouseDefault {

	public int code;

	public DataBean data;

	public static class DataBean {
		public int visitCount;
		public String nearName;
		public String circleName;
		public String hasCircle;
		public String isInBroker;

		public List<VisitorsBean> visitors;

		public List<NearBrokerBean> nearBroker;
		public List<DesignCircleBean> designCircle;

		public static class VisitorsBean implements Serializable {
			public String icon;
			public String accId;
			public String nick;
			public int resId;
			public String timeUpdate;
		}

		public static class NearBrokerBean {
			public String icon;
			public String accId;
			public String nick;
			public int memState;
		}

		public static class DesignCircleBean {
			public String circleId;
			public String icon;
		}
	}
}
