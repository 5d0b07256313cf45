/* Stand-in for the NIM UI kit (not served): tells open chat screens that a session's messages were cleared. */
package com.netease.nim.uikit.session.helper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageListPanelHelper {
    private static final MessageListPanelHelper INSTANCE = new MessageListPanelHelper();

    private final List<LocalMessageObserver> observers = new CopyOnWriteArrayList<>();

    public interface LocalMessageObserver {
        /** account is the session id whose messages are gone. */
        void onClearMessages(String account);
    }

    public static MessageListPanelHelper getInstance() {
        return INSTANCE;
    }

    public void registerObserver(LocalMessageObserver observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public void notifyClearMessages(String account) {
        for (LocalMessageObserver observer : observers) {
            observer.onClearMessages(account);
        }
    }
}
