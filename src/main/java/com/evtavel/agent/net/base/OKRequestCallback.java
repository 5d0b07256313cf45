/*
 * Receives a request's raw response text or a failure code.
 */
package com.evtavel.agent.net.base;

public interface OKRequestCallback {
    /**
     * 网络请求成功
     */
    void onSuccess(String response);

    /**
     * 网络请求失败
     */
    void onFailure(int mCode);
}
