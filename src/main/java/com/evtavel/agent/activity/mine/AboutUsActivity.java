/*
 * Shows the about screen and routes two taps: the phone entry starts a call through
 * Tool.callPhone, and the assistant entry opens a customer-service chat through Chat2Kefu.
 */
package com.evtavel.agent.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.msg.Chat2Kefu;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{
    public static void start(Context context) {
        start(context, AboutUsActivity.class);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.phone_tv).setOnClickListener(this);
        findViewById(R.id.mishu_tv).setOnClickListener(this);
    }

    /**
     * Picks an environment label by checking the fixed host string for three known substrings in
     * order; the host shown matches none of them, so the label falls back to the host string
     * itself.
     */
    private void initDebug(){
        TextView debugInfo = (TextView)findViewById(R.id.debug_info);
        String hostName = "http://broker.housing.example/v10/";
        String title = "";
        if (hostName.contains("192.168.1.80")) {
            title = "测试环境";
        } else if (hostName.contains("203.0.113.10")) {
            title = "模拟环境";
        } else if (hostName.contains("app.housing.example")) {
            title = "线上环境";
        } else {
            title = hostName;
        }
        debugInfo.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; an id other than the two registered in onCreate does
        // nothing.
        switch (v.getId()) {
            case R.id.phone_tv:
                Tool.callPhone(mBaseActivity,null);
                break;
            case R.id.mishu_tv:
                new Chat2Kefu().getKefu(this);
                break;
        }
    }
}
