/*
 * Adds or removes a collected item for the current account, sending collectId and parentType with
 * the account id from UserInfoValue. Both methods wrap the caller's callback in
 * Client.SimpleNetCallback and report success with null.
 */
package com.evtavel.agent.net.base;

import android.support.annotation.NonNull;

import com.evtavel.agent.chatConfig.UserInfoValue;

import org.json.JSONObject;

public class ComClient {

    private static OKClient client = OKClient.okClient;



    public static void delAttent(String collectId, String parentType, final Client.RequestCallback<?> callback) {
        RequestParam pr = new RequestParam();
        pr.add("accId", UserInfoValue.get().accid);
        pr.add("collectId", collectId);
        pr.add("parentType", parentType);
        // Removal is a DELETE to the same path addAttent POSTs to; the HTTP method alone selects
        // the action.
        client.delete("https://agent-api.example/v10/common/collect", pr, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject response) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(null);
            }
        });
    }


    public static void addAttent(String collectId, String parentType, String houseType, Client.RequestCallback<?> callback) {
        RequestParam pr = new RequestParam();
        pr.add("accId", UserInfoValue.get().accid);
        pr.add("collectId", collectId);
        pr.add("parentType", parentType);
        // houseType is sent only when adding.
        pr.add("houseType", houseType);
        client.post("https://agent-api.example/v10/common/collect", pr, new Client.SimpleNetCallback(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject response) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(null);
            }
        });
    }
}
