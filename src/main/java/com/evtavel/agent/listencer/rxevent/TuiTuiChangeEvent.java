/*
 * Event carrying a phone string, which the no-argument constructor leaves null.
 */
package com.evtavel.agent.listencer.rxevent;

/**
 * 当选中某个经纪人视图瞬移的时候，其他的地方就需要选中，切换另一个vr的经纪人时候，其他地方也需要选中
 */
public class TuiTuiChangeEvent {
    //经纪人手机号码
    public String phone;

    public TuiTuiChangeEvent() {

    }

    public TuiTuiChangeEvent(String phone) {
        this.phone = phone;
    }
}
