/*
 * Shows communities in two tabs and lets the user join or quit them from the list. The first tab
 * shows either recommended or nearby communities, chosen once at creation from Tool.isSameCity;
 * the second tab shows the user's own list. initData fetches one page for the current tab, and
 * dealData merges it into mData, the list the adapter draws. isLoading blocks overlapping loads
 * and loadSeq drops answers from superseded requests. Row taps call join or quit one request at a
 * time, and a CommunityAgenEvent subscription keeps rows in step with membership changes made on
 * other screens until onDestroy unsubscribes.
 */
package com.evtavel.agent.activity.community;

import android.animation.ObjectAnimator;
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

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.base.BaseCommonAdapter;
import com.evtavel.agent.adapter.base.ViewHolder;
import com.evtavel.agent.bean.CircleDetailInfo;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.listencer.AdapterListener;
import com.evtavel.agent.listencer.EventListence;
import com.evtavel.agent.listencer.rxevent.CommunityAgenEvent;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.TabSwitchView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseCommunityList extends BaseActivity implements
        XListView.IXListViewListener, TabSwitchView.OnTabSwitchSelectListener {
    private Adapter madapter;
    /**
     * The same list object is handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private List<CircleDetailInfo> mData = new ArrayList<CircleDetailInfo>();
    private XListView xListView;
    /**
     * Next page to request. dealData advances it after each successful load, and refresh, retry
     * and tab switch set it back to 1.
     */
    private int pg = 1;
    /**
     * True from the start of initData until the latest request's callback clears it; initData
     * returns at once while it is set.
     */
    private boolean isLoading = false;
    private LinearLayout tishiLL;
    private boolean isNear = true;
    private TabSwitchView switchView;
    private LinearLayout house_topll;
    /**
     * Y of the previous touch event, used to tell whether the finger moved up or down.
     */
    private float oldY;
    /**
     * Shared by all rows so that only one join or quit request runs at a time; every callback of
     * joinCommunity and quitCommunity clears it.
     */
    private boolean isExeute = false;
    /**
     * Fixed for the life of the screen: it picks both the first tab's title and which request that
     * tab sends.
     */
    private boolean isTuiJian;
    /**
     * Raised by each initData; a callback whose captured value no longer matches belongs to an
     * older request and is ignored.
     */
    private int loadSeq;

    public static void start(Context context) {
        start(context, HouseCommunityList.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_community_list);
        // Must be set before initUI, which reads it for the first tab title.
        isTuiJian=!Tool.isSameCity();
        initUI();
        subCommunityAgen();
        getChangeHolder().showLoadingView();
        initData();
    }

    private void initUI() {
        initChangeHolder();
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        madapter = new Adapter(this, mData, R.layout.house_community_item1);
        tishiLL = (LinearLayout) findViewById(R.id.house_tishiId);
        house_topll = (LinearLayout) findViewById(R.id.house_topll);
        xListView = (XListView) findViewById(R.id.house_xlvId);
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setAdapter(madapter);
        // The listener returns false, so the list still scrolls normally. A finger moving down
        // slides the header back to 0. A finger moving up hides it by the tab bar's height, but
        // only once the first visible row's top is above that height. For example, with a 48 px
        // tab bar and the first row's top at 30, an upward move slides the header to -48.
        xListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        oldY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getY() > oldY)
                            ObjectAnimator.ofFloat(house_topll, "translationY", 0).start();
                        else if (event.getY() < oldY && xListView.getChildAt(0).getTop() < switchView.getHeight())
                            ObjectAnimator.ofFloat(house_topll, "translationY", -switchView.getHeight()).start();
                        oldY = event.getY();
                        break;
                }
                return false;
            }
        });
        // Assigned after the touch listener is created; the listener reads switchView only when a
        // touch arrives.
        switchView = (TabSwitchView) findViewById(R.id.tabSwitchView);
        switchView.setTitles(this, new String[]{isTuiJian?"推荐社区":"附近社区", "我服务的"}, 0);
        switchView.setOnTabSwitchSelectListener(this);
        findViewById(R.id.house_community_searchId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseCommunitySearch.start(HouseCommunityList.this);
            }
        });
    }

    private void initData() {
        if (isLoading) return;
        isLoading = true;
        // Each callback below compares its captured seq with loadSeq, so only the newest request
        // can touch mData or clear isLoading.
        final int seq = ++loadSeq;
        if (isNear) {
            if (isTuiJian)
                CommunityClient.getCommunityRecommend3(pg, new Client.RequestCallback<List<CircleDetailInfo>>() {
                    @Override
                    public void onSuccess(List<CircleDetailInfo> result) throws JSONException {
                        if (seq != loadSeq) return;
                        dealData(result);
                    }

                    @Override
                    public void onStateError(int stateCode, String error) {
                        if (seq != loadSeq) return;
                        onError();
                    }

                    @Override
                    public void onNetError(int netCode) {
                        if (seq != loadSeq) return;
                        onError();
                    }
                });
            else
                CommunityClient.getCommunityNear3(pg, new Client.RequestCallback<List<CircleDetailInfo>>() {
                    @Override
                    public void onSuccess(List<CircleDetailInfo> result) throws JSONException {
                        if (seq != loadSeq) return;
                        dealData(result);
                    }

                    @Override
                    public void onStateError(int stateCode, String error) {
                        if (seq != loadSeq) return;
                        onError();
                    }

                    @Override
                    public void onNetError(int netCode) {
                        if (seq != loadSeq) return;
                        onError();
                    }
                });
        } else {
            CommunityClient.getCommunityCollectKey1(pg, new Client.RequestCallback<List<CircleDetailInfo>>() {
                @Override
                public void onSuccess(List<CircleDetailInfo> result) throws JSONException {
                    if (seq != loadSeq) return;
                    dealData(result);
                }

                @Override
                public void onStateError(int stateCode, String error) {
                    if (seq != loadSeq) return;
                    onError();
                }

                @Override
                public void onNetError(int netCode) {
                    if (seq != loadSeq) return;
                    onError();
                }
            });
        }
    }

    @Override
    public void onSwitch(int position) {
        if (position == 0) isNear = true;
        else isNear = false;
        // Each tab starts from page 1, and dealData clears mData for page 1, so the other tab's
        // rows are replaced. A request still in flight for the other tab is ignored when it answers.
        pg = 1;
        // A request for the other tab may still hold isLoading, and its answer will be dropped by
        // the seq check without clearing the flag, so the flag is cleared here or initData would
        // return without loading.
        isLoading = false;
        initData();
    }

    @Override
    public void onRefresh() throws JSONException {
        pg = 1;
        initData();
    }

    @Override
    public void onErrorViewRefresh() {
        getChangeHolder().showLoadingView();
        pg = 1;
        initData();
    }

    /**
     * Requests pg as it stands, which dealData has already advanced past the last loaded page.
     */
    @Override
    public void onLoadMore() throws JSONException {
        initData();
    }

    /**
     * On page 1 the old rows are cleared before the new ones are added. A full page of 20 enables
     * load-more, and fewer disables it. For example, page 1 with 20 rows leaves 20 rows, load-more
     * on and pg at 2; page 2 with 7 rows then gives 27 rows, load-more off and pg at 3.
     */
    private void dealData(List<CircleDetailInfo> result) {
        isLoading = false;
        if (pg == 1) mData.clear();
        mData.addAll(result);
        if (!Tool.isEmptyList(mData))
            getChangeHolder().showDataView(xListView);
        else getChangeHolder().showEmptyView();
        xListView.setPullLoadEnable(result.size() == 20 ? true : false);
        xListView.stop();
        madapter.notifyDataSetChanged();
        pg++;
    }

    /**
     * Only a failed first page replaces the list with the error view; later failures keep the
     * loaded rows. pg is not advanced, so the next attempt asks for the same page.
     */
    private void onError() {
        isLoading = false;
        if (pg == 1) getChangeHolder().showErrorView(-1);
        xListView.stop();
    }


    class Adapter extends BaseCommonAdapter<CircleDetailInfo> {

        public Adapter(Context context, List<CircleDetailInfo> mData, int itemLayoutId) {
            super(context, mData, itemLayoutId);
        }


        @Override
        public void convert(ViewHolder helper, final CircleDetailInfo item) {
            TextView tvHtext = helper.getView(R.id.h_community_htextId);
            TextView tvTitle = helper.getView(R.id.h_community_titleId);
            final ImageView iv = helper.getView(R.id.h_community_ivId);
            TextView tvDetails = helper.getView(R.id.h_community_detailsId);
            // mutate gives this row its own drawable state, so setting the colour does not
            // recolour other rows that share the background.
            GradientDrawable gd = (GradientDrawable) helper.getView(R.id.headLL).getBackground().mutate();
            if (!TextUtils.isEmpty(item.icon)) {
                // icon is used as hex digits after '#'; an empty icon falls back to the fixed
                // colour.
                gd.setColor(Color.parseColor("#" + item.icon));
            } else {
                gd.setColor(Color.parseColor("#55d9e3"));
            }
            tvHtext.setText(item.nFirst + "");
            tvTitle.setText(item.name);
            tvDetails.setText(item.momentCount);
            // On the first tab the icon follows memState, with 0 showing add and anything else
            // showing quit. The second tab always shows quit.
            if (isNear) {
                if (item.memState == 0) iv.setImageResource(R.mipmap.h_community_add);
                else iv.setImageResource(R.mipmap.h_community_quit);
            } else iv.setImageResource(R.mipmap.h_community_quit);

            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps arriving while another join or quit is pending are ignored, not queued.
                    if (!isExeute) {
                        isExeute = true;
                        if (isNear) {
                            if (item.memState == 0) {
                                joinCommunity(item.id, new AdapterListener() {
                                    @Override
                                    public void onclickItem(int position) {
                                        iv.setImageResource(R.mipmap.h_community_quit);
                                        // The item is the one bound when tapped. 20
                                        // is the same joined value the event handler writes.
                                        item.memState = 20;
                                        notifyDataSetChanged();
                                    }
                                });
                            } else {
                                quitCommunity(item.id, new AdapterListener() {
                                    @Override
                                    public void onclickItem(int position) {
                                        iv.setImageResource(R.mipmap.h_community_add);
                                        item.memState = 0;
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        } else {
                            // On the second tab a successful quit removes the row. If that empties
                            // the list, the header slides back into view and the empty view is
                            // shown.
                            quitCommunity(item.id, new AdapterListener() {
                                @Override
                                public void onclickItem(int position) {
                                    mData.remove(item);
                                    notifyDataSetChanged();
                                    if (Tool.isEmptyList(mData)) {
                                        ObjectAnimator.ofFloat(house_topll, "translationY", 0).start();
                                        getChangeHolder().showEmptyView();
                                    }
                                }
                            });

                        }
                    }

                }
            });
        }


        /**
         * The listener runs only on success, before isExeute is cleared; the position value passed
         * to it is not read by the listeners in this class. A state error shows the server's
         * message, and a network error only releases the guard.
         */
        private void joinCommunity(String communityId, final AdapterListener listener) {
            CommunityClient.addCommunity(communityId, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) throws JSONException {
                    listener.onclickItem(1);
                    isExeute = false;
                }

                @Override
                public void onStateError(int stateCode, String error) {
                    toast(error);
                    isExeute = false;
                }

                @Override
                public void onNetError(int netCode) {
                    isExeute = false;
                }
            });
        }

        private void quitCommunity(String communityId, final AdapterListener listener) {
            CommunityClient.quitCommunity(communityId, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) throws JSONException {
                    listener.onclickItem(1);
                    isExeute = false;
                }

                @Override
                public void onStateError(int stateCode, String error) {
                    toast(error);
                    isExeute = false;
                }

                @Override
                public void onNetError(int netCode) {
                    isExeute = false;
                }
            });
        }
    }

    /**
     * On the first tab, the row with the event's id is set to memState 0 when type is -1 and to 20
     * otherwise, and the list redraws only if a value changed. On the second tab only type -1 has
     * an effect, removing that row. The loop breaks right after the removal, because going on with
     * the for-each iterator after removing from the list would throw
     * ConcurrentModificationException.
     */
    private void subCommunityAgen() {
        Tool.subEvent(this, 100, new CommunityAgenEvent(), new EventListence<CommunityAgenEvent>() {
            @Override
            public void callBack(CommunityAgenEvent dataGet) {
                String communityId = dataGet.communityId;
                int type = dataGet.type;
                if (isNear) {
                    boolean isRefush = false;
                    for (CircleDetailInfo bean : mData) {
                        if (TextUtils.equals(bean.id, communityId)) {
                            if (type == -1) {
                                if (bean.memState != 0) {
                                    bean.memState = 0;
                                    isRefush = true;
                                }
                            } else {
                                if (bean.memState != 20) {
                                    bean.memState = 20;
                                    isRefush = true;
                                }
                            }
                            break;
                        }
                    }
                    if (isRefush) madapter.notifyDataSetChanged();
                } else {
                    if (type == -1) {
                        for (CircleDetailInfo bean : mData) {
                            if (TextUtils.equals(bean.id, communityId)) {
                                mData.remove(bean);
                                madapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the event subscription so the callback no longer touches this screen's list after
        // it is destroyed.
        RxBus.getInstance().unSubscribe(this);
    }
}
