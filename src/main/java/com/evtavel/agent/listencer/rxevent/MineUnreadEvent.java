/*
 * Event with no fields; receivers react only to its type arriving.
 */
package com.evtavel.agent.listencer.rxevent;

/**
 * 仅用于项目的首页使用，有十个数据需要比对，所以只需要知道有群申请和好友申请两个属性的变化就行
 * baseActivity构造了一个全局的rxbusevent观察者，然后这里单独添加一个id进去，get到了数值改变后就去请求服务器最新的一些接口,然后发送这里的事件
 * 去更新底部导航栏和最新的三个item们
 */
public class MineUnreadEvent {
    public MineUnreadEvent() {

    }
}
