/*
 * Binds each MyComment into a comment row: avatar, clickable nickname, time, like count and state,
 * the content (prefixed with a reply target when there is one), and up to two nested replies shown
 * through ReplyCommuntityListviewAdapter. The constructor resolves the host activity from the
 * context, and that activity is used for every screen launch and wait dialog. A like tap goes
 * through favoriteComment, which shows the wait dialog and posts or deletes the like with
 * CommunityClient. Only on a response code of 200 does the row's callback update the MyComment
 * fields and views locally. The canClick flag is shared by all rows.
 */
package com.evtavel.agent.adapter;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.community.IMomentDetailActivity;
import com.evtavel.agent.activity.community.IMomentDetailCommentActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.bean.MyComment;
import com.evtavel.agent.bean.MyCommentUpBean;
import com.evtavel.agent.bean.ReplyBean;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.AdapterListener;
import com.evtavel.agent.listencer.CommentAdapterClickListener2;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.text.CircleMovementMethod;
import com.evtavel.agent.utlis.text.SpanUtils;
import com.evtavel.agent.utlis.text.SpannableClickable;
import com.evtavel.agent.view.group.CommuntityListView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 动态收到的评论的适配器
public class RecycleCommentAdapter extends CommonAdapter<MyComment> {

    /**
     * Receives the positions of item clicks and long clicks. It may be null, in which case a click
     * does nothing and a long click returns false.
     */
    private CommentAdapterClickListener2 listener2;
    /**
     * Exactly one of activity1 and activity2 is set when the context is one of the two detail
     * activities, and neither is set otherwise. The recurring "activity1 == null ? activity2 :
     * activity1" picks whichever one exists.
     */
    private BaseActivity activity1;
    private IMomentDetailCommentActivity activity2;

    /**
     * Set through setIsManage and only forwarded to the comment detail screen when the nested
     * reply list is tapped.
     */
    private boolean isManage;
    private String parentType;
    private String mid;
    private String parentId;

    /**
     * parentType is sent with every like and unlike request, and all three values are passed to
     * the comment detail screen. They stay null until this method is called.
     */
    public void setCommentParentType(String parentType, String mid, String parentId) {
        this.parentType = parentType;
        this.mid = mid;
        this.parentId = parentId;
    }

    private User user;

    public void setIsManage(boolean isManage) {
        this.isManage = isManage;
    }

    public RecycleCommentAdapter(BaseActivity context, List<MyComment> mDatas,
                                 int layoutId, CommentAdapterClickListener2 listener2) {
        super(context, layoutId, mDatas);
        this.listener2 = listener2;

        // Read once at construction. Its nick and icon build the local like entry added when a
        // like succeeds.
        user = (User) AppLocalValue.getSingleObject("userInfo", User.class);

        if (mContext instanceof IMomentDetailActivity) { // 重复使用该适配器
            activity1 = (IMomentDetailActivity) mContext;
        } else if (mContext instanceof IMomentDetailCommentActivity) {
            activity2 = (IMomentDetailCommentActivity) mContext;
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void convert(ViewHolder holder, final MyComment data, final int position) {
        ImageView iv = holder.getView(R.id.iv);
        TextView nickname_tv = holder.getView(R.id.name_tv);
        TextView content_tv = holder.getView(R.id.time_tv);
        ImageView zanIv = holder.getView(R.id.zan_tv);
        TextView zanTv = holder.getView(R.id.zanCount);
        LinearLayout zanBodyLL = holder.getView(R.id.zanBody);
        LinearLayout itemLL = holder.getView(R.id.item);
        CommuntityListView lvComments = holder.getView(R.id.replyCommuntityListview);
        TextView tvCommentTime = holder.getView(R.id.tvCommentTime);

        /********* 朋友圈回复 *********/
        if (data.comments == null || Tool.isEmptyList(data.comments)) {
            lvComments.setVisibility(View.GONE);
        } else {
            lvComments.setVisibility(View.VISIBLE);
            final ReplyCommuntityListviewAdapter adapter = new ReplyCommuntityListviewAdapter(
                    lvComments.getContext(), data.commentCount, data.accId,
                    activity1 == null ? activity2 : activity1
            );
            lvComments.setAdapter(adapter);
            // Null entries are stripped first, so binding the same item again starts from real
            // replies only. With exactly two replies a null is appended, giving three, and
            // setDatas then keeps the first two plus a null footer slot.
            List<MyComment> list = new ArrayList<>();
            list.add(null);
            data.comments.removeAll(list);
            if (data.comments.size() == 2)
                data.comments.add(null);
            adapter.setDatas(data.comments);
            adapter.notifyDataSetChanged();

            // Tapping the reply block opens the comment detail with this comment, the position
            // captured at bind time, and the manage flag.
            lvComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMomentDetailCommentActivity.start(
                            activity1 == null ? activity2 : activity1,
                            data.cid,
                            RecycleCommentAdapter.this.parentType,
                            RecycleCommentAdapter.this.mid,
                            RecycleCommentAdapter.this.parentId,
                            data, position, isManage
                    );
                }
            });
        }
        /********* 朋友圈回复 *********/

