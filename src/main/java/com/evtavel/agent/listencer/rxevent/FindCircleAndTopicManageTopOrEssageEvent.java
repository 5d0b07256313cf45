/*
 * Event with a type and a mid, plus either an essence level or details of a top entry (account id,
 * nick, title, picture count).
 */
package com.evtavel.agent.listencer.rxevent;

public class FindCircleAndTopicManageTopOrEssageEvent {
    //0-1-2都是表示取消置顶加精
    public int type;
    public String mid;
    public String topAccId;
    public String topNick;
    public String topTtitle;
    public int topPicCount;
    public int essenceType;//0-非精华 1-普通精华 2 精品精华

    public FindCircleAndTopicManageTopOrEssageEvent() {

    }

    /**
     * Sets only type, mid and essenceType; the top fields stay null or 0.
     */
    public FindCircleAndTopicManageTopOrEssageEvent(int type, String mid,int essenceType) {
        this.type = type;
        this.mid = mid;
        this.essenceType = essenceType;
    }

    /**
     * Fills the top fields and leaves essenceType at 0, which the field comment defines as
     * non-essence.
     */
    public FindCircleAndTopicManageTopOrEssageEvent(int type, String mid, String topAccId, String topNick, String topTtitle, int picCount) {
        this.type = type;
        this.mid = mid;
        this.topAccId = topAccId;
        this.topNick = topNick;
        this.topTtitle = topTtitle;
        this.topPicCount = picCount;
    }


}
