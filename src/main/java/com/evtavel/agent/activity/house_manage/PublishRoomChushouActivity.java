/*
 * Android screen for publishing a residential sale listing, or editing one when the "udp" extra is
 * true. onCreate reads the intent extras first, then binds the views, and in edit mode loads the
 * stored listing and copies it into the fields and views through houseUdp. Sub-screens send values
 * back through onActivityResult using request codes 101, 102 and 103. Those values are kept as raw
 * strings in fields until publishHouse checks the form and sends them. Many fields used here
 * (isUdp, trade, htype1, mMap, isLoading, community) belong to PublishHouseBaseActivity and are
 * shared with it.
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
import com.evtavel.agent.bean.TagsBean;
import com.evtavel.agent.bean.UdpDataBean;
import com.evtavel.agent.net.GetHouseLabelClass;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.scroview.NoScrollGv;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishRoomChushouActivity extends PublishHouseBaseActivity implements View.OnClickListener {

    private TextView htypeTv, hpub_build_typeId, detailTv;         //房型，装修状况，追加信息

    private EditText sizeEt, priceEt;   //面积、售价

    private String lat, lon, address, cityName;   //位置坐标

    /**
     * Set only in edit mode from the "id" extra, and sent as the "id" parameter so the request
     * updates that listing.
     */
    private String id = "";

    /**
     * Raw fitment value sent as "fitment"; the view shows the label from getBuildKeyByVal instead,
     * so the two must be updated together.
     */
    private String bstate; // 装修状态

    /**
     * Read from the "type" extra and passed to initUdpData, the tag lookup and the details screen.
     */
    private String type = "";


    private String buildYear = "";   //建成年份

    /**
     * Raw values from the details screen or stored data; dDir must hold an integer string because
     * onActivityResult parses it to get the direction label.
     */
    private String dDong = "", dDir = "", dUnit = "", dNum = "", dFloorc = "", dFloora = "";
    // 楼栋 朝向  单元  房号 第几层  总楼层

    private String roomStr = "";  //房屋的结构，组合字符串, 从房型中获取

    /**
     * Tag ids joined with "|", for example "3|7"; onActivityResult splits on the same separator.
     */
    private String tagId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuzhai_chushou);

        // initAdv must run before initView, because initView reads isUdp, titleStr and community
        // to decide the title and whether the community field is locked.
        initAdv();

        initView();

        if (isUdp) {
            id = getIntent().getStringExtra("id");

            // On success the loaded data fills the form; on error the screen closes, since there
            // is nothing to edit.
            initUdpData(id, type, new MyDataListence() {
                @Override
                public void onSussess(UdpDataBean data) {
                    houseUdp(data);
                }

                @Override
                public void onErrors() {
                    finish();
                }
            });

        }
    }

    private void initAdv() {
        // Defaults to 1 when no "trade" extra is given; trade later selects the request URL and
        // the tag set.
        trade = getIntent().getIntExtra("trade", 1);

        type = getIntent().getStringExtra("type");

        isUdp = getIntent().getBooleanExtra("udp", false);

        // A new listing takes its house types and title from the intent; in edit mode houseUdp
        // fills these from the loaded data instead.
        if (!isUdp) {
            htype1 = getIntent().getStringExtra("htype1");

            htype2 = getIntent().getStringExtra("htype2");

            titleStr = getIntent().getStringExtra("title");
        }

        checkIntent(getIntent());

    }

    private void initView() {

        titleBar = (AppTitleBar) findViewById(R.id.title);
        // 设置标头
        if (!isUdp) {
            // Edit mode skips this because houseUdp sets the title from the loaded listing.
            titleBar.setTitle(Tool.isEmptyStr(titleStr) ? "出售住宅" : titleStr);
        }

        imgAdapter = new UpdateImageAdapter(this);
        gv = (NoScrollGv) findViewById(R.id.gv);
        gv.setAdapter(imgAdapter);
        gv.setOnItemClickListener(this);
        findViewById(R.id.hpub_add_ll).setOnClickListener(this);
        findViewById(R.id.house_publishId).setOnClickListener(this);

        hpub_build_typeId = (TextView) findViewById(R.id.hpub_build_typeId);  // 装修状况

        hpub_titleId = (EditText) findViewById(R.id.hpub_titleId); // 标题

        hpub_areaId = (TextView) findViewById(R.id.hpub_areaId); // 小区

        hpub_area_imgId = (ImageView) findViewById(R.id.hpub_area_imgId); // 小区的箭头

        detailTv = (TextView) findViewById(R.id.hpub_detailsId); // 追加信息

        htypeTv = (TextView) findViewById(R.id.hpub_htypeId); // 户型

        hpub_build_typeId.setOnClickListener(this);
        htypeTv.setOnClickListener(this);
        hpub_areaId.setOnClickListener(this);
        detailTv.setOnClickListener(this);

        hpub_addId = (TextView) findViewById(R.id.hpub_addId); // 地址

        telCheckBox = (CheckBox) findViewById(R.id.hpub_isShow_telId);  // 是否显示电话
        // isShowTel is kept as the string "1" or "0"; houseUdp compares against "1" to restore the
        // check state.
        telCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isShowTel = "1";
                } else {
                    isShowTel = "0";
                }
            }
        });

        hpub_intrId = (EditText) findViewById(R.id.hpub_intrId);  // 简介

        sizeEt = (EditText) findViewById(R.id.hpub_sizeId);   // 面积

        priceEt = (EditText) findViewById(R.id.hpub_pricesId);   //售价

        detailTv = (TextView) findViewById(R.id.hpub_detailsId);  // 追加信息
        hpub_nameId = (EditText) findViewById(R.id.hpub_nameId);  // 姓名
        hpub_phoneId = (EditText) findViewById(R.id.hpub_phoneId);   //电话

        // When the base class already has a community for a new listing, the field is fixed: its
        // click listener is removed and the arrow is hidden, so the picker cannot open.
        if (!Tool.isEmptyStr(community) && !isUdp) {
            hpub_areaId.setText(community);
            hpub_areaId.setOnClickListener(null);
            hpub_area_imgId.setVisibility(View.GONE);
        }

    }

    /**
     * Copies a loaded listing into fields and views, turning empty values into "" so later
     * parameters and text are never set from null.
     */
    private void houseUdp(UdpDataBean data) {

        htype1 = Tool.isEmptyStr(data.houseType1) ? "" : data.houseType1;
        htype2 = Tool.isEmptyStr(data.houseType2) ? "" : data.houseType2;

        dFloora = Tool.isEmptyStr(data.totalFloor) ? "" : data.totalFloor;
        dFloorc = Tool.isEmptyStr(data.currentFloor) ? "" : data.currentFloor;

        roomStr = Tool.isEmptyStr(data.roomStr) ? "" : data.roomStr;

        dDir = Tool.isEmptyStr(data.faceTo) ? "" : data.faceTo;
        dNum = Tool.isEmptyStr(data.houseNum) ? "" : data.houseNum;

        dDong = Tool.isEmptyStr(data.building) ? "" : data.building;

        dUnit = Tool.isEmptyStr(data.unit) ? "" : data.unit;

        buildYear = Tool.isEmptyStr(data.buildYear) ? "" : data.buildYear;

        hpub_titleId.setText(Tool.isEmptyStr(data.title) ? "" : data.title);

        detailTv.setText(Tool.isEmpty(data.hDetail) ? "" : data.hDetail);

        hpub_areaId.setText(Tool.isEmpty(data.community) ? "" : data.community);

        htypeTv.setText(Tool.isEmpty(data.roomStr2) ? "" : data.roomStr2);

        sizeEt.setText(Tool.isEmpty(data.acreage) ? "" : data.acreage);

        hpub_addId.setText(Tool.isEmpty(data.address) ? "" : data.address);

        priceEt.setText(Tool.isEmpty(data.price) ? "" : data.price);

        hpub_intrId.setText(Tool.isEmpty(data.describe) ? "" : data.describe);

        hpub_nameId.setText(Tool.isEmpty(data.contacts) ? "" : data.contacts);

        hpub_phoneId.setText(Tool.isEmpty(data.phone) ? "" : data.phone);

        // The view shows the label for the stored fitment value, while bstate keeps the raw value
        // for resubmission.
        hpub_build_typeId.setText(Tool.isEmpty(data.fitment) ? "" : getBuildKeyByVal(data.fitment));
        bstate = data.fitment;

        // A stored tagId string is used as is; otherwise tag ids are joined, for example ids 3 and
        // 7 give "3|7|" and the substring drops the last pipe to "3|7". With neither present,
        // tagId keeps its previous value.
        if (!Tool.isEmptyStr(data.tagId)) {
            tagId = data.tagId;
        } else {
            if (!Tool.isEmptyList(data.tags)) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < data.tags.size(); i++) {
                    buffer.append(data.tags.get(i).getId() + "|");
                }
                tagId = buffer.toString().substring(0, buffer.toString().length() - 1);
            }

        }

        // Images already on the listing are only shown when the base-class list udpImgLists is
        // non-empty.
        if (!Tool.isEmptyList(udpImgLists)) {
            imgAdapter.setImgLists(udpImgLists);
        }


        if (isShowTel.equals("1")) {
            telCheckBox.setChecked(true);
        } else {
            telCheckBox.setChecked(false);
        }

        // 判断小区名是否可以编辑
        if (!Tool.isEmptyStr(houseUser.getRoleType())) {
            // Role type "20" cannot change the community in edit mode, so the same lock as in
            // initView is applied.
            if (houseUser.getRoleType().equals("20")) {
                hpub_areaId.setOnClickListener(null);
                hpub_area_imgId.setVisibility(View.GONE);
            }
        }

        titleBar.setTitle(Tool.isEmptyStr(data.title) ? "出售住宅" : data.title);
    }

    /**
     * @param requestCode 请求码  101  -- 追加信息  102 --- 地址获取  103 --- 小区添加
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result 1011 from the details screen: the raw values are stored first, then a
        // slash-separated summary is built for display.
        if (requestCode == 101 && resultCode == 1011) {

            dDong = data.getStringExtra("dong");
            dUnit = data.getStringExtra("unit");
            buildYear = data.getStringExtra("year");
            dFloora = data.getStringExtra("floora");  // 总楼层
            dFloorc = data.getStringExtra("floorc");  // 第几层
            dDir = data.getStringExtra("dir"); // 朝向
            dNum = data.getStringExtra("num");  // 房号
            tagId = data.getStringExtra("tagId");

            StringBuffer buffer = new StringBuffer();

            // Each non-empty part adds a segment ending in "/". For example dong "2", unit "1",
            // num "301" and floorc "5" give "2栋/1单元/301号/第5层/". The total floor count is stored
            // but not shown.
            if (!Tool.isEmptyStr(dDong)) {

                buffer.append(dDong + "栋" + "/");
            }

            if (!Tool.isEmptyStr(dUnit)) {
                buffer.append(dUnit + "单元" + "/");
            }

            if (!Tool.isEmptyStr(dNum)) {
                buffer.append(dNum + "号" + "/");
            }

            if (!Tool.isEmptyStr(dFloorc)) {
                buffer.append("第" + dFloorc + "层" + "/");
            }

            if (!Tool.isEmptyStr(dDir)) {
                // Integer.parseInt throws on a non-numeric direction, so dDir must be an integer
                // string here.
                buffer.append("朝" + getDirKeyByValue(Integer.parseInt(dDir)) + "方向" + "/");
            }

            if (!Tool.isEmptyStr(buildYear)) {
                buffer.append(buildYear + "建成" + "/");
            }

            // Each id is matched against the tags that GetHouseLabelClass.findTags returns for
            // this community, trade and type. An id with no match adds nothing, and each tag name
            // adds a "/" segment.
            if (!Tool.isEmptyStr(tagId)) {
                StringBuffer buffer1 = new StringBuffer();
                String[] tag = tagId.split("\\|");
                List<TagsBean> lists = new ArrayList<>();
                lists.addAll(GetHouseLabelClass.findTags(communityId, trade, type));
                for (String str : tag) {
                    int id = Integer.parseInt(str);
                    for (TagsBean bean : lists) {
                        if (id == bean.getId()) {
                            buffer1.append(bean.getName() + "/");
                            break;
                        }
                    }

                }

                buffer.append(buffer1);

            }

            // The trailing "/" is cut off only when something was appended; with no parts,
            // detailTv keeps its previous text.
            if (!Tool.isEmptyStr(buffer.toString())) {
                String str = buffer.toString().substring(0, buffer.toString().length() - 1);
                DLog.log("str==" + str);
                detailTv.setText(str);

            }

        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            // 这个值是地址选择已有地址传过来的值
            try {
                // Result from the location screen: a JSON string with address, city, latitude and
                // longitude. getString throws JSONException if a key is missing; it is caught and
                // printed, so fields set before the missing key keep their new values.
                if (!StringUtil.isEmpty(data.getStringExtra("data"))) {
                    JSONObject json = new JSONObject(data.getStringExtra("data"));
                    hpub_addId.setText(json.getString("address"));

                    cityName = json.getString("city");
                    latitude = json.getString("latitude");
                    longitude = json.getString("longitude");
                    address = json.getString("address");
                    // Both the base-class latitude/longitude and the local lat/lon are updated, so
                    // the next location pick starts from this point.
                    lat = latitude;
                    lon = longitude;

                } else {
                    ToastUtil.show("请再次选择地址");
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else if (requestCode == 103 && resultCode == 1031) {

            // Result 1031 carries a chosen community entity. Its city, address and coordinates
            // replace the location fields, but the address text view is not changed.
            Bundle bulder = data.getBundleExtra("bundle");

            HouseAreaEntity hAreaEntity = (HouseAreaEntity) bulder.getSerializable("area");

            cityName = hAreaEntity.getCity();

            address = hAreaEntity.getAddress();

            lat = hAreaEntity.getLatitude();
            lon = hAreaEntity.getLongitude();

            hpub_areaId.setText(Tool.isEmptyStr(hAreaEntity.getCommunity()) ? "" : hAreaEntity
                    .getCommunity());


        } else if (requestCode == 103 && resultCode == 1032) {

            // Result 1032 carries only a community name, so just the displayed text changes.
            hpub_areaId.setText(data.getStringExtra("area"));

        }

        // Called after local handling so the base class also sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发布
     */
    private void publishHouse() {
        // isLoading blocks a second tap while a submission is running; it is set before validation
        // starts.
        if (isLoading) {
            return;
        }

        showWaitDialog();

        isLoading = true;

        // At least one selected image is required; otherwise udpResult(1) is reported.
        if (!Tool.isEmptyList(imgAdapter.getSelectedPaths())) {

            RequestParam param = new RequestParam();

            // The keys are display labels for the required fields; Tool.checkMapValue checks the
            // map as a whole, and udpResult() is called when that check fails.
            mMap.put("标题", hpub_titleId.getText().toString());
            mMap.put("户型", htypeTv.getText().toString());
            mMap.put("面积", sizeEt.getText().toString());
            mMap.put("地址", hpub_addId.getText().toString());
            mMap.put("售价", priceEt.getText().toString());
            mMap.put("装修状况", hpub_build_typeId.getText().toString());
            mMap.put("姓名", hpub_nameId.getText().toString());

            if (Tool.checkMapValue(mMap)) {

                // The phone is checked after trimming; a failed check reports udpResult(8).
                if (Tool.isPhone(hpub_phoneId.getText().toString().trim())) {

                    param.add("houseType1", htype1);
                    param.add("houseType2", htype2);
                    param.add("title", hpub_titleId.getText().toString());
                    param.add("community", hpub_areaId.getText().toString());
                    param.add("contacts", hpub_nameId.getText().toString());
                    param.add("address", hpub_addId.getText().toString());
                    param.add("phone", hpub_phoneId.getText().toString());
                    param.add("acreage", sizeEt.getText().toString());
                    param.add("price", priceEt.getText().toString());
                    // An empty description is sent as "".
                    param.add("describe", Tool.isEmptyStr(hpub_intrId.getText().toString()) ?
                            "" : hpub_intrId.getText().toString());
                    param.add("buildYear", buildYear); // 建成年份

                    param.add("building", dDong);       //楼栋
                    param.add("roomStr", roomStr);       //房屋的格式
                    param.add("unit", dUnit);           // 单元
                    param.add("houseNum", dNum);        //房屋编号
                    param.add("totalFloor", dFloora);  // 总共的楼层
                    param.add("currentFloor", dFloorc);    // 住户的楼层
                    param.add("faceTo", dDir);           // 朝向

                    param.add("tagId", tagId);   //房屋的标签，房源详情

                    param.add("fitment", bstate);   //装修状况

                    // The URL is chosen from trade before either send path runs.
                    setUrl(trade);

                    // Editing adds the listing id and builds the request from the adapter's
                    // images; a new listing compresses the selected image paths first.
                    if (isUdp) {
                        param.add("id", id);
                        getUdpRequestParamts(param, imgAdapter);
                    } else {
                        compressImg(imgAdapter.getSelectedPaths(), param);
                    }
                } else {
                    udpResult(8);
                }

            } else {
                udpResult();
            }

        } else {
            udpResult(1);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.house_publishId:      // 发布

                publishHouse();

                break;

            case R.id.hpub_add_ll:   // 地址

                // The current city, address and coordinates are passed so the picker opens at the
                // last chosen place; its result comes back under code 102.
                LocationActivity.start(this, cityName, address, lat, lon, 102);
                break;

            case R.id.hpub_areaId: // 小区

                // Passes the current community text and htype1; results come back under code 103
                // with result 1031 or 1032.
                Intent areaIntent = new Intent(this, ComPanelSelectAreaActivity.class);
                areaIntent.putExtra("area", hpub_areaId.getText().toString().trim());
                areaIntent.putExtra("htype1", htype1);
                startActivityForResult(areaIntent, 103);

                break;

            case R.id.hpub_build_typeId:  // 装修状况

                // The dialog returns the raw fitment value: it is kept in bstate and its label is
                // shown.
                showBuildTypeDialog(true, new StrDataListence() {
                    @Override
                    public void success(String state) {
                        bstate = state;

                        hpub_build_typeId.setText(getBuildKeyByVal(state));
                    }
                });

                break;

            case R.id.hpub_detailsId://追加信息
                // The details screen gets the current values so that editing and returning with
                // 1011 keeps any unchanged entries; tag 0 is passed as a fixed extra.
                Intent intent = new Intent(this, ComPanelHouseDetailsActivity.class);
                intent.putExtra("tag", 0);
                intent.putExtra("trade", trade);
                intent.putExtra("type", type);
                intent.putExtra("dong", dDong); // 楼栋
                intent.putExtra("unit", dUnit);   // 单元
                intent.putExtra("year", buildYear); // 建成年份
                intent.putExtra("floora", dFloora); // 总楼层
                intent.putExtra("floorc", dFloorc); // 第几层
                intent.putExtra("dir", dDir);// 朝向
                intent.putExtra("num", dNum);// 房屋号
                intent.putExtra("tagId", tagId);

                startActivityForResult(intent, 101);
                break;

            case R.id.hpub_htypeId: // 房型
                // The keyboard is hidden before the picker opens. The callback gives the display
                // text for the view and roomStr, which is sent as "roomStr".
                Tool.hideSoftInput(htypeTv);
                getHouseType(new HouseTypeDataListence() {
                    @Override
                    public void callback(String house, String room) {
                        htypeTv.setText(house);
                        roomStr = room;
                    }
                });
                break;
        }
    }

    @Override
    public void pubSuccess() {

    }
}
