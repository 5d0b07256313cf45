/*
 * Holds one like entry, or a placeholder marked only by `selfType`.
 */
package com.evtavel.agent.bean;

import com.evtavel.agent.bean.publiccomment.User;

public class Favoirte  {
    public String upId;
    public String accId;
    public String nick;
    public String icon;
    public int selfType;

    public Favoirte() {

    }

    /**
     * Copies `accId`, `nick` and `icon` from the member. `upId` stays null and `selfType` stays 0.
     */
    public Favoirte(User member) {
        accId = member.accId;
        nick = member.nick;
        icon = member.icon;
    }

    /**
     * Does the same copy from a `Member` as the `User` overload above.
     */
    public Favoirte(Member member) {
        accId = member.accId;
        nick = member.nick;
        icon = member.icon;
    }

    /**
     * Sets only `selfType`; every string field stays null.
     */
    public Favoirte(int type) {
        selfType = type;
    }
}
