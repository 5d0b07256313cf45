/*
 * Edits the nickname. Input is limited to one line of at most 15 characters, and anything other
 * than ASCII letters, digits and common CJK ideographs is stripped as the user types. submit
 * rejects an empty name and otherwise sends it as the "nick" field. On success the cached user
 * gets the new nick and is saved locally under "userInfo" before the name is handed to back.
 */
package com.evtavel.agent.activity.mine.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.mine.base.BaseEditInfoActivity;
import com.evtavel.agent.bean.mine.Info;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.MyAfterTextWatcher;
import com.evtavel.agent.net.PersonDataClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.EditTextWithDel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;

public class EditNameActivity extends BaseEditInfoActivity {
    private EditTextWithDel etName;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_edit_name);
        initTop();
        etName = (EditTextWithDel) findViewById(R.id.et_info_edit_name_del);
        etName.setMaxLines(1);
        etName.setMaxLength(15);
        // Filtered text is written back only when filtering changed something. That setText fires
        // the watcher again, but the second pass finds nothing to strip and stops, which prevents
        // an endless loop. For example, typing "ab c!" leaves "abc".
        etName.setTextChangedListence(new MyAfterTextWatcher() {
            @Override public void myAfterTextChanged(Editable s) {
                String src = etName.getText().toString();
                String str = stringFilter(src.toString());
                if (!src.equals(str))
                    etName.setText(str);
            }
        });
        // Prefilling also passes through the watcher, so a stored nick containing spaces or
        // symbols is shown with them removed.
        if (!Tool.isEmptyStr(user.getNick())) {
            etName.setText(user.getNick());
        }
    }

    @Override public void submit() {
        DLog.log("修改姓名", "提交请求");
        // An input made only of removed characters ends up empty and is refused here before any
        // request.
        if (Tool.isEmptyStr(etName.getText().toString())) {
            toast("名字不能为空");
            return;
        }
        PersonDataClient.editInfo(user.getAccId(), UserInfoValue.get().access_token, "nick", etName.getText()
                        .toString(),
                new Client.RequestCallback<Info>() {
                    @Override public void onSuccess(Info info) throws JSONException {
                        // The local nick is changed only after the server accepts it, then saved
                        // and returned.
                        EditNameActivity.this.user.setNick(EditNameActivity.this.etName.getText().toString());
                        AppLocalValue.saveSingleObject("userInfo", user);
                        back(etName.getText().toString());
                    }

                    @Override public void onStateError(int errorCode, String message) {
                        toast(message == null ? "server error " : message);
                    }

                    @Override public void onNetError(int code) {
                        DLog.log("网络故障");
                        toast("网络故障");
                    }
                });
    }

    /**
     * 只保留字母，数字，汉字
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // The class matches any character outside a-z, A-Z, 0-9 and the U+4E00 to U+9FA5 range,
        // and each match is replaced with nothing. For example, "Li Ming_01!" becomes "LiMing01".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";   //清除掉所有特殊字符
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("").trim();
    }
}
