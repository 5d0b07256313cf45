/*
 * Picture with a URL, width and height, plus separate dw and dh ints, all 0 until set.
 */
package com.evtavel.agent.bean;

public class SonPicBean {
    public int dh;
    public int dw;
    public int height;
    public String url;
    public int width;
}
