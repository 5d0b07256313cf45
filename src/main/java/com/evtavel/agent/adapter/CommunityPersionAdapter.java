/*
 * Binds CommunityMember rows in one of three layouts picked by the constructor's type: person rows
 * for 1 or 11, group rows for 2, and agent rows for any other value. When an add-friend button, a
 * group card or a join button is clicked, the row's position and view holder are saved in shared
 * fields before another screen or a network request starts. RxBus events received through
 * Tool.subEvent later read those fields to repaint that one row and update its item, then reset
 * them. A user-info listener, registered for types 1, 3 and 11, copies the current user's new icon
 * and nick into matching rows and refreshes the list. The isLoad flag stops a second join or apply
 * request from starting while one is still pending.
 */
package com.evtavel.agent.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.user.InfoEditActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.activity.msg.GroupCardActivity;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.community.CommunityMember;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.SFChatKit;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.AdapterListener;
import com.evtavel.agent.listencer.ErrorDialogListence;
import com.evtavel.agent.listencer.EventListence;
import com.evtavel.agent.listencer.UserInfoChanged;
import com.evtavel.agent.listencer.rxevent.CommunityAddFriendEvent;
import com.evtavel.agent.listencer.rxevent.CommunityAddGroupEvent;
import com.evtavel.agent.listencer.rxevent.GroupChangeEvent;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.view.group.CommuntityListView;
import com.evtavel.agent.view.group.ImageTextButton;

import org.json.JSONException;

/**
 * 小区内列表,代理，个人
 *
 */

public class CommunityPersionAdapter extends BaseListViewAdapter<CommunityMember> {
    /**
     * Used as the activity for starting screens, reading colors and posting row updates onto the
     * UI thread.
     */
    private BaseActivity mContext;
    /**
     * Set before a join or apply request and cleared in every callback of that request, so taps
     * made while it is pending return early.
     */
    private boolean isLoad = false;
    //1和11是个人 2是群，其他是经纪人
    private int mType;
    /**
     * Holds the verification dialog shown for groups with joinMode 1; initGroup's callbacks
     * dismiss it, so it is assigned before that request can start.
     */
    private AlertDialog ad;
    //点击好友完成,记录需要改变按钮的位置
    private int posotionNew = -1;
    //记录View
    private ViewHolderPersion mViewHolderPersion;
    /**
     * Saved together with posotionNew when a group row's card or join button is clicked;
     * subQunColorEvent acts only when both are set, and it clears both afterwards.
     */
    private ViewHolderQun mViewHolderQun;
    /**
     * Loaded only for type 2, where the apply-to-join dialog reads its nick; for other types it
     * stays null.
     */
    private User user;

    /**
     * The type decides which listeners are added: every adapter subscribes to friend-added events,
     * types 1, 3 and 11 to user-info changes, and type 2 to group-join events.
     */
    public CommunityPersionAdapter(BaseActivity mContext, int type) {
        this.mContext = mContext;
        this.mType = type;
        if (this.mType == 2)
            user = Tool.getUser();
        //添加好友监听
        subscribeCommunityAddFriendEvent();
        // Type 3 rows use the agent layout, yet they still get the user-info listener;
        // removemUserInfoChangedListener removes it again.
        if (this.mType == 1 || this.mType == 3 || this.mType == 11) {
            addUserChangeListence();
        }

        if (this.mType == 2) {
            //加群监听
            subQunColorEvent();
        }
    }

    /**
     * This type test must match the ones in createViewHolder and showItemData, otherwise the
     * holder cast in showItemData fails.
     */
    @Override
    public int getItemLayoutId(int position) {
        if (mType == 1 || mType == 11)
            return R.layout.item_persion;
        else if (mType == 2)
            return R.layout.item_qun;
        return R.layout.item_agent;
    }

