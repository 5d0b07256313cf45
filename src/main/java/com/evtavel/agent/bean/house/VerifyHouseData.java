/*
 * Holds the facts checked for a house. acreage is a double, while the other four fields are
 * strings.
 */
package com.evtavel.agent.bean.house;

import java.io.Serializable;

public class VerifyHouseData implements Serializable{

    public double acreage;
    public String building;
    public String roomStr;
    public String community;
    public String cityArea;
}
