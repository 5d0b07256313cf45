/*
 * Callbacks for a click and for a long click at a list position.
 */
package com.evtavel.agent.listencer;

public interface CommentAdapterClickListener2 {

    void itemClickListence(int position);

    void itemLongClickListence(int position);
}
