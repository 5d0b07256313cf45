/*
 * Shows one community's sale-price trend: the average price and its change, a line chart with a
 * scrollable x axis, room-type tags that switch the chart series, a list of homes on sale, and a
 * map. The data comes either as a DataBean in the intent or, when only a community id is given,
 * from HouseClient.getPriceHouseDetail. Either way, initView binds the views and adds the map
 * fragment, then initData fills them from mPriceData. initView must come first because initData
 * writes to the views it binds. refreshData swaps in a new bean and runs initData again.
 */
package com.evtavel.agent.activity.house;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.community.CommuntityShowActivity;
import com.evtavel.agent.adapter.house.HousePriceOnSaleAdapter;
import com.evtavel.agent.bean.house.PriceHouseDetailsEntity;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.fragment.house.HouseMapFragment;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.umeng.Um;
import com.evtavel.agent.view.LineChart;
import com.evtavel.agent.view.scroview.HScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HousePriceDetailsActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mReturn;
    private TextView mHouseNameTop;
    private TextView mHouseName;
    private HScrollView mHScrollView;
    private TextView mTvJunJiaTop;
    private RelativeLayout mSeeMore;
    private LineChart mLineChart;
    private TextView mTvJunJia;
    private boolean isAdd;//是否添加
    private TextView mTvZaiShouHouse;
    private LatLng mLatLng;
    private LayoutInflater mLayoutInflater;

    private PriceHouseDetailsEntity.DataBean mPriceData;
    private String mId;
    private ImageView mBiLiImg;
    private TextView mTvBiLi;
    private LinearLayout mPriceTagsParent;
    private List<TextView> mTvTags;
    public String mHouseNameStr;
    public String mHousePriceStr;
    private RelativeLayout mXiaoQuDetailsParent;
    private HouseMapFragment mHouseMapFragment;
    private FragmentManager mManager;
    private RelativeLayout mMapParent;
    private LinearLayout mListParent;
    private LinearLayout mXLineParent;


    /**
     * FLAG_ACTIVITY_NEW_TASK is set unless the caller is a BaseActivity; onCreate then fetches the
     * data for the id from the server.
     */
    public static void start(Context context, String communityId, LatLng latLng) {
        Intent starter = new Intent(context, HousePriceDetailsActivity.class);
        if (!(context instanceof BaseActivity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra("id", communityId);
        starter.putExtra("latLon", latLng);
        context.startActivity(starter);
    }
    public static void start(Context context, String communityId) {
        Intent starter = new Intent(context, HousePriceDetailsActivity.class);
        if (!(context instanceof BaseActivity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra("id", communityId);
        context.startActivity(starter);
    }
    /**
     * The whole bean is passed, so onCreate builds the screen without a request.
     */
    public static void start(Context context, PriceHouseDetailsEntity.DataBean data) {
        Intent starter = new Intent(context, HousePriceDetailsActivity.class);
        starter.putExtra("priceData", data);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_price_details);
        Um.get().eve_commu_fangjiazoushi(this);
        Intent intent = getIntent();
        mLayoutInflater = LayoutInflater.from(this);
        mPriceData = (PriceHouseDetailsEntity.DataBean) intent.getSerializableExtra("priceData");
        mId = intent.getStringExtra("id");
        mLatLng = intent.getParcelableExtra("latLon");
        // A bean in the intent wins over the id; the network is used only when the bean is missing
        // and an id is present.
        if(mPriceData == null && mId != null){
            getNetData();
        }else{
            initView();
            initData();
        }
    }

    /**
     * Asks for the community's price details for the current user with type "3001". The screen is
     * built only in onSuccess, so after a state or network error the views stay unbound.
     */
    private void getNetData() {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.get().accid);
        requestParam.add("communityId",mId);
        requestParam.add("type","3001");

        HouseClient.getPriceHouseDetail(requestParam, new Client.RequestCallback<PriceHouseDetailsEntity>() {
            @Override
            public void onSuccess(PriceHouseDetailsEntity data) throws JSONException {
                mPriceData = data.data;
                initView();
                initData();
            }
            @Override
            public void onStateError(int status, String msg) {
                ToastUtil.show(msg + "code");
            }
            @Override
            public void onNetError(int netStatus) {
                Log.e("error","HousePriceDetailsActivity-"+netStatus);
            }
        });
    }

    private void initView() {
        mListParent = (LinearLayout) findViewById(R.id.listParent_house_price_details_activity);//添加列表的地方
        mListParent.requestDisallowInterceptTouchEvent(true);
        mTvJunJiaTop = (TextView) findViewById(R.id.housePrice_house_price_details_activity);//上面的均价
        mSeeMore = (RelativeLayout) findViewById(R.id.seeMore_house_price_details_activity);//查看更多在售房源
        mSeeMore.setOnClickListener(this);
        mTvZaiShouHouse = (TextView) findViewById(R.id.zaiShouFangYuan_house_price_details_activity);//在售房源的数量
        mReturn = (ImageView) findViewById(R.id.left_iv);
        mReturn.setOnClickListener(this);

        mHouseNameTop = (TextView) findViewById(R.id.houseNameTop_house_price_details_activity);
        mPriceTagsParent = (LinearLayout) findViewById(R.id.price_line_tags_house_price_details_activity);//添加标签的地方
        mHouseName = (TextView) findViewById(R.id.houseName_house_price_details_activity);
        mXiaoQuDetailsParent = (RelativeLayout) findViewById(R.id.xiaoQuDetails_house_price_details_activity);//点击跳转到小区详情
        mXiaoQuDetailsParent.setOnClickListener(this);
        mTvJunJia = (TextView) findViewById(R.id.xiaoQuJunJia_house_price_details_activity);
        mTvBiLi = (TextView) findViewById(R.id.fangJiaPercent_house_price_details_activity);
        mBiLiImg = (ImageView) findViewById(R.id.fangJiaImage_house_price_details_activity);
        mLineChart = (LineChart) findViewById(R.id.lineChart_house_price_details_activity);//添加折线图的地方
        mXLineParent = (LinearLayout) findViewById(R.id.hScrollViewParent_house_price_details_activity);//添加横坐标线的地方
        findViewById(R.id.view_price_detail_onSale_num).setOnClickListener(this);

        mMapParent = (RelativeLayout) findViewById(R.id.mapParent_house_price_details_activity);
        mManager = getSupportFragmentManager();
        //添加fragment
        mHouseMapFragment = (HouseMapFragment) mManager.findFragmentById(R.id.mapParent_house_price_details_activity);
        // A map fragment already in the container, such as one restored after the activity is
        // recreated, is kept. All view binding happens above, so this early return only skips
        // adding a second map.
        if (mHouseMapFragment != null) {
            return;
        }
        mHouseMapFragment = new HouseMapFragment();
        Bundle bundle = new Bundle();
        // The map gets its position from the bean, not from the latLon extra, so mPriceData must
        // be set before initView runs.
        bundle.putParcelable("latLng",new LatLng(mPriceData.latitude,mPriceData.longitude));
        bundle.putString("type","1000");
        bundle.putBoolean("isHousePrice",true);

        mHouseMapFragment.setArguments(bundle);
        FragmentTransaction transaction = mManager.beginTransaction();
        transaction.add(R.id.mapParent_house_price_details_activity,mHouseMapFragment);
        // commitAllowingStateLoss() is asynchronous, so the fragment is attached on a later pass of the main
        // thread.
        transaction.commitAllowingStateLoss();

    }

    /**
     * Can run more than once through refreshData, so each part either reuses what it created
     * earlier or clears its container first.
     */
    private void initData() {
        mHouseNameTop.setText(mPriceData.community);
        mHouseName.setText(mPriceData.community);
        String statusSalePrice = mPriceData.statusSalePrice;
        mTvJunJia.setText(statusSalePrice);//设置在售的均价显示
        mTvJunJiaTop.setText(statusSalePrice);

        // A saleCount of zero hides the see-more row and shows 0 as the count.
        if (mPriceData != null && mPriceData.saleCount != 0){
            mSeeMore.setVisibility(View.VISIBLE);//判断是否显示查看更多在售房源
            mTvZaiShouHouse.setText(""+mPriceData.saleCount);
        }else{
            mSeeMore.setVisibility(View.GONE);
            mTvZaiShouHouse.setText("0");
        }

        // statusSaleIncre is a signed percentage string. Example: "3.5" parses to 3.5, so the
        // rising icon and "3.5%" are shown. "-2.1" parses as negative, so the falling icon is
        // shown and substring(1) drops the minus sign to give "2.1%". An empty string leaves the
        // icon unchanged and is shown as it is.
        if (!mPriceData.statusSaleIncre.equals("")){
            if(Float.parseFloat(mPriceData.statusSaleIncre) >= 0){//非负数，显示上涨
                mBiLiImg.setImageResource(R.mipmap.fangjiazhang);
                mTvBiLi.setText(mPriceData.statusSaleIncre+"%");
            }else{//负数，去掉负号显示下跌
                mBiLiImg.setImageResource(R.mipmap.fangjiajiang);
                String replace = (mPriceData.statusSaleIncre).substring(1,mPriceData.statusSaleIncre.length());
                mTvBiLi.setText(replace+"%");
            }
        }else{
            mTvBiLi.setText(mPriceData.statusSaleIncre);
        }
        mLineChart.setYData(mPriceData.salePrice.price);//点添加到线图上

        //自定义view添加到Linearlayout中
        if(mHScrollView == null){// 只有为空才会重新new来修改内容
            mHScrollView = new HScrollView(this);
        }
        mHScrollView.setXData(mPriceData.salePrice,1);//装配坐标上的内容
        mHScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));

        // isAdd stops the reused axis view from being added a second time; Android rejects adding
        // a view that already has a parent.
        if (!isAdd){
            mXLineParent.addView(mHScrollView);//添加到父层----横坐标
            isAdd = true;//只添加一次
        }

        //动态添加标签期房，现房，两居室等
        if(mTvTags != null){
            mTvTags.clear();//如果不为空，不断的返回重进会不断增加；
        }

        String[] rooms = mPriceData.salePrice.rooms;
        mPriceTagsParent.removeAllViews();
        if (rooms == null || rooms.length == 0){//没有标签则不添加
        }else{//有标签时，如果不为空就添加
            for (int i = 0; i < rooms.length; i++) {
                TextView textView = (TextView) mLayoutInflater.inflate(R.layout.price_line_tag_second_house_details, null);
                // The first tag starts blue and the others grey, the same colours onClick uses for
                // the selected and unselected tags.
                if (i == 0) {//设置第一条显示蓝色
                    textView.setBackgroundResource(R.drawable.price_line_tag_shape_lan);
                    textView.setTextColor(Color.parseColor("#0074e0"));
                } else {
                    textView.setBackgroundResource(R.drawable.price_line_tag_shape_hui);//设置默认显示灰色
                    textView.setTextColor(Color.parseColor("#888888"));
                }


                ScreenUtil.init(this);
                // Sizes follow a design 750 units wide, scaled to the screen width. Example: on a
                // 1080-pixel screen wratio is 1.44, which gives a 216 x 69 pixel tag with
                // 37.44-pixel text. The 20-pixel right margin is not scaled.
                double wratio = ScreenUtil.screenWidth * 1.0 / 750;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (150 * wratio), (int) (48 * wratio));
                params.rightMargin = 20;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (26 * wratio));
                textView.setLayoutParams(params);
                textView.setText(rooms[i]);
                mPriceTagsParent.addView(textView);//文本加到布局中
                // Tags have no case of their own in onClick, so their clicks reach the default
                // branch, which finds each tag by identity in mTvTags.
                textView.setOnClickListener(this);//点击事件
                //每个标签都保存到集合中，点击的时候改变颜色
                if(mTvTags == null){//为空进行new
                    mTvTags = new ArrayList<>();
                    mTvTags.add(textView);
                }else{//不为空添加新集合
                    mTvTags.add(textView);
                }
            }
        }

        // The adapter is used only to build views: each row comes from getView and is added
        // straight to the LinearLayout, so every house gets its own view and none is recycled.
        HousePriceOnSaleAdapter priceOnSaleAdapter = new HousePriceOnSaleAdapter(this,mPriceData.house);
        mListParent.removeAllViews();
        for (int i = 0; i < priceOnSaleAdapter.getCount(); i++) {
            // index is copied into a final local so each row's listener opens the house at its own
            // position.
            final int index = i;
            View view = priceOnSaleAdapter.getView(i, null, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HousePriceDetailsActivity.this,SecondHouseDetailsActivity.class);
                    intent.putExtra("houseId",mPriceData.house.get(index).id);
                    intent.putExtra("type","3001");
                    startActivity(intent);
                }
            });
            mListParent.addView(view);
        }
    }

    /**
     * initView must already have bound the views before this is called. houseName and housePrice
     * are only stored in the public fields.
     */
    public void refreshData(PriceHouseDetailsEntity.DataBean dataBean, String houseName, String housePrice) {
        mPriceData = dataBean;
        mHouseNameStr = houseName;
        mHousePriceStr = housePrice;
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.seeMore_house_price_details_activity://查看更多在售
                OnSaleHouseActivity.start(this,"3001",mPriceData.community,mPriceData.communityId,"",false);
                break;
            case R.id.left_iv://返回
                finish();
                break;
            case R.id.view_price_detail_onSale_num:
                // performClick reuses the see-more branch, so both controls open the same on-sale
                // list.
                mSeeMore.performClick();
                break;
            case R.id.xiaoQuDetails_house_price_details_activity://跳转到小区详情页
                // With no community id, a short toast says there is no community information and
                // the detail page is not opened.
                if(mPriceData.communityId == null || mPriceData.communityId.equals("")){
                    Toast.makeText(this,"暂无小区信息",Toast.LENGTH_SHORT).show();
                }else{
                    CommuntityShowActivity.start(this,mPriceData.communityId);
                }
                break;
            default://为初始化的标签添加点击事件
                // Turns the clicked tag blue and the rest grey, and switches both the line chart
                // and the x axis to series i.
                for (int i = 0; i < mTvTags.size(); i++) {
                    if(view == mTvTags.get(i)){//如果是此position项则颜色改变
                        mTvTags.get(i).setTextColor(Color.parseColor("#0074e0"));//改变当前颜色
                        mTvTags.get(i).setBackgroundResource(R.drawable.price_line_tag_shape_lan);
                        mLineChart.setYNewData(i);//参数表示几户型,切换所有表格的显示
                        mHScrollView.setXNewData(i);//切换所有表格显示
                    }else{//否则颜色为灰色
                        mTvTags.get(i).setTextColor(Color.parseColor("#888888"));//改变当前颜色
                        mTvTags.get(i).setBackgroundResource(R.drawable.price_line_tag_shape_hui);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHouseMapFragment != null) {//请求失败时地图未创建
            mHouseMapFragment.mType = "3000";
        }
    }
}
