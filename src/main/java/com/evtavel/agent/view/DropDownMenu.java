package com.evtavel.agent.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Filter bar of the house lists: a row of tabs over the content view. Tapping tab i drops popup
 * view i over the content, with the rest of the content dimmed; tapping the same tab, the dimmed
 * area or {@link #closeMenu()} folds it again. The screens write the chosen option back into the
 * open tab with {@link #setTabText(String)}.
 */
public class DropDownMenu extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFF0074E0;
    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int COLOR_MASK = 0x88888888;

    private final LinearLayout tabMenuView;
    private final View underLine;
    private final FrameLayout containerView;
    private final View maskView;
    private final FrameLayout popupMenuViews;
    private final List<TextView> tabs = new ArrayList<>();
    /** Colours set through setTabTextColor; they outlive a rebuild of the tabs. */
    private final Map<Integer, Integer> tabColors = new HashMap<>();
    private View contentView;
    /** The tab whose popup is open, or -1. */
    private int currentTabPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        underLine = new View(context);
        underLine.setBackgroundColor(0xFFE5E5E5);
        addView(underLine, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));

        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        maskView = new View(context);
        maskView.setBackgroundColor(COLOR_MASK);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        maskView.setVisibility(GONE);

        popupMenuViews = new FrameLayout(context);
        popupMenuViews.setVisibility(GONE);
    }

    /**
     * Builds the tabs, their popups and the content below. Tab i opens popupViews[i]; a tab with
     * no popup is only a label. Calling it again replaces everything, and the same content view
     * may be passed again.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        currentTabPosition = -1;
        tabMenuView.removeAllViews();
        tabs.clear();
        containerView.removeAllViews();
        popupMenuViews.removeAllViews();
        tabMenuView.setVisibility(VISIBLE);
        underLine.setVisibility(VISIBLE);

        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i), i);
        }

        this.contentView = contentView;
        if (contentView != null) {
            detach(contentView);
            containerView.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        maskView.setVisibility(GONE);
        containerView.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        popupMenuViews.setVisibility(GONE);
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < popupViews.size(); i++) {
            View popup = popupViews.get(i);
            detach(popup);
            ViewGroup.LayoutParams lp = popup.getLayoutParams();
            int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    private void addTab(String text, final int index) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setSingleLine(true);
        tab.setEllipsize(TextUtils.TruncateAt.END);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(dp(5), 0, dp(5), 0);
        tab.setTextColor(normalColor(index));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(index);
            }
        });
        tabMenuView.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        tabs.add(tab);
    }

    private void switchMenu(int index) {
        if (currentTabPosition == index) {
            closeMenu();
            return;
        }
        closeMenu();
        if (index >= popupMenuViews.getChildCount()) {
            return;
        }
        currentTabPosition = index;
        popupMenuViews.getChildAt(index).setVisibility(VISIBLE);
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        tabs.get(index).setTextColor(COLOR_SELECTED);
    }

    /**
     * Folds the open popup, if any.
     */
    public void closeMenu() {
        if (currentTabPosition != -1) {
            if (currentTabPosition < tabs.size()) {
                tabs.get(currentTabPosition).setTextColor(normalColor(currentTabPosition));
            }
            if (currentTabPosition < popupMenuViews.getChildCount()) {
                popupMenuViews.getChildAt(currentTabPosition).setVisibility(GONE);
            }
            currentTabPosition = -1;
        }
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
    }

    /**
     * Hides the tab bar, leaving only the content (used when there is nothing to filter).
     */
    public void hideMenu() {
        closeMenu();
        tabMenuView.setVisibility(GONE);
        underLine.setVisibility(GONE);
    }

    /**
     * Writes text into the tab whose popup is open; with none open nothing changes.
     */
    public void setTabText(String text) {
        if (currentTabPosition >= 0 && currentTabPosition < tabs.size()) {
            tabs.get(currentTabPosition).setText(text);
        }
    }

    public void setTabText(int index, String text) {
        if (index >= 0 && index < tabs.size()) {
            tabs.get(index).setText(text);
        }
    }

    /**
     * Colours tab index (as "#rrggbb") while it is not open. The colour is kept for tabs built
     * later by setDropDownMenu.
     */
    public void setTabTextColor(int index, String color) {
        tabColors.put(index, Color.parseColor(color));
        if (index >= 0 && index < tabs.size() && index != currentTabPosition) {
            tabs.get(index).setTextColor(normalColor(index));
        }
    }

    /**
     * Every tab's text, in order, for the first count tabs.
     */
    public ArrayList<String> getAllHeadsText(int count) {
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < count && i < tabs.size(); i++) {
            texts.add(tabs.get(i).getText().toString());
        }
        return texts;
    }

    /**
     * The texts of the first count tabs; with withoutFirst the first (area) tab is left out, which
     * gives the headers of a list that has no area filter.
     */
    public ArrayList<String> getHeadsText(int count, boolean withoutFirst) {
        ArrayList<String> texts = getAllHeadsText(count);
        if (withoutFirst && !texts.isEmpty()) {
            texts.remove(0);
        }
        return texts;
    }

    /**
     * Puts back tab texts saved with getAllHeadsText, tab by tab, and folds the menu.
     */
    public void setRentReal(List<String> texts) {
        closeMenu();
        if (texts == null) {
            return;
        }
        for (int i = 0; i < texts.size() && i < tabs.size(); i++) {
            tabs.get(i).setText(texts.get(i));
        }
    }

    private int normalColor(int index) {
        Integer c = tabColors.get(index);
        return c == null ? COLOR_NORMAL : c;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
