/*
 * Builds the settings screen: each row in ids opens a screen or runs an action, and a switch
 * controls message notifications. A tap is turned into its position in ids, and skipActivity maps
 * that position to the action, so the array order and the case numbers must stay in step. The
 * switch state is stored under the local key "1" as "1" or "0", written in OnChanged and read back
 * in initView.
 */
package com.evtavel.agent.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.nim.uikit.common.ui.widget.SwitchButton;
import com.netease.nim.uikit.utils.SpUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.WriteActivity;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.net.LoginClient;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;

public class MineSettingActivity extends BaseActivity implements View.OnClickListener, SwitchButton.OnChangedListener {
    /**
     * Index order matters: 0 update, 1 clear chat history, 2 change password, 3 about, 4
     * WriteActivity, 5 log out.
     */
    private int[] ids = new int[]{R.id.itemRL_set01,R.id.itemRL_set02,R.id.itemRL_set03,R.id.itemRL_set04,R.id.itemRL_set05
    ,R.id.exit_btn};
    private MineSettingActivity context;
    private SwitchButton infoImg;

    public static void start(Context context) {
        start(context, MineSettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting);
        context = this;
        initView();
    }

    private void initView() {
        infoImg = (SwitchButton) findViewById(R.id.message_notification);
        infoImg.setOnChangedListener(this);

        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }
        // An empty value means the switch was never changed, so notifications default to on. A
        // stored value other than "1" or "0" leaves the switch unchanged.
        String str = AppLocalValue.getString("1");
        if (Tool.isEmptyStr(str)) {
            infoImg.setCheck(true);
        } else {//已经设置过，判断
            if (str.equals("1")) {
                infoImg.setCheck(true);
            } else if (str.equals("0")) {
                infoImg.setCheck(false);
            }

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Linear search of ids; the first match's index picks the action, and unmatched ids are
        // ignored.
        for (int i = 0; i < ids.length; i++) {
            if (id == ids[i]) {
                skipActivity(i);
                break;
            }
        }
    }

    private void skipActivity(int i) {
        switch (i) {
            case 0:
                UpdateAppActivity.start(context);
                break;
            case 1:
                // Local common strings and the message database are cleared inside the Runnable
                // passed to the dialog, not on the tap itself.
                UITool.showDialogTwoButton(this, "确定清空聊天记录？", new Runnable() {
                    @Override
                    public void run() {
                        SpUtil.deleteCommonString(MineSettingActivity.this);
                        // 清空消息记录
                        NIMClient.getService(MsgService.class).clearMsgDatabase(true);
                        ToastUtil.show("聊天记录已清空");
                    }
                });
                break;
            case 2:
                UpdatePWDActivity.start(context);
                break;
            case 3:
                AboutUsActivity.start(context);
                break;
            case 4:
                startActivity(new Intent(this, WriteActivity.class));
                break;

            case 5:
                UITool.showDialogTwoButton(context, "是否退出程序", new Runnable() {
                    @Override
                    public void run() {
                        // Local logout runs first, then the server logout request with a null
                        // callback, so its result is not handled here.
                        Tool.loginOut();
                        LoginClient.userLogout(null);
                    }
                });
                break;
        }
    }

    @Override
    public void OnChanged(View v, boolean checkState) {
        // Only the notification switch is handled; other switch ids fall through.
        switch (v.getId()) {
            case R.id.message_notification:
                // 操作系统通知栏
                NIMClient.toggleNotification(checkState);
                NIMClient.updateStatusBarNotificationConfig(null);
                // Persisting "1" or "0" lets initView restore this state the next time the screen
                // opens.
                AppLocalValue.putString("1", checkState ? "1" : "0");
                break;
        }
    }
}
