/*
 * Pairs one `MyComment` with the `cid` string that identifies it.
 */
package com.evtavel.agent.bean;

public class CommentCid {
    public MyComment comment;
    public String cid;
}
