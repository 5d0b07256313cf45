/*
 * Runs the form for publishing or editing a shared-rental residential listing. Launch extras set
 * the mode: with "udp" true, the existing listing is loaded through initUdpData and written into
 * the views by houseUdp. Otherwise only the type, the title and the rent settings are read from
 * the launch. Pickers started for a result (details 101, location 102, area 103, tags 201) return
 * their choices to onActivityResult. Those choices, the equipment flags in strE and the selected
 * tag ids are sent together by publishHouse. Fields not declared in this class come from
 * PublishHouseBaseActivity.
 */
package com.evtavel.agent.activity.house_manage;

import android.app.Activity;
import android.content.Context;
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
import com.evtavel.agent.bean.HouseAreaEntity;
import com.evtavel.agent.bean.TagsBean;
import com.evtavel.agent.bean.UdpDataBean;
import com.evtavel.agent.net.GetHouseLabelClass;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.TagListView;
import com.evtavel.agent.view.TagView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the pickers and text fields, and as the checked-change listener
 * for the phone-visibility box and all fourteen equipment boxes, so both callbacks branch on the
 * view id.
 */
public class PublishRoomHezuActivity extends PublishHouseBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Fitment value chosen in the build-type dialog or loaded from bean.fitment; it is sent as
     * "fitment", while the text view shows the label from getBuildKeyByVal.
     */
    private String bstate;
    private TextView hpub_build_typeId;
    private TextView hpub_detailsId;
    private TextView hpub_panel_ptypeId;
    /**
     * Last chosen location. The area result (103) and the location result (102) both overwrite
     * these, and they are passed back to LocationActivity so it opens on the previous choice.
     */
    private String cityName;
    private String address;
    private String lat;
    private String lon;
    private TextView hpub_htypeId;
    private int rentType;

    private List<CheckBox> mCheckBoxList = new ArrayList<>();
    /**
     * Order matters: position i here is slot i of strE and equipment value i + 1, and
     * mCheckBoxList is built in this same order in initView.
     */
    private int[] chackBoxIds = {R.id.hpub_zz_cbxId01, R.id.hpub_zz_cbxId02, R.id.hpub_zz_cbxId03,
            R.id.hpub_zz_cbxId04, R.id.hpub_zz_cbxId05, R.id.hpub_zz_cbxId06, R.id.hpub_zz_cbxId07,
            R.id.hpub_zz_cbxId08, R.id.hpub_zz_cbxId09, R.id.hpub_zz_cbxId10, R.id.hpub_zz_cbxId11,
            R.id.hpub_zz_cbxId12, R.id.hpub_zz_cbxId13, R.id.hpub_zz_cbxId14};
    private TextView select_tagId;
    private TagListView selectTagId;
    /**
     * Tag definitions for communityId, trade and type; setTags resolves ids in tagId against this
     * list, so it has to be filled before houseUdp runs. Entries are only ever appended.
     */
    private List<TagsBean> tagData = new ArrayList<TagsBean>();
    /**
     * Listing id sent as "id"; it stays empty for a new listing and is taken from the intent in
     * edit mode.
     */
    private String id = "";
    private String type = "";

    /**
     * Parent id from the launch intent in edit mode or from the detail-list result; it is
     * forwarded to RentDetailListActivity and sent with the listing.
     */
    private String parentId = "";
    /**
     * One slot per equipment box. A checked box k (1-based) stores k in slot k - 1 and an
     * unchecked box stores 0; for example, checking box 05 sets strE[4] = 5.
     */
    private int[] strE = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Room id from the house-type picker or from bean.roomStr, sent as "roomStr"; the picker's
     * display text goes to hpub_htypeId instead.
     */
    private String roosStr = "";
    /**
     * Selected tag ids joined with "|", such as "5|9"; an empty value makes setTags show the
     * "select tag" prompt instead of the tag list.
     */
    private String tagId = "";
    /**
     * These four text fields are also given this activity as a click listener, so a click on them
     * runs onClick and reaches clearEdittextFocus even though no switch case matches.
     */
    private int[] edxitTextIds = {R.id.hpub_titleId, R.id.hpub_intrId, R.id.hpub_nameId, R.id.hpub_phoneId};

    /**
     * Only "trade" is put in the intent, so the activity opens in create mode: "udp" reads false,
     * rentType falls back to 2, and htype1, htype2 and the title extras are absent.
     */
    public static void start(Context context, int trade) {
        Intent intent = new Intent(context, PublishRoomHezuActivity.class);
        intent.putExtra("trade", trade);

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuzhai_hezu);
        // Intent extras must be read first, because initView branches on isUdp and titleStr, and
        // initData branches on isUdp and type.
        initAdv();
        initView();
        initData();
    }

    private void initAdv() {
        isUdp = getIntent().getBooleanExtra("udp", false);
        // trade defaults to 2 when the extra is missing; type has no default and stays null if it
        // is absent.
        trade = getIntent().getIntExtra("trade", 2);
        type = getIntent().getStringExtra("type");
        if (!isUdp) {
            htype1 = getIntent().getStringExtra("htype1");
            htype2 = getIntent().getStringExtra("htype2");
            rentType = getIntent().getIntExtra("rentType", 2);
            titleStr = getIntent().getStringExtra("title");
        }
        // checkIntent is called in both modes after the local fields are read.
        checkIntent(getIntent());
    }

    private void initView() {
        titleBar = (AppTitleBar) findViewById(R.id.title);
        if (!isUdp) {
            // In edit mode the title is left alone here and is set from the loaded listing at the
            // end of houseUdp.
            titleBar.setTitle(Tool.isEmptyStr(titleStr) ? "合租住宅" : titleStr);
        }
        telCheckBox = (CheckBox) findViewById(R.id.hpub_isShow_telId);
        telCheckBox.setOnCheckedChangeListener(this);
        hpub_titleId = (EditText) findViewById(R.id.hpub_titleId);
        hpub_areaId = (TextView) findViewById(R.id.hpub_areaId);
        hpub_area_imgId = (ImageView) findViewById(R.id.hpub_area_imgId);
        hpub_htypeId = (TextView) findViewById(R.id.hpub_htypeId);
        hpub_panel_ptypeId = (TextView) findViewById(R.id.hpub_panel_ptypeId);
        hpub_addId = (TextView) findViewById(R.id.hpub_addId);
        hpub_detailsId = (TextView) findViewById(R.id.hpub_detailsId);
        select_tagId = (TextView) findViewById(R.id.select_tagId);
        selectTagId = (TagListView) findViewById(R.id.selectTagId);
        hpub_build_typeId = (TextView) findViewById(R.id.hpub_build_typeId);
        select_tagId.setOnClickListener(this);
        selectTagId.setOnClickListener(this);
        hpub_build_typeId.setOnClickListener(this);
        hpub_areaId.setOnClickListener(this);
        hpub_htypeId.setOnClickListener(this);
        hpub_panel_ptypeId.setOnClickListener(this);
        hpub_addId.setOnClickListener(this);
        hpub_detailsId.setOnClickListener(this);
        hpub_intrId = (EditText) findViewById(R.id.hpub_intrId);
        hpub_addId = (TextView) findViewById(R.id.hpub_addId);
        hpub_nameId = (EditText) findViewById(R.id.hpub_nameId);
        hpub_phoneId = (EditText) findViewById(R.id.hpub_phoneId);
        for (int checkBoxId : chackBoxIds) {
            CheckBox checkBox = (CheckBox) findViewById(checkBoxId);
            checkBox.setOnCheckedChangeListener(this);
            mCheckBoxList.add(checkBox);
        }
        // In create mode, a known community fixes the area: its text is shown, the click listener
        // is removed and the arrow icon is hidden, so the area picker cannot be opened.
        if (!Tool.isEmptyStr(community) && !isUdp) {
            hpub_areaId.setText(community);
            hpub_areaId.setOnClickListener(null);
            hpub_area_imgId.setVisibility(View.GONE);
        }
        int len = edxitTextIds.length;
        for (int i = 0; i < len; i++) {
            findViewById(edxitTextIds[i]).setOnClickListener(this);
        }
    }

    /**
     * In both modes the tag list must be available before tags are shown. If findTags returns
     * nothing for communityId, trade and type, getPublishHeader fetches the data first, and any
     * fetch error shows a toast and closes the screen.
     */
    private void initData() {
        if (isUdp) {
            parentId = getIntent().getStringExtra("parentId");
            id = getIntent().getStringExtra("id");
            // The loaded bean is applied only after tagData is filled, on either the cached or the
            // fetched path, because houseUdp calls setTags, which needs tagData to match ids.
            initUdpData(parentId, id, type, new MyDataListence() {
                @Override
                public void onSussess(final UdpDataBean bean) {
                    if (Tool.isEmptyList(GetHouseLabelClass.findTags(communityId, trade, type))) {
                        GetHouseLabelClass.getPublishHeader(communityId, new GetHouseLabelClass.OnGetDataListener() {
                            @Override
                            public void onSuccess() {
                                tagData.addAll(GetHouseLabelClass.findTags(communityId, trade, type));
                                houseUdp(bean);
                            }

                            @Override
                            public void onError(String megs) {
                                toast(megs);
                                finish();
                            }
                        });
                    } else {
                        tagData.addAll(GetHouseLabelClass.findTags(communityId, trade, type));
                        houseUdp(bean);
                    }
                }

                @Override
                public void onErrors() {
                    // A failed load of the existing listing closes the screen with no message from
                    // this class.
                    finish();
                }
            });
        } else {
            if (Tool.isEmptyList(GetHouseLabelClass.findTags(communityId, trade, type))) {
                GetHouseLabelClass.getPublishHeader(communityId, new GetHouseLabelClass.OnGetDataListener() {
                    @Override
                    public void onSuccess() {
                        tagData.addAll(GetHouseLabelClass.findTags(communityId, trade, type));
                    }

                    @Override
                    public void onError(String megs) {
                        toast(megs);
                        finish();
                    }
                });
            } else {
                tagData.addAll(GetHouseLabelClass.findTags(communityId, trade, type));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Runs for every click, including clicks on the four text fields, before the switch picks
        // an action.
        clearEdittextFocus(id, edxitTextIds);
        switch (id) {
            case R.id.hpub_htypeId:
                Tool.hideSoftInput(hpub_htypeId);
                getHouseType(new HouseTypeDataListence() {
                    @Override
                    public void callback(String txt, String id) {
                        hpub_htypeId.setText(txt);
                        // The picker returns both display text and an id; only the id is
                        // submitted, as roomStr.
                        roosStr = id;
                    }
                });
                break;
            case R.id.house_publishId:
                publishHouse();
                break;
            case R.id.hpub_build_typeId:
                showBuildTypeDialog(true, new StrDataListence() {
                    @Override
                    public void success(String str) {
                        bstate = str;
                        // bstate keeps the raw value for submission, and the view shows the
                        // matching label.
                        hpub_build_typeId.setText(getBuildKeyByVal(bstate));
                    }
                });
                break;
            case R.id.hpub_addId:
                // Request code 102 is handled in onActivityResult, which parses the chosen address
                // and coordinates from a JSON string.
                LocationActivity.start(PublishRoomHezuActivity.this, cityName, address, lat, lon, 102);
                break;
            case R.id.hpub_detailsId: {
                Intent intent = new Intent(PublishRoomHezuActivity.this, RentDetailListActivity.class);
                intent.putExtra("parentId", parentId);
                // Request code 101 returns result code 1011 with a new parentId and summary text.
                startActivityForResult(intent, 101);
            }
            break;
            case R.id.hpub_panel_ptypeId:
                Tool.hideSoftInput(hpub_htypeId);
                showPayType(new GetDataListence() {
                    @Override
                    public void success() {
                        // showPayType updates ptypeCurrentKey and ptypeCurrentValue; the view
                        // shows the key, and publishHouse sends the value.
                        hpub_panel_ptypeId.setText(ptypeCurrentKey);
                    }
                });
                break;
            case R.id.hpub_areaId: {
                Intent intent = new Intent(PublishRoomHezuActivity.this, ComPanelSelectAreaActivity.class);
                intent.putExtra("area", hpub_areaId.getText().toString().trim());
                intent.putExtra("htype1", htype1);
                // Request code 103 returns result code 1031 with a full area entity, or result
                // code 1032 with only the area text.
                startActivityForResult(intent, 103);
            }
            break;
            case R.id.selectTagId:
                startSelectTagForResult();
                break;
            case R.id.select_tagId:
                startSelectTagForResult();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any equipment box change stops the running animation on every other equipment box, so
        // only the box just checked animates. The phone-visibility box skips this step.
        int id = buttonView.getId();
        if (R.id.hpub_isShow_telId != id) {
            for (int i : chackBoxIds) {
                if (id != i) {
                    findViewById(i).clearAnimation();
                }
            }
        }
        if (id == R.id.hpub_isShow_telId) {
            if (isChecked) {
                // isShowTel is kept as the string "1" or "0" rather than a boolean.
                isShowTel = "1";
            } else {
                isShowTel = "0";
            }
        } else {
            switch (id) {
                case R.id.hpub_zz_cbxId01:
                    if (isChecked) {
                        // Each case stores the box's 1-based number in its slot, so strE itself
                        // records which boxes are checked.
                        strE[0] = 1;
                        findViewById(R.id.hpub_zz_cbxId01).startAnimation(equipAnim);
                    } else {
                        strE[0] = 0;
                    }
                    break;
                case R.id.hpub_zz_cbxId02:
                    if (isChecked) {
                        strE[1] = 2;
                        findViewById(R.id.hpub_zz_cbxId02).startAnimation(equipAnim);
                    } else {
                        strE[1] = 0;
                    }
                    break;
                case R.id.hpub_zz_cbxId03:
                    if (isChecked) {
                        strE[2] = 3;
                        findViewById(R.id.hpub_zz_cbxId03).startAnimation(equipAnim);
                    } else {
                        strE[2] = 0;
                    }
                    break;
                case R.id.hpub_zz_cbxId04:
                    if (isChecked) {
                        strE[3] = 4;
                        findViewById(R.id.hpub_zz_cbxId04).startAnimation(equipAnim);
                    } else {
                        strE[3] = 0;
                    }
                    break;
                case R.id.hpub_zz_cbxId05:
                    if (isChecked) {
                        strE[4] = 5;
                        findViewById(R.id.hpub_zz_cbxId05).startAnimation(equipAnim);
                    } else {
                        strE[4] = 0;
                    }
                    break;
                case R.id.hpub_zz_cbxId06:
                    if (isChecked) {
                        strE[5] = 6;
                        findViewById(R.id.hpub_zz_cbxId06).startAnimation(equipAnim);
                    } else {
                        strE[5] = 0;
                    }
                    break;
                case R.id.hpub_zz_cbxId07:
                    if (isChecked) {
                        strE[6] = 7;
                        findViewById(R.id.hpub_zz_cbxId07).startAnimation(equipAnim);
                    } else {
                        strE[6] = 0;
                    }
                    break;
                case R.id.hpub_zz_cbxId08:
                    if (isChecked) {
                        strE[7] = 8;
                        findViewById(R.id.hpub_zz_cbxId08).startAnimation(equipAnim);
                    } else {
                        strE[7] = 0;
                    }
                    break;
                case R.id.hpub_zz_cbxId09:
                    if (isChecked) {
                        strE[8] = 9;
                        findViewById(R.id.hpub_zz_cbxId09).startAnimation(equipAnim);
                    } else {
                        strE[8] = 0;
                    }
                    break;
                case R.id.hpub_zz_cbxId10:
                    if (isChecked) {
                        strE[9] = 10;
                        findViewById(R.id.hpub_zz_cbxId10).startAnimation(equipAnim);
                    } else {
                        strE[9] = 0;
                    }
                    break;
                case R.id.hpub_zz_cbxId11:
                    if (isChecked) {
                        strE[10] = 11;
                        findViewById(R.id.hpub_zz_cbxId11).startAnimation(equipAnim);
                    } else {
                        strE[10] = 0;
                    }
                    break;
                case R.id.hpub_zz_cbxId12:
                    if (isChecked) {
                        strE[11] = 12;
                        findViewById(R.id.hpub_zz_cbxId12).startAnimation(equipAnim);
                    } else {
                        strE[11] = 0;
                    }
                    break;
                case R.id.hpub_zz_cbxId13:
                    if (isChecked) {
                        strE[12] = 13;
                        findViewById(R.id.hpub_zz_cbxId13).startAnimation(equipAnim);
                    } else {
                        strE[12] = 0;
                    }
                    break;
                case R.id.hpub_zz_cbxId14:
                    if (isChecked) {
                        strE[13] = 14;
                        findViewById(R.id.hpub_zz_cbxId14).startAnimation(equipAnim);
                    } else {
                        strE[13] = 0;
                    }
                    break;
            }
        }
    }

    @Override
    public void pubSuccess() {
    }

    /**
     * Copies a loaded listing into the form fields and the submit state. Empty string fields
     * become "". An empty paymentType becomes 1, and any other value is parsed as an int.
     */
    private void houseUdp(UdpDataBean bean) {
        htype1 = Tool.isEmptyStr(bean.houseType1) ? "" : bean.houseType1;
        htype2 = Tool.isEmptyStr(bean.houseType2) ? "" : bean.houseType2;
        roosStr = Tool.isEmptyStr(bean.roomStr) ? "" : bean.roomStr;
        rentType = bean.rentType;
        hpub_titleId.setText(Tool.isEmptyStr(bean.title)?"":bean.title);
        hpub_areaId.setText(Tool.isEmpty(bean.community) ? "" : bean.community);
        hpub_htypeId.setText(Tool.isEmpty(bean.roomStr2) ? "" : bean.roomStr2);
        hpub_addId.setText(Tool.isEmpty(bean.address) ? "" : bean.address);
        hpub_intrId.setText(Tool.isEmpty(bean.describe) ? "" : bean.describe);
        hpub_nameId.setText(Tool.isEmpty(bean.contacts) ? "" : bean.contacts);
        hpub_phoneId.setText(Tool.isEmpty(bean.phone) ? "" : bean.phone);
        hpub_build_typeId.setText(Tool.isEmpty(bean.fitment) ? "" : getBuildKeyByVal(bean.fitment));
        bstate = bean.fitment;
        ptypeCurrentValue = Tool.isEmpty(bean.paymentType) ? 1 : Integer.parseInt(bean.paymentType);
        ptypeCurrentKey = getKeyByValue(ptypeCurrentValue);
        hpub_panel_ptypeId.setText(ptypeCurrentKey);
        hpub_detailsId.setText(Tool.isEmpty(bean.hDetail) ? "" : bean.hDetail);
        // An explicit tagId string takes priority; otherwise ids from bean.tags are joined. For
        // example, ids 5 and 9 build "5|9|", and the substring drops the trailing bar to give
        // "5|9".
        if (!Tool.isEmptyStr(bean.tagId)) {
            tagId = bean.tagId;
            setTags();
        } else if (!Tool.isEmptyList(bean.tags)) {
            StringBuffer sbf = new StringBuffer();
            for (int i = 0; i < bean.tags.size(); i++) {
                sbf.append(bean.tags.get(i).getId() + "|");
            }
            tagId = sbf.toString().substring(0, sbf.toString().length() - 1);
            setTags();
        }
        // This runs after the listing is loaded. Setting the box fires onCheckedChanged, which
        // writes isShowTel back as "1" or "0".
        if (isShowTel.equals("1")) {
            telCheckBox.setChecked(true);
        } else {
            telCheckBox.setChecked(false);
        }
        // Each "|"-separated value is parsed as an int, and only values from 1 to the checkbox
        // count (14) are applied. For "3|7|20", slots 2 and 6 become 3 and 7, and 20 is skipped. A
        // non-numeric entry makes parseInt throw.
        if (!Tool.isEmpty(bean.equipment)) {
            String[] array = bean.equipment.split("\\|");
            for (int i = 0; i < array.length; i++) {
                int index = Integer.parseInt(array[i]);
                if (index >= 1 && index <= mCheckBoxList.size()) {
                    strE[index - 1] = index;
                    // Checking the box also fires onCheckedChanged, which writes the same value
                    // into strE and starts the box's animation.
                    mCheckBoxList.get(index - 1).setChecked(true);
                }
            }
        }
        // For role type "20", the area picker is disabled in edit mode, matching the community
        // lock applied in create mode.
        if (!Tool.isEmptyStr(houseUser.getRoleType()) && houseUser.getRoleType().equals("20")) {
            hpub_areaId.setOnClickListener(null);
            hpub_area_imgId.setVisibility(View.GONE);
        }
        titleBar.setTitle(Tool.isEmptyStr(bean.title) ? "合租住宅" : bean.title);
    }

    /**
     * Rebuilds the tag display from tagId. Ids keep the order they have in tagId, and ids with no
     * matching entry in tagData are dropped quietly. For example, "5|9" where only 9 is known
     * shows one tag.
     */
    private void setTags() {
        if (!Tool.isEmptyStr(tagId)) {
            List<TagsBean> temp = new ArrayList<TagsBean>();
            select_tagId.setVisibility(View.GONE);
            selectTagId.setVisibility(View.VISIBLE);
            String[] array = tagId.split("\\|");
            for (int i = 0; i < array.length; i++) {
                int code = Integer.parseInt(array[i]);
                int size = tagData.size();
                for (int j = 0; j < size; j++) {
                    if (code == tagData.get(j).getId()) {
                        temp.add(tagData.get(j));
                        break;
                    }
                }
            }
            selectTagId.setTags(temp);

        } else {
            select_tagId.setVisibility(View.VISIBLE);
            selectTagId.setVisibility(View.GONE);
        }
        // The click listener is attached on every call, so a tap on any shown tag reopens the tag
        // picker with the current selection.
        selectTagId.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tag, TagsBean tageData) {
                startSelectTagForResult();
            }
        });


    }

    private void publishHouse() {
        // isLoading blocks a second submission while one is in progress; it is set before
        // validation.
        if (isLoading) {
            return;
        }
        showWaitDialog();
        isLoading = true;
        RequestParam param = new RequestParam();
        // The map pairs each required field's label with its current value, and Tool.checkMapValue
        // decides from it whether to go on. The description and phone are not in the map; the
        // phone is checked on its own by Tool.isPhone.
        mMap.put("标题", hpub_titleId.getText().toString());
        mMap.put("户型", hpub_htypeId.getText().toString());
        mMap.put("装修状况", hpub_build_typeId.getText().toString());
        mMap.put("支付方式", hpub_panel_ptypeId.getText().toString());
        mMap.put("地址", hpub_addId.getText().toString());
        mMap.put("合租详情", hpub_detailsId.getText().toString());
        mMap.put("配套设施", getEquip(strE));
        mMap.put("姓名", hpub_nameId.getText().toString());
        if (Tool.checkMapValue(mMap)) {
            // A failed phone check calls udpResult(8), and a failed map check calls udpResult()
            // with no argument; neither path sends the request.
            if (Tool.isPhone(hpub_phoneId.getText().toString().trim())) {
                param.add("action", "end");
                param.add("id", id);
                param.add("rentType", String.valueOf(rentType));
                param.add("houseType1", htype1);
                param.add("houseType2", htype2);
                param.add("paymentType", String.valueOf(ptypeCurrentValue));
                param.add("title", hpub_titleId.getText().toString());
                param.add("address", hpub_addId.getText().toString());
                // The description is the only text field that may be empty, and it is sent as ""
                // in that case.
                param.add("describe", Tool.isEmptyStr(hpub_intrId.getText().toString()) ? "" : hpub_intrId.getText().toString());
                param.add("contacts", hpub_nameId.getText().toString());
                param.add("phone", hpub_phoneId.getText().toString());
                param.add("equipment", getEquip(strE));
                param.add("parentId", parentId);
                param.add("fitment", bstate);
                param.add("roomStr", roosStr);
                param.add("tagId", tagId);
                // setUrl must run before commitData so the request goes to endpoint 5.
                setUrl(5);
                commitData(param);
            } else {
                udpResult(8);
            }
        } else {
            udpResult();
        }
    }

    /**
     * Passes the current tagId so the picker can preselect it, with type and trade so it can show
     * the matching tag set; result code 2010 returns the new tagId.
     */
    private void startSelectTagForResult() {
        Intent tageIntent = new Intent(PublishRoomHezuActivity.this, ComPanelSelectLabelActivity.class);
        tageIntent.putExtra("tag", 3);
        tageIntent.putExtra("tagStr", tagId);
        tageIntent.putExtra("type",type);
        tageIntent.putExtra("trade",trade);
        startActivityForResult(tageIntent, 201);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results only count with the expected result code. Any other pair, such as a cancelled
        // picker, changes nothing here before the call to super.
        if (requestCode == 201 && resultCode == 2010) {
            tagId = data.getStringExtra("tagStr");
            setTags();
        } else if (requestCode == 101 && resultCode == 1011) {
            // An empty parentId in the detail result clears the summary text but keeps the
            // previous parentId.
            if (!Tool.isEmpty(data.getStringExtra("parentId"))) {
                parentId = data.getStringExtra("parentId");
                hpub_detailsId.setText(data.getStringExtra("str"));
            } else {
                hpub_detailsId.setText("");
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            try {
                if (!StringUtil.isEmpty(data.getStringExtra("data"))) {
                    JSONObject object = new JSONObject(data.getStringExtra("data"));
                    // The fields are set one key at a time; if a key is missing, getString throws
                    // JSONException, which is caught and printed. Fields set before the missing
                    // key keep their new values.
                    hpub_addId.setText(object.getString("address"));
                    cityName = object.getString("city");
                    latitude = object.getString("latitude");
                    longitude = object.getString("longitude");
                    address = object.getString("address");
                    // latitude and longitude are set along with lat and lon; lat and lon are the
                    // values passed to LocationActivity on the next visit.
                    lat = latitude;
                    lon = longitude;
                } else {
                    ToastUtil.show("请再次选择地址");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 103 && resultCode == 1031) {
            Bundle result = data.getBundleExtra("bundle");
            HouseAreaEntity houseAreaEntity = (HouseAreaEntity) result
                    .getSerializable("area");
            // A full area result replaces the city, address and coordinates, so the next location
            // pick starts from that area.
            cityName = houseAreaEntity.getCity();
            address = houseAreaEntity.getAddress();
            lat = houseAreaEntity.getLatitude();
            lon = houseAreaEntity.getLongitude();
            hpub_areaId.setText(Tool.isEmptyStr(houseAreaEntity
                    .getCommunity()) ? ""
                    : houseAreaEntity.getCommunity());
        } else if (requestCode == 103 && resultCode == 1032) {
            hpub_areaId.setText(data.getStringExtra("area"));
        }

        // Called after every branch, so the base class also sees each result, including ones
        // handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
