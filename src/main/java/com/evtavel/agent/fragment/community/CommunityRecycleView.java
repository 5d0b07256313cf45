/*
 * Shows a paged list of community moments inside CommuntityShowActivity, starting either from a
 * list passed in through arguments or from a network request. getParam reads the arguments and
 * subscribes to release events, and initData then picks error, preloaded or network mode from
 * filterMode. Later pages come from getDataFromNet, which keeps pg and the server timestamp
 * between calls, and isNet stops two requests from overlapping. The activity field is read from
 * getParam onward, including inside the release callback and the bottom menu.
 */
package com.evtavel.agent.fragment.community;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.activity.community.CommuntityReleaseActivity;
import com.evtavel.agent.activity.community.CommuntityShowActivity;
import com.evtavel.agent.bean.CircleDetailInfo;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.EventListence;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.view.dialog.BottomMenuDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 我主订阅的圈子,或者社区 可共用
 */
public class CommunityRecycleView extends BaseRecycleFragment {

    private String sort;
    private int filterMode;

    private CommuntityShowActivity activity;
    private boolean isNet = false;

    /**
     * The list is passed as a fastjson string in the Bundle, and getParam parses it back into
     * CircleDetailInfo items; parentType is stored but never read back.
     */
    public static CommunityRecycleView newInstance(String communtityId, String parentType, String sortName, int filterMode, ArrayList<CircleDetailInfo> list, String timeStamp) {
        CommunityRecycleView recycleView = new CommunityRecycleView();
        Bundle bundle = new Bundle();
        bundle.putString("communtityId", communtityId);
        bundle.putString("parentType", parentType);
        bundle.putString("tag", sortName);
        bundle.putInt("filterMode", filterMode);
        bundle.putString("timestamp", timeStamp);
        bundle.putString("listJson", JSON.toJSONString(list));
        recycleView.setArguments(bundle);
        return recycleView;
    }

    @Override
    public void getParam() {
        // Subscribes before the arguments are read; the callback reads sort and activity, which
        // are set further down this method.
        subReleasea();
        activity = (CommuntityShowActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            accId = UserInfoValue.get().accid;
            circleId = bundle.getString("communtityId");
            // Always "community", whatever parentType was given to newInstance.
            parentType = "community";
            sort = bundle.getString("tag");
            filterMode = bundle.getInt("filterMode");
            timestamp = bundle.getString("timestamp");
            String listJson = bundle.getString("listJson");
            // A null parse result is skipped, so a missing or empty list leaves mData as it was.
            List<CircleDetailInfo> list = JSON.parseArray(TextUtils.isEmpty(listJson) ? "" : listJson, CircleDetailInfo.class);
            if (list != null) {
                mData.addAll(list);
            }
        }

    }

    private int pg = 1;
    private String timestamp;

    @Override
    public void initData() {
        if (filterMode == -1) {
            showNetError();
        } else if (filterMode == 0) {
            showData();
            loadMoreWrapper.notifyDataSetChanged();
            //默认第一页是20条,满20条就认为有下一页
            setCanLoadMore(mData.size() == 20);
            if (mData.size() == 20) {
                // For example, 20 preloaded items mean page 1 is already shown, so the next
                // loadMore asks for page 2; with 15 items load-more is off and pg stays 1.
                pg = 2;
            }
            if (Tool.isEmptyList(mData)) {
                showNoData();
            }
        } else {
            showLoading();
            getDataFromNet();
        }
    }


    @Override
    public void loadMore() {
        getDataFromNet();
    }

    @Override
    public void deleComment() {

    }

    BottomMenuDialog bottomMenuDialog;

