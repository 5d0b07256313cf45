package com.evtavel.agent.view.PopupWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The "more" menu dropped from a title bar button: a column of icon + text rows under the anchor,
 * right-aligned to it. Choosing a row closes the menu and reports the row's position.
 */
public class TopMenuDialog {

    private final Context context;
    private final OnTopMenuSelectListener listener;
    private final LinearLayout menuLayout;
    private final PopupWindow popupWindow;

    public TopMenuDialog(Context context, OnTopMenuSelectListener listener) {
        this.context = context;
        this.listener = listener;
        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xF0333333);
        bg.setCornerRadius(dp(4));
        menuLayout.setBackground(bg);
        menuLayout.setPadding(0, dp(4), 0, dp(4));
        popupWindow = new PopupWindow(menuLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Replaces the rows: row i shows icons[i] (when there is one) and titles[i].
     */
    public void setMenus(int[] icons, String[] titles) {
        menuLayout.removeAllViews();
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(14), 0, dp(20), 0);
            if (icons != null && i < icons.length && icons[i] != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(icons[i]);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(20), dp(20));
                lp.rightMargin = dp(10);
                row.addView(icon, lp);
            }
            TextView title = new TextView(context);
            title.setText(titles[i]);
            title.setTextColor(Color.WHITE);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setSingleLine(true);
            row.addView(title);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onSelected(position);
                    }
                }
            });
            menuLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        }
    }

    /**
     * Drops the menu below the anchor, its right edge on the anchor's right edge. An empty menu is
     * not shown.
     */
    public void show(View anchor) {
        if (anchor == null || menuLayout.getChildCount() == 0) {
            return;
        }
        menuLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int xOff = anchor.getWidth() - menuLayout.getMeasuredWidth();
        popupWindow.showAsDropDown(anchor, xOff, 0);
    }

    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnTopMenuSelectListener {
        void onSelected(int position);
    }
}
