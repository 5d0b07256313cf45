/*
 * Inflates a new tag-icon view for each position, with no view reuse. The icon is picked from the
 * TableBean's tag text, and bigIcon switches to the large variants.
 */
package com.evtavel.agent.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evtavel.agent.R;
import com.evtavel.agent.adapter.base.BaseCommuntityListViewAdapter;
import com.evtavel.agent.bean.TableBean;

public class CircleRelationAdapter extends BaseCommuntityListViewAdapter<TableBean> {

    /** 大图标*/
    private boolean bigIcon = false;

    public CircleRelationAdapter(Context context) {
        super(context);
    }


    public CircleRelationAdapter(Context context, boolean bigIcon) {
        super(context);
        this.bigIcon = bigIcon;
    }

    @Override
    public View getView(int position) {
        View inflate = View.inflate(mContext, R.layout.item_table, null);
        ImageView textTable = (ImageView) inflate.findViewById(R.id.textTable);

        TableBean tableBean = getItem(position);

        // 校友 and 同学 share one icon. An unmatched tag leaves the image from the layout, and a null
        // tag throws on equals.
        if (tableBean.tag.equals("同城")) {
            textTable.setImageResource(!bigIcon ? R.mipmap.cheng : R.mipmap.cheng_big);
        }else if (tableBean.tag.equals("同行")){
            textTable.setImageResource(!bigIcon ? R.mipmap.hang : R.mipmap.hang_big);
        }else if(tableBean.tag.equals("同乡")){
            textTable.setImageResource(!bigIcon ? R.mipmap.xiang : R.mipmap.xiang_big);
        }else if(tableBean.tag.equals("校友") || tableBean.tag.equals("同学")){
            textTable.setImageResource(!bigIcon ? R.mipmap.xiao : R.mipmap.xiao_big);
        }
        return inflate;
    }
}
