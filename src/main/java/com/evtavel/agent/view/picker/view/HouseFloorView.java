/*
 * A cancelable picker dialog with two WheelFloor wheels inflated into the BasePickerView content
 * container, plus a title and submit and cancel buttons told apart by their tags. setTime must be
 * called before setCyclic, setSelectOptions or a submit click, because WheelFloor looks up its
 * wheels only in setPicker. Submitting passes WheelFloor.getTime's string to the listener, if one
 * is set, and then dismisses; cancelling only dismisses.
 */
package com.evtavel.agent.view.picker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.view.picker.BasePickerView;

import java.util.List;

public class HouseFloorView<T> extends BasePickerView implements View.OnClickListener {

    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    private TextView titleTv;
    private View btnSubmit, btnCancel;

    private OnTimeSelectListener timeSelectListener;

	WheelFloor wheelFloor;
    public HouseFloorView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_floor, contentContainer);
        titleTv = (TextView) findViewById(R.id.tvTitle);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

		View piackerview=findViewById(R.id.floorpicker);

		wheelFloor =new WheelFloor(piackerview);
        setCancelable(true);
    }

    /**
     * @Description:设置标题
     */
    public void setTitle(String title){

        titleTv.setText(title);
    }
    public void setTime(List<T> aLayersItems,List<T> tLayersItems) {

		wheelFloor.setPicker(aLayersItems,tLayersItems);

    }


    public void setCyclic(boolean cyclic) {
        wheelFloor.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons are registered with this listener. The cancel tag dismisses without
        // notifying anyone, and any other tag takes the submit path.
        String tag = (String) v.getTag();
        if(tag.equals(TAG_CANCEL)) {
            dismiss();
            return;
        } else {
            if (timeSelectListener != null) {
                timeSelectListener.onTimeSelect(wheelFloor.getTime());
            }
            dismiss();
        }

    }


    /**
     * 设置当前选定的楼层
     * @param aLayerIndex
     * @param tLayerIndex
     */
    public void setSelectOptions(int aLayerIndex,int tLayerIndex) {
		wheelFloor.setCurrentItems(aLayerIndex,tLayerIndex);

    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }


    /**
     * Receives the two selections as "a&t", both 1-based positions; for example, wheel indices 2
     * and 10 arrive as "3&11".
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(String time);
    }
}
