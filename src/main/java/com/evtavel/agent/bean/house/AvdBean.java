/*
 * Holds one image-and-link entry as strings. It is Serializable with no declared serialVersionUID,
 * so adding or removing a field changes its stream identity.
 */
package com.evtavel.agent.bean.house;

import java.io.Serializable;

public class AvdBean implements Serializable {
	public String id;
	public String parentId;
	public String img;
	public String houseType1;
	public String houseType2;
	public String image;
	public String urlType;
	public String url;
	public String urlId;
	public String houseType;
	public String houseId;
	
}
