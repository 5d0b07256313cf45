/*
 * Shows the agent's own listings in four swipeable tabs, one list fragment per type: sale, rental,
 * wanted-to-rent and wanted-to-buy. Callers open it through the static start methods, which pass
 * the starting tab and an optional house through static fields rather than intent extras. onCreate
 * reads currentTab once to pick the first page. The back control finishes the screen and the
 * right-hand control opens ReleaseTypeActivity.
 */
package com.evtavel.agent.activity.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.bean.ManagerHouse;
import com.evtavel.agent.fragment.house.ManagerRentBuyListFragment;
import com.evtavel.agent.fragment.house.ManagerSaleRentalListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 出售、出租、求租、求购 房源管理列表
 */
public class ManagerHouseActivity extends BaseActivity {
    /**
     * 1-based tab number that onCreate turns into a page index; -1 means none was requested. It is
     * static, so a plain start(con) resets it to -1.
     */
    private static int currentTab = -1;
    private TabLayout mTabLayout;
    private List<String> mTitleList = new ArrayList<String>();//页卡标题集合
    private List<Fragment> mViewList = new ArrayList<Fragment>();//页卡视图集合
    private ViewPager mViewPager;
    /**
     * Only start(con, tab, house) sets this to true, and a plain start(con) sets it back to
     * false.
     */
    public static boolean addUdp = false;

    public static void start(Context con) {
        Intent it = new Intent(con, ManagerHouseActivity.class);
        // Starting an activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK, or the system refuses the launch.
        if (!(con instanceof Activity)) {
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        currentTab = -1;
        mData = null;
        addUdp = false;
        con.startActivity(it);
    }

    /**
     * The statics are assigned after start(con) has already called startActivity. This works
     * because the new screen's onCreate runs later on the main thread, after this method returns.
     * Example: start(con, 3, house) opens on page index 2, the wanted-to-rent list.
     */
    public static void start(Context con, int tab, ManagerHouse house) {
        start(con);
        currentTab = tab;
        mData = house;
        addUdp = true;
    }

    /**
     * House handed over by start(con, tab, house); null after a plain start(con).
     */
    public static ManagerHouse mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_house);

        findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManagerHouseActivity.this.finish();
            }
        });
        findViewById(R.id.right_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReleaseTypeActivity.start(ManagerHouseActivity.this);
            }
        });

        mViewPager = findViewById(R.id.viewpager);
        mTabLayout = findViewById(R.id.tablayout);

        ManagerSaleRentalListFragment fragment_release_house_sale = new ManagerSaleRentalListFragment();//出售
        ManagerSaleRentalListFragment fragment_release_house_rent = new ManagerSaleRentalListFragment();//出租
        ManagerRentBuyListFragment fragment_rent = new ManagerRentBuyListFragment();//求租
        ManagerRentBuyListFragment fragment_rent_buy = new ManagerRentBuyListFragment();//求购

        // Type codes 1 to 4 follow the same order as mViewList and mTitleList, so the tab number,
        // the page index plus one and the type code coincide.
        fragment_release_house_sale.setType(1);
        fragment_release_house_rent.setType(2);
        fragment_rent.setType(3);
        fragment_rent_buy.setType(4);

        mViewList.add(fragment_release_house_sale);
        mViewList.add(fragment_release_house_rent);
        mViewList.add(fragment_rent);
        mViewList.add(fragment_rent_buy);

        mTitleList.add("出售");
        mTitleList.add("出租");
        mTitleList.add("求租");
        mTitleList.add("求购");

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(2)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(3)));
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(fragmentManager) {
            @Override
            public int getCount() {
                return mViewList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mViewList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitleList.get(position);
            }
        };
        // A limit of 4 is more than the three neighbours any page can have, so all four fragments
        // stay alive and keep their loaded lists while the user switches tabs.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's getPageTitle, so the titles
        // shown come from mTitleList and both lists must keep the same order and length.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);

        // Maps the 1-based currentTab to a 0-based page: tab 2 gives page 1. With the default -1
        // the index is -2, which ViewPager clamps to the first page.
        mViewPager.setCurrentItem(currentTab - 1);
    }
}
