package com.evtavel.agent.utlis.helper;

/**
 * 消息提醒设置
 */
public class ReminderSettings {

    // 未读数显示上限
    public static final int MAX_UNREAD_SHOW_NUMBER = 99;

    public static int unreadMessageShowRule(int unread) {
        return Math.min(MAX_UNREAD_SHOW_NUMBER, unread);
    }
}
