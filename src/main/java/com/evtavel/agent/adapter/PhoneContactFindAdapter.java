/*
 * Shows phone-book contacts sorted by the pinyin of memo, with a letter header only on the first
 * row of each group. The overridden notifyDataSetChanged recomputes name_pinyin for every contact
 * and sorts mList before refreshing, so changes to mList must go through it. Tapping a row stores
 * the contact in mUser and shows one reused bottom menu whose entries depend on accId and state.
 * The menu handler maps the chosen index back to an action and clears mUser. getPositionForSection
 * lets a letter index jump to the first matching row.
 */
package com.evtavel.agent.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.user.InfoEditActivity;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.msg.ZimuComparater;
import com.evtavel.agent.view.dialog.BottomMenuDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 手机通讯录 具体展示列表
 * 
 */
public class PhoneContactFindAdapter extends BaseListViewAdapter<User> {
	/**
	 * Contact of the last tapped row; set before the menu opens and cleared after a selection.
	 */
	private User mUser;
	private BottomMenuDialog mBottomMenuDialog;
	private boolean isLoad;
	private BaseActivity		context;

	/**
	 * Entry count of the menu last built, -1 before any tap; used to realign indices when the
	 * first entry is left out.
	 */
	private int itemCount = -1;
	public PhoneContactFindAdapter(BaseActivity context) {
		this.context = context;
		createBottomDialog();
	}

	@Override
	public int getItemLayoutId(int position) {
		return R.layout.item_contactbook;
	}

	@Override
	public Object createViewHolder(View convertView, int position) {
		return new ViewHolder(convertView);
	}

	@Override
	public void showItemData(Object holder, final int position, final User data) {
		final ViewHolder viewHolder = (ViewHolder) holder;
		viewHolder.tvLetter.setVisibility(View.VISIBLE);
		// name_pinyin is filled in by notifyDataSetChanged, so the header text depends on that
		// having run.
		viewHolder.tvLetter.setText(data.name_pinyin);
		if (position != 0) {
			// Because the list is sorted, equal values sit next to each other; only the first row
			// of a run keeps its header.
			String lastCatalog = toZimu(mList.get(position - 1).memo);
			String curCatalog = toZimu(data.memo);
			// 与上一项首字母相同时不显示字母栏
			if (curCatalog.equals(lastCatalog)) {
				viewHolder.tvLetter.setVisibility(View.GONE);
			}
		}
		viewHolder.tvName.setText(data.memo);
		

		viewHolder.item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mUser = data;
				List<String> menus = new ArrayList<String>();
				// No accId gives three entries (invite, SMS, call); an accId with state other than
				// "30" gives add friend, SMS and call; state "30" gives only SMS and call, so
				// itemCount is 2.
				if (TextUtils.isEmpty(data.accId)) {
					menus.add("邀请");
				} else {
					if (!data.state.equals("30")) {
						menus.add("加好友");
					}
				}
				menus.add("发短信");
				menus.add("打电话");
				itemCount = menus.size();
				String[] menuStr = menus.toArray(new String[itemCount]);
				if (mBottomMenuDialog != null) {
					mBottomMenuDialog.setMenus(menuStr);
					mBottomMenuDialog.show();
				}
			}

		});
	}

	private void createBottomDialog() {
		mBottomMenuDialog = new BottomMenuDialog(context, new BottomMenuDialog.OnBottomMenuSelectListener() {

			@Override
			public void onSelected(int index) {
				if (mUser == null) {
					return;
				}
				
				// 只有两项菜单时第一项为发短信
				if (itemCount == 2) {
					// Example: with two entries, tapping SMS reports index 0, which becomes 1 and
					// reaches the SMS case.
					index += 1;
				} 
				switch (index) {
				case 0:
					// Index 0 is the invite entry for contacts without an accId, else the add-friend
					// entry, which opens the friend request as the profile screen does.
					if (TextUtils.isEmpty(mUser.accId)) {
						inviteQRcode(mUser);
					} else {
						Intent intent = new Intent(context, InfoEditActivity.class);
						intent.putExtra("which", 13);
						intent.putExtra("faccid", mUser.accId);
						intent.putExtra("state", "2");
						context.startActivity(intent);
					}
					break;
				case 1:
					Tool.sendMsg(context, mUser.mobile);
					break;
				case 2:
					Tool.callPhone(context, mUser.mobile);
					break;
				default:
					break;
				}

				// Clearing it makes a later selection without a fresh row tap return early.
				mUser = null;
			}
		});
	}

	@Override
	public void notifyDataSetChanged() {
		// Contacts with an empty memo get "Z" as their value before the sort.
		for (User sortModel : mList) {
			String pinyin = toZimu(sortModel.memo);
			sortModel.name_pinyin = pinyin;
		}
		// 根据a-z进行排序源数据
		Collections.sort(mList, new ZimuComparater());
		super.notifyDataSetChanged();
	}

	/**
	 * Returns the pinyin of a non-empty memo and "Z" for a null or empty one.
	 */
	private String toZimu(String memo) {
		if (!Tool.isEmptyStr(memo)) {
			return Tool.hanziToPinyin(memo);
		} else {
			return "Z";
		}
	}

	private void inviteQRcode(User user) {
		if (isLoad)
			return;
		isLoad = true;
	}

	/**
	 * 根据分类首字母的Char ascii值获取其第一次出现的位置
	 */
	public int getPositionForSection(int section) {
		// Walks the sorted rows and returns the first index whose upper-cased first character
		// equals section, e.g. section 'B' matches a name_pinyin starting with "b". It returns -1
		// as soon as it meets an empty name_pinyin, or when nothing matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mList.get(i).name_pinyin;
			if (StringUtil.isEmpty(sortStr)) {
				return -1;
			}
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	class ViewHolder {
		LinearLayout item;
		TextView tvName;
		TextView tvLetter;
		ImageView	ivHead;

		public ViewHolder(View view) {
			item = (LinearLayout) view.findViewById(R.id.contactsBook_Item);
			tvName = (TextView) view.findViewById(R.id.contactsBook_nameTv);
			tvLetter = (TextView) view.findViewById(R.id.contactsBook_letterTv);
			ivHead = (ImageView) view.findViewById(R.id.contactsBook_headIv);
			// The head image is hidden for every row in this list.
			ivHead.setVisibility(View.GONE);
		}
	}
}
