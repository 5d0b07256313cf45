/*
 * Asks for a house verification code, prefilled from the housingInspectionNum extra, and checks it
 * with the server. The confirm button's background tracks whether the field is empty, both at
 * start and on every edit. okResult sends the code with the city and house-type extras to
 * HouseClient.getVerifyHouse. A reply with code "200" is parsed into VerifyHouseData and handed,
 * with the code, city and house, to VerifyInfoActivity, and this screen then closes. State error
 * 300 shows a dialog that clears the field.
 */
package com.evtavel.agent.activity.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.bean.house.VerifyHouseData;
import com.evtavel.agent.listencer.MyAfterTextWatcher;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;

import org.json.JSONException;

/**
 * 描述：核实房源
 */
public class VerifyHouseActivity extends BaseActivity {

    private EditText etNumber;
    private TextView tvTitle;
    private TextView tvRight;
    /**
     * All six are copied from the intent in onCreate and passed on unchanged: four go to the
     * server call and city and house to the next screen.
     */
    private String city, cityId, houseType, houseType1, housingInspectionNum, house;

    public static void start(BaseActivity activity, String city, String cityId, String houseType, String houseType1, String housingInspectionNum, String house) {
        Intent intent = new Intent(activity, VerifyHouseActivity.class);
        intent.putExtra("city", city);
        intent.putExtra("cityId", cityId);
        intent.putExtra("houseType", houseType);
        intent.putExtra("houseType1", houseType1);
        intent.putExtra("housingInspectionNum", housingInspectionNum);
        intent.putExtra("house", house);

        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_house);

        city = getIntent().getStringExtra("city");
        cityId = getIntent().getStringExtra("cityId");
        houseType = getIntent().getStringExtra("houseType");
        houseType1 = getIntent().getStringExtra("houseType1");
        housingInspectionNum = getIntent().getStringExtra("housingInspectionNum");
        house = getIntent().getStringExtra("house");


        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        etNumber = findViewById(R.id.et_number);
        Tool.showSoftInput(etNumber);
        tvTitle.setText("核验编码");
        tvRight.setText("确定");
        etNumber.setText(housingInspectionNum);

        // The prefilled text is set before the watcher below is attached, so the watcher never
        // sees it. This check gives the button its initial background, using the same two
        // drawables as the watcher.
        if (Tool.isEmpty(etNumber.getText().toString())) {
            tvRight.setBackgroundResource(R.drawable.shape_yellow_fce796);
        } else {
            tvRight.setBackgroundResource(R.drawable.shape_yellow_f8d347_r8);
        }

        etNumber.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                if (Tool.isEmpty(s.toString())) {
                    tvRight.setBackgroundResource(R.drawable.shape_yellow_fce796);
                } else {
                    tvRight.setBackgroundResource(R.drawable.shape_yellow_f8d347_r8);
                }
            }
        });
    }

    public void okResult(View view) {
        // An empty field stops here with a toast, and no request is sent.
        if (Tool.isEmpty(etNumber.getText().toString())) {
            ToastUtil.show("内容不能为空");
            return;
        }
        // The text is captured as number, so VerifyInfoActivity receives exactly the code that was
        // checked.
        checkVerify(etNumber.getText().toString());
    }

    private void checkVerify(final String number) {
        HouseClient.getVerifyHouse(cityId, city, houseType, houseType1, number, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onNetError(int code) {

            }

            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                DLog.log(data.getString("code")+"-------------"+data.getString("data"));
                // Only a code of "200" moves on. Any other code inside a successful reply leaves
                // the screen unchanged.
                if(data.getString("code").equals("200")){
                    // The "data" field is read as a string and parsed by fastjson into
                    // VerifyHouseData.
                    VerifyHouseData info = JSON.parseObject(data.getString("data"), VerifyHouseData.class);
                    VerifyInfoActivity.start(VerifyHouseActivity.this, info, number,city,house);
                    // Finishing here means going back from the info screen skips this one.
                    finish();
                }
            }

            @Override
            public void onStateError(int code, String hint) {
                DLog.log(code+"------------"+"onStateError");
                // Only state code 300 gets a response. The dialog cannot be cancelled, and its
                // button empties the field, which makes the watcher switch to the empty-state
                // background.
                if(code==300){
                    UITool.showDialogOneButtonNoCancelable(VerifyHouseActivity.this, "核验编码无效，请重新输入", "", new Runnable() {
                        @Override
                        public void run() {
                            etNumber.setText("");
                        }
                    });
                }
            }
        });
    }

    public void toCloose(View view) {
        finish();
    }
}
