/*
 * Offers a choice of two genders, marks the tapped one with a check image and immediately sends it
 * as the "gender" field, "1" for man and "0" for woman. subData closes the screen without a
 * request when the choice equals the stored gender. On success it updates user, saves it locally
 * and hands back "男" or "女". On failure it restores the mark from the stored gender. The base
 * submit does nothing here, because each tap already triggers the request.
 */
package com.evtavel.agent.activity.mine.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.mine.base.BaseEditInfoActivity;
import com.evtavel.agent.bean.mine.Info;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.PersonDataClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;

import org.json.JSONException;

public class EditSexActivity extends BaseEditInfoActivity {
    private String chosedSex;

    private ImageView ivMan;
    private ImageView ivWoman;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_edit_sex);
        ivMan = (ImageView) findViewById(R.id.iv_man);
        ivWoman = (ImageView) findViewById(R.id.iv_woman);
        initTop();
        addListener();
        // user.getGender() must be non-null. Any value other than "1" shows the woman row as
        // selected.
        setSelected(user.getGender().equals("1"));
    }

    /**
     * 设置选中的性别
     */
    private void setSelected(boolean isMan) {
        if (isMan) {
            ivMan.setImageResource(R.mipmap.chosed_sex);
            // Clearing the other image keeps exactly one row marked at a time.
            ivWoman.setImageBitmap(null);
        } else {
            ivWoman.setImageResource(R.mipmap.chosed_sex);
            ivMan.setImageBitmap(null);
        }
    }

    private void addListener() {
        findViewById(R.id.view_edit_sex_man).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                chosedSex = "1";
                setSelected(true);
                //选择后发出请求
                subData();
            }
        });
        findViewById(R.id.view_edit_sex_woman).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                chosedSex = "0";
                setSelected(false);
                //选择后发出请求
                subData();
            }
        });
    }

    //点击后的提交
    public void subData() {
        // Tapping the already-stored gender just closes the screen, with no request.
        if (user.getGender().equals(chosedSex)) {
            finish();
            return;
        }
        PersonDataClient.editInfo(user.getAccId(), UserInfoValue.get().access_token, "gender", chosedSex,
                new Client.RequestCallback<Info>() {
                    @Override public void onSuccess(Info info) throws JSONException {
                        // The stored gender changes only on success, so the failure callbacks can
                        // use it to undo the optimistic mark set on tap.
                        user.setGender(chosedSex);
                        AppLocalValue.saveSingleObject("userInfo", user);
                        back(chosedSex.equals("1") ? "男" : "女");
                    }

                    @Override public void onStateError(int errorCode, String message) {
                        DLog.log("code:" + errorCode + "--msg:" + message);
                        toast(message == null ? "server error " : message);
                        // The mark is reset to the stored gender, because the tap had already
                        // moved it before the request failed.
                        setSelected(user.getGender().equals("1"));
                    }

                    @Override public void onNetError(int code) {
                        DLog.log("网络故障" + code);
                        toast("网络故障" + code);
                        setSelected(user.getGender().equals("1"));
                    }
                });
    }

    //响应基类提交按钮
    @Override public void submit() {

    }
}
