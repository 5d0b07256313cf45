/*
 * Shows member rows with icon and name and opens a member's profile on tap. When a search string
 * is set through setStr, the first match inside the shown name is drawn in a highlight colour.
 * Alias takes priority over nick both for the match and for the plain name.
 */
package com.evtavel.agent.adapter;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;

public class MemberAdapter extends BaseListViewAdapter<User> {

    private String str = "";
    private ForegroundColorSpan blueSpan;

    /**
     * The colour span is built together with the string, so it exists whenever str is non-empty,
     * which is the only case in which showItemData uses it.
     */
    public void setStr(String str) {
        this.str = str;
        blueSpan = new ForegroundColorSpan(ContextCompat.getColor(Tool.getContext(),R.color.colorBackground));
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.cyuan_list_item;
    }

    @Override
    public Object createViewHolder(View convertView, int position) {
        return new ViewHolder(convertView);
    }

    @Override
    public void showItemData(Object viewHolder, final int position, final User data) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        UITool.setIcon(data.icon, holder.ivHead);
        // With a search string, alias is searched first and nick only when alias is empty; indexOf
        // finds only the first occurrence. For example alias "Zhang Wei" with str "Wei" gives
        // start 6 and length 3, colouring characters 6 up to 9.
        if (!TextUtils.isEmpty(str)) {
            if (!TextUtils.isEmpty(data.alias)) {
                if(data.alias.contains(str)){
                    int length;
                    int start = data.alias.indexOf(str);
                    length = str.length();
                    SpannableStringBuilder spannable = new SpannableStringBuilder(data.alias);
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at
                    // either edge of the match.
                    spannable.setSpan(blueSpan, start, start+length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.textName.setText(spannable);
                }
            }else if (data.nick.contains(str)){
                int length;
                int start = data.nick.indexOf(str);
                length = str.length();
                SpannableStringBuilder spannable = new SpannableStringBuilder(data.nick);
                spannable.setSpan(blueSpan, start, start+length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.textName.setText(spannable);
            }
        } else {
            // Without a search string both alias and nick go to UITool.setName, which picks the
            // label.
            UITool.setName(holder.textName, data.alias, data.nick);
        }

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeInfoActivity.start(holder.item.getContext(), data.accId);
            }
        });
    }

    class ViewHolder {
        ImageView ivHead;
        TextView textName;
        View item;

        public ViewHolder(View view) {
            ivHead = (ImageView) view.findViewById(R.id.find_head_iv);
            textName = (TextView) view.findViewById(R.id.find_title_tv);
            item = view.findViewById(R.id.item);
        }
    }


}
