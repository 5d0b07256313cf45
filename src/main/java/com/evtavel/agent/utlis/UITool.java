/*
 * Static helpers that build and show dialogs and set common view state for Android screens. Most
 * dialog methods are thin wrappers that pass fixed labels or flags to a TitleTwoButtonDialog
 * constructor and show it. showDialog is the base for custom layouts: showNoticeDialog and
 * slideDialog inflate a layout, hand it to showDialog for sizing and placement, then wire buttons
 * that run caller Runnables and dismiss. showNoticeDialog keeps its dialog in the static field so
 * a new call can close the previous one first. The remaining helpers fill text, icons, gender and
 * age badges with fallbacks for empty input, and turn beans into share or report dialogs.
 */
package com.evtavel.agent.utlis;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.CircleRelationAdapter;
import com.evtavel.agent.bean.CircleDetailInfo;
import com.evtavel.agent.bean.ShareBean;
import com.evtavel.agent.bean.TableBean;
import com.evtavel.agent.listencer.ErrorDialogListence;
import com.evtavel.agent.view.dialog.BottomShareDialog;
import com.evtavel.agent.view.dialog.LoadingDialog;
import com.evtavel.agent.view.dialog.ReportDialog;
import com.evtavel.agent.view.dialog.TitleTwoButtonDialog;

import java.util.List;

public class UITool {
    /**
     * Holds the dialog built by the latest showNoticeDialog call, or null once its buttons or
     * dismiss listener have closed it; because it is static, the dialog and its Activity stay
     * referenced until then.
     */
    public static AlertDialog showNoticeDialog;

