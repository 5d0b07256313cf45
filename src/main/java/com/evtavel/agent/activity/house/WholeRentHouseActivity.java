/*
 * Runs the whole-rent listing screen: a four-tab drop-down filter menu sits above a list fragment
 * and a map fragment, and both fragments share one container. onCreate works out the city and the
 * GPS position, then builds the tab labels, sometimes only after an asynchronous location
 * callback. initView inflates the filter panels, and firstShowList adds both fragments and asks
 * HouseHeadClient for the filter options; initMenu wires the panels only after those options
 * arrive. Each filter choice writes its value into either the caller's RequestParam (isZhiXiao
 * mode) or the mStr* fields that getRequestParam assembles, resets paging to 1, and asks the
 * visible fragment to reload. In isZhiXiao mode, leaving the screen hands the current tab texts,
 * parameters and search text back to the caller with result code 2.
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
import com.evtavel.agent.adapter.house.RentHousePriceAdapter;
import com.evtavel.agent.adapter.house.SubwayAdapter;
import com.evtavel.agent.adapter.house.SubwayStationAdapter;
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
 * Handles taps on the list/map toggles, the back image and the search bar through onClick; every
 * other listener is an anonymous class created in initView or initMenu.
 */
public class WholeRentHouseActivity extends BaseActivity implements View.OnClickListener {

    public DropDownMenu downMenu = null;
    /**
     * True only when a position was available at start, either directly or through LocUtil's
     * onSuccess. It decides whether the "附近" entry and the distance list are offered, and whether
     * a distance click sends a request.
     */
    private boolean isFuJin;
    /**
     * Read from the intent. When true, filter state is written into mRequestParam with addSingle
     * instead of into the mStr* fields, and the list/map toggles are hidden.
     */
    private boolean isZhiXiao;
    /**
     * Tab labels handed to downMenu. They are either the caller's "heads" or are built in
     * onCreate, and their order must match popupViews.
     */
    private ArrayList<String> headers;
    /**
     * Panels in tab order: area, price, house type, acreage.
     */
    private List<View> popupViews = new ArrayList<>();
    private List<HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean> mBusinessArea;
    private List<HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean> mSubwayStation;
    private List<HouseHeaderEntity.DataBean.RPriceHouseBean> mSalePriceSum;
    private List<HouseHeaderEntity.DataBean.AreaBean> area;
    private ImageView mImgReturn;
    public String mCityName = "";
    //下拉菜单布局
    private View cView;
    public CityAdapter cityAdapter;
    private ListView mLvArea1, mLvArea2, mLvArea3;
    public BusinessAdapter mBusinessAdapter;
    public SubwayStationAdapter mSubwayStationAdapter;
    private HouseListFragment mHouseListFragment;
    private FragmentManager fManager;
    private LayoutInflater mLayoutInflater;
    /**
     * Tells the second and third columns what they are showing: 1 for districts, 2 for subway
     * lines, 3 for distances.
     */
    private int mFlag = 1;
    private boolean isArea;
    /**
     * Set whenever a filter changes. showList reloads the list when it is set, and showMap reloads
     * the map and then clears it.
     */
    private boolean mListVisitNet;
    /**
     * Index of the last second-column item clicked. The third-column handler reads it later to
     * pair a business area with its district.
     */
    private int mPosition2;
    /**
     * Longitude, then latitude below, taken from LocTool.getGpsLanLog() at indices 1 and 0.
     * LocUtil's success callback overwrites them.
     */
    private String strLongitude;
    private String strLatitude;
    private HouseMapFragment mHouseMapFragment;
    /**
     * Tracks which fragment is on screen, so filter handlers know whether to reload the list or
     * the map.
     */
    private boolean mIsShowList = false;
    /**
     * The mStr* fields hold the filter values used in non-isZhiXiao mode; an empty string means no
     * filter for that key.
     */
    private String mStrArea = "";
    private String mStrBusiness = "";
    private String mStrSubwayLine = "";
    private String mStrSubwayStation = "";
    private String mStrDistance = "";
    private String mStrRentPrice = "";
    private String mStrHouseType = "";
    private String mStrAcreage = "";
    private String mStrLog = "";
    private String mStrLat = "";
    /**
     * Parameters passed in by the caller. While non-null, getRequestParam returns this object
     * itself, so the mStr* fields are ignored for requests.
     */
    private RequestParam mRequestParam;
    public String mFragmentStation = "";//地铁站id
    /**
     * Map centre for the next map request. It is set when a business area or subway station is
     * chosen, and clearRequestParams resets it to null.
     */
    public LatLng mFragmentBusiness;
    public boolean isRefresh;
    private String mKeyWords = "";
    private RelativeLayout mSearchParent;
    private ImageView mSearchCancelX;
    public String mTopText;
    private TextView mSearchTv;
    /**
     * Filter options returned by getHeader. They stay null until the request succeeds, and
     * initMenu dereferences them right away.
     */
    private HouseHeaderEntity.DataBean mSearchDataBean;
    /**
     * Page number for non-isZhiXiao requests. It starts at 1, netVisitRefreshAndLoad advances it,
     * and every filter change resets it.
     */
    private int mPg = 1;

