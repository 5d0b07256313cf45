/*
 * Shows incoming friend requests and lets the user accept one, open the sender's profile, or
 * ignore or delete it with a long press. showItemData sets the controls from the request's state
 * and rebinds every listener each time, so a recycled row acts on its current request. Accepting
 * and deleting both go through OtherClient requests that share one busy flag. On success each
 * updates the row: acceptance marks the request "30" and messages the new friend, while deletion
 * removes the request from the list.
 */
package com.evtavel.agent.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.listencer.AdapterListener;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.msg.ChatP2PTool;

public class FriendNewAdapter extends BaseListViewAdapter<User> {
	private BaseActivity mBaseActivity;
	/**
	 * Shared by verifyFriend and deleteFriend, so while either request is pending a tap on accept
	 * or delete is silently dropped.
	 */
	private boolean isLoad;//这里防止可重入

	public FriendNewAdapter(BaseActivity mBaseActivity) {
		this.mBaseActivity = mBaseActivity;
	}
	@Override
	public Object createViewHolder(View view, int position) {
		return new ViewHolder(view);
	}
	@Override
	public void showItemData(Object holder, final int position, final User data) {
		final ViewHolder viewHolder = (ViewHolder) holder;
		UITool.setName(viewHolder.contentTv,data.inviteMsg,"希望加您为好友");
		UITool.setName(viewHolder.nameTv,data.nick, data.name);
		UITool.setIcon(data.icon, viewHolder.iv);
		// 根据好友申请的状态切换控件
		String state=data.state;
		// An empty state hides both controls. "20" shows the accept button. "30" shows the added
		// label and replaces the message text. Any other state hides both controls.
		if(Tool.isEmptyStr(state)){
			viewHolder.addTv.setVisibility(View.GONE);
			viewHolder.friendNew_accessLL.setVisibility(View.GONE);
		}else{
			if(TextUtils.equals(state,"20")){
				viewHolder.addTv.setVisibility(View.GONE);
				viewHolder.friendNew_accessLL.setVisibility(View.VISIBLE);
			}else if(TextUtils.equals(state,"30")){
				viewHolder.addTv.setVisibility(View.VISIBLE);
				viewHolder.friendNew_accessLL.setVisibility(View.GONE);
				viewHolder.contentTv.setText("已通过验证");
			}else{
				viewHolder.addTv.setVisibility(View.GONE);
				viewHolder.friendNew_accessLL.setVisibility(View.GONE);
			}
		}
		//通过好友验证
		viewHolder.friendNew_accessLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check reads getAccId, while the request below is sent with the accId field.
				if(TextUtils.isEmpty(data.getAccId())){
					ToastUtil.show("对不起，此用户已不存在");
					return;
				}
				verifyFriend(data.accId, new AdapterListener() {
					@Override
					public void onclickItem(int key) {
						viewHolder.addTv.setVisibility(View.VISIBLE);
						viewHolder.friendNew_accessLL.setVisibility(View.GONE);
						// Storing "30" keeps the accepted look when the row is rebound and makes a
						// later long press offer delete instead of ignore.
						data.state = "30";
						OtherClient.contact(null);
					}
				});
			}
		});
		viewHolder.item.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				UITool.showDialogTwoButton(mBaseActivity, "30".equals(data.state) ? "确定删除？" : "确认忽略？", new Runnable() {
					
					@Override
					public void run() {
						// The current state is sent with the account id, so the server gets the
						// same request whether the dialog said delete or ignore.
						deleteFriend(data.state, data.accId, new AdapterListener() {
							
							@Override
							public void onclickItem(int key) {
								// Removes the request object itself from the adapter's list, then
								// redraws.
								mList.remove(data);
								notifyDataSetChanged();
							}
						});
						
					}
				});
				// Returning true consumes the long press, so the click that opens the profile does
				// not also fire.
				return true;
			}
		});
		viewHolder.item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MeInfoActivity.start(v.getContext(), data.getAccId());
			}
		});
		
	}
	private void verifyFriend(final String faccid,final AdapterListener listener) {
		if (isLoad) {
			return;
		}
		isLoad = true;
		OtherClient.verifyFriend(faccid, new Client.RequestCallback<Object>() {
			@Override
			public void onSuccess(Object arg0) {
				isLoad = false;
				// The row is updated before the message is sent, so the accepted look appears even
				// if sending does not go through.
				listener.onclickItem(1);
				// 给对方发送成为好友的消息
				IMMessage textMessage = ChatP2PTool.getFriendMessage(faccid, "我们已经是好友了，现在可以开始聊天了",true);
				NIMClient.getService(MsgService.class).sendMessage(textMessage, false);
			}
			
			@Override
			public void onStateError(int state, String msg) {
				isLoad = false;
				ToastUtil.show(msg);
			}
			
			@Override
			public void onNetError(int code) {
				isLoad = false;
				ToastUtil.show(Tool.ERROR_STE);
			}
		});
	}
	private void deleteFriend(String state,String accId,final AdapterListener listener){

		if (isLoad) {
			return;
		}
		isLoad = true;
		OtherClient.deleteFriend(state, accId, new Client.RequestCallback<Object>() {

			@Override
			public void onSuccess(Object param) {
				// Unlike verifyFriend, the row is removed before the busy flag is cleared.
				listener.onclickItem(1);
				isLoad=false;
			}

			@Override
			public void onStateError(int state, String msg) {
				isLoad=false;
				ToastUtil.show(msg);
			}

			@Override
			public void onNetError(int code) {
				isLoad=false;
				ToastUtil.show(Tool.ERROR_STE);
			}
		});
		
	}
	@Override
	public int getItemLayoutId(int position) {
		return R.layout.item_friend_new;
	}
	class ViewHolder {
		TextView nameTv;
		TextView accessTv;
		TextView addTv;
		ImageView iv;
		LinearLayout item;
		View friendNew_accessLL;
		TextView contentTv;
		public ViewHolder(View view) {
			nameTv = (TextView) view.findViewById(R.id.friendNew_nameTv);
			accessTv = (TextView) view.findViewById(R.id.friendNew_accessTv);
			addTv = (TextView) view.findViewById(R.id.friendNew_addTv);
			iv = (ImageView) view.findViewById(R.id.friendNew_headIv);
			item = (LinearLayout) view.findViewById(R.id.friendNew_item);
			friendNew_accessLL = view.findViewById(R.id.friendNew_accessLL);
			contentTv = (TextView) view.findViewById(R.id.friendNew_contentTv);
		}
	}
}
