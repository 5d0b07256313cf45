/*
 * Stand-in for the NIM SDK (not served): observers of the logged-in account's friends and
 * blacklist. They hear the store's changes for that account, on the main thread.
 */
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.standin.ImClient;
import com.netease.nimlib.standin.ImStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FriendServiceObserve {
    private final List<Observer<FriendChangedNotify>> friendObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<BlackListChangedNotify>> blackListObservers = new CopyOnWriteArrayList<>();

    public FriendServiceObserve() {
        ImStore.get().addListener(new ImStore.Listener() {
            @Override
            public void onFriendChanged(String account, List<String> added, List<String> deleted) {
                if (account.equals(ImClient.getAccount())) {
                    final FriendChangedNotify notify = new FriendChangedNotify(added, deleted);
                    ImClient.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            for (Observer<FriendChangedNotify> observer : friendObservers) {
                                observer.onEvent(notify);
                            }
                        }
                    });
                }
            }

            @Override
            public void onBlackListChanged(String account, List<String> added, List<String> removed) {
                if (account.equals(ImClient.getAccount())) {
                    final BlackListChangedNotify notify = new BlackListChangedNotify(added, removed);
                    ImClient.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            for (Observer<BlackListChangedNotify> observer : blackListObservers) {
                                observer.onEvent(notify);
                            }
                        }
                    });
                }
            }
        });
    }

    public void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register) {
        if (register) {
            if (!friendObservers.contains(observer)) {
                friendObservers.add(observer);
            }
        } else {
            friendObservers.remove(observer);
        }
    }

    public void observeBlackListChangedNotify(Observer<BlackListChangedNotify> observer, boolean register) {
        if (register) {
            if (!blackListObservers.contains(observer)) {
                blackListObservers.add(observer);
            }
        } else {
            blackListObservers.remove(observer);
        }
    }
}
