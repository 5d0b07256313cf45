/*
 * Shows a pull-to-refresh, paged list of houses for a type code taken from the fragment arguments.
 * initView builds one RequestParam: type, city, optional lat/lon, and owner search. For "3001" and
 * "3012" it first fetches the promotion/direct-sale list. In normal mode, the first promoted entry
 * is then put on top of the regular list fetched by netVisit. In owner mode, the promoted list is
 * the whole listing. Results end up in mData, and setList binds them to a single
 * HouseEntityAdapter. mRp always holds the last request, so error retry reuses it. For "3001" the
 * fragment casts its host to SecondHouseActivity, and for "3012" to WholeRentHouseActivity. Pull
 * refresh and load-more are handed to that host activity.
 */
package com.evtavel.agent.fragment.house;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.house.HouseDetailNormalActivity;
import com.evtavel.agent.activity.house.SecondHouseActivity;
import com.evtavel.agent.activity.house.SecondHouseDetailsActivity;
import com.evtavel.agent.activity.house.WholeRentHouseActivity;
import com.evtavel.agent.adapter.house.HouseEntityAdapter;
import com.evtavel.agent.bean.HouseListEntity;
import com.evtavel.agent.bean.house.HouseTuiGuangEntity;
import com.evtavel.agent.fragment.base.BaseFragment;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.view.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 房屋列表fragment
 */
