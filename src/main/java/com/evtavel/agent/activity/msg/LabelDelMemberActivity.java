/*
 * Lets the user pick members to remove from a tag and sends the removal to the server. Setup reads
 * the member list and tag name from the launching intent, builds a FriendsAdapter over that list,
 * and wires the SideBar letter index to scroll the list. The title bar's right button calls
 * delete, which collects the adapter's selected ids and posts them through
 * OtherClient.postTabelUdp. On success it returns result 12 when every member was selected, or 11
 * with the removed ids, and then closes.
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
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.view.SideBar;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LabelDelMemberActivity extends BaseActivity {
    private ListView lv;
    private SideBar sideBar;
    public TextView dialog;
    List<User> list = new ArrayList<>();
    FriendsAdapter adapter;
    private String name;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create);
        initAdv();
        initUI();
    }

    private void initAdv() {
        Intent intent = getIntent();
        // The "data" extra must hold a serialized List<User>; the cast is unchecked, and a launch
        // without extras would throw on getExtras().
        list = (List<User>) intent.getExtras().getSerializable("data");
        name = intent.getExtras().getString("name");
        adapter = new FriendsAdapter(this,list);
        // Result 13 is what the caller receives if this screen closes before a delete succeeds;
        // the success callback in delete overwrites it with 11 or 12.
        setResult(13, new Intent(this, LabelShowHeadIconActivity.class));
    }
    private void initUI() {
        AppTitleBar groupBar = (AppTitleBar) findViewById(R.id.toolbar);
        groupBar.setTitle("选择删除标签成员");
        groupBar.setRightText("确定");
        groupBar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                delete();
            }
        });
        findViewById(R.id.searchId).setVisibility(View.GONE);
        //listview
        lv = (ListView) findViewById(R.id.group_lv);
        //右侧26字母view
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        lv.setAdapter(adapter);
        sideBar.setVisibility(View.VISIBLE);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (null == adapter || adapter.isEmpty()) {
                    return;
                }
                // The letter's char is looked up in the adapter; -1 means no row starts with it,
                // and then only the star entry scrolls to the top while other missing letters
                // leave the list where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv.setSelection(position);
                } else if (s.startsWith("☆")) {
                    lv.setSelection(0);
                }
            }
        });
    }
    private void delete(){
        List<String> user = new ArrayList<String>();
        user.addAll(adapter.getSelectedList());
        int delLable;
        String accid;
        // When the selection count equals the list size, e.g. 5 of 5, faccId is sent as null and
        // delLable 0 makes the success path return 12, which closes LabelShowHeadIconActivity as
        // well.
        if(user.size() == list.size()){
            accid = null;
            delLable = 0;
        }else{
            // Only reached when the sizes differ, so an empty selection here means there is
            // nothing to remove and no request is made.
            if (user.isEmpty()) {
                return;
            }
            delLable = 1;
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < user.size(); i++) {
                stringBuffer.append(user.get(i) + ",");
            }
            String accids = stringBuffer.toString();
            // Drops the trailing comma: ids "a" and "b" build "a,b," and become "a,b"; the
            // emptiness check above guarantees at least one comma.
            accid= accids.substring(0, accids.length() - 1);//accid参数
        }
        RequestParam param = new RequestParam();
        param.add("tag", name);
        param.add("faccId", accid);
        OtherClient.postTabelUdp(param, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String data) throws JSONException {
                Intent intent = new Intent(LabelDelMemberActivity.this, LabelShowHeadIconActivity.class);
                if(delLable == 0){
                    setResult(12,intent);
                }else if(delLable == 1){
                    // The cast holds because user was created as an ArrayList.
                    intent.putStringArrayListExtra("data",(ArrayList<String>)user);
                    setResult(11,intent);
                }

                finish();
            }

            @Override
            public void onNetError(int code) {

            }

            @Override
            public void onStateError(int code, String error) {
                // Network errors are silent and state errors only toast the server message; in
                // both cases the screen stays open and the result stays 13.
                ToastUtil.show(error);
            }
        });

    }
}
