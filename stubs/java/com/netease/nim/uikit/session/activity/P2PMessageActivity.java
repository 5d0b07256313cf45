/* Stand-in for the NIM UI kit (not served): the one-to-one chat screen (see BaseMessageActivity). */
package com.netease.nim.uikit.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.utils.ChatP2PTool;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.standin.ImStore;

public class P2PMessageActivity extends BaseMessageActivity {
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_SUBGROUP = "subgroup";

    /** The open one-to-one chat screen, or null. */
    public static P2PMessageActivity instance;

    public static void start(Context context, String account, SessionCustomization customization,
                             String name, String subgroup) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_SESSION_ID, account);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_SUBGROUP, subgroup);
        startSession(context, intent, customization);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
    }

    /** The name given at start, else the IM profile name, else the account. */
    @Override
    protected String getTitleText() {
        String name = getIntent().getStringExtra(EXTRA_NAME);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        NimUserInfo info = ImStore.get().getUserInfo(sessionId);
        return info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : sessionId;
    }

    @Override
    protected SessionCustomization getDefaultCustomization() {
        return NimUIKit.getCommonP2PSessionCustomization();
    }

    /** The subgroup given at start (else the customization's) goes with each message. */
    @Override
    protected void decorate(IMMessage message) {
        String subgroup = getIntent().getStringExtra(EXTRA_SUBGROUP);
        if (TextUtils.isEmpty(subgroup) && customization != null) {
            subgroup = customization.subgroup;
        }
        ChatP2PTool.setFriendMessage(message, subgroup);
    }
}
