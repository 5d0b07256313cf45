/*
 * Shows the installed version and, on opening, starts an update check through UpdateApp, giving it
 * the current version code. The listener only handles the already-latest case, with a toast. A
 * phone entry starts a call through Tool.callPhone.
 */
package com.evtavel.agent.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.version.SysInfoUtil;
import com.evtavel.agent.utlis.version.UpdateApp;

public class UpdateAppActivity extends BaseActivity {
    public static void start(Context context) {
        start(context, UpdateAppActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        TextView upApp_tvVesion = (TextView) findViewById(R.id.upApp_tvVesion);
        upApp_tvVesion.setText("当前版本号V"+ SysInfoUtil.getVersionName(this));
        // The version code is passed as a decimal string, for example 42 becomes "42".
        int versionCode = SysInfoUtil.getVersionCode(this);
        UpdateApp updateApp = new UpdateApp();
        // The check starts in onCreate, so it runs each time this screen is created.
        updateApp.updateApp(this, versionCode+"", new UpdateApp.OnCheckUpdateListener() {
            @Override
            public void isNew() {
                toast("当前已经是最新版本");
            }
        });

        findViewById(R.id.phoneTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tool.callPhone(mBaseActivity,null);
            }
        });
    }
}
