/*
 * Lets the user pick a community or project for a listing, then hands off to
 * NewChooseAddressActivity to pick its map point. On open it shows this city's entries from the
 * locally saved pick history, newest first. Typing a non-blank name queries CommunityClient and
 * shows at most ten matches, or a single row holding the typed text when none match. Picking a row
 * stores it in the history, starts the address screen with the row's name, the city, the id and
 * the house key, and closes this screen. isLoad lets only one server request run at a time.
 */
package com.evtavel.agent.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.evtavel.LocalValue;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.house.ChoiceCommunityAdapter;
import com.evtavel.agent.adapter.house.ChooseAreaAddressAdapter;
import com.evtavel.agent.bean.Community;
import com.evtavel.agent.bean.HouseAreaEntity;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.MyAfterTextWatcher;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.loc.BaiduMapController;
import com.evtavel.agent.view.group.ClearableEditTextWithIcon;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/**
 * 新 - 选择小区百度地址
 */
public class NewChooseAreaActivity extends BaseActivity {

    private AppTitleBar appTitleBar;
    private ClearableEditTextWithIcon etArea;
    private ClearableEditTextWithIcon etAddress;
    private String house;
    private TextView xiaoquTv;
    private String areaId;
    /**
     * Set while a CommunityClient or HouseClient request is pending; dealData and the error
     * callbacks clear it.
     */
    private boolean isLoad;
    private List<Community> list = new ArrayList<>();
    private ChoiceCommunityAdapter areaAdapter;
    private ChooseAreaAddressAdapter addressAdapter;
    private View llArea, llAddress;
    private XListView lv;
    private HouseAreaEntity houseAreaEntity;
    private String city;
    private String htype1;
    /**
     * saveOldList gathers the whole history plus the new pick before saving. getOldList is the
     * history as loaded, and getOldListSameCity is its subset for the current city.
     */
    private List<Community> saveOldList = new ArrayList<>();
    private List<Community> getOldList = new ArrayList<>();
    private List<Community> getOldListSameCity = new ArrayList<>();
    private BaiduMapController mBaiduMapController;

    public static void start(BaseActivity activity, String htype1, String area, String city, String house) {
        Intent it = new Intent(activity, NewChooseAreaActivity.class);
        it.putExtra("htype1", htype1);
        it.putExtra("area", area);
        it.putExtra("city", city);
        it.putExtra("house", house);
        if (!(activity instanceof BaseActivity)) {
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_choose_area_or_address);
        initBundler();
        initUI();
        getOldList.clear();
        // Reads the history that addOldList writes under area_oldlist. Each entry saved there
        // carries the city it was picked in.
        getOldList = (List<Community>) LocalValue.getSingleObject("area_oldlist", Community.class);
        if (!Tool.isEmptyList(getOldList)) {
            DLog.log(getOldList.size() + "----------");
            for (int i = 0; i < getOldList.size(); i++) {
                if (getOldList.get(i).areaCity.equals(city))
                    getOldListSameCity.add(getOldList.get(i));
            }
            DLog.log(getOldListSameCity.size() + "----------getOldListSameCity");
            if (!Tool.isEmptyList(getOldListSameCity)) {
                // addOldList appends, so reversing puts the latest picks first before dealData
                // trims the list to ten.
                Collections.reverse(getOldListSameCity);
                dealData(getOldListSameCity);
            }
        }
    }

    private void initBundler() {
        Intent it = getIntent();
        htype1 = it.getStringExtra("htype1");
        city = it.getStringExtra("city");
        house = it.getStringExtra("house");
    }

