/*
 * Searches communities by keyword and lets the user join or leave each result. When
 * LocTool.judgeHadGps is false, it first asks LocUtil for a location; on failure it locks the
 * search box and shows a button to system settings, and onResume tries again while
 * noHadPermissions is set. Each non-empty text change stores keyWords and calls getData, which
 * keeps one request in flight and searches again for the latest keyword when the finished
 * request's keyword is out of date. Results from the response's data object fill mData, which the
 * adapter shows.
 */
package com.evtavel.agent.activity.community;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.base.BaseCommonAdapter;
import com.evtavel.agent.adapter.base.ViewHolder;
import com.evtavel.agent.bean.CommunityBean;
import com.evtavel.agent.listencer.MyAfterTextWatcher;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.holder.PageChangeHolder;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.utlis.loc.LocUtil;
import com.evtavel.agent.view.listview.XListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseCommunityIdSearch extends BaseActivity {

    EditText searchEt;
    TextView cancelTv;
    XListView xListView;
    Adapter adapter;
    /**
     * Set by a failed location lookup and cleared by a successful one; onResume retries the lookup
     * while it is true.
     */
    private boolean noHadPermissions = false;//是否没有定位权限
    /**
     * Holds the latest non-empty text, because empty text never replaces it; clearing the box
     * therefore leaves the previous results on screen.
     */
    private String keyWords = "";
    private List<CommunityBean> mData = new ArrayList<>();

    /**
     * True while a search request runs; getData checks it to keep requests one at a time.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_community_search);
        initUI();
        initData();

    }

    private void initData() {
        // The location lookup runs only when LocTool.judgeHadGps() returns false.
        if (!LocTool.judgeHadGps()) {
            getChangeHolder().showLoadingView();
            LocUtil.loc(mBaseActivity, new LocUtil.OnLocResultListener() {
                @Override
                public void onSuccess(LocUtil.LocBean bean) {
                    noHadPermissions = false;
                    // Focus is restored here because an earlier failure may have made the box
                    // non-focusable.
                    searchEt.setFocusable(true);
                    searchEt.setFocusableInTouchMode(true);
                    getChangeHolder().showDataView(xListView);

                }

                @Override
                public void onFailed(String msg) {
                    noHadPermissions = true;
                    // A non-focusable box cannot be typed in, so no search starts until a location
                    // succeeds.
                    searchEt.setFocusable(false);
                    searchEt.setFocusableInTouchMode(false);
                    getChangeHolder().showEmptyView();
                    setEmityHolderButton("去定位", new PageChangeHolder.OnEmityViewListener() {
                        @Override
                        public void onEmityClick() {
                            Tool.startSystemSet();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, so returning from system settings retries the location
        // lookup.
        if (noHadPermissions) {
            initData();
        }
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void initUI() {
        // The holder_no_gps layout serves as the empty view shown when the location lookup fails.
        initChangeHolder(R.layout.holder_no_gps);
        adapter = new Adapter(this, mData, R.layout.house_community_item1);
        xListView = (XListView) findViewById(R.id.house_xlvId);
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);
        xListView.setAdapter(adapter);
        searchEt = (EditText) findViewById(R.id.com_etId);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.edit_ll);
        // scaleX runs through the keyframes 0, the measured width and 1 over 1000 ms, ending at
        // normal size.
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(linearLayout, PropertyValuesHolder.ofFloat("scaleX", 0f, linearLayout.getMeasuredWidth(), 1f));
        anim.setDuration(1000);
        anim.start();
        searchEt.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                // Empty text starts no search, so clearing the box keeps keyWords and the current
                // list.
                if (!Tool.isEmptyStr(s.toString())) {
                    keyWords = s.toString();
                    getData();
                }
            }
        });
        cancelTv = (TextView) findViewById(R.id.com_cancelId);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the screen when the box is empty; otherwise it clears the text,
                // which fires the watcher with empty text and so starts no search, and hides the
                // keyboard.
                if (Tool.isEmptyStr(searchEt.getText().toString())) {
                    finish();
                } else {
                    searchEt.setText("");
                    Tool.hideSoftInput(searchEt);
                }
            }
        });
    }

    /**
     * Typing while a request runs starts no new one; when it ends, the latest keyword is searched
     * if it has changed.
     */
    private void getData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Captures the keyword this request serves, so its callbacks can tell whether the user
        // typed more meanwhile.
        final String requestKey = keyWords;
        CommunityClient.getCommunityNearKey(requestKey, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                // The list is cleared for every response so that earlier results do not remain.
                mData.clear();
                // A data string of five characters or fewer is treated as no results and is not
                // parsed; otherwise each key of the data object is parsed into one CommunityBean.
                if (!TextUtils.isEmpty(object.getString("data")) && object.getString("data").length() > 5) {
                    Iterator<String> iterator = object.getJSONObject("data").keys();
                    while (iterator.hasNext()) {
                        mData.add(JSON.parseObject(
                                object.
                                        getJSONObject("data").getJSONObject(iterator.next() + "").toString(), CommunityBean.class));
                    }
                }
                if (!Tool.isEmptyList(mData)) {
                    getChangeHolder().showDataView(xListView);
                } else {
                    getChangeHolder().showEmptyView();
                }
                // isLoading is cleared before the stale check so the follow-up getData is not
                // dropped. For example, a request for "a" runs while the user types "ab"; that
                // getData returns early, and this response sees "a" differ from "ab" and searches
                // "ab".
                isLoading = false;
                adapter.notifyDataSetChanged();
                if (!requestKey.equals(keyWords)) {
                    getData();
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                // On failure the error view is shown, and a newer keyword is still searched.
                getChangeHolder().showErrorView(-1);
                isLoading = false;
                if (!requestKey.equals(keyWords)) {
                    getData();
                }
            }

            @Override
            public void onNetError(int code) {
                getChangeHolder().showErrorView(-1);
                isLoading = false;
                if (!requestKey.equals(keyWords)) {
                    getData();
                }
            }
        });
    }

    /**
     * Binds search results to rows; a tap joins or leaves based on each bean's memState.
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
            GradientDrawable drawable = (GradientDrawable) helper.getView(R.id.headLL).getBackground().mutate();
            if (!TextUtils.isEmpty(item.icon)) {
                drawable.setColor(Color.parseColor("#" + item.icon));
            } else {
                // Without an icon color, the head uses the app's colorBackground resource.
                drawable.setColor(getResources().getColor(R.color.colorBackground));
            }
            final ImageView iv = helper.getView(R.id.h_community_ivId);
            // When nFirst is empty, the row shows the first character of name, which therefore
            // must be non-empty.
            tv.setText(Tool.isEmptyStr(item.nFirst) ? item.name.substring(0, 1) : item.nFirst);
            titleTv.setText(item.name);
            detailsTv.setText(item.momentCount);
            if (item.memState == 0) {
                iv.setImageResource(R.mipmap.h_community_add);
            } else {
                iv.setImageResource(R.mipmap.h_community_quit);
            }
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joining changes the icon and memState only after the server succeeds.
                    if (item.memState == 0) {
                        add(item, new ChangeCommunityListener() {
                            @Override
                            public void changeListener(boolean success, String msg) {
                                dismissWaitDialog();
                                if (success) {
                                    iv.setImageResource(R.mipmap.h_community_quit);
                                    item.memState = 20;
                                    toast("已加入");
                                } else {
                                    toast(msg);
                                }
                            }
                        });
                    } else {
                        // Leaving updates the row before the request and keeps oldState for a
                        // rollback. For example, memState 20 becomes 0 with the add icon; if the
                        // quit fails, the quit icon returns and memState is set back to 20.
                        final int oldState = item.memState;
                        iv.setImageResource(R.mipmap.h_community_add);
                        item.memState = 0;
                        quit(item, new ChangeCommunityListener() {
                            @Override
                            public void changeListener(boolean success, String msg) {
                                dismissWaitDialog();
                                if (success) {
                                    iv.setImageResource(R.mipmap.h_community_add);
                                    item.memState = 0;
                                    toast("已退出");
                                } else {
                                    iv.setImageResource(R.mipmap.h_community_quit);
                                    item.memState = oldState;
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
     * Shows the wait dialog and asks the server to join; each outcome reaches the listener, which
     * closes the dialog.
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
     * Same flow as add, for leaving; a network failure reports Tool.ERROR_STE.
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
     * msg is null on success, and on failure it is the server's message or Tool.ERROR_STE.
     */
    interface ChangeCommunityListener {
        void changeListener(boolean success, String msg);
    }

}
