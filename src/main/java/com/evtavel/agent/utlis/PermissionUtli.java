/*
 * Forwards a permission request to MPermission: binds the activity, sets the request code the
 * result will carry, lists the permissions, then issues the request.
 */
package com.evtavel.agent.utlis;

import android.app.Activity;

import com.netease.nim.uikit.permission.MPermission;

public class PermissionUtli {

    /**
     * @param activity 请求权限的实例
     * @param requestCode 请求的权限码
     * @param permissions 权限的Manifest
     */
    public static void requestPersion(Activity activity, final int requestCode, String ... permissions){

        MPermission mPermission = MPermission.with(activity);
        mPermission.setRequestCode(requestCode);
        mPermission.permissions(permissions);
        mPermission.request();
    }
}
