/*
 * Shows the floor, orientation and decoration state passed in the launching intent, and lets the
 * user change each one through dialogs inherited from PublishHouseBaseActivity. A click on
 * house_publishId writes the values back into the same intent and returns it with result code
 * 1011. The raw values live in floorc/floora, bstate and the inherited dirCurrentValue, while the
 * text views hold only display strings. On save, each value is sent only if its text view is
 * non-empty. onCreate must read the intent and find the views before setData2View runs, because
 * that method uses both.
 */
package com.evtavel.agent.activity.house_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.house_manage.base.PublishHouseBaseActivity;
import com.evtavel.agent.utlis.Tool;

/**
 * @Description: 写字楼的详情页
 */

public class ComPanelOfficeDetailsActivity extends PublishHouseBaseActivity implements View.OnClickListener {
    private TextView hpub_panel_floorId;    //所在楼层
    private TextView hpub_panel_dirId;     // 朝向
    private TextView hpub_build_typeId;     // 装修状况
    private String bstate;
    /**
     * Current floor (floorc) and total floors (floora), kept as raw strings; they stay "" until
     * both are supplied by the intent or the floor picker.
     */
    private String floorc = "";
    private String floora = "";
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compane_office_details);
        // The order matters: initAdv sets the intent field and initView finds the text views, and
        // setData2View uses both, so running it earlier would dereference nulls.
        initAdv();          // 获取intent的参数
        initView();         // 初始化界面
        setData2View();     // 绑定传递数据到界面显示
    }

    private void initAdv() {
        intent = getIntent();
        // tag is an inherited field; it becomes 3 when the caller supplies no "tag" extra.
        tag = intent.getIntExtra("tag", 3);
    }


    private void setData2View() {
        //所在楼层
        if (Tool.isEmptyStr(intent.getStringExtra("cfloor")) || Tool.isEmptyStr(intent.getStringExtra("afloor"))) {
        } else {
            floorc = Tool.isEmpty(intent.getStringExtra("cfloor")) ? "" : intent.getStringExtra("cfloor");
            floora = Tool.isEmpty(intent.getStringExtra("afloor")) ? "" : intent.getStringExtra("afloor");
            // A value of "0" in either field counts as unset. For example, cfloor "5" and afloor
            // "20" display 第5层 共20层, while afloor "0" leaves the text untouched.
            if (!floora.equals("0") && !floorc.equals("0")) {
                hpub_panel_floorId.setText("第" + floorc + "层 " + "共" + floora + "层");
            }
        }
        // 朝向
        if (Tool.isEmptyStr(intent.getStringExtra("dir")) || intent.getStringExtra("dir").equals("0")) {
            hpub_panel_dirId.setText("");
        } else {
            dirCurrentValue = Integer.parseInt(intent.getStringExtra("dir"));
            dirCurrentKey = getDirKeyByValue(dirCurrentValue);
            hpub_panel_dirId.setText(dirCurrentKey);
        }
        // 装修状况
        hpub_build_typeId.setText(Tool.isEmptyStr(intent.getStringExtra("bstate")) ? "" : getBuildKeyByVal(intent.getStringExtra("bstate")));
        // bstate keeps the raw code, even when it is null or empty, while the text view shows the
        // label from getBuildKeyByVal.
        bstate = intent.getStringExtra("bstate");
    }

    private void initView() {
        this.hpub_panel_floorId = (TextView) findViewById(R.id.hpub_panel_floorId); // 楼层
        this.hpub_panel_dirId = (TextView) findViewById(R.id.hpub_panel_dirId);   // 朝向
        this.hpub_build_typeId = (TextView) findViewById(R.id.hpub_build_typeId); // 装修状况
        this.hpub_panel_floorId.setOnClickListener(this);
        this.hpub_panel_dirId.setOnClickListener(this);
        this.hpub_build_typeId.setOnClickListener(this);
    }

    @Override
    public void pubSuccess() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hpub_panel_floorId:
                Tool.hideSoftInput(hpub_panel_floorId);
                // The picker callback replaces both floor values only when both are non-empty;
                // otherwise the previous values and text remain.
                showFloorView(new GetTwoStrData() {
                    @Override
                    public void success(String cfloor, String afloor) {
                        if (Tool.isEmptyStr(cfloor) || Tool.isEmptyStr(afloor)) {
                        } else {
                            floorc = cfloor;
                            floora = afloor;
                            hpub_panel_floorId.setText("第 " + floorc + " 层  共 " + floora + " 层");
                        }
                    }
                });
                break;
            case R.id.hpub_panel_dirId:
                // success only redisplays the inherited dirCurrentKey; the numeric dirCurrentValue
                // that is sent on save is also kept by the base class.
                showdirDialog(new DirDataListence() {
                    @Override
                    public void success() {
                        hpub_panel_dirId.setText(dirCurrentKey);
                    }
                });
                break;
            case R.id.hpub_build_typeId:  // 装修状况
                showBuildTypeDialog(false, new StrDataListence() {
                    @Override
                    public void success(String val) {
                        bstate = val;
                        hpub_build_typeId.setText(getBuildKeyByVal(val));
                    }
                });
                break;

            case R.id.house_publishId:   // 点击保存按钮
                // Each extra is "" when its text view is empty and the stored raw value otherwise;
                // for example, an empty orientation text sends dir "". Because the launching
                // intent is reused, extras not written here go back to the caller unchanged.
                intent.putExtra("cfloor", Tool.isEmptyStr(hpub_panel_floorId.getText().toString()) ? "" : floorc);
                intent.putExtra("afloor", Tool.isEmptyStr(hpub_panel_floorId.getText().toString()) ? "" : floora);
                intent.putExtra("dir", Tool.isEmptyStr(hpub_panel_dirId.getText().toString()) ? "" : dirCurrentValue + "");
                intent.putExtra("bstate", Tool.isEmptyStr(hpub_build_typeId.getText().toString()) ? "" : bstate);
                setResult(1011, intent);
                finish();
                break;
        }
    }

}
