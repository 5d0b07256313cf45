package com.evtavel.agent.view.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;

import java.util.List;

/**
 * One-wheel bottom picker over a list (floors, years, orientations). Submit reports the
 * zero-based row and closes; cancel closes without reporting.
 */
public class HouseFaceView<T> extends BasePickerView implements View.OnClickListener {

    private final TextView titleTv;
    private final WheelView wheel;
    private OnTimeSelectListener timeSelectListener;

    public HouseFaceView(Context context) {
        super(context);
        LinearLayout wheels = buildPanel();
        wheel = new WheelView(context);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleTv = (TextView) findViewById(R.id.tvTitle);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        setCancelable(true);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * Sets the rows and moves to the first one.
     */
    public void setTime(List<T> items) {
        wheel.setAdapter(new ArrayWheelAdapter<T>(items));
    }

    public void setCyclic(boolean cyclic) {
        wheel.setCyclic(cyclic);
    }

    public void setSelectOptions(int option) {
        wheel.setCurrentItem(option);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && timeSelectListener != null) {
            timeSelectListener.onTimeSelect(wheel.getCurrentItem());
        }
        dismiss();
    }

    public interface OnTimeSelectListener {
        /**
         * @param options the zero-based row chosen
         */
        void onTimeSelect(int options);
    }
}
