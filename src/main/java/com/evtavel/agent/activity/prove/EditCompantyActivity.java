/*
 * Lets the user edit a company name and returns it to the caller. start launches the screen for
 * result with request code 113. A text watcher strips disallowed characters as the user types, and
 * submit returns the field's text under "companyName" with RESULT_OK.
 */
package com.evtavel.agent.activity.prove;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.mine.base.BaseEditInfoActivity;
import com.evtavel.agent.listencer.MyAfterTextWatcher;
import com.evtavel.agent.view.EditTextWithDel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class EditCompantyActivity extends BaseEditInfoActivity {
    private String compantyName;
    private EditTextWithDel etName;

    public static void start(Activity activity,  String company) {
        Intent intent = new Intent(activity, EditCompantyActivity.class);
        intent.putExtra("company", company == null ? "" : company);
        activity.startActivityForResult(intent, 113);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_companty);
        compantyName = getIntent().getStringExtra("company");
        initTop();
        etName = (EditTextWithDel) findViewById(R.id.et_info_edit_name_del);
        etName.setMaxLines(2);
        etName.setMaxLength(20);
        etName.setTextChangedListence(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                String src = etName.getText().toString();
                String str = stringFilter(src.toString());
                // Rewriting only when the filter changed something ends the cycle: setText fires
                // the watcher again, but the second pass has nothing to strip.
                if (!src.equals(str)) {
                    etName.setText(str);
                }
            }
        });

        if (!TextUtils.isEmpty(compantyName)) {
            etName.setText(compantyName);
        }
    }

    @Override
    public void submit() {
        Intent intent = new Intent();
        // The Editable is stored as a CharSequence extra, not as a String.
        intent.putExtra("companyName", etName.getText());
        setResult(RESULT_OK, intent);
        finish();
    }

    // 只保留字母、数字和汉字
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Example: "ABC 公司-1" becomes "ABC公司1", because the space and the hyphen fall outside
        // ASCII letters, digits and the range U+4E00 to U+9FA5.
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
