/*
 * Shows contacts sorted by pinyin, with a letter header above the first contact of each run. Every
 * refresh through notifyDataSetChanged first fills each user's showName and name_pinyin, then
 * sorts the list with ZimuComparater, then redraws. showItemData and getPositionForSection read
 * those derived fields. getPositionForSection maps an index letter to its first matching row.
 */
package com.evtavel.agent.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.msg.ZimuComparater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactBookAdapter extends BaseListViewAdapter<User> {

    private Context mContext;
    private List<String> selectedList = new ArrayList<>();

    public ContactBookAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public Object createViewHolder(View convert, int position) {
        return new ViewHolder(convert);
    }

    @Override
    public void showItemData(Object mHolder, int position, final User data) {
        ViewHolder holder = (ViewHolder) mHolder;
        UITool.setName(data.showName, holder.tvName);
        UITool.setIcon(data.icon, holder.ivHead);
        holder.tvLetter.setVisibility(View.VISIBLE);
        holder.tvLetter.setText(data.name_pinyin);
        // The header is hidden when this row's converted name equals the previous row's, so only
        // the first row of a run shows it. Row 0 always shows it.
        if (position != 0 && toZimu(data.showName).equals(toZimu(mList.get(position - 1).showName))) {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeInfoActivity.start(mContext, data.accId);
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        // The derived name fields are filled before sorting and drawing, so callers must refresh
        // through this method.
        getPinYin();
        Collections.sort(mList, new ZimuComparater());
        super.notifyDataSetChanged();
    }

    private void getPinYin() {
        for (User u : mList) {
            String name = "";
            // The display name is the alias if set, otherwise the nick, otherwise name.
            if (!Tool.isEmptyStr(u.alias)) {
                name = u.alias;
            } else {
                if (!Tool.isEmptyStr(u.nick)) {
                    name = u.nick;
                } else {
                    name = u.name;
                }
            }
            u.showName = name;
            u.name_pinyin = toZimu(name);
        }
    }

    /**
     * Returns the first row whose pinyin starts with the given letter, ignoring case; e.g. section
     * 'B' matches "bai". Returns -1 when no row matches, or as soon as a row with empty pinyin is
     * reached.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mList.get(i).name_pinyin;
            if (StringUtil.isEmpty(sortStr)) {
                return -1;
            }
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    private String toZimu(String str) {
        if (!Tool.isEmptyStr(str)) {
            return Tool.hanziToPinyin(str);
        }
        // An empty name converts to "Z".
        return "Z";
    }

    class ViewHolder {
        TextView tvName;
        TextView tvLetter;
        ImageView ivHead;
        LinearLayout item;

        public ViewHolder(View v) {
            item = v.findViewById(R.id.contactsBook_Item);
            tvName = v.findViewById(R.id.contactsBook_nameTv);
            tvLetter = v.findViewById(R.id.contactsBook_letterTv);
            ivHead = v.findViewById(R.id.contactsBook_headIv);
        }
    }


    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_contactbook;
    }
}
