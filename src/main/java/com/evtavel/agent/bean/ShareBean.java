/*
 * Holds the data for sharing a post as nine Strings. They are set either one by one through the
 * long constructor or copied field by field from a CircleDetailInfo.
 */
package com.evtavel.agent.bean;

/**
 * 朋友圈分享
 */
public class ShareBean {
    public String content;
    public String icon;
    public String nick;
    public String parentName;
    public String parentType;
    public String price;
    public String shareUrl;
    public String sort;
    public String thumbnail;

    /**
     * Parameter order (parentType, parentName, price, content, nick, thumbnail, icon, shareUrl,
     * sort) differs from the field order, so arguments must follow this signature.
     */
    public ShareBean(String parentType, String parentName, String price, String content, String nick, String thumbnail, String icon, String shareUrl, String sort) {
        this.parentType = parentType;
        this.parentName = parentName;
        this.price = price;
        this.content = content;
        this.nick = nick;
        this.thumbnail = thumbnail;
        this.icon = icon;
        this.shareUrl = shareUrl;
        this.sort = sort;
    }

    /**
     * Copies the same nine fields from info; a null info throws NullPointerException on the first
     * access.
     */
    public ShareBean(CircleDetailInfo info) {
        this.parentType = info.parentType;
        this.parentName = info.parentName;
        this.price = info.price;
        this.content = info.content;
        this.nick = info.nick;
        this.thumbnail = info.thumbnail;
        this.icon = info.icon;
        this.shareUrl = info.shareUrl;
        this.sort = info.sort;
    }
}
