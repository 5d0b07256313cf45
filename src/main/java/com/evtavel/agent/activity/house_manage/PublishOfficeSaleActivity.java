/*
 * Publishes a new office-for-sale listing or edits an existing one. onCreate reads the intent
 * extras and binds the views. In edit mode it then loads the stored listing through initUdpData
 * and fills the form in houseUdp. Taps on the community, address and details fields open picker
 * screens with request codes 103, 102 and 101, and onActivityResult copies their results into the
 * views and into the floor, orientation, fitment and location fields. publishHouse checks images,
 * required fields and the phone number in that order, then builds a RequestParam for either an
 * update or a new post.
 */
package com.evtavel.agent.activity.house_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.LocationActivity;
import com.evtavel.agent.activity.house_manage.base.PublishHouseBaseActivity;
import com.evtavel.agent.adapter.UpdateImageAdapter;
import com.evtavel.agent.bean.HouseAreaEntity;
import com.evtavel.agent.bean.UdpDataBean;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.scroview.NoScrollGv;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写字楼出售发布
 */
public class PublishOfficeSaleActivity extends PublishHouseBaseActivity implements View.OnClickListener {
	private TextView hpub_detailsId;
	private EditText hpub_priceId;
	private EditText hpub_sizeId;
	/**
	 * lat and lon are set either by the address picker or by a newly added area, and are handed
	 * back to LocationActivity so it opens at the last chosen spot.
	 */
	private String lat;
	private String lon;
	private String id = "";
	private String address;
	private String cityName;
	/**
	 * Read from the intent in initAdv and passed to initUdpData when loading a listing for
	 * editing.
	 */
	private String type = "";
	private String cfloor = "";// 当前楼层数
	private String afloor = "";// 总楼层数
	private String dirStr = "";// 朝向
	private String buildStr = "";// 建筑状态
	/**
	 * buildYear is only filled from a loaded listing; no picker on this screen changes it, so a
	 * new listing sends an empty string.
	 */
	private String buildYear = "";// 建筑年代

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_office);
		// initAdv must run before initView, because initView reads isUdp, titleStr and community
		// to decide the title and whether the community field stays editable.
		initAdv();
		initView();
		if (isUdp) {
			// The listing id is only read in edit mode; publishHouse later sends it as "id" so the
			// server updates rather than creates.
			id = getIntent().getStringExtra("id");
			initUdpData(id, type, new MyDataListence() {

				@Override
				public void onSussess(UdpDataBean bean) {
					houseUdp(bean);

				}

				@Override
				public void onErrors() {

				}
			});
		}
	}

	private void initAdv() {
		// trade defaults to 1 when the extra is absent and is later passed to setUrl to choose the
		// submit endpoint.
		trade = getIntent().getIntExtra("trade", 1);
		type = getIntent().getStringExtra("type");
		isUdp = getIntent().getBooleanExtra("udp", false);
		// For a new listing the house types and title come from the intent; in edit mode houseUdp
		// fills the types from the loaded data instead.
		if (!isUdp) {
			htype1 = getIntent().getStringExtra("htype1");
			htype2 = getIntent().getStringExtra("htype2");
			titleStr = getIntent().getStringExtra("title");
		}
		checkIntent(getIntent());
	}

	private void initView() {
		titleBar = (AppTitleBar) findViewById(R.id.title);// 标题
		if (!isUdp) {
			titleBar.setTitle(Tool.isEmptyStr(titleStr) ? "写字楼出售" : titleStr);
		}
		gv = (NoScrollGv) findViewById(R.id.gv);
		imgAdapter = new UpdateImageAdapter(this);
		gv.setAdapter(imgAdapter);
		gv.setOnItemClickListener(this);
		hpub_titleId = (EditText) findViewById(R.id.hpub_titleId);// 标题
		hpub_areaId = (TextView) findViewById(R.id.hpub_hnameId);// 地址简称
		hpub_area_imgId = (ImageView) findViewById(R.id.hpub_area_imgId);// 地址简称前面的图片
		hpub_addId = (TextView) findViewById(R.id.hpub_addressId);// 详细地址
		hpub_detailsId = (TextView) findViewById(R.id.hpub_detailsId);// 房源详情
		hpub_areaId.setOnClickListener(this);
		hpub_detailsId.setOnClickListener(this);
		hpub_addId.setOnClickListener(this);
		hpub_priceId = (EditText) findViewById(R.id.hpub_priceId);// 价格
		hpub_sizeId = (EditText) findViewById(R.id.hpub_sizeId);// 建筑面积
		hpub_intrId = (EditText) findViewById(R.id.hpub_intrId);// 房源描述
		hpub_nameId = (EditText) findViewById(R.id.hpub_nameId);// 联系人
		hpub_phoneId = (EditText) findViewById(R.id.hpub_phoneId);// 联系电话
		telCheckBox = (CheckBox) findViewById(R.id.hpub_isShow_telId);// 联系电话是否展示
		telCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// isShowTel is kept as the string "1" or "0" and is compared as a string in
				// houseUdp.
				if (isChecked)
					isShowTel = "1";
				else
					isShowTel = "0";
			}
		});
		// A preset community on a new listing locks the field: the click listener is removed and
		// the arrow icon hidden, so the area picker cannot be opened.
		if (!Tool.isEmptyStr(community) && !isUdp) {
			hpub_areaId.setText(community);
			hpub_areaId.setOnClickListener(null);
			hpub_area_imgId.setVisibility(View.GONE);
		}
	}

	private void houseUdp(UdpDataBean bean) {
		// Each loaded value is stored as "" when empty, so the later request sends empty strings
		// for these fields.
		htype1 = Tool.isEmptyStr(bean.houseType1) ? "" : bean.houseType1;
		htype2 = Tool.isEmptyStr(bean.houseType2) ? "" : bean.houseType2;
		cfloor = Tool.isEmptyStr(bean.currentFloor) ? "" : bean.currentFloor;
		afloor = Tool.isEmptyStr(bean.totalFloor) ? "" : bean.totalFloor;
		dirStr = Tool.isEmptyStr(bean.faceTo) ? "" : bean.faceTo;
		buildStr = Tool.isEmptyStr(bean.fitment) ? "" : bean.fitment;
		buildYear = Tool.isEmptyStr(bean.buildYear) ? "" : bean.buildYear;
		hpub_titleId.setText(Tool.isEmptyStr(bean.title) ? "" : bean.title);//标题
		hpub_detailsId.setText(Tool.isEmptyStr(bean.hDetail) ? "" : bean.hDetail);//详细
		hpub_areaId.setText(Tool.isEmpty(bean.community) ? "" : bean.community);//地址简称
		hpub_priceId.setText(Tool.isEmpty(bean.price) ? "" : bean.price);//售价
		hpub_sizeId.setText(Tool.isEmpty(bean.acreage) ? "" : bean.acreage);//面积
		hpub_addId.setText(Tool.isEmpty(bean.address) ? "" : bean.address);//地址
		hpub_intrId.setText(Tool.isEmpty(bean.describe) ? "" : bean.describe);//描述
		hpub_nameId.setText(Tool.isEmpty(bean.contacts) ? "" : bean.contacts);//联系人
		hpub_phoneId.setText(Tool.isEmpty(bean.phone) ? "" : bean.phone);	//联系电话
		// Existing images are shown only when the loaded list is non-empty; otherwise the adapter
		// keeps its default contents.
		if (!Tool.isEmptyList(udpImgLists)) {
			imgAdapter.setImgLists(udpImgLists);
		}
		// Setting the checkbox fires the listener from initView, which writes the same "1" or "0"
		// back into isShowTel.
		if (isShowTel.equals("1")) {
			telCheckBox.setChecked(true);
		} else {
			telCheckBox.setChecked(false);
		}
		// A user with role type "20" cannot change the community in edit mode, matching the lock
		// applied to preset communities in initView.
		if (!Tool.isEmptyStr(houseUser.getRoleType()) && houseUser.getRoleType().equals("20")) {
			hpub_areaId.setOnClickListener(null);
			hpub_area_imgId.setVisibility(View.GONE);
		}
		titleBar.setTitle(Tool.isEmptyStr(bean.title) ? "写字楼出售" : bean.title);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result from the office details screen. For example, cfloor "5", a numeric dirStr and an
		// empty buildStr give "第5层/朝…方向/". dirStr must be numeric, because it goes through
		// Integer.parseInt.
		if (requestCode == 101 && resultCode == 1011) {
			dirStr = data.getStringExtra("dir");// 朝向
			buildStr = data.getStringExtra("bstate");// 建筑状态
			cfloor = data.getStringExtra("cfloor");// 当前楼层
			afloor = data.getStringExtra("afloor");// 总楼层
			StringBuffer bf = new StringBuffer();
			if (!Tool.isEmptyStr(cfloor)) {
				bf.append("第" + cfloor + "层" + "/");
			}
			if (!Tool.isEmptyStr(dirStr)) {
				bf.append("朝" + getDirKeyByValue(Integer.parseInt(dirStr)) + "方向" + "/");
			}
			if (!Tool.isEmptyStr(buildStr)) {
				bf.append(getBuildKeyByVal(buildStr) + "/");
			}
			// The substring drops the trailing "/" left by the last appended part. When every part
			// is empty, the text is left unchanged.
			if (!Tool.isEmptyStr(bf.toString()))
				hpub_detailsId.setText(bf.toString().substring(0, bf.toString().length() - 1));
		} else if (requestCode == 102 && resultCode == RESULT_OK) {// 返回选择的地址
			try {
				// The "data" extra is a JSON string holding address, city, latitude and longitude.
				// If a key is missing, getString throws, and the fields assigned before it keep
				// their new values.
				if (!StringUtil.isEmpty(data.getStringExtra("data"))) {
					JSONObject object = new JSONObject(data.getStringExtra("data"));
					hpub_addId.setText(object.getString("address"));
					cityName = object.getString("city");
					latitude = object.getString("latitude");
					longitude = object.getString("longitude");
					address = object.getString("address");
					lat = latitude;
					lon = longitude;
				} else {
					ToastUtil.show("请再次选择地址");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestCode == 103 && resultCode == 1031) {// 返回点击添加按钮获取的数据
			// Result 1031 means a new area was added and carries its full location, which replaces
			// city, address and coordinates; result 1032 only sets the community text.
			HouseAreaEntity areaEntity = (HouseAreaEntity) data.getBundleExtra("bundle").getSerializable("area");
			cityName = areaEntity.getCity();
			address = areaEntity.getAddress();
			lat = areaEntity.getLatitude();
			lon = areaEntity.getLongitude();
			hpub_areaId.setText(Tool.isEmptyStr(areaEntity.getCommunity()) ? "" : areaEntity.getCommunity());
		} else if (requestCode == 103 && resultCode == 1032) {// 返回点击item获取的数据
			hpub_areaId.setText(data.getStringExtra("area"));
		}
		// 调用父类
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 发布房源
	private void publishHouse() {
		// isLoading blocks a second submit while one is in progress; it is set before any
		// validation runs.
		if (isLoading) {
			return;
		}
		showWaitDialog();
		isLoading = true;
		// An image is required first, then the five fields put into mMap are checked by
		// checkMapValue, then the phone format.
		if (!Tool.isEmptyList(imgAdapter.getSelectedPaths())) {
			mMap.put("标题", hpub_titleId.getText().toString());
			mMap.put("售价", hpub_priceId.getText().toString());
			mMap.put("面积", hpub_sizeId.getText().toString());
			mMap.put("地址", hpub_addId.getText().toString());
			mMap.put("姓名", hpub_nameId.getText().toString());
			if (Tool.checkMapValue(mMap)) {
				// The phone is trimmed for validation, but the untrimmed text is what gets sent.
				if (Tool.isPhone(hpub_phoneId.getText().toString().trim())) {
					RequestParam param = new RequestParam();
					param.add("houseType1", htype1);
					param.add("houseType2", htype2);
					param.add("title", hpub_titleId.getText().toString());// 标题
					param.add("contacts", hpub_nameId.getText().toString());// 联系人
					param.add("phone", hpub_phoneId.getText().toString());// 联系电话
					param.add("acreage", hpub_sizeId.getText().toString());// 面积
					param.add("price", hpub_priceId.getText().toString());// 售价
					param.add("describe",
							Tool.isEmptyStr(hpub_intrId.getText().toString()) ? "" : hpub_intrId.getText().toString());
					param.add("address", hpub_addId.getText().toString());
					param.add("buildYear", buildYear);
					param.add("currentFloor", cfloor);
					param.add("totalFloor", afloor);
					param.add("fitment", buildStr);
					param.add("faceTo", dirStr);
					// The endpoint is chosen from trade before either submit path runs.
					setUrl(trade);
					// An edit sends the id and passes the adapter to getUdpRequestParamts; a new
					// listing compresses the selected image paths before submitting.
					if (isUdp) {
						param.add("id", id);
						getUdpRequestParamts(param, imgAdapter);
					} else {
						compressImg(imgAdapter.getSelectedPaths(), param);
					}
				} else {
					// The udpResult codes tell which check failed: 8 for the phone, 1 for missing
					// images, and no argument for unfilled required fields.
					udpResult(8);// 手机号码格式不对
				}
			} else {
				udpResult();// 检测内容是否填写结束
			}
		} else {
			udpResult(1);// 判断是否有图片
		}
	}

	@Override
	public void pubSuccess() {
		
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.hpub_hnameId:// 地址简称
			intent = new Intent(this, ComPanelSelectAreaActivity.class);
			// The current community text and htype1 are passed so the picker can show the existing
			// choice; the reply comes back to request 103.
			intent.putExtra("area", hpub_areaId.getText().toString().trim());
			intent.putExtra("htype1", htype1);
			startActivityForResult(intent, 103);
			break;
		case R.id.hpub_addressId:// 详细地址
			// Request code 102 makes onActivityResult parse the returned JSON address.
			LocationActivity.start(this, cityName, address, lat, lon, 102);
			break;
		case R.id.hpub_detailsId:// 房源详情
			intent = new Intent(this, ComPanelOfficeDetailsActivity.class);
			// The current orientation, fitment and floor values are sent so the details screen
			// opens prefilled; it answers with result 1011.
			intent.putExtra("tag", 3);// 3:写字楼出售
			intent.putExtra("dir", dirStr);
			intent.putExtra("bstate", buildStr);
			intent.putExtra("cfloor", cfloor);
			intent.putExtra("afloor", afloor);
			startActivityForResult(intent, 101);
			break;
		case R.id.house_publishId:// 发布房源
			publishHouse();
			break;
		default:
			break;
		}

	}

}
