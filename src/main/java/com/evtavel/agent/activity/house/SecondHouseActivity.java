/*
 * Shows a filterable list of second-hand houses, with a list fragment and a map fragment sharing
 * one container below a four-tab drop-down filter menu. onCreate works out the tab titles,
 * sometimes only after an asynchronous location fix. initView then builds the popup panels, and
 * firstShowList adds both fragments and requests the header data whose success callback fills the
 * panels in initMenu. Each filter choice is written either into the RequestParam passed in by the
 * caller (when isZhiXiao is set) or into the mStr fields that getRequestParam assembles, then the
 * visible fragment is asked to reload from page 1. When isZhiXiao is set, leaving the screen
 * returns the tab texts, parameters and search text to the caller with result code 2.
 */
package com.evtavel.agent.activity.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.house.AreaAdapter;
import com.evtavel.agent.adapter.house.BusinessAdapter;
import com.evtavel.agent.adapter.house.CityAdapter;
import com.evtavel.agent.adapter.house.DistanceAdapter;
import com.evtavel.agent.adapter.house.HouseAcreageAdapter;
import com.evtavel.agent.adapter.house.HouseTypeAdapter;
import com.evtavel.agent.adapter.house.PerPriceAdapter;
import com.evtavel.agent.adapter.house.PriceAdapterLeft;
import com.evtavel.agent.adapter.house.SubwayAdapter;
import com.evtavel.agent.adapter.house.SubwayStationAdapter;
import com.evtavel.agent.adapter.house.SumPriceAdapter1;
import com.evtavel.agent.bean.HouseHeaderEntity;
import com.evtavel.agent.fragment.house.HouseListFragment;
import com.evtavel.agent.fragment.house.HouseMapFragment;
import com.evtavel.agent.net.HouseHeadClient;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.utlis.loc.LocUtil;
import com.evtavel.agent.view.DropDownMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手房列表
 */
