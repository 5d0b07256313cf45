/*
 * Lets the user pick a place on a Baidu map and returns it to the calling activity as a JSON
 * string. The starting centre comes from the passed coordinates if present. Otherwise it comes
 * from geocoding the passed city and address, then from a GPS fix when the GPS city equals the
 * user's city, and last from the user's city alone. Each new centre goes through getNear, which
 * reverse-geocodes it and fills the list with nearby POIs. The shared isLoading flag drops lookups
 * while one is pending, and isSearchMove keeps the map move after a keyword search from starting
 * another lookup.
 */
package com.evtavel.agent.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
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
import com.evtavel.agent.adapter.base.BaseCommonAdapter;
import com.evtavel.agent.adapter.base.ViewHolder;
import com.evtavel.agent.listencer.OnGetGeoCoderListener;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtils;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.loc.BaiduMapController;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.utlis.loc.LocUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LocationActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * City from the latest successful reverse geocode; it is sent back as "city" and stays null
	 * until one succeeds.
	 */
	public String curCity;
	/**
	 * Current map centre and the origin of keyword searches; while it is null a keyword search
	 * does nothing.
	 */
	public LatLng curLatLng;

	/**
	 * Backing list of the adapter, refilled in place by setData so the adapter keeps the same list
	 * reference.
	 */
	public List<PoiInfo> mDatas = new ArrayList<PoiInfo>();
	public BaseAdapter mAdapter;
	public ListView mListView;
	public MapView mapView;
	public BaiduMap baiduMap;
	public EditText etContent;
	public BaiduMapController mapController;

	/**
	 * Used for GPS and keyword-search moves, while the other moves use mapController.DEFAULT_ZOOM.
	 */
	private float DEFAULT_ZOOM = 18f;
	private boolean isLoc;
	/**
	 * Shared by both getNear overloads; a lookup requested while this is true is dropped, not
	 * queued.
	 */
	private boolean isLoading;
	/**
	 * Set just before the map is moved to a keyword-search result, so the status-change callbacks
	 * of that move skip getNear until the move finishes.
	 */
	private boolean isSearchMove;
	public String cityName;
	public String address;
	private String lat;
	private String lon;

	/**
	 * The caller's position is used as the request code, and lat and lon are strings parsed later
	 * with Double.parseDouble.
	 */
	public static void start(Activity context, String cityName, String address, String lat, String lon, int position) {
		Intent intent = new Intent(context, LocationActivity.class);
		intent.putExtra("cityName", cityName);
		intent.putExtra("address", address);
		intent.putExtra("lat", lat);
		intent.putExtra("lon", lon);

		context.startActivityForResult(intent, position);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_map_location);
		// init must run first because addListener needs the views, and addListener runs after the
		// extras are read because it chooses the start position from them.
		init();
		cityName = getIntent().getStringExtra("cityName");
		address = getIntent().getStringExtra("address");
		lat = getIntent().getStringExtra("lat");
		lon = getIntent().getStringExtra("lon");
		addListener();
	}

	private void init() {
		mapView = (MapView) findViewById(R.id.mapview_map_test);
		mapView.showZoomControls(false);
		

		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		mapController = new BaiduMapController(this, baiduMap);

		mListView = (ListView)findViewById(R.id.lv_map_location);

		mAdapter = new BaseCommonAdapter<PoiInfo>(this, mDatas, R.layout.item_map_location) {
			@Override
			public void convert(ViewHolder holder, PoiInfo item) {
				ImageView iv = (ImageView) holder.getView(R.id.iv_test_map_icon);
	        	TextView tvTitle = (TextView) holder.getView(R.id.tv_test_map_title);
	        	TextView tvContent = (TextView) holder.getView(R.id.tv_test_map_content);

				tvTitle.setText(item.name);
				tvContent.setText(item.address);
				// the first entry is highlighted with the marker icon
	        	if (holder.getPosition() == 0) {
					iv.setVisibility(View.VISIBLE);
					tvTitle.setTextColor(Color.parseColor("#e97e59"));
					tvContent.setTextColor(Color.parseColor("#666666"));

				} else {
					iv.setVisibility(View.GONE);
					tvTitle.setTextColor(Color.parseColor("#666666"));
					tvContent.setTextColor(Color.parseColor("#999999"));
	        	}
			}
		};
		
		mListView.setAdapter(mAdapter);
		etContent = (EditText)findViewById(R.id.et_location_content);

		findViewById(R.id.iv_location_back).setOnClickListener(this);
		findViewById(R.id.tv_location_serach).setOnClickListener(this);
	}

	public void addListener() {
        // Read once and captured by the GPS callbacks as their fallback city.
        final String userCity = LocTool.getCityName();

        // Explicit coordinates win; a non-numeric lat or lon string makes parseDouble throw here.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)){
			curLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
			mapController.moveMap(curLatLng, mapController.DEFAULT_ZOOM);
			getNear(curLatLng);

		}else if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(address)) {
            // Only the city is put into the search box, so a later keyword search uses the city
            // text unless the user edits it.
            etContent.setText(cityName);
            // Only the reverse-geocode callback acts on the result; the geocode callback is left
            // empty.
            mapController.searchNearBy(cityName, address, new OnGetGeoCoderListener() {


                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    if (result != null) {
                        double latitude = result.getLocation().latitude;
                        double longitude = result.getLocation().longitude;
                        curLatLng = new LatLng(latitude, longitude);
                        mapController.moveMap(curLatLng, mapController.DEFAULT_ZOOM);
                        getNear(result.getLocation());
                    }
                }
            });
        } else {
            String gpsName = LocTool.getGpsCityName();
            // only use the GPS position when it lies in the user's city
            if (!TextUtils.isEmpty(gpsName) && gpsName.equals(userCity)) {
                LocUtil.loc(this, new LocUtil.OnLocResultListener() {
                    @Override
                    public void onSuccess(LocUtil.LocBean bean) {
                        if (bean == null) {
                            return;
                        }

                        isLoc = true;
                        LatLng latLng = new LatLng(bean.lat, bean.lon);
                        curLatLng = latLng;
                        mapController.moveMap(latLng, DEFAULT_ZOOM);
                        // addSelfMarker takes longitude before latitude, the reverse of the LatLng
                        // constructor.
                        mapController.addSelfMarker(bean.lon, bean.lat);
                        getNear(curLatLng);
                    }

                    @Override
                    public void onFailed(String result) {
                        // Without a known user city a failed fix leaves the map where it is.
                        if (TextUtils.isEmpty(userCity)) {
                            return;
                        }

                        showUserCity(userCity);
                    }
                });

            } else if (!TextUtils.isEmpty(userCity)) {
                // The GPS city is missing or differs from the user's city, so the user's city is
                // shown without a GPS fix.
                showUserCity(userCity);
            }
        }

		baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {

			}

			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
				// Called repeatedly during a drag; with isLoading guarding getNear, only positions
				// reached after the previous lookup returns start a new one.
				if (isSearchMove) {
					return;
				}
				curLatLng = mapStatus.target;
                getNear(curLatLng);
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// Cleared at the end of every move, so later user drags trigger lookups again.
				isSearchMove = false;

			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The row position indexes mDatas directly. Any exception, such as a POI
                    // without a location, is caught and logged, and the activity stays open.
                    PoiInfo poiInfo = mDatas.get(position);
                    JSONObject jsonObject = new JSONObject();
                    // On a fresh JSONObject, accumulate stores each key once, like put.
                    jsonObject.accumulate("city", curCity);
                    jsonObject.accumulate("address", poiInfo.address);
                    jsonObject.accumulate("latitude", poiInfo.location.latitude);
                    jsonObject.accumulate("longitude", poiInfo.location.longitude);
                    Intent intent = new Intent();
                    intent.putExtra("data", jsonObject.toString());
                    setResult(RESULT_OK, intent);
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                    DLog.log("定位页返回数据异常");
                }
            }
		});
	}

	/**
	 * Keyword search around curLatLng with a radius argument of 15 * 1000 = 15000.
	 */
	public void getNear(String query) {
		if (isLoading) {
			return;
		}

		isLoading = true;
		// isLoading is set before this check, so both early exits must clear it again.
		if (curLatLng == null || Tool.isEmptyStr(query)) {
			isLoading = false;
			return;
		}
		
		mapController.searchNearBy(curLatLng, query, 15 * 1000, new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiResult(PoiResult poiResult) {
				// Cleared first so every result path, success or not, unlocks later lookups.
				isLoading = false;
				if (poiResult != null && !Tool.isEmptyList(poiResult.getAllPoi())
						&& poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
					List<PoiInfo> pois = poiResult.getAllPoi();
					setData(pois);
					// Set before moveMap so the status changes of this move do not replace the
					// keyword results with a reverse-geocode list.
					isSearchMove = true;
					mapController.moveMap(pois.get(0).location, DEFAULT_ZOOM);
					
				} else {
					ToastUtils.makeText(LocationActivity.this, "没有检索到结果", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onGetPoiIndoorResult(PoiIndoorResult result) {

			}
			
			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {

			}
		});
	}

    /**
     * Geocodes the city name, centres the map there and loads nearby POIs; a null result leaves
     * the map unchanged.
     */
    private void showUserCity(String userCity) {
        mapController.searchNearBy(userCity, new OnGetGeoCoderListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result == null) {
                    return;
                }

                double latitude = result.getLocation().latitude;
                double longitude = result.getLocation().longitude;
                curLatLng = new LatLng(latitude, longitude);

                mapController.moveMap(curLatLng, mapController.DEFAULT_ZOOM);
                getNear(curLatLng);
            }
        });
    }
	
	/**
	 * Reverse-geocodes latLng; on success it records the city and shows the result's own POI list.
	 */
	public void getNear(LatLng latLng) {
		if (isLoading) {
			return;
		}
		
		isLoading = true;
		mapController.code2addr(latLng, new OnGetGeoCoderListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				isLoading = false;
				if (result != null && result.getLocation() != null
						&& result.error == SearchResult.ERRORNO.NO_ERROR) {
					curCity = result.getAddressDetail().city;
					// setData ignores a null list, so the previous rows stay if the result has no
					// POIs.
					setData(result.getPoiList());
					
				} else {
					toast("");
					ToastUtils.makeText(LocationActivity.this, "没有检索到结果", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// The forward-geocode callback also clears the flag, so a result that arrives here
				// does not block later lookups.
				isLoading = false;
			}
		});
	}

	/**
	 * A null list keeps the current rows; any other list, even an empty one, replaces them and
	 * refreshes the list view.
	 */
	public void setData(List<PoiInfo> pois) {
        if (pois == null) {
            return;
        }

		mDatas.clear();
		mDatas.addAll(pois);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

        // The MapView must get the activity lifecycle calls forwarded, here and in onResume and
        // onPause.
        mapView.onDestroy();
        if (mapController != null) {
            mapController.destroey();
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_location_back:
				back();
				break;
			case R.id.tv_location_serach:
				// A blank query is ignored; otherwise it searches around the current centre.
				String query = etContent.getText().toString();
				if (Tool.isEmptyStr(query)) {
					return;
				}

				getNear(query);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the UMeng share SDK.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

    public void back() {
		finish();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				back();
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
}
