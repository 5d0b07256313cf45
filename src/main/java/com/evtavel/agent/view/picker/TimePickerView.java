package com.evtavel.agent.view.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtavel.agent.R;
import com.evtavel.agent.view.picker.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date picker with year, month and day wheels. Years run over {@link #setRange}; the day wheel
 * follows the chosen month and year. Submit reports the date at midnight and closes.
 */
public class TimePickerView extends BasePickerView implements View.OnClickListener {

    public enum Type {
        YEAR_MONTH_DAY
    }

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;
    private OnTimeSelectListener timeSelectListener;

    /**
     * @param type the wheels shown; year, month and day is the one kind offered
     */
    public TimePickerView(Context context, Type type) {
        super(context);
        LinearLayout wheels = buildPanel();
        yearWheel = new WheelView(context);
        monthWheel = new WheelView(context);
        dayWheel = new WheelView(context);
        wheels.addView(yearWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.2f));
        wheels.addView(monthWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(dayWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        List<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            months.add(m + "月");
        }
        monthWheel.setAdapter(new ArrayWheelAdapter<String>(months));
        OnWheelChangedListener refreshDays = new OnWheelChangedListener() {
            @Override
            public void onChanged(com.evtavel.agent.view.picker.lib.WheelView wheel, int oldValue, int newValue) {
                fillDays(dayWheel.getCurrentItem());
            }
        };
        yearWheel.setOnWheelChangedListener(refreshDays);
        monthWheel.setOnWheelChangedListener(refreshDays);
        fillYears();
        setTime(new Date());
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    /**
     * Limits the year wheel to startYear..endYear, keeping the chosen date where it still fits.
     */
    public void setRange(int startYear, int endYear) {
        Calendar chosen = chosen();
        this.startYear = Math.min(startYear, endYear);
        this.endYear = Math.max(startYear, endYear);
        fillYears();
        select(chosen);
    }

    /**
     * Shows the given date; a year outside the range is moved to the nearest end of it.
     */
    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        select(c);
    }

    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && timeSelectListener != null) {
            timeSelectListener.onTimeSelect(chosen().getTime());
        }
        dismiss();
    }

    private void select(Calendar c) {
        int year = Math.max(startYear, Math.min(endYear, c.get(Calendar.YEAR)));
        yearWheel.setCurrentItem(year - startYear);
        monthWheel.setCurrentItem(c.get(Calendar.MONTH));
        fillDays(c.get(Calendar.DAY_OF_MONTH) - 1);
    }

    private Calendar chosen() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(startYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1);
        return c;
    }

    private void fillYears() {
        List<String> years = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) {
            years.add(y + "年");
        }
        yearWheel.setAdapter(new ArrayWheelAdapter<String>(years));
    }

    /**
     * Rebuilds the day wheel for the chosen month, keeping dayIndex or the month's last day.
     */
    private void fillDays(int dayIndex) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(startYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> days = new ArrayList<>();
        for (int d = 1; d <= max; d++) {
            days.add(d + "日");
        }
        dayWheel.setAdapter(new ArrayWheelAdapter<String>(days));
        dayWheel.setCurrentItem(Math.min(dayIndex, max - 1));
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
