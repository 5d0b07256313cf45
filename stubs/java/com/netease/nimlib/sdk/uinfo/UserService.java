/* Stand-in for the NIM SDK (not served): the logged-in account's own profile. */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.standin.ImClient;
import com.netease.nimlib.standin.ImStore;

import java.util.Map;

public class UserService {

    /** Changes the fields given (a null value clears one); others keep their values. */
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        String me = ImClient.getAccount();
        if (me == null) {
            return InvocationFuture.of(ImStore.CODE_EXCEPTION, null);
        }
        ImStore.get().updateUserInfo(me, fields);
        return InvocationFuture.of(ImStore.OK, null);
    }
}