    private void initUI() {
        initChangeHolder();
        appTitleBar = findViewById(R.id.title);
        DLog.log(house + "--------------house");
        // house is compared with the two residential keys, each suffixed with the user's accid. A
        // match titles the screen for a community; any other key titles it for a project name.
        // house must be non-null.
        if (house.equals("release_house_rent_residence" + UserInfoValue.get().accid) || house.equals("release_house_sale_residence" + UserInfoValue.get().accid)) {
            appTitleBar.setTitle("选择小区");
        } else {
            appTitleBar.setTitle("选择项目名称");
        }
        xiaoquTv = findViewById(R.id.xqNameId);
        llArea = findViewById(R.id.ll_area);
        llAddress = findViewById(R.id.ll_address);
        llAddress.setVisibility(View.GONE);
        llArea.setVisibility(View.VISIBLE);

        areaAdapter = new ChoiceCommunityAdapter(this, list, R.layout.house_acom_item06);
        lv = findViewById(R.id.lvId);
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(false);

        lv.setAdapter(areaAdapter);

        etArea = findViewById(R.id.area_etId);
        etAddress = findViewById(R.id.address_etId);
        etArea.setHint("请输入小区名称");
        Tool.showSoftInput(etArea);

        etArea.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                String area = etArea.getText().toString().trim();
                if (!Tool.isEmptyStr(area)) {
                    getCommunityName(area);
                }
            }
        });
    }


    /**
     * While a request is pending, further keystrokes are dropped rather than queued. The list can
     * therefore reflect older text until the next edit after the reply.
     */
    private void getCommunityName(String houseName) {
        if (isLoad)
            return;
        isLoad = true;
        CommunityClient.houseName(houseName, htype1, new Client.RequestCallback<List<Community>>() {
            @Override
            public void onSuccess(List<Community> t) {
                dealData(t);
            }

            @Override
            public void onStateError(int status, String error) {
                isLoad = false;
                toast(error);
            }

            @Override
            public void onNetError(int status) {
                isLoad = false;
                toast(Tool.ERROR_STE);
            }
        });
    }

    private void getCommunityHiht(int pos) {
        if (isLoad)
            return;
        isLoad = true;
        // Looks up the row at pos by its id and htype1. On success it returns result code 1031,
        // carrying houseAreaEntity both as a JSON string and as a Serializable in a bundle, then
        // finishes.
        HouseClient.houseHint(list.get(pos).getId(), htype1, new Client.RequestCallback<HouseAreaEntity>() {
            @Override
            public void onSuccess(HouseAreaEntity pojo) throws JSONException {
                isLoad = false;
                dismissWaitDialog();
                Intent it = new Intent();
                it.putExtra("HouseAreaEntity", JSON.toJSONString(houseAreaEntity));
                Bundle bundle = new Bundle();
                bundle.putSerializable("area", houseAreaEntity);
                it.putExtra("bundle", bundle);
                setResult(1031, it);
                finish();
            }

            @Override
            public void onStateError(int status, String msg) {
                toast(msg);
                isLoad = false;
                dismissWaitDialog();
            }

            @Override
            public void onNetError(int status) {
                toast(Tool.ERROR_STE);
                isLoad = false;
                dismissWaitDialog();
            }
        });
    }

    @Override
    public void onErrorViewRefresh() {
        // Retrying from the error view only switches to the loading view; it does not resend a
        // query.
        getChangeHolder().showLoadingView();
    }

    /**
     * Both the history load and the server reply end up here. Clearing isLoad lets the next
     * keystroke query again.
     */
    private void dealData(List<Community> t) {
        isLoad = false;
        list.clear();
        // Keeps only the first ten entries: fifteen results show items 0 to 9.
        if (t.size() > 10) {
            for (int i = 0; i < 10; i++) {
                list.add(t.get(i));
            }
        } else
            list.addAll(t);
        // An empty source turns into one row built from the typed text.
        if (Tool.isEmptyList(list)) {
            showEmpty();
        } else {
            areaAdapter.notifyDataSetChanged();
            getChangeHolder().showDataView(lv);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position - 1 maps the click onto list. A missing id becomes an empty string,
                    // which gotoChooseAddress passes on.
                    areaId = Tool.isEmpty(list.get(position - 1).id) ? "" : list.get(position - 1).id;
                    addOldList(list.get(position - 1));
                    gotoChooseAddress(list.get(position - 1).name);
                }
            });
        }
    }

    /**
     * Merges the loaded history, which covers all cities, with the new pick. The pick is tagged
     * with the current city so the next open can filter by it, then the deduplicated list is
     * saved.
     */
    private void addOldList(Community com) {
        if (!Tool.isEmptyList(getOldList)) {
            saveOldList.addAll(getOldList);
        }
        com.areaCity = city;
        saveOldList.add(com);
        DLog.log(saveOldList.get(saveOldList.size() - 1).areaCity + "-------------areaCity");
        // getRemoveList keeps the first occurrence, so a pick equal to an older entry stays at the
        // old place instead of moving to the end.
        LocalValue.saveSingleObject("area_oldlist", getRemoveList(saveOldList));
    }

    private void showEmpty() {
        final String areaName = etArea.getText().toString().trim();
        final Community com = new Community();
        com.name = areaName;
        // An empty id marks a name that did not come from the server's results.
        com.id = "";
        list.add(com);
        areaAdapter.notifyDataSetChanged();
        getChangeHolder().showDataView(lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // areaName is captured when the row is built, so later edits do not change what a
                // click submits. A blank name only shows a toast.
                if (!Tool.isEmpty(areaName)) {
                    // The finish inside gotoChooseAddress only schedules closing, so addOldList
                    // still runs and saves the pick.
                    gotoChooseAddress(com.name);
                    addOldList(com);
                } else {
                    toast("请输入小区名称");
                }
            }
        });
    }

    private void gotoChooseAddress(String communityName) {
        // The empty inspection number makes the address screen save under the AREAINFO key.
        NewChooseAddressActivity.start(this,communityName,city,areaId,"",house);
        finish();
    }

    /**
     * 原数组去重
     */
    private static List<Community> getRemoveList(List<Community> list) {
        // 将list中的数据添加到一个无重复set
        Set<Community> set = new HashSet<>();
        // 创建新的list
        List<Community> newList = new ArrayList<>();
        // set.add returns false for an element already seen, so the order of first appearance is
        // kept: A, B, A becomes A, B.
        for (Community com : list) {
            if (set.add(com)) {
                newList.add(com);
            }
        }
        return newList;
    }
}
