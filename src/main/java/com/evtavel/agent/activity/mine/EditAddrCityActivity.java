/*
 * Lists the cities returned for the id in withId and, once one is picked, acts according to the
 * integer "type" extra. getData fetches the cities and passes them to setData. onSelected then
 * takes one of two paths. Types 1, 2 and 5 first send the choice to the server and call save()
 * from the success callback. Types 3 and 4 call save() directly. save() hands a JSON string with
 * cityId and cityName to back(). Type 6 stores the city as the serve city, starts the proof flow
 * and closes.
 */
package com.evtavel.agent.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evtavel.agent.activity.MainActivity;
import com.evtavel.agent.activity.login.RegiserCityActivity;
import com.evtavel.agent.activity.mine.base.BaseEditAddrActivity;
import com.evtavel.agent.bean.ProCityArea;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.LoginClient;
import com.evtavel.agent.net.MineClient;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.PersonDataClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddrCityActivity extends BaseEditAddrActivity {
    /**
     * Use this overload when the caller needs the picked city back in onActivityResult under
     * requestCode; the one below starts without expecting a result.
     */
    public static void start(Activity activity, String withId, int type, int requestCode) {
        Intent intent = new Intent(activity, EditAddrCityActivity.class);
        intent.putExtra("data", withId);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, String withId, int type) {
        Intent intent = new Intent(activity, EditAddrCityActivity.class);
        intent.putExtra("data", withId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Stays 0 when the extra is missing, and onSelected has no case for 0, so a pick then does
     * nothing.
     */
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", 0);
            DLog.log("type===========" + type);
        }
        // Only type 4 changes the title; every other type keeps the title set by the base class.
        if (type == 4) {
            setTitle("选择城市");
        }
    }

    @Override
    public void getData() {
        // The list goes to setData only on success; state and network errors only toast, leaving
        // the list as it was.
        MineClient.getCityWithPro("", withId, new Client.RequestCallback<List<ProCityArea.City>>() {
            @Override
            public void onSuccess(List<ProCityArea.City> datas) throws JSONException {
                setData(datas);
            }

            @Override
            public void onStateError(int code, String message) {
                toast(message == null ? "server error " : message);
            }

            @Override
            public void onNetError(int code) {
                DLog.log("网络故障");
                toast("网络故障");
            }
        });
    }

    @Override
    public void onSelected() {
        switch (type) {
            case 1:
                subData("liveCityId", "liveCity");
                break;
            case 2:
                subData("homeId", "home");
                break;
            case 3:
                save();
                break;
            case 4:
                save();
                break;
            // subData() only starts the request, so finishing the registration screen, clearing
            // its two stored values and starting the main screen all happen before the server
            // answers.
            case 5://补充个人信息页面【住所】
                subData();
                // 关闭补充个人信息的页面，开启主页
                RegiserCityActivity.instance.finish();
                // 移除城市选择本地存值
                AppLocalValue.deleteString(RegiserCityActivity.class.getSimpleName());
                AppLocalValue.deleteString("type" + RegiserCityActivity.class.getSimpleName());
                MainActivity.start(this);
                break;
            // Unlike the other cases, no server call or result is sent back; the selected city
            // name is saved locally and passed to the proof screen.
            case 6:
                AgentTool.saveServeCity(selectedItem.city);
                AgentTool.startProve(mBaseActivity, selectedItem.city);
                finish();
                break;
        }
    }

    /**
     * Updates the registration city. On success it runs the bind check and calls save() from both
     * the success and the failure callback, so the check's outcome does not change the result.
     */
    private void subData() {
        LoginClient.updateRegisCity(user.getAccId(), UserInfoValue.get().access_token, selectedItem.city, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String s) throws JSONException {
                //与TT通信
                OtherClient.checkBindTT(new OtherClient.OnCheckBind() {
                    @Override
                    public void onSuccess() {
                        save();
                    }

                    @Override
                    public void onFailure() {
                        save();
                    }
                });
            }

            @Override
            public void onStateError(int code, String message) {
                toast(message == null ? "server error " : message);
            }

            @Override
            public void onNetError(int code) {
                DLog.log("网络故障");
                toast("网络故障");
            }
        });
    }

    /**
     * For type 2 it also writes the new home name and id into the cached user under "userInfo"
     * before returning, so local profile data matches what the server was sent. For example,
     * picking cityId 12 with name X gives {"cityId":12,"cityName":"X"}; accumulate on a fresh
     * object just sets each key. If JSON building throws, back() is never called.
     */
    private void save() {
        try {
            // 更新用户信息缓存
            if (type == 2) {
                user.setHome(selectedItem.city);
                user.homeId = selectedItem.cityId;
                AppLocalValue.saveSingleObject("userInfo", user);
            }
            JSONObject object = new JSONObject();
            object.accumulate("cityId", selectedItem.cityId);
            object.accumulate("cityName", selectedItem.city);
            back(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The two key names pick which profile fields receive the id and the name; type 1 sends them
     * as liveCityId/liveCity, type 2 as homeId/home.
     */
    private void subData(String cityIdKey, String cityInfoKey) {
        PersonDataClient.editInfoAddr(user.getAccId(), UserInfoValue.get().access_token
                , cityIdKey
                , selectedItem.cityId
                , cityInfoKey
                , selectedItem.city
                , new Client.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String s) throws JSONException {
                        save();
                    }

                    @Override
                    public void onStateError(int code, String message) {
                        toast(message == null ? "server error " : message);
                    }

                    @Override
                    public void onNetError(int code) {
                        DLog.log("网络故障");
                        toast("网络故障");
                    }
                });
    }
}
