/*
 * Form for publishing a new land, factory or warehouse listing, or for editing an existing one
 * when the "udp" extra is true. The "trade" extra picks the layout: 1 shows typed price and size
 * fields, while 2 hides them and shows a rental-details row filled in by a separate screen.
 * Sub-screens for area (103), location (102) and rental details (105) report back through
 * onActivityResult, which stores their values in fields that publishHouse later sends.
 * publishHouse checks photos, required fields and the phone number, builds the request parameters,
 * then takes the edit path or compresses images for a new listing.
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

//土地厂房仓库发布/编辑

public class PublishLandActivity extends PublishHouseBaseActivity implements View.OnClickListener {

    /**
     * Listing id, only read in edit mode and sent as "id".
     */
    private String id = "";
    private String type = "";

    /**
     * Rental-detail values kept as strings: seeded from the loaded listing, replaced by the
     * rental-details screen, sent only when trade is 2.
     */
    private String dsize = "";
    private String dprice = "";
    private String dunit = "";
    private String dwyf = "";
    private String dptype = "";
    private String cwyf = "";
    private String cfp = "";

    private EditText hpub_priceId;
    private EditText hpub_sizeId;
    private TextView hpub_rdetailId;

    /**
     * Location state passed to LocationActivity and refreshed by both the location and area
     * pickers.
     */
    private String lat, lon, address, cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_land);
        initAdv();
        initView();
        // isUdp and type are read in initAdv, so it must run before this check; a failed load
        // closes the screen.
        if (isUdp) {
            id = getIntent().getStringExtra("id");
            initUdpData(id, type, new MyDataListence() {
                @Override
                public void onSussess(UdpDataBean bean) {
                    houseUdp(bean);
                }

                @Override
                public void onErrors() {
                    finish();
                }
            });
        }
    }

    private void initAdv() {
        // Without the extra, the rental form (trade 2) is used.
        trade = getIntent().getIntExtra("trade", 2);
        type = getIntent().getStringExtra("type");
        isUdp = getIntent().getBooleanExtra("udp", false);
        // New listings take house types and title from the intent; edit mode takes the house types
        // from the loaded data in houseUdp.
        if (!isUdp) {
            htype1 = getIntent().getStringExtra("htype1");
            htype2 = getIntent().getStringExtra("htype2");
            titleStr = getIntent().getStringExtra("title");
        }
        checkIntent(getIntent());
    }

    private void initView() {
        titleBar = (AppTitleBar) findViewById(R.id.titleId);
        if (!isUdp)
            titleBar.setTitle(Tool.isEmptyStr(titleStr) ? "土地厂房仓库" : titleStr);
        gv = (NoScrollGv) findViewById(R.id.gv);
        imgAdapter = new UpdateImageAdapter(this);
        gv.setAdapter(imgAdapter);
        gv.setOnItemClickListener(this);
        // Only trade values 1 and 2 change visibility; any other value keeps the layout's
        // defaults.
        if (trade == 2) {
            findViewById(R.id.hpub_prices_ll).setVisibility(View.GONE);
            findViewById(R.id.line_jiage).setVisibility(View.GONE);
            findViewById(R.id.line_mianji).setVisibility(View.GONE);
            findViewById(R.id.hpub_size_ll).setVisibility(View.GONE);
            findViewById(R.id.hpub_rdetail_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.line_chuzuxiangqing).setVisibility(View.VISIBLE);
        } else if (trade == 1) {
            findViewById(R.id.hpub_prices_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.hpub_size_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.line_jiage).setVisibility(View.VISIBLE);
            findViewById(R.id.line_mianji).setVisibility(View.VISIBLE);
            findViewById(R.id.hpub_rdetail_ll).setVisibility(View.GONE);
            findViewById(R.id.line_chuzuxiangqing).setVisibility(View.GONE);
        }
        hpub_titleId = (EditText) findViewById(R.id.hpub_titleId);
        hpub_areaId = (TextView) findViewById(R.id.hpub_areaId);
        hpub_area_imgId = (ImageView) findViewById(R.id.hpub_area_imgId);
        hpub_addId = (TextView) findViewById(R.id.hpub_addId);
        hpub_rdetailId = (TextView) findViewById(R.id.hpub_rdetailId);
        hpub_addId.setOnClickListener(this);
        hpub_areaId.setOnClickListener(this);
        hpub_rdetailId.setOnClickListener(this);
        hpub_priceId = (EditText) findViewById(R.id.hpub_priceId);
        hpub_sizeId = (EditText) findViewById(R.id.hpub_sizeId);
        hpub_intrId = (EditText) findViewById(R.id.hpub_intrId);
        hpub_nameId = (EditText) findViewById(R.id.hpub_nameId);
        hpub_phoneId = (EditText) findViewById(R.id.hpub_phoneId);
        telCheckBox = (CheckBox) findViewById(R.id.hpub_isShow_telId);
        telCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is kept as the string "1" or "0" rather than a boolean.
                if (isChecked)
                    isShowTel = "1";
                else
                    isShowTel = "0";
            }
        });

        // A preset community for a new listing locks the area: the picker listener is removed and
        // its arrow hidden.
        if (!Tool.isEmptyStr(community) && !isUdp) {
            hpub_areaId.setText(community);
            hpub_areaId.setOnClickListener(null);
            hpub_area_imgId.setVisibility(View.GONE);
        }
    }

    /**
     * 房源编辑
     */
    private void houseUdp(UdpDataBean bean) {
        htype1 = bean.houseType1;
        htype2 = bean.houseType2;
        // Seeding these from the loaded listing lets the rental-details screen open prefilled and
        // lets an unchanged edit resend the same values.
        dsize = Tool.isEmptyStr(bean.acreage) ? "" : bean.acreage;
        dprice = Tool.isEmptyStr(bean.price) ? "" : bean.price;
        dunit = Tool.isEmptyStr(bean.priceUnit) ? "" : bean.priceUnit;
        if (trade == 1) {
            hpub_sizeId.setText(Tool.isEmptyStr(bean.acreage) ? "" : bean.acreage);
            hpub_priceId.setText(Tool.isEmptyStr(bean.price) ? "" : bean.price);
        }
        if (trade == 2) {
            dwyf = bean.propertyFee;
            cwyf = bean.isContainPropertyCost;
            cfp = bean.hasInvoice;
            dptype = bean.paymentType;
            hpub_rdetailId.setText(Tool.isEmptyStr(bean.rDetail) ? "" : bean.rDetail);
        }
        hpub_titleId.setText(Tool.isEmptyStr(bean.title) ? "" : bean.title);
        hpub_areaId.setText(Tool.isEmptyStr(bean.community) ? "" : bean.community);
        hpub_addId.setText(Tool.isEmptyStr(bean.address) ? "" : bean.address);
        hpub_intrId.setText(Tool.isEmptyStr(bean.describe) ? "" : bean.describe);
        hpub_nameId.setText(Tool.isEmptyStr(bean.contacts) ? "" : bean.contacts);
        hpub_phoneId.setText(Tool.isEmptyStr(bean.phone) ? "" : bean.phone);
        // Existing photos go into the grid only when there are any.
        if (!Tool.isEmptyList(udpImgLists)) {
            imgAdapter.setImgLists(udpImgLists);
        }
        // If this changes the check state, the listener runs and writes the same value back into
        // isShowTel.
        if (isShowTel.equals("1")) {
            telCheckBox.setChecked(true);
        } else {
            telCheckBox.setChecked(false);
        }
        // For role type "20" the area cannot be changed while editing.
        if (!Tool.isEmptyStr(houseUser.getRoleType()) && houseUser.getRoleType().equals("20")) {
            hpub_areaId.setOnClickListener(null);
            hpub_area_imgId.setVisibility(View.GONE);
        }
        titleBar.setTitle(Tool.isEmptyStr(bean.title) ? "土地厂房仓库" : bean.title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Builds the summary as price, unit name and payment-type name, e.g. "3000 <unit> <payment
        // type>"; unit and ptype must be integer strings because both are parsed.
        if (requestCode == 105 && resultCode == 1051) {
            dsize = data.getStringExtra("size");
            dprice = data.getStringExtra("price");
            dunit = data.getStringExtra("unit");
            dwyf = data.getStringExtra("wyf");
            dptype = data.getStringExtra("ptype");
            cfp = data.getStringExtra("cfp");
            cwyf = data.getStringExtra("cwyf");
            hpub_rdetailId.setText(dprice + " " + getUnitKeyByValue(Integer.parseInt(dunit)) + " " + getKeyByValue(Integer.parseInt(dptype)));
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            try {
                if (!StringUtil.isEmpty(data.getStringExtra("data"))) {
                    JSONObject mapData = new JSONObject(data.getStringExtra("data"));
                    hpub_addId.setText(mapData.getString("address"));
                    cityName = mapData.getString("city");
                    latitude = mapData.getString("latitude");
                    longitude = mapData.getString("longitude");
                    address = mapData.getString("address");
                    lat = latitude;
                    lon = longitude;
                } else {
                    ToastUtil.show("请再次选择地址");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 103 && resultCode == 1031) {
            Bundle bundle = data.getBundleExtra("bundle");
            HouseAreaEntity area = (HouseAreaEntity) bundle.getSerializable("area");
            cityName = area.getCity();
            address = area.getAddress();
            lat = area.getLatitude();
            lon = area.getLongitude();
            hpub_areaId.setText(Tool.isEmptyStr(area.getCommunity()) ? "" : area.getCommunity());
        } else if (requestCode == 103 && resultCode == 1032) {
            hpub_areaId.setText(data.getStringExtra("area"));
        }
        // Every result, matched or not, is also passed on to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发布按钮
     */
    private void publishHouse() {
        // isLoading is set before any check, so a second tap is ignored even while a failed check
        // is being reported.
        if (isLoading) {//避免重复点击
            return;
        }
        showWaitDialog();
        isLoading = true;
        // At least one photo is required; this is checked before any text field.
        if (Tool.isEmptyList(imgAdapter.getSelectedPaths())) {
            udpResult(1);
            return;
        }
        //作为检查必填项  START
        mMap.put("标题", hpub_titleId.getText().toString());
        // The required-field labels depend on trade, matching the rows initView made visible.
        if (trade == 1) {
            mMap.put("价格", hpub_priceId.getText().toString());
            mMap.put("面积", hpub_sizeId.getText().toString());
        } else if (trade == 2)
            mMap.put("出租详情", hpub_rdetailId.getText().toString());
        mMap.put("地址", hpub_addId.getText().toString());
        mMap.put("姓名", hpub_nameId.getText().toString());
        //作为检查必填项  END
        RequestParam param = new RequestParam();
        // Required fields are checked first, then the trimmed phone number; each failure reports a
        // different udpResult call.
        if (Tool.checkMapValue(mMap)) {
            if (Tool.isPhone(hpub_phoneId.getText().toString().trim())) {
                param.add("houseType1", htype1);
                param.add("houseType2", htype2);
                // Trade 1 sends the typed price and size; trade 2 sends the stored rental-detail
                // values, including unit, fees, payment type and invoice flags.
                if (trade == 1) {
                    param.add("price", hpub_priceId.getText().toString());//价格
                    param.add("acreage", hpub_sizeId.getText().toString());//面积
                } else if (trade == 2) {
                    param.add("acreage", dsize);//面积
                    param.add("price", dprice);//价格
                    param.add("priceUnit", dunit);//价格单位
                    param.add("propertyFee", dwyf);//物业费
                    param.add("paymentType", dptype);//付款方式
                    param.add("hasInvoice", cfp);//是否有发票
                    param.add("isContainPropertyCost", cwyf);//是否包含物业费
                }
                param.add("title", hpub_titleId.getText().toString());
                param.add("address", hpub_addId.getText().toString());
                // The description is optional and sent as an empty string when blank.
                param.add("describe", (Tool.isEmptyStr(hpub_intrId.getText().toString()) ? ""
                        : hpub_intrId.getText().toString()));//房源描述
                param.add("contacts", hpub_nameId.getText().toString());
                param.add("phone", hpub_phoneId.getText().toString());
                // setUrl runs with trade before either submission path.
                setUrl(trade);
                // Edits add the id and pass the adapter on; new listings compress the selected
                // image paths together with the parameters.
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
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.house_publishId:
                publishHouse();
                break;
            case R.id.hpub_areaId: {
                // The picker receives the current area text and first house type, and reports back
                // with result code 1031 or 1032.
                Intent intent = new Intent(this, ComPanelSelectAreaActivity.class);
                intent.putExtra("area", hpub_areaId.getText().toString().trim());
                intent.putExtra("htype1", htype1);
                startActivityForResult(intent, 103);
            }
            break;
            case R.id.hpub_rdetailId: {
                // Current rental-detail values are passed so the details screen (tag 7) opens
                // prefilled; it returns result code 1051.
                Intent intent = new Intent(this, ComPanelOfficeDetails2Activity.class);
                intent.putExtra("tag", 7);
                intent.putExtra("price", dprice);
                intent.putExtra("size", dsize);
                intent.putExtra("unit", dunit);
                intent.putExtra("wyf", dwyf);
                intent.putExtra("ptype", dptype);
                intent.putExtra("cfp", cfp);
                intent.putExtra("cwyf", cwyf);
                startActivityForResult(intent, 105);
                break;
            }
            case R.id.hpub_addId: {
                // Opens the location picker at the last chosen city, address and coordinates under
                // request code 102.
                LocationActivity.start(this, cityName, address, lat, lon, 102);
            }
        }
    }

    /**
     * Left empty, so a successful publish triggers no extra action here.
     */
    @Override
    public void pubSuccess() {

    }
}
