/*
 * Shows a housing price panel with the average price, a signed change with an up or down icon, a
 * line chart with a scrollable x-axis and a row of room-count tags. Two tabs choose which of two
 * data sets is shown. setData stores both sets, sets the unit label and draws the second-hand set.
 * setXYLineData fills the chart, axis, price, change and tags from one entity. onClick switches
 * tabs by redrawing from the stored entity, and handles tag clicks by asking the chart and axis
 * for the data at the tag's index. The selected tab, the tag list and the lazily created axis view
 * are shared across these calls.
 */
package com.evtavel.agent.view.group;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.evtavel.agent.R;
import com.evtavel.agent.bean.ZheXianEntity;
import com.evtavel.agent.view.LineChart;
import com.evtavel.agent.view.scroview.HScrollView;

import java.util.ArrayList;
import java.util.List;

public class HousePriceView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mTvAvgPrice;//均价
    private ImageView mImgPercent;//涨幅图标
    private TextView mTvPercent;//涨幅比例
    private TextView mTvDanWei;//单位
    private HorizontalScrollView mHSTagsParent;//存放tag的水平滚动
    private LinearLayout mTagsParent;
    private LinearLayout mLineParent;//线的父布局，由于线和点在同一个线性布局上，方便赋予一个固定的值
    private LineChart mLineChart;
    private List<TextView> mTvTags;//tag
    private LayoutInflater mLayoutInflater;
    private HorizontalScrollView mHSVLinePaVrent;//线的父控件

    private HScrollView mHScrollView;//设置x轴的数据

    private LinearLayout mChooseHouseParent;//更换二手房和出租房

    private RelativeLayout mSecondHouseParent;//二手房
    private RelativeLayout mRentHouseParent;//出租房

    private ZheXianEntity mSecondHouseData;//二手房数据
    private ZheXianEntity mRentHouseData;//出租房数据

    /**
     * Tracks the selected tab. It starts true because setData always draws the second-hand data
     * first, and onClick uses it to ignore a click on the tab that is already selected.
     */
    private boolean mIsSecondHouse = true;

    private TextView mTvSecondHouse;
    private TextView mTvRentHouse;
    private View mLineSecondHouse;
    private View mLineRentHouse;
    /**
     * Stored by setData, while the tab clicks pass 1 or 2 directly instead of reading it.
     */
    private int mType;//当前数据的类型 1为二手房  2为出租房

    public HousePriceView(Context context) {
        super(context);
    }

    /**
     * Only this constructor, the one used when the view is inflated from XML, builds the children
     * and binds the fields. The other two leave every field null.
     */
    public HousePriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        View view = mLayoutInflater.inflate(R.layout.view_house_price, null);
        addView(view);
        initView(view);
    }


    public HousePriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(View view) {
        mTvAvgPrice = (TextView) view.findViewById(R.id.xiaoQuJunJia_view_house_price);
        mImgPercent = (ImageView) view.findViewById(R.id.fangJiaImage_view_house_price);
        mTvPercent = (TextView) view.findViewById(R.id.fangJiaPercent_view_house_price);
        mHSTagsParent = (HorizontalScrollView) view.findViewById(R.id.priceHScrollView_view_house_price);
        mTagsParent = (LinearLayout) view.findViewById(R.id.price_line_tags_view_house_price);
        mLineChart = (LineChart) view.findViewById(R.id.lineChart_view_house_price);
        mHSVLinePaVrent = (HorizontalScrollView) view.findViewById(R.id.hsv_view_house_price);
        mLineParent = (LinearLayout) view.findViewById(R.id.hScrollViewParent_view_house_price);

        mChooseHouseParent = (LinearLayout) view.findViewById(R.id.chooseHouseParent_view_house_price);
        mSecondHouseParent = (RelativeLayout) view.findViewById(R.id.secondHouseParent_view_house_price);
        // Both tab parents send their clicks to onClick, which tells them apart by ID.
        mSecondHouseParent.setOnClickListener(this);
        mRentHouseParent = (RelativeLayout) view.findViewById(R.id.rentHouseParent_view_house_price);
        mRentHouseParent.setOnClickListener(this);

        mTvSecondHouse = (TextView) view.findViewById(R.id.tvSecondHouse_view_house_price);
        mTvRentHouse = (TextView) view.findViewById(R.id.tvRentHouse_view_house_price);
        mLineSecondHouse = view.findViewById(R.id.lineSecondHouse_view_house_price);
        mLineRentHouse = view.findViewById(R.id.lineRentHouse_view_house_price);
        mTvDanWei = (TextView) view.findViewById(R.id.priceDanWei_view_house_price);
    }

    public void setData(boolean isCanShow, ZheXianEntity secondHouseData, ZheXianEntity rentHouseData, int type) {
        // Passing false does not hide the tab bar; it leaves the bar's visibility as it was.
        if (isCanShow) mChooseHouseParent.setVisibility(VISIBLE);
        mSecondHouseData = secondHouseData;
        mRentHouseData = rentHouseData;
        mType = type;
        if (mTvDanWei != null) {
            if (type == 1) {//二手房
                mTvDanWei.setText("均价：元/平米");
            } else if (type == 2) {//出租房
                mTvDanWei.setText("均价：元/月");
            }
        }
        // Always draws secondHouseData first, whatever type is. Here type only picks the unit text
        // and is forwarded to the x-axis.
        setXYLineData(secondHouseData, type);
    }

    private void setXYLineData(ZheXianEntity data, int type) {
        //折现
        mLineChart.setYData(data.price);

        //x轴的数据
        if (mHScrollView == null) {
            // Created once and added to mLineParent. Later calls reuse it and only replace its
            // data.
            mHScrollView = new HScrollView(mContext);
            mHScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mLineParent.addView(mHScrollView);
        }
        mHScrollView.setXData(data, type);
        // Posted so it runs after layout, when mLineParent has a measured width. Scrolling by that
        // width moves the chart to its right end, since HorizontalScrollView clamps to its maximum
        // scroll.
        mHSVLinePaVrent.post(new Runnable() {
            @Override
            public void run() {
                mHSVLinePaVrent.scrollTo(mLineParent.getWidth(), 0);
                mLineParent.scrollTo(0, 0);
            }
        });

        // The sale fields are preferred, and the rent fields are used when they are null, so one
        // entity type serves both tabs.
        String statusSalePrice = data.statusSalePrice == null ? data.statusRentPrice : data.statusSalePrice;
        String percent = data.statusSaleIncre == null ? data.statusRentIncre : data.statusSaleIncre;

        mTvAvgPrice.setText(statusSalePrice);
        //涨幅
        if (percent.equals("")) {
            mTvPercent.setText(percent);
        } else {
            // An empty change clears the text and leaves the arrow icon as it was. Any other value
            // must parse as a float, or parseFloat throws NumberFormatException.
            if (Float.parseFloat(percent) >= 0) {
                mImgPercent.setImageResource(R.mipmap.fangjiazhang);
                mTvPercent.setText(percent + "%");
            } else {
                mImgPercent.setImageResource(R.mipmap.fangjiajiang);
                // Drops the first character, the minus sign, because the down icon already shows
                // the direction: "-2.1" becomes "2.1%".
                percent = percent.substring(1, percent.length());
                mTvPercent.setText(percent + "%");
            }
        }
        //设置tag
        setHouseRoom(data.rooms);
    }


    /**
     * 设置几个室 比如 1室 2室
     */
    private void setHouseRoom(String[] rooms) {
        //储存tag 当点击发生改变的时候 能快速的得到tag的位置
        if (mTvTags != null) mTvTags.clear();
        // Cleared first so that switching tabs replaces the old tags instead of appending to them.
        if (mTagsParent != null) mTagsParent.removeAllViews();
        for (int i = 0; i < rooms.length; i++) {
            TextView textView = (TextView) mLayoutInflater.inflate(R.layout.price_line_tag_second_house_details, null);
            // The first tag starts highlighted blue and the rest grey. onClick restyles them the
            // same way.
            if (i == 0) {
                textView.setBackgroundResource(R.drawable.price_line_tag_shape_lan);
                textView.setTextColor(Color.parseColor("#0074e0"));
            } else {
                textView.setBackgroundResource(R.drawable.price_line_tag_shape_hui);
                textView.setTextColor(Color.parseColor("#888888"));
            }
            ScreenUtil.init(mContext);
            double screenWidth = ScreenUtil.screenWidth;
            // Sizes are scaled from a design 750 pixels wide. On a 1080-pixel screen v = 1.44, so
            // each tag is 216 × 69 px with 37.44 px text. The 20 px right margin is not scaled.
            double v = screenWidth * 1.0 / 750;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (150 * v), (int) (48 * v));
            layoutParams.rightMargin = 20;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (26 * v));
            textView.setLayoutParams(layoutParams);
            textView.setText(rooms[i]);
            mTagsParent.addView(textView);

            // Tag clicks are handled in the default branch of onClick, which finds the clicked tag
            // by identity.
            textView.setOnClickListener(this);
            if (mTvTags == null) mTvTags = new ArrayList<TextView>();
            mTvTags.add(textView);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.secondHouseParent_view_house_price://二手房
                // A click on the tab that is already selected does nothing, so the data is not
                // redrawn.
                if (mIsSecondHouse) {
                    return;
                }
                mIsSecondHouse = true;
                // The tab styling and unit text change even when no data was supplied for this
                // tab.
                if (mSecondHouseData != null) {
                    setXYLineData(mSecondHouseData, 1);//设置线和x轴的数据
                }
                mTvSecondHouse.setTextColor(Color.parseColor("#0074e0"));
                mLineSecondHouse.setVisibility(VISIBLE);
                mTvRentHouse.setTextColor(Color.parseColor("#888888"));
                mLineRentHouse.setVisibility(GONE);
                mTvDanWei.setText("均价：元/平米");
                break;

            case R.id.rentHouseParent_view_house_price://出租房
                // Acts only when moving from the other tab, mirroring the early return in the case
                // above.
                if (mIsSecondHouse) {
                    mIsSecondHouse = false;
                    if (mRentHouseData != null) {
                        setXYLineData(mRentHouseData, 2);//设置线和x轴的数据
                    }
                    mTvSecondHouse.setTextColor(Color.parseColor("#888888"));
                    mLineSecondHouse.setVisibility(GONE);
                    mTvRentHouse.setTextColor(Color.parseColor("#0074e0"));
                    mLineRentHouse.setVisibility(VISIBLE);
                    mTvDanWei.setText("均价：元/月");
                }
                break;
            default:
                //二手房和出租房切换地方，动态生成的几室  几室点击
                for (int i = 0; i < mTvTags.size(); i++) {
                    if (v == mTvTags.get(i)) {
                        mTvTags.get(i).setTextColor(Color.parseColor("#0074e0"));
                        mTvTags.get(i).setBackgroundResource(R.drawable.price_line_tag_shape_lan);
                        //设置新的数据
                        mLineChart.setYNewData(i);
                        mHScrollView.setXNewData(i);
                    } else {
                        mTvTags.get(i).setTextColor(Color.parseColor("#888888"));
                        mTvTags.get(i).setBackgroundResource(R.drawable.price_line_tag_shape_hui);
                    }
                }

                break;
        }

    }
}
