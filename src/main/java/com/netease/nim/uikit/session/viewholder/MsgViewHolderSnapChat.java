package com.netease.nim.uikit.session.viewholder;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.extension.SnapChatAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * A burn-after-reading picture (SnapChatAttachment). The list shows only a notice; a tap shows the
 * picture full screen, and closing it deletes the message for this account and takes it out of
 * the list.
 */
public class MsgViewHolderSnapChat extends MsgViewHolderBase {
    private TextView tipView;

    public MsgViewHolderSnapChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        tipView = new TextView(context);
        tipView.setTextSize(16);
        tipView.setTextColor(Color.DKGRAY);
        tipView.setPadding(20, 20, 20, 20);
        ((FrameLayout) view).addView(tipView);
    }

    @Override
    protected void bindContentView() {
        tipView.setText("阅后即焚图片，点击查看");
    }

    /** The local file when this device has it, else the uploaded one. */
    @Override
    protected void onItemClick() {
        final IMMessage viewed = message;
        SnapChatAttachment attachment = (SnapChatAttachment) viewed.getAttachment();
        String path = attachment.getPath();
        String uri = !TextUtils.isEmpty(path) && new File(path).exists() ? "file://" + path : attachment.getUrl();

        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        dialog.setContentView(imageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        if (!TextUtils.isEmpty(uri)) {
            ImageLoader.getInstance().displayImage(uri, imageView);
        }
        imageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                NIMClient.getService(MsgService.class).deleteChattingHistory(viewed);
                adapter.remove(viewed);
            }
        });
        dialog.show();
    }
}
