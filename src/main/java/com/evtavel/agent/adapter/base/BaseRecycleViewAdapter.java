package com.evtavel.agent.adapter.base;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter base that holds the item list in {@link #datas}. Subclasses create and bind
 * their own view holders and read items from datas.
 */
public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount can read its size before the first setDatas.
     */
    protected List<T> datas = new ArrayList<>();

    /**
     * Keeps the caller's list by reference, so later changes to it show after
     * notifyDataSetChanged.
     */
    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return datas;
    }
}
