/*
 * Stand-in for the NIM SDK (not served): the pending answer of a service call. The stand-in
 * services decide the answer at once; it reaches the callback later, on the main looper, as a
 * network answer would.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.standin.ImClient;
import com.netease.nimlib.standin.ImStore;

public class InvocationFuture<T> {
    private final int code;
    private final T result;

    private InvocationFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public static <T> InvocationFuture<T> of(int code, T result) {
        return new InvocationFuture<>(code, result);
    }

    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        ImClient.post(new Runnable() {
            @Override
            public void run() {
                if (code == ImStore.OK) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }
}