    @Override
    public Object createViewHolder(View view, int position) {
        if (mType == 1 || mType == 11)
            return new ViewHolderPersion(view);
        else if (mType == 2)
            return new ViewHolderQun(view);
        return new ViewHolderAgebt(view);
    }

    @Override
    public void showItemData(Object o, final int position, final CommunityMember data) {
        // Person branch. The add-friend button is drawn from isFriend, where 1 is a friend and 3
        // is a request already sent. It is hidden on the row whose accId is the current user's.
        if (mType == 1 || mType == 11) {
            final ViewHolderPersion viewHolder = (ViewHolderPersion) o;
            UITool.setIcon(data.icon, viewHolder.headiv);

            UITool.setName(data.nick, viewHolder.nametv);
            UITool.setGender(data.gender, viewHolder.ivGender);
            UITool.setAgeColor(data.generation, viewHolder.tvAge);
            // The relation list is hidden when data.relation is empty and shown otherwise.
            viewHolder.contenttv.setVisibility(Tool.isEmptyList(data.relation) ? View.GONE : View.VISIBLE);
            UITool.setRelation(data.relation, viewHolder.circleRelationAdapter);
            if (Tool.isEmptyList(data.relation))
                UITool.setViewGoneOrVisible(false, viewHolder.contenttv);
            else
                UITool.setViewGoneOrVisible(true, viewHolder.contenttv);

            //订单列表，包括推荐好友可以看见好友,非好友显示颜色
            setButtonColor(1, data.isFriend == 1, viewHolder.mImageTextButton01);

            //1是好友，3添加好友
            if (data.isFriend == 3)
                setButtonColor(3, false, viewHolder.mImageTextButton01);


            //是自己不显示
            if (TextUtils.equals(data.accId, UserInfoValue.get().accid))
                UITool.setViewGoneOrVisible(false, viewHolder.mImageTextButton01);
            else
                UITool.setViewGoneOrVisible(true, viewHolder.mImageTextButton01);

            // Rows with isFriend 1 or 3 ignore the click. Other rows save their position and
            // holder so that the friend-added event can turn this row's button grey once
            // InfoEditActivity has sent the request.
            viewHolder.mImageTextButton01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //是否是好友
                    if (data.isFriend == 1 || data.isFriend == 3)
                        return;
                    posotionNew = position;
                    mViewHolderPersion = viewHolder;
                    addFriend(data.isFriend == 1, data.accId, new AdapterListener() {
                        @Override
                        public void onclickItem(int position) {
                            // Runs when a delete succeeds. A former friend is set back to 0, which
                            // redraws the button in the yellow "好友" style and makes it clickable
                            // again.
                            if (data.isFriend == 1)
                                //不是好友了
                                data.isFriend = 0;
                         setButtonColor(1, data.isFriend == 1, viewHolder.mImageTextButton01);
                        }
                    });
                }
            });

            // Opening the profile also records the row, so a friend-added event raised from that
            // screen updates this row's button.
            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    posotionNew = position;
                    mViewHolderPersion = viewHolder;
                    MeInfoActivity.start(mContext, data.accId);
                }
            });
        } else if (mType == 2) {
            // Group branch. It shows the icon, the name, a member count, and either an owner or
            // joined label or a join button.
            final ViewHolderQun viewHolder = (ViewHolderQun) o;

            // When icons is empty, default_icon is set; otherwise the URL is loaded with
            // nim_avatar_group passed as the fallback resource.
            if (!TextUtils.isEmpty(data.icons))
                ImageDisplayer.displayImage(data.icons, viewHolder.headiv, R.mipmap.nim_avatar_group);
            else
                viewHolder.headiv.setImageResource(R.mipmap.default_icon);

            UITool.setName(data.name, viewHolder.textViewName);

            // When count is "0" and name is set, the member count is taken from the comma-separated
            // name. For example, "A,B,C" has length 5 and length 3 without commas, so 5 - 3 + 1 = 3.
            // Otherwise the server count is shown.
            if (TextUtils.equals(data.count, "0") && data.name != null) {
                int count = data.name.length();
                int count_source = data.name.replaceAll(",", "").length();
                //真实成员
                int count_real = count - count_source + 1;
                viewHolder.textViewCount.setText(count_real + "");
            } else {
                //群成员
                viewHolder.textViewCount.setText(data.count + "");
            }

            // The owner check runs first, so an owner row shows the owner label whatever isIn
            // holds.
            if (TextUtils.equals(data.owner, UserInfoValue.get().accid)) {
                //是群主,不显示加入
                viewHolder.mImageTextButton.setVisibility(View.GONE);
                viewHolder.textView.setVisibility(View.VISIBLE);
                viewHolder.textView.setText("群主");
                viewHolder.textView.setTextColor(ContextCompat.getColor(mContext, R.color.orange_fc9900));
            } else {
                // isIn 2 is drawn the same way as not joined, so the yellow join button appears
                // again whenever the row is rebound.
                if (data.isIn == 1) {
                    //已经添加
                    viewHolder.mImageTextButton.setVisibility(View.GONE);
                    //添加显示
                    viewHolder.textView.setVisibility(View.VISIBLE);
                    viewHolder.textView.setText("已添加");
                    viewHolder.textView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_888888));
                } else if (data.isIn == 2) {
                    //申请入群是指群主没同意
                    viewHolder.mImageTextButton.setVisibility(View.VISIBLE);
                    viewHolder.mImageTextButton.setTextView("加入");
                    viewHolder.mImageTextButton.setImageView(R.mipmap.tuijianhaoyou_jiaguanzhu);
                    viewHolder.mImageTextButton.setBg(R.drawable.shape_yellow);
                    viewHolder.textView.setVisibility(View.GONE);
                } else {
                    //未加入
                    viewHolder.mImageTextButton.setVisibility(View.VISIBLE);
                    viewHolder.mImageTextButton.setTextView("加入");
                    viewHolder.mImageTextButton.setImageView(R.mipmap.tuijianhaoyou_jiaguanzhu);
                    viewHolder.mImageTextButton.setBg(R.drawable.shape_yellow);
                    //添加显示
                    viewHolder.textView.setVisibility(View.GONE);
                }
            }

            /**
             * 群点击：已加入的群进入群聊天，未加入的群查看群详情
             */

            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //已经进入
                    if (data.isIn == 1) {
                        SFChatKit.startTeamChat(mContext, data.tid);
                    } else {
                        //群的详情
                        posotionNew = position;
                        mViewHolderQun = viewHolder;
                        GroupCardActivity.start(mContext, data.tid);
                    }
                }
            });

            // Owner and joined rows return early. joinMode 0 joins at once, 1 asks for a
            // verification message, 2 only shows a toast, and any other value does nothing.
            viewHolder.mImageTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //已经加入
                    if (TextUtils.equals(data.owner, UserInfoValue.get().accid) || data.isIn == 1)
                        return;

                    posotionNew = position;
                    mViewHolderQun = viewHolder;

                    if (data.joinMode == 0) {
                        initAddGroup(data.tid);
                    } else if (data.joinMode == 1) {
                        // The text typed in the dialog becomes the application message passed to
                        // initGroup. The cancel button dismisses the dialog and hides the keyboard
                        // of its edit field.
                        ad = UITool.showAlertErrorDialog(2, user.getNick(), mContext, "申请入群\n请填写验证信息：", "确定", new ErrorDialogListence() {
                                    @Override
                                    public void ensureListence(String errorText) {
                                        initGroup(data.tid, errorText, viewHolder.mImageTextButton);
                                    }

                                }, "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ad.dismiss();
                                        Tool.hideSoftInput(ad.findViewById(R.id.dialog_edit_pwdId));
                                    }
                                }
                        );
                    } else if (data.joinMode == 2) {
                        ToastUtil.show("此群不允许任何人加入");
                    }

                }
            });
        } else {
            // Agent branch. The count field is placed inside the published-listings sentence, and
            // a null nick is shown as an empty name.
            final ViewHolderAgebt viewHolder = (ViewHolderAgebt) o;
            if (!TextUtils.isEmpty(data.icon))
                ImageDisplayer.displayImage(data.icon, viewHolder.headiv, R.mipmap.default_icon);
            else
                viewHolder.headiv.setImageResource(R.mipmap.default_icon);
            viewHolder.nametv.setText(data.nick == null ? "" : data.nick);
            UITool.setGender(data.gender, viewHolder.ivGender);

            viewHolder.countTv.setText("已发布  " + data.count + "  套房源");
            viewHolder.tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty mobile number makes the button do nothing. Otherwise ACTION_DIAL
                    // opens the dialer with the number filled in and does not place the call.
                    if (!Tool.isEmptyStr(data.mobile)) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.mobile));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            });

            // isFriend is passed to the chat as a string, for example 1 becomes "1".
            viewHolder.msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //个人和经纪人都跳转
                    SFChatKit.startP2PChat(mContext, data.accId, data.nick, data.icon, 0, data.isFriend + "");
                }
            });

            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MeInfoActivity.start(mContext, data.accId);
                }
            });

        }
    }

    /**
     * 设置添加好友按钮颜色
     */
    private void setButtonColor(int type, boolean isOk, ImageTextButton mImageTextButton) {
        // Type 1 with isOk true gives the grey "已添加" state, with the icon hidden and the button
        // not clickable. With isOk false it gives the yellow "好友" state, with the icon shown and
        // the button clickable. Type 3 is the fixed grey state after a request is sent. Any other
        // type changes nothing.
        if (type == 1) {
            //订单条目
            mImageTextButton.setBg(isOk ? R.drawable.shape_efefef : R.drawable.shape_yellow);
            mImageTextButton.setTextView(isOk ? "已添加" : "好友");
            mImageTextButton.setImageView(R.mipmap.tuijianhaoyou_jiaguanzhu);
            mImageTextButton.setImageViewVisibility(!isOk);
            mImageTextButton.setClickable(!isOk);
        } else if (type == 3) {
            //添加好友请求成功
            mImageTextButton.setBg(R.drawable.shape_efefef);
            mImageTextButton.setImageView(-1);
            mImageTextButton.setTextView("已添加");
            mImageTextButton.setClickable(false);
        }
    }

    /**
     * 点击好友添加和删除
     */
    private void addFriend(boolean isDelete, final String targetAccId, AdapterListener listener) {
        // If isDelete is true, a confirmation dialog is shown, deleteFrid is called after the user
        // confirms, and listener.onclickItem(-1) runs on success. If it is false, InfoEditActivity
        // opens with which 13, the target accid and state "2", and the listener is not used.
        if (isDelete) {
            //确认删除好友
            UITool.showDialogTwoButton(mContext, "确认删除好友?", () -> OtherClient.deleteFrid(targetAccId, new Client.RequestCallback<String>() {
                @Override
                public void onSuccess(String o) throws JSONException {
                    listener.onclickItem(-1);
                }

                @Override
                public void onStateError(int errCode, String errMsg) {
                    DLog.log("code:" + errCode + "--msg:" + errMsg);
                    ToastUtil.show(errMsg);
                }

                @Override
                public void onNetError(int errCode) {
                    ToastUtil.show(Tool.ERROR_STE);
                }
            }));
        } else {
            //添加好友，回话
            Intent intent = new Intent(mContext, InfoEditActivity.class);
            intent.putExtra("which", 13);
            intent.putExtra("faccid", targetAccId);
            intent.putExtra("state", "2");
            mContext.startActivity(intent);
        }
    }

    //添加好友请求成功
    private void subscribeCommunityAddFriendEvent() {
        //设置按钮状态
        Tool.subEvent(this, 0L, new CommunityAddFriendEvent(), new EventListence<CommunityAddFriendEvent>() {
            @Override
            public void callBack(CommunityAddFriendEvent event) {
                // The row's views are updated on the UI thread. The holder is cleared even when it
                // was null, and the saved item is set to isFriend 3 so that a rebind keeps the
                // grey state.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mViewHolderPersion != null)
                            setButtonColor(3, false, mViewHolderPersion.mImageTextButton01);
                        mViewHolderPersion = null;
                        if (posotionNew != -1) {
                            mList.get(posotionNew).isFriend = 3;
                            posotionNew = -1;
                        }
                    }
                });
            }
        });
    }

    /**
     * 直接入群
     */
    private void initAddGroup(final String tid) {
        // A tap while any join or apply request is pending is ignored, and isLoad is cleared again
        // in each callback.
        if (isLoad)
            return;
        isLoad = true;
        OtherClient.normalPullGroup(tid, UserInfoValue.get().accid, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                isLoad = false;
                //发布加群监听
                RxBus.getInstance().post(new CommunityAddGroupEvent(1));
                RxBus.getInstance().post(new GroupChangeEvent(6, tid));
                SFChatKit.startTeamChat(mContext, tid);
            }

            @Override
            public void onStateError(int errCode, String errMsg) {
                isLoad = false;
                ToastUtil.show(errMsg);
                DLog.log("code:" + errCode + "--msg:" + errMsg);
            }

            // A network error only clears the flag and logs; no toast is shown here.
            @Override
            public void onNetError(int errCode) {
                isLoad = false;
                DLog.log(Tool.ERROR_STE);
            }
        });
    }

    /**
     * 申请加入群
     */
    private void initGroup(String tid, String requestError, ImageTextButton mImageTextButton) {
        // Sends the typed message as the application. On success, an error or a network failure,
        // the flag is cleared and the dialog is dismissed.
        if (isLoad)
            return;

        isLoad = true;
        OtherClient.applyForGroup(tid, requestError, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object message) {
                isLoad = false;
                ToastUtil.show("请求发送成功");
                //申请加群监听
                RxBus.getInstance().post(new CommunityAddGroupEvent(2));
                ad.dismiss();
            }

            @Override
            public void onStateError(int errCode, String errMsg) {
                isLoad = false;
                DLog.log("code:" + errCode + "--msg:" + errMsg);
                ToastUtil.show(errMsg);
                ad.dismiss();
            }

            @Override
            public void onNetError(int errCode) {
                isLoad = false;
                ad.dismiss();
            }
        });
    }

    //移除用户改变
    public void removemUserInfoChangedListener() {
        // The null check lets this run more than once, and on types that never registered a
        // listener.
        if (mUserInfoChangedListener != null) {
            UserInfoChanged.get().removeListener(mUserInfoChangedListener);
            mUserInfoChangedListener = null;
        }
    }

    private UserInfoChanged.UserInfoChangedListener mUserInfoChangedListener;

    //用户改变，刷新
    private void addUserChangeListence() {
        // The listener is also kept in the field so that removemUserInfoChangedListener can
        // unregister the same object.
        UserInfoChanged.get().setUserChangedListener(mUserInfoChangedListener = new UserInfoChanged.UserInfoChangedListener() {
            @Override
            public void onChanged() {
                User user2 = Tool.getUser();
                // Only rows whose accId matches the current user get the new icon and nick. An
                // empty list skips the refresh.
                if (!Tool.isEmptyList(getAdapterList())) {
                    for (CommunityMember member : getAdapterList()) {
                        if (TextUtils.equals(member.accId, UserInfoValue.get().accid)) {
                            member.icon = user2.getIcon();
                            member.nick = user2.getNick();
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 群列表的加群回调
     */
    private void subQunColorEvent() {
        Tool.subEvent(this, 0L, new CommunityAddGroupEvent(), new EventListence<CommunityAddGroupEvent>() {
            @Override
            public void callBack(CommunityAddGroupEvent event) {
                // Does nothing unless a group row was saved by a click. Type 1 shows the grey
                // joined label and sets isIn 1. Type 2 disables the button and sets isIn 2. Any
                // other type only clears the saved row.
                if (mViewHolderQun != null && posotionNew != -1) {
                    if (event.type == 1) {
                        mViewHolderQun.mImageTextButton.setVisibility(View.GONE);
                        mViewHolderQun.textView.setVisibility(View.VISIBLE);
                        mViewHolderQun.textView.setText("已添加");
                        mViewHolderQun.textView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_888888));
                        mList.get(posotionNew).isIn = 1;
                    } else if (event.type == 2) {
                        mViewHolderQun.mImageTextButton.setBg(R.drawable.shape_yellow);
                        mViewHolderQun.mImageTextButton.setClickable(false);
                        mList.get(posotionNew).isIn = 2;
                    }
                    mViewHolderQun = null;
                    posotionNew = -1;
                }
            }
        });
    }

    /**
     * Each holder creates its own CircleRelationAdapter and attaches it to the relation list, so
     * binding only needs to pass in the relations.
     */
    class ViewHolderPersion {
        ImageView headiv;
        TextView nametv;
        ImageView ivGender;
        TextView tvAge;
        CommuntityListView contenttv;
        ImageTextButton mImageTextButton01;
        LinearLayout item;
        CircleRelationAdapter circleRelationAdapter;

        public ViewHolderPersion(View view) {
            headiv = (ImageView) view.findViewById(R.id.head_iv);
            nametv = (TextView) view.findViewById(R.id.name_tv);
            ivGender = (ImageView) view.findViewById(R.id.ivGender);
            tvAge = (TextView) view.findViewById(R.id.tvAge);
            contenttv = (CommuntityListView) view.findViewById(R.id.content_tv);
            mImageTextButton01 = (ImageTextButton) view.findViewById(R.id.add_friend01);
            item = (LinearLayout) view.findViewById(R.id.item);
            circleRelationAdapter = new CircleRelationAdapter(view.getContext());
            contenttv.setAdapter(circleRelationAdapter);
        }
    }

    class ViewHolderQun {
        ImageView headiv;
        TextView textViewName;
        TextView textViewCount;
        ImageTextButton mImageTextButton;
        TextView textView;
        LinearLayout item;

        public ViewHolderQun(View view) {
            headiv = (ImageView) view.findViewById(R.id.head_iv);
            textViewName = (TextView) view.findViewById(R.id.textViewName);
            textViewCount = (TextView) view.findViewById(R.id.textViewCount);
            mImageTextButton = (ImageTextButton) view.findViewById(R.id.add_friend02);
            // Sets the yellow background when the holder is created, before any data is bound.
            mImageTextButton.setBg(R.drawable.shape_yellow);
            textView = (TextView) view.findViewById(R.id.textView);
            item = (LinearLayout) view.findViewById(R.id.item);
        }
    }

    /**
     * Holds the avatar, name, gender, dial and chat buttons, listing count and row container for
     * agent rows.
     */
    class ViewHolderAgebt {
        ImageView headiv;
        TextView nametv;
        ImageView ivGender;
        ImageView tel;
        ImageView msg;
        TextView countTv;
        LinearLayout item;

        public ViewHolderAgebt(View view) {
            headiv = (ImageView) view.findViewById(R.id.head_iv);
            nametv = (TextView) view.findViewById(R.id.name_tv);
            ivGender = (ImageView) view.findViewById(R.id.ivGender);
            tel = (ImageView) view.findViewById(R.id.agent_telId);
            msg = (ImageView) view.findViewById(R.id.agent_msgId);
            countTv = (TextView) view.findViewById(R.id.anget_house_countId);
            item = (LinearLayout) view.findViewById(R.id.item);

        }
    }

}
