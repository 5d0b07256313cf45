/*
 * Models one comment with its author, text, time, reply targets, nested comments and likes. The
 * three lists start empty, so callers can add to them without null checks. The five-argument
 * constructor builds a local comment from plain strings.
 */
package com.evtavel.agent.bean;

import com.evtavel.agent.utlis.Tool;

import java.util.ArrayList;
import java.util.List;

public class Comments {
    public String cid ;
    public String accId ;
    public String nick ;
    public String content ;
    public String timeUpdate ;
    /**
     * A list because a comment can reply to several accounts.
     */
    public List<ReplyAccId> replyAccId = new ArrayList<>();
    public List<comments> comments = new ArrayList<>();
    public List<ups> ups = new ArrayList<>();
    public String isUped;
    public String icon;
    public String commentsCount;
    public String upsCount;
    public Comments(){}
    /**
     * Fills author, text and time. A reply target is added only when `Tool.isEmptyStr` does not
     * report `repAccId` as empty, so an empty argument leaves `replyAccId` as an empty list.
     */
    public Comments(String aId,String nk,String cont,String upDate,String repAccId){
        accId = aId;
        nick = nk;
        content = cont;
        timeUpdate = upDate;
        if (!Tool.isEmptyStr(repAccId)) {
            ReplyAccId reply = new ReplyAccId();
            // The argument is stored as the reply's display `nick`; `accId` and `icon` on the
            // reply stay null.
            reply.nick = repAccId;
            replyAccId.add(reply);
        }
    }
    public class ReplyAccId  {
        public String accId ;
        public String nick ;
        public String icon ;
    }
    /**
     * Lower-case nested type used for the `comments` list. Its fields are private and this class
     * offers no accessors for them.
     */
    public class comments {
        private String content ;
        private String cid ;
        private String upCount ;
        private String commentCount ;
        private String replyAccId ;
        private String accId ;
        private String nick ;
        private String icon ;
        private String isUped ;
        private String timeUpdate ;
    }
    /**
     * One like entry per element of the `ups` list.
     */
    public class ups {
        public String upId ;
        public String accId ;
        public String nick ;
        public String icon ;
    }
}
