/*
 * Builds a single-column wheel picker from the Android-PickerView library with fixed colours and
 * text size, and reports the confirmed string through OptionPickerData. The selection listener
 * maps the wheel index back into options1Items. That is the same list passed to setPicker at the
 * end, so changing the list after this call changes which string an index returns. The view comes
 * back unshown, so the caller decides when to display it.
 */
package com.evtavel.agent.release_house.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.evtavel.agent.R;

import java.util.ArrayList;

public class OptionsPicker {

    public static OptionsPickerView initOptionPicker(Context context, String title, String confirmText, final ArrayList<String> options1Items, final OptionPickerData callback) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the row index on the only wheel. With the list ["A", "B"],
                // confirming the second row gives callback("B"). The other two indexes are unused
                // because only one level of data is supplied.
                callback.callback(options1Items.get(options1));
            }
        })
                .setTitleText(title)
                .setContentTextSize(20)//设置滚轮文字大小
                .setSubmitText(confirmText)
                .setDividerColor(context.getResources().getColor(R.color.color_gray_eaeaea))//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(context.getResources().getColor(R.color.color_gray_f5f5f5))//标题背景颜色
                .setTitleColor(context.getResources().getColor(R.color.color_black_333333))//标题文字颜色
                .setCancelColor(context.getResources().getColor(R.color.color_black_333333))//取消按钮文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.color_black_333333))//确定按钮文字颜色
                .setTextColorCenter(context.getResources().getColor(R.color.color_red_D10000))//设置选中项的颜色
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间的label时，这里设置为false
                .setBackgroundId(0) //设置外部遮罩颜色
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        String tx = "options1: " + options1 + "\n" +
                                "options2: " + options2 + "\n" +
                                "options3: " + options3;
                    }
                })
                .build();

        // Runs after build, so it replaces the builder's (0, 1) setting and starts the wheel on
        // the first row.
        pvOptions.setSelectOptions(0, 0);
        // Fills the single wheel. The select listener indexes this same list.
        pvOptions.setPicker(options1Items);//一级选择器
        return pvOptions;
    }

    /**
     * Receives the text of the confirmed row, not its index.
     */
    public interface OptionPickerData {
        void callback(String text);
    }
}
