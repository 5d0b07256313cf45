/*
 * Lets the user pick a relationship status from six clickable rows and sends it as the "emotion"
 * field as soon as a row is tapped. Each row's click takes the text of the row's first child as
 * the value, stores it in chosedEmotion and calls submit. submit compares that value with the
 * "data" extra: if they are equal the screen just closes, otherwise a request is sent with a wait
 * dialog shown until any callback runs.
 */
package com.evtavel.agent.activity.mine.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.mine.base.BaseEditInfoActivity;
import com.evtavel.agent.bean.mine.Info;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.PersonDataClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;

import org.json.JSONException;

public class EditEmotionActivity extends BaseEditInfoActivity implements View.OnClickListener {
    //选择的情感
    private String chosedEmotion;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_edit_emotion);
        initTop();
        init();
    }

    /**
     * chosedEmotion starts as the previous value from the "data" extra. A base-class submit before
     * any tap therefore finds no change and closes.
     */
    private void init() {
        //获取之前的情感信息
        if (getIntent().getStringExtra("data") != null) {
            chosedEmotion = getIntent().getStringExtra("data");
        }
        findViewById(R.id.ll__edit_emotion_dog).setOnClickListener(this);
        findViewById(R.id.ll__edit_emotion_love).setOnClickListener(this);
        findViewById(R.id.ll__edit_emotion_married).setOnClickListener(this);
        findViewById(R.id.ll__edit_emotion_divorce).setOnClickListener(this);
        findViewById(R.id.ll__edit_emotion_dis).setOnClickListener(this);
        findViewById(R.id.ll__edit_emotion_secret).setOnClickListener(this);
    }

    @Override public void submit() {
        //如果本地获取信息和选择的情感相同，则退出该界面
        if ((getIntent().getStringExtra("data") != null && getIntent().getStringExtra("data")
                .equals(chosedEmotion))) {
            // No request is sent when the status is unchanged. With no "data" extra, this check is
            // skipped, so any value is sent, including null if no row was tapped.
            finish();
        } else {
            DLog.log("修改情感", "提交请求");
            showWaitDialog();
            PersonDataClient.editInfo(user.getAccId(), UserInfoValue.get().access_token, "emotion", chosedEmotion,
                    new Client.RequestCallback<Info>() {
                        @Override
                        public void onSuccess(Info info) throws JSONException {
                            // Each of the three callbacks dismisses the wait dialog, so it closes
                            // on success, server error and network error alike.
                            dismissWaitDialog();
                            back(chosedEmotion);
                        }

                        @Override
                        public void onStateError(int errorCode, String message) {
                            dismissWaitDialog();
                            toast(message == null ? "server error " : message);
                        }

                        @Override
                        public void onNetError(int code) {
                            dismissWaitDialog();
                            DLog.log("网络故障");
                            toast("网络故障");
                        }
                    });
        }
    }

    @Override public void onClick(View v) {
        // Every registered row must be a ViewGroup whose first child is a TextView. The visible
        // label text itself is the value sent to the server, so changing the layout wording
        // changes the stored value.
        ViewGroup view = (ViewGroup) v;
        chosedEmotion = ((TextView) view.getChildAt(0)).getText().toString();
        submit();
    }
}
