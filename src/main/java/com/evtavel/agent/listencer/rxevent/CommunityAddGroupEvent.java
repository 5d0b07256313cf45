/*
 * Event object whose only field, type, stays 0 under the no-argument constructor and is otherwise
 * set by the caller.
 */
package com.evtavel.agent.listencer.rxevent;

/**
 * 小程序-》小区,当成功加好友已经成员加入群聊之后，
 * 马上发送事件给小区页面，此页面只关心得到这个事件就直接刷新群聊列表就行
 * （只在小区页面获取群聊数据，其他地方先不做调整）
 */
public class CommunityAddGroupEvent {
    public int type;//0 表示添加群，1表示有群踢出群或者解散群，刷新UI数据

    public CommunityAddGroupEvent() {

    }

    public CommunityAddGroupEvent(int type) {
        this.type = type;
    }
}
