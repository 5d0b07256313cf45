/*
 * Wraps a list of listings together with a code held as a string rather than an int.
 */
package com.evtavel.agent.bean.house;

import com.evtavel.agent.bean.HouseListEntity;

import java.util.List;

public class HouseTuiGuangEntity {
    public List<HouseListEntity> data;

    public String code;
}
