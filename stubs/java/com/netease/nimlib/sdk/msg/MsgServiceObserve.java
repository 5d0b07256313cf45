/*
 * Stand-in for the NIM SDK (not served): the observer of the logged-in account's recent
 * conversations. It hears the store's changes for that account (a message stored, read or
 * deleted) and hands on that account's conversations, on the main thread.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.standin.ImClient;
import com.netease.nimlib.standin.ImStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MsgServiceObserve {
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();

    public MsgServiceObserve() {
        ImStore.get().addListener(new ImStore.Listener() {
            @Override
            public void onRecentChanged(final String account) {
                if (account.equals(ImClient.getAccount())) {
                    ImClient.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            List<RecentContact> recents = ImStore.get().recentContacts(account);
                            for (Observer<List<RecentContact>> observer : recentObservers) {
                                observer.onEvent(recents);
                            }
                        }
                    });
                }
            }
        });
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        if (register) {
            if (!recentObservers.contains(observer)) {
                recentObservers.add(observer);
            }
        } else {
            recentObservers.remove(observer);
        }
    }
}
