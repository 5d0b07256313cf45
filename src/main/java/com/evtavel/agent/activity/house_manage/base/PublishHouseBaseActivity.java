/*
 * Base screen for publishing or editing a house listing. It holds the location and community
 * fields that go with every submission, and it offers bottom-sheet and wheel pickers that map
 * display labels to numeric codes. Subclasses pick an endpoint with setUrl and then call
 * getUdpRequestParamts. That method splits the image adapter's paths into kept, deleted and new
 * images, compresses any new files, and passes the request to commitData, which adds the location
 * fields and posts it. In edit mode, initUdpData loads the listing first and fills udpImgLists and
 * the location fields. Image deletions arrive through an event subscription opened in onCreate and
 * closed in onDestroy.
 */
package com.evtavel.agent.activity.house_manage.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.house_manage.ManageHouseActivity;
import com.evtavel.agent.activity.house_manage.PhotoSetCoverActivity;
import com.evtavel.agent.adapter.UpdateImageAdapter;
import com.evtavel.agent.adapter.base.DialogListAdapter;
import com.evtavel.agent.bean.HouseAreaEntity;
import com.evtavel.agent.bean.UdpDataBean;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.listencer.EventListence;
import com.evtavel.agent.listencer.rxevent.DelePicEvent;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.ActivityManageUtil;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.compress.CompressImg;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.view.picker.HouseFaceView;
import com.evtavel.agent.view.picker.HouseTypeView;
import com.evtavel.agent.view.picker.utils.ComDialog;
import com.evtavel.agent.view.picker.view.HouseFloorView;
import com.evtavel.agent.view.scroview.NoScrollGv;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Abstract base for publish screens; as the item-click listener of the photo grid it opens the
 * cover-photo screen through onItemClick, and its results come back in onActivityResult under
 * request code 104.
 */
