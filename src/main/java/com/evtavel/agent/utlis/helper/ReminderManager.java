package com.evtavel.agent.utlis.helper;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the unread count of each reminder and tells the registered callbacks when one changes.
 * Main thread only.
 */
public class ReminderManager {

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(ReminderItem item);
    }

    private static final ReminderManager INSTANCE = new ReminderManager();

    private final SparseArray<ReminderItem> items = new SparseArray<>();
    private final List<UnreadNumChangedCallback> callbacks = new ArrayList<>();

    private ReminderManager() {
    }

    public static ReminderManager getInstance() {
        return INSTANCE;
    }

    /**
     * Unread messages over all sessions, as counted by the recent contacts list.
     */
    public void updateSessionUnreadNum(int unreadNum) {
        updateUnreadNum(ReminderId.SESSION, unreadNum);
    }

    private void updateUnreadNum(int id, int unreadNum) {
        ReminderItem item = items.get(id);
        if (item == null) {
            item = new ReminderItem();
            items.put(id, item);
        }
        item.setUnread(Math.max(0, unreadNum));
        for (UnreadNumChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onUnreadNumChanged(item);
        }
    }

    /**
     * A callback registered twice is still called once per change.
     */
    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        callbacks.remove(callback);
    }
}
