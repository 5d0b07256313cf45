/*
 * Two callbacks that take a position: clickPosition and headMore.
 */
package com.evtavel.agent.listencer;

public interface CardViewNewListener {

    void clickPosition(int position);
    void headMore(int position);
}
