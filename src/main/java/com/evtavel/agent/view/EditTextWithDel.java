package com.evtavel.agent.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit field of the profile editors with a clear button at its right end. The button shows while
 * the field has focus and holds text; tapping it empties the field.
 */
public class EditTextWithDel extends AppCompatEditText {

    private final Drawable delDrawable;
    private TextWatcher userWatcher;

    public EditTextWithDel(Context context) {
        this(context, null);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        delDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (getTextSize() * 1.2f);
        if (delDrawable != null) {
            delDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDelIcon();
            }
        });
        updateDelIcon();
    }

    /**
     * Caps the text at max characters (input past it is dropped); other filters are kept.
     */
    public void setMaxLength(int max) {
        List<InputFilter> filters = new ArrayList<>();
        for (InputFilter f : getFilters()) {
            if (!(f instanceof InputFilter.LengthFilter)) {
                filters.add(f);
            }
        }
        filters.add(new InputFilter.LengthFilter(max));
        setFilters(filters.toArray(new InputFilter[0]));
    }

    /**
     * Sets the screen's watcher; a watcher set earlier through this call is removed.
     */
    public void setTextChangedListence(TextWatcher watcher) {
        if (userWatcher != null) {
            removeTextChangedListener(userWatcher);
        }
        userWatcher = watcher;
        if (watcher != null) {
            addTextChangedListener(watcher);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDelIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isOnDelIcon(event)) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOnDelIcon(MotionEvent event) {
        Drawable shown = getCompoundDrawables()[2];
        if (shown == null) {
            return false;
        }
        int right = getWidth() - getPaddingRight();
        return event.getX() >= right - shown.getBounds().width() - getCompoundDrawablePadding()
                && event.getX() <= getWidth();
    }

    protected boolean showsDelIcon() {
        return isFocused() && length() > 0;
    }

    protected void updateDelIcon() {
        // Called from the super constructor's setText before this class has its drawable.
        if (delDrawable == null) {
            return;
        }
        boolean show = showsDelIcon();
        Drawable[] d = getCompoundDrawables();
        if ((d[2] != null) != show) {
            setCompoundDrawables(d[0], d[1], show ? delDrawable : null, d[3]);
        }
    }
}
