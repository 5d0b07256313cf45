/*
 * Shows a centered dialog at 65% of the display width with a copy action and, when type is 1, a
 * delete action for the comment text it was given. Copy puts the text on the clipboard through the
 * tool helper and delete calls the listener, and both then dismiss the dialog.
 */
package com.evtavel.agent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.utlis.Tool;

public class CommentDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private CharSequence mCircleContent;
    private int type;
    private DeleListener deleListener;

    public CommentDialog(Context context, CharSequence mCircleContent, int type, DeleListener deleListener) {
        super(context, R.style.comment_dialog);
        this.mContext = context;
        this.mCircleContent = mCircleContent;
        this.type = type;
        this.deleListener = deleListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment);
        buildWindowParams();
        initView();
    }

    private void buildWindowParams() {
        Window window = getWindow();

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, a 1080-pixel-wide display gives (int)(702.0) = 702.
        params.width = (int) (display.getWidth() * 0.65);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
    }


    private void initView() {
        // Only type 1 wires the delete action. Any other value hides delete along with its
        // divider, leaving copy alone.
        if (type == 1) {
            ((TextView) findViewById(R.id.copyTv)).setOnClickListener(this);
            ((TextView) findViewById(R.id.deleteTv)).setOnClickListener(this);
        } else {
            ((TextView) findViewById(R.id.copyTv)).setOnClickListener(this);
            findViewById(R.id.deleteTv).setVisibility(View.GONE);
            findViewById(R.id.commentDialof_line).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copyTv:
                // The cast requires mCircleContent to be a String, and any other CharSequence type
                // throws ClassCastException here.
                Tool.copyText((String) mCircleContent);
                this.dismiss();
                break;
            case R.id.deleteTv:
                // With a null listener, delete only closes the dialog.
                if (deleListener != null)
                    deleListener.deleCommentItem();
                this.dismiss();
                break;
            default:
                break;
        }

    }

    public void setOnDeleListener(DeleListener deleListener) {
        // Replaces the listener passed to the constructor.
        this.deleListener = deleListener;
    }

    public interface DeleListener {
        void deleCommentItem();
    }

}
