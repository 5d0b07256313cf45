/*
 * Edits one short text value (such as a nickname, name, alias, intro, title or label) and returns
 * the trimmed text to the caller. The caller passes the current value, a type from 1 to 6 and a
 * request code. The type picks the hint word from hidSts and the length limit: type 4 is a
 * multi-line box of up to 1000 characters, and every other type is a single line of up to 20. A
 * text watcher keeps the clear icon, the title bar's right text colour and the length limit in
 * step with the input. Either title bar button sends the text back and closes the screen.
 */
package com.evtavel.agent.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.listencer.MyAfterTextWatcher;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.titlebar.AppTitleBar;

public class WrtringInActivity extends BaseActivity {
    private EditText editText;
    private ImageView disIv;
    private AppTitleBar title;
    private String name;
    private LinearLayout body;
    /**
     * Holds this activity, used as the Context for colour lookups inside the anonymous listeners.
     */
    private WrtringInActivity context;
    // 启动的类型 1 代表昵称 2 代表名字 3 代表别名 4 代表简介 5 代表名称 6 代表标题
    private int type;
    /**
     * The maximum number of characters allowed, set by setEditLength: 1000 for type 4 and 20
     * otherwise.
     */
    private int count;
    /**
     * Hint words indexed by type - 1, so type 4 maps to "简介".
     */
    private String[] hidSts = new String[]{"昵称", "名字", "别名", "简介", "名称", "标题"};
    /**
     * Also used as the result code in setResult, so the caller's onActivityResult gets a
     * resultCode equal to its own requestCode.
     */
    private int requestCode;

    public static void start(BaseActivity con, String name, int type, int requestCode) {
        Intent intent = new Intent(con, WrtringInActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        intent.putExtra("requestCode", requestCode);
        con.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrtring_in);
        context = this;
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        type = intent.getIntExtra("type", 0);
        requestCode = intent.getIntExtra("requestCode", 0);
        initView();
        initListence();
    }

    private void initView() {
        disIv = (ImageView) findViewById(R.id.disIv);
        title = (AppTitleBar) findViewById(R.id.title);
        title.setRightTextColor(ContextCompat.getColor(context, R.color.textColor61));
        editText = (EditText) findViewById(R.id.editText);
        disIv.setVisibility(TextUtils.isEmpty(name) ? View.INVISIBLE : View.VISIBLE);
        // The length filter is installed before setText below, so a preset name is cut by the same
        // filter as typed text.
        setEditLength(type);
        editText.setHint("请输入" + hidSts[type - 1]);
        if (TextUtils.isEmpty(name))
            ;
        else {
            editText.setText(name);
            // Puts the caret after the existing text so typing appends to it.
            editText.setSelection(name.length());
        }
        body = (LinearLayout) findViewById(R.id.body);
        Tool.showSoftInput(editText);
    }

    private void initListence() {
        title.seTitletLeftClick(new AppTitleBar.TitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                // Left button: returns the trimmed text, even when it is empty, as long as it is
                // no longer than count.
                String str = editText.getText().toString().trim();
                Tool.hideSoftInput(editText);
                if (str.length() > count) {
                    toast("您输入的文字多于" + count + "个字");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("intent_pass_community_nick_key", str);
                    setResult(requestCode, intent);
                    finish();
                }

            }
        });
        title.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                String str = editText.getText().toString().trim();
                // An empty entry is ignored here, which matches the grey right text colour the
                // watcher sets for an empty box.
                if (TextUtils.isEmpty(str))
                    return;
                Tool.hideSoftInput(editText);
                if (str.length() > count) {
                    toast("您输入的文字多于" + count + "个字");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("intent_pass_community_nick_key", str);
                    setResult(requestCode, intent);
                    finish();
                }
            }
        });
        disIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                editText.requestFocus();
            }
        });
        editText.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    disIv.setVisibility(View.INVISIBLE);
                    title.setRightTextColor(ContextCompat.getColor(context, R.color.textColor61));

                } else {
                    disIv.setVisibility(View.VISIBLE);
                    title.setRightTextColor(ContextCompat.getColor(context, R.color.colorBackground));
                }

                // 输入超过上限一个字时删掉多出的字并提示
                if (editText.getText().toString().length() == count + 1) {
                    int end = editText.getSelectionEnd();
                    if (end <= 0)
                        end = count + 1;
                    editText.getText().delete(end - 1, end);
                    toast(hidSts[type - 1] + "最多可输入" + count + "字");
                }
            }
        });
    }


    private void setEditLength(int type) {
        // Type 4 is the intro: it gets a tall top-aligned box and a 1000-character limit.
        if (type == 4) {
            editText.setMinLines(4);
            editText.setGravity(Gravity.TOP);
            editText.setMinHeight(350);
            // The filter allows one more character than count so the watcher can detect an
            // overflow and show a hint instead of silently dropping input.
            InputFilter[] mfilter = {new InputFilter.LengthFilter(1001)};
            editText.setFilters(mfilter);
            count = 1000;

        } else {
            editText.setMinLines(1);
            editText.setMaxLines(1);
            editText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // Likewise 21 here, for a limit of 20.
            InputFilter[] filters = {new InputFilter.LengthFilter(21)};
            editText.setFilters(filters);
            count = 20;
        }

    }

}
