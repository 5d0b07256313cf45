/*
 * Shows one text-entry screen used for two purposes, chosen by the which extra: 1 edits a school
 * name (at most 20 characters, prefilled from school_name), and 2 enters a custom interest (at
 * most 6 characters). The title's right button rejects blank input with a toast. Otherwise it
 * returns the trimmed text as the data extra, with result code 555 for a school or 222 for an
 * interest, and finishes. For any other which value the title and length limit are left unset and
 * the button does nothing after the blank check.
 */
package com.evtavel.agent.activity.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.titlebar.AppTitleBar;

public class AddInfoActivity extends BaseActivity {
    private EditText et;
    private int which;
    private String schoolName;
    private AppTitleBar title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_info);
        et = (EditText) findViewById(R.id.edit_name);
        title = (AppTitleBar) findViewById(R.id.title);
        // Defaults to 0 when the extra is absent, which takes the default branches.
        which = getIntent().getIntExtra("which", 0);
        schoolName = getIntent().getStringExtra("school_name");
        switch (which) {
            case 1:
                title.setTitle("就读学校");
                InputFilter[] filter = {new InputFilter.LengthFilter(20)};
                et.setFilters(filter);
                if (!Tool.isEmptyStr(schoolName)) {
                    et.setText(schoolName);
                }
                break;
            case 2:
                title.setTitle("自定义兴趣");
                InputFilter[] filter2 = {new InputFilter.LengthFilter(6)};
                et.setFilters(filter2);
                break;
            default:
                break;

        }
        title.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                if (Tool.isEmptyStr(et.getText().toString().trim())) {
                    ToastUtil.show("不能为空");
                    return;
                }
                switch (which) {
                    case 1:
                        Intent intent = new Intent(AddInfoActivity.this, ChoiceSchoolActivity.class);
                        intent.putExtra("data", et.getText().toString().trim());
                        // setResult ignores the class set on the intent; the caller receives only
                        // the data extra and code 555.
                        setResult(555, intent);
                        finish();
                        break;
                    case 2:
                        Intent intent2 = new Intent(AddInfoActivity.this, AddCustomInterestActivity.class);
                        intent2.putExtra("data", et.getText().toString().trim());
                        // Code 222 is the value AddCustomInterestActivity checks for request 111.
                        setResult(222, intent2);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        initListence();
    }

    private void initListence() {
        // Opens the soft keyboard on the field as soon as the screen is built.
        Tool.showSoftInput(et);
    }

}
