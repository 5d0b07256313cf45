/*
 * Lets an agent create or edit a shop-for-sale listing. Launch extras pick new or edit mode, and
 * edit mode fills the form from the fetched record. Child screens return sale details (101),
 * address (102) and area (103) through onActivityResult. publishHouse validates the form and
 * passes a RequestParam to the base class, as an update or a new upload. The sale details are only
 * total price, area and fitment, held in dPrice, dSize and dBuild and shown as a slash-joined
 * summary.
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
 * onClick handles the details, address and area views registered in initView.
 */
public class PublishStoreSaleActivity extends PublishHouseBaseActivity implements View.OnClickListener{
    /**
     * Record id, read only in edit mode and sent as the "id" parameter. It stays empty for new
     * listings.
     */
    private String id = "";
    /**
     * Read from the intent and used only as an argument to initUdpData.
     */
    private String type = "";
    /**
     * The last picked location, set by the address picker (102) or the area picker (103/1031).
     * Until then these are null when passed to LocationActivity.
     */
    private String cityName;
    private String address;
    private String lat;
    private String lon;

    /**
     * dPrice, dSize and dBuild start as "". They are replaced by the fetched record or by the 101
     * result, where a missing extra becomes null.
     */
    private String dPrice = "";
    private String dSize = "";
    private String dBuild = "";
    /**
     * Never assigned in this class, so the request always carries "" for buildYear.
     */
    private String buildYear = "";//   房龄

