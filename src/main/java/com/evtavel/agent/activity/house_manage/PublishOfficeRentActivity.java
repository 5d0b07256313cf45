/*
 * Screen for publishing a new office-rental listing or editing an existing one. onCreate reads the
 * intent extras and wires the views; in edit mode it loads the stored listing through initUdpData,
 * and houseUdp copies it into the fields and views. Tapping a detail row opens a sub-screen with
 * startActivityForResult, and onActivityResult writes the values it returns back into the string
 * fields and a short summary text. publishHouse checks the images, the required texts and the
 * phone number, then builds a RequestParam from the fields. It hands edits to getUdpRequestParamts
 * and new listings to compressImg; flags such as isUdp, isLoading and htype1 live in the base
 * class.
 */
package com.evtavel.agent.activity.house_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import org.json.JSONException;
import org.json.JSONObject;

public class PublishOfficeRentActivity extends PublishHouseBaseActivity implements View.OnClickListener {

    private TextView hpub_detailsId;//房间详情
    private TextView hpub_rdetailId;//出租详情
    private CheckBox cbx;//是否显示电话

    private String address, cityName;//地址,城市
    private String lon, lat;//经纬度

    /**
     * id stays "" for a new listing and is replaced by the "id" extra in edit mode; type comes
     * from the "type" extra and is passed to initUdpData.
     */
    private String id = "", type = "";

    /**
     * These strings hold the values returned by the detail sub-screens, are sent back to those
     * screens to prefill them, and go into the publish request unchanged.
     */
    private String cfloor = "";
    private String afloor = "";
    private String dStr = "";//朝向
    private String bStr = "";//装修
    /**
     * Unlike its neighbours dsize has no initial value, so it stays null until a rental-details
     * result or loaded listing sets it.
     */
    private String dsize;//大小
    private String price = "";//出租价格
    private String unit = "";//价格单位
    private String ptype = "";//付款方式
    private String wyf = "";//物业费
    private String cfb = "";//是否有发票
    private String cwyf = "";//是否包含物业费
    private String buildYear = "";//建筑年代

    /**
     * IDs of the editable text fields; each gets this activity as click listener, and onClick
     * passes the whole list to clearEdittextFocus.
     */
    private int[] editTextIds = {
            R.id.hpub_titleId, R.id.hpub_intrId, R.id.hpub_nameId, R.id.hpub_phoneId
    };

