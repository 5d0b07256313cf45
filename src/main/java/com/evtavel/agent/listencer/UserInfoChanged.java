/*
 * Keeps one shared list of user-info listeners. get creates the instance lazily, and notifyChanged
 * calls each listener's onChanged in the order they were added. clear empties the list and drops
 * the instance, so the next get builds a fresh one.
 */
package com.evtavel.agent.listencer;

import java.util.ArrayList;
import java.util.List;

public class UserInfoChanged {

    private static UserInfoChanged instance;

    private List<UserInfoChangedListener> listeners = new ArrayList<>();

    public static UserInfoChanged get() {
        if (instance == null) {
            instance = new UserInfoChanged();
        }
        return instance;
    }

    public void setUserChangedListener(UserInfoChangedListener userChangedListener) {
        // Duplicates are not checked, so a listener added twice is called twice per notify.
        listeners.add(userChangedListener);
    }

    /**
     * 当用户信息改变后，通知变化
     */
    public void notifyChanged() {
        for (UserInfoChangedListener mUserInfoChangedListener : listeners) {
            mUserInfoChangedListener.onChanged();
        }
    }

    /**
     * 不需要监听用户信息变化时，调用
     */
    public void removeListener(UserInfoChangedListener userInfoChangedListener) {
        // Removes only the first matching entry; an unregistered listener is ignored.
        if (listeners.contains(userInfoChangedListener)) {
            listeners.remove(userInfoChangedListener);
        }
    }

    /**
     * 清除所有监听并重置单例
     */
    public void clear() {
        listeners.clear();
        instance = null;
    }

    public interface UserInfoChangedListener {
        void onChanged();
    }
}
