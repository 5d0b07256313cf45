/*
 * Success and error callbacks, each of which receives an int type code.
 */
package com.evtavel.agent.listencer;

public interface FindTopEssenceListence {
    void success(int type);
    void error(int type);
}