    /**
     * initAdv must run before initView, because initView reads isUdp, titleStr and community;
     * initUdpData runs last because houseUdp writes into views that must already be found. A
     * failed load closes the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_office_rent);
        initAdv();
        initView();
        if (isUdp) {
            id = getIntent().getStringExtra("id");
            initUdpData(id, type, new MyDataListence() {
                @Override
                public void onSussess(UdpDataBean mUdpBean) {
                    houseUdp(mUdpBean);
                }

                @Override
                public void onErrors() {
                    finish();
                }
            });
        }
    }

    private void initAdv() {
        // When the "trade" extra is missing, trade defaults to 2; setUrl later uses this value.
        trade = getIntent().getIntExtra("trade", 2);
        type = getIntent().getStringExtra("type");
        isUdp = getIntent().getBooleanExtra("udp", false);
        // House types and title are taken from the intent only for a new listing; in edit mode
        // houseUdp sets them from the loaded data.
        if (!isUdp) {
            htype1 = getIntent().getStringExtra("htype1");
            htype2 = getIntent().getStringExtra("htype2");
            titleStr = getIntent().getStringExtra("title");
        }
        checkIntent(getIntent());
    }

    private void initView() {
        titleBar = findViewById(R.id.title);
        // In edit mode the title is left for houseUdp, which uses the loaded listing's title.
        if (!isUdp) {
            titleBar.setTitle(Tool.isEmptyStr(titleStr) ? "出租写字楼" : titleStr);
        }
        gv = findViewById(R.id.gv);
        imgAdapter = new UpdateImageAdapter(this);
        gv.setAdapter(imgAdapter);
        hpub_titleId = findViewById(R.id.hpub_titleId);
        hpub_areaId = findViewById(R.id.hpub_hnameId);
        hpub_area_imgId = findViewById(R.id.hpub_area_imgId);
        hpub_detailsId = findViewById(R.id.hpub_detailsId);
        hpub_rdetailId = findViewById(R.id.hpub_rdetailId);
        hpub_addId = findViewById(R.id.hpub_addressId);

        hpub_areaId.setOnClickListener(this);
        hpub_detailsId.setOnClickListener(this);
        hpub_rdetailId.setOnClickListener(this);
        hpub_addId.setOnClickListener(this);

        hpub_intrId = findViewById(R.id.hpub_intrId);
        hpub_nameId = findViewById(R.id.hpub_nameId);
        hpub_phoneId = findViewById(R.id.hpub_phoneId);
        cbx = findViewById(R.id.hpub_isShow_telId);
        // Keeps isShowTel as "1" when checked and "0" when unchecked; houseUdp sets the box from
        // the loaded value.
        cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isShowTel = "1";
                } else {
                    isShowTel = "0";
                }
            }
        });

        // For a new listing with a preset community, the community is shown and locked: its click
        // listener is removed and the arrow icon hidden.
        if (!Tool.isEmptyStr(community) && !isUdp) {
            hpub_areaId.setText(community);
            hpub_areaId.setOnClickListener(null);
            hpub_area_imgId.setVisibility(View.GONE);
        }

        // Registers this activity on each editable field so a tap reaches onClick and
        // clearEdittextFocus.
        for (int id : editTextIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Copies each loaded value into its field, turning whatever Tool.isEmptyStr treats as empty
     * into "", then fills the text views from the same data.
     */
    private void houseUdp(UdpDataBean mUdpBean) {
        htype1 = mUdpBean.houseType1;
        htype2 = mUdpBean.houseType2;

        dStr = Tool.isEmptyStr(mUdpBean.faceTo) ? "" : mUdpBean.faceTo;
        bStr = Tool.isEmptyStr(mUdpBean.fitment) ? "" : mUdpBean.fitment;
        cfloor = Tool.isEmptyStr(mUdpBean.currentFloor) ? "" : mUdpBean.currentFloor;
        afloor = Tool.isEmptyStr(mUdpBean.totalFloor) ? "" : mUdpBean.totalFloor;
        price = Tool.isEmptyStr(mUdpBean.price) ? "" : mUdpBean.price;
        dsize = Tool.isEmptyStr(mUdpBean.acreage) ? "" : mUdpBean.acreage;
        ptype = Tool.isEmptyStr(mUdpBean.paymentType) ? "" : mUdpBean.paymentType;
        buildYear = Tool.isEmptyStr(mUdpBean.buildYear) ? "" : mUdpBean.buildYear;
        unit = Tool.isEmptyStr(mUdpBean.priceUnit) ? "" : mUdpBean.priceUnit;
        wyf = Tool.isEmptyStr(mUdpBean.propertyFee) ? "" : mUdpBean.propertyFee;
        cfb = Tool.isEmptyStr(mUdpBean.hasInvoice) ? "" : mUdpBean.hasInvoice;
        cwyf = Tool.isEmptyStr(mUdpBean.isContainPropertyCost) ? "" : mUdpBean.isContainPropertyCost;

        hpub_titleId.setText(Tool.isEmptyStr(mUdpBean.title) ? "" : mUdpBean.title);
        hpub_rdetailId.setText(Tool.isEmptyStr(mUdpBean.rDetail) ? "" : mUdpBean.rDetail);
        hpub_detailsId.setText(Tool.isEmptyStr(mUdpBean.hDetail) ? "" : mUdpBean.hDetail);

        hpub_areaId.setText(Tool.isEmpty(mUdpBean.community) ? "" : mUdpBean.community);
        hpub_addId.setText(Tool.isEmpty(mUdpBean.address) ? "" : mUdpBean.address);
        hpub_intrId.setText(Tool.isEmpty(mUdpBean.describe) ? "" : mUdpBean.describe);
        hpub_nameId.setText(Tool.isEmpty(mUdpBean.contacts) ? "" : mUdpBean.contacts);
        hpub_phoneId.setText(Tool.isEmpty(mUdpBean.phone) ? "" : mUdpBean.phone);
        // Images are only replaced when the loaded list has entries; otherwise the adapter keeps
        // its current content.
        if (!Tool.isEmptyList(udpImgLists)) {
            imgAdapter.setImgLists(udpImgLists);
        }
        if (isShowTel.equals("1")) {
            cbx.setChecked(true);
        } else {
            cbx.setChecked(false);
        }
        // Users whose role type is "20" cannot change the community in edit mode: the click
        // listener is removed and the arrow hidden.
        if (!Tool.isEmptyStr(houseUser.getRoleType()) && houseUser.getRoleType().equals("20")) {
            hpub_areaId.setOnClickListener(null);
            hpub_area_imgId.setVisibility(View.GONE);
        }
        titleBar.setTitle(Tool.isEmptyStr(mUdpBean.title) ? "出租写字楼" : mUdpBean.title);
    }