    @Override
    public void createDialog() {
        //底部栏
        bottomMenuDialog = new BottomMenuDialog(activity, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int position) {
                switch (position) {
                    case 0://分享
                        doShare();
                        break;
                    case 1://举报或删除
                        if (TextUtils.equals(circleDetailInfo.accId, accId)) {
                            UITool.showDetleMomentDialog(activity, new Runnable() {
                                @Override
                                public void run() {
                                    deleteMoment();
                                }
                            });
                        } else {
                            doComplain(activity, circleDetailInfo.mid);
                        }
                        break;
                }
            }
        });

    }

    @Override
    public void headOnClickMore(int position) {
        // Uses the same ownership test as the dialog handler, so the second title and the action
        // it triggers always agree; the position argument is not used.
        String[] titles = TextUtils.equals(circleDetailInfo.accId, accId) ? new String[]{"分享", "删除"} : new String[]{"分享", jubao};
        bottomMenuDialog.setMenus(titles);
        bottomMenuDialog.show();
    }

    /**
     * 分页加载数据
     */
    private void getDataFromNet() {
        // A request already in flight wins, and every callback clears the flag again.
        if (isNet) {
            return;
        }
        isNet = true;
        CommunityClient.getCommonMomentsMore(sort, pg, circleId, parentType, timestamp, new Client.RequestCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> map) throws JSONException {
                isNet = false;
                // The server's timestamp replaces the local one and is sent with the next page
                // request.
                timestamp = map.get("timestamp");
                List<CircleDetailInfo> circgeList = JSON.parseArray(map.get("info"), CircleDetailInfo.class);
                // Page 1 replaces the list, so a reload drops the old items before the new ones
                // are added.
                if (pg == 1) {
                    mData.clear();
                    showData();
                }
                mData.addAll(circgeList);
                loadMoreWrapper.notifyDataSetChanged();
                if (Tool.isEmptyList(mData)) {
                    showNoData();
                }
                // A full page of 20 keeps load-more on; a shorter page ends paging.
                setCanLoadMore(circgeList.size() == 20);
                // pg only advances on success, so a failed page is requested again by the next
                // loadMore.
                pg++;
            }

            @Override
            public void onStateError(int state, String error) {
                isNet = false;
                // A failure on the first page shows the error view, and a failure on a later page
                // only turns off load-more while keeping the items already loaded.
                if (pg == 1) {
                    showNetError();
                } else {
                    setCanLoadMore(false);
                }
            }

            @Override
            public void onNetError(int errType) {
                isNet = false;
                if (pg == 1) {
                    showNetError();
                } else {
                    setCanLoadMore(false);
                }
            }
        });
    }


    @Override
    public void startCommuntityReleaseActivity() {
        // On the "全部" tab the activity's first sort name is passed instead of the tab's own sort;
        // 101 is the request code.
        CommuntityReleaseActivity.start(activity, activity.getCommunityCityId(), activity.getCommunityCity(), circleId, TextUtils.equals(sort, "全部") ? activity.getnFirstStor() : sort, parentType, activity.communityName, 101);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the RxBus subscriptions keyed on this fragment, so release events stop reaching
        // it once it is destroyed.
        RxBus.getInstance().unSubscribe(this);
    }

    @Override
    protected void dealEmityButton() {
        showLoading();
        if (filterMode == -1) {
            activity.initDataHid(true);
        } else {
            initData();
        }
    }

    public String getLastMoment() {
        if (!Tool.isEmptyList(mAdapter.getDatas())) {
            // Returns the first item's content, or an empty string when the adapter holds no
            // items.
            return mAdapter.getDatas().get(0).content;
        }
        return "";
    }


    //监听发布事件
    private void subReleasea() {
        Tool.subEvent(this, 0, new CircleDetailInfo(), new EventListence<CircleDetailInfo>() {
            @Override
            public void callBack(final CircleDetailInfo mc) {
                //是发布动态
                if (!TextUtils.equals("community", mc.momentType) && !TextUtils.equals("service", mc.momentType)) {
                    return;
                }
                //不是同一个tab
                if (!TextUtils.equals(sort, mc.sort) && !TextUtils.equals(sort, "全部")) {
                    return;
                }
                //不符合返回条件
                if (TextUtils.isEmpty(mc.mid)) {
                    return;
                }
                if (TextUtils.equals(sort, "全部")) {
                    // The "全部" tab also reports the change to the activity.
                    activity.setReleaseaChangeMomentMum(true);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showData();
                        releaseseNotfy(mc);
                        loadMoreWrapper.notifyDataSetChanged();
                        mLayoutManager.scrollToPositionWithOffset(0, 0);
                    }
                });

            }
        });
    }
}
