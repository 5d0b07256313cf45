/*
 * Lays out group members as square grid cells followed by action cells. getCount adds one "add"
 * cell after the members, plus a "delete" cell when isM is true. A member cell opens that user's
 * profile. The add cell opens AddGroupMemActivity with memOfGroup as JSON, and the delete cell
 * opens DelGroupMemActivity with lists as JSON. owner, tid and isM come from setData, so it has to
 * run before the grid is drawn: the cell count depends on isM, and the action cells pass owner and
 * tid.
 */
package com.evtavel.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.activity.msg.AddGroupMemActivity;
import com.evtavel.agent.activity.msg.DelGroupMemActivity;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ScreenUtil;
import com.evtavel.agent.utlis.Tool;

import java.util.ArrayList;
import java.util.List;

public class GroupSettingFriendAdapter extends BaseAdapter {

    /**
     * Members drawn as cells; lists goes only to the delete screen and memOfGroup only to the add
     * screen.
     */
    private ArrayList<User> list = new ArrayList<>();
    private ArrayList<User> lists = new ArrayList<>();
    private List<User> memOfGroup = new ArrayList<>();

    private Context context;


    private String tid;
    private String owner;
    private boolean isM;

    public GroupSettingFriendAdapter(Context context, ArrayList<User> list,ArrayList<User> lists) {
        this.context = context;
        this.list = list;
        this.lists = lists;
        notifyDataSetChanged();
    }

    public void setData(String owner, String tid, boolean isM) {
        this.owner = owner;
        this.tid = tid;
        this.isM = isM;
    }

    public void setMems(List<User> mems) {
        this.memOfGroup = mems;
    }

    @Override
    public int getCount() {
        // Example: 5 members with isM true give 7 cells, with positions 0 to 4 for members, 5 for
        // add and 6 for delete; with isM false there are 6 cells.
        if (isM) {
            return list.size() + 2;
        }
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for member positions below list.size(); the action-cell positions have no
        // matching User.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call, ignoring convertView, so no listeners or texts
        // carry over from a member cell into an action cell.
        convertView = View.inflate(context, R.layout.activity_group_setting_item, null);

        View v = convertView.findViewById(R.id.container);
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // Each cell is a square one quarter of the screen width wide.
        params.width = ScreenUtil.getScreenWidth() / 4;
        params.height = ScreenUtil.getScreenWidth() / 4;
        v.setLayoutParams(params);

        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        TextView tv = (TextView) convertView.findViewById(R.id.tv);
        if (position < list.size()) {
            // 点击跳转到个人主页
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MeInfoActivity.start(context, list.get(position).getAccId());
                }
            });
        }

        // The add cell hides the name text but keeps its space, since INVISIBLE still takes up
        // layout room.
        if (position == list.size()) {
            image.setImageResource(R.mipmap.addimage);
            tv.setVisibility(View.INVISIBLE);
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AddGroupMemActivity.start(context, owner, tid, "add", JSON.toJSONString(memOfGroup));
                }
            });
        }


        // The delete cell exists only when isM is true; otherwise getCount never reaches this
        // position.
        if (isM && position == list.size() + 1) {
            image.setImageResource(R.mipmap.icon_del_mem);
            tv.setVisibility(View.INVISIBLE);

            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DelGroupMemActivity.start(context, owner, tid, "del", JSON.toJSONString(lists));
                }
            });
        }

        if (position < list.size()) {
            // The icon is loaded only when the URL is non-empty; otherwise the image set in the
            // layout stays.
            if (!TextUtils.isEmpty(list.get(position).getIcon())) {
                ImageDisplayer.displayImage(list.get(position).getIcon(), image, R.mipmap.default_icon);
            }

            String name = "";
            // Falls back to nick appended to "", which turns a null nick into "null"; the next
            // step shows that case as an empty text.
            if (Tool.isEmptyStr(list.get(position).getNickInGroup())) {
                name = name + list.get(position).getNick();
            } else {
                name = list.get(position).getNickInGroup();
            }
            tv.setText("null".equals(name) ? "" : name);
        }
        return convertView;
    }
}