    private View areaView, priceView, houseTypeView, acreageView;
    private ListView mLvPrice, mLvType, mLvAcreage;
    private ArrayList<String> heads;
    private List<HouseHeaderEntity.DataBean.SubwayBean> subway = null;
    private List<HouseHeaderEntity.DataBean.DistanceBean> distanceBeen = null;
    private boolean isFirstMap = true;
    private boolean mIsFromComm;
    private String mComeTopText;
    public RelativeLayout mArea3Layout;
    private boolean isHaveSub = true;

    /**
     * Opens the screen without a RequestParam, so requests are built from the mStr* fields.
     * Because it uses startActivity, no result returns.
     */
    public static void start(Context context, String cityName, boolean isFromComm) {
        Intent intent = new Intent(context, WholeRentHouseActivity.class);
        intent.putExtra("cityName", cityName);
        intent.putExtra("isFromComm", isFromComm);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a result with request code 11, carrying the caller's parameters, tab
     * labels and search text. On back, isZhiXiao mode sends result code 2 with the updated state.
     */
    public static void start(Activity activity, boolean isZhiXiao, String type, ArrayList<String> heads, RequestParam requestParams, String topText) {
        Intent intent = new Intent(activity, WholeRentHouseActivity.class);
        intent.putExtra("isZhiXiao", isZhiXiao);
        intent.putExtra("type", type);
        intent.putStringArrayListExtra("heads", heads);
        intent.putExtra("requestParam", requestParams);
        intent.putExtra("topText", topText);
        activity.startActivityForResult(intent, 11);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house);
        Intent intent = getIntent();
        mCityName = intent.getStringExtra("cityName");
        isZhiXiao = intent.getBooleanExtra("isZhiXiao", false);
        heads = intent.getStringArrayListExtra("heads");
        mRequestParam = (RequestParam) intent.getSerializableExtra("requestParam");
        mComeTopText = intent.getStringExtra("topText");
        mIsFromComm = intent.getBooleanExtra("isFromComm", false);
        // An empty or missing city name falls back to the city LocTool has stored.
        if (Tool.isEmptyStr(mCityName)) {
            mCityName = LocTool.getCityName();
        }
        fManager = getSupportFragmentManager();
        strLongitude = LocTool.getGpsLanLog().get(1);
        strLatitude = LocTool.getGpsLanLog().get(0);
        String gpsCity = LocTool.getGpsCityName();
        String cityName = LocTool.getCityName();
        // Labels from the caller are reused as they are, which skips both the GPS check and the
        // async location lookup.
        if (heads != null) {
            headers = heads;
        } else {
            headers = new ArrayList<>();
            // When the GPS city is known, differs from the selected city, and the screen was not
            // opened with isFromComm, the first tab is "区域" and isFuJin stays false.
            if (!gpsCity.equals(cityName) && !gpsCity.equals("") && !mIsFromComm) {
                headers.add("区域");
            } else {
                // With no stored coordinates or no GPS, location is requested asynchronously. Each
                // callback adds all four labels itself and then runs initView and firstShowList.
                if (strLatitude==null||strLongitude==null||!LocTool.judgeHadGps()) {
                    LocUtil.loc(this, new LocUtil.OnLocResultListener() {
                        @Override
                        public void onSuccess(LocUtil.LocBean location) {
                            headers.add("附近");
                            headers.add("价格");
                            headers.add("户型");
                            headers.add("面积");
                            isFuJin = true;
                            strLatitude = location.lat + "";
                            strLongitude = location.lon + "";
                            initView();
                            firstShowList();
                        }

                        @Override
                        public void onFailed(String msg) {
                            headers.add("区域");
                            headers.add("价格");
                            headers.add("户型");
                            headers.add("面积");
                            initView();
                            firstShowList();
                        }
                    });
                    // Returning here keeps initView and firstShowList from running a second time
                    // before the callback fires.
                    return;
                } else {
                    // Coordinates are already known, so the first tab becomes "附近" and the
                    // distance filter is enabled.
                    headers.add("附近");
                    isFuJin = true;
                }
            }
            headers.add("价格");
            headers.add("户型");
            headers.add("面积");
        }
        initView();
        firstShowList();
    }

