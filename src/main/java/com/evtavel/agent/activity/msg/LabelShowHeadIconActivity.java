/*
 * Shows the members of one tag in a grid and acts as the hub for editing that tag. The member list
 * and "tagname" come from the launching intent. Grid clicks at positions 1 and 2 open the add
 * screen (request 103) and the delete screen (102), each with the current list and name. The name
 * row opens LabelSetNameActivity for a rename (101), and the delete row posts the tag with a null
 * faccId and closes on success. onActivityResult applies each child's result to the shared list,
 * or to the name, and refreshes the adapter.
 */
package com.evtavel.agent.activity.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.LabelUdpAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.listencer.OnClickListener;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.view.scroview.NoScrollGv;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LabelShowHeadIconActivity extends BaseActivity implements View.OnClickListener {
    private LabelUdpAdapter adapter;
    private NoScrollGv gv;
    private List<User> list = new ArrayList<>();
    private String name;
    private TextView tagName;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_showicon);
        initAdv();
        initUI();
    }

    private void initAdv() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The members are copied into this screen's own list, which later additions and removals
        // edit in place; a missing "data" extra would throw here.
        list.addAll((List<User>) extras.getSerializable("data"));
        name = intent.getExtras().getString("tagname");
        adapter = new LabelUdpAdapter(this,list);
        adapter.setOnclickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("name",name);
                // Only positions 1 and 2 start a screen; any other position builds a bundle that
                // is then discarded.
                if(position == 1){
                    Intent intent = new Intent(LabelShowHeadIconActivity.this,LabelAddMemberActivity.class);
                    // The child receives the list as it is now, including earlier edits, so
                    // LabelDelMemberActivity's select-all check compares against the current size.
                    bundle.putSerializable("data", (Serializable) list);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,103);

            }else if(position == 2){
                    Intent intent = new Intent(LabelShowHeadIconActivity.this,LabelDelMemberActivity.class);
                    bundle.putSerializable("data", (Serializable) list);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,102);
                }
            }
        });
    }

    private void initUI() {
        tagName = (TextView) findViewById(R.id.owner_tv);
        tagName.setText(name);
        gv = (NoScrollGv) findViewById(R.id.group_gv);
        gv.setAdapter(adapter);
        findViewById(R.id.yezhu_ll).setOnClickListener(this);
        findViewById(R.id.delectId).setOnClickListener(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 101){
            // 11 is LabelSetNameActivity's confirm code; the new name is sent as tagNew alongside
            // the current tagOld.
            if(resultCode == 11){
                RequestParam param = new RequestParam();
                param.add("tagOld",name);
                final String newName = data.getStringExtra("name");
                param.add("tagNew", newName);
                // Both failure callbacks are empty, so a failed rename keeps the old name without
                // telling the user.
                OtherClient.postTabelUdp(param, new Client.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String data) throws JSONException {
                        // The label and name change only on success.
                        name = newName;
                        tagName.setText(name);
                    }

                    @Override
                    public void onNetError(int code) {

                    }

                    @Override
                    public void onStateError(int code, String error) {

                    }
                });

            }
        }else if(requestCode == 102){
            // 12 means every member was selected for deletion, so this screen closes too.
            if(resultCode == 12){
                finish();
            }else if(resultCode == 11){
                List<String> list1;
                list1 = data.getStringArrayListExtra("data");
                // Removes every member whose accId is among the returned ids: for list A,B,C and
                // ids B,C, j=1 removes B (length 2), then C shifts to index 1 and is removed
                // (length 1), leaving A.
                int length = list.size();
                for (int j = 0; j < length; j++) {
                    for (int i = 0; i < list1.size(); i++) {
                        if(list.get(j).getAccId().equals(list1.get(i))){
                            list.remove(j);
                            length = length - 1;
                            // re-check the element that shifted into index j
                            j--;
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }else if(requestCode == 103 ){
            if (resultCode == 11){
                Bundle extras = data.getExtras();
                // Returned users are appended as-is after the existing members.
                list.addAll((List<User>) extras.getSerializable("data"));
                adapter.notifyDataSetChanged();
            }
        }
    }
    private void delLabel(){
        RequestParam param = new RequestParam();
        // Uses the label's text, which follows name after a successful rename.
        param.add("tag",tagName.getText().toString());
        // A null faccId matches the request LabelDelMemberActivity sends when every member is
        // selected.
        param.add("faccId",null);
        OtherClient.postTabelUdp(param, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String data) throws JSONException {
                finish();
            }

            @Override
            public void onNetError(int code) {

            }

            @Override
            public void onStateError(int code, String error) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yezhu_ll:
                Intent intent = new Intent(this, LabelSetNameActivity.class);
                intent.putExtra("type", "udp");
                intent.putExtra("tagname", tagName.getText());
                startActivityForResult(intent, 101);
                break;
            case R.id.delectId:
                delLabel();
                break;
        }
    }
}
