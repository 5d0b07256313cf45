/*
 * Runs the form for publishing a new villa listing, or editing an existing one, for sale or rent.
 * onCreate reads the intent through initAdv before initView, because initView branches on type and
 * isUdp. In edit mode the base class loads the listing with initUdpData and houseUdp copies it
 * into the form; a load error closes the screen. Clicks open pickers and child screens whose
 * results come back to onActivityResult under request codes 101, 102 and 103, updating fields that
 * publishHouse later validates and sends as a RequestParam.
 */
package com.evtavel.agent.activity.house_manage;

import android.app.Activity;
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
import com.evtavel.agent.bean.TagsBean;
import com.evtavel.agent.bean.UdpDataBean;
import com.evtavel.agent.net.GetHouseLabelClass;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.scroview.NoScrollGv;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布别墅
 */
public class PublishVillaActivity extends PublishHouseBaseActivity implements View.OnClickListener {

	private TextView hpub_htypeId,hpub_detailsId,hpub_build_typeId;
	/**
	 * id is set only in edit mode and is sent as "id"; type is the listing code that picks the
	 * price labels and which detail values are read back; roosStr is the room string sent as
	 * "roomStr".
	 */
	private String id= "",type="",roosStr="";//房屋id 房屋类型

	private TextView priceShowTv;
	private TextView unitShowTv;

	private EditText hpub_pricesId,hpub_sizeId; //价格、面积
	/**
	 * These detail values come from the details screen or the loaded listing, are sent back into
	 * that screen so it opens with the current choices, and are sent with the request.
	 */
	private String buildYear="",tagId="";//年限、房屋标签
	private String dDir ="",dFloorc="",dFloora="";//朝向、所在楼层、总楼层
	private String buildType = "";//建筑类型ID

	/**
	 * bstate keeps the raw fitment value sent to the server, while the text view shows the label
	 * from getBuildKeyByVal.
	 */
	private String bstate ="";//装修
	private String cityName;
	/**
	 * Set by the location picker or the community picker, and passed to LocationActivity so it
	 * opens at the current place.
	 */
	private String address,lat,lon;//地址、经纬度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_villa);

		// initAdv must run first: initView switches on type and checks isUdp, which are both read
		// from the intent there.
		initAdv();
		initView();

