/*
 * Lets the user pick a property type for one trade, then opens the matching publish screen.
 * Location is checked first. Without GPS the screen tries to locate, and on failure it shows an
 * empty view with a settings button and a dialog, then retries when the screen resumes. The label
 * tree comes from GetHouseLabelClass for the city id. If it is not yet available, it is fetched
 * once and the whole flow runs again, and the labelsFetched flag stops this from looping. Each
 * group or child leads to a numeric type code that toList maps to a publish activity, passing on
 * the trade, house types, title and any location.
 */
package com.evtavel.agent.activity.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.house_manage.PublishLandActivity;
import com.evtavel.agent.activity.house_manage.PublishOfficeRentActivity;
import com.evtavel.agent.activity.house_manage.PublishOfficeSaleActivity;
import com.evtavel.agent.activity.house_manage.PublishRoomChushouActivity;
import com.evtavel.agent.activity.house_manage.PublishRoomHezuActivity;
import com.evtavel.agent.activity.house_manage.PublishRoomZhengzuActivity;
import com.evtavel.agent.activity.house_manage.PublishStoreRentActivity;
import com.evtavel.agent.activity.house_manage.PublishStoreSaleActivity;
import com.evtavel.agent.activity.house_manage.PublishVillaActivity;
import com.evtavel.agent.adapter.house.ChoicePropertyTypeAdapter;
import com.evtavel.agent.bean.HouseLists;
import com.evtavel.agent.bean.HouseLists.DataBeanXX;
import com.evtavel.agent.bean.HouseLists.DataBeanXX.DataBeanX;
import com.evtavel.agent.net.GetHouseLabelClass;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.holder.PageChangeHolder;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.utlis.loc.LocUtil;

import java.util.List;

public class ChoicePropertyTypeActivity extends BaseActivity {
	private ExpandableListView elv;
	/**
	 * Trade code from the caller; -1 means it was missing.
	 */
	private int trade;
	/**
	 * Groups of the first label set whose trade matches; each group's children are the selectable
	 * types.
	 */
	private List<DataBeanX> groupLists=null;
	private ChoicePropertyTypeAdapter mAdapter;
	/**
	 * The city and coordinates default to empty strings when the caller did not pass all four.
	 */
	private String cid="";
	private String cname="";
	private String lat="";
	private String lon="";
	/**
	 * Set when locating failed, so onResume runs the flow again after the user returns, for
	 * example from system settings.
	 */
	private boolean noHadPermissions;
	/**
	 * True right after a label fetch succeeded, so the next getData that still finds nothing shows
	 * an error instead of fetching again.
	 */
	private boolean labelsFetched;

