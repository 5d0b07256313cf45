/*
 * Success callback with an Object result; error callback with an int type and a message.
 */
package com.evtavel.agent.listencer;

public interface UpFileListence {

    void onSuccess(Object data);

    void onError(int errorType, String message);
}
