package com.evtavel.agent.utlis.msg;

import com.netease.nim.uikit.evtavel.ToastUtil;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.chatConfig.SFChatKit;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;

/**
 * 聊天到客服
 */

public class Chat2Kefu {
    //请求客服期间不再重复请求
    private boolean isLoadMi;

    public void getKefu(final BaseActivity activity) {

        // An account id cached by an earlier successful lookup opens the chat without a network
        // request.
        if (!Tool.isEmptyStr(AppLocalValue.getString("gongshemishu"))) {
            SFChatKit.startP2PChat(activity, AppLocalValue.getString("gongshemishu"), "客服", "", 0, "1");
            return;
        }
        // Blocks overlapping lookups; every callback clears the flag so a later call can try
        // again.
        if (isLoadMi) {
            return;
        }
        isLoadMi = true;
        OtherClient.commune(new Client.RequestCallback<User>() {
            @Override
            public void onSuccess(User user) {
                isLoadMi = false;
                if (Tool.isEmptyStr(user.getAccId())) {
                    ToastUtil.show("暂时没有可分配的客服人员");
                } else {
                    // Cached only when non-empty, so an empty result is looked up again next time.
                    AppLocalValue.putString("gongshemishu", user.getAccId());
                    SFChatKit.startP2PChat(activity, user.getAccId(), "客服", "", 0, "1");
                }
            }

            @Override
            public void onStateError(int stateCode, String errorMsg) {
                isLoadMi = false;
                ToastUtil.show(errorMsg);
            }

            @Override
            public void onNetError(int throwable) {
                isLoadMi = false;
                DLog.log("公社秘书-服务器出错");
                ToastUtil.show("暂未能分配到客服");
            }
        });
    }
}
