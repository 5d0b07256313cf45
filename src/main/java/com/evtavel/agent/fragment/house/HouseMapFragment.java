/*
 * Shows house listings as markers on a Baidu map inside a host activity, and asks the server again
 * for the visible rectangle each time the map stops moving. initView reads the arguments and
 * builds the map view. It then moves the map to a given point, to the device location or to the
 * selected city. The map-loaded callback and later status changes call netVisit, which takes the
 * screen corners from getLDRT and draws markers by zoom band. A subway mode, entered from the line
 * dialog, draws one line with house counts per station through chained POI and bus-line searches.
 * Flags such as isSub, isCanNetVisit, isFirstNetVisit and isShaiXuan choose the path each map
 * change takes.
 */
package com.evtavel.agent.fragment.house;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.house.HousePriceDetailsActivity;
import com.evtavel.agent.activity.house.OnSaleHouseActivity;
import com.evtavel.agent.activity.house.SecondHouseActivity;
import com.evtavel.agent.activity.house.WholeRentHouseActivity;
import com.evtavel.agent.adapter.house.DistanceAdapter;
import com.evtavel.agent.adapter.house.HouseAcreageAdapter;
import com.evtavel.agent.adapter.house.HouseSubwayAdapter;
import com.evtavel.agent.adapter.house.HouseTypeAdapter;
import com.evtavel.agent.adapter.house.PerPriceAdapter;
import com.evtavel.agent.adapter.house.PriceAdapterLeft;
import com.evtavel.agent.adapter.house.RentHousePriceAdapter;
import com.evtavel.agent.bean.HouseHeaderEntity;
import com.evtavel.agent.bean.MapSearchEntity;
import com.evtavel.agent.bean.house.PriceHouseDetailsEntity;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.OnGetGeoCoderListener;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.HouseHeadClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.ScreenUtil;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.loc.BaiduMapController;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.utlis.loc.LocUtil;
import com.evtavel.agent.view.LineChart;
import com.evtavel.agent.view.scroview.HScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Handles its own button clicks, the end of map moves and marker taps. All three listeners are
 * registered in initView, so none of them fires before onCreateView has run.
 */