    //找控件
    private void initView() {
        mTvList = (TextView) findViewById(R.id.house_to_listId);
        mTvMap = (TextView) findViewById(R.id.house_to_mapId);
        mSearchTv = (TextView) findViewById(R.id.searchTextView_house_activity);
        mSearchCancelX = (ImageView) findViewById(R.id.searchCancelX_house_activity);
        // In isZhiXiao mode the list/map switch is hidden, so the list stays the only view.
        if (isZhiXiao) {
            mTvList.setVisibility(View.GONE);
            mTvMap.setVisibility(View.GONE);
        }
        // Clearing the search resets the keyword and page 1 in whichever state holder is active,
        // then reloads the list with the resulting parameters.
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
                    mPg = 1;
                    mKeyWords = "";
                }
                mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(getRequestParam());
            }
        });
        // The caller's search text is shown together with its clear button.
        if (mComeTopText != null && !mComeTopText.equals("")) {
            mSearchTv.setText(mComeTopText);
            mSearchCancelX.setVisibility(View.VISIBLE);
        }
        mSearchParent = (RelativeLayout) findViewById(R.id.search_house_parent);
        mSearchParent.setOnClickListener(this);
        mLayoutInflater = getLayoutInflater();
        // These two are the same views as mTvList and mTvMap, found again by the same ids.
        toListIv = (TextView) findViewById(R.id.house_to_listId);
        toMapTv = (TextView) findViewById(R.id.house_to_mapId);
        toListIv.setOnClickListener(this);
        toMapTv.setOnClickListener(this);
        isRefresh = true;
        mImgReturn = (ImageView) findViewById(R.id.left_iv);
        mImgReturn.setOnClickListener(this);
        cView = LayoutInflater.from(this).inflate(R.layout.house_acom_content01, null);
        cView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        downMenu = (DropDownMenu) findViewById(R.id.dropId);
        areaView = mLayoutInflater.inflate(R.layout.house_area, null);
        // The area panel has a fixed height of 570 pixels so its two or three columns can scroll
        // inside it.
        areaView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 570));
        priceView = mLayoutInflater.inflate(R.layout.house_activity_acreage, null);
        priceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        houseTypeView = mLayoutInflater.inflate(R.layout.house_activity_type, null);
        acreageView = mLayoutInflater.inflate(R.layout.house_activity_acreage, null);
        popupViews.add(areaView);
        popupViews.add(priceView);
        popupViews.add(houseTypeView);
        popupViews.add(acreageView);
        // DropDownMenu pairs each header with the panel at the same index and shows cView as the
        // content below the tabs.
        downMenu.setDropDownMenu(headers, popupViews, cView);
        // First-column labels for the area panel. All three start here, and initMenu removes those
        // that do not apply.
        areaList1 = new ArrayList<>();
        areaList1.add("区域");
        areaList1.add("地铁");
        areaList1.add("附近");
    }

    //刷新或加载更多时请求数据
    public void netVisitRefreshAndLoad() {
        if (!isRefresh) {
            mPg++;
        } else {
            mPg = 1;
        }
        RequestParam requestParam = getRequestParam();
        // The fragment's flag picks the request path. In isZhiXiao mode the page is written into
        // the shared RequestParam, because that object is returned unchanged.
        if (!mHouseListFragment.isZhiXiaoNetVisit) {
            mHouseListFragment.netVisit(requestParam);
        } else {
            requestParam.addSingle("pg", mPg + "");
            mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(requestParam);
        }
    }

    /**
     * Returns the caller's object when there is one, so addSingle calls on the result change
     * shared state. Otherwise it builds a fresh object from the mStr* fields with type "3012",
     * page size "10" and the current page.
     */
    public RequestParam getRequestParam() {
        if (mRequestParam != null) {
            return mRequestParam;
        } else {
            RequestParam requestParam = new RequestParam();
            requestParam.add("type", "3012");
            requestParam.add("city", mCityName);
            requestParam.add("cityAreaId", mStrArea);
            requestParam.add("businessAreaId", mStrBusiness);
            requestParam.add("subwayLineId", mStrSubwayLine);
            requestParam.add("subwayStationId", mStrSubwayStation);
            requestParam.add("distance", mStrDistance);
            requestParam.add("r_price", mStrRentPrice);
            requestParam.add("acreage", mStrAcreage);
            requestParam.add("lon", mStrLog);
            requestParam.add("lat", mStrLat);
            requestParam.add("house_room", mStrHouseType);
            requestParam.add("pg", mPg + "");
            requestParam.add("ps", "10");
            requestParam.add("keyword", mKeyWords);
            return requestParam;
        }
    }

    //获取菜单中的text值集合
    public ArrayList<String> getHeadsStr() {
        return downMenu.getHeadsText(4, true);
    }

    /**
     * Resets only the district and business fields and the first tab label. mRequestParam is left
     * as it is.
     */
    public void clearAB() {
        mStrArea = "";
        mStrBusiness = "";
        downMenu.setTabText(0, "区域");
    }

    //菜单控件设置数据
    private void initMenu() {
        subway = mSearchDataBean.getSubway();
        // With no subway lines, "地铁" at index 1 is removed, which leaves "区域" and "附近".
        if (subway == null || subway.size() == 0) {
            areaList1.remove(1);
            isHaveSub = false;
        }
        // Without a position, "附近" is removed. It sits at index 2 when the subway entry remains
        // and at index 1 when it was removed; with neither, only "区域" is left.
        if (!isFuJin) {
            if (isHaveSub) {
                areaList1.remove(2);
            } else {
                areaList1.remove(1);
            }
        }
        mLvArea1 = (ListView) areaView.findViewById(R.id.areaList1_area_house);
        mLvArea2 = (ListView) areaView.findViewById(R.id.areaList2_area_house);
        mLvArea3 = (ListView) areaView.findViewById(R.id.areaList3_area_house);
        mArea3Layout = (RelativeLayout)areaView.findViewById(R.id.area3_area_house);
        // The third column stays hidden until a second-column item that has children is chosen.
        mArea3Layout.setVisibility(View.GONE);
        cityAdapter = new CityAdapter(this, areaList1);
        mLvArea1.setAdapter(cityAdapter);
        cityAdapter.notifyDataSetChanged();
        // With a position, nearby is preselected with the first distance chosen.
        if (isFuJin) {
            distanceBeen = mSearchDataBean.getDistance();
            mDistanceAdapter = new DistanceAdapter(this, distanceBeen);
            mDistanceAdapter.selectedItemDistance = 0;
            mDistanceAdapter.notifyDataSetChanged();
            mLvArea2.setAdapter(mDistanceAdapter);
            // Highlights the "附近" entry, which is at index 2 with subway and at index 1 without.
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
        // Switching the first column rebuilds the second column and hides the third. Index 0 is
        // always "区域", and the other entries are matched by label because their indices change.
        mLvArea1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityAdapter.setSelectItem(position);
                cityAdapter.notifyDataSetChanged();
                mArea3Layout.setVisibility(View.GONE);
                if (position == 0) {
                    mFlag = 1;
                    area = mSearchDataBean.getArea();
                    mAreaAdapter = new AreaAdapter(WholeRentHouseActivity.this, area);
                    mAreaAdapter.setSelectItem(-1);
                    mAreaAdapter.notifyDataSetChanged();
                    mLvArea2.setAdapter(mAreaAdapter);
                } else if ("地铁".equals(areaList1.get(position))) {
                    mFlag = 2;
                    subway = mSearchDataBean.getSubway();
                    mSubwayAdapter = new SubwayAdapter(WholeRentHouseActivity.this, subway);
                    mSubwayAdapter.setSelectItem(-1);
                    mSubwayAdapter.notifyDataSetChanged();
                    mLvArea2.setAdapter(mSubwayAdapter);
                } else {
                    mFlag = 3;
                    distanceBeen = mSearchDataBean.getDistance();
                    mDistanceAdapter = new DistanceAdapter(WholeRentHouseActivity.this, distanceBeen);
                    mDistanceAdapter.selectedItemDistance = -1;
                    mDistanceAdapter.notifyDataSetChanged();
                    mLvArea2.setAdapter(mDistanceAdapter);
                }
            }
        });
        // A second-column click resets paging and records the position for the third column. What
        // happens next depends on mFlag.
        mLvArea2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPg = 1;
                mPosition2 = position;
                mListVisitNet = true;
                switch (mFlag) {
                    case 1:
                        mAreaAdapter.setSelectItem(position);
                        mAreaAdapter.notifyDataSetChanged();
                        // Business areas that belong to the chosen district.
                        mBusinessArea = mSearchDataBean.getArea().get(position).getBusinessArea();
                        // A district with no business areas is applied directly, with
                        // businessAreaId "0".
                        if (mBusinessArea.size() == 0) {
                            mArea3Layout.setVisibility(View.GONE);
                            downMenu.setTabText(area.get(mPosition2).getCityArea());
                            if (mIsShowList) {
                                // Location filters are cleared first, so a district never combines
                                // with an earlier subway or distance choice.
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
                            downMenu.closeMenu();
                            downMenu.setTabText(area.get(mPosition2).getCityArea());
                        } else {
                            mArea3Layout.setVisibility(View.VISIBLE);
                            mBusinessAdapter = new BusinessAdapter(WholeRentHouseActivity.this, mBusinessArea);
                            mBusinessAdapter.setSelectItem(-1);
                            mBusinessAdapter.notifyDataSetChanged();
                        }
                        mLvArea3.setAdapter(mBusinessAdapter);
                        break;
                    // Choosing a line only lists its stations in the third column. No request is
                    // sent until a station is picked.
                    case 2:
                        mSubwayAdapter.setSelectItem(position);
                        mSubwayAdapter.notifyDataSetChanged();
                        mArea3Layout.setVisibility(View.VISIBLE);
                        mSubwayStation = mSearchDataBean.getSubway().get(position).getSubwayStation();
                        mSubwayStationAdapter = new SubwayStationAdapter(WholeRentHouseActivity.this, mSubwayStation);
                        mSubwayStationAdapter.setSelectItem(-1);
                        mSubwayStationAdapter.notifyDataSetChanged();
                        mLvArea3.setAdapter(mSubwayStationAdapter);
                        break;
                    // Without a position the distance list only shows a toast and keeps the
                    // previous filters.
                    case 3:
                        if (!isFuJin){
                            Toast.makeText(WholeRentHouseActivity.this,"缺少定位信息，请确保定位权限开启，然后重新定位。",Toast.LENGTH_SHORT).show();
                        }else {
                            mDistanceAdapter.selectedItemDistance = position;
                            mDistanceAdapter.notifyDataSetChanged();
                            clearArea();
                            if (isZhiXiao) {
                                // The distance filter sends the item's type together with the
                                // current coordinates.
                                mRequestParam.addSingle("distance", distanceBeen.get(position).getType() + "");
                                mRequestParam.addSingle("lon", strLongitude);
                                mRequestParam.addSingle("lat", strLatitude);
                                mRequestParam.addSingle("pg", "1");
                            } else {
                                mStrDistance = distanceBeen.get(position).getType() + "";
                                mStrLat = strLatitude;
                                mStrLog = strLongitude;
                            }
                            mPg = 1;
                            RequestParam requestParam = getRequestParam();
                            downMenu.setTabText(distanceBeen.get(position).getName());
                            downMenu.closeMenu();
                            isRefresh = true;
                            isArea = true;
                            // In map mode nothing is requested here. Because mListVisitNet was set
                            // above, switching to the list later reloads it.
                            if (mIsShowList) {
                                mHouseListFragment.isRefresh = true;
                                mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(requestParam);
                            }
                        }
                        break;
                }
                // The third-column listener is installed again on every second-column click. It
                // reads mFlag and mPosition2 when the click happens.
                mLvArea3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A business area sends both its district id, from mPosition2, and its own
                        // id.
                        if (mFlag == 1) {
                            mBusinessAdapter.setSelectItem(position);
                            mBusinessAdapter.notifyDataSetChanged();
                            clearArea();
                            if (isZhiXiao) {
                                mRequestParam.addSingle("cityAreaId", area.get(mPosition2).getCityAreaId() + "");
                                mRequestParam.addSingle("businessAreaId", mBusinessArea.get(position).getBusinessAreaId() + "");
                                mRequestParam.addSingle("pg", "1");
                            } else {
                                mStrArea = area.get(mPosition2).getCityAreaId() + "";
                                mStrBusiness = mBusinessArea.get(position).getBusinessAreaId() + "";
                            }
                            mPg = 1;
                            // The business area's coordinates become the map centre for this
                            // request and for later map reloads.
                            mFragmentBusiness = new LatLng(Double.parseDouble(mBusinessArea.get(position).getLatitude() + ""), Double.parseDouble(mBusinessArea.get(position).getLongitude() + ""));
                            RequestParam requestParam = getRequestParam();
                            downMenu.setTabText(mBusinessArea.get(position).getBusinessArea());
                            isRefresh = true;
                            mListVisitNet = true;
                            if (mIsShowList) {
                                mHouseListFragment.isRefresh = true;
                                mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(requestParam);
                            } else {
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
                            mFragmentBusiness = new LatLng(mSubwayStation.get(position).getLatitude(), mSubwayStation.get(position).getLongitude());
                            RequestParam requestParam = getRequestParam();
                            downMenu.setTabText(mSubwayStation.get(position).getSubwayStation());
                            isRefresh = true;
                            mHouseMapFragment.mIsShaiXuanSub = true;
                            if (mIsShowList) {
                                mHouseListFragment.isRefresh = true;
                                mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(requestParam);
                            } else {
                                mHouseMapFragment.isSub = false;
                                mHouseMapFragment.netVisitMap(mFragmentBusiness);
                            }
                        }
                        downMenu.closeMenu();
                    }
                });
            }
        });
        //找到控件
        final EditText edtPriceMin = (EditText) priceView.findViewById(R.id.edtAcreageMin_menu_acreage_house_activity);
        final EditText edtPriceMax = (EditText) priceView.findViewById(R.id.edtAcreageMax_menu_acreage_house_activity);
        Button button = (Button) priceView.findViewById(R.id.btOk_menu_acreage_house_activity);
        mLvPrice = (ListView) priceView.findViewById(R.id.listView_menu_acreage_house_activity);
        //设置数据源
        mSalePriceSum = mSearchDataBean.getR_price_house();
        mRentHousePriceAdapter = new RentHousePriceAdapter(this, mSalePriceSum);
        mLvPrice.setAdapter(mRentHousePriceAdapter);
        mRentHousePriceAdapter.selectedItemSumPrice = -1;
        mRentHousePriceAdapter.notifyDataSetChanged();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String integermin = edtPriceMin.getText().toString().trim();
                String integermax = edtPriceMax.getText().toString().trim();
                // Both bounds are required, and Tool.isRange then checks them as a range.
                if (!integermax.equals("") && !integermin.equals("")) {
                    if (!Tool.isRange(integermin, integermax)) {
                        Toast.makeText(WholeRentHouseActivity.this, "请输入正确的范围", Toast.LENGTH_SHORT).show();
                    } else {
                        downMenu.setTabText("自定义");
                        downMenu.closeMenu();
                        if (isZhiXiao) {
                            // A custom range is sent as "min,max", for example "1000,3000", and
                            // the tab shows "自定义".
                            mRequestParam.addSingle("r_price", integermin + "," + integermax);
                            mRequestParam.addSingle("pg", "1");
                        } else {
                            mPg = 1;
                            mStrRentPrice = integermin + "," + integermax;
                        }
                        RequestParam requestParam = getRequestParam();
                        isRefresh = true;
                        mListVisitNet = true;
                        if (mIsShowList) {
                            mHouseListFragment.isRefresh = true;
                            mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(requestParam);
                        } else {
                            // The map reload takes no coordinates, unlike the area and subway
                            // handlers.
                            mHouseMapFragment.netVisit(false);
                        }
                    }
                } else {
                    Toast.makeText(WholeRentHouseActivity.this, "价格输入不能为空！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A preset price sends the item's type as r_price.
        mLvPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mRentHousePriceAdapter.selectedItemSumPrice = position;
                mRentHousePriceAdapter.notifyDataSetChanged();
                downMenu.setTabText(mSalePriceSum.get(position).getName());
                downMenu.closeMenu();
                if (isZhiXiao) {
                    mRequestParam.addSingle("r_price", mSalePriceSum.get(position).getType());
                    mRequestParam.addSingle("pg", "1");
                } else {
                    mStrRentPrice = mSalePriceSum.get(position).getType();
                    mPg = 1;
                }
                RequestParam requestParam = getRequestParam();
                isRefresh = true;
                mListVisitNet = true;
                if (mIsShowList) {
                    mHouseListFragment.isRefresh = true;
                    mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(requestParam);
                } else {
                    mHouseMapFragment.netVisit(false);
                }
            }
        });
        mLvType = (ListView) houseTypeView.findViewById(R.id.listView_menu_houseType_house_activity);
        mLvType.requestFocus();
        // House-type options from the filter data. The list is final so the click listener can
        // index it.
        final List<HouseHeaderEntity.DataBean.HouseRoomBean> houseRoom = mSearchDataBean.getHouse_room();
        mHouseTypeAdapter = new HouseTypeAdapter(this, houseRoom);
        mHouseTypeAdapter.selectedItemHouseType = -1;
        mHouseTypeAdapter.notifyDataSetChanged();
        mLvType.setAdapter(mHouseTypeAdapter);
        mHouseTypeAdapter.selectedItemHouseType = -1;
        mHouseTypeAdapter.notifyDataSetChanged();
        mLvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //设置选中的下标
                mHouseTypeAdapter.selectedItemHouseType = position;
                mHouseTypeAdapter.notifyDataSetChanged();

                downMenu.setTabText(houseRoom.get(position).getName());
                //关闭菜单
                downMenu.closeMenu();
                if (isZhiXiao) {
                    // house_room holds the chosen item's type.
                    mRequestParam.addSingle("house_room", houseRoom.get(position).getType() + "");
                    mRequestParam.addSingle("pg", "1");
                } else {
                    mStrHouseType = houseRoom.get(position).getType() + "";
                    mPg = 1;
                }
                RequestParam requestParams = getRequestParam();
                isRefresh = true;
                mListVisitNet = true;
                if (mIsShowList) {
                    mHouseListFragment.isRefresh = true;
                    mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(requestParams);
                } else {
                    mHouseMapFragment.netVisit(false);
                }
            }
        });
        // acreageView inflates the same layout as priceView, so these ids find their own copies
        // inside this panel.
        final EditText acreageMin = (EditText) acreageView.findViewById(R.id.edtAcreageMin_menu_acreage_house_activity);
        final EditText acreageMax = (EditText) acreageView.findViewById(R.id.edtAcreageMax_menu_acreage_house_activity);
        Button button1 = (Button) acreageView.findViewById(R.id.btOk_menu_acreage_house_activity);
        mLvAcreage = (ListView) acreageView.findViewById(R.id.listView_menu_acreage_house_activity);
        // Acreage presets, kept final for the click listener below.
        final List<HouseHeaderEntity.DataBean.AcreageHouseBean> acreage = mSearchDataBean.getAcreage_house();
        mHouseAcreageAdapter = new HouseAcreageAdapter(this, acreage);
        mLvAcreage.setAdapter(mHouseAcreageAdapter);
        mHouseAcreageAdapter.selectedItemHouseAcreage = -1;
        mHouseAcreageAdapter.notifyDataSetChanged();
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String integermin = acreageMin.getText().toString().trim();
                String integermax = acreageMax.getText().toString().trim();
                // The custom acreage range follows the same rules and "min,max" format as the
                // custom price range.
                if (!integermax.equals("") && !integermin.equals("")) {
                    if (!Tool.isRange(integermin, integermax)) {
                        Toast.makeText(WholeRentHouseActivity.this, "请输入正确的范围", Toast.LENGTH_SHORT).show();
                    } else {
                        downMenu.setTabText("自定义");
                        //关闭菜单
                        downMenu.closeMenu();
                        if (isZhiXiao) {
                            mRequestParam.addSingle("acreage", integermin + "," + integermax);
                            mRequestParam.addSingle("pg", "1");
                        } else {
                            mStrAcreage = integermin + "," + integermax;
                            mPg = 1;
                        }
                        RequestParam requestParams = getRequestParam();
                        isRefresh = true;
                        mListVisitNet = true;
                        if (mIsShowList) {
                            mHouseListFragment.isRefresh = true;
                            mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(requestParams);
                        } else {
                            mHouseMapFragment.netVisit(false);
                        }
                    }
                } else {
                    Toast.makeText(WholeRentHouseActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mLvAcreage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //设置选中的下标
                mHouseAcreageAdapter.selectedItemHouseAcreage = position;
                mHouseAcreageAdapter.notifyDataSetChanged();
                downMenu.setTabText(acreage.get(position).getName());
                //关闭菜单
                downMenu.closeMenu();
                if (isZhiXiao) {
                    // A preset acreage sends the item's type.
                    mRequestParam.addSingle("acreage", acreage.get(position).getType());
                    mRequestParam.addSingle("pg", "1");
                } else {
                    mStrAcreage = acreage.get(position).getType();
                    mPg = 1;
                }
                RequestParam requestParams = getRequestParam();
                isRefresh = true;
                mListVisitNet = true;
                if (mIsShowList) {
                    mHouseListFragment.isRefresh = true;
                    mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(requestParams);
                } else {
                    mHouseMapFragment.netVisit(false);
                }
            }
        });


    }

    //清空请求参数
    public void clearRequestParams() {
        mStrArea = "";
        mStrBusiness = "";
        mStrSubwayLine = "";
        mStrSubwayStation = "";
        mStrDistance = "";
        mStrRentPrice = "";
        mStrHouseType = "";
        mStrAcreage = "";
        mStrLog = "";
        mStrLat = "";
        mFragmentBusiness = null;
        mFragmentStation = "";
        mKeyWords = "";
    }

    /**
     * Clears only the location filters (district, business area, subway, distance and coordinates)
     * in the active state holder. Price, type and acreage are kept.
     */
    private void clearArea() {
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
     * These fields are declared here but are filled in initView and initMenu like the ones above.
     */
    private TextView mTvList, mTvMap;
    public SubwayAdapter mSubwayAdapter;
    /**
     * The cityAdapter holds this same list, so each change to it needs a notifyDataSetChanged.
     */
    private ArrayList<String> areaList1;
    public RentHousePriceAdapter mRentHousePriceAdapter;
    public HouseTypeAdapter mHouseTypeAdapter;
    public HouseAcreageAdapter mHouseAcreageAdapter;
    private TextView toListIv;
    private TextView toMapTv;
    public AreaAdapter mAreaAdapter;
    public DistanceAdapter mDistanceAdapter;

    /**
     * Puts "附近" back when a position exists, because showMap removes the entry at index 2.
     */
    private void showList() {
        if (isFuJin && !areaList1.contains("附近")) {
            areaList1.add("附近");
        }
        if (cityAdapter != null) {
            cityAdapter.notifyDataSetChanged();
        }
        // Any popup left open on the map is dismissed before the map is hidden.
        if (mHouseMapFragment != null) {
            if (mHouseMapFragment.mPopupWindow != null) {
                mHouseMapFragment.mPopupWindow.dismiss();
            }
        }
        // The fragment is shown again if it is already attached and added otherwise.
        if (mHouseListFragment.isAdded()) {
            fManager.beginTransaction().show(mHouseListFragment).commit();
        } else {
            fManager.beginTransaction().add(R.id.house_fragmetId, mHouseListFragment).commit();
        }
        // Reloads the list with the current parameters if a filter changed while the map was
        // visible.
        if (mListVisitNet) {
            mHouseListFragment.netVisit(getRequestParam());
        }
        fManager.beginTransaction().hide(mHouseMapFragment).commit();
        toMapTv.setVisibility(View.VISIBLE);
        toListIv.setVisibility(View.GONE);
    }

    /**
     * Switching to the map resets the area column to districts and the first tab to "区域".
     */
    private void showMap() {
        // Removes whatever entry is at index 2, so [区域, 地铁, 附近] becomes [区域, 地铁]. A list of two
        // entries is left alone.
        if (areaList1.size() > 2) {
            areaList1.remove(2);
        }
        if (cityAdapter != null) {
            downMenu.setTabText(0, "区域");
            area = mSearchDataBean.getArea();
            mAreaAdapter = new AreaAdapter(WholeRentHouseActivity.this, area);
            mAreaAdapter.setSelectItem(-1);
            mAreaAdapter.notifyDataSetChanged();
            mLvArea2.setAdapter(mAreaAdapter);
            cityAdapter.setSelectItem(-1);
            mFlag = 1;
            cityAdapter.notifyDataSetChanged();
        }
        // isArea is set after a distance choice, and then the area column is rebuilt once more.
        if (isArea) {
            downMenu.setTabText(0, "区域");
            mAreaAdapter = new AreaAdapter(WholeRentHouseActivity.this, area);
            mAreaAdapter.setSelectItem(-1);
            mAreaAdapter.notifyDataSetChanged();
            mLvArea2.setAdapter(mAreaAdapter);
            mFlag = 1;
        }
        // Creates the map fragment with type "3012" if none exists yet.
        if (mHouseMapFragment == null) {
            mHouseMapFragment = new HouseMapFragment();
            mHouseMapFragment.mType = "3012";
        }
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
        // Re-centres on the last chosen business area or station if filters changed, then clears
        // the flag so the next switch does not reload again.
        if (mListVisitNet) {
            mHouseMapFragment.netVisitMap(mFragmentBusiness);
            mListVisitNet = false;
        }
        isFirstMap = false;
        toMapTv.setVisibility(View.GONE);
        toListIv.setVisibility(View.VISIBLE);
    }

    /**
     * The list starts visible. The list fragment receives coordinates only when isFuJin is set.
     */
    private void firstShowList() {
        mIsShowList = true;
        mHouseListFragment = new HouseListFragment();
        Bundle listBundle = new Bundle();
        if (isFuJin) {
            listBundle.putString("lat", strLatitude);
            listBundle.putString("lon", strLongitude);
        }
        listBundle.putBoolean("isZhiXiao", isZhiXiao);
        listBundle.putString("type", "3012");
        mHouseListFragment.setArguments(listBundle);
        // Both fragments are added to the same container, and the map is hidden right after it is
        // added.
        fManager.beginTransaction().add(R.id.house_fragmetId, mHouseListFragment).commit();
        mHouseMapFragment = new HouseMapFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "3012");
        // The map gets the user's position only if both coordinates are non-empty and GPS is
        // judged available. The strings are parsed as doubles.
        if (!TextUtils.isEmpty(strLatitude) && !TextUtils.isEmpty(strLongitude) && LocTool.judgeHadGps()) {
            bundle.putBoolean("isHaveMyPosition", true);
            bundle.putParcelable("latLng", new LatLng(Double.parseDouble(strLatitude), Double.parseDouble(strLongitude)));
        }
        if (mIsFromComm) {
            bundle.putBoolean("isFromCommu", mIsFromComm);
        }
        mHouseMapFragment.setArguments(bundle);
        fManager.beginTransaction().add(R.id.house_fragmetId, mHouseMapFragment).commit();
        fManager.beginTransaction().hide(mHouseMapFragment).commit();
        // The filter options are requested last, and initMenu runs when they arrive.
        this.getHeader();
    }

    /**
     * The request uses the selected city name, the same as the listing requests. On failure the area,
     * price, type and acreage panels stay unpopulated.
     */
    public void getHeader() {
        if (mIsFromComm) {
            LocTool.getGpsCityName();
        } else {
            LocTool.getCityName();
        }
        // The request uses mCityName; the values of the two LocTool calls above are not used.
        String gpsCityName = mCityName;//获取到当前城市
        HouseHeadClient.getHeaderData(gpsCityName, new HouseHeadClient.HeaderRequestReturn() {
            @Override
            public void success(HouseHeaderEntity.DataBean dataBean) {
                // The data is stored before initMenu, which reads it.
                mSearchDataBean = dataBean;
                initMenu();
            }

            @Override
            public void failure() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.house_to_listId:         //跳转到列表
                mIsShowList = true;
                showList();
                downMenu.closeMenu();
                break;
            case R.id.house_to_mapId:           //跳转到地图
                mIsShowList = false;
                showMap();
                downMenu.closeMenu();
                break;
            case R.id.left_iv://返回按钮
                // In isZhiXiao mode the current tab texts, the parameters with page reset to 1,
                // and the search text are returned as result code 2. These are the same extras
                // that onActivityResult reads for that code.
                if (isZhiXiao) {
                    Intent resultIntent = new Intent();
                    ArrayList<String> allHeadsText = downMenu.getAllHeadsText(4);
                    RequestParam requestParam = getRequestParam();
                    requestParam.addSingle("pg", "1");
                    resultIntent.putExtra("heads", allHeadsText);
                    resultIntent.putExtra("requestParams", requestParam);
                    resultIntent.putExtra("topText", mSearchTv.getText().toString().trim());
                    setResult(2, resultIntent);
                }
                finish();
                break;
            case R.id.search_house_parent:
                // The search screen reports a keyword back through onActivityResult with result
                // code 1.
                SearchHouseActivity.start(this, "3012");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 carries a keyword. It is stored in the active state holder and the list
        // reloads, whichever fragment is visible.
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
                    // The search text is drawn in black once a keyword is set.
                    mSearchTv.setTextColor(Color.parseColor("#000000"));
                    mSearchCancelX.setVisibility(View.VISIBLE);
                    RequestParam requestParam = getRequestParam();
                    mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(requestParam);
                }
            }
        } else if (resultCode == 2) {
            if (data != null) {
                if (data.hasExtra("requestParams") && data.hasExtra("heads") && data.hasExtra("topText")) {
                    RequestParam requestParams = (RequestParam) data.getSerializableExtra("requestParams");
                    // isZhiXiao mode adopts the returned object itself. Otherwise each key is
                    // copied into its mStr* field and paging restarts.
                    if (isZhiXiao) {
                        mRequestParam = requestParams;
                    } else {
                        mStrArea = requestParams.get("cityAreaId");
                        mStrBusiness = requestParams.get("businessAreaId");
                        mStrSubwayLine = requestParams.get("subwayLineId");
                        mStrSubwayStation = requestParams.get("subwayStationId");
                        mStrDistance = requestParams.get("distance");
                        mStrRentPrice = requestParams.get("r_price");
                        mStrAcreage = requestParams.get("acreage");
                        mStrLog = requestParams.get("lon");
                        mStrLat = requestParams.get("lat");
                        mStrHouseType = requestParams.get("house_room");
                        mKeyWords = requestParams.get("keyword");
                        mPg = 1;
                    }
                    ArrayList<String> heads = data.getStringArrayListExtra("heads");
                    String topText = data.getStringExtra("topText");
                    if (topText != null) {
                        mSearchTv.setText(topText);
                        if (topText.equals("")) {
                            mSearchCancelX.setVisibility(View.GONE);
                        } else {
                            mSearchCancelX.setVisibility(View.VISIBLE);
                        }
                    }
                    // Applies the returned tab labels to the menu.
                    downMenu.setRentReal(heads);
                    if (mHouseListFragment != null) {
                        mHouseListFragment.zhiXiaoAndTuiGuangNetVisit(requestParams);
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isZhiXiao) {
                Intent resultIntent = new Intent();
                ArrayList<String> allHeadsText = downMenu.getAllHeadsText(4);
                RequestParam requestParam = getRequestParam();
                requestParam.addSingle("pg", "1");
                resultIntent.putExtra("heads", allHeadsText);
                resultIntent.putExtra("requestParams", requestParam);
                resultIntent.putExtra("topText", mSearchTv.getText().toString().trim());
                setResult(2, resultIntent);
            }
            finish();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHouseListFragment != null) {
            // Resets the list fragment's flag when the activity is destroyed.
            mHouseListFragment.isZhiXiaoNetVisit = false;
        }
    }
}
