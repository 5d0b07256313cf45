/*
 * Lists circle categories as text rows and colours the row whose sort equals the current
 * selection. A right arrow appears only on the three housing categories. Tapping a row makes it
 * the selection, redraws the list and passes the row's position to the listener.
 */
package com.evtavel.agent.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.community.CircleSort;
import com.evtavel.agent.listencer.AdapterListener;

import java.util.Arrays;
import java.util.List;

public class CommunityTableActivityAdapter extends BaseListViewAdapter<CircleSort> {

    /**
     * Holds the selected sort text. It is compared with TextUtils.equals, so a null selection
     * matches only rows whose sort is also null.
     */
    private String          sort;
    private AdapterListener listener;
    private String[]        houseStr = new String[]{"合租", "整租", "出售"};
    /**
     * Fixed list view over houseStr, used only to decide arrow visibility.
     */
    private List<String>    houseList;

    public CommunityTableActivityAdapter(String sort, AdapterListener listener) {
        this.sort = sort;
        this.listener = listener;
        houseList = Arrays.asList(houseStr);
    }

    @Override
    public Object createViewHolder(View convert, int position) {
        return new ViewHolder(convert);
    }

    @Override
    public void showItemData(Object mHolder, int position, CircleSort data) {
        ViewHolder holder = (ViewHolder) mHolder;
        holder.textView.setText(data.sort);
        holder.textView.setTextColor(ContextCompat.getColor(holder.textView.getContext(), TextUtils.equals(sort, data.sort) ? R.color.colorBackground : R.color.black_000000));
        holder.gotoRight.setVisibility(houseList.contains(data.sort) ? View.VISIBLE : View.GONE);
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before notifyDataSetChanged so the redraw recolours
                // every row; the listener is told afterwards.
                sort = data.sort;
                notifyDataSetChanged();
                listener.onclickItem(position);
            }
        });
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_text_left;
    }


    class ViewHolder {
        TextView textView;
        View     item;
        View     gotoRight;

        public ViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.text3);
            item = view.findViewById(R.id.item);
            gotoRight = view.findViewById(R.id.gotoRight);
        }
    }
}
