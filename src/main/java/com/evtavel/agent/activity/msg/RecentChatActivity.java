/*
 * Hosts a RecentFenzuContactFragment in imom_container and wires its callbacks. Unread-count
 * changes go to ReminderManager, and a tap on a P2P conversation opens a single chat through
 * SFChatKit. Taps on other session types do nothing. Emptying the list by deletion posts
 * "moshengren_gone" on RxBus.
 */
package com.evtavel.agent.activity.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nim.uikit.recent.RecentContactsCallback;
import com.netease.nim.uikit.recent.RecentFenzuContactFragment;
import com.netease.nim.uikit.evtavel.LocalValue;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.SFChatKit;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.helper.ReminderManager;

/**
 * 最近联系人界面
 *
 */
public class RecentChatActivity extends BaseActivity {

    /**
     * 启动最近联系人界面
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RecentChatActivity.class);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK for startActivity to
        // launch an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置主布局
        setContentView(R.layout.activity_recent_chat);

        // 添加最近联系人列表
        RecentFenzuContactFragment recent = new RecentFenzuContactFragment();
        // The fragment is created and its callbacks set right after the commit, in the same
        // onCreate, so they are in place when it handles events.
        getSupportFragmentManager().beginTransaction().add(R.id.imom_container, recent).commit();

        // 设置会话删空后的回调
        recent.setDeleEmityCallback(new RecentFenzuContactFragment.DeleEmityCallback() {
            @Override
            public void deleEmityChat() {
                RxBus.getInstance().post("moshengren_gone");
            }
        });

        // 设置最近会话回调
        recent.setCallback(new StrangerRecentContactsCallback() {

            @Override
            public void onUnreadCountChange(int unreadCount) {
                DLog.log("unreadCount=="+unreadCount);

                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            @Override
            public void onItemClick(RecentContact recent) {
                switch (recent.getSessionType()) {
                    case P2P:

                        // The chat is opened with "1" when the contact id equals the value stored
                        // under "gongshemishu", and with "2" otherwise.
                        boolean kefu = recent.getContactId().equals(LocalValue.getString("gongshemishu"));

                        // 进入单聊页面
                        SFChatKit.startP2PChat(RecentChatActivity.this, recent.getContactId(), "", "", 0,kefu?"1":"2");
                        break;
                }
            }

        });

    }

    /**
     * Gives the other RecentContactsCallback methods empty bodies and null digests, so the
     * anonymous callback in onCreate overrides only the unread count and item click.
     */
    abstract class StrangerRecentContactsCallback implements RecentContactsCallback {

        @Override
        public String getDigestOfTipMsg(RecentContact recent) {
            return null;
        }

        @Override
        public void onRecentContactsLoaded() {

        }

        @Override
        public String getDigestOfAttachment(MsgAttachment attachment) {
            return null;
        }


        @Override
        public void tuijinaClick() {

        }

        @Override
        public void fujinClick() {

        }

        @Override
        public void sysClick() {

        }

        @Override
        public void moshengrenClick() {

        }
    }
}
