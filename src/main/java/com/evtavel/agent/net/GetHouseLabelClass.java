/*
 * Keeps a local cache of publish label data (HouseLists), with one copy for ordinary listings and
 * one for each community id, and refreshes it by comparing a server timestamp. getPublishHeader
 * first asks for the timestamp. If it differs from the stored one, or nothing is cached,
 * getPublishHeaderData downloads the data and saves it. Download failures go to dealError, which
 * blanks the stored timestamp so the next call downloads again, and which still reports success
 * when an older cached copy exists. findTags and findEquipment search the cached copy, read
 * through getHouseLists, by trade and type.
 */
package com.evtavel.agent.net;

import android.text.TextUtils;

import com.netease.nim.uikit.evtavel.LocalValue;
import com.evtavel.agent.bean.HouseLists;
import com.evtavel.agent.bean.TagsBean;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GetHouseLabelClass {

    /**
     * onError receives either a server message or a numeric code turned into a string, such as
     * "404", depending on which request failed.
     */
    public interface OnGetDataListener {
        void onSuccess();

        void onError(String msg);
    }

    /**
     * <p>这里发布抽取的公用方法，判断发布标签数据是否需要重新获取，若不需要则检测是否有本地数据，没有再请求；</p>
     *
     * @param communityIdorNull 小区id，若为String为小区房数据，为null时则是普通房源数据,若不为null，需设置id唯一值，格式为：communityId+"dalvobex_publishheader_community_data"
     */
    public static void getPublishHeader(final String communityIdorNull, final OnGetDataListener listener) {
        // The first request uses opType "timestamp", so it fetches only the version stamp and not
        // the label data.
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("opType", "timestamp");
        HouseClient.getPublishHouseTimeStamps(params, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String stamp) throws JSONException {
                String oldStamp;
                //判断是否小区房，小区房key不一样，用以区分
                if (!TextUtils.isEmpty(communityIdorNull)) {
                    // The community id is used as a key prefix, so each community keeps its own
                    // stamp. For example, id "42" gives "42dalvobex_publishHeader_timestamp".
                    oldStamp = AppLocalValue.getString(communityIdorNull + "dalvobex_publishHeader_timestamp");
                } else {
                    oldStamp = AppLocalValue.getString("dalvobex_publishHeader_timestamp");
                }

                // The new stamp is stored before the data download has succeeded. If that download
                // fails, dealError blanks the stamp so the mismatch comes up again next time.
                if (!TextUtils.equals(stamp, oldStamp)) {
                    if (!TextUtils.isEmpty(communityIdorNull)) {
                        AppLocalValue.putString(communityIdorNull + "dalvobex_publishHeader_timestamp", stamp);
                    } else {
                        AppLocalValue.putString("dalvobex_publishHeader_timestamp", stamp);
                    }
                    getPublishHeaderData(communityIdorNull, listener);
                } else {
                    // Even when the stamps match, the cached data may be missing, and in that case
                    // it is downloaded anyway.
                    HouseLists houseLists = getHouseLists(communityIdorNull);
                    if (houseLists != null) {
                        if (listener != null)
                            listener.onSuccess();
                    } else {
                        getPublishHeaderData(communityIdorNull, listener);
                    }
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                // A failure while fetching the timestamp goes straight to onError without looking
                // at any cached data.
                if (listener != null)
                    listener.onError(code + "");
            }

            @Override
            public void onNetError(int errorState) {
                if (listener != null)
                    listener.onError(errorState + "");
            }
        });
    }

    /**
     * Downloads the full label data with opType "data", adding communityId only when one is given,
     * and caches it under the same key that getHouseLists reads.
     */
    private static void getPublishHeaderData(final String communityId, final OnGetDataListener listener) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.get().accid);
        params.add("opType", "data");
        if (!Tool.isEmptyStr(communityId))
            params.add("communityId", communityId);
        HouseClient.getPublishHouseLists(params, new Client.RequestCallback<HouseLists>() {

            @Override
            public void onSuccess(HouseLists houseLists) throws JSONException {
                if (houseLists != null) {
                    if (!TextUtils.isEmpty(communityId)) {
                        // This key must match getHouseLists exactly, including its lower-case
                        // "publishheader". It differs in case from the timestamp key.
                        LocalValue.saveSingleObject(communityId + "dalvobex_publishheader_community_data", houseLists);
                    } else {
                        LocalValue.saveSingleObject("dalvobex_publishHeader_normal_data", houseLists);
                    }
                    if (listener != null)
                        listener.onSuccess();
                } else {
                    // A successful reply with no body is handled like a network error, using the
                    // generic Tool.ERROR_STE message.
                    dealError(Tool.ERROR_STE, communityId, listener);
                }
            }

            @Override
            public void onStateError(int stateCode, String errorMsg) {
                dealError(errorMsg, communityId, listener);
            }

            @Override
            public void onNetError(int errorState) {
                dealError(Tool.ERROR_STE, communityId, listener);
            }
        });
    }

    private static void dealError(String msg, String communityIdorNull, final OnGetDataListener listener) {
        // An empty prefix gives the same key as the ordinary stamp. A blank stamp will not match
        // the server's next stamp, so the next getPublishHeader call downloads again.
        AppLocalValue.putString((TextUtils.isEmpty(communityIdorNull) ? "" : communityIdorNull) + "dalvobex_publishHeader_timestamp", "");
        // If an older cached copy exists, the listener gets onSuccess even though this download
        // failed. It cannot tell stale data from fresh data.
        HouseLists houseLists = getHouseLists(communityIdorNull);
        if (houseLists == null) {
            if (listener != null) {
                listener.onError(msg);
            }
        } else {
            if (listener != null)
                listener.onSuccess();
        }
    }

    /**
     * 搜索标签
     *
     * @param trade   类型标记
     * @param communityId 若为小区房，传入小区id，否则传null
     * @param type    标签类型
     */

    public static List<TagsBean> findTags(String communityId, int trade, String type) {
        // Returns an empty list when nothing is cached. Otherwise it goes through every trade
        // group that matches trade. Inside each second-level group, the break stops at the first
        // entry whose type matches, so each group adds at most one tag list. The lists from all
        // matching groups are appended, and duplicates are kept. For example, two matching groups
        // that each hold type "x" add both of their tag lists.
        List<TagsBean> list = new ArrayList<>();
        HouseLists houseListsTemp = getHouseLists(communityId);
        if (houseListsTemp == null)
            return list;

        for (int i = 0; i < houseListsTemp.getData().size(); i++) {
            if (houseListsTemp.getData().get(i).getTrade() == trade) {
                for (int j = 0; j < houseListsTemp.getData().get(i).getData().size(); j++) {
                    for (int k = 0; k < houseListsTemp.getData().get(i).getData().get(j).getData().size(); k++) {
                        if (houseListsTemp.getData().get(i).getData().get(j).getData().get(k).getType().equals(type)) {
                            list.addAll(houseListsTemp.getData().get(i).getData().get(j).getData().get(k).getTags());
                            break;
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * 搜索配套
     *
     * @param trade    类型标记
     * @param communityId  小区id，若为小区房，传入id，否则传null
     * @param type     标签类型
     */
    public static List<TagsBean> findEquipment(String communityId, int trade, String type) {
        // Uses the same search as findTags, but collects the equipment list of each first matching
        // entry instead of its tags.
        List<TagsBean> list = new ArrayList<>();

        HouseLists houseListsTemp = getHouseLists(communityId);
        if (houseListsTemp == null)
            return list;

        for (int i = 0; i < houseListsTemp.getData().size(); i++) {
            if (houseListsTemp.getData().get(i).getTrade() == trade) {
                for (int j = 0; j < houseListsTemp.getData().get(i).getData().size(); j++) {
                    for (int k = 0; k < houseListsTemp.getData().get(i).getData().get(j).getData().size(); k++) {
                        if (houseListsTemp.getData().get(i).getData().get(j).getData().get(k).getType().equals(type)) {
                            list.addAll(houseListsTemp.getData().get(i).getData().get(j).getData().get(k).getEquipment());
                            break;
                        }
                    }
                }
            }
        }
        return list;
    }


    /**
     * Picks the community key or the ordinary key the same way the save code does. Callers treat a
     * null result as "nothing cached".
     */
    public static HouseLists getHouseLists(String communityId) {
        HouseLists houseLists = null;
        if (!TextUtils.isEmpty(communityId)) {
            houseLists = (HouseLists) LocalValue.getSingleObject(communityId + "dalvobex_publishheader_community_data", HouseLists.class);
        } else {
            houseLists = (HouseLists) LocalValue.getSingleObject("dalvobex_publishHeader_normal_data", HouseLists.class);
        }
        return houseLists;
    }


}
