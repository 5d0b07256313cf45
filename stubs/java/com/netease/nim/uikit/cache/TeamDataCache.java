/* Stand-in for the NIM UI kit (not served): teams as the logged-in account sees them, answered from the IM store. */
package com.netease.nim.uikit.cache;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.standin.ImClient;
import com.netease.nimlib.standin.ImStore;

public class TeamDataCache {
    private static final TeamDataCache INSTANCE = new TeamDataCache();

    public static TeamDataCache getInstance() {
        return INSTANCE;
    }

    /** Null when there is no such team. */
    public Team getTeamById(String teamId) {
        return ImStore.get().getTeam(teamId, ImClient.getAccount());
    }
}
