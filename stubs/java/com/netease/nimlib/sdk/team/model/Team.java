/* Stand-in for the NIM SDK (not served): a group (team), as the logged-in account sees it. */
package com.netease.nimlib.sdk.team.model;

public interface Team {
    String getId();

    String getName();

    /** Whether the logged-in account is a member. */
    boolean isMyTeam();
}
