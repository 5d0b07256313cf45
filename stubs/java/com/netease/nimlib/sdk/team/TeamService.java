/* Stand-in for the NIM SDK (not served): changes to teams by the logged-in account. */
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.standin.ImClient;
import com.netease.nimlib.standin.ImStore;

import java.util.ArrayList;
import java.util.List;

public class TeamService {

    /**
     * A member adds accounts to the team; the answer lists the accounts that were not members
     * before. 803 when there is no such team, 802 when the logged-in account is not a member.
     */
    public InvocationFuture<List<String>> addMembers(String teamId, List<String> accounts) {
        List<String> added = new ArrayList<>();
        int code = ImStore.get().addTeamMembers(teamId, ImClient.getAccount(), accounts, added);
        return InvocationFuture.of(code, added);
    }
}
