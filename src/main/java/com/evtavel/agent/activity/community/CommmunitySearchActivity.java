/*
 * Searches communities by name or address within one city. The city comes from LocTool, falls back
 * to the GPS city with an empty id, and can be replaced through ChoiceCityActivity. Pressing Enter
 * posts the trimmed query on RxBus, and the subscription made in subscribeEditTextEvent passes it
 * to searchCommunity. searchCommunity refills mData and hands it to the adapter. Emptying the
 * field or changing city clears the results, and onDestroy unsubscribes both the activity and the
 * adapter from RxBus.
 */
package com.evtavel.agent.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.map.ChoiceCityActivity;
import com.evtavel.agent.adapter.CommmunitySearchAdapter;
import com.evtavel.agent.bean.CityArea;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.listencer.EventListence;
import com.evtavel.agent.listencer.MyOnTextWatcher;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.view.group.ClearableEditTextWithIcon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 社区搜索
 */
public class CommmunitySearchActivity extends BaseActivity {

    private TextView mLeftTextView;
    private ClearableEditTextWithIcon editText;
    private TextView com_cancelId;
    private CommmunitySearchActivity context;
    private ListView listView;

    /**
     * This list is handed to the adapter through setData and is cleared and refilled in place
     * rather than replaced.
     */
    private List<CityArea> mData;
    private CommmunitySearchAdapter adapter;
    private View mNullBody;

    public static void start(Context context) {
        start(context, CommmunitySearchActivity.class);
    }

    private String cityName;
    private String cityId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imoment_commmunity_search);
        mData = new ArrayList<>();
        context = this;
        cityName = LocTool.getCityName();
        cityId = LocTool.getCityId();
        // When LocTool has no city name, the GPS city name is used and cityId is emptied, so
        // searches send a name with no id.
        if (TextUtils.isEmpty(cityName)) {
            cityName = LocTool.getGpsCityName();
            cityId = "";
        }
        initView();
        initListence();
    }

    private void initView() {
        mLeftTextView = findViewById(R.id.leftTextView);
        mLeftTextView.setText(TextUtils.isEmpty(cityName) ? LocTool.getCityName() : cityName);

        editText = findViewById(R.id.serrch02_editView);
        editText.hidDelIcon();
        editText.setHint("请输入社区名称/地址");
        com_cancelId = findViewById(R.id.serrch02_calTv);
        listView = findViewById(R.id.communitySearch_listView);
        adapter = new CommmunitySearchAdapter(context);
        listView.setAdapter(adapter);
        mNullBody = findViewById(R.id.communitySearch_nullBody);
    }

    private void initListence() {
        // The subscription is registered before the listeners, so the bus already has a receiver
        // when the first Enter press posts a query.
        subscribeEditTextEvent();
        findViewById(R.id.left_body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 111 is the one onActivityResult checks for.
                ChoiceCityActivity.start2(context, 111);
            }
        });
        editText.addTextChangedListener(new MyOnTextWatcher() {
            @Override
            public void myOnTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every edit but acts only when the trimmed text is empty, including
                // after the cancel button clears it. It drops the results and shows the keyboard
                // again.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    mData.clear();
                    adapter.setData(mData);
                    Tool.showSoftInput(editText);
                }
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-down of Enter counts, so one press does not search twice for its
                // down and up events.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    String trim = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(trim)) {
                        mData.clear();
                        adapter.setData(mData);
                        Tool.showSoftInput(editText);
                    } else {
                        adapter.setStr(trim);
                        // The search is not called directly; it runs from the bus subscription set
                        // up in subscribeEditTextEvent.
                        RxBus.getInstance().post(trim);
                    }
                }
                // Returning false lets the key event continue to the view's default handling.
                return false;
            }
        });

        com_cancelId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with text in the field clears it, which the text watcher turns into an
                // empty result list. A tap on an empty field closes the screen.
                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                    editText.setText("");
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Every callback dismisses the wait dialog shown here. On success the list and the empty-state
     * view swap visibility; for example, zero results hide the list, show mNullBody and reopen the
     * keyboard. Errors keep the previous results and show a toast.
     */
    private void searchCommunity(String str) {
        showWaitDialog();
        CommunityClient.getCommunitySearch(cityId, cityName, str, new Client.RequestCallback<List<CityArea>>() {
            @Override
            public void onSuccess(List<CityArea> cityAreas) throws JSONException {
                dismissWaitDialog();
                mData.clear();
                mData.addAll(cityAreas);
                adapter.setData(mData);
                listView.setVisibility(Tool.isEmptyList(mData) ? View.GONE : View.VISIBLE);
                mNullBody.setVisibility(Tool.isEmptyList(mData) ? View.VISIBLE : View.GONE);
                if (Tool.isEmptyList(mData)) {
                    Tool.showSoftInput(editText);
                }
            }

            @Override
            public void onNetError(int errorCode) {
                dismissWaitDialog();
                toast(Tool.ERROR_STE);
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                dismissWaitDialog();
                toast(errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
        RxBus.getInstance().unSubscribe(adapter);
    }

    /**
     * 订阅事件
     */
    private void subscribeEditTextEvent() {
        // Each string the Enter handler posts on RxBus reaches this callback, which runs the
        // search with it.
        Tool.subEvent(this, 10, new String(), new EventListence<String>() {
            @Override
            public void callBack(String obj) {
                searchCommunity(obj);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 111 with result code 11 and a non-null Intent are handled.
        if (requestCode == 111 && resultCode == 11 && data != null) {
            String name = data.getStringExtra("cityName");
            mLeftTextView.setText(name);
            // The label and cityId are updated before the name check, so both change even when the
            // same city is picked again.
            cityId = data.getStringExtra("cityId");
            if (TextUtils.equals(name, cityName)) {
                return;
            }
            cityName = name;
            // A non-empty query still shows results from the old city, so they are cleared. The
            // user must press Enter again to search the new city.
            if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                mData.clear();
                adapter.setData(mData);
                Tool.showSoftInput(editText);
            }
        }
    }
}
