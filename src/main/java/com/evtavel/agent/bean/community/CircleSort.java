/*
 * Holds a sort name and icon. The one-argument constructor sets icon to an empty string, while the
 * no-argument one leaves both fields null.
 */
package com.evtavel.agent.bean.community;

/**
 * 小区分类 二级目录
 */
public class CircleSort {
	
	public String sort;
	public String icon;
	public CircleSort(){}
	public CircleSort(String sort) {
		this.sort = sort;
		this.icon = "";
	}
	public String getSort() {
		return sort;
	}
}
