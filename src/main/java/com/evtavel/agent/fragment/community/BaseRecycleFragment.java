/*
 * Shared base for community moment list screens: it wires a RecyclerView wrapped in a load-more
 * footer, a four-state switcher, a publish button and an empty-state button. Data loading and
 * screen-specific actions are left to subclasses. doMain fixes the order: view lookup and wiring,
 * deletion-event subscription, then getParam, createDialog and initData. A card click records
 * position and circleDetailInfo, which the share, delete and collect calls read afterwards. List
 * changes copy mData, change it, and push a DiffUtil result to the wrapper.
 */
package com.evtavel.agent.fragment.community;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.bean.CircleDetailInfo;
import com.evtavel.agent.bean.ShareBean;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.fragment.base.BaseFragment;
import com.evtavel.agent.listencer.CardViewNewListener;
import com.evtavel.agent.listencer.EventListence;
import com.evtavel.agent.listencer.rxevent.IMomentDetailDeleteEvent;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.view.IMomentLinearLayoutManager;
import com.evtavel.agent.view.dialog.ReportDialog;
import com.evtavel.agent.view.recycleview.DiffCallBack;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRecycleFragment extends BaseFragment {
    public RecyclerView mRecycleView;
    public MomentRecycleAdapter mAdapter;
    public LoadMoreWrapper loadMoreWrapper;
    /**
     * Handed to the adapter; the notify methods change it directly and diff against a copy.
     */
    public List<CircleDetailInfo> mData = new ArrayList<>();
    public IMomentLinearLayoutManager mLayoutManager;
    protected View mFabu_tv;
    protected View tvEmityButton;
    protected TextView tvEmptyStr;
    public String parentType;
    public String parentName;
    public String circleId;
    public CircleDetailInfo circleDetailInfo;
    /**
     * Index of the last clicked card, -1 until a click; upCollect writes back into mData at this
     * index.
     */
    public int position = -1;
    public String jubao;
    public String accId;
    public String cityId;
    public String cityName;
    public int filterMode;
    /**
     * Shadows BaseFragment's field of the same name; assigned again in doMain.
     */
    public BaseActivity mBaseActivity;
    private View loadMoreView;

    /**
     * When false, footer load-more requests are ignored; see setCanLoadMore.
     */
    private boolean canLoadMore = true;

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_find_show;
    }

    @Override
    public void doMain() {
        mBaseActivity = (BaseActivity) getActivity();
        dealPublicMethod();
        getParam();
        createDialog();
        initData();
    }

    private void dealPublicMethod() {
        // Each state view is hidden, then only loading is shown, so exactly one of the four is
        // visible; showView relies on this.
        for (int i = 0; i < viewIds.length; i++) {
            mViews[i] = findView(viewIds[i]);
            mViews[i].setVisibility(View.GONE);
        }
        mViews[0].setVisibility(View.VISIBLE);

        // Must run before the listeners below, since it assigns mFabu_tv and tvEmityButton.
        initView();

        subscribleMomentDele();

        jubao = Tool.getResousString(R.string.report_str);

        mFabu_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCommuntityReleaseActivity();
            }
        });

        tvEmityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealEmityButton();
            }
        });
    }

    private void initView() {
        mRecycleView = (RecyclerView) findView(R.id.recycleView);
        mLayoutManager = new IMomentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(mLayoutManager);

        mFabu_tv = findView(R.id.fabu_tv);
        tvEmityButton = findView(R.id.tvEmityButton);
        tvEmptyStr = (TextView) findView(R.id.tvEmptyStr);

        // Receives parentName, cityId and filterMode as they stand now, before getParam runs, so
        // only values set through the setters before doMain reach the adapter.
        mAdapter = new MomentRecycleAdapter(myCardViewListener, parentName, cityId, filterMode);
        mAdapter.setDatas(mData);

        loadMoreWrapper = new LoadMoreWrapper<>(mAdapter);
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.xlistview_footer, mRecycleView, false);
        loadMoreWrapper.setLoadMoreView(loadMoreView);

        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!canLoadMore) {
                    return;
                }
                loadMore();
            }
        });
        // The wrapper is the RecyclerView's adapter, which is why the diff results below are
        // dispatched to it rather than to mAdapter.
        mRecycleView.setAdapter(loadMoreWrapper);
    }

    private void subscribleMomentDele() {
        Tool.subEvent(this, 0, new IMomentDetailDeleteEvent(), new EventListence<IMomentDetailDeleteEvent>() {
            @Override
            public void callBack(IMomentDetailDeleteEvent event) {
                // A moment was deleted elsewhere: its row is removed by mid, and the empty state
                // is shown if nothing is left.
                String mid = event.mid;
                delNotiFy(mid);
                if (Tool.isEmptyList(mAdapter.getDatas()))
                    showNoData();
            }
        });
    }


    private CardViewNewListener myCardViewListener = new CardViewNewListener() {
        @Override
        public void headMore(int position) {
            // Position and item are stored first so headOnClickMore and later share, delete or
            // collect calls read the clicked card.
            getData(position);
            headOnClickMore(position);
        }

        @Override
        public void clickPosition(int position) {
            getData(position);
        }
    };

    private void getData(int position) {
        this.position = position;
        // A position at or past mData's size leaves circleDetailInfo null rather than throwing;
        // with three items, position 3 gives null.
        if(position >= mData.size()){
            circleDetailInfo = null;
            return;
        }
        circleDetailInfo = mAdapter.getDatas().get(position);
    }

    /**
     * Index 0 is loading, 1 the list, 2 empty and 3 error, matching showLoading, showData,
     * showNoData and showNetError.
     */
    private int[] viewIds = new int[]{R.id.circleLoading, R.id.recycleView, R.id.circleEmpty, R.id.circleError};
    private View[] mViews = new View[4];

    protected void showLoading() {
        showView(0);
    }

    protected void showData() {
        showView(1);
    }

    protected void showNetError() {
        showView(3);
    }

    protected void showNoData() {
        showView(2);
    }


    protected void setCanLoadMore(boolean can) {
        this.canLoadMore = can;
        // Footer visibility follows the flag, so it is hidden while requests are being ignored.
        loadMoreView.setVisibility(can ? View.VISIBLE : View.GONE);
    }


    private void showView(int index) {
        // Skips the loop when the target is already visible, relying on the one-visible rule set
        // in dealPublicMethod.
        if (mViews[index].getVisibility() == View.VISIBLE)
            return;
        for (int i = 0; i < mViews.length; i++) {
            mViews[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }


    protected void doShare() {
        UITool.doShare((BaseActivity) getActivity(), new ShareBean(circleDetailInfo));
    }

    protected void doComplain(BaseActivity baseActivity, String jubao) {
        // Passes the given report text along with cityName, circleId and the parent fields as
        // currently set.
        new ReportDialog(baseActivity, jubao, "7", cityName, circleId, parentType, parentName, null).show();
    }

    protected void deleteMoment() {
        // Uses the item from the last card click; on success the subclass decides how to refresh
        // through deleComment.
        CommunityClient.deleteCommonMoments(circleDetailInfo.mid, circleId, circleDetailInfo.parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                deleComment();
            }

            @Override
            public void onStateError(int code, String reason) {
                DLog.log("删除帖子失败：" + reason);
                ToastUtil.show("code:" + code);
            }

            @Override
            public void onNetError(int code) {
                ToastUtil.show(Tool.ERROR_STE);
            }
        });
    }

    protected void upCollect(int iscollect) {
        mBaseActivity.showWaitDialog();
        // A value of 1 means the item is collected, so the collect is removed; any other value
        // posts a new collect. Each callback dismisses the wait dialog shown above.
        if (iscollect == 1) {
            CommunityClient.deleteCommonMomentsCollect(accId, circleDetailInfo.mid, "moment", new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) throws JSONException {
                    mBaseActivity.dismissWaitDialog();

                    // Only a body code of 200 clears isCollect on the item at position; other
                    // codes just close the dialog.
                    if (object.getInt("code") == 200) {
                        mData.get(position).isCollect = 0;
                        toast("取消收藏");
                    }
                }

                @Override
                public void onStateError(int code, String reason) {
                    mBaseActivity.dismissWaitDialog();
                    DLog.log("收藏失败：" + reason);
                    ToastUtil.show(reason);
                }

                @Override
                public void onNetError(int code) {
                    mBaseActivity.dismissWaitDialog();
                    ToastUtil.show(Tool.ERROR_STE);
                }
            });
        } else {
            CommunityClient.postCommonMomentsCollect(accId, circleDetailInfo.mid, circleId, parentType, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) throws JSONException {
                    mBaseActivity.dismissWaitDialog();
                    if (object.getInt("code") == 200) {
                        mData.get(position).isCollect = 1;
                        toast("收藏成功");
                    }
                }

                @Override
                public void onStateError(int code, String reason) {
                    mBaseActivity.dismissWaitDialog();
                    DLog.log("取消收藏失败：" + reason);
                    ToastUtil.show(reason);
                }

                @Override
                public void onNetError(int code) {
                    mBaseActivity.dismissWaitDialog();
                    ToastUtil.show(Tool.ERROR_STE);
                }
            });
        }
    }

    /**
     * 刷新数据，将新增发布帖子添加到集合头部
     */
    public void releaseseNotfy(CircleDetailInfo momentDetailResponse) {
        List<CircleDetailInfo> oldData = new ArrayList<CircleDetailInfo>(mData);
        mData.add(0, momentDetailResponse);
        // With detectMoves on, old [A, B] and new [N, A, B] give a single insertion at 0.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallBack(oldData, mData), true);
        diffResult.dispatchUpdatesTo(loadMoreWrapper);
    }

    public void addLaseNotiFy(CircleDetailInfo momentDetailResponse) {
        List<CircleDetailInfo> oldData = new ArrayList<CircleDetailInfo>(mData);
        // Same copy, diff and dispatch steps as releaseseNotfy, with the item appended at the end.
        mData.add(momentDetailResponse);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallBack(oldData, mData), true);
        diffResult.dispatchUpdatesTo(loadMoreWrapper);
    }

    public void delNotiFy(String mid) {
        List<CircleDetailInfo> oldData = new ArrayList<CircleDetailInfo>(mData);
        // Only the first item with a matching mid is removed. The break leaves the loop right
        // after remove, so the changed list is not iterated further. With no match the diff holds
        // no updates.
        for(CircleDetailInfo data : mData){
            if(TextUtils.equals(mid, data.mid)){
                mData.remove(data);
                break;
            }
        }
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallBack(oldData, mData), true);
        diffResult.dispatchUpdatesTo(loadMoreWrapper);
    }

    /**
     * 创建一些dialog
     */
    protected abstract void createDialog();

    /**
     * 启动发帖页面
     */
    protected abstract void startCommuntityReleaseActivity();

    /**
     * 删除帖子刷新 都不一样
     */
    protected abstract void deleComment();

    /**
     * 绑定数据
     */
    protected abstract void initData();

    /**
     * 顶部更多点击
     */
    protected abstract void headOnClickMore(int position);
    
    /**
     * 请求网络数据
     */
    protected abstract void loadMore();

    /**
     * 初始化获取传递的参数
     */
    protected abstract void getParam();

    /**
     * 点击emityButton在不同地方的处理情况不一样
     */
    protected abstract void dealEmityButton();

    @Override
    public void onDestroy() {
        // Drops this fragment's RxBus subscriptions and the adapter's user-info listener before
        // the base cleanup runs.
        RxBus.getInstance().unSubscribe(BaseRecycleFragment.this);
        mAdapter.removemUserInfoChangedListener();
        super.onDestroy();
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /**
     * Id comes first, then name. The adapter sees cityId only if this is called before doMain;
     * doComplain reads cityName whenever it runs.
     */
    public void setParentCityId(String parentId, String parentCityName) {
        cityName = parentCityName;
        cityId = parentId;
    }

}
