/*
 * Lets an agent create or edit a shop-for-rent listing. Launch extras choose between a new listing
 * and editing an existing one, and initView binds the inherited widget fields. In edit mode the
 * fetched record is copied into both the rent-term fields and the widgets. Rent terms, address and
 * area come back from child screens through onActivityResult under request codes 105, 102 and 103,
 * and are held in fields until publishing. publishHouse checks the images, required texts and
 * phone, then builds a RequestParam from widgets and fields and hands it to the base class, either
 * as an update or as a new upload.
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
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.scroview.NoScrollGv;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick is the one handler that initView registers on the rent-detail, address and area views.
 */
public class PublishStoreRentActivity extends PublishHouseBaseActivity implements View.OnClickListener{

    /**
     * Record id, read only in edit mode and sent back as the "id" parameter. It stays empty for
     * new listings.
     */
    private String id = "";
    /**
     * Read from the intent in initAdv and used only as an argument to initUdpData. It is null if
     * the extra is absent.
     */
    private String type = "";

    /**
     * Never assigned in this class, so publishHouse always sends "" as buildYear.
     */
    private String buildYear = "";//建造年份

    //租金,面积,单位,租金支付方式
    private String dprice,dsize,dunit,dptype;
    //物业费,租金是否含发票,物业费是否含入租金,装修状况
    private String dwyf,dfp,cwyf,bstate;


