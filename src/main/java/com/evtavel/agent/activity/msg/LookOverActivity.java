/*
 * Shows one read-only text passed through start: "which" 1 titles it as a group announcement and 2
 * as a personal introduction, each with a placeholder when the text is empty.
 */
package com.evtavel.agent.activity.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.titlebar.AppTitleBar;

public class LookOverActivity extends BaseActivity {

    public static void start(Context context, String content, int which) {
        Intent intent = new Intent(context, LookOverActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("which", which);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_look_over);

        AppTitleBar title = (AppTitleBar) findViewById(R.id.toolbar);
        TextView tv = (TextView) findViewById(R.id.tv);

        String content = getIntent().getStringExtra("content");
        // Defaults to 0; any value other than 1 or 2 leaves the title and text as the layout
        // defines them.
        int which = getIntent().getIntExtra("which", 0);
        if (which == 1) {

            title.setTitle("群公告");
            tv.setText(Tool.isEmptyStr(content) ? "暂无公告" : content);
        } else if (which == 2) {
            title.setTitle("个人简介");
            tv.setText(Tool.isEmptyStr(content) ? "暂无简介" : content);
        }
    }
}
