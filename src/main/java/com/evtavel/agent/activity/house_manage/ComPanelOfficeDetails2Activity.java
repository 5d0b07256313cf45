/*
 * Edits the rent terms of a listing (rent, area, unit, property fee, payment type, two yes/no
 * options and, when tag is 6, the fit-out state) and hands them back to the caller. onCreate reads
 * "tag" before initView and setData2View, because it decides whether the fit-out row is shown and
 * bound at all. Fields are filled from the launching intent's extras and updated by picker
 * callbacks. The save branch writes them back onto that same intent with result 1051, but only
 * after the required fields pass Tool.checkMapValue.
 */
package com.evtavel.agent.activity.house_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.house_manage.base.PublishHouseBaseActivity;
import com.evtavel.agent.utlis.Tool;

import java.util.Arrays;

/**
 * 编辑页面
 */
public class ComPanelOfficeDetails2Activity extends PublishHouseBaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Intent intent;
    private EditText hpub_sizeId, hpub_panel_priceId, hpub_panel_wuId;
    private TextView hpub_build_typeId , hpub_panel_payId;
    private Spinner hpub_panel_unitId;
    private CheckBox cbx1, cbx2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_panel_office_details2);
        intent = getIntent();
        // An absent tag defaults to 7; only 6 makes a difference here, and hpub_build_typeId is
        // bound only then, so every use of it is reached only when tag is 6.
        tag = intent.getIntExtra("tag", 7);
        initView();
        setData2View();
    }

    private void initView() {
        if (tag == 6) {
            findViewById(R.id.hpub_build_ll).setVisibility(View.VISIBLE);
            hpub_build_typeId = (TextView) findViewById(R.id.hpub_build_typeId);
            hpub_build_typeId.setOnClickListener(this);
        } else {
            findViewById(R.id.hpub_build_ll).setVisibility(View.GONE);
        }
        cbx1 = (CheckBox) findViewById(R.id.hpub_panel_cbx01Id);
        cbx1.setOnCheckedChangeListener(this);
        cbx2 = (CheckBox) findViewById(R.id.hpub_panel_cbx02Id);
        cbx2.setOnCheckedChangeListener(this);
        hpub_panel_priceId = (EditText) findViewById(R.id.hpub_panel_priceId);
        hpub_sizeId = (EditText) findViewById(R.id.hpub_sizeId);
        hpub_panel_wuId = (EditText) findViewById(R.id.hpub_panel_wuId);
        hpub_panel_unitId = (Spinner) findViewById(R.id.hpub_panel_unitId);
        // The spinner lists unitKey, and its positions index unitKey and unitValue in parallel, so
        // both arrays must share length and order.
        ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
                R.layout.house_spinner_item, Arrays.asList(unitKey));
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hpub_panel_unitId.setAdapter(aa);
        hpub_panel_unitId.setSelection(0);
        hpub_panel_unitId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Keeps the current unit key and value in step with the position the spinner
                // reports, including positions set through setSelection.
                unitCurrentKey = unitKey[position];
                unitCurrentValue = unitValue[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        hpub_panel_payId = (TextView) findViewById(R.id.hpub_panel_payId);
        hpub_panel_payId.setOnClickListener(this);
        // Each of the three edit fields gets this click listener so that onClick can pass its id
        // to clearEdittextFocus.
        for (int i : editTextIds) {
            findViewById(i).setOnClickListener(this);
        }
    }

    /**
     * The two options are held as "1" or "0" strings, the form they arrive in and are sent back
     * in; bState holds the fit-out value used for tag 6.
     */
    private String sCbx1 = "0", sCbx2 = "0", bState = "0";

    private void setData2View() {
        if (tag == 6) {
            // bState takes the raw extra, so it is null when that extra is missing.
            bState = intent.getStringExtra("bstate");
            hpub_build_typeId.setText(Tool.isEmpty(intent.getStringExtra("bstate")) ? "" : getBuildKeyByVal(intent.getStringExtra("bstate")));
        }
        hpub_panel_priceId.setText(Tool.isEmpty(intent.getStringExtra("price")) ? "" : intent.getStringExtra("price"));
        hpub_sizeId.setText(Tool.isEmpty(intent.getStringExtra("size")) ? "" : intent.getStringExtra("size"));
        hpub_panel_wuId.setText(Tool.isEmpty(intent.getStringExtra("wyf")) ? "" : intent.getStringExtra("wyf"));
        // A missing option extra counts as "0", meaning unchecked.
        sCbx1 = Tool.isEmpty(intent.getStringExtra("cfp")) ? "0" : intent.getStringExtra("cfp");
        sCbx2 = Tool.isEmpty(intent.getStringExtra("cwyf")) ? "0" : intent.getStringExtra("cwyf");
        if (!Tool.isEmptyStr(intent.getStringExtra("unit"))) {
            // The unit extra must be an integer string; its spinner position comes from
            // getUnitIndexByValue, and a missing extra falls back to index 0 of both arrays.
            unitCurrentValue = Integer.parseInt(intent.getStringExtra("unit"));
            unitCurrentKey = getUnitKeyByValue(unitCurrentValue);
            hpub_panel_unitId.setSelection(getUnitIndexByValue(unitCurrentValue)); //设置当前值
        } else {
            unitCurrentKey = unitKey[0];
            unitCurrentValue = unitValue[0];
            hpub_panel_unitId.setSelection(0);
        }
        if (!Tool.isEmptyStr(intent.getStringExtra("ptype"))) {
            ptypeCurrentValue = Integer.parseInt(intent.getStringExtra("ptype"));
            ptypeCurrentKey = getKeyByValue(ptypeCurrentValue);
            hpub_panel_payId.setText(ptypeCurrentKey);
        } else {
            hpub_panel_payId.setText("");
        }
        // The checkbox listeners are already attached, so restoring a "1" changes the state and
        // runs onCheckedChanged, which plays the animation and sets the same string again.
        if (sCbx1.equals("1")) {
            cbx1.setChecked(true);
        } else {
            cbx1.setChecked(false);
        }
        if (sCbx2.equals("1")) {
            cbx2.setChecked(true);
        } else {
            cbx2.setChecked(false);
        }
    }

    private int editTextIds[] = new int[]{
            R.id.hpub_panel_priceId,R.id.hpub_sizeId,R.id.hpub_panel_wuId
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Called before the switch, so it runs for every click, including clicks on the edit
        // fields themselves.
        clearEdittextFocus(id, editTextIds);
        switch (id) {

            case R.id.hpub_build_typeId://装修状况
                showBuildTypeDialog(false, new StrDataListence() {
                    @Override
                    public void success(String val) {
                        bState = val;
                        hpub_build_typeId.setText(getBuildKeyByVal(val));
                    }
                });
                break;

            case R.id.hpub_panel_payId://付款方式
                showPayType(new GetDataListence() {
                    @Override
                    public void success() {
                        hpub_panel_payId.setText(ptypeCurrentKey);
                    }
                });
                break;

            case R.id.house_publishId:
                //检查必填项，全部填写后返回结果
                mMap.put("租金", hpub_panel_priceId.getText().toString());
                mMap.put("面积", hpub_sizeId.getText().toString());
                mMap.put("物业费", hpub_panel_wuId.getText().toString());
                if (tag == 6) {
                    mMap.put("装修状况", hpub_build_typeId.getText().toString());
                }
                mMap.put("付款方式", hpub_panel_payId.getText().toString());
                // If the check fails, the activity stays open and nothing is written to the
                // intent.
                if (Tool.checkMapValue(mMap)) {
                    if (tag == 6) {
                        intent.putExtra("bstate", bState);
                    }
                    intent.putExtra("price", hpub_panel_priceId.getText().toString());
                    intent.putExtra("size", hpub_sizeId.getText().toString());
                    intent.putExtra("unit", String.valueOf(unitCurrentValue));
                    // Unit and payment are sent as their numeric values, not as the shown labels.
                    intent.putExtra("ptype", String.valueOf(ptypeCurrentValue));
                    intent.putExtra("wyf", hpub_panel_wuId.getText().toString());
                    intent.putExtra("cfp", sCbx1);
                    intent.putExtra("cwyf", sCbx2);
                    setResult(1051, intent);
                    finish();
                }

                break;
        }

    }

    @Override
    public void pubSuccess() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.hpub_panel_cbx01Id:
                // Checking sets the string to "1", mirrors it in the selected state and plays
                // equipAnim; unchecking only resets the string and the selected state.
                if (isChecked) {
                    sCbx1 = "1";
                    cbx1.setSelected(true);
                    findViewById(R.id.hpub_panel_cbx01Id).startAnimation(equipAnim);
                } else {
                    sCbx1 = "0";
                    cbx1.setSelected(false);
                }
                break;
            case R.id.hpub_panel_cbx02Id:
                if (isChecked) {
                    sCbx2 = "1";
                    cbx2.setSelected(true);
                    findViewById(R.id.hpub_panel_cbx02Id).startAnimation(equipAnim);
                } else {
                    sCbx2 = "0";
                    cbx2.setSelected(false);
                }
                break;
            default:
                break;
        }
    }
}
