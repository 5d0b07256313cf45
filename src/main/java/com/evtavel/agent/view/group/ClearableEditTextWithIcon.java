package com.evtavel.agent.view.group;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.evtavel.agent.view.EditTextWithDel;

/**
 * Search field with a magnifier at its left and the clear button of {@link EditTextWithDel} at its
 * right; {@link #hidDelIcon()} turns the clear button off for good.
 */
public class ClearableEditTextWithIcon extends EditTextWithDel {

    private boolean delIconHidden;

    public ClearableEditTextWithIcon(Context context) {
        this(context, null);
    }

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (getTextSize() * 1.2f);
        Drawable searchIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_search);
        if (searchIcon != null) {
            searchIcon.setBounds(0, 0, size, size);
        }
        setCompoundDrawablePadding(size / 3);
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(searchIcon, d[1], d[2], d[3]);
    }

    /**
     * Never show the clear button in this field.
     */
    public void hidDelIcon() {
        delIconHidden = true;
        updateDelIcon();
    }

    @Override
    protected boolean showsDelIcon() {
        return !delIconHidden && super.showsDelIcon();
    }
}