    /**
     * Shows the sale summary. Its text is also the "出售详情" required field in publishHouse.
     */
    private TextView hpub_detailsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_store);
        // initAdv must precede initView, which reads isUdp and titleStr. The edit-mode fetch
        // follows both, since houseUdp writes into the bound views.
        initAdv();
        initView();

        // A failed fetch of the record closes the screen.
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
        // trade defaults to 1 on this screen. House types and title come from the intent only for
        // new listings.
        trade = getIntent().getIntExtra("trade", 1);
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
            // In edit mode the title comes from the fetched record in houseUdp.
            titleBar.setTitle(Tool.isEmptyStr(titleStr) ? "商铺出售" : titleStr);
        }

        imgAdapter = new UpdateImageAdapter(this);
        gv = (NoScrollGv)findViewById(R.id.gv);
        gv.setAdapter(imgAdapter);
        gv.setOnItemClickListener(this);

        hpub_titleId = (EditText)findViewById(R.id.hpub_titleId);
        hpub_areaId = (TextView)findViewById(R.id.hpub_areaId);
        hpub_area_imgId = (ImageView)findViewById(R.id.hpub_area_imgId);
        hpub_addId = (TextView)findViewById(R.id.hpub_addId);
        hpub_detailsId= (TextView)findViewById(R.id.hpub_detailsId);

        hpub_areaId.setOnClickListener(this);
        hpub_addId.setOnClickListener(this);
        hpub_detailsId.setOnClickListener(this);

        hpub_intrId = (EditText)findViewById(R.id.hpub_intrId);
        hpub_nameId = (EditText)findViewById(R.id.hpub_nameId);
        hpub_phoneId = (EditText)findViewById(R.id.hpub_phoneId);
        telCheckBox = (CheckBox)findViewById(R.id.hpub_isShow_telId);
        // Keeps isShowTel as "1" or "0" to match the checkbox, including when houseUdp changes its
        // state.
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

        // A preset community on a new listing is displayed and locked by removing the area click
        // and hiding its arrow.
        if(!Tool.isEmptyStr(PublishStoreSaleActivity.this.community) && !isUdp){
            hpub_areaId.setText(PublishStoreSaleActivity.this.community);
            hpub_areaId.setOnClickListener(null);
            hpub_area_imgId.setVisibility(View.GONE);
        }
    }

    /**
     * Copies a fetched record into the three sale fields and the form, replacing empty values with
     * "". The summary view shows bean.hDetail as given rather than being rebuilt from the three
     * fields.
     */
    private void houseUdp(UdpDataBean bean) {
        htype1 = Tool.isEmptyStr(bean.houseType1) ? "" : bean.houseType1;
        htype2 = Tool.isEmptyStr(bean.houseType2) ? "" : bean.houseType2;
        dSize = Tool.isEmptyStr(bean.acreage) ? "" : bean.acreage; //面积
        dPrice = Tool.isEmptyStr(bean.price) ? "" : bean.price; //总价
        dBuild = Tool.isEmptyStr(bean.fitment) ? "" : bean.fitment;//装修状况

        hpub_titleId.setText(Tool.isEmptyStr(bean.title) ? "" : bean.title);
        hpub_detailsId.setText(Tool.isEmpty(bean.hDetail) ? "" : bean.hDetail);
        hpub_areaId.setText(Tool.isEmpty(bean.community) ? "" : bean.community);
        hpub_addId.setText(Tool.isEmpty(bean.address) ? "" : bean.address);
        hpub_intrId.setText(Tool.isEmpty(bean.describe) ? "" : bean.describe);
        hpub_nameId.setText(Tool.isEmpty(bean.contacts) ? "" : bean.contacts);
        hpub_phoneId.setText(Tool.isEmpty(bean.phone) ? "" : bean.phone);
        // Existing images go to the adapter only when udpImgLists is non-empty.
        if (!Tool.isEmptyList(udpImgLists)) {
            imgAdapter.setImgLists(udpImgLists);
        }

        // The checkbox follows the current isShowTel, which this method does not assign.
        if (isShowTel.equals("1")) {
            telCheckBox.setChecked(true);
        } else {
            telCheckBox.setChecked(false);
        }

        // Role type "20" locks the area picker in edit mode.
        if(!Tool.isEmptyStr(PublishStoreSaleActivity.this.houseUser.getRoleType()) && PublishStoreSaleActivity.this.houseUser.getRoleType().equals("20")){
            hpub_areaId.setOnClickListener(null);
            hpub_area_imgId.setVisibility(View.GONE);
        }

        titleBar.setTitle(Tool.isEmptyStr(bean.title) ? "商铺出售": bean.title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 with result 1011: only non-empty parts are joined, each followed by "/", and
        // the last slash is then cut off. For example, price "120", size "80" and empty fitment
        // give "120万元/80平米/", trimmed to "120万元/80平米". If all three are empty, the view keeps its
        // old text.
        if(requestCode == 101 && resultCode == 1011){
            dPrice = data.getStringExtra("price");
            dSize = data.getStringExtra("size");
            dBuild = data.getStringExtra("bstate");
            // 避免出现/平米/装修or装修/平米等
            StringBuffer sb = new StringBuffer();
            if(!Tool.isEmptyStr(dPrice)){
                sb.append(dPrice + "万元/");
            }

            if(!Tool.isEmptyStr(dSize)){
                sb.append(dSize + "平米/");
            }

            if(!Tool.isEmptyStr(dBuild)){
                sb.append(getBuildKeyByVal(dBuild) + "/");
            }
            if(!Tool.isEmptyStr(sb.toString())){
                hpub_detailsId.setText(sb.toString().substring(0,sb.toString().length() - 1));
            }
        }else if(requestCode == 102 && resultCode == RESULT_OK){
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
        // isLoading stops repeat submissions. The wait dialog opens before validation, so each
        // failure path reaches udpResult.
        if (isLoading) return;
        showWaitDialog();
        isLoading = true;

        // Checks run in order: an image must be selected (code 1), the four labelled texts must
        // pass Tool.checkMapValue (no code), and the trimmed phone must pass Tool.isPhone (code
        // 8).
        if (!Tool.isEmptyList(imgAdapter.getSelectedPaths())) {
            mMap.put("标题",hpub_titleId.getText().toString());
            mMap.put("出售详情",hpub_detailsId.getText().toString());
            mMap.put("地址",hpub_addId.getText().toString());
            mMap.put("姓名",hpub_nameId.getText().toString());

            if(Tool.checkMapValue(mMap)) {

            if (Tool.isPhone(hpub_phoneId.getText().toString().trim())) {

                // No account id or token is added to this request in this class.
                RequestParam param = new RequestParam();
                param.add("houseType1", htype1);
                param.add("houseType2", htype2);
                param.add("title", hpub_titleId.getText().toString());
                param.add("address", hpub_addId.getText().toString());
                param.add("contacts", hpub_nameId.getText().toString());
                param.add("phone", hpub_phoneId.getText().toString());
                param.add("describe", Tool.isEmptyStr(hpub_intrId.getText().toString()) ? "" : hpub_intrId.getText().toString());
                param.add("buildYear", buildYear);

                // The sale price is sent as "salePrice" from the field, not from the summary text.
                param.add("salePrice", dPrice);//总价
                param.add("acreage", dSize);//面积
                param.add("fitment", dBuild);//装修状况

                // setUrl is called with trade before the parameters are passed on.
                setUrl(trade);
                //判断编辑还是发布
                if (isUdp) {
                    param.add("id", id);
                    getUdpRequestParamts(param, imgAdapter);
                } else {
                    compressImg(imgAdapter.getSelectedPaths(), param);
                }
            } else {
                udpResult(8);
            }
           }else {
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
            case R.id.hpub_detailsId: {
                // Passes the three current details under the keys that onActivityResult reads back
                // for 101/1011.
                Intent intent = new Intent(this, ComPanelStoreDetailsActivity.class);
                intent.putExtra("price", dPrice);
                intent.putExtra("size", dSize);
                intent.putExtra("bstate", dBuild);
                startActivityForResult(intent, 101);
                break;
            }

            case R.id.hpub_addId:{
                LocationActivity.start(PublishStoreSaleActivity.this, cityName, address, lat, lon, 102);
                break;
            }

            case R.id.hpub_areaId: {
                // Sends the current area text and htype1 to the area picker, whose answer arrives
                // as 1031 or 1032.
                Intent intent = new Intent(this, ComPanelSelectAreaActivity.class);
                intent.putExtra("area", hpub_areaId.getText().toString().trim());
                intent.putExtra("htype1", htype1);
                startActivityForResult(intent, 103);
                break;
            }

            case R.id.house_publishId: {
                // Repeat taps are ignored through the isLoading guard in publishHouse.
                publishHouse();
                break;
            }

        }
    }
}
