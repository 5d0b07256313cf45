/*
 * Defines the callback contract callers implement and the adapter between the raw
 * OKRequestCallback and those callbacks. SimpleNetCallback parses the raw text and checks its
 * code. Codes 200 and 209 go to the subclass's onSuccess(JSONObject), while 401, 402 and 403 force
 * a logout. Any other code becomes onStateError with a message built from the response. Parse
 * errors and exceptions from the subclass end in onFailure, which reports onNetError.
 */
package com.evtavel.agent.net.base;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;

import org.json.JSONException;
import org.json.JSONObject;

public class Client {

    /**
     * On codes 401, 402 and 403 none of these is called; the adapter logs the user out instead.
     */
    public interface RequestCallback<T> {
        /**
         * 网络请求成功
         *
         * @throws JSONException
         */
        void onSuccess(T data) throws JSONException;

        /**
         * 服务器返回特殊的状态码，如非法用户等
         */
        void onStateError(int mCode, String message);

        /**
         * 网络请求失败等其他异常
         */
        void onNetError(int mCode);
    }


    public static abstract class SimpleNetCallback<T> implements OKRequestCallback {

        protected RequestCallback<T> callback;

        public SimpleNetCallback(RequestCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String response) {
            try {
                //根据返回的code状态决定是否成功
                JSONObject object = new JSONObject(response);
                int code = object.getInt("code");
                if (code == 200 || code == 209) {
                    //请求成功
                    onSuccess(object);
                } else if (code == 402) {
                    //同一用户在多个设备登录
                    ToastUtil.show("该账号在其他设备登录，请重新登录");
                    Tool.loginOut();
                } else if (code == 401) {
                    //无效登录
                    ToastUtil.show("登录过期，请重新登录");
                    Tool.loginOut();
                } else if (code == 403) {
                    //账号禁用
                    ToastUtil.show("账号被禁用!");
                    Tool.loginOut();
                } else if (callback != null) {
                    //如果上面情况都没有，服务器返回了错误状态码
                    String msg = "";
                    // error is read first and msg overrides it, then isBinded and isSupportCity
                    // are appended after a bar: {"code":500,"msg":"x","isBinded":"1"} gives "x|1";
                    // with neither text key it starts "|1".
                    try {
                        com.alibaba.fastjson.JSONObject json = JSON.parseObject(object.toString());
                        //获取服务器返回的错误信息
                        if (json.containsKey("error")) {
                            msg = object.getString("error");
                        }
                        if (json.containsKey("msg")) {
                            msg = object.getString("msg");
                        }
                        if (json.containsKey("isBinded")) {
                            msg = msg + "|" + json.getString("isBinded");
                        }
                        if (json.containsKey("isSupportCity")) {
                            msg = msg + "|" + json.getString("isSupportCity");
                        }
                    } catch (Exception e) {
                        //解析错误信息失败
                        msg = "错误";
                    }
                    // A message that Tool.isEmpty rejects is replaced with the fallback text.
                    callback.onStateError(code, Tool.isEmpty(msg) ? "错误" : msg);
                }
            } catch (Exception e) {
                //解析异常
                DLog.log("exception:" + e.toString());
                e.printStackTrace();
                // Reached when the text is not JSON, has no int code, or the subclass's onSuccess
                // throws, even from the caller's callback; all are reported as code 500.
                onFailure(500);
            }
        }

        @Override
        public void onFailure(int mCode) {
            if (callback != null) {
                // Both branches pass the same code to onNetError; the connectivity check only
                // decides whether the no-connection toast is shown.
                if (AppNetworkUtil.checkNetwork() == 0) {
                    ToastUtil.show("网络无连接");
                    callback.onNetError(mCode);
                } else {
                    DLog.log("哎呀！网络出了点小问题");
                    DLog.log("如果返回了数据，是json解析问题，或者代码写的有问题");
                    callback.onNetError(mCode);
                }
            }
        }

        /**
         * Subclasses convert a successful response here; anything it throws becomes
         * onFailure(500).
         */
        public abstract void onSuccess(@NonNull JSONObject response) throws Exception;
    }
}
