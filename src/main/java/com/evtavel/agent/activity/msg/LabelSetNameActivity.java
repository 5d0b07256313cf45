/*
 * Lets the user enter a tag name and hands it back to the screen that asked. The "type" extra
 * picks the mode: "add" for a new tag, or "udp" for a rename prefilled from the "tagname" extra.
 * Confirming a non-empty name returns result 11 with a "name" extra, and going back returns 12. A
 * text watcher turns the confirm text blue while the trimmed input is non-empty and black
 * otherwise.
 */
package com.evtavel.agent.activity.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.listencer.MyAfterTextWatcher;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.view.titlebar.AppTitleBar;

public class LabelSetNameActivity extends BaseActivity {
    private AppTitleBar mToolbar;
    private EditText ed;
    String type;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_setname);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        String tagname = null;
        // type is dereferenced without a null check, so every caller must pass the "type" extra.
        if(type.equals("udp")){       //修改名称时候得到之前的名字
         tagname = intent.getStringExtra("tagname");
        }
        initUI();
        // The prefill waits until after initUI because ed is only bound there.
        if(tagname != null){
            ed.setText(tagname);
        }
    }

    private void initUI() {
        mToolbar = (AppTitleBar) findViewById(R.id.toolbar);
        mToolbar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                if(StringUtil.isEmpty(ed.getText().toString())){
                    ToastUtil.show("标签名称为空");
                }else if(type.equals("add")){
                    // The class named in this intent does not route anything; setResult only
                    // delivers its extras to whichever activity started this one.
                    Intent intent = new Intent(LabelSetNameActivity.this, GroupCreateActivity.class);
                    intent.putExtra("name",ed.getText().toString());
                    setResult(11,intent);
                    finish();
                }else if(type.equals("udp")){
                    Intent intent = new Intent(LabelSetNameActivity.this, LabelShowHeadIconActivity.class);
                    intent.putExtra("name",ed.getText().toString());
                    setResult(11,intent);
                    finish();
                }
            }
        });
        ed = (EditText) findViewById(R.id.label_setnameId);
        ed.addTextChangedListener(new MyAfterTextWatcher(){
            @Override
            public void myAfterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(ed.getText().toString().trim())){
                    mToolbar.setRightTextColor(ContextCompat.getColor(mBaseActivity, R.color.blue_0074e0));
                }else{
                    mToolbar.setRightTextColor(ContextCompat.getColor(mBaseActivity, R.color.black_000000));
                }

            }
        });
    }
    @Override
    public void onbackClick() {
        // Only the two known modes close the screen on back, each returning 12; the rename caller
        // reacts only to 11, so 12 leaves the old name in place.
        if(type.equals("add")){
            setResult(12,new Intent(LabelSetNameActivity.this, GroupCreateActivity.class));
            super.onbackClick();
        }else if(type.equals("udp")){
            setResult(12,new Intent(LabelSetNameActivity.this, LabelShowHeadIconActivity.class));
            super.onbackClick();
        }

    }

}
