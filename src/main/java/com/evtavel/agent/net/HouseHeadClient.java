/*
 * Fetches the header filter data for the house search screen for a city, caches it, and returns it
 * through HeaderRequestReturn. getHeaderData picks the city and loads the cached DataBean, then
 * netVisit requests opType "data". A complete reply is tagged with its city, saved under
 * "headerData" along with its timestamp, and returned. A reply without r_price_shop is treated as
 * a reply that carries only a timestamp. A new stamp is saved and the request repeated. An
 * unchanged stamp returns the cached copy, but only if it was saved for the same city. Request
 * errors and empty replies call failure.
 */
package com.evtavel.agent.net;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.bean.HouseHeaderEntity;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.OKClient;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.loc.LocTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:找房头部数据的请求，
 * 作用为：成功后，覆盖本地
 */

public class HouseHeadClient {

    private static OKClient client = OKClient.okClient;

    public static void getHeaderData(String city, HeaderRequestReturn headerRequestReturn) {
        // An empty or null city falls back to the city name from location.
        city = TextUtils.isEmpty(city) ? LocTool.getCityName() : city;

        HouseHeaderEntity.DataBean dataOld =(HouseHeaderEntity.DataBean)( AppLocalValue.getSingleObject("headerData",HouseHeaderEntity.DataBean.class));
//      若没有本地数据
        if (dataOld== null){
            // Both branches send the request the same way. The cached copy is passed along only as
            // a fallback for netVisit.
            netVisit(city, "data", headerRequestReturn,dataOld);
//      若有本地数据
        }else {
            netVisit(city, "data", headerRequestReturn,dataOld);
        }
    }

    /**
     * 请求数据，若请求成功，储存到本地；
     * 否则比较本地记录的时间戳和请求回来的时间戳，不同则重新请求
     */
    private static void netVisit(final String city, String optype, final HeaderRequestReturn headerRequestReturn, final HouseHeaderEntity.DataBean dataOld) {
        HouseHeadClient.getHouseHeader(city, optype, new Client.RequestCallback<HouseHeaderEntity>() {
            @Override
            public void onSuccess(HouseHeaderEntity response) throws JSONException {
                if(null == response || null == response.getData()){
                    headerRequestReturn.failure();
                    return;
                }
                // A missing r_price_shop is the sign that the reply holds only a timestamp and not
                // the full filter data.
                if(null== response || ( null == response.getData().getR_price_shop())){
                    // For example, if the stored stamp is "100" and the reply carries "101"
                    // without data, "101" is saved and the request is repeated. If the repeat
                    // again lacks data, the stamps now match and the cached copy is used instead.
                    if(!AppLocalValue.getString("timestamp").equals(response.getData().getTimestamp())){
                        AppLocalValue.putString("timestamp", "" + response.getData().getTimestamp());
                        netVisit(city,"data",headerRequestReturn,dataOld);
                    }else {
                        // A cached copy saved for another city is not used. This check is what the
                        // oldCity tag is for.
                        if(dataOld == null || !city.equals(dataOld.getOldCity())) {
                            headerRequestReturn.failure();
                        }else{
                            headerRequestReturn.success(dataOld);
                        }
                    }
                }else{
                    HouseHeaderEntity.DataBean data = response.getData();
//                  给data储存一个 贴上旧的城市的标签，作为判断本地和网络数据的。
                    data.setOldCity(city);
                    AppLocalValue.saveSingleObject("headerData", data);
                    AppLocalValue.putString("timestamp", "" + data.getTimestamp());
                    headerRequestReturn.success(data);
                }
            }
            @Override
            public void onStateError(int stateCode, String errorMsg) {
                headerRequestReturn.failure();
                DLog.log("头部数据请求失败");
            }

            @Override
            public void onNetError(int errorState) {
                headerRequestReturn.failure();
                DLog.log("头部数据请求失败");
            }
        });
    }

    /**
     * 获取找房 头部各个地区和房屋类型需要数据
     */
    public static void getHouseHeader(String city, String opType, Client.RequestCallback<HouseHeaderEntity> callback) {
        // The whole JSON reply, not just its "data" field, is parsed into HouseHeaderEntity with
        // fastjson.
        RequestParam param = new RequestParam();
        param.add("city", city);
        param.add("accId", UserInfoValue.get().accid);
        param.add("opType", opType);
        client.get("https://broker.example/v10/house/filterdata", param, new Client.SimpleNetCallback<HouseHeaderEntity>(callback) {

            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) throws Exception {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(JSON.parseObject(jsonObject.toString(), HouseHeaderEntity.class));
            }
        });
    }

    public interface HeaderRequestReturn{
        void failure();

        void success(HouseHeaderEntity.DataBean data);
    }

}
