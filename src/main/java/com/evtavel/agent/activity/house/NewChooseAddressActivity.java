/*
 * Lets the user pick a map point for a community. The search box starts with the passed community
 * name, and each non-blank edit runs a Baidu POI search limited to the passed city, filling the
 * list with the hits. Tapping a hit writes the community name and id, plus the inspection number
 * when one was given, into LocalValue under keys prefixed by house. It also writes the point's
 * city, address and coordinates there, then closes the screen. The choice travels back through
 * that storage rather than a result intent, even though the screen is opened with
 * startActivityForResult.
 */
package com.evtavel.agent.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.netease.nim.uikit.evtavel.LocalValue;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.house.ChooseAreaAddressAdapter;
import com.evtavel.agent.bean.abstraction.CommenStaticData;
import com.evtavel.agent.listencer.MyAfterTextWatcher;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.loc.BaiduMapController;
import com.evtavel.agent.view.group.ClearableEditTextWithIcon;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新 - 选择百度地址
 */
public class NewChooseAddressActivity extends BaseActivity {
    private AppTitleBar appTitleBar;
    private String communityName;
    private String city;
    private String areaId;
    private String housingInspectionNum;
    private XListView lv;
    private ChooseAreaAddressAdapter addressAdapter;
    private ClearableEditTextWithIcon etAddress;
    private String house;

    /**
     * All five strings travel as intent extras that initGetIntent reads back. communityName must
     * be non-null, because onCreate takes its length.
     */
    public static void start(BaseActivity activity, String communityName, String city, String areaId, String housingInspectionNum, String house) {
        Intent it = new Intent(activity, NewChooseAddressActivity.class);
        it.putExtra("communityName", communityName);
        it.putExtra("areaId", areaId);
        it.putExtra("city", city);
        it.putExtra("housingInspectionNum", housingInspectionNum);
        it.putExtra("house", house);
        if (!(activity instanceof BaseActivity)) {
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivityForResult(it, 103);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_choose_area_or_address);
        initChangeHolder();
        initGetIntent();

        appTitleBar = findViewById(R.id.title);
        appTitleBar.setTitle("选择地址");

        findViewById(R.id.xqNameId).setVisibility(View.GONE);
        findViewById(R.id.ll_area).setVisibility(View.GONE);
        findViewById(R.id.ll_address).setVisibility(View.VISIBLE);

        etAddress = findViewById(R.id.address_etId);
        lv = findViewById(R.id.lvId);
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(false);
        etAddress.setHint("请输入地址名称");
        etAddress.setText(communityName);
        // Puts the cursor after the prefilled name so typing appends to it.
        etAddress.setSelection(communityName.length());
        // The first search runs on the passed name before any typing; that name is also the area
        // name saved on selection.
        getPOISearch(communityName, communityName);
        etAddress.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                String add = etAddress.getText().toString().trim();
                // Blank or all-space input skips the search, leaving the previous results on
                // screen.
                if (!Tool.isEmptyStr(add))
                    getPOISearch(add, communityName);
            }
        });
    }

    private void initGetIntent() {
        Intent it = getIntent();
        communityName = it.getStringExtra("communityName");
        city = it.getStringExtra("city");
        areaId = it.getStringExtra("areaId");
        housingInspectionNum = it.getStringExtra("housingInspectionNum");
        house = it.getStringExtra("house");
    }

    private BaiduMapController mBaiduMapController;

    /**
     * address is the search text, while areaName is what gets saved. Both callers pass
     * communityName as areaName, so edits change the hits but not the saved name. A fresh
     * BaiduMapController is built on every call.
     */
    private void getPOISearch(String address, String areaName) {
        mBaiduMapController = new BaiduMapController(this);
        mBaiduMapController.searchPoint(city, address, new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // A null result or RESULT_NOT_FOUND only shows a toast. Any other code except
                // NO_ERROR is dropped without a message, and the old list stays.
                if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    ToastUtil.show("未找到结果");
                    return;
                }
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    final List<PoiInfo> poiInfos = poiResult.getAllPoi();
                    if (!Tool.isEmptyList(poiInfos)) {
                        DLog.log("poiInfos======" + poiInfos.get(0).name + "------" + poiInfos.size());
                        // Each successful search replaces both the adapter and the click handler,
                        // so clicks always index into the latest poiInfos.
                        addressAdapter = new ChooseAreaAddressAdapter(NewChooseAddressActivity.this, poiInfos);
                        lv.setAdapter(addressAdapter);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Without an inspection number the value is name---id under the
                                // AREAINFO key; otherwise it is name---id---number under
                                // VERIFYINFO. An empty id becomes !. Example: name A, empty id and
                                // number 7 give A---!---7.
                                if (Tool.isEmptyStr(housingInspectionNum)) {
                                    LocalValue.saveSingleString(house + CommenStaticData.AREAINFO, areaName+"---"+(Tool.isEmptyStr(areaId) ? "!" : areaId));
                                } else {
                                    LocalValue.saveSingleString(house + CommenStaticData.VERIFYINFO, areaName+"---"+(Tool.isEmptyStr(areaId) ? "!" : areaId)+"---"+housingInspectionNum);
                                }

                                try {
                                    // Click positions run one ahead of poiInfos, so row 1 maps to
                                    // poiInfos[0].
                                    PoiInfo pi = poiInfos.get(position - 1);
                                    JSONObject jo = new JSONObject();
                                    // On a fresh JSONObject, accumulate acts like put, giving one
                                    // value per key.
                                    jo.accumulate("city", city);
                                    jo.accumulate("address", pi.address);
                                    jo.accumulate("latitude", pi.location.latitude);
                                    jo.accumulate("longitude", pi.location.longitude);
                                    LocalValue.saveSingleString(house + CommenStaticData.POIINFO, jo.toString());
                                    // finish runs only when the JSON is built. On JSONException
                                    // the area or verify info is already saved, but the screen
                                    // stays open.
                                    finish();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
    }
}
