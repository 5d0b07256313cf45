/*
 * Presents four publishing choices and routes each tap to the next screen. When started with the
 * cid, cname, lat and lon extras, it hides the two seeking rows and forwards those values to
 * whichever screen opens. onCreate also calls GetHouseLabelClass.getPublishHeader with that cid,
 * or with null if there is none. The first two rows branch on a user state read once at creation:
 * 1 opens TuiTuiActivity, 2 or 3 shows a binding dialog, and 4 opens ChoicePropertyTypeActivity.
 * The last two rows always open PublishRentSaleActivity.
 */
package com.evtavel.agent.activity.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.TuiTuiActivity;
import com.evtavel.agent.activity.TuiTuiBindActivity;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.house_manage.PublishRentSaleActivity;
import com.evtavel.agent.net.GetHouseLabelClass;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.umeng.Um;

/**
 * 房源发布 出租 出售
 */
public class ReleaseTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order matters: onCreate hides ids[2] and ids[3] by index, so those two slots must stay the
     * seeking rows.
     */
    private int[] ids = {R.id.chuzu_ll,//出租
            R.id.chushou_ll,//出售
            R.id.qiuzu_ll,//求租
            R.id.qiugou_ll//求购
    };

    /**
     * Set once in onCreate from Tool.getUserState(), and every click branch reads this copy.
     */
    private int mUserState;
    /**
     * Type codes passed on: 1 goes with the 出售 row and 2 with the 出租 row, while 3 and 4 go to
     * PublishRentSaleActivity.
     */
    private int type_sell=1;
    private int type_rent=2;
    private int type_zu=3;
    private int type_gou=4;
    /**
     * Adds no extras, so all four rows stay visible and cid, cname, lat and lon stay null.
     */
    public static void start(Context context) {
        start(context, ReleaseTypeActivity.class);
    }
    public static void start(Context context,String cid,String cname,String lat,String lon) {
        Intent it = new Intent(context, ReleaseTypeActivity.class);
        it.putExtra("cid", cid);
        it.putExtra("cname", cname);
        it.putExtra("lat", lat);
        it.putExtra("lon", lon);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)){
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    private String lat,lon,cname;
    private String cid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_type);
        mUserState = Tool.getUserState();
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        Intent intent = getIntent();
        // All four extras must be present. If any one is missing, none are read, the fields stay
        // null and the seeking rows stay visible.
        if (intent.hasExtra("lat")&&intent.hasExtra("lon")&&intent.hasExtra("cname")&&intent.hasExtra("cid")) {
            lat=intent.getStringExtra("lat");
            lon=intent.getStringExtra("lon");
            cname=intent.getStringExtra("cname");
            cid=intent.getStringExtra("cid");
            findViewById(ids[2]).setVisibility(View.GONE);
            findViewById(ids[3]).setVisibility(View.GONE);
        }

         // Started without extras, cid is null here, so the header request goes out with a null
         // id.
         if (Tool.isEmptyStr(cid)) {
            GetHouseLabelClass.getPublishHeader(null,null);
        }else {
             GetHouseLabelClass.getPublishHeader(cid,null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chuzu_ll:
                // Runs before the state check, so it fires on every tap. For states outside 1 to 4
                // nothing else happens.
                Um.get().eve_chuzuPub(this);
                if (mUserState == 1) {
                    TuiTuiActivity.start(mBaseActivity, 2);
                } else if (mUserState == 2 || mUserState == 3) {
                    UITool.showDialogTwoButton2(mBaseActivity, "请先绑定推推九九账号", "去绑定", new Runnable() {
                        @Override
                        public void run() {
                            TuiTuiBindActivity.start(mBaseActivity);
                        }
                    }, null);
                } else if (mUserState == 4) {
                     ChoicePropertyTypeActivity.start(ReleaseTypeActivity.this, type_rent, cid, cname, lat, lon);
                }
                break;
            case R.id.chushou_ll:
                Um.get().eve_chushouPub(this);
                if (mUserState == 1) {
                    TuiTuiActivity.start(mBaseActivity, 3);
                } else if (mUserState == 2 || mUserState == 3) {
                    // The 出租 branch shows one message for both states, but this branch picks the
                    // text by state: 3 gets one message and 2 gets the other.
                    UITool.showDialogTwoButton2(mBaseActivity, mUserState == 3 ? "请先绑定推推账号" : "绑定失效，请重新绑定", "去绑定", new Runnable() {
                        @Override
                        public void run() {
                            TuiTuiBindActivity.start(mBaseActivity);
                        }
                    }, null);
                } else if (mUserState == 4) {
                     ChoicePropertyTypeActivity.start(ReleaseTypeActivity.this, type_sell, cid, cname, lat, lon);
                }
                break;
            case R.id.qiuzu_ll:
                Um.get().eve_qiuzuPub(this);
                PublishRentSaleActivity.start(this, type_zu, cid, cname, lat, lon);
                break;
            case R.id.qiugou_ll:
                Um.get().eve_qiugouPub(this);
                PublishRentSaleActivity.start(this, type_gou, cid, cname, lat, lon);

                break;
        }
    }
}
