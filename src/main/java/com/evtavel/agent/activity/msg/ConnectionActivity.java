/*
 * Reads the phone's contacts, compares them with the list saved from an earlier upload, and
 * uploads them to the server when they differ or when nothing could be read but a saved list
 * exists. After a successful upload, or when nothing changed, it fetches the user's connections by
 * mobile number and shows them in the list. The change holder shows loading, empty or error states
 * throughout. If neither a read nor a saved list has contacts, a permission dialog appears, and
 * one return from the system settings triggers a fresh read in onResume.
 */
package com.evtavel.agent.activity.msg;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.AddFriendAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.holder.PageChangeHolder;
import com.evtavel.agent.utlis.msg.ContactReader;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的人脉
 */
public class ConnectionActivity extends BaseActivity {

    /**
     * Holds this activity for the contact reader and the dialog.
     */
    private ConnectionActivity context;
    private XListView xListView;
    private AddFriendAdapter adapter;
    private User mUser;
    /**
     * Replaced with the latest read result on each completion.
     */
    private List<ContactReader.Contact> contactResults = new ArrayList<>();

    public static void start(Context cxt) {
        start(cxt, ConnectionActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_xlistview);
        context = this;
        mUser = Tool.getUser();
        // The saved list is loaded before initData runs, because the read callback compares
        // against it.
        listLoacl = Tool.getContactReader();
        initView();
        initData();
    }


    private void initView() {
        initChangeHolder();

        AppTitleBar mTitleBar = (AppTitleBar) findViewById(R.id.public_titleBar);
        mTitleBar.setTitle("我的人脉");

        xListView = (XListView) findViewById(R.id.public_listView);
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);

        adapter = new AddFriendAdapter(mBaseActivity, 2);
        xListView.setAdapter(adapter);
    }

    private void initData() {
        // The loading view stays until a later callback switches to the data, empty or error view.
        getChangeHolder().showLoadingView();
        ContactReader.startRead(context, new ContactReader.OnContactReadCompleteListener() {
            @Override
            public void onComplete(@NonNull List<ContactReader.Contact> results) {
                contactResults.clear();
                contactResults.addAll(results);

                // An empty read with a saved list still present re-sends the saved list, so the
                // user still gets connections without read access.
                if (Tool.isEmptyList(results)) { // 未获取到联系人
                    if (Tool.isEmptyList(listLoacl)) {
                        doNoPermissions();
                    } else {
                        upContact(listLoacl, 1);
                    }

                } else {
                    // Saved by upContact once the server accepts it; an unchanged list is already
                    // the one saved.
                    if (!Tool.isEmptyList(listLoacl)) {

                        // The lists count as unchanged only when their sizes match and each
                        // element is equal at the same index. For example, saved [A, B] against
                        // read [A, C] differs at index 1, which triggers an upload and a return,
                        // so connectionPerson is not also called directly (upContact calls it on
                        // success).
                        if (listLoacl.size() == results.size()) {
                            for (int i = 0; i < listLoacl.size(); i++) {
                                if (!listLoacl.get(i).equals(results.get(i))) {
                                    upContact(results, 2);
                                    return;
                                }
                            }
                            connectionPerson();
                        } else {
                            // Different sizes mean the contacts changed, so upload without
                            // comparing elements.
                            upContact(results, 3);
                        }

                    } else {
                        // Nothing was saved yet, so this is the first upload of the read contacts.
                        upContact(results, 4);
                    }
                }

            }
        });
    }


    /**
     * The type is only logged. It marks the branch taken: 1 re-sends the saved list, 2 is the same
     * size with different content, 3 is a different size, 4 is nothing saved.
     */
    private void upContact(final List<ContactReader.Contact> contacts, int type) {
        DLog.log("type==" + type);
        OtherClient.uploadContact(mUser.mobile, contacts, new Client.RequestCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // The list is saved only after the server accepts it, so a failed upload does not
                // record it as saved.
                AppLocalValue.saveSingleObject("phone_contact", contacts);
                connectionPerson();
            }

            @Override
            public void onStateError(int code, String error) {
                getChangeHolder().showErrorView(-1);
            }

            @Override
            public void onNetError(int code) {
                getChangeHolder().showErrorView(-1);
            }
        });
    }

    /**
     * An empty result switches to the empty view with a message. Otherwise the list view is shown.
     */
    private void connectionPerson() {
        OtherClient.connectionPerson(mUser.mobile, new Client.RequestCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> data) {
                adapter.setData(data);
                adapter.notifyDataSetChanged();
                if (Tool.isEmptyList(data)) {
                    setEmityHolderIvAndTv(-1, "联系人中暂无好友");
                    getChangeHolder().showEmptyView();
                } else {
                    getChangeHolder().showDataView(xListView);
                }
            }

            @Override
            public void onStateError(int code, String error) {
                getChangeHolder().showErrorView(-1);
            }

            @Override
            public void onNetError(int code) {
                getChangeHolder().showErrorView(-1);
            }
        });
    }

    /**
     * Set only when the user picks the dialog's settings button, so onResume re-reads just after
     * that trip and not on every return to the front.
     */
    private boolean canUseResume = false;

    private void doNoPermissions() {
        UITool.showDialogTwoButton2(context, "请在“设置”中打开软件管理修改权限\n就可以找到好友啦", "去设置", new Runnable() {
            @Override
            public void run() {
                canUseResume = true;
                Tool.startSystemSet();
            }
        }, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
        // The empty view behind the dialog also offers a settings button, but that one does not
        // set canUseResume.
        setEmityHolderIvAndTv(-1, "请到设置中开启权限");
        setEmityHolderButton("去开启", new PageChangeHolder.OnEmityViewListener() {
            @Override
            public void onEmityClick() {
                Tool.startSystemSet();
            }
        });
        getChangeHolder().showEmptyView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before initData, so one return from settings triggers exactly one
        // re-read.
        if (canUseResume) {
            canUseResume = false;
            initData();
        }
    }

    /**
     * Replaced in onCreate by the list from Tool.getContactReader(). This empty list only stands
     * until then.
     */
    private List<ContactReader.Contact> listLoacl = new ArrayList<>();
}
