/* Stand-in for the NIM SDK's account holder (not served): answers the account ImClient keeps. */
package com.netease.nimlib;

import com.netease.nimlib.standin.ImClient;

public final class AccountHolder {

    private AccountHolder() {
    }

    /** The logged-in IM account, or null. */
    public static String getAccount() {
        return ImClient.getAccount();
    }
}