public abstract class PublishHouseBaseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Carries no data; the caller reads the chosen value from fields such as ptypeCurrentKey or
     * buildCurrentValue after success fires.
     */
    public interface GetDataListence {
        public void success();
    }

    /**
     * Delivers one chosen value as a string, for example a decoration code or a floor number.
     */
    public interface StrDataListence {
        public void success(String str);
    }

    /**
     * Delivers a pair; showFloorView passes the floor and the total floor, or two empty strings
     * when the pair is rejected.
     */
    public interface GetTwoStrData {
        void success(String key, String value);
    }

    protected TextView hpub_addId, hpub_areaId, hpub_titleId;
    protected ImageView hpub_area_imgId;
    protected EditText hpub_nameId, hpub_phoneId, hpub_intrId;
    protected CheckBox telCheckBox;
    protected AppTitleBar titleBar;
    protected NoScrollGv gv;
    protected int trade;
    protected final int HOUSE_PUBLISH_TYPE_SELL = 1;
    protected final int HOUSE_PUBLISH_TYPE_RENT = 2;
    protected final int HOUSE_PUBLISH_TYPE_ZU = 3;
    protected final int HOUSE_PUBLISH_TYPE_GOU = 4;
    protected String htype1, htype2;
    private HouseTypeView houseTypeView;
    private HouseFloorView pvFloor;
    /**
     * Insertion order matters because checkMapValue reports the first empty entry in the order
     * subclasses put them; keys are the field labels shown in the toast, and values must be
     * Strings.
     */
    protected Map mMap = new LinkedHashMap();
    /**
     * Image URLs of the listing being edited, split from the comma-separated yImg by initUdpData;
     * getUdpRequestParamts removes deleted entries from this list in place.
     */
    protected List<String> udpImgLists;

    /**
     * Defaults are read from LocTool when the activity is constructed, with index 0 of
     * getGpsLanLog as latitude and index 1 as longitude; checkIntent, the area picker result and
     * initUdpData overwrite them.
     */
    protected String cityId = LocTool.getCityId(), cityName = LocTool.getCityName(), latitude = LocTool.getGpsLanLog().get(0), longitude = LocTool.getGpsLanLog().get(1), titleStr = "";
    protected UpdateImageAdapter imgAdapter = null;
    /**
     * Sent as isShowPhone; commitData restores "1" if it became null, and initUdpData uses "1"
     * when the server value is blank.
     */
    protected String isShowTel = "1";
    protected String communityId = "", community = "", cityAreaId = "", cityArea = "", businessAreaId = "", businessArea = "";
    /**
     * True when editing an existing listing; on success commitData then also shows the edit toast
     * and closes any open ManageHouseActivity before navigating.
     */
    protected boolean isUdp = false;
    /**
     * Reset to false by udpResult on every success, failure or compression error path.
     */
    public boolean isLoading = false;
    public User houseUser = Tool.getUser();

    public PublishHouseBaseActivity() {

    }

    /**
     * Overwrites the community and coordinates only when all four extras are present; a null
     * intent or a partial set leaves the location defaults unchanged.
     */
    public void checkIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("cname") && intent.hasExtra("lat") && intent.hasExtra("lon") && intent.hasExtra("cid")) {
                communityId = intent.getStringExtra("cid");
                community = intent.getStringExtra("cname");
                latitude = intent.getStringExtra("lat");
                longitude = intent.getStringExtra("lon");
            }
        }
    }


    /**
     * 装修状况 1:毛坯 2:简装 4:精装 6:遗留装修
     */
    private List<String> btypeVal;

    /**
     * Builds parallel code and label lists so that list row i maps to btypeVal.get(i). The rent
     * variant offers codes 1, 2 and 4, and the other variant offers 1, 2 and 6; in the rent
     * variant, tapping the third row sends "4" to cbk.
     */
    public void showBuildTypeDialog(final boolean isZu, final StrDataListence cbk) {
        btypeVal = new ArrayList<String>();
        btypeKey = new ArrayList<String>();

        if (isZu) {//不含“遗留装修”
            btypeVal.add("1");
            btypeVal.add("2");
            btypeVal.add("4");
            btypeKey.add("毛坯");
            btypeKey.add("简装");
            btypeKey.add("精装");
        } else {//不含“精装”
            btypeVal.add("1");
            btypeVal.add("2");
            btypeVal.add("6");
            btypeKey.add("毛坯");
            btypeKey.add("简装");
            btypeKey.add("遗留装修");
        }
        // A new dialog is made on every call, and it is dismissed either by the cancel button or
        // after a row is chosen.
        final BottomSheetDialog b = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.house_calculter_num, null);
        TextView titleId = (TextView) view.findViewById(R.id.titleId);
        titleId.setText("装修状况");
        view.findViewById(R.id.house_calculater_cancelId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                b.dismiss();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.com_listViewId);
        listView.setAdapter(new DialogListAdapter(this, btypeKey, R.layout.house_acom_item01, R.id.house_acom_tvId));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row position indexes btypeVal directly because the adapter was given btypeKey,
                // which was filled in the same order.
                cbk.success(btypeVal.get(i));
                b.dismiss();
            }
        });
        b.setContentView(view);
        b.show();
    }

    /**
     * Display labels parallel to btypeVal, rebuilt on every call to the first showBuildTypeDialog.
     */
    private List<String> btypeKey;

    /**
     * Reverse of the decoration picker: it maps codes 1, 2, 4 and 6 to their labels and returns ""
     * for any other code; a null val throws, since a String switch dereferences it.
     */
    public String getBuildKeyByVal(String val) {
        String key = "";
        switch (val) {
            case "1":
                key = "毛坯";
                break;
            case "2":
                key = "简装";

                break;
            case "4":
                key = "精装";

                break;
            case "6":
                key = "遗留装修";
                break;
        }
        return key;
    }

    /**
     * Maps room codes 1 to 4 to their labels and returns "" for unknown codes.
     */
    public String getRoomTypeKeyByValue(String val) {
        String key = "";
        switch (val) {
            case "1":
                key = "主卧";

                break;
            case "2":
                key = "次卧";

                break;
            case "3":
                key = "隔断";

                break;
            case "4":
                key = "床位";

                break;
        }
        return key;
    }

    //付款方式
    final String[] ptypeKey = new String[]{"押一付三", "押一付二", "押一付一", "半年付", "年付", "面议"};
    /**
     * Parallel to ptypeKey by index, so index 3 (half-yearly) carries code 9, and codes 4 to 8 are
     * not offered.
     */
    final int[] ptypeValue = new int[]{1, 2, 3, 9, 10, 11};
    protected String ptypeCurrentKey = "";
    /**
     * Stays at -1 and ptypeCurrentKey stays empty until showPayType records a choice.
     */
    protected int ptypeCurrentValue = -1;

    /**
     * Maps a payment code to its label, for example 9 to ptypeKey[3]; any code outside the six
     * known ones falls back to the current selection label.
     */
    public String getKeyByValue(int ptype) {
        String key = ptypeCurrentKey;
        switch (ptype) {
            case 1:
                key = ptypeKey[0];
                break;
            case 2:
                key = ptypeKey[1];
                break;
            case 3:
                key = ptypeKey[2];
                break;
            case 9:
                key = ptypeKey[3];
                break;
            case 10:
                key = ptypeKey[4];
                break;
            case 11:
                key = ptypeKey[5];
                break;
        }
        return key;
    }

    /**
     * Kept as a field because the cancel listener reads it; the field always refers to the most
     * recently created pay dialog.
     */
    private BottomSheetDialog sheetDialog;

    /**
     * Records the chosen label and code in ptypeCurrentKey and ptypeCurrentValue before calling
     * cbk, so the callback can read them.
     */
    public void showPayType(final GetDataListence cbk) {
        View dv = LayoutInflater.from(this).inflate(R.layout.house_calculter_num, null);
        TextView tv = (TextView) dv.findViewById(R.id.titleId);
        tv.setText("支付方式");
        dv.findViewById(R.id.house_calculater_cancelId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is attached before sheetDialog is assigned below, but it only runs
                // on a click after show, by which time the field is set.
                if (sheetDialog.isShowing()) {
                    sheetDialog.dismiss();
                }
            }
        });
        sheetDialog = new BottomSheetDialog(this);
        sheetDialog.setContentView(dv);
        ListView lis = (ListView) dv.findViewById(R.id.com_listViewId);
        lis.setAdapter(new DialogListAdapter(this, Arrays.asList(ptypeKey), R.layout.house_acom_item01, R.id.house_acom_tvId));
        lis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ptypeCurrentKey = ptypeKey[i];
                ptypeCurrentValue = ptypeValue[i];
                cbk.success();
                sheetDialog.dismiss();
            }
        });
        if (!sheetDialog.isShowing()) {
            sheetDialog.show();
        }
    }

    //朝向
    protected final String[] dirKey = new String[]{"东", "南", "西", "北", "南北", "东南", "西南", "东北", "西北", "东西"};
    /**
     * Each code equals its index plus one, which getDirKeyByValue relies on.
     */
    protected final int[] dirValue = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    protected String dirCurrentKey = dirKey[0];
    protected int dirCurrentValue = dirValue[0];

    /**
     * Valid values are 1 to 10; for example, 5 returns dirKey[4], and any value outside that range
     * throws ArrayIndexOutOfBoundsException.
     */
    public String getDirKeyByValue(final int value) {
        return dirKey[value - 1];
    }

    /**
     * Stores the tapped row's code and label in dirCurrentValue and dirCurrentKey, then fires
     * listener and closes the sheet.
     */
    public void showdirDialog(final DirDataListence listener) {
        final BottomSheetDialog b = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.house_calculter_num, null);
        TextView titleId = (TextView) view.findViewById(R.id.titleId);
        titleId.setText("朝向");
        view.findViewById(R.id.house_calculater_cancelId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                b.dismiss();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.com_listViewId);
        listView.setAdapter(new DialogListAdapter(this, Arrays.asList(dirKey), R.layout.house_acom_item01, R.id.house_acom_tvId));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dirCurrentValue = dirValue[i];
                dirCurrentKey = dirKey[i];
                listener.success();
                b.dismiss();
            }
        });
        b.setContentView(view);
        b.show();
    }

    //租金单位
    protected final String[] unitKey = new String[]{"元/平米/天", "元/平米/月", "元/月"};
    /**
     * Codes are not in index order: index 0 is code 2, index 1 is code 3, and index 2 is code 1,
     * so the default selection is code 2.
     */
    protected final int[] unitValue = new int[]{2, 3, 1};
    protected String unitCurrentKey = unitKey[0];
    protected int unitCurrentValue = unitValue[0];

    /**
     * Maps a unit code back to its label, for example 1 to unitKey[2]; unknown codes return the
     * current selection label.
     */
    public String getUnitKeyByValue(int units) {
        String keys = unitCurrentKey;
        switch (units) {
            case 1:
                keys = unitKey[2];
                break;
            case 2:
                keys = unitKey[0];
                break;
            case 3:
                keys = unitKey[1];
                break;
        }
        return keys;
    }

    /**
     * Maps a unit code to its array index, for example 1 to 2 and 3 to 1; unknown codes return
     * unitValue[0], which is 2 and points at the third label when used as an index.
     */
    public int getUnitIndexByValue(int units) {
        int size = unitValue[0];
        switch (units) {
            case 1:
                size = 2;
                break;
            case 2:
                size = 0;
                break;
            case 3:
                size = 1;
                break;

        }
        return size;
    }


    /**
     * Receives a readable layout string and a compact underscore-joined code.
     */
    public interface HouseTypeDataListence {
        void callback(String strKey, String strValue);
    }

    /**
     * Offers 1 to 9 rooms and 0 to 9 halls and bathrooms. The picker returns the labels joined by
     * "&", and the first character of each label becomes a digit, so "3室&2厅&1卫" yields the key "3室
     * 2厅 1卫" and the value "3_2_1". Taking one character works only because every count is a
     * single digit.
     */
    public void getHouseType(final HouseTypeDataListence cbk) {
        List<String> shi = new ArrayList<>();
        List<String> ting = new ArrayList<>();
        List<String> wei = new ArrayList<>();
        ting.add("0厅");
        wei.add("0卫");
        for (int i = 1; i <= 9; i++) {
            shi.add(i + "室");
            ting.add(i + "厅");
            wei.add(i + "卫");
        }
        houseTypeView = new HouseTypeView(this);
        houseTypeView.setTitle("户型");
        houseTypeView.setTime(shi, ting, wei);
        // The three columns start at their first entries, which are 1 room, 0 halls and 0
        // bathrooms.
        houseTypeView.setSelectOptions(0, 0, 0);//  初始化选择项
        houseTypeView.setCyclic(false);
        houseTypeView.setOnTimeSelectListener(new HouseFloorView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String options) {
                String[] sp = options.split("&");
                String ss1 = sp[0].substring(0, 1), ss2 = sp[1].substring(0, 1), ss3 = sp[2].substring(0, 1);
                String str1 = sp[0] + " " + sp[1] + " " + sp[2];
                String str2 = ss1 + "_" + ss2 + "_" + ss3;
                cbk.callback(str1, str2);
            }
        });
        if (!houseTypeView.isShowing()) {
            houseTypeView.show();
        }
    }


    /**
     * Both columns list 1 to 150, and the picker answers with "floor&total". A floor above the
     * total is refused with a toast and empty strings, so "12&6" gives ("",""), while "6&12" gives
     * ("6","12").
     */
    public void showFloorView(final GetTwoStrData cbk) {
        List shi = new ArrayList<>();
        List ting = new ArrayList<>();
        for (int i1 = 1; i1 <= 150; i1++) {
            shi.add(i1);
            ting.add(i1);
        }

        pvFloor = new HouseFloorView(this);
        pvFloor.setTitle("楼层");
        pvFloor.setTime(shi, ting);
        pvFloor.setCyclic(false);
        pvFloor.setSelectOptions(0, 0);
        pvFloor.setOnTimeSelectListener(new HouseFloorView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String options) {
                String[] sp = options.split("&");
                int floor = Integer.parseInt(sp[0]);
                int totalFloor = Integer.parseInt(sp[1]);
                if (floor > totalFloor) {
                    ToastUtil.show("当前楼层不能大于总楼层");
                    cbk.success("", "");
                } else {
                    cbk.success(floor + "", totalFloor + "");
                }
            }
        });
        pvFloor.show();
    }

    /**
     * Lists floors 1 to 149, and the picker reports a zero-based index. The expression adds 1 as
     * an int before string concatenation, so index 0 yields "1".
     */
    public void showFloorView2(final StrDataListence cbk) {
        List lists = new ArrayList<>();
        for (int i1 = 1; i1 < 150; i1++) {
            lists.add(i1);
        }
        final HouseFaceView hv = new HouseFaceView(this);
        hv.setTitle("楼层");
        hv.setTime(lists);
        hv.setCyclic(false);
        hv.setSelectOptions(0);
        hv.setOnTimeSelectListener(new HouseFaceView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int options) {
                cbk.success(options + 1 + "");
                hv.dismiss();
            }
        });
        hv.show();
    }

    /**
     * Lists 24 years from the current one backwards, labelled with the year suffix; index 0 is the
     * current year, and the chosen label string is passed on as is.
     */
    public void showBuildYearSelecter(final StrDataListence cbk) {
        List l = new ArrayList();

        int cry = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
        for (int i = cry; i >= cry - 23; i--) {
            l.add(i + "年");
        }
        final HouseFaceView hv = new HouseFaceView(this);
        hv.setTitle("建筑年代");
        hv.setTime(l);
        hv.setCyclic(false);
        hv.setSelectOptions(0);
        hv.setOnTimeSelectListener(new HouseFaceView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int options) {
                cbk.success(l.get(options) + "");
                hv.dismiss();
            }
        });
        hv.show();
    }


    //建筑类别
    protected final String[] buildKey = new String[]{"独栋", "联排", "双拼", "叠加", "空中"};
    /**
     * Parallel to buildKey but not sorted, so index 1 carries code 10 and index 2 carries code 9.
     */
    protected final int[] buildValue = new int[]{8, 10, 9, 11, 12};

    protected String buildCurrentKey = buildKey[0];
    protected int buildCurrentValue = buildValue[0];

    /**
     * Maps a building-category code to its label and returns the current selection label for
     * unknown codes.
     */
    public String getBuildKeyByValue(int buildType) {
        String keys = buildCurrentKey;
        // 8 独栋 10 联排 9 双拼 11 叠加 12空中 ）
        switch (buildType) {
            case 8:
                keys = buildKey[0];
                break;
            case 10:
                keys = buildKey[1];
                break;
            case 9:
                keys = buildKey[2];
                break;
            case 11:
                keys = buildKey[3];
                break;
            case 12:
                keys = buildKey[4];
                break;
        }
        return keys;
    }

    /**
     * Building-category picker that uses ComDialog helpers; it stores buildCurrentKey and
     * buildCurrentValue for the tapped row before calling cbk.
     */
    public void showBuildTypeDialog(final GetDataListence cbk) {
        View dv = LayoutInflater.from(this).inflate(R.layout.house_calculter_num, null);
        final BottomSheetDialog d = ComDialog.make(this, dv);
        TextView tv = (TextView) dv.findViewById(R.id.titleId);
        tv.setText("建筑类别");
        dv.findViewById(R.id.house_calculater_cancelId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComDialog.dimss(d);
            }
        });
        ListView lis = (ListView) dv.findViewById(R.id.com_listViewId);
        lis.setAdapter(new DialogListAdapter(this, Arrays.asList(buildKey), R.layout.house_acom_item01, R.id.house_acom_tvId));
        lis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                buildCurrentKey = buildKey[i];
                buildCurrentValue = buildValue[i];
                cbk.success();
                ComDialog.dimss(d);
            }
        });

        ComDialog.show(d);
    }


    /**
     * Bounce animation set up in onCreate for the facility checkboxes.
     */
    public Animation equipAnim;
    public int tag;

    // 非零的配套设施编号以“|”连接
    public String getEquip(int[] limTag) {
        // Joins the non-zero entries with "|" by prefixing each one and then dropping the first
        // character, so {3,0,5} becomes "|3|5" and then "3|5"; an empty or all-zero array returns
        // "".
        String cds = "";
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < limTag.length; i++) {
            if (limTag[i] != 0) {
                buffer.append("|" + limTag[i]);
            }
        }
        String s = buffer.toString();

        if (!StringUtil.isEmpty(s)) {
            cds = s.substring(1, s.length());
        }
        return cds;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // mContext and equipAnim are set here, so subclasses must call super before they use
        // either of them.
        super.onCreate(savedInstanceState);
        mContext = this;
        equipAnim = AnimationUtils.loadAnimation(this, R.anim.house_publish_checkbox);
        equipAnim.setInterpolator(new BounceInterpolator());

        // Opens the image-deletion subscription that onDestroy releases through RxBus.
        subDeleUrl();
    }

    private Context mContext;


    /**
     * Does nothing when no images are selected. Otherwise it passes the tapped index and every
     * selected path to the cover screen under request 104; the cast requires getSelectedPaths to
     * return an ArrayList.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // i 点击的第几张图片
        List<String> imgs = imgAdapter.getSelectedPaths();
        if (!Tool.isEmptyList(imgs)) {
            Intent ints = new Intent(this, PhotoSetCoverActivity.class);
            ints.putExtra("index", i);
            ints.putStringArrayListExtra("imgUrls", (ArrayList<String>) imgs);
            startActivityForResult(ints, 104);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 1041 from the cover screen replaces the adapter's paths with the returned list,
        // which may be reordered.
        if (requestCode == 104 && resultCode == 1041) {
            ArrayList<String> updateImgs = data.getStringArrayListExtra("imgUrls");
            imgAdapter.setImgLists(updateImgs);
            imgAdapter.notifyDataSetChanged();

        } else if (requestCode == 103 && resultCode == 1031) {
            // Result 1031 carries a full area entity, and each blank field is stored as "".
            Bundle bundle = data.getBundleExtra("bundle");
            HouseAreaEntity entity = (HouseAreaEntity) bundle.getSerializable("area");
            latitude = Tool.isEmptyStr(entity.getLatitude()) ? "" : entity.getLatitude();
            longitude = Tool.isEmptyStr(entity.getLongitude()) ? "" : entity.getLongitude();
            cityId = Tool.isEmptyStr(entity.getCityId()) ? "" : entity.getCityId();
            communityId = Tool.isEmptyStr(entity.getCommunityId()) ? "" : entity.getCommunityId();
            cityAreaId = Tool.isEmptyStr(entity.getCityArea()) ? "" : entity.getCityAreaId();
            businessAreaId = Tool.isEmptyStr(entity.getBusinessAreaId()) ? "" : entity.getBusinessAreaId();
            cityName = Tool.isEmptyStr(entity.getCity()) ? "" : entity.getCity();
            community = Tool.isEmptyStr(entity.getCommunity()) ? "" : entity.getCommunity();
            cityArea = Tool.isEmptyStr(entity.getCityArea()) ? "" : entity.getCityArea();
            businessArea = Tool.isEmptyStr(entity.getBusinessArea()) ? "" : entity.getBusinessArea();

        } else if (requestCode == 103 && resultCode == 1032) {
            // Result 1032 carries only a typed community name, so every id and area field is
            // cleared and sent empty by commitData.
            community = data.getStringExtra("area");
            communityId = "";
            cityId = "";
            cityAreaId = "";
            cityArea = "";
            businessAreaId = "";
            businessArea = "";
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 发布成功时调用，子类可覆盖
    protected void pubSuccess() {
    }


    /**
     * Each DelePicEvent adds its URLs to the adapter's deletion list, which getUdpRequestParamts
     * reads. The null check covers events that arrive before a subclass sets imgAdapter.
     */
    private void subDeleUrl() {
        Tool.subEvent(this, 0L, new DelePicEvent(), new EventListence<DelePicEvent>() {
            @Override
            public void callBack(DelePicEvent event) {
                if (imgAdapter != null) {
                    imgAdapter.setDeleList(event.deleUrl);
                }
            }
        });
    }

    /**
     * Stays empty until setUrl is called and is cleared again by udpResult, so setUrl must precede
     * every submission.
     */
    private String url = "";

    /**
     * Types 3 and 4 share one path; any other value outside 1 to 5 leaves url unchanged.
     */
    public void setUrl(int requestType) {
        switch (requestType) {
            case 1:
                url = "https://broker.example/v10/house/sale";
                break;
            case 2://租房
                url = "https://broker.example/v10/house/rent";
                break;
            case 3:
            case 4:
                url = "https://broker.example/v10/house/want";
                break;
            case 5:
                url = "https://broker.example/v10/house/rents";
                break;
            default:
                break;
        }
    }

    /**
     * Requires at least one selected path, because index 0 is read as the first image. Take
     * originals [a,b,c], deleted [b] and selected [a,c,d]: delImg becomes "b", imgs becomes "a,c",
     * and only d is compressed and uploaded. For a new listing udpImgLists is empty, so every
     * selected path counts as new.
     */
    public RequestParam getUdpRequestParamts(RequestParam req, UpdateImageAdapter idapter) {

        String imgs = "", delImgs = "", imgType = "";
        List<String> lastImgs = new ArrayList<>();
        lastImgs.addAll(idapter.getSelectedPaths());
        String firstImg = lastImgs.get(0);//首图是否更新
        if (!Tool.isEmptyList(udpImgLists)) {//房源以前的图片
            if (!Tool.isEmptyList(idapter.getDeleList())) {
                //删除的图片
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < idapter.getDeleList().size(); i++) {
                    buffer.append(idapter.getDeleList().get(i) + ",");
                }
                // Dropping the last character removes the trailing comma; the original-image
                // string below is built the same way.
                delImgs = buffer.toString().substring(0, buffer.toString().length() - 1);
                // 更新图片
                udpImgLists.removeAll(idapter.getDeleList());//去除已经删除的图片--在udpList中取出为删除的图片
            }
            if (!Tool.isEmptyList(udpImgLists)) {
                //原始图片
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < udpImgLists.size(); i++) {
                    buffer.append(udpImgLists.get(i) + ",");
                }
                imgs = buffer.toString().substring(0, buffer.toString().length() - 1);
                // 更新图片
                lastImgs.removeAll(udpImgLists);//去除原始图片，lastImgs 中剩下新增的图片
            }
        }

        //1: 是原始首图  2：是新更改的首图
        imgType = firstImg.contains("http:") ? "1" : "2";
        // The test only checks whether firstImg contains "http:", so a local file path always
        // yields "2".
        req.add("imgs", imgs);
        req.add("delImg", delImgs);
        req.add("imgType", imgType);
        req.add("firstImg", firstImg);

        //图片压缩处理
        if (!Tool.isEmptyList(lastImgs)) {
            // Compression runs asynchronously and calls commitData when it finishes, so the
            // returned req may still be in flight.
            compressImg(lastImgs, req);
        } else {
            commitData(req);
        }
        return req;
    }

    /**
     * Wraps each path in a File. On success the compressed files are attached under "img[]" and
     * submitted; on error a toast shows and udpResult resets the loading state. An empty list only
     * shows toasts and submits nothing.
     */
    public void compressImg(final List<String> mImgs, final RequestParam req) {
        final List<File> files = new ArrayList<>();
        if (!Tool.isEmptyList(mImgs)) {
            for (String img : mImgs) {
                files.add(new File(img));
            }
        } else {
            ToastUtil.show("确认图片是否必须上传");
        }

        if (Tool.isEmptyList(files)) {
            ToastUtil.show("图片不能为空");
        } else {
            CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {
                @Override
                public void onSuccess(List<File> files) {
                    req.addFiles("img[]", files);
                    commitData(req);
                }

                @Override
                public void onError() {
                    ToastUtil.show("发布失败，请重试");
                    udpResult();
                }
            });

        }
    }

    /**
     * Resets the loading state first and then shows the message that matches type: 8 gets the
     * phone-number message, and every other value gets the image-required message.
     */
    protected void udpResult(int type) {
        udpResult();
        if (type != 8) {
            ToastUtil.show("图片必须上传");
        } else {
            ToastUtil.show("请输入正确的电话号码");
        }
    }

    /**
     * Null fields are replaced with "" (isShowTel with "1") before they are added, so the request
     * never carries a null location value.
     */
    public void commitData(RequestParam req) {
        if (cityId == null) {
            cityId = "";
        }
        if (cityName == null) {
            cityName = "";
        }
        if (longitude == null) {
            longitude = "";
        }
        if (latitude == null) {
            latitude = "";
        }
        if (communityId == null) {
            communityId = "";
        }
        if (community == null) {
            community = "";
        }
        if (cityAreaId == null) {
            cityAreaId = "";
        }
        if (cityArea == null) {
            cityArea = "";
        }
        if (businessAreaId == null) {
            businessAreaId = "";
        }
        if (businessArea == null) {
            businessArea = "";
        }
        if (isShowTel == null) {
            isShowTel = "1";
        }

        req.add("cityId", cityId);
        req.add("city", cityName);
        req.add("longitude", longitude);
        req.add("latitude", latitude);
        req.add("communityId", communityId);
        req.add("community", community);
        req.add("cityAreaId", cityAreaId);
        req.add("cityArea", cityArea);
        req.add("businessAreaId", businessAreaId);
        req.add("businessArea", businessArea);
        req.add("isShowPhone", isShowTel);

        // The same client call serves every listing type; the url chosen by setUrl decides the
        // endpoint.
        HouseClient.rentHouse(url, req, new Client.RequestCallback<String>() {

            @Override
            public void onSuccess(String s) throws JSONException {
                // Subclass hook; it runs before any toast or navigation.
                pubSuccess();
                if (isUdp) {
                    udpResult();
                    ToastUtil.show("修改成功");
                    ActivityManageUtil.finishActivity(ManageHouseActivity.class);
                }
                // Navigation waits 1000 ms. It reopens ManageHouseActivity with 1 when communityId
                // is empty and 2 otherwise, then finishes this screen; in edit mode udpResult runs
                // twice, and both calls leave the same state.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        udpResult();
                        ManageHouseActivity.start(mBaseActivity, TextUtils.isEmpty(communityId) ? 1 : 2);
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onStateError(int errorNo, String strMsg) {
                // Both error paths reset isLoading, the wait dialog and url, so the user must go
                // through setUrl again before retrying.
                udpResult();
                DLog.log("onStateError()");
                if (isUdp) {
                    toast(strMsg);
                } else {
                    toast(strMsg);
                }
            }

            @Override
            public void onNetError(int errorNo) {
                udpResult();
                DLog.log("onNetError()");
                toast("网络异常:" + errorNo);

            }

        });
    }

    /**
     * Clearing url here forces the next submission to call setUrl again.
     */
    public void udpResult() {
        isLoading = false;
        dismissWaitDialog();
        url = "";
    }

    /**
     * Used by showdirDialog; the choice is read from dirCurrentValue and dirCurrentKey.
     */
    public interface DirDataListence {
        public void success();
    }


    /**
     * Callbacks for initUdpData; onSussess receives the loaded bean after the location fields are
     * filled.
     */
    public interface MyDataListence {
        void onSussess(UdpDataBean dataBean);

        void onErrors();
    }

    /**
     * Set only by the four-argument overload and kept afterwards, so a later three-argument call
     * sends the last parentId given, or "" if none was ever given.
     */
    private String parentId = "";

    public void initUdpData(String parentId, String hid, String type, final MyDataListence cbk) {
        this.parentId = parentId;
        initUdpData(hid, type, cbk);
    }

    /**
     * Shows the wait dialog and dismisses it on every outcome. On success it fills udpImgLists and
     * the location fields before calling cbk, so the callback sees the updated state; imgAdapter
     * must already exist when yImg is non-empty.
     */
    public void initUdpData(String hid, String type, final MyDataListence cbk) {
        showWaitDialog();
        RequestParam req = new RequestParam();
        req.add("parentId", parentId);
        req.add("id", hid);
        req.add("type", type);
        HouseClient.getUdpData(req, new Client.RequestCallback<UdpDataBean>() {
            @Override
            public void onSuccess(UdpDataBean udpDataBean) throws JSONException {
                // When yImg is blank, udpImgLists keeps its earlier value, so getUdpRequestParamts
                // may treat every selected image as new.
                if (!Tool.isEmptyStr(udpDataBean.yImg)) {//更新图片
                    udpImgLists = new ArrayList<>();
                    String[] imgs = udpDataBean.yImg.split(",");
                    for (int i = 0; i < imgs.length; i++) {
                        udpImgLists.add(imgs[i]);
                    }
                    imgAdapter.setImgLists(udpImgLists);
                }

                latitude = Tool.isEmptyStr(udpDataBean.latitude) ? "" : udpDataBean.latitude;
                longitude = Tool.isEmptyStr(udpDataBean.longitude) ? "" : udpDataBean.longitude;
                cityId = Tool.isEmptyStr(udpDataBean.cityId) ? "" : udpDataBean.cityId;
                cityName = Tool.isEmptyStr(udpDataBean.city) ? "" : udpDataBean.city;
                cityArea = Tool.isEmptyStr(udpDataBean.cityArea) ? "" : udpDataBean.cityArea;
                // Copies blank values as "", and a blank isShowPhone as "1".
                cityAreaId = Tool.isEmptyStr(udpDataBean.cityArea) ? "" : udpDataBean.cityAreaId;
                community = Tool.isEmptyStr(udpDataBean.community) ? "" : udpDataBean.community;
                communityId = Tool.isEmptyStr(udpDataBean.communityId) ? "" : udpDataBean.communityId;
                businessArea = Tool.isEmptyStr(udpDataBean.businessArea) ? "" : udpDataBean.businessArea;
                businessAreaId = Tool.isEmptyStr(udpDataBean.businessAreaId) ? "" : udpDataBean.businessAreaId;
                isShowTel = Tool.isEmptyStr(udpDataBean.isShowPhone) ? "1" : udpDataBean.isShowPhone;
                cbk.onSussess(udpDataBean);
                dismissWaitDialog();
            }

            @Override
            public void onStateError(int errorNo, String strMsg) {
                toast(strMsg);
                cbk.onErrors();
                dismissWaitDialog();
            }

            @Override
            public void onNetError(int errorNo) {
                ToastUtil.show("网络错误: " + errorNo);
                cbk.onErrors();
                dismissWaitDialog();
            }
        });
    }

    /**
     * Stops at the first entry, in insertion order, whose value is empty and toasts its key. The
     * map is cleared on both outcomes, so subclasses must refill it before every check; a
     * non-String value throws ClassCastException.
     */
    protected boolean checkMapValue() {
        for (Object obj : mMap.entrySet()) {
            Map.Entry entry = (Map.Entry) obj;
            if (Tool.isEmpty((String) entry.getValue())) {
                ToastUtil.show(entry.getKey() + "不能为空");
                mMap.clear();
                return false;
            }
        }
        mMap.clear();
        return true;
    }


    /**
     * Does nothing for null ids or a targetId of -1. A target that is an EditText gets focus with
     * the cursor at the end. Otherwise focus is cleared from the first listed EditText that holds
     * it, and every id in ids must resolve to an EditText.
     */
    protected void clearEdittextFocus(int targetId, int[] ids) {
        if (ids == null) {
            return;
        }
        if (targetId == -1) {
            return;
        }
        if (findViewById(targetId) instanceof EditText) {
            EditText editText = ((EditText) findViewById(targetId));
            editText.requestFocus();
            editText.setCursorVisible(true);
            //将焦点定位到目标处
            editText.setSelection(editText.getText().length());
        } else {
            //清除原有的焦点
            for (int length = 0; length < ids.length; length++) {
                EditText editText = ((EditText) findViewById(ids[length]));
                if (editText.hasFocus()) {
                    editText.clearFocus();
                    editText.setCursorVisible(false);
                    break;
                }
            }
        }
    }

    /**
     * Drops this activity's RxBus subscriptions, including the deletion listener, so events stop
     * reaching a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }

}
