/*
 * Records one visitor to a community, with the community, visitor identity, trade and two time
 * strings.
 */
package com.evtavel.agent.bean;

public class CommunityVisitorBean {
    public String communityId;
    public String timeUpdate;
    public String community;
    public String icon;
    public String nick;
    public String accId;
    public String trade;


    /**
     * `timeShow` is a separate field from `timeUpdate` and is not filled by any code in this
     * class.
     */
    public String timeShow;
}