	public static void start(Context con, int trade, String cid,String cname,String lat,String lon) {
		Intent intent = new Intent(con, ChoicePropertyTypeActivity.class);
		intent.putExtra("trade", trade);
		// Location extras are forwarded only when all four are non-empty; onCreate reads them only
		// when all four are present.
		if(!Tool.isEmptyStr(lat)&&!Tool.isEmptyStr(lon)&&!Tool.isEmptyStr(cname)&&!Tool.isEmptyStr(cid)){
			intent.putExtra("lat", lat);
			intent.putExtra("lon", lon);
			intent.putExtra("cid", cid);
			intent.putExtra("cname", cname);
		}
		if(!(con instanceof Activity))
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		con.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_property_type_ex);
		Intent intent = getIntent();
		trade=getIntent().getIntExtra("trade", -1);
		if(intent.hasExtra("lat")&&intent.hasExtra("lon")&&intent.hasExtra("cname")&&intent.hasExtra("cid")){
			lat=intent.getStringExtra("lat");
			lon=intent.getStringExtra("lon");
			cid=intent.getStringExtra("cid");
			cname=intent.getStringExtra("cname");
		}
		if(trade==-1){
			toast("数据错误");
			finish();
		}
		initView();
		initData();
		initListence();
	}

	private void initView() {
		// The change holder uses the no-GPS layout as its empty view, which is shown when locating
		// fails.
		initChangeHolder(R.layout.holder_no_gps);
		elv=(ExpandableListView) findViewById(R.id.elv);
		// Hides the default expand arrow on groups.
		elv.setGroupIndicator(null);
	}

	private void initData() {
		getChangeHolder().showLoadingView();
		if(!LocTool.judgeHadGps()) {
			LocUtil.loc(mBaseActivity, new LocUtil.OnLocResultListener() {
				@Override
				public void onSuccess(LocUtil.LocBean bean) {
					getData();
				}

				@Override
				public void onFailed(String str) {
					noHadPermissions = true;
					getChangeHolder().showEmptyView();
					setEmityHolderButton("开启定位", new PageChangeHolder.OnEmityViewListener() {
						@Override
						public void onEmityClick() {
							Tool.startSystemSet();
						}
					});
					UITool.showDialogTwoButton(mBaseActivity, "发布房源需要您的定位权限", new Runnable() {
						@Override
						public void run() {
							// The dialog action checks GPS again: when it is on, loading
							// continues; otherwise it opens system settings.
							if(LocTool.judgeHadGps()){
								noHadPermissions = false;
								getData();
							}else{
								Tool.startSystemSet();
							}
						}
					});
				}
			});
		}else{
			getData();
		}
	}

	private void getData() {
		// Uses the cached label lists for this city id and takes the first set whose trade
		// matches.
		HouseLists h=GetHouseLabelClass.getHouseLists(cid);
		if(h!=null){
			for(DataBeanXX d:h.getData()){
				if(d.getTrade()==trade){
					groupLists=d.getData();
					break;
				}
			}
		}
		if(!Tool.isEmptyList(groupLists)){
			mAdapter=new ChoicePropertyTypeAdapter(this, groupLists);
			elv.setAdapter(mAdapter);
			getChangeHolder().showDataView(elv);
		}else if(labelsFetched){
			labelsFetched=false;
			getChangeHolder().showErrorView(-1);
		}else{
			// Nothing cached yet: fetch the labels, mark them fetched, then rerun initData, which
			// returns here.
			GetHouseLabelClass.getPublishHeader(cid, new GetHouseLabelClass.OnGetDataListener() {
				@Override
				public void onSuccess() {
					labelsFetched=true;
					initData();
				}
				@Override
				public void onError(String msg) {
					getChangeHolder().showErrorView(-1);
				}
			});
		}
	}

	private void initListence() {
		elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				DataBeanX dataBeanX = groupLists.get(groupPosition);
				// A group with exactly one child acts as a leaf. It opens that child's type
				// directly under the group's name, and returning false still lets the group
				// expand. A type string that is not numeric makes parseInt throw
				// NumberFormatException.
				if(dataBeanX.getData().size()==1){
					int type = Integer.parseInt(dataBeanX.getData().get(0).getType());
					String houseType1 = dataBeanX.getHouseType1();
					String houseType2 = dataBeanX.getData().get(0).getHouseType2();
					String title=dataBeanX.getName();
					toList(type,houseType1,houseType2,title);
				}
				return false;
			}
		});

		elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
										int childPosition, long id) {
				DataBeanX dataBeanX = groupLists.get(groupPosition);
				// Children act only in groups with more than one child, because single-child
				// groups are handled by the group click. Returning true marks the click as
				// handled.
				if(dataBeanX.getData().size()>1){
					int type = Integer.parseInt(dataBeanX.getData().get(childPosition).getType());
					String houseType1 = dataBeanX.getHouseType1();
					String houseType2 = dataBeanX.getData().get(childPosition).getHouseType2();
					String title=dataBeanX.getData().get(childPosition).getName();
					toList(type,houseType1,houseType2,title);
				}
				return true;
			}
		});
	}

	/**
	 * Maps a type code to a publish screen. For example, 3022 opens PublishRoomHezuActivity with
	 * rentType 2 and type "3022". Codes not listed leave the intent null, and nothing opens.
	 */
	private void toList(int type,String htype1,String htype2,String title){
		Intent intent=null;
		switch (type){
			case 1001:
				intent = new Intent(this, PublishStoreSaleActivity.class);
				break;
			case 1002:
				intent = new Intent(this, PublishStoreRentActivity.class);
				break;
			case 2011:
				intent = new Intent(this, PublishOfficeSaleActivity.class);
				break;
			case 2012:
				intent = new Intent(this, PublishOfficeRentActivity.class);
				break;
			case 3001:
			case 6001:
				intent = new Intent(this, PublishRoomChushouActivity.class);
				break;
			case 3012:
				intent=new Intent(this,PublishRoomZhengzuActivity.class);
				intent.putExtra("rentType",1);
				break;
			case 3022:
				intent=new Intent(this,PublishRoomHezuActivity.class);
				intent.putExtra("rentType",2);
				break;
			case 3041:
			case 3042:
			case 3051:
			case 3052:
				intent = new Intent(this, PublishVillaActivity.class);
				break;
			case 4011:
			case 4012:
			case 4021:
			case 4022:
			case 4031:
			case 4032:
				intent = new Intent(this, PublishLandActivity.class);
				break;
		}
		if(intent!=null){
			intent.putExtra("trade",trade);
			// The type goes on as a string, and udp false is passed along with it.
			intent.putExtra("type",""+type);
			intent.putExtra("htype1",htype1);
			intent.putExtra("htype2",htype2);
			intent.putExtra("title",title);
			intent.putExtra("udp",false);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Location is forwarded only when the name and both coordinates are non-empty; cid is
			// not checked here.
			if(!Tool.isEmptyStr(cname)&&!Tool.isEmptyStr(lat)&&!Tool.isEmptyStr(lon)){
				intent.putExtra("cid", cid);
				intent.putExtra("cname", cname);
				intent.putExtra("lat", lat);
				intent.putExtra("lon", lon);
			}
			startActivity(intent);
		}
	}
	@Override
	public void onResume() {
		// Reruns the load when the last locating attempt failed.
		if(noHadPermissions)
			initData();
		super.onResume();
	}
	@Override
	public void onErrorViewRefresh() {
		super.onErrorViewRefresh();
		// A refresh from the error view restarts the whole flow, including the GPS check.
		initData();
	}
}
