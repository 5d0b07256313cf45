/*
 * Fetches the signed-in user's profile and the contact list from the server and stores the results
 * in AppLocalValue local storage, under the keys "userInfo", "type" and "CONTACT_LIST".
 * getUserInfo ends by notifying UserInfoChanged listeners once storage is updated. contact() uses
 * a static flag so that only one request it started is pending at a time. getContactFromPf skips
 * that flag and hands the list to a ContactInter callback.
 */
package com.evtavel.agent.net;

import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.listencer.UserInfoChanged;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;

import java.util.List;

/**
 * class :  用户接口公用的
 */
public class CommonClient {

    /**
     * Set when contact() starts a request and cleared in each of its three callbacks, so later
     * calls return at once until the current request finishes.
     */
    private static boolean isLoadContact;


    /**
     * 获取用户信息
     */
    public static void getUserInfo(String accountId, String token) {
        // The same accountId is passed for both of the first two arguments.
        PersonDataClient.getUserInfo(accountId, accountId,
                token, new Client.RequestCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        DLog.log("获取用户信息 user = " + user);
                        AppLocalValue.saveSingleObject(
                                "userInfo", user);

                        AgentTool.saveAgentState(false, user.idCard_verify);
                        AgentTool.saveServeCity(user.serve_city);// 保存城市
                        AppLocalValue.putString("type",user.type);
                        // Runs after every store above, so listeners reading local storage see the
                        // user, agent state, city and type that were just saved.
                        UserInfoChanged.get().notifyChanged();
                    }

                    @Override
                    public void onStateError(int state, String msg) {
                        ToastUtil.show(msg == null ? "获取用户信息失败" : msg);
                        DLog.log("code:" + state + "--msg:" + msg);
                    }

                    @Override
                    public void onNetError(int type) {
                        ToastUtil.show("网络故障" + type);
                        DLog.log("获取用户信息请求-网络故障");
                    }
                });
    }

    /**********************获取通讯录列表************************/

    public static void contact() {

        if (isLoadContact)
            return;
        isLoadContact = true;
        OtherClient.contact(new Client.RequestCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> list) {
                isLoadContact = false;
                DLog.log("获取通讯录");
                // The old entry is removed before the new list is saved under the same key.
                AppLocalValue.deleteString("CONTACT_LIST");
                AppLocalValue.saveSingleObject("CONTACT_LIST",
                        list);
            }

            @Override
            public void onStateError(int state, String msg) {
                isLoadContact = false;
                DLog.log("code:" + state + "--msg:" + msg);
            }

            @Override
            public void onNetError(int type) {
                isLoadContact = false;
                DLog.log("获取通讯录-网络故障");
            }
        });
    }

    /**********************获取通讯录列表************************/

    public static void getContactFromPf(final ContactInter contactInter) {
        OtherClient.contact(new Client.RequestCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> list) {
                AppLocalValue.deleteString("CONTACT_LIST");
                AppLocalValue.saveSingleObject("CONTACT_LIST",
                        list);
                // The caller is told only on success; on a network or state error, contactInter is
                // never called.
                contactInter.callback(list);
            }

            @Override
            public void onNetError(int type) {
                DLog.log("获取通讯录-网络故障");
            }

            @Override
            public void onStateError(int state, String msg) {

            }
        });
    }


    /***********************
     * 接口回调
     ************************/

    public interface ContactInter {
        void callback(List<User> list);
    }
}
