/*
 * Shows the details of one house listing. onCreate reads the house id and type code from the
 * intent, shows a loading view and requests the detail record. On success the record is kept in
 * mData, initData fills the views from it, and a second request loads recommended houses into the
 * list below. The type code decides which price fields show and which request parameters are sent.
 * Clicks are routed through onClick, and several of its branches read mData, which is set only
 * after the detail request succeeds. Scroll position and the measured tops of the price and
 * community sections decide which header tab is highlighted.
 */
package com.evtavel.agent.activity.house;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.community.CommunityGuestActivity;
import com.evtavel.agent.activity.community.CommuntityShowActivity;
import com.evtavel.agent.activity.community.ExploreAroundActivity;
import com.evtavel.agent.adapter.house.HouseDetailsViewPagerAdapter;
import com.evtavel.agent.adapter.house.HouseEntityAdapter;
import com.evtavel.agent.bean.HouseListEntity;
import com.evtavel.agent.bean.SecondHouseDetailEntity;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.ComClient;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.HouseDetailFooter;
import com.evtavel.agent.view.HouseDetailsScrollView;
import com.evtavel.agent.view.JuBaoDialog;
import com.evtavel.agent.view.MagicTextView;
import com.evtavel.agent.view.NoScrollListView;
import com.evtavel.agent.view.PositionAndAroundView;
import com.evtavel.agent.view.ScrollViewListener;
import com.evtavel.agent.view.dialog.BottomShareDialog;
import com.evtavel.agent.view.group.AutoContainerView;
import com.evtavel.agent.view.group.HousePriceView;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Serves as the click listener for every view that initView registers with
 * setOnClickListener(this); onClick dispatches on the view id.
 */
public class SecondHouseDetailsActivity extends BaseActivity implements View.OnClickListener {

    private LayoutInflater mLayoutInflater;
    private String mHouseId;
    /**
     * Listing type code from the intent. netRequest, initData and getRecommendedHouse compare it
     * against "3001", "3041", "3051", "3042" and "3052", and it is passed on unchanged to the
     * recommended-house and see-more screens.
     */
    private String mType;
    private MagicTextView mTvHouseMiaoShu;
    private TextView mTvImgNum, mTvHouseName, mTvHousePrice, mHouseType, mHouseLouCeng, mHouseZhuangXiu,paymentTypeTv, mHouseFaceTo, mHouseAcreage, mHouseJianZhuTime,
            mTopHouseName, mTvJianZhuXingShiAndFaceTo;
    private TextView mTvJuBaoSumNum;  //举报数
    private RelativeLayout mGodFather; //最大的一个父布局
    private ViewPager mImgHouseImgs;
    private FrameLayout mImgsParent;
    /**
     * Detail record of the current house. It stays null until the detail request succeeds, and
     * initData, getRecommendedHouse and several click branches read it.
     */
    private SecondHouseDetailEntity.DataBean mData;
    private TextView mTvXiaoQu, mTvHouseAddr;
    private RelativeLayout mXiaoQuParent, mAddressParent, mJuBaoParent;
    private TextView mTvUpDateTime;
    /**
     * Image URL list from getsImg. It feeds the photo pager, the photo counter's total, the
     * full-screen picture screen and the share image, and it is reassigned each time the share
     * dialog is opened.
     */
    private ArrayList<String> mImgBigs;
    private List<Integer> mJuBaoDialogList;
    /**
     * Collected state. initData seeds it from getIsCollect() == 1, only a successful add or remove
     * in shouCang flips it, and it is handed to the share dialog when the dialog opens.
     */
    private boolean isShouCang;
    /**
     * The four share fields are rebuilt from mData on every share-button click, so these empty
     * starting values matter only before the first click.
     */
    private String mFenXiangTitle = "";
    private String mFenXiangContent = "";
    private String mFenXiangURL = "";
    private String mFenXiangImg = "";
    private RelativeLayout mBottomThing;
    private ImageView mImgReturn, mImgPublish, mImgShare;
    /**
     * One-based number of the photo in view. It starts at 1 so the counter reads "1/N" before any
     * page change.
     */
    private int noImg = 1;
    /**
     * Re-entry guard for the report button. It is set when a report check starts and cleared on
     * every outcome of that check, so repeated taps are ignored while a request is pending.
     */
    private boolean mIsCantTouch;
    private TextView mTvPerPrice;
    private TextView mTvSeeMore;
    private TextView mStrPerPrice;
    private TextView mTvStrPrice;
    private NoScrollListView mTuiJianHouseList;
    private PositionAndAroundView mPaav;
    private HousePriceView mHousePriceView;
    private ImageView mImgCalculater;
    private LinearLayout mTopParent, mVisitor;
    private RelativeLayout mHouseMiaoShuStrParent;
    private RelativeLayout mMagicTextViewParent;
    private HouseDetailsScrollView mScrollView;
    private TextView mTvFangYuanTop, mTvPriceTop, mTvDongTaiTop;
    private View mFangYuanLine, mPriceLine, mDongTaiLine;
    private RelativeLayout mPriceBegin, mCommunityBegin;
    /**
     * Top of the price view, refreshed on every global layout pass. It is both the scroll target
     * of the price tab and the anchor of the scroll window that highlights that tab.
     */
    private int mPriceY;
    /**
     * Top of the community section, refreshed the same way by a listener added in initData. It is
     * used by the scroll window and by the third tab's scroll target.
     */
    private int mCommunityY;
    private boolean mCommunityHasPic;
    private AutoContainerView mAutoContainerView;
    /**
     * Intent extra keys shared by start, onCreate and the recommended-house click handler.
     */
    private static final String HOUSE_ID = "houseId";
    private static final String TYPE = "type";

