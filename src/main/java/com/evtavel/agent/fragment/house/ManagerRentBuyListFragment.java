/*
 * Lists managed houses of one type in pages of 20 through ManagerRentBuyListAdapter, with pull to
 * refresh and pull to load more. setType must run before doMain, which builds the adapter with
 * that type and requests page 1. loadMore maps a first-or-next flag to a page number, and
 * managerHouse runs one request at a time under the isLoad flag. On success, a house that
 * ManagerHouseActivity marks as just added or edited is moved to the top of the fetched page, and
 * the mark is cleared so that the move happens once.
 */
package com.evtavel.agent.fragment.house;

import android.widget.Toast;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.house.ManagerHouseActivity;
import com.evtavel.agent.adapter.house.ManagerRentBuyListAdapter;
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
public class ManagerRentBuyListFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Given both to the adapter and to every request.
     */
    private int type;

    private XListView xlv;
    private ManagerRentBuyListAdapter adapter;
    private List<ManagerHouse> list = new ArrayList<ManagerHouse>();

    private int currectPage = 1;// 当前页
    private boolean canLoadMore = true;// 可以加载更多
    private boolean isLoad;

    @Override
    public int getContentViewResId() {
        return R.layout.commen_xlistview;
    }

    @Override
    public void doMain() {
        xlv = findView(R.id.lv);
        // Load-more is on before any data arrives; the first reply turns it off if that page has
        // fewer than 20 rows.
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(this);
        xlv.setAdapter(adapter = new ManagerRentBuyListAdapter(getActivity(), list, R.layout.activity_manager_rent_buy_list_item, type));

        initChangeHolder();
        getChangeHolder().showLoadingView();

        toast("ssssssssssss");
        loadMore(true, type);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * When isFrist is true the request is for page 1; otherwise it is for currectPage + 1, for
     * example 3 after pages 1 and 2.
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
        super.onErrorViewRefresh();
        // A retry from the error view always starts again at page 1.
        getChangeHolder().showLoadingView();
        loadMore(true, type);
    }

    private void managerHouse(final int page, int type) {

        // A call made while a request is running is dropped, not queued.
        if (isLoad) {
            return;
        }

        isLoad = true;
        HouseClient.managerHouse(page, type, new Client.RequestCallback<List<ManagerHouse>>() {

            @Override
            public void onSuccess(List<ManagerHouse> array) {
                isLoad = false;
                if (Tool.isEmptyList(array)) {
                    array = new ArrayList<ManagerHouse>();
                }

                if (page == 1) {
                    list.clear();
                }

                // 把刚新增或修改的房源置顶
                if (ManagerHouseActivity.addUdp) {
                    // The search stops at the first matching id. If no id matches, nothing is
                    // removed and the page grows by one row.
                    for (int i = 0, j = array.size(); i < j; i++) {
                        if (array.get(i).id.equals(ManagerHouseActivity.mData.id)) {
                            array.remove(i);
                            break;
                        }
                    }

                    // The house is inserted even on a later page, so it heads that page's rows,
                    // not the whole list.
                    array.add(0, ManagerHouseActivity.mData);
                    // Clearing the shared static mark means only the first reply after the change
                    // moves the house.
                    ManagerHouseActivity.addUdp = false;
                }

                list.addAll(array);
                adapter.notifyDataSetChanged();
                currectPage = page;

                // The count includes the inserted house, so 19 fetched rows plus a new house make
                // 20, which keeps load-more on.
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
                // Any failure shows the error view, and its retry goes through onErrorViewRefresh.
                getChangeHolder().showErrorView(-1);
                DLog.log("房源管理-请求数据失败");
                DLog.log("code:" + e + "--msg:" + msg);

            }

            @Override
            public void onNetError(int e) {
                isLoad = false;
                getChangeHolder().showErrorView(-1);
                DLog.log("房源管理-网络故障");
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