public class HouseMapFragment extends Fragment
        implements View.OnClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    /**
     * Built in code rather than inflated, then added to mMapParent. Its onResume, onPause and
     * onDestroy are driven from this fragment's lifecycle methods.
     */
    private TextureMapView mMapView = null;
    /**
     * Set only when mType is "1000". houseMapDetails hands the detail data for a tapped community
     * to this host instead of opening a popup.
     */
    private HousePriceDetailsActivity mHousePriceDetailsActivity;
    private WholeRentHouseActivity mWholeRentHouse;
    private SecondHouseActivity mSecondHouse;
    /**
     * Header data from the last subway-dialog request; only its subway list is read, into mSubway.
     */
    private HouseHeaderEntity.DataBean mSearchDataBean;
    /**
     * The bottom popup made by showPopWindow. Each call replaces it, and onDestroyView dismisses
     * the current one.
     */
    public PopupWindow popupWindowHousePrice;
    /**
     * Zoom at which subway-mode house markers were last redrawn. onMapStatusChangeFinish skips a
     * redraw when the finished zoom equals this value.
     */
    private float mZoom;
    public static int sharedIndex;
    /**
     * Set by netVisitMap. The next query started by the map-loaded callback, a map move or doFir
     * calls netVisit(false), which leaves the host's clearAB step out, and then resets this flag.
     */
    private boolean isShaiXuan;
    private View view;
    /**
     * Together with the next three fields, holds the bottom-left and top-right screen corners as
     * map coordinates. getLDRT fills them, and netVisit sends them as the query's bounding box.
     */
    private double mLatitudeLD;
    private double mLongitudeLD;
    private double mLatitudeRT;
    private double mLongitudeRT;
    private BaiduMap mBaiduMap;
    private BaiduMapController mMapController;
    private LinearLayout mMapParent;
    /**
     * Copied from each non-subway reply; it is not read elsewhere in this class.
     */
    private int mHouseType1;
    private ImageView mImgvClose;
    /**
     * Items of the last reply. houseMapDetails finds the tapped marker by comparing each item's
     * lat and lon exactly with the marker position, so markers must be placed from these same
     * values.
     */
    private List<MapSearchEntity.DataBean> mData;
    /**
     * Items of the last subway-mode reply, kept so addSubDataMarker can redraw them when the zoom
     * changes without a new request.
     */
    private List<MapSearchEntity.DataBean> mMapSubDataList;
    private PriceHouseDetailsEntity.DataBean mSecondHouseData;
    /**
     * True when the GPS city equals the selected city. In initView it decides between locating the
     * device and geocoding the city. While it is false, netVisit adds the current type and city to
     * the request. onClick and dropMenuReset force it to true.
     */
    public boolean isSame;
    private LayoutInflater mLayoutInflater;
    /**
     * Type code read from the "type" argument. It picks which host activity class is cast ("3001",
     * "3012", "1000"), and changes marker text and click handling ("6001", "1000").
     */
    public String mType;
    private List<HouseHeaderEntity.DataBean.SubwayBean> mSubway;
    /**
     * One-shot flag set from outside. The next netVisitMap zooms to level 11 instead of the usual
     * level, then clears it.
     */
    public boolean isBuXian;
    private List<LatLng> mSubStepLatLng;
    private List<LatLng> mSubStationLatLng;
    /**
     * Stations of the last bus-line result. subStationHouseCount walks them again to redraw
     * station markers with fresh counts.
     */
    private List<BusLineResult.BusStation> mSubStationName;
    private String subName;
    /**
     * When false, setBottomSub hides the subway button and its divider.
     */
    public boolean isHaveSub;
    /**
     * Line id chosen in the subway dialog. It is sent as subwayLineId both for the station counts
     * and for subway-mode house queries.
     */
    private int subId;
    /**
     * Room-type tag views in the price popup, in the same order as salePrice.rooms. The default
     * branch of onClick uses a tag's index to pick the chart series.
     */
    private List<TextView> mTvTags;
    private HScrollView mHScrollView;
    private LineChart mLineChart;
    private boolean mIsFromCommu;
    /**
     * Set when a subway station marker is tapped. It allows onMapStatusChangeFinish to redraw
     * house markers at zoom 15 or more, and it is cleared whenever the zoom falls below 15.
     */
    private boolean mIsAddMarker;
    /**
     * House markers drawn by the last query. netVisit and addSubDataMarker remove each one before
     * drawing new ones, so markers from two replies never pile up.
     */
    private List<Marker> mMarkerList;
    /**
     * The "latLng" argument. When present, initView centers the map there, and netVisit sends type
     * "3001" with the selected city.
     */
    private LatLng mFragmentBusiness;
    private Activity mActivity;
    public LatLng mLatLng;
    public PopupWindow mPopupWindow;
    /**
     * The device-position marker, titled "mySelf". onMarkerClick ignores taps on it, and it is
     * removed before a new one is added.
     */
    private Marker mMarkerMySelf;
    private MapSearchEntity.DataBean mDataBean;
    private String mUid;
    private LinearLayout mllDingWei;
    /**
     * Subway mode. It is set by choosing a line and cleared by dropMenuReset. It changes what
     * netVisit sends, how replies are drawn and how marker taps and zoom changes are handled.
     */
    public boolean isSub = false;
    private LinearLayout mDingWeiSubWayParent;
    private View mLineBetweenDingWeiAndDiTie;
    private LinearLayout mllSubway;
    /**
     * Gate that allows only one map-move query at a time. It is cleared when a move sends a query,
     * and set again after a non-subway success or a failed request.
     */
    private boolean isCanNetVisit = true;
    /**
     * True until the map has loaded. Before that, onMapStatusChangeFinish sends no query, so the
     * initial camera moves made in initView do not start requests.
     */
    private boolean isFirstNetVisit = true;
    /**
     * When set from outside, the next netVisit leaves out the bounding box, and the flag is reset
     * right after.
     */
    public boolean mIsShaiXuanSub;
    /**
     * One marker per station that had an entry in the count reply. zoomToSpan frames the line with
     * these markers.
     */
    private List<Marker> mSubStationMarker;
    /**
     * Routes the reply of subHouseNetVisit. It is false when a line is first chosen, so the reply
     * starts the POI search. It is true when netVisit refreshes counts in subway mode, so the
     * existing station markers are redrawn.
     */
    private boolean mIsChangeCount;
    /**
     * Reset before each locate request and set when any location callback arrives, whether it
     * succeeds or fails.
     */
    private boolean isLocFinished = false;
    private boolean mIsHaveMyPosition;
    private boolean mIsHousePrice;
    /**
     * Parameters of the last netVisit. houseMapDetails passes them on to OnSaleHouseActivity, so
     * the list screen opens with the same filters.
     */
    private RequestParam mRp;
    /**
     * Passed through unchanged to OnSaleHouseActivity.
     */
    public int which;
    private ArrayList<String> headsStr;
    /**
     * Station id taken from the tapped station marker's title. In subway mode netVisit sends it as
     * subwayStationId.
     */
    private String subwayStationIdClicked;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.house_main_map_fragment, container, false);

        initView(view);
        return view;
    }

    /**
     * Reads the launch arguments, builds the map and its controls, registers listeners, and then
     * starts the first camera move. The "type" argument must be present, because mType is
     * dereferenced below without a null check.
     */
    private void initView(View view) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mType = bundle.getString("type");
            mIsHousePrice = bundle.getBoolean("isHousePrice", false);
            mFragmentBusiness = bundle.getParcelable("latLng");
            mIsFromCommu = bundle.getBoolean("isFromCommu");
            mIsHaveMyPosition = bundle.getBoolean("isHaveMyPosition", false);

        }

        // A new view always starts outside subway mode, even if the fragment instance is reused.
        isSub = false;
        mLayoutInflater = LayoutInflater.from(getActivity());
        mMapParent = (LinearLayout) view.findViewById(R.id.mapParent_house_main_map_fragment);

        // Zoom and scale controls are turned off through options, because they must be set before
        // the TextureMapView is built.
        BaiduMapOptions options = new BaiduMapOptions();
        options.zoomControlsEnabled(false);
        options.scaleControlEnabled(false);
        mMapView = new TextureMapView(getActivity(), options);
        mMapParent.addView(mMapView);

        mImgvClose = (ImageView) view.findViewById(R.id.closeButton_map_house_list);
        mllSubway = (LinearLayout) view.findViewById(R.id.subWayParent_map_house_list);
        mImgvClose.setOnClickListener(this);

        mBaiduMap = mMapView.getMap();
        // Marker-tap and status-change callbacks both go to this fragment. mMarkerList exists
        // before any callback can fill it.
        mBaiduMap.setOnMarkerClickListener(this);
        mMarkerList = new ArrayList<>();
        mBaiduMap.setOnMapStatusChangeListener(this);
        mDingWeiSubWayParent = (LinearLayout) view.findViewById(R.id.dingWeiSubWayParent_map_house_list);
        mllDingWei = (LinearLayout) view.findViewById(R.id.dingWeiParent_map_house_list);

        mllDingWei.setOnClickListener(this);
        mllSubway.setOnClickListener(this);
        mLineBetweenDingWeiAndDiTie = view.findViewById(R.id.lineBetweenDingWeiAndDitie);
        // In house-price mode the close button, the subway button and the divider between the
        // locate and subway buttons are all hidden.
        if (mIsHousePrice) {
            mImgvClose.setVisibility(View.GONE);
            mllSubway.setVisibility(View.GONE);
            mLineBetweenDingWeiAndDiTie.setVisibility(View.GONE);
        } else {
            mImgvClose.setVisibility(View.VISIBLE);
        }
        //地铁
        if (mType.equals("1000")) {
            mDingWeiSubWayParent.setVisibility(View.GONE);
        }

        // The controller wraps this BaiduMap. Every marker, move and search below goes through it.
        mMapController = new BaiduMapController(getActivity(), mBaiduMap);


        // mActivity must be set before netVisitAfterMap, because that method casts it to the host
        // activity for the current type.
        mActivity = getActivity();
        String gpsCityName = LocTool.getGpsCityName();
        String cityName = LocTool.getCityName();

        // The load callback is registered before any camera move, so the first query runs once the
        // map is ready and not on the initial moves.
        netVisitAfterMap();

        // With no GPS city, isSame keeps its current value, which is false on a fresh instance.
        if (gpsCityName != null) {
            if (gpsCityName.equals(cityName)){
                isSame = true;
            }else {
                isSame = false;
            }
        }

        // The starting view is chosen in order: a given point first, then the device location when
        // the cities match or the map was opened from the community, otherwise a city-level
        // geocode. For example, a GPS city that differs from the selected city, with no point and
        // no community flag, geocodes the selected city at zoom 13.
        if (mFragmentBusiness != null) {
            netVisitMap(mFragmentBusiness);
        } else if (isSame || mIsFromCommu) {
            mapLocationAndVisitNet();
        } else {
            chooseCity();
            // Once the city has been framed, later queries no longer take the !isSame branch in
            // netVisit.
            isSame = true;
        }
    }

    /**
     * Casts the host activity for the current type, so a host of any other class throws
     * ClassCastException here. It also registers the load callback, which sends the first query
     * and sets isFirstNetVisit to false so later map moves may query.
     */
    public void netVisitAfterMap() {
        switch (mType) {
            case "3001":
                mSecondHouse = (SecondHouseActivity) this.mActivity;
                break;
            case "3012":
                mWholeRentHouse = (WholeRentHouseActivity) this.mActivity;
                break;
            case "1000":
                mHousePriceDetailsActivity = (HousePriceDetailsActivity) this.mActivity;
                break;
        }
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // For this type, doFir is called after isFirstNetVisit is cleared, so it goes
                // through the isCanNetVisit gate. Other types query directly, without the gate.
                if (mType.equals("30011")) {
                    isFirstNetVisit = false;
                    doFir();
                } else {
                    if (isShaiXuan) {
                        netVisit(false);
                        isShaiXuan = false;
                    } else {
                        netVisit(true);
                    }
                    isFirstNetVisit = false;
                }
            }
        });

    }

    /**
     * Asks the server for house counts per station of a subway line. mIsChangeCount picks whether
     * the reply starts the line search or only redraws the station markers. Errors show a toast
     * only while the host activity is still alive.
     */
    private void subHouseNetVisit(RequestParam rp) {

        HouseClient.getSubHouseCount(rp, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject returnObj) throws JSONException {
                if (returnObj != null) {
                    if (!mIsChangeCount) {
                        poiSearchSubwayLine(subName, returnObj);
                    }else {
                        subStationHouseCount(returnObj);

                    }
                }
            }

            @Override
            public void onStateError(int errorNo, String strMsg) {
                if (!mActivity.isFinishing()) {
                    Toast.makeText(mActivity, strMsg == null ? "server error" : strMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNetError(int e) {
                if (!mActivity.isFinishing()) {
                    Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Redraws the station markers with counts from a new reply. It needs an earlier line search to
     * have filled mSubStationName and mSubStationMarker; without them it only shows a toast.
     */
    private void subStationHouseCount(JSONObject returnObj) {
        if (mSubStationName != null && mSubStationName.size() != 0 && mSubStationMarker != null && mSubStationMarker.size() != 0){
            // Old station markers are removed from the map and from the list before new ones are
            // added, so each station shows a single count.
            for (Marker mSubStationMark : mSubStationMarker){
                mSubStationMark.remove();
            }
            mSubStationMarker.clear();

            for (int j = 0; j < mSubStationName.size(); j++) {
                // Like searchSubway, a station with no entry in the reply's data object, keyed
                // by station title, gets no marker.
                if (returnObj.getJSONObject("data").getJSONObject(mSubStationName.get(j).getTitle()) == null) {
                    continue;
                }
                // The casts need "count" to be an Integer and "subwayStationId" to be a String in
                // the fastjson object; any other type throws ClassCastException.
                int count = (int) returnObj.getJSONObject("data").getJSONObject(mSubStationName.get(j).getTitle()).get("count");
                String subwayStationId = (String) returnObj.getJSONObject("data").getJSONObject(mSubStationName.get(j).getTitle()).get("subwayStationId");

                mSubStationMarker.add(addViewMarker(count + "", mSubStationName.get(j), subwayStationId + ""));

            }
        }else {
            Toast.makeText(mActivity, "未找到地铁线路信息...", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * First of two chained searches. It looks up the line name as a POI in the selected city and
     * takes the uid of the first result whose type is SUBWAY_LINE. searchSubway is called with the
     * same count reply; if no result is a subway line, no line is drawn.
     */
    private void poiSearchSubwayLine(String subName, final JSONObject returnObj) {
        OnGetPoiSearchResultListener poiSearchResultListener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    Toast.makeText(getActivity(), "未找到结果", Toast.LENGTH_LONG).show();
                    return;
                }
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {

                    List<PoiInfo> poiInfoList = poiResult.getAllPoi();

                    // getAllPoi can be null even when there is no error, so it is checked before
                    // the loop.
                    if (poiInfoList == null) {
                        return;
                    }
                    for (int i = 0; i < poiInfoList.size(); i++) {
                        if (poiInfoList.get(i).type == PoiInfo.POITYPE.SUBWAY_LINE) {
                            mUid = poiInfoList.get(i).uid;
                            searchSubway(returnObj);
                            return;
                        }
                    }
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        };
        // The city is the selected city, which can differ from the GPS city the subway list was
        // fetched for when the map came from the community.
        mMapController.searchPoint(LocTool.getCityName(), subName, poiSearchResultListener);
    }

    /**
     * Second search. It looks up the line by mUid, clears the whole map (house markers and the
     * self marker too), draws the route, and then adds one count marker per station that the reply
     * covers. Station locations are kept in mSubStationLatLng so houseMapDetails can recognize
     * station markers.
     */
    private void searchSubway(final JSONObject returnObj) {
        OnGetBusLineSearchResultListener listener = new OnGetBusLineSearchResultListener() {
            @Override
            public void onGetBusLineResult(BusLineResult busLineResult) {

                if (busLineResult != null && busLineResult.error == SearchResult.ERRORNO.NO_ERROR) {

                    mBaiduMap.clear();

                    if (mSubStepLatLng == null) {
                        mSubStepLatLng = new ArrayList<>();
                    }
                    // The route is the waypoints of every step joined in order, and the station
                    // list holds the station locations. Both lists are emptied first, so a second
                    // line does not join onto the first.
                    mSubStepLatLng.clear();
                    List<BusLineResult.BusStep> steps = busLineResult.getSteps();
                    if (steps != null) {
                        for (BusLineResult.BusStep step : steps){
                            mSubStepLatLng.addAll(step.getWayPoints());
                        }
                    }

                    if (mSubStationLatLng == null) {
                        mSubStationLatLng = new ArrayList<>();
                    }
                    mSubStationLatLng.clear();
                    mSubStationName = busLineResult.getStations();
                    if (mSubStationName != null) {
                        for (BusLineResult.BusStation poi : mSubStationName){
                            mSubStationLatLng.add(poi.getLocation());
                        }

                    }
                    mMapController.drawLineInMap(mSubStepLatLng);

                    if (mSubStationMarker == null){
                        mSubStationMarker = new ArrayList<>();
                    }
                    mSubStationMarker.clear();
                    int count;
                    String subwayStationId ;
                    // A station is marked only when the data object has an entry for its exact
                    // title with both count and subwayStationId. Other stations still lie on the
                    // drawn line but get no marker.
                    for (BusLineResult.BusStation busStation : mSubStationName) {
                        if (returnObj.getJSONObject("data") != null && returnObj.getJSONObject("data").getJSONObject(busStation.getTitle())
                                != null && returnObj.getJSONObject("data").getJSONObject(busStation.getTitle()).get("count")
                                != null && returnObj.getJSONObject("data").getJSONObject(busStation.getTitle()).get("subwayStationId")
                                != null) {
                            count = (int) returnObj.getJSONObject("data").getJSONObject(busStation.getTitle()).get("count");
                            subwayStationId = (String) returnObj.getJSONObject("data").getJSONObject(busStation.getTitle()).get("subwayStationId");
                            mSubStationMarker.add(addViewMarker(count + "", busStation, subwayStationId + ""));
                        }

                    }
                    // The camera is framed on the station markers only, and the loading popup
                    // shown when the line was chosen is closed here.
                    mMapController.zoomToSpan(mSubStationMarker);
                    dismissLoadingPop();
                } else {
                    Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_LONG).show();
                }
            }
        };
        mMapController.searchCitySub(LocTool.getCityName(), mUid, listener);
    }

    /**
     * Places a station marker labelled with the count and the station title. The marker's own
     * title is set to the station id, which houseMapDetails later reads back as
     * subwayStationIdClicked.
     */
    private Marker addViewMarker(String count, BusLineResult.BusStation poi, String subwayStationId) {

        double lng = poi.getLocation().longitude;
        double lat = poi.getLocation().latitude;
        Marker mMarker = mMapController.addSubMarker(lng, lat, count, poi.getTitle());
        mMarker.setTitle(subwayStationId);

        return mMarker;
    }

    /**
     * Redraws the subway-mode house items in mMapSubDataList for the current zoom. Above 15 up to
     * 17 a marker shows only the name. At any other zoom it shows the count plus "name  price".
     * For example, zoom 16.2 gives name-only markers, and zoom 17.5 gives count markers.
     */
    private void addSubDataMarker() {
        MapStatus ms = mBaiduMap.getMapStatus();
        double level = ms.zoom;

        if (mMarkerList != null && mMarkerList.size() != 0) {
            for (Marker mMarker : mMarkerList) {
                mMarker.remove();
            }
            mMarkerList.clear();
        }
        for (int i = 0; i < mMapSubDataList.size(); i++) {
            if (level > 15 && level <= 17) {
                String name = mMapSubDataList.get(i).getName();
                Marker mMarker = mMapController.addSelfMarker(mMapSubDataList.get(i).getLon(), mMapSubDataList.get(i).getLat()
                        , "", name, "");
                mMarkerList.add(mMarker);
            } else {
                String count = mMapSubDataList.get(i).getCount();
                String s = mMapSubDataList.get(i).getName() + "  " + mMapSubDataList.get(i).getPrice();
                Marker mMarker = mMapController.addSelfMarker(mMapSubDataList.get(i).getLon(), mMapSubDataList.get(i).getLat()
                        , "", count, s);
                mMarkerList.add(mMarker);
            }

        }
    }

    /**
     * Handles the close, locate, subway and house-name buttons. Any other view reaching this
     * method is treated as a room-type tag of the price popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeButton_map_house_list:
                //重置popWindows
                dropMenuReset();
                isLocFinished = false;
                mapLocationAndVisitNet();
                break;
            case R.id.dingWeiParent_map_house_list:

                // Locate shows the loading popup first. When a GPS fix is already stored, it
                // redraws the self marker from it and moves to zoom 16 without a location request.
                // The stored list holds latitude at index 0 and longitude at index 1.
                isLocFinished = false;
                showLoadingPop();
                isSame = true;
                if (LocTool.judgeHadGps()) {
                    if (mMarkerMySelf != null) {
                        mMarkerMySelf.remove();
                    }
                    String gpsLanLog = LocTool.getGpsLanLog().get(1);
                    String gpsLanLog1 = LocTool.getGpsLanLog().get(0);
                    if (!TextUtils.isEmpty(gpsLanLog) && !TextUtils.isEmpty(gpsLanLog1)) {
                        double lon = Double.parseDouble(gpsLanLog);
                        double lat = Double.parseDouble(gpsLanLog1);
                        mMarkerMySelf = mMapController.addMarkView(lon, lat
                                , "mySelf", R.mipmap.wodeweizhi, R.layout.house_map_marker_view);
                        mMapController.moveMap(new LatLng(lat, lon), 16);
                    }
                    // The fix is taken from storage at once, so the loading popup shown above is
                    // closed right away.
                    if (mPopupWindow != null){
                        mPopupWindow.dismiss();
                    }
                } else {
                    mapLocationAndVisitNet();
                }

                break;

            case R.id.subWayParent_map_house_list:
                // Builds a bottom sheet listing the subway lines of the city. Choosing one leaves
                // normal mode and starts the line search.
                Dialog dialog = new Dialog(getActivity(), R.style.Dialog_Fullscreen);
                View mHouseSubwayDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.house_subway_dialog, null);
                ListView listView = (ListView) mHouseSubwayDialogView.findViewById(R.id.listView_house_subway_dialog);
                // The subway list is fetched once for the city the map shows (the GPS city when
                // opened from the community) and cached in mSubway. Its
                // adapter is set when the reply arrives, which may be after the dialog is showing.
                if (mSubway == null) {
                    UITool.showLoadingDialog((BaseActivity) mActivity, true);
                    String subwayCityName;
                    if (mIsFromCommu) {
                        subwayCityName = LocTool.getGpsCityName();
                    } else {
                        subwayCityName = LocTool.getCityName();
                    }
                    HouseHeadClient.getHeaderData(subwayCityName, new HouseHeadClient.HeaderRequestReturn() {
                        @Override
                        public void success(HouseHeaderEntity.DataBean bean) {
                            UITool.dissLoadingDialog();
                            mSearchDataBean = bean;
                            mSubway = mSearchDataBean.getSubway();
                            if (mSubway != null) {
                                HouseSubwayAdapter houseSubwayAdapter = new HouseSubwayAdapter(getActivity(), mSubway);
                                listView.setAdapter(houseSubwayAdapter);
                            }
                        }

                        @Override
                        public void failure() {
                            UITool.dissLoadingDialog();
                            if (!mActivity.isFinishing()) {
                                Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    if (mSubway != null) {
                        HouseSubwayAdapter houseSubwayAdapter = new HouseSubwayAdapter(getActivity(), mSubway);
                        listView.setAdapter(houseSubwayAdapter);
                    }
                }
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Choosing a line resets all filters and clears the map before subway mode
                        // starts. mIsChangeCount is false so the count reply leads to the POI
                        // search rather than a redraw.
                        dropMenuReset();
                        isSub = true;

                        subId = mSubway.get(position).getSubwayLineId();
                        subName = mSubway.get(position).getSubwayLine();
                        RequestParam rp = new RequestParam();
                        rp.add("type", mType);
                        rp.add("subwayLineId", subId + "");
                        mIsChangeCount = false;
                        subHouseNetVisit(rp);
                        showLoadingPop();
                        dialog.dismiss();
                    }
                });
                // The click listener below dismisses the same dialog; the final copy is there for
                // the anonymous class.
                final Dialog finalDialog = dialog;
                mHouseSubwayDialogView.findViewById(R.id.cancel_house_subway_dialog).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalDialog.dismiss();
                    }
                });

                // The no-title feature is requested before setContentView, because Android rejects
                // feature requests once content has been added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
                dialog.setContentView(mHouseSubwayDialogView);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                // The height is set after show() to 40 percent of the screen. A 1920-pixel screen
                // gives a 768-pixel sheet.
                Display d = getActivity().getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  // 获取对话框当前的参数值
                p.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
                dialog.getWindow().setAttributes(p);     //设置生效
                break;

            case R.id.houseNameParent_house_price_dialog:
                // Opens the details screen with the data loaded by the last price-popup request.
                HousePriceDetailsActivity.start(getActivity(), mSecondHouseData);
                break;

            default:
                //切换线路
                for (int i = 0; i < mTvTags.size(); i++) {
                    if (v == mTvTags.get(i)) {
                        mTvTags.get(i).setTextColor(Color.parseColor("#0074e0"));
                        mTvTags.get(i).setBackgroundResource(R.drawable.price_line_tag_shape_lan);
                        mLineChart.setYNewData(i);
                        mHScrollView.setXNewData(i);
                        continue;
                    } else {
                        mTvTags.get(i).setTextColor(Color.parseColor("#888888"));
                        mTvTags.get(i).setBackgroundResource(R.drawable.price_line_tag_shape_hui);
                    }
                }
                break;
        }
    }

    /**
     * Public entry for moving the map to a chosen point. It does not query directly: isShaiXuan is
     * set so the query started by the resulting map move uses netVisit(false). Outside subway
     * mode, stale station markers are cleared first.
     */
    public void netVisitMap(LatLng latLng) {

        if (!isSub && mSubStationMarker != null && mSubStationMarker.size() != 0){
            mBaiduMap.clear();
        }
        isShaiXuan = true;
        isLocFinished = false;
        // When the "isHaveMyPosition" argument was true, the point is also marked as the user's
        // position.
        if ( mIsHaveMyPosition){
            mMarkerMySelf = mMapController.addMarkView(latLng.longitude, latLng.latitude
                    , "mySelf", R.mipmap.wodeweizhi, R.layout.house_map_marker_view);
        }
        // Zoom choice: 11 after a one-shot isBuXian request, 17 for type "1000", otherwise 15.5.
        if (isBuXian) {
            mMapController.moveMap(latLng, 11);
            isBuXian = false;
        } else {
            if (mType.equals("1000")) {
                mMapController.moveMap(latLng, 17);
            } else {
                mMapController.moveMap(latLng, 15.5f);
            }

        }
    }

    /**
     * Geocodes the selected city name, passed as both city and address, and moves to the result at
     * zoom 13. The move then starts the first query once the map has loaded.
     */
    private void chooseCity() {
        mMapController.addr2code(LocTool.getCityName(), LocTool.getCityName(), new OnGetGeoCoderListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (geoCodeResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    Toast.makeText(mActivity, "未找到结果...", Toast.LENGTH_SHORT).show();
                    return;
                } else if (geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR && geoCodeResult != null) {
                    mMapController.moveMap(geoCodeResult.getLocation(), 13);
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

            }
        });
    }

    /**
     * Same logic as the non-subway branch of onMapStatusChangeFinish. It does nothing before the
     * first load or for type "1000", and it sends at most one query until isCanNetVisit is set
     * again.
     */
    private void doFir() {
        if (isFirstNetVisit){

        }else {
            if (mType.equals("1000")) {
                return;
            }
            if (isCanNetVisit) {
                isCanNetVisit = false;
                if (isShaiXuan) {
                    netVisit(false);
                    isShaiXuan = false;
                } else {
                    netVisit(true);
                }
            }

        }
    }

    //定位
    private void mapLocationAndVisitNet() {
        LocUtil.loc(getContext(), new LocUtil.OnLocResultListener() {
            @Override
            public void onSuccess(LocUtil.LocBean locBean) {
                if (locBean == null) {
                    return;
                }
                isLocFinished = true;
                double latitude = locBean.lat;
                double longitude = locBean.lon;

                mLatLng = new LatLng(latitude, longitude);

                if (mMarkerMySelf != null) {
                    mMarkerMySelf.remove();
                }
                mMarkerMySelf = mMapController.addMarkView(longitude, latitude, "mySelf", R.mipmap.wodeweizhi, R.layout.house_map_marker_view);
                mMapController.moveMap(mLatLng, 16);
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }

            @Override
            public void onFailed(String err) {
                isLocFinished = true;
                // A permission failure and any other failure get different toasts. Both check the
                // activity first, because this callback can arrive after it has finished.
                switch (err) {
                    case "loc_failed_permission":
                        if (mActivity!= null && !mActivity.isFinishing()) {
                            Toast.makeText(mActivity, "定位失败，请检查是否已打开定位权限", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        if (mActivity!= null && !mActivity.isFinishing()) {
                            Toast.makeText(mActivity, "定位失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

            }
        });
    }

    /**
     * In subway mode, only the house markers around a tapped station are refreshed. In normal
     * mode, every finished move sends a new rectangle query, unless the map has not loaded yet,
     * the type is "1000", or a query is still running.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (isSub){
            float zoom = status.zoom;

            // Below zoom 15, subway-mode house markers are removed, and another station tap is
            // needed before they come back. At 15 or more, they are redrawn once per new zoom
            // level. For example, a tap moves to 15.5 and redraws; a pan at 15.5 does nothing; a
            // zoom to 16 redraws with names only.
            if (zoom < 15) {
                mIsAddMarker = false;
                for (int i = 0; i < mMarkerList.size(); i++) {
                    mMarkerList.get(i).remove();
                }
                mMarkerList.clear();
            } else {
                if (mIsAddMarker) {
                    if (status.zoom != mZoom) {
                        if (mMapSubDataList != null && mMapSubDataList.size() != 0) {
                            addSubDataMarker();

                        }
                        mZoom = status.zoom;
                    }
                }
            }
        }else {
            if (isFirstNetVisit){

            }else {
                if (mType.equals("1000")) {
                    return;
                }
                if (isCanNetVisit) {
                    isCanNetVisit = false;
                    if (isShaiXuan) {
                        netVisit(false);
                        isShaiXuan = false;
                    } else {
                        netVisit(true);
                    }
                }

            }
        }



    }

    @Override
    public void onMapStatusChange(MapStatus status) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    /**
     * Shows a full-width, 180-pixel loading strip with a frame animation, placed 150 pixels up
     * from below the close button. The PopupWindow object is reused, but the content view is
     * inflated again on each call.
     */
    private void showLoadingPop() {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(getActivity());
        }
        View mDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.house_map_dialog_view, null);
        ImageView mImageView = (ImageView) mDialogView.findViewById(R.id.imgLoadingCircle_house_map_dialog_view);
        mImageView.setBackgroundResource(R.drawable.jindu_pic);
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImageView.getBackground();
        mAnimationDrawable.start();
        mPopupWindow.setContentView(mDialogView);

        Display d = getActivity().getWindowManager().getDefaultDisplay();

        mPopupWindow.setWidth((d.getWidth()));
        mPopupWindow.setHeight(180);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the strip can dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());

        mPopupWindow.showAsDropDown(mImgvClose, 0, -150);
    }

    private void dismissLoadingPop() {
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    }

    /**
     * Sends one map query and draws its reply. The corners are taken from the current projection,
     * and old markers are removed before the request goes out. The request parameters depend on
     * the mode, the host and the subway state. isDeleteAB true lets the host run its clearAB step
     * first.
     */
    public void netVisit(boolean isDeleteAB) {
        UITool.showLoadingDialog((BaseActivity) getActivity(), true);
        getLDRT();
        for (int i = 0; i < mMarkerList.size(); i++) {
            mMarkerList.get(i).remove();
        }
        mMarkerList.clear();

        // These type and city values only last for types that are not "3001" or "3012". For those
        // two types, mRp is replaced below with the host's own parameters.
        mRp = new RequestParam(); //购房城市筛选
        if (mIsHousePrice) {
            mRp.addSingle("type", "3001");
            mRp.addSingle("city", LocTool.getCityName());
        }
        if (mFragmentBusiness != null) {
            mRp.addSingle("type", "3001");
            mRp.addSingle("city", LocTool.getCityName());
        } else if (mIsFromCommu) {
            mRp.addSingle("type", "3001");
            mRp.addSingle("city", LocTool.getGpsCityName());
        } else if (!isSame) {
            mRp.addSingle("type", mType);
            mRp.addSingle("city", LocTool.getCityName());
        }

        switch (mType) {
            case "3001":
                if (isDeleteAB) {
                    if (mSecondHouse != null) {
                        mSecondHouse.clearAB();
                    }
                }

                // The host's parameter object is used as is, so the bounding box and level added
                // below are added to it too.
                mRp = mSecondHouse.getRequestParam();
                break;
            case "3012":
                if (isDeleteAB) {
                    if (mWholeRentHouse != null) {
                        mWholeRentHouse.clearAB();
                    }
                }
                mRp = mWholeRentHouse.getRequestParam();
                break;

        }

        // The bounding box is sent only in normal mode and when mIsShaiXuanSub is not set. The
        // non-short-circuit & gives the same result here as &&.
        if (!mIsShaiXuanSub & !isSub) {
            mRp.add("top_right_lon", mLongitudeRT + "");
            mRp.add("top_right_lat", mLatitudeRT + "");
            mRp.add("bottom_left_lon", mLongitudeLD + "");
            mRp.add("bottom_left_lat", mLatitudeLD + "");
        }

        mIsShaiXuanSub = false;
        MapStatus ms = mBaiduMap.getMapStatus();
        double level = ms.zoom;
        // A subway query is tied to the line and the tapped station, at a fixed level of 15.5. The
        // station counts are refreshed at the same time through subHouseNetVisit with the same
        // mRp.
        if (isSub) {
            mRp.addSingle("subwayLineId", subId + "");
            mRp.addSingle("type", mType);
            mRp.addSingle("subwayStationId", subwayStationIdClicked);

            mRp.add("level", "15.5");

            mIsChangeCount = true;
            subHouseNetVisit(mRp);

        } else {
            mRp.add("level", level + "");
        }

        HouseClient.findHouseByMap(mRp, new Client.RequestCallback<MapSearchEntity>() {
            @Override
            public void onSuccess(MapSearchEntity searchHouseEntity) throws JSONException {
                try {
                    UITool.dissLoadingDialog();
                    if (!isSub) {
                        mHouseType1 = searchHouseEntity.getHouseType1();
                        mData = searchHouseEntity.getData();
                        // The reply's level is cut to an int and then raised by one before the
                        // band is picked. For example, "13.8" becomes 14 and falls in the
                        // above-13-to-15 band, and "12.0" becomes 13 and gets area markers. Levels
                        // outside 3 to 21 draw nothing.
                        int level = (int) Float.parseFloat(searchHouseEntity.getLevel()) + 1;
                        List<MapSearchEntity.DataBean> data = searchHouseEntity.getData();
                        Marker mMarker;
                        // Area band: each marker shows the name and the count, or the price in
                        // house-price mode.
                        if (level >= 3 && level <= 13) {
                            for (int i = 0; i < searchHouseEntity.getData().size(); i++) {
                                String name = data.get(i).getName();
                                String count;
                                if (mIsHousePrice) {
                                    count = data.get(i).getPrice();
                                } else {
                                    count = data.get(i).getCount();
                                }

                                mMarker = mMapController.addSelfMarker(data.get(i).getLon(), data.get(i).getLat()
                                        , name, count, "");
                                mMarkerList.add(mMarker);
                            }
                        } else if (level > 13 && level <= 15) {
                            for (int i = 0; i < searchHouseEntity.getData().size(); i++) {
                                String name = data.get(i).getName();
                                if (mIsHousePrice) {
                                    String price = data.get(i).getPrice();
                                    if (!TextUtils.isEmpty(price)) {

                                        mMarker = mMapController.addSelfMarker(data.get(i).getLon(), data.get(i).getLat()
                                                , "", price, "");
                                        mMarkerList.add(mMarker);
                                    }
                                } else {
                                    if (mType.equals("6001")) {
                                        String price = data.get(i).getPrice();
                                        mMarker = mMapController.addSelfMarker(data.get(i).getLon(), data.get(i).getLat()
                                                , "", name + price, "");
                                        mMarkerList.add(mMarker);
                                    } else {
                                        mMarker = mMapController.addMarkView(data.get(i).getLon(), data.get(i).getLat()
                                                , "", R.mipmap.yuandian, R.layout.house_map_marker_view_dot);
                                        mMarkerList.add(mMarker);
                                    }
                                }

                            }
                        } else if (level > 15 && level <= 17) {
                            for (int i = 0; i < searchHouseEntity.getData().size(); i++) {
                                String name = data.get(i).getName();
                                if (mIsHousePrice) {
                                    String price = data.get(i).getPrice();

                                    String s = name + price;
                                    if (!TextUtils.isEmpty(s)) {
                                        mMarker = mMapController.addSelfMarker(data.get(i).getLon(), data.get(i).getLat()
                                                , "", s, "");
                                        mMarkerList.add(mMarker);
                                    }
                                } else {
                                    if (mType.equals("6001")) {
                                        name = data.get(i).getName() + data.get(i).getPrice();
                                    }
                                    if (!TextUtils.isEmpty(name)) {
                                        mMarker = mMapController.addSelfMarker(data.get(i).getLon(), data.get(i).getLat()
                                                , "", name, "");
                                        mMarkerList.add(mMarker);
                                    }
                                }
                            }
                        } else if (level > 17 && level <= 21) {
                            for (int i = 0; i < searchHouseEntity.getData().size(); i++) {
                                String count = data.get(i).getCount();
                                String s = data.get(i).getName() + "   " + data.get(i).getPrice();
                                if (mIsHousePrice) {
                                    String s1 = data.get(i).getName() + data.get(i).getPrice();
                                    if (!TextUtils.isEmpty(s1)) {
                                        mMarker = mMapController.addSelfMarker(data.get(i).getLon(), data.get(i).getLat()
                                                , "", s1, "");
                                        mMarkerList.add(mMarker);
                                    }
                                } else {
                                    if (mType.equals("6001")) {
                                        String s1 = data.get(i).getName() + data.get(i).getPrice();
                                        if (!TextUtils.isEmpty(s1)) {
                                            mMarker = mMapController.addSelfMarker(data.get(i).getLon(), data.get(i).getLat()
                                                    , "", s1, "");
                                            mMarkerList.add(mMarker);
                                        }
                                    } else {
                                        mMarker = mMapController.addSelfMarker(data.get(i).getLon(), data.get(i).getLat()
                                                , "", count, s);
                                        mMarkerList.add(mMarker);
                                    }
                                }


                            }

                        }
                        // Map-move queries are re-armed after a non-subway success or a failed
                        // query. Until then, onMapStatusChangeFinish and doFir send no further
                        // request.
                        isCanNetVisit = true;

                    } else {
                        // Subway replies go to both lists: mMapSubDataList for redraws on zoom
                        // changes, and mData so houseMapDetails can match taps.
                        mMapSubDataList = searchHouseEntity.getData();
                        mData = searchHouseEntity.getData();
                        addSubDataMarker();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    UITool.dissLoadingDialog();
                }
            }

            // Both error paths set the gate again, so the next map move can query.
            @Override
            public void onStateError(int errorNo, String strMsg) {
                UITool.dissLoadingDialog();
                isCanNetVisit = true;
                if (!mActivity.isFinishing()) {
                    Toast.makeText(mActivity, strMsg, Toast.LENGTH_SHORT).show();
                }
                Log.e("error", errorNo + "  " + strMsg);
            }

            @Override
            public void onNetError(int e) {
                UITool.dissLoadingDialog();
                isCanNetVisit = true;
                if (!mActivity.isFinishing()) {
                    Toast.makeText(mActivity, "网络错误！", Toast.LENGTH_SHORT).show();
                }
                Log.e("error", e + "");
            }
        });
    }

    /**
     * Converts the screen's top-right point (width, 0) and bottom-left point (0, height) into map
     * coordinates. It uses full display size, with screen pixels treated as map-view pixels. On a
     * 1080 by 1920 display it projects (1080, 0) and (0, 1920).
     */
    private void getLDRT() {
        // 1.获取window的宽和高
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）

        Point p = new Point();
        p.x = width;
        p.y = 0;
        // 2.获取地图对象的右上角经纬度
        LatLng rtMap = mMapView.getMap().getProjection().fromScreenLocation(p);

        mLatitudeRT = rtMap.latitude;
        mLongitudeRT = rtMap.longitude;
        // 获取window的高度
        int height = metric.heightPixels;
        Point a = new Point();
        a.x = 0;
        a.y = height;
        // 地图对象左下角的经纬度
        LatLng ldMap = mMapView.getMap().getProjection().fromScreenLocation(a);

        mLatitudeLD = ldMap.latitude;
        mLongitudeLD = ldMap.longitude;
    }

    /**
     * The Baidu map view has to follow the host's resume, pause and destroy calls, so each one is
     * passed on here.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * The loading popup is dismissed before the map view is destroyed.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        dismissLoadingPop();
        mMapView.onDestroy();
    }


    /**
     * Called from outside once isHaveSub is known. It hides the subway button and divider when
     * there is no subway, and does nothing if the views are not built yet.
     */
    public void setBottomSub() {
        if (!isHaveSub) {
            if (mllSubway != null && mLineBetweenDingWeiAndDiTie != null) {
                mllSubway.setVisibility(View.GONE);
                mLineBetweenDingWeiAndDiTie.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returning false lets the map's default marker handling go ahead. Self-marker taps do
     * nothing. In subway mode every tap goes to houseMapDetails. In normal mode the tap either
     * zooms in and queries again, or opens details, depending on the zoom band.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getTitle() != null){
            if (marker.getTitle().equals("mySelf")){
                return false;
            }
        }

        if (isSub) {
            mIsAddMarker = true;
            mMapController.moveMap(marker.getPosition(), 15.5f);
            houseMapDetails(marker, mType);
            return false;
        }

        MapStatus ms = mBaiduMap.getMapStatus();
        double level = ms.zoom;
        // From the area band a tap moves in to zoom 14, or 16 for type "6001", and queries at once
        // with isDeleteAB true.
        if (level >= 3 && level <= 13) {
            if (mType.equals("6001")) {
                mMapController.moveMap(marker.getPosition(), 16);
                netVisit(true);
            } else {
                mMapController.moveMap(marker.getPosition(), 14);
                netVisit(true);
            }

        } else if (level > 13 && level <= 15) {
            if (mType.equals("6001")) {
                view = showPopWindow(R.layout.new_house_pop, ScreenUtil.screenHeight / 3);
                houseMapDetails(marker, "6001");
            } else {
                if (mIsHousePrice) {
                    houseMapDetails(marker, "30000");
                } else {
                    mMapController.moveMap(marker.getPosition(), 16);
                    netVisit(true);
                }


            }

        } else if (level > 15 && level <= 17) {

            if (mType.equals("6001")) {
                view = showPopWindow(R.layout.new_house_pop, ScreenUtil.screenHeight / 3);
            }
            houseMapDetails(marker, mType);

        } else if (level > 17 && level <= 21) {
            if (mType.equals("6001")) {
                view = showPopWindow(R.layout.new_house_pop, ScreenUtil.screenHeight / 3);
            }
            houseMapDetails(marker, mType);

        }

        return false;
    }

    /**
     * Fills the bottom price popup, three fifths of the screen high, from mSecondHouseData, which
     * must already hold the fetched detail. It sets up the chart, the x-axis row and one tag per
     * room type, with the first tag selected.
     */
    private void housePriceInfoWindow() {
        View view = showPopWindow(R.layout.house_price_dialog, (ScreenUtil.screenHeight / 5) * 3);
        final HorizontalScrollView mChartLineParent = (HorizontalScrollView) view.findViewById(R.id.hsv_house_price_dialog);
        final HorizontalScrollView mPriceHScrollView = (HorizontalScrollView) view.findViewById(R.id.price_house_details_activity);
        RelativeLayout mHouseNameParent = (RelativeLayout) view.findViewById(R.id.houseNameParent_house_price_dialog);
        TextView mHouseName = (TextView) view.findViewById(R.id.houseName_house_price_dialog);
        TextView mJunJia = (TextView) view.findViewById(R.id.junJia_house_price_dialog);
        LinearLayout mTagsParent = (LinearLayout) view.findViewById(R.id.price_line_tags_house_price_dialog);
        final LinearLayout mHScrollViewParent = (LinearLayout) view.findViewById(R.id.hScrollViewParent_house_price_dialog);

        mHouseNameParent.setOnClickListener(this);
        mHouseName.setText(mSecondHouseData.community);
        mJunJia.setText(mSecondHouseData.statusSalePrice);

        mLineChart = (LineChart) view.findViewById(R.id.lineChart_house_price_dialog);
        mLineChart.setYData(mSecondHouseData.salePrice.price);
        mHScrollView = new HScrollView(getActivity());
        // The x axis is built with mode 1 for type "3001" and 2 for every other type.
        mHScrollView.setXData(mSecondHouseData.salePrice, mType.equals("3001") ? 1 : 2);
        mHScrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                , RelativeLayout.LayoutParams.MATCH_PARENT));
        mHScrollViewParent.addView(mHScrollView);

        // The scroll is posted so it runs after layout, when the x-axis row has its width. The
        // chart then opens scrolled fully right, and the price row is scrolled back to its start.
        mChartLineParent.post(new Runnable() {
            @Override
            public void run() {
                mChartLineParent.scrollTo(mHScrollViewParent.getWidth(), 0);
                mPriceHScrollView.scrollTo(0, 0);
            }
        });

        // Tags from an earlier popup are dropped, so a tag's index in mTvTags matches its index in
        // rooms and in the chart data.
        if (mTvTags != null) mTvTags.clear();
        String[] rooms = mSecondHouseData.salePrice.rooms;
        if (rooms != null && rooms.length != 0) {
            for (int i = 0; i < rooms.length; i++) {
                TextView mTvTag = (TextView) mLayoutInflater.inflate(R.layout.price_line_tag_second_house_details, null);
                if (i == 0) {
                    mTvTag.setBackgroundResource(R.drawable.price_line_tag_shape_lan);
                    mTvTag.setTextColor(Color.parseColor("#0074e0"));
                } else {
                    mTvTag.setBackgroundResource(R.drawable.price_line_tag_shape_hui);
                    mTvTag.setTextColor(Color.parseColor("#888888"));
                }
                // Sizes are scaled from a 750-unit design width. A 1080-pixel screen gives 216 by
                // 69 pixel tags with a 25-pixel right margin.
                int width = (int) (ScreenUtil.screenWidth / 750f * 150);
                int height = (int) (ScreenUtil.screenWidth / 750f * 48);
                int margin = (int) (ScreenUtil.screenWidth / 750f * 18);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                lp.rightMargin = margin;
                mTvTag.setTextSize(10);
                mTvTag.setLayoutParams(lp);
                mTvTag.setText(rooms[i]);
                mTagsParent.addView(mTvTag);
                mTvTag.setOnClickListener(this);
                if (mTvTags == null) {
                    mTvTags = new ArrayList<>();
                    mTvTags.add(mTvTag);
                } else {
                    mTvTags.add(mTvTag);
                }
            }
        }
    }

    //点击marker后出现的详细信息
    private void houseMapDetails(Marker marker, String type) {
        boolean isInfoWindowHaveValue = false; //是否有详细信息
        int i = 0;
        //点击地铁
        if (isSub) {
            // Station markers are found by exact coordinate equality with the stored station
            // locations. The marker title holds the station id, and netVisit(false) then loads the
            // houses around that station.
            for (int j = 0; j < mSubStationLatLng.size(); j++){
                if (marker.getPosition().latitude == mSubStationLatLng.get(j).latitude && marker.getPosition().longitude == mSubStationLatLng.get(j).longitude){
                    subwayStationIdClicked = marker.getTitle();
                    isInfoWindowHaveValue = true;
                    netVisit(false);
                    return;
                }
            }
        }
        // Reply items are matched by exact lat and lon. The first match wins, and the loop stops
        // once a detail path has started.
        for (i = 0; i < mData.size(); i++) {
            if (mData.get(i).getLat() == marker.getPosition().latitude && mData.get(i).getLon() == marker.getPosition().longitude) {
                mDataBean = mData.get(i);
                // In house-price mode the community detail is fetched. Type "1000" passes it to
                // the host together with the item's name and price. Other types show it in the
                // price popup.
                if (mIsHousePrice) {
                    RequestParam rp = new RequestParam();
                    rp.add("communityId", mDataBean.getId() + "");
                    rp.add("accId", UserInfoValue.get().accid);
                    rp.add("type", "3001");
                    HouseClient.getPriceHouseDetail(rp, new Client.RequestCallback<PriceHouseDetailsEntity>() {
                        @Override
                        public void onSuccess(PriceHouseDetailsEntity resultObj) throws JSONException {
                            // The data is stored before the popup is built, because
                            // housePriceInfoWindow and the house-name click both read
                            // mSecondHouseData.
                            mSecondHouseData = resultObj.data;
                            if (mType.equals("1000")) {
                                mHousePriceDetailsActivity.refreshData(resultObj.data, mDataBean.getName(), mDataBean.getPrice());
                            } else {
                                housePriceInfoWindow();
                            }

                        }

                        @Override
                        public void onStateError(int errorNo, String strMsg) {
                            if (!mActivity.isFinishing()) {
                                Toast.makeText(mActivity, strMsg == null ? "server error" : strMsg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNetError(int e) {
                            if (!mActivity.isFinishing()) {
                                Toast.makeText(mActivity, "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    isInfoWindowHaveValue = true;
                    break;
                } else {
                    // Under type "1000" outside house-price mode, a match starts nothing, so the
                    // toast below still appears.
                    if (!mType.equals("1000")) {
                        OnSaleHouseActivity.start(getActivity(), type
                                , mData.get(i).getName(), "" + mData.get(i).getId()
                                , getHeadsStr(), mRp, which, LocTool.getGpsCityName());
                        isInfoWindowHaveValue = true;
                        break;
                    }
                }


            }
        }


        if (!isInfoWindowHaveValue) {
            Toast.makeText(mActivity, "没有找到详细信息......", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Returns the host's header strings for types "3012" and "3001". Other types get an empty
     * list, created once and then reused.
     */
    private ArrayList<String> getHeadsStr() {
        if (this.headsStr == null)
            this.headsStr = new ArrayList();
        switch (this.mType) {
            case "3012":
                headsStr = mWholeRentHouse.getHeadsStr();
                break;
            case "3001":
                headsStr = mSecondHouse.getHeadsStr();
                break;
        }
        return headsStr;
    }


    /**
     * Creates a new full-width bottom popup of the given height, with the slide animation, and
     * returns its inflated content so the caller can fill it in. The new popup replaces
     * popupWindowHousePrice.
     */
    private View showPopWindow(int layoutId, int height) {
        popupWindowHousePrice = new PopupWindow(getActivity());
        mLayoutInflater = LayoutInflater.from(getActivity());
        View view = mLayoutInflater.inflate(layoutId, null);

        popupWindowHousePrice.setContentView(view);

        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        popupWindowHousePrice.setWidth((d.getWidth()));
        popupWindowHousePrice.setHeight(height);
        popupWindowHousePrice.setOutsideTouchable(true);
        popupWindowHousePrice.setBackgroundDrawable(new ColorDrawable());
        popupWindowHousePrice.setAnimationStyle(R.style.ActionSheetDialogAnimation); //设置动画
        popupWindowHousePrice.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        return view;
    }

    /**
     * Closes everything tied to the view: the loading dialog, the controller's resources and both
     * popups. The map view itself is destroyed later in onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UITool.dissLoadingDialog();
        mMapController.destroey();
        if (popupWindowHousePrice != null) {
            popupWindowHousePrice.dismiss();
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Leaves subway mode and clears all map overlays. It also resets the drop-down menu titles and
     * every filter selection, both in the static adapter fields and in the host activity's
     * adapters.
     */
    private void dropMenuReset() {
        isSame = true;
        showLoadingPop();
        mBaiduMap.clear();
        isSub = false;
        List<String> titles;
        // These six type codes get the four rental menu titles; every other type gets the four
        // sale titles.
        if (mType.equals("1002") || mType.equals("1001") || mType.equals("2012") || mType.equals("2011") ||
                mType.equals("3042") || mType.equals("3041") ) {
            titles = new ArrayList<>();
            titles.clear();
            titles.add("出租");
            titles.add("区域");
            titles.add("面积");
            titles.add("价格");
        } else {
            titles = new ArrayList<>();
            titles.clear();
            titles.add("区域");
            titles.add("售价");
            titles.add("户型");
            titles.add("面积");
        }
        // The selections are static fields, so -1 clears them for every adapter instance, not just
        // this host's. The notify calls below redraw those adapters.
        DistanceAdapter.selectedItemDistance = -1;
        PriceAdapterLeft.selectedItemPrice1 = -1;
        PerPriceAdapter.selectedItemSumPrice = -1;
        HouseAcreageAdapter.selectedItemHouseAcreage = -1;
        HouseTypeAdapter.selectedItemHouseType = -1;
        RentHousePriceAdapter.selectedItemSumPrice = -1;

        // Only hosts of type "3001" and "3012" have menus and request parameters to reset; other
        // types skip this step.
        switch (mType){
            case "3001":
                mSecondHouse.downMenu.setRentReal(titles);
                mSecondHouse.clearRequestParams();
                if (mSecondHouse.cityAdapter != null) {
                    mSecondHouse.cityAdapter.setSelectItem(-1);
                    mSecondHouse.cityAdapter.notifyDataSetChanged();
                }
                if (mSecondHouse.mAreaAdapter != null) {
                    mSecondHouse.mAreaAdapter.setSelectItem(-1);
                    mSecondHouse.mAreaAdapter.notifyDataSetChanged();
                }
                if (mSecondHouse.mBusinessAdapter != null) {
                    mSecondHouse.mBusinessAdapter.setSelectItem(-1);
                    mSecondHouse.mBusinessAdapter.notifyDataSetChanged();
                }
                if (mSecondHouse.mSubwayAdapter != null) {
                    mSecondHouse.mSubwayAdapter.setSelectItem(-1);
                    mSecondHouse.mSubwayAdapter.notifyDataSetChanged();
                }
                if (mSecondHouse.mSubwayStationAdapter != null) {
                    mSecondHouse.mSubwayStationAdapter.setSelectItem(-1);
                    mSecondHouse.mSubwayStationAdapter.notifyDataSetChanged();
                }
                if (mSecondHouse.mDistanceAdapter != null) {
                    mSecondHouse.mDistanceAdapter.notifyDataSetChanged();
                }
                if (mSecondHouse.mPriceAdapterLeft != null) {
                    mSecondHouse.mPriceAdapterLeft.notifyDataSetChanged();
                }
                if (mSecondHouse.mPerPriceAdapter != null) {
                    mSecondHouse.mPerPriceAdapter.notifyDataSetChanged();
                }
                if (mSecondHouse.mHouseTypeAdapter != null) {
                    mSecondHouse.mHouseTypeAdapter.notifyDataSetChanged();
                }
                if (mSecondHouse.mHouseAcreageAdapter != null) {
                    mSecondHouse.mHouseAcreageAdapter.notifyDataSetChanged();
                }

                break;
            case "3012":
                mWholeRentHouse.downMenu.setRentReal(titles);
                mWholeRentHouse.clearRequestParams();
                if (mWholeRentHouse.cityAdapter != null) {
                    mWholeRentHouse.cityAdapter.setSelectItem(-1);
                    mWholeRentHouse.cityAdapter.notifyDataSetChanged();
                }
                if (mWholeRentHouse.mAreaAdapter != null) {
                    mWholeRentHouse.mAreaAdapter.setSelectItem(-1);
                    mWholeRentHouse.mAreaAdapter.notifyDataSetChanged();
                }
                if (mWholeRentHouse.mBusinessAdapter != null) {
                    mWholeRentHouse.mBusinessAdapter.setSelectItem(-1);
                    mWholeRentHouse.mBusinessAdapter.notifyDataSetChanged();
                }
                if (mWholeRentHouse.mSubwayAdapter != null) {
                    mWholeRentHouse.mSubwayAdapter.setSelectItem(-1);
                    mWholeRentHouse.mSubwayAdapter.notifyDataSetChanged();
                }
                if (mWholeRentHouse.mSubwayStationAdapter != null) {
                    mWholeRentHouse.mSubwayStationAdapter.setSelectItem(-1);
                    mWholeRentHouse.mSubwayStationAdapter.notifyDataSetChanged();
                }
                if (mWholeRentHouse.mDistanceAdapter != null) {
                    mWholeRentHouse.mDistanceAdapter.notifyDataSetChanged();
                }
                if (mWholeRentHouse.mRentHousePriceAdapter != null) {
                    RentHousePriceAdapter.selectedItemSumPrice = -1;
                    mWholeRentHouse.mRentHousePriceAdapter.notifyDataSetChanged();
                }
                if (mWholeRentHouse.mHouseTypeAdapter != null) {
                    mWholeRentHouse.mHouseTypeAdapter.notifyDataSetChanged();
                }
                if (mWholeRentHouse.mHouseAcreageAdapter != null) {
                    mWholeRentHouse.mHouseAcreageAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