		if(isUdp){
			id = getIntent().getStringExtra("id");
			initUdpData(id, type, new MyDataListence() {
				@Override
				public void onSussess(UdpDataBean bean) {
					houseUdp(bean);
				}

				@Override
				public void onErrors() {
					PublishVillaActivity.this.finish();
				}
			});
		}
	}

	private void initAdv() {
		// trade defaults to 2; it selects the endpoint through setUrl and is passed to the details
		// screen and to the tag lookup.
		trade = getIntent().getIntExtra("trade", 2);
		type = getIntent().getStringExtra("type");
		isUdp = getIntent().getBooleanExtra("udp", false);
		// In edit mode htype1, htype2 and the title are taken from the loaded listing in houseUdp
		// instead.
		if(!isUdp){
			htype1 = getIntent().getStringExtra("htype1");
			htype2 = getIntent().getStringExtra("htype2");
			titleStr =  getIntent().getStringExtra("title");
		}
		checkIntent(getIntent());
	}

	private void initView(){
		titleBar = (AppTitleBar) findViewById(R.id.title);
		if(!isUdp){
			titleBar.setTitle(titleStr);
		}

		gv = (NoScrollGv) findViewById(R.id.gv);
		imgAdapter = new UpdateImageAdapter(this);
		gv.setAdapter(imgAdapter);
		gv.setOnItemClickListener(this);

		hpub_areaId = (TextView) findViewById(R.id.hpub_areaId);
		hpub_area_imgId = (ImageView) findViewById(R.id.hpub_area_imgId);
		hpub_htypeId = (TextView) findViewById(R.id.hpub_htypeId);
		hpub_addId = (TextView) findViewById(R.id.hpub_addId);
		hpub_detailsId = (TextView) findViewById(R.id.hpub_detailsId);//户型信息
		priceShowTv = (TextView) findViewById(R.id.hpub_showpriceId);//价格
		unitShowTv = (TextView) findViewById(R.id.hpub_showunidId);//单位
		hpub_build_typeId = (TextView) findViewById(R.id.hpub_build_typeId);//房屋装修

		// 3051 and 3041 show a sale price in 万元 (ten thousand yuan), 3052 and 3042 a monthly rent;
		// any other code keeps the layout's labels.
		switch (type) {
		case "3051":
			priceShowTv.setText("出售价格");
			unitShowTv.setText("万元");
			break;
		case "3041":
			priceShowTv.setText("出售价格");
			unitShowTv.setText("万元");
			break;
		case "3052":
			priceShowTv.setText("出租价格");
			unitShowTv.setText("元/月");
			break;
		case "3042":
			priceShowTv.setText("出租价格");
			unitShowTv.setText("元/月");
			break;
		default:
			break;
		}

		hpub_areaId.setOnClickListener(this);
		hpub_htypeId.setOnClickListener(this);
		hpub_addId.setOnClickListener(this);

		hpub_detailsId.setOnClickListener(this);
		hpub_build_typeId.setOnClickListener(this);

		hpub_titleId = (EditText) findViewById(R.id.hpub_titleId);
		hpub_pricesId = (EditText) findViewById(R.id.hpub_pricesId);
		hpub_sizeId = (EditText) findViewById(R.id.hpub_sizeId);
		hpub_intrId = (EditText) findViewById(R.id.hpub_intrId);
		hpub_nameId = (EditText) findViewById(R.id.hpub_nameId);
		hpub_phoneId = (EditText) findViewById(R.id.hpub_phoneId);

		findViewById(R.id.house_publishId).setOnClickListener(this);//发布

		telCheckBox = (CheckBox) findViewById(R.id.hpub_isShow_telId);
		telCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if(isChecked){
					isShowTel = "1";
				}else{
					isShowTel = "0";
				}
			}
		});

		// For a new listing with a preset community, the community picker is disabled and its
		// arrow hidden.
		if(!Tool.isEmptyStr(community) && !isUdp){//录入的小区不为空,房东不可以修改小区
			hpub_areaId.setText(community);
			hpub_areaId.setOnClickListener(null);
			hpub_area_imgId.setVisibility(View.GONE);
		}

	}

	private void houseUdp(UdpDataBean bean){
		// Empty values become "" so the details intent and the later emptiness checks get empty
		// strings rather than null.
		htype1 = Tool.isEmptyStr(bean.houseType1) ? "" : bean.houseType1;
		htype2 = Tool.isEmptyStr(bean.houseType2) ? "" : bean.houseType2;

		dFloora = Tool.isEmptyStr(bean.totalFloor) ? "": bean.totalFloor;//所在楼层
		dFloorc = Tool.isEmptyStr(bean.currentFloor) ? "": bean.currentFloor;
		dDir = Tool.isEmptyStr(bean.faceTo) ? "": bean.faceTo;//朝向
		roosStr = Tool.isEmptyStr(bean.roomStr) ? "":bean.roomStr;
		buildYear = Tool.isEmptyStr(bean.buildYear) ? "": bean.buildYear;//年限
		buildType = Tool.isEmptyStr(bean.buildingType) ? "": bean.buildingType;
		tagId = Tool.isEmptyStr(bean.tagId) ? "": bean.tagId;

		hpub_titleId.setText(Tool.isEmptyStr(bean.title) ? "" : bean.title);
		hpub_detailsId.setText(Tool.isEmpty(bean.hDetail) ? "" : bean.hDetail);//户型
		hpub_htypeId.setText(Tool.isEmpty(bean.roomStr2) ? "" : bean.roomStr2);//户型
		hpub_areaId.setText(Tool.isEmpty(bean.community) ? "" : bean.community);
		hpub_sizeId.setText(Tool.isEmpty(bean.acreage) ? "" : bean.acreage);
		hpub_pricesId.setText(Tool.isEmpty(bean.price) ? "" : bean.price);
		hpub_addId.setText(Tool.isEmpty(bean.address) ? "" : bean.address);
		hpub_intrId.setText(Tool.isEmpty(bean.describe) ? "" : bean.describe);
		hpub_nameId.setText(Tool.isEmpty(bean.contacts) ? "" : bean.contacts);
		hpub_phoneId.setText(Tool.isEmpty(bean.phone) ? "" : bean.phone);

		// The view shows the mapped label, while bstate keeps the raw value that is sent back on
		// publish.
		hpub_build_typeId.setText(Tool.isEmpty(bean.fitment) ? "" : getBuildKeyByVal(bean.fitment));
		bstate = bean.fitment;

		// A non-empty image list replaces the adapter's list so the existing photos show in the
		// grid.
		if(!Tool.isEmptyList(udpImgLists)){
			imgAdapter.setImgLists(udpImgLists);
		}

		// setChecked also fires the listener above, which writes the same value back into
		// isShowTel.
		if(isShowTel.equals("1")){
			telCheckBox.setChecked(true);
		}else{
			telCheckBox.setChecked(false);
		}

		if(!Tool.isEmptyStr(houseUser.getRoleType()) && houseUser.getRoleType().equals("20")){//小区由房东录入,房东不可以修改
			hpub_areaId.setOnClickListener(null);
			hpub_area_imgId.setVisibility(View.GONE);
		}

		titleBar.setTitle(bean.title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The keyboard is hidden before the picker opens; the callback shows the type name and
		// keeps the room string for the request.
		case R.id.hpub_htypeId:
			Tool.hideSoftInput(hpub_htypeId);
			getHouseType(new HouseTypeDataListence() {
				@Override
				public void callback(String typename, String houseRooms) {
					hpub_htypeId.setText(typename);
					roosStr = houseRooms;
				}
			});
			break;
		case R.id.hpub_addId:
			// Handled under request code 102 in onActivityResult.
			LocationActivity.start(this,cityName,address,lat,lon, 102);
			break;
		case R.id.hpub_areaId://小区
			// Request 103 returns result 1031 with a full community entity or 1032 with only the
			// typed name.
			Intent jumpIntent = new Intent(this, ComPanelSelectAreaActivity.class);
			jumpIntent.putExtra("area", hpub_areaId.getText().toString().trim());
			jumpIntent.putExtra("htype1", htype1);
			startActivityForResult(jumpIntent, 103);
			break;
		case R.id.hpub_build_typeId://房屋装修
			// The raw value is stored in bstate and its label is shown.
			showBuildTypeDialog(true,new StrDataListence() {
				@Override
				public void success(String name) {
					bstate = name;
					hpub_build_typeId.setText(getBuildKeyByVal(name));
				}
			});
			break;
		case R.id.hpub_detailsId:
			// Request 101 returns result 1011; the current values are sent so the screen opens
			// with them.
			Intent jumpIntent2 = new Intent(this, ComPanelVillaDetailsActivity.class);
			jumpIntent2.putExtra("trade",trade);
			jumpIntent2.putExtra("type",type);
			jumpIntent2.putExtra("floorc", dFloorc);
			jumpIntent2.putExtra("floora", dFloora);
			jumpIntent2.putExtra("buildType", buildType);
			jumpIntent2.putExtra("buildYear", buildYear);
			jumpIntent2.putExtra("dir", dDir);
			jumpIntent2.putExtra("tagStr", tagId);
			startActivityForResult(jumpIntent2, 101);
			break;
		case R.id.house_publishId:
			publishHouse();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The "data" extra is JSON with address, city, latitude and longitude. A missing key
		// throws a JSONException that is only logged, and fields assigned before it keep their new
		// values.
		if(requestCode == 102 && resultCode == Activity.RESULT_OK){
			try {
				if(!StringUtil.isEmpty(data.getStringExtra("data"))){
					JSONObject jsonObject = new JSONObject(data.getStringExtra("data"));
					hpub_addId.setText(jsonObject.getString("address"));
					cityName = jsonObject.getString("city");
					latitude = jsonObject.getString("latitude");
					longitude = jsonObject.getString("longitude");
					address = jsonObject.getString("address");
					lat = latitude;
					lon = longitude;
				} else {
					ToastUtil.show("请再次选择地址");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(requestCode == 101 && resultCode == 1011){//楼层
			buildYear = data.getStringExtra("buildYear");//年限
			dFloora = data.getStringExtra("afloor");//总楼层
			dFloorc = data.getStringExtra("cfloor");//所在楼层
			tagId = data.getStringExtra("tagStr");

			StringBuffer stringBuffer =  new StringBuffer();
			// Sale and rent codes 3051 and 3052 read the direction and show the current floor;
			// 3041 and 3042 read the building type and show the total floor. dDir or buildType
			// keep any earlier value when not read here, so they still appear if set.
			if(type.equals("3051") || type.equals("3052")){
				dDir = data.getStringExtra("dir");//朝向
				if(!Tool.isEmptyStr(dFloorc)){
					stringBuffer.append("第"+dFloorc+"层/");
				}
			}else if(type.equals("3041") || type.equals("3042")){
				buildType = data.getStringExtra("btype");//建筑类型
				if(!Tool.isEmptyStr(dFloora)){
					stringBuffer.append("共"+dFloora+"层/");
				}
			}

			if(!Tool.isEmptyStr(dDir)){
				stringBuffer.append("朝"+getDirKeyByValue(Integer.parseInt(dDir))+"方向/");
			}

			//年限
			if(!Tool.isEmptyStr(buildYear)){
				stringBuffer.append(buildYear+"年建/");
			}

			if(!Tool.isEmptyStr(buildType)){//类型
				stringBuffer.append(getBuildKeyByValue(Integer.parseInt(buildType))+"/");
			}

			if(!Tool.isEmptyStr(tagId)){//标签
				StringBuffer buffer = new StringBuffer();
				// tagId holds "|"-separated ids, such as "4|7". Each id is matched against the
				// tags found for this community, trade and type; ids with no match are skipped.
				String[] tags = tagId.split("\\|");
				List<TagsBean> sertags = new ArrayList<TagsBean>();
				sertags.addAll(GetHouseLabelClass.findTags(communityId,trade,type));
				for (int i = 0; i < tags.length; i++) {
					int id = Integer.parseInt(tags[i]);
					for (int j = 0; j < sertags.size(); j++) {
						if(id == sertags.get(j).getId()){
							buffer.append(sertags.get(j).getName()+"/");
							break;
						}

					}
				}
				// The "/" after the last tag name is kept, and the final cut below drops it. When no
				// id matched, buffer is empty and nothing is appended.
				stringBuffer.append(buffer.toString());
			}
			// Every piece ends in "/", so dropping the last character removes only the trailing
			// one; when nothing was added, the view keeps its earlier text.
			if(!Tool.isEmptyStr(stringBuffer.toString())){
				hpub_detailsId.setText(stringBuffer.toString().substring(0, stringBuffer.toString().length()-1));
			}

		}else if(requestCode == 103 && resultCode == 1031){//自动填充小区选择
			// Result 1031 carries the whole community entity, so the location fields are refilled
			// too; 1032 changes only the shown name.
			Bundle bundle = data.getBundleExtra("bundle");
			HouseAreaEntity hAreaEntity = (HouseAreaEntity) bundle.getSerializable("area");
			cityName = hAreaEntity.getCity();
			address = hAreaEntity.getAddress();
			lat = hAreaEntity.getLatitude();
			lon = hAreaEntity.getLongitude();
			hpub_areaId.setText(Tool.isEmptyStr(hAreaEntity.getCommunity()) ? "" : hAreaEntity.getCommunity());
		} else if (requestCode == 103 && resultCode == 1032) {
			hpub_areaId.setText(data.getStringExtra("area"));// 小区
		}
		// Every result is also passed to the base class, including the codes handled above.
		super.onActivityResult(requestCode, resultCode, data);

	}

	private void publishHouse(){
		// isLoading blocks a second tap while a submit is running; it is set after the wait dialog
		// opens and before any check, and each early exit goes through udpResult.
		if(isLoading){
			return;
		}
		showWaitDialog();
		isLoading = true;

		// Missing photos are reported with code 1 before any text field is checked.
		if(Tool.isEmptyList(imgAdapter.getSelectedPaths())){
			udpResult(1);
			return;
		}

		// The keys are the field labels passed to Tool.checkMapValue, which decides whether the
		// form is complete; the description and phone are not in the map.
		mMap.put("标题", hpub_titleId.getText().toString());
		mMap.put("户型", hpub_htypeId.getText().toString());
		mMap.put("面积", hpub_sizeId.getText().toString());
		mMap.put("地址", hpub_addId.getText().toString());
		mMap.put("价格", hpub_pricesId.getText().toString());
		mMap.put("装修状况", hpub_build_typeId.getText().toString());
		mMap.put("姓名", hpub_nameId.getText().toString());


		if(Tool.checkMapValue(mMap)){
			// The phone is checked only after the required fields pass, and is reported with code
			// 8.
			if(!Tool.isPhone(hpub_phoneId.getText().toString().trim())){
				udpResult(8);
				return;
			}

			RequestParam mRequestParam = new RequestParam();
			mRequestParam.add("houseType1", htype1);
			mRequestParam.add("houseType2", htype2);
			mRequestParam.add("title", hpub_titleId.getText().toString());
			// The description is optional and is sent as "" when blank.
			mRequestParam.add("describe", Tool.isEmptyStr(hpub_intrId.getText().toString()) ? "" : hpub_intrId.getText().toString());
			mRequestParam.add("contacts", hpub_nameId.getText().toString());
			mRequestParam.add("phone", hpub_phoneId.getText().toString());
			mRequestParam.add("acreage", hpub_sizeId.getText().toString());
			mRequestParam.add("price", hpub_pricesId.getText().toString());
			mRequestParam.add("address", hpub_addId.getText().toString());
			mRequestParam.add("buildYear", buildYear);//建筑年份
			mRequestParam.add("buildingType", buildType);//建筑类型
			mRequestParam.add("roomStr", roosStr);
			mRequestParam.add("totalFloor", dFloora);//总楼层
			mRequestParam.add("currentFloor", dFloorc);//所在楼层
			mRequestParam.add("faceTo", dDir);//朝向
			mRequestParam.add("tagId", tagId);
			mRequestParam.add("fitment",bstate);//装修

			// setUrl picks the endpoint from trade before either send path runs.
			setUrl(trade);
			// Edits add the listing id and go through getUdpRequestParamts with the adapter; new
			// listings pass the selected image paths and the params to compressImg.
			if(isUdp){//编辑，修改
				mRequestParam.add("id", id);
				getUdpRequestParamts(mRequestParam, imgAdapter);
			}else{
				compressImg(imgAdapter.getSelectedPaths(), mRequestParam);
			}
		} else {
			udpResult();
			return;
		}
	}

	/**
	 * Adds nothing of its own after a successful publish.
	 */
	@Override
	public void pubSuccess() {

	}

}
