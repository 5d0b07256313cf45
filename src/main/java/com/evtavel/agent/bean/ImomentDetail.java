/*
 * Groups one moment with its comments and likes: the moment body, a comment list in which each
 * comment has its own reply targets, the list of users who liked it, and the two counts as
 * Strings. Every nested class is an inner class, so it can only be created through an
 * ImomentDetail instance. Inside this file the nested Moments hides the top-level Moments.
 */
package com.evtavel.agent.bean;

import java.util.ArrayList;
import java.util.List;

public class ImomentDetail {

    /**
     * Both lists start empty rather than null, so callers can add to them at once; assigning null
     * to them later undoes that.
     */
    public List<Comments> comments = new ArrayList<>();
    public String commentsCount;
    /**
     * The type is ImomentDetail.Moments, the nested class below.
     */
    public Moments moments;
    public String upsCount;
    public List<Ups> ups = new ArrayList<>();

    public class Ups {
        public String accId;
        public String icon;
        public String nick;
        public String upid;

        public Ups() {
        }

        /**
         * Arguments come in the order upid, accId, nick, icon, which differs from the field order
         * above.
         */
        public Ups(String upid, String accId, String nick, String icon) {
            this.upid = upid;
            this.accId = accId;
            this.nick = nick;
            this.icon = icon;
        }
    }

    public class Comments {
        public String accId;
        public String cid;
        public String commentsCount;
        public String content;
        public String icon;
        public String nick;
        public List<ReplyAccId> replyAccId = new ArrayList<>();
        public String timeUpdate;
        public String upsCount;

        public Comments() {
        }

        /**
         * Replaces the default empty replyAccId list with the one passed in, which may be null.
         * commentsCount, timeUpdate and upsCount stay null.
         */
        public Comments(String cid, String accId, String nick, String icon, String content, List<ReplyAccId> replyAccId) {
            this.cid = cid;
            this.accId = accId;
            this.nick = nick;
            this.icon = icon;
            this.content = content;
            this.replyAccId = replyAccId;
        }

        public class ReplyAccId {
            public String accId;
            public String icon;
            public String nick;

            public ReplyAccId() {
            }

            public ReplyAccId(String accId, String nick, String icon) {
                this.accId = accId;
                this.nick = nick;
                this.icon = icon;
            }
        }
    }

    public class Moments {
        public String accId;
        public String content;
        public String location;
        public String pics;
        public String tags;
        public String timeUpdate;
    }
}
