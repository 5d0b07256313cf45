/*
 * Lets a newly logged-in user set an avatar, nickname and city, submits them to the server, and
 * then opens the main screen. onCreate reads the icon and nick extras and stores a
 * "NewUserActivity" flag plus the starting icon and nick in AppLocalValue. Results from the
 * gallery and from RegiserCityActivity arrive in onActivityResult, which fills iconStr and the
 * city text. onSubmit posts nick, image and city; on code 200 it saves the returned login fields
 * and calls toMain, which settles the stored icon and nick keys and clears the flag. The back key
 * offers a logout, which deletes the same keys.
 */
package com.evtavel.agent.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.MainActivity;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.bean.publiccomment.AppLogin;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.listencer.MyAfterTextWatcher;
import com.evtavel.agent.net.PersonDataClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.GalleryUtil;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头像、昵称设置界面
 */
public class NewUserActivity extends BaseActivity implements View.OnClickListener {
	private String icon;
	private String nick;
	/**
	 * Image string built from the picked bitmap; it stays unset until a picture is chosen, and
	 * onSubmit then sends "".
	 */
	private String iconStr;
	private NewUserActivity context;
	private EditText etnick;
	private ImageView ivaddicon;
	private Bitmap mBitmap;
	private TextView tvuserok;
	private GalleryUtil galleryUtil = new GalleryUtil();
	/**
	 * Re-entry guard for onSubmit: false while a request is in flight, and reset by every
	 * callback.
	 */
	private boolean canClick = true;
	/**
	 * Loaded from the "userInfo" store when the object is built; onSubmit later replaces it with
	 * the freshly saved User, so toMain edits that one.
	 */
	private User user = (User) AppLocalValue.getSingleObject("userInfo", User.class);
	private String cityId;
	private TextView mTvCity;
	/**
	 * Icon value returned by the server in a successful response; toMain uses it, not iconStr, to
	 * update the stored icon.
	 */
	private String iconChanged;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newuser);
		context=NewUserActivity.this;
		icon = getIntent().getStringExtra("icon");
		nick = getIntent().getStringExtra("nick");
		// The flag marks this setup step as pending; toMain and the logout dialog both delete it.
		AppLocalValue.putString("NewUserActivity", "new");
		AppLocalValue.putString("newUserIcon", icon);
		AppLocalValue.putString("newUserNick", nick);
		initView();
		initListence();
	}

	/**
	 * CLEAR_TOP together with SINGLE_TOP removes activities above an existing instance instead of
	 * stacking a second one.
	 */
	public static void start(Context ctx, String icon, String nick) {
		Intent it = new Intent(ctx, NewUserActivity.class);
		it.putExtra("icon", icon);
		it.putExtra("nick", nick);
		// A non-Activity context also needs NEW_TASK.
		it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (!(ctx instanceof Activity))
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(it);
	}

	private void initView() {
		ivaddicon = (ImageView) findViewById(R.id.iv_addicon);
		etnick = ((EditText) findViewById(R.id.et_nick));
		etnick.setText(nick);
		// Moves the cursor after the last character so typing appends to the given nickname.
		etnick.setSelection(etnick.getText().toString().length());
		ImageDisplayer.displayImage(icon, ivaddicon, R.mipmap.house_morentouxiang);
		tvuserok = (TextView) findViewById(R.id.tv_userok);
		findViewById(R.id.login_sele_city).setOnClickListener(this); // 城市选择
		mTvCity = ((TextView)findViewById(R.id.tv_city));
	}

	private void initListence() {
		findViewById(R.id.tv_head_ti).setOnClickListener(this);
		findViewById(R.id.tv_name_ti).setOnClickListener(this);
		tvuserok.setOnClickListener(this);
		ivaddicon.setOnClickListener(this);
		// Submit starts enabled only when both the nickname and the city text are non-empty;
		// otherwise the toast appears as soon as the screen opens.
		if (etnick.getText().toString().length()!=0&&mTvCity.getText().toString().length()!=0){
			tvuserok.setClickable(true);
		}else{
			ToastUtil.show("头像、昵称、城市均不能为空");
			tvuserok.setClickable(false);
		}
		etnick.addTextChangedListener(new MyAfterTextWatcher() {
			@Override
			public void myAfterTextChanged(Editable s) {
				// Caps the nickname at 15 characters: when a 16th is typed, the character at index
				// 15 is deleted. That deletion runs this watcher again at length 15.
				if (etnick.getText().toString().length() == 16) {
					etnick.getText().delete(15, 16);
					toast("昵称最多15字");
					Tool.hideSoftInput(etnick);
				}
				// Here, enabling submit depends only on the nickname text.
				if (!Tool.isEmpty(s.toString())) {
					tvuserok.setClickable(true);
				} else {
					tvuserok.setClickable(false);
					ToastUtil.show("头像、昵称、城市均不能为空");
				}
			}
		});
		mTvCity.addTextChangedListener(new MyAfterTextWatcher() {
			@Override
			public void myAfterTextChanged(Editable s) {
				if (!Tool.isEmpty(s.toString())) {
					tvuserok.setClickable(true);
				} else {
					tvuserok.setClickable(false);
					ToastUtil.show("城市不能为空");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_addicon:
			case R.id.tv_head_ti:
				// The avatar image and its label both open the picker; a picked image comes back
				// as result code 777.
				galleryUtil.openGallery(NewUserActivity.this,1);
				break;
			case R.id.tv_name_ti:	//弹出键盘编辑昵称
				etnick.setSelection(etnick.getText().toString().length());
				Tool.showSoftInput(etnick);
				break;
			case R.id.tv_userok:
				onSubmit();
				break;
			case R.id.login_sele_city:
				// Request code 1 with type "11"; the picker replies with result code 11, which
				// onActivityResult handles in its non-OK branch.
				RegiserCityActivity.start(this, 1, "11");
				break;
		}
	}

	private void toMain() {
		// If the nickname is unchanged and no picture was picked, both pending keys are dropped.
		// Otherwise each key is settled on its own: a changed nick is stored and written to the
		// saved user, and a server-returned icon replaces the stored icon.
		if (nick.equals(etnick.getText().toString())&&Tool.isEmptyStr(iconStr)) {
			AppLocalValue.deleteString("newUserIcon");
			AppLocalValue.deleteString("newUserNick");
		} else {
			if (nick.equals(etnick.getText().toString())) {
				AppLocalValue.deleteString("newUserNick");
			} else {
				AppLocalValue.putString("newUserNick", etnick.getText().toString());
				user.setNick(etnick.getText().toString());
				AppLocalValue.saveSingleObject("userInfo", user);
			}
			if (Tool.isEmptyStr(iconChanged)) {
				AppLocalValue.deleteString("newUserIcon");
			} else {
				AppLocalValue.putString("newUserIcon", iconChanged);
				user.setIcon(iconChanged);
				AppLocalValue.saveSingleObject("userInfo", user);
			}
		}
		// Clearing the flag marks setup as finished before MainActivity opens.
		AppLocalValue.deleteString("NewUserActivity");
		DLog.log("NewUserActivity"+"--已经删除了");
		MainActivity.start(context);
		finish();
	}

	private void onSubmit() {
		if (Tool.isEmptyStr(etnick.getText().toString())) {
			toast("昵称不能为空");
			return;
		}

		if (TextUtils.isEmpty(mTvCity.getText().toString())) {
			toast("城市不能为空");
			return;
		}

		// Placed after validation, so a rejected form never locks the button.
		if (!canClick){
			return;
		}
		canClick = false;
		PersonDataClient.iconick(etnick.getText().toString(), Tool.isEmptyStr(iconStr) ? "":iconStr, mTvCity.getText().toString(), new Client.RequestCallback<String>() {
			@Override
			public void onSuccess(String response) throws JSONException {
				canClick = true;
				JSONObject obj = new JSONObject(response);
				// Any other code still resets canClick but shows nothing and stays on this screen.
				if (obj.getInt("code") == 200) {
					// If the server omits "icon", iconChanged stays empty and toMain deletes the
					// stored icon key.
					if (obj.has("icon")) {
						iconChanged = obj.getString("icon");
					}
					// Merges the returned fields into the stored login record, creating a new
					// AppLogin or User when none is saved, then saves the user separately under
					// "userInfo".
					AppLogin appLogin = (AppLogin) AppLocalValue.getSingleObject("loginRes",AppLogin.class);
					if (appLogin==null)
						appLogin = new AppLogin();
					User user = appLogin.userInfo;
					if (user==null)
						user = new User();
					appLogin.isSupportCity = obj.getString("isSupportCity");
					appLogin.tt_token = obj.getString("tt_token");
					appLogin.isBindedTT = obj.getString("isBindedTT");
					user.bind_user_tt = obj.getString("bind_user_tt");
					AppLocalValue.saveSingleObject("loginRes", appLogin);
					AppLocalValue.saveSingleObject("userInfo", user);
					NewUserActivity.this.user = user;
					Tool.saveUserState(appLogin.tt_token,appLogin.isBindedTT,appLogin.isSupportCity);
					// The city is now submitted, so the picker is closed through its static
					// instance and its pending keys are removed.
					RegiserCityActivity.instance.finish();
					AppLocalValue.deleteString("RegiserCityActivity");
					AppLocalValue.deleteString("typeRegiserCityActivity");
					toMain();
				}
			}

			@Override
			public void onStateError(int errorId, String error) {
				canClick = true;
				toast(error == null ? Tool.ERROR_STE : error);
			}

			@Override
			public void onNetError(int errorId) {
				canClick = true;
				toast(Tool.ERROR_STE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// -1 is RESULT_OK. Code 777 carries the picture bytes as the "bitmap" extra; they are
			// decoded and encoded into iconStr, and the preview only changes if encoding produced
			// a non-empty string.
			if (-1 == resultCode) {
				if (requestCode == 777) {
					if (data != null) {
						if (data.hasExtra("bitmap")) {
							byte[] ms = data.getByteArrayExtra("bitmap");
							mBitmap = BitmapFactory.decodeByteArray(ms, 0, ms.length);
							iconStr = Tool.bitmaptoString(mBitmap);
							if (!StringUtil.isEmpty(iconStr)){
								ivaddicon.setImageBitmap(mBitmap);
							}
						}
					}
				}
			} else {
				// The city picker answers with result code 11, not RESULT_OK, which is why its
				// result is read in this branch.
				if (requestCode == 1 && data != null) {
					String name = data.getStringExtra("cityName");
					String id = data.getStringExtra("cityId");
					mTvCity.setText(name);
					cityId = id;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DLog.log("NewUserActivity --"+e.toString());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the pixels of the decoded picture; mBitmap is only set from the gallery result.
		if (mBitmap!=null){
			mBitmap.recycle();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK){
			// Confirming logs out, clears the three pending keys and closes the screen. The second
			// runnable is empty, so dismissing the dialog keeps the user here.
			UITool.showDialogTwoButton3(context, "确认退出登录吗？", "如果继续，你将使用默认的头像和昵称", new Runnable() {
				@Override
				public void run() {
					Tool.loginOut();
					AppLocalValue.deleteString("NewUserActivity");
					AppLocalValue.deleteString("newUserIcon");
					AppLocalValue.deleteString("newUserNick");
					finish();
				}
			}, new Runnable() {
				@Override
				public void run() {
				}
			});
			// Returning true consumes the back key, so the activity is not closed directly.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