    /**
     * The cancelable flag drives both the back key and outside touch. x and y are offsets from the
     * position chosen by gravity, and mWidth and mHeight accept pixel sizes or LayoutParams
     * constants such as WRAP_CONTENT.
     */
    public static AlertDialog showDialog(Context context, View vv, int x, int y, int mWidth, int
            mHeight, boolean cancelable, int gravity, int animS) {

        AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        //设置，在这个dialog框中alertDialog的位置。
        Window window = dialog.getWindow();
        // These fields are written on the window's own attributes object with no setAttributes
        // call, so they take effect when show() attaches the window.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = x;
        attributes.y = y;
        attributes.gravity = gravity;
        window.setWindowAnimations(animS);
        dialog.show();
        // The content view and the layout size are set only after show(), replacing the
        // AlertDialog's default content with vv once its window exists.
        dialog.setContentView(vv);
        dialog.getWindow().setLayout(mWidth, mHeight);
        // Clearing this flag lets an EditText inside vv receive focus and bring up the soft
        // keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return dialog;
    }
    /**
     * The dialog uses the default AlertDialog theme rather than showDialog. The positive button
     * hands the trimmed input to listence and empties the field without closing the dialog, so the
     * caller closes it through the returned instance. The negative button gets nbutClickListener
     * as is, and a null listener leaves it with no action.
     */
    public static AlertDialog showAlertErrorDialog(final int type, String userName, Context context,
                                                  String message, String buttName, final ErrorDialogListence listence,
                                                   String nbuttName,View.OnClickListener nbutClickListener) {
        View vv = LayoutInflater.from(context).inflate(R.layout.com_dialog, null);
        Button button = (Button) vv.findViewById(R.id.dialog_text_pbutId);
        LinearLayout layout_two = (LinearLayout) vv.findViewById(R.id.ll_dialog);

        Button button2 = (Button) vv.findViewById(R.id.dialog_text_nbutId);
        TextView title = (TextView) vv.findViewById(R.id.dialog_text_msgId);
        final EditText edit = (EditText) vv.findViewById(R.id.dialog_edit_pwdId);

        //设置显示内容
        button.setText(buttName);
        button2.setText(nbuttName);
        title.setText(message);


        // Type 1 turns the field into a five-line, 100dp, top-left free-text box with a hint. Any
        // other type prefills a greeting with userName and opens the keyboard.
        if (type == 1) {
            title.setGravity(Gravity.LEFT);
            edit.setLines(5);
            edit.setGravity(Gravity.TOP | Gravity.LEFT);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) edit.getLayoutParams();
            layoutParams.height = Tool.dip2px(100);
            edit.setLayoutParams(layoutParams);
            edit.setHint("请填写文字...");
        }else {
            // String concatenation turns a null userName into the text "null".
            edit.setText("大家好，我是" + userName);
            // Moves the cursor past the prefilled greeting so typing appends to it.
            edit.setSelection(edit.getText().length());
            Tool.showSoftInput(edit);
        }
        edit.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        layout_two.setVisibility(View.VISIBLE);
        //按钮的单击监听事件
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listence.ensureListence(edit.getText().toString().trim());
                // Cleared after the callback has read it, so the same open dialog is ready for
                // another entry.
                edit.setText("");
            }
        });

        button2.setOnClickListener(nbutClickListener);

        return  new AlertDialog.Builder(context).setView(vv).show();
    }

    /**
     * A null view is ignored. GONE also removes the view from layout, unlike the INVISIBLE variant
     * below, which keeps its space and has no null check.
     */
    public static void setViewGoneOrVisible(boolean b, View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public static void setViewInvisibleOrVisible(boolean b, View view) {
        view.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
    }


    public static void showDialogTwoButton(BaseActivity activity, String str, Runnable mRunnablesure) {
        new TitleTwoButtonDialog(activity, str, mRunnablesure).show();
    }


    public static void showOneButtonTwoTitle2(BaseActivity activity, String title, String explain, Runnable mRunnablesure) {
        new TitleTwoButtonDialog(activity, title, explain,mRunnablesure,false,"我知道了").show();
    }

    public static void showOneButtonTwoTitle(BaseActivity activity, String title, String explain, Runnable mRunnablesure) {
        new TitleTwoButtonDialog(activity, title, explain,mRunnablesure,true).show();
    }

    public static void showDialogTwoButton4(BaseActivity activity, String str, Runnable mRunnablesure) {
        new TitleTwoButtonDialog(activity, 7, str, mRunnablesure).show();
    }

    /**
     * This overload takes the left Runnable before the right one and passes rightContent with a
     * fixed cancel label.
     */
    public static void showDialogTwoButton2(BaseActivity activity, String content, String rightContent, Runnable leftRunnable, Runnable rightRunnable) {
        new TitleTwoButtonDialog(activity, content,leftRunnable,rightRunnable,rightContent, "取消").show();
    }

    /**
     * Unlike the overload above, this one takes the right Runnable first and passes fixed save and
     * don't-save labels.
     */
    public static void showDialogTwoButton2(BaseActivity activity, String content, Runnable rightRunnable,Runnable leftRunnable) {
        new TitleTwoButtonDialog(activity, content,rightRunnable,leftRunnable,"保存","不保存").show();
    }

    /**
     * A delete confirmation with a fixed prompt, built through showDialogTwoButton.
     */
    public static void showDetleMomentDialog(BaseActivity activity, Runnable runnable) {
        showDialogTwoButton(activity, "确定删除此帖子？", runnable);
    }


    public static void showDialogTwoButton3(BaseActivity activity, String title, String explain, Runnable lonRunnable, Runnable rightRunnable) {
        new TitleTwoButtonDialog(activity, title, explain,lonRunnable,rightRunnable).show();
    }

    /**
     * Same arguments as showDialogTwoButton3 plus a trailing null, which selects a different
     * TitleTwoButtonDialog constructor.
     */
    public static void showDialogTwoButton6(BaseActivity activity, String title, String explain, Runnable lonRunnable, Runnable rightRunnable) {
        new TitleTwoButtonDialog(activity, title, explain,lonRunnable,rightRunnable,null).show();
    }


    public static void showDialogOneButton(Activity activity, String title, String explain, Runnable mRunnablesure, boolean cancelable) {
        new TitleTwoButtonDialog(activity, title, explain,mRunnablesure,cancelable).show();
    }
    public static void showDialogOneButton2(Activity activity, String title, String explain, Runnable mRunnablesure, boolean cancelable) {
        new TitleTwoButtonDialog(activity, title, explain,mRunnablesure,cancelable,"我知道了").show();
    }

    /**
     * 只有title 的dialog
     *
     * @param activity
     * @param title
     */
    public static void showTitleDialog(BaseActivity activity, String title) {
        // Passes a null explanation and a null action, with cancelable set to true.
        showDialogOneButton(activity, title, null, null,true);
    }

    /**
     * 只有title 的dialog
     *
     * @param activity
     * @param title
     */
    public static void showTitleDialog2(BaseActivity activity, String title) {
        // Same as showTitleDialog, but routed through the overload that passes a fixed acknowledge
        // label.
        showDialogOneButton2(activity, title, null, null,true);
    }


    public static void showDialogOneButtonNoCancelable(Activity activity, String str1, String str2, Runnable mRunnablesure) {
        new TitleTwoButtonDialog(activity, str1, str2,mRunnablesure,false).show();
    }
    //显示加载提示
    public static void showLoadingDialog(BaseActivity activity, Runnable mRunnable) {
        // Any exception from creating or showing the loading dialog is printed and logged here
        // instead of reaching the caller.
        try {
            LoadingDialog.getLoadingDialog(activity, mRunnable).show();
        } catch (Exception e) {
            e.printStackTrace();
            DLog.log("dev----LoadingDialog.getLoadingDialog(activity, mRunnable).show();异常");
        }
    }

    public static void showLoadingDialog(BaseActivity activity, boolean canCancelable) {
        try {
            LoadingDialog.getLoadingDialog(activity, canCancelable).show();
        } catch (Exception e) {
            e.printStackTrace();
            DLog.log("dev----LoadingDialog.getLoadingDialog(activity, cancelable).show();异常");
        }
    }

    //关闭对话框
    public static void dissLoadingDialog() {
        // Failures while dismissing are swallowed the same way, so calling this when nothing is
        // showing cannot throw to the caller.
        try {
            LoadingDialog.dissLoadingDialog();
        } catch (Exception e) {
			e.printStackTrace();
			DLog.log("dev-----LoadingDialog.dissLoadingDialog();异常");
		}
    }



    /**
     * 设置窗口的透明度
     */
    public static void settingBgAlpha(float f, Activity activity) {

        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Alpha applies to the whole activity window, from 0 (fully transparent) to 1 (opaque);
        // setAttributes pushes the change to the visible window at once.
        attributes.alpha = f;
        activity.getWindow().setAttributes(attributes);
    }

    public static void setName(String name, TextView viewById) {
        // Null or empty input clears the TextView instead of leaving old text in place.
        viewById.setText(TextUtils.isEmpty(name) ? "" : name);
    }


    /**
     * Shows the first non-empty argument. For example, (null, "", "Li") shows "Li", while no
     * arguments, or only null or empty ones, clear the view.
     */
    public static void setName(TextView viewById, String...strings) {
        boolean flag = false;
        for (int i = 0; i < strings.length; i++) {
            String name = strings[i];
            if (!TextUtils.isEmpty(name)){
                viewById.setText(name);
                flag = true;
                break;
            }
        }
        if (!flag)
            viewById.setText("");
    }

    public static void setIcon(String icon,ImageView view) {
        // A non-empty URL is loaded with default_icon as placeholder. Otherwise the default icon
        // is set directly, so a recycled view never keeps an earlier image.
        if (!TextUtils.isEmpty(icon)){
            ImageDisplayer.displayImage(icon,view, R.mipmap.default_icon);
        }else {
            view.setImageResource(R.mipmap.default_icon);
        }
    }

    public static String agentType(String strAgentType) {
        // Null becomes -1, which matches no case and yields "". A non-numeric string, including
        // "", makes parseInt throw NumberFormatException.
        int i = Integer.parseInt(strAgentType==null?"-1":strAgentType);
        String s = "";
        // Only codes 11, 12, 21, 22 and 23 have labels; for example "22" returns the
        // independent-agent label, and any other number returns "".
        switch (i){
            case 11:
                s = "公司产权";
                break;
            case 12:
                s = "个人产权";
                break;
            case 21:
                s = "公司经纪人";
                break;
            case 22:
                s = "独立经纪人";
                break;
            case 23:
                s = "经纪公司";
                break;
        }
        return s;
    }

    /**
     * The view's background must be a GradientDrawable or the cast throws. Six codes are
     * recognised: "00" and "10" share one colour, and "70" and "60" share another. Any other value
     * hides the badge.
     */
    public static void setAgeColor(String age, TextView viewById) {
        if (age==null || TextUtils.isEmpty(age)){
            viewById.setVisibility(View.GONE);
            return;
        }
        viewById.setVisibility(View.VISIBLE);
        GradientDrawable background = (GradientDrawable) viewById.getBackground();
        // Removes any colour filter left on the shared background so the solid colour set below
        // shows as is.
        background.clearColorFilter();
        if (age.equals("00")) {
            background.setColor(Color.parseColor("#ff6868"));
            viewById.setText("00");
        } else if(age.equals("90")) {
            background.setColor(Color.parseColor("#56d8e4"));
            viewById.setText("90");
        }else if(age.equals("80")){
            background.setColor(Color.parseColor("#79d879"));
            viewById.setText("80");
        }else if(age.equals("70")){
            background.setColor(Color.parseColor("#ffcc5f"));
            viewById.setText("70");
        }
        else if(age.equals("60")){
            background.setColor(Color.parseColor("#ffcc5f"));
            viewById.setText("60");
        }else if(age.equals("10")){
            background.setColor(Color.parseColor("#ff6868"));
            viewById.setText("10");
        }else {
            viewById.setVisibility(View.GONE);
        }
    }
    /** 男性/女性图标  1男；0女*/
    public static void setGender(String gender, ImageView img) {
        if (gender!=null && !TextUtils.isEmpty(gender)){
            img.setVisibility(View.VISIBLE);
            if (gender.equals("1")){
                img.setImageResource(R.mipmap.boy);
            }else if (gender.equals("0")){
                img.setImageResource(R.mipmap.girl);
            }else{
                img.setVisibility(View.GONE);
            }
        }else{
            img.setVisibility(View.GONE);
        }
    }
    /** 男性/女性图标  1男；0女*/
    public static void setGender(int gender, ImageView img) {
        // Made visible first, then hidden again when the value is neither 1 nor 0.
        img.setVisibility(View.VISIBLE);
        if (gender==1){
            img.setImageResource(R.mipmap.boy);
        }else if (gender==0){
            img.setImageResource(R.mipmap.girl);
        }else{
            img.setVisibility(View.GONE);
        }
    }

    public static void setRelation(List<TableBean> beanList, CircleRelationAdapter adapter) {
        // A null list leaves the adapter's current data untouched. An empty list still replaces
        // the data and refreshes.
        if (beanList==null)return;
        adapter.setDatas(beanList);
        adapter.notifyDataSetChanged();
    }

    public static void doShare(BaseActivity activity, ShareBean bean) {
        String des = null;
         String appName = Tool.getResousString(R.string.app_name);
        String title = null;
        // For service posts, the sort text is removed from content and any price appended, then
        // the sort is wrapped in hashes. For example, sort "A", content "A clean" and price "50"
        // give the title "#A#  clean50". If nothing is left and there is no price, a fixed
        // fallback follows the tag. bean.content and bean.sort must be non-null here, since
        // String.replace throws on null.
        if (TextUtils.equals(bean.parentType,"service")){

            String content = null;
            if (TextUtils.isEmpty(bean.price)){
                content = bean.content.replace(bean.sort,"");
            }else {
                content = bean.content.replace(bean.sort , "") + bean.price;
            }
            title = "#" + bean.sort + "# " + (TextUtils.isEmpty(content) ? "周边服务" : content);
            des = "来"+Tool.getResousString(R.string.app_name)+"，发现更多周边服务";
        }else {
            des = "来"+appName+"，发现更多房产头条";
            // Other posts use the content as title, or a fixed headline when content is empty.
            if (!TextUtils.isEmpty(bean.content)){
                title = bean.content;
            }else {
                title = "搜房网头条";
            }
        }

        // Without a thumbnail URL, the bundled logo is decoded to a Bitmap and shared instead, so
        // every share carries an image.
        if (TextUtils.isEmpty(bean.thumbnail)){
            new BottomShareDialog(activity).open(title, des, bean.shareUrl, BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo_screen));
        }else {
            new BottomShareDialog(activity).open(title, des, bean.shareUrl, bean.thumbnail);
        }
    }

    public static void doReport(BaseActivity activity, CircleDetailInfo data) {
        // Builds the report from the detail's ids and parent fields, with the fixed value "7" and
        // a null last argument.
        new ReportDialog(activity,data.mid,"7",data.cityId,data.parentId,
                data.parentType,data.parentName,null).show();
    }
    //显示提示框
    public static void showNoticeDialog(final Activity activity, final Runnable leftCall, final Runnable rightCall, String title, String content, String sureText, String cancelText, int isNeedHide) {
        View inflate = View.inflate(activity, R.layout.commen_dialog_s_c, null);
        TextView cencle = (TextView) inflate.findViewById(R.id.cancel_tv);
        TextView sure = (TextView) inflate.findViewById(R.id.sure_tv);
        TextView titleTv = (TextView) inflate.findViewById(R.id.title_tv);
        TextView contentTv = (TextView) inflate.findViewById(R.id.content_tv);
        View line = inflate.findViewById(R.id.line);
        if (!Tool.isEmptyStr(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (!Tool.isEmptyStr(content)) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(content);
        } else {
            contentTv.setVisibility(View.GONE);
        }
        if (!Tool.isEmptyStr(sureText)) {
            sure.setText(sureText);
        }
        if (!Tool.isEmptyStr(cancelText)) {
            cencle.setText(cancelText);
        }
        if (isNeedHide == 1) {
                cencle.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
        }
        // Any dialog still held in the static field is closed and a new one is built. It is not
        // cancellable, so only the buttons or a programmatic dismiss close it.
        if (showNoticeDialog != null) {
            // The old dialog's listener is removed before dismissing, so closing it does not run
            // the code that clears the static field.
            showNoticeDialog.setOnDismissListener(null);
            try {
                showNoticeDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
            //显示一个根据layout填充dialog
            showNoticeDialog = showDialog(activity, inflate, 0, 0, WindowManager
                    .LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams
                    .WRAP_CONTENT, false, Gravity.CENTER, 0);
        // Each button runs its callback before dismissing, and then nulls the field itself as well
        // as through the dismiss listener.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftCall != null) {
                    leftCall.run();
                }
                if (showNoticeDialog != null) {
                    showNoticeDialog.dismiss();
                    showNoticeDialog = null;
                }
            }
        });

        cencle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightCall != null) {
                    rightCall.run();
                }
                if (showNoticeDialog != null) {
                    showNoticeDialog.dismiss();
                    showNoticeDialog = null;
                }
            }
        });
        // This listener also covers dismissals that do not come from the two buttons, so the
        // static field is cleared whenever the dialog closes.
        showNoticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog!=null) {
                    dialog.dismiss();
                }

                if(showNoticeDialog!=null) {
                    showNoticeDialog.dismiss();
                    showNoticeDialog = null;
                }
            }
        });
        // showDialog has already shown the newly built dialog, so this call has no further effect.
        showNoticeDialog.show();
    }

    /**
     * Sized to the full screen with a window animation, and not cancelable by the back key or an
     * outside touch. A tap on the container view, the cancel text or the delete text closes it
     * instead.
     */
    public static void slideDialog(Context activity, String delStr, Runnable run){
        View inflate2 = LayoutInflater.from(activity).inflate(R.layout.dialog_delete, null);

        //显示一个根据layout填充dialog
        final AlertDialog alertDialog = showDialog(activity, inflate2, 0, 0,
                ScreenUtil.screenWidth, ScreenUtil.screenHeight, false, Gravity.CENTER, R.style.dialogWindowAnim);

        TextView delTv = (TextView) inflate2.findViewById(R.id.delete_tv);
        delTv.setText(delStr);
        // Runs the optional action first, then dismisses the dialog.
        delTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (run!=null)
                    run.run();
                if (alertDialog!=null)
                    alertDialog.dismiss();
            }
        });
        inflate2.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭dialog
                if (alertDialog!=null) {
                    alertDialog.dismiss();
                }
            }
        });
        // The full-screen container dismisses the dialog on tap.
        inflate2.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭dialog
                if (alertDialog!=null) {
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (alertDialog!=null) {
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Hands both Runnables and the type to TitleTwoButtonDialog, which decides the text and which
     * Runnable each button runs.
     */
    public static void showPermissionDialog(Context activity, final Runnable succreRun, final Runnable rejectRun, int type) {
        new TitleTwoButtonDialog(activity,succreRun,rejectRun,type).show();
    }
}
