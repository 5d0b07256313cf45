/*
 * Shows a group's profile card, loaded by group id from the intent, and lets the user join the
 * group or open its chat. onCreate calls init, which binds the views and starts getData; a
 * successful response is kept in result, and setData fills the views and sets isIn. Tapping the
 * join view either opens the team chat or goes through joinGroup. joinGroup branches on joinMode:
 * it refuses, asks for a reason and then applies, or adds the user directly. The flags loading,
 * isLoadJoin and isLoad drop repeated requests while one is in flight.
 */
package com.evtavel.agent.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.SFChatKit;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.rxevent.CommunityAddGroupEvent;
import com.evtavel.agent.listencer.rxevent.GroupChangeEvent;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupCardActivity extends BaseActivity implements View.OnClickListener {
    private RoundedImageView ivAvatar;
    private TextView tvNick;
    private String nick = "";
    private TextView tvGroupName;
    private TextView tvType;
    private TextView tvCommunity;
    private TextView tvCity;
    private TextView tvMemberNum;
    private TextView tvDesc;
    private ScrollView dataView;
    private TextView tvJoin;
    private String tid;
    /**
     * Parsed card from the last successful load; joinGroup reads joinMode from it again instead of
     * keeping the value setData computed.
     */
    private JSONObject result;
    private String desc;
    /**
     * Zero means the user is not a member, so the join view starts joining; any other value opens
     * the chat. It stays 0 until setData reaches the isIn key.
     */
    private int isIn;
    private boolean isLoad;
    /**
     * Set by showAlertDialog each time the dialog is built; the dialog buttons and the initGroup
     * callbacks read mEt and ad.
     */
    private EditText mEt;
    private AlertDialog ad;
    private boolean isLoadJoin;
    private String groupName;

    /**
     * The id extra is required: init returns early when it is missing or empty, leaving no views
     * bound and no request sent.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, GroupCardActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_card);
        init();
    }

    private void init() {
        if (!getIntent().hasExtra("id") || Tool.isEmptyStr(getIntent().getStringExtra("id"))) {
            return;
        }
        User user = Tool.getUser();
        if (user != null) {
            nick = user.getNick();
        }
        tid = getIntent().getStringExtra("id");
        ivAvatar = findViewById(R.id.iv_avatar);
        tvNick = findViewById(R.id.tv_nick);
        tvGroupName = findViewById(R.id.tv_group_name);
        tvType = findViewById(R.id.tv_group_type);
        tvCommunity = findViewById(R.id.tv_group_community);
        tvCity = findViewById(R.id.tv_group_city);
        tvMemberNum = findViewById(R.id.tv_group_member);
        ((View) tvMemberNum.getParent()).setOnClickListener(this);
        tvDesc = findViewById(R.id.tv_group_desc);
        ((View) tvDesc.getParent()).setOnClickListener(this);
        tvJoin = findViewById(R.id.tv_join);
        tvJoin.setOnClickListener(this);
        dataView = findViewById(R.id.sv);
        initChangeHolder();
        // The loading view stays up until one of the getData callbacks swaps it for the data or
        // error view.
        getChangeHolder().showLoadingView();
        getData();
    }

    @Override
    public void onErrorViewRefresh() {
        // Retry from the error view repeats the same request; the loading flag drops it if one is
        // still pending.
        getData();
        getChangeHolder().showLoadingView();
    }

    /**
     * Set while the card request is in flight; each getData callback clears it before touching the
     * UI.
     */
    private boolean loading;

    private void getData() {
        if (loading) return;
        loading = true;
        OtherClient.getGroupCard(tid, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String data) throws JSONException {
                loading = false;
                // result is assigned before setData runs, because setData and the later join flow
                // both read it.
                result = new JSONObject(data);
                getChangeHolder().showDataView(dataView);
                setData();
            }

            @Override
            public void onStateError(int code, String msg) {
                loading = false;
                getChangeHolder().showErrorView(-1);
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int code) {
                loading = false;
                getChangeHolder().showErrorView(-1);
                DLog.log("网络故障 " + code);
            }
        });
    }

    private void setData() {
        try {
            tvNick.setText(result.getString("ownerNick"));
            groupName = result.getString("name");
            tvGroupName.setText(groupName);
            // For example, joinMode 1 shows the verification-required label; a value outside 0 to
            // 2 leaves the label empty.
            int joinMode = result.getInt("joinMode");
            String typeStr = "";
            if (joinMode == 0) {
                typeStr = "不用验证";
            }
            if (joinMode == 1) {
                typeStr = "需要验证";
            }
            if (joinMode == 2) {
                typeStr = "不允许任何人加入";
            }
            tvType.setText(typeStr);
            tvMemberNum.setText(result.getString("count"));
            desc = result.getString("announcement");
            // An empty announcement becomes a default text, and the announcement row then opens
            // that default text.
            desc = Tool.isEmptyStr(desc) ? "群主很忙，没时间发布公告" : desc;
            tvDesc.setText(desc);
            // icons is the only optional key. Any other missing key throws into the catch, so
            // fields after it keep their old values; a missing city, for example, leaves isIn at
            // 0.
            if (result.has("icons")) {
                ImageDisplayer.displayImage(result.getString("icons"), ivAvatar, R.mipmap.default_icon);
            }
            tvCity.setText(result.getString("city"));
            isIn = result.getInt("isIn");
            // The community row is hidden entirely when the group has no community name.
            if (Tool.isEmptyStr(result.getString("communityName"))) {
                ((View) tvCommunity.getParent()).setVisibility(View.GONE);
            } else {
                ((View) tvCommunity.getParent()).setVisibility(View.VISIBLE);
                tvCommunity.setText(result.getString("communityName"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            DLog.log("群名片数据处理异常");
        }
    }

    @Override
    public void onClick(View v) {
        // Exceptions from opening the chat or joining are printed and otherwise ignored, so a
        // failed tap does nothing visible.
        if (v == tvJoin) {
            try {
                if (isIn == 0) {
                    joinGroup();
                } else {
                    SFChatKit.startTeamChat(this, tid);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v == tvMemberNum.getParent()) {
            AllMemsActivity.start(this, tid);
        } else if (v == tvDesc.getParent()) {
            TextShowActivity.start(this, "群公告", desc);
        }
    }

    private void joinGroup() {
        try {
            // If the card never loaded, result is null; the call then throws into the catch and
            // the tap has no effect.
            int joinMode = result.getInt("joinMode");
            if (joinMode == 2) {
                toast("该群不允许任何人加入");
            } else if (joinMode == 1) {//需要验证
                // The reason field is prefilled by showAlertDialog with a text containing the
                // group name, which the user may edit.
                ad = showAlertDialog("申请入群\n请填写验证信息："
                        , "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String reason = mEt.getText().toString();
                                initGroup(tid, reason);
                            }
                        }, "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ad.dismiss();
                            }
                        });
            } else if (joinMode == 0) {
                // Joining without verification sends the current user's accid taken from
                // UserInfoValue.
                initAddGroup(tid, UserInfoValue.get().accid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AlertDialog showAlertDialog(String msg, String posText,
                                        View.OnClickListener pos, String negText, View.OnClickListener neg) {
        View popview = LayoutInflater.from(this).inflate(R.layout.com_dialog, null);
        Button posButdId = popview.findViewById(R.id.dialog_text_pbutId);
        Button negButId = popview.findViewById(R.id.dialog_text_nbutId);
        TextView msgId = popview.findViewById(R.id.dialog_text_msgId);
        // mEt is replaced on every dialog build, so the confirm handler always reads the field of
        // the dialog currently shown.
        mEt = popview.findViewById(R.id.dialog_edit_pwdId);
        mEt.setVisibility(View.VISIBLE);
        mEt.setText("希望加入该群【" + groupName + "】");
        popview.findViewById(R.id.ll_dialog).setVisibility(View.VISIBLE);
        msgId.setVisibility(View.VISIBLE);
        msgId.setText(msg);
        posButdId.setText(posText);
        negButId.setText(negText);
        posButdId.setOnClickListener(pos);
        negButId.setOnClickListener(neg);
        // show() both builds and displays the dialog; the returned instance is kept in ad so the
        // buttons and callbacks can dismiss it.
        return new AlertDialog.Builder(this).setView(popview).show();
    }

    private void initGroup(String tid, String reason) {
        // Repeated confirm taps are ignored until the application request answers.
        if (isLoadJoin)
            return;
        isLoadJoin = true;
        OtherClient.applyForGroup(tid, reason, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                isLoadJoin = false;
                ToastUtil.show("请求已发送");
                // Application success posts CommunityAddGroupEvent with code 2; a direct join
                // posts code 1 instead.
                RxBus.getInstance().post(new CommunityAddGroupEvent(2));
                // The dialog is dismissed on success, state error and network error alike.
                ad.dismiss();
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadJoin = false;
                toast(msg);
                ad.dismiss();
            }

            @Override
            public void onNetError(int code) {
                isLoadJoin = false;
                ad.dismiss();
                toast(Tool.ERROR_STE);
            }
        });

    }

    private void initAddGroup(String tid, String accid) {
        // Guards against a second direct join while one is pending; every callback clears it.
        if (isLoad)
            return;
        isLoad = true;
        OtherClient.normalPullGroup(tid, accid, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                isLoad = false;
                ToastUtil.show("加群成功");
                // After a direct join the chat opens, the group and community events are posted,
                // and finish removes this card from the back stack.
                SFChatKit.startTeamChat(GroupCardActivity.this, tid);
                RxBus.getInstance().post(new GroupChangeEvent(6, tid));
                RxBus.getInstance().post(new CommunityAddGroupEvent(1));
                finish();
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoad = false;
                DLog.log("code:" + code + "--msg:" + msg);
                // A null server message falls back to a fixed text so the toast is never empty.
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int code) {
                isLoad = false;
                DLog.log("主动加群-网络故障");
                toast("网络异常");
            }
        });
    }
}
