/*
 * Lists the rooms of one shared-rental listing, identified by parentId, and lets the user add,
 * open or delete them. initData loads the rooms with HouseClient.getHezuDetails into itemList,
 * which the adapter displays. Rows and the add button open RentDetailActivity with request code
 * 101. A 1011 reply carries the parentId returned by the server and triggers a reload. The bottom
 * button's text acts as the mode switch: its label decides whether a click adds a room, deletes
 * the checked rooms or deletes them all, and edit mode detaches row clicks. finish is routed
 * through setFinish, so the caller receives the parentId and a room-type summary.
 */
package com.evtavel.agent.activity.house_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.house_manage.base.PublishHouseBaseActivity;
import com.evtavel.agent.adapter.RentDetailsAdapter;
import com.evtavel.agent.bean.RoomEntity;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RentDetailListActivity extends PublishHouseBaseActivity implements AdapterView.OnItemClickListener,
        RentDetailsAdapter.OnCbxClickListener, View.OnClickListener {
    private RentDetailsAdapter adapter;
    private List<RoomEntity> itemList = new ArrayList<>();
    private AppTitleBar titelBar;
    private TextView titleBarRightTv, editTv;
    private ImageView finishId;
    private ListView listView;
    private String parentId = "";
    private Intent intent;
    /**
     * Guards editData against overlapping delete requests.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_detail_list);
        initAdv();
        initView();
        initData();
    }

    private void initAdv() {
        intent = getIntent();
        parentId = intent.getStringExtra("parentId");
        // A known listing reports 1011 from the start; setFinish later overwrites this result.
        if (!Tool.isEmpty(parentId)) setResult(1011, intent);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lvId);
        adapter = new RentDetailsAdapter(this, itemList);
        adapter.setCbxListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        titelBar = (AppTitleBar) findViewById(R.id.titleId);
        titleBarRightTv = (TextView) titelBar.findViewById(R.id.titleBar_rightTv);
        titleBarRightTv.setOnClickListener(this);
        finishId = (ImageView) titelBar.findViewById(R.id.titleBar_leftIv);
        finishId.setOnClickListener(this);
        editTv = (TextView) findViewById(R.id.editId);
        editTv.setText("添加房源");
        editTv.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1011 is what RentDetailActivity sets after a successful commit, with the parentId from
        // the server reply.
        if (requestCode == 101 && resultCode == 1011) {
            parentId = data.getStringExtra("parentId");
            initData();
        }
        // Always leaves edit mode, whatever the result.
        setCancle();
    }

    @Override
    public void onCbxClickOnClick(int selsectCount, int itemCount) {
        // The label decides the next click's action: with any box checked it deletes those rooms,
        // otherwise all of them.
        if (selsectCount != 0) {
            editTv.setText("删除");
        } else {
            editTv.setText("删除全部");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, RentDetailActivity.class);
        intent.putExtra("parentId", parentId);
        intent.putExtra("udp", true);
        // The room is passed as JSON, and the detail screen opens in update mode.
        intent.putExtra("data", JSON.toJSONString(itemList.get(position)));
        startActivityForResult(intent, 101);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.editId) {
            // The button's label is its state; the same strings set in setCancle,
            // onCbxClickOnClick and editData select the branch here.
            switch (editTv.getText().toString()) {
                case "添加房源":
                    Intent intent = new Intent(this, RentDetailActivity.class);
                    intent.putExtra("parentId", parentId);
                    intent.putExtra("udp", false);
                    startActivityForResult(intent, 101);
                    break;
                case "删除":
                    StringBuffer str = new StringBuffer();
                    if (!Tool.isEmptyList(itemList)) {
                        for (int i = 0; i < itemList.size(); i++) {
                            // Checked ids are joined by "|", e.g. ids 5 and 8 give "5|8" once the
                            // trailing bar is cut.
                            if (itemList.get(i).isChecked)
                                str.append(itemList.get(i).getRoomId() + "|");
                        }
                        if (!Tool.isEmptyStr(str.toString())) {
                            editData(str.substring(0, str.toString().length() - 1), 1);
                        }
                    }
                    break;
                case "删除全部":
                    StringBuffer str2 = new StringBuffer();
                    if (!Tool.isEmptyList(itemList)) {
                        for (int i = 0; i < itemList.size(); i++) {
                            str2.append(itemList.get(i).getRoomId() + "|");
                        }
                        if (!Tool.isEmptyStr(str2.toString())) {
                            editData(str2.substring(0, str2.toString().length() - 1), 2);
                        }
                    }
                    break;
            }
        } else if (v.getId() == R.id.titleBar_rightTv) {
            switch (titleBarRightTv.getText().toString()) {
                case "编辑":
                    // Edit mode detaches row clicks so a tap cannot open the detail screen while
                    // editing.
                    adapter.setEdit(true);
                    titleBarRightTv.setText("取消");
                    editTv.setText("删除全部");
                    listView.setOnItemClickListener(null);
                    adapter.notifyDataSetChanged();
                    break;
                case "取消":
                    setCancle();
                    break;
            }
        } else if (v.getId() == R.id.titleBar_leftIv) {
            setFinish();
        }
    }

    private void setCancle() {
        adapter.setEdit(false);
        titleBarRightTv.setText("编辑");
        editTv.setText("添加房源");
        listView.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
    }

    /**
     * Routing finish through setFinish lets the back arrow and any other finish call set the
     * result first.
     */
    @Override
    public void finish() {
        setFinish();
    }

    public void setFinish() {
        // The first loaded room's parentId takes priority over the one this screen was started
        // with.
        if (!Tool.isEmptyList(itemList)) parentId = itemList.get(0).getParentId();
        if (!Tool.isEmpty(parentId)) {
            intent.putExtra("parentId", parentId);
            setResult(1011, intent);

            if (!Tool.isEmptyList(itemList)) {
                StringBuffer str = new StringBuffer();
                for (int i = 0; i < itemList.size(); i++) {
                    // Room-type labels are joined by commas, e.g. two rooms give "label1,label2";
                    // the extra is added only when rooms exist.
                    str.append(getRoomTypeKeyByValue(itemList.get(i).getRoomType()) + ",");
                }
                intent.putExtra("str", str.toString().substring(0, str.toString().length() - 1));
            }
        } else {
            ToastUtil.show("详情数据不能为空");
            // Without a listing id, the caller gets 1012 instead.
            setResult(1012, intent);
        }
        super.finish();
    }

    @Override
    public void pubSuccess() {

    }

    public void editData(final String roomids, final int type) {
        // Ignored while a delete is running or before a listing exists.
        if (isLoading || Tool.isEmptyStr(parentId)) return;
        showWaitDialog();
        isLoading = true;
        final RequestParam par = new RequestParam();
        par.add("accId", UserInfoValue.get().accid);
        par.add("action", "first");
        par.add("operate", "delete");
        par.add("parentId", parentId);
        par.add("roomId", roomids);
        HouseClient.pubHezu(par, new Client.RequestCallback<RoomEntity>() {
            @Override
            public void onSuccess(RoomEntity bean) throws JSONException {
                if (type == 1) {
                    // The bar is escaped because split takes a regular expression.
                    String[] roomid = roomids.split("\\|");
                    for (int i = 0; i < roomid.length; i++) {
                        // Each id removes at most its first matching row; the break also stops the
                        // scan at the index that just shifted.
                        for (int j = 0; j < itemList.size(); j++) {
                            if (roomid[i].equals(itemList.get(j).getRoomId())) {
                                itemList.remove(j);
                                break;
                            }
                        }
                    }
                    // An emptied list returns to add mode; otherwise the button goes back to
                    // deleting all.
                    if (itemList.size() == 0) {
                        editTv.setText("添加房源");
                    } else {
                        editTv.setText("删除全部");
                    }
                } else {
                    itemList.clear();
                    editTv.setText("添加房源");
                }

                adapter.setCheckCount();
                adapter.notifyDataSetChanged();
                editTv.setOnClickListener(RentDetailListActivity.this);
                isLoading = false;
                dismissWaitDialog();
            }

            @Override
            public void onStateError(int statue, String msg) {
                ToastUtil.show(statue + "--" + msg);
                isLoading = false;
                dismissWaitDialog();
            }

            @Override
            public void onNetError(int neterror) {
                ToastUtil.show("网络错误" + neterror);
                isLoading = false;
                dismissWaitDialog();
            }
        });
    }

    private void initData() {
        // Nothing is loaded until a listing exists; a new listing's id arrives through
        // onActivityResult.
        if (Tool.isEmpty(parentId)) return;
        RequestParam par = new RequestParam();
        par.add("parentId", parentId);
        HouseClient.getHezuDetails(par, new Client.RequestCallback<List<RoomEntity>>() {
            @Override
            public void onSuccess(List<RoomEntity> bean) throws JSONException {
                // Clearing first makes each reload replace the rows instead of appending to them.
                itemList.clear();
                itemList.addAll(bean);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStateError(int statue, String msg) {
                ToastUtil.show(statue + "--" + msg);
            }

            @Override
            public void onNetError(int neterror) {
                ToastUtil.show("网络错误" + neterror);
            }
        });
    }
}
