/*
 * Builds one custom dialog class that covers several layouts, from one- and two-button prompts to
 * a progress box and permission prompts with tappable links. Each constructor only records fields:
 * the type code, titles, button labels, callbacks and cancelability. onCreate later reads the type
 * code to pick which layout to inflate and how to wire it, so the field values must be in place
 * before the dialog is first shown. Button handlers cancel the dialog and then run the matching
 * Runnable. Link spans in the permission layouts use the stored context to open an agreement page.
 */
package com.evtavel.agent.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.login.LoginAgreementActivity;
import com.evtavel.agent.utlis.UITool;

public class TitleTwoButtonDialog extends AlertDialog {
    /**
     * Either callback may be null; every handler checks for null before running it, so omitting
     * one just makes that button a plain dismiss.
     */
    private Runnable sureCallback, caleCallback;
    /**
     * Starts false and is applied only in onCreate through setCancelable, so changing it after the
     * dialog has been created has no effect.
     */
    private boolean cancelable = false;
    private String title, title2;
    private String sureStr, calStr;
    private View progressView;
    /**
     * Layout selector read by onCreate: 10, 1, 7, 2, 4, 5, 6, 13 and 15 each have a branch there.
     */
    private int type;
    /**
     * Assigned only by the constructor that takes a Context, a Runnable pair and a type; the link
     * spans read it for resources and to start the agreement screen.
     */
    private Context context;

    protected TitleTwoButtonDialog(Context context) {
        super(context);
    }

    protected TitleTwoButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TitleTwoButtonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 只有一个确认按钮，不能取消
     *
     * @param activity
     */
    public TitleTwoButtonDialog(Activity activity) {
        // Type 10 shows a single button whose click only cancels the dialog, since this
        // constructor stores no callback.
        super(activity, R.style.comment_dialog);
        cancelable = false;
        type = 10;
    }

    /**
     * 指定类型的对话框
     *
     * @param activity
     * @param title
     * @param sureCallback
     */
    public TitleTwoButtonDialog(Activity activity, int type, String title, Runnable sureCallback) {
        // The only Activity constructor that takes the type directly, so types 5, 7, 13 and 15 can
        // be reached from an Activity here; cancelable is set to true.
        super(activity, R.style.comment_dialog);
        cancelable = true;
        this.type = type;
        this.title = title;
        this.sureCallback = sureCallback;
    }

    /**
     * 带取消的对话框
     *
     * @param activity
     * @param title
     */
    public TitleTwoButtonDialog(Activity activity, String title, Runnable sureCallback, Runnable caleCallback) {
        super(activity, R.style.comment_dialog);
        cancelable = false;
        type = 1;
        this.title = title;
        this.sureCallback = sureCallback;
        this.caleCallback = caleCallback;
    }

    /**
     * 带取消按钮的对话框，自定按钮的文字
     *
     * @param activity
     * @param title
     * @param sureStr
     * @param calStr
     */
    public TitleTwoButtonDialog(Activity activity, String title, Runnable sureCallback, Runnable caleCallback, String sureStr, String calStr) {
        super(activity, R.style.comment_dialog);
        cancelable = false;
        type = 1;
        this.title = title;
        this.sureCallback = sureCallback;
        this.caleCallback = caleCallback;
        this.sureStr = sureStr;
        this.calStr = calStr;
    }

    /**
     * 不能取消的对话框
     *
     * @param activity
     * @param progressView
     */
    public TitleTwoButtonDialog(Activity activity, View progressView) {
        // The caller supplies the whole content view, which type 4 passes straight to
        // setContentView.
        super(activity, R.style.comment_dialog);
        cancelable = false;
        type = 4;
        this.progressView = progressView;

    }

    /**
     * 标题，和取消按钮
     *
     * @param activity
     * @param title
     * @param sureCallback
     */
    public TitleTwoButtonDialog(Activity activity, String title, Runnable sureCallback) {
        // Same layout as the cancel-callback form, but cancelable is true and no cancel callback
        // is stored.
        super(activity, R.style.comment_dialog);
        cancelable = true;
        this.type = 1;
        this.title = title;
        this.sureCallback = sureCallback;
    }

    /**
     * 带两个标题的
     *
     * @param activity
     * @param title
     * @param title2
     * @param sureCallback
     */
    public TitleTwoButtonDialog(Activity activity, String title, String title2, Runnable sureCallback, boolean cancelable) {
        super(activity, R.style.comment_dialog);
        this.cancelable = cancelable;
        type = 2;
        this.title2 = title2;
        this.title = title;
        this.sureCallback = sureCallback;
    }

    /**
     * 带两个标题的，自定确认按钮文字
     *
     * @param activity
     * @param title
     * @param title2
     * @param sureCallback
     */
    public TitleTwoButtonDialog(Activity activity, String title, String title2, Runnable sureCallback, boolean cancelable, String sureStr) {
        super(activity, R.style.comment_dialog);
        this.cancelable = cancelable;
        type = 2;
        this.title2 = title2;
        this.title = title;
        this.sureCallback = sureCallback;
        this.sureStr = sureStr;
    }

