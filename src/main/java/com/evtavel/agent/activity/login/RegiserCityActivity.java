/*
 * Lets the user pick a city, either during registration (type "22") or from an address-editing
 * screen (type "11"). onCreate starts a location lookup, builds a header with the located city and
 * the hot cities, and loads the city lists through netPro. Tapping a list city opens
 * EditAddrCityActivity with request code 1572, and its JSON result is passed back. Tapping the
 * located city or a hot city sets result code 11 and, in registration mode, uploads the city
 * through subData before opening the main screen. In registration mode, pending keys are stored in
 * AppLocalValue and the back key is swallowed.
 */
package com.evtavel.agent.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.MainActivity;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.EditAddrCityActivity;
import com.evtavel.agent.adapter.base.BaseCommonAdapter;
import com.evtavel.agent.adapter.base.ViewHolder;
import com.evtavel.agent.bean.ProCityArea;
import com.evtavel.agent.bean.publiccomment.AppLogin;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.LoginClient;
import com.evtavel.agent.net.MineClient;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.loc.LocUtil;
import com.evtavel.agent.view.group.AutoContainerView;
import com.evtavel.agent.view.group.ItemRelativeLayout;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegiserCityActivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView mXListView;
	private AutoContainerView hotCv;
	/**
	 * Filled by netPro from every group whose aname is exactly one character long; the adapter is
	 * bound to this same list.
	 */
	private List<ProCityArea.City> list = new ArrayList<>();
	/**
	 * Filled from the "热门城市" group; each hot-city view's tag is its index in this list.
	 */
	private List<ProCityArea.City> hotList = new ArrayList<>();
	private BaseCommonAdapter<ProCityArea.City> mAdapterPro;
	private TextView cityTv;
	private String cityName;
	private String cityId;
	/**
	 * Static reference set in onCreate; NewUserActivity uses it to finish this screen after its
	 * own submit succeeds.
	 */
	public static RegiserCityActivity instance;
	private String type;


	public static void start(Context mContext, String type) {
		Intent it = new Intent(mContext, RegiserCityActivity.class);
		it.putExtra("type", type);
		it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (!(mContext instanceof Activity))
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(it);
	}

	/**
	 * @param mContext
	 * @param requestCode
	 * @param type        type：表明调用此类的位置 11 我的-更改地址列表中
	 *                    22 注册
	 */
	public static void start(Activity mContext, int requestCode, String type) {
		// The caller gets result code 11 with "cityName" and "cityId" extras, whichever path picks
		// the city.
		Intent it = new Intent(mContext, RegiserCityActivity.class);
		it.putExtra("type", type);
		if (!(mContext instanceof Activity))
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivityForResult(it, requestCode);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = RegiserCityActivity.this;
		type = getIntent().getStringExtra("type");
		// The "type" extra is required, because equals is called on it directly.
		if (type.equals("22")) {
			// These keys mark registration city choice as pending; subData and NewUserActivity
			// delete them once a city is submitted.
			AppLocalValue.putString("RegiserCityActivity", "regiser");
			AppLocalValue.putString("typeRegiserCityActivity", type);
		}
		DLog.log(type);
		setContentView(R.layout.public_xlistview);
		AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.public_titleBar);
		titleBar.setTitle("选择城市");
		mXListView = (XListView) findViewById(R.id.public_listView);
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);
		mXListView.setXListViewListener(this);
		if (type.equals("22")) {  // 默认注册进来为：22，隐藏返回按钮
			titleBar.findViewById(R.id.titleBar_leftIv).setVisibility(View.GONE);
		} else {
			if (type.equals("11")) { //从更改地址进来为：11，显示返回按钮
				titleBar.findViewById(R.id.titleBar_leftIv).setVisibility(View.VISIBLE);
			}
		}
		View v = LayoutInflater.from(this).inflate(R.layout.activity_choice_city_header, null);
		hotCv = (AutoContainerView) v.findViewById(R.id.remen_acv);
		cityTv = (TextView) v.findViewById(R.id.city_tv);
		location();
		// The header is added before the adapter is set in netPro.
		mXListView.addHeaderView(v);
		// The dialog is informational and not cancelable; its single button does nothing.
		UITool.showDialogOneButtonNoCancelable(this, "城市选择", "城市选择完成将不能修改", new Runnable() {
			@Override
			public void run() {
			}
		});
		mAdapterPro = new BaseCommonAdapter<ProCityArea.City>(this, list, R.layout.item_city_textview) {
			@Override
			public void convert(ViewHolder holder, final ProCityArea.City item) {
				ItemRelativeLayout itemView = (ItemRelativeLayout) holder.getView(R.id.choice_cityItemRelativeLayout);
				itemView.setTitleStr(item.name);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//城市选择
						if (type.equals("11")) {// 从更改地址界面跳转过来的
							// Passes the tapped city's id, mode 4 or 5 and request code 1572; a
							// type other than "11" or "22" makes the tap do nothing.
							EditAddrCityActivity.start(RegiserCityActivity.this, item.id, 4, 1572);
						} else if (type.equals("22")) {// 从注册界面跳转过来的
							EditAddrCityActivity.start(RegiserCityActivity.this, item.id, 5, 1572);
						}
					}
				});
			}
		};
		netPro();
	}

	/**
	 * 热门城市选择
	 */
	private void addHotView(int i) {
		View view = View.inflate(this, R.layout.item_text_gridview, null);
		TextView textView = (TextView) view.findViewById(R.id.textView);
		textView.setText(hotList.get(i).name + "");
		textView.setTag(i);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (int) v.getTag();
				Intent intent = new Intent();
				intent.putExtra("cityName", hotList.get(index).name);
				intent.putExtra("cityId", hotList.get(index).id);
				// Result code 11 rather than RESULT_OK; NewUserActivity reads the city in its
				// non-OK branch.
				setResult(11, intent);
				// Registration mode uploads the city and leaves via subData; any other mode just
				// returns the result.
				if (type.equals("22")){
					subData(hotList.get(index).name);
				}else{
					finish();
				}
			}
		});
		hotCv.addView(view);
	}

	private void subData(String city) {
		// Sends the city with the accid and token from UserInfoValue. On success, both outcomes of
		// the binding check run the same steps: write the city into the stored login's user, save
		// it as "userInfo", clear the pending keys, open the main screen and finish. Errors are
		// only logged, so the screen stays open.
		LoginClient.updateRegisCity(UserInfoValue.get().accid, UserInfoValue.get().access_token, city, new Client.RequestCallback<String>() {
			@Override
			public void onSuccess(String response) throws JSONException {
				OtherClient.checkBindTT(new OtherClient.OnCheckBind() {
					@Override
					public void onSuccess() {
						AppLogin appLogin = (AppLogin) AppLocalValue.getSingleObject("loginRes", AppLogin.class);
						if (appLogin==null)
							appLogin = new AppLogin();
						appLogin.userInfo.city = city;
						AppLocalValue.saveSingleObject("userInfo", appLogin.userInfo);
						AppLocalValue.deleteString("RegiserCityActivity");
						AppLocalValue.deleteString("typeRegiserCityActivity");
						MainActivity.start(instance);
						finish();
					}

					@Override
					public void onFailure() {
						AppLogin appLogin = (AppLogin) AppLocalValue.getSingleObject("loginRes", AppLogin.class);
						if (appLogin==null)
							appLogin = new AppLogin();
						appLogin.userInfo.city = city;
						AppLocalValue.saveSingleObject("userInfo", appLogin.userInfo);
						AppLocalValue.deleteString("RegiserCityActivity");
						AppLocalValue.deleteString("typeRegiserCityActivity");
						MainActivity.start(instance);
						finish();
					}
				});

			}

			@Override
			public void onStateError(int errorId, String error) {
				DLog.log("这里------------------------------");
			}

			@Override
			public void onNetError(int errorId) {
				DLog.log("这里+++++++++++++++++++++++");
			}
		});
	}

	private void location() {
		// Shown until the lookup answers; each tap on the header row after a failure calls this
		// method again.
		cityTv.setText("定位中...");
		LocUtil.loc(this, new LocUtil.OnLocResultListener() {
			@Override
			public void onSuccess(LocUtil.LocBean loc) {
				String city = loc.city;
				if (!Tool.isEmptyStr(city)) {
					// A trailing 市 is dropped, e.g. 北京市 becomes 北京.
					if (city.endsWith("市")){
						cityName = city.substring(0,city.length()-1);
					}else{
						cityName = city;
					}
					// A located city has no id, so an empty id is returned with it. If loc.city is
					// empty, cityName keeps its earlier value.
					cityId = "";
				}
				// "定位失败" is shown whenever no name is known. Tapping the row then retries the
				// lookup; otherwise the tap returns the name with an empty id.
				cityTv.setText(Tool.isEmptyStr(cityName) ? "定位失败" : cityName);
				((View) cityTv.getParent()).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Tool.isEmptyStr(cityName)) {
							location();
						} else {
							Intent intent = new Intent();
							intent.putExtra("cityName", cityName);
							intent.putExtra("cityId", "");
							setResult(11, intent);
							if (type.equals("22")){
								subData(cityName);
							}else{
								finish();
							}
						}
					}
				});
			}

			@Override
			public void onFailed(String detail) {
				// Clears the name so a tap on the row only retries the lookup.
				cityName = "";
				cityTv.setText(Tool.isEmptyStr(cityName) ? "定位失败" : cityName);
				((View) cityTv.getParent()).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Tool.isEmptyStr(cityName)) {
							location();
						}
					}
				});
			}
		});
	}

	private void netPro() {
		MineClient.getProAll(new Client.RequestCallback<List<ProCityArea>>() {
			@Override
			public void onSuccess(List<ProCityArea> response) throws JSONException {
				// A null or empty response leaves both lists empty and the list without an
				// adapter.
				if (!Tool.isEmptyList(response)) {
					int size = response.size();
					// An exception part-way through stops collecting, but the groups already added
					// are kept and still shown.
					try {
						for (int i = 0; i < size; i++) {
							if (response.get(i).aname.length() == 1) {
								list.addAll(response.get(i).val);
							} else if (response.get(i).aname.equals("热门城市")) {
								hotList.addAll(response.get(i).val);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();

					}
					// Hot-city views are built only after every group is read, so each index
					// matches hotList.
					for (int i = 0; i < hotList.size(); i++) {
						addHotView(i);
					}
					mXListView.setAdapter(mAdapterPro);
				}
			}

			@Override
			public void onStateError(int errorId, String error) {
				toast(error == null ? "server error " : error);
			}

			@Override
			public void onNetError(int errorId) {
				DLog.log("网络故障");
				toast("网络故障");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// EditAddrCityActivity replies with RESULT_OK and a "data" JSON string holding cityName
		// and cityId. It is re-sent as code 11 so both selection paths answer alike; malformed
		// JSON is only logged.
		if (resultCode == RESULT_OK && requestCode == 1572 && data != null) {
			try {
				JSONObject jsonObject = new JSONObject(data.getStringExtra("data"));
				Intent intent = new Intent();
				intent.putExtra("cityName", jsonObject.getString("cityName"));
				intent.putExtra("cityId", jsonObject.getString("cityId"));
				setResult(11, intent);
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Pull refresh and load-more are disabled in onCreate, so these callbacks stay empty.
	 */
	@Override
	public void onRefresh() throws JSONException {

	}

	@Override
	public void onLoadMore() throws JSONException {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In registration mode the back key is swallowed, matching the hidden back arrow, so the
		// screen can only be left by picking a city.
		if (type.equals("22")){
			if (keyCode == KeyEvent.KEYCODE_BACK){
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
