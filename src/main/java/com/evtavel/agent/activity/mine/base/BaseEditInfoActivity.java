/*
 * Base for edit screens. onCreate loads the current user through Tool.getUser. initTop routes the
 * title bar's right-side click to the subclass's submit. back returns a string under the "data"
 * key with RESULT_OK and closes the screen.
 */
package com.evtavel.agent.activity.mine.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.titlebar.AppTitleBar;

/**
 * 信息修改基类
 */

public abstract class BaseEditInfoActivity extends BaseActivity{
    protected AppTitleBar mAppTitleBar;
    public User user;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user= Tool.getUser();
    }

    /**
     * Must be called after the subclass's setContentView, since it looks up R.id.title in that
     * layout.
     */
    public void initTop() {
        mAppTitleBar = (AppTitleBar)findViewById(R.id.title);
        mAppTitleBar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                submit();
            }
        });
    }

    public abstract void submit();
    /**
     * The "data" key here is the same key BaseEditAddrActivity reads from returned results.
     */
    public void back(String data) {
        Intent result=new Intent();
        result.putExtra("data",data);
        this.setResult(Activity.RESULT_OK,result);
        this.finish();
    }

}
