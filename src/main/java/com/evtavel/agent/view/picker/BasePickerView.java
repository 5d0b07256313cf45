package com.evtavel.agent.view.picker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;

/**
 * Base of the bottom pickers. The picker is an overlay added to the activity's content view: a
 * dimmed backdrop with {@link #contentContainer} at the bottom, where subclasses put their wheels.
 */
public class BasePickerView {

    protected final Context context;
    /** Subclasses inflate or add their panel here. */
    protected final ViewGroup contentContainer;
    private final FrameLayout rootView;
    private boolean cancelable;

    public BasePickerView(Context context) {
        this.context = context;
        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the dimmed area outside the panel.
                if (cancelable) {
                    dismiss();
                }
            }
        });
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && cancelable && isShowing()) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        FrameLayout container = new FrameLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        container.setLayoutParams(lp);
        container.setBackgroundColor(Color.WHITE);
        // Taps on the panel must not reach the backdrop's dismiss.
        container.setClickable(true);
        rootView.addView(container);
        contentContainer = container;
    }

    /**
     * Whether a tap outside the panel, or back, closes the picker.
     */
    public void setCancelable(boolean isCancelable) {
        this.cancelable = isCancelable;
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        ViewGroup decor = findDecor();
        if (decor == null) {
            return;
        }
        decor.addView(rootView);
        rootView.requestFocus();
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    private ViewGroup findDecor() {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            return (ViewGroup) ((Activity) c).findViewById(android.R.id.content);
        }
        return null;
    }

    /**
     * Builds the panel used by the pickers made in code: a bar with cancel, title and submit (the
     * same ids the floor picker's layout uses), and below it the returned row for the wheels.
     */
    protected LinearLayout buildPanel() {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        bar.addView(barText(R.id.btnCancel, "取消", 0xFF666666, Gravity.CENTER),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        bar.addView(barText(R.id.tvTitle, "", 0xFF333333, Gravity.CENTER),
                new LinearLayout.LayoutParams(0, dp(44), 1f));
        bar.addView(barText(R.id.btnSubmit, "确定", 0xFF0074E0, Gravity.CENTER),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        panel.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer.addView(panel);
        return wheels;
    }

    private TextView barText(int id, String text, int color, int gravity) {
        TextView tv = new TextView(context);
        tv.setId(id);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(gravity);
        tv.setPadding(dp(16), 0, dp(16), 0);
        return tv;
    }

    protected int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
