/*
 * A form for adding, editing or deleting one school entry made of city, school name and entrance
 * year. The caller passes the edited school's JSON under data, empty for a new entry, and the
 * saved schools under oldSchoolStr. onCreate parses both, fills the fields and shows the delete
 * button only when editing. City and school come back through onActivityResult under codes 111 and
 * 333, and the year comes from a HouseFaceView picker. Submitting checks the fields and
 * duplicates, then calls addSchool. After a successful add, edit or delete, runnable returns type
 * with result code 114 and closes the screen.
 */
package com.evtavel.agent.activity.add;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.EditAddrProActivity;
import com.evtavel.agent.bean.Province;
import com.evtavel.agent.bean.SchoolBean;
import com.evtavel.agent.net.ImomAddClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.view.picker.HouseFaceView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceSchoolActivity extends BaseActivity implements View.OnClickListener {

    private TextView textCityName;
    private TextView textSchoolName;
    private TextView textTimeName;
    private HouseFaceView pvYear;
    private ArrayList<String> yearItem = new ArrayList<>();
    private TextView delTv;
    /**
     * Raw JSON array of the schools already saved; an empty string if none was passed.
     */
    private String oldSchoolStr;
    /**
     * Parsed form of oldSchoolStr, compared with the form in cheackSchool; an empty list when
     * nothing was parsed.
     */
    private List<SchoolBean> oldSchoolList;
    /**
     * Province chosen in the city picker during this visit; null until a pick returns, and an edit
     * then falls back to the ids stored in editedSchool.
     */
    private Province province;
    /**
     * JSON of the school being edited, or an empty string for a new entry; its emptiness decides
     * between add and edit on submit and in addSchool.
     */
    private String data;
    /**
     * Parsed from data when editing; supplies the old name and id sent with an edit or a delete.
     */
    private SchoolBean editedSchool;
    private String schoolName;
    /**
     * True while an add or edit request is in flight; addSchool returns at once while it is set,
     * and every callback clears it.
     */
    private boolean isLoadList;
    /**
     * Same guard for deleteSchool, cleared in each of its callbacks.
     */
    private boolean isLoadDel;
    private String timeName;
    /**
     * Posts runnable on the main thread 500 ms after a successful request.
     */
    private Handler handler;
    private int type;//1添加，2删除，3编辑
    private RelativeLayout goToCity;
    private String cityName;
    private String provinceName;
    //跳转使用
    public static void start(BaseActivity context, String s, String oldStr, int requestCode) {
        // s is the JSON of the school being edited, or empty for a new one. oldStr is a JSON array
        // of the schools already saved, used for the duplicate check.
        Intent intent = new Intent(context, ChoiceSchoolActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("data", s);
        intent.putExtra("oldSchoolStr", oldStr);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_school);
        textCityName = (TextView) findViewById(R.id.textCityName);
        findViewById(R.id.goToCity).setOnClickListener(this);
        textSchoolName = (TextView) findViewById(R.id.textSchoolName);
        findViewById(R.id.goToSchool).setOnClickListener(this);
        textTimeName = (TextView) findViewById(R.id.textTimeName);
        findViewById(R.id.goToTime).setOnClickListener(this);
        findViewById(R.id.add_tv).setOnClickListener(this);
        delTv = ((TextView) findViewById(R.id.del_tv));
        delTv.setOnClickListener(this);
        handler = new Handler();

        oldSchoolStr = getIntent().getStringExtra("oldSchoolStr");
        // A missing extra becomes an empty string before parsing, and a null parse result falls
        // back to an empty list, so the duplicate loops need no null check.
        if (oldSchoolStr == null) oldSchoolStr = "";
        oldSchoolList = JSON.parseArray(oldSchoolStr, SchoolBean.class);
        if (oldSchoolList == null) oldSchoolList = new ArrayList<>();
        data = getIntent().getStringExtra("data");
        if (data == null) data = "";
        if (!Tool.isEmptyStr(data)) {
            editedSchool = JSON.parseObject(data, SchoolBean.class);
            // The city label falls back to the province name when the stored city is empty.
            textCityName.setText(!TextUtils.isEmpty(editedSchool.city)? editedSchool.city : editedSchool.province) ;
            textSchoolName.setText(editedSchool.schoolName);
            textTimeName.setText(editedSchool.entranceTime);
            delTv.setVisibility(View.VISIBLE);
            // schoolName and timeName hold the current form values; they start from the edited
            // entry so an edit can be submitted without touching every field.
            schoolName = editedSchool.schoolName;
            timeName = editedSchool.entranceTime;
            DLog.log(data);
        } else delTv.setVisibility(View.GONE);
        initYear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goToCity:
                //去城市
                EditAddrProActivity.start(this, 3, 111);
                break;
            case R.id.goToSchool:
                //去选择学校
                Intent intent = new Intent(this, AddInfoActivity.class);
                intent.putExtra("which", 1);
                // The current name goes to AddInfoActivity, whose result is handled under request
                // code 333 with result code 555.
                intent.putExtra("school_name", schoolName);
                startActivityForResult(intent, 333);
                break;
            case R.id.goToTime:
                //弹出时间
                pvYear.show();
                break;
            case R.id.add_tv:
                //添加学校
                if (Tool.isEmptyStr(textCityName.getText().toString().trim())) {
                    ToastUtil.show("请填写省市信息");
                    return;
                }
                if (Tool.isEmptyStr(schoolName)) {
                    ToastUtil.show("请填写学校信息");
                    return;
                }
                if (Tool.isEmptyStr(timeName)) {
                    ToastUtil.show("请填写入学时间");
                    return;
                }
                if (!Tool.isEmptyStr(data)) {
                    // cheackSchool returns false while no province has been picked in this visit,
                    // so the duplicate check only acts after a city is chosen.
                    for (SchoolBean schoolBean : oldSchoolList) {
                        //不能添加一样的
                        if (cheackSchool(schoolBean)) {
                            UITool.showTitleDialog(this, "不能添加同一所学校");
                            return;
                        }
                    }
                    // Without a new city pick, the ids and names stored in the edited entry are
                    // sent; the edited entry's name goes first as the old name, and its id is
                    // last.
                    if (province != null)
                        addSchool(editedSchool.schoolName, "中国", province.id, province.name, province.cityId, province.cityName, schoolName, "", textTimeName.getText().toString(), "", editedSchool.id);
                    else
                        addSchool(editedSchool.schoolName, "中国", editedSchool.provinceId, editedSchool.province, editedSchool.cityId, editedSchool.city, schoolName, "", textTimeName.getText().toString(), "", editedSchool.id);
                } else {
                    for (SchoolBean schoolBean : oldSchoolList) {
                        //不能添加一样的
                        if (cheackSchool(schoolBean)) {
                            UITool.showTitleDialog(this, "不能添加同一所学校");
                            return;
                        }
                    }
                    // A new entry sends empty strings for the old name and the id, and takes all
                    // location fields from the picked province.
                    addSchool("", "中国", province.id, province.name, province.cityId, province.cityName, schoolName, "", timeName, "", "");
                }

                break;
            case R.id.del_tv:
                //删除学校
                editedSchool = JSON.parseObject(data, SchoolBean.class);
                deleteSchool(editedSchool.schoolName, editedSchool.id);
                break;
        }
    }

    //检查是否有一样的
    private boolean cheackSchool(SchoolBean schoolBean) {
        // A match needs the same school name, province id and city id; the same school name under
        // another city does not count as a duplicate.
        if (province == null) return false;
        return TextUtils.equals(schoolBean.schoolName, schoolName) && TextUtils.equals(schoolBean.provinceId, province.id)&& TextUtils.equals(schoolBean.cityId, province.cityId);
    }

    //入学年份选择器，从今年往前100年
    private void initYear() {
        // Years run from the current year down to 100 years earlier, so yearItem holds 101 entries
        // with the current year at index 0, the default selection.
        int currentYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
        int startYear = currentYear;
        int endYear = currentYear - 100;
        for (int i = startYear; i >= endYear; i--) {
            yearItem.add(i + "");
        }
        pvYear = new HouseFaceView<String>(this);
        //设置时间数据
        pvYear.setTime(yearItem);
        pvYear.setCyclic(false);
        //设置默认值
        pvYear.setSelectOptions(0);
        pvYear.setOnTimeSelectListener(new HouseFaceView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int option1) {
                // option1 indexes yearItem, so the chosen year becomes both the label and the
                // timeName used on submit.
                String str = yearItem.get(option1);
                timeName = str;
                textTimeName.setText(str);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == RESULT_OK) {
            //选择省市
            province = JSON.parseObject(data.getStringExtra("data"), Province.class);
            textCityName.setText(Tool.isEmptyStr(province.cityName)? "北京" : province.cityName);
        } else if (requestCode == 333 && resultCode == 555) {
            //选择学校
            String s = data.getStringExtra("data");
            textSchoolName.setText(Tool.isEmptyStr(s)?"学校" :s);
            schoolName = Tool.isEmptyStr(s)?"学校" :s;

        }
    }

    /**
     * Sends an add or edit through ImomAddClient.addSchool, with an empty id for a new entry.
     * Failures close the wait dialog and show a dialog. On success the wait dialog is closed in
     * runnable only when type is 1.
     */
    public void addSchool(final String oldSchoolName, String country, String provinceId, String provinceName, String cityId, String cityName, String schoolName, String edu, String entranceTime, String dom, String id) {
        if (isLoadList) return;
        isLoadList = true;
        showWaitDialog();
        ImomAddClient.addSchool(oldSchoolName, country, provinceId, provinceName, cityId, cityName, schoolName, edu, entranceTime, dom, id, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                isLoadList = false;
                // A body code other than 200 counts as failure even though onSuccess is called;
                // the server msg is shown, or a duplicate-school text when msg is null.
                if (jsonObject.getInt("code") == 200) {
                    //添加成功
                    //type=1时是添加
                    if(TextUtils.isEmpty(data))
                        type=1;
                    else type=3;
                    // runnable runs 500 ms later and reads type at that moment, so type must be
                    // set before this post.
                    handler.postDelayed(runnable, 500);
                } else {
                    dismissWaitDialog();
                    String msg = jsonObject.getString("msg");
                    //重复添加
                    UITool.showTitleDialog(ChoiceSchoolActivity.this, msg == null ? "不能重复添加同一学校" : msg);
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadList = false;
                dismissWaitDialog();
                UITool.showTitleDialog(ChoiceSchoolActivity.this, msg == null ? "不能重复添加同一学校" : msg);
            }

            @Override
            public void onNetError(int code) {
                isLoadList = false;
                dismissWaitDialog();
                ToastUtil.show("网络故障");
                DLog.log("我的学校-网络故障");
            }
        });
    }

    /**
     * Shared by add, edit and delete: returns type (1 add, 2 delete, 3 edit) in the result intent
     * with result code 114 and finishes.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            if(type==1) dismissWaitDialog();
            setResult(114, intent);
            finish();
        }
    };

    /**
     * Deletes by name and id without a wait dialog. Failures are only logged and the screen stays
     * open. Success sets type to 2 and closes the screen through runnable.
     */
    public void deleteSchool(String schoolName, String schoolId) {
        if (isLoadDel) return;
        isLoadDel = true;
        ImomAddClient.deleteSchool(schoolName, schoolId, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                isLoadDel = false;
                type=2;
                handler.postDelayed(runnable, 500);
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadDel = false;
                DLog.log("code:" + code + "--msg:" + msg);
            }

            @Override
            public void onNetError(int code) {
                isLoadDel = false;
                DLog.log("我的学校-网络故障");
            }
        });
    }

}
