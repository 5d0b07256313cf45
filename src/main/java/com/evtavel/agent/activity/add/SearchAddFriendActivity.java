/*
 * Finds a user by phone number. Digits are typed into the search box, and either the keyboard
 * search action or the search button runs checkAndSearch. That method rejects an empty entry or
 * one that is not 11 characters long and hides the result card. Otherwise netVisitSearch hides the
 * keyboard, shows a wait dialog and calls OtherClient.searchPhone. A returned User without an
 * accId counts as not found. Any other User is stored in user and shown in the result card, and
 * tapping the card opens MeInfoActivity for that accId.
 */
package com.evtavel.agent.activity.add;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;

import org.json.JSONException;

/**
 * 搜索好友
 */

public class SearchAddFriendActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEdtSearch;
    private LinearLayout mUserInfoParent;
    private ImageView mUserIcon;
    private TextView mUserName;
    private TextView mUserPhoneNum;
    /**
     * Starts as an empty User so a tap on the card has an object to read; replaced by each user
     * that is found.
     */
    private User user = new User();
    private View searc_empty_iv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_add_friend);
        initView();
    }

    private void initView() {
        mUserInfoParent = ((LinearLayout) findViewById(R.id.searchFriend_resultBody));
        mUserInfoParent.setOnClickListener(this);
        mUserIcon = ((ImageView) findViewById(R.id.searchFriend_headIv));
        mUserName = ((TextView) findViewById(R.id.searchFriend_nameTv));
        mUserPhoneNum = ((TextView) findViewById(R.id.searchFriend_instor));
        mEdtSearch = ((EditText) findViewById(R.id.search01_editText));
        // Number input limits the keyboard to digits, matching the 11-character phone check.
        mEdtSearch.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEdtSearch.setHint("请输入手机号");
        findViewById(R.id.search01_serchButton).setOnClickListener(this);
        searc_empty_iv = findViewById(R.id.searc_empty_iv);
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is consumed; returning false leaves other actions to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    checkAndSearch();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //去好友详情
            case R.id.searchFriend_resultBody:
                MeInfoActivity.start(this,user.getAccId());
                break;
            //搜索
            case R.id.search01_serchButton:
                // The last case has no break, but it is the final statement, so nothing runs after
                // it.
                checkAndSearch();
        }
    }

    private void checkAndSearch() {
        String searchPhone = mEdtSearch.getText().toString().trim();

        if(TextUtils.isEmpty(searchPhone) ){
            mUserInfoParent.setVisibility(View.GONE);
            ToastUtil.show("手机号不能为空");
            return;
        } else if(searchPhone.length() !=11){
            mUserInfoParent.setVisibility(View.GONE);
            toast("您输入的手机号有误");
            return;
        }

        netVisitSearch(searchPhone);
    }

    private void netVisitSearch(String searchPhone) {
        Tool.hideSoftInput(mEdtSearch);
        showWaitDialog();
        OtherClient.searchPhone(searchPhone, new Client.RequestCallback<User>() {
            @Override
            public void onSuccess(User userBean) throws JSONException {
                dismissWaitDialog();
                // A missing accId means not found: the card hides and the empty-state image
                // appears, while the earlier user stays in the field but is no longer visible.
                if(userBean.getAccId()==null){
                    mUserInfoParent.setVisibility(View.GONE);
                    ToastUtil.show("您搜索的用户不存在");
                    searc_empty_iv.setVisibility(View.VISIBLE);
                }
                else{
                    // The found user replaces the stored one, so the card's click target matches
                    // what is shown.
                    user=userBean;
                    mUserInfoParent.setVisibility(View.VISIBLE);
                    searc_empty_iv.setVisibility(View.GONE);
                    UITool.setIcon(userBean.icon,mUserIcon);
                    mUserName.setText(userBean.nick);
                    mUserPhoneNum.setText(userBean.phone);
                }
            }

            // Server and network errors only close the dialog and show a toast, leaving any
            // earlier result card as it was.
            @Override
            public void onStateError(int code, String msg) {
                dismissWaitDialog();
                toast(msg);
            }

            @Override
            public void onNetError(int code) {
                dismissWaitDialog();
                toast(Tool.ERROR_STE);
            }
        });

    }
}
