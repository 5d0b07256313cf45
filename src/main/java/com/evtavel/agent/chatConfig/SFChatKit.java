/*
 * Opens IM chat screens through NimUIKit with app-specific customisation. Each call builds a new
 * SessionCustomization with a background colour and one options button. It installs that as the
 * common customisation for its session kind and then starts the session, so the most recent call's
 * settings apply to later sessions of that kind. Both methods can first write a close_chat marker
 * to local storage.
 */
package com.evtavel.agent.chatConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nimlib.sdk.team.model.Team;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.msg.ChatSettingActivity;
import com.evtavel.agent.activity.msg.GroupSettingActivity;
import com.evtavel.agent.utlis.AppLocalValue;

import java.util.ArrayList;

public class SFChatKit {

    /**
     * A type of 1 is the only value that leaves the close_chat marker untouched; nickName becomes
     * the subgroup and is also passed to the session start.
     */
    public static void startP2PChat(BaseActivity baseActivity , String accid , String name , String icon,int type,String nickName){
        if (type != 1) {
            AppLocalValue.putString("close_chat" , "close");
        }

        // onActivityResult is overridden empty, so this customisation does not act on results from
        // the settings screen.
        SessionCustomization sessionCustomization = new SessionCustomization() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
        };

        //聊天背景
        sessionCustomization.backgroundColor = Color.parseColor("#efefef");

        // 定制chat聊天设置
        SessionCustomization.OptionsButton button = new SessionCustomization.OptionsButton() {
           @Override
            public void onClick(Context context, View view, String account) {
               // The settings screen opens only from an Activity context, because
               // startActivityForResult needs one; with any other context the tap does nothing.
               if (context instanceof Activity){
                   Intent intent = new Intent(context, ChatSettingActivity.class);
                   intent.putExtra("accid", account);
                   // name and icon come from the startP2PChat arguments, not from the tapped
                   // account.
                   intent.putExtra("name" , name);
                   intent.putExtra("icon" , icon);
                   ((Activity)context).startActivityForResult(intent, 123);
               }
            }
        };
        button.text = "聊天设置";
        ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>(1);
        buttons.add(button);
        sessionCustomization.buttons = buttons;
        sessionCustomization.subgroup = nickName;


        // Set before starting, so the new session uses it; it also replaces any earlier common P2P
        // customisation.
        NimUIKit.setCommonP2PSessionCustomization(sessionCustomization);
        NimUIKit.startP2PSession(baseActivity, accid,null,name,nickName);
    }


    public static void startTeamChat(BaseActivity baseActivity , String data) {
        // Unlike P2P chats, every team chat writes the close_chat marker.
        AppLocalValue.putString("close_chat" , "close");
        SessionCustomization sessionCustomization = new SessionCustomization() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

            }
        };

        //聊天背景
        sessionCustomization.backgroundColor = Color.parseColor("#eeeeee");

        // 定制chat聊天设置
        SessionCustomization.OptionsButton button = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String account) {
                // Settings open only for a team found in the cache whose isMyTeam is true; a
                // missing team or any other case shows the invalid-team toast.
                Team team = TeamDataCache.getInstance().getTeamById(account);
                if (team != null && team.isMyTeam()) {
                    if (context instanceof Activity) {
                        Intent intent = new Intent(context, GroupSettingActivity.class);
                        // The tid extra is the data argument from startTeamChat, while the lookup
                        // above uses the account passed to onClick.
                        intent.putExtra("tid", data);
                        ((Activity)context).startActivityForResult(intent, 321);
                    }
                } else {
                    Toast.makeText(context, R.string.team_invalid_tip, Toast.LENGTH_SHORT).show();
                }
            }
        };
        button.text = "群设置";
        ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>(1);
        buttons.add(button);
        sessionCustomization.buttons = buttons;

        // Set before starting so the team session uses it; it replaces any earlier common team
        // customisation.
        NimUIKit.setCommonTeamSessionCustomization(sessionCustomization);
        NimUIKit.startTeamSession(baseActivity, data);
    }
}
