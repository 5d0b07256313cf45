/*
 * Holds one agent's profile: identity card images, verification state, company, city and served
 * communities. Every field is public and mutable with no checks, so readers must expect null
 * strings and zero ints for anything not filled in. `toString` gives a one-line dump of all fields
 * for logging.
 */
package com.evtavel.agent.bean;

import java.util.List;

public class AgentBean {
    public int cityId;
    public String idCard;
    public String idCard_pic1;
    public String realName;
    public String gender;
    public String photo;
    public String company_name;
    public String company_url;
    public String intro;
    public String birthday;
    public String busCard_pic1;
    public String idCard_pic2;

    public int idCard_verify;
    public String city;
    public String communityName;
    /**
     * `List` of `CommunityBean`; when printed, each element uses `Object`'s default `toString`,
     * because `CommunityBean` does not override it.
     */
    public List<CommunityBean> serverCommunity;
    public String broker_card_info;
    /**
     * Leaves every string null, and `cityId` and `idCard_verify` at 0.
     */
    public AgentBean() {

    }

    /**
     * Lists every field in declaration order, quoting strings. Null strings print as `'null'`, and
     * `serverCommunity` prints as the list's own form, for example
     * `[com.evtavel.agent.bean.CommunityBean@1a2b]`.
     */
    @Override
    public String toString() {
        return "AgentBean{" +
                "cityId=" + cityId +
                ", idCard='" + idCard + '\'' +
                ", idCard_pic1='" + idCard_pic1 + '\'' +
                ", realName='" + realName + '\'' +
                ", gender='" + gender + '\'' +
                ", photo='" + photo + '\'' +
                ", company_name='" + company_name + '\'' +
                ", company_url='" + company_url + '\'' +
                ", intro='" + intro + '\'' +
                ", birthday='" + birthday + '\'' +
                ", busCard_pic1='" + busCard_pic1 + '\'' +
                ", idCard_pic2='" + idCard_pic2 + '\'' +
                ", idCard_verify=" + idCard_verify +
                ", city='" + city + '\'' +
                ", communityName='" + communityName + '\'' +
                ", serverCommunity=" + serverCommunity +
                ", broker_card_info='" + broker_card_info + '\'' +
                '}';
    }


}
