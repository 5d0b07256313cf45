/*
 * Groups `CityInfo` entries under one name string; `val` starts as an empty list, so it is never
 * null unless reassigned.
 */
package com.evtavel.agent.bean;

import java.util.ArrayList;
import java.util.List;

public class CityData {
    public String aname;
    public List<CityInfo> val = new ArrayList<>();
}
