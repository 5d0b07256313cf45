package com.evtavel.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.evtavel.LocalValue;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.community.CommuntityShowActivity;
import com.evtavel.agent.activity.login.LoginActivity;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.chatConfig.SFChatKit;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.fragment.community.CommunityFragment;
import com.evtavel.agent.fragment.find.FindFragment;
import com.evtavel.agent.fragment.mine.MineFragment;
import com.evtavel.agent.fragment.msg.IMomentRecentContactFragment;
import com.evtavel.agent.fragment.tuitui.MainFragment;
import com.evtavel.agent.listencer.EventListence;
import com.evtavel.agent.listencer.rxevent.MineUnreadEvent;
import com.evtavel.agent.utlis.ActivityManageUtil;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.CommunityVisitorsTool;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.helper.ReminderItem;
import com.evtavel.agent.utlis.helper.ReminderManager;
import com.evtavel.agent.utlis.loc.LocUtil;
import com.evtavel.agent.utlis.version.SysInfoUtil;
import com.evtavel.agent.utlis.version.UpdateApp;
import com.evtavel.agent.view.MainTabHolder;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the five bottom tabs, keeps the message and "mine" unread badges current, and keeps the
 * cached contact list ("CONTACT_LIST") in step with friend, blacklist and profile changes from the
 * IM service.
 */
public class MainActivity extends BaseActivity implements ReminderManager.UnreadNumChangedCallback{

	private Fragment[] fragments;
	private MainTabHolder tabHolder;
	private TextView unreadNumberTip;//消息未读数量
	private TextView unread_number_mine;//我的-未读数量
	private MainActivity context;

	private int exitClickCount = 1;


	public static void start(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// A non-Activity context (for example the application context) needs NEW_TASK to start an
		// activity at all.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	public static void start(Context context, Intent extras) {
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (extras != null) {
			intent.putExtras(extras);

			// A web link arrives as ACTION_VIEW; its query values are copied into plain extras.
			// putExtra runs even when a value is missing, so hasExtra("id") becomes true for any
			// link with a Uri, and dealIntent then takes the web branch.
			if(Intent.ACTION_VIEW.equals(extras.getAction())){
				//接收H5跳转
				Uri data = extras.getData();
				if(data != null){
					String id = data.getQueryParameter("id");
					String type = data.getQueryParameter("type");
					String parentType = data.getQueryParameter("parentType");
					intent.putExtra("id", id);
					intent.putExtra("type", type);
					intent.putExtra("parentType", parentType);
				}
			}
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		context = this;

		//应用升级
		int versionCode = SysInfoUtil.getVersionCode(this);
		// The update check receives the installed version code as a string.
		new UpdateApp().updateApp(this, versionCode + "", null);

		//关闭登陆页面
		ActivityManageUtil.finishActivity(LoginActivity.class);
		// The login screen is closed first, so a chat opened from a notification sits on top of
		// this activity rather than the login page.
		onParseIntent();
		// 注册未读消息变化监听
		registerMsgUnreadInfoObserver(true);
		//注册监听信息
		registerObserver(true);
		//设置底部
		initTab();
		// 处理收到的Intent

		dealIntent();

		//来自朋友圈Fragment
		subCollecMomentFragmentToIMomentFragment();

		//设置我的红点
		dealMineHongDian();

		AgentTool.refreshAgentState();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Without setIntent, getIntent() would keep returning the first launch intent, and the two
		// handlers below would replay it.
		setIntent(intent);

		onParseIntent();
		dealIntent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		registerMsgUnreadInfoObserver(false);
		registerObserver(false);
	}

	private void onParseIntent() {
		// Set when the activity is opened from an IM notification; only P2P and Team sessions open
		// a chat, and other session types are ignored.
		if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
			IMMessage message = (IMMessage) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
			switch (message.getSessionType()) {
				case P2P:
					SFChatKit.startP2PChat(this, message.getSessionId(), message.getFromNick(),"",0,"");
					break;
				case Team:
					SFChatKit.startTeamChat(this, message.getSessionId());
					break;
			}
		}
	}

	/**
	 * 注册未读消息数量观察者
	 */
	private void registerMsgUnreadInfoObserver(boolean register) {
		if (register) {
			ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
		} else {
			ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
		}
	}

