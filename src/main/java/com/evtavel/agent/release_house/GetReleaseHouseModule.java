/*
 * Fetches release-form options for a given type from the server and caches the response locally
 * under type + "::" + HOUSE_RELEASE_MODEL. The find methods read only that cache, so a fetch for a
 * type must have succeeded before its tags or equipment are read. The optional listener reports
 * success or an error message.
 */
package com.evtavel.agent.release_house;

import com.netease.nim.uikit.evtavel.LocalValue;
import com.evtavel.agent.bean.TagsBean;
import com.evtavel.agent.bean.abstraction.CommenStaticData;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.loc.LocTool;

import java.util.List;

import org.json.JSONException;

public class GetReleaseHouseModule {

    /**
     * 获取发布操作版块
     */
    public static void getReleaseHouseModule(final String type, final GetReleaseHouseModuleListener listener) {
        // The request combines the current city id, the user's accid, the fixed opType "data" and
        // the type.
        RequestParam requestParam = new RequestParam();
        requestParam.add("cityId", LocTool.getCityId());
        requestParam.add("accId", UserInfoValue.get().accid);
        requestParam.add("opType", "data");
        requestParam.add("type", type);
        HouseClient.getReleaseHouseData(requestParam, new Client.RequestCallback<HouseModulePo>() {
            @Override
            public void onSuccess(HouseModulePo o) throws JSONException {
                if (o != null) {
                    // The type is part of the key, so each type keeps its own cached entry; for
                    // example, type "1" is stored under "1::" plus the constant.
                    LocalValue.saveSingleObject(type + "::" + CommenStaticData.HOUSE_RELEASE_MODEL, o);
                    if (listener != null) listener.onSuccess();
                } else {
                    // A null response is reported as an error with an empty message, like a
                    // network failure.
                    if (listener != null) listener.onError("");
                }
            }

            @Override
            public void onStateError(int code, String message) {
                if (listener != null) listener.onError(message);
            }

            @Override
            public void onNetError(int code) {
                if (listener != null) listener.onError("");
            }
        });
    }

    /**
     * 获取标签
     */
    public static List<TagsBean> findTag(final String type) {
        // po is dereferenced directly, so this needs an earlier successful fetch for the same
        // type.
        HouseModulePo po = (HouseModulePo) LocalValue.getSingleObject(type + "::" + CommenStaticData.HOUSE_RELEASE_MODEL, HouseModulePo.class);
        return po.tags;
    }

    /**
     * 获取设备器材
     */
    public static List<TagsBean> findEquipment(final String type) {
        HouseModulePo po = (HouseModulePo) LocalValue.getSingleObject(type + "::" + CommenStaticData.HOUSE_RELEASE_MODEL, HouseModulePo.class);
        return po.equipment;
    }

    /**
     * onError receives the server's message for state errors, and an empty string otherwise.
     */
    public interface GetReleaseHouseModuleListener {

        void onSuccess();

        void onError(String message);
    }

}
