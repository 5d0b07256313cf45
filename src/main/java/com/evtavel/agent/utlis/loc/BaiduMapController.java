/*
 * Wraps a Baidu map and the Baidu location and search services behind one helper that a screen
 * holds. Location uses a single LocationClient, which mapLocation recreates and stopLocation tears
 * down. POI, bus-line and geocode searches each use one shared search object whose result listener
 * is replaced per request, so results go to the listener set most recently. Marker methods build
 * icons from resources, inflated layouts or downloaded images, render views off-screen into
 * bitmaps, and add them to the BaiduMap given to the two-argument constructor. destroey stops
 * location and destroys each search object that exists.
 */
package com.evtavel.agent.utlis.loc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.community.CommunityServiceActivity;
import com.evtavel.agent.activity.community.ExploreAroundActivity;
import com.evtavel.agent.bean.CircleDetailInfo;
import com.evtavel.agent.listencer.OnGetGeoCoderListener;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaiduMapController {

    /**
     * Used to inflate layouts, decode resources and create the LocationClient; addPeopleMarkView
     * also checks its runtime type to hand finished markers to ExploreAroundActivity or
     * CommunityServiceActivity.
     */
    private Context mActivity;
    /**
     * Non-null only between mapLocation and stopLocation; stopLocation nulls it, so a repeated
     * stop does nothing.
     */
    private LocationClient mLocationClient;

    /**
     * Cleared together with mLocationClient in stopLocation.
     */
    private BDLocationListener locationListener;

    /**
     * Created on the first POI search and shared by searchPoint and both radius-based searchNearBy
     * overloads, so each new search replaces the previous result listener.
     */
    private PoiSearch mPoiSearch;

    /**
     * Only set by the two-argument constructor; every overlay, marker and camera method
     * dereferences it, and only zoomToSpan returns early when it is null.
     */
    private BaiduMap mBaiduMap;

    private BusLineSearch mBusLineSearch;

    /**
     * Created only by the two-argument constructor and shared by addr2code, code2addr and the
     * string searchNearBy overloads, each of which replaces its listener before sending a request.
     */
    private GeoCoder mGeoCoder;

    public final float DEFAULT_ZOOM = 16;
    /**
     * Parallel to mImgList: entry i is the loader that started the download into image view i.
     * Both lists are appended and cleared together, and cancelImgLoad relies on their lengths
     * matching.
     */
    private List<ImageLoader> mImageLoaderList;
    private List<ImageView> mImgList;

    public boolean isFirst;

    /**
     * Stops location first, then destroys whichever search objects exist. Any exception is printed
     * and logged rather than thrown, but the remaining steps inside the try are skipped once one
     * throws.
     */
    public void destroey() {
        try {
            stopLocation();

            if (mPoiSearch != null)
                mPoiSearch.destroy();
            if (mGeoCoder != null)
                mGeoCoder.destroy();
            if (mBusLineSearch != null)
                mBusLineSearch.destroy();
        } catch (Exception e) {
            e.printStackTrace();
            DLog.log("BaiduMapController销毁异常");
        }
    }

    // 停止定位
    public void stopLocation() {
        // The null check lets mapLocation and destroey call this unconditionally, and repeated
        // calls do nothing.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(locationListener);
            mLocationClient.stop();
            locationListener = null;
            mLocationClient = null;
        }
    }

    /**
     * With only a context, mBaiduMap and mGeoCoder stay null, so only location and POI or bus-line
     * searches can run; map drawing and geocoding dereference those fields.
     */
    public BaiduMapController(Context context) {
        this.mActivity = context;
    }

    /**
     * Delegates to the one-argument constructor, then keeps the map and creates the GeoCoder that
     * the geocoding methods need.
     */
    public BaiduMapController(Context context, BaiduMap baiduMap) {
        this(context);
        this.mActivity = context;
        mBaiduMap = baiduMap;

        mGeoCoder = GeoCoder.newInstance();
    }

    /**
     * 百度地图定位
     *
     * @param l 定位回调，为空时不定位
     */
    public void mapLocation(BDLocationListener l) {
        // A null listener returns before stopLocation, so any client already running is left
        // untouched.
        if (null == l)
            return;
        // Each call stops any earlier client and creates a fresh one. The listener is kept so
        // stopLocation can unregister it.
        stopLocation();
        mLocationClient = new LocationClient(mActivity);

        LocationClientOption option = getDefaultLocationClientOption();

        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(l);

        locationListener = l;

        // 开始定位
        mLocationClient.start();
    }

    /**
     * Builds a fresh option object on each call: high-accuracy mode, bd09ll coordinates, scan span
     * 0 (a single fix in the Baidu SDK), GPS off, and address, description and nearby-POI data
     * requested.
     */
    public LocationClientOption getDefaultLocationClientOption() {

        LocationClientOption option = new LocationClientOption();

        // 定位方式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 坐标类型 bd09ll
        option.setCoorType("bd09ll");
        // 扫描间隔
        option.setScanSpan(0);
        // 是否需要GPS定位
        option.setOpenGps(false);
        // 是否需要地址信息
        option.setIsNeedAddress(true);
        // 是否需要位置描述
        option.setIsNeedLocationDescribe(true);
        // 是否需要设备方向
        option.setNeedDeviceDirect(false);
        // 是否需要定位通知
        option.setLocationNotify(false);
        // 杀死进程是否继续
        option.setIgnoreKillProcess(true);
        // 是否需要位置描述
        option.setIsNeedLocationDescribe(true);
        // 是否需要附近位置
        option.setIsNeedLocationPoiList(true);

        // 是否收集crash信息
        option.SetIgnoreCacheException(false);
        return option;
    }

    /**
     * POI 城市中搜索关键字
     */
    public boolean searchPoint(String city, String keyString, OnGetPoiSearchResultListener l) {
        // Lazily creates the shared PoiSearch; the listener is attached before the request is
        // sent.
        if (mPoiSearch == null) {
            mPoiSearch = PoiSearch.newInstance();
        }
        mPoiSearch.setOnGetPoiSearchResultListener(l);
        // Returns the SDK's acceptance flag from searchInCity; the POI results arrive later
        // through l.
        return mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyString));
    }

    /**
     * 搜索公交线路 city: 城市名 uid: 线路id
     */
    public boolean searchCitySub(String city, String uid, OnGetBusLineSearchResultListener busListener) {
        // The BusLineSearch is created lazily and reused, so destroey releases the only one.
        if (mBusLineSearch == null)
            mBusLineSearch = BusLineSearch.newInstance();
        // The request is sent before the listener is attached, and the boolean returned is the
        // SDK's acceptance of the request, not the line data.
        boolean busLineResult = mBusLineSearch.searchBusLine(new BusLineSearchOption().uid(uid).city(city));

        mBusLineSearch.setOnGetBusLineSearchResultListener(busListener);
        return busLineResult;
    }

    /**
     * 查询经纬度 city: 城市名 addr: 地址
     */
    public boolean addr2code(String city, String addr, final OnGetGeoCoderListener listener) {
        // Forward geocode request: city plus free-text address.
        GeoCodeOption geoCodeOption = new GeoCodeOption();
        geoCodeOption.city(city);
        geoCodeOption.address(addr);
        // Replaces the GeoCoder's listener with one that relays only forward results; a reverse
        // result delivered to this listener is ignored.
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {

            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                listener.onGetGeoCodeResult(result);
            }
        });
        // True means the request was accepted; the coordinates arrive later through
        // listener.onGetGeoCodeResult, and that result can carry an error code the caller must
        // check.
        return mGeoCoder.geocode(geoCodeOption);
    }

    /**
     * 查询地址 latLng: 经纬度
     */
    public boolean code2addr(LatLng latLng, final OnGetGeoCoderListener listener) {
        // Counterpart of addr2code: a reverse geocode for one coordinate, whose result goes to
        // listener.onGetReverseGeoCodeResult.
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(latLng);
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg1) {
                listener.onGetReverseGeoCodeResult(arg1);
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult arg0) {

            }
        });
        return mGeoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    /**
     * 先按地址查询经纬度，再反查该位置的地址信息
     **/
    public void searchNearBy(final String city, final String keyString, final OnGetGeoCoderListener listener) {
        // Stage one of a two-request chain: geocode keyString within city.
        GeoCodeOption geoCodeOption = new GeoCodeOption();
        geoCodeOption.city(city);
        geoCodeOption.address(keyString);

        // The first listener handles only the forward result; on success it installs a second
        // listener and sends the reverse request, so the caller gets one callback, either the
        // reverse result or null.
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {

            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                // A missing result, a missing location or any SDK error ends the chain by passing
                // null to the reverse callback, so callers must handle null there.
                if (result == null || result.getLocation() == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    listener.onGetReverseGeoCodeResult(null);
                    return;
                }
                reverseGeoCodeOption.location(result.getLocation());
                // The listener is swapped before reverseGeoCode is called; otherwise the reverse
                // reply would reach this first-stage listener, which ignores reverse results.
                mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
                        listener.onGetReverseGeoCodeResult(arg0);
                    }

                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult arg0) {

                    }
                });
                mGeoCoder.reverseGeoCode(reverseGeoCodeOption);
            }
        });
        // Unlike addr2code, the acceptance flag from geocode is not returned to the caller.
        mGeoCoder.geocode(geoCodeOption);
    }

    /**
     * 以关键字同时作为城市和地址查询
     **/
    public void searchNearBy(final String keyString, final OnGetGeoCoderListener listener) {
        searchNearBy(keyString, keyString, listener);
    }

    /**
     * 周边POI搜索，默认半径3000
     **/
    public boolean searchNearBy(LatLng latLng, String keyString, OnGetPoiSearchResultListener l) {
        // Fixes the radius at 3000 meters.
        return searchNearBy(latLng, keyString, 3000, l);
    }

    /**
     * center: 中心点，可为空 keyString: 关键字 radius: 半径
     */
    public boolean searchNearBy(LatLng center, String keyString, int radius, OnGetPoiSearchResultListener l) {
        if (mPoiSearch == null) {
            mPoiSearch = PoiSearch.newInstance();
        }
        // Requests up to 20 results per page, sorted nearest first, within the given radius.
        PoiNearbySearchOption option = new PoiNearbySearchOption().keyword(keyString).pageCapacity(20)
                .sortType(PoiSortType.distance_from_near_to_far).radius(radius);
        // The location is set only when a center is given; with a null center the option carries
        // just the keyword, page size, sort order and radius.
        if (center != null) {
            option.location(center);
        }
        // Searches before attaching l, and returns the SDK's acceptance flag rather than any
        // results.
        boolean sResult = mPoiSearch.searchNearby(option);
        mPoiSearch.setOnGetPoiSearchResultListener(l);
        return sResult;
    }

    public Marker addMark(double lon, double lat, String name, int icon) {
        // LatLng takes latitude first, so the (lon, lat) parameters are passed in reverse order
        // here and in the other marker methods.
        LatLng latLng = new LatLng(lat, lon);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(icon);
        MarkerOptions markerOptions = new MarkerOptions().title(name).position(latLng).icon(bitmapDescriptor);
        // addOverlay returns an Overlay; the cast holds because MarkerOptions produce a Marker.
        Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
        // Markers from addMark, addMarker and addMarkView are all draggable.
        marker.setDraggable(true);

        return marker;
    }

    public Marker addMarker(double lon, double lat, String name, int px, int py, int res) {
        LatLng latLng = new LatLng(lat, lon);
        // Unlike addMark, the resource is first scaled to exactly px by py pixels.
        Bitmap bitmap = getMarker(px, py, res);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        MarkerOptions markerOptions = new MarkerOptions().title(name).position(latLng).icon(bitmapDescriptor);
        Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
        marker.setDraggable(true);

        return marker;
    }


    /**
     * Stretches resource res to fill a px by py ARGB_4444 bitmap without keeping its aspect ratio;
     * for example, a 48x64 drawable with px=96 and py=96 is scaled 2x horizontally and 1.5x
     * vertically.
     */
    private Bitmap getMarker(int px, int py, int res) {
        
        Bitmap bitmap = Bitmap.createBitmap(px, py, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), res);

        Rect src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        Rect dst = new Rect(0, 0, px, py);

        canvas.drawBitmap(bmp, src, dst, paint);

        return bitmap;
    }

    public Marker addMarkView(double lon, double lat, String name, int icon, int layoutId) {
        // The layout must contain an ImageView with id img_house_map_marker_view; otherwise
        // findViewById returns null and setImageResource throws.
        View inflate = LayoutInflater.from(mActivity).inflate(layoutId, null);
        ImageView img = (ImageView) inflate.findViewById(R.id.img_house_map_marker_view);
        img.setImageResource(icon);
        LatLng latLng = new LatLng(lat, lon);
        // The inflated view is never attached to a window; fromView turns it into the marker icon.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(inflate);
        OverlayOptions markerOptions = new MarkerOptions().title(name).position(latLng).icon(bitmapDescriptor);
        Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
        marker.setDraggable(true);
        return marker;
    }

    /**
     * 这个是添加人像的marker
     */
    public void addPeopleMarkView(final double lon, final double lat, final String name, final String imgURL, final int layoutId) {

        // Both lists are created on first use and grow by one entry per call until
        // clearImageAndLoaderList empties them.
        if (mImageLoaderList == null) {
            mImageLoaderList = new ArrayList<>();
        }
        if (mImgList == null) {
            mImgList = new ArrayList<>();
        }

        // Kept final because the loader callback renders this view later, after the avatar has
        // been set into headImg.
        final View inflate = LayoutInflater.from(mActivity).inflate(layoutId, null);

        RoundedImageView headImg = (RoundedImageView) inflate.findViewById(R.id.peopleHead_people_marker);
        final LatLng latLng = new LatLng(lat, lon);
        // getInstance returns Universal Image Loader's shared loader, so every list entry is the
        // same object; the list still keeps the index pairing with mImgList that cancelImgLoad
        // uses.
        final ImageLoader imageLoader = ImageLoader.getInstance();

        mImageLoaderList.add(imageLoader);
        mImgList.add(headImg);

        // displayImage puts the downloaded avatar into headImg itself; the callback ignores its
        // bitmap argument and snapshots the whole inflated view instead.
        imageLoader.displayImage(imgURL, headImg, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // Without the avatar the marker is added and recorded the same way.
                onLoadingComplete(s, view, null);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // getBitmapView measures and draws the layout with whatever avatar headImg
                // currently shows.
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getBitmapView(inflate));
                final OverlayOptions markerOptions = new MarkerOptions().title(name).position(latLng).icon(bitmapDescriptor);
                Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
                marker.setTitle(name);
                // The extra info stores the coordinates as strings plus the image URL, so code
                // that reads the marker back can recover its position and avatar without the
                // original arguments.
                Bundle bundle = new Bundle();
                bundle.putString("lat", "" + lat);
                bundle.putString("lng", "" + lon);
                bundle.putString("imgURL", imgURL);
                marker.setExtraInfo(bundle);
                // The marker is handed back by writing into the owning screen's public fields: a
                // people_marker layout adds it to the screen's marker list, and people_marker_big
                // replaces the single big marker. With any other layout or context, the marker
                // exists only on the map.
                if (mActivity instanceof ExploreAroundActivity) {
                    ExploreAroundActivity exploreAroundActivity = (ExploreAroundActivity) mActivity;
                    if (layoutId == R.layout.people_marker)
                        exploreAroundActivity.mMakerList.add(marker);
                    else if (layoutId == R.layout.people_marker_big)
                        exploreAroundActivity.mBigMarker = marker;
                } else if (mActivity instanceof CommunityServiceActivity) {
                    CommunityServiceActivity communityServiceActivity = (CommunityServiceActivity) mActivity;
                    if (layoutId == R.layout.people_marker)
                        communityServiceActivity.mMarkerList.add(marker);
                    else if (layoutId == R.layout.people_marker_big)
                        communityServiceActivity.mBigMarker = marker;
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

    }

    /**
     * Drops the references only; pending loads are not cancelled here, which is what cancelImgLoad
     * does.
     */
    public void clearImageAndLoaderList() {
        if (mImgList != null && mImgList.size() != 0)
            mImgList.clear();
        if (mImageLoaderList != null && mImageLoaderList.size() != 0)
            mImageLoaderList.clear();

    }

    public void cancelImgLoad() {
        // 取消所有头像图片的加载
        if (mImageLoaderList != null && mImgList != null) {
            // Loops over the length of mImgList and indexes the loader list with the same i,
            // relying on both lists being filled together.
            for (int i = 0; i < mImgList.size(); i++) {
                mImageLoaderList.get(i).cancelDisplayTask(mImgList.get(i));
            }
        }
    }

    /**
     * UNSPECIFIED specs let the view report its natural size; layout then fixes its bounds, so
     * draw renders it into a bitmap of exactly those dimensions.
     */
    private Bitmap getBitmapView(View view) {
        // 计算view的宽高
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // 将view转换为bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 在地图上对所有的点画线
     **/
    public void drawLineInMap(List<LatLng> dots) {
        // Draws one polyline of width 10 through dots in list order; the returned overlay is
        // discarded, so this class keeps no handle to remove it.
        OverlayOptions options = new PolylineOptions().width(10)
                .color(Color.parseColor("#ff552e")).points(dots);
        mBaiduMap.addOverlay(options);
    }

    /**
     * 添加个人的marker
     */
    public Marker addSelfMarker(double lon, double lat, String address, String name, String tel) {
        LatLng latLng = new LatLng(lat, lon);
        Bitmap bitmap = getMarker(address, name, tel);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        // All self markers share the fixed title mapMarker and, unlike addMark, are not made
        // draggable.
        MarkerOptions markerOptions = new MarkerOptions().title("mapMarker").position(latLng).icon(bitmapDescriptor);
        return (Marker) mBaiduMap.addOverlay(markerOptions);
    }

    /**
     * 画出中心点的个点
     */
    public void addSelfMarker(double lon, double lat) {
        // Adds three overlays at one point: a translucent dot of radius 20, a solid dot of radius
        // 8 on top of it, then a filled circle of radius 100 with a stroke of width 2. None of the
        // overlays is kept.
        LatLng latLng2 = new LatLng(lat, lon);
        OverlayOptions options = new DotOptions().center(latLng2).radius(20)
                .color(Color.parseColor("#6049a3ff"));
        mBaiduMap.addOverlay(options);

        options = new DotOptions().center(latLng2).radius(8)
                .color(Color.parseColor("#49a3ff"));
        mBaiduMap.addOverlay(options);

        // 添加一个圆形
        OverlayOptions ooCircle = new CircleOptions().center(latLng2).radius(100).fillColor(Color.parseColor("#205eaeff"))
                .stroke(new Stroke(2, Color.parseColor("#49a3ff")));
        mBaiduMap.addOverlay(ooCircle);
    }

    /**
     * 添加下级的marker
     */
    public Marker addSubMarker(double lon, double lat, String name, String tel) {
        LatLng latLng = new LatLng(lat, lon);
        // The name and tel text are rendered through map_marker_view, and unlike the other markers
        // this one gets no title.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(getView(name, tel));
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).
                icon(bitmapDescriptor);
        Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
        // Anchor (0.5, 0.58) places the coordinate at the horizontal center of the icon, 58% of
        // the way down.
        marker.setAnchor(0.5f, 0.58f);
        return marker;
    }

    private View getView(String name, String tel) {
        // Fills the two text views of map_marker_view and returns the view unmeasured; fromView
        // turns it into the icon.
        View inflate = View.inflate(mActivity, R.layout.map_marker_view, null);
        TextView nameText = (TextView) inflate.findViewById(R.id.yuan_map_marker_view);
        TextView telText = (TextView) inflate.findViewById(R.id.textSub_map_marker_view);
        nameText.setText(name);
        telText.setText(tel);
        return inflate;
    }

    /**
     * Builds the self-marker bitmap in one of three styles, chosen by which strings are empty: tag
     * 1 when name is set, tag 2 when name and address are both empty, tag 3 when only address is
     * set.
     */
    private Bitmap getMarker(String name, String tel, String address) {
        View inflate = View.inflate(mActivity, R.layout.marker_view, null);
        TextView nameText = (TextView) inflate.findViewById(R.id.tv1_marker_view);
        TextView telText = (TextView) inflate.findViewById(R.id.tv2_marker_view);
        TextView callText = (TextView) inflate.findViewById(R.id.tv25_marker_view);
        TextView addressText = (TextView) inflate.findViewById(R.id.tv3_marker_view);

        int tag = 0;
        if (Tool.isEmptyStr(name)) {
            if (Tool.isEmptyStr(address))
                tag = 2;
            else
                tag = 3;
        } else
            tag = 1;

        // ic_launcher is only the initial value; each of the three tags replaces it with its own
        // background.
        int i = R.mipmap.ic_launcher;
        switch (tag) {
            // Tag 1 shows the name row; tags 2 and 3 hide that row and show the call text, and tag
            // 3 also shows the address.
            case 1:
                nameText.setText(name);
                telText.setText(tel);
                ((View) nameText.getParent()).setVisibility(View.VISIBLE);
                i = R.mipmap.dituyuan;
                break;
            case 2:
                i = R.mipmap.ditujiantou;
                callText.setVisibility(View.VISIBLE);
                callText.setText(tel);
                ((View) nameText.getParent()).setVisibility(View.GONE);
                break;
            case 3:
                i = R.mipmap.ditujiantou2;
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(address);
                callText.setVisibility(View.VISIBLE);
                callText.setText(tel);
                ((View) nameText.getParent()).setVisibility(View.GONE);
                break;
        }

        // 计算view的宽高
        inflate.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        inflate.layout(0, 0, inflate.getMeasuredWidth(), inflate.getMeasuredHeight());

        int height = inflate.getMeasuredHeight();
        int width = inflate.getMeasuredWidth();

        // Tag 1 squares the bitmap to the larger side, so the background is drawn into a square;
        // for example, a 120x80 layout becomes 120x120.
        if (tag == 1) {
            int max = Math.max(width, height);
            width = height = max;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        Rect dst = new Rect(0, 0, width, height);
        // For tag 3 the first background covers only the call text's measured box, and a second
        // image fills the rest of the width at full height; for example, with width 300 and a
        // 120-pixel call text, image one spans 0 to 120 and image two spans 120 to 300.
        if (tag == 3){
            dst = new Rect(0, 0, callText.getMeasuredWidth(), callText.getMeasuredHeight());
        }
        Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), i);
        Rect src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        canvas.drawBitmap(bmp, src, dst, paint);

        if (tag == 3){
            bmp = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.ditujiantoubaikuang);

            src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            dst = new Rect(callText.getMeasuredWidth(), 0, width, height);
            canvas.drawBitmap(bmp, src, dst, paint);
        }

        // The layout is drawn last, so its text sits on top of the background images.
        inflate.draw(canvas);

        return bitmap;
    }

    /**
     * 画出圈的marker
     */
    public Marker addMark(final String mode, final CircleDetailInfo imoment) {
        // Returns null at once when there is no thumbnail. Otherwise the marker is added
        // asynchronously once the image loads, and this method still returns null, so callers must
        // find the marker through the map.
        if (Tool.isEmptyStr(imoment.thumbnail))
            return null;
        ImageLoader.getInstance().loadImage(imoment.thumbnail, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {
                //当开始加载调用
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                //当加载失败时调的方法
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                // A null bitmap adds no marker, and because onLoadingFailed is empty, neither does
                // a failed load.
                if (bitmap == null)
                    return;
                OverlayOptions options = new MarkerOptions()
                        .icon(BitmapDescriptorFactory
                                .fromBitmap(getGroupBitmap(bitmap, imoment.count)))
                        .position(new LatLng(imoment.location.lat, imoment.location.lon));
                Marker marker = (Marker) mBaiduMap.addOverlay(options);
                // 按固定大小显示
                marker.setPerspective(false);

                // The extra info carries the mode, count, id and the group's top-right and
                // bottom-left corners as strings, so code that reads the marker back has the
                // group's bounds.
                Bundle bundle = new Bundle();
                bundle.putString("mode", mode);
                bundle.putInt("count", imoment.count);
                bundle.putString("mid", imoment.mid);
                bundle.putString("trLat", imoment.top_right.lat + "");
                bundle.putString("trLon", imoment.top_right.lon + "");
                bundle.putString("blLat", imoment.bottom_left.lat + "");
                bundle.putString("blLon", imoment.bottom_left.lon + "");
                marker.setExtraInfo(bundle);
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
            }
        });
        return null;
    }

    /**
     * Animates to the given center and zoom in one status update.
     */
    public void moveMap(LatLng center, float zoom) {
        MapStatusUpdate u = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(center).zoom(zoom).build());
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * 将地图中心移动到屏幕上的指定点
     */
    public void setScreenPoint(Point point) {
        // targetScreen takes a pixel point on the map view, not a geographic coordinate.
        MapStatusUpdate u = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().targetScreen(point).build());
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * Shows view anchored at latLng and shifted on screen by yOffset.
     */
    public void showSelfInfoWindow(View view, LatLng latLng, int yOffset) {
        InfoWindow infoWindow = new InfoWindow(view, latLng, yOffset);
        mBaiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Puts the thumbnail into marker_map's rounded image and shows the count badge only for counts
     * above 1; for example, count 1 hides it and count 5 shows "5".
     */
    private Bitmap getGroupBitmap(Bitmap bitmap, int count) {
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.marker_map, null);
        RoundedImageView img = (RoundedImageView) inflate.findViewById(R.id.iv_marker_img);
        img.setImageBitmap(bitmap);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_marker_num);
        if (count <= 1)
            textView.setVisibility(View.GONE);
        else
            textView.setText(count + "");

        // 计算view的宽高
        inflate.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        inflate.layout(0, 0, inflate.getMeasuredWidth(), inflate.getMeasuredHeight());

        // 将view转换为bitmap
        Bitmap returnBitmap = Bitmap.createBitmap(inflate.getMeasuredWidth(), inflate.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(returnBitmap);
        inflate.draw(canvas);
        return returnBitmap;
    }

    /**
     * Includes every marker's position in one bounds box and applies it without animation, so all
     * the markers fit on screen; an empty list leaves the map unchanged.
     */
    public void zoomToSpan(List<Marker> points) {
        if (mBaiduMap == null) {
            return;
        }
        if (points.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            Iterator<Marker> iterator = points.iterator();
            while (iterator.hasNext()) {
                builder.include(iterator.next().getPosition());
            }
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder
                    .build());

            mBaiduMap.setMapStatus(u);
        }
    }
}
