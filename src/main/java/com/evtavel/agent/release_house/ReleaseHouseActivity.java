/*
 * Runs the house-listing publish screen: six tabs sit above a ViewPager, and each page is a
 * BaseHouseReleaseFragment for one property category, in a sale or rent variant picked by the
 * "saleRental" extra. onCreate reads the extras and then calls initTabHost, which builds the tabs
 * and the fragment list, and initViewPager, which hands that same list to the adapter, so the two
 * must run in that order. A tab change moves the pager and recolors the tab indicators. A page
 * change moves the tab and asks the page's fragment to load data under a key built from the
 * category and the user's accid. Both the back key and the back icon go through finishRelease,
 * which shows a dialog before the screen closes.
 */
package com.evtavel.agent.release_house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.netease.nim.uikit.evtavel.LocalValue;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.bean.abstraction.CommenStaticData;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.release_house.fragment.RentLandFragment;
import com.evtavel.agent.release_house.fragment.RentOfficeFragment;
import com.evtavel.agent.release_house.fragment.RentResidenceFragment;
import com.evtavel.agent.release_house.fragment.RentShopsFragment;
import com.evtavel.agent.release_house.fragment.SaleLandFragment;
import com.evtavel.agent.release_house.fragment.SaleOfficeFragment;
import com.evtavel.agent.release_house.fragment.SaleResidenceFragment;
import com.evtavel.agent.release_house.fragment.SaleShopsFragment;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReleaseHouseActivity extends BaseActivity implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    /**
     * Tab labels, which also serve as tab ids; index i here lines up with houseType1[i] and with
     * fragments.get(i), and onTabChanged depends on that alignment.
     */
    private final static String[] TITLES = new String[]{"住宅", "写字楼", "商铺", "厂房", "土地", "仓库"};
    private FragmentTabHost tabHost;
    private ViewPager viewPager;
    private AppTitleBar appTitleBar;
    /**
     * List view of TITLES, used only to turn a tab id back into its index with indexOf; an id not
     * in the list gives -1.
     */
    private List<String> ids = Arrays.asList(TITLES);
    private String saleRental;
    private List<BaseHouseReleaseFragment> fragments;

    // 标示是否修改
    private boolean isModify;
    /**
     * Type code handed to the fragment at the same index as the matching title.
     */
    private final static String[] houseType1 = new String[]{"3", "2", "1", "401", "403", "402"};
    private ImageView backIv;// 返回

    /**
     * Key last set by onPageSelected for a sale page whose fragment is not isHandler;
     * finishRelease appends suffixes to it. Rent mode never assigns it, so there it keeps its
     * initial empty value.
     */
    private String house = "";
    /**
     * 启动页面的方法
     *
     * @param context   上下文
     * @param saleRental 发布出售[sale] 还是出租[rent]的方法
     * @param isModify  标志是否修改
     */
    public static void start(Context context, String saleRental,boolean isModify) {
        Intent intent = new Intent(context, ReleaseHouseActivity.class);
        intent.putExtra("saleRental", saleRental);
        intent.putExtra("isModify",isModify);
        // 如果context是application的context的话需要设置此标识
        if (!(context instanceof Activity)) {
            // Any context that is not an Activity, such as a Service, also gets the flag, because
            // starting an activity from outside an Activity requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_house);

        // 传入saleRental进行销售和租赁的切换
        saleRental = getIntent().getStringExtra("saleRental");
        isModify = getIntent().getBooleanExtra("isModify",false);
        // A missing or empty mode closes the screen at once; the return stops later code from
        // calling saleRental.equals, which would throw on null.
        if (Tool.isEmptyStr(saleRental)) {
            finish();
            return;
        }

        // 根据销售还是租赁的标示来标题名称
        appTitleBar = (AppTitleBar) findViewById(R.id.titlebar);
        appTitleBar.findViewById(R.id.titleBar_line).setBackgroundColor(getResources().getColor(R.color.white));
        ((TextView) appTitleBar.findViewById(R.id.titleBar_titleTv)).setText(saleRental.equals("sale")?"发布出售":"发布出租");
        // The back icon is looked up from the activity layout, and its clicks take the same path
        // as the hardware back key.
        backIv = (ImageView) findViewById(R.id.titleBar_leftIv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishRelease();
            }
        });

        // 初始化标题栏和ViewPager的adapter
        initTabHost();
        // Must follow initTabHost, because the adapter receives the fragments list that
        // initTabHost fills; called first, it would receive null.
        initViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, focus moves to the back icon, so no field inside the pages keeps focus
        // when the screen comes back.
        backIv.setFocusable(true);
        backIv.setFocusableInTouchMode(true);
        backIv.requestFocus();
    }

    private void initTabHost() {
        fragments = new ArrayList<>(TITLES.length);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab. Each tab's content is a plain Fragment placeholder, while
        // the real pages live in the ViewPager.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // 添加 标题tab栏的数量 并title和标示
        for (int i = 0; i < TITLES.length; i++) {
            // The title doubles as the tab tag, which onTabChanged later receives as tabId.
            tabHost.addTab(tabHost.newTabSpec(TITLES[i]).
                            setIndicator(createTabView(TITLES[i])),
                    Fragment.class,
                    null);
            // 去掉分隔线
            tabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
        }
        // Positions 3 to 5 reuse the Land fragment type with different type codes and no
        // saleRental argument. Any mode other than "sale" or "rent" leaves the list empty, so the
        // pager gets no pages while six tabs still show.
        if (saleRental.equals("sale")) {
            fragments.add(SaleResidenceFragment.newInstance(isModify, houseType1[0],null,saleRental));
            fragments.add(SaleOfficeFragment.newInstance(isModify, houseType1[1],null,saleRental));
            fragments.add(SaleShopsFragment.newInstance(isModify,houseType1[2],null,saleRental));
            fragments.add(SaleLandFragment.newInstance(isModify,houseType1[3],null));
            fragments.add(SaleLandFragment.newInstance(isModify,houseType1[4],null));
            fragments.add(SaleLandFragment.newInstance(isModify,houseType1[5],null));
        } else if (saleRental.equals("rent")) {
            fragments.add(RentResidenceFragment.newInstance(isModify, houseType1[0],null,saleRental));
            fragments.add(RentOfficeFragment.newInstance(isModify,houseType1[1],null,saleRental));
            fragments.add(RentShopsFragment.newInstance(isModify,houseType1[2],null,saleRental));
            fragments.add(RentLandFragment.newInstance(isModify,houseType1[3],null));
            fragments.add(RentLandFragment.newInstance(isModify,houseType1[4],null));
            fragments.add(RentLandFragment.newInstance(isModify,houseType1[5],null));
        }

        // 给初始的标题栏设置选中状态的颜色
        ((TextView)((LinearLayout) tabHost.getTabWidget().getChildAt(0)).getChildAt(0)).setTextColor(getResources().getColor(R.color.color_red_D10000));
        ((LinearLayout) tabHost.getTabWidget().getChildAt(0)).getChildAt(1).setBackgroundColor(getResources().getColor(R.color.color_red_D10000));
        // Registered only after the tabs are added and tab 0 has been styled by hand, so building
        // the tabs never reaches onTabChanged, which needs viewPager, and viewPager is set later
        // in initViewPager.
        tabHost.setOnTabChangedListener(this);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        // 设置ViewPager的adapter  负责创建fragment
        viewPager.setAdapter(new ReleaseHouseFragmentAdapter(getSupportFragmentManager(), fragments));
        // Setting the adapter shows page 0 without a page-change callback, so onPageSelected loads
        // data only for pages the user moves to.
        viewPager.setOnPageChangeListener(this);
    }

    // 创建列表栏title view
    private View createTabView(String title) {
        // onTabChanged treats the root of this layout as a LinearLayout whose child 0 is the
        // TextView and whose child 1 is the underline, so reordering the layout breaks the
        // recoloring by index.
        View view = getLayoutInflater().inflate(R.layout.activity_release_house_tab, null);
        TextView titleTv = (TextView) view.findViewById(R.id.tab_textview);
        View titleLine = view.findViewById(R.id.view);
        titleLine.setBackgroundColor(getResources().getColor(R.color.white));
        titleTv.setText(title);
        return view;
    }

    // ------------------------------------监听tabBar------点击显示对应的界面-----------------------------------------
    @Override
    public void onTabChanged(String tabId) {
        // The tab id is the title, so for example "商铺" gives position 2, which is also that
        // category's pager page.
        int position = ids.indexOf(tabId);
        // With six pages, a limit of 6 keeps every page alive, so the fragments and their entered
        // data are not destroyed when the user swipes away; the call repeats on each tab change
        // but has effect only the first time.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setCurrentItem(position);

        // 重置所有标题的文字颜色和下划线背景色，再高亮选中项
        for (int i = 0; i < TITLES.length; i++) {
            ((TextView)((LinearLayout) tabHost.getTabWidget().getChildAt(i)).getChildAt(0)).setTextColor(getResources().getColor(R.color.color_gray_737373));
            ((LinearLayout) tabHost.getTabWidget().getChildAt(i)).getChildAt(1).setBackgroundColor(getResources().getColor(R.color.white));
        }
        ((TextView)((LinearLayout) tabHost.getTabWidget().getChildAt(position)).getChildAt(0)).setTextColor(getResources().getColor(R.color.color_red_D10000));
        ((LinearLayout) tabHost.getTabWidget().getChildAt(position)).getChildAt(1).setBackgroundColor(getResources().getColor(R.color.color_red_D10000));
    }

    // ViewPager 切换页面时同步切换标题栏，并加载对应草稿
    @Override
    public void onPageSelected(int position) {
        // Switching the tab fires onTabChanged, which sets the pager to the position it already
        // shows. Neither widget reports a change to the item it already holds, so the two
        // listeners do not loop.
        tabHost.setCurrentTab(position);
        // Sale keys are kept in the house field so that finishRelease can later remove entries
        // derived from it; rent keys go straight to initDataView. Example: selecting sale page 2
        // gives "release_house_sale_shops" followed by the user's accid.
        if (saleRental.equals("sale")) {
            switch (position) {
                case 0:
                    // For sale pages, the key is only replaced when the fragment is not isHandler.
                    // initDataView below only runs for a fragment that is not isHandler.
                    if (!fragments.get(position).isHandler){
                        house = "release_house_sale_residence" + UserInfoValue.get().accid;
                    }
                    break;
                case 1:
                    if (!fragments.get(position).isHandler){
                        house = "release_house_sale_office" + UserInfoValue.get().accid;
                    }
                    break;
                case 2:
                    if (!fragments.get(position).isHandler){
                        house = "release_house_sale_shops" + UserInfoValue.get().accid;
                    }
                    break;
                case 3:
                    if (!fragments.get(position).isHandler){
                        house = "release_house_sale_changfang" + UserInfoValue.get().accid;
                    }
                    break;
                case 4:
                    if (!fragments.get(position).isHandler){
                        house = "release_house_sale_land" + UserInfoValue.get().accid;
                    }
                    break;
                case 5:
                    if (!fragments.get(position).isHandler){
                        house = "release_house_sale_cangku" + UserInfoValue.get().accid;
                    }
                    break;
            }

            // This check matches the one in each case, so whenever initDataView runs here, house
            // holds the key for the current page.
            if (!fragments.get(position).isHandler)
                fragments.get(position).initDataView(house);

        } else {
            switch (position) {
                case 0:
                    if (!fragments.get(position).isHandler)
                        fragments.get(position).initDataView("release_house_rent_residence" + UserInfoValue.get().accid);
                    break;
                case 1:
                    if (!fragments.get(position).isHandler)
                        fragments.get(position).initDataView("release_house_rent_office" + UserInfoValue.get().accid);
                    break;
                case 2:
                    if (!fragments.get(position).isHandler)
                        fragments.get(position).initDataView("release_house_rent_shops" + UserInfoValue.get().accid);
                    break;
                case 3:
                    if (!fragments.get(position).isHandler)
                        fragments.get(position).initDataView("release_house_rent_changfang" + UserInfoValue.get().accid);
                    break;
                case 4:
                    if (!fragments.get(position).isHandler)
                        fragments.get(position).initDataView("release_house_rent_land" + UserInfoValue.get().accid);
                    break;
                case 5:
                    if (!fragments.get(position).isHandler)
                        fragments.get(position).initDataView("release_house_rent_cangku" + UserInfoValue.get().accid);
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 持有全部发布页面 fragment 的 adapter
     */
    private class ReleaseHouseFragmentAdapter extends FragmentPagerAdapter {

        /**
         * This is the same list object as the activity's fragments field, so writes here are seen
         * by onPageSelected and finishRelease.
         */
        List<BaseHouseReleaseFragment> list;

        public ReleaseHouseFragmentAdapter(FragmentManager fm, List<BaseHouseReleaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, the FragmentManager can hand back an existing
            // fragment instead of calling getItem. Storing it back keeps the shared list pointing
            // at the instances actually on screen.
            BaseHouseReleaseFragment fragment = (BaseHouseReleaseFragment) super.instantiateItem(container, position);
            list.set(position, fragment);
            return fragment;
        }


        @Override
        public int getCount() {// 获得fragementlist长度
            return list.size();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that it always goes through the exit dialog instead of closing
        // the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The dialog is shown, and the event is consumed here.
            finishRelease();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 编辑 和 重新编辑 的返回类容
    private void finishRelease(){
        // In modify mode, exiting only asks for confirmation and finishes, without touching drafts
        // or stored keys.
        if (isModify) {
            UITool.slideDialog(this, "退出修改", new Runnable() {
                @Override
                public void run() {
                    ReleaseHouseActivity.this.finish();
                }
            });
        } else {
            // 编辑中的 房源信息
            UITool.showNoticeDialog(ReleaseHouseActivity.this, new Runnable() {
                @Override
                public void run() {
                    // When the dialog runs this Runnable, each non-null fragment saves its drafts,
                    // and its deleteShuju flag decides which argument saveDrafts receives.
                    for (BaseHouseReleaseFragment fragment : fragments) {
                        if (fragment!=null){
                            if (fragment.deleteShuju){
                                fragment.saveDrafts(false);
                            }else {
                                fragment.saveDrafts(true);
                            }
                        }
                    }
                    // Removes three stored values whose keys are the last sale key plus a fixed
                    // suffix; in rent mode the prefix is the empty initial value of house.
                    LocalValue.deleteSingleString(house+CommenStaticData.AREAINFO);
                    LocalValue.deleteSingleString(house+CommenStaticData.POIINFO);
                    LocalValue.deleteSingleString(house+CommenStaticData.VERIFYINFO);
                    ReleaseHouseActivity.this.finish();
                }
            },null,"房源发布未完成，您要?","", "离开", "继续发布", 0);
        }
    }



    /**
     * Saves drafts with true on every non-null fragment, stores null under the given key through
     * AppLocalValue, and then closes the screen.
     */
    protected void saveFragmentDrafts( String key) {
        for (BaseHouseReleaseFragment fragment : fragments) {
            if (fragment!=null){
                fragment.saveDrafts(true);
            }
        }

        AppLocalValue.saveSingleObject(key,null);
        finish();
    }
}
