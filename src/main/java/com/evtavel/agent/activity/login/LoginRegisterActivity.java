/*
 * Runs the sign-up screen, where the user enters a name, phone number, SMS code and password, and
 * may also pick a city and an avatar. When the phone field reaches 11 characters, the server is
 * asked whether the number is already registered, and only a negative answer enables the code
 * button. Tapping that button starts a countdown and requests an SMS code; once the countdown
 * reports down30s, a voice-code option appears. The register button validates the fields, sends
 * the registration, saves the returned account data, and then logs into NIM with the returned
 * accid and token before opening MainActivity. The isLoadCheck and isLoad flags stop overlapping
 * phone checks and registrations, while icon and cityId are filled in from results delivered to
 * onActivityResult.
 */
package com.evtavel.agent.activity.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.MainActivity;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.bean.publiccomment.AppLogin;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.CountDownListence;
import com.evtavel.agent.listencer.MyOnTextWatcher;
import com.evtavel.agent.net.CommonClient;
import com.evtavel.agent.net.LoginClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.ActivityManageUtil;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.selepicture.CutPhotoActivity;
import com.evtavel.agent.utlis.selepicture.GalleryPopFragment;
import com.evtavel.agent.utlis.selepicture.LArrayList;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/*
*   注  册
* */
public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Opens this screen through BaseActivity's start helper, with no extras.
     */
    public static void start(Context context) {
        start(context, LoginRegisterActivity.class);
    }

    public TextView mTitle;
    public Button btnReg;
    public EditText name;
    public TextView codeTv;
    public EditText phone;
    public EditText code;
    public EditText pwd1;
    private GalleryPopFragment gallery;
    public RoundedImageView headIv;
    /**
     * Reference to this activity for use inside anonymous callbacks, where `this` would mean the
     * callback object instead.
     */
    private LoginRegisterActivity context;
    private ImageView ivSeePwd;
    public TextView mTvCity;
    /**
     * True while a phone-check request is pending. Every callback path of checkPhone clears it
     * before anything else, so a follow-up check can start.
     */
    private boolean isLoadCheck;
    private View mLoginRe_yuyinLL;
    /**
     * True while a registration request is pending, so repeated taps on the register button send
     * only one request.
     */
    private boolean isLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before any listener or callback created below can run, because they all use
        // it as their Context.
        context = this;
        setContentView(R.layout.activity_login_register);
        // initUI1 must run before initUI2, because initUI2 attaches a watcher to name, and name is
        // only looked up in initUI1.
        initUI1();
        initUI2();


    }



    public void initUI1() {

        AppTitleBar titleBar = findViewById(R.id.toolbar);
        mTitle = titleBar.findViewById(R.id.titleBar_titleTv);
        mTitle.setText("注册");

        btnReg = findViewById(R.id.register_btn1);
        btnReg.setOnClickListener(this);

        name = findViewById(R.id.customer_name1);
        codeTv = findViewById(R.id.code_tv);
        phone = findViewById(R.id.customer_phone1);
        code = findViewById(R.id.customer_code);
        // Runs on every edit. The server check starts only when the text is exactly 11 characters;
        // any other length greys out and disables the code button. The button is therefore enabled
        // only by a check that finds the number unregistered.
        phone.addTextChangedListener(new MyOnTextWatcher() {
            @Override
            public void myOnTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String number = phone.getText().toString();
                boolean numberSize = number.length() == 11;
                if (numberSize) {
                    checkPhone(number);
                } else {
                    codeTv.setEnabled(false);
                    codeTv.setBackgroundResource(R.drawable.shape_c5c5c5);
                }
            }
        });
        // The code, password and name fields share one watcher type that calls checkText. The
        // phone field's own watcher does not call checkText, so the register button state is
        // refreshed only by edits to those three fields.
        code.addTextChangedListener(new TextChanged());
        pwd1 = findViewById(R.id.customer_pwd1);

        codeTv.setOnClickListener(this);

        headIv = findViewById(R.id.head_iv);
        pwd1.addTextChangedListener(new TextChanged());
        headIv.setOnClickListener(this);

        ivSeePwd = findViewById(R.id.iv_pwd_see);
        ivSeePwd.setOnClickListener(this);
        findViewById(R.id.login_sele_city).setOnClickListener(this);
        mTvCity = findViewById(R.id.tv_city);

        mLoginRe_yuyinLL = findViewById(R.id.loginRe_yuyinLL);
        mLoginRe_yuyinLL.setOnClickListener(this);
        // Any touch on the scroll view hides the keyboard. Returning false leaves the event
        // unconsumed, so scrolling still works.
        findViewById(R.id.sv).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Tool.hideSoftInput(name);
                return false;
            }
        });
    }

    private LinearLayout rootLl;
    private ScrollView sv;

    public void initUI2() {
        name.addTextChangedListener(new TextChanged());

        rootLl = findViewById(R.id.root_ll);
        sv = findViewById(R.id.sv);
        rootLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //判断 主布局 与 根布局的 差 如果大于 100 表示键盘存在
                int heightDiff = rootLl.getRootView().getHeight() - rootLl.getHeight();
                // For example, a root view 1920 px tall and a layout 1100 px tall give 820, which
                // exceeds 100. This listener fires on every layout pass, so the scroll repeats for
                // as long as the keyboard stays open.
                if (heightDiff > 100) {
                    // Posting to the scroll view defers the work until the current layout pass
                    // ends, so the scroll acts on the new, smaller size.
                    sv.post(new Runnable() {
                        @Override
                        public void run() {
                            Tool.showSoftInput(phone);
                            //滚动子控件的滚动条 向下滚动屏幕总高度
                            sv.scrollTo(0, ScreenUtil.screenHeight);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_tv:
                // The number is trimmed, then must be non-empty, exactly 11 characters long and
                // accepted by Tool.isPhone. Each failure shows a toast and returns before any
                // countdown or request starts.
                String number = phone.getText().toString().trim();
                if (Tool.isEmptyStr(number)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }
                if (number.length() != 11) {
                    ToastUtil.show("请输入正确的手机号");
                    return;
                }
                if (!Tool.isPhone(number)) {
                    ToastUtil.show("请输入正确的手机号");
                    return;
                }
                // The countdown starts before the request is sent; sendCodeNumber cancels it and
                // shows a message on failure.
                Tool.doCountDown(this, codeTv, "重新获取", new CountDownListence() {
                    @Override
                    public void down30s() {
                        // Shows the voice-code option partway through the countdown. A later
                        // successful check of an unregistered number hides it again.
                        mLoginRe_yuyinLL.setVisibility(View.VISIBLE);
                    }
                });
                sendCodeNumber();
                break;
            case R.id.head_iv:
                requestPermission();
                break;
            case R.id.iv_pwd_see:
                // The visible state is marked by the bare visible-password variation with no class
                // bits, and the check compares against that exact value. Any other type, including
                // the class-plus-password form set just below, counts as hidden and is switched to
                // visible.
                if (pwd1.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    pwd1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivSeePwd.setImageResource(R.mipmap.hide_pwd);
                } else {
                    pwd1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivSeePwd.setImageResource(R.mipmap.look_pwd);
                }
                // Moves the cursor to the end of the text after the input type changes.
                pwd1.setSelection(pwd1.getText().toString().length());
                break;
            case R.id.register_btn1:
                netRegister();
                break;
            case R.id.login_sele_city:
                // The chosen city comes back in onActivityResult under request code 1, where
                // result code 11 carries cityName and cityId.
                RegiserCityActivity.start(this, 1,"11");
                break;
            case R.id.loginRe_yuyinLL:
                // Applies the same three checks as the code button before any dialog opens.
                String phoneNum = phone.getText().toString().trim();

                if (Tool.isEmptyStr(phoneNum)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }
                if (phoneNum.length() != 11) {
                    ToastUtil.show("请输入正确的手机号");
                    return;
                }
                if (!Tool.isPhone(phoneNum)) {
                    ToastUtil.show("请输入正确的手机号");
                    return;
                }

                // Disables the option at once so repeated taps cannot open more dialogs. Either
                // the cancel action re-enables it, or it is re-enabled 15 seconds after the voice
                // request is sent.
                mLoginRe_yuyinLL.setClickable(false);
                mLoginRe_yuyinLL.setEnabled(false);

                // One action sends the voice-code request and re-enables the option after a delay;
                // the other action re-enables it immediately.
                UITool.showDialogTwoButton3(context, "语音验证码", "我们将以电话的方式告知您验证码，请注意接听", new Runnable() {
                    @Override
                    public void run() {
                        //获取验证码
                        LoginClient.postVoiceVerifycode(phoneNum);

                        //休眠
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(15 * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLoginRe_yuyinLL.setEnabled(true);
                                        mLoginRe_yuyinLL.setClickable(true);
                                    }
                                });
                            }
                        }).start();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        mLoginRe_yuyinLL.setEnabled(true);
                        mLoginRe_yuyinLL.setClickable(true);
                    }
                });
                break;
        }
    }

    /**
     * Starts by disabling and greying the register button, then returns as soon as any of
     * password, code, phone or name is empty. Only when all four have text does it reach the lines
     * that re-enable the button.
     */
    public void checkText() {
        btnReg.setClickable(false);
        btnReg.setBackgroundResource(R.drawable.shape_c5c5c5);
        if (Tool.isEmptyStr(pwd1.getText().toString()))
            return;
        if (Tool.isEmptyStr(code.getText().toString()))
            return;
        if (Tool.isEmptyStr(phone.getText().toString()))
            return;
        if (name.getText().length() < 1)
            return;
        btnReg.setClickable(true);
        btnReg.setBackgroundResource(R.drawable.shape_1ea1f3);
    }

    /**
     * One shared watcher type, so every watched field re-evaluates the register button the same
     * way.
     */
    private class TextChanged extends MyOnTextWatcher {
        @Override
        public void myOnTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            checkText();
        }
    }

    /**
     * Requires an 11-character phone number, a non-empty code and a password of at least 6
     * characters. The city label's current text and icon are sent as they are; icon is an empty
     * string when no avatar was chosen.
     */
    public void netRegister() {
        if (phone.getText().length() != 11) {
            ToastUtil.show("手机号输入不正确");
            return;
        }
        if (Tool.isEmpty(code.getText().toString())) {
            ToastUtil.show("请填写验证码");
            return;
        }
        if (pwd1.getText().length() < 6) {
            ToastUtil.show("请填写6-12位确认密码");
            return;
        }
        registerEvent(phone.getText().toString(), pwd1.getText().toString(), code.getText().toString()
                , name.getText().toString(), mTvCity.getText().toString(), icon);
    }

    /**
     * Opens the picker in icon mode. When it is dismissed, the first selected item, if there is
     * one, goes to CutPhotoActivity with request code 777; dismissing with nothing selected does
     * nothing. The crop result arrives in onActivityResult.
     */
    private void goGallery() {
        boolean isIcon = true;
        gallery = GalleryPopFragment.newInstance(isIcon);
        gallery.show(getSupportFragmentManager(), null);
        gallery.setOnDismissCallback(new Runnable() {
            @Override
            public void run() {
                LArrayList shareList = gallery.getSelectList();
                if (!Tool.isEmptyList(shareList)) {
                    CutPhotoActivity.start(context, shareList.get(0), 777, 1);
                }
            }
        });
    }

    //验证手机号
    public void checkPhone(final String phone) {
        // Only one check runs at a time. A number entered while a check is in flight is checked
        // once that check ends.
        if (isLoadCheck)
            return;
        isLoadCheck = true;
        // A response of "1" means the number is already registered; any other value is treated as
        // free to register.
        LoginClient.checkPhone(phone, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String res) {
                isLoadCheck = false;
                // If the field changed while the request was pending, this result belongs to an
                // older number and is dropped; recheckIfChanged has already started a check for
                // the new value if needed.
                if (recheckIfChanged(phone)) {
                    return;
                }
                boolean isReg = !res.equals("1");
                if (isReg) {
                    codeTv.setEnabled(true);
                    codeTv.setBackgroundResource(R.drawable.shape_1ea1f3);
                    // Cancels any countdown left over from an earlier number, so the code button
                    // shows its default label and can be used straight away.
                    if (Tool.countDown != null) {
                        Tool.countDown.cancel(false);
                    }
                    codeTv.setText("获取验证码");
                    mLoginRe_yuyinLL.setVisibility(View.GONE);
                } else {
                    // For a registered number, the dialog's action closes any open
                    // LoginPhoneActivity, opens a fresh one prefilled with the current phone text,
                    // and closes this screen. The other action does nothing.
                    UITool.showDialogTwoButton2(context, "该手机号已被注册", "去登录", new Runnable() {
                        @Override
                        public void run() {
                            ActivityManageUtil.finishActivity(LoginPhoneActivity.class);
                            // The field is reached through LoginRegisterActivity.this because the
                            // parameter named phone hides it here.
                            LoginPhoneActivity.start(context, LoginRegisterActivity.this.phone.getText().toString());
                            context.finish();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                // The flag is cleared before the recheck; otherwise the new checkPhone call would
                // hit the in-flight guard and return without doing anything.
                isLoadCheck = false;
                recheckIfChanged(phone);
                DLog.log("code:" + code + "--msg:" + msg);
                toast((msg == null) ? "server error " : msg);
            }

            @Override
            public void onNetError(int code) {
                isLoadCheck = false;
                recheckIfChanged(phone);
                DLog.log("验证手机号-网络故障");
            }
        });
    }

    /**
     * Returns false when the field still holds the number that was checked. Otherwise it returns
     * true and starts a new check only if the current text has 11 characters. For example, if the
     * user typed a 12th digit, it returns true without a new check, and the phone watcher has
     * already disabled the code button.
     */
    private boolean recheckIfChanged(String checked) {
        String current = phone.getText().toString();
        if (current.equals(checked)) {
            return false;
        }
        if (current.length() == 11) {
            checkPhone(current);
        }
        return true;
    }

    /**
     * Requests an SMS code with an empty second argument. Success only writes a log line; both
     * failure paths go through onCodeFailed.
     */
    private void sendCodeNumber() {

        LoginClient.getCode(phone.getText().toString(), "", new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object res) {
                Log.d("code", "code");
            }

            @Override
            public void onStateError(int code, String msg) {
                DLog.log("获取验证码-error");
                onCodeFailed((msg == null) ? "获取验证码失败" : msg);
            }

            @Override
            public void onNetError(int code) {
                DLog.log("获取验证码-网络故障");
                onCodeFailed("获取验证码-网络故障");
            }
        });
    }

    /**
     * Ends the countdown started in onClick on codeTv, then shows the given message.
     */
    private void onCodeFailed(String msg) {
        Tool.stopCountDown(codeTv);
        ToastUtil.show(msg);
    }

    /**
     * The wait dialog is not dismissed on success here; it stays open until one of doLogin's
     * callbacks dismisses it. The account data is saved before doLogin runs.
     */
    private void registerEvent(String phoneO, String pwd, String codeO, String nickName, String cityName, String icon) {
        if (isLoad)
            return;
        isLoad = true;
        showWaitDialog();
        LoginClient.register(phoneO, pwd, codeO, nickName, cityName, icon, new Client.RequestCallback<AppLogin>() {
            @Override
            public void onSuccess(AppLogin res) {
                isLoad = false;
                //保存成功后的用户信息
                UserInfoValue.save(res);
                CommonClient.contact();
                AppLocalValue.saveSingleObject("loginRes", res);
                AppLocalValue.saveSingleObject("userInfo", res.userInfo);
                AgentTool.saveAgentState(false, res.userInfo.getIdCard_verify());
                AppLocalValue.putString("type", res.userInfo.getType());
                Tool.saveUserState(res.tt_token, res.isBindedTT, res.isSupportCity);
                // The NIM login uses the accid and token from the response as account and
                // password, not the phone number and password the user typed.
                doLogin(res, phone.getText().toString(), pwd1.getText().toString(), res.accid, res.token);
                RegiserCityActivity.instance.finish();
                AppLocalValue.deleteString("RegiserCityActivity");
                AppLocalValue.deleteString("typeRegiserCityActivity");
            }

            @Override
            public void onStateError(int code, String msg) {
                // Both failure paths clear the flag, close the wait dialog and report the outcome
                // through LoginResult with the "register" tag and the phone number.
                isLoad = false;
                dismissWaitDialog();
                ToastUtil.show(msg);
                DLog.log("code:" + code + "--msg:" + msg);
                LoginClient.LoginResult("register", msg, code + "", phoneO, "", "", "");
            }

            @Override
            public void onNetError(int code) {
                isLoad = false;
                dismissWaitDialog();
                DLog.log("注册-网络故障");
                LoginClient.LoginResult("register", "注册-网络故障", code + "", phoneO, "", "", "");
            }
        });
    }

    /**
     * On success, it stores the mobile number, sets the NimUIKit account, closes the wait dialog,
     * opens MainActivity and finishes this screen. On failure, it clears the phone field and
     * stored values; codes 302 and 404 get an "account or password wrong" toast, and other codes
     * show the numeric code. An exception only closes the dialog and reports.
     */
    public void doLogin(AppLogin res, final String mobile, final String pwd, final String account, final String pwd2) {
        LoginInfo info = new LoginInfo(account, pwd2);

        RequestCallback callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        DLog.log("云信登陆成功");

                        AppLocalValue.putString("MOBILE", mobile);

                        NimUIKit.setAccount(loginInfo.getAccount());
                        dismissWaitDialog();
                        MainActivity.start(context);
                        context.finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtil.show("登录失败");
                        dismissWaitDialog();
                        // Clearing the phone field fires its watcher, which sees length 0 and
                        // disables the code button.
                        phone.setText("");
                        AppLocalValue.deleteString("mobile");
                        AppLocalValue.deleteString("pwd");
                        AppLocalValue.deleteString("loginRes");
                        DLog.log("云信登陆失败" + code);

                        if (code == 302 || code == 404) {
                            Toast.makeText(context, "帐号或密码错误", Toast.LENGTH_SHORT).show();
                            LoginClient.LoginResult("yunXin", "注册-登录云信登陆失败", code + "", mobile, account, "regis", "pwd");
                        } else {
                            Toast.makeText(context, "登录失败: " + code, Toast.LENGTH_SHORT).show();
                            LoginClient.LoginResult("yunXin", "注册-登录云信登陆失败", code + "", mobile, account, "regis", "pwd");
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        dismissWaitDialog();
                        DLog.log("云信登陆异常" + throwable.toString());
                        LoginClient.LoginResult("yunXin", "注册-登录云信登陆异常" + throwable.toString(), "", mobile, account, "regis", "pwd");
                    }
                };
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }

    /**
     * String form of the cropped avatar produced by Tool.bitmaptoString. It stays empty until a
     * crop result arrives.
     */
    private String icon = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the crop started from goGallery. The result code is not checked, so any result
        // carrying a "bitmap" byte extra replaces the avatar preview and icon.
        if (requestCode == 777 && data != null && data.hasExtra("bitmap")) {
            byte[] imageByte = data.getByteArrayExtra("bitmap");
            Bitmap bmp = BitmapFactory.decodeByteArray(imageByte, 0,
                    imageByte.length);
            headIv.setImageBitmap(bmp);
            icon = Tool.bitmaptoString(bmp);
        }
        // City picker result: the label shows cityName and cityId is kept in the field.
        if (requestCode == 1) {
            if (resultCode == 11) {
                if (data != null) {
                    String cityName = data.getStringExtra("cityName");
                    String cityId = data.getStringExtra("cityId");
                    mTvCity.setText(cityName);
                    this.cityId = cityId;
                }
            }

        }
    }

    private String cityId;

    //销毁rxBus
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }

    private static final int OPEN_CAMERA = 124;

    @AfterPermissionGranted(OPEN_CAMERA)
    public void requestPermission() {
        // 申请多个权限
        String[] perms = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // The gallery opens directly only when both camera and storage permissions are already
        // granted.
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 已经授权
            DLog.log("*****有权限啦啦啦******");
            goGallery();
        } else {
            // 未授权，申请
            DLog.log("******没有权限******");
            EasyPermissions.requestPermissions(this, "需要获取您的相册、照相使用权限", OPEN_CAMERA, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******onPermissionsDenied");
    }

    // 获取授权结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Stops at the first denied permission. If the system will no longer show a rationale for
        // it, a dialog offers to open system settings. Either way the method returns without
        // calling super, so super receives the result only when every entry is granted.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {//判断是否有权限 说明这次是cancel=拒绝（包括禁止）
                if (!ActivityCompat.shouldShowRequestPermissionRationale(context, permissions[i])) {
                    DLog.log("选了不再询问---" + i);
                    UITool.showDialogTwoButton(mBaseActivity, "请前往“设置”开启相机相册权限",
                            new Runnable() {
                                @Override
                                public void run() {
                                    Tool.startSystemSet();
                                }
                            });

                }
                return;
            }
            DLog.log("权限已申请---" + i);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
