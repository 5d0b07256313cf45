/* Stand-in for Android-PickerView (not served): a bottom dialog with up to three NumberPicker columns over the lists it is given. */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {

    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final NumberPicker[] columns = new NumberPicker[3];
    private final int[] selected = new int[3];

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        selected[0] = builder.option1;
        selected[1] = builder.option2;
        selected[2] = builder.option3;
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createContent(builder.context));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(builder.bgColor));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int alpha = Color.alpha(builder.backgroundColor);
            if (alpha == 0) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.setDimAmount(alpha / 255f);
            }
        }
    }

    /** One column over the list. */
    public void setPicker(List<T> options1Items) {
        fill(0, options1Items);
        fill(1, null);
        fill(2, null);
    }

    /** Three columns, each chosen on its own. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        fill(0, options1Items);
        fill(1, options2Items);
        fill(2, options3Items);
    }

    public void setSelectOptions(int option1, int option2) {
        select(0, option1);
        select(1, option2);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        select(0, option1);
        select(1, option2);
        select(2, option3);
    }

    public void show() {
        dialog.show();
    }

    private View createContent(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(builder.titleBgColor);
        TextView cancel = barText(context, builder.cancelText, builder.cancelColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView title = barText(context, builder.titleText, builder.titleColor);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(context, builder.submitText, builder.submitColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.selectListener != null) {
                    builder.selectListener.onOptionsSelect(selected[0], selected[1], selected[2], v);
                }
                dialog.dismiss();
            }
        });
        titleBar.addView(cancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 44)));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, dp(context, 44), 1));
        titleBar.addView(submit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 44)));
        root.addView(titleBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < columns.length; i++) {
            final int column = i;
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                picker.setTextColor(builder.textColorCenter);
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        builder.contentTextSize, context.getResources().getDisplayMetrics()));
            }
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    selected[column] = newVal;
                    if (builder.changeListener != null) {
                        builder.changeListener.onOptionsSelectChanged(selected[0], selected[1], selected[2]);
                    }
                }
            });
            picker.setVisibility(View.GONE);
            columns[i] = picker;
            row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private void fill(int column, List<T> items) {
        NumberPicker picker = columns[column];
        if (items == null || items.isEmpty()) {
            picker.setVisibility(View.GONE);
            selected[column] = 0;
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        // Cleared first: the old texts may be fewer than the new maximum.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setVisibility(View.VISIBLE);
        select(column, selected[column]);
    }

    private void select(int column, int index) {
        NumberPicker picker = columns[column];
        if (picker.getVisibility() == View.VISIBLE) {
            index = Math.max(0, Math.min(index, picker.getMaxValue()));
            picker.setValue(index);
        }
        selected[column] = index;
    }

    private static TextView barText(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(context, 15);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
