/*
 * Displays a title and a block of text passed as intent extras. start packs them under "title" and
 * "content", and init reads them back after the layout is set.
 */
package com.evtavel.agent.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.view.titlebar.AppTitleBar;

public class TextShowActivity extends BaseActivity {

    /**
     * @param title   显示的标题
     * @param content 显示的内容
     */
    public static void start(Context context, String title, String content) {
        Intent intent = new Intent(context, TextShowActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_text);
        init();
    }

    private void init() {
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        // A null extra leaves the matching view as the layout defines it, so a caller may pass
        // only one of the two.
        if (title != null) {
            AppTitleBar appTitleBar = (AppTitleBar) findViewById(R.id.title);
            appTitleBar.setTitle(title);
        }
        if(content != null){
            TextView tv = (TextView) findViewById(R.id.tv);
            tv.setText(content);
        }
    }

}
