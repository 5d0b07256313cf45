/*
 * Shows each String of the list as the text of the view with id tvId inside the given item layout,
 * using the shared BaseCommonAdapter holder.
 */
package com.evtavel.agent.adapter.house;

import android.content.Context;

import com.evtavel.agent.adapter.base.BaseCommonAdapter;
import com.evtavel.agent.adapter.base.ViewHolder;

import java.util.List;

public class DialogListAdapter extends BaseCommonAdapter<String> {

    int tvId ;
    public DialogListAdapter(Context context, List<String> mList, int itemLayoutRes,int tvId) {
        super(context, mList, itemLayoutRes);
        this.tvId = tvId;
    }

    @Override
    public void convert(ViewHolder holder, String s) {
        holder.setText(tvId,s);
    }
}
