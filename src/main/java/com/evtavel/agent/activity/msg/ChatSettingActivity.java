/*
 * Settings screen for a one-to-one chat with the account passed as "accid". It shows the name and
 * icon from the intent at once, then fetches the profile to replace them and reveal the data
 * panel. When the profile is the logged-in user, the report and message rows are hidden. It clears
 * the conversation through the NIM SDK, toggles message notification and reverts the switch on
 * failure, and edits a remark via request 698. A static instance exposes the live activity to
 * other classes and is cleared in onDestroy.
 */
package com.evtavel.agent.activity.msg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.netease.nim.uikit.common.ui.widget.SwitchButton;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.evtavel.Login;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.dialog.ReportDialog;

import java.util.Map;

public class ChatSettingActivity extends BaseActivity implements View.OnClickListener{
	private TextView nameTv;
	private ImageView headIv;
	private SwitchButton noticeSb;
	private String faccid, name, icon,etname;
	private Login loginRes;
	private LinearLayout addLl,clearLl;
	private LinearLayout tousuLl,dataLl;
	private LinearLayout msgLl;

	/**
	 * Set in onCreate and null after onDestroy, so outside callers must check for null; also used
	 * as the report dialog's context.
	 */
	public static ChatSettingActivity instance;
	// 获取用户资料请求标准位
	private boolean isLoadInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_setting);
		instance = this;
		nameTv = (TextView) findViewById(R.id.name_tv);
		headIv = (ImageView) findViewById(R.id.head_iv);
		noticeSb = (SwitchButton) findViewById(R.id.noti_sb);
		// 不打扰开关
		noticeSb.setOnChangedListener(onChangedListener);
		addLl = (LinearLayout) findViewById(R.id.add_ll);
		clearLl = (LinearLayout) findViewById(R.id.clear_ll);
		clearLl.setOnClickListener(this);
		addLl.setOnClickListener(this);
		findViewById(R.id.detail_ll).setOnClickListener(this);  //好友详情
		tousuLl = (LinearLayout) findViewById(R.id.tousu_ll);
		dataLl = (LinearLayout) findViewById(R.id.data);
		tousuLl.setOnClickListener(this);
		msgLl = (LinearLayout) findViewById(R.id.msg_ll);
		faccid = getIntent().getStringExtra("accid");
		name = getIntent().getStringExtra("name");
		icon = getIntent().getStringExtra("icon");


		loginRes = (Login) AppLocalValue.getSingleObject("loginRes", Login.class);
		View remarkLl = findViewById(R.id.remark_ll);
		String accid = AppLocalValue.getString("gongshemishu");
		// The remark row is hidden only when the friend matches the account stored under
		// "gongshemishu"; the empty check comes before equals, so a missing stored value is not
		// compared.
		if (!Tool.isEmptyStr(accid)&&accid.equals(faccid)) {

			remarkLl.setVisibility(View.GONE);
		} else {
			remarkLl.setVisibility(View.VISIBLE);
			remarkLl.setOnClickListener(this);
		}

		initChangeHolder();
		getChangeHolder().showLoadingView();
		// The "" + turns a missing name extra into the text "null" until the profile arrives.
		nameTv.setText(name + "");
		ImageDisplayer.displayImage(icon,headIv,R.mipmap.default_icon);
		getUserInfo(faccid);
		//获取用户信息
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	public void updateData(String name) {
		nameTv.setText(name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_ll:

				// Passes the name as currently shown, which may be a remark set on this screen.
				FriendCreateGroupActivity.start(this, faccid, nameTv.getText().toString());
				break;
			case R.id.clear_ll:
				// The SDK receives a stand-alone RecentContact in which only getContactId returns
				// real data; the other getters return null or zero.
				NIMClient.getService(MsgService.class).deleteRecentContact(new RecentContact(){
					@Override
					public String getRecentMessageId() {
						return null;
					}

					@Override
					public String getContactId() {
						return faccid;
					}

					@Override
					public SessionTypeEnum getSessionType() {
						return null;
					}

					@Override
					public String getFromAccount() {
						return null;
					}

					@Override
					public String getFromNick() {
						return null;
					}

					@Override
					public MsgTypeEnum getMsgType() {
						return null;
					}

					@Override
					public String getContent() {
						return null;
					}

					@Override
					public MsgStatusEnum getMsgStatus() {
						return null;
					}

					@Override
					public void setMsgStatus(MsgStatusEnum msgStatus) {

					}

					@Override
					public long getTime() {
						return 0;
					}

					@Override
					public long getTag() {
						return 0;
					}

					@Override
					public void setTag(long tag) {

					}

					@Override
					public Map<String, Object> getExtension() {
						return null;
					}

					@Override
					public MsgAttachment getAttachment() {
						return null;
					}

					@Override
					public int getUnreadCount() {
						return 0;
					}

					@Override
					public void setExtension(Map<String, Object> extension) {

					}
				});

				// Clears the stored P2P history, records the account under "delete_chat", then
				// tells the message list panel to clear what it shows for this account.
				NIMClient.getService(MsgService.class).clearChattingHistory(faccid, SessionTypeEnum.P2P);
				AppLocalValue.putString("delete_chat",faccid);

				MessageListPanelHelper.getInstance().notifyClearMessages(faccid);
				ToastUtil.show("删除成功");
				break;
			case R.id.detail_ll: //好友详情
				MeInfoActivity.start(this,faccid);
				break;
			case R.id.remark_ll:
				Intent in = new Intent(this, EditRemarksActivity.class);
				in.putExtra("faccid", faccid);
				in.putExtra("alias", nameTv.getText().toString());
				// Request code 698 pairs with the check for result code 758 in onActivityResult.
				startActivityForResult(in, 698);
				break;
			case R.id.tousu_ll:
				// The report is built with the logged-in user's account from UserInfoValue, not
				// faccid, and with type "8".
				new ReportDialog(instance,UserInfoValue.get().accid,"8","","","","",null).show();

				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Needs the custom result code 758 rather than RESULT_OK; a missing "nameet" extra shows
		// as "null".
		if (requestCode == 698 && resultCode == 758) {
			etname = data.getStringExtra("nameet");
			nameTv.setText(""+etname);
		}


	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the notify setting from the SDK each time the screen returns, so the switch
		// matches the SDK's state.
		updateSwitchBtn();
	}

	private SwitchButton.OnChangedListener onChangedListener = new SwitchButton.OnChangedListener() {
		@Override
		public void OnChanged(View view, final boolean checkState) {
			// When offline, the switch goes back at once and the SDK is never called.
			if (!NetworkUtil.isNetAvailable(ChatSettingActivity.this)) {
				Toast.makeText(ChatSettingActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
				noticeSb.setCheck(!checkState);
				return;
			}

			NIMClient.getService(FriendService.class).setMessageNotify(faccid, checkState).setCallback(new RequestCallback<Void>() {
				@Override
				public void onSuccess(Void param) {
					if(checkState){
						toast("开启消息提醒成功");
					}else{
						toast("关闭消息提醒成功");
					}
				}

				@Override
				public void onFailed(int code) {
					// Code 408 gets the same network-unavailable message as the offline check;
					// other codes show the raw number.
					if (code == 408) {
						Toast.makeText(ChatSettingActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ChatSettingActivity.this, "on failed:" + code, Toast.LENGTH_SHORT).show();
					}

					// Puts the switch back to its state before the tap.
					noticeSb.setCheck(!checkState);
				}

				// An exception is shown and flips the switch back as well.
				@Override
				public void onException(Throwable exception) {
					Toast.makeText(ChatSettingActivity.this, "on exception:" + exception, Toast.LENGTH_SHORT).show();
					noticeSb.setCheck(!checkState);
				}
			});
		}
	};



	private void updateSwitchBtn() {
		noticeSb.setCheck(NIMClient.getService(FriendService.class).isNeedMessageNotify(faccid));
	}


	public void getUserInfo(String accid) {
		// Blocks overlapping profile requests; every callback path resets the flag.
		if (isLoadInfo)return;
		isLoadInfo = true;
		OtherClient.getUserInfo(accid, new Client.RequestCallback<User>() {
			@Override
			public void onSuccess(User u) {
				try {
					isLoadInfo = false;
					Login loginRes = (Login) AppLocalValue.getSingleObject("loginRes", Login.class);
					// A null account id throws here; the catch logs it, and the data view below
					// still shows because it is outside the try.
					if (u.getAccId().equals(loginRes.accid)) {
						msgLl.setVisibility(View.GONE);
						tousuLl.setVisibility(View.GONE);
						// With the rows above hidden, the clear row gets a 50dp height and a 20dp
						// top margin.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tool.dip2px(50));
						params.topMargin = Tool.dip2px(20);
						clearLl.setLayoutParams(params);
					}
					if (!Tool.isEmptyStr(u.getIcon())) {
						ImageDisplayer.displayImage(u.getIcon(),headIv,R.mipmap.default_icon);
					} else {
						headIv.setImageResource(R.mipmap.default_icon);
					}
					String nameStr;
					// Name priority is alias, then name, then nick, else empty; for example alias
					// "" and name "Li" gives "Li".
					if(!TextUtils.isEmpty(u.getAlias())) {
						nameStr = u.getAlias();
					} else if(!TextUtils.isEmpty(u.getName())) {
						nameStr = u.getName();
					} else if(!TextUtils.isEmpty(u.getNick())) {
						nameStr = u.getNick();
					} else {
						nameStr = "";
					}
					nameTv.setText(nameStr);
				}catch (Exception e) {ThrowableExtension.printStackTrace(e);}
				getChangeHolder().showDataView(dataLl);
			}

			@Override
			public void onStateError(int code, String msg) {
				isLoadInfo = false;
				// Both failure callbacks show the error view and only log the details, without a
				// toast.
				getChangeHolder().showErrorView(-1);
				DLog.log("code:"+code+"--msg:"+msg);
			}

			@Override
			public void onNetError(int msg) {
				isLoadInfo = false;
				getChangeHolder().showErrorView(-1);
				DLog.log("获取用户信息请求-网络故障");
			}
		});
	}
}
