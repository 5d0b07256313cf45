/*
 * Holds a picture URL with its width and height as ints.
 */
package com.evtavel.agent.bean;

public class PicBean {
    public int height;
    public String url;
    public int width;
}
