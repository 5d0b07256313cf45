/*
 * Callback that receives a state message string through ensureListence.
 */
package com.evtavel.agent.listencer;

public interface ErrorDialogListence {
    void ensureListence(String statemessage);
}
