/*
 * Hosts the release form for one listing, passed in serialized and loaded in onCreate; without a
 * listing the screen closes at once. The title depends on whether trade is "2". initfragment adds
 * one fragment to the container, chosen by trade, houseType1 and, for type "4", houseType2. The
 * back arrow and the hardware back key both leave through finishRelease.
 */
package com.evtavel.agent.release_house.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.release_house.HouseReleasePo;
import com.evtavel.agent.release_house.fragment.RentLandFragment;
import com.evtavel.agent.release_house.fragment.RentOfficeFragment;
import com.evtavel.agent.release_house.fragment.RentResidenceFragment;
import com.evtavel.agent.release_house.fragment.RentShopsFragment;
import com.evtavel.agent.release_house.fragment.SaleLandFragment;
import com.evtavel.agent.release_house.fragment.SaleOfficeFragment;
import com.evtavel.agent.release_house.fragment.SaleResidenceFragment;
import com.evtavel.agent.release_house.fragment.SaleShopsFragment;
import com.evtavel.agent.view.titlebar.AppTitleBar;

public class RentSaleActivity extends BaseActivity {

    /**
     * The listing being released, read once in onCreate; every later step assumes it is non-null.
     */
    private HouseReleasePo data;
    private ImageView backIv;

    private AppTitleBar appTitleBar;

    /**
     * When context is not an Activity, FLAG_ACTIVITY_NEW_TASK is needed to start an activity from it.
     * The listing travels serialized under "data" in the "bundle" extra.
     */
    public static void start(Context context, HouseReleasePo data) {
        Intent intent = new Intent(context, RentSaleActivity.class);
        Bundle data1 = new Bundle();
        data1.putSerializable("data", data);
        intent.putExtra("bundle", data1);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_sale);

        Bundle b = getIntent().getBundleExtra("bundle");
        if (null != b) {
            data = (HouseReleasePo) b.getSerializable("data");
        }
        if(data == null){
            finish();
            return;
        }

        // The title shows 发布出租 when trade is "2" and 发布出售 for any other value, although
        // initfragment adds fragments only for "1" and "2".
        appTitleBar = (AppTitleBar) findViewById(R.id.titlebar);
        appTitleBar.findViewById(R.id.titleBar_line).setBackgroundColor(getResources().getColor(R.color.white));

        ((TextView)appTitleBar.findViewById(R.id.titleBar_titleTv)).setText(data.trade.equals("2") ? "发布出租" : "发布出售");
        backIv = (ImageView) findViewById(R.id.titleBar_leftIv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishRelease();
            }
        });

        initfragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume, focus is moved onto the back icon and away from the fragment's input
        // fields.
        backIv.setFocusable(true);
        backIv.setFocusableInTouchMode(true);
        backIv.requestFocus();
    }

    /**
     * Example: trade "2", houseType1 "4", houseType2 "402" adds RentLandFragment with "402". Trade
     * "1" picks the Sale fragment of the same kind. Any unmatched code leaves the container empty
     * but still commits.
     */
    private void initfragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //出售
        if (data.trade.equals("1")) {
            //住宅:houseType1=3
            switch (data.houseType1) {
                case "3":
                    // The residence, office and shop fragments also get a "sale" or "rent" tag;
                    // the land fragments get only the houseType2 code.
                    fragmentTransaction.add(R.id.container, SaleResidenceFragment.newInstance(true, "3", data,"sale"));
                    break;
                case "4":
                    switch (data.houseType2) {
                        case "401":
                            fragmentTransaction.add(R.id.container, SaleLandFragment.newInstance(true, "401", data));
                            break;
                        case "402":
                            fragmentTransaction.add(R.id.container, SaleLandFragment.newInstance(true, "402", data));
                            break;
                        case "403":
                            fragmentTransaction.add(R.id.container, SaleLandFragment.newInstance(true, "403", data));
                            break;
                    }
                    break;
                case "2":
                    fragmentTransaction.add(R.id.container, SaleOfficeFragment.newInstance(true, "2", data,"sale"));
                    break;
                case "1":
                    fragmentTransaction.add(R.id.container, SaleShopsFragment.newInstance(true, "1", data,"sale"));
                    break;
            }
        } else if (data.trade.equals("2")) {
            switch (data.houseType1) {
                case "3":
                    fragmentTransaction.add(R.id.container, RentResidenceFragment.newInstance(true, "3", data,"rent"));
                    break;
                case "4":
                    switch (data.houseType2) {
                        case "401":
                            fragmentTransaction.add(R.id.container, RentLandFragment.newInstance(true, "401", data));
                            break;
                        case "402":
                            fragmentTransaction.add(R.id.container, RentLandFragment.newInstance(true, "402", data));
                            break;
                        case "403":
                            fragmentTransaction.add(R.id.container, RentLandFragment.newInstance(true, "403", data));
                            break;
                    }
                    break;
                case "2":
                    fragmentTransaction.add(R.id.container, RentOfficeFragment.newInstance(true, "2", data,"rent"));
                    break;
                case "1":
                    fragmentTransaction.add(R.id.container, RentShopsFragment.newInstance(true,"1", data,"rent"));
                    break;
            }
        }

        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finishRelease, then still passes the event to the superclass
        // and returns its result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishRelease();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出发布房源
     */
    private void finishRelease() {
        // The back arrow and the back key share this exit, so both leave the screen the same way.
        finish();
    }
}
