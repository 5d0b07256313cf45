/*
 * Searches communities by key as the user types and lists the matches without join or quit
 * actions. Each non-empty text change calls getData, which sends the key to
 * CommunityClient.getCommunityNearKey. Every value inside the response's "data" object is parsed
 * into a CommunityBean and added to mData, the list the adapter draws. isLoading drops new keys
 * while a search is in flight. The cancel button clears the text, or closes the screen when the
 * text is already empty.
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
import com.evtavel.agent.view.listview.XListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseCommunitySearch extends BaseActivity {
    private Adapter adapter;
    private List<CommunityBean> mData = new ArrayList<CommunityBean>();
    private XListView xListView;
    private boolean isLoading = false;
    private EditText searchEt;
    private TextView cancelTv;
    /**
     * Set to this in onCreate.
     */
    public HouseCommunitySearch activity;

    public static void start(Context context) {
        start(context, HouseCommunitySearch.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_community_search);
        activity = this;
        initUI();
        // Runs after initUI, so the change holder is ready before the first search callback can
        // reach getChangeHolder.
        initChangeHolder();
    }

    private void initUI() {
        adapter = new Adapter(this, mData, R.layout.house_community_item1);
        xListView = (XListView) findViewById(R.id.house_xlvId);
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);
        xListView.setAdapter(adapter);
        searchEt = (EditText) findViewById(R.id.com_etId);
        LinearLayout ll = (LinearLayout) findViewById(R.id.edit_ll);
        // Animates the search box's horizontal scale over 1000 ms through three values, starting
        // at 0 and ending at 1.
        ObjectAnimator.ofPropertyValuesHolder(ll, PropertyValuesHolder.ofFloat("scaleX", 0, ll.getMeasuredWidth(), 1)).setDuration(1000).start();
        searchEt.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                // Clearing the text sends no request, so the previous results stay on screen.
                if (!Tool.isEmptyStr(s.toString())) {
                    getData(s.toString());
                }
            }
        });
        cancelTv = (TextView) findViewById(R.id.com_cancelId);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With text present, the first press clears it and hides the keyboard, and only a
                // press with empty text closes the screen. The cleared text reaches the watcher as
                // empty, so it sends no request.
                if (Tool.isEmptyStr(searchEt.getText().toString())) {
                    finish();
                } else {
                    searchEt.setText("");
                    Tool.hideSoftInput(searchEt);
                }
            }
        });
    }

    private void getData(String key) {
        // A key typed while a search is pending is dropped, not queued.
        if (isLoading) return;
        isLoading = true;
        CommunityClient.getCommunityNearKey(key, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                // Old rows are cleared only when "data" is non-empty. Each key of the "data"
                // object names one community object, which fastjson parses into a CommunityBean,
                // so data holding two keyed objects gives two rows, in the iterator's key order.
                if (!Tool.isEmptyStr(result.getString("data"))) mData.clear();
                Iterator it = result.getJSONObject("data").keys();
                while (it.hasNext()) {
                    mData.add(JSON.parseObject(result.getJSONObject("data").getJSONObject("" + it.next()).toString(), CommunityBean.class));
                }
                if (!Tool.isEmptyList(mData))
                    getChangeHolder().showDataView(xListView);
                else
                    getChangeHolder().showEmptyView();
                isLoading = false;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStateError(int stateCode, String error) {
                // Both kinds of failure show the error view whatever rows were loaded, and release
                // isLoading so the next key can search.
                getChangeHolder().showErrorView(-1);
                isLoading = false;
            }

            @Override
            public void onNetError(int netCode) {
                getChangeHolder().showErrorView(-1);
                isLoading = false;
            }
        });
    }

    class Adapter extends BaseCommonAdapter<CommunityBean> {

        public Adapter(Context context, List<CommunityBean> mData, int itemLayoutId) {
            super(context, mData, itemLayoutId);
        }


        @Override
        public void convert(ViewHolder helper, final CommunityBean item) {
            TextView tvHtext = helper.getView(R.id.h_community_htextId);
            TextView tvTitle = helper.getView(R.id.h_community_titleId);
            ImageView iv = helper.getView(R.id.h_community_ivId);
            TextView tvDetails = helper.getView(R.id.h_community_detailsId);
            // Search rows hide the join and quit icon that the shared item layout contains.
            iv.setVisibility(View.GONE);
            GradientDrawable gd = (GradientDrawable) helper.getView(R.id.headLL).getBackground().mutate();
            if (!TextUtils.isEmpty(item.icon)) {
                gd.setColor(Color.parseColor("#" + item.icon));
            } else {
                gd.setColor(Color.parseColor("#55d9e3"));
            }
            tvHtext.setText(item.nFirst + "");
            tvTitle.setText(item.name);
            tvDetails.setText(item.momentCount);

        }
    }

}
