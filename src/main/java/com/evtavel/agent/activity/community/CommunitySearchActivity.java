/*
 * Runs a three-column drill-down picker: city areas on the left, business areas in the middle and
 * communities on the right, each loaded through CommunityClient. A click in one column requests
 * the data for the next column. The current city, the chosen area id and the fetched lists are
 * kept in fields that the click listeners and the request callbacks share, so a right-column
 * request depends on the area id stored by the last left click. The weight sum of the list
 * container is set to 1, 2 or 4 as columns appear, which changes how the columns share the width.
 * Choosing a city through ChoiceCityActivity (request 107) reloads the left column and hides the
 * other two.
 */
package com.evtavel.agent.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.map.ChoiceCityActivity;
import com.evtavel.agent.adapter.CommunitySearchAdapter;
import com.evtavel.agent.bean.CityArea;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.AdapterListener;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.utlis.umeng.Um;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.List;

import org.json.JSONException;

/**
 * 作用：楼盘3列展示
 */

public class CommunitySearchActivity extends BaseActivity {

    private LinearLayout body, nullBody;
    private FrameLayout rightFLBody;
    private LinearLayout linearLayout;

    private LinearLayout gotoCity;
    private TextView goToRight;
    private AppTitleBar titleBar;
    private TextView comment;
    private View progressBar;
    private View ivRight;
    private CommunitySearchActivity context;

    private ListView leftListView,middleListView,rightListView;
    private CommunitySearchAdapter leftAdapter,middleAdapter,rightAdapter;
    private String cityName,cityId;

