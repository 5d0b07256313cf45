package com.evtavel.agent.utlis.helper;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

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

    /** Tells the callbacks the IM service's unread count. */
    private final Runnable imUnread = new Runnable() {
        @Override
        public void run() {
            updateSessionUnreadNum(NIMClient.getService(MsgService.class).getTotalUnreadCount());
        }
    };

    /**
     * The Messages badge follows the IM service from the start and on every change, not only once
     * the Messages tab has been shown.
     */
    private ReminderManager() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(new Observer<List<RecentContact>>() {
            @Override
            public void onEvent(List<RecentContact> recents) {
                imUnread.run();
            }
        }, true);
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
     * A callback registered twice is still called once per change. It hears the count once the
     * caller's current work on the main thread is done (MainActivity registers before it has its
     * badge view).
     */
    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        new Handler(Looper.getMainLooper()).post(imUnread);
    }

    public void unregisterUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        callbacks.remove(callback);
    }
}