        tvCommentTime.setText(data.timeUpdate);
        UITool.setIcon(data.icon, iv);
        nickname_tv.setMovementMethod(new CircleMovementMethod(R.color.gray_cccccc, R.color.white_ffffff));
        SpannableStringBuilder spStr = new SpannableStringBuilder();
        SpannableString ss = setClickableSpan(data.nick, data.accId);
        spStr.append(ss);
        nickname_tv.setText(spStr);

        // An empty count is stored back as "0" in the model, so the like callback later parses a
        // number. For example, "" becomes "0".
        if (TextUtils.isEmpty(data.upCount)) {
            data.upCount = "0";
        }
        zanTv.setText(data.upCount);

        // A row starts out liked only when its ups list is non-empty and isUped is 1. Either
        // condition alone leaves the not-liked look.
        zanChangeColor( // 设置是否点赞
                !Tool.isEmptyList(data.ups) && data.isUped == 1,
                zanTv, zanIv
        );

        // 点赞
        zanBodyLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // canClick is one flag for the whole adapter. While any like request is pending,
                // like taps on every row are ignored. Each of the three callbacks in
                // favoriteComment sets it back to true.
                if (!canClick) return;
                canClick = false;

                // The current state decides the request. isUped 1 sends a delete (isCancel true),
                // and anything else sends a post.
                favoriteComment( // 点赞动作
                        data.isUped == 1,
                        position,
                        new AdapterListener() {

                            @Override
                            public void onclickItem(int pos) {

                                if (data.isUped == 1) {
                                    // The decrement is clamped at zero. "3" becomes "2", and both
                                    // "1" and "0" become "0".
                                    data.upCount = String.valueOf(Integer.parseInt(data.upCount) - 1 <= 0 ? 0 : Integer.parseInt(data.upCount) - 1);
                                    zanTv.setText(data.upCount);
                                    zanChangeColor(false, zanTv, zanIv);

                                    // Removes only the first entry whose accId matches the current
                                    // account. The break stops iterating right after the removal.
                                    for (MyCommentUpBean upBean : data.ups) {
                                        if (TextUtils.equals(upBean.accId, UserInfoValue.get().accid)) {
                                            data.ups.remove(upBean);
                                            break;
                                        }
                                    }

                                } else {
                                    if (data.upCount == null)
                                        data.upCount = "0";
                                    data.upCount = String.valueOf(Integer.parseInt(data.upCount) + 1);
                                    zanTv.setText(data.upCount);
                                    zanChangeColor(true, zanTv, zanIv);
                                    // 点赞
                                    MyCommentUpBean upBean = new MyCommentUpBean(
                                            UserInfoValue.get().accid,
                                            user.getNick(),
                                            user.getIcon()
                                    );
                                    // An empty or missing ups list is replaced with a new list
                                    // before the current user's entry is added.
                                    if (Tool.isEmptyList(data.ups))
                                        data.ups = new ArrayList<>();
                                    data.ups.add(upBean);
                                }
                                // Flipped only after the count, colors and ups list are updated,
                                // so the branches above read the state from before the tap.
                                data.isUped = data.isUped == 1 ? 0 : 1;
                            }
                        }
                );
            }
        });

        // 一条评论点击
        itemLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener2 == null) return;
                listener2.itemClickListence(position);
            }
        });

        itemLL.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener2 == null) return false;
                listener2.itemLongClickListence(position);
                // The long press is consumed, so the item's click listener does not also run when
                // the finger lifts.
                return true;
            }
        });

        // 回复人信息点击
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeInfoActivity.start(activity1 == null ? activity2 : activity1, data.accId);
            }
        });

        // Without a reply target the content is shown alone, with SpanUtils phone spans. An empty
        // content shows an empty string.
        if (Tool.isEmptyList(data.replyAccId)) {
            content_tv.setMovementMethod(new CircleMovementMethod(
                            R.color.background, R.color.gray_cccccc
                    )
            );
            content_tv.setText(TextUtils.isEmpty(data.content) ? "" : SpanUtils.getPhoneSpan(data.content));
        } else {
            // Only the first reply target is used. The text becomes "回复" plus the target's
            // clickable nick, then ":" and the content.
            ReplyBean replyBean = data.replyAccId.get(0);
            content_tv.setMovementMethod(new CircleMovementMethod(
                    R.color.textColor97, R.color.gray_cccccc
            ));
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("回复");
            ssb.append(setClickableSpan(replyBean.nick, data.replyAccId.get(0).accId));
            ssb.append(":");
            ssb.append(SpanUtils.getPhoneSpan(data.content));
            content_tv.setText(ssb);
        }
    }

    /**
     * isCancel true sends deleteCommomUp, and false sends postCommonUp. Both requests use the cid
     * of mDatas at the given position plus parentType. The listener runs only when the response
     * code is 200. Every outcome dismisses the wait dialog and sets canClick back to true, and
     * errors also show a toast.
     */
    private void favoriteComment( // 评论点赞
                                  boolean isCancel,
                                  final int position,
                                  final AdapterListener listener
    ) {

        showDialog();

        // 评论点赞
        if (!isCancel) {

            CommunityClient.postCommonUp(
                    "",
                    null,
                    mDatas.get(position).cid,  // 评论id
                    null,
                    mDatas.get(position).accId,
                    parentType,
                    new Client.RequestCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject object) throws JSONException {

                            // Any other code leaves the model and views unchanged. The dialog is
                            // still dismissed and taps are re-enabled.
                            if (object.getInt("code") == 200) { // 更新当前的数据信息
                                listener.onclickItem(position);
                            }
                            dismissDialog();
                            canClick = true;
                        }

                        @Override
                        public void onStateError(int code, String str) {
                            dismissDialog();
                            ToastUtil.show(str);
                            canClick = true;
                        }

                        @Override
                        public void onNetError(int code) {
                            dismissDialog();
                            ToastUtil.show(Tool.ERROR_STE);
                            canClick = true;
                        }
                    }
            );
        } else {
            // 取消点赞
            CommunityClient.deleteCommomUp(
                    null,
                    mDatas.get(position).cid,
                    null,
                    parentType,
                    new Client.RequestCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject object) throws JSONException {
                            if (object.getInt("code") == 200) { // 更新当前的数据信息
                                listener.onclickItem(position);
                            }
                            dismissDialog();
                            canClick = true;
                        }

                        @Override
                        public void onStateError(int code, String str) {
                            dismissDialog();
                            ToastUtil.show(str);
                            canClick = true;
                        }

                        @Override
                        public void onNetError(int code) {
                            dismissDialog();
                            ToastUtil.show(Tool.ERROR_STE);
                            canClick = true;
                        }
                    }
            );
        }


    }

    /**
     * Wraps the whole string in one clickable span. A tap opens the profile of accId, and nothing
     * opens when accId is null.
     */
    private SpannableString setClickableSpan(final String str, final String accId) {
        final SpannableString ss = new SpannableString(str);
        ss.setSpan(
                new SpannableClickable() {
                    @Override
                    public void onClick(View widget) {
                        DLog.log("点击了--------------");
                        if (accId != null)
                            MeInfoActivity.start(activity1 == null ? activity2 : activity1, accId);
                    }
                }, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return ss;
    }

    /**
     * Set to false in a like click and restored in every request callback. It blocks overlapping
     * like requests from any row.
     */
    private boolean canClick = true;

    /**
     * Switches both the icon and the count color between the liked and not-liked resources.
     */
    private void zanChangeColor(boolean isZaned, TextView zanTv, ImageView zanIv) {
        zanIv.setImageResource(isZaned ?
                R.mipmap.dazan_lan : R.mipmap.dianzan_hui);
        zanTv.setTextColor(
                ContextCompat.getColor(
                        mContext, isZaned ?
                                R.color.colorBackground : R.color.textColor61
                )
        );
    }

    /**
     * Does nothing when the context was neither detail activity.
     */
    private void dismissDialog() {
        if (activity1 != null)
            activity1.dismissWaitDialog();
        else if (activity2 != null)
            activity2.dismissWaitDialog();
    }

    private void showDialog() {
        if (activity1 != null)
            activity1.showWaitDialog();
        else if (activity2 != null)
            activity2.showWaitDialog();
    }

}
