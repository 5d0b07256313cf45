/*
 * Location-related requests sent through the shared OKClient. One reports the user's chosen city
 * with a PUT. The other two fetch the province list and the city list, parsing each reply's "data"
 * array into bean lists with fastjson. The two fetches return early without parsing when their
 * callback is null.
 */
package com.evtavel.agent.net;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.bean.CityData;
import com.evtavel.agent.bean.ProCityArea;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.OKClient;
import com.evtavel.agent.net.base.RequestParam;

import java.util.List;

import org.json.JSONObject;

/**
 * <p>description:定位相关接口</p>
 */

public class LocClient {

    private static OKClient client = OKClient.okClient;

    /**
     * 提交用户挑选的城市哦
     */
    public static void submitChosedCity(String city, String cityId) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("city", city);
        param.add("cityId", cityId);
        // Passing null as the callback makes this a request whose result nobody observes.
        client.put("https://broker.example/v10/user/recently", param, null);
    }

    /**
     * 获取省及城市
     */
    public static void getProSort(final Client.RequestCallback<List<ProCityArea>> callback) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        // Sends the user's accId and turns the "data" array into a list of ProCityArea.
        client.get("https://broker.example/v10/house/allprovince", param, new Client.SimpleNetCallback<List<ProCityArea>>(callback) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if(callback == null){
                    return;
                }
                List<ProCityArea> proCityAreas = JSON.parseArray(jsonObject.getString("data"),ProCityArea.class);
                callback.onSuccess(proCityAreas);
            }
        });
    }

    /**
     * 城市里面数据
     */
    public static void choiceCity(final Client.RequestCallback<List<CityData>> cityDatas) {
        RequestParam param = new RequestParam();
        // Unlike the other calls here, this request sends an empty parameter set with no accId.
        client.get("https://broker.example/v10/house/allCitys", param, new Client.SimpleNetCallback<List<CityData>>(cityDatas) {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (cityDatas==null){
                    return;
                }

                // org.json's getString throws JSONException when "data" is missing, so no list
                // reaches cityDatas in that case.
                List<CityData> list = JSON.parseArray(jsonObject.getString("data"), CityData.class);
                cityDatas.onSuccess(list);
            }
        });
    }
}
