/*
 * Shows a list of users as rows with a select mark, grouped under letter headers, for picking
 * contacts. The constructor and notifyDataSetChanged each give every user a show name, taken from
 * the first non-empty of nickname in group, alias, nick and name, turn it into name_pinyin with
 * Tool.hanziToPinyin, and sort the list in place with ZimuComparater. Tapping a row toggles that
 * user in selectedList (by accId) and in selectedUsers, then reports the new count to the
 * listener. getPositionForSection maps a section character to the first matching row of the sorted
 * list.
 */
package com.evtavel.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.listencer.OneIntInterface;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.msg.ZimuComparater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("DefaultLocale")
public class FriendsAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor argument, so the caller's list is the same object and gets its
     * show names set and its order changed here.
     */
    private List<User> list = new ArrayList<>();
    private Context mContext;
    /**
     * Holds accIds in step with selectedUsers; the click handler adds to or removes from both at
     * once, and its contains check keeps either from holding duplicates.
     */
    private List<String> selectedList = new ArrayList<>();
    private List<User> selectedUsers = new ArrayList<>();
    private OneIntInterface listener = null;

    public FriendsAdapter(Context context, List<User> list) {
        this.mContext = context;
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            // Example: nickInGroup empty and alias "Bob" gives "Bob"; if all three are empty, the
            // name is appended to "", so a null name becomes the text "null".
            String shoeName = Tool.isEmptyStr(list.get(i).getNickInGroup()) ? (Tool.isEmptyStr(list.get(i).getAlias()) ? (Tool.isEmptyStr(list.get(i).getNick()) ? ("" + list.get(i).getName()) : list.get(i).getNick()) : list.get(i)
                    .getAlias()) : list.get(i).getNickInGroup();
            list.get(i).setShowName(shoeName);
            String name_pinyin = toZimu(list.get(i).getShowName());
            list.get(i).setName_pinyin(name_pinyin);
        }
        // Sorting runs only after every user has its show name and name_pinyin, so the comparator
        // sees the computed values.
        Collections.sort(this.list, new ZimuComparater());
    }

    /*
     * 数据集合
     */
    public List<User> getList() {
        return this.list;
    }

    public List<String> getSelectedList() {
        return selectedList;
    }

    public List<User> getSelectedUsers() {
        return selectedUsers;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Recomputes show names and name_pinyin for every row. As in the constructor, the last
        // fallback is "" + name.
        for (int i = 0; i < list.size(); i++) {
            String shoeName;
            User user = list.get(i);
            String nickInGroup = user.getNickInGroup();
            String alias = user.getAlias();
            String nick = user.getNick();
            if (TextUtils.isEmpty(nickInGroup)) {
                if (!TextUtils.isEmpty(alias)) {
                    shoeName = alias;
                } else {
                    if (!TextUtils.isEmpty(nick)) {
                        shoeName = nick;
                    } else {
                        shoeName = "" + user.getName();
                    }
                }
            } else {
                shoeName = nickInGroup;
            }
            user.setShowName(shoeName);
            String name_pinyin = toZimu(shoeName);
            list.get(i).setName_pinyin(name_pinyin);

        }
        // Sorting again keeps users with equal toZimu values next to each other, which the header
        // check in getView depends on.
        Collections.sort(this.list, new ZimuComparater());
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row inflates and looks up its views; a recycled row reuses the holder stored
        // in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.activity_group_create_item, null);
            viewHolder.item = (LinearLayout) convertView.findViewById(R.id.item);
            viewHolder.tvTitle = ((TextView) convertView.findViewById(R.id.name_tv));
            viewHolder.selectIv = (ImageView) convertView.findViewById(R.id.select_iv);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.letter_tv);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.head_iv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Selection is looked up by accId rather than by position, so the mark stays with the same
        // user after the list is re-sorted.
        if (selectedList.contains(list.get(position).getAccId())) {
            viewHolder.selectIv.setImageResource(R.mipmap.selected_selected);
        } else {
            viewHolder.selectIv.setImageResource(R.mipmap.selected_normal);
        }

        String nick_in_group = list.get(position).getShowName();
        String nick = list.get(position).getNick();
        String alias = list.get(position).getAlias();
        UITool.setName(viewHolder.tvTitle, nick_in_group, alias, nick);
        UITool.setIcon(list.get(position).getIcon(), viewHolder.iv);
        // The row's tag holds its select image, so the click handler updates the image of the row
        // it was bound to.
        viewHolder.item.setTag(viewHolder.selectIv);
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView selectIv = (ImageView) v.getTag();
                // Uses the position captured at bind time; each rebind replaces the listener, so a
                // recycled row acts on its new position.
                if (selectedList.contains(list.get(position).getAccId())) {
                    selectedList.remove(list.get(position).getAccId());
                    selectedUsers.remove(list.get(position));
                    selectIv.setImageResource(R.mipmap.selected_normal);
                } else {
                    selectedList.add(list.get(position).getAccId());
                    selectedUsers.add(list.get(position));
                    selectIv.setImageResource(R.mipmap.selected_selected);
                }
                if (listener != null) {
                    // The listener receives only the number of selected accIds, not which users
                    // they are.
                    listener.getCount(selectedList.size());
                }
            }
        });
        // The header is shown unless the previous row has the same toZimu value. For example, two
        // neighbouring rows with equal values show the header only on the first of them.
        viewHolder.tvLetter.setVisibility(View.VISIBLE);
        viewHolder.tvLetter.setText(toZimu(list.get(position).getShowName()));
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position != 0) {
            if (toZimu(list.get(position).getShowName()).equals(toZimu(list.get(position - 1).getShowName()))) {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public void setListener(OneIntInterface listener) {
        this.listener = listener;
    }

    /**
     * A linear scan over the sorted list, comparing the upper-cased first character of name_pinyin
     * with the section as a char code; it returns -1 when no row matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getName_pinyin();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Names that Tool.isEmptyStr treats as empty get "Z", so they sort and group under that value.
     */
    private String toZimu(String str) {
        String result;
        if (!Tool.isEmptyStr(str)) {
            result = Tool.hanziToPinyin(str);
        } else {
            result = "Z";
        }
        return result;
    }

    static final class ViewHolder {

        TextView tvTitle;
        TextView tvLetter;
        ImageView selectIv;
        ImageView iv;
        LinearLayout item;
    }
}
