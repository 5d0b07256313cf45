package com.evtavel.agent.listencer.rxevent;

public class NewFriendOrGroupApplayEvent {
    //0 intent to friend  1 intent to group
    public int type;

    /**
     * The default type is 0, which means friend.
     */
    public NewFriendOrGroupApplayEvent() {

    }

    public NewFriendOrGroupApplayEvent(int type) {
        this.type = type;
    }
}
