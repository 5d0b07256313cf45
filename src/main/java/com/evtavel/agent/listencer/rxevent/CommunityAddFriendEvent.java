package com.evtavel.agent.listencer.rxevent;

/**
 * 小程序-》小区,当点击加好友按钮时，如果对方隐私设置了一键互粉或者手动通过，那么在点击加好友成功之后，
 * 马上发送事件给小区页面，此页面只关心得到这个事件就直接刷新成员列表就行
 * （只在小区页面成员页面获取成员数据，其他地方先不做调整）
 */
public class CommunityAddFriendEvent {

}
