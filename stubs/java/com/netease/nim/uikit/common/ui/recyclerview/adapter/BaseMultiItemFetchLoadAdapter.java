/*
 * Stand-in for the NIM UI kit (not served): the base of a chat screen's message list adapter. It
 * holds the messages; message view holders get their context from it and can take their message
 * out of it.
 */
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiItemFetchLoadAdapter extends BaseAdapter {
    private final Context context;
    private final List<IMMessage> data = new ArrayList<>();

    protected BaseMultiItemFetchLoadAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setData(List<IMMessage> messages) {
        data.clear();
        data.addAll(messages);
        notifyDataSetChanged();
    }

    /** A message already in the list (same id) is not added twice. */
    public void add(IMMessage message) {
        for (IMMessage m : data) {
            if (m.isTheSame(message)) {
                return;
            }
        }
        data.add(message);
        notifyDataSetChanged();
    }

    public void remove(IMMessage message) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isTheSame(message)) {
                data.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public IMMessage getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
