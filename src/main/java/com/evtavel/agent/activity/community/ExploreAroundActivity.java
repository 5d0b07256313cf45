/*
 * Shows a map centred on a start coordinate, with a bottom sheet holding eight category tabs:
 * seven search around that point and one lists nearby people. Each tab goes through changeImage,
 * which recentres the map, highlights the tab, and starts one of three loaders: a Baidu nearby POI
 * search, a house request through HouseClient, or a nearby-person request through OtherClient. It
 * then greys out the previous tab. Each loader removes the last category's markers, and on success
 * fills the list adapter and adds markers for the results. mFlag records which loader ran last, so
 * that a list tap in onItemClick reads the matching data list and places an enlarged marker there.
 */
package com.evtavel.agent.activity.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.adapter.ExploreAroundListViewAdapter;
import com.evtavel.agent.adapter.ExploreAroundListViewHouseAdapter;
import com.evtavel.agent.adapter.NearbyPeopleExploreAroundListAdapter;
import com.evtavel.agent.bean.MapSearchEntity;
import com.evtavel.agent.bean.NearPeopleBean;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.ScreenUtil;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.loc.BaiduMapController;
import com.evtavel.agent.utlis.umeng.Um;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

/**
 * 周边探索
 */
public class ExploreAroundActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Opens the screen for a result with request code 11. The boolean picks the start pin icon in
     * moveAndShow. No "flag" extra is set here, so onCreate falls back to tab 8, the nearby-people
     * tab.
     */
    public static void start(BaseActivity activity, double longitude, double latitude, boolean isFromCommunityShouYe) {
        Intent intent = new Intent(activity, ExploreAroundActivity.class);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        intent.putExtra("isFromCommunity", isFromCommunityShouYe);
        activity.startActivityForResult(intent, 11);
    }

    /**
     * Starts the screen without expecting a result. onCreate reads flag as the first tab to open.
     * changeImage handles 1 to 8; any other value highlights nothing and loads nothing.
     */
    public static void start(Context context, double longitude, double latitude, int flag) {
        Intent intent = new Intent(context, ExploreAroundActivity.class);
        intent.putExtra("longitude", latitude);
        intent.putExtra("latitude", longitude);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    private BaiduMap mBaiduMap;
    private double mAddrLongitude;//经度
    private double mAddrLatitude;//纬度
    /**
     * Pin at the start coordinate, added once in moveAndShow. It is kept outside mMakerList, so
     * the marker clearing in the loaders does not touch it.
     */
    private Marker mHouseAddMarker;//地址定位点
    private boolean b;
    private BaiduMapController mBaiduController;//baidu
    private MapView mMapView;
    /**
     * Behaviour of the bottom sheet mBottomThingParent; its state changes drive the arrow icon and
     * the map screen point.
     */
    private BottomSheetBehavior bsb;
    private RelativeLayout mBottomThingParent;//底部商务
    private HorizontalScrollView mBottomHScrollView;
    private ImageView mTopJianTou;//头部箭头 控制商圈是否显示item
    private ListView mBottomListView;
    private LinearLayout mZhouBianParent;//周边部局
    private LinearLayout mGongJiaoParent;
    private LinearLayout mDiTieParent;
    private LinearLayout mXueXiaoParent;
    private LinearLayout mLouPanParent;
    private LinearLayout mYiYuanParent;
    private LinearLayout mYinHangParent;
    private LinearLayout mGouWuParent;
    /**
     * Which loader ran last: 1 for a POI search, 2 for houses, 3 for nearby people. onItemClick
     * branches on it; while it is still 0, list taps fall through every case and do nothing.
     */
    private int mFlag;//当前标识
    private ImageView mZhouBian;//周边图片
    private ImageView mGongJiao;
    private ImageView mDiTie;
    private ImageView mXueXiao;
    private ImageView mLouPan;
    private ImageView mYiYuan;
    private ImageView mYinHang;
    private ImageView mGouWu;
    private TextView mTvZhouBian;//周边
    private TextView mTvGongJiao;
    private TextView mTvDiTie;
    private TextView mTvXueXiao;
    private TextView mTvLouPan;
    private TextView mTvYiYuan;
    private TextView mTvYinHang;
    private TextView mTvGouWu;
    private View mZhouBianLine;
    private View mGongJiaoLine;
    private View mDitieLine;
    private View mXueXiaoLine;
    private View mLouPanLine;
    private View mYiYuanLine;
    private View mYinHangLine;
    private View mGouWuLine;
    /**
     * Tab icons indexed by flag - 1, so the order must stay bus-type tab first through the people
     * tab last, matching flags 1 to 8 in changeImage and clearLastFlag.
     */
    private List<ImageView> mImgsList;//存储图片
    /**
     * Results of the last successful POI search, in the order the list adapter shows them;
     * onItemClick indexes it by list position.
     */
    private List<PoiInfo> mAllPoi;
    /**
     * Tab currently highlighted, 1 to 8, or 0 before the first changeImage; clearLastFlag reads it
     * to grey out the previous tab.
     */
    private int mLastFlag;//上一次的标识
    private ExploreAroundListViewAdapter mAdapter;
    private ExploreAroundListViewHouseAdapter mHouseAdapter;
    private List<MapSearchEntity.DataBean> mHouseList;
    private double mLatitudeLD;
    private double mLongitudeLD;
    private double mLatitudeRT;
    private double mLongitudeRT;
    /**
     * Page number sent with the nearby-person request; nothing in this class changes it from 1.
     */
    private int page = 1;//搜索周边的点位 page
    /**
     * Last nearby-person response, indexed by list position in onItemClick; after an empty
     * response it holds that null or empty list.
     */
    private List<NearPeopleBean> mNearPeopleDataList;
    private NearbyPeopleExploreAroundListAdapter mNearbyPeopleListAdatper;
    private List<Marker> mMapMarkerList;
    private String mCityName, mCityId;
    private LinearLayout mEmptyView;
    /**
     * Small markers added through addMark for the current POI or house results; each loader
     * removes them and empties the list before new results arrive.
     */
    public List<Marker> mMakerList;
    private boolean mIsFromCommunityShouYe;
    /**
     * Marker that addBigMarker last took off the map, so the next call can put it back as a small
     * people marker; netVisitAroundPeople resets it to null.
     */
    private Marker mLastRemoveMarker;
    public Marker mBigMarker;
    /**
     * First tab to open, read from the "flag" extra with 8 as the default.
     */
    private int mFlagFromOutside;
    /**
     * Enlarged marker for a tapped POI or house row; addBaiduBigMarker keeps at most one of these
     * on the map.
     */
    private Marker mNotPeopleBigMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_around);
        Um.get().eve_tansuozhoubian(this);
        Intent intent = getIntent();
        // A missing extra reads as 0, which would put the pin and every search at latitude 0,
        // longitude 0.
        mAddrLongitude = intent.getDoubleExtra("longitude", 0);
        mAddrLatitude = intent.getDoubleExtra("latitude", 0);
        mIsFromCommunityShouYe = intent.getBooleanExtra("isFromCommunity", false);
        mFlagFromOutside = intent.getIntExtra("flag", 8);
        mMapView = (MapView) findViewById(R.id.mapView_explore_around_activity);
        mBaiduMap = mMapView.getMap();
        mBaiduController = new BaiduMapController(this, mBaiduMap);
        initChangeHolder();
        // initView must run before initData, which attaches listeners to the views initView looks
        // up, and before changeImage, which indexes mImgsList.
        initView();
        initData();
        moveAndShow(); //移动并放大地图至当前地址
        UITool.showLoadingDialog(this, true);
        // Loads the first tab. Its loader shows the loading dialog again, and the loader's
        // callback dismisses it.
        changeImage(mFlagFromOutside);
    }

    private void initData() {
        mZhouBianParent.setOnClickListener(this);
        mGongJiaoParent.setOnClickListener(this);
        mDiTieParent.setOnClickListener(this);
        mXueXiaoParent.setOnClickListener(this);
        mLouPanParent.setOnClickListener(this);
        mYiYuanParent.setOnClickListener(this);
        mYinHangParent.setOnClickListener(this);
        mGouWuParent.setOnClickListener(this);
        mBottomListView.setOnItemClickListener(this);
        mBottomListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the list is touched, the sheet parent is told not to intercept, so
                // vertical drags scroll the list instead of moving the sheet. Returning false
                // leaves the event to the list as usual.
                mBottomThingParent.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    private void initView() {
        mEmptyView = (LinearLayout) findViewById(R.id.emptyView_explore_around_activity);
        AppTitleBar appTitleBar = (AppTitleBar) findViewById(R.id.appBarId);
        appTitleBar.seTitletLeftClick(new AppTitleBar.TitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                // The title bar's back action reports RESULT_OK, as onBackPressed does, so a
                // caller using request code 11 gets the same result either way.
                setResult(RESULT_OK);
                finish();
            }
        });
        mTopJianTou = (ImageView) findViewById(R.id.imgBottomThing_explore_around_activity);
        mTopJianTou.setOnClickListener(this);
        mBottomThingParent = (RelativeLayout) findViewById(R.id.bottomThingParent_explore_around_activity);
        mBottomHScrollView = (HorizontalScrollView) findViewById(R.id.bottomThingHScrollView_explore_around_activity);//底部View
        ViewGroup.LayoutParams params = mBottomThingParent.getLayoutParams();
        // The sheet's full height is half the screen height; for example, 1920 px gives 960 px.
        params.height = ScreenUtil.screenHeight / 2;
        mBottomThingParent.setLayoutParams(params);
        bsb = BottomSheetBehavior.from(mBottomThingParent);
        bsb.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    // Expanded: the arrow icon changes, and the controller gets a point a quarter
                    // of the way down the screen, above the raised sheet.
                    case BottomSheetBehavior.STATE_EXPANDED:
                        mTopJianTou.setImageResource(R.mipmap.xiahua);
                        mBaiduController.setScreenPoint(getScreenPoint());
                        break;
                    // Collapsed: the controller gets the screen centre back.
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        mTopJianTou.setImageResource(R.mipmap.shanghua);
                        mBaiduController.setScreenPoint(resetScreenPoint());
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        mBottomHScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The scroll view's height is only known after layout, so the peek height is set
                // on each global layout pass. A 200 px tab row gives 200 + 100 + 15 = 315 px.
                bsb.setPeekHeight(mBottomHScrollView.getHeight() + 100 + 15);
            }
        });
        mBottomListView = (ListView) findViewById(R.id.bottomListView_explore_around_activity);
        mZhouBianParent = (LinearLayout) findViewById(R.id.zhouBianParent_explore_around_activity);
        mGongJiaoParent = (LinearLayout) findViewById(R.id.gongjiaoParent_explore_around_activity);
        mDiTieParent = (LinearLayout) findViewById(R.id.ditieParent_explore_around_activity);
        mXueXiaoParent = (LinearLayout) findViewById(R.id.xuexiaoParent_explore_around_activity);
        mLouPanParent = (LinearLayout) findViewById(R.id.loupanParent_explore_around_activity);
        mYiYuanParent = (LinearLayout) findViewById(R.id.yiyuanParent_explore_around_activity);
        mYinHangParent = (LinearLayout) findViewById(R.id.yinhangParent_explore_around_activity);
        mGouWuParent = (LinearLayout) findViewById(R.id.gouwuParent_explore_around_activity);
        mZhouBian = (ImageView) findViewById(R.id.imgZhouBian_explore_around_activity);
        mGongJiao = (ImageView) findViewById(R.id.imgGongjiao_explore_around_activity);
        mDiTie = (ImageView) findViewById(R.id.imgDitie_explore_around_activity);
        mXueXiao = (ImageView) findViewById(R.id.imgXueXiao_explore_around_activity);
        mLouPan = (ImageView) findViewById(R.id.imgLouPan_explore_around_activity);
        mYiYuan = (ImageView) findViewById(R.id.imgYiYuan_explore_around_activity);
        mYinHang = (ImageView) findViewById(R.id.imgYinHang_explore_around_activity);
        mGouWu = (ImageView) findViewById(R.id.imgGouWu_explore_around_activity);
        mTvZhouBian = (TextView) findViewById(R.id.tvZhouBian_explore_around_activity);
        mTvGongJiao = (TextView) findViewById(R.id.tvBus_explore_around_activity);
        mTvDiTie = (TextView) findViewById(R.id.tvDiTie_explore_around_activity);
        mTvXueXiao = (TextView) findViewById(R.id.tvXueXiao_explore_around_activity);
        mTvLouPan = (TextView) findViewById(R.id.tvLouPan_explore_around_activity);
        mTvYiYuan = (TextView) findViewById(R.id.tvYiYuan_explore_around_activity);
        mTvYinHang = (TextView) findViewById(R.id.tvYinHang_explore_around_activity);
        mTvGouWu = (TextView) findViewById(R.id.tvGouWu_explore_around_activity);
        mZhouBianLine = findViewById(R.id.zhouBianLine_explore_around_activity);
        mGongJiaoLine = findViewById(R.id.gongJiaoLine_explore_around_activity);
        mDitieLine = findViewById(R.id.diTieLine_explore_around_activity);
        mXueXiaoLine = findViewById(R.id.xueXiaoLine_explore_around_activity);
        mLouPanLine = findViewById(R.id.louPanLine_explore_around_activity);
        mYiYuanLine = findViewById(R.id.yiYuanLine_explore_around_activity);
        mYinHangLine = findViewById(R.id.yinHangLine_explore_around_activity);
        mGouWuLine = findViewById(R.id.gouWuLine_explore_around_activity);
        mImgsList = new ArrayList<>();
        mImgsList.add(mGongJiao);
        mImgsList.add(mDiTie);
        mImgsList.add(mXueXiao);
        mImgsList.add(mLouPan);
        mImgsList.add(mYiYuan);
        mImgsList.add(mYinHang);
        mImgsList.add(mGouWu);
        mImgsList.add(mZhouBian);

        // Filled by addMark; it must exist before the first loader runs, because every loader
        // iterates it.
        mMakerList = new ArrayList<>();
    }

    //添加Mark
    private void addMark(double longitude, double latitude, String textTitle, int width, int height, int drawable) {
        // Records each small marker in mMakerList so that the next loader can remove it.
        Marker marker = mBaiduController.addMarker(longitude, latitude, textTitle, width, height, drawable);
        mMakerList.add(marker);
    }

    //添加Mark
    private void addPeopleMarker(String longitude, String latitude, String textTitle, String path, int layoutId) {
        // Null or empty coordinates add nothing. Text that is not a number after trimming makes
        // Double.parseDouble throw NumberFormatException. People markers added here are not
        // recorded in mMakerList.
        if (longitude == null || latitude == null || longitude.equals("") || latitude.equals(""))
            return;
        double lng = 0, lat = 0;
        if (longitude != null && !longitude.equals("")) {
            lng = Double.parseDouble(longitude.trim());
        }
        if (latitude != null && !latitude.equals(""))
            lat = Double.parseDouble(latitude.trim());
        mBaiduController.addPeopleMarkView(lng, lat, textTitle, path, layoutId);
    }

    private void moveAndShow() {
        if (mIsFromCommunityShouYe) {
            // One icon when opened through the boolean start with true, another otherwise. Both
            // are 100 by 100 with no title.
            mHouseAddMarker = mBaiduController.addMarker(mAddrLongitude, mAddrLatitude, "", 100, 100, R.mipmap.wodeweizhi);
        } else {
            mHouseAddMarker = mBaiduController.addMarker(mAddrLongitude, mAddrLatitude, "", 100, 100, R.mipmap.loupanweizhi);
        }
        // LatLng takes latitude first, so the stored pair is passed in reverse order of the
        // fields' declaration; zoom 16 shows the area around the pin.
        mBaiduController.moveMap(new LatLng(mAddrLatitude, mAddrLongitude), 16);
    }

    private void showHouse() {
        // Recentres on the start coordinate at zoom 16 without adding a pin; changeImage calls it
        // before every tab load.
        mBaiduController.moveMap(new LatLng(mAddrLatitude, mAddrLongitude), 16);
    }

    /**
     * 周边
     */
    private void netVisitAroundPeople() {
        // Removes the POI or house markers and both kinds of enlarged marker before the people
        // request goes out.
        if (mMakerList != null && mMakerList.size() != 0) {
            for (Marker marker : mMakerList) {
                marker.remove();
            }
            mMakerList.clear();
        }
        if (mBigMarker != null) {
            mBigMarker.remove();
            mBigMarker = null;
        }
        // Forgetting the removed marker stops addBigMarker from re-adding a marker that belongs to
        // an earlier people list.
        mLastRemoveMarker = null;
        if (mNotPeopleBigMarker != null) {
            mNotPeopleBigMarker.remove();
        }

        UITool.showLoadingDialog(this, true);
        // Coordinates are sent as decimal strings, latitude before longitude, together with the
        // page number.
        OtherClient.nearbyPerson2(mAddrLatitude + "", mAddrLongitude + "", page, new Client.RequestCallback<List<NearPeopleBean>>() {
            @Override
            public void onSuccess(List<NearPeopleBean> nearPeopleBeanList) throws JSONException {
                UITool.dissLoadingDialog();
                mNearPeopleDataList = nearPeopleBeanList;
                if (nearPeopleBeanList != null && nearPeopleBeanList.size() != 0) {
                    mEmptyView.setVisibility(View.GONE);
                    mBottomListView.setVisibility(View.VISIBLE);
                    mBaiduController.clearImageAndLoaderList();
                    // Each person with non-blank coordinates becomes a marker from the
                    // people_marker layout using their icon path. Rows with blank coordinates get
                    // no marker, so there can be fewer markers than list rows.
                    for (int i = 0; i < nearPeopleBeanList.size(); i++) {
                        addPeopleMarker(nearPeopleBeanList.get(i).lon, nearPeopleBeanList.get(i).lat, "", nearPeopleBeanList.get(i).icon, R.layout.people_marker);
                    }
                    // The adapter is rebuilt on every non-empty result.
                    mNearbyPeopleListAdatper = new NearbyPeopleExploreAroundListAdapter(ExploreAroundActivity.this, nearPeopleBeanList);
                    mBottomListView.setAdapter(mNearbyPeopleListAdatper);
                } else {
                    // An empty or null response shows the empty view and hides the list; the old
                    // list adapter stays attached but hidden.
                    mEmptyView.setVisibility(View.VISIBLE);
                    mBottomListView.setVisibility(View.GONE);
                    Toast.makeText(ExploreAroundActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onStateError(int stateCode, String msg) {
                UITool.dissLoadingDialog();
                // A toast is only shown if the screen is still open when the response arrives.
                if (!isFinishing()) {
                    ToastUtil.show(msg == null ? "server error" : msg);
                }
            }

            @Override
            public void onNetError(int stateCode) {
                UITool.dissLoadingDialog();
                if (!isFinishing()) {
                    toast("网络错误");
                }
            }
        });
        // mFlag is set when the request is sent, not when it returns, so list taps already follow
        // the people branch of onItemClick.
        mFlag = 3;
    }

    /**
     * Searches for the given keyword around the start coordinate with a radius argument of 5000.
     * It shows the places in the list and marks each with the which drawable at 90 by 90.
     */
    private void nearBySearch(String type, int which) {
        UITool.showLoadingDialog(this, true);
        LatLng latLng = new LatLng(mAddrLatitude, mAddrLongitude);
        mBaiduController.searchNearBy(latLng, type, 5000, new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                UITool.dissLoadingDialog();
                // A null result or RESULT_NOT_FOUND shows the empty view and returns before mFlag
                // is set, so list taps keep following the previous loader's branch.
                if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mBottomListView.setVisibility(View.GONE);
                    Toast.makeText(ExploreAroundActivity.this, "未找到搜索结果...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only NO_ERROR fills the list. Other error codes leave the views unchanged but
                // still set mFlag to 1.
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    mEmptyView.setVisibility(View.GONE);
                    mBottomListView.setVisibility(View.VISIBLE);
                    mAllPoi = poiResult.getAllPoi();
                    if (mAllPoi != null) {
                        // The adapter is built once with the start coordinate; later searches only
                        // swap its data through setListData.
                        if (mAdapter == null) {
                            mAdapter = new ExploreAroundListViewAdapter(ExploreAroundActivity.this, mAllPoi, new LatLng(mAddrLatitude, mAddrLongitude));
                        } else
                            mAdapter.setListData(mAllPoi);
                        mBottomListView.setAdapter(mAdapter);

                        // Markers are added from a sorted copy, so mAllPoi keeps the order the
                        // list shows, which onItemClick relies on when it indexes by position.
                        List<PoiInfo> tmpPoiInfo = new ArrayList<PoiInfo>();
                        tmpPoiInfo.addAll(mAllPoi);
                        paiXu(tmpPoiInfo);
                        for (PoiInfo poiInfo : tmpPoiInfo) {
                            //加标记
                            addMark(poiInfo.location.longitude, poiInfo.location.latitude, poiInfo.name, 90, 90, which);
                        }
                    }
                }
                mFlag = 1;
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
        // Once the search has been started, the previous category's small markers and both
        // enlarged markers are removed.
        if (mMakerList != null && mMakerList.size() != 0) {
            for (int i = 0; i < mMakerList.size(); i++) {
                mMakerList.get(i).remove();
            }
            mMakerList.clear();
        }
        if (mBigMarker != null) {
            mBigMarker.remove();
        }
        if (mNotPeopleBigMarker != null) {
            mNotPeopleBigMarker.remove();
        }
    }

    /**
     * Sorts in place by latitude, largest first, so markers go on from north to south. For 31.2
     * and 31.1, compare returns -1 and 31.2 comes first. Equal latitudes compare as 0 and keep
     * their order, since Collections.sort is stable. The same list is returned.
     */
    private List<PoiInfo> paiXu(List<PoiInfo> poiInfoList) {
        Collections.sort(poiInfoList, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo p1, PoiInfo p2) {
                if (p1.location.latitude > p2.location.latitude)
                    return -1;
                if (p1.location.latitude == p2.location.latitude)
                    return 0;
                return 1;
            }
        });
        return poiInfoList;
    }

    /**
     * 楼盘显示
     */
    private void findHouse() {
        // Clears the previous category's small markers and both enlarged markers before requesting
        // houses.
        if (mMakerList != null && mMakerList.size() != 0) {
            for (int i = 0; i < mMakerList.size(); i++) {
                mMakerList.get(i).remove();
            }
            mMakerList.clear();
        }
        if (mBigMarker != null) {
            mBigMarker.remove();
        }
        if (mNotPeopleBigMarker != null) {
            mNotPeopleBigMarker.remove();
        }
        RequestParam param = new RequestParam();
        // The current zoom goes out as a decimal string, for example "16.0" at zoom 16.
        // Coordinates come from the start point, and the remaining values are fixed.
        param.add("level", "" + (double) mBaiduMap.getMapStatus().zoom);
        param.add("lon", "" + mAddrLongitude);
        param.add("lat", "" + mAddrLatitude);
        param.add("distance", "5");
        param.add("type", "3001");
        UITool.showLoadingDialog(this, true);
        HouseClient.findHouseByMap(param, new Client.RequestCallback<MapSearchEntity>() {
            @Override
            public void onSuccess(MapSearchEntity entry) throws JSONException {
                UITool.dissLoadingDialog();
                mHouseList = entry.getData();
                // A null or empty data list shows the empty view and returns without adding
                // markers or changing the adapter.
                if (mHouseList == null || mHouseList.size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mBottomListView.setVisibility(View.GONE);
                    Toast.makeText(ExploreAroundActivity.this, "未找到房源信息...", Toast.LENGTH_SHORT).show();
                    return;
                }
                mEmptyView.setVisibility(View.GONE);
                mBottomListView.setVisibility(View.VISIBLE);
                for (int i = 0; i < mHouseList.size(); i++) {
                    // One 90 by 90 marker per house, titled with its name, all using the same
                    // drawable.
                    addMark(mHouseList.get(i).getLon(), mHouseList.get(i).getLat(), mHouseList.get(i).getName(), 90, 90, R.mipmap.loupandatouzhen_house_addr);
                }
                // The house adapter is rebuilt with each non-empty list.
                mHouseAdapter = new ExploreAroundListViewHouseAdapter(ExploreAroundActivity.this, mHouseList, new LatLng(mAddrLatitude, mAddrLongitude));
                mBottomListView.setAdapter(mHouseAdapter);
            }

            @Override
            public void onStateError(int stateCode, String msg) {
                UITool.dissLoadingDialog();
                if (!isFinishing()) {
                    ToastUtil.show(msg == null ? "server error" : msg);
                }
            }

            @Override
            public void onNetError(int stateCode) {
                UITool.dissLoadingDialog();
                if (!isFinishing()) {
                    ToastUtil.show("网络错误");
                }
            }
        });
        // Set when the request is sent, so list taps read mHouseList through the tab 4 case of
        // onItemClick.
        mFlag = 2;
    }


    /**
     * Order per tab: recentre, highlight the new tab, start its loader, and grey out the previous
     * tab last. Choosing the current tab again keeps it highlighted and loads it once more.
     */
    private void changeImage(int flag) {
        showHouse();
        switch (flag) {
            case 1:
                // flag - 1 indexes mImgsList, whose order matches tab numbers 1 to 8.
                mImgsList.get(flag - 1).setImageResource(R.mipmap.gongjiao_house_addr);
                mTvGongJiao.setTextColor(Color.parseColor("#0074e0"));
                mGongJiaoLine.setVisibility(View.VISIBLE);
                nearBySearch("公交", R.mipmap.gongjiaodatouzhen_house_addr);
                // Search tabs cancel the controller's image loading after starting their load; the
                // people tab, case 8, does not.
                mBaiduController.cancelImgLoad();
                break;
            case 2:
                mImgsList.get(flag - 1).setImageResource(R.mipmap.ditie_house_addr);
                mTvDiTie.setTextColor(Color.parseColor("#0074e0"));
                mDitieLine.setVisibility(View.VISIBLE);
                nearBySearch("地铁", R.mipmap.ditiedatouzhen_house_addr);
                mBaiduController.cancelImgLoad();
                break;
            case 3:
                mImgsList.get(flag - 1).setImageResource(R.mipmap.xuexiao_house_addr);
                mTvXueXiao.setTextColor(Color.parseColor("#0074e0"));
                mXueXiaoLine.setVisibility(View.VISIBLE);
                nearBySearch("学校", R.mipmap.xuexiaodatouzhen_house_addr);
                mBaiduController.cancelImgLoad();
                break;
            case 4:
                mImgsList.get(flag - 1).setImageResource(R.mipmap.loupan_house_addr);
                mTvLouPan.setTextColor(Color.parseColor("#0074e0"));
                mLouPanLine.setVisibility(View.VISIBLE);
                findHouse();
                mBaiduController.cancelImgLoad();
                break;
            case 5:
                mImgsList.get(flag - 1).setImageResource(R.mipmap.yiyuan_house_addr);
                mTvYiYuan.setTextColor(Color.parseColor("#0074e0"));
                mYiYuanLine.setVisibility(View.VISIBLE);
                nearBySearch("医院", R.mipmap.yiyuandatouzhen_house_addr);
                mBaiduController.cancelImgLoad();
                break;
            case 6:
                mImgsList.get(flag - 1).setImageResource(R.mipmap.yinhang_house_addr);
                mTvYinHang.setTextColor(Color.parseColor("#0074e0"));
                mYinHangLine.setVisibility(View.VISIBLE);
                nearBySearch("银行", R.mipmap.yinhangdatouzhen_house_addr);
                mBaiduController.cancelImgLoad();
                break;
            case 7:
                mImgsList.get(flag - 1).setImageResource(R.mipmap.gouwu_house_addr);
                mTvGouWu.setTextColor(Color.parseColor("#0074e0"));
                mGouWuLine.setVisibility(View.VISIBLE);
                nearBySearch("购物", R.mipmap.gouwudatouzhen_house_addr);
                mBaiduController.cancelImgLoad();
                break;
            case 8:
                mImgsList.get(flag - 1).setImageResource(R.mipmap.zhoubianlan);
                mTvZhouBian.setTextColor(Color.parseColor("#0074e0"));
                mZhouBianLine.setVisibility(View.VISIBLE);
                netVisitAroundPeople();
                break;
        }
        // Runs for every flag, so mLastFlag becomes flag even when no case above matched.
        clearLastFlag(flag);
    }

    private void clearLastFlag(int flag) {
        // 0 means no tab has been highlighted yet, and the same flag means the tab stays
        // highlighted.
        if (mLastFlag != 0 && mLastFlag != flag) {
            switch (mLastFlag) {
                case 1:
                    mImgsList.get(mLastFlag - 1).setImageResource(R.mipmap.gongjiaohui);
                    mTvGongJiao.setTextColor(Color.parseColor("#535353"));
                    mGongJiaoLine.setVisibility(View.GONE);
                    break;
                case 2:
                    mImgsList.get(mLastFlag - 1).setImageResource(R.mipmap.ditiehui);
                    mTvDiTie.setTextColor(Color.parseColor("#535353"));
                    mDitieLine.setVisibility(View.GONE);
                    break;
                case 3:
                    mImgsList.get(mLastFlag - 1).setImageResource(R.mipmap.xuexiaohui);
                    mTvXueXiao.setTextColor(Color.parseColor("#535353"));
                    mXueXiaoLine.setVisibility(View.GONE);
                    break;
                case 4:
                    mImgsList.get(mLastFlag - 1).setImageResource(R.mipmap.loupanhui);
                    mTvLouPan.setTextColor(Color.parseColor("#535353"));
                    mLouPanLine.setVisibility(View.GONE);
                    break;
                case 5:
                    mImgsList.get(mLastFlag - 1).setImageResource(R.mipmap.yiyuanhui);
                    mTvYiYuan.setTextColor(Color.parseColor("#535353"));
                    mYiYuanLine.setVisibility(View.GONE);
                    break;
                case 6:
                    mImgsList.get(mLastFlag - 1).setImageResource(R.mipmap.yinhanghui);
                    mTvYinHang.setTextColor(Color.parseColor("#535353"));
                    mYinHangLine.setVisibility(View.GONE);
                    break;
                case 7:
                    mImgsList.get(mLastFlag - 1).setImageResource(R.mipmap.gouwuhui);
                    mTvGouWu.setTextColor(Color.parseColor("#535353"));
                    mGouWuLine.setVisibility(View.GONE);
                    break;
                case 8:
                    mImgsList.get(mLastFlag - 1).setImageResource(R.mipmap.zhoubian);
                    mTvZhouBian.setTextColor(Color.parseColor("#535353"));
                    mZhouBianLine.setVisibility(View.GONE);
                    break;
            }
        }
        // Recorded after greying out, so the next call compares against this tab.
        mLastFlag = flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBottomThing_explore_around_activity:
                // Any state other than expanded, such as collapsed or dragging, expands the sheet;
                // the state callback then swaps the icon and screen point.
                if (bsb.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bsb.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    bsb.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            // Each tab view maps to its flag number: the people tab is 8, and the others are 1 to
            // 7 in mImgsList order.
            case R.id.zhouBianParent_explore_around_activity:
                changeImage(8);
                break;
            case R.id.gongjiaoParent_explore_around_activity:
                changeImage(1);
                break;
            case R.id.ditieParent_explore_around_activity:
                changeImage(2);
                break;
            case R.id.xuexiaoParent_explore_around_activity:
                changeImage(3);
                break;
            case R.id.loupanParent_explore_around_activity:
                changeImage(4);
                break;
            case R.id.yiyuanParent_explore_around_activity:
                changeImage(5);
                break;
            case R.id.yinhangParent_explore_around_activity:
                changeImage(6);
                break;
            case R.id.gouwuParent_explore_around_activity:
                changeImage(7);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView is given the activity's destroy, resume and pause calls, as the Baidu map
        // view requires, and the controller is released here.
        mMapView.onDestroy();
        mBaiduController.destroey();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        double latitude = 0, longitude = 0;
        int drawable = 0;
        // mFlag picks the data source: POI or house rows share one branch, and nearby people have
        // another.
        switch (mFlag) {
            case 1:
            case 2:
                //点击下面listview item时调用
                switch (mLastFlag) {
                    // mLastFlag names the tab, which picks the data list and the big drawable: tab
                    // 4 reads mHouseList, and the other search tabs read mAllPoi.
                    case 1:
                        if (mAllPoi != null) {
                            latitude = mAllPoi.get(position).location.latitude;
                            longitude = mAllPoi.get(position).location.longitude;
                            drawable = R.mipmap.gongjiaobig;
                        }
                        break;
                    case 2:
                        if (mAllPoi != null) {
                            latitude = mAllPoi.get(position).location.latitude;
                            longitude = mAllPoi.get(position).location.longitude;
                            drawable = R.mipmap.ditiebig;
                        }
                        break;
                    case 3:
                        if (mAllPoi != null) {
                            latitude = mAllPoi.get(position).location.latitude;
                            longitude = mAllPoi.get(position).location.longitude;
                            drawable = R.mipmap.xiexiaobig;
                        }
                        break;
                    case 4:
                        if (mHouseList != null) {
                            latitude = mHouseList.get(position).getLat();
                            longitude = mHouseList.get(position).getLon();
                            drawable = R.mipmap.loupanbig;
                        }
                        break;
                    case 5:
                        if (mAllPoi != null) {
                            latitude = mAllPoi.get(position).location.latitude;
                            longitude = mAllPoi.get(position).location.longitude;
                            drawable = R.mipmap.yiyuanbig;
                        }
                        break;
                    case 6:
                        if (mAllPoi != null) {
                            latitude = mAllPoi.get(position).location.latitude;
                            longitude = mAllPoi.get(position).location.longitude;
                            drawable = R.mipmap.yinhangbig;
                        }
                        break;
                    case 7:
                        if (mAllPoi != null) {
                            latitude = mAllPoi.get(position).location.latitude;
                            longitude = mAllPoi.get(position).location.longitude;
                            drawable = R.mipmap.gouwubig;
                        }
                        break;
                }
                // Places one 110 by 110 enlarged marker at the row's position and zooms to 17, one
                // step closer than the tab view at 16.
                addBaiduBigMarker(longitude, latitude, "", 110, 110, drawable);
                mBaiduController.moveMap(new LatLng(latitude, longitude), 17);
                break;
            case 3:
                String lat = "";
                String lon = "";
                // Returns when no people response has arrived, so nothing is enlarged or opened.
                if (mNearPeopleDataList == null)
                    return;
                lat = mNearPeopleDataList.get(position).lat;
                lon = mNearPeopleDataList.get(position).lon;
                // A blank or null coordinate returns before the marker, the profile screen and the map
                // move.
                if (lat == null || lon == null || lat.equals("") || lon.equals(""))
                    return;
                double mLatitude = Double.parseDouble(lat.trim());
                double mLongitude = Double.parseDouble(lon.trim());
                // Places the enlarged marker, opens the person's profile by accId, and then moves
                // the map to them at zoom 17.
                addBigMarker(mLongitude, mLatitude, position);
                MeInfoActivity.start(ExploreAroundActivity.this, mNearPeopleDataList.get(position).accId);
                mBaiduController.moveMap(new LatLng(mLatitude, mLongitude), 17);
                break;
        }

    }

    private void addBaiduBigMarker(double lon, double lat, String location, int width, int height, int drawable) {
        // Removes the previous enlarged marker first, so at most one remains on the map.
        if (mNotPeopleBigMarker != null)
            mNotPeopleBigMarker.remove();
        mNotPeopleBigMarker = mBaiduController.addMarker(lon, lat, location, width, height, drawable);
    }

    private void addBigMarker(double lon, double lat, int position) {
        // Returns when mBigMarker already sits on exactly these coordinates.
        if (mBigMarker != null) {
            if (mBigMarker.getPosition().latitude == lat && mBigMarker.getPosition().longitude == lon)
                return;
        }
        // A position past the end of mMakerList, or a null entry, returns without any change.
        if (mMakerList.size() - 1 < position || mMakerList.get(position) == null)
            return;
        // Takes the small marker at this position off the map so that the enlarged one can replace
        // it.
        mMakerList.get(position).remove();
        if (mLastRemoveMarker != null) {
            //还原
            Bundle lastMarkerInfo = mLastRemoveMarker.getExtraInfo();
            // Rebuilds the previously removed marker from the "lat", "lng" and "imgURL" strings
            // stored in its extra info Bundle, and adds it back as a small people marker.
            String lastLat = lastMarkerInfo.getString("lat");
            String lastLng = lastMarkerInfo.getString("lng");
            String lastImgURL = lastMarkerInfo.getString("imgURL");
            addPeopleMarker(lastLng, lastLat, "", lastImgURL, R.layout.people_marker);
        }
        // Remembered so that the next call can restore it.
        mLastRemoveMarker = mMakerList.get(position);
        if (mBigMarker != null)
            mBigMarker.remove();

        // Adds the enlarged view from the people_marker_big layout using the tapped person's icon
        // path.
        mBaiduController.addPeopleMarkView(lon, lat, "", mNearPeopleDataList.get(position).icon, R.layout.people_marker_big);
    }


    /**
     * Horizontal centre and a quarter of the height, used while the sheet is expanded; a 1080 by
     * 1920 screen gives (540, 480).
     */
    private Point getScreenPoint() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthMid = dm.widthPixels / 2;   //手机屏幕的中部宽度
        int heightHalf = dm.heightPixels / 4;  //手机屏幕高度的1/4
        Point mPoint = new Point();
        mPoint.x = widthMid;
        mPoint.y = heightHalf;
        return mPoint;
    }

    /**
     * Horizontal centre and half the height, used while collapsed; a 1080 by 1920 screen gives
     * (540, 960).
     */
    private Point resetScreenPoint() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthMid = dm.widthPixels / 2;   //手机屏幕的中部宽度
        int heightHalf = dm.heightPixels / 2;  //手机屏幕高度的一半
        Point mPoint = new Point();
        mPoint.x = widthMid;
        mPoint.y = heightHalf;
        return mPoint;
    }


    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
