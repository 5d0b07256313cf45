/*
 * Builds the discovery screen: it bolds the title-bar text and makes four item views open four
 * different activities. doMain registers this fragment as the click listener for every id in ids.
 * onClick turns the clicked view into its index in that array, and skipActivity maps the index to
 * the activity to start.
 */
package com.evtavel.agent.fragment.find;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.msg.AllGroupsActivity;
import com.evtavel.agent.activity.msg.ConnectionActivity;
import com.evtavel.agent.activity.msg.FriendsGroupActivity;
import com.evtavel.agent.activity.msg.NearbyPersonActivity;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.fragment.base.BaseFragment;
import com.evtavel.agent.listencer.rxevent.GroupChangeEvent;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;

/**
 * 发现<br/>
 */
public class FindFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_find;
    }

    @Override
    public void doMain() {
        // The title TextView sits inside the included title-bar view, so it is looked up from that
        // view rather than from the fragment root.
        TextView tv = (TextView) findView(R.id.find_titleBar).findViewById(R.id.titleBar_titleTv);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        initListence();
    }

    /**
     * Field initializers run when the fragment is constructed, so ids is already filled when
     * doMain calls this, even though the array is declared further down.
     */
    private void initListence() {
        for (int id : ids) {
            findView(id).setOnClickListener(this);
        }
    }

    /**
     * The order of this array is the routing table: the item at array position i opens the
     * activity in case i of skipActivity. Swapping two ids swaps where those items lead.
     */
    private int [ ] ids = { R.id.findItem01, R.id.findItem02,
            R.id.findItem03 ,R.id.findItem04};

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This is a linear search that stops at the first match. A view whose id is not in ids is
        // ignored.
        for (int i = 0; i < ids.length; i++) {
            if(id ==ids[i]){
                skipActivity(i);
                break;
            }
        }
    }

    /**
     * 跳转页面
     * @param index 点击位置
     */
    private void skipActivity(int index) {
        // Index 0 opens the friends-group screen and 1 opens all groups. onClick only passes 0 to
        // 3, so the default branch is never reached from it.
        switch (index) {
            case 0:
                FriendsGroupActivity.start(mBaseActivity);
                break;
            case 1:
                AllGroupsActivity.start(mBaseActivity);
                break;
            case 2: // 附近的人
                NearbyPersonActivity.start(mBaseActivity);
                break;
            case 3: // 拓展人脉
                ConnectionActivity.start(mBaseActivity);
                break;
            default:
                break;
        }
    }

    private boolean isLoadDiss;

    private void dissGroup(final String tid) {
        if (isLoadDiss)
            return;
        isLoadDiss = true;
        OtherClient.dissGroup(tid, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                isLoadDiss = false;
                ToastUtil.show("解散群成功");
                // 发布刷新解散群的消息
                RxBus.getInstance().post(new GroupChangeEvent(2, tid));
            }

            @Override
            public void onStateError(int errorNo, String strMsg) {
                isLoadDiss = false;
                DLog.log("code:" + errorNo + "--msg:" + strMsg);
                toast(strMsg == null ? "server error " : strMsg);
            }

            @Override
            public void onNetError(int errorNo) {
                isLoadDiss = false;
                DLog.log("解散群-网络故障");
            }
        });
    }

}
