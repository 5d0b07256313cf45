/*
 * Event with no fields; receiving it is the whole signal.
 */
package com.evtavel.agent.listencer.rxevent;

/**
 * 仅用于群聊设置界面，当群主修改群成员昵称时候，让点击这个人进群聊天的时候就能显示群昵称
 */
public class FriendChangeNickEvent {
    public FriendChangeNickEvent() {

    }
}
