/*
 * Shows a community detail screen with a static map header, the community's name, initial and
 * colour badge, post and member counts, visitor avatars, house buttons, a horizontal tag bar that
 * switches feed pages, and a menu for share, error feedback and join or quit. onCreate first fills
 * the header from a CommunityLocalDetail cached under parentId. It then requests the tag list and,
 * on success, the detail. The detail fills the shared fields (latLng, city, counts, mIsAgent),
 * re-caches the header and builds one feed page per tag. loadOk gates nearly every click, and the
 * join, quit and error-report requests share the canClick flag, so only one of them runs at a
 * time.
 */
package com.evtavel.agent.activity.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.evtavel.LocalValue;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.house.ReleaseTypeActivity;
import com.evtavel.agent.activity.msg.ImomentInviteActivity;
import com.evtavel.agent.adapter.CommunityTagRecyclerViewAdapter;
import com.evtavel.agent.bean.CircleDetailInfo;
import com.evtavel.agent.bean.community.CircleSort;
import com.evtavel.agent.bean.community.CommunityLocalDetail;
import com.evtavel.agent.bean.community.CommunityMember;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.fragment.community.CommunityRecycleView;
import com.evtavel.agent.listencer.AdapterListener;
import com.evtavel.agent.listencer.ErrorDialogListence;
import com.evtavel.agent.listencer.EventListence;
import com.evtavel.agent.listencer.rxevent.CommunityAgenEvent;
import com.evtavel.agent.listencer.rxevent.GroupChangeEvent;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ScreenUtil;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.loc.BaiduMapController;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.utlis.umeng.Um;
import com.evtavel.agent.view.FlowLayout;
import com.evtavel.agent.view.PopupWindow.TopMenuDialog;
import com.evtavel.agent.view.PositionAndAroundView;
import com.evtavel.agent.view.dialog.BottomShareDialog;
import com.evtavel.agent.view.group.HousePriceView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views registered in initView and initListener all route their clicks through the single
 * onClick switch below.
 */
