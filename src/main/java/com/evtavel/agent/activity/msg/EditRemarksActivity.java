/*
 * Edits a friend's remark. It prefills the field from the "alias" extra and sends the text to the
 * server on save. On success it returns the text with result code 758, updates an open
 * ChatSettingActivity, refreshes contacts, stores the faccid and alias pair, posts a
 * FriendChangeNickEvent and finishes. The isLoad flag blocks a second request while one is
 * pending.
 */
package com.evtavel.agent.activity.msg;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

import com.netease.nim.uikit.evtavel.LocalValue;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.listencer.rxevent.FriendChangeNickEvent;
import com.evtavel.agent.net.CommonClient;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改备注
 */
public class EditRemarksActivity extends BaseActivity {

    private EditText editText;
    /**
     * The account whose remark is changed, taken from the intent.
     */
    private String faccid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_name_edit);
        AppTitleBar bar = (AppTitleBar) findViewById(R.id.toolbar);
        bar.setTitle("修改备注");
        bar.setRightText("保存");
        bar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // Whitespace-only input is rejected, but the untrimmed text is sent, so "  Tom "
                // goes out with its spaces.
                if (!Tool.isEmptyStr(editText.getText().toString().trim())) {
                    updateFriend(faccid, editText.getText().toString());
                }else {
                    toast("备注不能为空");
                }
            }
        });

        editText = (EditText) findViewById(R.id.edit_name);
        faccid = getIntent().getStringExtra("faccid");
        String alias = getIntent().getStringExtra("alias");

        // A missing alias becomes an empty field.
        alias = Tool.isEmptyStr(alias) ? "" : alias;
        editText.setText(alias);

        Editable etext = editText.getText();
        // Places the cursor after the prefilled text.
        Selection.setSelection(etext, etext.length());

    }

    /**
     * True while a request is pending. Every callback resets it, so a failure allows another try.
     */
    private boolean isLoad;

    /**
     * 修改备注
     */
    private void updateFriend(final String faccid, final String alias) {
        if (isLoad) {
            return;
        }

        isLoad = true;
        OtherClient.updateFriend(faccid, alias, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                isLoad = false;

                Intent intent = new Intent(EditRemarksActivity.this,ChatSettingActivity.class);
                intent.putExtra("nameet",""+editText.getText().toString());
                // The new remark goes back to the caller under "nameet" with result code 758.
                setResult(758,intent);

                if (ChatSettingActivity.instance != null) {
                    // An open chat settings screen is updated directly as well as through the
                    // result.
                    ChatSettingActivity.instance.updateData(""+editText.getText().toString());
                }

                CommonClient.contact();
                List<String> alist = new ArrayList<>();
                // A one-element list holding faccid and alias joined by a comma.
                alist.add(faccid + "," + alias);
                LocalValue.saveSingleObject("friend_alias", alist);
                RxBus.getInstance().post(new FriendChangeNickEvent());
                finish();
            }

            @Override
            public void onStateError(int code, String error) {
                isLoad = false;
                toast(error);
            }

            @Override
            public void onNetError(int code) {
                isLoad = false;
                // Network failures show a fixed message rather than the server's error text.
                toast(Tool.ERROR_STE);
            }
        });
    }

}
