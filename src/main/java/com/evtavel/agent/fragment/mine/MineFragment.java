package com.evtavel.agent.fragment.mine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.community.IMomentDetailActivity;
import com.evtavel.agent.activity.house.HouseDetailNormalActivity;
import com.evtavel.agent.activity.house.ManagerHouseActivity;
import com.evtavel.agent.activity.house_manage.HouseManageActivity;
import com.evtavel.agent.activity.house_manage.RentListDetailActivity;
import com.evtavel.agent.activity.mine.MineSettingActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.activity.msg.BlackListActivity;
import com.evtavel.agent.activity.msg.ContactsBookActivity;
import com.evtavel.agent.activity.msg.FriendNewActivity;
import com.evtavel.agent.activity.msg.MyGroupsActivity;
import com.evtavel.agent.bean.MeMainLog;
import com.evtavel.agent.bean.mine.FriendActive;
import com.evtavel.agent.bean.mine.HeadCount;
import com.evtavel.agent.bean.mine.HeadInfo;
import com.evtavel.agent.bean.publiccomment.AppLogin;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.EventListence;
import com.evtavel.agent.listencer.rxevent.MineUnreadEvent;
import com.evtavel.agent.net.Const;
import com.evtavel.agent.net.MineClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.OKClient;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.view.titlebar.AppTitleBar;
import com.netease.nim.uikit.evtavel.LocalValue;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 4, "我的": the signed-in user's avatar and name (mine/info; tap for the own profile), the
 * counts of houses, friends, groups and collects (mine/count), the entries to my houses, the
 * sale / rent / 求租 / 求购 manage screen, my groups, new friends, contacts, blacklist and
 * settings, and one list at a time of my houses' log
 * (mine/house), my friends' activity (mine/friendlog) and my collected moments
 * (mine/collect/moment). New friend requests and group requests show as counts on their rows, the
 * same counters as the tab's red dot; the screens they open clear them.
 */
public class MineFragment extends Fragment {

    private ImageView avatarIv;
    private TextView nameTv;
    private TextView phoneTv;
    private TextView friendBadge;
    private TextView groupBadge;
    private LinearLayout countsRow;
    private LinearLayout logList;
    private final List<TextView> logTabs = new ArrayList<>();
    /** The list shown below the entries: 0 my houses' log, 1 friends' activity, 2 my collects. */
    private int logIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#f5f5f5"));