    private List<CityArea> leftList,middleList,rightList;
    private String accId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize must run before initData, because the request callbacks use the adapters and
        // views it looks up.
        setContentView(R.layout.activity_community_search);
        context = this;
        // accId is sent only with the community request for the right column.
        accId = UserInfoValue.get().accid;
        cityName = LocTool.getCityName();
        cityId = LocTool.getCityId();
        // When no city name is stored, the GPS city name is used with an empty id, so the requests
        // carry only a name.
        if(TextUtils.isEmpty(cityName)){
            cityName = LocTool.getGpsCityName();
            cityId = "";
        }
        initialize();
        getChangeHolder().showLoadingView();
        initData();
        initListence();
    }

    private String cityAreaId,businessId,businessName;
    private void initialize() {
        initChangeHolder();
        comment = (TextView) findViewById(R.id.comment);
        progressBar = findViewById(R.id.progressBar);
        body = (LinearLayout) findViewById(R.id.body);
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        rightFLBody = (FrameLayout) findViewById(R.id.rightFLBody);
        nullBody = (LinearLayout) findViewById(R.id.nullBody);
        linearLayout = (LinearLayout) findViewById(R.id.listViewBody);
        // The weight sum starts at 1, while only the left column is shown.
        linearLayout.setWeightSum(1);
        goToRight = (TextView) findViewById(R.id.goToRight);
        goToRight.setText(!TextUtils.isEmpty(cityName) ? cityName :"");
        gotoCity = (LinearLayout) findViewById(R.id.gotoCity);
        leftListView = (ListView) findViewById(R.id.leftListView);
        // Clicking a left item hides the middle and right columns until the business request
        // returns, then resets the middle selection.
        leftAdapter = new CommunitySearchAdapter(1, context, new AdapterListener() {
            @Override
            public void onclickItem(int position) {
                linearLayout.setWeightSum(2);
                middleListView.setVisibility(View.INVISIBLE);
                rightListView.setVisibility(View.INVISIBLE);
                nullBody.setVisibility(View.GONE);
                initMiddleData(position);
                middleAdapter.setPositionSet();
                // This is stored after the middle request starts. That is harmless because
                // initMiddleData reads the list entry itself, but initRightData reads this field
                // later.
                cityAreaId = leftList.get(position).cityAreaId;
            }
        });
        leftListView.setAdapter(leftAdapter);

        middleListView = (ListView) findViewById(R.id.middleListView);
        middleAdapter = new CommunitySearchAdapter(2, context, new AdapterListener() {
            @Override
            public void onclickItem(int position) {
                // The weight sum becomes 4 for the third column. The right selection is reset
                // before the community request for the clicked business area.
                linearLayout.setWeightSum(4);
                rightAdapter.setPositionSet();
                businessId = middleList.get(position).businessAreaId;
                businessName = middleList.get(position).businessArea;
                initRightData(position);
            }
        });
        middleListView.setVisibility(View.INVISIBLE);
        middleListView.setAdapter(middleAdapter);

        rightListView = (ListView) findViewById(R.id.rightListView);
        //点击之后直接跳转至楼盘详情
        rightAdapter = new CommunitySearchAdapter(3, context, new AdapterListener() {
            @Override
            public void onclickItem(int position) {
               // Opens the community detail screen with the id of the clicked community.
               CommuntityShowActivity.start(context,rightList.get(position).id);
            }
        });
        rightListView.setAdapter(rightAdapter);
        rightListView.setVisibility(View.INVISIBLE);
        nullBody.setVisibility(View.GONE);
        ivRight = findViewById(R.id.ivRight);
        // The visibility of ivRight depends on whether a city name is known.
        UITool.setViewGoneOrVisible(TextUtils.isEmpty(cityName),ivRight);
    }

    private void initListence() {
        titleBar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // Opens CommmunitySearchActivity.
                CommmunitySearchActivity.start(context);
            }
        });
        gotoCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city chooser opens only when no city name is known; once a name is set, the
                // click is ignored.
                if(!TextUtils.isEmpty(cityName)){
                    return;
                }
                // Request code 107 is matched in onActivityResult.
                startActivityForResult(new Intent(context, ChoiceCityActivity.class),107);
            }
        });
    }

    private void initData(){
        // Loads the city areas for the current city into the left column. The adapter is attached
        // again and its selection reset, so a reload after a city change starts clean.
        CommunityClient.getCommunityCityArea(cityId, cityName,  new Client.RequestCallback<List<CityArea>>() {
            @Override
            public void onSuccess(List<CityArea> list) throws JSONException {
                leftList = list;
                leftListView.setAdapter(leftAdapter);
                leftAdapter.setData(leftList);
                leftAdapter.setPositionSet();
                // An empty list shows the empty view; otherwise the body replaces the loading
                // view.
                if(Tool.isEmptyList(list)){
                    getChangeHolder().showEmptyView();
                }else {
                    getChangeHolder().showDataView(body);
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                // Both failures show the error view, whose refresh calls onErrorViewRefresh to
                // retry.
                getChangeHolder().showErrorView(-1);
            }

            @Override
            public void onNetError(int code) {
                getChangeHolder().showErrorView(-1);
            }
        });
    }

    private void initMiddleData(int position) {
        CommunityClient.getCommunityCityBusiness(leftList.get(position).cityAreaId, new Client.RequestCallback<List<CityArea>>() {
            @Override
            public void onSuccess(List<CityArea> list) throws JSONException {
                // The previous list object is emptied before the field points at the new one.
                if (middleList != null) {
                    middleList.clear();
                }
                middleList = list;
                // Only now is the middle column made visible, so it stays hidden if the request
                // fails; failures only show a toast.
                linearLayout.setWeightSum(2);
                middleListView.setVisibility(View.VISIBLE);
                middleAdapter.setData(middleList);
            }

            @Override
            public void onStateError(int code, String msg) {
                toast(msg);
            }

            @Override
            public void onNetError(int code) {
                toast(Tool.ERROR_STE);
            }
        });
    }

    private void initRightData(int position) {
        // The right column is swapped for the placeholder with a spinner while the request runs.
        showProgressBar();
        // Uses the stored cityAreaId together with the business id taken directly from the middle
        // list at the clicked position.
        CommunityClient.getCommunity(cityId, cityName, cityAreaId, middleList.get(position).businessAreaId, accId, new Client.RequestCallback<List<CityArea>>() {
            @Override
            public void onSuccess(List<CityArea> list) throws JSONException {
                if (rightList!=null) {
                    rightList.clear();
                }
                linearLayout.setWeightSum(4);
                // An empty result keeps the placeholder, with the spinner hidden and a blank
                // comment. A non-empty result shows the list and hides the placeholder.
                if (list.size()==0) {
                    rightList = list;
                    rightAdapter.setData(rightList);
                    showNoHaveData();
                } else {
                    rightFLBody.setVisibility(View.VISIBLE);
                    showHaveData();
                    rightList = list;
                    rightAdapter.setData(rightList);
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                // Both failures put a fixed network-failure message in the placeholder instead of
                // the list.
                rightListView.setVisibility(View.GONE);
                nullBody.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                comment.setVisibility(View.VISIBLE);
                comment.setText("网络故障");
            }

            @Override
            public void onNetError(int code) {
                rightListView.setVisibility(View.GONE);
                nullBody.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                comment.setVisibility(View.VISIBLE);
                comment.setText("网络故障");
            }
        });
    }

    @Override
    public void onErrorViewRefresh() {
        // Only the left column is reloaded; the middle and right columns keep whatever they
        // showed.
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the city chooser's request code, and only when it returned an Intent.
        if(requestCode == 107 && data!=null){
            String name = data.getStringExtra("cityName");
            String id = data.getStringExtra("cityId");
            // Reloads when the returned id is empty or differs from the current one. For example,
            // current "5" and returned "5" does nothing, while current "5" and returned ""
            // reloads.
            if(TextUtils.isEmpty(id)||(!TextUtils.equals(id,cityId))){
                cityName = name;
                cityId = id;
                goToRight.setText(cityName);
                initData();
                // Back to the single-column layout, with the middle and right columns removed.
                linearLayout.setWeightSum(1);
                middleListView.setVisibility(View.GONE);
                rightListView.setVisibility(View.GONE);
            }
        }
    }

    private void showProgressBar() {
        // nullBody acts as the placeholder for the right column; here it shows the spinner and
        // hides the comment.
        rightListView.setVisibility(View.GONE);
        nullBody.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        comment.setVisibility(View.GONE);
    }

    private void showNoHaveData() {
        rightListView.setVisibility(View.GONE);
        nullBody.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        comment.setVisibility(View.VISIBLE);
        comment.setText("");
    }

    private void showHaveData() {
        // Hides the placeholder and shows the list. The spinner and comment inside the placeholder
        // are left as they are.
        rightListView.setVisibility(View.VISIBLE);
        nullBody.setVisibility(View.GONE);
    }

    /**
     * Ensures the join-community event is reported only once per activity instance, on its first
     * onResume.
     */
    private boolean hasUm = false;
    @Override
    protected void onResume() {
        super.onResume();
        if(!hasUm){
            Um.get().eve_joinCommunity(context);
            hasUm = true;
        }
    }
}
