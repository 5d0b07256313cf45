/*
 * Builds the agent home screen: a bold title, an ad banner and three tiles for publishing a
 * rental, publishing a sale and managing houses. doMain sets up the views first and then requests
 * the banner data. The request's callback fills advTop and shows the banner, or hides it. Each
 * tile click passes its navigation to checkVerify, which runs it only when the user's
 * idCard_verify value is "2"; other values show a dialog instead.
 */
package com.evtavel.agent.fragment.tuitui;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.house_manage.ManageHouseActivity;
import com.evtavel.agent.bean.house.AvdBean;
import com.evtavel.agent.fragment.base.BaseFragment;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.release_house.ReleaseHouseActivity;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.view.HouseMainFragmentBanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the items from the latest successful banner request. It is cleared and refilled in
     * place, so setBannerData always reads the current list.
     */
    private List<AvdBean> advTop = new ArrayList<>();
    private HouseMainFragmentBanner mBanner;

    private String mIsAgent;

    @Override
    public void doMain() {
        initChangeHolder();
        init();
        // Must come after init, because the request callbacks use mBanner, and init assigns it
        // last.
        netRequest();
    }

    private void init() {
        // The title TextView sits inside the title bar layout, so it is found in two steps before
        // getting the default bold typeface.
        TextView tv = findView(R.id.main_titleBar).findViewById(R.id.titleBar_titleTv);

        Typeface typeFace = Typeface.defaultFromStyle(Typeface.BOLD);

        tv.setTypeface(typeFace);
        findView(R.id.publishRentParent_main_fragment).setOnClickListener(this);
        findView(R.id.publishSaleParent_main_fragment).setOnClickListener(this);
        findView(R.id.houseManageParent_main_fragment).setOnClickListener(this);


        setAll();
        mIsAgent = AgentTool.getAgentState();
        mBanner = findView(R.id.banner);

    }

    /**
     * Shows the banner only when Tool.isEmptyList says advTop has items. A successful response
     * with no items therefore hides it, just as a failed request does.
     */
    private void setBannerData() {
        if (!Tool.isEmptyList(advTop)){
            mBanner.setVisibility(View.VISIBLE);
            mBanner.setData(advTop);
        }else {
            mBanner.setVisibility(View.GONE);
        }

    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_main;
    }

    private void setAll() {
        Tool.getUserState();
    }

    private void netRequest() {
        // On success the list contents are replaced and the banner is refreshed. A state error or
        // a network error only hides the banner and leaves advTop unchanged.
        HouseClient.luboBanner(new Client.RequestCallback<List<AvdBean>>() {
            @Override
            public void onSuccess(List<AvdBean> data) throws JSONException {
                advTop.clear();
                advTop.addAll(data);
                setBannerData();
            }

            @Override
            public void onStateError(int state, String error) {
                mBanner.setVisibility(View.GONE);
            }

            @Override
            public void onNetError(int netError) {
                mBanner.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tile wraps its navigation in a Runnable for checkVerify, so the target screen opens
        // only when the verification state allows it.
        switch (v.getId()) {

            case R.id.publishRentParent_main_fragment:
                checkVerify(new Runnable() {
                    @Override
                    public void run() {
                        ReleaseHouseActivity.start(getActivity(), "rent", false);
                    }
                });
                break;
            case R.id.publishSaleParent_main_fragment:
                checkVerify(new Runnable() {
                    @Override
                    public void run() {
                        ReleaseHouseActivity.start(getActivity(), "sale", false);
                    }
                });
                break;
            case R.id.houseManageParent_main_fragment:
                checkVerify(new Runnable() {
                    @Override
                    public void run() {
                        ManageHouseActivity.start(getActivity(), 3);
                    }
                });
                break;

        }
    }

    /**
     * Switches on the user's idCard_verify string, which must be non-null, because a switch on a
     * null String throws NullPointerException. "2" runs the action at once. "0" and "3" show the
     * same prompt, whose confirm button opens AgentTool.startProve. "1" shows a one-button notice
     * built from string resources. Any other value shows nothing and drops the action.
     */
    private void checkVerify(Runnable runnable) {
        switch (Tool.getUser().idCard_verify) {
            case "0":

                UITool.showNoticeDialog(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        AgentTool.startProve(mBaseActivity);
                    }
                }, null, "请提交认证信息", "通过认证后才能发布房源，让更多的客户联系您", "前往", "取消", 0);
                break;
            case "1":
                UITool.showOneButtonTwoTitle2(mBaseActivity, Tool.getResousString(R.string.user_verify_1_top), Tool.getResousString(R.string.user_verify_1_bottom), null);
                break;
            case "2":
                runnable.run();
                break;
            case "3":

                UITool.showNoticeDialog(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        AgentTool.startProve(mBaseActivity);
                    }
                }, null, "请提交认证信息", "通过认证后才能发布房源，让更多的客户联系您", "前往", "取消", 0);
                break;
        }

    }

}