    /**
     * Builds the intent with the house id and type code that onCreate reads back. The type code
     * should be non-null, because later code calls equals and switch on it.
     */
    public static void start(Context context, String houseId, String type){
        Intent starter = new Intent(context, SecondHouseDetailsActivity.class);
        starter.putExtra(HOUSE_ID, houseId);
        starter.putExtra(TYPE, type);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there looks in this
        // content view.
        setContentView(R.layout.activity_second_house_details);
        Intent intent = getIntent();
        mHouseId = intent.getStringExtra(HOUSE_ID);
        // A null type here would make netRequest's equals call and initData's switch throw.
        mType = intent.getStringExtra(TYPE);
        mLayoutInflater = LayoutInflater.from(this);
        initView();
        initChangeHolder();
        // The loading view stays up until netRequest's callbacks switch to the data view or the
        // error view.
        getChangeHolder().showLoadingView();
        netRequest();
    }

    private void initView(){
        mHousePriceView = (HousePriceView) findViewById(R.id.housePriceView_second_house_details_activity);
        // The price view's position is only known after layout runs, and it changes when sections
        // above it are shown or hidden, so its top is re-read after each layout pass.
        mHousePriceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mPriceY = mHousePriceView.getTop();
            }
        });
        mImgCalculater = (ImageView) findViewById(R.id.housePriceCalulator);
        mImgCalculater.setOnClickListener(this);
        mVisitor = (LinearLayout) findViewById(R.id.visitors_second_house_details_activity);
        mVisitor.setOnClickListener(this);
        mPaav = (PositionAndAroundView) findViewById(R.id.positionAndAroundView);
        mTvPerPrice = (TextView) findViewById(R.id.housePerPrice_second_house_activity);
        mTvSeeMore = (TextView) findViewById(R.id.seeMore_second_house_details_activity);
        mTvSeeMore.setOnClickListener(this);
        mTuiJianHouseList = (NoScrollListView) findViewById(R.id.tuiJianHouse_second_house_details_activity);
        // Keeps the embedded list from taking focus, so filling it does not pull the scroll view
        // toward it.
        mTuiJianHouseList.setFocusable(false);
        mTvUpDateTime = (TextView) findViewById(R.id.tvUpdateTime_second_house_details_activity);
        mTopParent = (LinearLayout) findViewById(R.id.head_second_house_details_activity);
        mTopHouseName = (TextView) findViewById(R.id.topHouseName_second_house_details_activity);
        mTvJianZhuXingShiAndFaceTo = (TextView) findViewById(R.id.StrLvHuaLv);
        mGodFather = (RelativeLayout) findViewById(R.id.second_house_details_parent);
        mAutoContainerView = (AutoContainerView) findViewById(R.id.auto_container_view_second_house_details);
        mImgsParent = (FrameLayout) findViewById(R.id.imgParent_second_house_details_activity);
        mImgsParent.setOnClickListener(this);
        mScrollView = (HouseDetailsScrollView) findViewById(R.id.scrollView_second_house_details_activity);
        // Maps the vertical scroll offset to a highlighted header tab. The three checks run in
        // order, so if their windows overlap, the last matching one decides the highlight.
        mScrollView.setmScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(HouseDetailsScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Tab clicks clear this flag while they set the highlight themselves.
                if (!canRunScrollListener) return;
                // Any offset from 0 to 200 highlights the first tab.
                if (y >= 0 && y <= 200) {
                    fangYuan();
                }
                // Thirty-pixel window ending at the price view's top. For example, with mPriceY =
                // 800, offsets 770 through 800 highlight the price tab.
                if (y <= mPriceY && y >= (mPriceY - 30)) {
                    price();
                }
                // Window of about 100 pixels on each side of the community top. For example, with
                // mCommunityY = 1500, offsets 1401 through 1600 highlight the third tab.
                if (y <= (mCommunityY + 100) && y > (mCommunityY - 100)) {
                    dongTai();
                }
            }
        });
        mTvFangYuanTop = (TextView) findViewById(R.id.tvFangYuan_second_house_details_activity);
        mTvPriceTop = (TextView) findViewById(R.id.tvPrice_second_house_details_activity);
        mTvDongTaiTop = (TextView) findViewById(R.id.tvDongTai_second_house_details_activity);
        mFangYuanLine = findViewById(R.id.fangYuanLine_second_house_details_activity);
        mPriceLine = findViewById(R.id.priceLine_second_house_details_activity);
        mDongTaiLine = findViewById(R.id.dongTaiLine_second_house_details_activity);
        mPriceBegin = (RelativeLayout) findViewById(R.id.priceBegin_second_house_details_activity);
        mCommunityBegin = (RelativeLayout) findViewById(R.id.communityBegin_second_house_details_activity);
        mTvFangYuanTop.setOnClickListener(this);
        mTvPriceTop.setOnClickListener(this);
        mTvDongTaiTop.setOnClickListener(this);
        mBottomThing = (RelativeLayout) findViewById(R.id.bottomThing_second_house_details_activity);
        mBottomThing.setOnClickListener(this);
        mImgReturn = (ImageView) findViewById(R.id.imgReturn_second_house_details_activity);
        mImgShare = (ImageView) findViewById(R.id.threeDot_second_house_details_activity);
        mImgShare.setOnClickListener(this);
        mImgHouseImgs = (ViewPager) findViewById(R.id.imgsViewPager_second_house_details_activity);
        mTvImgNum = (TextView) findViewById(R.id.imgNum_second_house_details_activity);
        mTvHouseName = (TextView) findViewById(R.id.houseName_second_house_details_activity);
        mTvHousePrice = (TextView) findViewById(R.id.housePrice_second_house_details_activity);
        mHouseType = (TextView) findViewById(R.id.houseType_second_house_details_activity);
        mHouseLouCeng = (TextView) findViewById(R.id.louCeng_second_house_details_activity);
        mHouseZhuangXiu = (TextView) findViewById(R.id.zhuangXiu_second_house_details_activity);
        paymentTypeTv=(TextView)findViewById(R.id.payment_tv);
        mHouseAcreage = (TextView) findViewById(R.id.jianZhuMianJi_second_house_activity);
        mHouseFaceTo = (TextView) findViewById(R.id.faceTo_second_house_details_activity);
        mHouseJianZhuTime = (TextView) findViewById(R.id.jianZhuTime_second_house_details_activity);
        mTvXiaoQu = (TextView) findViewById(R.id.xiaoQu_second_house_details_activity);
        mTvHouseAddr = (TextView) findViewById(R.id.houseAddress_second_house_details_activity);
        mTvHouseMiaoShu = (MagicTextView) findViewById(R.id.fangYuanMiaoShu_second_house_details_activity);
        mXiaoQuParent = (RelativeLayout) findViewById(R.id.xiaoQuParent_second_house_details_activity);
        mAddressParent = (RelativeLayout) findViewById(R.id.addressParent_second_house_details_activity);
        mJuBaoParent = (RelativeLayout) findViewById(R.id.jubaoParent_second_house_details_activity);
        mImgReturn.setOnClickListener(this);
        mJuBaoParent.setOnClickListener(this);
        mXiaoQuParent.setOnClickListener(this);
        mAddressParent.setOnClickListener(this);
        mImgHouseImgs.setOnClickListener(this);
        mTvJuBaoSumNum = (TextView) findViewById(R.id.tvJuBao_second_house_details_activity);
        mJuBaoDialogList = new ArrayList<>();
        mStrPerPrice = (TextView) findViewById(R.id.strPerPrice);
        mTvStrPrice = (TextView) findViewById(R.id.strHousePrice_second_house_activity);
        mHouseMiaoShuStrParent = (RelativeLayout) findViewById(R.id.houseDetailsStrParent_second_house_details_activity);
        mMagicTextViewParent = (RelativeLayout) findViewById(R.id.magicTextParent_second_house_details_activity);
    }

    /**
     * Requests the detail record for mHouseId along with the current user's account id. On success
     * it fills the screen and starts the recommended-house request; on failure it shows the error
     * view.
     */
    public void netRequest(){
        RequestParam params = new RequestParam();
        params.add("id", mHouseId);
        params.add("accId", UserInfoValue.get().accid);
        // The "3001" type sends no type parameter at all; every other code is sent as is.
        if (!mType.equals("3001")){
            params.add("type", mType);
        }
        HouseClient.getSecondHouseDetail(params, new Client.RequestCallback<SecondHouseDetailEntity>() {
            @Override
            public void onSuccess(SecondHouseDetailEntity data) throws JSONException {
                // A record without a name is treated as a deleted listing. A toast is shown only
                // while the activity is not already finishing, and then the screen closes.
                if(data.getData().getName()==null){
                    if(!isFinishing()){
                        Toast.makeText(SecondHouseDetailsActivity.this,"该房源已删除...",Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }else{
                    // The order matters: mData must be set before initData and getRecommendedHouse
                    // run, because both read it.
                    getChangeHolder().showDataView(mGodFather);
                    mData = data.getData();
                    initData();
                    getRecommendedHouse();
                }
            }

            @Override
            public void onStateError(int code, String message) {
                if(!isFinishing()){
                    Toast.makeText(SecondHouseDetailsActivity.this,message,Toast.LENGTH_SHORT).show();
                }
                // The error view lets the user retry, which leads to onErrorViewRefresh.
                getChangeHolder().showErrorView(-1);
            }

            @Override
            public void onNetError(int code) {
                if(!isFinishing()){
                    Toast.makeText(SecondHouseDetailsActivity.this,"网络错误！",Toast.LENGTH_SHORT).show();
                }
                getChangeHolder().showErrorView(-1);
            }
        });
    }

    @Override
    protected void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        netRequest();
    }


    /**
     * Asks for houses similar to this one, using its id, type, community, room layout, city and
     * coordinates. The results fill the list under the details and decide whether the see-more
     * link shows.
     */
    private void getRecommendedHouse(){
        RequestParam params = new RequestParam();
        params.add("houseId", mData.getId());
        params.add("type", mType);
        params.add("communityId", mData.getCommunityId() + "");
        params.add("houseRoom", mData.getHouseRoom());
        params.add("cityId", mData.getCityId() + "");
        params.add("lat", mData.getLatitude() + "");
        params.add("lon", mData.getLongitude() + "");
        // Page size is 20 when the house has no community and 10 otherwise.
        if (mData.getCommunityId() == 0){
            params.add("ps","20");
        }else {
            params.add("ps", "10");
        }
        HouseClient.getHouseRecom(params, new Client.RequestCallback<List<HouseListEntity>>() {
            @Override
            public void onSuccess(final List<HouseListEntity> data) throws JSONException {
                // With no results, the community section and the see-more link are hidden and no
                // adapter is set.
                if (data == null || data.size() == 0) {
                    mCommunityBegin.setVisibility(View.GONE);
                    mTvSeeMore.setVisibility(View.GONE);
                    return;
                }
                // For houses with a community, see-more shows only when a full page of exactly 10
                // comes back. For example, 7 results hide it and 10 show it. Without a community,
                // its visibility is left unchanged.
                if (mData.getCommunityId() != 0){
                    if (data.size() != 10) {
                        mTvSeeMore.setVisibility(View.GONE);
                    } else {
                        mTvSeeMore.setVisibility(View.VISIBLE);
                    }
                }
                HouseEntityAdapter adapter = new HouseEntityAdapter(SecondHouseDetailsActivity.this, data);
                mTuiJianHouseList.setAdapter(adapter);
                mTuiJianHouseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(SecondHouseDetailsActivity.this, SecondHouseDetailsActivity.class);
                        intent.putExtra(HOUSE_ID, data.get(position).id);
                        intent.putExtra(TYPE, mType);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onStateError(int code, String message) {
                if(!isFinishing()){
                    Toast.makeText(SecondHouseDetailsActivity.this,message,Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onNetError(int code) {
                // A network failure here is only logged; the screen keeps its details and the list
                // stays empty.
                Log.e("ERROR", "二手房详情" + "-" + "getHouseRecom 网络错误：" + code);
            }
        });
    }

    /**
     * Copies mData into the views. It runs once per successful detail request and adds the tag
     * views and the footer each time it runs.
     */
    private void initData(){
        // Picks the price labels by type code. Codes outside these cases leave the price texts as
        // the layout has them, and a null type would make this switch throw.
        switch (mType){
            case "3001":
                //二手房
                mTvHousePrice.setText(mData.getPriceTotal());
                mTvPerPrice.setText(mData.getPriceUnit());
                break;
            case "3041":
            case "3051":
                //出售
                mTvStrPrice.setText("总价");
                mTvPerPrice.setText(mData.getPriceUnit());
                mTvHousePrice.setText(mData.getPriceTotal());
                break;
            case "3042":
            case "3052":
                //出租的房子 Price
                mStrPerPrice.setVisibility(View.GONE);
                mTvPerPrice.setVisibility(View.GONE);
                mImgCalculater.setVisibility(View.GONE);
                mTvStrPrice.setText("月租");
                mTvHousePrice.setText(mData.getPrice());
                break;
        }
        // Rent types feed the rent price history with mode 2, and all other types feed the sale
        // price history with mode 1. The community check near the end of this method sets this
        // view's visibility again.
        if (mType.equals("3042") || mType.equals("3052")){
            if (mData.getRentPrice() != null){
                mHousePriceView.setData(false, mData.getRentPrice(), null, 2);
            }else {
                mHousePriceView.setVisibility(View.GONE);
            }
        }else {
            if (mData.getSalePrice() != null){
                mHousePriceView.setData(false, mData.getSalePrice(), null, 1);
            }else {
                mHousePriceView.setVisibility(View.GONE);
            }
        }
        mPaav.setAddress(mData.getAddress());
        mPaav.setLatLng(mData.getLatitude()+"", mData.getLongitude()+"");
        if (mData.getVisits() != null && mData.getVisits().size() != 0) {
            int size = mData.getVisits().size();
            // Shows at most six visitor avatars. For example, 9 visits show 6 avatars and 4 visits
            // show 4. The imgIds field is an instance field initializer, so it is filled before
            // onCreate runs even though it is declared further down.
            int flagSize = size < 6 ? mData.getVisits().size() : 6;
            for (int i = 0; i < flagSize; i++) {
                RoundedImageView img = (RoundedImageView) findViewById(imgIds[i]);
                img.setVisibility(View.VISIBLE);
                ImageDisplayer.displayImage(mData.getVisits().get(i).icon, img, R.mipmap.default_icon);
            }
        }else {
            mVisitor.setVisibility(View.GONE);
        }
        mTvUpDateTime.setText(mData.getTimeUpdate());

        // The community row appears only when the record has both a non-empty name and a non-zero
        // community id.
        if (mData.getName().equals("") || mData.getCommunityId() == 0){
            mXiaoQuParent.setVisibility(View.GONE);
        }else {
            mXiaoQuParent.setVisibility(View.VISIBLE);
            mTvXiaoQu.setText(mData.getName());
        }
        // For types 3041 and 3042 the face-to slot is relabeled and shows the building type
        // instead of the orientation; the floor is shown either way.
        if (mType.equals("3041") || mType.equals("3042")){
            mTvJianZhuXingShiAndFaceTo.setText("建筑类型：");
            mHouseFaceTo.setText(mData.getBuildingType());
            mHouseLouCeng.setText(mData.floor);
        }else {
            mHouseLouCeng.setText(mData.floor);
            mHouseFaceTo.setText(mData.getFaceTo());
        }
        // Shows the total report count in parentheses, for example "(3)".
        mTvJuBaoSumNum.setText("(" + mData.getR_count().getCount() + ")");
        mTvJuBaoSumNum.setTextColor(Color.parseColor("#ff552e"));
        // An empty title falls back to the name as the headline.
        if (mData.getTitle().equals("")){
            mTvHouseName.setText(mData.getName());
        }else {
            mTvHouseName.setText(mData.getTitle());
        }
        mTvHouseAddr.setText(mData.getAddress());
        // Without a description, both the description header and its text block are hidden.
        if(!TextUtils.isEmpty(mData.getDescribe())){
            mTvHouseMiaoShu.setText(mData.getDescribe());
        }else {
            mHouseMiaoShuStrParent.setVisibility(View.GONE);
            mMagicTextViewParent.setVisibility(View.GONE);
        }
        mHouseAcreage.setText(mData.getAcreage());
        mHouseJianZhuTime.setText(mData.getBuildYear());
        mHouseZhuangXiu.setText(mData.getFitment());
        mHouseType.setText(mData.getRoomStr());
        // The payment label and its value show or hide together, depending on whether paymentType
        // has text.
        if(!Tool.isEmptyStr(mData.paymentType)){
            paymentTypeTv.setVisibility(View.VISIBLE);
            findViewById(R.id.fukuan_tv).setVisibility(View.VISIBLE);
            paymentTypeTv.setText(mData.paymentType);
        }else{
            paymentTypeTv.setVisibility(View.GONE);
            findViewById(R.id.fukuan_tv).setVisibility(View.GONE);
        }
        isShouCang = mData.getIsCollect() == 1;
        // The footer is added when either the account id or the web id is non-empty; both getters
        // must return non-null strings for these equals calls.
        if (!mData.getAccId().equals("") || !mData.getWebId().equals("")) {
            HouseDetailFooter footer = new HouseDetailFooter(SecondHouseDetailsActivity.this, mData);
            mBottomThing.addView(footer);
        }
        mImgBigs = mData.getsImg();
        ArrayList<String> strings = mData.getyImg();
        // The pager and counter are set up only when both image lists exist; otherwise the counter
        // keeps its layout text.
        if (mImgBigs != null && strings != null ) {
            mImgHouseImgs.setAdapter(new HouseDetailsViewPagerAdapter(SecondHouseDetailsActivity.this, mImgBigs,strings));
            mImgHouseImgs.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Converts the zero-based page index into the counter number. For example,
                    // selecting page 2 of 5 shows "3/5".
                    noImg = position + 1;
                    mTvImgNum.setText(noImg + "/" + mImgBigs.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mTvImgNum.setText( noImg + "/" + mImgBigs.size());
        }
        // The community section's top is known only after layout, so it is re-read on every layout
        // pass for the scroll window and the third tab.
        mCommunityBegin.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mCommunityY = mCommunityBegin.getTop();
            }
        });
        // Houses without a community hide the price section, the price view and the tab bar, and
        // show the name, or the title when the name is empty, in the top name view. Houses with a
        // community do the opposite and hide that name view.
        if (mData.getCommunityId() == 0) {
            mPriceBegin.setVisibility(View.GONE);
            mHousePriceView.setVisibility(View.GONE);
            mTopParent.setVisibility(View.GONE);
            mTopHouseName.setText(mData.getName().equals("") ? mData.getTitle() : mData.getName());
        } else {
            mPriceBegin.setVisibility(View.VISIBLE);
            mHousePriceView.setVisibility(View.VISIBLE);
            mTopParent.setVisibility(View.VISIBLE);
            mTopHouseName.setVisibility(View.GONE);
        }
        String tags = mData.getTags();
        // Tags must be a non-null string; an empty string adds no tag views and ends the method
        // here.
        if(tags.length()<=0) return;
        // Comma-separated tags become one view each. For example, "a,b,c" adds three tag views to
        // the wrapping container.
        String[] split = tags.split(",");
        for (int j = 0; j < split.length; j++) {
            View view = View.inflate(SecondHouseDetailsActivity.this,R.layout.item_house_tag,null);
            TextView tvTag = (TextView) view.findViewById(R.id.tv_item_house_tag) ;
            tvTag.setText(split[j]);
            mAutoContainerView.addView(view);
        }
    }

    // 访客头像位，最多显示 6 个
    int[] imgIds = {R.id.img1_near_visitor_view, R.id.img2_near_visitor_view, R.id.img3_near_visitor_view,
            R.id.img4_near_visitor_view, R.id.img5_near_visitor_view, R.id.img6_near_visitor_view};
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgReturn_second_house_details_activity:
                finish();
                break;
            // Passes the image URL list to the full-screen picture screen; it is null if the
            // detail request has not succeeded.
            case R.id.imgParent_second_house_details_activity:
                Intent intent = new Intent(SecondHouseDetailsActivity.this, HousePicsActivity.class);
                intent.putExtra("pictures", mImgBigs);
                startActivity(intent);
                break;
            case R.id.addressParent_second_house_details_activity:
                // A longitude and latitude of exactly zero both mean the listing has no location,
                // so the map screen is not opened.
                if(mData.getLongitude()==0 && mData.getLatitude()==0){
                    Toast.makeText(SecondHouseDetailsActivity.this,"位置没找到...",Toast.LENGTH_SHORT).show();
                    return;
                }
                ExploreAroundActivity.start(this, mData.getLongitude(), mData.getLatitude(), false);
                break;
            case R.id.xiaoQuParent_second_house_details_activity:
                // Without a community id there is no community screen to open.
                if (mData.getCommunityId() == 0){
                   return;
                }
                CommuntityShowActivity.start(SecondHouseDetailsActivity.this, String.valueOf(mData.getCommunityId()));
                break;
            case R.id.jubaoParent_second_house_details_activity:
                // Ignores taps while a previous report check is still running.
                if (mIsCantTouch){
                    return;
                }
                mIsCantTouch = true;
                RequestParam params = new RequestParam();
                params.add("accId", UserInfoValue.get().accid);
                params.add("id", mHouseId);
                // Without detail data the report request cannot be built, so an error toast is
                // shown and the guard is cleared.
                if (mData != null) {
                    params.add("cityId", mData.getCityId());
                    params.add("cityAreaId", mData.getCityAreaId());
                    params.add("webId", mData.getWebId());
                    // The trade code sent with reports is always "3001", whatever the listing
                    // type; the dialog below gets the same code.
                    params.add("trade", "3001");
                    HouseClient.houseJuBao(params, new Client.RequestCallback<JSONObject>() {

                        @Override
                        public void onSuccess(JSONObject data) throws JSONException {
                            String code = data.getString("code");
                            // Only code "200" is handled. Any other code clears the flag.
                            if (code.equals("200")) {
                                String exists = data.getString("exists");
                                // An "exists" value of "1" means this user has already reported
                                // the house, so only a toast is shown.
                                if (exists.equals("1")) {
                                    Toast.makeText(SecondHouseDetailsActivity.this, "您已举报过该房源！", Toast.LENGTH_SHORT).show();
                                    mIsCantTouch = false;
                                } else {
                                    // The dialog gets the four current per-reason report counts so
                                    // it can send them and return the updated ones.
                                    JuBaoDialog juBaoDialog = new JuBaoDialog(SecondHouseDetailsActivity.this, mData.getId(),
                                            mData.getCityId(), mData.getCityAreaId(), "3001", mData.getWebId(),
                                            mData.getR_count().getHr_count(),
                                            mData.getR_count().getRr_count(),
                                            mData.getR_count().getPr_count(),
                                            mData.getR_count().getAr_count(),
                                            new JuBaoDialog.OnJuBaoSuccessListener() {
                                                @Override
                                                public void onSuccess(int hrCount, int rrCount, int prCount, int arCount) {
                                                    mData.getR_count().setHr_count(hrCount);
                                                    mData.getR_count().setRr_count(rrCount);
                                                    mData.getR_count().setPr_count(prCount);
                                                    mData.getR_count().setAr_count(arCount);
                                                    // The total is recomputed as the sum of the four
                                                    // counts. For example, 1, 0, 2 and 0 give a total of
                                                    // 3, shown as "(3)".
                                                    mData.getR_count().setCount(hrCount + rrCount + prCount + arCount);
                                                    mTvJuBaoSumNum.setText("(" + mData.getR_count().getCount() + ")");
                                                    mIsCantTouch = false;
                                                }

                                                @Override
                                                public void onStateError(int code, String message) {
                                                    DLog.log(message);
                                                    if(!isFinishing()){
                                                        ToastUtil.show(message);
                                                    }
                                                    mIsCantTouch = false;
                                                }

                                                @Override
                                                public void onNetError(int code) {
                                                    if(!isFinishing()){
                                                        ToastUtil.show("举报失败");
                                                    }
                                                    mIsCantTouch = false;
                                                }

                                                @Override
                                                public void onCancel() {
                                                    mIsCantTouch = false;
                                                }
                                            });
                                    juBaoDialog.show();
                                    // The guard is cleared as soon as the dialog is shown; the
                                    // dialog's own callbacks clear it again when it finishes.
                                    mIsCantTouch = false;
                                }
                            } else {
                                mIsCantTouch = false;
                            }

                        }

                        @Override
                        public void onStateError(int code, String message) {
                            DLog.log(message);
                            if(!isFinishing()){
                                ToastUtil.show(message);
                            }
                            mIsCantTouch = false;
                        }

                        @Override
                        public void onNetError(int code) {
                            if(!isFinishing()){
                                ToastUtil.show("网络错误,举报失败");
                            }
                            mIsCantTouch = false;
                        }
                    });
                } else {
                    Toast.makeText(SecondHouseDetailsActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                    mIsCantTouch = false;
                }
                break;
            case R.id.threeDot_second_house_details_activity:
                // Rebuilds all share data from mData on every click, so the share reflects the
                // current record.
                BottomShareDialog dialog = new BottomShareDialog(SecondHouseDetailsActivity.this, false);
                // Joins only the non-empty parts: the city area is followed by a space, and the
                // business area, name, room text and acreage are each followed by "，", with the
                // price last. For example, an empty business area is skipped entirely instead of
                // leaving a blank segment.
                mFenXiangTitle = (TextUtils.isEmpty(mData.getCityArea()) ? "" : mData.getCityArea() + " ") +
                        (TextUtils.isEmpty(mData.getBusinessArea()) ? "" : mData.getBusinessArea() + "，") +
                        (TextUtils.isEmpty(mData.getName()) ? "" : mData.getName() + "，") +
                        (TextUtils.isEmpty(mData.getRoomStr()) ? "" : mData.getRoomStr() + "，") +
                        (TextUtils.isEmpty(mData.getAcreage()) ? "" : mData.getAcreage() + "，") +
                        (TextUtils.isEmpty(mData.getPrice()) ? "" : mData.getPrice());
                mFenXiangContent = mData.getTitle();
                mFenXiangURL = mData.getUrl();
                mImgBigs = mData.getsImg();
                // The first listing image is used as the share image; with no images, the app's
                // logo drawable is used instead.
                if (mImgBigs != null && mImgBigs.size() != 0) {
                    mFenXiangImg = mImgBigs.get(0);
                    dialog.open(mFenXiangTitle, mFenXiangContent, mFenXiangURL, mFenXiangImg,
                            isShouCang);
                    dialog.setCollectCallBack(new BottomShareDialog.OnCollectCallBack() {
                        @Override
                        public void onCollectClick() {
                            shouCang();
                        }
                    });
                } else {
                    dialog.open(mFenXiangTitle, mFenXiangContent, mFenXiangURL, R.drawable.logo_screen, isShouCang);
                    dialog.setCollectCallBack(new BottomShareDialog.OnCollectCallBack() {
                        @Override
                        public void onCollectClick() {
                            shouCang();
                        }
                    });
                }
                break;
            case R.id.tvFangYuan_second_house_details_activity:
                // The flag is off while the scroll starts and the tab is highlighted directly.
                canRunScrollListener = false;
                mScrollView.smoothScrollTo(0, 0);
                fangYuan();
                canRunScrollListener = true;
                break;
            case R.id.tvPrice_second_house_details_activity:
                canRunScrollListener = false;
                // Scrolls to the last measured top of the price view, which is 0 until the first
                // layout pass has run.
                mScrollView.smoothScrollTo(0, mPriceY);
                price();
                canRunScrollListener = true;
                break;
            case R.id.tvDongTai_second_house_details_activity:
                canRunScrollListener = false;
                mScrollView.smoothScrollTo(0, mCommunityY);
                dongTai();
                canRunScrollListener = true;
                break;
            case R.id.seeMore_second_house_details_activity:
                // See-more needs both the detail record and the type code to build the on-sale
                // list query.
                if (mData == null || mType == null){
                    return;
                }
                OnSaleHouseActivity.start(this, mType, mData.getName(),
                        mData.getHouseRoom(), mData.getId(),
                        mData.getCommunityId() + "", mData.getCityId(), mData.getLatitude() + "",
                        mData.getLongitude() + "", true, mData.getCity());
                break;
            case R.id.housePriceCalulator:
                Intent intent1 = new Intent(this, HouseCalculater.class);
                startActivity(intent1);
                break;
            case R.id.visitors_second_house_details_activity:
                // Opens the community's visitor list with the same community id used elsewhere,
                // which is "0" for houses without a community.
                CommunityGuestActivity.start(this, mData.getCommunityId() + "", 1);
                break;
        }
    }


    /**
     * Records the last successful collect change: 0 means none, 2 means an add succeeded and 1
     * means a removal succeeded. onDestroy broadcasts only for 1.
     */
    private int collectNum;

    /**
     * Toggles the collect state on the server based on isShouCang. On success it flips the flag,
     * toasts and sets RESULT_OK with a boolean "data" extra holding the new state. Errors leave
     * the flag, the result and collectNum unchanged.
     */
    private void shouCang(){
        if (!isShouCang) {
            // Adding sends the house id, the "house" category and the listing's own type;
            // removing, below, sends only the id and category.
            ComClient.addAttent(mData.getId(), "house", mData.getType(), new Client.RequestCallback() {
                @Override
                public void onSuccess(Object data) throws JSONException {
                    isShouCang = true;
                    Toast.makeText(SecondHouseDetailsActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("data", true);
                    setResult(RESULT_OK, intent);
                    collectNum = 2;
                }

                @Override
                public void onStateError(int code, String message) {

                }

                @Override
                public void onNetError(int code) {

                }
            });
        } else {
            ComClient.delAttent(mData.getId(), "house", new Client.RequestCallback<Integer>() {
                @Override
                public void onSuccess(Integer data) throws JSONException {
                    isShouCang = false;
                    Toast.makeText(SecondHouseDetailsActivity.this, "已取消", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("data", false);
                    setResult(RESULT_OK, intent);
                    collectNum = 1;
                }

                @Override
                public void onStateError(int code, String message) {

                }

                @Override
                public void onNetError(int code) {

                }
            });
        }
    }


    /**
     * Highlights the first header tab with its color and underline and resets the other two. price
     * and dongTai follow the same pattern, so exactly one underline is visible after any of them
     * runs.
     */
    private void fangYuan(){
        mTvFangYuanTop.setTextColor(Color.parseColor("#0074e0"));
        mTvPriceTop.setTextColor(Color.BLACK);
        mTvDongTaiTop.setTextColor(Color.BLACK);
        mFangYuanLine.setVisibility(View.VISIBLE);
        mPriceLine.setVisibility(View.GONE);
        mDongTaiLine.setVisibility(View.GONE);
    }

    /**
     * Gate for the scroll listener, cleared only around tab-click handling.
     */
    private boolean canRunScrollListener = true;
    private void price(){
        mTvFangYuanTop.setTextColor(Color.BLACK);
        mTvPriceTop.setTextColor(Color.parseColor("#0074e0"));
        mTvDongTaiTop.setTextColor(Color.BLACK);
        mPriceLine.setVisibility(View.VISIBLE);
        mFangYuanLine.setVisibility(View.GONE);
        mDongTaiLine.setVisibility(View.GONE);
    }
    private void dongTai(){
        mTvFangYuanTop.setTextColor(Color.BLACK);
        mTvPriceTop.setTextColor(Color.BLACK);
        mTvDongTaiTop.setTextColor(Color.parseColor("#0074e0"));
        mPriceLine.setVisibility(View.GONE);
        mFangYuanLine.setVisibility(View.GONE);
        mDongTaiLine.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume lifecycle to the position-and-around view.
        if (mPaav != null) {
            mPaav.setResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards the destroy lifecycle to the position-and-around view.
        if (mPaav != null){
            mPaav.setDestroy();
        }
        // When the last collect change was a removal, a local broadcast carries this house id and
        // the "house" type so that receivers listening for that action can drop it.
        if(collectNum == 1){
            Intent action = new Intent("MINE_COLLECT_CANCEL_ACTION");
            action.putExtra("id",mHouseId);
            action.putExtra("type","house");
            LocalBroadcastManager.getInstance(this).sendBroadcast(action);
        }
    }
}
