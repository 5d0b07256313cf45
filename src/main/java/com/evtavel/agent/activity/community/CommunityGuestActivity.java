/*
 * Shows one of three community lists in a pull-to-refresh list, chosen by the "type" extra:
 * visitors (1), groups (2) or property advisers (3). The static start methods pack the community
 * id and type-specific extras into an intent, and onCreate reads them back, builds the title bar
 * and adapter, then calls initData. Each request's success path, detalRightData, adds pages to
 * mData, using pg and the server timestamp. For advisers the first page also decides the header
 * item and the title bar's right-hand action through agentRightType and mMemState, which the click
 * handlers read later. Event-bus subscriptions keep the group and adviser lists current and are
 * released in onDestroy.
 */
package com.evtavel.agent.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.IdCardActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.activity.msg.GroupCreateActivity;
import com.evtavel.agent.adapter.CommunityPersionAdapter;
import com.evtavel.agent.bean.community.CommunityMember;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.EventListence;
import com.evtavel.agent.listencer.rxevent.CommunityAgenEvent;
import com.evtavel.agent.listencer.rxevent.GroupChangeEvent;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.holder.PageChangeHolder;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.utlis.umeng.Um;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：社区相关浏览类,访客+群+经纪人
 */

public class CommunityGuestActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * List kind read from the intent, defaulting to -1 when the extra is absent; with -1 no
     * adapter is created and initData sends no request.
     */
    private int mType;
    private XListView mXListView;

    /**
     * Next page to request, starting at 1. It is reset to 1 before a reload and incremented after
     * each successful response, so a check of pg == 1 inside a callback means the response is for
     * the first page.
     */
    private int pg = 1;
    /**
     * Taken from the first page's response and sent with the later page requests; it is null for
     * the very first request.
     */
    private String timestamp;
    private String mCommuntityId;
    /**
     * Becomes true only after a successful load; until then the title bar's right action just
     * toasts msg.
     */
    private boolean loadOk = false;
    /**
     * Stops initData from starting a second request while one is in flight; it is cleared when a
     * request starts and set again by both the success and error handlers. onRefresh and
     * onLoadMore do not check it.
     */
    private boolean canClick = true;
    /**
     * Toast text for a right-click made before data has loaded; detalErrorData replaces it with
     * msg2 after any failure.
     */
    private String msg = "数据加载中....";
    private String msg2 = "数据加载失败，请稍后再试...";

    private CommunityPersionAdapter mAdapter;

    private String cityId;
    private String city;
    private String visitType;

    /**
     * Read only for type 3; setHeadItem, the right-click handler and the empty view compare it
     * against "0" to "3".
     */
    private String mLocValue;//经纪人认证状态
    private AppTitleBar mToolbar;
    /**
     * The same activity, kept so anonymous inner classes can pass it as a Context.
     */
    private CommunityGuestActivity context;

    /**
     * Rows accumulated across pages and handed to the adapter; it is cleared when a first page
     * arrives.
     */
    private List<CommunityMember> mData = new ArrayList<>();

    private View headView;
    private TextView mShTv;
    /**
     * Set by setHeadItem only when the verification state is neither "0" nor "2"; it decides
     * between agentRightType 1 and the other modes.
     */
    private boolean hadHeadItem = false;
    /**
     * True when the community's city matches the located city, either directly or with "市"
     * appended to the located name. When false, the right title action is hidden and the empty
     * view offers no join button.
     */
    private boolean isSameCity;
    private String communtityCity;
    /**
     * Whether AgentTool reports an application for this community; the header view is added to the
     * list only when this is true.
     */
    private boolean hadApplayService = false;
    /**
     * Ensures the current user is removed from the adviser list at most once, even across several
     * pages.
     */
    private boolean hadDeleMySelf = false;
    /**
     * Stays -1 until the first adviser page arrives, then becomes 1 (header shown), 2 (mMemState
     * "20") or 3 (anything else). It selects what the right title text does.
     */
    private int agentRightType = -1;
    /**
     * Raw "memState" value from the first adviser page; the code compares it to "20", "10" and
     * "30".
     */
    private String mMemState;

    /**
     * @param type type=1:社区访客,type=2社区的群,type=3置业顾问
     */
    public static void start(Context context, String communtityId, int type) {
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, while
        // BaseActivity callers start it in their own task. This overload passes no city extras.
        Intent intent = new Intent(context, CommunityGuestActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("communtityId", communtityId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 置业顾问列表，带社区所在城市
     */
    public static void start(Context context, String communtityId, String communtityCity) {
        Intent intent = new Intent(context, CommunityGuestActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("communtityId", communtityId);
        // Always opens the adviser list and adds the community city used for the same-city check
        // in onCreate.
        intent.putExtra("type", 3);
        intent.putExtra("communtityCity", communtityCity);
        context.startActivity(intent);
    }

    /**
     * 社区的群
     */
    public static void start2(Context context, String communtityId, String cityId,
                              String city) {
        Intent intent = new Intent(context, CommunityGuestActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("communtityId", communtityId);
        // Group list; cityId and city are passed on unchanged to GroupCreateActivity when the user
        // taps the right-hand "创建" action.
        intent.putExtra("type", 2);
        intent.putExtra("cityId", cityId);
        intent.putExtra("city", city);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_xlistview);

        context = this;

        Intent intent = getIntent();
        // Every later branch keys off this value, so it is read before the views are built.
        mType = intent.getIntExtra("type", -1);
        if (mType == 1) {
            Um.get().eve_visitersList(this);
        }
        mCommuntityId = intent.getStringExtra("communtityId");
        cityId = intent.getStringExtra("cityId");
        city = intent.getStringExtra("city");

        if (mType == 3) {
            mLocValue = AgentTool.getAgentState();
            // The adviser-only state is captured once here and is not refreshed while the screen
            // is open.
            hadApplayService = AgentTool.judgeHadApplayCommunity(mCommuntityId);
            communtityCity = intent.getStringExtra("communtityCity");
            // Example: a community city of "杭州市" and a located name of "杭州" fail the first
            // comparison, but the second one builds "杭州市" and matches. The reverse case ("杭州"
            // against "杭州市") stays false.
            isSameCity = TextUtils.equals(communtityCity, LocTool.getCityName());
            if (!isSameCity) {
                isSameCity = TextUtils.equals(communtityCity, LocTool.getCityName() + "市");
            }
        }

        initView();
        initListence();

        // The loading view is shown before the first request so that detalRightData or
        // detalErrorData can replace it with the list or an error view.
        getChangeHolder().showLoadingView();
        initData();
        // Subscriptions start after the first request; the events only change rows that are
        // already loaded.
        subEvent();
    }

    private void initView() {
        initChangeHolder();
        mToolbar = (AppTitleBar) findViewById(R.id.public_titleBar);
        mToolbar.setRightTextColor(ContextCompat.getColor(context, R.color.colorBackground));
        mXListView = (XListView) findViewById(R.id.public_listView);
        // Load-more stays off until detalRightData sees a full page of 20 rows.
        mXListView.setPullLoadEnable(false);
        mXListView.setXListViewListener(this);
        // Pull-to-refresh is disabled for advisers, whose first page also sets up the header and
        // the title actions.
        mXListView.setPullRefreshEnable(mType != 3);

        initShowView();
    }

    private void setHeadItem() {
        // States "0" and "2" get no header and leave hadHeadItem false. State "1" shows 审核中 in the
        // default green style, and state "3" shows 审核失败 in red.
        if (TextUtils.equals("0", mLocValue) || TextUtils.equals("2", mLocValue)) {
            return;
        }
        hadHeadItem = true;
        headView = LayoutInflater.from(this).inflate(R.layout.item_head_agen, null);
        mShTv = (TextView) headView.findViewById(R.id.stateTextView);

        //填充数据
        User u = Tool.getUser();
        UITool.setIcon(u.getIcon(), (ImageView) headView.findViewById(R.id.head_iv));
        UITool.setGender(u.getGender(), (ImageView) headView.findViewById(R.id.ivGender));
        UITool.setName(((TextView) headView.findViewById(R.id.name_tv)), u.getNick());

        String stateText = "";
        int bgRes = -1;
        int textColor = -1;

        switch (mLocValue) {
            case "0":
                break;
            case "1":
                stateText = "审核中";
                break;
            case "2":
                break;
            case "3":
                stateText = "审核失败";
                bgRes = R.drawable.shape_read_stoke_ra;
                textColor = ContextCompat.getColor(context, R.color.red_ff3031);
                break;
        }

        // Fallback style for states that set no style of their own; for example "1" sets only the
        // text, so it gets the green badge.
        if (bgRes == -1 || textColor == -1) {
            bgRes = R.drawable.house_verify_senhe;
            textColor = ContextCompat.getColor(context, R.color.green_79d087);
        }

        mShTv.setBackgroundResource(bgRes);
        mShTv.setTextColor(textColor);
        mShTv.setText(stateText);

        // Tapping the header opens the current user's own profile, using the same User object that
        // filled the header.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MeInfoActivity.start(CommunityGuestActivity.this, u.getAccId());
            }
        });
    }

    private void initShowView() {
        String title = "";
        String rightText = "";
        // Picks the title, the right-hand text and the adapter mode for each type; any other type
        // leaves mAdapter null and the title empty.
        switch (mType) {
            case 1:
                title = "社区访客";
                rightText = "";
                mAdapter = new CommunityPersionAdapter(context, 1);
                break;
            case 2:
                title = "社区的群";
                rightText = "创建";
                mAdapter = new CommunityPersionAdapter(context, 2);
                break;
            case 3:
                title = "置业顾问";
                mAdapter = new CommunityPersionAdapter(context, 3);
                break;
        }

        mToolbar.setTitle(title);

        // For advisers the right-hand text is set later, in initdata3, once the first page shows
        // which action applies.
        if (mType != 3) {
            mToolbar.setRightText(rightText);
        }

        if (mAdapter != null) {
            mXListView.setAdapter(mAdapter);
        }
    }

    private void initListence() {
        mToolbar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {

                // Until a page has loaded, the tap only shows msg, which is the loading text or
                // the failure text after an error.
                if (!loadOk) {
                    toast(msg);
                    return;
                }

                if (mType == 2) {
                    // Group list: the tap opens group creation with this community and the city
                    // extras.
                    GroupCreateActivity.start2(context, mCommuntityId, 102, cityId, city);
                } else if (mType == 3) {
                    // 0-未认证;1-已提交，待审核;2-已认证;3-待审核，审核失败
                    if (agentRightType == 1) {
                        if (mLocValue.equals("0")) {
                            UITool.showDialogTwoButton(
                                    context, Tool.getResousString(R.string.user_verify_0),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            IdCardActivity.start(context);
                                        }
                                    });
                        } else if (mLocValue.equals("1")) {
                            UITool.showOneButtonTwoTitle(context, Tool.getResousString(R.string.user_verify_1_top),
                                    Tool.getResousString(R.string.user_verify_1_bottom), null);
                        } else if (mLocValue.equals("3")) {
                            UITool.showDialogTwoButton(
                                    context, Tool.getResousString(R.string.user_verify_3),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            IdCardActivity.start(context);
                                        }
                                    });
                        }
                    } else if (agentRightType == 2) {
                        //进入自己管理的社区列表
                        if (TextUtils.equals(mMemState, "20")) {
                            HouseCommunityList.start(context);
                        }
                    } else if (agentRightType == 3) {
                        //加入
                        if (mLocValue.equals("2")) {
                            addAgent();
                        } else {
                            UITool.showDialogTwoButton(
                                    context, Tool.getResousString(R.string.user_verify_0),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            IdCardActivity.start(context);
                                        }
                                    });
                        }
                    }
                }
            }
        });
    }

    private void addAgent() {

        // On success only the title action switches to "管理" (manage mode). The list itself is not
        // reloaded here; it changes when a CommunityAgenEvent arrives.
        CommunityClient.addCommunity(mCommuntityId, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                agentRightType = 2;
                mMemState = "20";
                mToolbar.setRightText("管理");
            }

            @Override
            public void onStateError(int state, String info) {
                toast(info);
            }

            @Override
            public void onNetError(int netErr) {
                toast(Tool.ERROR_STE);
            }
        });

    }

    private void initData() {
        // visitType is needed only by initdata1; type 6 uses the same request with "houseindex".
        if (mType == 1 || mType == 6) {
            if (mType == 1) {
                visitType = "community";
            } else if (mType == 6) {
                visitType = "houseindex";
            }
        }
        // Drops the call if a request is already running; canClick is set true again by the
        // response handlers.
        if (!canClick) return;
        canClick = false;
        switch (mType) {
            case 1:
            case 6:
                initdata1();
                break;
            case 2:
                initdata2();
                break;
            case 3:
                initdata3();
                break;
        }
    }

    @Override
    public void onRefresh() throws JSONException {
        // Going back to page 1 makes detalRightData clear mData and store a fresh timestamp. The
        // timestamp from the old first page is still sent with this request.
        pg = 1;
        switch (mType) {
            case 1:
            case 4:
            case 5:
            case 6:
                initdata1();
                break;
            case 2:
                initdata2();
                break;
            case 3:
                initdata3();
                break;
        }
    }

    @Override
    public void onLoadMore() throws JSONException {
        // Requests page pg, which the last successful response has already advanced.
        switch (mType) {
            case 1:
            case 6:
                initdata1();
                break;
            case 2:
                initdata2();
                break;
            case 3:
                initdata3();
                break;
        }
    }

    private void initdata1() {
        // Server-state errors pass their message on, while network errors pass null so
        // detalErrorData uses the generic error text.
        CommunityClient.getCommonVisit(mCommuntityId, visitType, pg, timestamp,
                new Client.RequestCallback<Map<String, String>>() {

                    @Override
                    public void onSuccess(Map<String, String> result) throws JSONException {
                        detalRightData(result);
                    }

                    @Override
                    public void onStateError(int state, String info) {
                        detalErrorData(info);
                    }

                    @Override
                    public void onNetError(int netErr) {
                        detalErrorData(null);
                    }
                });
    }

    private void initdata2() {
        CommunityClient.getCommunityGroup(mCommuntityId,
                pg, timestamp, new Client.RequestCallback<Map<String, String>>() {

                    @Override
                    public void onSuccess(Map<String, String> result) throws JSONException {
                        detalRightData(result);
                    }

                    @Override
                    public void onStateError(int state, String info) {
                        detalErrorData(info);
                    }

                    @Override
                    public void onNetError(int netErr) {
                        detalErrorData(null);
                    }
                });
    }

    private void initdata3() {
        CommunityClient.getCommunityAgent(mCommuntityId,
                pg, timestamp, new Client.RequestCallback<Map<String, String>>() {

                    @Override
                    public void onSuccess(Map<String, String> result) throws JSONException {
                        // The first page decides the whole adviser setup: it reads memState,
                        // builds the header if the state allows one, and chooses the title action.
                        if (pg == 1) {
                            mMemState = result.get("memState");
                            setHeadItem();
                            if (hadHeadItem) {
                                // Header mode always sets agentRightType 1, but the header row is
                                // added to the list only when an application exists for this
                                // community.
                                if (hadApplayService) {
                                    mXListView.addHeaderView(headView);
                                }
                                agentRightType = 1;
                                mToolbar.setRightText("加入");
                            } else {
                                if (TextUtils.equals(mMemState, "20")) {
                                    mToolbar.setRightText("管理");
                                    agentRightType = 2;
                                } else {
                                    mToolbar.setRightText("加入");
                                    agentRightType = 3;
                                }
                            }
                            // Outside the community's city the right-hand action is hidden,
                            // whatever agentRightType was chosen.
                            if (!isSameCity) {
                                mToolbar.findViewById(R.id.titleBar_rightTv).setVisibility(View.GONE);
                            }
                        }
                        detalRightData(result);
                    }

                    @Override
                    public void onStateError(int state, String info) {
                        detalErrorData(info);
                    }

                    @Override
                    public void onNetError(int netErr) {
                        detalErrorData(null);
                    }
                });
    }

    private void detalRightData(Map<String, String> result) {
        // Both flags are set before parsing, so even an empty or unparsable page unlocks the title
        // actions and initData.
        loadOk = true;
        canClick = true;

        List<CommunityMember> mList = new ArrayList<>();

        // Any parse exception, including a missing "data" entry, is logged and leaves mList empty,
        // so the page is then treated as having no rows.
        try {
            mList.addAll(JSON.parseArray(result.get("data"), CommunityMember.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a first page hides the wait dialog, switches to the list view, stores the paging
        // timestamp and drops the old rows.
        if (pg == 1) {
            dismissWaitDialog();
            getChangeHolder().showDataView(mXListView);
            timestamp = result.get("timestamp");
            if (mData == null) {
                mData = new ArrayList<>();
            } else {
                mData.clear();
            }
        }

        if (mList != null) {
            mData.addAll(mList);
            //移除自己的信息
            if (mType == 3 && !hadDeleMySelf && !TextUtils.equals("2", mLocValue)) {
                for (CommunityMember communityMember : mData) {
                    if (TextUtils.equals(communityMember.accId, UserInfoValue.get().accid)) {
                        mData.remove(communityMember);
                        hadDeleMySelf = true;
                        break;
                    }
                }
            }
        }

        mAdapter.setData(mData);
        mXListView.stop();
        // Load-more is enabled only when the page held exactly 20 parsed rows; 20 rows enables it
        // and 13 disables it. The count is taken before the user's own row is removed.
        mXListView.setPullLoadEnable(mList.size() == 20);

        if (Tool.isEmptyList(mData)) {
            if (mType == 3) {
                // For advisers an empty list keeps the data view when memState is "10" or "30";
                // every other case shows the empty view.
                if (!TextUtils.equals("10", mMemState) && !TextUtils.equals("30", mMemState)) {
                    showEmityView();
                }
            } else {
                showEmityView();
            }
        }

        // Advanced after every success, even an empty one, so the next load-more asks for the
        // following page.
        pg++;
    }

    private void showEmityView() {
        getChangeHolder().showEmptyView();
        String des = "";
        switch (mType) {
            case 1:
                des = "暂无访客";
                break;
            case 2:
                des = "暂无群";
                break;
            case 3:
                des = "暂无置业顾问";
                // The join button follows the same rule as the title bar: join mode and the same
                // city.
                if (agentRightType == 3 && isSameCity) {
                    setEmityHolderButton("加入", new PageChangeHolder.OnEmityViewListener() {
                        @Override
                        public void onEmityClick() {
                            if (mLocValue.equals("2")) {
                                addAgent();
                            } else {
                                UITool.showDialogTwoButton(
                                        context, Tool.getResousString(R.string.user_verify_0),
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                IdCardActivity.start(context);
                                            }
                                        });
                            }
                        }
                    });
                }
                break;
            default:
                des = "暂无内容";
                break;
        }
        // Passes -1 for the image along with the type-specific text.
        setEmityHolderIvAndTv(-1, des);
    }

    private void detalErrorData(String info) {
        // Clears the in-flight guard and switches msg to the failure text; pg is not advanced, so
        // a retry asks for the same page.
        canClick = true;
        msg = msg2;
        if (info != null) {
            toast(info);
            // A failed first page shows the full error view, which retries through
            // onErrorViewRefresh. A failed later page only stops the list's loading indicator and
            // keeps the rows already shown.
            if (pg == 1) {
                getChangeHolder().showErrorView(-1);
            } else {
                mXListView.stop();
            }
        } else {
            toast(Tool.ERROR_STE);
            if (pg == 1) {
                getChangeHolder().showErrorView(-1);
            } else {
                mXListView.stop();
            }
        }
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        // The error handler has already set canClick again, so initData goes ahead and asks for
        // the unchanged pg.
        getChangeHolder().showLoadingView();
        initData();
    }

    private void subEvent() {
        if (mType == 2) {
            // Group events: types 1 and 2 reload from the first page, type 3 marks the matching
            // group as left, and type 6 renames it. Each change to the UI is posted with
            // runOnUiThread.
            Tool.subEvent(this, 0, new GroupChangeEvent(), new EventListence<GroupChangeEvent>() {

                @Override
                public void callBack(final GroupChangeEvent event) {
                    int type = event.type;
                    String groupId = event.groupId;//群的id
                    switch (type) {
                        case 1:
                        case 2:
                            pg = 1;
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // initData is dropped if another request is still running,
                                    // because canClick is false until that request ends.
                                    initData();
                                }
                            });
                            return;
                        case 3: // 被移出群组
                            // The rows are matched by tid and changed in place in the adapter's
                            // own list, so only a notify is needed and no reload.
                            for (final CommunityMember bean : mAdapter.getAdapterList()) {
                                if (TextUtils.equals(bean.tid, groupId)) {
                                    bean.isIn = 0;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    break;
                                }
                            }
                            break;
                        case 6: // 群名修改
                            for (final CommunityMember bean : mAdapter.getAdapterList()) {
                                if (TextUtils.equals(bean.tid, groupId)) {
                                    bean.name = event.groupName;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    break;
                                }
                            }
                            break;
                    }
                }
            });
        }
        if (mType == 3) {
            // Adviser event: resets paging and puts the current user at the top of the list
            // without sending a request. Duplicates are avoided by comparing accId with the rows
            // already shown.
            Tool.subEvent(this, 0, new CommunityAgenEvent(), new EventListence<CommunityAgenEvent>() {
                @Override
                public void callBack(CommunityAgenEvent event) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pg = 1;
                            timestamp = "";
                            //添加顾问后刷新界面
                            CommunityMember comm = new CommunityMember();
                            User user = Tool.getUser();
                            comm.nick = user.nick;
                            comm.accId = user.accId;
                            comm.icon = user.icon;
                            comm.count = "" + user.count;
                            comm.mobile = user.mobile;

                            boolean hadContaionUser = false;
                            for (CommunityMember member : mData) {
                                if (TextUtils.equals(member.accId, comm.accId)) {
                                    hadContaionUser = true;
                                    break;
                                }
                            }
                            if (!hadContaionUser) {
                                // The inserted row also switches away from the empty view, which
                                // may have been showing when no advisers existed.
                                mData.add(0, comm);
                                mAdapter.setData(mData);
                                getChangeHolder().showDataView(mXListView);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes both this activity and the adapter from RxBus and removes the adapter's
        // user-info listener, so that no callbacks arrive after the activity is destroyed.
        RxBus.getInstance().unSubscribe(this);

        mAdapter.removemUserInfoChangedListener();
        RxBus.getInstance().unSubscribe(mAdapter);
    }
}
