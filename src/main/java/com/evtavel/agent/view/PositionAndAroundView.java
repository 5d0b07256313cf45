/*
 * Builds a place card with an address line, a small Baidu map and eight nearby-picture buttons.
 * Each button opens ExploreAroundActivity at the stored coordinates with its own numeric code. The
 * map is created in code with every gesture turned off and placed into a layout slot. The host
 * fills the card through setAddress and setLatLng and drives the map's life cycle through
 * setResume and setDestroy. Only the two-argument constructor, the one used when inflating from
 * XML, builds any of this.
 */
package com.evtavel.agent.view;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.community.ExploreAroundActivity;
import com.evtavel.agent.utlis.loc.BaiduMapController;

public class PositionAndAroundView extends RelativeLayout implements
        View.OnClickListener {
    private View mView;
    private Context mActivity;
    private RelativeLayout mMapParent;
    private LinearLayout mMapParent1;
    private RelativeLayout mAddressParent;
    private TextView mTvAddress;
    private LinearLayout mPicturesParent;
    private int[] picsId = {R.id.pic1_view_position_and_around,
            R.id.pic2_view_position_and_around,
            R.id.pic3_view_position_and_around,
            R.id.pic4_view_position_and_around,
            R.id.pic5_view_position_and_around,
            R.id.pic6_view_position_and_around,
            R.id.pic7_view_position_and_around,
            R.id.pic8_view_position_and_around};
    private TextureMapView mMapView;
    private BaiduMapOptions mBaiduMapOptions;
    private BaiduMap mBaiduMap;
    private BaiduMapController mMapController;
    /**
     * The coordinates stay 0 until setLatLng parses valid strings. The address tap treats 0 in
     * either one as not set, while the picture, map-frame and map-touch handlers pass them on as
     * they are.
     */
    private double mDoubleLat;
    private double mDoubleLng;
    /**
     * Latch so that one touch gesture, which delivers many motion events, starts
     * ExploreAroundActivity only once; setResume clears it when the host comes back.
     */
    private boolean mTouch;

    public PositionAndAroundView(Context context) {
        super(context);
    }

    public PositionAndAroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = context;
        // The layout is inflated with no parent and then added, so the layout params of its XML
        // root are not applied.
        mView = LayoutInflater.from(context).inflate(
                R.layout.view_position_and_around, null);
        addView(mView);
        // initView must run before initData, which uses mAddressParent and mBaiduMap created
        // there.
        initView(mView);
        initData();

    }

    public PositionAndAroundView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Relies on the views built by the two-argument constructor.
     */
    public void setAddress(String address) {
        mTvAddress.setText(address);
    }

    public void setLatLng(String latitude, String longitude) {
        // Null or empty strings keep the previous position; a non-numeric string makes
        // Double.parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            mDoubleLat = Double.parseDouble(latitude);

            mDoubleLng = Double.parseDouble(longitude);
            LatLng latLng = new LatLng(mDoubleLat, mDoubleLng);
            // Centres the map on the point at level 18 and then adds a 70 by 70 marker; the marker
            // call receives longitude before latitude, the reverse of the LatLng order.
            mMapController.moveMap(latLng, 18);
            mMapController.addMarker(mDoubleLng, mDoubleLat,
                    "positon", 70,70, R.mipmap.wodeweizhi);
        }
    }

    private void initView(View view) {
        // 地址
        mTvAddress = (TextView)view.findViewById(R.id.address_view_position_and_around);
        // 地图布局
        mMapParent = (RelativeLayout) view.findViewById(R.id.mapParent_view_position_and_around);
        mMapParent1 = (LinearLayout)view.findViewById(R.id.mapParent1_view_position_and_around);
        mMapParent1.setOnClickListener(this);
        // 周边小图布局
        mPicturesParent = (LinearLayout)view.findViewById(R.id.picturesParent_view_position_and_around);
        // 周边
        mAddressParent = (RelativeLayout)view.findViewById(R.id.addressParent_view_position_and_around);
        mAddressParent.setOnClickListener(this);

        // The options must exist before the TextureMapView is built, since they are passed to its
        // constructor.
        mapOptions();
        mMapView = new TextureMapView(mActivity, mBaiduMapOptions);
        mBaiduMap = mMapView.getMap();
        mMapController = new BaiduMapController(mActivity,mBaiduMap);
        // Every picture button shares this view's onClick, which tells them apart by id.
        for (int i = 0; i < picsId.length; i++) {
            view.findViewById(picsId[i]).setOnClickListener(this);
        }

        mMapView.setLayoutParams(new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        // The map view is made in code and placed into mMapParent so that it fills that slot.
        mMapParent.addView(mMapView);
    }

    private void initData(){
        // Replaces the listener set in initView, so taps on the address row go through this
        // coordinate check rather than onClick.
        mAddressParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDoubleLat != 0 && mDoubleLng != 0){
                    ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, 8);
                }
            }
        });


        // With every gesture off, the map acts only as a button: the first touch opens the explore
        // screen.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (!mTouch){
                    mTouch = true;
                    ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, 8);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Pictures 2 to 8 pass codes 1 to 7; picture 1 and the map frame both pass 8, the same
        // code the address row and the map touch use.
        switch (v.getId()) {
            case R.id.pic1_view_position_and_around:
                ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, 8);
                break;

            case R.id.pic2_view_position_and_around:
                ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, 1);
                break;

            case R.id.pic3_view_position_and_around:
                ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, 2);
                break;

            case R.id.pic4_view_position_and_around:
                ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, 3);
                break;

            case R.id.pic5_view_position_and_around:
                ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, 4);
                break;

            case R.id.pic6_view_position_and_around:
                ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, 5);
                break;

            case R.id.pic7_view_position_and_around:
                ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, 6);
                break;

            case R.id.pic8_view_position_and_around:
                ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, 7);
                break;

            case R.id.mapParent1_view_position_and_around:
                ExploreAroundActivity.start(mActivity, mDoubleLat, mDoubleLng, 8);
                break;
            default:
                break;
        }
    }

    /**
     * Call from the host's onResume so the map resumes and the touch latch opens again for the
     * next visit.
     */
    public void setResume(){
        if (mMapView != null)
            mMapView.onResume();
        mTouch = false;
    }

    /**
     * Call from the host's onDestroy; the null checks let this run on views made by the one- or
     * three-argument constructors, which create no map.
     */
    public void setDestroy(){
        if (mMapView != null)
            mMapView.onDestroy();

        if (mMapController != null)
            mMapController.destroey();
    }

    /**
     * With all of these off, only setLatLng moves the map, and a touch can serve as a click.
     */
    private void mapOptions() {
        mBaiduMapOptions = new BaiduMapOptions();
        // 关闭俯视手势
        mBaiduMapOptions.overlookingGesturesEnabled(false);
        // 关闭旋转手势
        mBaiduMapOptions.rotateGesturesEnabled(false);
        // 关闭平移手势
        mBaiduMapOptions.scrollGesturesEnabled(false);
        // 设置地图缩放控件是否显示
        mBaiduMapOptions.zoomControlsEnabled(false);
        // 关闭缩放手势
        mBaiduMapOptions.zoomGesturesEnabled(false);
    }

}
