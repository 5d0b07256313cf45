/*
 * Drives the screen for publishing or editing a wanted-to-rent (trade 3) or wanted-to-buy (trade
 * 4) listing. onCreate reads the intent, binds the form and then takes one of two load paths. A
 * new post fetches district and subway data for the located city. An edit fetches the stored post,
 * then the city data, and marks the saved choices on it. Both paths strip placeholder entries in
 * putFirstData. The district/subway picker, the JSON builders and the publish request all read and
 * write the selection flags inside the one shared tree sData. Publishing validates the form and
 * sends everything, including the confirmed wantArea/wantSubway JSON, through the base class's
 * commitData.
 */
package com.evtavel.agent.activity.house_manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.house_manage.base.PublishHouseBaseActivity;
import com.evtavel.agent.adapter.AreaAdapter;
import com.evtavel.agent.adapter.BusinessAdapter;
import com.evtavel.agent.adapter.CityAdapter;
import com.evtavel.agent.adapter.SubwayAdapter;
import com.evtavel.agent.adapter.SubwayStationAdapter;
import com.evtavel.agent.adapter.base.DialogListAdapter;
import com.evtavel.agent.adapter.base.EvtaVelBaseAdapter;
import com.evtavel.agent.bean.HouseHeaderEntity;
import com.evtavel.agent.bean.HouseWantArea;
import com.evtavel.agent.bean.HouseWantSubway;
import com.evtavel.agent.bean.UdpDataBean;
import com.evtavel.agent.bean.WantAreaEntity;
import com.evtavel.agent.listencer.MyOnTextWatcher;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.HouseHeadClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.view.dialog.HouseRentSaleBottomDialog;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Serves as click listener for the room, location and publish views, and as item listener for the
 * picker's lists, since it is handed to HouseRentSaleBottomDialog as that listener.
 */
