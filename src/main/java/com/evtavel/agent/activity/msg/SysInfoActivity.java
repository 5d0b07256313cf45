/*
 * Shows the message history of one chat account in a list. start builds the launch intent, and
 * onCreate reads the account and session type, clears that session's unread count, shows the
 * loading view and calls initData. initData queries the message service from an anchor message.
 * The callback drops messages whose remote extension carries "wkext", and onMessageLoaded merges
 * the rest into items before giving them to the adapter. direction, items and firstLoad are shared
 * across these steps, so direction has to be set before anchor() is consulted.
 */
package com.evtavel.agent.activity.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.SysInfoAdapter;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.holder.PageChangeHolder;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SysInfoActivity extends BaseActivity {
    private SysInfoAdapter adapter;
    private XListView mXListView;
    private List<IMMessage> items = new ArrayList<>();

    private String account; // 聊天对象帐号
    private SessionTypeEnum sessionType; // 会话类型
    private QueryDirectionEnum direction; // 查询方向，QUERY_NEW/QUERY_OLD
    private IMMessage anchor; // 查询锚点
    /**
     * Stays true until a load shows data; while true, results are de-duplicated against items, and
     * an empty outcome shows the empty view.
     */
    private boolean firstLoad = true;
    private int type = 0;

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a running instance instead of stacking another one;
     * NEW_TASK is added only for a non-Activity context, which Android needs in order to start an
     * activity from outside one.
     */
    public static void start(Context context, String account, SessionTypeEnum sessionType) {
        Intent intent = new Intent(context, SysInfoActivity.class);
        intent.putExtra("sys_sysAccId", account);
        intent.putExtra("chat_type", sessionType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_xlistview);
        Intent intent = getIntent();
        account = intent.getStringExtra("sys_sysAccId");
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra("chat_type");
        //清除未读消息条数
        NIMClient.getService(MsgService.class).clearUnreadCount(account, sessionType);
        initView();
        getChangeHolder().showLoadingView();
        initData(true);
    }

    private void initView() {
        initChangeHolder();
        AppTitleBar appTitleBar = (AppTitleBar) findViewById(R.id.public_titleBar);
        if (type == 1) {
            appTitleBar.setTitle("系统消息");
        } else if (type == 2) {
            appTitleBar.setTitle("订阅消息");
        }
        appTitleBar.setTitle("");
        mXListView = (XListView) findViewById(R.id.public_listView);
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(false);
        adapter = new SysInfoAdapter(mBaseActivity);
        mXListView.setAdapter(adapter);
    }

    public void initData(boolean isLoad) {
        // direction is written before anchor() runs because anchor() reads it to pick the last
        // held item for QUERY_NEW or the first for QUERY_OLD; Integer.MAX_VALUE asks for every
        // message on that side of the anchor.
        direction = isLoad ? QueryDirectionEnum.QUERY_NEW : QueryDirectionEnum.QUERY_OLD;
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor(),
                isLoad ? QueryDirectionEnum.QUERY_NEW : QueryDirectionEnum.QUERY_OLD, Integer.MAX_VALUE, true)
                .setCallback(callback);
    }

    /**
     * 更新listView
     */
    private void onMessageLoaded(List<IMMessage> messages) {
        // On a first load, including a retry, any held message that the service returned again is
        // removed so it is not listed twice.
        if (firstLoad && items.size() > 0) {
            for (IMMessage message : messages) {
                for (IMMessage item : items) {
                    if (item.isTheSame(message)) {
                        items.remove(item);
                        break;
                    }
                }
            }
        }
        if (firstLoad && anchor != null) {
            items.add(anchor);
        }
        List<IMMessage> list = new ArrayList<>();
        for (IMMessage imMessage : messages) {
            list.add(imMessage);
        }
        // QUERY_NEW batches are appended and QUERY_OLD batches are prepended, e.g. items [m3, m4]
        // plus an older batch [m1, m2] gives [m1, m2, m3, m4].
        if (direction == QueryDirectionEnum.QUERY_NEW) {
            items.addAll(list);
        } else {
            items.addAll(0, list);
        }
        //第一次请求加载，判断数据是否为空
        if (firstLoad) {
            // Returning here leaves firstLoad true, so the next result is still handled as a first
            // load.
            if (Tool.isEmptyList(items)) {
                showEmpty();
                return;
            }else{
                getChangeHolder().showDataView(mXListView);
            }
        }
        adapter.setData(items);
        // Position items.size() lies past the last row, so the list scrolls to its end.
        mXListView.setSelection(items.size());
        firstLoad = false;
    }

    private IMMessage anchor() {
        // With nothing held, an empty message at time 0 for this account acts as the anchor, so a
        // QUERY_NEW query starts at the earliest point.
        if (items.size() == 0) {
            return anchor == null ? MessageBuilder.createEmptyMessage(account, sessionType, 0) : anchor;
        } else {
            int index = direction == QueryDirectionEnum.QUERY_NEW ? items.size() - 1 : 0;
            return items.get(index);
        }
    }

    private RequestCallback<List<IMMessage>> callback = new RequestCallbackWrapper<List<IMMessage>>() {
        @Override
        public void onResult(int code, List<IMMessage> messages, Throwable exception) {
            if(messages != null) {
                Iterator<IMMessage> iterator = messages.iterator();
                while (iterator.hasNext()) {
                    Map<String, Object> remoteExtension = iterator.next().getRemoteExtension();
                    // Removing through the iterator keeps the walk valid. If every message is
                    // dropped, an empty list still reaches onMessageLoaded, which on a first load
                    // shows the empty view.
                    if (remoteExtension != null && remoteExtension.containsKey("wkext")) {
                        iterator.remove();
                    }
                }
                onMessageLoaded(messages);
            } else {
                showEmpty();
            }
        }
    };

    // 显示为空布局，并设置图片为空布局，文本为暂无消息
    private void showEmpty() {
        // The listener is set before showEmptyView so that onEmptyShow can restyle the empty view
        // as it appears.
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View emptyView) {
                super.onEmptyShow(emptyView);
                ImageView ivEmpty = (ImageView) emptyView.findViewById(R.id.holder_empty_iv);
                TextView tvEmpty = (TextView) emptyView.findViewById(R.id.holder_empty_tv);
                ivEmpty.setImageResource(R.mipmap.kong8);
                tvEmpty.setText("暂无消息");
            }
        });
        getChangeHolder().showEmptyView();
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        // Resetting firstLoad makes the reload de-duplicate against held items and choose again
        // between the data view and the empty view.
        firstLoad = true;
        initData(true);
    }
}
