/*
 * Shows the detail screen for one house listing. The launching intent supplies a listing id, a
 * type code and an optional parent id. init binds the views and sets visibility by type, then
 * getData fetches the listing into the shared bean field. setData fills the header, report row,
 * footer and description, and by type code builds the cover image pager, tags, equipment grid,
 * info pager or fragment, and room tabs. For type 3022 the cover pager and the room info pager are
 * kept in step by two page listeners. Collect and report requests are guarded by busy flags, and
 * onDestroy may send a local broadcast after an un-collect.
 */
package com.evtavel.agent.activity.house;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.community.CommunityGuestActivity;
import com.evtavel.agent.activity.community.CommuntityShowActivity;
import com.evtavel.agent.activity.community.ExploreAroundActivity;
import com.evtavel.agent.activity.house_manage.PublishLandActivity;
import com.evtavel.agent.activity.house_manage.PublishOfficeRentActivity;
import com.evtavel.agent.activity.house_manage.PublishOfficeSaleActivity;
import com.evtavel.agent.activity.house_manage.PublishRoomChushouActivity;
import com.evtavel.agent.activity.house_manage.PublishRoomHezuActivity;
import com.evtavel.agent.activity.house_manage.PublishRoomZhengzuActivity;
import com.evtavel.agent.activity.house_manage.PublishStoreRentActivity;
import com.evtavel.agent.activity.house_manage.PublishStoreSaleActivity;
import com.evtavel.agent.activity.house_manage.PublishVillaActivity;
import com.evtavel.agent.adapter.base.BaseCommonAdapter;
import com.evtavel.agent.adapter.base.ViewHolder;
import com.evtavel.agent.adapter.house.HouseEntityAdapter;
import com.evtavel.agent.bean.HouseListEntity;
import com.evtavel.agent.bean.house.HouseDetailBean;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.fragment.house.HouseDetailInfoFragment;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.ComClient;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.view.HouseDetailFooter;
import com.evtavel.agent.view.JuBaoDialog;
import com.evtavel.agent.view.MagicTextView;
import com.evtavel.agent.view.MyGridView;
import com.evtavel.agent.view.NoScrollListView;
import com.evtavel.agent.view.PositionAndAroundView;
import com.evtavel.agent.view.dialog.BottomShareDialog;
import com.evtavel.agent.view.group.AutoContainerView;
import com.evtavel.agent.view.group.HousePriceView;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 房源详情
 */
