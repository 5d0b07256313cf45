package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Shows the content of one kind of custom message in a chat screen's message list. Registered per
 * attachment class with NimUIKit.registerMsgItemViewHolder and made with the list's adapter.
 * The content view is made once (inflateContentView finds its views), then bindContentView fills
 * it for message; a tap on it calls onItemClick.
 */
public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected final Context context;
    /** The content view: the inflated layout, or an empty FrameLayout when getContentResId is 0. */
    protected View view;
    protected IMMessage message;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
        this.context = adapter.getContext();
    }

    /** The content layout; 0 for a holder that adds its views to view in inflateContentView. */
    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    public View getView(ViewGroup parent, IMMessage message) {
        if (view == null) {
            int resId = getContentResId();
            view = resId != 0 ? LayoutInflater.from(context).inflate(resId, parent, false) : new FrameLayout(context);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick();
                }
            });
            inflateContentView();
        }
        this.message = message;
        bindContentView();
        return view;
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    /** Gives each view the width and height (pixels or a LayoutParams constant). */
    protected void setLayoutParams(int width, int height, View... views) {
        for (View v : views) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(width, height);
            } else {
                params.width = width;
                params.height = height;
            }
            v.setLayoutParams(params);
        }
    }
}
