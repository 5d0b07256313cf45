/*
 * Expandable list of property types in which each group comes from groupLists and its children
 * from that group's getData list. A group with exactly one child is treated as a leaf: it reports
 * zero children and shows the collapsed arrow. Larger groups expand and switch arrows with their
 * state. Group and child rows are inflated once and reused through small holders stored as the
 * view's tag.
 */
package com.evtavel.agent.adapter.house;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.bean.HouseLists;
import com.evtavel.agent.utlis.Tool;

import java.util.List;

/**
 * 选择物业类型，expandablelist适配器
 *
 */
public class ChoicePropertyTypeAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<HouseLists.DataBeanXX.DataBeanX> groupLists;

	public ChoicePropertyTypeAdapter(Context mContext,List<HouseLists.DataBeanXX.DataBeanX> groupLists){
		this.mContext = mContext;
		this.groupLists = groupLists;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List<HouseLists.DataBeanXX.DataBeanX.DataBean> childList = groupLists.get(groupPosition).getData();
		// A lone child is hidden, so there is no child to return for it.
		if(childList.size()==1)
			return null;
		return childList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<HouseLists.DataBeanXX.DataBeanX.DataBean> childList = groupLists.get(groupPosition).getData();
		// A group with one child reports zero so it does not expand; sizes 1, 2 and 3 give 0, 2
		// and 3.
		if(childList.size()==1)
			return 0;
		return childList.size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
							 ViewGroup parent) {
		ChildHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_choice_property_type_item, null);
			mHolder = new ChildHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ChildHolder) convertView.getTag();
		}
		HouseLists.DataBeanXX.DataBeanX.DataBean childDataBean = groupLists.get(groupPosition).getData().get(childPosition);
		// When Tool.isEmptyStr reports the child name empty, the row shows its group's name
		// instead.
		if(Tool.isEmptyStr(childDataBean.getName())){
			mHolder.childText.setText(groupLists.get(groupPosition).getName());
		}else{
			mHolder.childText.setText(childDataBean.getName());
		}

		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupLists.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupLists==null? 0: groupLists.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_choice_property_type, null);
			mHolder = new GroupHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (GroupHolder) convertView.getTag();
		}
		HouseLists.DataBeanXX.DataBeanX dataBeanX=groupLists.get(groupPosition);
		String groupText=dataBeanX.getName();
		// Single-child groups never expand, so they always show neirongjiantou; other groups show
		// sjiantou when expanded.
		if(dataBeanX.getData().size()==1){
			mHolder.groupImg.setImageResource(R.mipmap.neirongjiantou);
		}else{
			if(isExpanded){
				mHolder.groupImg.setImageResource(R.mipmap.sjiantou);
			}else{
				mHolder.groupImg.setImageResource(R.mipmap.neirongjiantou);
			}
		}
		mHolder.groupText.setText(groupText);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they hold only while the group and child lists keep their
		// order.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * The holder types keep the looked-up views so that rebinding a recycled row skips
	 * findViewById.
	 */
	private class GroupHolder {
		TextView groupText;
		ImageView groupImg;
		public GroupHolder(View view){
			groupImg = (ImageView) view.findViewById(R.id.img_indicator);
			groupText = (TextView) view.findViewById(R.id.tv_group_text);
		}
	}

	private class ChildHolder{
		TextView childText;
		public ChildHolder(View view){
			childText = (TextView) view.findViewById(R.id.tv_child_text);
		}
	}

}
