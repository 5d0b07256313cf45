/*
 * Binds CircleDetailInfo moments into item_card_new cards, with author, pictures, related circles
 * and text in which a price is shown in red. Taps on the avatar open the author's profile, taps on
 * the card open the detail screen, and the more button reports the holder's current position to
 * the CardViewNewListener. The constructor registers a user-info change listener that rewrites the
 * logged-in user's own items; removemUserInfoChangedListener detaches it again.
 */
package com.evtavel.agent.fragment.community;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.community.IMomentDetailActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.adapter.CircleRelationAdapter;
import com.evtavel.agent.adapter.base.BaseRecycleViewAdapter;
import com.evtavel.agent.bean.CircleDetailInfo;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.CardViewNewListener;
import com.evtavel.agent.listencer.UserInfoChanged;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.view.group.CommuntityListView;
import com.evtavel.agent.view.group.NewMultiImageView;

public class MomentRecycleAdapter extends BaseRecycleViewAdapter<CircleDetailInfo> {

    private CardViewNewListener listener;
    private String parentName;
    private String cityId;

    private int filterMode;

    public MomentRecycleAdapter(CardViewNewListener listener, String parentName, String cityId, int filterMode) {
        this.filterMode = filterMode;
        this.listener = listener;
        this.parentName = parentName;
        this.cityId = cityId;
        addUserChangeListence();
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_new, parent, false);
        // Every row uses the same layout and holder type, whatever viewType is.
        return new CircleNoPicViewHolder(view);
    }

    private boolean canClick = true;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CircleNoPicViewHolder viewHolder = (CircleNoPicViewHolder) holder;
        final CircleDetailInfo data = datas.get(position);
        viewHolder.newMultiImageView.setList(data.picsMatrix, data.picsCount);
        // The image grid is hidden when picsCount is 0.
        UITool.setViewGoneOrVisible(data.picsCount != 0, viewHolder.newMultiImageView);
        UITool.setGender(data.gender, viewHolder.ivGender);
        UITool.setAgeColor(data.generation, viewHolder.tvAge);
        //是否显示推荐
        viewHolder.communtityListView.setVisibility(Tool.isEmptyList(data.relation) ? View.GONE : View.VISIBLE);
        //设置来自哪个圈子
        UITool.setRelation(data.relation, viewHolder.circleRelationAdapter);
        UITool.setName(data.nick, viewHolder.nametv);
        UITool.setName(data.timeCreate, viewHolder.timetv);
        UITool.setName(data.address, viewHolder.tvAdress);
        // The map icon and the address are always hidden, even though the address text is still
        // set.
        UITool.setViewGoneOrVisible(false, viewHolder.ivMap);
        //暂时没有地址
        UITool.setViewGoneOrVisible(false, viewHolder.tvAdress);
        if (!TextUtils.isEmpty(data.price)) {
            String add = data.price + " ";
            // The span ends at the end of the price prefix; for price "99" the prefix is "99 "
            // with length 3, so in "99 hello" the red span covers 0 to 3.
            int priceDot = add.length();
            int[] found = new int[1];
            String str = add + (data.content == null ? "" : data.content);
            // str begins with the prefix, so this index is always 0.
            found[0] = str.indexOf(add);
            SpannableStringBuilder styledText = new SpannableStringBuilder(str);
            styledText.setSpan(new ForegroundColorSpan(Color.RED), found[0], priceDot, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.contentTv.setVisibility(styledText.length() == 0 ? View.GONE : View.VISIBLE);
            viewHolder.contentTv.setText(styledText);
        } else {
            viewHolder.contentTv.setText(data.content);
        }
        // Final visibility rule: the text is shown when content or price is non-empty, and this
        // overrides the visibility set in the price branch.
        UITool.setViewGoneOrVisible(!(TextUtils.isEmpty(data.content) && TextUtils.isEmpty(data.price)), viewHolder.contentTv);
        if (!TextUtils.isEmpty(data.icon)) {
            ImageDisplayer.displayImage(data.icon, viewHolder.headiv, R.mipmap.default_icon);
        } else {
            viewHolder.headiv.setImageResource(R.mipmap.default_icon);
        }
        viewHolder.headiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeInfoActivity.start(viewHolder.headiv.getContext(), data.accId);
            }
        });
        //更多按钮
        viewHolder.dotBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's position at click time, which stays correct
                // after items are inserted above it.
                listener.headMore(viewHolder.getAdapterPosition());
            }
        });
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canClick) {
                    // The flag is cleared and set back within the same handler.
                    canClick = false;
                    IMomentDetailActivity.start(Tool.getContext(), data.mid, data.parentType, parentName, cityId, filterMode);
                    listener.clickPosition(viewHolder.getAdapterPosition());
                    canClick = true;
                }
            }
        });
        viewHolder.tvAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DLog.log("跳到哪去");
            }
        });


    }


    /**
     * 动态条目
     */
    public class CircleNoPicViewHolder extends RecyclerView.ViewHolder {
        View item;
        ImageView headiv;
        TextView nametv, timetv;
        View dotBody;
        ImageView ivGender;
        TextView tvAge;
        CircleRelationAdapter circleRelationAdapter;
        TextView contentTv;
        NewMultiImageView newMultiImageView;
        CommuntityListView communtityListView;
        View ivMap;
        TextView tvAdress;

        public CircleNoPicViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            headiv = (ImageView) itemView.findViewById(R.id.head_iv);
            nametv = (TextView) itemView.findViewById(R.id.name_tv);
            ivGender = (ImageView) itemView.findViewById(R.id.ivGender);
            tvAge = (TextView) itemView.findViewById(R.id.tvAge);
            dotBody = itemView.findViewById(R.id.dotBody);
            // The related-circle list lives under the id content_tv, while the moment text uses
            // contentTv.
            communtityListView = (CommuntityListView) itemView.findViewById(R.id.content_tv);
            circleRelationAdapter = new CircleRelationAdapter(itemView.getContext());
            communtityListView.setAdapter(circleRelationAdapter);
            contentTv = (TextView) itemView.findViewById(R.id.contentTv);
            newMultiImageView = (NewMultiImageView) itemView.findViewById(R.id.newMultiImageView);
            ivMap = itemView.findViewById(R.id.ivMap);
            tvAdress = (TextView) itemView.findViewById(R.id.tvAdress);
            timetv = (TextView) itemView.findViewById(R.id.time_tv);
        }
    }


    /**
     * Kept so removemUserInfoChangedListener can detach the listener registered in the
     * constructor.
     */
    private UserInfoChanged.UserInfoChangedListener mUserInfoChangedListener;

    /**
     * 添加用户信息更改的监听
     */
    private void addUserChangeListence() {
        UserInfoChanged.get().setUserChangedListener(mUserInfoChangedListener = new UserInfoChanged.UserInfoChangedListener() {
            @Override
            public void onChanged() {
                User user = Tool.getUser();
                if (!Tool.isEmptyList(MomentRecycleAdapter.this.getDatas())) {
                    for (CircleDetailInfo cf : MomentRecycleAdapter.this.getDatas()) {
                        // Only items written by the logged-in account take the new profile values.
                        if (TextUtils.equals(cf.accId, UserInfoValue.get().accid)) {
                            cf.icon = user.getIcon();
                            cf.nick = user.getNick();
                            cf.icon = user.getIcon();
                            cf.nick = user.getNick();
                            cf.gender = user.getGender();
                            if (user.birthday != null && user.birthday.length() > 3) {
                                // The generation is the third birthday character followed by "0";
                                // for "1995-..." charAt(2) is '9', giving "90". The length check
                                // makes sure index 2 exists.
                                cf.generation = user.birthday.charAt(2) + "0";
                            }
                        }
                    }
                    // The list is only refreshed when it holds items.
                    MomentRecycleAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

    public void removemUserInfoChangedListener() {
        // Does nothing when no listener has been registered.
        if (mUserInfoChangedListener != null)
            UserInfoChanged.get().removeListener(mUserInfoChangedListener);
    }

}
