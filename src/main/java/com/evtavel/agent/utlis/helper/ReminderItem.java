package com.evtavel.agent.utlis.helper;

/**
 * Unread count of one reminder, such as the message tab ({@link ReminderId#SESSION}).
 */
public class ReminderItem {

    private int unread;

    public int unread() {
        return unread;
    }

    void setUnread(int unread) {
        this.unread = unread;
    }
}
