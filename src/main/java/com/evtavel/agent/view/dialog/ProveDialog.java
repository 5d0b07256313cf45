package com.evtavel.agent.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evtavel.agent.R;

/**
 * Non-cancelable notice with a single button. A type of 1 shows the dialog_prove layout and any
 * other value shows the card layout. Tapping the button cancels the dialog and then calls the
 * optional listener.
 */
public class ProveDialog extends AlertDialog {

    private int type;

    public ProveDialog(Context context, int type) {
        super(context, R.style.comment_dialog);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps are ignored, so the button is the only way to close the
        // dialog.
        setCancelable(false);
        if (type == 1) {
            setContentView(getLayoutInflater().inflate(R.layout.dialog_prove, null));
        } else {
            setContentView(getLayoutInflater().inflate(R.layout.dialog_prove_card, null));
        }
        // Both layouts must contain a view with id button, or this lookup fails.
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (mOnClickListener != null) {
                    mOnClickListener.click();
                }
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    private OnClickListener mOnClickListener;
    public interface OnClickListener {
        void click();
    }
}
