/* Stand-in for the NIM SDK (not served): the profile fields UserService.updateUserInfo can change. */
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name,
    AVATAR
}
