/*
 * Shows one account's houses as a paged, pull-to-refresh list, filtered by a main category and a
 * sub-category that the host sets before the view is built. doMain wires up the list, requests the
 * first page and opens a detail screen chosen by the tapped item's type code. loadMore turns a
 * first-or-next flag into a page number, and managerHouse fetches that page while the isLoad flag
 * lets only one request run at a time. The success callback keeps currectPage and canLoadMore in
 * step so that the next pull asks for the following page, and it reports emptiness to the host,
 * which it casts to HouseListActivity.
 */
package com.evtavel.agent.fragment.house;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.house.HouseDetailNormalActivity;
import com.evtavel.agent.activity.house.HouseListActivity;
import com.evtavel.agent.activity.house.SecondHouseDetailsActivity;
import com.evtavel.agent.adapter.house.HouseListAdapter;
import com.evtavel.agent.bean.HouseListEntity;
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
 * <p>
 * trade相当于一级分类
 * type相当于二级分类
 */
public class HouseUserListFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Must be set through setTrade before doMain runs, because doMain sends it in the first
     * request; it is sent to the server as text.
     */
    private int trade;// 主分类
    private String type;// 子分类

    private XListView xlv;
    private HouseListAdapter adapter;
    /**
     * Backing list shared with the adapter, which receives it at creation; the callbacks change it
     * in place and then notify the adapter, so it must not be replaced by a new list.
     */
    private List<HouseListEntity> list = new ArrayList<HouseListEntity>();
    /**
     * Passed unchanged with every request; setAccId has to run before the first load.
     */
    private String accid;
    private String webId;

    /**
     * Page of the last successful load, and loadMore asks for this value plus one. Only the
     * success callback moves it, so a failed next-page request is sent again with the same page
     * number.
     */
    private int currectPage = 1;// 当前页
    private boolean canLoadMore = true;// 可以加载更多
    /**
     * True while a request is in flight; managerHouse ignores calls made while it is set, and
     * every callback clears it.
     */
    private boolean isLoad;

    @Override
    public int getContentViewResId() {
        return R.layout.commen_xlistview;
    }

    @Override
    public void doMain() {
        xlv = findView(R.id.lv);
        // Load-more stays off until a full page has arrived, while refresh is available from the
        // start.
        xlv.setPullLoadEnable(false);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(this);
        loadMore(true, trade, type);
        xlv.setAdapter(adapter = new HouseListAdapter(getActivity(), list, R.layout.fragment_house_list_item));

        initChangeHolder();
        // The loading view covers the list until a callback switches to the empty, data or error
        // view.
        getChangeHolder().showLoadingView();

        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 列表有头部，位置需减一
                switch (String.valueOf(list.get(position - 1).type)) {
                    case "3001":
                        Intent intent = new Intent(getActivity(), SecondHouseDetailsActivity.class);
                        intent.putExtra("houseId", list.get(position - 1).id);
                        intent.putExtra("type", "3001");
                        startActivity(intent);
                        break;
                    case "3012":
                        // Code 3012 opens the normal detail screen with an empty parent id, while
                        // 3022 passes the item's parentId.
                        HouseDetailNormalActivity.start(getActivity(), list.get(position - 1).id, "3012", "");
                        break;
                    case "3022":
                        HouseDetailNormalActivity.start(getActivity(), list.get(position - 1).id, "3022", list.get(position - 1).parentId);
                        break;
                }

            }
        });
    }

    /**
     * 设置主分类
     *
     * @param trade
     */
    public void setTrade(int trade) {
        this.trade = trade;
    }

    /**
     * 设置子分类
     *
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setAccId(String accid, String webId) {
        this.accid = accid;
        this.webId = webId;
    }

    /**
     * When isFrist is true this is page 1 (a refresh); otherwise it is the page after currectPage.
     * For example, after pages 1 and 2 have loaded, currectPage is 2 and the request is for page
     * 3.
     */
    public void loadMore(boolean isFrist, int trade, String type) {

        int page = 1;
        if (isFrist == false) {
            page = currectPage + 1;
        }
        managerHouse(page, trade + "", type);
    }

    private void managerHouse(final int page, final String trade, String type) {

        if (isLoad) {
            return;
        }

        isLoad = true;
        HouseClient.houseUserList(accid, webId, trade, type, page, new Client.RequestCallback<List<HouseListEntity>>() {

            @Override
            public void onSuccess(List<HouseListEntity> array) {
                isLoad = false;
                // A null or empty result becomes an empty list, so the size check below reads 0
                // and turns load-more off.
                if (Tool.isEmptyList(array)) {
                    array = new ArrayList<HouseListEntity>();
                }

                // Page 1 replaces the rows, and any later page is appended to them.
                if (page == 1) {
                    list.clear();
                }

                list.addAll(array);
                adapter.notifyDataSetChanged();
                currectPage = page;

                // A page with fewer than 20 rows is treated as the last one: 20 rows leave
                // load-more on, while 19 or 0 turn it off.
                if (array.size() < 20) {
                    canLoadMore = false;
                    xlv.setPullLoadEnable(false);
                } else {
                    canLoadMore = true;
                    xlv.setPullLoadEnable(true);
                }

                // Reported only while the fragment is attached; the trade string is parsed back
                // into an int, and the host learns whether the whole list is empty.
                if (getActivity() != null) {
                    ((HouseListActivity) getActivity()).setIsEmpt(Integer.valueOf(trade), Tool.isEmptyList(list));
                }
                if (Tool.isEmptyList(list)) {
                    getChangeHolder().showEmptyView();
                } else {
                    getChangeHolder().showDataView(xlv);
                }

                // Ends the header or footer animation of whichever pull started this request.
                xlv.stop();
            }

            @Override
            public void onStateError(int e, String msg) {
                isLoad = false;
                // Any failure, including one on a later page, shows the error view, but the rows
                // already loaded stay in list.
                getChangeHolder().showErrorView(-1);
                DLog.log("房源管理-请求数据失败");
                DLog.log("code:" + e + "--msg:" + msg);
                xlv.stop();
            }

            @Override
            public void onNetError(int e) {
                isLoad = false;
                getChangeHolder().showErrorView(-1);
                DLog.log("房源管理-网络故障");
                xlv.stop();
            }
        });
    }

    @Override
    public void onRefresh() throws JSONException {
        loadMore(true, trade, type);
    }

    @Override
    public void onLoadMore() throws JSONException {
        // Once the last page is in, the pull ends immediately with a short notice and no request
        // is sent.
        if (canLoadMore == false) {
            xlv.setPullLoadEnable(false);
            Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
            xlv.stop();
            return;
        }
        loadMore(false, trade, type);
    }
}
