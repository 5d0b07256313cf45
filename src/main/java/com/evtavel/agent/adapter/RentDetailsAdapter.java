/*
 * Builds room rows for a list view, with text in the form "type-area平米-price unit". In edit mode
 * each row shows a checkbox instead of the image. checkCount tracks checkbox changes and reports
 * the running count and position to an OnCbxClickListener. Each RoomEntity keeps its own isChecked
 * flag, so checks survive view recycling.
 */
package com.evtavel.agent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.adapter.base.EvtaVelBaseAdapter;
import com.evtavel.agent.bean.RoomEntity;
import com.evtavel.agent.utlis.DLog;

import java.util.List;

public class RentDetailsAdapter extends EvtaVelBaseAdapter<RoomEntity> {

    private boolean isEdit;

    private OnCbxClickListener cbk;

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    //已选中的checkBox数量
    private int checkCount = 0;

    public void setCbxListener(OnCbxClickListener cbk) {
        this.cbk = cbk;
    }

    /**
     * Only resets the counter to zero. The isChecked flags of the entities keep their values.
     */
    public void setCheckCount() {
        this.checkCount = 0;
    }

    public RentDetailsAdapter(Context context, List<RoomEntity> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DLog.log("aicike---->" + isEdit);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rent_details_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RoomEntity r = data.get(position);

        String roomType = r.getRoomType();
        StringBuffer look = new StringBuffer();


        // Types "1", "2" and "3" get their own labels, and every other value falls through to 床位.
        if (roomType.equals("1")) {
            look.append("主卧");
        } else if (roomType.equals("2")) {
            look.append("次卧");
        } else if (roomType.equals("3")) {
            look.append("隔断");
        } else {
            look.append("床位");
        }

        String urint = null;
        // Unit 1 gives 元/月 and 2 gives 元/天/平米, and any other value gives 元/月/平米. For example, type
        // "2", area 15, price 1200 and unit 1 give "次卧-15平米-1200元/月".
        if (r.getPriceUnit() == 1) {
            urint = "元/月";
        } else if (r.getPriceUnit() == 2) {
            urint = "元/天/平米";
        } else {
            urint = "元/月/平米";
        }

        look.append("-" + r.getAcreage() + "平米" + "-" + r.getPrice() + urint);

        holder.tv.setText(look);

        if (isEdit) {
            holder.cbx.setVisibility(View.VISIBLE);
            holder.iv.setVisibility(View.GONE);
            // The old listener is removed before the saved state is restored. Otherwise setChecked
            // on a recycled view would fire it and change checkCount for the wrong row.
            holder.cbx.setOnCheckedChangeListener(null);
            holder.cbx.setChecked(r.isChecked);
            holder.cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean flag) {
                    if (flag) {
                        checkCount++;
                        r.isChecked = true;
                    } else {
                        checkCount--;
                        r.isChecked = false;
                    }
                    // cbk is called without a null check, so setCbxListener must be called before
                    // edit mode is enabled.
                    cbk.onCbxClickOnClick(checkCount, position);
                }
            });
        } else {
            holder.cbx.setVisibility(View.GONE);
            holder.iv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        private CheckBox cbx;
        private TextView tv;
        private ImageView iv;

        ViewHolder(View v) {
            cbx = (CheckBox) v.findViewById(R.id.cbxId);
            tv = (TextView) v.findViewById(R.id.tvId);
            iv = (ImageView) v.findViewById(R.id.imgId);
        }
    }

    //定义一个checkBox点击的接口
    public interface OnCbxClickListener {
        void onCbxClickOnClick(int count, int position);
    }
}
