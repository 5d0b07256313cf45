/*
 * Identifies one user who liked a comment by account id, nick and icon, set directly or through
 * the three-argument constructor.
 */
package com.evtavel.agent.bean;

public class MyCommentUpBean {

    public String accId;
    public String nick;
    public String icon;

    public MyCommentUpBean() {
    }

    public MyCommentUpBean(String accId, String nick, String icon) {
        this.accId = accId;
        this.nick = nick;
        this.icon = icon;
    }
}
