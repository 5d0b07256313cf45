/* Stand-in for the NIM UI kit (not served): the team chat screen (see BaseMessageActivity). */
package com.netease.nim.uikit.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

public class TeamMessageActivity extends BaseMessageActivity {
    /** Longest team name shown. */
    private static final int NAME_MAX_LENGTH = 10;

    /** The open team chat screen, or null. */
    public static TeamMessageActivity instance;

    public static void start(Context context, String tid, SessionCustomization customization) {
        Intent intent = new Intent(context, TeamMessageActivity.class);
        intent.putExtra(EXTRA_SESSION_ID, tid);
        startSession(context, intent, customization);
    }

    /** Cuts a team name to its first 10 characters; shorter names come back as they are. */
    public static String jie(String name) {
        return name.length() > NAME_MAX_LENGTH ? name.substring(0, NAME_MAX_LENGTH) : name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected SessionTypeEnum getSessionType() {
        return SessionTypeEnum.Team;
    }

    /** The team's (cut) name, or the team id while the team is unknown. */
    @Override
    protected String getTitleText() {
        Team team = TeamDataCache.getInstance().getTeamById(sessionId);
        return team != null && !TextUtils.isEmpty(team.getName()) ? jie(team.getName()) : sessionId;
    }

    @Override
    protected SessionCustomization getDefaultCustomization() {
        return NimUIKit.getCommonTeamSessionCustomization();
    }
}
