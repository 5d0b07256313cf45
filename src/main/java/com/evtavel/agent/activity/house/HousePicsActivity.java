/*
 * Shows a list of picture addresses in a swipeable full-screen pager with a "current/total"
 * counter, starting at a page the caller chooses. onCreate reads the "pictures" and "position"
 * extras. initView then binds the views and sets the first counter text, and initData attaches the
 * adapter, the counter listener and the starting page.
 */
package com.evtavel.agent.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.house.PicturePagerAdapter;
import com.evtavel.agent.view.HousePicDetailsViewPager;

import java.util.ArrayList;

/**
 * 传递两个东西，图片list(pictures)和起始position
 */

public class HousePicsActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mImgReturn;
    private TextView mTvPicNum;
    private HousePicDetailsViewPager mVp;
    private ArrayList<String> mImgList;
    private int mPosition;
    private FrameLayout mVpParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_pics);
        Intent intent = getIntent();
        mImgList = intent.getStringArrayListExtra("pictures");
        // A missing list becomes an empty one, so the size calls used for the counter always have
        // a list.
        if (mImgList == null){
            mImgList = new ArrayList<>();
        }
        // -1 means no position was given; initData then leaves the pager on its first page.
        mPosition = intent.getIntExtra("position",-1);
        initView();
        initData();
    }
    private void initData() {
        PicturePagerAdapter picturePagerAdapter = new PicturePagerAdapter(this,mImgList);
        mVp.setAdapter(picturePagerAdapter);
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTvPicNum.setText(position + 1 + "/" + mImgList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The listener is registered before this jump so the counter follows it. For example,
        // position 2 out of 5 pictures shows "3/5".
        if (mPosition >= 0){
            mVp.setCurrentItem(mPosition);
        }
    }

    private void initView() {
        mVp = (HousePicDetailsViewPager) findViewById(R.id.viewPager_house_pics_activity);//初始化VP
        mTvPicNum = (TextView) findViewById(R.id.picNum_house_pic_activity);
        mTvPicNum.setText("1/"+mImgList.size());

        mImgReturn = (ImageView) findViewById(R.id.imgReturn_house_pics_activity);//返回图标
        mImgReturn.setOnClickListener(this);
    }

    /**
     * Only the return icon uses this listener, so any click closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
