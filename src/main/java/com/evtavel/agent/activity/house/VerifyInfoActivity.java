/*
 * Shows the community name from a verification result and, on confirm, passes it on with the city,
 * verification code and house value to NewChooseAddressActivity. The VerifyHouseData arrives as a
 * serializable extra stored by start.
 */
package com.evtavel.agent.activity.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.bean.house.VerifyHouseData;

public class VerifyInfoActivity extends BaseActivity{
    private String housingInspectionNum,city,house;
    private VerifyHouseData info;

    public static void start(BaseActivity activity, VerifyHouseData info, String housingInspectionNum,String city,String house) {
        Intent intent = new Intent(activity,VerifyInfoActivity.class);
        intent.putExtra("verifyInfo",info);
        intent.putExtra("housingInspectionNum",housingInspectionNum);
        intent.putExtra("city",city);
        intent.putExtra("house",house);

        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_info);

        // The extra must be present, because onCreate reads info.community right below without a
        // null check.
        info= (VerifyHouseData) getIntent().getSerializableExtra("verifyInfo");
        housingInspectionNum=getIntent().getStringExtra("housingInspectionNum");
        city=getIntent().getStringExtra("city");
        house=getIntent().getStringExtra("house");

        TextView tvTitle=findViewById(R.id.tv_title);
        tvTitle.setText("核验信息");

        TextView tvRight=findViewById(R.id.tv_right);
        tvRight.setText("确定");
        // The button always gets the filled background here, since there is no input to wait for.
        tvRight.setBackgroundResource(R.drawable.shape_yellow_f8d347_r8);

        TextView tvXiaoqu=findViewById(R.id.tv_xiaoqu);
        tvXiaoqu.setText(info.community);
    }

    public void okResult(View view) {
        // An empty string fills the argument after city. Finishing afterwards means going back
        // from the address screen does not return here.
        NewChooseAddressActivity.start(this,info.community,city,"",housingInspectionNum,house);
        finish();
    }
}
