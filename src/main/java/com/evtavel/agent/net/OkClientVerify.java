/*
 * Requests for the agent verification flow: reading the current verification record, uploading
 * images and details, and searching for companies. Every method adds the current user's accid from
 * UserInfoValue and sends through the shared OKClient. Methods that return data parse the
 * response's "data" field with fastjson; uploadVerifyInfo reports null. The two upload methods
 * take a RequestParam built by the caller and add accId to that same object.
 */
package com.evtavel.agent.net;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.bean.AgentBean;
import com.evtavel.agent.bean.CompantyBean;
import com.evtavel.agent.bean.mine.VerifyInfo;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.OKClient;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.DLog;

import java.util.List;

import org.json.JSONObject;

public class OkClientVerify {
    private static OKClient client = OKClient.okClient;

    /**
     * Parses "data" into a single AgentBean for the current user.
     */
    public static void getVerifyInfoOk(final Client.RequestCallback<AgentBean> requestCallback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.get().accid);
        client.get("https://api.agent.example/v10/verify", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (requestCallback == null) return;
                String dataStr = jsonObject.getString("data");
                AgentBean data = JSON.parseObject(dataStr, AgentBean.class);
                requestCallback.onSuccess(data);
            }
        });
    }

    public static void uploadVerifyImgs(RequestParam requestParam, final Client.RequestCallback<VerifyInfo> requestCallback) {
        // accId is added to the caller's RequestParam object, so that object still holds it after
        // the call; the caller supplies the image fields.
        requestParam.add("accId", UserInfoValue.get().accid);
        client.post("https://api.agent.example/v10/verify/imgs", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (requestCallback == null) return;
                // The whole response is logged before "data" is parsed into VerifyInfo.
                DLog.log("获取认证信息：" + jsonObject.toString());
                String dataStr = jsonObject.getString("data");
                VerifyInfo data = JSON.parseObject(dataStr, VerifyInfo.class);
                requestCallback.onSuccess(data);
            }
        });
    }

    public static void uploadVerifyInfo(RequestParam requestParam, final Client.RequestCallback<?> requestCallback) {
        requestParam.add("accId", UserInfoValue.get().accid);
        client.post("https://api.agent.example/v10/verify", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (requestCallback == null) return;
                // The callback type is a wildcard, so null is the only value it can be given.
                requestCallback.onSuccess(null);
            }
        });
    }

    /**
     * keyword and city are sent as given, and the "data" array is parsed into CompantyBean items.
     */
    public static void getCompanySearch(String keyword, String city, final Client.RequestCallback<List<CompantyBean>> requestCallback) {
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.get().accid);
        requestParam.add("keyword", keyword);
        requestParam.add("city", city);
        client.get("https://api.agent.example/v10/company/search", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (requestCallback == null) return;
                String dataStr = jsonObject.getString("data");
                List<CompantyBean> data = JSON.parseArray(dataStr, CompantyBean.class);
                requestCallback.onSuccess(data);
            }
        });
    }
}
