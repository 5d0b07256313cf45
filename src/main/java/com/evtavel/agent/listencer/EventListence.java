package com.evtavel.agent.listencer;

/**
 * Generic single-method callback that hands one value of type T to the listener.
 */
public interface EventListence<T> {

    void callBack(T t);
}
