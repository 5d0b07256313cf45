/*
 * Lets the user edit a listing title and description, shows live trimmed character counts against
 * 30 and 800, and returns both strings to the calling fragment. start launches it for a result
 * with request code 123. The save area in the header stays disabled until checkCommit, which runs
 * after each edit, finds both inputs non-blank. A click then finishes with result code 321,
 * carrying the title and desc fields. Those fields start as the incoming extras and are replaced
 * by the trimmed text on every edit.
 */
package com.evtavel.agent.release_house.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.fragment.base.BaseFragment;
import com.evtavel.agent.utlis.Tool;

public class  TitleDescActivity extends BaseActivity {
    private TextView saveTv, titleCountTv, descCountTv;
    private EditText descEt, titleEt;
    private LinearLayout commitLl;
    /**
     * Hold the incoming extras until the first edit of each input, then the latest trimmed text;
     * the save click returns exactly these values.
     */
    private String title, desc;//定义的标题、描述

    public static void start(BaseFragment fragment, Context context, String title, String desc) {
        Intent intent = new Intent(context, TitleDescActivity.class);
        //传递参数
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        // The flag is added only when the context is not an Activity; the launch itself goes
        // through the fragment, so the result is delivered to that fragment's onActivityResult.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        fragment.startActivityForResult(intent, 123);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_desc);
        TextView tvTitle = (TextView) findViewById(R.id.header_back_title);
        tvTitle.setText("标题和描述");
        saveTv = ((TextView) findViewById(R.id.header_back_right));
        saveTv.setText("保存");
        saveTv.setTextColor(getResources().getColor(R.color.color_gray_6f6f6f));
        commitLl = ((LinearLayout) findViewById(R.id.header_back_right_ll));
        // Saving starts disabled; only checkCommit enables it.
        commitLl.setClickable(false);
        commitLl.setEnabled(false);

        titleEt = ((EditText) findViewById(R.id.et_title));
        descEt = ((EditText) findViewById(R.id.et_desc));
        titleCountTv = ((TextView) findViewById(R.id.tv_title_count));
        descCountTv = ((TextView) findViewById(R.id.tv_desc_count));

        //接收参数
        title = getIntent().getStringExtra("title");
        desc = getIntent().getStringExtra("desc");
        // The count shows the trimmed length, so a prefilled title "  ab " displays "2/30".
        if (!Tool.isEmptyStr(title)) {
            titleEt.setText(title);
            titleCountTv.setText(titleEt.getText().toString().trim().length() + "/30");
        }
        if (!Tool.isEmptyStr(desc)) {
            descEt.setText(desc);
            descCountTv.setText(descEt.getText().toString().trim().length() + "/800");
        }

        // The watchers are attached after the prefill setText calls, so prefilled text does not
        // run checkCommit and saving stays disabled until the first edit.
        commitLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("title", title);
                intent.putExtra("desc", desc);
                // 321 is the result code the caller pairs with request code 123 to read "title"
                // and "desc".
                setResult(321, intent);
                finish();
            }
        });
        titleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                titleCountTv.setText(titleEt.getText().toString().trim().length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Looks at the character just before the cursor and deletes it if isEmojiCharacter
                // accepts it. An emoji is a surrogate pair, so with the cursor at 5 the low half
                // at index 4 is removed first. That delete re-enters this watcher with the cursor
                // at 4, and the high half at index 3 is then removed as well.
                int selEndIndex = titleEt.getSelectionStart() - 1;
                if (selEndIndex >= 0) {
                    char sel = editable.charAt(selEndIndex);
                    if (isEmojiCharacter(sel)) {
                        titleEt.getText().delete(selEndIndex, selEndIndex + 1);
                    }
                }
                // The stored title is trimmed, so surrounding spaces never reach the result
                // intent.
                title = titleEt.getText().toString().trim();
                checkCommit();
            }
        });
        descEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                descCountTv.setText(descEt.getText().toString().trim().length() + "/800");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                desc = descEt.getText().toString().trim();
                checkCommit();
            }
        });
    }

    /**
     * Enables saving and darkens the save text only when both trimmed inputs are non-empty; any
     * blank input restores the grey, disabled state.
     */
    private void checkCommit() {
        if (!Tool.isEmptyStr(titleEt.getText().toString().trim())
                && !Tool.isEmptyStr(descEt.getText().toString().trim())) {
            saveTv.setTextColor(getResources().getColor(R.color.color_gray_333333));
            commitLl.setClickable(true);
            commitLl.setEnabled(true);
        } else {
            saveTv.setTextColor(getResources().getColor(R.color.color_gray_6f6f6f));
            commitLl.setClickable(false);
            commitLl.setEnabled(false);
        }
    }

    /**
     * 判断是否是Emoji
     *
     * @param codePoint 比较的单个字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // True for any character other than 0x0, tab, LF, CR, 0x20–0xD7FF and
        // 0xE000–0xFFFD. Surrogate halves (0xD800–0xDFFF) therefore count.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }
}
