/* Stand-in for Umeng share (not served): share options handed to UMShareAPI. */
package com.umeng.socialize;

public class UMShareConfig {

    /**
     * Every sign-in here authorizes before it answers with the user info, so either way the
     * result is the same.
     */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        return this;
    }
}