	/**
	 * 注册/注销好友、黑名单、用户资料监听
	 */
	private void registerObserver(boolean register) {
		NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendChangedNotifyObserver, register);
		NIMClient.getService(FriendServiceObserve.class).observeBlackListChangedNotify(blackListChangedNotifyObserver, register);
		NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoUpdateObserver, register);
	}

	/**
	 * 底部五个tab
	 */
	private void initTab() {
		unreadNumberTip=findViewById(R.id.unread_number_tip);

		/**
		 * 消息
		 *社区
		 *推推
		 *找房
		 *我的^_^
		 */
		fragments = new Fragment[]{
				new IMomentRecentContactFragment(),
				new CommunityFragment(),
				new MainFragment(),
				new FindFragment(),
				new MineFragment()
		};

		// Tab indexes follow the array order, so 2 (MainFragment) is the tab shown at start.
		tabHolder = new MainTabHolder(this, fragments, R.id.container, 2);
	}

	private void dealIntent() {
		Intent intent = getIntent();

		// A web "id" takes priority; "sofangnet" is looked at only when no "id" extra exists.
		if(intent.hasExtra("id")){
			dealFromH5(intent);
		}else if(intent.hasExtra("sofangnet")){
			//是否来自网址（导航滑动到具体页面）
			dealFromApp_EvtavelNet(intent);
		}
	}

	/**
	 * 从h5跳转
	 */
	private void dealFromH5(Intent intent) {
		String id = intent.getStringExtra("id");
		String type = intent.getStringExtra("type");
		try{
			// Only "community" links are handled. A missing type throws here and is swallowed by
			// the catch.
			if(type.equals("community")){
				CommuntityShowActivity.start(mBaseActivity, id);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 是否来自网址
	 */
	private void dealFromApp_EvtavelNet(Intent intent) {
		//二级页面+
		double item = intent.getDoubleExtra("sofangnet",0);
		String[] data = intent.getStringArrayExtra("data");
		// The integer part picks the tab and the first decimal the sub-page, e.g. 1.1 gives x = 1,
		// y = 1. The default 0 selects tab 0.
		int x = (int)item;
		int y = (int)((item-x)*10);

		//一级页面
		if(tabHolder != null){
			tabHolder.setSelectedIndex(x);
		}

		//二级页面
		if(x == 1&& y  == 1&& data != null){
			int length = data.length;
		}
	}

	/**
	 * 按键处理，预处理点击事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back must be pressed twice within 1000 ms to leave. The first press only shows a toast
		// and arms the counter, and the delayed task resets it.
		if (keyCode == KeyEvent.KEYCODE_BACK && exitClickCount == 1){
			ToastUtil.show("再次点击退出");
			exitClickCount ++;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					exitClickCount =1;
				}
			},1000);
			return false;
		}

		//停止定位
		LocUtil.stop();
		//停止marquee
		CommunityVisitorsTool.canRun = false;
		//代理人状态
		AgentTool.canRun = false;
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 分享回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share SDK needs the raw result to deliver its share callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

		try{
			//分享回调到子页面
			int index = tabHolder.getCurrentShowPosition();
			// -1 means no tab is showing; the length check guards the array index.
			if(index != -1){
				if(index < fragments.length){
					fragments[index].onActivityResult(requestCode, resultCode, data);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 未读消息数量
	 */
	@Override
	public void onUnreadNumChanged(ReminderItem item) {
		// A null item hides the badge instead of showing 0.
		if(item == null){
			unreadNumberTip.setVisibility(View.GONE);
			return;
		}

		int unread = item.unread();
		// Counts above 99 show as "99+"; zero hides the badge.
		unreadNumberTip.setText(unread>99?"99+":unread+"");
		unreadNumberTip.setVisibility(unread > 0?View.VISIBLE:View.GONE);
	}


	//通讯录变化监听
	private Observer<List<NimUserInfo>> userInfoUpdateObserver = new Observer<List<NimUserInfo>>() {
		@Override
		public void onEvent(List<NimUserInfo> users) {
			try{
				// A missing cache or a null accId throws, and the catch drops the whole update.
				// The inner break stops at the first contact with a matching accId.
				List<User> list2 = (List<User>) AppLocalValue.getSingleObject("CONTACT_LIST", User.class);

				for(NimUserInfo userInfo : users){
					for(User cc : list2){
						if(cc.accId.equals(userInfo.getAccount())){
							cc.nick = userInfo.getName();
							cc.icon = userInfo.getAvatar();
							break;
						}
					}
				}

				AppLocalValue.saveSingleObject("CONTACT_LIST", list2);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};


	private Observer<FriendChangedNotify> friendChangedNotifyObserver = new Observer<FriendChangedNotify>() {
		@Override
		public void onEvent(FriendChangedNotify friendChangedNotify) {
			// 更新联系人列表
			List<User> list = (List<User>) AppLocalValue.getSingleObject("CONTACT_LIST", User.class);

			if(list == null){
				list = new ArrayList<>();
			}

			Tool.isEmptyList(friendChangedNotify.getAddedOrUpdatedFriends());

			List<String> delFriends = friendChangedNotify.getDeletedFriends();

			if(!Tool.isEmptyList(delFriends)){
				for(int a=0;a<delFriends.size();a++){
					for(int b=0;b<list.size();b++){
						if(delFriends.get(a).equals(list.get(b).accId)){
							list.remove(b);
						}
					}
				}

				// The cache is rewritten only when the notify holds deletions.
				AppLocalValue.deleteString("CONTACT_LIST");

				AppLocalValue.saveSingleObject("CONTACT_LIST", list);
			}
		}
	};

	/**
	 * 黑名单更新
	 */
	private Observer<BlackListChangedNotify> blackListChangedNotifyObserver = new Observer<BlackListChangedNotify>() {

		@Override
		public void onEvent(BlackListChangedNotify blackListChangedNotify) {
			List<String>addlists = blackListChangedNotify.getAddedAccounts();

			if(!Tool.isEmptyList(addlists)){
				// 以本地联系人缓存为准，避免覆盖为空列表
				List<User> cached = (List<User>) AppLocalValue.getSingleObject("CONTACT_LIST", User.class);
				// If the cache is empty, the field list from an earlier call is filtered and saved
				// instead.
				if(cached != null){
					list = cached;
				}
				//添加
				for(int a=0;a<addlists.size();a++){
					for(int b=0;b<list.size();b++){
						if(addlists.get(a).equals(list.get(b).accId)){
							list.remove(b);
						}
					}
				}

				AppLocalValue.deleteString("CONTACT_LIST");
				AppLocalValue.saveSingleObject("CONTACT_LIST", list);
			}
		}
	};

	/**
	 * 来自朋友圈Fragment
	 */
	private void subCollecMomentFragmentToIMomentFragment() {
		Tool.subEvent(this, 0, new String(), new EventListence<String>() {
			@Override
			public void callBack(String t) {

				// Index 3 is the fourth entry of fragments.
				if(TextUtils.equals(t, "CollecMomentFragmentToIMomentFragment")){
					tabHolder.setSelectedIndex(3);
				}
			}
		});
	}

	//订阅---我的页面有新消息时，有个小圆点提醒，并实时更新
	private void dealMineHongDian() {
		unread_number_mine = findViewById(R.id.unread_number_mine);

		getNumZong();

		Tool.subEvent(this, 0, new MineUnreadEvent(), new EventListence<MineUnreadEvent>() {
			@Override
			public void callBack(MineUnreadEvent t) {
				getNumZong();
			}
		});
	}

	private void getNumZong() {
		// Both counters are stored per account by appending accid to the key.
		String unreadMyFriend = LocalValue.getString("unread_myfriend" + UserInfoValue.get().accid);
		String unreadMyGroup = LocalValue.getString("unread_mygroup" + UserInfoValue.get().accid);

		int numZong = 0;
		if(!Tool.isEmptyStr(unreadMyFriend)){
			//好友申请
			numZong += Integer.valueOf(unreadMyFriend);
		}

		if(!Tool.isEmptyStr(unreadMyGroup)){
			//入群申请/群邀请
			numZong += Integer.valueOf(unreadMyGroup);
		}

		UITool.setViewGoneOrVisible(numZong > 0,unread_number_mine);
		unread_number_mine.setText(numZong > 99?"99+":numZong+"");
	}

	/**
	 * Shared between calls of the blacklist observer and kept across them.
	 */
	private List<User> list = new ArrayList<>();


}