public class PublishRentSaleActivity extends PublishHouseBaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Content view that the change holder swaps in for the loading view once data has arrived.
     */
    private View mBody;
    /**
     * Id of the post being edited; filled in initUdp and sent as "id" only in edit mode.
     */
    private String id = "";
    /**
     * Post type from the intent in edit mode; "3013" selects trade 3 and any other value selects
     * trade 4.
     */
    private String type = "";

    private EditText priceEt;
    private TextView jsTv, areaTv;
    /**
     * Label and code of the chosen room count, always set as a pair; the code is sent as houseRoom
     * and the label as roomStr.
     */
    private String currentJushiKey = "";
    /**
     * JSON strings sent with the post; an empty string means nothing was chosen. They come from
     * the loaded post or from the picker's confirm.
     */
    private String wantArea = "", wantSubway = "";
    private String currentJushiValue = "";
    /**
     * Parallel lists: the label at index i in jushiKey belongs to the code at index i in
     * jushiValue.
     */
    private List<String> jushiKey = new ArrayList<>();
    private List<String> jushiValue = new ArrayList<>();
    /**
     * Data of the stored post in edit mode; houseUdp copies it into the form.
     */
    private UdpDataBean bean = new UdpDataBean();
    /**
     * Tree of districts with business areas and lines with stations whose selected flags hold the
     * picker state; every adapter and both JSON builders read this same object. A new post fills
     * it through setters, while an edit replaces it with the server's object.
     */
    private HouseHeaderEntity.DataBean sData = new HouseHeaderEntity.DataBean();
    /**
     * Positions of the last tapped district and line, starting at 0. When another entry is tapped,
     * the previous entry's selected flag is recomputed.
     */
    private int indexArea = 0, indexSubw = 0;
    /**
     * Room labels and their codes in matching order; initView drops the first pair ("合租", code
     * "0") for any trade other than 3.
     */
    private String[] qk = {"合租", "一居", "二居", "三居", "四居", "四居以上"};
    private String[] qv = {"0", "1", "2", "3", "4", "5"};
    /**
     * Created once on the first location tap, reused after that and cancelled in onDestroy.
     */
    private HouseRentSaleBottomDialog mHouseRentSaleBottomDialog;

    /**
     * The community extras are added only when id, name, latitude and longitude are all non-empty,
     * so a partial set is dropped whole. No "udp" extra is set, so this always opens publish mode.
     */
    public static void start(Context context, int trade, String id, String cname, String lat, String lon) {
        Intent intent = new Intent(context, PublishRentSaleActivity.class);
        intent.putExtra("trade", trade);
        if (!Tool.isEmptyStr(cname) && !Tool.isEmptyStr(lat) && !Tool.isEmptyStr(lon) && !Tool.isEmptyStr(id)) {
            intent.putExtra("cid", id);
            intent.putExtra("cname", cname);
            intent.putExtra("lat", lat);
            intent.putExtra("lon", lon);
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initAdv has to run first because initView reads trade. initListence comes after initView
        // because it uses the views that initView assigns.
        setContentView(R.layout.activity_release_wanted);
        initAdv();
        initView();
        initListence();
        // The loading view stays up until a load callback shows the data, error or empty view.
        getChangeHolder().showLoadingView();
        if (isUdp) {
            initUdp();
        } else {
            initSetHeadData();
        }
    }

    /**
     * 初始化参数
     */
    private void initAdv() {
        // Example: udp=true with type "3013" gives trade 3; any other type gives 4. Without udp,
        // trade comes from the "trade" extra and defaults to 3.
        isUdp = getIntent().getBooleanExtra("udp", false);
        if (isUdp) {
            type = getIntent().getStringExtra("type");
            if (type.equals("3013")) {
                trade = 3;//3求租编辑
            } else {
                trade = 4;//4求购编辑
            }
        } else {
            trade = getIntent().getIntExtra("trade", 3);//3求租，4求购
        }
        checkIntent(getIntent());
    }

    private void initView() {
        initChangeHolder();
        mBody = findViewById(R.id.body);
        AppTitleBar mTitleBar = (AppTitleBar) findViewById(R.id.titleId);
        // titleStr takes the edit wording for the base class, while the title bar shows the
        // publish wording.
        titleStr = trade == 3 ? "编辑求租" : "编辑求购";
        mTitleBar.setTitle(trade == 3 ? "发布求租" : "发布求购");
        ((TextView) findViewById(R.id.house_unitId)).setText(trade == 3 ? "元/月" : "万元");
        ((TextView) findViewById(R.id.diduanId)).setText(trade == 3 ? "求租地段" : "求购地段");
        // Copies are made so that removing the first entry leaves the qk/qv arrays untouched.
        List<String> qk2 = new ArrayList<>();
        List<String> qv2 = new ArrayList<>();
        for (String value : qk) {
            qk2.add(value);
        }
        for (String value : qv) {
            qv2.add(value);
        }
        // For trade 4 both lists become five entries that start at "一居"/"1", so that pair is the
        // default. Trade 3 keeps six entries and defaults to "合租"/"0".
        if (trade != 3) {
            qk2.remove(0);
            qv2.remove(0);
        }
        jushiKey.addAll(qk2);
        jushiValue.addAll(qv2);
        currentJushiKey = jushiKey.get(0);
        currentJushiValue = jushiValue.get(0);
        jsTv = (TextView) findViewById(R.id.hpub_jushiId);
        areaTv = (TextView) findViewById(R.id.hpub_areaId);
        hpub_area_imgId = (ImageView) findViewById(R.id.hpub_area_imgId);
        priceEt = (EditText) findViewById(R.id.hpub_priceId);
        hpub_intrId = (EditText) findViewById(R.id.hpub_intrId);
        hpub_nameId = (EditText) findViewById(R.id.hpub_nameId);
        hpub_phoneId = (EditText) findViewById(R.id.hpub_phoneId);
        telCheckBox = (CheckBox) findViewById(R.id.hpub_isShow_telId);
        //判断小区不为空的情况下做的事情
        if (!Tool.isEmptyStr(community)){
            areaTv.setText(community);
            areaTv.setOnClickListener(null);
            hpub_area_imgId.setVisibility(View.GONE);
        }

        areaTv.addTextChangedListener(new MyOnTextWatcher(){

            @Override
            public void myOnTextChanged(CharSequence s, int start, int before, int count) {
                DLog.log("11111111111111111111111");
            }
        });

    }

    private void initListence() {
        jsTv.setOnClickListener(this);
        if (Tool.isEmptyStr(community)) {
            areaTv.setOnClickListener(this);
        }
        findViewById(R.id.house_publishId).setOnClickListener(this);
        // isShowTel mirrors the checkbox as the string "1" or "0"; houseUdp reads it back to set
        // the box.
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
    }

    /**
     * 获取发布房源头部数据，
     * 请求网络，获取区域和地铁数据，
     */
    private void initSetHeadData() {
        // Requests district and subway data by the located city name. On failure the error view is
        // shown, and its refresh runs onErrorViewRefresh.
        HouseHeadClient.getHeaderData(LocTool.getCityName(), new HouseHeadClient.HeaderRequestReturn() {
            @Override
            public void success(HouseHeaderEntity.DataBean data) {

                getChangeHolder().showDataView(mBody);
                // Every district and its business areas are copied into new beans that keep id,
                // name, coordinates and the incoming selected flag. An empty source list leaves
                // the matching sData list as it was.
                if (!Tool.isEmptyList(data.getArea())) {
                    List<HouseHeaderEntity.DataBean.AreaBean> education = new ArrayList<>();
                    for (int i = 0; i < data.getArea().size(); i++) {
                        HouseHeaderEntity.DataBean.AreaBean data1 = data.getArea().get(i);
                        List<HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean> credential = new ArrayList<>();
                        if (!Tool.isEmptyList(data.getArea().get(i).getBusinessArea())) {
                            for (int j = 0; j < data1.getBusinessArea().size(); j++) {
                                HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean d1 = data1.getBusinessArea().get(j);
                                credential.add(new HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean(d1.getBusinessAreaId(), d1.getBusinessArea(),
                                        d1.getLatitude(), d1.getLongitude(), d1.isSelected()));
                            }
                        }
                        education.add(new HouseHeaderEntity.DataBean.AreaBean(data1.getCityAreaId(), data1.getCityArea(), credential,
                                data1.getLatitude(), data1.getLongitude(), data1.isSelected()));
                    }
                    sData.setArea(education);
                }
                // Lines and stations are copied the same way as districts.
                if (!Tool.isEmptyList(data.getSubway())) {
                    List<HouseHeaderEntity.DataBean.SubwayBean> certificate = new ArrayList<>();
                    for (int i = 0; i < data.getSubway().size(); i++) {
                        HouseHeaderEntity.DataBean.SubwayBean data2 = data.getSubway().get(i);
                        List<HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean> condition = new ArrayList<>();
                        if (!Tool.isEmptyList(data.getSubway().get(i).getSubwayStation())) {
                            for (int j = 0; j < data2.getSubwayStation().size(); j++) {
                                HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean d2 = data2.getSubwayStation().get(j);
                                condition.add(new HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean(d2.getSubwayStationId(), d2.getSubwayStation(),
                                        d2.getLatitude(), d2.getLongitude(), d2.isSelected()));
                            }
                        }
                        certificate.add(new HouseHeaderEntity.DataBean.SubwayBean(data2.getSubwayLineId(), data2.getSubwayLine(), condition, data2.isSelected()));
                    }
                    sData.setSubway(certificate);
                }
                // Runs after both copies so that the placeholder removal sees the final lists.
                putFirstData();
            }

            @Override
            public void failure() {
                getChangeHolder().showErrorView(-1);    //显示服务器异常页面
            }
        });
    }

    /**
     * 编辑时加载原有数据
     */
    private void initUdp() {
        // Loads the post through the base class's initUdpData. On error the empty view is shown
        // and the screen closes.
        id = getIntent().getStringExtra("id");
        initUdpData(id, type, new MyDataListence() {
            @Override
            public void onSussess(UdpDataBean mUdpDataBean) {
                bean = mUdpDataBean;
                // Keeping the stored JSON means publishing without opening the picker resends the
                // saved selection.
                wantArea = bean.wantArea;
                wantSubway = bean.wantSubway;
                communityId = bean.communityId;//判断求租求购是否有小区
                // The city data is requested only after the post is in bean, because houseUdp
                // needs both.
                initCurrentCityData();
            }

            @Override
            public void onErrors() {
                getChangeHolder().showEmptyView();
                finish();
            }
        });
    }

    private void initCurrentCityData() {
        // Unlike the new-post path, sData is replaced by the server's object directly.
        HouseClient.getUdpAreaSubwayData(cityName, cityId, new Client.RequestCallback<HouseHeaderEntity>() {
            @Override
            public void onSuccess(HouseHeaderEntity headerEntity) throws JSONException {
                getChangeHolder().showDataView(mBody);
                sData = headerEntity.getData();
                // putFirstData has to run before houseUdp so that placeholder entries are gone
                // before the saved ids are matched. When this runs again from a location tap,
                // houseUdp also writes the stored post back into the form.
                putFirstData();
                houseUdp();
            }

            // On either error the wait dialog is dismissed and the error view offers a retry.
            @Override
            public void onStateError(int state, String message) {
                dismissWaitDialog();
                getChangeHolder().showErrorView(-1);
            }

            @Override
            public void onNetError(int netCode) {
                dismissWaitDialog();
                getChangeHolder().showErrorView(-1);
            }
        });
    }

    /**
     * Only index 0 is checked, in the district list and in each district's business list. Example:
     * district X with business list [不限] loses that entry, is left empty, then gets one business
     * area named X and becomes selected. This lets a district without business areas still be
     * chosen. sData.getArea() must not be null here.
     */
    private void putFirstData() {
        if (sData.getArea().size() > 0 && sData.getArea().get(0).getCityArea().equals("不限")) {
            sData.getArea().remove(0);
        }
        for (int i = 0; i < sData.getArea().size(); i++) {
            if (!Tool.isEmptyList(sData.getArea().get(i).getBusinessArea()) && sData.getArea().get(i).getBusinessArea().get(0).getBusinessArea().equals("不限")) {
                sData.getArea().get(i).getBusinessArea().remove(0);
            }
        }
        for (int i = 0; i < sData.getArea().size(); i++) {
            String cityArea = sData.getArea().get(i).getCityArea();
            if (Tool.isEmptyList(sData.getArea().get(i).getBusinessArea())) {
                sData.getArea().get(i).getBusinessArea().add(new HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean(cityArea));
                sData.getArea().get(i).setSelected(true);
            }
        }
    }

    /**
     * Fills the form from bean, using an empty string for empty values, then sets the saved
     * selection flags in sData.
     */
    private void houseUdp() {
        areaTv.setText(Tool.isEmptyStr(bean.location) ? "" : bean.location);
        priceEt.setText(Tool.isEmptyStr(bean.price) ? "" : bean.price);
        hpub_intrId.setText(Tool.isEmptyStr(bean.describe) ? "" : bean.describe);
        hpub_nameId.setText(Tool.isEmptyStr(bean.contacts) ? "" : bean.contacts);
        hpub_phoneId.setText(Tool.isEmptyStr(bean.phone) ? "" : bean.phone);
        // An unknown code makes getJushiKeyByValue return an empty label.
        if (!Tool.isEmptyStr(bean.houseRoom)) {
            currentJushiValue = bean.houseRoom;
            currentJushiKey = getJushiKeyByValue(currentJushiValue);
            jsTv.setText(currentJushiKey);
        } else {
            jsTv.setText("");
        }
        if (isShowTel.equals("1")) {
            telCheckBox.setChecked(true);
        } else {
            telCheckBox.setChecked(false);
        }
        if (!Tool.isEmptyStr(bean.wantArea)) {
            // wantArea is expected as an object whose cityArea list holds cityAreaId plus a
            // businessArea list of ids. Matching is by id in nested loops, and saved ids missing
            // from sData are ignored.
            WantAreaEntity wantAreaEntity = JSON.parseObject(bean.wantArea, WantAreaEntity.class);
            List<WantAreaEntity.CityAreaBean> wantAreas = wantAreaEntity.getCityArea();
            List<HouseHeaderEntity.DataBean.AreaBean> datas = sData.getArea();
            int cityAreaSize = wantAreas.size();
            int cityAreaIdNametSize = datas.size();
            for (int i = 0; i < cityAreaSize; i++) {
                int cityAreaId = wantAreas.get(i).getCityAreaId();
                for (int k = 0; k < cityAreaIdNametSize; k++) {
                    if (cityAreaId == datas.get(k).getCityAreaId()) {
                        datas.get(k).setSelected(true);
                        List<WantAreaEntity.CityAreaBean.BusinessAreaBean> wantBusinessAreas = wantAreas.get(i).getBusinessArea();
                        List<HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean> BusinessAreaNames = datas.get(k).getBusinessArea();
                        int businessAreaIdSize = wantBusinessAreas.size();
                        int businessAreaNameSize = BusinessAreaNames.size();
                        for (int j = 0; j < businessAreaIdSize; j++) {
                            int businessAreaId = wantBusinessAreas.get(j).getBusinessAreaId();
                            for (int m = 0; m < businessAreaNameSize; m++) {
                                if (businessAreaId == BusinessAreaNames.get(m).getBusinessAreaId()) {
                                    BusinessAreaNames.get(m).setSelected(true);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (!Tool.isEmptyStr(bean.wantSubway)) {
            // wantSubway is a JSON array of lines, each with its stations, and it is matched by
            // line and station id the same way.
            List<HouseWantSubway> wantSubways = JSON.parseArray(bean.wantSubway, HouseWantSubway.class);
            List<HouseHeaderEntity.DataBean.SubwayBean> datasSubway = sData.getSubway();
            int wantSuwaySize = wantSubways.size();
            int datasSubwaySize = datasSubway.size();
            for (int i = 0; i < wantSuwaySize; i++) {
                int subwayLineId = wantSubways.get(i).getSubwayLineId();
                for (int k = 0; k < datasSubwaySize; k++) {
                    if (subwayLineId == datasSubway.get(k).getSubwayLineId()) {
                        datasSubway.get(k).setSelected(true);
                        List<HouseWantSubway.SubwayStationBean> wantSubwayStations = wantSubways.get(i).getSubwayStation();
                        List<HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean> datasSubwayStations = datasSubway.get(k).getSubwayStation();
                        int wanSubwayStationsSize = wantSubwayStations.size();
                        int datasSubwayStationsSize = datasSubwayStations.size();
                        for (int j = 0; j < wanSubwayStationsSize; j++) {
                            int subwayStationsId = wantSubwayStations.get(j).getSubwayStationId();
                            for (int l = 0; l < datasSubwayStationsSize; l++) {
                                if (subwayStationsId == datasSubwayStations.get(l).getSubwayStationId()) {
                                    datasSubwayStations.get(l).setSelected(true);
                                }
                            }
                        }

                    }
                }
            }
        }
        // A communityId of "0" counts as no community. Any other non-empty id locks the location
        // field on the community name.
        if (!TextUtils.isEmpty(communityId) &&
                !TextUtils.equals(communityId, "0")) {
            areaTv.setText(community);//小区名字
            areaTv.setOnClickListener(null);
            hpub_area_imgId.setVisibility(View.GONE);
        }

        // When editing a wanted-to-rent post the location cannot be changed, whether or not there
        // is a community.
        if(isUdp && trade== 3){
            areaTv.setOnClickListener(null);
            hpub_area_imgId.setVisibility(View.GONE);
        }

    }

    /**
     * 发布按钮的点击事件
     */
    private void housePublish() {
        // isLoading blocks a second submit while one is running; it is set before validation.
        if (isLoading) {
            return;
        }
        showWaitDialog();
        isLoading = true;
        // mMap pairs a field label with its text for Tool.checkMapValue. The location label
        // depends on trade. When the map is not accepted, udpResult() reports it.
        if (trade == 4) {
            mMap.put("求购地段", areaTv.getText().toString());
        } else if (trade == 3) {
            mMap.put("求租地段", areaTv.getText().toString());
        }
        mMap.put("居室", jsTv.getText().toString());
        mMap.put("预算", priceEt.getText().toString());
        mMap.put("姓名", hpub_nameId.getText().toString());
        if (Tool.checkMapValue(mMap)) {
            // The trimmed phone text must pass Tool.isPhone; otherwise udpResult(8) is used.
            if (Tool.isPhone(hpub_phoneId.getText().toString().trim())) {
                RequestParam mRequestParam = new RequestParam();
                mRequestParam.add("trade", Integer.toString(trade));
                mRequestParam.add("wantArea", wantArea);
                mRequestParam.add("wantSubway", wantSubway);
                mRequestParam.add("communityId", communityId);

                /**
                 * 编辑时带上id
                 */
                if(isUdp){
                    mRequestParam.add("id",id);
                }

                // priceUnit 1 goes with the monthly-rent unit label and 2 with the purchase unit
                // label set in initView.
                if (trade == 3) {
                    mRequestParam.add("priceUnit", "1");
                } else if (trade == 4) {
                    mRequestParam.add("priceUnit", "2");
                }
                // The numeric code and the visible label are both sent.
                mRequestParam.add("houseRoom", currentJushiValue);
                mRequestParam.add("price", priceEt.getText().toString());
                mRequestParam.add("roomStr", jsTv.getText().toString());
                mRequestParam.add("describe", Tool.isEmptyStr(hpub_intrId.getText().toString()) ? "" : hpub_intrId.getText().toString());
                mRequestParam.add("contacts", hpub_nameId.getText().toString());
                mRequestParam.add("phone", hpub_phoneId.getText().toString());
                mRequestParam.add("location", areaTv.getText().toString());
                // setUrl(4) is called before commitData, which sends the parameters.
                setUrl(4);
                commitData(mRequestParam);
            } else {
                udpResult(8);
            }
        } else {
            udpResult();
        }
    }

    /**
     * Inverse of the qk/qv pairing. Example: "3" gives "三居"; any code outside 0..5 gives "".
     */
    private String getJushiKeyByValue(String currentValue) {
        switch (currentValue) {
            case "0":
                return "合租";
            case "1":
                return "一居";
            case "2":
                return "二居";
            case "3":
                return "三居";
            case "4":
                return "四居";
            case "5":
                return "四居以上";
            default:
                return "";
        }
    }

    /**
     * A new bottom sheet is built on each tap. Choosing row n takes index n from both parallel
     * lists, so they must stay aligned. Cancel closes the sheet with no change.
     */
    private void setHouseTypeDialog() {
        View chooseView = LayoutInflater.from(this).inflate(R.layout.house_acom_content04, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        chooseView.findViewById(R.id.hpub_cancelId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ListView lv = (ListView) chooseView.findViewById(R.id.house_acom_lv1Id);
        lv.setAdapter(new DialogListAdapter(this, jushiKey, R.layout.house_acom_item04, R.id.textId));
        /**
         * 选择居室
         */
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentJushiValue = jushiValue.get(position);
                currentJushiKey = jushiKey.get(position);
                jsTv.setText(currentJushiKey);
                dialog.dismiss();
            }
        });
        new SoftReference(dialog);
        dialog.setContentView(chooseView);
        dialog.show();
    }

    /**
     * Built lazily for the picker. cityAdapter holds the tabs, adapter is the left list (districts
     * or lines) and tadapter is the right list (business areas or stations). Switching tabs
     * replaces the last two.
     */
    private CityAdapter cityAdapter = null;
    private EvtaVelBaseAdapter adapter = null;
    private EvtaVelBaseAdapter tadapter = null;

    /**
     * The "地铁" tab is added only when sData has lines. The right list starts on district 0's
     * business areas, so sData.getArea() must not be empty. A new post marks district 0 selected,
     * while an edit keeps the loaded flags.
     */
    private void setBottomSheetDialog() {
        //添加标签
        if (cityAdapter == null) {
            List<String> stringList = new ArrayList<>();
            stringList.add("区域");
            if (!Tool.isEmptyList(sData.getSubway())) {
                stringList.add("地铁");
            }
            cityAdapter = new CityAdapter(this, stringList);
            cityAdapter.setSelectItem(0);
        }
        //添加item
        if (adapter == null) {
            adapter = new AreaAdapter(this, sData.getArea(), true);//添加请求到的数据
            for (HouseHeaderEntity.DataBean.AreaBean a : sData.getArea()) {
                DLog.log("地区信息：" + a.getCityArea());
            }
        }
        //添加item中的item
        if (tadapter == null) {
            tadapter = new BusinessAdapter(this, sData.getArea().get(0).getBusinessArea(), true);
            if (!isUdp) {
                sData.getArea().get(0).setSelected(true);
            }
        }

        // Confirm runs showSelectedAllData and clear runs cleanSelectedAllData.
        if (mHouseRentSaleBottomDialog == null) {
            mHouseRentSaleBottomDialog = new HouseRentSaleBottomDialog(PublishRentSaleActivity.this, cityAdapter, adapter,
                    tadapter, PublishRentSaleActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectedAllData();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cleanSelectedAllData();
                }
            });
        }
        mHouseRentSaleBottomDialog.show();
    }

    /**
     * Picks the branch by the type of the clicked list's adapter. Tabs go to setListView1, and
     * district or line rows update the right list and the selection flags.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getAdapter() instanceof CityAdapter) {
            setListView1(position);
        } else if (parent.getAdapter() instanceof AreaAdapter) {
            //点击区域
            if (tadapter instanceof SubwayStationAdapter || tadapter == null) {
                tadapter = new BusinessAdapter(this, sData.getArea().get(position).getBusinessArea(), true);
            } else {
                tadapter.setData(sData.getArea().get(position).getBusinessArea());
            }
            sData.getArea().get(position).setSelected(true);//设置选中
            // The previously tapped district stays selected only if one of its business areas is
            // selected. Example: tap district 2, choose nothing, then tap 5, and 2 is unselected
            // while 5 is selected.
            if (indexArea != -1 && indexArea != position) {
                boolean iselect = false;
                for (int i = 0; i < sData.getArea().get(indexArea).getBusinessArea().size(); i++) {
                    if (sData.getArea().get(indexArea).getBusinessArea().get(i).isSelected()) {
                        sData.getArea().get(indexArea).setSelected(true);
                        iselect = true;
                        break;
                    }
                }
                if (!iselect) {
                    sData.getArea().get(indexArea).setSelected(false);
                }
            }
            indexArea = position;//点击选中区域
            TextView textView = (TextView) view.findViewById(R.id.house_acom_tvId);
            textView.setTextColor(Color.BLUE);
            setListView2(position);
        } else if (parent.getAdapter() instanceof SubwayAdapter) {
            //点击地铁线路
            if (tadapter instanceof BusinessAdapter || tadapter == null) {
                tadapter = new SubwayStationAdapter(this, sData.getSubway().get(position).getSubwayStation(), true);
            } else {
                tadapter.setData(sData.getSubway().get(position).getSubwayStation());
            }
            sData.getSubway().get(position).setSelected(true);
            if (indexSubw != -1 && indexSubw != position) {
                boolean iselect = false;
                for (int i = 0; i < sData.getSubway().get(indexSubw).getSubwayStation().size(); i++) {
                    if (sData.getSubway().get(indexSubw).getSubwayStation().get(i).isSelected()) {
                        sData.getSubway().get(indexSubw).setSelected(true);
                        iselect = true;
                        break;
                    }
                }
                if (!iselect) {
                    sData.getSubway().get(indexSubw).setSelected(false);
                }
            }

            indexSubw = position;

            TextView textView = (TextView) view.findViewById(R.id.house_acom_tvId);
            textView.setTextColor(Color.BLUE);
            setListView2(position);
        }
    }

    /**
     * Tab 0 rebuilds both lists over districts, and any other tab over lines; in each case the
     * first entry is marked selected. The new adapters are pushed into the dialog.
     */
    private void setListView1(int position) {
        cityAdapter.setSelectItem(position);
        if (position == 0) {
            adapter = new AreaAdapter(this, sData.getArea(), true);
            tadapter = new BusinessAdapter(this, sData.getArea().get(0).getBusinessArea(), true);
            sData.getArea().get(0).setSelected(true);
        } else {
            adapter = new SubwayAdapter(this, sData.getSubway(), true);
            tadapter = new SubwayStationAdapter(this, sData.getSubway().get(0).getSubwayStation(), true);
            sData.getSubway().get(0).setSelected(true);
        }
        if (mHouseRentSaleBottomDialog != null) {
            mHouseRentSaleBottomDialog.refreshBusinessAdapter(tadapter);
            mHouseRentSaleBottomDialog.refreshAreaAdapter(adapter);
        }
        cityAdapter.setSelectItem(position);
    }

    /**
     * Highlights the tapped left row, pushes the current right adapter, which may be a new
     * instance, into the dialog and updates the clear button.
     */
    private void setListView2(int position) {
        adapter.setSelectItem(position);
        adapter.notifyDataSetChanged();
        if (mHouseRentSaleBottomDialog != null) {
            mHouseRentSaleBottomDialog.refreshBusinessAdapter(tadapter);
        }
        //设置清空按钮颜色
        setClearButColor();
    }

    /**
     * 获取选中的区域和商圈，转成json
     * @return
     */
    private String getSelectedAreaData() {
        // Collects each selected district with only its selected business areas, under the located
        // city name and id. Districts left with no business area are then removed. Example:
        // A(selected; b1 on, b2 off) and B(selected, none) give [A{b1}]. Returns "" when nothing
        // remains.
        String data = "";
        HouseWantArea want = new HouseWantArea();
        List<HouseHeaderEntity.DataBean.AreaBean> list = new ArrayList<>();
        if (!Tool.isEmptyList(sData.getArea())) {
            for (int i = 0; i < sData.getArea().size(); i++) {
                //选中当前区域
                if (sData.getArea().get(i).isSelected()) {
                    List<HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean> item = new ArrayList<>();
                    //获取当前区域选中的商圈
                    for (int j = 0; j < sData.getArea().get(i).getBusinessArea().size(); j++) {
                        if (sData.getArea().get(i).getBusinessArea().get(j).isSelected()) {
                            item.add(sData.getArea().get(i).getBusinessArea().get(j));
                        }
                    }
                    HouseHeaderEntity.DataBean.AreaBean areaBean = new HouseHeaderEntity.DataBean.AreaBean();
                    areaBean.setCityArea(sData.getArea().get(i).getCityArea());
                    areaBean.setCityAreaId(sData.getArea().get(i).getCityAreaId());
                    areaBean.setSelected(true);
                    areaBean.setBusinessArea(item);
                    list.add(areaBean);
                }
            }
        }

        want.setCity(LocTool.getCityName());
        want.setCityId(LocTool.getCityId());
        want.setCityArea(list);
        //过滤掉空数组
        if (!Tool.isEmptyList(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (Tool.isEmptyList(list.get(i).getBusinessArea())) {
                    // Stepping i back keeps the entry that slides into slot i from being skipped.
                    list.remove(i);
                    i--;
                }
            }
        }

        if (!Tool.isEmptyList(list)) {
            data = JSON.toJSONString(want);
        }
        return data;
    }

    private String getSelectedSubData() {
        // Collects selected lines with their selected stations. Unlike districts, a line with no
        // selected station is kept. Returns "" when no line is selected.
        List<HouseHeaderEntity.DataBean.SubwayBean> list = new ArrayList<>();
        String data = "";
        if (!Tool.isEmptyList(sData.getSubway())) {
            for (int i = 0; i < sData.getSubway().size(); i++) {
                if (sData.getSubway().get(i).isSelected()) {

                    List<HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean> item = new ArrayList<>();

                    for (int j = 0; j < sData.getSubway().get(i).getSubwayStation().size(); j++) {
                        if (sData.getSubway().get(i).getSubwayStation().get(j).isSelected()) {
                            item.add(sData.getSubway().get(i).getSubwayStation().get(j));
                        }
                    }
                    HouseHeaderEntity.DataBean.SubwayBean subwayBean = new HouseHeaderEntity.DataBean.SubwayBean();
                    subwayBean.setSubwayStation(item);
                    subwayBean.setSubwayLineId(sData.getSubway().get(i).getSubwayLineId());
                    subwayBean.setSubwayLine(sData.getSubway().get(i).getSubwayLine());
                    list.add(subwayBean);
                }
            }
        }
        if (!Tool.isEmptyList(list)) {
            data = JSON.toJSONString(list);
        }
        return data;
    }

    /**
     * Clears the flags, redraws both lists and empties the location text. wantArea and wantSubway
     * keep their last confirmed values until the next confirm.
     */
    private void cleanSelectedAllData() {
        setUnSelected();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (tadapter != null) {
            tadapter.notifyDataSetChanged();
        }
        areaTv.setText("");
    }

    /**
     * The dialog gets true only when no district and no line is selected.
     */
    private void setClearButColor() {
        boolean bool = false;
        if (!Tool.isEmptyList(sData.getArea())) {
            for (int i = 0; i < sData.getArea().size(); i++) {
                if (sData.getArea().get(i).isSelected()) {
                    bool = true;
                    break;
                }
            }
        }
        if (!Tool.isEmptyList(sData.getSubway())) {
            for (int i = 0; i < sData.getSubway().size(); i++) {
                if (sData.getSubway().get(i).isSelected()) {
                    bool = true;
                    break;
                }
            }
        }

        if (mHouseRentSaleBottomDialog != null) {
            mHouseRentSaleBottomDialog.changeClearTextColor(!bool);
        }

    }

    /**
     * Only descends into selected districts and lines, so a child flag under an unselected parent
     * stays set.
     */
    private void setUnSelected() {

        if (!Tool.isEmptyList(sData.getArea())) {
            for (int i = 0; i < sData.getArea().size(); i++) {
                if (sData.getArea().get(i).isSelected()) {
                    for (int j = 0; j < sData.getArea().get(i).getBusinessArea().size(); j++) {
                        if (sData.getArea().get(i).getBusinessArea().get(j).isSelected()) {
                            sData.getArea().get(i).getBusinessArea().get(j).setSelected(false);
                        }
                    }
                    sData.getArea().get(i).setSelected(false);
                }
            }
        }
        if (!Tool.isEmptyList(sData.getSubway())) {
            for (int i = 0; i < sData.getSubway().size(); i++) {
                if (sData.getSubway().get(i).isSelected()) {
                    for (int j = 0; j < sData.getSubway().get(i).getSubwayStation().size(); j++) {
                        if (sData.getSubway().get(i).getSubwayStation().get(j).isSelected()) {
                            sData.getSubway().get(i).getSubwayStation().get(j).setSelected(false);
                        }
                    }
                    sData.getSubway().get(i).setSelected(false);
                }
            }
        }

    }

    /**
     * 将选中的数据显示到 区域选择上
     */
    private void showSelectedAllData() {
        // Needs at least one district with a selected business area. When the city has lines, at
        // least one line must also be selected.
        if (Tool.isEmptyStr(getSelectedAreaData())) {
            toast("请选择区域");
            return;
        }

        if (!Tool.isEmptyList(sData.getSubway()) && Tool.isEmptyStr(getSelectedSubData())) {
            toast("请选择地铁");
            return;
        }

        if (mHouseRentSaleBottomDialog != null) {
            mHouseRentSaleBottomDialog.dismiss();
        }
        // The JSON is rebuilt from sData on each call, so every call here returns the same text.
        wantArea = getSelectedAreaData();
        wantSubway = getSelectedSubData();
        // Builds a comma list of business areas, then stations. Example: b1, b2 and station s1
        // give "b1,b2,s1,", and the last comma is dropped below.
        StringBuffer areaStr = new StringBuffer();
        HouseWantArea want = JSON.parseObject(getSelectedAreaData(), HouseWantArea.class);
        if (!Tool.isEmptyList(want.getCityArea())) {
            for (int i = 0; i < want.getCityArea().size(); i++) {

                for (int j = 0; j < want.getCityArea().get(i).getBusinessArea().size(); j++) {
                    areaStr.append(want.getCityArea().get(i).getBusinessArea().get(j).getBusinessArea() + ",");
                }
            }
        }
        if (!Tool.isEmptyStr(getSelectedSubData())) {
            List<HouseWantSubway> subs = JSON.parseArray(getSelectedSubData(), HouseWantSubway.class);
            if (!Tool.isEmptyList(subs)) {
                for (int i = 0; i < subs.size(); i++) {
                    for (int j = 0; j < subs.get(i).getSubwayStation().size(); j++) {
                        areaStr.append(subs.get(i).getSubwayStation().get(j).getSubwayStation() + ",");
                    }
                }
            }
        }

        if (!Tool.isEmptyStr(areaStr.toString())) {
            areaTv.setText(areaStr.toString().substring(0, areaStr.toString().length() - 1));
        }

    }

    /**
     * 清空选中数据
     */
    @Override
    public void pubSuccess() {
        ToastUtil.show("制空数据");
        setUnSelected();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hpub_jushiId:
                setHouseTypeDialog();
                break;
            case R.id.hpub_areaId:
                if (isUdp) {
                    // When both lists are empty the matching data source is requested again
                    // instead of opening an empty picker. In edit mode this also reruns houseUdp.
                    if (Tool.isEmptyList(sData.getArea()) && Tool.isEmptyList(sData.getSubway())) {
                        initCurrentCityData();
                    } else {
                        setBottomSheetDialog();
                    }
                } else {
                    if (Tool.isEmptyList(sData.getArea()) && Tool.isEmptyList(sData.getSubway())) {
                        initSetHeadData();
                    } else {
                        setBottomSheetDialog();
                    }
                }
                break;
            case R.id.house_publishId:
                housePublish();
                break;
        }
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        if (isUdp) {
            initUdp();
        } else {
            initSetHeadData();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is cancelled before super.onDestroy, because a dialog still showing when its
        // activity is destroyed leaks its window.
        if (mHouseRentSaleBottomDialog != null) {
            mHouseRentSaleBottomDialog.cancel();
            mHouseRentSaleBottomDialog = null;
        }

        super.onDestroy();
    }
}