    /**
     * Shows the rent-terms summary. Its text is also the "出租详情" entry in the required-field check,
     * so terms must be picked, or loaded in edit mode, before publishing.
     */
    private TextView hpub_tdetailsId;
    /**
     * cityName, address, lat and lon hold the last picked location, filled by either the address
     * picker (102) or the area picker (103/1031). They are passed back into LocationActivity on
     * the next address click.
     */
    private String cityName;
    private String address;
    private String lat;
    private String lon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_storerent);
        // initAdv must run before initView, because initView reads isUdp and titleStr. The
        // edit-mode fetch comes after both, since houseUdp writes into the views found in
        // initView.
        initAdv();
        initView();

        // In edit mode the "id" extra selects the record to fetch. A failed fetch closes the
        // screen rather than leaving an empty form.
        if (isUdp) {
            id = getIntent().getStringExtra("id");
            initUdpData(id, type, new MyDataListence() {
                @Override
                public void onSussess(UdpDataBean udpDataBean) {
                    houseUdp(udpDataBean);
                }

                @Override
                public void onErrors() {
                    finish();
                }
            });
        }
    }

    private void initAdv() {
        // trade defaults to 2 on this screen. htype1, htype2 and title are read only for new
        // listings; edit mode takes the house types from the fetched record.
        trade = getIntent().getIntExtra("trade", 2);
        type = getIntent().getStringExtra("type");
        isUdp = getIntent().getBooleanExtra("udp", false);

        if (!isUdp) {
            htype1 = getIntent().getStringExtra("htype1");
            htype2 = getIntent().getStringExtra("htype2");
            titleStr = getIntent().getStringExtra("title");
        }

        checkIntent(getIntent());
    }

    private void initView() {
        titleBar = (AppTitleBar)findViewById(R.id.title);
        if (!isUdp) {
            // In edit mode the title is set later, in houseUdp, from the fetched record.
            titleBar.setTitle(Tool.isEmptyStr(titleStr) ? "商铺出租" : titleStr);
        }

        imgAdapter = new UpdateImageAdapter(this);
        gv = (NoScrollGv)findViewById(R.id.gv);
        gv.setAdapter(imgAdapter);
        gv.setOnItemClickListener(this);

        hpub_titleId = (EditText)findViewById(R.id.hpub_titleId);
        hpub_areaId = (TextView)findViewById(R.id.hpub_areaId);
        hpub_area_imgId = (ImageView)findViewById(R.id.hpub_area_imgId);
        hpub_addId = (TextView)findViewById(R.id.hpub_addId);
        hpub_tdetailsId= (TextView)findViewById(R.id.hpub_tdetailsId);

        hpub_areaId.setOnClickListener(this);
        hpub_addId.setOnClickListener(this);
        hpub_tdetailsId.setOnClickListener(this);

        hpub_intrId = (EditText)findViewById(R.id.hpub_intrId);
        hpub_nameId = (EditText)findViewById(R.id.hpub_nameId);
        hpub_phoneId = (EditText)findViewById(R.id.hpub_phoneId);
        telCheckBox = (CheckBox)findViewById(R.id.hpub_isShow_telId);
        // Keeps isShowTel as "1" or "0" to match the checkbox. When houseUdp changes the box
        // state, this listener writes the matching value back.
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

        // A preset community on a new listing is shown and locked: the area click handler is
        // removed and its arrow image hidden.
        if(!Tool.isEmptyStr(PublishStoreRentActivity.this.community) && !isUdp){
            hpub_areaId.setText(PublishStoreRentActivity.this.community);
            hpub_areaId.setOnClickListener(null);
            hpub_area_imgId.setVisibility(View.GONE);
        }
    }

    /**
     * Copies a fetched record into the eight rent-term fields and the form. Any value that
     * Tool.isEmptyStr or Tool.isEmpty reports as empty is replaced by "".
     */
    private void houseUdp(UdpDataBean bean) {
        htype1 = Tool.isEmptyStr(bean.houseType1) ? "" : bean.houseType1;
        htype2 = Tool.isEmptyStr(bean.houseType2) ? "" : bean.houseType2;
        dprice = Tool.isEmptyStr(bean.price) ? "" : bean.price; //租金
        dsize = Tool.isEmptyStr(bean.acreage) ? "" : bean.acreage; //面积
        dunit = Tool.isEmptyStr(bean.priceUnit) ? "" : bean.priceUnit; //单位
        dptype = Tool.isEmptyStr(bean.paymentType) ? "" : bean.paymentType;//支付方式
        bstate = Tool.isEmptyStr(bean.fitment) ? "" : bean.fitment;//装修状况
        dwyf = Tool.isEmptyStr(bean.propertyFee) ? "" : bean.propertyFee; //物业费
        cwyf = Tool.isEmptyStr(bean.isContainPropertyCost) ? "" : bean.isContainPropertyCost;//是否含物业费
        dfp = Tool.isEmptyStr(bean.hasInvoice) ? "" : bean.hasInvoice;//发票

        hpub_titleId.setText(Tool.isEmptyStr(bean.title) ? "" : bean.title);
        hpub_tdetailsId.setText(Tool.isEmpty(bean.rDetail) ? "" : bean.rDetail);
        hpub_areaId.setText(Tool.isEmpty(bean.community) ? "" : bean.community);
        hpub_addId.setText(Tool.isEmpty(bean.address) ? "" : bean.address);
        hpub_intrId.setText(Tool.isEmpty(bean.describe) ? "" : bean.describe);
        hpub_nameId.setText(Tool.isEmpty(bean.contacts) ? "" : bean.contacts);
        hpub_phoneId.setText(Tool.isEmpty(bean.phone) ? "" : bean.phone);
        // Existing images are handed to the adapter only when udpImgLists is non-empty.
        if (!Tool.isEmptyList(udpImgLists)) {
            imgAdapter.setImgLists(udpImgLists);
        }

        // isShowTel is not assigned here, so the checkbox follows whatever value it already holds.
        if (isShowTel.equals("1")) {
            telCheckBox.setChecked(true);
        } else {
            telCheckBox.setChecked(false);
        }

        // Role type "20" locks the area selection in edit mode, in the same way a preset community
        // does for new listings.
        if(!Tool.isEmptyStr(PublishStoreRentActivity.this.houseUser.getRoleType()) && PublishStoreRentActivity.this.houseUser.getRoleType().equals("20")){
            hpub_areaId.setOnClickListener(null);
            hpub_area_imgId.setVisibility(View.GONE);
        }

        titleBar.setTitle(Tool.isEmptyStr(bean.title) ? "商铺出租": bean.title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 105 with result 1051 means the details screen returned rent terms, and these
        // replace all eight fields. The summary is price/unit label/payment label. For example,
        // price "5000", unit "1" and ptype "2" give "5000/" + getUnitKeyByValue(1) + "/" +
        // getKeyByValue(2). dunit and dptype must be integer strings for Integer.parseInt.
        if(requestCode == 105 && resultCode == 1051){
            dprice = data.getStringExtra("price");
            dsize = data.getStringExtra("size");
            dunit = data.getStringExtra("unit");
            dptype = data.getStringExtra("ptype");
            dwyf = data.getStringExtra("wyf");
            dfp = data.getStringExtra("cfp");
            cwyf = data.getStringExtra("cwyf");
            bstate = data.getStringExtra("bstate");
            hpub_tdetailsId.setText(dprice + "/" + getUnitKeyByValue(Integer.parseInt(dunit)) + "/" + getKeyByValue(Integer.parseInt(dptype)));
        } else if(requestCode == 102 && resultCode == RESULT_OK){
            try {
                if(!StringUtil.isEmpty(data.getStringExtra("data"))){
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
        } else if (requestCode == 103 && resultCode == 1031) {
            Bundle bundle = data.getBundleExtra("bundle");
            HouseAreaEntity areaEntity = (HouseAreaEntity) bundle.getSerializable("area");
            cityName = areaEntity.getCity();
            address = areaEntity.getAddress();
            lat = areaEntity.getLatitude();
            lon = areaEntity.getLongitude();
            hpub_areaId.setText(Tool.isEmptyStr(areaEntity.getCommunity()) ? "" : areaEntity.getCommunity());
        } else if (requestCode == 103 && resultCode == 1032) {
            hpub_areaId.setText(data.getStringExtra("area"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void publishHouse() {
        // isLoading blocks a second call while one is in progress. The wait dialog opens before
        // validation, so each failure branch ends in udpResult.
        if (isLoading) return;
        showWaitDialog();
        isLoading = true;

        // Checks run in order: at least one selected image (else code 1), then the four required
        // texts (else udpResult with no code), then the trimmed phone format (else code 8).
        if (!Tool.isEmptyList(imgAdapter.getSelectedPaths())) {
            // These label keys feed Tool.checkMapValue. The rent summary view is among them, so an
            // unpicked summary fails the check.
            mMap.put("标题",hpub_titleId.getText().toString());
            mMap.put("出租详情",hpub_tdetailsId.getText().toString());
            mMap.put("地址",hpub_addId.getText().toString());
            mMap.put("姓名",hpub_nameId.getText().toString());

            if(Tool.checkMapValue(mMap)) {
            if (Tool.isPhone(hpub_phoneId.getText().toString().trim())) {

                RequestParam param = new RequestParam();
                // The rent request carries the account id and access token from UserInfoValue
                // along with the listing fields.
                param.add("accId", UserInfoValue.get().accid);
                param.add("access_token",UserInfoValue.get().access_token);

                param.add("houseType1", htype1);
                param.add("houseType2", htype2);
                param.add("title", hpub_titleId.getText().toString());
                param.add("address", hpub_addId.getText().toString());
                param.add("describe", Tool.isEmptyStr(hpub_intrId.getText().toString()) ? "" : hpub_intrId.getText().toString());
                param.add("contacts", hpub_nameId.getText().toString());
                param.add("phone", hpub_phoneId.getText().toString());
                param.add("buildYear", buildYear); //房龄

                // Rent terms are taken from fields, not widgets, so they reflect the last 105
                // result or the fetched record.
                param.add("acreage", dsize);//面积
                param.add("fitment", bstate);//装修状况
                param.add("price", dprice);//租金
                param.add("paymentType", dptype);//付款方式
                param.add("priceUnit", dunit);//单位
                param.add("propertyFee", dwyf);//物业费
                param.add("hasInvoice", dfp);//发票
                param.add("isContainPropertyCost", cwyf);//是否含物业费

                // setUrl is called with trade before either branch passes the parameters on.
                setUrl(trade);
                //判断编辑还是发布
                if (isUdp) {
                    // Edit mode adds the record id and passes the adapter to getUdpRequestParamts.
                    // A new listing passes the selected image paths to compressImg.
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

    /**
     * Overrides the base hook and takes no extra action.
     */
    @Override
    public void pubSuccess() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hpub_tdetailsId: {
                // Opens the details screen with tag 6. The current terms are passed under the same
                // keys that onActivityResult reads back for 105/1051.
                Intent intent = new Intent(this, ComPanelOfficeDetails2Activity.class);
                intent.putExtra("tag",6);
                intent.putExtra("price", dprice);
                intent.putExtra("size", dsize);
                intent.putExtra("unit", dunit);
                intent.putExtra("ptype", dptype);
                intent.putExtra("wyf", dwyf);
                intent.putExtra("cfp", dfp);
                intent.putExtra("cwyf", cwyf);
                intent.putExtra("bstate", bstate);
                startActivityForResult(intent,105);
                break;
            }

            case R.id.hpub_addId:{
                // lat and lon stay null until an address or an area (result 1031) has been picked.
                LocationActivity.start(PublishStoreRentActivity.this, cityName, address, lat, lon, 102);
                break;
            }

            case R.id.hpub_areaId: {
                // Sends the current area text and htype1 to the area picker. Its answer arrives
                // with result 1031 or 1032 under request 103.
                Intent intent = new Intent(this, ComPanelSelectAreaActivity.class);
                intent.putExtra("area", hpub_areaId.getText().toString().trim());
                intent.putExtra("htype1", htype1);
                startActivityForResult(intent, 103);
                break;
            }

            case R.id.house_publishId: {
                // The isLoading guard inside publishHouse ignores repeat taps.
                publishHouse();
                break;
            }

        }
    }
}
