/*
 * Shows a community's detail screen. The name, member count and district come from the Intent
 * extras packed by start, and getCommunityInfo then asks the server whether to show the
 * house-price entry. onCreate must run initView before initShowData and initData, because both
 * write into the views it looks up. Clicks on the three entries all go through onClick, which
 * opens the member list, the price details or Chat2Kefu.
 */
package com.evtavel.agent.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.house.HousePriceDetailsActivity;
import com.evtavel.agent.bean.CommunityInfo;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.msg.Chat2Kefu;
import com.evtavel.agent.view.group.ItemRelativeLayout;

import java.util.List;

import org.json.JSONException;

/**
 * 社区详情
 */
public class CommunityDetailNewActivity extends BaseActivity implements View.OnClickListener {

    private CommunityDetailNewActivity context;

    private String communityId;
    private RelativeLayout goToPeople;
    private String memberCounts;
    private String cityName;
    private int houseType1;
    private boolean hadAgen;
    private ItemRelativeLayout gotoHousePrice;
    private ItemRelativeLayout gotoHousePhone;
    private String communityName;
    private TextView tvName;
    private String parentType = "community";
    private TextView peopleNum;
    private TextView textDistrict;

    /**
     * The extra keys here must match those read in onCreate, including the spelling
     * "communityuName".
     */
    public static void start(Context context, String communityId, String communityuName,
                             String memberCounts, String cityName, int houseType1, boolean hadAgen) {
        Intent intent = new Intent(context, CommunityDetailNewActivity.class);
        intent.putExtra("communityId", communityId);
        intent.putExtra("communityuName", communityuName);
        intent.putExtra("memberCounts", memberCounts);
        intent.putExtra("cityName", cityName);
        intent.putExtra("houseType1", houseType1);
        intent.putExtra("hadAgen", hadAgen);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_detail_new);
        context = this;
        Intent intent = getIntent();
        communityId = intent.getStringExtra("communityId");
        communityName = intent.getStringExtra("communityuName");
        memberCounts = intent.getStringExtra("memberCounts");
        cityName = intent.getStringExtra("cityName");
        // Missing extras default to -1 and false.
        houseType1 = intent.getIntExtra("houseType1", -1);
        hadAgen = intent.getBooleanExtra("hadAgen", false);
        initView();
        initShowData();
        initListence();
        initData();
    }

    private void initView() {
        tvName = (TextView) findViewById(R.id.tvName);
        peopleNum = (TextView) findViewById(R.id.peopleNum);
        goToPeople = (RelativeLayout) findViewById(R.id.goToPeople);
        textDistrict = (TextView) findViewById(R.id.textDistrict);
        gotoHousePrice = (ItemRelativeLayout) findViewById(R.id.gotoHousePrice);
        gotoHousePhone = (ItemRelativeLayout) findViewById(R.id.gotoHousePhone);
    }

    private void initShowData() {
        tvName.setText(communityName);
        // A null count shows as "0 人"; otherwise the text gets "人" appended, so "12" shows "12人".
        peopleNum.setText(memberCounts == null ? "0 人" : memberCounts + "人");
        textDistrict.setText(cityName);
    }

    private void initData() {
        // The price entry keeps its layout visibility until this request answers. Both error
        // callbacks are empty, so a failed request leaves it as it was.
        CommunityClient.getCommunityInfo(communityId, new Client.RequestCallback<List<CommunityInfo>>() {
            @Override
            public void onSuccess(List<CommunityInfo> obj) throws JSONException {
                // Only the first entry is read, so the response is expected to hold at least one.
                CommunityInfo communityInfo = obj.get(0);
                if (communityInfo != null) {
                    // priceMode 1 shows the house-price entry; any other value hides it.
                    gotoHousePrice.setVisibility(communityInfo.priceMode == 1 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onNetError(int errorCode) {

            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {

            }
        });
    }

    private void initListence() {
        goToPeople.setOnClickListener(this);
        gotoHousePrice.setOnClickListener(this);
        gotoHousePhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three entries and tells them apart by view id.
        switch (v.getId()) {
            case R.id.goToPeople:
                CommunityMemberActivity.start(context, communityId);
                break;
            case R.id.gotoHousePrice:
                HousePriceDetailsActivity.start(context, communityId);
                break;
            case R.id.gotoHousePhone:
                //查看电话
                new Chat2Kefu().getKefu(context);
                break;
        }
    }

}