public class HouseListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

	/**
	 * True means the next result replaces the list; false means it is appended as the next page.
	 */
	public boolean isRefresh;
	/**
	 * Read from the "isZhiXiao" argument. When true, only the owner/promoted listing is loaded,
	 * and netVisit is never called from zhiXiaoAndTuiGuangNetVisit.
	 */
	public boolean isZhiXiaoNetVisit;
	public XListView mListView;
	public String mType;
	private String type;
	private RequestParam mRp;
	private List<HouseListEntity> mData = new ArrayList<>();
	private List<HouseListEntity> mNewHouseData = new ArrayList<>();
	/**
	 * In normal mode, only its first entry is shown: netVisit puts it at the top on refresh. In
	 * owner mode, it is the whole list, and mData points to the same object.
	 */
	private List<HouseListEntity> mOwnersList;
	private HouseEntityAdapter mHouseEntityAdapter;

	/**
	 * Static, so every instance shares it. The first promoted entry in normal mode sets it, and
	 * owner-mode requests send it as houseFrom.
	 */
	private static String mHouseFrom;
	/**
	 * Stays true until the first pull gesture. After that, netVisit no longer shows the loading
	 * dialog.
	 */
	private boolean isLoading = true;
	/**
	 * Cleared by the first successful response. After that, request failures only show a toast and
	 * the current list stays visible instead of the error view.
	 */
	private boolean isShowError = true;

    private String lat, lon;

	@Override
	public int getContentViewResId() {
		return R.layout.house_main_list_fragment;
	}

	@Override
	public void doMain() {
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
	    // Results can arrive before initView has assigned mListView. This check keeps setList from
	    // running without a list view.
	    if (mListView == null)
	        return;
        setList();
	}

	/**
	 * The adapter is created once and reused. Only the "3001" branch calls notifyDataSetChanged.
	 * Other types bind nothing here and only get the item listener.
	 */
	public void setList() {
		switch (mType) {
		case "3001": // 二手房
			if (mData != null) {
				if(mHouseEntityAdapter == null) {
					mHouseEntityAdapter = new HouseEntityAdapter(getActivity(), mData);
					mListView.setAdapter(mHouseEntityAdapter);
				}
				mHouseEntityAdapter.setAdapterList(mData, "3001");
				mHouseEntityAdapter.notifyDataSetChanged();
			}
			break;
		case "3012": // 整租
			if (mData != null) {
                if(mHouseEntityAdapter == null) {
                    mHouseEntityAdapter = new HouseEntityAdapter(getActivity(), mData);
                    mListView.setAdapter(mHouseEntityAdapter);
                }
				mHouseEntityAdapter.setAdapterList(mData, "3012");
			}
			break;
		}
        mListView.setOnItemClickListener(this);
	}


	private void initView() {
		mListView = (XListView) findView(R.id.house_main_listId);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		isRefresh = true;
		// The arguments must carry "type", because the equals and switch calls below read mType
		// without a null check.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mType = bundle.getString("type");
            type = mType;
			lat = bundle.getString("lat");
			lon = bundle.getString("lon");
			isZhiXiaoNetVisit = bundle.getBoolean("isZhiXiao");
		}

		initChangeHolder();
		mRp = new RequestParam();
		mRp.add("type", mType);

		// The city comes from the host activity's mCityName for the two house types, and from
		// LocTool for every other type.
		if(mType.equals("3001")) {
			SecondHouseActivity activity = (SecondHouseActivity) getActivity();
			mRp.add("city", activity.mCityName);
		} else if (mType.equals("3012")){
			WholeRentHouseActivity activity = (WholeRentHouseActivity) getActivity();
			mRp.add("city", activity.mCityName);
		} else {
			mRp.add("city", LocTool.getCityName());
		}

        // Coordinates are sent only when both are present, and they always come with distance "0".
        if (lat != null && lon != null) {
            mRp.add("lat", lat);
            mRp.add("lon", lon);
            mRp.add("distance", "0");
        }
        if(isZhiXiaoNetVisit) {
			mRp.add("searchType", "owner");
		}

		// Type "6001" sends no request here. Types other than "3001", "3012" and "6001" skip the
		// promotion step and load the regular list directly.
		switch (mType){
			case "3001": //二手房
				if(isZhiXiaoNetVisit) {
					zhiXiaoAndTuiGuangNetVisit(((SecondHouseActivity)getActivity()).getRequestParam());
				} else {
					zhiXiaoAndTuiGuangNetVisit(mRp);
				}
				break;
			case "6001":
				break;
			case "3012": // 整租
				if(isZhiXiaoNetVisit) {
					zhiXiaoAndTuiGuangNetVisit(((WholeRentHouseActivity)getActivity()).getRequestParam());
				} else {
					zhiXiaoAndTuiGuangNetVisit(mRp);
				}
				break;
			default:
				netVisit(mRp);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (mType){
			case "3012": //整租
				// Position 0 is the list header, which is why rows are read as mData.get(position
				// - 1); position 3, for example, reads mData.get(2). In normal mode with a
				// non-empty promoted list, position 1 is the promoted entry that netVisit put
				// first. Tapping it reopens the host screen in owner mode, with the current menu
				// texts and mRp set back to page "1".
				if (position == 1 && !isZhiXiaoNetVisit && mOwnersList != null && mOwnersList.size() != 0) {
					WholeRentHouseActivity activity = (WholeRentHouseActivity) getActivity();
					ArrayList<String> list = activity.downMenu.getAllHeadsText(4);
					mRp.addSingle("pg", "1");
					WholeRentHouseActivity.start(getActivity(), true, mType, list, mRp, activity.mTopText);
				} else {
					if(position >= 1)HouseDetailNormalActivity.start(getActivity(), mData.get(position - 1).id, "3012", "");
				}
				break;
			case "3001":
				if (position == 1 && !isZhiXiaoNetVisit && mOwnersList != null && mOwnersList.size() != 0) {
					SecondHouseActivity activity = (SecondHouseActivity) getActivity();
					ArrayList<String> list = activity.downMenu.getAllHeadsText(4);
					mRp.addSingle("pg", "1");
                    SecondHouseActivity.start(getActivity(), true, mType, list, mRp, activity.mTopText);
				} else {
					if(position >= 1) SecondHouseDetailsActivity.start(getActivity(), mData.get(position - 1).id, mType);
				}
				break;
		}
	}

	/*
	 * 直销或者推广
	 */
	public void zhiXiaoAndTuiGuangNetVisit(final RequestParam requestParam) {
		// Owner mode sends searchType "owner" and the saved houseFrom. Normal mode sends both as
		// empty strings. The parameters then become mRp, so refresh and retry reuse them.
		showWaitDialog();
        if(isZhiXiaoNetVisit) {
            requestParam.addSingle("searchType", "owner");
            requestParam.addSingle("houseFrom", mHouseFrom);
        } else {
            requestParam.addSingle("searchType", "");
            requestParam.addSingle("houseFrom", "");
        }
		mRp = requestParam;
		HouseClient.getZhiXiaoAndTuiGuangHouse(mRp, new Client.RequestCallback<HouseTuiGuangEntity>() {
			@Override
			public void onSuccess(HouseTuiGuangEntity result) throws JSONException {
				UITool.dissLoadingDialog();
				isShowError = false;
				// In normal mode, only the first promoted entry is used: it is flagged
				// houseOwnerType1 and its houseFrom is saved. The same parameters are then passed
				// on to netVisit for the regular list.
				if(!isZhiXiaoNetVisit) {
					mOwnersList = result.data;
					if (!(mOwnersList == null || mOwnersList.size() == 0)) {
						mOwnersList.get(0).houseOwnerType1 = true;
						mHouseFrom = mOwnersList.get(0).houseFrom;
					}
                    netVisit(requestParam);
				} else {
					if (isRefresh) {
						mOwnersList = result.data;
						if (Tool.isEmptyList(mOwnersList)) {
							getChangeHolder().showEmptyView();
						} else {
							getChangeHolder().showDataView(mListView);
						}
					} else {
						// Load-more appends to mOwnersList. Because mData was set to this same
						// list on refresh, mData grows with it.
						mOwnersList.addAll(result.data);
					}
					// A page holds 10 items. Receiving fewer, for example 7, turns off load-more
					// because no further page is expected.
					if (result.data.size() < 10) {
						mListView.setPullLoadEnable(false);
					} else {
						mListView.setPullLoadEnable(true);
					}
					mListView.stop();
					mData = mOwnersList;
					initData();
				}
			}

			@Override
			public void onStateError(int errorNo, String strMsg) {
				UITool.dissLoadingDialog();
				// If the host activity is gone or finishing, the method stops before showing a
				// toast or touching any views.
				if(getActivity() == null || getActivity().isFinishing()) return;
				ToastUtil.show(Tool.isEmptyStr(strMsg) ? "server error" : strMsg);
				// In normal mode, a failed promotion request does not block the screen: the
				// regular list is still requested.
				if(!isZhiXiaoNetVisit) {
					netVisit(requestParam);
				} else {
                    if (isShowError)
					    getChangeHolder().showErrorView(-1);
				}
			}

			@Override
			public void onNetError(int errorNo) {
				UITool.dissLoadingDialog();
				try {
					if(getActivity() == null || getActivity().isFinishing()) return;
					ToastUtil.show("网络异常 " + errorNo);
					if(!isZhiXiaoNetVisit) {
						netVisit(requestParam);
					} else {
                        if (isShowError)
						    getChangeHolder().showErrorView(-1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Loads the regular house list for the given parameters and saves them as mRp. On refresh, the
	 * result replaces mData, and on load-more it is appended.
	 */
	public void netVisit(final RequestParam requestParam) {
		if(isLoading)showWaitDialog();
		mRp = requestParam;
		HouseClient.getHouseList(mRp, new Client.RequestCallback<List<HouseListEntity>>() {
			@Override
			public void onSuccess(List<HouseListEntity> result) throws JSONException {
				UITool.dissLoadingDialog();
				isShowError = false;
				if (isRefresh) {
                    mData = result;
					// The empty view is shown only when both the regular result and the promoted
					// list are empty. A single promoted entry is enough to show the list.
					if(Tool.isEmptyList(result) && Tool.isEmptyList(mOwnersList)){
						getChangeHolder().showEmptyView();
					} else {
						getChangeHolder().showDataView(mListView);
					}
				} else {
					mData.addAll(result);
				}
				if (result.size() < 10) {
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
				}
				mListView.stop();
				// The promoted entry goes at index 0 only on refresh. Doing it on load-more would
				// insert it again in the middle of the list.
				if(isRefresh && !(mOwnersList == null || mOwnersList.size() == 0)) {
                    if(mOwnersList.size() != 0) {
						mData.add(0, mOwnersList.get(0));
					}
				}
				initData();
			}

			@Override
			public void onStateError(int errorNo, String strMsg) {
				UITool.dissLoadingDialog();
				if(getActivity() == null || getActivity().isFinishing()) return;
				ToastUtil.show(Tool.isEmptyStr(strMsg) ? "server error" : strMsg);
                if (isShowError)
				    getChangeHolder().showErrorView(-1);
			}

			@Override
			public void onNetError(int errorNo) {
				UITool.dissLoadingDialog();
				try {
					if(getActivity() == null || getActivity().isFinishing()) return;
					ToastUtil.show("网络异常 " + errorNo);
                    if (isShowError)
					    getChangeHolder().showErrorView(-1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The loading dialog needs the host to be a BaseActivity and is skipped once the host is
	 * finishing.
	 */
	private void showWaitDialog() {
		if (getActivity() != null && !getActivity().isFinishing()) {
			UITool.showLoadingDialog((BaseActivity) getActivity(), true);
		}
	}

    /**
     * Retry from the error view: the host activity reloads its header, then the last request in
     * mRp is sent again through the same path as before (owner or normal).
     */
    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        showWaitDialog();
        switch (mType){
			case "3001": //二手房
				SecondHouseActivity activity = (SecondHouseActivity) getActivity();
				activity.getHeader();
				break;
			case "3012": // 整租
				WholeRentHouseActivity activity02 = (WholeRentHouseActivity) getActivity();
				activity02.getHeader();
				break;
		}
		if(!isZhiXiaoNetVisit) {
			netVisit(mRp);
		} else {
			zhiXiaoAndTuiGuangNetVisit(mRp);
		}
    }

	@Override
	public void onRefresh() throws JSONException {
		// From now on, netVisit will not show the blocking dialog, because the list's own refresh
		// indicator is in use.
		isLoading = false;
		refreshAndLoad(true);
	}

	@Override
	public void onLoadMore() throws JSONException {
		isLoading = false;
		refreshAndLoad(false);
	}

	/**
	 * The flag is set on both the host activity and this fragment, then the host activity runs the
	 * request. Types other than "3001" and "3012" do nothing on pull.
	 */
	private void refreshAndLoad(boolean isRefresh) {
		switch (mType){
			case "3001": //二手房
				SecondHouseActivity activity = (SecondHouseActivity) getActivity();
				activity.isRefresh = isRefresh;
				this.isRefresh = isRefresh;
				activity.netVisitRefreshAndLoad();
				break;
			case "3012": // 整租
				WholeRentHouseActivity activity02 = (WholeRentHouseActivity) getActivity();
				activity02.isRefresh = isRefresh;
				this.isRefresh = isRefresh;
				activity02.netVisitRefreshAndLoad();
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
