/*
 * Renders a list of GroupInfo rows in two shapes: type 1 rows show a group (icon, name, owner
 * marker) and any other type shows a join request with accept and ignore buttons. Accept and
 * ignore both go through acceptInvitation, which sends the server call and, on success, removes
 * the row and re-runs cheackData. cheackData tells the hosting MyGroupsActivity to update its
 * title bar once no request rows are left. A single isLoad flag is shared by all rows, so only one
 * accept or ignore request can run at a time.
 */
package com.evtavel.agent.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.session.activity.TeamMessageActivity;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.msg.GroupCardActivity;
import com.evtavel.agent.activity.msg.MyGroupsActivity;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.GroupInfo;
import com.evtavel.agent.chatConfig.SFChatKit;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.AdapterListener;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.text.SpanUtils;

/**
 * 我的群聊列表
 * 
 */
public class MyGroupsAdapter extends BaseListViewAdapter<GroupInfo> {
	/**
	 * The current user's account id, read once when the adapter is built; rows show masterTv only
	 * when bean.owner equals it.
	 */
	private String accId;
	private MyGroupsActivity	context;
	/**
	 * True while an accept or ignore request is in flight; a tap on any row during that time is
	 * dropped until a callback clears it.
	 */
	private boolean isLoad;

	public MyGroupsAdapter(MyGroupsActivity context) {
		this.accId = UserInfoValue.get().accid;
		this.context = context;
	}

	@Override
	public int getItemLayoutId(int position) {
		return R.layout.item_my_groups;
	}

	@Override
	public Object createViewHolder(View convertView, int position) {
		return new ViewHolder(convertView);
	}

