/*
 * Lets the user pick a residential community for the house type given in the "htype1" extra. On
 * start it loads a default list of nearby or recommended communities for the current city, and
 * while the user types it replaces that list with name matches. Tapping a row without an id
 * returns just its name with result 1032. Tapping any other row fetches hint details for that
 * row's id and returns them in a bundle with result 1031. A single isLoad flag lets only one
 * request run at a time. list backs the adapter, and oldList caches the default list so that
 * clearing the search restores it without a new request.
 */
package com.evtavel.agent.activity.house_manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.house.ChoiceCommunityAdapter;
import com.evtavel.agent.bean.Community;
import com.evtavel.agent.bean.HouseAreaEntity;
import com.evtavel.agent.fragment.base.BaseFragment;
import com.evtavel.agent.listencer.MyAfterTextWatcher;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.view.group.ClearableEditTextWithIcon;
import com.evtavel.agent.view.listview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * @Description: 经纪人板块选择小区
 */

public class ComPanelSelectAreaActivity extends BaseActivity {
    private List<Community> list = new ArrayList<>();
    private List<Community> oldList = new ArrayList<>();
    private TextView confimTv;
    private ChoiceCommunityAdapter adapter;
    private XListView lv;
    private String mUserCity;
    private String mUserCityId;
    private ClearableEditTextWithIcon et;
    private boolean isLoad;
    private TextView xiaoquTv;
    private Intent intent;
    private String htype1;

