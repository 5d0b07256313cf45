/*
 * Shows one person's listings as two swipeable pages, rentals first and sales second, above a
 * footer for contacting that person. The start methods put an optional HouseFooterEntity and a
 * type string into the intent. onCreate binds the footer in initView, then initData fills it in or
 * greys it out, so initView must run first. Both pages are HouseUserListFragment instances that
 * differ only in their trade code: 2 for rent and 1 for sale. setIsEmpt collects one emptiness
 * report per page and may move the pager to the sale page.
 */
package com.evtavel.agent.activity.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.bean.house.HouseFooterEntity;
import com.evtavel.agent.chatConfig.SFChatKit;
import com.evtavel.agent.fragment.house.HouseUserListFragment;
import com.evtavel.agent.utlis.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

public class HouseListActivity extends BaseActivity implements View.OnClickListener {

    public HouseFooterEntity mHouseFooterEntity;
    private String type;
    private RoundedImageView mImgHead;
    private TextView mTvNick;
    private FrameLayout mChartParent;
    private FrameLayout mCallParent;
    private FrameLayout mMsgParent;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private List<String> mTitleList = new ArrayList<String>();
    private List<Fragment> mViewList = new ArrayList<>();
    private TextView mTvStrYiFaBu,mTvStrTaoFangYuan;