	@Override
	public void showItemData(Object holder, final int positionV,
			final GroupInfo bean) {
		final ViewHolder viewHolder = (ViewHolder) holder;
		// Only type 1 shows the group body; every other type shows the request block instead, so
		// exactly one of the two is visible per row.
		UITool.setViewGoneOrVisible(bean.type==1, viewHolder.item);
		UITool.setViewGoneOrVisible(bean.type!=1, viewHolder.yanzhengLl);
		
		UITool.setViewGoneOrVisible(TextUtils.equals("1", bean.isIn), viewHolder.okTv);//根据是否在本群显示okTv
		UITool.setViewGoneOrVisible(!TextUtils.equals("1", bean.isIn), viewHolder.jieshouTv);//不在群内显示jieshouTv
		UITool.setViewGoneOrVisible(!TextUtils.equals("1", bean.isIn), viewHolder.hulueTv);//不在群内显示hulueTv
		
		// With parentType set, the label is a span built from name, parentType and custom;
		// otherwise it is just tname.
		if (bean.parentType != null) {
			viewHolder.groupNameTv.setText(SpanUtils.getGroupNameSpan(bean.name, bean.parentType, bean.custom));
		} else {
			viewHolder.groupNameTv.setText(bean.tname);
		}
		UITool.setViewGoneOrVisible(TextUtils.equals(accId, bean.owner), viewHolder.masterTv);
		viewHolder.item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Members (isIn "1") open the team chat; everyone else opens the group card for
				// the same tid.
				if("1".equals(bean.isIn)){
					SFChatKit.startTeamChat(context, bean.tid);
				} else {
					GroupCardActivity.start(context, bean.tid);
				}
			}

		});
		viewHolder.nameTv.setText(bean.nick);
		// tname stays "" when bean.tname is empty; below, "..." is appended inside the brackets
		// whenever the value from jie differs from bean.tname.
		String tname = "";
		if(!Tool.isEmptyStr(bean.tname)){
			tname = TeamMessageActivity.jie(bean.tname);
		}
		
		// An empty msg and a msg equal to the default prompt render the same way: the prompt plus
		// the bracketed tname. Any other msg is shown unchanged.
		if (!Tool.isEmptyStr(bean.msg) && bean.msg.equals("希望加入该群…")) {
			if(tname.equals(bean.tname)){
				viewHolder.msgTv.setText(bean.msg+"["+tname+"]");
			} else {
				viewHolder.msgTv.setText(bean.msg+"["+tname+"...]");
			}
		} else if (Tool.isEmptyStr(bean.msg)) {
			if(tname.equals(bean.tname)){
				viewHolder.msgTv.setText("希望加入该群…"+"["+tname+"]");
			} else {
				viewHolder.msgTv.setText("希望加入该群…"+"["+tname+"...]");
			}
		} else if(!Tool.isEmptyStr(bean.msg) && !bean.msg.equals("希望加入该群…")){
			viewHolder.msgTv.setText(bean.msg);
		}
		
		viewHolder.hulueTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// agree "0" rejects the request; the row is removed only after the server reports
				// success.
				acceptInvitation(bean.accId,bean.tid,"","0", new AdapterListener() {
					
					@Override
					public void onclickItem(int position) {
						// Removes by object rather than by position, so the bound positionV is not
						// used here.
						mList.remove(bean);
						cheackData();
						notifyDataSetChanged();
					}
				});
				
			}
			
		});
		
		viewHolder.jieshouTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				acceptInvitation(bean.accId,bean.tid,"","1", new AdapterListener() {
					
					@Override
					public void onclickItem(int position) {
						// These visibility changes are followed by removing the row, so the rebind
						// from notifyDataSetChanged decides what is finally shown.
						viewHolder.okTv.setVisibility(View.VISIBLE);
						viewHolder.jieshouTv.setVisibility(View.GONE);
						viewHolder.hulueTv.setVisibility(View.GONE);
						mList.remove(bean);
						cheackData();
						notifyDataSetChanged();
					}
				});
				
			}
			
		});
		
		UITool.setIcon(bean.icons, viewHolder.groupIv);
		
	}
	
	/**
	 * Sets the flag unless some row has a type other than 1; an empty list also passes. Example:
	 * rows of type [1, 2] fail, and after the type 2 row is removed they pass and the title bar is
	 * updated.
	 */
	private void cheackData(){
		boolean is=true;
		for (GroupInfo bean : mList) {
			if(bean.type!=1){
				is=false;
				break;
			}
		}
		if(is){
			context.setTitleBarRightText();
		}
		
		
	}
	
	 /** 接受或拒绝邀请
     * agree 1接受 0拒绝
     */
    private void acceptInvitation(String userId,String teamid,String inviter,String agree, final AdapterListener listener ) {
    	// A second request while one is running returns without calling the listener, so the tap
    	// has no effect.
    	if(isLoad)
    		return;
    	isLoad = true;
    	OtherClient.acceptInvitation(userId,teamid,inviter,agree,new Client.RequestCallback<Object>() {

            @Override
            public void onSuccess(Object ret) {
            	// The listener runs before isLoad is cleared; both error paths only clear the flag
            	// and log, leaving the row as it was.
            	listener.onclickItem(1);
            	isLoad = false;
            }

			@Override
			public void onStateError(int responseCode,String errorMsg) {
				isLoad = false;
				DLog.log(Tool.ERROR_STE);
			}

            @Override
            public void onNetError(int code) {
            	isLoad = false;
            	DLog.log(Tool.ERROR_STE);
            }
        });
    }

	/**
	 * Holds two view groups: the bottom body for group rows and the top body for request rows.
	 */
	class ViewHolder {

		LinearLayout item;
		ImageView groupIv;
		TextView nameTv;

		TextView groupNameTv;
		TextView masterTv;
		
		//请求
		LinearLayout yanzhengLl;
		TextView msgTv;//希望加入该群……
		TextView hulueTv;//忽略
		TextView jieshouTv;//接受
		TextView okTv;//已加入
		public ViewHolder(View view) {
			
			yanzhengLl=(LinearLayout) view.findViewById(R.id.myGroup_Topbody);
			nameTv=(TextView) view.findViewById(R.id.myGroup_nameTv);
			msgTv=(TextView) view.findViewById(R.id.myGroup_msgTv);
			hulueTv=(TextView) view.findViewById(R.id.myGroup_hulueTv);
			jieshouTv=(TextView) view.findViewById(R.id.myGroup_jieshouTv);
			okTv=(TextView) view.findViewById(R.id.myGroup_okTv);
			
			item = (LinearLayout) view.findViewById(R.id.myGroup_bottomBody);
			groupIv = (ImageView) view.findViewById(R.id.myGroup_headIv);
			groupNameTv = (TextView) view.findViewById(R.id.myGroup_groupNameTv);
			masterTv = (TextView) view.findViewById(R.id.myGroup_masterTv);
		}
	}
}
