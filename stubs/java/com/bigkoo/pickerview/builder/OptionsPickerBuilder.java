/* Stand-in for Android-PickerView (not served): collects the look and listeners of an options picker. */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    public final Context context;
    public final OnOptionsSelectListener selectListener;
    public OnOptionsSelectChangeListener changeListener;

    public String titleText = "";
    public String submitText = "确定";
    public String cancelText = "取消";
    public int contentTextSize = 18;
    public int dividerColor = 0xFFD5D5D5;
    public int bgColor = Color.WHITE;
    public int titleBgColor = 0xFFF5F5F5;
    public int titleColor = Color.BLACK;
    public int cancelColor = 0xFF057DFF;
    public int submitColor = 0xFF057DFF;
    public int textColorCenter = 0xFF2A2A2A;
    /** Colour laid over the screen behind the picker. */
    public int backgroundColor = 0x60000000;
    public int option1;
    public int option2;
    public int option3;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public OptionsPickerBuilder setTitleText(String text) {
        titleText = text;
        return this;
    }

    /** In sp. */
    public OptionsPickerBuilder setContentTextSize(int size) {
        contentTextSize = size;
        return this;
    }

    public OptionsPickerBuilder setSubmitText(String text) {
        submitText = text;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        dividerColor = color;
        return this;
    }

    /** Starting indexes; the picker's own setSelectOptions replaces them. */
    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int color) {
        bgColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    /** Colour of the item texts in the columns. */
    public OptionsPickerBuilder setTextColorCenter(int color) {
        textColorCenter = color;
        return this;
    }

    /**
     * Columns here are never linked to each other, so turning one never has to reset the others:
     * there is nothing to restore.
     */
    public OptionsPickerBuilder isRestoreItem(boolean restore) {
        return this;
    }

    /** Columns here carry no labels, so there is nothing to centre. */
    public OptionsPickerBuilder isCenterLabel(boolean centerOnly) {
        return this;
    }

    /** Colour laid over the screen behind the picker; 0 leaves the screen undimmed. */
    public OptionsPickerBuilder setBackgroundId(int color) {
        backgroundColor = color;
        return this;
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        changeListener = listener;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<T>(this);
    }
}
