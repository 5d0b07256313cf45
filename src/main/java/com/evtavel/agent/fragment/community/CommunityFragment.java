/*
 * Builds a community feed from four sections plus a paged list of moments, all tied to the device
 * location. Once a location is found, section strings cached under the user's accid are shown at
 * once if all four exist. Four requests then run in parallel, and each success or failure fills
 * its slot in mData and marks its index in hadGetDataSet. When all four indices are marked, the
 * sections go to the adapter and the first moments page is requested; later pages come from
 * load-more. Without a location an empty view offers a permission request, and after a successful
 * fix a background thread re-locates every ten minutes.
 */
package com.evtavel.agent.fragment.community;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.MainActivity;
import com.evtavel.agent.activity.community.CommmunitySearchActivity;
import com.evtavel.agent.adapter.CommunityAdapter;
import com.evtavel.agent.bean.CircleDetailInfo;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.fragment.base.BaseFragment;
import com.evtavel.agent.listencer.EventListence;
import com.evtavel.agent.listencer.rxevent.CommunityAgenEvent;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.holder.PageChangeHolder;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.utlis.loc.LocUtil;
import com.evtavel.agent.utlis.thread.ThreadPoolManager;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 社区
 *    * 一  获取当前模块数据
 *   1. getCommunityNear2
 *   2. collect中获取 getCommunityCollectKey2
 *   3. getnearInfo2    type =1
 *   4. getnearInfo2    type =2
 *   5. 根据经纬度分页获取信息列表 getnearInfo3
 *   二    . 解析存入本地
 *    * 注意：
 *   1.key 是根据用户 accid
 *   2.进来查看本地有无数据，有则显示，没有则进行页面加载
 *   3.模块数据请求失败，对此模块置空数据
 *
 */
public class CommunityFragment extends BaseFragment implements XListView.IXListViewListener , EasyPermissions.PermissionCallbacks {

    /**
     * Set in doMain and cleared in onDestroyView; it is the context for location calls, dialogs,
     * permission requests and the search screen.
     */
    private MainActivity mActivity;
    private XListView mXListView;
    /**
     * Paging cursor for moments: null on the first load, reset to an empty string on refresh or
     * relocation, then replaced by the timestamp each moments response returns.
     */
    private String timestamp = null;
    /**
     * Next moments page to request; set back to 1 on refresh or relocation and incremented only
     * after a successful page.
     */
    private int pg = 1;
    private final int OPEN_ACCESS_COARSE_LOCATION = 128;
    private CommunityAdapter mAdapter;

    /**
     * isFreshData marks a pull-to-refresh round so the header is stopped once all sections report.
     * noHadPermissions is set while the no-location empty view is shown; it makes onResume retry
     * and the title tap do nothing. momentNet is false while a moments request is in flight.
     */
    private boolean isFreshData = false ,noHadPermissions = false , momentNet = true;
    /**
     * Four section JSON strings, index 0 to 3, matching cache keys key01 to key04; an empty string
     * means no data for that section.
     */
    private List<String> mData = new ArrayList<>();
    private List<CircleDetailInfo> mData05 = new ArrayList<>();
    /**
     * Indices of sections that have answered, by success or error, in the current loading round;
     * four entries mean the round is complete.
     */
    private Set<Integer> hadGetDataSet = new HashSet<>();
    private ThreadPoolManager mThreadPoolManager;

    private String lat , lon , accId ;

    @Override
    public void doMain() {
        mActivity = (MainActivity) getActivity();
        accId = UserInfoValue.get().accid;

        // The pool must be ready before any response arrives, since dealListData hands cache
        // writes to it.
        mThreadPoolManager = ThreadPoolManager.newInstance();
        mThreadPoolManager.perpare();

        initView();
        initListence();

        // Type 1 shows the loading view and asks for a fresh location; all data loading starts
        // only from its callbacks.
        getLonLat(1);
    }