    /**
     * 带两个标题的，和取消按钮
     *
     * @param activity
     * @param title
     * @param title2
     * @param sureCallback
     */
    public TitleTwoButtonDialog(Activity activity, String title, String title2, Runnable sureCallback, Runnable caleCallback) {
        super(activity, R.style.comment_dialog);
        cancelable = false;
        type = 6;
        this.title = title;
        this.title2 = title2;
        this.sureCallback = sureCallback;
        this.caleCallback = caleCallback;
    }

    /**
     * 带两个标题的，和取消按钮（最后一个参数不使用）
     *
     * @param activity
     * @param title
     * @param title2
     * @param sureCallback
     */
    public TitleTwoButtonDialog(Activity activity, String title, String title2, Runnable sureCallback, Runnable caleCallback, String sureStr) {
        super(activity, R.style.comment_dialog);
        cancelable = false;
        type = 6;
        this.title = title;
        this.title2 = title2;
        this.sureCallback = sureCallback;
        this.caleCallback = caleCallback;
    }

    /**
     * Does not touch cancelable, so it keeps its default of false and the dialog cannot be
     * dismissed by back or an outside tap.
     */
    public TitleTwoButtonDialog(Context context, Runnable sureCallback, Runnable caleCallback, int type) {
        super(context, R.style.comment_dialog);
        this.context = context;
        this.type = type;
        this.sureCallback = sureCallback;
        this.caleCallback = caleCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any branch, so every type uses the cancelability the constructor chose.
        setCancelable(cancelable);
        if (type == 10) {//只有一个确认按钮
            View v = getLayoutInflater().inflate(R.layout.dialog_public_one_button2, null);
            setContentView(v);
            TextView sureTv = v.findViewById(R.id.sure_tv);
            sureTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancel();
                }
            });
        } else if (type == 1 || type == 7) {//带取消和确认的基础通用版
            View v = getLayoutInflater().inflate(R.layout.dialog_public_two_button, null);
            setContentView(v);
            TextView textView = (TextView) v.findViewById(R.id.tvTitle);
            if (type == 7) {
                textView.setMaxLines(3);
                // Overwrites any label a constructor stored, so type 7 always shows this fixed
                // text on the confirm button.
                sureStr = "重新绑定";
            }
            // A null or empty title becomes an empty string rather than being passed through.
            textView.setText(TextUtils.isEmpty(title) ? "" : title);
            TextView cancel_tv = (TextView) v.findViewById(R.id.cancel_tv);
            TextView sure_tv = (TextView) v.findViewById(R.id.sure_tv);
            // The layout's default labels stay in place unless a non-empty string was supplied;
            // for example, the six-argument constructor with calStr "No" renames only the cancel
            // button.
            if (!TextUtils.isEmpty(sureStr)) {
                sure_tv.setText(sureStr);
            }
            if (!TextUtils.isEmpty(calStr)) {
                cancel_tv.setText(calStr);
            }
            cancel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is cancelled first, so the callback runs with the dialog already
                    // dismissing and may safely show another dialog or finish the activity.
                    cancel();
                    if (caleCallback != null) {
                        caleCallback.run();
                    }
                }
            });
            sure_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                    if (sureCallback != null) {
                        sureCallback.run();
                    }
                }
            });
        } else if (type == 2) {//带两个标题的基础通用版
            // Type 2 has one button only; a cancel callback is never used here even if a
            // constructor stored one.
            View v = getLayoutInflater().inflate(R.layout.dialog_public_one_button, null);
            setContentView(v);
            TextView textView = (TextView) v.findViewById(R.id.tvTopTitle);
            TextView textView2 = (TextView) v.findViewById(R.id.tvBottomTitle);
            textView.setText(title == null ? "" : title);
            textView2.setText(title2 == null ? "" : title2);
            // The subtitle view is shown or hidden depending on whether title2 is empty, so a null
            // title2 gives a single-title dialog.
            UITool.setViewGoneOrVisible(!TextUtils.isEmpty(title2), textView2);
            TextView sure_tv = (TextView) v.findViewById(R.id.sure_tv);
            if (!TextUtils.isEmpty(sureStr)) {
                sure_tv.setText(sureStr);
            }
            sure_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                    if (sureCallback != null) {
                        sureCallback.run();
                    }
                }
            });
        } else if (type == 4) {//进度框
            // No inflation or listeners are set up, so any buttons in progressView must be wired
            // by the caller.
            setContentView(progressView);
        } else if (type == 5) {//只有一个确认按钮，显示标题和副标题
            // Type 5 looks like type 2 but uses its own layout and never applies sureStr.
            View v = getLayoutInflater().inflate(R.layout.dialog_public_one_button_two_tiltel, null);
            setContentView(v);
            TextView textView = (TextView) v.findViewById(R.id.tvTopTitle);
            TextView textView2 = (TextView) v.findViewById(R.id.tvBottomTitle);
            textView.setText(title == null ? "" : title);
            textView2.setText(title2 == null ? "" : title2);
            UITool.setViewGoneOrVisible(!TextUtils.isEmpty(title2), textView2);

            // Looked up as a plain View because its label is never changed in this branch.
            View sure_tv = v.findViewById(R.id.sure_tv);
            sure_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                    if (sureCallback != null) {
                        sureCallback.run();
                    }
                }
            });
        } else if (type == 6) {//标题和副标题，带取消和确认按钮
            // Type 6 uses a separate layout with cancel and confirm buttons; neither label is
            // customised, so any sureStr passed to a type 6 constructor is not shown.
            View v = getLayoutInflater().inflate(R.layout.dialog_public_two_button_update, null);
            setContentView(v);
            TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
            TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
            // Unlike types 1, 2 and 5, title and title2 are passed without a null check.
            tv_title.setText(title);
            tv_content.setText(title2);
            View cancel_tv = v.findViewById(R.id.cancel_tv);
            TextView sure_tv = (TextView) v.findViewById(R.id.sure_tv);
            cancel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                    if (caleCallback != null) {
                        caleCallback.run();
                    }
                }
            });
            sure_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                    if (sureCallback != null) {
                        sureCallback.run();
                    }
                }
            });

        }else if(type == 13){//权限申请
        // Type 13 takes its text from a string resource, not from the title fields, and then
        // attaches two link spans to it.
        View v = getLayoutInflater().inflate(R.layout.commen_dialog_permission, null);
        setContentView(v);
        TextView content = v.findViewById(R.id.tv_content);
        // BufferType.SPANNABLE is what makes getText return a Spannable, so the cast on the next
        // line depends on it.
        content.setText(R.string.permissionTitle, TextView.BufferType.SPANNABLE);
        Spannable sp = (Spannable) content.getText();
        // Start and end are character offsets into the resource text, end exclusive; for example
        // 23 to 35 covers 12 characters. Each range has to be updated whenever the string's
        // wording or any translation changes, or the link lands on the wrong words or setSpan
        // fails.
        sp.setSpan(new TitleTwoButtonDialog.TextAgreementClick(), 23, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TitleTwoButtonDialog.TextPrivacyClick(), 36, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan.onClick, so
        // the links would be styled but inert.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // Suppresses the background highlight the movement method draws on the tapped span.
        content.setHighlightColor(Color.TRANSPARENT);
        // The close control acts as the cancel button and runs caleCallback after cancelling.
        View close = v.findViewById(R.id.tv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (caleCallback != null) {
                    caleCallback.run();
                }
            }
        });
        View sure = v.findViewById(R.id.sure_tv);
       sure.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               cancel();
               if (sureCallback != null) {
                   sureCallback.run();
               }
           }
       });
    }else if(type ==15){//权限申请再次提示
        // Type 15 follows the same steps as type 13 with a different layout and text resource, and
        // places two links of each kind.
        View v = getLayoutInflater().inflate(R.layout.commen_dialog_permission_again, null);
        setContentView(v);
        TextView content = v.findViewById(R.id.tv_content);
        content.setText(R.string.permissionAgain, TextView.BufferType.SPANNABLE);
        Spannable sp = (Spannable) content.getText();
        sp.setSpan(new TitleTwoButtonDialog.TextAgreementClick(), 7, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same offset rule as above: each pair of spans here covers 12 characters and must line up
        // with the words in the permissionAgain resource.
        sp.setSpan(new TitleTwoButtonDialog.TextAgreementClick(), 55, 67, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TitleTwoButtonDialog.TextPrivacyClick(), 20, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TitleTwoButtonDialog.TextPrivacyClick(), 68, 80, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setHighlightColor(Color.TRANSPARENT);
        View close = v.findViewById(R.id.tv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (caleCallback != null) {
                    caleCallback.run();
                }
            }
        });
        View sure = v.findViewById(R.id.sure_tv);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (sureCallback != null) {
                    sureCallback.run();
                }
            }
        });
    }

    }

    /**
     * Link style for the user agreement: blue, with no underline. Opening it needs the context
     * field, which is assigned by only one constructor.
     */
    private class TextAgreementClick extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {

            super.updateDrawState(ds);
            // Runs after the default link drawing, so this colour and the removed underline
            // override the theme's link style.
            ds.setColor(context.getResources().getColor(R.color.blue_0097FF));
            ds.setUnderlineText(false);
        }
        @Override
        public void onClick(@NonNull View view) {
            // Passes the agreement URL from resources along with the code "1"; the privacy span
            // below uses the same call with code "3".
            LoginAgreementActivity.start(context, context.getResources().getString(R.string.agreement_url),"1");
        }
    }

    private class TextPrivacyClick extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {

            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.blue_0097FF));
            ds.setUnderlineText(false);
        }
        @Override
        public void onClick(@NonNull View view) {
            // Same pattern as the agreement span, pointing at the privacy policy URL resource
            // instead.
            LoginAgreementActivity.start(context, context.getResources().getString(R.string.privacypolicy_url),"3");
        }
    }
}
