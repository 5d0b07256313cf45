/*
 * Full-screen chooser that offers up to three posting entries (house, service, moment) and shows
 * only the ones enabled through setMenus. A tap on an entry is passed to the listener and then the
 * dialog closes. The public constructor enables house and service by default. onCreate reads the
 * three flags once to set visibility and attach click handling, so setMenus must run before the
 * first show. show then sizes the window to the screen dimensions held by ScreenUtil.
 */
package com.evtavel.agent.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evtavel.agent.R;
import com.evtavel.agent.utlis.ScreenUtil;

/**
 * 功能描述：点击小区发布选择小区出租求租/门店服务的弹框
 */
public class CommunityFaBuDialog extends AlertDialog implements View.OnClickListener {

    private Activity mActivity;
    private CommunityFaBuDialogListence mListence;
    /**
     * These flags are read only in onCreate; changing them after the dialog is created does not
     * update the entries already shown.
     */
    private boolean isService;
    private boolean isHouse;
    private boolean isMoment;

    public CommunityFaBuDialog(Activity context, CommunityFaBuDialogListence listence) {
        super(context, R.style.comment_dialog_ph85);
        this.mActivity = context;
        this.mListence = listence;
        // Default menu: house and service entries visible, moment entry hidden.
        setMenus(true,true,false);
    }

    protected CommunityFaBuDialog(Context context) {
        super(context);
    }

    protected CommunityFaBuDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected CommunityFaBuDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setMenus(boolean isService,boolean isHouse,boolean isMoment){
        this.isService = isService;
        this.isHouse = isHouse;
        this.isMoment = isMoment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        View rootView = getLayoutInflater().inflate(R.layout.dialog_community_fabu, null);
        setContentView(rootView);
        View gotoFangyuan = findViewById(R.id.gotoFangyuan);
        View gotoFuwu = findViewById(R.id.gotoFuwu);
        View gotoMoment = findViewById(R.id.gotoMoment);

        // Hidden entries use GONE rather than INVISIBLE, so they take no space in the layout.
        gotoFangyuan.setVisibility(isHouse ? View.VISIBLE : View.GONE);
        gotoFuwu.setVisibility(isService ? View.VISIBLE : View.GONE);
        gotoMoment.setVisibility(isMoment ? View.VISIBLE : View.GONE);

        // Listeners go only on visible entries, so a hidden entry can never reach onClick.
        if (isHouse)
        gotoFangyuan.setOnClickListener(this);
        if (isService)
        gotoFuwu.setOnClickListener(this);
        if (isMoment)
        gotoMoment.setOnClickListener(this);

        findViewById(R.id.ivDiss).setOnClickListener(this);
        // Taps on the root that land outside the entry views reach this handler and close the
        // dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击空白处关闭弹框
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each entry calls its listener method before dismissing. The house entry maps to clickTop
        // and the service entry to clickBottom.
        switch (v.getId()) {
            case R.id.gotoFangyuan:
                mListence.clickTop();
                dismiss();
                break;
            case R.id.gotoFuwu:
                mListence.clickBottom();
                dismiss();
                break;

            case R.id.gotoMoment:
                mListence.clickMoment();
                dismiss();
                break;
            // The close icon dismisses without notifying the listener.
            case R.id.ivDiss:
                dismiss();
                break;

        }
    }

    /**
     * Applied from show after super.show(), setting the window to ScreenUtil's stored width and
     * height so the dialog covers the screen.
     */
    private void setWindowParams() {
        Window window = this.getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtil.screenWidth;
        layoutParams.height = ScreenUtil.screenHeight;
        window.setAttributes(layoutParams);
    }

    @Override
    public void show() {
        super.show();
        setWindowParams();
    }

    /**
     * Callbacks for the three entries; each one runs before the dialog dismisses itself.
     */
    public interface CommunityFaBuDialogListence {
        void clickTop();

        void clickBottom();

        void clickMoment();
    }
}
