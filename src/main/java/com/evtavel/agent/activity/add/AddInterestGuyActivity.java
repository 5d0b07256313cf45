/*
 * Lists users who share the current user's interests, one page at a time through the base class
 * paging. initData requests page pg and hands the users to delateData, or the failure to
 * showError. On the first page it also shows the user's interest string in the header. The header
 * row opens AddCustomInterestActivity, and any return from it reloads the list from page 1.
 */
package com.evtavel.agent.activity.add;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.net.ImomAddClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddInterestGuyActivity extends AddBaseActivity {
    private String interest;

    @Override
    protected void initData() {
        // Skips the call while a request is running; delateData or showError sets canClick back.
        if (!canClick)
            return;
        canClick = false;
        ImomAddClient.customInterest(pg, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                List<User> list = JSON.parseArray(jsonObject.getString("data"), User.class);
                if (pg == 1) {
                    // The interest string is read only from the first page. showEmpty uses it to
                    // choose the empty message: one text when it is empty, another when interests
                    // exist but nobody matched.
                    interest = jsonObject.getString("interest");
                    cityTv.setText(interest == null ? "" : interest);
                }
                delateData(list);
            }

            @Override
            public void onStateError(int code, String msg) {
                showError(msg);
            }

            @Override
            public void onNetError(int code) {
                showError(null);
            }
        });
    }

    @Override
    protected void showEmpty() {
        setEmityHolderIvAndTv(R.mipmap.kong3, TextUtils.isEmpty(interest)?"您暂未添加兴趣":"还没发现与你兴趣相投的好友");
    }

    @Override
    protected void setTextShow() {
        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("兴趣相投");
        TextView textView = (TextView) findViewById(R.id.school_list_tv);
        textView.setText("兴趣");
        mMGoToSelectHobby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until the first page has finished loading.
                if (!loadOk){
                    return;
                }
                Intent intent = new Intent(context, AddCustomInterestActivity.class);
                startActivityForResult(intent, 100);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result, including a cancel. Resetting pg to 1 makes delateData clear the
        // old rows before showing the new page.
        pg = 1;
        initData();
    }
}
