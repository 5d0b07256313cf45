/*
 * An auto-rotating banner: a ViewPager given a very large page count so it can be swiped in either
 * direction, plus one dot per item. A Handler moves forward one page every mTime ms and schedules
 * itself again. Touches pause it, and detaching from the window stops it. Only the two-argument
 * constructor inflates the layout, so setData needs a banner built through that constructor.
 */
package com.evtavel.agent.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.adapter.HouseMainFragmentBannerAdapter;
import com.evtavel.agent.bean.house.AvdBean;
import com.evtavel.agent.utlis.Tool;

import java.util.ArrayList;
import java.util.List;

public class HouseMainFragmentBanner extends RelativeLayout {
    /**
     * Auto-advance interval in milliseconds, so 3000 is three seconds.
     */
    private int mTime = 3000;
    private Context mContext;
    private ViewPager mVp;
    private LinearLayout mRectParent;
    private List<AvdBean> mData;
    private List<TextView> mTvList;
    /**
     * mPosition is the last selected page, used to grey out the previous dot; mPositionCurrent is
     * the page the timer moves forward from.
     */
    private int mPosition;
    private int mPositionCurrent;
    /**
     * Makes the first setData start the timer; after that, onAttachedToWindow restarts it.
     */
    private boolean mIsFirst = true;
    private HouseMainFragmentBannerAdapter mAdapter;
    /**
     * Every message, whatever its what value (0 or 1), moves forward one page and queues the next
     * message, so the loop runs until its messages are removed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mPositionCurrent++;
            mVp.setCurrentItem(mPositionCurrent);
            mHandler.sendEmptyMessageDelayed(1, mTime);
        }
    };

    public HouseMainFragmentBanner(Context context) {
        super(context);
    }

    public HouseMainFragmentBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.banner_house_main_fragment, null);
        addView(view);
        initView(view);
    }

    public HouseMainFragmentBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only after setData has run; clearing pending messages first keeps two loops
        // from running at once.
        if (!mIsFirst) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(1, mTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so a detached pager is not moved further.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void initView(View view) {
        mVp = (ViewPager) view.findViewById(R.id.viewPager_banner_house_main_fragment);
        mRectParent = (LinearLayout) view.findViewById(R.id.rectParent_banner_house_main_fragment);
    }

    public void setData(final List<AvdBean> data) {
        mData = data;
        mAdapter = new HouseMainFragmentBannerAdapter(mContext, mData);
        mVp.setAdapter(mAdapter);

        if (mRectParent != null) {
            mRectParent.removeAllViews();
        }

        // With one item there are no dots, no touch handling and no timer, but the adapter is
        // still set.
        if (mData.size() == 1) {
            return;
        }

        mPosition = 0;
        // 从中间开始，便于左右循环滑动
        mPositionCurrent = data.size() * 10000 / 2;

        mVp.setCurrentItem(mPositionCurrent);

        if (mTvList == null) {
            mTvList = new ArrayList<>();
        }
        mTvList.clear();

        for (int i = 0; i < data.size(); i++) {

            TextView tv = new TextView(mContext);
            if (i == 0) {
                tv.setBackgroundResource(R.drawable.shape_solid_white_circle);
            } else {
                tv.setBackgroundResource(R.drawable.shape_solid_gray_circle);
            }
            // Dots are 6dp square, while the margins are raw pixels.
            LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(Tool.dip2px(6), Tool.dip2px(6));
            pa.setMargins(20, 0, 0, 20);
            mTvList.add(tv);
            mRectParent.addView(tv, pa);
        }

        mVp.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Dragging cancels auto-advance; up or cancel restarts it after a full
                        // interval. Returning false lets the pager still handle the swipe.
                        mHandler.removeCallbacksAndMessages(null);
                        break;
                    case MotionEvent.ACTION_UP:
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.sendEmptyMessageDelayed(0, mTime);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.sendEmptyMessageDelayed(0, mTime);
                        break;
                }
                return false;
            }
        });

        mVp.clearOnPageChangeListeners();
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Maps a page to its dot with modulo; for example, with 4 items, page 20001 lights
                // dot 1.
                mTvList.get(mPosition % data.size()).setBackgroundResource(R.drawable.shape_solid_gray_circle);
                mTvList.get(arg0 % data.size()).setBackgroundResource(R.drawable.shape_solid_white_circle);
                // Keeps the timer in step with pages the user swipes to.
                mPositionCurrent = arg0;
                mPosition = arg0;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        if (mIsFirst) {
            mIsFirst = false;
            mHandler.sendEmptyMessageDelayed(1, mTime);
        }
    }
}