    /**
     * Starts the activity through the fragment, so the result is delivered to that fragment's
     * onActivityResult under requestCode; the NEW_TASK flag is added only when context is not an
     * Activity.
     */
    public static void start(Context context, BaseFragment fragment, int requestCode, String area, String npType) {
        Intent intent = new Intent(context, ComPanelSelectAreaActivity.class);
        intent.putExtra("area", area);
        intent.putExtra("htype1", npType);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_panel_select_area);
        mUserCity = LocTool.getCityName();
        mUserCityId = LocTool.getCityId();
        intent = getIntent();
        htype1 = intent.getStringExtra("htype1");
        // htype1 is required for every request below; without it the screen closes before any view
        // or request is set up.
        if (Tool.isEmptyStr(htype1)) {
            finish();
            return;
        }
        initUI();
        initListence();
        // The holder shows a loading view until getCommunity's callbacks switch it to data, empty
        // or error.
        initChangeHolder(R.layout.commen_empty);
        getChangeHolder().showLoadingView();
        getCommunity();
    }


    private void initUI() {
        initChangeHolder();
        confimTv = (TextView) findViewById(R.id.com_cancelId);
        xiaoquTv = (TextView) findViewById(R.id.xqNameId);
        adapter = new ChoiceCommunityAdapter(this, list, R.layout.house_acom_item06);
        lv = (XListView) findViewById(R.id.lvId);
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(false);
        lv.setAdapter(adapter);
        et = (ClearableEditTextWithIcon) findViewById(R.id.com_etId);
        et.setHint("请输入小区名称");
    }

    private void initListence() {

        confimTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List positions are shifted by one, so position i maps to list entry i - 1. An
                // entry with an empty id is the typed-name suggestion added by dealData, and only
                // its name is returned.
                if (Tool.isEmptyStr(list.get(i - 1).getId())) {
                    DLog.log("item:::" + list.get(i - 1).getName());
                    intent.putExtra("area", list.get(i - 1).getName());
                    setResult(1032, intent);
                    ComPanelSelectAreaActivity.this.finish();
                } else if (!isLoad) {
                    showWaitDialog();
                    getCommunityHiht(i - 1);
                }

            }
        });
        et.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                // A non-empty trimmed query starts a name search. If another request is still
                // running, the call returns at once, so the list can lag behind the last
                // keystroke.
                String str = et.getText().toString().trim();
                if (!Tool.isEmptyStr(str)) {
                    getCommunityName(str);
                } else {
                    //加载默认的
                    if (!Tool.isEmptyList(oldList)) {
                        list.clear();
                        list.addAll(oldList);
                        adapter.notifyDataSetChanged();
                        xiaoquTv.setVisibility(View.VISIBLE);
                        getChangeHolder().showDataView(lv);
                    } else {
                        getCommunity();
                    }

                }

            }
        });
    }

    /**
     * 获取默认小区数据
     */
    private void getCommunity() {
        // isLoad is cleared by dealData on success or by the error callbacks, so a failed request
        // never leaves the screen locked.
        if (isLoad) return;
        isLoad = true;
        RequestParam requestParam = new RequestParam();
        // Coordinates are sent only when Tool.isSameCity() is true; index 1 of the GPS pair is
        // sent as lon and index 0 as lat.
        if (Tool.isSameCity()) {
            requestParam.add("lon", LocTool.getGpsLanLog().get(1));
            requestParam.add("lat", LocTool.getGpsLanLog().get(0));
        }
        requestParam.add("houseType1", htype1);
        requestParam.add("city", mUserCity);
        requestParam.add("cityId", mUserCityId);
        HouseClient.nearbyCommunity(requestParam, new Client.RequestCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> map) throws JSONException {
                String dataType = map.get("dataType");  //1：周边楼盘；2：推荐楼盘
                String data = map.get("data");
                List<Community> list = JSON.parseArray(data, Community.class);
                // The cache is refilled from the raw server list before dealData, so it never
                // contains the typed-name suggestion.
                oldList.clear();
                oldList.addAll(list);
                dealData(list);
                // Any dataType other than "1" or "2" leaves the label text unchanged.
                if (dataType.equals("1")) {
                    xiaoquTv.setText("周边楼盘");
                } else if (dataType.equals("2")) {
                    xiaoquTv.setText("推荐楼盘");
                }
            }

            @Override
            public void onStateError(int state, String errmsg) {
                // Clearing isLoad here lets onErrorViewRefresh retry, because getCommunity returns
                // early while the flag is set.
                isLoad = false;

                getChangeHolder().showErrorView(-1);
            }

            @Override
            public void onNetError(int errorCode) {
                isLoad = false;

                getChangeHolder().showErrorView(-1);
            }
        });
    }

    /**
     * 通过名字模糊匹配 小区
     *
     * @param s 输入的小区名称
     */
    private void getCommunityName(final String s) {
        if (isLoad) return;
        isLoad = true;
        // On success, dealData clears isLoad and replaces the list; on failure only a toast is
        // shown and the current list stays.
        CommunityClient.houseName(s, htype1, new Client.RequestCallback<List<Community>>() {
            @Override
            public void onSuccess(List<Community> t) {
                dealData(t);
            }

            @Override
            public void onStateError(int state, String errmsg) {
                isLoad = false;
                toast(errmsg);
            }

            @Override
            public void onNetError(int errorCode) {
                isLoad = false;
                toast(Tool.ERROR_STE);
            }
        });
    }

    /**
     * 获取带提示的小区
     */
    private void getCommunityHiht(final int space) {
        if (isLoad) return;
        isLoad = true;
        // space is already an index into list. On success the HouseAreaEntity is wrapped in a
        // Bundle under "bundle" and added to the launching intent, so "area" and "htype1" go back
        // as well.
        HouseClient.houseHint(list.get(space).getId(), htype1, new Client.RequestCallback<HouseAreaEntity>() {
            @Override
            public void onSuccess(HouseAreaEntity entity) throws JSONException {
                isLoad = false;
                dismissWaitDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("area", entity);
                intent.putExtra("bundle", bundle);
                setResult(1031, intent);
                finish();
            }

            @Override
            public void onStateError(int state, String errmsg) {
                toast(errmsg);
                isLoad = false;

                dismissWaitDialog();
            }

            @Override
            public void onNetError(int errorCode) {
                toast(Tool.ERROR_STE);

                isLoad = false;
                dismissWaitDialog();

            }
        });

    }

    @Override
    public void onErrorViewRefresh() {
        // Retry from the error view: show loading again and refetch the default list.
        getChangeHolder().showLoadingView();
        getCommunity();
    }

    private void dealData(List<Community> t) {
        // Clearing isLoad first lets the next search or tap proceed as soon as results arrive.
        isLoad = false;
        list.clear();
        list.addAll(t);
        // For house types 1, 401, 402 and 403, an empty result for a non-empty query gets one
        // id-less entry made from the typed text. For example, htype1 "401", the query 阳光花园 and no
        // matches give the single row 阳光花园, which returns with 1032 when tapped.
        if ((htype1.equals("1") || htype1.equals("401") || htype1.equals
                ("402")) || htype1.equals("403")) {
            if (Tool.isEmptyList(list) && !Tool.isEmptyStr(et.getText().toString().trim())) {
                //推荐一个新楼盘
                list.add(new Community(et.getText().toString().trim(), htype1));
            }

        }
        adapter.notifyDataSetChanged();
        if (Tool.isEmptyList(list)) {
            xiaoquTv.setVisibility(View.GONE);
            getChangeHolder().showEmptyView();
        } else {
            // The section label is hidden when the first entry has no id, which is the case when
            // only the typed-name suggestion is shown.
            if (Tool.isEmptyStr(list.get(0).getId())) {
                xiaoquTv.setVisibility(View.GONE);
            } else {
                xiaoquTv.setVisibility(View.VISIBLE);
            }
            getChangeHolder().showDataView(lv);
        }

    }

}
