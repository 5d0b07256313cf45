/*
 * Lists managed houses of one type in pages of 20 through ManagerHouseListAdapter, with pull to
 * refresh and pull to load more. The type set through setType reaches both the adapter and each
 * HouseClient.managerHouse request, and doMain asks for page 1. loadMore computes the page number,
 * and managerHouse lets only one request run at a time. A reply can place the house that
 * ManagerHouseActivity marks as just added or edited at the head of the fetched rows, and that
 * reply clears the shared mark.
 */
package com.evtavel.agent.fragment.house;

import android.widget.Toast;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.house.ManagerHouseActivity;
import com.evtavel.agent.adapter.house.ManagerHouseListAdapter;
import com.evtavel.agent.bean.ManagerHouse;
import com.evtavel.agent.fragment.base.BaseFragment;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 房源管理
 */
public class ManagerSaleRentalListFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Must be set before doMain, since the adapter is created with it and the first request sends
     * it.
     */
    private int type;

    private XListView xlv;
    private ManagerHouseListAdapter adapter;
    private List<ManagerHouse> list = new ArrayList<ManagerHouse>();

    private int currectPage = 1;// 当前页
    private boolean canLoadMore = true;// 可以加载更多
    /**
     * Guards managerHouse so that only one request runs at a time; each callback resets it.
     */
    private boolean isLoad;

    @Override
    public int getContentViewResId() {
        return R.layout.commen_xlistview;
    }

    @Override
    public void doMain() {
        xlv = findView(R.id.lv);
        // Load-more starts enabled and is corrected by the first reply's row count.
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(this);
        xlv.setAdapter(adapter = new ManagerHouseListAdapter(getActivity(), list, R.layout.activity_manager_house_list_item, type));

        initChangeHolder();
        getChangeHolder().showLoadingView();

        loadMore(true, type);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Page 1 for a refresh, otherwise currectPage + 1; after three successful pages the next
     * request is for page 4.
     */
    public void loadMore(boolean isFrist, int type) {

        int page = 1;
        if (isFrist == false) {
            page = currectPage + 1;
        }
        managerHouse(page, type);
    }

    @Override
    public void onErrorViewRefresh() {
        // After a failure, the retry reloads from page 1 and replaces the list.
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        loadMore(true, type);
    }

    private void managerHouse(final int page, int type) {

        if (isLoad) {
            return;
        }

        isLoad = true;
        HouseClient.managerHouse(page, type, new Client.RequestCallback<List<ManagerHouse>>() {

            @Override
            public void onSuccess(List<ManagerHouse> array) {
                isLoad = false;
                // Null or empty results become an empty list, so the code below can add the moved
                // house and read the size.
                if (Tool.isEmptyList(array)) {
                    array = new ArrayList<ManagerHouse>();
                }

                // Only page 1 replaces the rows; later pages are appended.
                if (page == 1) {
                    list.clear();
                }

                // 把刚新增或修改的房源置顶
                if (ManagerHouseActivity.addUdp) {
                    // Removes the same house from the fetched rows, if present, so that it is not
                    // listed twice on this page.
                    for (int i = 0, j = array.size(); i < j; i++) {
                        if (array.get(i).id.equals(ManagerHouseActivity.mData.id)) {
                            array.remove(i);
                            break;
                        }
                    }

                    // Inserted at the head of this page's rows, so the page grows by one when it
                    // did not already contain the house.
                    array.add(0, ManagerHouseActivity.mData);
                    // The mark is shared through a static field, so once this reply clears it, no
                    // later reply moves the house.
                    ManagerHouseActivity.addUdp = false;
                }

                list.addAll(array);
                adapter.notifyDataSetChanged();
                currectPage = page;

                // The count includes the inserted house: 19 fetched rows plus a new house give 20
                // and leave load-more on.
                if (array.size() < 20) {
                    canLoadMore = false;
                    xlv.setPullLoadEnable(false);
                } else {
                    canLoadMore = true;
                    xlv.setPullLoadEnable(true);
                }

                if (Tool.isEmptyList(list)) {
                    getChangeHolder().showEmptyView();
                } else {
                    getChangeHolder().showDataView(xlv);
                }

                xlv.stop();
            }

            @Override
            public void onStateError(int e, String msg) {
                isLoad = false;
                // Any failure shows the error view while keeping the rows already in list.
                getChangeHolder().showErrorView(-1);
                DLog.log("房源管理-请求数据失败");
                DLog.log("code:" + e + "--msg:" + msg);

                DLog.log("-----MSRLF-3333333333333333333333333333" + msg);

            }

            @Override
            public void onNetError(int e) {
                isLoad = false;
                getChangeHolder().showErrorView(-1);
                DLog.log("房源管理-网络故障");

                DLog.log("-----MSRLF-4444444444444444444444444444" + e);
            }
        });
    }

    @Override
    public void onRefresh() throws JSONException {
        loadMore(true, type);
    }

    @Override
    public void onLoadMore() throws JSONException {
        // After the last page, the pull ends immediately with a short notice and no request is
        // sent.
        if (canLoadMore == false) {
            xlv.setPullLoadEnable(false);
            Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
            xlv.stop();
            return;
        }
        loadMore(false, type);
    }
}
