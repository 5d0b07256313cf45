/*
 * Shows nearby service results for a location on a Baidu map and in a horizontal ViewPager,
 * switched by a row of category tabs. onCreate places a position pin, either the device location
 * or the coordinates passed in, and getItems builds the tabs: a fixed adviser tab at index 0, then
 * one per category returned by the server. Picking a tab clears the map markers and fetches
 * results. afterNetvisit then rebuilds the pager and adds one small marker per result, titled with
 * its list index. The selected result is shown as an enlarged marker, and addBigMarker keeps pager
 * page and map in step whether the user swipes or taps a marker.
 */
package com.evtavel.agent.activity.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.CommunityServiceViewPagerAdapter;
import com.evtavel.agent.bean.CommunityServiceEntity;
import com.evtavel.agent.bean.ServictSort;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.loc.BaiduMapController;
import com.evtavel.agent.utlis.loc.LocUtil;
import com.evtavel.agent.utlis.umeng.Um;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CommunityServiceActivity extends BaseActivity implements View.OnClickListener,
        BaiduMap.OnMarkerClickListener {

    private FrameLayout mViewPagerParent;
    private ViewPager mViewPager;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private LinearLayout mItemParent;
    private BaiduMapController mBaiduController;
    /**
     * Coordinates passed in the intent, both 0 when the extra is missing. They centre the map in
     * property mode and are sent with every result request.
     */
    private double mLng;
    private double mLat;
    /**
     * Own-location coordinates, -1 until a location fix arrives; moveAndShow reads them only in
     * own-location mode.
     */
    public double mMyLat = -1;
    public double mMyLng = -1;

    public List<Marker> mMarkerList;

    /**
     * Index of the page last selected in the pager; reset to 0 whenever a tab or the pager area is
     * clicked.
     */
    public int mViewPagerNum = 0;
    /**
     * Category to preselect, taken from the intent; null selects the adviser tab instead.
     */
    private String mSort;
    /**
     * Result id to focus after loading, matched against each result's mid after trimming; null
     * focuses the first result.
     */
    private String mId;
    /**
     * When false, onPageSelected skips moving the enlarged marker because the code changing the
     * page has already placed it.
     */
    private boolean can = true;
    private CommunityServiceViewPagerAdapter csvpa;

    /**
     * Tab views in display order: index 0 is the adviser tab and each index i from 1 up maps to
     * mSSList.get(i - 1).
     */
    private List<View> mItemList;
    private LayoutInflater mLayoutInflater;
    private List<ServictSort> mSSList;
    /**
     * Index in mItemList of the highlighted tab, or -1 when none is highlighted.
     */
    private int mClickItem = -1;
    private List<CommunityServiceEntity.DataBean> mDataList;
    public Marker mBigMarker;
    private boolean mIsFromCommunityShouYe;
    /**
     * Small marker hidden under the current enlarged marker; addBigMarker redraws it from its
     * extra info when the enlarged marker moves on.
     */
    private Marker mLastRemoveMarker;

    /**
     * Opens the screen in own-location mode: the map centres on the device location once LocUtil
     * reports it, while lng and lat are still sent with each result request.
     */
    public static void start(Context context, double lng, double lat, boolean isFromCommunityShouYe) {
        Intent intent = new Intent(context, CommunityServiceActivity.class);
        intent.putExtra("lng", lng);
        intent.putExtra("lat", lat);
        intent.putExtra("isFromCommunityShouYe", isFromCommunityShouYe);
        context.startActivity(intent);
    }

    /**
     * Opens the screen centred on the given coordinates, with category sort and result id
     * preselected; either may be null.
     */
    public static void start(Context context, double lng, double lat, String sort, String id) {
        Intent intent = new Intent(context, CommunityServiceActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context outside an
        // activity task, so any context that is not a BaseActivity gets it.
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("lng", lng);
        intent.putExtra("lat", lat);
        intent.putExtra("sort", sort);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_service);
        Um.get().eve_zhoubianfuwu(this);

        Intent intent = getIntent();
        mLng = intent.getDoubleExtra("lng", 0);
        mLat = intent.getDoubleExtra("lat", 0);
        mSort = intent.getStringExtra("sort");
        mId = intent.getStringExtra("id");
        mIsFromCommunityShouYe = intent.getBooleanExtra("isFromCommunityShouYe", false);

        mMapView = (MapView) findViewById(R.id.mapView_explore_around_activity);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMarkerClickListener(this);

        mBaiduController = new BaiduMapController(this, mBaiduMap);

        // initView must run before getItems, because getItems adds tab views to mItemParent, which
        // initView looks up.
        initView();

        // In own-location mode the pin is placed only in the location callback, after mMyLat and
        // mMyLng are filled.
        if (mIsFromCommunityShouYe) {//标记我的位置
            location();
        } else {//标记楼盘位置
            moveAndShow();
        }
        getItems();

    }

    /**
     * Inflates one category tab and appends it to both the tab row and mItemList, so its index in
     * mItemList matches its place in the row. A selected tab shows iconSelected, blue text and the
     * underline; an unselected one shows iconNormal, grey text and no underline.
     */
    private void addItem(ServictSort sort, boolean isSele) {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(this);
        }
        View item = mLayoutInflater.inflate(R.layout.community_service_itme, null);
        ImageView mIvItemImg = (ImageView) item.findViewById(R.id.itemImg_community_service_item_activity);
        TextView mTvItemTv = (TextView) item.findViewById(R.id.itemTv_community_service_item_activity);
        View mVItemLine = item.findViewById(R.id.itemLine_community_service_item_activity);

        mTvItemTv.setText(sort.sort);

        if (isSele) {
            ImageDisplayer.displayImage(sort.iconSelected, mIvItemImg, R.mipmap.holder_squ, R.mipmap.holder_squ);
            mTvItemTv.setTextColor(Color.parseColor("#0074e0"));
            mVItemLine.setVisibility(View.VISIBLE);
        } else {
            ImageDisplayer.displayImage(sort.iconNormal, mIvItemImg, R.mipmap.holder_squ, R.mipmap.holder_squ);
            mTvItemTv.setTextColor(Color.parseColor("#535353"));
            mVItemLine.setVisibility(View.GONE);
        }

        mItemParent.addView(item);
        item.setOnClickListener(this);
        if (mItemList == null) {
            mItemList = new ArrayList<>();
        }
        mItemList.add(item);
    }

    /**
     * Adds the fixed adviser tab first so that it sits at index 0, then requests the category list
     * and appends one tab per category behind it.
     */
    private void getItems() {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(this);
        }
        View item = mLayoutInflater.inflate(R.layout.community_service_itme, null);
        ImageView mIvItemImg = (ImageView) item.findViewById(R.id.itemImg_community_service_item_activity);
        TextView mTvItemTv = (TextView) item.findViewById(R.id.itemTv_community_service_item_activity);
        View mVItemLine = item.findViewById(R.id.itemLine_community_service_item_activity);

        mTvItemTv.setText("置业顾问");
        // With no category preselected, the adviser tab starts highlighted and its results are
        // fetched at once, without waiting for the category list.
        if (mSort == null) {
            mIvItemImg.setImageResource(R.mipmap.zhiyeguwenlan);
            mTvItemTv.setTextColor(Color.parseColor("#0074e0"));
            mVItemLine.setVisibility(View.VISIBLE);
            mClickItem = 0;
        } else {
            mIvItemImg.setImageResource(R.mipmap.zhiyeguwenhui);
            mTvItemTv.setTextColor(Color.parseColor("#535353"));
            mVItemLine.setVisibility(View.GONE);
        }

        mItemParent.addView(item);
        item.setOnClickListener(this);
        if (mItemList == null) {
            mItemList = new ArrayList<>();
        }
        mItemList.add(item);

        if (mSort == null) {
            zhiYeGuWenNetVisit();
        }

        CommunityClient.getServiceSort("community", new Client.RequestCallback<List<ServictSort>>() {
            @Override
            public void onSuccess(List<ServictSort> data) throws JSONException {
                if (data != null) {
                    mSSList = data;
                    if (mSort == null) {
                        for (int i = 0; i < data.size(); i++) {
                            addItem(data.get(i), false);
                        }
                    } else {
                        for (int i = 0; i < data.size(); i++) {
                            if (mSort.equals(data.get(i).sort)) {
                                addItem(data.get(i), true);
                                // Tab i + 1 holds category i because index 0 is the adviser tab.
                                // For example, categories A, B, C with mSort B give tabs adviser,
                                // A, B, C and mClickItem 2.
                                mClickItem = i + 1;
                            } else {
                                addItem(data.get(i), false);
                            }
                        }
                        // Results for mSort are fetched even if no category name matched; in that
                        // case no tab is highlighted and mClickItem stays -1.
                        netVisit(mSort);
                    }
                }

            }

            @Override
            public void onStateError(int stateCode, String msg) {
                if (!isFinishing()) {
                    ToastUtil.show(msg == null ? "server error" : msg);
                }
            }

            @Override
            public void onNetError(int netCode) {
                if (!isFinishing()) {
                    ToastUtil.show("网络错误");
                }
            }
        });
    }

    /**
     * Asks LocUtil for the device position; on success it stores the position, then pins the map
     * and centres it there.
     */
    private void location() {
        LocUtil.loc(this, new LocUtil.OnLocResultListener() {
            @Override
            public void onSuccess(LocUtil.LocBean locBean) {
                mMyLat = locBean.lat;
                mMyLng = locBean.lon;
                moveAndShow();
            }

            @Override
            public void onFailed(String err) {
                // On failure, fixed fallback coordinates are stored but moveAndShow is not called,
                // so no own-location pin is drawn.
                mMyLat = 39.91273268484013;
                mMyLng = 116.40400898082098;
            }
        });
    }

    /**
     * Fetches results for the adviser tab. Old markers are removed first so that only the new
     * result set is on the map.
     */
    private void zhiYeGuWenNetVisit() {
        if (mMarkerList != null && mMarkerList.size() != 0) {
            for (Marker m : mMarkerList) {
                m.remove();
            }
            mMarkerList.clear();
        }
        if (mBigMarker != null) {
            mBigMarker.remove();
            mBigMarker = null;
        }
        // The remembered small marker belongs to the previous result set, so it is forgotten
        // rather than restored later.
        mLastRemoveMarker = null;

        CommunityClient.getCommServiceZhiYeGuWen(mLat + "", mLng + "", new Client.RequestCallback<CommunityServiceEntity>() {
            @Override
            public void onSuccess(CommunityServiceEntity data) throws JSONException {
                mDataList = data.data;
                afterNetvisit("置业顾问");
            }

            @Override
            public void onStateError(int stateCode, String msg) {
                if (!isFinishing()) {
                    ToastUtil.show(msg == null ? "server error" : msg);
                }
            }

            @Override
            public void onNetError(int netCode) {
                if (!isFinishing()) {
                    ToastUtil.show("网络错误");
                }
            }
        });

    }

    /**
     * Works like zhiYeGuWenNetVisit but requests results for the given category; sort also names
     * the category in the empty-result toast.
     */
    private void netVisit(final String sort) {
        if (mMarkerList != null && mMarkerList.size() != 0) {
            for (Marker m : mMarkerList) {
                m.remove();
            }
            mMarkerList.clear();
        }
        if (mBigMarker != null) {
            mBigMarker.remove();
            mBigMarker = null;
        }
        mLastRemoveMarker = null;

        CommunityClient.getCommService(mLng + "", mLat + "", sort, new Client.RequestCallback<CommunityServiceEntity>() {
            @Override
            public void onSuccess(CommunityServiceEntity data) throws JSONException {
                mDataList = data.data;
                afterNetvisit(sort);
            }

            @Override
            public void onStateError(int stateCode, String msg) {
                if (!isFinishing()) {
                    ToastUtil.show(msg == null ? "server error" : msg);
                }
            }

            @Override
            public void onNetError(int netCode) {
                if (!isFinishing()) {
                    ToastUtil.show("网络错误");
                }
            }
        });
    }

    /**
     * Shows a result set. With results, it rebuilds the pager, adds one small marker per result
     * titled with its index and focuses the result whose mid matches mId. With none, it hides the
     * pager and shows a toast naming sort.
     */
    private void afterNetvisit(String sort) {
        if (mDataList != null && mDataList.size() != 0) {
            mViewPager.setVisibility(View.VISIBLE);
            setNetData();
            mBaiduController.clearImageAndLoaderList();
            int of = 0;
            for (int i = 0; i < mDataList.size(); i++) {
                addPeopleMarker(mDataList.get(i).lon, mDataList.get(i).lat, "" + i, mDataList.get(i).icon, R.layout.people_marker);

                // If several results match mId the last one wins; with no match, of stays 0, the
                // first result.
                if (mId != null && mDataList.get(i).mid != null && mDataList.get(i).mid.equals(mId.trim())) {
                    of = i;
                }
            }
            // The enlarged marker is drawn only when the focused result has coordinates; otherwise
            // only the pager moves.
            if (mDataList.get(of).lat != null && mDataList.get(of).lon != null
                    && !mDataList.get(of).lat.equals("") && !mDataList.get(of).lon.equals("")) {
                double lat = Double.parseDouble(mDataList.get(of).lat.trim());
                addBigMarker(Double.parseDouble(mDataList.get(of).lon.trim()), lat, of);
            }
            // can is off while the page changes, so onPageSelected does not redraw the marker just
            // placed. It is set back right afterwards in case no page change callback resets it.
            can = false;
            mViewPager.setCurrentItem(of);
            can = true;
        } else {
            mViewPager.setVisibility(View.GONE);
            Toast.makeText(this, "未找到" + sort + "相关结果...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A new adapter is built for every result set, so the pager's pages match mDataList index by
     * index. Pages are 20 px apart, and three on each side of the current page stay loaded.
     */
    private void setNetData() {
        //数据请求完毕，通知数据已经存在了
        mViewPager.setPageMargin(20);
        mViewPager.setOffscreenPageLimit(3);
        csvpa = new CommunityServiceViewPagerAdapter(this,mDataList,mLat,mLng);
        mViewPager.setAdapter(csvpa);
    }

    /**
     * Results whose coordinate strings are null or empty get no marker, so titles can skip
     * indexes: results 0, 1 and 2, with 1 lacking coordinates, give markers titled 0 and 2. The
     * title is the result's index as text, which onMarkerClick parses back.
     */
    private void addPeopleMarker(String lon1, String lat1, String title, String s3, int p) {
        if (lon1 != null && lat1 != null && !lon1.equals("") && !lat1.equals("")) {
            double lon = 0;
            if (lon1 != null && !lon1.equals(""))
                lon = Double.parseDouble(lon1.trim());
            double lat = 0;
            if (lat1 != null && !lat1.equals(""))
                lat = Double.parseDouble(lat1.trim());
            mBaiduController.addPeopleMarkView(lon, lat, title, s3, p);
        }
    }

    /**
     * Draws the 90 by 90 position pin, using the own-location or property icon by mode, and
     * centres the map on the same point at zoom level 16.
     */
    private void moveAndShow() {
        if (mIsFromCommunityShouYe) {
            mBaiduController.addMarker(mMyLng, mMyLat, "", 90, 90, R.mipmap.wodeweizhi);
        } else {
            mBaiduController.addMarker(mLng, mLat, "", 90, 90, R.mipmap.loupanweizhi);
        }
        mBaiduController.moveMap(new LatLng(mIsFromCommunityShouYe ? mMyLat : mLat, mIsFromCommunityShouYe ? mMyLng : mLng), 16);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Blocks onPageSelected from adding the enlarged marker a second time when setCurrentItem
        // below changes the page; it is set back to true before this method returns.
        can = false;
        String title = marker.getTitle();
        // Only result markers carry a numeric index title; the position pin has an empty title and
        // is ignored.
        if (title != null && !title.equals("")) {
            int of = Integer.parseInt(title);
            addBigMarker(marker.getPosition().longitude, marker.getPosition().latitude, of);
            mViewPager.setCurrentItem(of);
            can = true;
            return false;
        }
        can = true;
        return false;
    }

    private void initView() {
        mViewPagerParent = (FrameLayout) findViewById(R.id.viewPagerParent_community_service_activity);
        mViewPagerParent.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.viewPager_community_service_activity);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to a page moves the enlarged marker to that result, unless the page
                // change came from a marker tap or from afterNetvisit.
                if (can) {
                    if (mDataList.get(position).lon != null && mDataList.get(position).lat != null
                            && !mDataList.get(position).lon.equals("") && !mDataList.get(position).lat.equals("")) {
                        double lat = Double.parseDouble(mDataList.get(position).lat.trim());
                        double lon = Double.parseDouble(mDataList.get(position).lon.trim());
                        addBigMarker(lon, lat, position);
                    }
                }
                // can is reset here too, so one suppression covers only one page change callback.
                mViewPagerNum = position;
                can = true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mItemParent = (LinearLayout) findViewById(R.id.item_parent_community_service_activity);
        mMarkerList = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        // mViewPagerNum is reset before any check, so even a click on the highlighted tab or on
        // the pager area sets it to 0.
        mViewPagerNum = 0;
        if (mItemList == null)
            return;
        for (int i = 0; i < mItemList.size(); i++) {
            if (v == mItemList.get(i)) {
                // Clicking the highlighted tab does nothing, so its results are not fetched again.
                if (i == mClickItem) {
                    return;
                }
                changeItem(v, true, i);
                // -1 means no tab was highlighted, so there is nothing to unhighlight.
                if (mClickItem != -1) {
                    changeItem(mItemList.get(mClickItem), false, mClickItem);
                }
                mClickItem = i;

                // Tab 0 fetches advisers; any other tab i fetches category i - 1 of mSSList.
                if (i == 0) {
                    zhiYeGuWenNetVisit();
                } else {
                    netVisit(mSSList.get(i - 1).sort);
                }
            }
        }
    }

    /**
     * Restyles an existing tab as selected or not. flag is its index in mItemList: 0 uses the
     * bundled adviser icons, and any other index reads its icons from mSSList.get(flag - 1).
     */
    private void changeItem(View v, boolean isClick, int flag) {
        ImageView mIvItemImg = (ImageView) v.findViewById(R.id.itemImg_community_service_item_activity);
        TextView mTvItemTv = (TextView) v.findViewById(R.id.itemTv_community_service_item_activity);
        View mVItemLine = v.findViewById(R.id.itemLine_community_service_item_activity);
        if (isClick) {
            if (flag == 0) {
                mIvItemImg.setImageResource(R.mipmap.zhiyeguwenlan);
            } else {
                ImageDisplayer.displayImage(mSSList.get(flag - 1).iconSelected, mIvItemImg, R.mipmap.holder_squ, R.mipmap.holder_squ);
            }
            mTvItemTv.setTextColor(Color.parseColor("#0074e0"));
            mVItemLine.setVisibility(View.VISIBLE);
        } else {
            if (flag == 0) {
                mIvItemImg.setImageResource(R.mipmap.zhiyeguwenhui);
            } else {
                ImageDisplayer.displayImage(mSSList.get(flag - 1).iconNormal, mIvItemImg, R.mipmap.holder_squ, R.mipmap.holder_squ);
            }
            mTvItemTv.setTextColor(Color.parseColor("#535353"));
            mVItemLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView needs the activity's lifecycle calls forwarded to it, here and in onResume and
        // onPause.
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

    /**
     * Moves the enlarged marker to result flag at the given point. It hides that result's small
     * marker, redraws the one hidden last time, and draws the enlarged marker using
     * mDataList.get(flag).icon.
     */
    private void addBigMarker(double lon, double lat, int flag) {
        if (mBigMarker != null) {
            // If an enlarged marker already sits at exactly this point, nothing changes, so
            // selecting the same result again does nothing.
            if (mBigMarker.getPosition().latitude == lat && mBigMarker.getPosition().longitude == lon) {
                return;
            }

            mBigMarker.remove();
        }

        // The small marker of result flag is the latest one titled with its index: results
        // without coordinates have none, and restored markers are appended at the end.
        Marker small = null;
        if (mMarkerList != null) {
            for (Marker m : mMarkerList) {
                if ((flag + "").equals(m.getTitle())) {
                    small = m;
                }
            }
        }
        if (small != null) {
            small.remove();
        }

        // The hidden marker's lat, lng and imgURL extras rebuild a matching small marker with the
        // same index title.
        if (mLastRemoveMarker != null) {
            Bundle bundle = mLastRemoveMarker.getExtraInfo();
            String lat1 = bundle.getString("lat");
            String lon1 = bundle.getString("lng");
            String s3 = bundle.getString("imgURL");
            addPeopleMarker(lon1, lat1, mLastRemoveMarker.getTitle() + "", s3, R.layout.people_marker);
        }
        // Recorded only after the previous one is restored; null when result flag has no small
        // marker.
        mLastRemoveMarker = small;

        mBaiduController.addPeopleMarkView(lon, lat, flag + "", mDataList.get(flag).icon, R.layout.people_marker_big);
    }
}
