package com.evtavel.agent.fragment.msg;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.msg.MsgCommunityActivity;
import com.evtavel.agent.activity.msg.MsgKefuActivity;
import com.evtavel.agent.activity.msg.RecentChatActivity;
import com.evtavel.agent.activity.msg.RecommendNewActivity;
import com.evtavel.agent.activity.msg.SysInfoActivity;
import com.evtavel.agent.chatConfig.SFChatKit;
import com.evtavel.agent.utlis.helper.ReminderManager;
import com.evtavel.agent.utlis.msg.PlaceholderUtil;
import com.evtavel.agent.view.titlebar.AppTitleBar;
import com.netease.nim.uikit.evtavel.LocalValue;
import com.netease.nim.uikit.recent.RecentContactsCallback;
import com.netease.nim.uikit.recent.RecentFenzuContactFragment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * Tab 0, "消息": the recent conversations of the IM service, with the entries the list offers for
 * recommended friends, community messages, system notices and strangers' messages, and the
 * customer-service list in the title bar. Its unread total is the message tab's badge.
 */
public class IMomentRecentContactFragment extends Fragment {

    private static final String RECENT_TAG = "recent_contacts";

    private int containerId;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        AppTitleBar titleBar = new AppTitleBar(context, null);
        titleBar.setTitle("消息");
        // A tab has nothing to go back to.
        titleBar.findViewById(R.id.titleBar_leftIv).setVisibility(View.GONE);
        titleBar.setRightText("客服");
        titleBar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                MsgKefuActivity.start((BaseActivity) getActivity());
            }
        });
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout recentContainer = new FrameLayout(context);
        containerId = View.generateViewId();
        recentContainer.setId(containerId);
        root.addView(recentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecentFenzuContactFragment recent = (RecentFenzuContactFragment) getChildFragmentManager().findFragmentByTag(RECENT_TAG);
        if (recent == null) {
            recent = new RecentFenzuContactFragment();
            getChildFragmentManager().beginTransaction().add(containerId, recent, RECENT_TAG).commit();
        }
        recent.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            @Override
            public void onItemClick(RecentContact recent) {
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity == null) {
                    return;
                }
                switch (recent.getSessionType()) {
                    case P2P:
                        // "1" marks the customer-service account, as in RecentChatActivity.
                        boolean kefu = recent.getContactId().equals(LocalValue.getString("gongshemishu"));
                        SFChatKit.startP2PChat(activity, recent.getContactId(), "", "", 0, kefu ? "1" : "2");
                        break;
                    case Team:
                        SFChatKit.startTeamChat(activity, recent.getContactId());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public String getDigestOfAttachment(MsgAttachment attachment) {
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }

            @Override
            public void tuijinaClick() {
                RecommendNewActivity.start(getActivity(), 1);
            }

            @Override
            public void fujinClick() {
                MsgCommunityActivity.start((BaseActivity) getActivity());
            }

            @Override
            public void sysClick() {
                // The system notices come from the account the manifest names as sys_msg.
                String sysAccount = PlaceholderUtil.getPlaceholder(getActivity(), "sys_msg");
                SysInfoActivity.start(getActivity(), sysAccount, SessionTypeEnum.P2P);
            }

            @Override
            public void moshengrenClick() {
                RecentChatActivity.start(getActivity());
            }
        });
    }
}
