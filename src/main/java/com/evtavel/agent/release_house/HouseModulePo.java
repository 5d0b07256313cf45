/*
 * Serializable holder for the cached tag and equipment lists; both lists start empty rather than
 * null.
 */
package com.evtavel.agent.release_house;

import com.evtavel.agent.bean.TagsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseModulePo implements Serializable {
    public List<TagsBean> tags = new ArrayList<>();//标签
    public List<TagsBean> equipment = new ArrayList<>();//设备器材
}
