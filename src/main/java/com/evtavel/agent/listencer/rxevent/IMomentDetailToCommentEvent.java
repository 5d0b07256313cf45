/*
 * Event with an action code, a list position and comment text.
 */
package com.evtavel.agent.listencer.rxevent;

public class IMomentDetailToCommentEvent {
    //0-点赞 1-取消点赞 2-评论
    public int commentEvent;
    public int commentPosition;
    public String commentComment;

    public IMomentDetailToCommentEvent() {

    }

    /**
     * Parameters come in code, position, text order. The no-argument form leaves the code at 0,
     * which means a like.
     */
    public IMomentDetailToCommentEvent(int commentEvent, int commentPosition, String commentComment) {
        this.commentEvent = commentEvent;
        this.commentComment = commentComment;
        this.commentPosition = commentPosition;
    }
}
