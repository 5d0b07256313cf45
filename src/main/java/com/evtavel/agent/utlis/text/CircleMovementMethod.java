package com.evtavel.agent.utlis.text;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Touch handling for text with clickable spans (names, links) that shows what is pressed: a
 * pressed span gets a background of the first colour, a press elsewhere on the text colours the
 * whole view with the second. Lifting the finger on a span runs its click.
 */
public class CircleMovementMethod extends BaseMovementMethod {

    private final int clickableSpanBgColorRes;
    private final int textViewBgColorRes;

    private ClickableSpan pressedSpan;
    private BackgroundColorSpan pressedBgSpan;
    private boolean textViewPressed;
    private Drawable textViewBg;

    /**
     * @param clickableSpanBgColorRes colour resource behind a pressed span
     * @param textViewBgColorRes      colour resource behind the whole view when pressed elsewhere
     */
    public CircleMovementMethod(int clickableSpanBgColorRes, int textViewBgColorRes) {
        this.clickableSpanBgColorRes = clickableSpanBgColorRes;
        this.textViewBgColorRes = textViewBgColorRes;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            ClickableSpan span = spanAt(widget, buffer, event);
            if (span != null) {
                pressedSpan = span;
                pressedBgSpan = new BackgroundColorSpan(ContextCompat.getColor(widget.getContext(), clickableSpanBgColorRes));
                buffer.setSpan(pressedBgSpan, buffer.getSpanStart(span), buffer.getSpanEnd(span),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return true;
            }
            textViewPressed = true;
            textViewBg = widget.getBackground();
            widget.setBackgroundColor(ContextCompat.getColor(widget.getContext(), textViewBgColorRes));
            return false;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // Sliding off the pressed span cancels its click.
            if (pressedSpan != null && spanAt(widget, buffer, event) != pressedSpan) {
                clearPressed(widget, buffer);
            }
            return pressedSpan != null;
        }
        if (action == MotionEvent.ACTION_UP) {
            ClickableSpan span = pressedSpan;
            boolean onSpan = span != null && spanAt(widget, buffer, event) == span;
            clearPressed(widget, buffer);
            if (onSpan) {
                span.onClick(widget);
                return true;
            }
            return false;
        }
        if (action == MotionEvent.ACTION_CANCEL) {
            clearPressed(widget, buffer);
        }
        return false;
    }

    private void clearPressed(TextView widget, Spannable buffer) {
        if (pressedBgSpan != null) {
            buffer.removeSpan(pressedBgSpan);
        }
        pressedBgSpan = null;
        pressedSpan = null;
        if (textViewPressed) {
            textViewPressed = false;
            widget.setBackground(textViewBg);
            textViewBg = null;
        }
        Selection.removeSelection(buffer);
    }

    private ClickableSpan spanAt(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    @Override
    public boolean canSelectArbitrarily() {
        return false;
    }
}
