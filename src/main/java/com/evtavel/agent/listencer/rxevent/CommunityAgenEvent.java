/*
 * Event with a type and an optional communityId. The shorter constructors leave type at 0 and
 * communityId null.
 */
package com.evtavel.agent.listencer.rxevent;

/**
 * type type = 0 表示关注 type = 1 表示取消关注
 */
public class CommunityAgenEvent {
    public int type;
    public String communityId;

    public CommunityAgenEvent() {

    }

    public CommunityAgenEvent(int type) {
        this.type = type;
    }

    public CommunityAgenEvent(int type, String communityId) {
        this.type = type;
        this.communityId = communityId;
    }

}
