/*
 * Stand-in for the Baidu map search SDK (not served): place search over the small place list
 * below (its only place data offline). A city search finds the places of that city ("北京" and
 * "北京市" name the same one; no city means any) whose name, address or kind holds the keyword,
 * at most pageCapacity (10) of them in list order; a nearby search does the same within the radius
 * of the point (anywhere without one), nearest first. Nothing found answers RESULT_NOT_FOUND. The
 * answer goes to the listener set when it arrives, on the main looper. A subway line (kind 地铁线路,
 * its stations in order as the address) is found by its name in a city search only, as a
 * SUBWAY_LINE whose uid the line search (BusLineSearch) takes; the API server stand-in reads the
 * lines too (subwayLines).
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {

    /** city|kind|name|address|latitude|longitude */
    static final String PLACES = ""
            + "北京市|小区|南池子花园|东城区南池子大街12号|39.9118|116.4021\n"
            + "北京市|小区|晨光家园|东城区王府井大街88号|39.9145|116.4107\n"
            + "北京市|小区|东单北苑|东城区东单北大街26号|39.9120|116.4180\n"
            + "北京市|小区|建国门外公寓|东城区建国门内大街7号|39.9080|116.4350\n"
            + "北京市|小区|西单华庭|西城区西单北大街120号|39.9100|116.3740\n"
            + "北京市|小区|金融街融园|西城区金融大街33号|39.9150|116.3580\n"
            + "北京市|小区|国贸世纪公寓|朝阳区建国门外大街1号|39.9090|116.4600\n"
            + "北京市|小区|三里屯新城|朝阳区工体北路8号|39.9340|116.4540\n"
            + "北京市|小区|望京花园|朝阳区望京街9号|39.9960|116.4700\n"
            + "北京市|小区|望京花园东区|朝阳区望京街15号|39.9968|116.4731\n"
            + "北京市|小区|中关村科苑|海淀区中关村大街27号|39.9830|116.3160\n"
            + "北京市|小区|五道口嘉园|海淀区成府路28号|39.9920|116.3370\n"
            + "北京市|地铁|西单(地铁站)|地铁1号线;地铁4号线|39.9070|116.3742\n"
            + "北京市|地铁|天安门东(地铁站)|地铁1号线|39.9078|116.4013\n"
            + "北京市|地铁|王府井(地铁站)|地铁1号线|39.9079|116.4108\n"
            + "北京市|地铁|国贸(地铁站)|地铁1号线;地铁10号线|39.9087|116.4597\n"
            + "北京市|地铁|望京(地铁站)|地铁14号线;地铁15号线|39.9982|116.4691\n"
            + "北京市|地铁|中关村(地铁站)|地铁4号线|39.9839|116.3163\n"
            + "北京市|地铁线路|地铁1号线|西单;天安门东;王府井;国贸|39.9070|116.3742\n"
            + "北京市|地铁线路|地铁4号线|中关村;西单|39.9839|116.3163\n"
            + "北京市|公交|王府井公交站|王府井大街|39.9132|116.4110\n"
            + "北京市|公交|望京西园公交站|望京街|39.9941|116.4688\n"
            + "北京市|学校|北京市第二十七中学|东城区史家胡同|39.9192|116.4177\n"
            + "北京市|学校|望京实验学校|朝阳区望京西路|39.9925|116.4655\n"
            + "北京市|学校|中关村第一小学|海淀区科学院南路|39.9812|116.3260\n"
            + "北京市|医院|北京协和医院|东城区帅府园1号|39.9127|116.4155\n"
            + "北京市|医院|望京医院|朝阳区花家地街|39.9836|116.4672\n"
            + "北京市|银行|中国银行王府井支行|王府井大街19号|39.9097|116.4112\n"
            + "北京市|银行|招商银行望京支行|望京街10号|39.9951|116.4712\n"
            + "北京市|购物|王府井百货大楼|王府井大街255号|39.9126|116.4104\n"
            + "北京市|购物|望京凯德MALL|朝阳区广顺北大街33号|39.9933|116.4741\n"
            + "上海市|小区|人民广场南苑|黄浦区西藏中路18号|31.2300|121.4740\n"
            + "上海市|小区|陆家嘴滨江苑|浦东新区滨江大道2号|31.2380|121.5050\n"
            + "上海市|地铁|人民广场(地铁站)|地铁1号线;地铁2号线;地铁8号线|31.2330|121.4750\n"
            + "上海市|地铁|陆家嘴(地铁站)|地铁2号线|31.2380|121.5020\n"
            + "上海市|地铁线路|地铁2号线|人民广场;陆家嘴|31.2330|121.4750\n"
            + "上海市|医院|上海市第一人民医院|虹口区武进路85号|31.2488|121.4856\n"
            + "上海市|购物|正大广场|浦东新区陆家嘴西路168号|31.2376|121.4990\n";

    static final String LINE = "地铁线路";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** False when destroyed; true when an answer will follow. */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed) {
            return false;
        }
        List<PoiInfo> found = new ArrayList<>();
        for (String[] p : places()) {
            if (found.size() < 10 && sameCity(option.city, p[0]) && holds(p, option.keyword)) {
                found.add(info(p));
            }
        }
        return answer(found);
    }

    /** False when destroyed; true when an answer will follow. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed) {
            return false;
        }
        final LatLng centre = option.location;
        List<PoiInfo> found = new ArrayList<>();
        for (String[] p : places()) {
            PoiInfo info = info(p);
            if (!LINE.equals(p[1]) && holds(p, option.keyword) && (centre == null || metres(centre, info.location) <= option.radius)) {
                found.add(info);
            }
        }
        if (centre != null) {
            found.sort(Comparator.comparingDouble(i -> metres(centre, i.location)));
        }
        return answer(found.size() > option.pageCapacity ? found.subList(0, option.pageCapacity) : found);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private boolean answer(List<PoiInfo> found) {
        final PoiResult result = new PoiResult();
        if (found.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.allPoi = new ArrayList<>(found);
        }
        handler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    private static List<String[]> places() {
        List<String[]> list = new ArrayList<>();
        for (String line : PLACES.split("\n")) {
            list.add(line.split("\\|"));
        }
        return list;
    }

    private static PoiInfo info(String[] p) {
        PoiInfo info = new PoiInfo();
        info.uid = p[0] + "-" + p[2];
        info.name = p[2];
        info.address = p[3];
        info.location = new LatLng(Double.parseDouble(p[4]), Double.parseDouble(p[5]));
        info.type = LINE.equals(p[1]) ? PoiInfo.POITYPE.SUBWAY_LINE : null;
        return info;
    }

    /** The subway lines of a city (any city when null), by uid: the line, then its stations in order. */
    public static Map<String, List<PoiInfo>> subwayLines(String city) {
        Map<String, List<PoiInfo>> lines = new LinkedHashMap<>();
        for (String[] p : places()) {
            if (!LINE.equals(p[1]) || !sameCity(city, p[0])) continue;
            List<PoiInfo> line = new ArrayList<>();
            line.add(info(p));
            for (String name : p[3].split(";")) {
                for (String[] q : places()) {
                    if (q[0].equals(p[0]) && q[2].equals(name + "(地铁站)")) {
                        PoiInfo station = info(q);
                        station.name = name;
                        line.add(station);
                    }
                }
            }
            lines.put(line.get(0).uid, line);
        }
        return lines;
    }

    /** Whether the keyword is in the place's name, address or kind (a blank keyword is in none). */
    private static boolean holds(String[] p, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return false;
        }
        String k = keyword.trim();
        return p[2].contains(k) || !LINE.equals(p[1]) && (p[3].contains(k) || p[1].contains(k));
    }

    private static boolean sameCity(String wanted, String city) {
        return wanted == null || wanted.trim().isEmpty() || cityName(wanted.trim()).equals(cityName(city));
    }

    /** "北京市" and "北京" name the same city. */
    private static String cityName(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** Distance along the earth's surface, in metres. */
    private static double metres(LatLng a, LatLng b) {
        double r = 6371000, f1 = Math.toRadians(a.latitude), f2 = Math.toRadians(b.latitude);
        double df = f2 - f1, dl = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(df / 2) * Math.sin(df / 2) + Math.cos(f1) * Math.cos(f2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }
}
