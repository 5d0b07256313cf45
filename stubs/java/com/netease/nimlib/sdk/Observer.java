/* Stand-in for the NIM SDK (not served): an observer of one kind of event. */
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