    /**
     * Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
     * flag is added only in that case.
     */
    public static void start(Context context, HouseFooterEntity houseFooterEntity,String type) {
        Intent starter = new Intent(context, HouseListActivity.class);
        starter.putExtra("houseFooterEntity",houseFooterEntity);
        starter.putExtra("type",type);
        if (!(context instanceof  Activity)){
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    /**
     * No footer entity is passed, so onCreate reads null and initData greys out and disables the
     * avatar, chat, call and message controls.
     */
    public static void start(Context context, String type) {
        Intent starter = new Intent(context, HouseListActivity.class);
        starter.putExtra("type",type);
        if (!(context instanceof  Activity)){
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_list);

        type = getIntent().getStringExtra("type");
        mHouseFooterEntity = (HouseFooterEntity) getIntent().getSerializableExtra("houseFooterEntity");
        initView();

        initData();

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        // These are two instances of the same class; only the trade code set below makes one a
        // rental list and the other a sale list.
        final HouseUserListFragment rentFragment = new HouseUserListFragment();
        final HouseUserListFragment saleFragment = new HouseUserListFragment();

        rentFragment.setTrade(2);
        saleFragment.setTrade(1);

        rentFragment.setType(type);
        saleFragment.setType(type);

        // Without an entity, setAccId is never called on either fragment.
        if (mHouseFooterEntity != null) {
            rentFragment.setAccId(mHouseFooterEntity.accId, mHouseFooterEntity.webId);
            saleFragment.setAccId(mHouseFooterEntity.accId, mHouseFooterEntity.webId);
        }

        // This order fixes the page indexes: page 0 is rent (trade 2) and page 1 is sale (trade
        // 1). setIsEmpt relies on this when it selects item 1.
        mViewList.add(rentFragment);
        mViewList.add(saleFragment);

        mTitleList.add("出租");
        mTitleList.add("出售");

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));

        FragmentManager fm = getSupportFragmentManager();
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(fm) {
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

        // A limit of 4 is more than the two pages, so the pager never destroys either fragment's
        // view when the user swipes away from it.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);

    }
    /**
     * Counts calls to setIsEmpt; the page switch is decided only on the second call.
     */
    int num;
    /**
     * Both flags start as true, so a trade that has not reported yet counts as empty.
     */
    boolean zu = true,shou = true;

    /**
     * Trade 2 writes zu and trade 1 writes shou; any other code only raises the counter. Example:
     * rent reports true and then sale reports false. num reaches 2, zu && !shou holds, and page 1
     * is shown. Calls after the second never move the pager.
     */
    public void setIsEmpt(int trade, boolean isEmpty) {
        if(trade == 2){
            zu = isEmpty;
        }else if(trade == 1){
            shou = isEmpty;
        }

        num++;
        if(num == 2){
            if (zu && !shou){
                mViewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * initView attached click listeners to the chat, call and message controls unconditionally.
     * With no entity they are removed again here and painted grey.
     */
    private void initData() {
        if(mHouseFooterEntity == null){
            mImgHead.setOnClickListener(null);
            mChartParent.setOnClickListener(null);
            mCallParent.setOnClickListener(null);
            mMsgParent.setOnClickListener(null);

            mImgHead.setBackgroundColor(Color.parseColor("#cccccc"));
            mChartParent.setBackgroundColor(Color.parseColor("#cccccc"));
            mCallParent.setBackgroundColor(Color.parseColor("#cccccc"));
            mMsgParent.setBackgroundColor(Color.parseColor("#cccccc"));
        }else{
            mTvNick.setText(mHouseFooterEntity.nick);

            ImageDisplayer.displayImage(mHouseFooterEntity.icon, mImgHead, R.mipmap.default_icon);

            // Chat is hidden when isChartNull is set; otherwise it keeps its listener and turns
            // yellow.
            if (mHouseFooterEntity.isChartNull){
                mChartParent.setVisibility(View.GONE);
            }else {
                mChartParent.setVisibility(View.VISIBLE);
                mChartParent.setOnClickListener(this);
                mChartParent.setBackgroundColor(getResources().getColor(R.color.yellow_f8d347));
            }
            // Call and message are shown or hidden together because both use the same phone
            // number.
            if (mHouseFooterEntity.isShowPhone){
                mCallParent.setOnClickListener(this);
                mMsgParent.setOnClickListener(this);
                mCallParent.setBackgroundColor(getResources().getColor(R.color.yellow_f8d347));
                mMsgParent.setBackgroundColor(getResources().getColor(R.color.yellow_f8d347));
            }else {
                mCallParent.setVisibility(View.GONE);
                mMsgParent.setVisibility(View.GONE);
                mCallParent.setOnClickListener(null);
                mMsgParent.setOnClickListener(null);

            }
        }


    }

    /**
     * The avatar gets a listener only when there is a non-empty account id, because clicking it
     * opens that account's profile.
     */
    private void initView() {
        mTvStrYiFaBu = (TextView) findViewById(R.id.strYiFaBu_footer_house_detail);
        mTvStrTaoFangYuan = (TextView) findViewById(R.id.strTaoFangYuan_footer_house_detail);
        mTvStrTaoFangYuan.setVisibility(View.GONE);
        mTvStrYiFaBu.setVisibility(View.GONE);

        mTvNick = (TextView) findViewById(R.id.tv_footer_house_detail_nick);
        mImgHead = (RoundedImageView) findViewById(R.id.iv_footer_house_detail_avatar);
        mChartParent = (FrameLayout) findViewById(R.id.view_footer_house_detail_chat);
        mCallParent = (FrameLayout) findViewById(R.id.view_footer_house_detail_call);
        mMsgParent = (FrameLayout) findViewById(R.id.view_footer_house_detail_msg);
        findViewById(R.id.left_ll).setOnClickListener(this);

        if (mHouseFooterEntity == null || mHouseFooterEntity.accId.equals("")){
            mImgHead.setOnClickListener(null);
        }else {
            mImgHead.setOnClickListener(this);
        }
        mChartParent.setOnClickListener(this);
        mCallParent.setOnClickListener(this);
        mMsgParent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_ll:
                finish();
                break;
            case R.id.iv_footer_house_detail_avatar://点击头像
                MeInfoActivity.start(this, mHouseFooterEntity.accId);
                break;
            case R.id.view_footer_house_detail_chat://点击聊天
                // The friend flag is sent as "1" when isFriend is true and "2" otherwise.
                SFChatKit.startP2PChat(this, mHouseFooterEntity.accId, mHouseFooterEntity.nick, mHouseFooterEntity.icon, 0, mHouseFooterEntity.isFriend ? "1" : "2");
                break;
            case R.id.view_footer_house_detail_call://点击电话
                // ACTION_CALL places the call directly instead of opening the dialer, which needs
                // the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + mHouseFooterEntity.phone);
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.view_footer_house_detail_msg://点击短信
                // An smsto: URI with ACTION_SENDTO opens a messaging app with the number already
                // filled in as recipient.
                Uri uri = Uri.parse("smsto:" + mHouseFooterEntity.phone);
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(it);
                break;
        }
    }
}