        AppTitleBar titleBar = new AppTitleBar(context, null);
        titleBar.setTitle("我的");
        // A tab has nothing to go back to.
        titleBar.findViewById(R.id.titleBar_leftIv).setVisibility(View.GONE);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(context);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(body);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        body.addView(buildHeader(context));
        countsRow = new LinearLayout(context);
        countsRow.setOrientation(LinearLayout.HORIZONTAL);
        countsRow.setBackgroundColor(Color.WHITE);
        body.addView(countsRow);
        addGap(body);
        body.addView(buildRow(context, "我的房源", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseManageActivity.start(getActivity(), 3);
            }
        }));
        body.addView(buildRow(context, "房源管理", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManagerHouseActivity.start(getActivity());
            }
        }));
        addGap(body);
        groupBadge = badge(context);
        body.addView(buildRow(context, "我的群组", groupBadge, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGroupsActivity.start(getActivity(), UserInfoValue.getMyAccId());
            }
        }));
        friendBadge = badge(context);
        body.addView(buildRow(context, "新的朋友", friendBadge, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendNewActivity.start(getActivity());
            }
        }));
        body.addView(buildRow(context, "通讯录", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactsBookActivity.start(getActivity());
            }
        }));
        body.addView(buildRow(context, "黑名单", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlackListActivity.start(getActivity());
            }
        }));
        addGap(body);
        body.addView(buildRow(context, "设置", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineSettingActivity.start(getActivity());
            }
        }));
        addGap(body);
        body.addView(buildLogTabs(context));
        logList = new LinearLayout(context);
        logList.setOrientation(LinearLayout.VERTICAL);
        body.addView(logList);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Tool.subEvent(this, 0, new MineUnreadEvent(), new EventListence<MineUnreadEvent>() {
            @Override
            public void callBack(MineUnreadEvent event) {
                showUnread();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
        showUnread();
        load();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
            showUnread();
            load();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }

    /**
     * The stored profile ("userInfo", refreshed from user/info), else the user of the login.
     */
    private void showUser() {
        if (nameTv == null) {
            return;
        }
        User user = Tool.getUser();
        if (TextUtils.isEmpty(user.nick) && TextUtils.isEmpty(user.icon)) {
            AppLogin login = UserInfoValue.get();
            if (login != null && login.userInfo != null) {
                user = login.userInfo;
            }
        }
        UITool.setName(nameTv, user.nick, user.name, user.mobile);
        UITool.setIcon(user.icon, avatarIv);
        phoneTv.setText(TextUtils.isEmpty(user.mobile) ? "查看个人资料" : user.mobile);
    }

    /**
     * Asks the server for the header, the counts and the list shown.
     */
    private void load() {
        if (countsRow == null || !UserInfoValue.isLogin()) {
            return;
        }
        final String accId = UserInfoValue.getMyAccId();
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("fAccId", accId);
        param.add("access_token", UserInfoValue.get().access_token);
        OKClient.okClient.get(Const.MINE_HEAD_INFO, param, new Client.SimpleNetCallback<HeadInfo>(new Callback<HeadInfo>() {
            @Override
            public void onSuccess(HeadInfo info) {
                if (isAdded()) {
                    showHead(info);
                }
            }
        }) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                callback.onSuccess(JSON.parseObject(response.getString("data"), HeadInfo.class));
            }
        });
        MineClient.getMeCount(accId, accId, new Callback<List<HeadCount>>() {
            @Override
            public void onSuccess(List<HeadCount> counts) {
                if (isAdded()) {
                    showCounts(counts);
                }
            }
        });
        loadLog();
    }

    private void showHead(HeadInfo info) {
        if (info == null) {
            return;
        }
        UITool.setName(nameTv, info.nick, info.mobile);
        UITool.setIcon(info.icon, avatarIv);
        phoneTv.setText(!TextUtils.isEmpty(info.intro) ? info.intro
                : TextUtils.isEmpty(info.mobile) ? "查看个人资料" : info.mobile);
    }

    private void showCounts(List<HeadCount> counts) {
        countsRow.removeAllViews();
        if (counts == null) {
            return;
        }
        Context context = countsRow.getContext();
        for (HeadCount count : counts) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, dp(context, 10), 0, dp(context, 10));
            cell.setTextColor(Color.parseColor("#333333"));
            cell.setText(count.count + "\n" + count.name);
            countsRow.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private View buildLogTabs(Context context) {
        LinearLayout tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        tabs.setBackgroundColor(Color.WHITE);
        String[] names = {"房源动态", "好友动态", "我的收藏"};
        for (int i = 0; i < names.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(names[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(0, dp(context, 12), 0, dp(context, 12));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logIndex = index;
                    loadLog();
                }
            });
            logTabs.add(tab);
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return tabs;
    }

    /**
     * The first page of the list chosen: my houses' log, my friends' activity or my collects.
     */
    private void loadLog() {
        for (int i = 0; i < logTabs.size(); i++) {
            logTabs.get(i).setTextColor(Color.parseColor(i == logIndex ? "#1ea1f3" : "#666666"));
        }
        final int asked = logIndex;
        final String accId = UserInfoValue.getMyAccId();
        if (asked == 1) {
            MineClient.mineFriendActive(1, new Callback<List<FriendActive>>() {
                @Override
                public void onSuccess(List<FriendActive> data) {
                    if (!isAdded() || logIndex != asked) {
                        return;
                    }
                    logList.removeAllViews();
                    for (final FriendActive one : data) {
                        logList.addView(logRow(one.nick + " " + one.msg, one.timeCreate, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("house".equals(one.logType)) {
                                    openHouse(one.parentId, one.parentType, one.accId);
                                } else {
                                    MeInfoActivity.start(getActivity(), one.accId);
                                }
                            }
                        }));
                    }
                    showEmpty(data.isEmpty(), "好友暂无动态");
                }
            });
            return;
        }
        Callback<List<MeMainLog>> show = new Callback<List<MeMainLog>>() {
            @Override
            public void onSuccess(List<MeMainLog> data) {
                if (!isAdded() || logIndex != asked) {
                    return;
                }
                logList.removeAllViews();
                for (final MeMainLog one : data) {
                    String title = !TextUtils.isEmpty(one.title) ? one.title : one.content;
                    String when = !TextUtils.isEmpty(one.timeUpdate) ? one.timeUpdate : one.timeCreate;
                    logList.addView(logRow(title, when, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (asked == 0) {
                                openHouse(one.id, String.valueOf(one.type), one.accId);
                            } else {
                                IMomentDetailActivity.start(getActivity(), one.mid, one.parentType, one.parentName, one.cityId, -1);
                            }
                        }
                    }));
                }
                showEmpty(data.isEmpty(), asked == 0 ? "还没有在架的房源" : "还没有收藏");
            }
        };
        if (asked == 0) {
            MineClient.getMeLogHouse(accId, accId, "1", show);
        } else {
            MineClient.getCollectionList(accId, accId, "", "1", show);
        }
    }

    /** A rent / purchase request (3013 / 3014) opens its own detail, a listing the house detail. */
    private void openHouse(String id, String type, String accId) {
        if ("3013".equals(type) || "3014".equals(type)) {
            RentListDetailActivity.start(getActivity(), id, type, accId, false);
        } else {
            HouseDetailNormalActivity.start(getActivity(), id, type, "");
        }
    }

    private void showEmpty(boolean empty, String text) {
        if (empty) {
            TextView tv = new TextView(logList.getContext());
            tv.setText(text);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#999999"));
            tv.setPadding(0, dp(logList.getContext(), 20), 0, dp(logList.getContext(), 20));
            logList.addView(tv);
        }
    }

    private View logRow(String title, String when, View.OnClickListener listener) {
        Context context = logList.getContext();
        TextView whenTv = new TextView(context);
        whenTv.setText(when == null ? "" : when);
        whenTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        whenTv.setTextColor(Color.parseColor("#999999"));
        return buildRow(context, title == null ? "" : title, whenTv, listener);
    }

    /**
     * A callback whose failures leave what is shown as it is (the client toasts net errors).
     */
    private abstract static class Callback<T> implements Client.RequestCallback<T> {
        @Override
        public void onStateError(int code, String message) {
        }

        @Override
        public void onNetError(int code) {
        }
    }

    private void showUnread() {
        if (friendBadge == null || !UserInfoValue.isLogin()) {
            return;
        }
        String accid = UserInfoValue.get().accid;
        showCount(friendBadge, LocalValue.getString("unread_myfriend" + accid));
        showCount(groupBadge, LocalValue.getString("unread_mygroup" + accid));
    }

    private static void showCount(TextView badge, String stored) {
        int count = 0;
        try {
            count = TextUtils.isEmpty(stored) ? 0 : Integer.parseInt(stored);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private View buildHeader(Context context) {
        int pad = dp(context, 15);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(Color.WHITE);
        header.setPadding(pad, pad, pad, pad);

        avatarIv = new ImageView(context);
        avatarIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        header.addView(avatarIv, new LinearLayout.LayoutParams(dp(context, 60), dp(context, 60)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        nameTv = new TextView(context);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        nameTv.setTextColor(Color.parseColor("#333333"));
        texts.addView(nameTv);
        phoneTv = new TextView(context);
        phoneTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        phoneTv.setTextColor(Color.parseColor("#999999"));
        texts.addView(phoneTv);
        header.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(arrow(context));

        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeInfoActivity.start(getActivity(), UserInfoValue.getMyAccId());
            }
        });
        return header;
    }

    private View buildRow(Context context, String label, TextView badge, View.OnClickListener listener) {
        int pad = dp(context, 15);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        row.setPadding(pad, 0, pad, 0);
        row.setMinimumHeight(dp(context, 50));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = 1;
        row.setLayoutParams(lp);

        TextView labelTv = new TextView(context);
        labelTv.setText(label);
        labelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        labelTv.setTextColor(Color.parseColor("#333333"));
        row.addView(labelTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (badge != null) {
            row.addView(badge);
        }
        row.addView(arrow(context));
        row.setOnClickListener(listener);
        return row;
    }

    private static TextView arrow(Context context) {
        TextView arrow = new TextView(context);
        arrow.setText("›");
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        arrow.setTextColor(Color.parseColor("#c5c5c5"));
        arrow.setPadding(dp(context, 8), 0, 0, 0);
        return arrow;
    }

    private static TextView badge(Context context) {
        TextView badge = new TextView(context);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(context, 18));
        badge.setPadding(dp(context, 4), 0, dp(context, 4), 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#f43530"));
        bg.setCornerRadius(dp(context, 9));
        badge.setBackground(bg);
        badge.setVisibility(View.GONE);
        return badge;
    }

    private static void addGap(LinearLayout body) {
        View gap = new View(body.getContext());
        body.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(body.getContext(), 10)));
    }

    private static int dp(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
