/*
 * Collects loan inputs for a housing-fund, commercial or combined mortgage and hands them to the
 * results screen. onCreate binds views, fills the parallel rate tables and opens the fund tab
 * through setCal, which also clears every input whenever the loan type changes. Amounts are typed
 * in, while the term and rates come from bottom-sheet lists whose click handlers write month,
 * glvValue and slvValue. The calculate button and a change of the repayment radio both run
 * judgeKipActivity. It checks the fields that dkType needs and, if all are filled, passes the
 * stored values to HouseCalculaterDetails.start.
 */
package com.evtavel.agent.activity.house;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.adapter.house.DialogListAdapter;
import com.evtavel.agent.listencer.MyAfterTextWatcher;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * @Description 房贷计算器
 */
public class HouseCalculater extends HouseCalculateByValue implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Labels for the rate dialog; the label at index i selects slvArray[i] and glvArray[i], so all
     * three must keep the same order and length (35 each).
     */
    final ArrayList<String> lvlist = new ArrayList<String>();
    /**
     * Both rates are decimal fractions (0.049 means 4.9%), stay 0.0 until chosen in showRateDialog
     * and are reset by setCal.
     */
    private double glvValue;// 公积金利率
    private double slvValue;// 商业贷款利率
    /**
     * Despite its name, holds the term in years as picked in showYearDialog (position + 1, so 1 to
     * 30); 0 means no term chosen yet.
     */
    private int month;
    private View nav01, nav02, nav03;
    private LinearLayout gamountl, gratel, samountl, sratel, yearl;
    private EditText gamountEt, samountEt;
    private TextView yearTv, grateTv, srateTv, showSrateTv;
    /**
     * Parsed from the amount fields only after judgeKipActivity's checks pass; the amount for a
     * loan type not in use keeps the 0 set by setCal.
     */
    private int gmoney, smoney;
    private int dkType = DAIKUAN_GJJ;// 1:公积金贷款 2:商业贷款 3:组合贷款

    private RadioGroup rg;
    /**
     * Flipped by judgeKipActivity(false) whenever the radio selection disagrees with it.
     */
    private int payType = DE_BX;// 1 等额本息 2等额本金
    private double[] slvArray, glvArray;// 利率
    /**
     * Holds the most recently shown bottom sheet so item clicks and the cancel button can dismiss
     * it; each dialog method replaces it.
     */
    private BottomSheetDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_calculater);

        // initView must run before setCal, which reads and clears the bound views; initData fills
        // the tables that the rate dialog indexes into.
        initView();
        initData();
        setCal(DAIKUAN_GJJ);
    }

    /**
     * Fills the rate labels and both rate tables in matching order; for example, picking the first
     * label sets a commercial rate of 0.049 or a fund rate of 0.0325, depending on the row.
     */
    private void initData() {
        lvlist.add("17年1月1日基准利率");
        lvlist.add("17年1月1日利率上限(1.1倍)");
        lvlist.add("17年1月1日利率下限(95折)");
        lvlist.add("17年1月1日利率下限(9折)");
        lvlist.add("17年1月1日利率下限(88折)");
        lvlist.add("17年1月1日利率下限(85折)");
        lvlist.add("17年1月1日利率下限(7折)");
        lvlist.add("15年8月26日基准利率");
        lvlist.add("15年8月26日利率上限(1.1倍)");
        lvlist.add("15年8月26日利率下限(85折)");
        lvlist.add("15年8月26日利率下限(7折)");
        lvlist.add("15年6月28日基准利率");
        lvlist.add("15年6月28日利率上限(1.1倍)");
        lvlist.add("15年6月28日利率下限(85折)");
        lvlist.add("15年6月28日利率下限(7折)");
        lvlist.add("15年5月11日基准利率");
        lvlist.add("15年5月11日利率上限(1.1倍)");
        lvlist.add("15年5月11日利率下限(85折)");
        lvlist.add("15年5月11日利率下限(7折)");
        lvlist.add("15年3月1日基准利率");
        lvlist.add("15年3月1日利率上限(1.1倍)");
        lvlist.add("15年3月1日利率下限(85折)");
        lvlist.add("15年3月1日利率下限(7折)");
        lvlist.add("14年11月22日基准利率");
        lvlist.add("14年11月22日利率上限(1.1倍)");
        lvlist.add("14年11月22日利率下限(85折)");
        lvlist.add("14年11月22日利率下限(7折)");
        lvlist.add("12年7月6日基准利率");
        lvlist.add("12年7月6日利率上限(1.1倍)");
        lvlist.add("12年7月6日利率下限(85折)");
        lvlist.add("12年7月6日利率下限(7折)");
        lvlist.add("12年6月8日基准利率");
        lvlist.add("12年6月8日利率上限(1.1倍)");
        lvlist.add("12年6月8日利率下限(85折)");
        lvlist.add("12年6月8日利率下限(7折)");

        // 商业贷款利率
        slvArray = new double[]{0.04900, 0.05390, 0.04660, 0.04410, 0.04310,
                0.04170, 0.03430, 0.05150, 0.05670, 0.04380, 0.03610, 0.05400,
                0.05940, 0.04590, 0.03780, 0.05650, 0.06220, 0.04800, 0.03960,
                0.05900, 0.06490, 0.05010, 0.04130, 0.06150, 0.06700, 0.05200,
                0.04300, 0.06550, 0.07210, 0.05570, 0.04590, 0.06800, 0.07480,
                0.05780, 0.04760,};

        // 公积金利率
        glvArray = new double[]{0.03250, 0.03580, 0.03090, 0.02930, 0.02860,
                0.02760, 0.02280, 0.03250, 0.03580, 0.02760, 0.02280, 0.03500,
                0.03850, 0.02970, 0.02450, 0.03750, 0.04130, 0.03190, 0.02630,
                0.04000, 0.04400, 0.03400, 0.02800, 0.04250, 0.04250, 0.04250,
                0.04250, 0.04500, 0.04500, 0.04500, 0.04500, 0.04700, 0.04700,
                0.04700, 0.04700,};
    }

    private void initView() {
        this.nav01 = findViewById(R.id.tab_01Id);
        this.nav02 = findViewById(R.id.tab_02Id);
        this.nav03 = findViewById(R.id.tab_03Id);
        this.rg = (RadioGroup) findViewById(R.id.cal_rgId);
        // The activity itself receives radio changes, and onCheckedChanged uses them to toggle
        // payType.
        this.rg.setOnCheckedChangeListener(this);

        this.gamountl = (LinearLayout) findViewById(R.id.calg_money_ll);
        this.gratel = (LinearLayout) findViewById(R.id.calg_rate_ll);
        this.samountl = (LinearLayout) findViewById(R.id.cals_money_ll);
        this.sratel = (LinearLayout) findViewById(R.id.cals_rate_ll);
        this.yearl = (LinearLayout) findViewById(R.id.calg_year_ll);
        this.gamountEt = (EditText) findViewById(R.id.calg_amountId);
        this.yearTv = (TextView) findViewById(R.id.calg_yearId);
        this.grateTv = (TextView) findViewById(R.id.calg_rateId);
        this.samountEt = (EditText) findViewById(R.id.cals_amountId);
        this.srateTv = (TextView) findViewById(R.id.cals_rateId);
        this.showSrateTv = (TextView) findViewById(R.id.cal_detailsId);

        // Tapping the term row or either rate row opens its selection dialog through onClick.
        findViewById(R.id.calg_year_ll).setOnClickListener(this);
        findViewById(R.id.calg_rate_ll).setOnClickListener(this);
        findViewById(R.id.cals_rate_ll).setOnClickListener(this);

        gamountEt.addTextChangedListener(new MyAfterTextWatcher() {

            @Override
            public void myAfterTextChanged(Editable s) {
                // Keeps the cursor at the end of the amount after every change, including the
                // clear done by setCal.
                gamountEt.setSelection(s.length());
            }
        });

        samountEt.addTextChangedListener(new MyAfterTextWatcher() {

            @Override
            public void myAfterTextChanged(Editable s) {
                samountEt.setSelection(s.length());
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Acts only when the newly checked button differs from payType: rb01 stands for DE_BX and
        // rb02 for DE_BJ, so checking rb01 while payType is DE_BJ flips it back to DE_BX.
        if (checkedId == R.id.cal_rb01Id && this.payType == DE_BJ) {
            // Passing false toggles payType and validates without toasts, so the results screen
            // opens only if the inputs are already complete.
            judgeKipActivity(false);
        } else if (checkedId == R.id.cal_rb02Id && this.payType == DE_BX) {
            judgeKipActivity(false);
        }
    }

    /**
     * dkType 1:公积金贷款 2:商业贷款 3:组合贷款
     *
     * @param dkType
     */
    private void setCal(int dkType) {
        // Tabs use invisible rather than gone, so only the chosen tab indicator shows; fund rows
        // stay for fund and combined loans, and commercial rows for commercial and combined loans.
        UITool.setViewInvisibleOrVisible(DAIKUAN_GJJ == dkType, nav01);
        UITool.setViewInvisibleOrVisible(DAIKUAN_SY == dkType, nav02);
        UITool.setViewInvisibleOrVisible(DAIKUAN_ZUHE == dkType, nav03);
        UITool.setViewGoneOrVisible(DAIKUAN_SY != dkType, gamountl);
        UITool.setViewGoneOrVisible(DAIKUAN_SY != dkType, gratel);
        UITool.setViewGoneOrVisible(DAIKUAN_GJJ != dkType, samountl);
        UITool.setViewGoneOrVisible(DAIKUAN_GJJ != dkType, sratel);
        yearl.setVisibility(View.VISIBLE);

        // Divider lines follow the same visibility rule as the rows they separate.
        UITool.setViewGoneOrVisible(DAIKUAN_SY != dkType, findViewById(R.id.cal_line0Id));
        UITool.setViewGoneOrVisible(DAIKUAN_GJJ != dkType, findViewById(R.id.cal_line1Id));
        UITool.setViewGoneOrVisible(DAIKUAN_SY != dkType, findViewById(R.id.cal_line2Id));
        UITool.setViewGoneOrVisible(DAIKUAN_GJJ != dkType, findViewById(R.id.cal_line3Id));
        // 重置

        grateTv.setText("");
        // Every input and stored value is cleared so values from the previous loan type cannot
        // reach the results screen.
        gamountEt.setText("");

        yearTv.setText("");
        srateTv.setText("");
        samountEt.setText("");

        yearTv.setText("");
        showSrateTv.setText("");

        gmoney = 0;
        smoney = 0;
        glvValue = 0.0;
        slvValue = 0.0;
        month = 0;

        // Any value other than the fund or commercial constant is stored as the combined type.
        if (dkType == DAIKUAN_GJJ) {
            this.dkType = DAIKUAN_GJJ;
        } else if (dkType == DAIKUAN_SY) {
            this.dkType = DAIKUAN_SY;
        } else {
            this.dkType = DAIKUAN_ZUHE;
        }
    }

    /**
     * 判断输入的值
     *
     * @param flag true:需要提示 false:不需要提示
     */
    private void judgeKipActivity(boolean flag) {
        // A radio change arrives with flag false and toggles payType before validating; the toggle
        // remains even when validation then fails.
        if (!flag) {
            payType = payType == DE_BX ? DE_BJ : DE_BX;
        }

        String gam = gamountEt.getText().toString();
        String grl = grateTv.getText().toString();
        String sam = samountEt.getText().toString();
        String srl = srateTv.getText().toString();
        String yaer = yearTv.getText().toString();
        // Checks run in a fixed order (fund amount, fund rate, commercial amount, commercial rate,
        // then term) and stop at the first missing value, so at most one toast appears; an amount
        // of exactly "0" counts as missing.
        if (dkType == DAIKUAN_GJJ) {
            if (Tool.isEmptyStr(gam) || TextUtils.equals("0", gam)) {
                warnToast(flag, 1);
                return;
            }
            if (Tool.isEmptyStr(grl)) {
                warnToast(flag, 2);
                return;
            }
            // Only the amount for the active loan type is parsed; the other keeps the 0 set by
            // setCal.
            gmoney = Integer.parseInt(gam);
        } else if (dkType == DAIKUAN_SY) {
            if (Tool.isEmptyStr(sam) || TextUtils.equals("0", sam)) {
                warnToast(flag, 3);
                return;
            }
            if (Tool.isEmptyStr(srl)) {
                warnToast(flag, 4);
                return;
            }
            smoney = Integer.parseInt(sam);
        } else if (dkType == DAIKUAN_ZUHE) {
            if (Tool.isEmptyStr(gam) || TextUtils.equals("0", gam)) {
                warnToast(flag, 1);
                return;
            }
            if (Tool.isEmptyStr(grl)) {
                warnToast(flag, 2);
                return;
            }
            if (Tool.isEmptyStr(sam) || TextUtils.equals("0", sam)) {
                warnToast(flag, 3);
                return;
            }
            if (Tool.isEmptyStr(srl)) {
                warnToast(flag, 4);
                return;
            }
            gmoney = Integer.parseInt(gam);
            smoney = Integer.parseInt(sam);
        }
        // The term is checked for every loan type after its amount and rate checks.
        if (Tool.isEmptyStr(yaer)) {
            warnToast(flag, 5);
            return;
        }
        gotoResultActivity();
    }

    /**
     * @param flag         true:需要提示 false:不需要提示
     * @param warningIndex 提示类型
     * @Title: warnToast
     * @Description: 输入不完整时提示
     */
    private void warnToast(boolean flag, int warningIndex) {
        // Validation started by a radio change shows nothing.
        if (!flag) return;

        String contenText = "";
        // Indexes 1 to 5 match the calls in judgeKipActivity: fund amount, fund rate, commercial
        // amount, commercial rate and term.
        switch (warningIndex) {
            case 1:
                contenText = "公积金贷款金额不能空";
                break;
            case 2:
                contenText = "公积金利率不能为空";
                break;
            case 3:
                contenText = "商业贷款金额不能空";
                break;
            case 4:
                contenText = "商业利率不能为空";
                break;
            case 5:
                contenText = "贷款时间不能为空";
                break;

            default:
                break;
        }
        toast(contenText);
    }

    // 选择按揭年数
    private void showYearDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.house_calculter_num, null);
        TextView tv = (TextView) view.findViewById(R.id.titleId);
        tv.setText("按揭年数");

        ArrayList<String> years = new ArrayList<String>();
        // Builds 30 labels, each showing the years and the matching number of monthly periods; for
        // example, i = 20 gives "20年(240)期".
        for (int i = 1; i <= 30; i++) {
            years.add(i + "年(" + (i * 12) + ")期");
        }
        ListView lv = (ListView) view.findViewById(R.id.com_listViewId);
        DialogListAdapter adapter = new DialogListAdapter(this, years, R.layout.house_acom_item01, R.id.house_acom_tvId);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the year count, not the period count: picking position 19 ("20年(240)期")
                // sets month to 20.
                month = position + 1;
                yearTv.setText(years.get(position));
                dialog.dismiss();
            }
        });

        // A new sheet replaces dialog each time, so the item click handler above dismisses this
        // instance.
        dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * type tells which row opened the dialog (0 fund, 1 commercial); it matters only for a
     * combined loan, since single-type loans write the rate that belongs to dkType.
     */
    private void showRateDialog(final int type) {
        View view = LayoutInflater.from(this).inflate(R.layout.house_calculter_num, null);
        TextView tv = (TextView) view.findViewById(R.id.titleId);
        tv.setText("利率");

        ListView lv = (ListView) view.findViewById(R.id.com_listViewId);
        DialogListAdapter adapter = new DialogListAdapter(this, lvlist, R.layout.house_acom_item01, R.id.house_acom_tvId);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dkType == DAIKUAN_GJJ) {
                    grateTv.setText("" + lvlist.get(position));
                    // The list position indexes the rate table directly, relying on the aligned
                    // order set in initData.
                    glvValue = glvArray[position];
                    // Shows the rate as glvValue times 100 without rounding.
                    showSrateTv.setText("公积金贷款利率" + glvValue * 100 + "%");
                } else if (dkType == DAIKUAN_SY) {
                    srateTv.setText("" + lvlist.get(position));
                    slvValue = slvArray[position];
                    showSrateTv.setText("商业贷款利率" + slvValue * 100 + "%");
                } else if (dkType == DAIKUAN_ZUHE) {
                    if (type == 0) {
                        grateTv.setText("" + lvlist.get(position));
                        glvValue = glvArray[position];
                    } else {
                        srateTv.setText("" + lvlist.get(position));
                        slvValue = slvArray[position];
                    }
                    // In the combined case the summary shows whichever rates have been picked so
                    // far: fund only, commercial only, or both. The fund percentage is rounded
                    // half-up to two decimals with BigDecimal, e.g. 0.0325 gives 3.25, while the
                    // commercial part of the joint text is not rounded.
                    if (glvValue != 0) {
                        showSrateTv
                                .setText("公积金贷款利率"
                                        + (new BigDecimal(glvValue * 100).setScale(2, BigDecimal.ROUND_HALF_UP))
                                        .doubleValue() + "%");
                        if (slvValue != 0) {
                            showSrateTv
                                    .setText("公积金贷款利率"
                                            + (new BigDecimal(glvValue * 100).setScale(2, BigDecimal.ROUND_HALF_UP))
                                            .doubleValue() + "% ，商业贷款利率"
                                            + slvValue * 100 + "%");
                        }
                    } else {
                        // Commercial-only text in the combined case is rounded in the same way.
                        if (slvValue != 0) {
                            showSrateTv.setText("商业贷款利率"
                                            + (new BigDecimal(slvValue * 100).setScale(2, BigDecimal.ROUND_HALF_UP))
                                            .doubleValue() + "%");
                        }
                    }
                }
                dialog.dismiss();
            }
        });

        dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        dialog.show();

    }

    private void gotoResultActivity() {
        // Sends all fields as they stand; for a single-type loan the unused amount and rate are 0.
        HouseCalculaterDetails.start(this, gmoney, smoney, glvValue, slvValue,
                month, payType, dkType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cal_01Id:// 公积金贷款
                // Tapping the current tab again does nothing, so entered values survive; switching
                // tabs clears them through setCal.
                if (dkType != DAIKUAN_GJJ)
                    setCal(DAIKUAN_GJJ);
                break;
            case R.id.cal_02Id:// 商业贷款
                if (dkType != DAIKUAN_SY)
                    setCal(DAIKUAN_SY);
                break;
            case R.id.cal_03Id:// 组合贷款
                if (dkType != DAIKUAN_ZUHE)
                    setCal(DAIKUAN_ZUHE);
                break;
            case R.id.calculaterbutId:// 计算
                // Passing true makes the first missing input show a toast.
                judgeKipActivity(true);
                break;
            case R.id.house_calculater_cancelId:
                // Closes whichever bottom sheet was shown last.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.calg_rate_ll:
                // The arguments 0 and 1 tell showRateDialog which rate field to fill for a
                // combined loan.
                showRateDialog(0);
                break;
            case R.id.cals_rate_ll:
                showRateDialog(1);
                break;

            case R.id.calg_year_ll:
                showYearDialog();
                break;

            default:
                break;
        }

    }
}
