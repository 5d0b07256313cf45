/* Stand-in for the NIM SDK (not served): folds the three answers of a request into one. */
package com.netease.nimlib.sdk;

import com.netease.nimlib.standin.ImStore;

public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

    /**
     * code is 200 on success; result is null unless the request succeeded; exception is set only
     * when the request threw.
     */
    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T param) {
        onResult(ImStore.OK, param, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(ImStore.CODE_EXCEPTION, null, exception);
    }
}
