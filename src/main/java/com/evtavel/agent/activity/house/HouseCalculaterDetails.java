/*
 * Shows the repayment results for the loan described by the extras that start sends. onCreate
 * reads those extras and binds the summary views and list. It then runs the equal-installment,
 * equal-principal or combined calculation inherited from HouseCalculateByValue and copies the
 * results into the views. The schedule rows live in list, which the adapter displays after
 * notifyDataSetChanged.
 */
package com.evtavel.agent.activity.house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.house.CalculaterAdapter;
import com.evtavel.agent.bean.house.CalculaterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 房贷计算结果页
 */
public class HouseCalculaterDetails extends HouseCalculateByValue {
    private TextView tLoan, tLixi, tYuejun, tMonth;

    private ListView lv;
    private CalculaterAdapter adapter;

    private int gmoney, smoney, month, payType, dkType;// 月份，还款类型，贷款类型
    private double glvValue, slvValue;// 公积金 商业

    /**
     * Shared with the adapter, so it is refilled in place rather than replaced.
     */
    private List<CalculaterEntity> list = new ArrayList<CalculaterEntity>();

    public static void start(Context context, int gmoney, int smoney, double glv,
                             double slv, int month, int paytype, int dktype) {
        Intent intent = new Intent(context, HouseCalculaterDetails.class);
        intent.putExtra("gmoney", gmoney);
        intent.putExtra("smoney", smoney);
        intent.putExtra("glv", glv);
        intent.putExtra("slv", slv);
        intent.putExtra("month", month);
        intent.putExtra("paytype", paytype);
        intent.putExtra("dktype", dktype);
        // A context that is not a BaseActivity gets FLAG_ACTIVITY_NEW_TASK, which Android requires
        // when an activity is started from outside an activity.
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_calculater_details);
        // Order matters: the extras must be read before the calculation, and the views and adapter
        // must be bound before results are written to them.
        initAdv();
        initUI();
        setDefData();
        initData();
    }

    private void initAdv() {
        // Missing extras default to 0, so an absent amount or rate reaches the calculation as 0.
        gmoney = getIntent().getIntExtra("gmoney", 0);
        smoney = getIntent().getIntExtra("smoney", 0);
        glvValue = getIntent().getDoubleExtra("glv", 0.0);
        slvValue = getIntent().getDoubleExtra("slv", 0.0);
        month = getIntent().getIntExtra("month", 0);
        dkType = getIntent().getIntExtra("dktype", 0);
        payType = getIntent().getIntExtra("paytype", 0);
    }

    private void initUI() {
        tLoan = (TextView) findViewById(R.id.cald_tv1Id);
        tLixi = (TextView) findViewById(R.id.cald_tv2Id);
        tYuejun = (TextView) findViewById(R.id.cald_tv3Id);
        tMonth = (TextView) findViewById(R.id.cald_tv4Id);

        lv = (ListView) findViewById(R.id.cald_lvId);
        adapter = new CalculaterAdapter(this, list);
        lv.setAdapter(adapter);
    }

    /**
     * 设置默认的值
     */
    private void setDefData() {
        // Any payType other than DE_BX uses the equal-principal calculation; the combined case
        // passes payType on to zuhejisuan.
        if (dkType == DAIKUAN_GJJ) {
            if (payType == DE_BX) {
                dengebenxi(gmoney, month, glvValue);// 等额本息计算器
            } else {
                dengebenjin(gmoney, month, glvValue);// 等额本金计算器
            }
        } else if (dkType == DAIKUAN_SY) {
            if (payType == DE_BX) {
                dengebenxi(smoney, month, slvValue);// 等额本息计算器
            } else {
                dengebenjin(smoney, month, slvValue);// 等额本金计算器
            }
        } else if (dkType == DAIKUAN_ZUHE) {
            zuhejisuan(gmoney, smoney, month, payType, glvValue,
                    slvValue);// 组合计算器
        }
    }

    private void initData() {
        // Clears old rows first so a repeated call does not duplicate the schedule.
        list.clear();
        tMonth.setText(getMonth() + "月");
        if (dkType == DAIKUAN_SY || dkType == DAIKUAN_GJJ) {
            list.addAll(payType == DE_BX ? getbxList() : getbjList());
            // Totals are shown in units of ten thousand; the two formatted values keep three
            // decimals, e.g. 1234567.0 becomes "123.457".
            tLoan.setText("" + (getAllMoney() / 10000));
            tYuejun.setText(String.format("%.3f", (getLx() / 10000)));
            tLixi.setText(String.format("%.3f", (getAllPayMoney() / 10000)));

        } else if (dkType == DAIKUAN_ZUHE) {
            // Combined loans read the merged schedule and totals from the z-prefixed getters.
            list.addAll(getList());
            tLoan.setText("" + (getzAllMoney() / 10000));
            tYuejun.setText(String
                    .format("%.3f", (getzAllLx() / 10000)));
            tLixi.setText(String.format("%.3f",
                    (getzAllPayMoney() / 10000)));
        }

        // Needed because list was changed in place after the adapter was created.
        adapter.notifyDataSetChanged();
    }

}
