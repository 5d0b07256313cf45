/*
 * Shows the user's self-introduction either as an editable field or as read-only text, chosen by
 * the "type" extra, and submits edits as the "intro" field. start puts "data" and "type" into the
 * intent and launches the screen for a result. onCreate then branches on type: "1" builds the edit
 * layout and fills the field, while "2" only shows the text. After a successful submit, the text
 * is handed to back, stored in user and saved locally under "userInfo".
 */
package com.evtavel.agent.activity.mine.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.mine.base.BaseEditInfoActivity;
import com.evtavel.agent.bean.mine.Info;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.PersonDataClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.EditTextWithDel;

import org.json.JSONException;

public class EditDescActivity extends BaseEditInfoActivity {
    private EditTextWithDel etDesc;

    /**
     * 跳转到编辑个人简介活动
     * @param activity 当前活动
     * @param requestCode  活动requestcode
     * @param data 服务器返回数据
     * @param type 1-编辑简介进入   2-用户点击简介进入
     */
    public static void start(Activity activity, int requestCode, String data, String type) {
        Intent intent = new Intent(activity, EditDescActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("type", type);
        // The caller gets the outcome through its onActivityResult with this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");
        // The "type" extra must be non-null, so callers should launch through start with a
        // non-null type.
        if (type.equals("1")) {
            setContentView(R.layout.activity_mine_edit_desc);
            initTop();
            init();
        } else if (type.equals("2")) {
            // In read-only mode, initTop and init are not called, so etDesc stays null and submit
            // must not be reached from this layout.
            setContentView(R.layout.activity_mine_text_desc);
            TextView tvDesc = (TextView) findViewById(R.id.tv_desc);
            if (!Tool.isEmptyStr(getIntent().getStringExtra("data"))) {
                tvDesc.setText(getIntent().getStringExtra("data"));
            }
        }
    }

    private void init() {
        etDesc = (EditTextWithDel) findViewById(R.id.et_info_edit_desc);
        // Top gravity makes multi-line text begin at the top of the box instead of being
        // vertically centred.
        etDesc.setGravity(Gravity.TOP);
        // The text passed from the caller wins. Otherwise the locally stored intro is used, and if
        // both are empty the field starts blank.
        String desc="";
        //接收从简介界面传递过来的内容
        if (!Tool.isEmptyStr(getIntent().getStringExtra("data"))) {
            desc=getIntent().getStringExtra("data");
        }else//接收本地保存的简介
            if (!Tool.isEmptyStr(user.getIntro())){
                desc=user.getIntro();
            }
        etDesc.setText(desc);
    }

    @Override public void submit() {
        DLog.log("修改个人介绍", "提交请求");
        PersonDataClient.editInfo(user.getAccId(), UserInfoValue.get().access_token, "intro", etDesc.getText()
                .toString(), new Client.RequestCallback<Info>() {
            @Override public void onSuccess(Info info) throws JSONException {
                back(etDesc.getText().toString());
                // The cached user is updated only after the server accepts the change, so a failed
                // request leaves the local intro as it was.
                user.setIntro(etDesc.getText().toString());
                AppLocalValue.saveSingleObject("userInfo", user);
            }

            @Override public void onStateError(int errorCode, String message) {
                DLog.log("code:" + errorCode + "--msg:" + message);
                toast(message == null ? "server error " : message);
            }

            @Override public void onNetError(int code) {
                DLog.log("网络故障");
                toast("网络故障");
            }
        });
    }
}
