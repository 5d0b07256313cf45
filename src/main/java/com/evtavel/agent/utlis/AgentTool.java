/*
 * Tracks the agent verification state and other per-account data in AppLocalValue, with each key
 * prefixed by the current account's accid. The state is a string: "2" passes both check methods,
 * while "0", "1" and "3" show a dialog instead. saveAgentState either writes locally and posts
 * AgentStateChangeEvent, or, for "2" and "3", posts to the server first and writes only on
 * success. refreshAgentState starts a background loop that asks a Handler to refetch user info
 * every 20 minutes until the state is "2" or canRun is false. It also keeps the list of
 * communities the user applied to, and a temporary serve city that decides which proving screen
 * startProve opens.
 */
package com.evtavel.agent.utlis;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.netease.nim.uikit.evtavel.LocalValue;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.map.ChoiceCityActivity;
import com.evtavel.agent.activity.mine.IdCardActivity;
import com.evtavel.agent.activity.prove.ProveHeadActivity;
import com.evtavel.agent.activity.prove.ProveWorkActivity;
import com.evtavel.agent.bean.AgentBean;
import com.evtavel.agent.bean.CircleDetailInfo;
import com.evtavel.agent.bean.CommunityBean;
import com.evtavel.agent.bean.abstraction.CommenStaticData;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.rxevent.AgentStateChangeEvent;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.OkClientVerify;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentTool {
    /**
     * Key suffix only. The accid of the current account is prefixed at each use, so an account
     * switch uses the new account's key.
     */
    private static final String TEMP_SERVE_CITY_KEY = "temp_serve_city_key";
    /**
     * Setting it false stops the refreshAgentState loop at its next check, which can be up to 20
     * minutes later because the loop sleeps between checks; refreshAgentState sets it back to
     * true.
     */
    public static volatile boolean canRun = true;

    /**
     * 获取经纪人认证状态的key
     */
    public static String getAgentState() {
        // With no signed-in account the state reads as "0", the unverified case.
        if (UserInfoValue.get() == null || TextUtils.isEmpty(UserInfoValue.get().accid)) {
            return "0";
        } else {
            // AppLocalValue.getString returns "" for a missing key, so an account with no stored
            // state gets "", which both check methods send to their default branch: no dialog and
            // false.
            String resutl = AppLocalValue.getString(UserInfoValue.get().accid + "verify");
            return resutl == null ? "0" : resutl;
        }
    }

    private static AgentStateHandler sAgentStateHandler;

    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that first
     * calls refreshAgentState; every message, whatever its content, triggers one user-info fetch.
     */
    private static class AgentStateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            OtherClient.getUserInfoSync();
            DLog.log("----------111111111-------------");
            super.handleMessage(msg);
        }
    }


    /**
     * With isToSever false the state is written locally, the cached User's idCard_verify is
     * synced, and AgentStateChangeEvent is posted; with true it goes through
     * saveAgentState(String), which contacts the server only for "2" and "3".
     */
    public static void saveAgentState(boolean isToSever, final String state) {
        if (!isToSever) {
            AppLocalValue.putString(UserInfoValue.get().accid + "verify", state);
            User user = Tool.getUser();
            if (user != null && !TextUtils.equals(user.idCard_verify, state)) {
                user.setIdCard_verify(state);
                AppLocalValue.saveSingleObject("userInfo", user);
            }
            RxBus.getInstance().post(new AgentStateChangeEvent());
        } else {
            saveAgentState(state);
        }
    }

    public static void saveAgentState(final String state) {
        // Only "2" and "3" are sent to the server; any other value, such as "1" after a
        // submission, takes the local-only path.
        if (TextUtils.equals("2", state) || TextUtils.equals("3", state)) {
            OtherClient.postAppUpdateuser(state, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onNetError(int statusCode) {
                    ToastUtil.show(Tool.ERROR_STE);
                }

                @Override
                public void onStateError(int state, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void onSuccess(JSONObject result) throws JSONException {
                    // The local write happens only here, so after a network or state error the
                    // stored state stays unchanged.
                    AppLocalValue.putString(UserInfoValue.get().accid + "verify", state);
                    //发送消息
                    RxBus.getInstance().post(new AgentStateChangeEvent());
                    User user = Tool.getUser();
                    if (user != null && !TextUtils.equals(user.idCard_verify, state)) {
                        user.setIdCard_verify(state);
                        AppLocalValue.saveSingleObject("userInfo", user);
                    }
                }
            });
        } else {
            saveAgentState(false, state);
        }

    }


    /**
     * Returns true only for state "2". For "0" and "3" it shows a dialog whose action opens
     * IdCardActivity; for "1" it shows a one-button notice.
     */
    public static boolean cheakAgentState(BaseActivity mBaseActivity) {
        boolean is = false;
        String state = AgentTool.getAgentState();
        switch (state) {
            case "1":
                UITool.showOneButtonTwoTitle(mBaseActivity, Tool.getResousString(R.string.user_verify_1_top), "审核通过才能加入社区", null);
                break;
            case "0":
                UITool.showDialogTwoButton(mBaseActivity, Tool.getResousString(R.string.user_verify_0), new Runnable() {
                    @Override
                    public void run() {
                        IdCardActivity.start(mBaseActivity);
                    }
                });
                break;
            case "3":
                UITool.showDialogTwoButton(mBaseActivity, Tool.getResousString(R.string.user_verify_3), new Runnable() {
                    @Override
                    public void run() {
                        IdCardActivity.start(mBaseActivity);
                    }
                });
                break;
            case "2":
                is = true;
                break;
            default:
                break;
        }
        return is;
    }

    /**
     * Behaves like cheakAgentState; only the second line of the text in the "1" dialog differs.
     */
    public static boolean checkAgent(BaseActivity mBaseActivity) {
        boolean is = false;
        String state = AgentTool.getAgentState();
        switch (state) {
            case "1":
                UITool.showOneButtonTwoTitle(mBaseActivity, Tool.getResousString(R.string.user_verify_1_top), "我们会尽快为您审核", null);
                break;
            case "0":
                UITool.showDialogTwoButton(mBaseActivity, Tool.getResousString(R.string.user_verify_0), new Runnable() {
                    @Override
                    public void run() {
                        IdCardActivity.start(mBaseActivity);
                    }
                });
                break;
            case "3":
                UITool.showDialogTwoButton(mBaseActivity, Tool.getResousString(R.string.user_verify_3), new Runnable() {
                    @Override
                    public void run() {
                        IdCardActivity.start(mBaseActivity);
                    }
                });
                break;
            case "2":
                is = true;
                break;
            default:
                break;
        }
        return is;
    }

    /**
     * 刷新经纪人认证结果和部分社区信息
     */
    public static void refreshAgentState() {

        // Each call starts another thread, and an earlier thread is not stopped here; every thread
        // ends only when canRun is false or the stored state becomes "2".
        canRun = true;
        if(sAgentStateHandler==null){
            sAgentStateHandler=new AgentStateHandler();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The stored state is re-read each round, so the loop ends once saveAgentState
                // stores "2".
                while (!TextUtils.equals(AgentTool.getAgentState(), "2")) {
                    //请求间隔是20分钟
                    if (!canRun) {
                        break;
                    }
                    sAgentStateHandler.sendEmptyMessage(1);
                    try {
                        // 1000 * 60 * 20 = 1,200,000 ms. An interrupt is only logged, and the loop
                        // carries on with its next check.
                        Thread.sleep(1000 * 60 * 20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();

        //保存用户申请过的社区信息

        CommunityClient.getCommunityCollectKey1(1, new Client.RequestCallback<List<CircleDetailInfo>>() {
            @Override
            public void onNetError(int statusCode) {
            }

            @Override
            public void onStateError(int state, String msg) {

            }

            @Override
            public void onSuccess(List<CircleDetailInfo> result) throws JSONException {

                // Each CircleDetailInfo becomes a CommunityBean and replaces the stored applied
                // list; a null or empty result leaves the stored list alone, and request errors
                // are ignored.
                List<CommunityBean> beans = new ArrayList<>();
                if (!Tool.isEmptyList(result)) {
                    for (CircleDetailInfo one : result) {
                        beans.add(new CommunityBean(one));
                    }
                    saveLocApplayCommunity(beans);
                }

            }
        });
    }


    /**
     * 申请社区过后会在本地保存本次申请的社区id
     *
     * @param communityId
     */
    public static void saveLocApplayCommunity(String communityId) {
        //用来保存申请加入过的社区
        List<CommunityBean> results = (List<CommunityBean>) AppLocalValue.getSingleObject(UserInfoValue.get().accid + "saveLocApplayCommunity", CommunityBean.class);
        // AppLocalValue.getSingleObject returns null for a missing or non-JSON value, so the first
        // application starts a new list.
        if (results == null) {
            results = new ArrayList<>();
        }
        CommunityBean cb = new CommunityBean();
        cb.id =communityId;
        // No duplicate check, so applying to the same community twice stores its id twice.
        results.add(cb);
        AgentTool.saveLocApplayCommunity(results);
    }


    /**
     * 从本地保存的申请过的社区中删除该社区id
     *
     * @param communityId
     */
    public static void deleLocApplayCommunity(String communityId) {
        //用来保存申请加入过的社区
        List<CommunityBean> results = (List<CommunityBean>) AppLocalValue.getSingleObject(UserInfoValue.get().accid + "saveLocApplayCommunity", CommunityBean.class);
        if (results == null) {
            return;
        }
        // Only the first matching entry is removed. The break right after remove stops iteration
        // over the list it just changed, which would otherwise fail on the next step.
        for (CommunityBean beans : results) {
            if (TextUtils.equals(communityId, beans.id)) {
                results.remove(beans);
                break;
            }
        }
        AgentTool.saveLocApplayCommunity(results);
    }

    /**
     * 保存用户申请过的社区信息
     *
     * @param results
     */
    public static void saveLocApplayCommunity(List<CommunityBean> results) {
        AppLocalValue.deleteString(UserInfoValue.get().accid + "saveLocApplayCommunity");
        // Stored as a JSON array under accid + "saveLocApplayCommunity" and read back as a list
        // through parseArray in getSingleObject.
        AppLocalValue.saveSingleObject(UserInfoValue.get().accid + "saveLocApplayCommunity", results);
    }

    /**
     * 判断用户是否申请过了某一个社区,用于判断是否把申请一键申请入住变成申请审核中
     *
     * @param id
     */
    public static boolean judgeHadApplayCommunity(String id) {
        List<CommunityBean> results = (List<CommunityBean>) AppLocalValue.getSingleObject(UserInfoValue.get().accid + "saveLocApplayCommunity", CommunityBean.class);
        // A missing or empty stored list means no application, so the method returns false.
        if (!Tool.isEmptyList(results)) {
            for (CommunityBean communityBean : results) {
                if (TextUtils.equals(communityBean.id, id)) {
                    return true;
                }
            }
        }

        return false;
    }


    //-------------------------------经纪人认证页面-----------------------------------


    /**
     * 开始经纪人认证
     */
    public static void startProve(final BaseActivity from) {
        // Without a stored serve city, it opens the city picker instead. Otherwise it fetches the
        // current verification info, caches it, and opens ProveWorkActivity for "北京" or
        // ProveHeadActivity for any other city.
        if (!TextUtils.isEmpty(getAgentServeCity())) {
            OkClientVerify.getVerifyInfoOk(new Client.RequestCallback<AgentBean>() {
                @Override
                public void onNetError(int statusCode) {
                    ToastUtil.show(Tool.ERROR_STE);
                }

                @Override
                public void onStateError(int state, String msg) {
                    ToastUtil.show(msg);

                }

                @Override
                public void onSuccess(AgentBean result) throws JSONException {
                    // Each field of the earlier verification is cached in LocalValue under its
                    // OLD_ key before the next screen opens.
                    LocalValue.putString(CommenStaticData.OLD_IDCARD, result.idCard);
                    LocalValue.putString(CommenStaticData.OLD_IDCARD_PIC1, result.idCard_pic1);
                    LocalValue.putString(CommenStaticData.OLD_IDCARD_PIC2, result.idCard_pic2);
                    LocalValue.putString(CommenStaticData.OLD_REALNAME, result.realName);
                    LocalValue.putString(CommenStaticData.OLD_PHOTO, result.photo);
                    LocalValue.putString(CommenStaticData.OLD_BIRTHDAY, result.birthday);
                    LocalValue.putString(CommenStaticData.OLD_GENDER, result.gender);
                    LocalValue.putString(CommenStaticData.OLD_COMPANY_URL, result.company_url);
                    LocalValue.putString(CommenStaticData.OLD_COMPANY_NAME, result.company_name);
                    LocalValue.putString(CommenStaticData.OLD_BUSCARD_PIC1, result.busCard_pic1);
                    LocalValue.putString(CommenStaticData.OLD_BROKERCARD_INFO, result.broker_card_info);
                    if (AgentTool.getAgentServeCity().equals("北京")) {
                        ProveWorkActivity.start(from, ProveWorkActivity.class);
                    } else {
                        ProveHeadActivity.start(from, ProveHeadActivity.class);
                    }
                }
            });

        } else {
            //选择城市
            ChoiceCityActivity.start(from, 6);
        }
    }

    /**
     * Picks the same screens as startProve(BaseActivity) without fetching; agentServeCity must not
     * be null because equals is called on it.
     */
    public static void startProve(BaseActivity from, String agentServeCity) {
        if (agentServeCity.equals("北京")) {
            ProveWorkActivity.start(from, ProveWorkActivity.class);
        } else {
            ProveHeadActivity.start(from, ProveHeadActivity.class);
        }
    }

    /**
     * 这里存储入住经纪人之前的服务城市
     *
     * @param city
     */
    public static void saveServeCity(String city) {
        // Example: accid "a1" stores the city under "a1temp_serve_city_key".
        AppLocalValue.putString(UserInfoValue.get().accid + TEMP_SERVE_CITY_KEY, city);
    }

    /**
     * 查询临时服务城市，入住经纪人之前的城市
     */
    public static String getAgentServeCity() {

        String result = AppLocalValue.getString(UserInfoValue.get().accid + TEMP_SERVE_CITY_KEY);
        // Returns "" rather than null when unset, which lets startProve test it with isEmpty and
        // call equals on it.
        return result == null ? "" : result;
    }


    /**
     * 删除临时服务城市，入住经纪人之前的城市
     */
    public static void deteleAgentServeCity() {

        // Deleting stores "", so startProve afterwards falls back to the city picker.
        AppLocalValue.deleteString(UserInfoValue.get().accid + TEMP_SERVE_CITY_KEY);
    }


}
