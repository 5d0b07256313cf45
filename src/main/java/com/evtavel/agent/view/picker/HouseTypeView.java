package com.evtavel.agent.view.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.view.picker.view.HouseFloorView;
import com.evtavel.agent.view.picker.view.HouseWheelView;

import java.util.List;

/**
 * Room / hall / bath picker: three wheels driven by HouseWheelView. Submit reports
 * HouseWheelView.getTime(), the three chosen items joined by "&", and closes.
 */
public class HouseTypeView<T> extends BasePickerView implements View.OnClickListener {

    private final TextView titleTv;
    private final HouseWheelView<T> houseWheelView;
    private HouseFloorView.OnTimeSelectListener timeSelectListener;

    public HouseTypeView(Context context) {
        super(context);
        LinearLayout wheels = buildPanel();
        // HouseWheelView looks its wheels up by these ids.
        wheels.addView(wheel(R.id.wv_shiId), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(wheel(R.id.wv_tingId), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(wheel(R.id.wv_weiId), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        houseWheelView = new HouseWheelView<T>(wheels);
        titleTv = (TextView) findViewById(R.id.tvTitle);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        setCancelable(true);
    }

    private WheelView wheel(int id) {
        WheelView wv = new WheelView(context);
        wv.setId(id);
        return wv;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * Fills the three wheels; this must run before setSelectOptions and setCyclic.
     */
    public void setTime(List<T> shiItems, List<T> tingItems, List<T> weiItems) {
        houseWheelView.setPicker(shiItems, tingItems, weiItems);
    }

    public void setSelectOptions(int shi, int ting, int wei) {
        houseWheelView.setCurrentItems(shi, ting, wei);
    }

    public void setCyclic(boolean cyclic) {
        houseWheelView.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(HouseFloorView.OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && timeSelectListener != null) {
            timeSelectListener.onTimeSelect(houseWheelView.getTime());
        }
        dismiss();
    }
}
