package com.evtavel.agent.view.group;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Search field with a magnifier at its left and a clear button at its right. The clear button
 * shows while the field has focus and holds text; {@link #hidDelIcon()} turns it off for good.
 */
public class ClearableEditTextWithIcon extends AppCompatEditText {

    private final Drawable searchIcon;
    private final Drawable delIcon;
    private boolean delIconEnabled = true;

    public ClearableEditTextWithIcon(Context context) {
        this(context, null);
    }

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (getTextSize() * 1.2f);
        searchIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_search);
        if (searchIcon != null) {
            searchIcon.setBounds(0, 0, size, size);
        }
        delIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (delIcon != null) {
            delIcon.setBounds(0, 0, size, size);
        }
        setCompoundDrawablePadding(size / 3);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcons();
            }
        });
        updateIcons();
    }

    /**
     * Never show the clear button in this field.
     */
    public void hidDelIcon() {
        delIconEnabled = false;
        updateIcons();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcons();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable shown = getCompoundDrawables()[2];
        if (shown != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - shown.getBounds().width() - getCompoundDrawablePadding()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateIcons() {
        // Called from the super constructor's setText before this class has its drawables.
        if (searchIcon == null && delIcon == null) {
            return;
        }
        boolean showDel = delIconEnabled && isFocused() && length() > 0;
        Drawable[] d = getCompoundDrawables();
        Drawable right = showDel ? delIcon : null;
        if (d[0] != searchIcon || d[2] != right) {
            setCompoundDrawables(searchIcon, d[1], right, d[3]);
        }
    }
}