public class SecondHouseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the tab row, the four popup panels in popupViews and the content view; tabs are
     * addressed by index 0 to 3 in the same order as headers.
     */
    public DropDownMenu downMenu;
    /**
     * Order matters: area, price, house type, acreage, matching the tab titles so that
     * DropDownMenu opens the right panel for each tab.
     */
    private List<View> popupViews = new ArrayList<>();
    /**
     * Which first-column category the area panel's second column currently lists: 1 for city
     * areas, 2 for subway lines, 3 for distances; the second- and third-column click handlers
     * branch on it.
     */
    private int mFlag = 1;
    /**
     * 1 when the price panel shows per-unit prices (first left entry), 2 when it shows total
     * prices; decides which list the right column uses and which request key a choice fills.
     */
    private int mPriceFlag = 1;
    /**
     * Tab titles handed to downMenu; either the list passed in as heads or four titles built in
     * onCreate.
     */
    private ArrayList<String> headers;
    private ArrayList<String> heads;
    private TextView mTvList, mTvMap;

    /**
     * Sent as "city"; comes from the intent, or from LocTool when the caller passed none.
     */
    public String mCityName = "", mStrSubwayLine = "";
    /**
     * Filter values used only when mRequestParam is null; an empty string means the filter is not
     * applied, and custom ranges are stored as "min,max".
     */
    private String mStrArea = "", mStrBusiness = "", mStrSubwayStation = "", mStrDistance = "", mStrPrice = "",
            mStrTotalPrice = "", mStrHouseType = "", mStrAcreage = "", mStrLog = "", mStrLat = "", mKeyWords = "";

    private TextView toListIv, toMapTv;

    public boolean isRefresh;
    private LayoutInflater mLayoutInflater;
    /**
     * Passed on to the map fragment's arguments and to SearchHouseActivity.
     */
    private String mType;
    /**
     * Page number for the assembled request; every filter change resets it to 1 and load-more
     * increments it.
     */
    private int mPg = 1;
    private View areaView, priceView, houseTypeView, acreageView, cView;

    private List<HouseHeaderEntity.DataBean.AreaBean> area = null;
    private List<HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean> mBusinessArea;
    private List<HouseHeaderEntity.DataBean.SubwayBean> subway = null;
    private List<HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean> mSubwayStation;
    private List<HouseHeaderEntity.DataBean.DistanceBean> distanceBeen = null;
    private List<HouseHeaderEntity.DataBean.SPriceHouseBean> mSalePriceSum;
    private List<HouseHeaderEntity.DataBean.SPriceTotalHouseBean> mSaleTotalPrice;

    /**
     * Header data from HouseHeadClient; stays null until the request succeeds, and initMenu and
     * the panel handlers read every list from it.
     */
    public HouseHeaderEntity.DataBean mSearchDataBean;

    public BusinessAdapter mBusinessAdapter;
    public CityAdapter cityAdapter;
    public AreaAdapter mAreaAdapter;
    public SubwayAdapter mSubwayAdapter;
    public SubwayStationAdapter mSubwayStationAdapter;
    public DistanceAdapter mDistanceAdapter;
    public PriceAdapterLeft mPriceAdapterLeft;
    public PerPriceAdapter mPerPriceAdapter;
    public SumPriceAdapter1 mSumPriceAdapter;
    public HouseTypeAdapter mHouseTypeAdapter;
    public HouseAcreageAdapter mHouseAcreageAdapter;

    /**
     * Third column of the area panel; visible only while business areas or subway stations are
     * listed.
     */
    public RelativeLayout mArea3Layout;
    private ImageView mImgReturn;
    private HouseMapFragment mHouseMapFragment;
    private HouseListFragment mHouseListFragment;
    private FragmentManager fManager;
    /**
     * Coordinate of the last chosen business area or subway station; showMap hands it to the map
     * fragment when a filter changed while the list was shown.
     */
    public LatLng mFragmentBusiness, mFragmentStation;
    /**
     * First-column entries of the area panel; start as "区域", "地铁", "附近" and are trimmed by
     * initMenu and showMap, so positions depend on isHaveSub and isFuJin.
     */
    private ArrayList<String> areaList1;

    /**
     * Coordinates kept as strings: from LocTool's GPS pair (index 0 latitude, index 1 longitude)
     * or from the LocUtil callback.
     */
    private String strLongitude, strLatitude;
    public String mTopText;
    /**
     * isFuJin is true once coordinates are known and the first tab is "附近"; isArea is set after a
     * distance choice so showMap resets the area column; mIsShowList is true while the list
     * fragment is the one shown.
     */
    private boolean isZhiXiao, isFuJin, isArea, mIsShowList, mIsFromComm;
    /**
     * Non-null only when the second start overload passed one; getRequestParam then returns this
     * same object, so filter changes must be written into it with addSingle.
     */
    private RequestParam mRequestParam;
    private ListView mLvArea1, mLvArea2, mLvArea3, mLvPrice1, mLvPrice2;
    private ListView mLvType, mLvAcreage;
    private String mComeTopText;
    private ImageView mSearchCancelX;
    private TextView mSearchTv;

    /**
     * Set by every filter choice so the next switch between list and map reloads data; showMap
     * clears it after reloading.
     */
    private boolean mListVisitNet = false, isFirstMap = true;
    /**
     * mPosition2 is the last clicked second-column row, read later by the third-column handler to
     * find the city area; which is 1 for per-unit and 2 for total price and is copied to the map
     * fragment.
     */
    private int mPosition2, which = 1;
    /**
     * When false, "地铁" has been removed from areaList1, so the distance entry moves from index 2
     * to index 1.
     */
    private boolean isHaveSub = true;//如果隐藏了地铁
    private RelativeLayout mSearchParent;

    /**
     * SecondHouseActivity
     *
     * @param context
     * @param type
     * @param cityName
     * @param isFromCommunity
     */
    public static void start(Context context, String type, String cityName, boolean isFromCommunity) {
        // Starts the screen without expecting a result; a null cityName makes onCreate fall back
        // to LocTool's city, and isFromCommunity affects the header city and the map fragment
        // arguments.
        Intent intent = new Intent(context, SecondHouseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("cityName", cityName);
        intent.putExtra("isFromComm", isFromCommunity);
        context.startActivity(intent);
    }

    /**
     * 跳转至二手房列表
     *
     * @param activity
     * @param isZhiXiao
     * @param type
     * @param heads
     * @param requestParam
     * @param topText
     */
    public static void start(Activity activity, boolean isZhiXiao, String type, ArrayList<String>
            heads, RequestParam requestParam, String topText) {
        // Starts with request code 11; when isZhiXiao is true this screen answers with result code
        // 2 carrying "heads", "requestParams" and "topText", which the caller can feed back into a
        // later start.
        Intent intent = new Intent(activity, SecondHouseActivity.class);
        intent.putExtra("isZhiXiao", isZhiXiao);
        intent.putExtra("type", type);
        intent.putStringArrayListExtra("heads", heads);
        intent.putExtra("requestParam", requestParam);
        intent.putExtra("topText", topText);
        activity.startActivityForResult(intent, 11);
    }

    /**
     * Reads the extras, then fixes the tab titles before any view is built, because downMenu needs
     * them in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house);
        Intent mainIntent = getIntent();
        mType = mainIntent.getStringExtra("type");
        mCityName = mainIntent.getStringExtra("cityName");
        isZhiXiao = mainIntent.getBooleanExtra("isZhiXiao", false);
        mRequestParam = (RequestParam) mainIntent.getSerializableExtra("requestParam");
        heads = mainIntent.getStringArrayListExtra("heads");
        mComeTopText = mainIntent.getStringExtra("topText");
        mIsFromComm = mainIntent.getBooleanExtra("isFromComm", false);
        // A missing city extra falls back to the city currently selected in LocTool.
        if (mCityName == null) {
            mCityName = LocTool.getCityName();
        }
        fManager = getSupportFragmentManager();
        // LocTool's pair holds latitude at index 0 and longitude at index 1; either may be null
        // when no fix is stored.
        strLongitude = LocTool.getGpsLanLog().get(1);
        strLatitude = LocTool.getGpsLanLog().get(0);
        String gpsCity = LocTool.getGpsCityName();
        String selectCity = LocTool.getCityName();
        // A caller-supplied title list is reused as is, so the tabs show the same selections the
        // caller had.
        if (heads != null) {
            headers = heads;
        } else {
            headers = new ArrayList<>();
            //判断是全站还是社区   不需要加附近
            if (gpsCity.equals(selectCity) || gpsCity.equals("") || mIsFromComm) {
                // Without stored coordinates or a GPS judgement a fresh fix is requested; success
                // makes the first tab "附近" and sets isFuJin, failure falls back to "区域", and both
                // paths then build the views.
                if (strLatitude == null || strLongitude == null || !LocTool.judgeHadGps()) {
                    LocUtil.loc(this, new LocUtil.OnLocResultListener() {
                        @Override
                        public void onSuccess(LocUtil.LocBean location) {
                            headers.add("附近");
                            headers.add("售价");
                            headers.add("户型");
                            headers.add("面积");
                            isFuJin = true;
                            strLatitude = location.lat + "";
                            strLongitude = location.lon + "";
                            initView();
                            firstShowList();
                        }

                        @Override
                        public void onFailed(String errorInfo) {
                            headers.add("区域");
                            headers.add("售价");
                            headers.add("户型");
                            headers.add("面积");
                            initView();
                            firstShowList();
                        }
                    });
                    // Returning here leaves initView and firstShowList to the location callback,
                    // so they run once and only after the titles exist.
                    return;
                } else {
                    headers.add("附近");
                    isFuJin = true;
                }
            } else {
                // When the GPS city differs from the selected city (and not from community) the
                // first tab is always "区域", even with coordinates.
                headers.add("区域");
            }
            // The remaining three tabs are the same for every path that reaches here: price, house
            // type, acreage.
            headers.add("售价");
            headers.add("户型");
            headers.add("面积");
        }
        initView();
        firstShowList();
    }


    /**
     * Binds the top bar, builds the four popup panels and passes them with the titles to downMenu;
     * the panel lists stay empty until initMenu runs after header data arrives.
     */
    private void initView() {

        mSearchTv = (TextView) findViewById(R.id.searchTextView_house_activity);
        mTvList = (TextView) findViewById(R.id.house_to_listId);
        mTvMap = (TextView) findViewById(R.id.house_to_mapId);
        // With isZhiXiao set, switching between list and map is not offered.
        if (isZhiXiao) {
            mTvList.setVisibility(View.GONE);
            mTvMap.setVisibility(View.GONE);
        }

        mSearchCancelX = (ImageView) findViewById(R.id.searchCancelX_house_activity);
        // Clearing the search keyword resets it and the page to 1 in whichever store is active,
        // then reloads the list with getRequestParam.
        mSearchCancelX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchCancelX.setVisibility(View.GONE);
                mSearchTv.setText("");
                mTopText = "";
                if (isZhiXiao) {
                    mRequestParam.addSingle("keyword", "");
                    mRequestParam.addSingle("pg", "1");
                } else {
                    mKeyWords = "";
                    mPg = 1;
                }
                mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(getRequestParam());
            }
        });

        // A search text handed in by the caller is shown with its clear button.
        if (mComeTopText != null && !mComeTopText.equals("")) {
            mSearchTv.setText(mComeTopText);
            mSearchCancelX.setVisibility(View.VISIBLE);
        }
        mSearchParent = (RelativeLayout) findViewById(R.id.search_house_parent);
        mSearchParent.setOnClickListener(this);
        mImgReturn = (ImageView) findViewById(R.id.left_iv);
        mImgReturn.setOnClickListener(this);
        mLayoutInflater = getLayoutInflater();
        // These refer to the same two views as mTvList and mTvMap; onClick tells them apart by id.
        toListIv = (TextView) findViewById(R.id.house_to_listId);
        toMapTv = (TextView) findViewById(R.id.house_to_mapId);
        toListIv.setOnClickListener(this);
        toMapTv.setOnClickListener(this);
        isRefresh = true;
        downMenu = (DropDownMenu) findViewById(R.id.dropId);

        areaView = mLayoutInflater.inflate(R.layout.house_area, null);
        // The area panel gets a fixed height of 570 pixels, while the price panel wraps its
        // content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 570);
        areaView.setLayoutParams(params);
        priceView = mLayoutInflater.inflate(R.layout.house_acom_item02, null);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        priceView.setLayoutParams(params);
        houseTypeView = mLayoutInflater.inflate(R.layout.house_activity_type, null);
        acreageView = mLayoutInflater.inflate(R.layout.house_activity_acreage, null);
        popupViews.add(areaView);
        popupViews.add(priceView);
        popupViews.add(houseTypeView);
        popupViews.add(acreageView);
        cView = LayoutInflater.from(this).inflate(R.layout.house_acom_content01, null);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cView.setLayoutParams(param);
        // popupViews and headers must stay index-aligned; cView is the content area under the
        // tabs.
        downMenu.setDropDownMenu(headers, popupViews, cView);
        //区域
        areaList1 = new ArrayList<>();
        areaList1.add("区域");
        areaList1.add("地铁");
        areaList1.add("附近");
        mLvArea1 = (ListView) areaView.findViewById(R.id.areaList1_area_house);
        mLvArea2 = (ListView) areaView.findViewById(R.id.areaList2_area_house);
        mLvArea3 = (ListView) areaView.findViewById(R.id.areaList3_area_house);
    }

    /**
     * 刷新和加载更多
     */
    public void netVisitRefreshAndLoad() {
        // isRefresh false means load more: for example mPg 2 becomes 3; any refresh restarts at
        // page 1.
        if (!isRefresh) {  //加载更多
            mPg += 1;
        } else {
            mPg = 1;
        }
        RequestParam requestParam = getRequestParam();
        // In the isZhiXiaoNetVisit path getRequestParam can return mRequestParam, whose "pg" is
        // not built from mPg, so the page is written into it explicitly.
        if (!mHouseListFragment.isZhiXiaoNetVisit) {
            mHouseListFragment.netVisit(requestParam);
        } else {
            requestParam.addSingle("pg", mPg + "");
            mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(requestParam);
        }
    }

    public RequestParam getRequestParam() {
        // When a caller supplied parameters they are returned as the same object, so callers that
        // add to the result change mRequestParam itself.
        if (mRequestParam != null) {
            return mRequestParam;
        }
        // Builds a new request from the current fields, 10 rows per page; for example mPg 3 with
        // only a per-unit price "a,b" chosen gives "pg" 3, "s_price" "a,b" and empty values for
        // the other filters.
        RequestParam requestParam = new RequestParam();
        requestParam.add("type", "3001");
        requestParam.add("city", mCityName);
        requestParam.add("cityAreaId", mStrArea);
        requestParam.add("businessAreaId", mStrBusiness);
        requestParam.add("subwayLineId", mStrSubwayLine);
        requestParam.add("subwayStationId", mStrSubwayStation);
        requestParam.add("distance", mStrDistance);
        requestParam.add("s_price", mStrPrice);
        requestParam.add("s_price_total", mStrTotalPrice);
        requestParam.add("acreage", mStrAcreage);
        requestParam.add("lon", mStrLog);
        requestParam.add("lat", mStrLat);
        requestParam.add("house_room", mStrHouseType);
        requestParam.add("keyword", mKeyWords);
        requestParam.add("pg", mPg + "");
        requestParam.add("ps", "10");
        return requestParam;
    }

    /**
     * @return 头部  0）区域	1）售价	2）户型	3）面积
     */
    public ArrayList<String> getHeadsStr() {
        // Reads the texts of all four tabs from downMenu, indexed as listed above.
        return downMenu.getHeadsText(4, true);
    }

    /**
     * 改变区域请求条件
     */
    public void clearAB() {
        // Resets only the assembled area and business filters and the first tab title;
        // mRequestParam is left as it is.
        mStrArea = "";
        mStrBusiness = "";
        downMenu.setTabText(0, "区域");
    }


    /**
     * Runs only from the header success callback, so mSearchDataBean is set; fills every panel and
     * installs all click handlers.
     */
    private void initMenu() {
        //地铁
        subway = mSearchDataBean.getSubway();
        // Removing index 1 drops "地铁". Example with no subway and no location: ["区域","地铁","附近"]
        // becomes ["区域","附近"], then the branch below removes index 1 again, leaving only "区域".
        if (subway == null || subway.size() == 0) {
            areaList1.remove(1);
            isHaveSub = false;
        }
        if (!isFuJin) {
            // With subway lines but no location, "附近" is still at index 2 and is removed there.
            if (isHaveSub) {
                areaList1.remove(2);
            } else {
                areaList1.remove(1);
            }
        }

        mArea3Layout = (RelativeLayout) areaView.findViewById(R.id.area3_area_house);
        mArea3Layout.setVisibility(View.GONE);
        cityAdapter = new CityAdapter(this, areaList1);
        mLvArea1.setAdapter(cityAdapter);
        cityAdapter.notifyDataSetChanged();
        // With a location, the panel opens on the "附近" first-column entry, lists the distances
        // and highlights the first one. Otherwise it opens on areas with nothing selected.
        if (isFuJin) {
            distanceBeen = mSearchDataBean.getDistance();
            mDistanceAdapter = new DistanceAdapter(this, distanceBeen);
            DistanceAdapter.selectedItemDistance = 0;
            mDistanceAdapter.notifyDataSetChanged();
            mLvArea2.setAdapter(mDistanceAdapter);
            // The "附近" entry sits at index 2 when subway is present and at index 1 otherwise.
            cityAdapter.setSelectItem(isHaveSub ? 2 : 1);
            mFlag = 3;
        } else {
            area = mSearchDataBean.getArea();
            mAreaAdapter = new AreaAdapter(this, area);
            mAreaAdapter.setSelectItem(-1);
            mAreaAdapter.notifyDataSetChanged();
            mLvArea2.setAdapter(mAreaAdapter);
            cityAdapter.setSelectItem(-1);
            mFlag = 1;
        }

        // First-column click swaps the second column's adapter and hides the third column;
        // position 1 means subway only when it is present, otherwise any position other than 0 is
        // the distance entry (for example position 1 in ["区域","附近"] gives mFlag 3).
        mLvArea1.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                cityAdapter.setSelectItem(position);
                cityAdapter.notifyDataSetChanged();
                mArea3Layout.setVisibility(View.GONE);
                if (position == 0) {
                    mFlag = 1;
                    area = mSearchDataBean.getArea();
                    mAreaAdapter = new AreaAdapter(SecondHouseActivity.this, area);
                    mAreaAdapter.setSelectItem(-1);
                    mAreaAdapter.notifyDataSetChanged();
                    mLvArea2.setAdapter(mAreaAdapter);

                } else if (position == 1 && isHaveSub) {
                    mFlag = 2;
                    subway = mSearchDataBean.getSubway();
                    mSubwayAdapter = new SubwayAdapter(SecondHouseActivity.this, subway);
                    mSubwayAdapter.setSelectItem(-1);
                    mSubwayAdapter.notifyDataSetChanged();
                    mLvArea2.setAdapter(mSubwayAdapter);

                } else {
                    mFlag = 3;
                    distanceBeen = mSearchDataBean.getDistance();
                    mDistanceAdapter = new DistanceAdapter(SecondHouseActivity.this, distanceBeen);
                    // The distance selection is held in a static field, so this clears it for
                    // every DistanceAdapter instance.
                    mDistanceAdapter.selectedItemDistance = -1;
                    mDistanceAdapter.notifyDataSetChanged();
                    mLvArea2.setAdapter(mDistanceAdapter);

                }

            }
        });
        // Second-column click; its meaning depends on mFlag, and mListVisitNet is set so the other
        // view reloads when switched to.
        mLvArea2.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mPosition2 = position;  //区域  地铁  附近  改变点击之后Item颜色    (改变区域列表的显示)
                mListVisitNet = true;
                switch (mFlag) {
                    //区域
                    case 1:
                        mAreaAdapter.setSelectItem(position);
                        mAreaAdapter.notifyDataSetChanged();
                        // An area without business areas is applied directly; otherwise the third
                        // column opens for a business area choice.
                        mBusinessArea = mSearchDataBean.getArea().get(position).getBusinessArea();
                        if (mBusinessArea.size() == 0) {
                            mArea3Layout.setVisibility(View.GONE);
                            downMenu.setTabText(area.get(mPosition2).getCityArea());
                            // In list mode the area filter is applied with business area "0" and
                            // page 1; in map mode the map is centred on the area's coordinates
                            // instead.
                            if (mIsShowList) {
                                clearArea();
                                if (isZhiXiao) {
                                    mRequestParam.addSingle("cityAreaId", area.get(mPosition2).getCityAreaId() + "");
                                    mRequestParam.addSingle("businessAreaId", "0");
                                    mRequestParam.addSingle("pg", "1");
                                } else {
                                    mPg = 1;
                                    mStrArea = area.get(mPosition2).getCityAreaId() + "";
                                    mStrBusiness = "0";
                                }
                                mHouseListFragment.isRefresh = true;
                                RequestParam requestParam = getRequestParam();
                                mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(requestParam);
                            } else {
                                LatLng latLng = new LatLng(area.get(mPosition2).getLatitude(), area.get(mPosition2).getLongitude());

                                mHouseMapFragment.isBuXian = true;
                                mHouseMapFragment.netVisitMap(latLng);
                            }
                            downMenu.setTabText(area.get(mPosition2).getCityArea());
                            downMenu.closeMenu();
                        } else {
                            // The new business adapter is attached to the third column just after
                            // the switch branch; selection starts cleared.
                            mArea3Layout.setVisibility(View.VISIBLE);
                            mBusinessAdapter = new BusinessAdapter(SecondHouseActivity.this, mBusinessArea);
                            mBusinessAdapter.setSelectItem(-1);
                            mBusinessAdapter.notifyDataSetChanged();
                        }
                        mLvArea3.setAdapter(mBusinessAdapter);

                        break;
                    //地铁
                    case 2:

                        // Choosing a subway line only opens its stations in the third column; no
                        // request is sent until a station is chosen.
                        mSubwayAdapter.setSelectItem(position);
                        mSubwayAdapter.notifyDataSetChanged();
                        mArea3Layout.setVisibility(View.VISIBLE);
                        mSubwayStation = mSearchDataBean.getSubway().get(position).getSubwayStation();
                        mSubwayStationAdapter = new SubwayStationAdapter(SecondHouseActivity.this, mSubwayStation);
                        mSubwayStationAdapter.setSelectItem(-1);
                        mSubwayStationAdapter.notifyDataSetChanged();
                        mLvArea3.setAdapter(mSubwayStationAdapter);
                        break;
                    //附近
                    case 3:
                        // Without a location the distance entry just tells the user to enable
                        // location permission and locate again.
                        if (!isFuJin) {
                            Toast.makeText(SecondHouseActivity.this, "缺少定位信息，请确保定位权限开启，然后重新定位。", Toast.LENGTH_SHORT).show();
                        } else {
                            mDistanceAdapter.selectedItemDistance = position;
                            mDistanceAdapter.notifyDataSetChanged();
                            // Only one location filter applies at a time, so area, subway and
                            // distance keys are cleared before the distance and coordinates are
                            // set.
                            clearArea();
                            if (isZhiXiao) {
                                mRequestParam.addSingle("distance", distanceBeen.get(position).getType() + "");
                                mRequestParam.addSingle("lon", strLongitude);
                                mRequestParam.addSingle("lat", strLatitude);
                                mRequestParam.addSingle("pg", "1");
                            } else {
                                mStrDistance = distanceBeen.get(position).getType() + "";
                                mStrLat = strLatitude;
                                mStrLog = strLongitude;
                            }
                            // The page is reset in both stores' cases; in map mode nothing is
                            // requested here, mListVisitNet makes the next switch reload.
                            mPg = 1;
                            RequestParam requestParam = getRequestParam();
                            downMenu.setTabText(distanceBeen.get(position).getName());
                            downMenu.closeMenu();
                            isRefresh = true;
                            isArea = true;
                            if (mIsShowList) {  //刷新列表
                                mHouseListFragment.isRefresh = true;
                                mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(requestParam);
                            }
                        }
                        break;

                    default:
                        break;
                }

                /**
                 * 区域  第三列点击
                 */
                mLvArea3.setOnItemClickListener(new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mListVisitNet = true;
                        // Business area choice: sends both the parent city area id (from
                        // mPosition2) and the business area id, and records its coordinate for the
                        // map.
                        if (mFlag == 1) {
                            if (mBusinessAdapter != null) {
                                mBusinessAdapter.setSelectItem(position);
                                mBusinessAdapter.notifyDataSetChanged();
                            }
                            clearArea();
                            if (isZhiXiao) {
                                mRequestParam.addSingle("cityAreaId", area.get(mPosition2).getCityAreaId() + "");
                                mRequestParam.addSingle("businessAreaId", mBusinessArea.get(position).getBusinessAreaId() + "");
                                mRequestParam.addSingle("pg", "1");
                            } else {
                                mStrArea = area.get(mPosition2).getCityAreaId() + "";
                                mStrBusiness = mBusinessArea.get(position).getBusinessAreaId() + "";
                                mPg = 1;
                            }
                            // Latitude and longitude pass through string concatenation and
                            // Double.parseDouble to become doubles for LatLng.
                            mFragmentBusiness = new LatLng(
                                    Double.parseDouble(mBusinessArea.get(position).getLatitude() + ""),
                                    Double.parseDouble(mBusinessArea.get(position).getLongitude() + ""));
                            RequestParam param = getRequestParam();
                            downMenu.setTabText(mBusinessArea.get(position).getBusinessArea());
                            isRefresh = true;
                            if (mIsShowList) { //刷新列表
                                mHouseListFragment.isRefresh = true;
                                mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(param);
                            } else {
                                mHouseMapFragment.isSub = false;
                                mHouseMapFragment.netVisitMap(mFragmentBusiness);
                            }
                        } else if (mFlag == 2) {
                            mSubwayStationAdapter.setSelectItem(position);
                            mSubwayStationAdapter.notifyDataSetChanged();
                            clearArea();
                            if (isZhiXiao) {
                                mRequestParam.addSingle("subwayStationId", mSubwayStation.get(position).getSubwayStationId() + "");
                                mRequestParam.addSingle("pg", "1");
                            } else {
                                mPg = 1;
                                mStrSubwayStation = mSubwayStation.get(position).getSubwayStationId() + "";
                            }
                            mFragmentBusiness = new LatLng(mSubwayStation.get(position).getLatitude(),
                                    mSubwayStation.get(position).getLongitude());
                            RequestParam requestParam = getRequestParam();
                            downMenu.setTabText(mSubwayStation.get(position).getSubwayStation());
                            isRefresh = true;
                            // Tells the map fragment a station filter is in effect before either
                            // view reloads.
                            mHouseMapFragment.mIsShaiXuanSub = true;
                            if (mIsShowList) {
                                mHouseListFragment.isRefresh = true;
                                mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(requestParam);
                            } else {
                                mHouseMapFragment.isSub = false;
                                mHouseMapFragment.netVisitMap(mFragmentBusiness);
                            }
                        }
                        // The menu closes after every third-column click, in either mode.
                        downMenu.closeMenu();
                    }
                });
            }
        });

        //售价
        mLvPrice1 = (ListView) priceView.findViewById(R.id.listView1_menu_price_house_activity);
        mLvPrice2 = (ListView) priceView.findViewById(R.id.listView2_menu_price_house_activity);
        TextView toBeanTv = (TextView) priceView.findViewById(R.id.tvWan_price_house_activity);
        final EditText edtMin = (EditText) priceView.findViewById(R.id.edtPriceMin_menu_price_house_activity);
        final EditText edtMax = (EditText) priceView.findViewById(R.id.edtPriceMax_menu_price_house_activity);
        final Button btOk = (Button) priceView.findViewById(R.id.btOk_menu_price_house_activity);
        List<String> arr = new ArrayList<>();
        arr.add("单价");
        arr.add("总价");
        mPriceAdapterLeft = new PriceAdapterLeft(this, arr);
        // Both fields must be filled and pass Tool.isRange; the range is stored as "min,max"
        // (inputs 100 and 200 give "100,200") under s_price for per-unit or s_price_total for
        // total, and the other price key is cleared so one price filter applies.
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String min = edtMin.getText().toString().trim();
                String max = edtMax.getText().toString().trim();
                if (max.equals("") || min.equals("")) {
                    Toast.makeText(SecondHouseActivity.this, "价格输入不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    if (Tool.isRange(min, max)) {
                        downMenu.setTabText("自定义");
                        downMenu.closeMenu();
                        if (mPriceFlag == 1) {
                            if (isZhiXiao) {
                                mRequestParam.addSingle("s_price", min + "," + max);
                                mRequestParam.addSingle("s_price_total", "");
                                mRequestParam.addSingle("pg", "1");
                            } else {
                                mStrPrice = min + "," + max;
                                mStrTotalPrice = "";
                            }
                        } else {
                            if (isZhiXiao) {
                                mRequestParam.addSingle("s_price_total", min + "," + max);
                                mRequestParam.addSingle("s_price", "");
                                mRequestParam.addSingle("pg", "1");
                            } else {
                                mStrTotalPrice = min + "," + max;
                                mStrPrice = "";
                            }
                        }
                        mPg = 1;
                        RequestParam requestParam = getRequestParam();
                        isRefresh = true;
                        mListVisitNet = true;
                        if (mIsShowList) {  //刷新列表
                            mHouseListFragment.isRefresh = true;
                            mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(requestParam);
                        } else {
                            mHouseMapFragment.netVisit(false);
                        }
                    } else {
                        Toast.makeText(SecondHouseActivity.this, "请输入正确的范围", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The panel opens on per-unit prices with no range selected; the selections live in static
        // adapter fields and are reset here.
        mLvPrice1.setAdapter(mPriceAdapterLeft);
        mLvPrice1.setSelection(0);
        mPriceFlag = 1;
        mSalePriceSum = mSearchDataBean.getS_price_house();
        mPerPriceAdapter = new PerPriceAdapter(SecondHouseActivity.this, mSalePriceSum);
        mLvPrice2.setAdapter(mPerPriceAdapter);
        PriceAdapterLeft.selectedItemPrice1 = 0;
        if (mPerPriceAdapter != null) {
            PerPriceAdapter.selectedItemSumPrice = -1;
            mPerPriceAdapter.notifyDataSetChanged();
        }
        if (mSumPriceAdapter != null) {
            SumPriceAdapter1.selectedItemSumPrice = -1;
            mSumPriceAdapter.notifyDataSetChanged();
        }
        // Switching between per-unit and total replaces the right column's adapter and copies
        // which to the map fragment; the extra label is shown only for total prices.
        mLvPrice1.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                if (position == 0) {
                    which = 1;
                    if (mHouseMapFragment != null) {
                        mHouseMapFragment.which = which;
                    }
                    PriceAdapterLeft.selectedItemPrice1 = 0;
                    mPriceAdapterLeft.notifyDataSetChanged();
                    mPriceFlag = 1;
                    mSalePriceSum = mSearchDataBean.getS_price_house();
                    mPerPriceAdapter = new PerPriceAdapter(SecondHouseActivity.this, mSalePriceSum);
                    mLvPrice2.setAdapter(mPerPriceAdapter);
                } else {
                    which = 2;
                    if (mHouseMapFragment != null) {
                        mHouseMapFragment.which = which;
                    }
                    PriceAdapterLeft.selectedItemPrice1 = 1;
                    mPriceAdapterLeft.notifyDataSetChanged();
                    mPriceFlag = 2;
                    mSaleTotalPrice = mSearchDataBean.getS_price_total_house();
                    mSumPriceAdapter = new SumPriceAdapter1(SecondHouseActivity.this, mSaleTotalPrice);
                    mLvPrice2.setAdapter(mSumPriceAdapter);
                }
                if (mPriceFlag == 1) {
                    toBeanTv.setVisibility(View.GONE);
                } else {
                    toBeanTv.setVisibility(View.VISIBLE);
                }
                mPriceAdapterLeft.notifyDataSetChanged();
            }
        });
        // A listed range sends its type under one price key, clears the other, and reloads the
        // list, or the map when it is shown.
        mLvPrice2.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                if (mPriceFlag == 1) {
                    PerPriceAdapter.selectedItemSumPrice = position;
                    mPerPriceAdapter.notifyDataSetChanged();
                    downMenu.setTabText(mSalePriceSum.get(position).getName());
                    downMenu.closeMenu();
                    if (isZhiXiao) {
                        mRequestParam.addSingle("s_price", mSalePriceSum.get(position).getType());
                        mRequestParam.addSingle("s_price_total", "");
                        mRequestParam.addSingle("pg", "1");
                    } else {
                        mStrPrice = mSalePriceSum.get(position).getType();
                        mStrTotalPrice = "";
                        mPg = 1;
                    }
                    RequestParam requestParam = getRequestParam();
                    isRefresh = true;
                    mListVisitNet = true;
                    if (mIsShowList) {  //刷新列表
                        mHouseListFragment.isRefresh = true;
                        mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(requestParam);
                    } else {
                        mHouseMapFragment.netVisit(false);
                    }
                } else {
                    // The total-price choice is also written to the mStr fields when isZhiXiao is
                    // set, since that line sits outside the branch.
                    SumPriceAdapter1.selectedItemSumPrice = position;
                    mSumPriceAdapter.notifyDataSetChanged();
                    downMenu.setTabText(mSaleTotalPrice.get(position).getName());
                    downMenu.closeMenu();
                    if (isZhiXiao) {
                        mRequestParam.addSingle("s_price_total", mSaleTotalPrice.get(position).getType());
                        mRequestParam.addSingle("s_price", "");
                        mRequestParam.addSingle("pg", "1");
                    }
                    mStrTotalPrice = mSaleTotalPrice.get(position).getType();
                    mStrPrice = "";
                    mPg = 1;
                    RequestParam requestParam = getRequestParam();
                    isRefresh = true;
                    mListVisitNet = true;
                    if (mIsShowList) {  //刷新列表
                        mHouseListFragment.isRefresh = true;
                        mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(requestParam);
                    } else {
                        mHouseMapFragment.netVisit(false);
                    }
                }
            }
        });
        //户型
        mLvType = (ListView) houseTypeView.findViewById(R.id.listView_menu_houseType_house_activity);
        mLvType.requestFocus();
        final List<HouseHeaderEntity.DataBean.HouseRoomBean> houseRoomBeen = mSearchDataBean.getHouse_room();
        mHouseTypeAdapter = new HouseTypeAdapter(SecondHouseActivity.this, houseRoomBeen);
        // Selection is a static field shared by all HouseTypeAdapter instances, reset to none
        // here.
        HouseTypeAdapter.selectedItemHouseType = -1;
        mHouseTypeAdapter.notifyDataSetChanged();
        mLvType.setAdapter(mHouseTypeAdapter);
        mLvType.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                HouseTypeAdapter.selectedItemHouseType = position;
                mHouseTypeAdapter.notifyDataSetChanged();
                downMenu.setTabText(houseRoomBeen.get(position).getName());
                downMenu.closeMenu();
                if (isZhiXiao) {
                    mRequestParam.addSingle("house_room", houseRoomBeen.get(position).getType() + "");
                    mRequestParam.addSingle("pg", "1");
                } else {
                    mStrHouseType = houseRoomBeen.get(position).getType() + "";
                    mPg = 1;
                }
                RequestParam requestParam = getRequestParam();
                isRefresh = true;
                mListVisitNet = true;
                if (mIsShowList) {  //刷新列表
                    mHouseListFragment.isRefresh = true;
                    mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(requestParam);
                } else {
                    mHouseMapFragment.netVisit(false);
                }
            }
        });
        //面积
        final EditText acreageMin = (EditText) acreageView.findViewById(R.id.edtAcreageMin_menu_acreage_house_activity);
        final EditText acreageMax = (EditText) acreageView.findViewById(R.id.edtAcreageMax_menu_acreage_house_activity);
        final Button btOk1 = (Button) acreageView.findViewById(R.id.btOk_menu_acreage_house_activity);
        mLvAcreage = (ListView) acreageView.findViewById(R.id.listView_menu_acreage_house_activity);
        final List<HouseHeaderEntity.DataBean.AcreageHouseBean> acreageHouseBeen = mSearchDataBean.getAcreage_house();
        mHouseAcreageAdapter = new HouseAcreageAdapter(SecondHouseActivity.this, acreageHouseBeen);
        mLvAcreage.setAdapter(mHouseAcreageAdapter);
        mHouseAcreageAdapter.selectedItemHouseAcreage = -1;
        mHouseAcreageAdapter.notifyDataSetChanged();
        // Same checks as the custom price: both inputs required and Tool.isRange must accept them;
        // the value is stored as "min,max".
        btOk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String min = acreageMin.getText().toString().trim();
                String max = acreageMax.getText().toString().trim();
                if (max.equals("") || min.equals("")) {
                    Toast.makeText(SecondHouseActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (Tool.isRange(min, max)) {
                        downMenu.setTabText("自定义");
                        downMenu.closeMenu();
                        if (isZhiXiao) {
                            mRequestParam.addSingle("acreage", min + "," + max);
                            mRequestParam.addSingle("pg", "1");
                        } else {
                            mStrAcreage = min + "," + max;
                            mPg = 1;
                        }
                        RequestParam requestParam = getRequestParam();
                        isRefresh = true;
                        mListVisitNet = true;
                        if (mIsShowList) {  //刷新列表
                            mHouseListFragment.isRefresh = true;
                            mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(requestParam);
                        } else {
                            mHouseMapFragment.netVisit(false);
                        }
                    } else {
                        Toast.makeText(SecondHouseActivity.this, "请输入正确的范围", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // A preset acreage sends its type string directly and restarts at page 1.
        mLvAcreage.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                HouseAcreageAdapter.selectedItemHouseAcreage = position;
                mHouseAcreageAdapter.notifyDataSetChanged();
                downMenu.setTabText(acreageHouseBeen.get(position).getName());
                downMenu.closeMenu();
                if (isZhiXiao) {
                    mRequestParam.addSingle("acreage", acreageHouseBeen.get(position).getType());
                    mRequestParam.addSingle("pg", "1");
                } else {
                    mStrAcreage = acreageHouseBeen.get(position).getType();
                    mPg = 1;
                }
                RequestParam requestParam = getRequestParam();
                isRefresh = true;
                mListVisitNet = true;
                if (mIsShowList) {  //刷新列表
                    mHouseListFragment.isRefresh = true;
                    mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(requestParam);
                } else {
                    mHouseMapFragment.netVisit(false);
                }
            }
        });
    }

    /**
     * 清除请求字段
     */
    public void clearRequestParams() {
        // Resets all assembled filters, keyword and map coordinates to their empty defaults; the
        // page number and mRequestParam are not touched.
        mStrArea = "";
        mStrBusiness = "";
        mStrSubwayLine = "";
        mStrSubwayStation = "";
        mStrDistance = "";
        mStrPrice = "";
        mStrTotalPrice = "";
        mStrHouseType = "";
        mStrAcreage = "";
        mStrLog = "";
        mStrLat = "";
        mFragmentBusiness = null;
        mFragmentStation = null;
        mKeyWords = "";
    }

    /**
     * 清除区域所有
     */
    private void clearArea() {
        // Clears every location-type filter (area, business area, subway line and station,
        // distance and coordinates) in the active store so a new one can be set without mixing.
        if (isZhiXiao) {
            mRequestParam.addSingle("cityAreaId", "");
            mRequestParam.addSingle("businessAreaId", "");
            mRequestParam.addSingle("subwayLineId", "");
            mRequestParam.addSingle("subwayStationId", "");
            mRequestParam.addSingle("distance", "");
            mRequestParam.addSingle("lat", "");
            mRequestParam.addSingle("lon", "");
        } else {
            mStrArea = "";
            mStrBusiness = "";
            mStrSubwayLine = "";
            mStrSubwayStation = "";
            mStrDistance = "";
            mStrLat = "";
            mStrLog = "";
        }
    }

    /**
     * Shows the list fragment and hides the map, reloading the list only when a filter changed
     * while the map was shown.
     */
    private void showList() {
        // Map mode drops the third first-column entry (showMap removes index 2 when there are more
        // than two), and list mode adds "附近" back once, when a location is known.
        if (isFuJin && !areaList1.contains("附近")) {
            areaList1.add("附近");
        }
        if (cityAdapter != null) {
            cityAdapter.notifyDataSetChanged();
        }
        if (mHouseMapFragment != null && mHouseMapFragment.mPopupWindow != null) {
            mHouseMapFragment.mPopupWindow.dismiss();
        }
        // The list fragment is normally added in firstShowList; the add branch covers the case
        // where it is not attached.
        if (mHouseListFragment.isAdded()) {
            fManager.beginTransaction().show(mHouseListFragment).commit();
        } else {
            fManager.beginTransaction().add(R.id.house_fragmetId, mHouseListFragment).commit();
        }
        // mListVisitNet is left set here; showMap is what clears it.
        if (mListVisitNet) {
            mHouseListFragment.netVisit(getRequestParam());
        }
        fManager.beginTransaction().hide(mHouseMapFragment).commit();
        toMapTv.setVisibility(View.VISIBLE);
        toListIv.setVisibility(View.GONE);
    }

    /**
     * Shows the map fragment and hides the list; the area panel is reset to plain city areas
     * because the distance entry is dropped in map mode.
     */
    private void showMap() {
        // Only the third entry is removed; with three entries that is "附近", and with two or fewer
        // the list is left alone.
        if (areaList1.size() > 2) {
            areaList1.remove(2);
        }
        if (cityAdapter != null) {
            downMenu.setTabText(0, "区域");
            area = mSearchDataBean.getArea();
            mAreaAdapter = new AreaAdapter(this, area);
            mAreaAdapter.setSelectItem(-1);
            mAreaAdapter.notifyDataSetChanged();
            mLvArea2.setAdapter(mAreaAdapter);
            cityAdapter.setSelectItem(-1);
            mFlag = 1;
            cityAdapter.notifyDataSetChanged();
        }
        // After a distance choice the area column is reset once more so it does not keep the
        // distance list.
        if (isArea) {
            downMenu.setTabText(0, "区域");
            mAreaAdapter = new AreaAdapter(SecondHouseActivity.this, area);
            mAreaAdapter.setSelectItem(-1);
            mAreaAdapter.notifyDataSetChanged();
            mLvArea2.setAdapter(mAreaAdapter);
            mFlag = 1;
        }

        // The map fragment is created here only if firstShowList has not already made one.
        if (mHouseMapFragment == null) {
            mHouseMapFragment = new HouseMapFragment();
            Bundle mapBundle = new Bundle();
            mapBundle.putString("type", mType);
            mHouseMapFragment.setArguments(mapBundle);
        }
        // The price mode and subway availability must be set before setBottomSub so the map
        // fragment uses current values.
        mHouseMapFragment.which = which;
        mHouseMapFragment.isHaveSub = isHaveSub;
        mHouseMapFragment.setBottomSub();
        if (mHouseMapFragment.isAdded()) {
            fManager.beginTransaction().show(mHouseMapFragment).commit();
        } else {
            fManager.beginTransaction().add(R.id.house_fragmetId, mHouseMapFragment).commit();
        }

        if (mHouseListFragment != null) {
            fManager.beginTransaction().hide(mHouseListFragment).commit();
        }
        // A filter chosen while the list was shown is replayed on the map around
        // mFragmentBusiness, then the flag is cleared.
        if (mListVisitNet) {
            mHouseMapFragment.netVisitMap(mFragmentBusiness);
            mListVisitNet = false;  //是否请求网络标记
        }
        isFirstMap = false;
        toMapTv.setVisibility(View.GONE);
        toListIv.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the list fragment shown and the map fragment hidden in the same container, then
     * requests header data to fill the filter panels.
     */
    private void firstShowList() {
        mIsShowList = true;
        mHouseListFragment = new HouseListFragment();
        Bundle listBundle = new Bundle();
        // The list fragment receives coordinates only when the nearby tab is in use.
        if (isFuJin && !TextUtils.isEmpty(strLatitude) && !TextUtils.isEmpty(strLongitude)) {
            listBundle.putString("lat", strLatitude);
            listBundle.putString("lon", strLongitude);
        }

        listBundle.putBoolean("isZhiXiao", isZhiXiao);
        listBundle.putString("type", "3001");
        mHouseListFragment.setArguments(listBundle);
        fManager.beginTransaction().add(R.id.house_fragmetId, mHouseListFragment).commit();
        mHouseMapFragment = new HouseMapFragment();
        Bundle mapBundle = new Bundle();
        mapBundle.putString("type", mType);
        // The map fragment gets the user's position only when both coordinates are present and
        // LocTool judges GPS available; parseDouble needs the non-empty strings checked here.
        if (!TextUtils.isEmpty(strLatitude) && !TextUtils.isEmpty(strLongitude) && LocTool.judgeHadGps()) {
            mapBundle.putBoolean("isHaveMyPosition", true);
            LatLng ll = new LatLng(Double.parseDouble(strLatitude), Double.parseDouble(strLongitude));
            mapBundle.putParcelable("latLng", ll);
        }
        if (mIsFromComm) {
            mapBundle.putBoolean("isFromCommu", mIsFromComm);
        }
        mHouseMapFragment.setArguments(mapBundle);
        fManager.beginTransaction().add(R.id.house_fragmetId, mHouseMapFragment).commit();
        // The map fragment is added and then hidden in separate transactions, so the list is what
        // the user first sees.
        fManager.beginTransaction().hide(mHouseMapFragment).commit();

        getHeader();
    }

    /**
     * 网络请求  获取头部
     */
    public void getHeader() {
        // From a community the header data is requested for the GPS city; otherwise for the city
        // selected in LocTool.
        String headerCity;
        if (!mIsFromComm) {
            headerCity = LocTool.getCityName();
        } else {
            headerCity = LocTool.getGpsCityName();
        }
        // Header data is fetched for the city chosen above. On failure nothing happens, so the
        // filter panels stay empty until onErrorViewRefresh asks again.
        HouseHeadClient.getHeaderData(headerCity, new HouseHeadClient.HeaderRequestReturn() {
            @Override
            public void success(HouseHeaderEntity.DataBean houseHeaderEntity) {
                // The header result is stored before initMenu, which reads every panel list from
                // it.
                mSearchDataBean = houseHeaderEntity;
                initMenu();
            }

            @Override
            public void failure() {
            }
        });
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getHeader();
    }

    @Override
    public void onClick(View v) {
        // Dispatches the top-bar clicks: list and map toggles close the menu after switching, back
        // may return a result, and the search bar opens SearchHouseActivity.
        switch (v.getId()) {
            case R.id.house_to_listId:
                mIsShowList = true;
                showList();
                downMenu.closeMenu();
                break;
            case R.id.house_to_mapId:
                mIsShowList = false;
                showMap();
                downMenu.closeMenu();
                break;
            case R.id.left_iv:
                // With isZhiXiao set the caller gets the four tab texts, the current parameters
                // with "pg" forced to 1, and the search text, under result code 2.
                if (isZhiXiao) {
                    Intent intent = new Intent();
                    ArrayList<String> headStr = downMenu.getAllHeadsText(4);
                    RequestParam requestParam = getRequestParam();
                    requestParam.addSingle("pg", "1");
                    intent.putExtra("heads", headStr);
                    intent.putExtra("requestParams", requestParam);
                    intent.putExtra("topText", mSearchTv.getText().toString().trim());
                    setResult(2, intent);
                }
                finish();
                break;
            case R.id.search_house_parent:
                // The search screen is expected to answer with result code 1 and a "keyWord"
                // extra, handled in onActivityResult.
                SearchHouseActivity.start(this, mType);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the top-left button, including the result for isZhiXiao; the method
        // returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isZhiXiao) {
                Intent intent = new Intent();
                ArrayList<String> headStr = downMenu.getAllHeadsText(4);
                RequestParam requestParam = getRequestParam();
                requestParam.addSingle("pg", "1");
                intent.putExtra("heads", headStr);
                intent.putExtra("requestParams", requestParam);
                intent.putExtra("topText", mSearchTv.getText().toString().trim());
                setResult(2, intent);
            }
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 carries a search keyword: it goes into the active store with page 1, is shown in
        // the search bar, and the list reloads.
        if (resultCode == 1) {
            if (data != null) {
                if (data.hasExtra("keyWord")) {
                    mTopText = data.getStringExtra("keyWord");
                    if (isZhiXiao) {
                        mRequestParam.addSingle("keyword", mTopText);
                        mRequestParam.addSingle("pg", "1");
                    } else {
                        mKeyWords = mTopText;
                        mPg = 1;
                    }
                    mSearchTv.setText(mTopText);
                    // The search text is drawn in black once a keyword is applied.
                    mSearchTv.setTextColor(Color.parseColor("#000000"));
                    mSearchCancelX.setVisibility(View.VISIBLE);
                    mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(getRequestParam());
                }
            }
        } else if (resultCode == 2) {
            // Code 2 carries the same three extras this screen returns when isZhiXiao is set; all
            // three must be present before anything is applied.
            if (data != null) {
                if (data.hasExtra("requestParams") && data.hasExtra("heads") && data.hasExtra("topText")) {
                    RequestParam requestParam = (RequestParam) data.getSerializableExtra("requestParams");
                    // Each assembled filter is copied from the returned parameters and the page
                    // restarts at 1, so later assembled requests match what was received.
                    mStrArea = requestParam.get("cityAreaId");
                    mStrBusiness = requestParam.get("businessAreaId");
                    mStrSubwayLine = requestParam.get("subwayLineId");
                    mStrSubwayStation = requestParam.get("subwayStationId");
                    mStrDistance = requestParam.get("distance");
                    mStrPrice = requestParam.get("s_price");
                    mStrTotalPrice = requestParam.get("s_price_total");
                    mStrAcreage = requestParam.get("acreage");
                    mStrLog = requestParam.get("lon");
                    mStrLat = requestParam.get("lat");
                    mStrHouseType = requestParam.get("house_room");
                    mKeyWords = requestParam.get("keyword");
                    mPg = 1;
                    ArrayList<String> headStr = data.getStringArrayListExtra("heads");
                    String topTxt = data.getStringExtra("topText");
                    // The clear button is shown only for a non-empty search text.
                    if (topTxt != null) {
                        mSearchTv.setText(topTxt);
                        if (topTxt.equals("")) {
                            mSearchCancelX.setVisibility(View.GONE);
                        } else {
                            mSearchCancelX.setVisibility(View.VISIBLE);
                        }
                    }
                    // Restores the tab titles from the returned list, then reloads the list with
                    // the received parameters directly.
                    downMenu.setRentReal(headStr);
                    if (mHouseListFragment != null) {
                        mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(requestParam);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the list fragment's isZhiXiaoNetVisit flag when this screen is destroyed.
        super.onDestroy();
        if (mHouseListFragment != null) {
            mHouseListFragment.isZhiXiaoNetVisit = false;
        }
    }
}
