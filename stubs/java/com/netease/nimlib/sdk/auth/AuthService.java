/* Stand-in for the NIM SDK (not served): login and logout of the IM account. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.standin.ImClient;
import com.netease.nimlib.standin.ImStore;

public class AuthService {

    /**
     * The store checks the account and token (404 unknown or empty account, 302 wrong token); on
     * success the account becomes the one every service works for.
     */
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        int code = ImStore.get().checkLogin(info.getAccount(), info.getToken());
        if (code == ImStore.OK) {
            ImClient.setAccount(info.getAccount());
        }
        return InvocationFuture.of(code, info);
    }

    public void logout() {
        ImClient.setAccount(null);
    }
}
