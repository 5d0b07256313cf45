/*
 * Describes one comment with its author, likes and reply targets. The comments field holds nested
 * MyComment entries, so replies form a tree of the same type.
 */
package com.evtavel.agent.bean;

import java.util.List;

public class MyComment {
    public String accId;
    public String cid;
    public String commentCount;
    public List<MyComment> comments;
    public int gender;
    public String generation;
    public int isUped;
    public String job;
    public List<TableBean> relation;
    public List<ReplyBean> replyAccId;
    public String timeUpdate;
    public String upCount;
    public String icon;
    public String content;
    public String mobile;
    public String nick;
    public List<MyCommentUpBean> ups;

    public MyComment() {
    }

    public MyComment(String nick, String content) {
        this.nick = nick;
        this.content = content;

    }

    /**
     * Delegates to Object's toString, so the result is the class name and hash code, not the field
     * values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