    @Override
    public void onResume() {
        // Set when location was unavailable, so coming back to the fragment retries with type 2,
        // which only checks the stored GPS flag.
        if(noHadPermissions){
            getLonLat(2);
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {

        // Drops the RxBus subscriptions of both the fragment and the adapter before the view goes,
        // so collect events from subAgent no longer reach initData1.
        RxBus.getInstance().unSubscribe(this);
        mActivity = null;

        //取消用户信息订阅监听
        mAdapter.removemUserInfoChangedListener();
        RxBus.getInstance().unSubscribe(mAdapter);

        super.onDestroyView();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_community;
    }

    private void initView() {
        // The change holder switches between loading, empty, error and data views; holder_no_gps
        // is its layout.
        initChangeHolder(R.layout.holder_no_gps);
        mXListView = (XListView) findView(R.id.xListView);
        mXListView.setXListViewListener(this);
        mXListView.setPullRefreshEnable(true);
        // Load-more stays off until a full moments page arrives in initData5.
        mXListView.setPullLoadEnable(false);
        mAdapter = new CommunityAdapter(this);
        mXListView.setAdapter(mAdapter);
    }

    private void initListence() {
        subAgent();
        AppTitleBar titleBar = (AppTitleBar) findView(R.id.toolbar);

        TextView titleBar_titleTv = (TextView) titleBar.findViewById(R.id.titleBar_titleTv);
        Typeface fontBoldFace = Typeface.defaultFromStyle(Typeface.BOLD);
        titleBar_titleTv.setTypeface(fontBoldFace);

        ImageView titleBar_rightIv = (ImageView) titleBar.findViewById(R.id.titleBar_rightIv);
        titleBar_rightIv.setPadding(10,10,30,10);//设置内边距

        titleBar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                CommmunitySearchActivity.start(mActivity);
            }
        });

