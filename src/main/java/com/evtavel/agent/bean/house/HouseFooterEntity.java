/*
 * Carries the contact details shown for a listing: five strings and three flags. All eight are set
 * by the single constructor, so every value must be supplied at creation, and there is no
 * no-argument constructor.
 */
package com.evtavel.agent.bean.house;

import java.io.Serializable;

public class HouseFooterEntity implements Serializable {
    public String nick;
    public String icon;
    public String phone;
    public String accId;
    public String webId;
    public boolean isChartNull;
    public boolean isFriend;
    public boolean isShowPhone;

    public HouseFooterEntity(String nick, String icon, String phone, String accId, String webId, boolean isChartNull, boolean isFriend, boolean isShowPhone) {
        this.nick = nick;
        this.icon = icon;
        this.phone = phone;
        this.accId = accId;
        this.webId = webId;
        this.isChartNull = isChartNull;
        this.isFriend = isFriend;
        this.isShowPhone = isShowPhone;
    }
}
