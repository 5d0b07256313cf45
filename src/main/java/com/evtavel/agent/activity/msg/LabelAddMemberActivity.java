/*
 * Lets the user pick contacts to add to a label named by the "name" extra. The candidates are the
 * cached CONTACT_LIST, minus the label's current members from the "data" extra and minus the
 * signed-in user. They are shown through FriendsAdapter with a letter side bar for jumping.
 * Tapping the title bar's confirm text posts the selected accIds and label name through
 * OtherClient.postTabelUdp. On success the activity returns result 11 with the selected users;
 * otherwise the preset result 12 stands.
 */
package com.evtavel.agent.activity.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.FriendsAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.view.SideBar;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;

public class LabelAddMemberActivity extends BaseActivity {

    private ListView mListView;
    private TextView mTitleTv;
    private List<User> list = new ArrayList<>();
    private List<User> allList=new ArrayList<>();
    private FriendsAdapter adapter;
    private SideBar sideBar;
    private TextView dialog;
    private String name;//标签名字

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create);
        initAdv();
        initUI();
    }


    private void initAdv() {
        name = getIntent().getExtras().getString("name");
        // The "data" extra is cast to Collection<User> and holds the label's existing members.
        list.addAll((Collection<User>) getIntent().getExtras().getSerializable("data"));//已有的成员
        allList.addAll((List<User>)AppLocalValue.getSingleObject("CONTACT_LIST", User.class));
        // For each existing member, allList is scanned. After a removal, j and temp each drop by
        // one, so the element that shifted into slot j is checked next. The signed-in user is
        // removed inside this same scan, so when no existing members are passed, the user stays in
        // the list.
        for(int i=0;i<list.size();i++){          //获取通讯录中除了标签已有的成员
            int temp = allList.size();
            for(int j=0;j<temp;j++){
                if(allList.get(j).getAccId().equals(list.get(i).getAccId())){
                    allList.remove(j);
                    temp--;
                    j--;
                }else if(allList.get(j).getAccId().equals(UserInfoValue.get().accid)){
                    allList.remove(j);
                    temp--;
                    j--;
                }
            }
        }
        adapter = new FriendsAdapter(LabelAddMemberActivity.this,allList);
        Intent intent = new Intent(LabelAddMemberActivity.this,LabelShowHeadIconActivity.class);
        // Result 12 is set in advance, so leaving without a successful add reports it. A
        // successful add replaces it with 11.
        setResult(12,intent);
    }


    private void initUI() {
        //标题栏
        AppTitleBar appTitleBar = (AppTitleBar) findViewById(R.id.toolbar);
        TextView leftTv = (TextView) appTitleBar.findViewById(R.id.title_tv);
        mTitleTv = (TextView) appTitleBar.findViewById(R.id.right_tv);
        leftTv.setText("选择添加的标签成员");
        appTitleBar.setRightText("确定");
        appTitleBar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                addMembers();
            }
        });

        findViewById(R.id.searchId).setVisibility(View.GONE);

        //联系人列表
        mListView = (ListView) findViewById(R.id.group_lv);
        // 设置右侧触摸监听
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        mListView.setAdapter(adapter);
        sideBar.setVisibility(View.VISIBLE);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // With no adapter or an empty list there is nothing to jump to.
                if (adapter == null || adapter.isEmpty()) {
                    return;
                }
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no entry starts with the touched letter. In that case only "☆" has an
                // effect, jumping to the top.
                if (position != -1) {
                    mListView.setSelection(position);
                }else if (s.startsWith("☆")) {
                    mListView.setSelection(0);
                }
            }
        });
    }

    private void addMembers(){
        List<String> str= adapter.getSelectedList();
        // With nothing selected, no request is sent and the screen stays open.
        if (str.isEmpty()) {
            return;
        }
        // The ids are joined with a comma after each one, and the last character is then cut:
        // ["a1","b2"] gives "a1,b2," and then "a1,b2".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < str.size(); i++) {
            buffer.append(str.get(i) + ",");
        }
        String accids =buffer.toString();
        accids = accids.substring(0, accids.length() - 1);

        RequestParam params = new RequestParam();
        params.add("faccId", accids);
        params.add("tag", name);
        OtherClient.postTabelUdp(params, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String msg) throws JSONException {
                Intent intent1 = new Intent(LabelAddMemberActivity.this,LabelShowHeadIconActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data",(Serializable) adapter.getSelectedUsers());
                intent1.putExtras(bundle);
                setResult(11,intent1);
                finish();
            }

            @Override
            public void onStateError(int state, String msg) {
                // A server-side error shows its message as a toast. Network errors do nothing, and
                // in both cases the screen stays open with the selection kept.
                ToastUtil.show(msg);
            }

            @Override
            public void onNetError(int e) {

            }
        });
    }
}
