/*
 * Describes one service category with a plain, a normal and a selected icon string, an intro and a
 * sort key.
 */
package com.evtavel.agent.bean;

/**
 * 服务分类
 */
public class ServictSort {
    public String icon;
    public String iconNormal;
    public String iconSelected;
    public String intro;
    public String sort;
}
