package com.evtavel.agent.utlis.loc;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.evtavel.agent.utlis.DLog;

import java.util.ArrayList;
import java.util.List;

public class LocUtil {
    /**
     * 定位失败：未知或网络错误
     */
    public static final String LOC_FAILED_NEWWORK = "loc_failed_network";

    /**
     * 定位失败：定位权限未开启，app进程被清理
     */
    public static final String LOC_FAILED_PERMISSION = "loc_failed_permission";
    /**
     * 定位失败：设置有误
     */
    public static final String LOC_FAILED_SETTING = "loc_failed_setting";
    /**
     * One shared instance; the static loc and stop calls both go through it.
     */
    private static final LocUtil instance = new LocUtil();
    /**
     * A scan span of 0 means one fix per start, not periodic updates.
     */
    private int timeSpacing = 0;
    private int spaceDiff = 300;
    private LocationClient locationClient;
    private BDLocationListener locationListener;
    private List<OnLocResultListener> resultListeners = new ArrayList<>();


    public static void loc(Context c, OnLocResultListener listener) {
        instance.requestLoc(c, listener);
    }

    public static void stop() {
        instance.stopLoc();
    }

    /**
     * Each call adds its listener; the next result notifies every pending listener once and then
     * empties the list.
     */
    private void requestLoc(Context c, OnLocResultListener listener) {
        // Built lazily; stopLoc sets it back to null, so the next request builds a new client.
        if (locationClient == null) {
            init(c);
        }
        resultListeners.add(listener);
        // An already started client is asked for a new fix instead of being started again.
        if (locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            locationClient.start();
        }
    }

    /**
     * Pending listeners are dropped without being called.
     */
    private void stopLoc() {
        if (resultListeners != null)
            resultListeners.clear();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
            locationClient = null;
            locationListener = null;
        }
    }

    private void init(Context c) {
        // The application context keeps the client from holding on to an activity.
        locationClient = new LocationClient(c.getApplicationContext());
        locationListener = new PcLocationListener();
        locationClient.setLocOption(initLocationOption());
        locationClient.registerLocationListener(locationListener);
    }

    private LocationClientOption initLocationOption() {
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");

        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(timeSpacing);

        //可选，设置是否使用gps，默认false
        option.setOpenGps(false);

        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(true);

        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(false);

        //可选，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        option.SetIgnoreCacheException(false);

        //可选，是否允许模拟GPS结果
        option.setEnableSimulateGps(false);

        option.setIsNeedLocationPoiList(true);

        option.setIsNeedAddress(true);

        option.setIsNeedLocationDescribe(true);

        return option;
    }

    private class PcLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                DLog.log("location.getLocType()===" + location.getLocType());
            } catch (Exception e) {
            }
            // Only a non-empty city counts as success; coordinates without a city take the failure
            // branch.
            if (!TextUtils.isEmpty(location.getCity())) {
                LocBean bean = new LocBean();
                bean.lat = location.getLatitude();
                bean.lon = location.getLongitude();
                String city = location.getCity();
                //去除最后一位:“市”
                if (!TextUtils.isEmpty(city) && TextUtils.equals("市", city.substring(city.length() - 1, city.length())))
                    city = city.substring(0, city.length() - 1);
                bean.city = city;
                bean.address = location.getAddrStr();
                //保存经纬度
                LocTool.saveGpsLanLogAndCityName(bean);
                for (OnLocResultListener listener : resultListeners) {
                    if (listener != null) {
                        listener.onSuccess(bean);
                    }
                }
            } else {
                // The saved success flag is cleared only when a coordinate is exactly 0; earlier
                // saved coordinates stay.
                if (location.getLatitude() == 0 || location.getLongitude() == 0) {
                    //定位失败
                    LocTool.saveHadGpsLocation(false);
                }
                //定位失败
                String resultType = "";
                int code = location.getLocType();
                // 167 maps to permission, 162 or anything above 500 to setting, every other code
                // to network.
                if (code == 167) { //定位权限未开启，app进程被清理。
                    resultType = LOC_FAILED_PERMISSION;
                } else if (code > 500 || code == 162) { //设置有误
                    resultType = LOC_FAILED_SETTING;
                } else {
                    resultType = LOC_FAILED_NEWWORK;
                }
                for (OnLocResultListener listener : resultListeners) {
                    listener.onFailed(resultType);
                }
            }
            // Runs after success and failure alike, so each listener is called at most once per
            // request.
            resultListeners.clear();
        }

    }

    public static int distance(double lt1, double lg1, double lt2, double lg2) {
        LatLng p1LatLng = new LatLng(lt1, lg1);
        LatLng p2LatLng = new LatLng(lt2, lg2);
        // 来返回两个经纬度之间的距离
        double distance = DistanceUtil.getDistance(p1LatLng, p2LatLng);
        // The fraction is dropped by the cast, e.g. 1234.9 becomes 1234.
        return (int) distance;
    }

    public interface OnLocResultListener {
        void onSuccess(LocBean locBean);

        void onFailed(String resultType);
    }

    public class LocBean {
        public double lat;
        public double lon;
        public String city;
        public String address;
    }

}
