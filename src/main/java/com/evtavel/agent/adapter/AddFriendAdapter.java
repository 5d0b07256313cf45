/*
 * Shows users in a list with a friend button whose look comes from each user's isFriend value.
 * Tapping the button or the row stores that row's holder and position. Tapping the button on a
 * user whose isFriend is 0 opens InfoEditActivity to add them. A CommunityAddFriendEvent,
 * subscribed once per adapter, then marks the stored row as 2 and repaints its button. Each event
 * uses up one stored tap, so an event that arrives with no stored row does nothing.
 */
package com.evtavel.agent.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.user.InfoEditActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.EventListence;
import com.evtavel.agent.listencer.rxevent.CommunityAddFriendEvent;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.view.group.ImageTextButton;

public class AddFriendAdapter extends BaseListViewAdapter<User> {

    private BaseActivity mContext;
    /**
     * Position of the last tapped row; -1 means no tap is waiting for the friend event.
     */
    private  int posotionNew=-1;
    /**
     * Holder of the last tapped row, repainted directly when the event arrives.
     */
    private  ViewHolder   mViewHolder;
    /**
     * When this is 2, the add button is hidden on every row.
     */
    private   int type=-1;

    public AddFriendAdapter(BaseActivity context,int type) {
        this.mContext=context;
        this.type=type;
        // Subscribes in the constructor, so each adapter instance listens from the moment it is
        // created.
        subscribeCommunityAddFriendEvent();
    }

    @Override
    public Object createViewHolder(View view, int i) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.item_add_friend;
    }

    @Override
    public void showItemData(Object o, final int position, final User data) {
        final ViewHolder viewHolder = (ViewHolder) o;

        UITool.setIcon(data.icon, viewHolder.imageViewHead);
        UITool.setName(data.nick, viewHolder.textViewName);

        UITool.setName(data.home, viewHolder.textHomeName);
        UITool.setViewGoneOrVisible(!TextUtils.isEmpty(data.home),viewHolder.textHomeName);

        UITool.setName(data.city, viewHolder.textCityName);
        // The tag view follows whether a city is present; the city text itself is always set.
        UITool.setViewGoneOrVisible(!TextUtils.isEmpty(data.city), viewHolder.textViewTag);

        // The signed-in user's own row never shows the button; other rows show it unless type is
        // 2.
        if (!TextUtils.equals(data.accId, UserInfoValue.get().accid)){
            setButtonColor(data.isFriend,viewHolder.imageTextButton);
            UITool.setViewGoneOrVisible(type!=2,viewHolder.imageTextButton);
        }else {
            UITool.setViewGoneOrVisible(false,viewHolder.imageTextButton);
        }
        // The listener is set again on every bind, so the captured position and data match the
        // current row. The tap is recorded before the isFriend check, so a later event can still
        // mark this row.
        viewHolder.imageTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewHolder=viewHolder;
                posotionNew=position;

                if(data.isFriend!=0)
                    return;
                addFriend(data.accId);
            }
        });
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewHolder = viewHolder;
                posotionNew=position;
                MeInfoActivity.start(mContext,data.accId);
            }
        });
    }

    /**
     * isFriend 1 gives a grey, non-clickable 已添加 button with no icon. 0 gives a yellow, clickable
     * 好友 button with an icon. 2 gives the grey 好友 button with an icon, not clickable. Any other
     * value leaves the button as a recycled row left it.
     */
    private void setButtonColor(int isFriend,ImageTextButton imageTextButton){
        if(isFriend==1){
            imageTextButton.setBg(R.drawable.shape_efefef);
            imageTextButton.setTextView("已添加");
            imageTextButton.setImageViewVisibility(false);
            imageTextButton.setClickable(false);
        }else if(isFriend==0){
            imageTextButton.setBg(R.drawable.shape_yellow);
            imageTextButton.setTextView("好友");
            imageTextButton.setImageView(R.mipmap.jia_hao_bai);
            imageTextButton.setImageViewVisibility(true);
            imageTextButton.setClickable(true);
        }else if(isFriend==2){
            imageTextButton.setBg(R.drawable.shape_efefef);
            imageTextButton.setImageView(R.mipmap.jia_hao_bai);
            imageTextButton.setImageViewVisibility(true);
            imageTextButton.setTextView("好友");
            imageTextButton.setClickable(false);
        }
    }



    /**
     * Opens InfoEditActivity with the extras it reads: which 13, the target account as faccid, and
     * state "2".
     */
    private void addFriend(String accId) {
        Intent intent = new Intent(mContext, InfoEditActivity.class);
        intent.putExtra("which", 13);
        intent.putExtra("faccid", accId);
        intent.putExtra("state", "2");
        mContext.startActivity(intent);
    }

    class ViewHolder {
        LinearLayout item;
        ImageView imageViewHead;
        TextView textViewName, textHomeName, textCityName, textViewTag;
         ImageTextButton imageTextButton;

        public ViewHolder(View view) {
            item = (LinearLayout) view.findViewById(R.id.item);
            imageViewHead = (ImageView) view.findViewById(R.id.imageViewHead);
            textViewName = (TextView) view.findViewById(R.id.textViewName);

            textHomeName = (TextView) view.findViewById(R.id.textHomeName);
            textCityName = (TextView) view.findViewById(R.id.textCityName);
            textViewTag = (TextView) view.findViewById(R.id.textViewTag);
            imageTextButton = (ImageTextButton) view.findViewById(R.id.add_friend);
            // Sets the visibility once when the holder is created; showItemData applies it again
            // for each row.
            if(type==2)
            imageTextButton.setVisibility( View.GONE);
            else
                imageTextButton.setVisibility( View.VISIBLE);
        }
    }



    /**
     * Handled on the UI thread, since it touches views. The event sets the model's isFriend to 2
     * and repaints the stored button. Both stored fields are then reset so the next event does not
     * mark the same row again.
     */
    private void subscribeCommunityAddFriendEvent() {
        Tool.subEvent(this, 0, new CommunityAddFriendEvent(),
                new EventListence<CommunityAddFriendEvent>() {
                    @Override
                    public void callBack(CommunityAddFriendEvent obj) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(mViewHolder==null||posotionNew==-1)
                                    return;
                                mList.get(posotionNew).isFriend=2;
                                setButtonColor(2,mViewHolder.imageTextButton);
                                mViewHolder=null;
                                posotionNew=-1;
                            }
                        });
                    }
                });

    }


}
