/*
 * Edits the price, area and decoration state of a shop listing, filling the fields from the
 * "price", "size" and "bstate" extras. Decoration is chosen from the inherited dialog. When the
 * publish button is tapped, the three displayed values go into the inherited mMap under Chinese
 * labels. Only if Tool.checkMapValue accepts that map are the values returned with result 1011 in
 * a new intent addressed to PublishStoreSaleActivity, which is passed to setResult and not
 * started.
 */
package com.evtavel.agent.activity.house_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.house_manage.base.PublishHouseBaseActivity;
import com.evtavel.agent.utlis.Tool;

/**
 * @Description: 经纪人版商铺信息初步编辑
 */

public class ComPanelStoreDetailsActivity extends PublishHouseBaseActivity implements View.OnClickListener {

    private EditText hpub_pricetId;
    private EditText hpub_sizeId;
    private TextView hpub_build_typeId;
    /**
     * bstate holds the raw decoration code, while hpub_build_typeId shows its label.
     */
    private String bstate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_panel_store_details);
        initView();
        setData2View();
    }

    private void setData2View() {
        Intent intent = getIntent();
        hpub_pricetId.setText(Tool.isEmpty(intent.getStringExtra("price"))?"":intent.getStringExtra("price"));
        hpub_sizeId.setText(Tool.isEmpty(intent.getStringExtra("size"))?"":intent.getStringExtra("size"));
        // The field shows the label from getBuildKeyByVal, while bstate keeps the raw code for the
        // result.
        hpub_build_typeId.setText(Tool.isEmpty(intent.getStringExtra("bstate"))? "": getBuildKeyByVal(intent.getStringExtra("bstate")));
        bstate = intent.getStringExtra("bstate");

    }

    private void initView() {
        hpub_pricetId = (EditText) findViewById(R.id.hpub_pricetId);
        hpub_sizeId = (EditText) findViewById(R.id.hpub_sizeId);
        hpub_build_typeId = (TextView) findViewById(R.id.hpub_build_typeId);
        hpub_build_typeId.setOnClickListener(this);
        findViewById(R.id.house_publishId).setOnClickListener(this);
    }

    @Override
    public void pubSuccess() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hpub_build_typeId:// 装修
                showBuildTypeDialog(false, new StrDataListence() {
                    @Override
                    public void success(String val) {
                        bstate = val;
                        hpub_build_typeId.setText(getBuildKeyByVal(val));
                    }
                });
                break;
            case R.id.house_publishId:
                // The map keys 价格, 面积 and 装修状况 are the labels that checkMapValue validates. If it
                // rejects the map, the screen stays open and nothing is returned.
                mMap.put("价格", hpub_pricetId.getText().toString());
                mMap.put("面积", hpub_sizeId.getText().toString());
                mMap.put("装修状况", hpub_build_typeId.getText().toString());
                if (Tool.checkMapValue(mMap)) {
                    Intent intent = new Intent(this, PublishStoreSaleActivity.class);
                    intent.putExtra("price", Tool.isEmptyStr(hpub_pricetId.getText().toString()) ? "" : hpub_pricetId.getText().toString());
                    intent.putExtra("size", Tool.isEmptyStr(hpub_sizeId.getText().toString()) ? "" : hpub_sizeId.getText().toString());
                    // bstate is sent only while the decoration label is non-empty; otherwise "" is
                    // sent.
                    intent.putExtra("bstate", Tool.isEmptyStr(hpub_build_typeId.getText().toString()) ? "" : bstate);
                    setResult(1011, intent);
                    finish();
                }
                break;
        }
    }
}
