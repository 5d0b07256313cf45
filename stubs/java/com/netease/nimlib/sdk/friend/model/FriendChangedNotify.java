/* Stand-in for the NIM SDK (not served): friends of the logged-in account that came or went. */
package com.netease.nimlib.sdk.friend.model;

import java.util.List;

public class FriendChangedNotify {
    private final List<String> addedOrUpdatedFriends;
    private final List<String> deletedFriends;

    public FriendChangedNotify(List<String> addedOrUpdatedFriends, List<String> deletedFriends) {
        this.addedOrUpdatedFriends = addedOrUpdatedFriends;
        this.deletedFriends = deletedFriends;
    }

    /** Accounts. */
    public List<String> getAddedOrUpdatedFriends() {
        return addedOrUpdatedFriends;
    }

    public List<String> getDeletedFriends() {
        return deletedFriends;
    }
}
