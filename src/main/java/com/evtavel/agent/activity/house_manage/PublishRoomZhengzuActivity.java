/*
 * Form screen for publishing a whole-unit residential rental, or for editing an existing listing
 * when the "udp" extra is true. onCreate reads the launching intent, binds the form views and
 * listeners, then loads label tags; when editing it also loads the stored listing, which
 * udpPublish copies into both the views and the private detail strings. Sub-screens for tags,
 * building details, street address and community are launched with request codes 201, 101, 102 and
 * 103, and their answers arrive in onActivityResult. Checkbox state is mirrored into strE, and
 * publishHouse validates the form and hands a RequestParam to the base class's upload path.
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
import com.evtavel.agent.view.TagListView;
import com.evtavel.agent.view.TagView;
import com.evtavel.agent.view.scroview.NoScrollGv;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布整租住宅
 */
public class PublishRoomZhengzuActivity extends PublishHouseBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private EditText hpub_sizeId, hpub_pricetId;//面积 价格
	private TextView hpub_build_typeId;//装修状况
	private TextView select_tagId; // 楼盘标签
	private TagListView tagListView;
	private TextView hpub_htypeId;//户型
	private TextView hpub_detailsId;//房屋详情
	/**
	 * Sent as rentType; taken from the intent (default 1) for a new listing, or from the stored
	 * listing when editing.
	 */
	private int rentType; // 出租方式
	private String cityName,address,lat,lon;
	/**
	 * Building detail codes kept as strings and sent unchanged as request parameters; they are
	 * filled by the details sub-screen or by the stored listing. roosStr holds the second value
	 * returned by the room-type picker, while the label shows the first.
	 */
	private String ptypeStr = "",dongStr = "",dirStr = "",unitStr = "",
			numStr = "",cfloorStr = "", afloorStr = "",//付款方式,座栋号,朝向,单元,门牌号
			tagId = "",roosStr= "";
	/**
	 * Fitment code sent as fitment; the label shows the text that getBuildKeyByVal maps it to.
	 */
	private String bstate;// 装修标记
	/**
	 * Listing id, read from the intent only when editing and sent back as id with the request.
	 */
	private String id = "";
	/**
	 * Passed to the tag lookup and the tag picker together with trade.
	 */
	private String type = "";
	/**
	 * One slot per equipment checkbox: slot i holds i+1 when box i is checked and 0 otherwise, so
	 * checking the third box sets strE[2] = 3. getEquip turns the array into the equipment value.
	 */
	private int[] strE = {0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	/**
	 * All tags found for this community, trade and type; setTags resolves tag ids against this
	 * list, so an id that is not here is not shown.
	 */
	private List<TagsBean> tagData = new ArrayList<TagsBean>(); // 标签内容数据
	private List<CheckBox> mCheckBoxList = new ArrayList<CheckBox>(); // 配套设施
	/**
	 * Order matters: the box at index i stands for equipment code i+1, which matches strE and the
	 * parsing in udpPublish.
	 */
	private int[] chackBoxIds = {R.id.hpub_zz_cbxId01, R.id.hpub_zz_cbxId02, R.id.hpub_zz_cbxId03,
	R.id.hpub_zz_cbxId04, R.id.hpub_zz_cbxId05,R.id.hpub_zz_cbxId06,
	R.id.hpub_zz_cbxId07, R.id.hpub_zz_cbxId08, R.id.hpub_zz_cbxId09,
	R.id.hpub_zz_cbxId10, R.id.hpub_zz_cbxId11,R.id.hpub_zz_cbxId12,
	R.id.hpub_zz_cbxId13, R.id.hpub_zz_cbxId14, };
	/**
	 * A tap on any of these fields goes through onClick, which passes this list to
	 * clearEdittextFocus.
	 */
	private int[] editTextIds = { R.id.hpub_titleId, R.id.hpub_sizeId,
			R.id.hpub_pricetId, R.id.hpub_intrId,
			R.id.hpub_nameId, R.id.hpub_phoneId};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initAdv must run before the other setup steps, because initView reads isUdp and
		// titleStr, and initData reads isUdp, trade and type.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuzhai_zhengzu);
		initAdv();
		initView();
		initData();
	}
	
	private void initAdv() {
		Intent intent = getIntent();
		// -1 marks an absent trade extra; this is handled at the end of the method.
		trade = intent.getIntExtra("trade", -1);
		type = intent.getStringExtra("type");
		isUdp = intent.getBooleanExtra("udp", false);
		// A new listing takes its type codes and title from the intent; when editing, these come
		// from the stored listing instead.
		if(!isUdp){
			htype1 = intent.getStringExtra("htype1");
			htype2 = intent.getStringExtra("htype2");
			rentType = intent.getIntExtra("rentType",1);
			titleStr = intent.getStringExtra("title");
		}
		checkIntent(intent);
		
		
		if(trade==-1){
			toast("数据有问题");
			this.finish();
		}
	}
	
	private void initView() {
		// 基本面板
		titleBar = (AppTitleBar)findViewById(R.id.title);
		// In edit mode the title is set later, from the stored listing in udpPublish.
		if(!isUdp){
			titleBar.setTitle(Tool.isEmptyStr(titleStr)?"整租住宅":titleStr);
		}
		// 照片gv
		imgAdapter = new UpdateImageAdapter(this);
		gv = (NoScrollGv)findViewById(R.id.gv);
		gv.setAdapter(imgAdapter);
		// The adapter shows the chosen photos; item clicks go to this activity's inherited item
		// listener.
		gv.setOnItemClickListener(this);

		// 标题
		hpub_titleId = (EditText)findViewById(R.id.hpub_titleId);
		
		
		// 装修状况
		hpub_build_typeId = (TextView)findViewById(R.id.hpub_build_typeId);
		
		
		// 标签
		select_tagId = (TextView)findViewById(R.id.select_tagId);
		tagListView = (TagListView)findViewById(R.id.selectTagId);
		
		
		hpub_areaId = (TextView)findViewById(R.id.hpub_areaId);
		hpub_area_imgId = (ImageView)findViewById(R.id.hpub_area_imgId);
		hpub_htypeId =(TextView)findViewById(R.id.hpub_htypeId);
		hpub_addId = (TextView)findViewById(R.id.hpub_addId);
		hpub_detailsId = (TextView)findViewById(R.id.hpub_detailsId);

		
		// 是否展示电话
		telCheckBox = (CheckBox)findViewById(R.id.hpub_isShow_telId);
		
		// 监听事件
		tagListView.setOnClickListener(this);
		select_tagId.setOnClickListener(this);
		hpub_build_typeId.setOnClickListener(this);
		telCheckBox.setOnCheckedChangeListener(this);
		hpub_areaId.setOnClickListener(this);
		hpub_htypeId.setOnClickListener(this);
		hpub_addId.setOnClickListener(this);
		hpub_detailsId.setOnClickListener(this);
		// 面板

		hpub_sizeId = (EditText)findViewById(R.id.hpub_sizeId);
		hpub_pricetId = (EditText)findViewById(R.id.hpub_pricetId);
		
		// 其他信息
		hpub_intrId = (EditText)findViewById(R.id.hpub_intrId);
		hpub_nameId = (EditText)findViewById(R.id.hpub_nameId);
		hpub_phoneId = (EditText)findViewById(R.id.hpub_phoneId);

		// 配套设施
		for (int chackBoxId : chackBoxIds) {
			CheckBox cb = (CheckBox)findViewById(chackBoxId);
			cb.setOnCheckedChangeListener(this);
			mCheckBoxList.add(cb);
		}
		// A community preset by the caller locks the field for a new listing: the click listener
		// is removed and the arrow is hidden.
		if (!Tool.isEmptyStr(community)&&!isUdp) {
			hpub_areaId.setText(community);
			hpub_areaId.setOnClickListener(null);
			hpub_area_imgId.setVisibility(View.GONE);
		}
		
		for (int id : editTextIds) {
			findViewById(id).setOnClickListener(this);
		}
	}
	
	private void initData() {
		// 编辑发布加载旧数据
		if (isUdp) {
			id = getIntent().getStringExtra("id");
			showWaitDialog();
			initUdpData(id, type, new MyDataListence() {
				@Override
				public void onSussess(UdpDataBean result) {
					GetHouseLabelClass.getPublishHeader(
							communityId,
							new GetHouseLabelClass.OnGetDataListener() {
								@Override
								public void onSuccess() {
									tagData.addAll(GetHouseLabelClass
											.findTags(communityId, trade, type));
									udpPublish(result);
								}

								@Override
								public void onError(String error) {
									toast(error);
									finish();
								}
							});

				}

				@Override
				public void onErrors() {
					finish();
				}
			});
		} else {
			// 新增发布或从本地加载
			if (Tool.isEmptyList(GetHouseLabelClass.findTags(communityId,
					trade, type))) {
				GetHouseLabelClass.getPublishHeader(communityId,
						new GetHouseLabelClass.OnGetDataListener() {
							@Override
							public void onSuccess() {
								tagData.addAll(GetHouseLabelClass.findTags(
										communityId, trade, type));
							}

							@Override
							public void onError(String error) {
								toast(error);
							}
						});
			} else {
				tagData.addAll(GetHouseLabelClass
						.findTags(communityId, trade, type));
			}

		}
	}

	/**
	 * Copies the stored listing into the form. Empty detail strings become "", so the request
	 * built in publishHouse carries empty values rather than null.
	 */
	private void udpPublish(UdpDataBean result) {
		rentType = result.rentType;
		htype1 = Tool.isEmptyStr(result.houseType1)?"":result.houseType1;
		htype2 = Tool.isEmptyStr(result.houseType2)?"":result.houseType2;
		afloorStr = Tool.isEmptyStr(result.totalFloor)?"":result.totalFloor;
		cfloorStr = Tool.isEmptyStr(result.currentFloor)?"":result.currentFloor;
		dirStr = Tool.isEmptyStr(result.faceTo)?"":result.faceTo;
		numStr = Tool.isEmptyStr(result.houseNum)?"":result.houseNum;
		ptypeStr = Tool.isEmptyStr(result.paymentType)?"":result.paymentType;
		dongStr = Tool.isEmptyStr(result.building)?"":result.building;
		unitStr = Tool.isEmptyStr(result.unit)?"":result.unit;
		roosStr = Tool.isEmptyStr(result.roomStr)?"":result.roomStr;
		
		// Every view is set explicitly and left blank when its value is empty, so no stale text
		// remains.
		if (!Tool.isEmptyStr(result.title)) {
			hpub_titleId.setText(result.title);
		}else{
			hpub_titleId.setText("");
		}
		if (!Tool.isEmpty(result.community)) {
			hpub_areaId.setText(result.community);
		}else{
			hpub_areaId.setText("");
		}
		if (!Tool.isEmpty(result.roomStr2)) {
			hpub_htypeId.setText(result.roomStr2);
		}else{
			hpub_htypeId.setText("");
		}
		if (!Tool.isEmpty(result.acreage)) {
			hpub_sizeId.setText(result.acreage);
		}else{
			hpub_sizeId.setText("");
		}
		if (!Tool.isEmpty(result.price)) {
			hpub_pricetId.setText(result.price);
		}else{
			hpub_pricetId.setText("");
		}
		if (!Tool.isEmpty(result.address)) {
			hpub_addId.setText(result.address);
		}else{
			hpub_addId.setText("");
		}
		if (!Tool.isEmpty(result.describe)) {
			hpub_intrId.setText(result.describe);
		}else{
			hpub_intrId.setText("");
		}
		if (!Tool.isEmpty(result.contacts)) {
			hpub_nameId.setText(result.contacts);
		}else{
			hpub_nameId.setText("");
		}
		if (!Tool.isEmpty(result.phone)) {
			hpub_phoneId.setText(result.phone);
		}else{
			hpub_phoneId.setText("");
		}
		
		if (!Tool.isEmpty(result.hDetail)) {
			hpub_detailsId.setText(result.hDetail);
		}else{
			hpub_detailsId.setText("");
		}
		if (!Tool.isEmpty(result.fitment)) {
			hpub_build_typeId.setText(getBuildKeyByVal(result.fitment));
		}else{
			hpub_build_typeId.setText("");
		}
		// bstate keeps the raw code even when it is empty; the label above shows only the mapped
		// text.
		bstate = result.fitment;
		if(!Tool.isEmptyList(udpImgLists)){
			imgAdapter.setImgLists(udpImgLists);
		}
		// Prefers the tagId string. Otherwise it joins the tag beans' ids with |: ids 5 and 9 give
		// "5|9|", and cutting the last character leaves "5|9".
		if (!Tool.isEmptyStr(result.tagId)) {
			tagId = result.tagId;
			setTags();
		} else {
			if (!Tool.isEmptyList(result.tags)) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < result.tags.size(); i++) {
					sb.append(result.tags.get(i).getId() + "|");
				}
				tagId = sb.toString().substring(0, sb.toString().length() - 1);
				setTags();
			}
		}
		if (isShowTel.equals("1")) {
			telCheckBox.setChecked(true);
		} else {
			telCheckBox.setChecked(false);
		}
		// Equipment is a |-separated list of codes from 1 to 14. For example, "3|7" sets strE[2]=3
		// and strE[6]=7 and checks boxes 3 and 7; setChecked also fires onCheckedChanged, which
		// writes the same values. Codes outside the range are skipped, and a non-numeric part
		// makes parseInt throw.
		if (!Tool.isEmpty(result.equipment)) {
			String[] arrays = result.equipment.split("\\|");
			for (int i = 0; i < arrays.length; i++) {
				int value = Integer.parseInt(arrays[i]);
				if(value >= 1 && value <= mCheckBoxList.size()){
					strE[value - 1] = value;
					mCheckBoxList.get(value - 1).setChecked(true);
				}
			}
		}
		// Role type 20 cannot change the community, so its click listener and arrow are removed.
		if(!Tool.isEmptyStr(houseUser.getRoleType())&&houseUser.getRoleType().equals("20")){
			hpub_areaId.setOnClickListener(null);
			hpub_area_imgId.setVisibility(View.GONE);
		}
		titleBar.setTitle(Tool.isEmptyStr(result.title)?"整租住宅":result.title);
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 选择标签
		if (requestCode == 201 && resultCode == 2010) {
			tagId = data.getStringExtra("tagStr");
			setTags();
		} 
		// 购房信息
		else if (requestCode == 101 && resultCode == 1011) {
			dongStr = data.getStringExtra("dong");
			unitStr = data.getStringExtra("unit");
			afloorStr = data.getStringExtra("floora");
			cfloorStr = data.getStringExtra("floorc");
			dirStr = data.getStringExtra("dir");
			numStr = data.getStringExtra("num");
			ptypeStr = data.getStringExtra("ptype");
			StringBuffer sb = new StringBuffer();
			if(!Tool.isEmptyStr(dongStr)){
				sb.append(dongStr+"栋/");
			}
			if(!Tool.isEmptyStr(unitStr)){
				sb.append(unitStr+"单元/");
			}
			if(!Tool.isEmptyStr(numStr)){
				sb.append(numStr+"号/");
			}
			if(!Tool.isEmptyStr(cfloorStr)){
				sb.append("第"+cfloorStr+"层/");
			}
			if(!Tool.isEmptyStr(dirStr)){
				sb.append("朝"+getDirKeyByValue(Integer.parseInt(dirStr))+"方向/");
			}
			if(!Tool.isEmptyStr(ptypeStr)){
				sb.append(getKeyByValue(Integer.parseInt(ptypeStr))+"/");
			}
			// The trailing / is dropped; when nothing was appended, the label keeps its previous
			// text.
			if(!Tool.isEmptyStr(sb.toString())){
				hpub_detailsId.setText(sb.toString().substring(0, sb.toString().length()-1));
			}
		} 
		// 街道地址
		else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
			JSONObject json;
			try {
				if(!StringUtil.isEmpty(data.getStringExtra("data"))){
					json = new JSONObject(data.getStringExtra("data"));
					hpub_addId.setText(json.getString("address"));
					cityName = json.getString("city");
					latitude = json.getString("latitude");
					longitude = json.getString("longitude");
					address = json.getString("address");
					// lat and lon mirror the coordinates so that the next address pick can start
					// from them.
					lat = latitude;
					lon = longitude;
				}else{
					ToastUtil.show("请再次选择地址");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 选择小区 返回坐标
		else if (requestCode == 103 && resultCode == 1031) {
			// 103 with 1031: the chosen community brings its city, address and coordinates, which
			// the address picker reuses later.
			HouseAreaEntity entity = (HouseAreaEntity) data.getBundleExtra("bundle").getSerializable("area");
			cityName = entity.getCity();
			address = entity.getAddress();
			lat = entity.getLatitude();
			lon = entity.getLongitude();
			hpub_areaId.setText(Tool.isEmptyStr(entity.getCommunity())?"":entity.getCommunity());
		}
		// 不选小区
		else if (requestCode == 103 && resultCode == 1032) {
			// 1032: no community was chosen, so only the typed name comes back.
			hpub_areaId.setText(data.getStringExtra("area"));
		}
		// Called last so that the base class also sees every result.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void publishHouse() {
		// isLoading blocks a second tap while a request runs. The checks then run in order: at
		// least one photo (otherwise code 1), Tool.checkMapValue over the required fields in mMap,
		// and a valid phone (otherwise code 8). Each failure is reported through udpResult.
		if (isLoading) return;
		showWaitDialog();
		isLoading = true;
		if (!(Tool.isEmptyList(imgAdapter.getSelectedPaths()))) {
			
			mMap.put("标题", hpub_titleId.getText().toString());
			mMap.put("户型", hpub_htypeId.getText().toString());
			mMap.put("面积", hpub_sizeId.getText().toString());
			mMap.put("租金", hpub_pricetId.getText().toString());
			mMap.put("装修状况", hpub_build_typeId.getText().toString());
			mMap.put("地址", hpub_addId.getText().toString());
			mMap.put("配套设施", getEquip(strE));
			mMap.put("姓名", hpub_nameId.getText().toString());
			

			if (Tool.checkMapValue(mMap)) {
				if(Tool.isPhone(hpub_phoneId.getText().toString().trim())){
					RequestParam param = new RequestParam();
					// 共有参数
					param.add("rentType", String.valueOf(rentType));
					param.add("houseType1", htype1);
					param.add("houseType2", htype2);	
					param.add("title", hpub_titleId.getText().toString());
					// The description is optional, so it is not in mMap and is sent as "" when
					// blank.
					param.add("describe", Tool.isEmptyStr(hpub_intrId.getText().toString())?"":hpub_intrId.getText().toString());
					param.add("contacts", hpub_nameId.getText().toString());
					param.add("phone", hpub_phoneId.getText().toString());
					param.add("acreage", hpub_sizeId.getText().toString());
					param.add("price", hpub_pricetId.getText().toString());
					param.add("address", hpub_addId.getText().toString());
					param.add("tagId", tagId);
					param.add("fitment", bstate);
					param.add("roomStr", roosStr);
					param.add("building", dongStr);	
					param.add("unit", unitStr);
					param.add("houseNum", numStr);
					param.add("totalFloor", afloorStr);
					param.add("currentFloor", cfloorStr);
					param.add("faceTo", dirStr);
					param.add("paymentType", ptypeStr);
					param.add("equipment", getEquip(strE));

					// 图片视频参数
					setUrl(trade);

					// Editing sends the listing id and lets the base class build the image
					// parameters from the adapter; a new listing compresses the selected images
					// first.
					if(isUdp){
						param.add("id", id);
						getUdpRequestParamts(param, imgAdapter);
					}else{
						// 压缩
						compressImg(imgAdapter.getSelectedPaths(), param);
					}
				}else{
					udpResult(8);
				}
			} else {
				udpResult();
			}
		} else {
			udpResult(1);
		}
	}
	
	
	/**
	 * Shows the tags named in tagId in that order, looking each id up in tagData and dropping ids
	 * it cannot find. With no tagId, the placeholder text returns in place of the tag list.
	 * Tapping any shown tag reopens the picker.
	 */
	private void setTags(){
		if (!Tool.isEmptyStr(tagId)) {
			List<TagsBean> mD = new ArrayList<TagsBean>();
			select_tagId.setVisibility(View.GONE);
			tagListView.setVisibility(View.VISIBLE);
			String[] ids = tagId.split("\\|");
			for (int i = 0; i < ids.length; i++) {
				// A non-numeric id makes parseInt throw.
				int n = Integer.parseInt(ids[i]);
				int size = tagData.size();
				for (int j = 0; j < size; j++) {
					if (n == tagData.get(j).getId()) {
						mD.add(tagData.get(j));
						break;
					}
				}
			}
			tagListView.setTags(mD);
		} else {
			select_tagId.setVisibility(View.VISIBLE);
			tagListView.setVisibility(View.GONE);
		}
		tagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
			public void onTagClick(TagView tagView, TagsBean tag) {
				startSelectTagForResult();
			}
		});
	}

	/**
	 * Opens the tag picker with the current selection; its answer comes back through request code
	 * 201.
	 */
	private void startSelectTagForResult(){
		Intent intent = new Intent(this, ComPanelSelectLabelActivity.class);
		intent.putExtra("tag", 2);
		intent.putExtra("tagStr", tagId);
		intent.putExtra("type", type);
		intent.putExtra("trade", trade);
		startActivityForResult(intent, 201);
	}

	/** 
	 * *** 所有点击事件 **
	 */
	public void onClick(View view) {
		int v = view.getId();
		
		// Runs before the dispatch for every click, including clicks on the listed edit texts.
		clearEdittextFocus(v,editTextIds);

		switch (v) {
		
		case R.id.selectTagId:
		case R.id.select_tagId:
			startSelectTagForResult();
			break;
			
			// 地址
		case R.id.hpub_addId:
			// Within the same city, the picker starts from the stored city, address and
			// coordinates; otherwise only the address is passed.
			if(Tool.isSameCity()){
				LocationActivity.start(this, cityName, address, lat, lon,102);
			}else{
				LocationActivity.start(this, null, address, null, null,102);
			}
			break;
			
		// 装修状况
		case R.id.hpub_build_typeId:
			// The dialog returns a fitment code, which is kept in bstate and shown as text.
			showBuildTypeDialog(true, new StrDataListence() {
				@Override
				public void success(String str) {
					bstate = str;
					hpub_build_typeId.setText(getBuildKeyByVal(str));
				}
			});
			break;
			
			// 购房信息
		case R.id.hpub_detailsId:
			// The current details are passed in so the sub-screen opens pre-filled; its result
			// returns through request code 101.
			Intent intent = new Intent(this, ComPanelHouseDetailsActivity.class);
			intent.putExtra("tag", 1);
			intent.putExtra("dong", dongStr);
			intent.putExtra("unit", unitStr);
			intent.putExtra("floora", afloorStr);
			intent.putExtra("floorc", cfloorStr);
			intent.putExtra("dir", dirStr);
			intent.putExtra("num", numStr);
			intent.putExtra("ptype", ptypeStr);
			startActivityForResult(intent, 101);
			break;

		// 发布按钮
		case R.id.house_publishId:
			publishHouse();
			break;
			
			// 小区
		case R.id.hpub_areaId:
			// The community cannot be changed while editing.
			if(isUdp){
				return;
			}
			Intent intent1 = new Intent(this,ComPanelSelectAreaActivity.class);
			intent1.putExtra("area", hpub_areaId.getText().toString().trim());
			intent1.putExtra("htype1", htype1);
			startActivityForResult(intent1, 103);
			break;
			
		// 户型
		case R.id.hpub_htypeId:
			Tool.hideSoftInput(hpub_htypeId);
			getHouseType(new HouseTypeDataListence() {
				
				@Override
				public void callback(String roomStr, String roomStr2) {
					// roomStr is shown, while roomStr2 is stored in roosStr and later sent as
					// roomStr.
					hpub_htypeId.setText(roomStr);
					roosStr = roomStr2;
				}
			});
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		
		// For an equipment box, the animation stops on every other equipment box, so only the
		// toggled one animates.
		if (R.id.hpub_isShow_telId != id) {
			for (int chackBoxId : chackBoxIds) {
				if (id != chackBoxId) {
					findViewById(chackBoxId).clearAnimation();
				}
			}
		}

		switch (id) {
		// Each case stores the box's code (index + 1) in strE when checked and 0 when cleared, so
		// box 10 writes strE[9] = 10.
		case R.id.hpub_zz_cbxId01:
			if (isChecked) {
				strE[0] = 1;
				findViewById(R.id.hpub_zz_cbxId01).startAnimation(equipAnim);
			}else{
				strE[0] = 0;
			}
			break;
		case R.id.hpub_zz_cbxId02:
			if (isChecked) {
				strE[1] = 2;
				findViewById(R.id.hpub_zz_cbxId02).startAnimation(equipAnim);
			}else{
				strE[1] = 0;
			}
			break;
		case R.id.hpub_zz_cbxId03:
			if (isChecked) {
				strE[2] = 3;
				findViewById(R.id.hpub_zz_cbxId03).startAnimation(equipAnim);
			}else{
				strE[2] = 0;
			}
			break;
		case R.id.hpub_zz_cbxId04:
			if (isChecked) {
				strE[3] = 4;
				findViewById(R.id.hpub_zz_cbxId04).startAnimation(equipAnim);
			}else{
				strE[3] = 0;
			}
			break;
		case R.id.hpub_zz_cbxId05:
			if (isChecked) {
				strE[4] = 5;
				findViewById(R.id.hpub_zz_cbxId05).startAnimation(equipAnim);
			}else{
				strE[4] = 0;
			}
			break;
		case R.id.hpub_zz_cbxId06:
			if (isChecked) {
				strE[5] = 6;
				findViewById(R.id.hpub_zz_cbxId06).startAnimation(equipAnim);
			}else{
				strE[5] =0;
			}
			break;
		case R.id.hpub_zz_cbxId07:
			if (isChecked) {
				strE[6] = 7;
				findViewById(R.id.hpub_zz_cbxId07).startAnimation(equipAnim);
			}else{
				strE[6] = 0;
			}
			break;
		case R.id.hpub_zz_cbxId08:
			if (isChecked) {
				strE[7] =8;
				findViewById(R.id.hpub_zz_cbxId08).startAnimation(equipAnim);
			}else{
				strE[7] =0;
			}
			break;
		case R.id.hpub_zz_cbxId09:
			if (isChecked) {
				strE[8] =9;
				findViewById(R.id.hpub_zz_cbxId09).startAnimation(equipAnim);
			}else{
				strE[8] =0;
			}
			break;
		case R.id.hpub_zz_cbxId10:
			if (isChecked) {
				strE[9] = 10;
				findViewById(R.id.hpub_zz_cbxId10).startAnimation(equipAnim);
			}else{
				strE[9] =0;
			}
			break;
		case R.id.hpub_zz_cbxId11:
			if (isChecked) {
				strE[10] = 11;
				findViewById(R.id.hpub_zz_cbxId11).startAnimation(equipAnim);
			}else{
				strE[10] = 0;
			}
			break;
		case R.id.hpub_zz_cbxId12:
			if (isChecked) {
				strE[11] = 12;
				findViewById(R.id.hpub_zz_cbxId12).startAnimation(equipAnim);
			}else{
				strE[11] =0;
			}
			break;
		case R.id.hpub_zz_cbxId13:
			if (isChecked) {
				strE[12] =13;
				findViewById(R.id.hpub_zz_cbxId13).startAnimation(equipAnim);
			}else{
				strE[12] =0;
			}
			break;
		case R.id.hpub_zz_cbxId14:
			if (isChecked) {
				strE[13] =14;
				findViewById(R.id.hpub_zz_cbxId14).startAnimation(equipAnim);
			}else{
				strE[13] =0;
			}
			break;
		case R.id.hpub_isShow_telId:
			// isShowTel is kept as the string "1" or "0", the same form that udpPublish reads.
			if (isChecked) {
				isShowTel = "1";
			} else {
				isShowTel = "0";
			}
			break;
		}
	}
}
