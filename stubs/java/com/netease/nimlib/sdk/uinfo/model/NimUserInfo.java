/* Stand-in for the NIM SDK (not served): the profile the IM service keeps for an account. */
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo {
    String getAccount();

    String getName();

    String getAvatar();
}
