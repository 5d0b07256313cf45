package com.evtavel.agent.bean.community;

import com.baidu.mapapi.model.LatLng;

/**小区的地理位置实体类
 */
public class CommunityLocalDetail {

	public String name;
	public String nFirst;
	public String icon;
	public String address;
	/**
	 * Both coordinates stay 0 when the no-arg constructor is used.
	 */
	public double lon = 0;
	public double lat = 0;

	public CommunityLocalDetail() {
	}

	/**
	 *  构造方法
	 * @param name 小区名称
	 * @param nFirst 名称首字母
	 * @param icon  小区LOGO
	 * @param address 小区地址
	 * @param loc 经纬度
	 */
	public CommunityLocalDetail(String name,String nFirst, String icon, String address,
			LatLng loc) {
		this.name = name;
		this.nFirst = nFirst;
		this.icon = icon;
		this.address = address;
		// loc must not be null or this throws NullPointerException; the doubles are copied, so
		// later changes to loc are not seen.
		this.lon = loc.longitude;
		this.lat = loc.latitude;
	}
	
}
