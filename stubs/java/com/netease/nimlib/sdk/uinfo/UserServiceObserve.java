/*
 * Stand-in for the NIM SDK (not served): observers of profile changes of the logged-in account
 * and its friends, called on the main thread.
 */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.standin.ImClient;
import com.netease.nimlib.standin.ImStore;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserServiceObserve {
    private final List<Observer<List<NimUserInfo>>> observers = new CopyOnWriteArrayList<>();

    public UserServiceObserve() {
        ImStore.get().addListener(new ImStore.Listener() {
            @Override
            public void onUserInfoChanged(String account) {
                String me = ImClient.getAccount();
                if (me == null || !(account.equals(me) || ImStore.get().isFriend(me, account))) {
                    return;
                }
                NimUserInfo info = ImStore.get().getUserInfo(account);
                final List<NimUserInfo> users = Collections.singletonList(info);
                ImClient.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        for (Observer<List<NimUserInfo>> observer : observers) {
                            observer.onEvent(users);
                        }
                    }
                });
            }
        });
    }

    public void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }
}
