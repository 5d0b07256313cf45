/*
 * Lists a group's members so one can be removed, each under a display name and a letter header,
 * and asks the server to remove a member once the user confirms. The constructor and
 * notifyDataSetChanged both recompute every member's display name and sort key, then sort the list
 * in place with ZimuComparater. A confirmed tap calls outGroup, which on success drops the member
 * from this list and from the activity's full list, refreshes this view and, after a delay, the
 * group settings page.
 */
package com.evtavel.agent.adapter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.msg.DelGroupMemActivity;
import com.evtavel.agent.activity.msg.GroupSettingActivity;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.msg.ZimuComparater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@SuppressLint("DefaultLocale")
public class DelGroupMemAdapter extends BaseAdapter {
	/**
	 * Holds the caller's own list, not a copy, so sorting and removals here change the list the
	 * activity passed in.
	 */
	private List<User> list = new ArrayList<>();
	private DelGroupMemActivity mDelGroupMemActivity;
	/**
	 * True while a removal request is in flight, so outGroup ignores further calls until one of
	 * its callbacks clears it.
	 */
	private boolean isLoadDiss;
	private String owner;
	private String tid;

	public DelGroupMemAdapter(DelGroupMemActivity context, List<User> list, String owner, String tid) {
		this.mDelGroupMemActivity = context;
		this.list = list;
		this.owner = owner;
		this.tid = tid;

		for (int i = 0; i < list.size(); i++) {
			// The display name falls back from group nickname to alias to nick to the account
			// name, taking the first that is not empty: an empty group nickname and the alias
			// "Bob" give "Bob".
			list.get(i).setShowName(Tool.isEmptyStr(list.get(i).getNickInGroup()) ? Tool.isEmptyStr(list.get(i).getAlias()) ? Tool.isEmptyStr(list.get(i).getNick()) ? "" + list.get(i).getName() : list.get(i).getNick() : list.get(i).getAlias() : list.get(i).getNickInGroup());
			list.get(i).setName_pinyin(toZimu(list.get(i).getShowName()));
		}
		Collections.sort(list, new ZimuComparater());
	}

	public List<User> getList() {
		return list;
	}

	/**
	 * Runs after every data change, so renamed members and a list shortened by a removal are put
	 * back into ZimuComparater order.
	 */
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setShowName(Tool.isEmptyStr(list.get(i).getNickInGroup()) ? Tool.isEmptyStr(list.get(i).getAlias()) ? Tool.isEmptyStr(list.get(i).getNick()) ? "" + list.get(i).getName() : list.get(i).getNick() : list.get(i).getAlias() : list.get(i).getNickInGroup());
			list.get(i).setName_pinyin(toZimu(list.get(i).getShowName()));
		}
		Collections.sort(list, new ZimuComparater());
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mDelGroupMemActivity).inflate(R.layout.activity_del_group_mem_item, null);
			holder.item = (LinearLayout) convertView.findViewById(R.id.item);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.name_tv);
			holder.selectLl = (LinearLayout) convertView.findViewById(R.id.select_ll);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.letter_tv);
			holder.iv = (ImageView) convertView.findViewById(R.id.head_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTitle.setText(list.get(position).getShowName());
		ImageDisplayer.displayImage(list.get(position).getIcon(), holder.iv, R.mipmap.default_icon);
		// The tapped member is captured when the row is tapped, so a confirmed removal acts on that
		// member even if the list changes before the dialog is confirmed.
		holder.selectLl.setTag(position);

		// Replaced on each bind, so a recycled row drops the listener of the member it showed
		// before.
		holder.selectLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final User user = list.get(position);
				UITool.showDialogTwoButton(mDelGroupMemActivity, "是否确定将此人移出该群？", new Runnable() {
					@Override
					public void run() {
						// Looked up again at confirm time because the list may have been re-sorted
						// or shortened while the dialog was open; a member no longer present gives
						// -1, and no request is sent.
						int index = list.indexOf(user);
						if (index >= 0) {
							outGroup(owner, tid, user.getAccId(), index);
						}
					}
				});
			}
		});

		holder.tvLetter.setVisibility(View.VISIBLE);
		holder.tvLetter.setText(toZimu(list.get(position).getShowName()));

		// The header is hidden when this row's key equals the previous row's, so only the first
		// row of each run shows it, and row 0 always does.
		if (position != 0 && toZimu(list.get(position).getShowName()).equals(toZimu(list.get(position - 1).getShowName()))) {
			holder.tvLetter.setVisibility(View.GONE);
		}
		return convertView;
	}

	final static class ViewHolder {
		LinearLayout item;
		TextView tvTitle;
		LinearLayout selectLl;
		TextView tvLetter;
		ImageView iv;
	}

	/**
	 * Scans from the top for the first row whose upper-cased sort key starts with the given
	 * character code, or returns -1: section 66 ('B') matches the first key beginning with b or B.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getName_pinyin();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Names that Tool.isEmptyStr treats as empty get the key "Z"; others go through
	 * Tool.hanziToPinyin.
	 */
	private String toZimu(String name) {
		String temp = "Z";
		if (!Tool.isEmptyStr(name)) {
			temp = Tool.hanziToPinyin(name);
		}
		return temp;
	}

	/**
	 * 将用户移除群聊
	 */
	private void outGroup(String owner, final String tid, final String member, final int position) {
		if (isLoadDiss) {
			return;
		}
		isLoadDiss = true;
		OtherClient.outGroup(owner, tid, member, new Client.RequestCallback<Object>() {

			@Override
			public void onSuccess(Object response) {
				isLoadDiss = false;
				UITool.showTitleDialog(mDelGroupMemActivity, "踢人出群成功");
				// Removes the row at the index found at confirm time, then every entry with this
				// account id from the activity's full list through the iterator's own remove,
				// which avoids a ConcurrentModificationException.
				list.remove(position);
				for (Iterator<User> iter = mDelGroupMemActivity.getAllList().iterator(); iter.hasNext(); ) {
					User s = iter.next();
					if (s.getAccId().equals(member)) {
						iter.remove();
					}
				}

				notifyDataSetChanged();

				// 延时刷新群设置页的数据
				if (GroupSettingActivity.instance != null) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							GroupSettingActivity.instance.updateData();
						}
					}, 3000);
				}
			}

			@Override
			public void onStateError(int code, String msg) {
				isLoadDiss = false;
				DLog.log("code:" + code + "--msg:" + msg);
				if (msg == null) {
					msg = "server error ";
				}
				ToastUtil.show(msg);
			}

			@Override
			public void onNetError(int code) {
				isLoadDiss = false;
				DLog.log("出群-服务器出错");
				ToastUtil.show("网络异常" + code);
			}
		});
	}
}
