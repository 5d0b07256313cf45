/*
 * Holds one area's id, name and verifyType text, plus a verify flag that defaults to false.
 */
package com.evtavel.agent.bean.house;

/**
 * 城市认证区域
 */
public class CityVerifyArea {
	 public String id;
	 public boolean verify;
	 public String verifyType;
	 public String name;

}
