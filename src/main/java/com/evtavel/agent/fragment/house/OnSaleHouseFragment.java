/*
 * Shows a pull-to-refresh list of houses for sale whose request parameters come from the host
 * activity, either CommunitySaleRentActivity or OnSaleHouseActivity. doMain reads the fragment
 * arguments, and initView then picks the host and sends the first request, either the normal list
 * call or the recommended-house call. Each successful response refills or extends the shared mData
 * list, then calls initData, which decides whether to show a community header and binds or
 * notifies one of three adapters chosen by type. The isRefresh flag, set by onRefresh and
 * onLoadMore, tells the normal-list callback whether to replace rows or append them. The
 * recommended path instead checks the host's page number. onItemClick turns a list position into
 * an mData index, allowing for header rows, and opens the detail screen for that type.
 */
package com.evtavel.agent.fragment.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.community.CommunitySaleRentActivity;
import com.evtavel.agent.activity.community.CommuntityShowActivity;
import com.evtavel.agent.activity.house.HouseDetailNormalActivity;
import com.evtavel.agent.activity.house.OnSaleHouseActivity;
import com.evtavel.agent.activity.house.SecondHouseDetailsActivity;
import com.evtavel.agent.adapter.house.CommunityHouseAdapter;
import com.evtavel.agent.adapter.house.HouseEntityAdapter;
import com.evtavel.agent.adapter.house.HouseOfficeStoreAdapter;
import com.evtavel.agent.bean.HouseListEntity;
import com.evtavel.agent.bean.house.OnSaleHouseEntity;
import com.evtavel.agent.fragment.base.BaseFragment;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

//在售房源列表，数据来自 OnSaleHouseActivity 或 CommunitySaleRentActivity
public class OnSaleHouseFragment extends BaseFragment implements AdapterView.OnItemClickListener,XListView.IXListViewListener{


    private XListView mListView;
    private HouseOfficeStoreAdapter mHouseOfficeStoreAdapter;
    private HouseEntityAdapter mHouseEntityAdapter;
    private CommunityHouseAdapter mCommunityHouseAdapter;
    /**
     * The same list instance is handed to whichever adapter is built, so it must only be cleared
     * and refilled, never reassigned; notifyDataSetChanged then refreshes the rows.
     */
    private List<HouseListEntity> mData = new ArrayList<>();//房源列表
    /**
     * Set from the arguments and read by initData to pick the header and adapter; onItemClick
     * overwrites it with the type of the last loaded item.
     */
    public  String mType;//房源类型
    /**
     * Replaced on every normal-list response; initData reads it only when the header is shown, and
     * the recommended path never needs it because isRecomHouse suppresses the header.
     */
    private OnSaleHouseEntity.CommunityInfo mCommunityInfo;
    private TextView tvName;//头部的小区名字
    private TextView tvOtherInfo;//头部的小区地址、套数、均价
    private boolean noCommu;//不显示小区信息头部
    private boolean isRefresh = true;//判断是刷新还是加载更多
    private OnSaleHouseActivity mOnSaleHouseActivity;
    private CommunitySaleRentActivity mCommunitySaleRentBase;
    /**
     * Read from the arguments in initView; true means the host is CommunitySaleRentActivity and
     * every request goes through that activity.
     */
    private boolean isCommunity;
    /**
     * When true, requests go through netVisitRecom with the host's recommendation parameters
     * instead of the on-sale list call.
     */
    private boolean isRecomHouse;
    private boolean isHaveHead ;//列表是否有小区信息头部


    private String mCityName;


    /**
     * Keeps the inflated community header so a later initData can remove it from the list.
     */
    private View view;


    @Override
    public void doMain() {
        // These flags must be read before initView, because initView uses isRecomHouse to choose
        // the first request and initData later uses mType.
        Bundle arguments = getArguments();
        noCommu = arguments.getBoolean("noCommu");
        isRecomHouse = arguments.getBoolean("isRecomHouse");
        mType = arguments.getString("type");
        mCityName=arguments.getString("city");
        initView();
    }


    @Override
    public int getContentViewResId() {
        return R.layout.on_sale_house_fragment;
    }