        titleBar.findViewById(R.id.titleBar_titleTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(noHadPermissions){
                    return;
                }
                // When the list is scrolled, a title tap scrolls smoothly back to the top; when it
                // is already at the top, it jumps to position 6 instead.
                if(mXListView.getFirstVisiblePosition() != 0){
                    mXListView.smoothScrollToPosition(0);
                }else{
                    mXListView.setSelection(6);
                }
            }
        });

    }


    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        // Clearing the set restarts the count of answered sections, so judgeHadGetData waits for
        // all four new responses.
        hadGetDataSet.clear();
        getChangeHolder().showLoadingView();
        initData();
    }


    /*
        1.需判断用户有无位置信息
        2.判断用户有无开放安卓检索
        3.当安卓位置信息开放，拿到安卓位置信息进行加载
     */
    private void getLonLat(int type) {
        // Type 1 runs a live location request, on first entry or after a grant; type 2, from
        // onResume, reloads only when LocTool already reports a GPS position.
        switch (type){
            case 1:
                getChangeHolder().showLoadingView();
                LocUtil.loc(mActivity, new LocUtil.OnLocResultListener() {
                    @Override
                    public void onSuccess(LocUtil.LocBean event) {
                        setLatLon();
                        initLocalData();
                        //10分钟定时器，位置变化超过300米时刷新数据
                        oneMine300Space();
                    }

                    @Override
                    public void onFailed(String reason) {
                        // On failure the empty view with a location button is shown, and a dialog
                        // lets the user either load from a stored position or go to the permission
                        // request.
                        judgeLonLat();
                    }
                });
                break;

            case 2:
                DLog.log(LocTool.judgeHadGps() + "-----------------LocTool.judgeHadGps()");
                if(LocTool.judgeHadGps()){
                    getChangeHolder().showLoadingView();
                    noHadPermissions = false;
                    setLatLon();
                    initLocalData();
                }
                break;
        }

    }


    private void setLatLon() {
        // LocTool.getGpsLanLog gives latitude at index 0 and longitude at index 1 as strings;
        // Double.valueOf throws NumberFormatException if either is not a number.
        lat = LocTool.getGpsLanLog().get(0);
        lon = LocTool.getGpsLanLog().get(1);
        DLog.log(lat + "--------------lat");
        mAdapter.setLatLng(new LatLng(Double.valueOf(lat) ,Double.valueOf(lon)));
    }

    private void judgeLonLat() {
        showEmptyView();
            UITool.showDialogTwoButton(mActivity, "社区需要您的定位权限", new Runnable() {
                @Override
                public void run() {
                    // If a GPS position is already stored, the dialog's confirm loads data
                    // directly; otherwise it goes through the permission request.
                    if(LocTool.judgeHadGps()){
                        noHadPermissions = false;
                        setLatLon();
                        initLocalData();
                    }else{
                        requestCallPhonePermission(mActivity);
                    }
                }
            });

    }



    /**
     * Shows cached sections only when all four are non-empty, so a partial cache never reaches the
     * adapter; because keys start with accid, each user reads only their own cache. For example,
     * if key03 is missing, the list resets to four empty strings and the loading view stays until
     * initData answers.
     */
    private void initLocalData() {
        DLog.log(noHadPermissions + "-------------noHadPermissions");
        noHadPermissions = false;
        mData.clear();
        // A null from AppLocalValue is stored as an empty string, so mData always holds four
        // non-null entries.
        mData.add(AppLocalValue.getString(accId + "key01") == null ? "" : AppLocalValue.getString(accId + "key01"));
        mData.add(AppLocalValue.getString(accId + "key02") == null ? "" : AppLocalValue.getString(accId + "key02"));
        mData.add(AppLocalValue.getString(accId + "key03") == null ? "" : AppLocalValue.getString(accId + "key03"));
        mData.add(AppLocalValue.getString(accId + "key04") == null ? "" : AppLocalValue.getString(accId + "key04"));

        boolean hadData = true;
        for (String date : mData){
            if(TextUtils.isEmpty(date)){
                hadData = false;
                break;
            }
        }

        if(hadData){
            getChangeHolder().showDataView(mXListView);
            mAdapter.setData(mData);
        }else{
            mData.clear();
            mData.add("");
            mData.add("");
            mData.add("");
            mData.add("");
        }

        // Network loading runs whether or not the cache was shown, replacing each slot as
        // responses arrive.
        initData();
    }

    /**
     * Four independent requests whose callbacks can arrive in any order; each ends in dealListData
     * or dealErrorData, which mark the index, and judgeHadGetData acts only once all four are in.
     */
    private void initData() {
        initData0();
        initData1(false);
        initData3();
        initData4();
    }

    private void initData0() {
        CommunityClient.getCommunityNear2(lon, lat, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                // Section 0 keeps the raw data string and caches it under key01.
                dealListData(0 ,  object.getString("data") , "key01");
                judgeHadGetData();
            }

            @Override
            public void onStateError(int resultCode, String errmsg) {
                dealErrorData(0);
            }

            @Override
            public void onNetError(int resultCode) {
                dealErrorData(0);
            }
        });
    }


    /**
     * With hasRefresh true, as from a collect event, the collect list goes straight to the adapter
     * without touching mData, the cache or the round count.
     */
    private void initData1(final boolean hasRefresh) {
        CommunityClient.getCommunityCollectKey2(new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {

                List<CircleDetailInfo> mCircleDetailInfo = new ArrayList<>();
                // A two-character data value, such as an empty object, or one that Tool.isEmptyStr
                // reports empty, skips parsing and yields an empty list. Otherwise every value of
                // the data object is parsed into a CircleDetailInfo in key order, and the list is
                // serialized back as a JSON array string for the section.
                if(2 != object.getString("data").length() && !Tool.isEmptyStr(object.getString("data"))){
                    Iterator<String> dataKeys = object.getJSONObject("data").keys();
                    while (dataKeys.hasNext()) {
                        CircleDetailInfo mCircleInfo = JSON.parseObject(object.getJSONObject("data").getJSONObject("" + dataKeys.next()).toString(), CircleDetailInfo.class);
                        mCircleDetailInfo.add(mCircleInfo);
                    }
                }

                if(!hasRefresh){
                    dealListData(1 ,  JSON.toJSONString(mCircleDetailInfo) , "key02");
                    judgeHadGetData();
                }else{
                    mAdapter.changePartCommunityCollectData(JSON.toJSONString(mCircleDetailInfo));
                }

            }

            @Override
            public void onStateError(int resultCode, String errmsg) {
                dealErrorData(1);
            }

            @Override
            public void onNetError(int resultCode) {
                dealErrorData(1);
            }
        });
    }


    private void initData3() {
        // Sections 2 and 3 use the same endpoint, type 1 for index 2 and type 2 for index 3.
        CommunityClient.getGetnearInfo2(1, lon, lat, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                dealListData(2 ,  object.getString("data") , "key03");
                judgeHadGetData();
            }

            @Override
            public void onStateError(int resultCode, String errmsg) {
                dealErrorData(2);
            }

            @Override
            public void onNetError(int resultCode) {
                dealErrorData(2);
            }
        });
    }


    private void initData4() {
        CommunityClient.getGetnearInfo2(2, lon, lat, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                dealListData(3 ,  object.getString("data") , "key04");
                judgeHadGetData();
            }

            @Override
            public void onStateError(int resultCode, String errmsg) {
                dealErrorData(3);

            }

            @Override
            public void onNetError(int resultCode) {
                dealErrorData(3);
            }
        });
    }

    /**
     * Fetches one page of moments at lat/lon. The momentNet flag keeps a second load-more from
     * starting a duplicate request with the same pg and timestamp.
     */
    private void initData5() {
        //判断是否网络请求结束
        if(!momentNet)return;
        momentNet = false;

            CommunityClient.getGetnearInfo3(pg,timestamp,lon, lat, new Client.RequestCallback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> maps) throws JSONException {
                    // The returned timestamp is sent with the next page request.
                    timestamp = maps.get("timestamp");
                    momentNet = true;
                    List<CircleDetailInfo> circleInfos = JSON.parseArray(maps.get("info"),CircleDetailInfo.class);
                    // Page 1 replaces the accumulated list, later pages append to it, and the
                    // adapter gets the whole list with the page number.
                    if (pg == 1){
                        mData05.clear();
                    }
                    mData05.addAll(circleInfos);
                    mAdapter.addData05(pg, mData05);
                    // Load-more stays on only when the page is full at 20 items; for example, 20
                    // items keep it on, while 7 turn it off as the last page.
                    mXListView.setPullLoadEnable(circleInfos.size() == 20);
                    mXListView.stop();
                    pg++;
                }

                @Override
                public void onStateError(int resultCode, String errmsg) {
                    momentNet = true;
                    mXListView.stop();
                    // The error view is shown only when nothing else is on screen: this is the
                    // first page, not a pull-to-refresh, and sections 0 and 3 are both empty.
                    if (pg == 1 && !isFreshData && TextUtils.isEmpty(mData.get(0)) && TextUtils.isEmpty(mData.get(3)))
                        getChangeHolder().showErrorView(-1);
                }

                @Override
                public void onNetError(int resultCode) {
                    momentNet = true;
                    mXListView.stop();
                    if (pg == 1 && !isFreshData && TextUtils.isEmpty(mData.get(0)) && TextUtils.isEmpty(mData.get(3)))
                        getChangeHolder().showErrorView(-1);
                }
            });

    }



    @Override
    public void onRefresh() {
        // Resetting pg and timestamp makes the moments request that follows the four sections
        // start over from page 1; isFreshData lets judgeHadGetData stop the refresh header.
        try {
            pg = 1 ;
            timestamp = "" ;
            isFreshData = true;
            initData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() throws JSONException {
            // Load-more only fetches the next moments page; the four sections are not reloaded.
            initData5();
    }

    private void showEmptyView() {
        // Marks location as missing, which onResume and the title tap check.
        noHadPermissions = true;
        getChangeHolder().showEmptyView();
        setEmityHolderButton("开启定位", new PageChangeHolder.OnEmityViewListener() {
            @Override
            public void onEmityClick() {
                requestCallPhonePermission(mActivity);
            }
        });
    }

    /**
     * Removes the first moment with the given mid from the list; leaving the loop right after
     * remove keeps the for-each iterator from failing on its next step. An unmatched mid changes
     * nothing.
     */
    public void deleteImomet(String mid) {
        for (CircleDetailInfo circleDetailInfo : mData05){
            if(circleDetailInfo != null && TextUtils.equals(mid , circleDetailInfo.mid)){
                mData05.remove(circleDetailInfo);
                break;
            }
        }
    }

    private void judgeHadGetData() {
        // Only the fourth distinct index completes a round; a repeated index does not count,
        // because the set keeps one of each.
        if(4 == hadGetDataSet.size()){
            mAdapter.setData(mData);
            getChangeHolder().showDataView(mXListView);
            // Clearing here lets the next round, from refresh, relocation or error retry, count
            // from zero.
            hadGetDataSet.clear();
            // The moments go below the four section rows, so they load once those are in.
            initData5();
            if(isFreshData){
                isFreshData = false;
                mXListView.stop();
            }
        }
    }

    /**
     * Replaces the stored string for one cache key off the UI thread; being static, it holds no
     * reference to the fragment.
     */
    private static class MyRunnable implements Runnable{

        private String mKey , mData;
        public MyRunnable(String key, String data) {
            mKey = key;
            mData = data;
        }

        @Override
        public void run() {
            AppLocalValue.deleteString(mKey);
            AppLocalValue.putString(mKey ,mData );
        }
    }

    /**
     * Records a section result and queues its cache write. The set and list update run together
     * under a lock on the fragment's Class object; the write uses accid plus key, such as accid
     * plus key01 for index 0.
     */
    private void dealListData(int index , String data ,String key){
        synchronized (getClass()){
            hadGetDataSet.add(index);
            mData.set(index , data);
        }
        mThreadPoolManager.addExecuteTask(new MyRunnable(accId + key , data));
    }


    /**
     * Public entry that updates section 1 and its cache from outside; clearing the set afterwards
     * discards the marks of the current round.
     */
    public void setData02(String s) {
        dealListData(1 , s , "key02");
        hadGetDataSet.clear();
    }

    /**
     * A failed section is blanked and still counted, so one failing request does not hold up the
     * round; the adapter then gets an empty string for that index.
     */
    private void dealErrorData(int index){
        mData.set(index, "");
        hadGetDataSet.add(index);
        judgeHadGetData();
    }




    private void subAgent() {
        // Each CommunityAgenEvent on the bus reloads only the collect section, in partial-update
        // mode.
        Tool.subEvent(this, 500, new CommunityAgenEvent(), new EventListence<CommunityAgenEvent>() {
            @Override
            public void callBack(CommunityAgenEvent mCollectEvent) {
                initData1(true);
            }
        });
    }

    /**
     * True while the timer's location request is pending.
     */
    private boolean isLocing = false;
    private void oneMine300Space() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop runs on its own thread and keeps going while mBaseActivity is non-null;
                // it sleeps off the UI thread and posts the location call back to it.
                while (mBaseActivity != null) {
                    try {
                        Thread.sleep(1000 * 60 * 10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if(isLocing)return;
                    isLocing = true;
                    mBaseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LocUtil.loc(mActivity, new LocUtil.OnLocResultListener() {
                                @Override
                                public void onSuccess(LocUtil.LocBean event) {
                                    DLog.log("刷新社区定位----");
                                    isLocing = false;
                                    // Compares the stored lat/lon with the new fix; on a larger
                                    // move it updates the position and resets paging before
                                    // reloading, so moments start again at page 1 when the round
                                    // finishes.
                                    if(LocUtil.distance(Double.valueOf(lat) , Double.valueOf(lon) , Double.valueOf(LocTool.getGpsLanLog().get(0)), Double.valueOf(LocTool.getGpsLanLog().get(1))) > 300){
                                        lat = LocTool.getGpsLanLog().get(0);
                                        lon = LocTool.getGpsLanLog().get(1);
                                        pg = 1;
                                        timestamp = "";
                                        initData();
                                    }
                                }

                                @Override
                                public void onFailed(String reason) {
                                    isLocing = false;

                                }
                            });
                        }
                    });

                }

            }

        }).start();

    }


    /**
     * EasyPermissions calls this method again once the request with this code is granted, and it
     * then finds the permissions and relocates.
     */
    @AfterPermissionGranted(OPEN_ACCESS_COARSE_LOCATION)
    private void requestCallPhonePermission(Activity activity) {
        // Both coarse and fine location must be held for hasPermissions to pass.
        String[] perms = {android.Manifest.permission.ACCESS_COARSE_LOCATION,android.Manifest.permission.ACCESS_FINE_LOCATION};
        //检测所要申请的权限是否已经有了
        if (EasyPermissions.hasPermissions(activity,perms)) {
            DLog.log("*****有权限啦啦啦******");
            getLonLat(1);
        } else {
            DLog.log("******没有权限******");
            //没有申请，就要去申请，OPEN_ACCESS_COARSE_LOCATION是请求码
            EasyPermissions.requestPermissions(activity,"需开启位置信息的权限，以确保功能正常使用",OPEN_ACCESS_COARSE_LOCATION,perms);
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs; reloading after a grant happens in onRequestPermissionsResult and through the
        // annotation.
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******onPermissionsDenied");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //动态权限申请返回回调，授予定位权限后重新定位
        boolean granted = false;
        // Each result is checked, and any single grant saves the GPS flag and triggers one
        // relocation after the loop; for example, coarse granted and fine denied still reloads.
        for(int i = 0; i < grantResults.length; i++){
            if(grantResults[i]!=PackageManager.PERMISSION_GRANTED){
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[i])) {
                    DLog.log("选了不再询问---" + i);
                }
            }else{
                DLog.log("权限已申请---" + i);
                LocTool.saveHadGpsLocation(true);
                granted = true;
            }
        }
        if(granted){
            getLonLat(1);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
