/*
 * Shows company names as a list and reports the tapped row's position to an optional listener.
 */
package com.evtavel.agent.adapter;

import android.view.View;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.CompantyBean;
import com.evtavel.agent.listencer.AdapterListener;

public class CompantyAdapter extends BaseListViewAdapter<CompantyBean> {

    private AdapterListener mListener;

    public CompantyAdapter(AdapterListener listener) {
        mListener = listener;
    }

    @Override
    public Object createViewHolder(View convert, int position) {
        return new ViewHolder(convert);
    }

    @Override
    public void showItemData(Object mHolder, final int position, CompantyBean data) {
        ViewHolder holder = (ViewHolder) mHolder;
        holder.textView.setText(data.name);


        // Only the name text takes the tap, not the whole row.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
                if (mListener != null) {
                    mListener.onclickItem(position);
                }
            }
        });
    }

    class ViewHolder {
        TextView textView;
        public ViewHolder(View view) {
            textView = view.findViewById(R.id.tvCompanty);
        }
    }
    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_companty;
    }
}