public class CommuntityShowActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Account of the logged-in user, read in onCreate and sent with the detail and error-report
     * requests.
     */
    public String accId;
    private ImageView ivBack;
    private ImageView ivMore;
    private TextureMapView mv;
    private BaiduMap baiduMap;
    private BaiduMapController mapController;
    private TextView tvTopTitle;
    /**
     * Copied from the detail's cityId and handed to every feed page built in initBottomData.
     */
    public String parentCityId;//父Id

    /**
     * Feed pages whose index matches the tag position. After a successful load there is one page
     * per tag; after a failure there is a single empty page.
     */
    private CommunityRecycleView[] pages;//页面
    private RecyclerView tagRecyclerView;//热门标签
    private CommunityTagRecyclerViewAdapter tagAdapter;

    /**
     * Sort value sent with the detail request. Tag clicks overwrite it, but initData runs only
     * once, after the tag list loads.
     */
    private String tag = "全部";
    /**
     * Counts are kept as strings and parsed by changePeopleNum and changePostNum, which throw
     * NumberFormatException if the server sends a non-numeric value.
     */
    private String memCount = "0";//成员人数
    private String momentCount = "0";//动态条数
    private CommuntityShowActivity context;
    private String parentType = "community";//默认为community
    /**
     * Text that onClick toasts while loadOk is false. doNetError replaces it with the server
     * message or with msg2.
     */
    private String msg ="数据加载中....";
    private String msg2 ="数据加载失败，请稍后再试...";
    /**
     * Page number for the detail request; nothing in this class changes it from 1.
     */
    private int pg = 1;
    private int tagPosition = 0;//只为了记录小标签的点击位置。
    private List<CircleSort> sortListTwo = new ArrayList<CircleSort>(); //热门tab标签2
    /**
     * Tag positions whose pages have been shown. Position 0 is added when the pages are built.
     */
    private Set<Integer> positionSet = new HashSet<>();

    private TopMenuDialog topMenuDialog;
    /**
     * Taken from the detail response and passed both to the next detail request and to each feed
     * page.
     */
    private String timestamp;

    private RelativeLayout backgroundLL;

    public String colorValue;
    private String nFirstStr;
    private String address;
    private LatLng latLng;
    public String communityName;
    public String city;
    public String cityId;
    /**
     * Reused across shares: it is created on the first share at backgroundLL's size and recycled
     * in onDestroy.
     */
    private Bitmap mBitmap;
    private String shareUrl;

    private ImageView head_iv;
    private TextView textFirst;
    private TextView textName;
    private TextView postTextNum;//动态
    private TextView peopleTextNum;//成员
    /**
     * Passed to the sale, rent and detail screens; the sale and rent screens receive it as a
     * string.
     */
    private int houseType1;

    /**
     * An activity can only be started from a non-Activity context with FLAG_ACTIVITY_NEW_TASK, so
     * the flag is added when the context is not a BaseActivity. parentId keys every request and
     * the local cache.
     */
    public static void start(Context context,String parentId){
        Intent intent = new Intent(context,CommuntityShowActivity.class);
        if(!(context instanceof BaseActivity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("parentId",parentId);
        context.startActivity(intent);
    }
    /**
     * Read from the launch intent in onCreate. It is the key for every CommunityClient call and
     * for LocalValue.
     */
    private String parentId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communtity_show);
        accId =  UserInfoValue.get().accid;

        parentId = getIntent().getStringExtra("parentId");
        // Must be set before initToolBar, which builds its overlay ImageView from context.
        context = this;
        // Read before initView, because initView uses the user state to show or hide the publish
        // button.
        mUserState = Tool.getUserState();
        // The order matters. initToolBar creates mapController, which initLocateData needs.
        // initView binds attentionBody, ivBack and the text views that initListener and the cache
        // loader use.
        initToolBar();
        initView();
        initListener();//注册监听

        //最先设置的
        initLocateData();//初始化地图数据
        // true shows the wait dialog. The tag list must load before the detail because one feed
        // page is built per tag.
        initDataHid(true);
    }

    /**
     * 本地定位数据加载
     */

    private boolean hadSetLocalData = false;
    /**
     * Fills the header straight from the cache, so a returning visit shows the name and map before
     * the network answers. Setting hadSetLocalData makes initStaticData skip re-applying the
     * header from the network detail.
     */
    private void initLocateData(){
        CommunityLocalDetail cld = (CommunityLocalDetail)LocalValue.getSingleObject(parentId, CommunityLocalDetail.class);
        // Nothing is cached yet, for example on the first visit, so the header waits for the
        // detail response.
        if(cld == null)return;


        hadSetLocalData = true;//标记，下面不会执行其他的设置方法
        latLng = new LatLng(cld.lat,cld.lon);

        communityName = cld.name;// 小区名称
        nFirstStr = cld.nFirst;//首字母
        colorValue = cld.icon;//颜色（十六进制颜色值）
        address = cld.address;//地址

        // Moves the map to latLng at zoom 13 and fills the title, name, initial and badge colour.
        setLoacalOrNetView();
    }

    /**
     * 初始化View
     */
    private AppBarLayout appBarLayout;
    private Toolbar mToolbar;
    private RelativeLayout mapView;
    private void initToolBar() {
        // The status bar becomes translucent from KitKat on; the global-layout listener below pads
        // the toolbar down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar background starts fully transparent; the offset listener switches it to
        // opaque once the header scrolls.
        mToolbar.getBackground().setAlpha(0);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        /**
         * 地图的View
         */
        mapView = (RelativeLayout) findViewById(R.id.mapView);
        //设置缩放的控件
        BaiduMapOptions op = new BaiduMapOptions()
                .zoomControlsEnabled(false)
                .zoomGesturesEnabled(false)
                .scaleControlEnabled(false)
                .scrollGesturesEnabled(false)
                .overlookingGesturesEnabled(false);
        // All gestures and controls are off, so the header map is a static picture; touches are
        // handled only by the map touch listener below.
        mv = new TextureMapView(this, op);

        mapView.addView(mv);
        mv.showZoomControls(false);//左下角缩放键
        mv.showScaleControl(false);//左上角比例尺
        baiduMap = mv.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Adds a full-size transparent image, stretched with FIT_XY, on top of the map.
        ImageView img = new ImageView(context);
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
                FlowLayout.LayoutParams.MATCH_PARENT,
                FlowLayout.LayoutParams.MATCH_PARENT
        );
        img.setScaleType(ImageView.ScaleType.FIT_XY);//图片的拉伸方式
        img.setImageResource(R.mipmap.touming20);//透明
        img.setLayoutParams(lp);
        mapView.addView(img);

        /**
         * 因为多加了一层img透明图
         * 这张试图为缩放控件
         * 所以要隐藏掉
         */
        View view = mv.getChildAt(1);
        // Child 1 of the map view is hidden only when it is an ImageView or ZoomControls, so a
        // different child at that index is left alone.
        if (view != null &&(view instanceof ImageView||view instanceof ZoomControls)){
            view.setVisibility(View.GONE);
        }

        mapController = new BaiduMapController(this,baiduMap);

        // Runs once because it unregisters itself. It sets the toolbar height to the status bar
        // height plus the custom child's height, and pads the top so the content sits below the
        // status bar. For example, 72 px + 112 px gives 184 px with a top padding of 72.
        mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mToolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //获取到ToolBar自定义布局的高度
                int actionbarSize = mToolbar.getChildAt(0).getHeight();
                //获取到手机状态栏的高度
                int statusBarHeight = ScreenUtil.getStatusBarHeight(CommuntityShowActivity.this);
                ViewGroup.LayoutParams tbLayoutParms = mToolbar.getLayoutParams();
                tbLayoutParms.height =statusBarHeight+actionbarSize;
                mToolbar.setLayoutParams(tbLayoutParms);
                mToolbar.setPadding(0,statusBarHeight,0,0);

            }
        });
        //Toolbar的透明度
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener(){

            // verticalOffset is negative while the bar collapses, so off is the collapsed distance
            // in pixels, mapped over 400 px onto 0 to 255.
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onOffsetChanged(AppBarLayout ab, int verticalOffset) {
                /**
                 * ab.max=400
                 * toolbar.max=255
                 * toolbar透明度与滑动成正比
                 *
                 */
                int off= -1*verticalOffset;
                if(mToolbar.getBackground()!=null){
                    // Example: a verticalOffset of -200 gives off 200 and num (200*255/400) 127,
                    // so the title is drawn half-transparent and the background turns opaque. An
                    // offset of -600 is capped at 255.
                    int num = (int)((off*1.0)*255/400);//透明度
                    num = num>=255?255:num;//最大255
                    tvTopTitle.setTextColor(Color.argb(num,0,0,0));
                    // Above 10 the bar becomes opaque and viewBar is shown; below 10 it becomes
                    // transparent and viewBar is hidden. Exactly 10 leaves the previous state.
                    if(num>10){
                        mToolbar.getBackground().setAlpha(255);
                        viewBar.setVisibility(View.VISIBLE);
                    }else if(num<10){
                        mToolbar.getBackground().setAlpha(0);
                        viewBar.setVisibility(View.GONE);
                    }
                }

            }
        });
        /**
         * 地图点击事件
         */
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // The touch callback fires on each MotionEvent, so canSkip stops one gesture from
                // opening the explore screen several times. onActivityResult sets it back to true.
                // loadOk ensures latLng comes from a loaded detail.
                if(canSkip&&loadOk){
                    ExploreAroundActivity.start(context,latLng.longitude,latLng.latitude,false);
                    canSkip = false;
                }
            }
        });
    }

    private PositionAndAroundView mPaav;//位置信息
    private View viewBar;
    private FrameLayout contactFragment;//碎片
    private RelativeLayout attentionBody;
    private int mIsAgent;


    private HousePriceView mHousePriceView;
    private View mGroupBady;
    private View mCommunityInvisitorHouseBody;
    private int mUserState;
    private View mCommunity_fubu_line;
    private View mcommunity_cameraBody;
    private ImageView mHeadUser;
    private void initView() {
        mHeadUser = (ImageView) findViewById(R.id.riv_user);
        mCommunity_fubu_line = findViewById(R.id.community_fubu_line);
        mcommunity_cameraBody = findViewById(R.id.community_cameraBody);
        // Shows the logged-in user's avatar.
        UITool.setIcon(Tool.getUser().icon,mHeadUser);
        attentionBody = (RelativeLayout) findViewById(R.id.attentionBody);
        findViewById(R.id.community_camera).setOnClickListener(this);
        // Only user state 4 shows the publish line and camera; initFubuAtton can hide them again
        // when the community is in another city.
        if(mUserState != 4){
            UITool.setViewGoneOrVisible(false,mCommunity_fubu_line);
            UITool.setViewGoneOrVisible(false,mcommunity_cameraBody);
            DLog.log("发布按钮隐藏");
        }else{
            UITool.setViewGoneOrVisible(true,mCommunity_fubu_line);
            UITool.setViewGoneOrVisible(true,mcommunity_cameraBody);
            DLog.log("发布按钮显示");
        }
        mGroupBady = findViewById(R.id.community_groupBady);
        findViewById(R.id.community_gotoInvite).setOnClickListener(this);//邀请好友
        findViewById(R.id.community_qunLL).setOnClickListener(this);

        findViewById(R.id.community_visitorsBody).setOnClickListener(this);//访客
        mCommunityInvisitorHouseBody = findViewById(R.id.community_invisitor_houseBody);
        findViewById(R.id.community_button01).setOnClickListener(this);//房源1出售
        findViewById(R.id.community_button02).setOnClickListener(this);//房源2招租
        findViewById(R.id.community_button03).setOnClickListener(this);//房源3租客
        mHousePriceView = (HousePriceView) findViewById(R.id.community_housePriceView);
        mPaav = (PositionAndAroundView) findViewById(R.id.community_positionAndAroundView);


        ivBack = (ImageView) findViewById(R.id.toolbarLeft);
        ivMore = (ImageView) findViewById(R.id.toolbarRight);
        tvTopTitle = (TextView)findViewById(R.id.toolbar_title);
        viewBar = findViewById(R.id.view_bar);

        contactFragment = (FrameLayout) findViewById(R.id.contactFragment);
        backgroundLL = (RelativeLayout) findViewById(R.id.backgroundLL);
        head_iv =(ImageView)findViewById(R.id.head_iv);
        textFirst = (TextView)findViewById(R.id.textFirst);
        textName =(TextView)findViewById(R.id.textName);

        postTextNum = (TextView)findViewById(R.id.postTextNum);//动态
        peopleTextNum = (TextView)findViewById(R.id.peopleTextNum);//成员


        tagRecyclerView = (RecyclerView)findViewById(R.id.tagRecyclerView);

        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecyclerView.setLayoutManager(lm);
        // Each tag click stores the tag's sort value and position and shows the matching page.
        tagAdapter =new CommunityTagRecyclerViewAdapter(context, new AdapterListener() {
            @Override
            public void onclickItem(int position) {
                tag = sortListTwo.get(position).sort;
                tagPosition = position;
                positionSet.add(tagPosition);//记录加载过的页面
                // The bound check is needed because after a failed load pages holds only the
                // single empty page.
                if (pages.length > position)
                    showFragment(position, R.id.contactFragment, pages);
            }
        });

        tagRecyclerView.setAdapter(tagAdapter);
        createDialog();
    }

    /**
     * While attentionBody is visible, the feed gets 45 dp of bottom padding so its end is not
     * covered. Once initFubuAtton has nulled attentionBody, the padding is always 0.
     */
    private void setMargin(){

        if(attentionBody!=null){
            int d =attentionBody.getVisibility()==View.VISIBLE?Tool.dip2px(45):0;
            contactFragment.setPadding(0,0,0,d);
        }else {
            contactFragment.setPadding(0,0,0,0);
        }
    }

    /*
     * 三个点菜单(分享，反馈错误，加入/退出)
     */
    private void createDialog() {
        // Positions follow the menu built in onClick: 0 is share, 1 is error feedback, 2 is join
        // or quit (that item appears only when mIsSameCity is true).
        topMenuDialog = new TopMenuDialog(context, new TopMenuDialog.OnTopMenuSelectListener() {
            @Override
            public void onSelected(int position) {

                switch (position) {
                    case 0:
                        share();
                        break;
                    case 1:

                        // The feedback dialog is built on first use and then reused; both buttons
                        // dismiss it and hide the keyboard.
                        if( alertDialog != null){
                            alertDialog.show();
                        }else{
                            alertDialog = UITool.showAlertErrorDialog(1,null,context, "请填写反馈错误的信息", "确定", new ErrorDialogListence() {
                                @Override
                                public void ensureListence(String errorStr) {
                                    upErrorStr(errorStr);
                                    alertDialog.dismiss();
                                    Tool.hideSoftInput(alertDialog.findViewById(R.id.dialog_edit_pwdId));
                                }
                            }, "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    Tool.hideSoftInput(alertDialog.findViewById(R.id.dialog_edit_pwdId));
                                }
                            });
                        }
                        // The keyboard is opened on the dialog's edit field every time the dialog
                        // appears.
                        Tool.showSoftInput((EditText) alertDialog.findViewById(R.id.dialog_edit_pwdId));
                        break;
                    // mIsAgent 1 asks for confirmation and then quits. 0 (not joined) and 2
                    // (pending) both go to addAttion.
                    case 2:
                        // 0是未加入社区，1是经纪人，2是待审核
                        if (mIsAgent == 1) {
                            //退出社区
                            UITool.showDialogTwoButton(context, "确认退出社区？", new Runnable() {
                                @Override
                                public void run() {
                                    cancelAttion();
                                }
                            });
                        }else{
                            addAttion();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Requests the tag list. On success it replaces sortListTwo, feeds the tag adapter and chains
     * into initData. Any failure goes to doNetError.
     */
    public void initDataHid(boolean isFirst){
        if(isFirst)showWaitDialog();
        CommunityClient.getCommonSort(parentId, new Client.RequestCallback<List<CircleSort>>() {
            @Override
            public void onSuccess(List<CircleSort> body) throws JSONException {
                // Cleared and refilled in place, so the adapter and onclickItem keep using the
                // same list object.
                sortListTwo.clear();
                sortListTwo.addAll(body);

                tagAdapter.setDatas(sortListTwo);

                initData();
            }

            @Override
            public void onStateError(int code, String msg) {
                doNetError(msg);
            }

            @Override
            public void onNetError(int errorState) {
                doNetError(null);
            }
        });
    }

    /**
     * Puts the screen into its failed state: loadOk is false, a single empty page is shown and
     * attentionBody is hidden.
     */
    private void doNetError(String msg){
        dismissWaitDialog();
        loadOk = false;
        initBottomData(null);
        // This must come after initBottomData, which resets msg to msg2; it keeps the server's
        // message when one was given.
        this.msg = msg == null?msg2:msg;
        setAttentionBodyViewGone(true);
    }

    /**
     * Requests the community detail for the current tag, page and timestamp.
     */
    private void initData() {
        CommunityClient.getCommunityDetail(accId,parentId,tag,pg,timestamp,new Client.RequestCallback<CircleDetailInfo>() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onSuccess(CircleDetailInfo info) throws JSONException {
                dismissWaitDialog();

                // The detail counts as empty when location is null, or when both
                // name and nFirst are empty. An empty detail leaves loadOk false, so clicks only
                // toast msg.
                if((info.location == null)||
                    (TextUtils.isEmpty(info.name)&&TextUtils.isEmpty(info.nFirst))){
                    loadOk = false;
                    initBottomData(info.moments);//显示空布局
                    return;
                }
                // initGlogleParam must run first, because the calls after it read the fields it
                // sets: the counts and mIsAgent in initStaticData, communityName and timestamp in
                // initBottomData, and city in initFubuAtton.
                loadOk = true;
                initGlogleParam(info);
                initStaticData();
                initVisit(info.visitors);
                //显示隐藏的元素
                mGroupBady.setVisibility(View.VISIBLE);
                mCommunityInvisitorHouseBody.setVisibility(View.VISIBLE);
                initBottomData(info.moments);
                initFubuAtton();
            }

            @Override
            public void onStateError(int code, String msg) {
                doNetError(msg);
            }

            @Override
            public void onNetError(int errorState) {
                doNetError(null);
            }
        });
    }

    /**
     * Stays false until the detail loads. When false, the menu drops the join/quit item and
     * initFubuAtton hides attentionBody.
     */
    private boolean mIsSameCity;

    private void initFubuAtton() {
        // Compares the community's city with the located city, and also with "市" appended, so a
        // located "杭州" matches "杭州市".
        mIsSameCity = TextUtils.equals(city, LocTool.getCityName());
        if (!mIsSameCity){
            mIsSameCity = TextUtils.equals(city, LocTool.getCityName()+"市");
        }
        DLog.log("city=="+city);
        DLog.log("LocTool.getCityName()=="+LocTool.getCityName());
        if(mUserState == 4 && !mIsSameCity){
            UITool.setViewGoneOrVisible(false,mCommunity_fubu_line);
            UITool.setViewGoneOrVisible(false,mcommunity_cameraBody);
            DLog.log("发布按钮隐藏");
        }
        // For another city, attentionBody is hidden and the field set to null. From then on,
        // setAttentionBodyViewGone and setMargin treat it as absent for the rest of this screen.
        if(!mIsSameCity){
            UITool.setViewGoneOrVisible(false, attentionBody);
            attentionBody = null;
        }
    }

    /**
     * 设置本地或网络数据
     */
    private void setLoacalOrNetView() {
        //移动地图
        mapController.moveMap(latLng, 13);

        //设置标题
        tvTopTitle.setText(communityName);
        textName.setText(communityName);
        textFirst.setText(nFirstStr);
        // colorValue is a hex value stored without the '#'. Color.parseColor throws
        // IllegalArgumentException if the result is not a valid colour.
        if (!TextUtils.isEmpty(colorValue)) {
            head_iv.clearColorFilter();
            head_iv.setColorFilter(Color.parseColor("#"+colorValue));
        }


    }

    /**
     * subEvent registers the RxBus listeners. attentionBody, ivBack, ivMore and the count views
     * must already be bound by initView.
     */
    private void initListener() {
        subEvent();
        findViewById(R.id.t1).setOnClickListener(this);
        postTextNum.setOnClickListener(this);
        findViewById(R.id.t2).setOnClickListener(this);
        peopleTextNum.setOnClickListener(this);
        //关注
        attentionBody.setOnClickListener(this);
        findViewById(R.id.me_info_tv).setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        mToolbar.setOnClickListener(this);

    }

    /**
     * canSkip guards the map tap; loadOk is set only by a detail that has a location and a name or
     * initial.
     */
    private boolean canSkip = true;
    private boolean loadOk = false;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onClick(View view) {
        // Back is handled before the loadOk gate, so it works after a failed load.
        if(view.getId() == R.id.toolbarLeft){
            finish();
        }
        // Every other click is blocked and only toasts msg until the detail has loaded.
        if(!loadOk){
            toast(msg);
            return;
        }
        switch (view.getId()) {
            //关注
            case R.id.attentionBody:
                addAttion();
                break;
            // Types 1 and 2 open the same sale/rent screen, matching the 出售 and 招租 buttons, and
            // each records its own analytics event.
            case R.id.community_button01:
                CommunitySaleRentActivity.start(context,1,city,communityName,parentId,houseType1+"",latLng);
                Um.get().eve_commu_chushou(this);
                break;
            case R.id.community_button02:
                CommunitySaleRentActivity.start(context,2,city,communityName,parentId,houseType1+"",latLng);
                Um.get().eve_commu_chuzu(this);
                break;
            case R.id.community_button03:
                CommunityGuestActivity.start(context,parentId,city);
                break;
            case R.id.community_camera:
                // A joined agent (mIsAgent 1) can publish only when the agent state is "2";
                // otherwise cheakAgentState runs. Users who have not joined go straight to the
                // publish screen.
                String agentState = AgentTool.getAgentState();
                if (mIsAgent == 1) {
                    if (TextUtils.equals("2", agentState)) {
                        ReleaseTypeActivity.start(context, parentId, communityName,latLng.latitude+"",latLng.longitude+"");
                    }else{
                        AgentTool.cheakAgentState(context);
                    }
                } else {
                    ReleaseTypeActivity.start(context, parentId, communityName,latLng.latitude+"",latLng.longitude+"");
                }
                break;
            case R.id.community_gotoInvite:
                String title =  Tool.getResousString(R.string.app_name)+"― 提升业绩的必备工具";
                ImomentInviteActivity.start(context,communityName,shareUrl,title,nFirstStr,colorValue, "community");
                break;
            case R.id.community_qunLL:
                /**
                 * 群聊
                 */
                CommunityGuestActivity.start2(context,parentId,cityId,city);
                break;
            case R.id.community_visitorsBody:
                // 社区访客房源
                CommunityGuestActivity.start(context,parentId,1);
                break;
            case R.id.me_info_tv:
                CommunityDetailNewActivity.start(context,parentId,communityName,memCount,city,houseType1,mIsAgent==1);
                break;

            // Tapping the post count collapses the header so the feed fills the screen.
            case R.id.t1:
            case R.id.postTextNum://动态
                appBarLayout.setExpanded(false);
                break;
            case R.id.t2:
            case R.id.peopleTextNum://成员
                CommunityMemberActivity.start(context, parentId);
                break;
            // A tap re-expands the header only when the toolbar background is visible, that is,
            // after the header has collapsed.
            case R.id.toolbar:
                if(mToolbar.getBackground()!=null&&mToolbar.getBackground().getAlpha()!=0){
                    appBarLayout.setExpanded(true);
                }
                break;
            // The menu is rebuilt on each open. It has two items for another city and three for
            // the same city, and the third label and icon follow mIsAgent.
            case R.id.toolbarRight:
                String[] menuStr;
                int[] menuStrRes;
                if(!mIsSameCity){
                    menuStr = new String[]{"分享","反馈错误"};
                    menuStrRes = new int[]{R.mipmap.fengxiang,R.mipmap.fankuicuowu};
                }else{
                    menuStr = new String[]{"分享","反馈错误",mIsAgent==1?"退出置业顾问":"加入置业顾问"};
                    menuStrRes = new int[]{R.mipmap.fengxiang,R.mipmap.fankuicuowu,mIsAgent==1?R.mipmap.quxiaoguanzhu:R.mipmap.jiaguanzhu_green};
                }

                topMenuDialog.setMenus(menuStrRes,menuStr);
                topMenuDialog.show(findViewById(R.id.toolbarRight));
                break;
        }
    }

    /**
     * Copies the detail into the shared fields and fills the position and price views. It relies
     * on location being non-null, which initData has already checked.
     */
    private void initGlogleParam(CircleDetailInfo detailInfo) {
        // 给全局变量赋值
        colorValue = detailInfo.icon;
        nFirstStr = detailInfo.nFirst;
        address = detailInfo.address;
        shareUrl =  detailInfo.shareUrl;
        city = detailInfo.city;
        cityId = detailInfo.cityId;
        timestamp = detailInfo.timestamp;
        houseType1 = detailInfo.houseType1;
        parentCityId = detailInfo.cityId;
        communityName =detailInfo.name;
        memCount = detailInfo.memCount;
        momentCount = detailInfo.momentCount;
        mIsAgent = detailInfo.isAgent;
        mHasGroup = detailInfo.hasGroup;
        latLng = new LatLng(detailInfo.location.lat,detailInfo.location.lon);

        // 设置位置信息
        mPaav.setAddress(address);
        mPaav.setLatLng(latLng.latitude+"",latLng.longitude+"");
        // 租售价格
        mHousePriceView.setVisibility(View.VISIBLE);
        // The price view is made visible in every case, but it gets data only when both prices are
        // present.
        if (detailInfo.salePrice != null && detailInfo.rentPrice != null)
        mHousePriceView.setData(true,detailInfo.salePrice,detailInfo.rentPrice,1);

        // Caches the header under parentId so that initLocateData can show it on the next visit.
        LocalValue.saveSingleObject(parentId,new CommunityLocalDetail(communityName,nFirstStr,colorValue,address,latLng));
    }
    /**
     * 静态数据初始化
     */
    private void initStaticData() {
        // The header is redrawn from the network only when the cache had nothing.
        if(!hadSetLocalData){
            setLoacalOrNetView();
        }
        postTextNum.setText(""+momentCount);
        peopleTextNum.setText(""+memCount);
        // Already joined as an agent means the join body is hidden.
        setAttentionBodyViewGone(mIsAgent == 1);
        setMargin();
    }

    /**
     * Fills up to six visitor avatars. An empty or null list falls back to the current user, so at
     * least one avatar shows.
     */
    private void initVisit(List<User> mVisitors) {
        if (mVisitors == null || mVisitors.size() == 0){
            mVisitors = new ArrayList<User>();
            mVisitors.add(Tool.getUser());
        }
        //给访客头像赋值
        for (int i = 0, count = (mVisitors.size() >= 6 ? 6 : mVisitors.size());
             i < count; i++) {
            // The count is capped at 6 to match imgIds. For example, 9 visitors fill all six
            // slots, while 2 visitors fill the first two and leave the rest as the layout had
            // them.
            RoundedImageView roundedImageView = (RoundedImageView) findViewById(imgIds[i]);
            roundedImageView.setVisibility(View.VISIBLE);
            ImageDisplayer.displayImage(mVisitors.get(i).icon, roundedImageView, R.mipmap.default_icon);
        }
    }

    /**
     * View ids of the six visitor avatar slots, in display order.
     */
    int[] imgIds = {R.id.img1_near_visitor_view, R.id.img2_near_visitor_view, R.id.img3_near_visitor_view, R.id.img4_near_visitor_view,
            R.id.img5_near_visitor_view, R.id.img6_near_visitor_view};


    /**
     * A null moments list builds the failure page, and the tag bar is hidden; otherwise one page
     * is built per tag, and page 0 is shown.
     */
    private void initBottomData(List<CircleDetailInfo> moments) {
        List<CommunityRecycleView> pl = new ArrayList<>();
        if(moments == null) {
            loadOk = false;
            tagRecyclerView.setVisibility(View.GONE);
            msg = msg2;
            // The empty page carries no community data and uses mode -1.
            CommunityRecycleView unhaveView = CommunityRecycleView.newInstance(null, null, null, -1, null,null);
            pages = new CommunityRecycleView[]{unhaveView};
            showFragment(0, R.id.contactFragment, pages);
        } else {
            for (int i = 0; i < sortListTwo.size(); i++) {
                CommunityRecycleView fragment;
                if (i == 0) {
                     // Only the first page receives the loaded moments, as a copy with mode 0; the
                     // other pages get no data and mode 1.
                     fragment = CommunityRecycleView.newInstance(parentId,parentType, sortListTwo.get(i).sort, 0, new ArrayList<>(moments),timestamp);//只有第一个加载
                }else{
                     fragment = CommunityRecycleView.newInstance(parentId,parentType, sortListTwo.get(i).sort, 1, null,timestamp);
                }
                fragment.setParentName(communityName);
                fragment.setParentCityId(parentCityId,city);
                pl.add(fragment);
            }
            // Replacing pages keeps tag positions and page indexes aligned with sortListTwo.
            pages = pl.toArray(new CommunityRecycleView[pl.size()]);
            tagRecyclerView.setVisibility(View.VISIBLE);
            //默认第一个加载
            showFragment(0, R.id.contactFragment, pages);

            positionSet.add(0);
        }
        dismissWaitDialog();
    }

    /**
     * Returns true when a request is already running, and callers then return. Otherwise it claims
     * canClick and optionally shows the wait dialog. Every callback branch must call recoverNet,
     * or later join, quit and report actions stay blocked.
     */
    private boolean cheakNet(boolean showWait){
        if(canClick){
            canClick = false;
            if(showWait)showWaitDialog();
        }else{
            return true;
        }
        return false;
    }
    /**
     * Releases the claim taken by cheakNet and optionally dismisses the wait dialog.
     */
    private void recoverNet(boolean showWait){
        canClick = true;
        if(showWait)dismissWaitDialog();
    }
    /**
     * Shared by quit, join and error report, so at most one of these requests runs at a time.
     */
    private boolean canClick = true;
    /**
     * 退出社区
     */
    private void cancelAttion(){
        // Quits the community. On success it shows the join body again, sets mIsAgent to 0 and
        // lowers the member count by one.
        if(cheakNet(true))return;
        CommunityClient.quitCommunity(parentId, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                recoverNet(true);
                setAttentionBodyViewGone(false);
                setMargin();
                mIsAgent = 0;
                changePeopleNum(-1);

            }

            @Override
            public void onStateError(int code, String msg) {
                recoverNet(true);
                toast(msg);
            }

            @Override
            public void onNetError(int errorState) {
                recoverNet(true);
                toast(Tool.ERROR_STE);
            }
        });
    }

    /**
     * 加入社区
     */
    private void addAttion(){
        // Joining requires the agent check to pass before any request is sent.
        if(!AgentTool.cheakAgentState(mBaseActivity)){
            return;
        }
        if(cheakNet(true))return;
        CommunityClient.addCommunity(parentId, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                recoverNet(true);
                // A response carrying "errorEng" means an application is already under review, so
                // mIsAgent becomes 2 (pending) and the count is left unchanged. Otherwise the user
                // has joined and the count rises by one.
                if (response.has("errorEng")) {
                    mIsAgent = 2;
                    UITool.showTitleDialog(context,"您已发送过申请，社区正在审核");
                } else {
                    toast("加入成功");
                    setAttentionBodyViewGone(true);
                    setMargin();
                    mIsAgent = 1;
                    changePeopleNum(1);
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                recoverNet(true);
                // Code 520 is shown as the limit of 15 communities per agent; any other code shows
                // the server message.
                if(code==520){
                    toast( "置业顾问最多只能加入15个社区");
                }else{
                    toast(msg);
                }
            }

            @Override
            public void onNetError(int errorState) {
                recoverNet(true);
                ToastUtil.show(Tool.ERROR_STE);
            }
        });
    }


    /**
     * The feedback dialog is created once by the menu and reused.
     */
    private AlertDialog alertDialog;
    /**
     * Sends error feedback with type 5. Empty text is ignored without a request.
     */
    private void upErrorStr(String errorStr){
        if(TextUtils.isEmpty(errorStr)){
            return;
        }
        if(cheakNet(true))return;

        CommunityClient.postSysError(accId, errorStr, parentId, 5, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                recoverNet(true);
                // On code 200, "data" holds a JSON string, which fastjson parses so that its "msg"
                // can be toasted.
                if(200 == response.getInt("code")){
                    com.alibaba.fastjson.JSONObject js = JSON.parseObject(response.getString("data"));//这里放入最外层data的值
                    String rsmsg =(String)js.get("msg");
                    toast(rsmsg);
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                recoverNet(true);
                toast(msg);
            }

            @Override
            public void onNetError(int errorState) {
                recoverNet(true);
                toast(Tool.ERROR_STE);
            }
        });

    }
    /**
     * 分享
     */
    private void share() {
        //分享标题
        String shareTitlle = communityName+" 社区";
        //分享描述
        String desc = Tool.getResousString(R.string.app_name)+"― 提升业绩的必备工具";

        // The bitmap is allocated once, at backgroundLL's current size, and the layout is redrawn
        // into it on each share.
        if(mBitmap == null) {
            mBitmap = Bitmap.createBitmap(backgroundLL.getWidth(), backgroundLL.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(mBitmap);
        backgroundLL.draw(canvas);

        // The share title is the community name plus " 社区", the description is the app name with a
        // tagline, and the image is decoded from the logo resource.
        new BottomShareDialog(context).open(shareTitlle, desc, shareUrl, BitmapFactory.decodeResource(context.getResources(),R.drawable.logo_screen));
    }

    /**
     * 0 means the community has no group. It is set from the detail and updated by the group
     * reload.
     */
    private int mHasGroup;

    /**
     * hasGroup 为0 表示没有群
     */
    private void getCommunityGroup() {
        // Reloads the first page of group members. "data" is parsed as a member list, and
        // "hasGroup", when present, updates mHasGroup. Errors are ignored.
        CommunityClient.getCommunityGroup(parentId,1,"",new Client.RequestCallback<Map<String,String>>(){

            @Override
            public void onSuccess(Map<String, String> response) throws JSONException {

                List<CommunityMember> memberList =  JSON.parseArray(response.get("data"), CommunityMember.class);
                // Integer.valueOf throws NumberFormatException if hasGroup is not numeric.
                if(response.containsKey("hasGroup")){
                    String hasGroup = response.get("hasGroup");
                    context.mHasGroup = Integer.valueOf(hasGroup);
                }
                if(context.mHasGroup == 0){
                    memberList.add(0,null);
                }
            }

            @Override
            public void onNetError(int errorState) {

            }

            @Override
            public void onStateError(int code, String msg) {

            }
        });
    }

    /**
     * -1 lowers and 1 raises the post count by one; other values change nothing. For example, "12"
     * with 1 becomes "13".
     */
    public void changePostNum(int isRelease){
        int postNum = Integer.parseInt(momentCount);
        if(isRelease==-1){
            momentCount= String.valueOf(postNum-1);
            postTextNum.setText(momentCount);
        }else if(isRelease==1){
            momentCount= String.valueOf(postNum+1);
            postTextNum.setText(momentCount);
        }
    }
    /**
     * Same rule as changePostNum, applied to the member count after a join or quit.
     */
    public void changePeopleNum(int isRelease){
        int people = Integer.parseInt(memCount);
        if(isRelease==-1){
            memCount= String.valueOf(people-1);
            peopleTextNum.setText(memCount);
        }else if(isRelease==1){
            memCount= String.valueOf(people+1);
            peopleTextNum.setText(memCount);
        }
    }
    /**
     * Makes the detail analytics event fire once per activity instance, not on every resume.
     */
    private boolean hasUm = false;
    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu map view needs the host's resume, pause and destroy calls forwarded to it.
        mv.onResume();
        if(!hasUm){
            Um.get().eve_CommunityDetail(context);
            hasUm = true;
        }
        if(mPaav!=null){
            mPaav.setResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        mv.onPause();

    }

    @Override
    protected void onDestroy() {
        // Releases the map, the map controller, the share bitmap and the position view, then drops
        // the RxBus subscriptions, before super.onDestroy.
        mv.onDestroy();
        if(mapController!=null){
            mapController.destroey();
        }
        if (mBitmap != null) mBitmap.recycle();

        if(mPaav!=null){
            mPaav.setDestroy();
        }
        //取消订阅
        RxBus.getInstance().unSubscribe(this);
        super.onDestroy();
    }


    /**
     * Return the city and city id from the latest detail; both are null until it loads.
     */
    public String getCommunityCity(){
        return city;
    }
    public String getCommunityCityId(){
        return cityId;
    }

    /**
     * Subscribes to the agent-state and group-change events; onDestroy unsubscribes both.
     */
    private void subEvent() {
        Tool.subEvent(this, 0, new CommunityAgenEvent(), new EventListence<CommunityAgenEvent>() {
            @Override
            public void callBack(CommunityAgenEvent event) {
                // Type 1 marks the user as joined and -1 as not joined. Any other type changes
                // only the margin.
                int type = event.type;
                if (type == 1){
                    mIsAgent = 1;
                    setAttentionBodyViewGone(true);
                }
                else if(type == -1){
                    mIsAgent = 0;
                    setAttentionBodyViewGone(false);
                }
                setMargin();
            }
        });

        // Group change types 1 and 2 both reload the group; other types are ignored.
        Tool.subEvent(this, 500, new GroupChangeEvent(), new EventListence<GroupChangeEvent>() {
            @Override
            public void callBack(GroupChangeEvent event) {
                int type = event.type;
                switch (type){
                    case 1:
                    case 2:
                        getCommunityGroup();
                        break;
                }
            }
        });
    }

    /**
     * 发布动态后改变动态数
     */
    public void setReleaseaChangeMomentMum(boolean isAdd){
        // A publish raises the post count and collapses the header to show the feed; a delete
        // lowers the count.
        this.changePostNum(isAdd?1:-1);
        if(isAdd) {
            appBarLayout.setExpanded(false);
        }

    }

    /**
     * Returns the sort value of the tag at index 1, so at least two tags must be loaded.
     */
    public String getnFirstStor(){
        return sortListTwo.get(1).sort;
    }


    /**
     * Returning from any started screen re-enables the map tap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This lets the next map touch open the explore screen again.
        canSkip = true;

    }

    /**
     * true hides and false shows the join body. Once initFubuAtton has nulled it, this does
     * nothing.
     */
    private void setAttentionBodyViewGone(boolean isAgent){
        if(attentionBody !=null) {
            attentionBody.setVisibility(isAgent ? View.GONE : View.VISIBLE);
        }
    }


}
