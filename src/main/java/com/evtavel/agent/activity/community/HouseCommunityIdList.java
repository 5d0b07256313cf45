/*
 * Shows communities in two tabs, the first with recommended or nearby communities and the second
 * with the ones the user serves, and lets the user join or leave one by tapping its row. loadData
 * fetches the tab chosen by isNear into nearData or serviceData, and nativeData copies the result
 * into mData, which the adapter shows. isLoading and loadingNear keep one request in flight; a
 * response for a tab the user has since left starts a load for the current tab instead of being
 * shown. Dragging the list slides the header, and coming back from the search screen reloads the
 * current tab.
 */
package com.evtavel.agent.activity.community;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.base.BaseCommonAdapter;
import com.evtavel.agent.adapter.base.ViewHolder;
import com.evtavel.agent.bean.CommunityBean;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.TabSwitchView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the TabSwitchView listener, so onSwitch gets index 0 for the first tab and 1
 * for the served tab.
 */
public class HouseCommunityIdList extends BaseActivity implements TabSwitchView.OnTabSwitchSelectListener {


    /**
     * house_topll is the header that the list's touch listener slides up and down.
     */
    private LinearLayout tishiLL, house_topll;
    private XListView xListView;
    private TabSwitchView switchView;

    /**
     * mData is the list given to the adapter; nativeData replaces its content, and leaving a
     * community on the served tab removes a bean from it.
     */
    private List<CommunityBean> mData = new ArrayList<>();
    /**
     * Each tab keeps its own last result, cleared and refilled by that tab's load before it is
     * copied into mData.
     */
    private List<CommunityBean> nearData = new ArrayList<>();
    private List<CommunityBean> serviceData = new ArrayList<>();
    private Adapter madapter;
    private boolean isNear = true;//显示附近还是我服务的信息
    private boolean isLoading = false;//是否在加载数据
    /**
     * The value of isNear when the running request was sent.
     */
    private boolean loadingNear = true;
    private float oldY;
    /**
     * Set when the search screen opens and consumed in onResume, so the list reloads once after
     * returning from it.
     */
    private boolean canFreash = false;
    /**
     * Computed once in onCreate; when true, the first tab uses the recommend request and its
     * title.
     */
    private boolean isTuiJian;//显示推荐还是只能查看附近社区

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_community_list);
        // Must run before initView, because the first tab title depends on isTuiJian.
        isTuiJian = !Tool.isSameCity();
        initView();
        initListece();
        getChangeHolder().showLoadingView();
        loadData();
    }


    private void initView() {
        initChangeHolder();
        madapter = new Adapter(this, mData, R.layout.house_community_item1);
        tishiLL = (LinearLayout) findViewById(R.id.house_tishiId);
        house_topll = (LinearLayout) findViewById(R.id.house_topll);
        xListView = (XListView) findViewById(R.id.house_xlvId);
        // Pulling to refresh and paging are both off; each request returns the tab's whole list.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);
        xListView.setAdapter(madapter);
        switchView = (TabSwitchView) findViewById(R.id.tabSwitchView);
        // The tab order matches onSwitch, 0 for the first tab and 1 for the served tab, and
        // starting on 0 matches isNear being true.
        switchView.setTitles(this, new String[]{
                isTuiJian ? "推荐社区" : "附近社区",
                "我服务的"}, 0);
        switchView.setOnTabSwitchSelectListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListece() {
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Returns false so the list still scrolls. Moving down puts the header back at 0; moving
        // up hides it by the switch view's height, but only once the first visible row's top is
        // above that height. For example, with a switch view 120 px tall and a row top of 80 px,
        // the header moves to -120.
        xListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        oldY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getY() > oldY) {//往下滑
                            ObjectAnimator.ofFloat(house_topll, "translationY", 0).start();
                        } else if (event.getY() < oldY) {
                            if (xListView.getChildAt(0).getTop() < switchView.getHeight()) {
                                ObjectAnimator.ofFloat(house_topll, "translationY", -switchView.getHeight()).start();
                            }
                        }
                        oldY = event.getY();
                        break;
                }
                return false;
            }
        });
        findViewById(R.id.house_community_searchId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks that the list must reload when this screen resumes after the search
                // screen.
                canFreash = true;
                HouseCommunityIdSearch.start(HouseCommunityIdList.this, HouseCommunityIdSearch.class);
            }
        });
    }

    /**
     * Loads only when the tab really changes, so tapping the selected tab again, or any index
     * other than 0 or 1, does nothing.
     */
    @Override
    public void onSwitch(int index) {
        if (index == 0 && !isNear) {
            isNear = true;
            loadData();
        } else if (index == 1 && isNear) {
            isNear = false;
            loadData();
        }
    }


    /**
     * Retry from the error view shows the loading view again and reloads the current tab.
     */
    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        loadData();

    }

    /**
     * While a request is running, calls are dropped, not queued. A tab switch during a load
     * changes isNear, and the load for the new tab starts when the running one finishes.
     */
    private void loadData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Records which tab this request serves; onError and nativeData compare it with isNear to
        // detect a tab switch during the load.
        loadingNear = isNear;
        if (isNear) {
            if (isTuiJian)
                CommunityClient.getCommunityRecommend(new Client.RequestCallback<List<CommunityBean>>() {
                    @Override
                    public void onSuccess(List<CommunityBean> object) throws JSONException {
                        nearData.clear();
                        nearData.addAll(object);
                        // Beans for which AgentTool.judgeHadApplayCommunity reports true get
                        // memState 20, which the adapter treats as joined because any nonzero
                        // state shows the quit icon.
                        for (CommunityBean bean : nearData) {
                            if (AgentTool.judgeHadApplayCommunity(bean.id)) {
                                bean.memState = 20;
                            }
                        }
                        nativeData(nearData);
                    }

                    @Override
                    public void onStateError(int code, String msg) {
                        onError();
                    }

                    @Override
                    public void onNetError(int code) {
                        onError();
                    }
                });
            else
                CommunityClient.getCommunityNear2(new Client.RequestCallback<List<CommunityBean>>() {
                    @Override
                    public void onSuccess(List<CommunityBean> object) {
                        nearData.clear();
                        nearData.addAll(object);
                        for (CommunityBean bean : nearData) {
                            if (AgentTool.judgeHadApplayCommunity(bean.id)) {
                                bean.memState = 20;
                            }
                        }
                        nativeData(nearData);
                    }

                    @Override
                    public void onStateError(int code, String msg) {
                        onError();
                    }

                    @Override
                    public void onNetError(int code) {
                        onError();
                    }
                });
        } else {
            CommunityClient.getCommunityCollectKey(new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) {
                    serviceData.clear();
                    try {
                        // Each key of the data object holds one community object, which fastjson
                        // parses into a CommunityBean. If a parse fails, the exception is caught
                        // and the beans added before it are still shown; an empty data string
                        // leaves the list empty, which leads to the empty view.
                        if (!Tool.isEmptyStr(object.getString("data"))) {
                            Iterator<String> iterator = object.getJSONObject("data").keys();
                            while (iterator.hasNext()) {
                                serviceData.add(JSON.parseObject(
                                        object.
                                                getJSONObject("data").getJSONObject(iterator.next() + "").toString(), CommunityBean.class));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    nativeData(serviceData);
                }

                @Override
                public void onStateError(int code, String msg) {
                    onError();
                }

                @Override
                public void onNetError(int code) {
                    onError();
                }
            });
        }

    }

    /**
     * When the tab changed during the request, the error is dropped and the current tab is loaded
     * instead; otherwise the error view is shown.
     */
    private void onError() {
        if (loadingNear != isNear) {
            // isLoading must be cleared first, or loadData would return at once without loading.
            isLoading = false;
            loadData();
            return;
        }
        getChangeHolder().showErrorView(-1);
        isLoading = false;
    }


    /**
     * Applies the same stale-tab check as onError. Otherwise the result is copied into mData, and
     * an empty result shows the empty view instead of the list.
     */
    private void nativeData(List<CommunityBean> list) {
        if (loadingNear != isNear) {
            isLoading = false;
            loadData();
            return;
        }
        mData.clear();
        mData.addAll(list);
        if (!Tool.isEmptyList(mData)) {
            getChangeHolder().showDataView(xListView);
        } else {
            getChangeHolder().showEmptyView();
        }
        madapter.notifyDataSetChanged();
        if (isLoading) {
            isLoading = false;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before loading, so later resumes do not reload again.
        if (canFreash) {
            canFreash = false;
            getChangeHolder().showLoadingView();
            loadData();
        }
    }

    /**
     * Binds each bean in mData to a row, and handles row taps using the activity's isNear, add and
     * quit.
     */
    class Adapter extends BaseCommonAdapter<CommunityBean> {


        public Adapter(Context context, List<CommunityBean> mData, int itemLayoutID) {
            super(context, mData, itemLayoutID);
        }

        @Override
        public void convert(final ViewHolder helper, final CommunityBean item) {
            TextView tv = helper.getView(R.id.h_community_htextId);
            TextView titleTv = helper.getView(R.id.h_community_titleId);
            TextView detailsTv = helper.getView(R.id.h_community_detailsId);
            // mutate gives this row its own drawable state, so setting the color does not change
            // other views that share the same background.
            GradientDrawable drawable = (GradientDrawable) helper.getView(R.id.headLL).getBackground().mutate();
            if (!TextUtils.isEmpty(item.icon)) {
                // item.icon is used as hex digits after a '#', as in "#" + "ff8800"; a value
                // Color.parseColor cannot read makes it throw.
                drawable.setColor(Color.parseColor("#" + item.icon));
            } else {
                drawable.setColor(Color.parseColor("#55d9e3"));
            }
            final ImageView iv = helper.getView(R.id.h_community_ivId);
            tv.setText(item.nFirst);
            titleTv.setText(item.name);
            detailsTv.setText(item.momentCount);

            // On the first tab the icon follows memState, add for 0 and quit otherwise; on the
            // served tab every row shows quit.
            if (isNear) {
                if (item.memState == 0) {
                    iv.setImageResource(R.mipmap.h_community_add);
                } else {
                    iv.setImageResource(R.mipmap.h_community_quit);
                }
            } else {
                iv.setImageResource(R.mipmap.h_community_quit);
            }
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the first tab a tap joins or leaves depending on memState; on the served
                    // tab it always leaves and drops the row when that succeeds.
                    if (isNear) {
                        if (item.memState == 0) {
                            add(item, new ChangeCommunityListener() {
                                @Override
                                public void changeListener(boolean success, String msg) {
                                    dismissWaitDialog();
                                    if (success) {
                                        iv.setImageResource(R.mipmap.h_community_quit);
                                        // The state is written to the tapped bean so the icon
                                        // stays correct when the row is rebound.
                                        item.memState = 20;
                                    } else {
                                        toast(msg);
                                    }
                                }
                            });
                        } else {
                            quit(item, new ChangeCommunityListener() {
                                @Override
                                public void changeListener(boolean success, String msg) {
                                    dismissWaitDialog();
                                    if (success) {
                                        iv.setImageResource(R.mipmap.h_community_add);
                                        // Resetting to 0 makes the next tap on this row a join.
                                        item.memState = 0;
                                    } else {
                                        toast(msg);
                                    }
                                }
                            });
                        }
                    } else {
                        quit(item, new ChangeCommunityListener() {
                            @Override
                            public void changeListener(boolean success, String msg) {
                                dismissWaitDialog();
                                if (success) {
                                    // After removal, an emptied list shows the empty view without
                                    // notifying the adapter; otherwise the adapter redraws.
                                    // serviceData still holds the bean until the next load of this
                                    // tab.
                                    mData.remove(item);
                                    if (mData.size() == 0) {
                                        getChangeHolder().showEmptyView();
                                    } else {
                                        notifyDataSetChanged();
                                    }
                                } else {
                                    toast(msg);
                                }
                            }
                        });
                    }

                }
            });
        }
    }

    /**
     * Shows the wait dialog and asks the server to join. Every outcome reaches the listener, which
     * must close the dialog; a network failure passes Tool.ERROR_STE as the message.
     */
    private void add(CommunityBean bean, final ChangeCommunityListener listener) {
        showWaitDialog2();
        CommunityClient.addCommunity(bean.id, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                listener.changeListener(true, null);
            }

            @Override
            public void onStateError(int code, String msg) {
                listener.changeListener(false, msg);
            }

            @Override
            public void onNetError(int code) {
                listener.changeListener(false, Tool.ERROR_STE);
            }
        });
    }

    /**
     * Same flow as add, but it asks the server to leave the community.
     */
    private void quit(CommunityBean bean, final ChangeCommunityListener listener) {
        showWaitDialog2();
        CommunityClient.quitCommunity(bean.id, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                listener.changeListener(true, null);
            }

            @Override
            public void onStateError(int code, String msg) {
                listener.changeListener(false, msg);
            }

            @Override
            public void onNetError(int code) {
                listener.changeListener(false, Tool.ERROR_STE);
            }
        });
    }

    /**
     * success is true with a null msg after a server success; otherwise msg carries the server's
     * message or Tool.ERROR_STE.
     */
    interface ChangeCommunityListener {
        void changeListener(boolean success, String msg);
    }

}
