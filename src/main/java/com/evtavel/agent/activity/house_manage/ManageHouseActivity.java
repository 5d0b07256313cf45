/*
 * Shows the agent's listings split into sale and rent pages, with a FragmentTabHost tab strip kept
 * in step with a two-page ViewPager. The tab host only supplies the tab indicators, with a plain
 * Fragment as its own content, while the visible pages are two ManagerHouseFragment instances held
 * by the pager. A tab change moves the pager and recolors the tabs, and a page swipe sets the
 * current tab, which fires the tab handler in turn. The trade extra chooses the opening page: "1"
 * or a missing value opens sale, and anything else opens rent. Closing also finishes earlier
 * publishing screens, chosen by fromType.
 */
package com.evtavel.agent.activity.house_manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.house.ChoicePropertyTypeActivity;
import com.evtavel.agent.activity.house.ReleaseTypeActivity;
import com.evtavel.agent.fragment.base.BaseFragment;
import com.evtavel.agent.fragment.house.ManagerHouseFragment;
import com.evtavel.agent.utlis.ActivityManageUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 房源管理（出售 / 出租）
 */
public class ManageHouseActivity extends BaseActivity implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    /**
     * Titles double as tab ids, and ids maps a tab id back to its index for the pager.
     */
    private static final String[] TITLES = {"出售", "出租"};
    private List<String> ids = Arrays.asList(TITLES);
    private List<BaseFragment> fragments;
    private ViewPager viewPager;
    private AppTitleBar appTitleBar;
    private FragmentTabHost tabHost;
    /**
     * 1 or 2 selects which earlier screens finish() also closes; the intent value defaults to 1.
     */
    private int fromType = -1;
    private String trade;

    /**
     * With no trade extra, onCreate falls back to "1", so the sale page opens.
     */
    public static void start(Context context,int fromType) {
        Intent intent = new Intent(context, ManageHouseActivity.class);
        intent.putExtra("fromType", fromType);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * 只能传入租房或者卖房类型
     * @param context
     * @param trade
     */
    public static void start(Context context,int fromType, String trade) {
        Intent intent = new Intent(context, ManageHouseActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("trade", trade);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_house);
        fromType = getIntent().getIntExtra("fromType", 1);
        trade = getIntent().getStringExtra("trade");
        // Empty or missing trade defaults to "1", the sale page.
        if (Tool.isEmptyStr(trade)) {
            trade = "1";
        }
        appTitleBar = (AppTitleBar) findViewById(R.id.titlebar);
        appTitleBar.findViewById(R.id.titleBar_line).setBackgroundColor(getResources().getColor(R.color.white));
        initTabHost();
        initViewPager();
    }

    private void initTabHost() {
        // Order must match TITLES: index 0 is sale and index 1 is rent, because tab and page
        // positions are used interchangeably.
        fragments = new ArrayList<>(2);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        for (int i = 0; i < TITLES.length; i++) {
            tabHost.addTab(tabHost.newTabSpec(TITLES[i]).setIndicator(createTabView(TITLES[i])),
                    Fragment.class, null);
            // Clears the divider between tab indicators; setting it on each pass has the same
            // effect as setting it once.
            tabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
        }
        fragments.add(ManagerHouseFragment.newInstance(fromType,"sale"));
        fragments.add(ManagerHouseFragment.newInstance(fromType,"rent"));
        ((TextView) ((LinearLayout) tabHost.getTabWidget().getChildAt(0)).getChildAt(0)).setTextColor(getResources().getColor(R.color.color_red_D10000));
        ((LinearLayout) tabHost.getTabWidget().getChildAt(0)).getChildAt(1).setBackgroundColor(getResources().getColor(R.color.color_red_D10000));
        // Tab 0 is highlighted by hand above, because no tab-change event fires for the tab that
        // is current at setup.
        tabHost.setOnTabChangedListener(this);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        viewPager.setAdapter(new ReleaseHouseFragmentAdapter(getSupportFragmentManager(), fragments));
        // The listener is attached before the opening page is set. Opening on rent therefore fires
        // onPageSelected, which switches and recolors the tab; opening on sale fires nothing and
        // relies on the manual highlight.
        viewPager.setOnPageChangeListener(this);
        //"1":出售，其余:出租
        viewPager.setCurrentItem(trade.equals("1")?0:1);

    }
    private View createTabView(String tag) {
        // Each indicator is assumed by onTabChanged to be a LinearLayout with the title TextView
        // at child 0 and the underline bar at child 1.
        View view = getLayoutInflater().inflate(R.layout.activity_release_house_tab, null);
        TextView tab_textview = (TextView) view.findViewById(R.id.tab_textview);
        view.findViewById(R.id.view).setBackgroundColor(getResources().getColor(R.color.white));
        tab_textview.setText(tag);
        return view;
    }

    @Override
    public void onTabChanged(String tabId) {
        // The tab id is the title, e.g. "出租" maps to index 1.
        int i = ids.indexOf(tabId);
        // A limit of 6 is more than the two pages, so neither fragment is destroyed when off
        // screen.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setCurrentItem(i);
        // Every tab is reset to gray text and a white bar, then only the selected one is set to
        // red.
        for (int j = 0; j < TITLES.length; j++) {
            ((TextView) ((LinearLayout) tabHost.getTabWidget().getChildAt(j)).getChildAt(0)).setTextColor(getResources().getColor(R.color.color_gray_737373));
            ((LinearLayout) tabHost.getTabWidget().getChildAt(j)).getChildAt(1).setBackgroundColor(getResources().getColor(R.color.white));
        }
        ((TextView) ((LinearLayout) tabHost.getTabWidget().getChildAt(i)).getChildAt(0)).setTextColor(getResources().getColor(R.color.color_red_D10000));
        ((LinearLayout) tabHost.getTabWidget().getChildAt(i)).getChildAt(1).setBackgroundColor(getResources().getColor(R.color.color_red_D10000));
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Selecting the tab that is already current does not fire onTabChanged again, so the pager
        // and tab listeners do not call each other endlessly.
        tabHost.setCurrentTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Serves the prebuilt fragments by position, with no new instances created here.
     */
    private class ReleaseHouseFragmentAdapter extends FragmentPagerAdapter {
        List<BaseFragment> list;
        public ReleaseHouseFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            list = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return list.get(i);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    @Override
    public void finish() {
        // fromType 1 also closes ChoicePropertyTypeActivity, and 2 closes ReleaseTypeActivity as
        // well; other values close only this screen.
        if(fromType == 1){
            ActivityManageUtil.finishActivity(ChoicePropertyTypeActivity.class);
        }else if(fromType == 2){
            ActivityManageUtil.finishActivity(ReleaseTypeActivity.class);
            ActivityManageUtil.finishActivity(ChoicePropertyTypeActivity.class);
        }
        super.finish();
    }
}
