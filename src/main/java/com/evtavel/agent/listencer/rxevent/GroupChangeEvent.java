/*
 * Event about a group keyed by groupId, with a type code, an optional name or an optional new
 * owner account id.
 */
package com.evtavel.agent.listencer.rxevent;

public class GroupChangeEvent {

    public int type;//1 邀请  2 踢出  3 退群  4 解散  5 更改群主
    public String groupId;
    public String groupName;
    public String groupOwerAccId;

    public GroupChangeEvent() {

    }

    public GroupChangeEvent(int type, String groupId) {
        this.type = type;
        this.groupId = groupId;
    }

    public GroupChangeEvent(int type, String groupId, String groupName) {
        this.type = type;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    /**
     * This two-string constructor always sets type to 5, the owner-change code, so callers pass no
     * type.
     */
    public GroupChangeEvent(String groupId, String groupOwerAccId) {
        this.type = 5;
        this.groupId = groupId;
        this.groupOwerAccId = groupOwerAccId;
    }
}