    //初始化数据
    public void initData() {
        //只有这几种类型且没有其他限制条件时显示小区信息头部
        if (!mType.equals("3001") && !mType.equals("2011") && !mType.equals("1001") && !mType.equals("3041")
                || noCommu || isCommunity || isRecomHouse) {
            isHaveHead = false;
            // The code treats a header count of 2 as meaning the community header is attached, so
            // it removes it only in that case.
            if(mListView.getHeaderViewsCount()==2) {
                mListView.removeHeaderView(view);
            }
        }else{
            isHaveHead = true;
            // The header is inflated and attached only once; later calls skip to the branch below
            // and just rewrite the texts.
            if(mListView.getHeaderViewsCount()<2) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.head_view_on_sale_house_fragment, null);//加载头布局
                mListView.addHeaderView(view);
                tvName = (TextView) view.findViewById(R.id.tvName_head_view_on_sale_house_fragment);
                tvOtherInfo = (TextView) view.findViewById(R.id.tvOtherInfo__head_view_on_sale_house_fragment);
                tvName.setText(mCommunityInfo.getCommunityName());
                tvOtherInfo.setText(mCommunityInfo.getAddress() + "  " + mCommunityInfo.getHouseCount() + "套" + "  " + "均价：" + mCommunityInfo.getPriceAvg());
            }else if(tvName!=null&&tvOtherInfo!=null){
                tvName.setText(mCommunityInfo.getCommunityName());
                tvOtherInfo.setText(mCommunityInfo.getAddress() + "  " + mCommunityInfo.getHouseCount() + "套" + "  " + "均价：" + mCommunityInfo.getPriceAvg());
            }
        }
            // Each adapter is created once around mData and then only notified.
            if(mType.equals("2011") || mType.equals("2012") || mType.equals("1001") || mType.equals("1002")){
            // Types 2011, 2012, 1001 and 1002 use the office/store adapter, 3022 and 3012 use the
            // entity adapter, and every other type uses the community adapter.
            if (mHouseOfficeStoreAdapter == null) {
                mHouseOfficeStoreAdapter = new HouseOfficeStoreAdapter(getActivity(), mData,true);
                mListView.setAdapter(mHouseOfficeStoreAdapter);
            } else {
                mHouseOfficeStoreAdapter.notifyDataSetChanged();
            }
        }else if(mType.equals("3022") || mType.equals("3012")){
            if (mHouseEntityAdapter == null) {
                mHouseEntityAdapter = new HouseEntityAdapter(getActivity(), mData);
                mListView.setAdapter(mHouseEntityAdapter);
            } else {
                mHouseEntityAdapter.notifyDataSetChanged();
            }
            }else{
                if (mCommunityHouseAdapter == null) {
                    mCommunityHouseAdapter = new CommunityHouseAdapter(getActivity(), mData);
                    mListView.setAdapter(mCommunityHouseAdapter);
                } else {
                    mCommunityHouseAdapter.notifyDataSetChanged();
                }
            }
            // Set on each call, so the click handler is in place once any adapter is bound.
            mListView.setOnItemClickListener(this);
    }



    @Override
    protected void onErrorViewRefresh() {
        super.onErrorViewRefresh();
    }




    private void initView() {
        mListView = (XListView)findView(R.id.listView_on_sale_house_fragment);
        mListView.setPullRefreshEnable(true);//下拉刷新
        mListView.setPullLoadEnable(false);//隐藏尾布局，等待数据来了再显示
        mListView.setXListViewListener(this);
        // The first response must replace the list, so the mode starts as refresh.
        isRefresh=true;
        // The change holder is set up before any request, because the callbacks switch between the
        // data, empty and error views through it.
        initChangeHolder();
        //判断是哪一个activity
        Bundle arguments = getArguments();
        if(arguments!=null) {
            isCommunity=arguments.getBoolean("isCommunity");
        }
        // The host activity is cast without a check, so this fragment must only be placed in the
        // activity that matches the isCommunity flag.
        if(isCommunity) {
           mCommunitySaleRentBase =  (CommunitySaleRentActivity) getActivity();
            netVisit(mCommunitySaleRentBase.getRequestParam());
        }else{
             mOnSaleHouseActivity = (OnSaleHouseActivity) getActivity();
            if(!isRecomHouse) {
                netVisit(mOnSaleHouseActivity.getRequestParam());
            }else {
                // For recommended houses the parameters come from getRP rather than
                // getRequestParam.
                netVisitRecom(mOnSaleHouseActivity.getRP());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //类型取自列表最后一条数据
        mType = mData.get(mData.size() - 1).type+"";
            // Positions count header rows. With the community header, position 1 is that header
            // and position p maps to mData index p-2; without it the index is p-1. For example,
            // with the header, tapping position 3 opens mData.get(1).
            switch (mType) {
                case "3001":
                    if(isHaveHead) {
                        if (position == 1) {//头部点击
                            // A community id of "0" leaves the header tap without navigation.
                            if (mCommunityInfo.getCommunityId().equals("0"))
                                return;
                            CommuntityShowActivity.start(getActivity(), mCommunityInfo.getCommunityId());
                        } else if (position - 2 >= 0) {
                            SecondHouseDetailsActivity.start(getActivity(), mData.get(position - 2).id, "3001");
                        }
                    }else {
                        if (position  - 1>= 0) {
                            SecondHouseDetailsActivity.start(getActivity(), mData.get(position - 1).id, "3001");
                        }
                    }
                    break;
                case "2011":
                    if(isHaveHead) {
                        if (position == 1) {//头部点击
                            if (mCommunityInfo.getCommunityId().equals("0"))
                                return;
                            CommuntityShowActivity.start(getActivity(), mCommunityInfo.getCommunityId());
                        } else if (position - 2 >= 0) {
                            HouseDetailNormalActivity.start(getActivity(), mData.get(position - 2).id, "2011", "");

                        }
                    }else {
                        if (position - 1 >= 0) {
                            HouseDetailNormalActivity.start(getActivity(), mData.get(position - 1).id, "2011", "");
                        }
                    }
                    break;
                // initData never adds a header for this type or for the types below other than
                // 3041, so these cases always use the one-row offset.
                case "2012":
                    if (position - 1 >= 0) {
                        HouseDetailNormalActivity.start(getActivity(), mData.get(position - 1).id, "2012", "");
                    }
                    break;
                case "1002":
                    if (position - 1 >= 0) {
                        HouseDetailNormalActivity.start(getActivity(), mData.get(position - 1).id, "1002", "");
                    }
                    break;
                case "1001":
                    if(isHaveHead) {
                        if (position == 1) {//头部点击
                            if (mCommunityInfo.getCommunityId().equals("0"))
                                return;
                            CommuntityShowActivity.start(getActivity(), mCommunityInfo.getCommunityId());
                        } else if (position - 2 >= 0) {
                            HouseDetailNormalActivity.start(getActivity(), mData.get(position - 2).id, "1001", "");
                        }
                    }else {
                        if (position  - 1>= 0) {
                            HouseDetailNormalActivity.start(getActivity(), mData.get(position - 1).id, "1001", "");
                        }
                    }
                    break;
                case "3022":
                    if (position - 1 >= 0) {
                        // Only type 3022 passes the item's parentId to the detail screen; the
                        // other types pass an empty string.
                        HouseDetailNormalActivity.start(getActivity(), mData.get(position - 1).id, "3022", mData.get(position - 1).parentId);
                    }
                    break;
                case "3012":
                    if (position - 1 >= 0)
                        HouseDetailNormalActivity.start(getActivity(), mData.get(position - 1).id, "3012", "");
                    break;
                case "3041":
                // 3041 and 3051 share this branch, but initData only adds a header for 3041, so
                // for 3051 isHaveHead is false and the offset is 1.
                case "3051":
                    if(isHaveHead) {
                        if (position == 1) {//头部点击
                            if (mCommunityInfo.getCommunityId().equals("0"))
                                return;
                            CommuntityShowActivity.start(getActivity(), mCommunityInfo.getCommunityId());
                        } else if (position - 2 >= 0) {
                            // These types open the second-hand detail screen with explicit
                            // "houseId" and "type" extras instead of its start helper.
                            Intent intent = new Intent(getActivity(), SecondHouseDetailsActivity.class);
                            intent.putExtra("houseId",mData.get(position - 2).id);
                            intent.putExtra("type",mType);
                            startActivity(intent);
                        }
                    }else {
                        if (position - 1 >= 0) {
                            Intent intent = new Intent(getActivity(), SecondHouseDetailsActivity.class);
                            intent.putExtra("houseId",mData.get(position - 1).id);
                            intent.putExtra("type",mType);
                            startActivity(intent);
                        }
                    }
                    break;
                case "3042":
                case "3052":
                    if (position - 1 >= 0){
                        Intent intent = new Intent(getActivity(), SecondHouseDetailsActivity.class);
                        intent.putExtra("houseId",mData.get(position - 1).id);
                        intent.putExtra("type",mType);
                        startActivity(intent);
                    }
                    break;
                default:
                        break;
            }



    }

    @Override
    public void onRefresh() throws JSONException {
        // isRefresh is set before the request because the netVisit callback reads it to choose
        // between replacing and appending rows; the host builds the parameters from the same flag.
        isRefresh = true;
        if(isCommunity) {
            netVisit(mCommunitySaleRentBase.netVisitRefresh(isRefresh));
        }else{
            if(!isRecomHouse)
                netVisit(mOnSaleHouseActivity.netVisitRefresh(isRefresh));
            else
                netVisitRecom(mOnSaleHouseActivity.netVisitRefresh(isRefresh));
        }
    }

    @Override
    public void onLoadMore() throws JSONException {
        // Marks the next response as an extra page, so netVisit appends it and does not show the
        // empty view.
        isRefresh = false;
        if(isCommunity) {
            netVisit(mCommunitySaleRentBase.netVisitRefresh(isRefresh));
        }else {
            if(!isRecomHouse)
                netVisit(mOnSaleHouseActivity.netVisitRefresh(isRefresh));
            else
                netVisitRecom(mOnSaleHouseActivity.netVisitRefresh(isRefresh));

        }
    }

    private void showWaitDialog() {
        // Skips the dialog once the fragment is detached or the host is finishing; the host must
        // extend BaseActivity for the cast to succeed.
        if (null != getActivity() && !getActivity().isFinishing())
            ((BaseActivity) getActivity()).showWaitDialog();
    }

    private void dissWaitDialog() {
        if (null != getActivity() && !getActivity().isFinishing())
            ((BaseActivity) getActivity()).dismissWaitDialog();
    }

    public void netVisitRecom(RequestParam requestParam){
        showWaitDialog();
        HouseClient.getHouseRecom(requestParam, new Client.RequestCallback<List<HouseListEntity>>() {
            @Override
            public void onSuccess(List<HouseListEntity> data) throws JSONException {
                dissWaitDialog();
                // For the recommended list, whether this is the first page comes from the host's
                // page number, not from isRefresh.
                boolean firstRequst = mOnSaleHouseActivity.getPg()==1;
                if (firstRequst) {
                    mData.clear();
                    // Page one clears the old rows and switches back to the list view before the
                    // new data is added.
                    getChangeHolder().showDataView(mListView);
                }
                mData.addAll(data);
                // Checked after adding, so the empty view appears only when even the first page
                // returned nothing.
                if(Tool.isEmptyList(mData)) {
                getChangeHolder().showEmptyView();
                }
                // More pages are offered only when exactly 10 items came back; for example, 7
                // items hides the load-more footer.
                mListView.setPullLoadEnable(data.size() == 10 ? true : false);
                mListView.stop();
                // Binds or refreshes the adapter after mData holds the new rows.
                initData();
            }

            @Override
            public void onStateError(int state, String hint) {
                dissWaitDialog();
                mListView.stop();
                toast(hint);
                // Only a failed first page replaces the list with the empty view; a failed later
                // page keeps the rows already shown.
                if(mOnSaleHouseActivity.getPg()==1){
                    getChangeHolder().showEmptyView();
                }
            }

            @Override
            public void onNetError(int code) {
                dissWaitDialog();
                toast(Tool.ERROR_STE);
                if(mOnSaleHouseActivity.getPg()==1){
                    // Only a failed first page shows the error view, which passes -1 to it.
                    getChangeHolder().showErrorView(-1);
                }
            }
        });
    }
    
    public void netVisit(RequestParam requestParam) {
        showWaitDialog();
        HouseClient.getOnSaleHouseList(requestParam, new Client.RequestCallback<OnSaleHouseEntity>() {
            @Override
            public void onSuccess(OnSaleHouseEntity onSaleHouseEntity) throws JSONException {
                dissWaitDialog();
                // A null body only stops the pull indicators and leaves the list and the header
                // data as they were.
                if (onSaleHouseEntity == null) {
                    mListView.stop();
                    return;
                }
                mCommunityInfo = onSaleHouseEntity.getCommunityInfo();
                // On refresh mData, the list the adapter shows, is refilled with the new list. When
                // loading more, the new page is appended to the existing list.
                if (isRefresh) {
                    mData.clear(); mData.addAll(onSaleHouseEntity.getData());
                    // The empty view depends on the new page alone; for example, a refresh that
                    // returns 0 items empties mData and shows it.
                    if (Tool.isEmptyList(onSaleHouseEntity.getData())) {
                        getChangeHolder().showEmptyView();
                    } else {
                        getChangeHolder().showDataView(mListView);
                    }
                } else {
                    mData.addAll(onSaleHouseEntity.getData());
                }
                // Unlike the recommended call, any page of 10 or more items enables loading more;
                // 12 items enables it and 9 disables it.
                mListView.setPullLoadEnable(onSaleHouseEntity.getData().size() >= 10);
                mListView.stop();
                initData();
            }

            @Override
            public void onStateError(int code, String message) {
                dissWaitDialog();
                mListView.stop();
                // UI work is skipped if the fragment has no host or the host is finishing.
                if (null != getActivity() && !getActivity().isFinishing()) {
                    // Falls back to a fixed text when the server gives no message.
                    ToastUtil.show(Tool.isEmptyStr(message) ? "server error" : message);
                    // An error while loading more keeps the existing rows; only a failed refresh
                    // switches to the error view.
                    if (isRefresh) {
                        getChangeHolder().showErrorView(-1);
                    }
                }
            }

            @Override
            public void onNetError(int code) {
                dissWaitDialog();
                // The toast and view change sit in a try block, and any exception is printed
                // rather than passed on.
                try {
                    if (null != getActivity() && !getActivity().isFinishing()) {
                        ToastUtil.show("网络异常 " + code);
                        getChangeHolder().showErrorView(-1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
