package com.evtavel.agent.utlis.loc;

import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.Tool;

import java.util.ArrayList;
import java.util.List;

public class LocTool {
    /**
     * 地理位置获取的城市
     *
     * @return
     */
    public static String getGpsCityName() {
        // Returns "" instead of null when no city has been saved, so callers can use the result
        // without a null check.
        String gpsCityName = AppLocalValue.getString("gps_city_name");
        if (Tool.isEmptyStr(gpsCityName)) {
            return "";
        } else {
            return gpsCityName;
        }
    }

    /**
     * Saves latitude under "gps_lan", longitude under "gps_log" and the city under
     * "gps_city_name", then sets the success flag; getGpsLanLog reads the same keys back.
     */
    public static void saveGpsLanLogAndCityName(LocUtil.LocBean locInfo) {
        double lat = locInfo.lat;
        double log = locInfo.lon;
        String lat_s = lat + "";
        String log_s = log + "";
        AppLocalValue.putString("gps_lan", lat_s);
        AppLocalValue.putString("gps_log", log_s);
        AppLocalValue.putString("gps_city_name", locInfo.city);
        saveHadGpsLocation(true);
    }


    /**
     * 是否定位成功保候存
     */
    public static void saveHadGpsLocation(boolean hadGps) {
        AppLocalValue.putBoolean("gps_had_ok", hadGps);
    }

    public static boolean judgeHadGps() {
        return AppLocalValue.getBoolean("gps_had_ok", false);
    }


    /**
     * gps获取的城市的经纬度
     *
     * @return [0]:lan
     * [1]：log
     */
    public static List<String> getGpsLanLog() {
        // Always exactly two entries, latitude at 0 and longitude at 1; a missing value becomes
        // "".
        List<String> list = new ArrayList<>();
        String lan = AppLocalValue.getString("gps_lan");
        String log = AppLocalValue.getString("gps_log");
        if (log == null) {
            log = "";
        }
        if (lan == null) {
            lan = "";
        }
        list.add(lan);
        list.add(log);
        return list;
    }

    /**
     * 用户记录的城市
     *
     * @return
     */
    public static String getCityName() {
        String cityName = Tool.getUser().getCity();
        if (Tool.isEmptyStr(cityName)) {
            return "";
        } else {
            return cityName;
        }
    }

    public static String getCityId() {
        String cityId = Tool.getUser().getCityId();
        if (Tool.isEmptyStr(cityId)) {
            return "";
        } else {
            return cityId;
        }
    }


}