    /**
     * isLoading blocks a second submission while one is in progress; the wait dialog is shown and
     * the flag set before any check runs.
     */
    private void publishHouse() {
        if (isLoading) {
            return;
        }
        showWaitDialog();
        isLoading = true;
        // Checks run in order: at least one selected image (udpResult(1)), then the required texts
        // in mMap (udpResult()), then the trimmed phone number (udpResult(8)).
        if (!Tool.isEmptyList(imgAdapter.getSelectedPaths())) {
            // The map keys are the labels of required fields; Tool.checkMapValue looks at their
            // current texts, and each call overwrites the previous values.
            mMap.put("标题", hpub_titleId.getText().toString());
            mMap.put("出租详情", hpub_rdetailId.getText().toString());
            mMap.put("地址", hpub_addId.getText().toString());
            mMap.put("姓名", hpub_nameId.getText().toString());
            if (Tool.checkMapValue(mMap)) {
                if (Tool.isPhone(hpub_phoneId.getText().toString().trim())) {
                    final RequestParam mParams = new RequestParam();
                    mParams.add("houseType1", htype1);
                    mParams.add("houseType2", htype2);
                    mParams.add("title", hpub_titleId.getText().toString());
                    mParams.add("address", hpub_addId.getText().toString());
                    // Description is optional, so an empty one is sent as "".
                    mParams.add("describe", Tool.isEmptyStr(hpub_intrId.getText().toString()) ? "" : hpub_intrId.getText().toString());
                    mParams.add("contacts", hpub_nameId.getText().toString());
                    mParams.add("phone", hpub_phoneId.getText().toString());
                    mParams.add("buildYear", buildYear);
                    mParams.add("acreage", dsize);
                    mParams.add("currentFloor", cfloor);
                    mParams.add("totalFloor", afloor);
                    mParams.add("faceTo", dStr);
                    mParams.add("fitment", bStr);
                    mParams.add("price", price);
                    mParams.add("priceUnit", unit);
                    mParams.add("paymentType", ptype);
                    mParams.add("propertyFee", wyf);
                    mParams.add("isContainPropertyCost", cwyf);
                    mParams.add("hasInvoice", cfb);
                    // setUrl runs before the branch, so both the edit path and the new-listing
                    // path use the endpoint chosen by trade.
                    setUrl(trade);
                    // Edits add the listing id and pass the adapter to getUdpRequestParamts; new
                    // listings pass the selected image paths to compressImg with the same params.
                    if (isUdp) {
                        mParams.add("id", id);
                        getUdpRequestParamts(mParams, imgAdapter);
                    } else {
                        compressImg(imgAdapter.getSelectedPaths(), mParams);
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
    public void onClick(View view) {
        // Focus on the edit fields is cleared for every click before dispatching; request codes
        // 101, 102, 103 and 105 are matched again in onActivityResult.
        int id = view.getId();
        clearEdittextFocus(id, editTextIds);
        switch (id) {
            case R.id.hpub_addressId://地址
                // Passes the current city, address and coordinates, which stay null until a
                // location or community is picked.
                LocationActivity.start(this, cityName, address, lat, lon, 102);
                break;
            case R.id.house_publishId://发布
                publishHouse();
                break;
            case R.id.hpub_detailsId://房间详情
                // Current orientation, decoration and floor values are passed so the details
                // screen can prefill them.
                Intent it = new Intent(this, ComPanelOfficeDetailsActivity.class);
                it.putExtra("tag", 4);
                it.putExtra("dir", dStr);
                it.putExtra("bstate", bStr);
                it.putExtra("cfloor", cfloor);
                it.putExtra("afloor", afloor);
                startActivityForResult(it, 101);
                break;
            case R.id.hpub_hnameId://选择小区
                Intent itArea = new Intent(this, ComPanelSelectAreaActivity.class);
                itArea.putExtra("area", hpub_areaId.getText().toString().trim());
                itArea.putExtra("htype1", htype1);
                startActivityForResult(itArea, 103);
                break;
            case R.id.hpub_rdetailId://出租详情
                Intent itRen = new Intent(this, ComPanelOfficeDetails2Activity.class);
                itRen.putExtra("tag", 4);
                itRen.putExtra("price", price);
                itRen.putExtra("size", dsize);
                itRen.putExtra("unit", unit);
                itRen.putExtra("ptype", ptype);
                itRen.putExtra("wyf", wyf);
                // Invoice flag travels under the key "cfp" both ways, though the field is named
                // cfb.
                itRen.putExtra("cfp", cfb);
                itRen.putExtra("cwyf", cwyf);
                startActivityForResult(itRen, 105);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch requires its own result code; any other combination only reaches the super
        // call at the end.
        if (requestCode == 101 && resultCode == 1011) {
            dStr = data.getStringExtra("dir");
            bStr = data.getStringExtra("bstate");
            cfloor = data.getStringExtra("cfloor");
            afloor = data.getStringExtra("afloor");
            // Each present part is appended with a trailing "/" and the last character is cut off:
            // cfloor "3" and bStr set give "第3层/<label>/" shown as "第3层/<label>". If no part is
            // set, the old text stays.
            StringBuffer rstr = new StringBuffer();
            if (!Tool.isEmptyStr(cfloor)) {
                rstr.append("第" + cfloor + "层/");
            }
            if (!Tool.isEmptyStr(dStr)) {
                // dStr must be a whole number, since Integer.parseInt throws on other text.
                rstr.append("朝" + getDirKeyByValue(Integer.parseInt(dStr)) + "朝向/");
            }
            if (!Tool.isEmptyStr(bStr)) {
                rstr.append(getBuildKeyByVal(bStr) + "/");
            }
            if (!Tool.isEmptyStr(rstr.toString())) {
                hpub_detailsId.setText(rstr.toString().substring(0, rstr.toString().length() - 1));
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            try {
                // Location result is JSON with address, city, latitude and longitude; a missing
                // key throws JSONException, which is only printed, leaving the fields set before
                // it updated.
                if (!StringUtil.isEmpty(data.getStringExtra("data"))) {
                    JSONObject jsonObject = new JSONObject(data.getStringExtra("data"));
                    hpub_addId.setText(jsonObject.getString("address"));
                    cityName = jsonObject.getString("city");
                    latitude = jsonObject.getString("latitude");
                    longitude = jsonObject.getString("longitude");
                    address = jsonObject.getString("address");
                    // lat and lon copy the inherited latitude and longitude so the next
                    // LocationActivity start opens at the chosen point.
                    lat = latitude;
                    lon = longitude;
                } else {
                    ToastUtil.show("请再次选择地址");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 103 && resultCode == 1031) {
            // Result 1031 carries a full community entity; its city, address and coordinates
            // replace the current ones, but the address text view is not changed.
            Bundle b = data.getBundleExtra("bundle");
            HouseAreaEntity mHouseAreaEntity = (HouseAreaEntity) b.getSerializable("area");
            cityName = mHouseAreaEntity.getCity();
            address = mHouseAreaEntity.getAddress();
            lat = mHouseAreaEntity.getLatitude();
            lon = mHouseAreaEntity.getLongitude();
            hpub_areaId.setText(Tool.isEmptyStr(mHouseAreaEntity.getCommunity()) ? "" : mHouseAreaEntity.getCommunity());
            // This branch calls super itself and returns, so the super call at the end is skipped
            // and super runs once.
            super.onActivityResult(requestCode, resultCode, data);
            return;
        } else if (requestCode == 103 && resultCode == 1032) {
            // Result 1032 returns only a community name as plain text.
            hpub_areaId.setText(data.getStringExtra("area"));
            super.onActivityResult(requestCode, resultCode, data);
            return;
        } else if (requestCode == 105 && resultCode == 1051) {
            price = data.getStringExtra("price");
            dsize = data.getStringExtra("size");
            unit = data.getStringExtra("unit");
            ptype = data.getStringExtra("ptype");
            wyf = data.getStringExtra("wyf");
            cfb = data.getStringExtra("cfp");
            cwyf = data.getStringExtra("cwyf");
            // unit and ptype must be numeric; price "5000", unit "1", ptype "2" show as
            // "5000/<label for 1>/<label for 2>".
            hpub_rdetailId.setText(price + "/" + getUnitKeyByValue(Integer.parseInt(unit)) + "/" + getKeyByValue(Integer.parseInt(ptype)));
        }
        // Reached by every case except the two 103 branches, which return early.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
