/*
 * Lists a comment's nested replies, showing at most two reply rows and then a footer. setDatas
 * turns any list of two or more into the first two replies plus a null slot. getView renders that
 * third position as "共N条回复>>", using the comment count passed to the constructor. Names in each
 * row are clickable spans that open the user's profile in the given activity.
 */
package com.evtavel.agent.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.adapter.base.BaseCommuntityListViewAdapter;
import com.evtavel.agent.bean.MyComment;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.text.CircleMovementMethod;
import com.evtavel.agent.utlis.text.SpannableClickable;

import java.util.ArrayList;
import java.util.List;

public class ReplyCommuntityListviewAdapter extends BaseCommuntityListViewAdapter<MyComment> {
    private String commentCount;
    /**
     * The accId of the comment these replies belong to. A reply aimed at this account does not
     * repeat the "回复" target.
     */
    private String firstCommentAccid;

    private BaseActivity activity;

    @Override
    public void setDatas(List<MyComment> mDatas) {
        // A null list is treated as empty. With five replies this keeps replies 0 and 1 plus null,
        // so three rows are shown.
        if(mDatas == null){
            mDatas = new ArrayList<>();
        }
        this.mDatas.clear();
        if(mDatas.size() >= 2){
            this.mDatas.add(mDatas.get(0));
            this.mDatas.add(mDatas.get(1));
            this.mDatas.add(null);
        }else{
            this.mDatas.addAll(mDatas);
        }
    }

    public ReplyCommuntityListviewAdapter(Context mContext, String commentCount, String accId, BaseActivity activity) {
        super(mContext);
        this.commentCount = commentCount;
        this.firstCommentAccid = accId;
        this.activity = activity;
    }

    @Override
    public View getView(int position) {
        // A new view is inflated on every call, and no view is reused.
        View view = View.inflate(mContext, R.layout.item_reply_comment,null);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        TextView tvMaohao = (TextView) view.findViewById(R.id.tvMaohao);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);

        if(position < 2){
            final MyComment comment = getItem(position);
            // A null entry in the first two positions yields the bare inflated layout.
            if(comment == null) return view;

            tvName.setMovementMethod(new CircleMovementMethod(
                    R.color.textColor97, R.color.gray_cccccc
            ));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(setClickableSpan(comment.nick, comment.accId));
            // The target part is added only when the reply has a target and that target is not the
            // parent comment's author.
            if(!Tool.isEmptyList(comment.replyAccId) && ! TextUtils.equals(firstCommentAccid, comment.replyAccId.get(0).accId)){
                spannableStringBuilder.append("\b回复\b");
                spannableStringBuilder.append(setClickableSpan(
                        comment.replyAccId.get(0).nick,
                        comment.replyAccId.get(0).accId
                ));
            }
            tvName.setText(spannableStringBuilder);
            tvContent.setText(comment.content);
        }else{
            tvName.setTextColor(ContextCompat.getColor(activity, R.color.blue_1ea1f3));
            tvMaohao.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
            // The count string is inserted as is. For example, "5" gives "共5条回复>>".
            tvName.setText("共"+commentCount+"条回复>>");
        }

        return view;
    }

    /**
     * The span covers the whole string, and a tap opens the profile only when accId is not null.
     */
    private SpannableString setClickableSpan(final String str, final String accId) {
        final SpannableString ss = new SpannableString(str);
        ss.setSpan(
                new SpannableClickable() {
                    @Override
                    public void onClick(View widget) {
                        if (accId != null)
                            MeInfoActivity.start(activity, accId);
                    }
                }, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return ss;
    }
}