public class HouseDetailNormalActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle,tvName,tvPrice,tvTime,tvAddr,tvCommunity,tvReport,tvImgCount;
    private ImageView ivCollect, ivShare;
    private MagicTextView tvDesc;
    /**
     * vpCover holds the cover images. vpInfo is assigned only in initInfoView, so initRooms, which
     * wires tabs and a listener to it, must run after initInfoView.
     */
    private ViewPager vpCover ,vpInfo ;
    private ViewGroup containerFooter;
    private AutoContainerView containerTag;
    private ListView lvSupport;
    private MyGridView gvSupport;
    private TextView tvEdit;

    private ScrollView scrollView;

    /**
     * These are read from the launching intent in init. parentId becomes "" when absent. type has
     * no null check before its many equals calls, so every launch must supply it.
     */
    private String id,type,parentId;

    /**
     * Read from the "boolean" extra. Neither start method in this class sets that extra, so a
     * caller that wants edit mode must put it on its own intent.
     */
    private boolean isEditDetail;//是否是从编辑或者新建房源页面进来的

    /**
     * Stays null until the first successful fetch. setData, onClick and collect all read it, and
     * collect and the report callback also write some of its fields.
     */
    public HouseDetailBean bean;

    private TextView mTvHousePrice, mTvHouseType, mTvHouseAcreage, mTvSeeMore;
    private LinearLayout mNewThingsParent, mVisitor;
    private View mNewThingsView;
    private HousePriceView mHousePriceView;
    private PositionAndAroundView mPaav;
    private RelativeLayout mSurportParent, mTuiJianHouseParent;
    private NoScrollListView mTuiJianListView;
    /**
     * Set when a report click starts a request. It is cleared by the error callbacks, by the
     * already-reported branch and by each outcome of the report dialog, which blocks repeated taps
     * while a report is in progress.
     */
    private boolean mIsCantTouch;
    /**
     * @param activity 打开此Activity的Activity
     * @param houseId houseId
     * @param houseType houseType
     */
    public static void start(Activity activity, String houseId, String houseType, String parentId) {
        // Puts the three extras that init reads back. The boolean edit-mode extra is not set, so
        // this screen opens in view mode.
        Intent intent = new Intent(activity, HouseDetailNormalActivity.class);
        intent.putExtra("id", houseId);
        intent.putExtra("type", houseType);
        intent.putExtra("parentId", parentId);
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    /**
     * Same extras, but started for a result. collect sets RESULT_OK with a boolean "data" extra
     * (true after collecting, false after removing), and the caller receives that extra through
     * operateCode.
     */
    public static void start(Activity activity, int operateCode, String houseId
            , String houseType, String parentId) {
        Intent intent = new Intent(activity, HouseDetailNormalActivity.class);
        intent.putExtra("id", houseId);
        intent.putExtra("type", houseType);
        intent.putExtra("parentId", parentId);
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivityForResult(intent, operateCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_detail_normal);

        // All view binding and the first network request happen in init, so nothing else in the
        // activity is ready before this call returns.
        init();
    }

    /**
     * 访客头像
     */
    int [] imgIds = new int []{
            R.id.img1_near_visitor_view                   //用户头像数量
            , R.id.img2_near_visitor_view
            , R.id.img3_near_visitor_view
            , R.id.img4_near_visitor_view
            , R.id.img5_near_visitor_view
            , R.id.img6_near_visitor_view
    };
    /**
     * 设备
     */
    int[]surportLan =new  int[]{
            R.mipmap.imgshuilan,
            R.mipmap.imgdianlan,
            R.mipmap.imgranqilan,
            R.mipmap.imgnuanqilan,
            R.mipmap.imgdianshilan,
            R.mipmap.imgkuandailan,
            R.mipmap.imgdiantilan,
            R.mipmap.imgtingcheweilan,
            R.mipmap.imgreshuiqilan,
            R.mipmap.imgkongtiaolan,
            R.mipmap.imgxiyijilan,
            R.mipmap.imgbingxianglan,
            R.mipmap.imgchuanglan,
            R.mipmap.imgyangtailan
    };
    /**
     * The grey (absent) and blue (present) equipment icons are both indexed by adapter position in
     * initSupport. Their order must match that method's fourteen labels, from 水 through 阳台, and
     * both arrays hold fourteen entries.
     */
    int[] surportHui = new int[]{
            R.mipmap.imgshuihui,
            R.mipmap.imgdianhui,
            R.mipmap.imgranqihui,
            R.mipmap.imgnuanqihui,
            R.mipmap.imgdianshihui,
            R.mipmap.imgkuandaihui,
            R.mipmap.imgdiantihui,
            R.mipmap.imgtingcheweihui,
            R.mipmap.imgreshuiqihui,
            R.mipmap.imgkongtiaohui,
            R.mipmap.imgxiyijihui,
            R.mipmap.imgbingxianghui,
            R.mipmap.imgchuanghui,
            R.mipmap.imgyangtaihui
    };

    private void init() {
        // The id is also used to pick the default room tab in initRooms, to send the un-collect
        // broadcast in onDestroy and to open the edit page.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        parentId = getIntent().getStringExtra("parentId");

        // An empty string keeps the houseDetails request and the 3022 edit intent from receiving
        // null.
        if (parentId == null){
            parentId = "";
        }
        isEditDetail = getIntent().getBooleanExtra("boolean",false);
        findViewById(R.id.iv_house_detail_back).setOnClickListener(this);
        tvEdit = (TextView) findViewById(R.id.tv_house_detail_edit);
        ivCollect = (ImageView) findViewById(R.id.iv_house_detail_collection);
        ivShare = (ImageView) findViewById(R.id.iv_house_detail_share);
        // In edit mode only the edit button shows. Otherwise only share shows. The collect icon
        // starts hidden in both branches, though setData still wires its click listener in view
        // mode.
        if (isEditDetail){//编辑发布房源
            tvEdit.setVisibility(View.VISIBLE);
            ivCollect.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
        }else{
            ivCollect.setVisibility(View.GONE);
            ivShare.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.GONE);
        }

        mTvHousePrice = (TextView) findViewById(R.id.housePrice_house_detail_room); //出租价格
        mTvHouseType   = (TextView) findViewById(R.id.houseType_house_detail_room); //房间类型
        mTvHouseAcreage= (TextView) findViewById(R.id.houseAcreage_house_detail_room);                 //房间面积
        mNewThingsParent   = (LinearLayout) findViewById(R.id.newThingsParent_house_detail_room);      //用户头像以及数量
        mNewThingsView = findViewById(R.id.newThingsView_house_detail_room);
        mVisitor       = (LinearLayout) findViewById(R.id.visitor_house_detail_room);                  //用户头像以及数量
        mHousePriceView = (HousePriceView) findViewById(R.id.housePriceView_second_house_details_activity);
        mPaav   = (PositionAndAroundView) findViewById(R.id.positionAndAroundView_house_detail_room);//地理位置
        mTuiJianHouseParent = (RelativeLayout) findViewById(R.id.tuiJianHouseStr_house_detail_room); //推荐二手房源提示
        mTuiJianListView    = (NoScrollListView) findViewById(R.id.tuiJianHouseLv_house_detail_room);//推荐二手房源列表
        mTvSeeMore          = (TextView)         findViewById(R.id.seeMore_house_detail_room);      //查看更多二手房源
        // The see-more link is handled in onClick. Whether it shows is decided later in
        // setRecommendedHouse.
        mTvSeeMore.setOnClickListener(this);
        mSurportParent      = (RelativeLayout)   findViewById(R.id.supportStrParent_house_detail_normal_activity);

        scrollView = (ScrollView) findViewById(R.id.scrollview_house_detail);
        tvImgCount = (TextView) findViewById(R.id.tv_house_detail_img_count);
        tvTitle = (TextView) findViewById(R.id.tv_house_detail_title);
        tvName = (TextView) findViewById(R.id.tv_house_detail_name);
        tvPrice = (TextView) findViewById(R.id.tv_house_detail_price);
        tvTime = (TextView) findViewById(R.id.tv_house_detail_time);
        tvReport = (TextView) findViewById(R.id.tv_house_detail_report_num);
        tvAddr = (TextView) findViewById(R.id.tv_house_detail_addr);
        ((View) tvAddr.getParent()).setOnClickListener(this);

        tvCommunity = (TextView) findViewById(R.id.tv_house_detail_community);

        // This is only the initial visibility for the community row. setData overrides it once the
        // bean arrives, depending on the name and community id.
        if (type.equals("3012")|| type.equals("3022") || type.equals("2011") || type.equals("2012") || type.equals("1001") || type.equals("1002")
                || type.equals("3041")  || type.equals("3042")
                ){
            ((View) tvCommunity.getParent()).setVisibility(View.VISIBLE);
            ((View) tvCommunity.getParent()).setOnClickListener(this);
        }else{
            ((View) tvCommunity.getParent()).setVisibility(View.GONE);
        }

        tvDesc = (MagicTextView) findViewById(R.id.tv_house_detail_desc);
        vpCover = (ViewPager) findViewById(R.id.vp_house_detail_cover);
        containerFooter = (ViewGroup) findViewById(R.id.container_house_detail_footer);

        // Types 5011 and 5012 get no cover pager or image counter. setData skips initTopImage for
        // the same two types, so both checks must stay in step.
        if (type.equals("5011") || type.equals("5012")){
            ((View) vpCover.getParent()).setVisibility(View.GONE);
            ((View) tvImgCount.getParent()).setVisibility(View.GONE);
        }else {
            ((View) vpCover.getParent()).setVisibility(View.VISIBLE);
            ((View) tvImgCount.getParent()).setVisibility(View.VISIBLE);
        }

        // Once hidden here, the price stays hidden. setData only ever hides it or sets its text
        // and never makes it visible again.
        if (type.equals("3022") || type.equals("3012")){
            //整租合租不显示总价
            tvPrice.setVisibility(View.GONE);
        }else{
            tvPrice.setVisibility(View.VISIBLE);
        }


        // getData calls getChangeHolder() right away to show the loading view, so the holder must
        // exist first.
        initChangeHolder();
        getData();
    }

    /**
     * Shows the loading view and requests the listing. If no name comes back, the listing is
     * treated as deleted and the screen closes. Otherwise the scroll content is shown, bean is
     * stored and setData runs. Type 3012 and 3022 listings then also request recommendations.
     * Either error path shows the error view, and onErrorViewRefresh repeats this request.
     */
    private void getData() {
        getChangeHolder().showLoadingView();

        HouseClient.houseDetails(id, ""+type, parentId,new Client.RequestCallback<HouseDetailBean>() {
            @Override
            public void onSuccess(HouseDetailBean src) {
                // A null name is the deleted-listing signal. The isFinishing check keeps a closing
                // activity from showing the toast and calling finish a second time.
                if(src.name == null){
                    if(!HouseDetailNormalActivity.this.isFinishing()){
                        Toast.makeText(HouseDetailNormalActivity.this, "该房源已删除...", Toast.LENGTH_SHORT).show();
                        HouseDetailNormalActivity.this.finish();
                    }
                } else{
                    getChangeHolder().showDataView(scrollView);
                    // bean must be assigned before setData, which returns at once when bean is
                    // null.
                    bean = src;
                    setData();
                    // Recommendations need bean's ids and coordinates, so this request can only
                    // start after the detail has arrived.
                    if(type.equals("3012") || type.equals("3022")){
                        setRecommendedHouse();
                    }
                }

            }

            @Override
            public void onStateError(int code, String msg) {
                getChangeHolder().showErrorView(-1);
                DLog.log("code:" + code + "--msg:" + msg);
                toast("服务异常");
            }

            @Override
            public void onNetError(int code) {
                getChangeHolder().showErrorView(-1);
                DLog.log("房源修改ye-网络故障");
                toast("服务异常");
            }
        });
    }

    /**
     * 设置二手房推荐房源
     */
    private void setRecommendedHouse() {
        // Sends the listing, type, community, city and coordinates. The page size is 20 only when
        // communityId is exactly "0", and 10 otherwise, including when it is null. For example,
        // "0" gives ps=20 and "57" gives ps=10.
        RequestParam param = new RequestParam();
        param.add("houseId", bean.id);
        param.add("type", type);
        param.add("communityId", bean.communityId);
        param.add("cityId", bean.cityId);
        param.add("lat", bean.latitude);
        param.add("lon", bean.longitude);
        if(bean.communityId != null && bean.communityId.equals("0")){
            param.add("ps", "20");
        } else {
            param.add("ps", "10");
        }


        HouseClient.getHouseRecom(param, new Client.RequestCallback<List<HouseListEntity>>() {
            @Override
            public void onSuccess(final List<HouseListEntity> data) throws JSONException {
                // A null or empty result returns early, so the recommendation header and list keep
                // their layout visibility.
                if (data == null || data.size() == 0){
                    return;
                }

                mTuiJianHouseParent.setVisibility(View.VISIBLE);

                // With a non-empty communityId, see-more shows only when exactly 10 items come
                // back. For example, id "57" with 10 results shows it, and 7 results hides it.
                // With id "0" (ps 20), a 20-item result also hides it. An empty communityId leaves
                // it untouched.
                if(!TextUtils.isEmpty(bean.communityId)){
                    if (data.size() != 10){
                        mTvSeeMore.setVisibility(View.GONE);
                    }else{
                        mTvSeeMore.setVisibility(View.VISIBLE);
                    }
                }

                HouseEntityAdapter houseAdapter = new HouseEntityAdapter(HouseDetailNormalActivity.this, data);
                mTuiJianListView.setAdapter(houseAdapter);
                mTuiJianListView.setVisibility(View.VISIBLE);

                // Tapping a recommendation opens another instance of this screen. It passes this
                // screen's type and the tapped item's id and parentId.
                mTuiJianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        HouseDetailNormalActivity.start(HouseDetailNormalActivity.this, data.get(position).id, type, data.get(position).parentId);
                    }
                });


            }

            @Override
            public void onStateError(int code, String msg) {
                // The server message is toasted only while the activity is alive. A network error
                // below is only logged, and the section stays hidden.
                if(!HouseDetailNormalActivity.this.isFinishing()){
                    Toast.makeText(HouseDetailNormalActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNetError(int netError) {
                Log.e("ERROR","二手房详情-getHouseRecom 网络错误：" + netError);
            }
        });
    }

    private void setData() {
        // This guard covers calls made before a successful fetch. Every later step dereferences
        // bean.
        if (bean == null) return;

        //整租界面
        if (type.equals("3012")) {
            // The block runs only for type 3012 and fills the summary panel with price, room
            // string and area.
            mNewThingsParent.setVisibility(View.VISIBLE);   //最新动态(父面板)
            mNewThingsView.setVisibility(View.VISIBLE);     //最新动态
            mTvHousePrice.setText(bean.price);              //房价
            mTvHouseType. setText(bean.roomStr);            //房间类型
            mTvHouseAcreage.setText(bean.acreage);          //房间面积

            // With no visitors, the avatar strip is hidden and gets no click listener.
            if (bean.visits == null || bean.visits.size() == 0){
                mVisitor.setVisibility(View.GONE);          //访问头像
            }else{
                //整租&合租才显示
                if(type.equals("3012") || type.equals("3022")){
                    mVisitor.setVisibility(View.VISIBLE);   //访问头像
                    mVisitor.setOnClickListener(this);      //访问头像点击事件

                    // The count is capped at six, the number of avatar slots in imgIds. For
                    // example, 4 visits fill slots 1 to 4, and 9 visits fill all 6 using the first
                    // six entries.
                    int count = 6;
                    if (bean.visits.size() < count){
                        count = bean.visits.size();
                    }

                    for (int i = 0; i < count; i++){
                        // Each slot is found by id and made visible. Slots past count keep their
                        // layout visibility.
                        RoundedImageView imgView = (RoundedImageView) findViewById(imgIds[i]);
                        imgView.setVisibility(View.VISIBLE);
                        ImageDisplayer.displayImage(bean.visits.get(i).icon, imgView,R.mipmap.default_icon);
                    }
                }
            }

            // The reference price view is shown only for a real community id, meaning non-null and
            // not "0", and is fed bean.rentPrice.
            if(bean.communityId != null && !bean.communityId.equals("0")){
                mHousePriceView.setVisibility(View.VISIBLE);           //二手房参考价格
                mHousePriceView.setData(false, bean.rentPrice ,null,2);
            }

            //地图
            if(type.equals("3012")){
                // The map view gets the address text and the raw coordinate strings. Its lifecycle
                // is forwarded in onResume and onDestroy.
                mPaav.setVisibility(View.VISIBLE);
                mPaav.setAddress(bean.address);
                mPaav.setLatLng(bean.latitude, bean.longitude);
            }
        }

        // The title falls back to the listing name when empty. For example, title "" and name "N"
        // shows "N".
        tvName.setText(TextUtils.isEmpty(bean.title)?bean.name : bean.title);

        tvPrice.setText(bean.price);
        tvAddr.setText(bean.address);

        // Overrides the type-based visibility set in init. The community row shows only when there
        // is a name and a community id other than "0".
        if (!TextUtils.isEmpty(bean.name) && bean.communityId != null && !bean.communityId.equals("0")){

            ((View) tvCommunity.getParent()).setVisibility(View.VISIBLE);
            tvCommunity.setText(bean.name);

            // The top title follows the same rule as the community row: the community name when
            // the row shows, the listing title otherwise.
            tvTitle.setText(bean.name);
        } else {
            ((View) tvCommunity.getParent()).setVisibility(View.GONE);

            tvTitle.setText(bean.title);
        }

        // An empty price hides the view. There is no branch that makes it visible again, so types
        // hidden in init stay hidden.
        if (TextUtils.isEmpty(bean.price)){
            tvPrice.setVisibility(View.GONE);
        }else{
            tvPrice.setText(bean.price);
        }

        if (TextUtils.isEmpty(bean.timeUpdate)){
            tvTime.setVisibility(View.GONE);
        }else{
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText("更新时间：" + bean.timeUpdate);
        }


        // The report row and its counter show only in view mode. Edit mode wires only the edit
        // button, while view mode wires collect, share and report.
        View view = findViewById(R.id.view_house_detail_report);
        if (isEditDetail){//新建发布成功
            tvEdit.setOnClickListener(this);
            view.setVisibility(View.GONE);
        }else{
            ivCollect.setOnClickListener(this);
            ivShare.setOnClickListener(this);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(this);
            // When r_count is null the counter keeps its layout text. Otherwise it shows the
            // server total, for example "举报 (3)".
            if (bean.r_count != null){
                tvReport.setText("举报 (" + bean.r_count.count + ")");
            }

            // Only the exact string "1" shows the red icon. collect() decides add versus remove by
            // comparing to "0".
            if(bean.isCollect != null && bean.isCollect.equals("1")){
                ivCollect.setImageResource(R.mipmap.shoucanghong);
            } else {
                ivCollect.setImageResource(R.mipmap.shoucanghui);
            }

            if (!TextUtils.isEmpty(bean.accId) || !TextUtils.isEmpty(bean.webId + "")){
                // The footer is built from the whole bean and the type, and appended to
                // containerFooter on each setData call.
                HouseDetailFooter footer = new HouseDetailFooter(this, bean ,type);
                containerFooter.addView(footer);
            }
        }

        // An empty description hides the header, the dashed line and the text container together.
        if(!TextUtils.isEmpty(bean.describe)) {
            tvDesc.setText(bean.describe);
        } else {
            findViewById(R.id.houseDetailsStr_house_detail_normal_activity).setVisibility(View.GONE);         //住宅信息
            findViewById(R.id.houseDetailsLine_house_detail_normal_activity).setVisibility(View.GONE);        //虚线

            findViewById(R.id.magicTextParent_house_detail_normal_activity).setVisibility(View.GONE);

        }

        // Cover images are built for every type except the two that init already hid the pager
        // for.
        if (!(type.equals("5011") || type.equals("5012"))){
            initTopImage();
        }

        // Tags and the equipment grid are only filled for the two types that init and getData also
        // treat specially.
        if (type.equals("3012") || type.equals("3022")){
            initTags();

            initSupport();
        }

        // Types 2052 and 2062 go to initServerSupport, which does nothing, so they get neither the
        // info pager nor the info fragment.
        if (type.equals("2052") || type.equals("2062")){

            initServerSupport();

        }else{
            initInfoView();
        }

        // Room tabs need vpInfo, which initInfoView assigned just above for every type that
        // reaches this point.
        if (type.equals("3022")){
            initRooms();
        }
    }

    /**
     * Splits bean.tags on commas and adds one inflated chip per piece to the wrapping container.
     */
    private void initTags() {
        containerTag = (AutoContainerView) findViewById(R.id.container_house_detail_tag);
        // tags must be non-null. An empty string returns and leaves the container hidden. Because
        // of how Java's split works, "a,b," gives two chips and "a,,b" gives three with an empty
        // middle one.
        if (bean.tags.length() <= 0) return;
        containerTag.setVisibility(View.VISIBLE);
        String[] tags = bean.tags.split(",");
        for (int i=0; i<tags.length; i++){
            String tag = tags[i];
            View item = View.inflate(this, R.layout.item_house_tag, null);
            TextView tv = (TextView) item.findViewById(R.id.tv_item_house_tag);
            tv.setText(tag);
            containerTag.addView(item);
        }
    }

    /**
     * Adds one tab per room, tagged with the room id. It picks the room whose id equals this
     * screen's id as the starting page, or page 0 if none matches. It then links the tabs to
     * vpInfo and keeps the cover pager on the selected room's images.
     */
    private void initRooms() {
        findViewById(R.id.view_tab_line).setVisibility(View.VISIBLE);
        TabLayout tablayout = (TabLayout) findViewById(R.id.tablayout_house_detail_room);
        tablayout.removeAllTabs();
        tablayout.setVisibility(View.VISIBLE);
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        int defaultPage = 0;
        for (int i=0; i<bean.room.size(); i++){
            HouseDetailBean.Rooms room = bean.room.get(i);
            tablayout.addTab(tablayout.newTab().setText(room.name).setTag(room.id));
            // Only the last matching room counts. If this screen's id belongs to none of the
            // rooms, the first room is selected.
            if (room.id.equals(id)){
                defaultPage = i;
            }
        }
        // setupWithViewPager rebuilds the tabs from the pager adapter's page titles, which are the
        // room names in initInfoView.
        tablayout.setupWithViewPager(vpInfo);

        vpInfo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Sums the image counts of the rooms before the selected one, which gives the
                // selected room's first index in the combined cover list built by initTopImage.
                HouseDetailBean.Rooms room = bean.room.get(position);
                int offset = 0;
                for (int i=0; i<bean.room.size(); i++){
                    if (bean.room.get(i) != room){
                        offset += bean.room.get(i).sImg.size();
                    }else{
                        // The cover jumps only when it shows another room's image. For example,
                        // with rooms of 3, 2 and 4 images, selecting the second room gives offset
                        // 3 and range 3 to 4. A cover at 6 jumps to 3, while a cover at 4 stays.
                        if (vpCover.getCurrentItem() < offset || vpCover.getCurrentItem() >= offset + room.sImg.size()){
                            vpCover.setCurrentItem(offset);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the room this screen was opened for, and the listener above aligns the cover
        // when the page actually changes.
        vpInfo.setCurrentItem(defaultPage);
    }

    private void initSupport() {
        // The early return checks bean.equipment, but the names matched below come from
        // bean.equipment_string.
        if (TextUtils.isEmpty(bean.equipment)) return;
        gvSupport = (MyGridView) findViewById(R.id.gv_house_detail_support);
        mSurportParent.setVisibility(View.VISIBLE);
        ((View) gvSupport.getParent()).setVisibility(View.VISIBLE);

        // The "|" is escaped because split takes a regex. For example, "水|电|空调" gives three names,
        // each matched to the fixed labels by exact string equality.
        final String[] has = bean.equipment_string.split("\\|");
        List<String> support = new ArrayList<>();
        support.add("水");
        support.add("电");
        support.add("燃气");
        support.add("暖气");
        support.add("电视");
        support.add("宽带");
        support.add("电梯");
        support.add("停车位");
        support.add("热水器");
        support.add("空调");
        support.add("洗衣机");
        support.add("冰箱");
        support.add("床");
        support.add("阳台");

        // Each cell first gets the grey icon. If its label appears in the equipment names, it
        // switches to the blue icon and blue text.
        BaseCommonAdapter<String> adapter = new BaseCommonAdapter<String>(HouseDetailNormalActivity.this, support, R.layout.item_house_detail_support1) {
            @Override
            public void convert(ViewHolder holder, String item) {
                holder.setText(R.id.tv_item_house_detail_support1, item);
                // holder.getPosition() indexes both icon arrays, so the label order in the list
                // above must match them entry for entry.
                holder.setImageResource(R.id.img_item_house_detail_support1,surportHui[holder.getPosition()]);

                for (String h : has){//已有，正常颜色
                    if (h.equals(item)){//已有
                        holder.setImageResource(R.id.img_item_house_detail_support1,surportLan[holder.getPosition()]);
                        TextView textView = (TextView)holder.getView(R.id.tv_item_house_detail_support1);
                        textView.setTextColor(Color.parseColor("#1ea1f3"));
                    }
                }
            }
        };

        gvSupport.setAdapter(adapter);
    }

    /**
     * Builds one full-size ImageView per cover URL, feeds them to vpCover, opens the picture
     * viewer on tap and updates the "n/total" counter on page change.
     */
    private void initTopImage() {
        final List<ImageView> imgList = new ArrayList<>();

        // For 3022 the cover lists are rebuilt by joining each room's images in room order. Both
        // sync listeners depend on that order to turn a cover index into a room index.
        if (type.equals("3022")){
            bean.sImg.clear();
            bean.yImg.clear();
            for (HouseDetailBean.Rooms room : bean.room) {
                bean.sImg.addAll(room.sImg);
                bean.yImg.addAll(room.yImg);
            }
        }

        // The counter starts at "1/total" because the pager opens on its first page.
        int count = bean.sImg.size();
        tvImgCount.setText("1/" + count);
        for (int i = 0; i < count; i++) {
            // The index is captured per view, so a tap opens the picture viewer at that image.
            final int index = i;
            ImageView img = new ImageView(this);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HouseDetailNormalActivity.this, HousePicsActivity.class);
                    // The whole cover list and the tapped position are passed to
                    // HousePicsActivity.
                    intent.putExtra("pictures", bean.sImg);
                    intent.putExtra("position", index);
                    startActivity(intent);
                }
            });
            imgList.add(img);
        }

        // The views are created up front and reused, and each instantiateItem call loads its image
        // again.
        vpCover.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView img = imgList.get(position);
                // A View can have only one parent, so a reused image is detached first.
                // removeAllViews clears the old parent completely.
                if (img.getParent() != null){
                    ((ViewGroup) img.getParent()).removeAllViews();
                }

                ImageDisplayer.displayImage(bean.sImg.get(position), img, R.mipmap.holder_rect_house, R.mipmap.error_rect);

                container.addView(img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view is removed from the pager but kept in imgList, so it can be added back
                // later.
                container.removeView(imgList.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        vpCover.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page 0 shows as "1/total".
                tvImgCount.setText((position+1) + "/" + bean.sImg.size());
                if (type.equals("3022")){
                    // Finds the room an image belongs to by subtracting each room's image count
                    // until the result turns negative. For example, with rooms of 3, 2 and 4
                    // images, position 4 gives 4-3=1 and then 1-2=-1, so room 1, the second tab.
                    int index = position;
                    for (int i=0; i<bean.room.size(); i++){
                        index -= bean.room.get(i).sImg.size();
                        if (index < 0){
                            // The info pager moves only when needed. Its own listener moves the
                            // cover only if the cover falls outside that room, so the two
                            // listeners don't bounce back and forth.
                            if (vpInfo.getCurrentItem() != i){
                                vpInfo.setCurrentItem(i);
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A 3022 listing with two or more rooms gets one info fragment per room in vpInfo, each given
     * the type, the bean as JSON and its room index. Every other case gets a single fragment with
     * index -1, added into container_house_detail.
     */
    public void initInfoView(){

        vpInfo = (ViewPager) findViewById(R.id.vp_house_detail_info);

        final List<Fragment> frags = new ArrayList<Fragment>();

        if (type.equals("3022") && bean.room.size() >= 2){
            //合租
            for (int i=0; i<bean.room.size(); i++){
                // Each fragment receives a JSON string copy of the bean as it is now, so later
                // changes to bean, such as updated report counts, do not reach it.
                HouseDetailInfoFragment frag = HouseDetailInfoFragment.newInstance(type, JSON.toJSONString(bean), i);
                frags.add(frag);

                // Only the first room's fragment reports its laid-out height. The callback sets
                // vpInfo's parent to that height in pixels.
                if (i == 0){
                    frag.setOnLayoutFinishedCallBack(new HouseDetailInfoFragment.OnLayoutFinishedCallBack() {
                        @Override
                        public void onFinish(final int height) {
                            ViewGroup viewGroup = (ViewGroup) vpInfo.getParent();
                            ViewGroup.LayoutParams lp2 = viewGroup.getLayoutParams();
                            lp2.height = height;
                            viewGroup.setLayoutParams(lp2);
                            DLog.log("回调height = " + height);
                        }
                    });
                }
            }
            vpInfo.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return frags.get(position);
                }

                @Override
                public int getCount() {
                    return frags.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    // These titles become the tab labels when initRooms calls setupWithViewPager.
                    return bean.room.get(position).name;
                }
            });
            // Setting the limit to the room count keeps every room fragment alive instead of
            // destroying those far from the current page.
            vpInfo.setOffscreenPageLimit(bean.room.size());

        }else{
            HouseDetailInfoFragment infoFragment = HouseDetailInfoFragment.newInstance(type, JSON.toJSONString(bean), -1);
            // This runs from a network callback, which can arrive after the activity saved its
            // state. commitAllowingStateLoss does not throw in that case.
            getSupportFragmentManager().beginTransaction().add(R.id.container_house_detail, infoFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        // The address and community rows are matched by parent identity before the switch. Neither
        // parent id has a case below, so both fall through the switch.
        if(v == tvAddr.getParent()){
            // Both coordinates must be non-empty. Double.parseDouble throws on text that isn't a
            // number. Longitude is passed before latitude.
            if(!Tool.isEmptyStr(bean.latitude) && !Tool.isEmptyStr(bean.longitude)) {
                ExploreAroundActivity.start(HouseDetailNormalActivity.this
                        , Double.parseDouble(bean.longitude)
                        , Double.parseDouble(bean.latitude)
                        , false);
            }
        } else if(v == tvCommunity.getParent()){
            // 点击小区进入小区详情
            if(!Tool.isEmptyStr(bean.communityId) && !bean.communityId.equals("0")){
                // Only a real community id, meaning not empty and not "0", opens the community
                // page.
                CommuntityShowActivity.start(HouseDetailNormalActivity.this, bean.communityId);
            }
        }
        switch (v.getId()){
            case R.id.tv_house_detail_edit:
                toEditPage();
                break;
            case R.id.iv_house_detail_back:
                finish();
                break;
            case R.id.iv_house_detail_collection:
                collect();
                break;
            case R.id.iv_house_detail_share:

                // Builds the share text from area, business area, name, room string, trade label
                // and price. For example, cityArea "A", businessArea "B", name "N", empty roomStr,
                // type 3012 and price "P" give "A B，N，整租，P".
                BottomShareDialog share = new BottomShareDialog(this, false);
                String city = "";

                // The label comes from bean.type, not from the intent's type field. A type not
                // listed leaves the label empty, so the text has a bare "，" there.
                if (bean.type.equals("3022")){
                    city = "合租";
                } else if (bean.type.equals("3012")){
                    city = "整租";
                } else if (bean.type.equals("2011") || bean.type.equals("1001") || bean.type.equals("4011") || bean.type.equals("4021") ||
                        bean.type.equals("4031") || bean.type.equals("5011")){
                    city = "出售";
                } else if (bean.type.equals("2012") || bean.type.equals("1002") || bean.type.equals("4012") || bean.type.equals("4022") ||
                        bean.type.equals("4032") || bean.type.equals("5012")){
                    city = "出租";
                }

                StringBuilder sb = new StringBuilder();
                sb.append(TextUtils.isEmpty(bean.cityArea)?"":(bean.cityArea + " "))
                        .append(TextUtils.isEmpty(bean.businessArea)?"":(bean.businessArea + "，"))
                        .append(TextUtils.isEmpty(bean.name)?"":(bean.name + "，"))
                        .append(TextUtils.isEmpty(bean.roomStr)?"":(bean.roomStr + "，"))
                        .append(city).append("，")
                        .append(TextUtils.isEmpty(bean.price)?"":bean.price)
                ;

                String title = bean.title;
                // The first cover image is used as the share picture, or the logo drawable when
                // there is none. The dialog also gets the current collected state.
                if (!Tool.isEmptyList(bean.sImg)) {
                    share.open(sb.toString(), title, bean.url, bean.sImg.get(0), bean.isCollect.equals("1"));
                } else {
                    share.open(sb.toString(), title, bean.url, R.drawable.logo_screen, bean.isCollect.equals("1"));
                }
                // The dialog's collect button goes through collect(), so the same busy guard and
                // icon updates apply.
                share.setCollectCallBack(new BottomShareDialog.OnCollectCallBack() {
                    @Override
                    public void onCollectClick() {
                        collect();
                    }
                });
                break;
            case R.id.seeMore_house_detail_room: //查看更多房源
                // The early returns guard against a tap before the detail has loaded.
                if(bean == null) return;
                if(type == null) return;

                OnSaleHouseActivity.start(HouseDetailNormalActivity.this,type,bean.name,bean.houseRoom
                        ,bean.id,bean.communityId,bean.cityId,bean.latitude,bean.longitude,true,bean.city);

                break;
            case R.id.visitor_house_detail_room: //跳转到访客列表
                // The visitor list opens for the device's current city from LocTool, not for this
                // listing.
                CommunityGuestActivity.start(HouseDetailNormalActivity.this, LocTool.getCityId(), 1);
                break;

            case R.id.view_house_detail_report:
                // Blocks a second tap while a report check or dialog is still pending.
                if (mIsCantTouch) return;
                mIsCantTouch = true;

                RequestParam param = new RequestParam();
                param.add("accId", UserInfoValue.get().accid);
                param.add("id", bean.id);
                if (bean != null){
                    param.add("cityId", bean.cityId);
                    param.add("cityAreaId", bean.cityAreaId);
                    param.add("webId", bean.webId);
                    param.add("trade", type);
                } else {
                    Toast.makeText(HouseDetailNormalActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    return;
                }

                HouseClient.houseJuBao(param, new Client.RequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject src) throws JSONException {
                        // Success requires "code" to be "200". Then "exists" = "1" means this user
                        // already reported the listing, and anything else opens the report dialog
                        // seeded with the four current counts.
                        if (src.getString("code").equals("200")){
                            if (src.getString("exists").equals("1")){//已举报
                                Toast.makeText(HouseDetailNormalActivity.this, "您已举报过该房源！", Toast.LENGTH_SHORT).show();
                                mIsCantTouch = false;
                            }else{
                                JuBaoDialog dialog = new JuBaoDialog(HouseDetailNormalActivity.this,bean.id,bean.cityId,bean.cityAreaId
                                        ,type ,bean.webId,bean.r_count.hr_count,bean.r_count.rr_count
                                        ,bean.r_count.pr_count,bean.r_count.ar_count,new JuBaoDialog.OnJuBaoSuccessListener() {
                                    @Override
                                    public void onSuccess(int hr_count, int rr_count, int pr_count, int ar_count) {
                                        bean.r_count.hr_count = hr_count;
                                        bean.r_count.rr_count = rr_count;
                                        bean.r_count.pr_count = pr_count;
                                        bean.r_count.ar_count = ar_count;
                                        // The total is the sum of the four returned counts. For
                                        // example, 1, 0, 2 and 0 give 3, shown as "举报 (3)".
                                        bean.r_count.count = hr_count + rr_count + pr_count + ar_count;
                                        tvReport.setText("举报 (" + bean.r_count.count + ")");
                                        mIsCantTouch = false;
                                    }

                                    @Override
                                    public void onStateError(int code, String msg) {
                                        DLog.log(msg);
                                        ToastUtil.show(msg);
                                        mIsCantTouch = false;
                                    }

                                    @Override
                                    public void onNetError(int code) {
                                        ToastUtil.show("举报失败");
                                        mIsCantTouch = false;
                                    }

                                    @Override
                                    public void onCancel() {
                                        mIsCantTouch = false;
                                    }
                                });
                                dialog.show();
                            }
                        }
                    }

                    @Override
                    public void onStateError(int code, String msg) {
                        DLog.log(msg);
                        ToastUtil.show(msg);
                        mIsCantTouch = false;
                    }

                    @Override
                    public void onNetError(int code) {
                        ToastUtil.show("举报失败");
                        mIsCantTouch = false;
                    }
                });
                break;
        }
        
    }

    /**
     * Maps the numeric type to its publish screen and trade value, and passes 3022's parentId
     * along. Integer.parseInt throws if type is not numeric. Any type not listed gets intent null
     * and a failure toast.
     */
    private void toEditPage() {
        Intent intent = null;
        switch (Integer.parseInt(type)) {
            case 4011:
            case 4021:
            case 4031:
                intent = new Intent(HouseDetailNormalActivity.this, PublishLandActivity.class);
                intent.putExtra("trade", 1);
                break;
            case 4012:
            case 4022:
            case 4032:
                intent = new Intent(HouseDetailNormalActivity.this, PublishLandActivity.class);
                intent.putExtra("trade", 2);
                break;
            case 2011:
                intent = new Intent(HouseDetailNormalActivity.this, PublishOfficeSaleActivity.class);
                intent.putExtra("trade", 1);
                break;
            case 2012:
                intent = new Intent(HouseDetailNormalActivity.this, PublishOfficeRentActivity.class);
                intent.putExtra("trade", 2);
                break;
            case 6001:
                intent = new Intent(HouseDetailNormalActivity.this, PublishRoomChushouActivity.class);
                intent.putExtra("trade", 1);
                break;
            case 3042:
                intent = new Intent(HouseDetailNormalActivity.this, PublishVillaActivity.class);
                intent.putExtra("trade", 2);
                break;
            case 3012:
                intent = new Intent(HouseDetailNormalActivity.this, PublishRoomZhengzuActivity.class);
                intent.putExtra("trade", 2);
                break;
            case 3022:
                intent = new Intent(HouseDetailNormalActivity.this, PublishRoomHezuActivity.class);
                intent.putExtra("trade", 2);
                intent.putExtra("parentId", parentId);
                break;
            case 3041:
                intent = new Intent(HouseDetailNormalActivity.this, PublishVillaActivity.class);
                intent.putExtra("trade", 1);
                break;
            case 3001:
                intent = new Intent(HouseDetailNormalActivity.this, PublishRoomChushouActivity.class);
                intent.putExtra("trade", 1);
                break;
            case 1002:
                intent = new Intent(HouseDetailNormalActivity.this, PublishStoreRentActivity.class);
                intent.putExtra("trade", 2);
                break;
            case 1001:
                intent = new Intent(HouseDetailNormalActivity.this, PublishStoreSaleActivity.class);
                intent.putExtra("trade", 1);
                break;
        }
        // Every publish screen gets udp=true plus this screen's type and id.
        if (intent != null){
            intent.putExtra("udp", true);
            intent.putExtra("type", type);
            intent.putExtra("id", id);
            startActivity(intent);
        } else {
            ToastUtil.show("修改失败");
        }
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        // Repeats the detail request after the user taps the error view.
        getData();
    }

    /**
     * Blocks overlapping collect and un-collect requests. Every callback clears it.
     */
    private boolean isCollecting = false; // 是否正在请求收藏/取消收藏操作
    /**
     * 0 means no collect call has succeeded yet, 2 means the last success added the listing, and 1
     * means it removed it. onDestroy reads only the value 1.
     */
    private int collectNum = 0;

    /**
     * Swaps the icon before the request and reverts it on either error. On success it flips
     * bean.isCollect and sets the activity result to match.
     */
    private void collect() {
        if(isCollecting) return;
        isCollecting = true;

        // Only "0" counts as not collected. Any other value, "1" included, takes the remove path.
        if(bean.isCollect.equals("0")){
            ivCollect.setImageResource(R.mipmap.shoucanghong);

            // The add call sends the type. The remove call below sends only the id and "house".
            ComClient.addAttent(bean.id, "house", type, new Client.RequestCallback<String>() {
                @Override
                public void onSuccess(String src) throws JSONException {
                    toast("已收藏");
                    isCollecting = false;
                    bean.isCollect = "1";

                    Intent intent = new Intent();
                    intent.putExtra("data", true);
                    // Each success overwrites the result, so the caller sees the last state. For
                    // example, add then remove returns data=false.
                    HouseDetailNormalActivity.this.setResult(RESULT_OK, intent);

                    collectNum = 2;
                }

                @Override
                public void onStateError(int code, String msg) {
                    DLog.log("code:"+code+"--msg:"+msg);

                    toast(msg == null ? "server error " : msg);

                    isCollecting = false;
                    //恢复收藏图标
                    ivCollect.setImageResource(R.mipmap.shoucanghui);
                }

                @Override
                public void onNetError(int code) {
                    DLog.log("网络故障" + code);

                    toast("网络故障");

                    isCollecting = false;
                    //恢复收藏图标
                    ivCollect.setImageResource(R.mipmap.shoucanghui);
                }
            });
        } else {
            ivCollect.setImageResource(R.mipmap.shoucanghui);
            ComClient.delAttent(bean.id, "house", new Client.RequestCallback<String>() {
                @Override
                public void onSuccess(String src) throws JSONException {
                    toast("已取消");
                    bean.isCollect = "0";
                    isCollecting = false;

                    Intent intent = new Intent();
                    intent.putExtra("data", false);
                    HouseDetailNormalActivity.this.setResult(RESULT_OK, intent);

                    collectNum = 1;
                }

                @Override
                public void onStateError(int code, String msg) {
                    DLog.log("code:" + code + "--msg:" + msg);

                    toast(msg == null ? "server error " : msg);

                    isCollecting = false;
                    //恢复收藏图标
                    ivCollect.setImageResource(R.mipmap.shoucanghong);
                }

                @Override
                public void onNetError(int code) {
                    DLog.log("网络故障");

                    toast("网络故障");

                    isCollecting = false;
                    //恢复收藏图标
                    ivCollect.setImageResource(R.mipmap.shoucanghong);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(mPaav != null){
            mPaav.setResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A removal as the last successful action broadcasts the id with type "house" through
        // LocalBroadcastManager, so only receivers inside this app get it.
        if (collectNum == 1){//取消收藏
            Intent mMineCollectInt = new Intent("MINE_COLLECT_CANCEL_ACTION");
            mMineCollectInt.putExtra("id", id);
            mMineCollectInt.putExtra("type", "house");
            LocalBroadcastManager.getInstance(this).sendBroadcast(mMineCollectInt);
        }

        // Forwards destroy to the map view, matching the resume forwarding in onResume.
        if(mPaav != null){
            mPaav.setDestroy();
        }
    }

    /**
     * 服务
     */
    private void initServerSupport() {
    }
}
