/*
 * Lets the user pick a birthday with a year-month-day picker and sends it to the server as the
 * "birthday" field. init fills the label from the "data" intent extra, or opens the picker at once
 * when that extra is empty. It then sets the picker's year range and starting date. The picker's
 * select listener writes the chosen date into the label, and submit sends whatever text the label
 * holds, so the label is the only state shared between picking and submitting.
 */
package com.evtavel.agent.activity.mine.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.mine.base.BaseEditInfoActivity;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.PersonDataClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.picker.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

public class EditBirthdayActivity extends BaseEditInfoActivity {
    private TextView tvChose;
    private TimePickerView timePickerView;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_edit_birthday);
        initTop();
        init();
        addListener();
    }


    private void init() {
        // The picker must exist before the branch below, because showChoseView uses it when no
        // birthday was passed in.
        timePickerView = new TimePickerView(this,TimePickerView.Type.YEAR_MONTH_DAY);
        tvChose = (TextView) findViewById(R.id.tv_edit_birthday);
        //从上一界面传过来的生日信息
        if (!Tool.isEmptyStr(getIntent().getStringExtra("data"))) {
            tvChose.setText(getIntent().getStringExtra("data"));
        } else {
            showChoseView();
        }
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Selectable years run from 100 years back to 4 years back from the current year, which
        // fits the four-years-ago default set just below.
        timePickerView.setRange(year - 100, year - 4);
        //选中时间为传入的生日,否则为四年前的今天
        Calendar initial = Calendar.getInstance();
        initial.add(Calendar.YEAR, -4);
        String data = getIntent().getStringExtra("data");
        if (!Tool.isEmptyStr(data)) {
            try {
                // The "data" extra is read as yyyy-MM-dd, the same shape the select listener
                // writes, so a value returned earlier parses back. If parsing fails, the date
                // stays at four years before today.
                initial.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(data));
            } catch (ParseException e) {
                DLog.log("birthday parse failed: " + data);
            }
        }
        timePickerView.setTime(initial.getTime());
        timePickerView.setCancelable(true);//可像showDialog关闭
        timePickerView.setCyclic(false); //不循环滚动
    }


    private void showChoseView() {
        timePickerView.show();
    }

    private void addListener() {
        ((View) tvChose.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showChoseView();
            }
        });

        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override public void onTimeSelect(Date date) {
                SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");
                // The date is formatted without separators and then split by fixed positions: 0-4
                // is the year, 4-6 the month and 6-8 the day. For example, "19900715" becomes
                // "1990-07-15". This relies on a four-digit year, which the picker range keeps.
                String birthdayWithoutLine = sd.format(date);
                String birthdayWithLine = birthdayWithoutLine.substring(0, 4) + "-" + birthdayWithoutLine.substring(4, 6) + "-"
                        + birthdayWithoutLine.substring(6, 8);
                tvChose.setText(birthdayWithLine);
            }
        });
    }


    @Override public void submit() {
        DLog.log("修改个人介绍", "提交请求");
        // The label text is sent as-is. Nothing checks that a date was actually picked.
        PersonDataClient.editInfo(user.getAccId(), UserInfoValue.get().access_token, "birthday", tvChose.getText()
                .toString(), new Client.RequestCallback<String>() {
            @Override public void onSuccess(String s) throws JSONException {
                back(tvChose.getText().toString());
            }

            @Override public void onStateError(int errorCode, String message) {
                DLog.log("code:" + errorCode + "--msg:" + message);
                // A null server message falls back to a generic text so the toast is never empty.
                toast(message == null ? "server error " : message);
            }

            @Override public void onNetError(int code) {
                DLog.log("网络故障");
                toast("网络故障");
            }
        });
    }
}
