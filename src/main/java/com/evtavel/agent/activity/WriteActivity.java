package com.evtavel.agent.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.view.titlebar.AppTitleBar;

/**
 * Account cancellation ("注销账号", the last settings row): says what cancelling the account means,
 * and its button goes on to ActivityYz, where the account's phone and a code confirm it.
 */
public class WriteActivity extends BaseActivity {

    private static final String NOTICE = "注销账号前请确认：\n\n"
            + "1. 注销后，本账号将无法登录，绑定的手机号和第三方账号将被解除；\n\n"
            + "2. 本账号发布的房源、动态以及好友、群组等信息将无法找回；\n\n"
            + "3. 注销需验证本账号绑定的手机号，验证通过后即退出登录。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density + 0.5f);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        AppTitleBar titleBar = new AppTitleBar(this, null);
        titleBar.setTitle("注销账号");
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(this);
        TextView noticeTv = new TextView(this);
        noticeTv.setText(NOTICE);
        noticeTv.setTextColor(Color.parseColor("#333333"));
        noticeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        noticeTv.setPadding(pad, pad, pad, pad);
        scrollView.addView(noticeTv);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        TextView applyTv = new TextView(this);
        applyTv.setText("申请注销");
        applyTv.setGravity(Gravity.CENTER);
        applyTv.setTextColor(Color.WHITE);
        applyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        applyTv.setBackgroundColor(Color.parseColor("#1ea1f3"));
        applyTv.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
        applyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WriteActivity.this, ActivityYz.class));
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(pad, pad, pad, pad);
        root.addView(applyTv, lp);
        setContentView(root);
    }
}
