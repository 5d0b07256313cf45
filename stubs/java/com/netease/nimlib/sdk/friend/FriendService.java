/* Stand-in for the NIM SDK (not served): per-friend settings of the logged-in account. */
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.standin.ImClient;
import com.netease.nimlib.standin.ImStore;

public class FriendService {

    /** Turns the status bar notices of messages from that account on or off. */
    public InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
        String me = ImClient.getAccount();
        if (me == null) {
            return InvocationFuture.of(ImStore.CODE_EXCEPTION, null);
        }
        ImStore.get().setMessageNotify(me, account, notify);
        return InvocationFuture.of(ImStore.OK, null);
    }

    public boolean isNeedMessageNotify(String account) {
        String me = ImClient.getAccount();
        return me == null || ImStore.get().isNeedMessageNotify(me, account);
    }
}
