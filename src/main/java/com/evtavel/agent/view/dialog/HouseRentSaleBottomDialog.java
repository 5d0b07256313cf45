/*
 * Bottom sheet with three lists (type, area, business) plus cancel and confirm buttons, all fed by
 * adapters and listeners the caller supplies. The main constructor only stores them. onCreate
 * inflates the layout and attaches them to the lists and buttons. show anchors the window to the
 * bottom at full width and half the screen height, using the dialogWindowAnim animation. Callers
 * swap list contents through the refresh methods, which rely on the list views that onCreate
 * found.
 */
package com.evtavel.agent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.adapter.CityAdapter;
import com.evtavel.agent.adapter.base.EvtaVelBaseAdapter;
import com.evtavel.agent.utlis.ScreenUtil;

public class HouseRentSaleBottomDialog extends Dialog {

    /**
     * Adapter for the type list, whatever its class name suggests.
     */
    private CityAdapter cityAdapter;
    private EvtaVelBaseAdapter areaAdapter, businessAdapter;

    /**
     * One listener is shared by all three lists; the parent argument of its callback tells which
     * list was tapped.
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    private View.OnClickListener onClickListener;
    /**
     * Runs after the cancel button has already dismissed the dialog; may be null.
     */
    private View.OnClickListener clearClickListener;

    /**
     * mDialogCacle and dialogcacle both point at the same cancel view; only mDialogCacle gets a
     * click handler.
     */
    private TextView mDialogCacle;
    private TextView dialogcacle;
    private TextView dialogsure;
    private ListView dialoglistviewarea;
    private ListView dialoglistviewbusiness;
    private ListView dialoglistviewtype;

    public HouseRentSaleBottomDialog(Context context, CityAdapter cityAdapter, EvtaVelBaseAdapter areaAdapter, EvtaVelBaseAdapter businessAdapter, AdapterView.OnItemClickListener listener, View.OnClickListener onClickListener, View.OnClickListener clearClickListener) {
        super(context, R.style.comment_dialog);
        this.cityAdapter = cityAdapter;
        this.areaAdapter = areaAdapter;
        this.businessAdapter = businessAdapter;
        this.onClickListener = onClickListener;
        this.onItemClickListener = listener;
        this.clearClickListener = clearClickListener;
    }

    /**
     * Leaves adapters and listeners null, so the lists start empty and the cancel button only
     * dismisses.
     */
    public HouseRentSaleBottomDialog(Context context, int theme) {
        super(context, theme);
    }

    protected HouseRentSaleBottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();//设置layout
    }

    private void initView() {
        setCancelable(true);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_house_rent_sale_area, null);
        dialogcacle = (TextView) contentView.findViewById(R.id.dialog_cacle);
        dialogsure = (TextView) contentView.findViewById(R.id.dialog_sure);
        dialoglistviewtype = (ListView) contentView.findViewById(R.id.dialog_listview_type);
        dialoglistviewarea = (ListView) contentView.findViewById(R.id.dialog_listview_area);
        dialoglistviewbusiness = (ListView) contentView.findViewById(R.id.dialog_listview_business);

        dialoglistviewtype.setOnItemClickListener(onItemClickListener);
        dialoglistviewarea.setOnItemClickListener(onItemClickListener);
        dialoglistviewbusiness.setOnItemClickListener(onItemClickListener);

        dialoglistviewtype.setAdapter(cityAdapter);
        dialoglistviewarea.setAdapter(areaAdapter);
        dialoglistviewbusiness.setAdapter(businessAdapter);

        // dismiss runs before the clear listener, so the callback sees a dialog that is already
        // closing.
        mDialogCacle = (TextView) contentView.findViewById(R.id.dialog_cacle);
        mDialogCacle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clearClickListener != null) {
                    clearClickListener.onClick(v);
                }
            }
        });
        // The confirm button does not dismiss by itself; closing is left to the caller's listener.
        contentView.findViewById(R.id.dialog_sure).setOnClickListener(onClickListener);
        setContentView(contentView);
    }

    @Override
    public void show() {
        super.show();
        setWindowParams();
    }

    /**
     * Example: a screen 1920 pixels tall gives a 960-pixel sheet at full width, pinned to the
     * bottom edge.
     */
    private void setWindowParams() {
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtil.getScreenWidth();
        layoutParams.height = ScreenUtil.getScreenHeight() / 2;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
    }

    /**
     * Call only after onCreate has run (on first show); before that the list views are null.
     */
    public void refreshTypeAdapter(CityAdapter adapter) {
        this.cityAdapter = adapter;
        dialoglistviewtype.setAdapter(cityAdapter);
    }

    /**
     * Same precondition as refreshTypeAdapter; the new adapter replaces the old one outright.
     */
    public void refreshAreaAdapter(EvtaVelBaseAdapter adapter) {
        this.areaAdapter = adapter;
        dialoglistviewarea.setAdapter(areaAdapter);
    }

    /**
     * Same precondition as refreshTypeAdapter; the new adapter replaces the old one outright.
     */
    public void refreshBusinessAdapter(EvtaVelBaseAdapter adapter) {
        this.businessAdapter = adapter;
        dialoglistviewbusiness.setAdapter(businessAdapter);
    }

    /**
     * Black when isBusiness is true, otherwise the given hex blue. Does nothing before onCreate
     * has found the view.
     */
    public void changeClearTextColor(boolean isBusiness) {
        if (mDialogCacle != null) {
            mDialogCacle.setTextColor(isBusiness ? Color.BLACK : Color.parseColor("#0074e0"));
        }
    }

}
