/*
 * Carries an event with an int type and the account id it concerns.
 */
package com.evtavel.agent.bean;

public class FindMemberShutupEvent {

    public int type;
    public String accId;

    public FindMemberShutupEvent() {

    }

    /**
     * Sets both fields at once; the no-argument form leaves `type` at 0 and `accId` null.
     */
    public FindMemberShutupEvent(int flag, String id) {
        type = flag;
        accId = id;
    }

}
