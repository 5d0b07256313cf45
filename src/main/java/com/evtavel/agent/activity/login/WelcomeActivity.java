package com.evtavel.agent.activity.login;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.netease.nim.uikit.evtavel.LocalValue;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.MainActivity;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.bean.abstraction.CommenStaticData;
import com.evtavel.agent.bean.publiccomment.AppLogin;
import com.evtavel.agent.net.CommonClient;
import com.evtavel.agent.net.LoginClient;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.utlis.ActivityManageUtil;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.utlis.version.SysInfoUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @describe 欢迎页
 */

public class WelcomeActivity extends BaseActivity {


    /**
     * Static, so it outlives this instance and is shared by every WelcomeActivity in the process.
     * The first isOpenApp call clears it, and from then on onCreate routes at once instead of
     * after the delay.
     */
    private static boolean firstEnter = true; //是否首次进入

    private WelcomeActivity context;
    private AppLogin login;
    /**
     * Set only by isOpenApp and read by onIntent. It stays false until isOpenApp has run.
     */
    private boolean hadLogIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // API 19 is the first level with FLAG_TRANSLUCENT_STATUS.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_welcome);
        // Defaults to true, so a fresh install takes the dialog path. isOpenApp writes false, so
        // the dialog appears once per install.
        boolean firstEnterApp = LocalValue.getBoolean(CommenStaticData.SP_IS_FIRST_ENTER_APP, true);
        DLog.log(firstEnterApp + "----------firstEnterApp");
        if (firstEnterApp) {
            // Confirming requests permissions. Declining shows a second dialog, where declining
            // again closes the page, so the app cannot continue without going through
            // requestSinglePermission.
            UITool.showPermissionDialog(context, new Runnable() {
                @Override
                public void run() {
                    requestSinglePermission();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    UITool.showPermissionDialog(context, new Runnable() {
                        @Override
                        public void run() {
                            requestSinglePermission();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            // 关闭页面
                            context.finish();
                        }
                    }, 15);
                }
            }, 13);
        } else {
            isOpenApp();
        }
        // 如果Activity在，不再重启Activity
        if (savedInstanceState != null) {
            // On recreation the launching intent is swapped for an empty one, so showMain finds no
            // link data or notification extra and does not replay them.
            setIntent(new Intent());
        }
        // When firstEnter was already cleared (by an earlier instance or by isOpenApp just above),
        // routing runs here immediately.
        if (!firstEnter) {
            onIntent();
        }
    }

    private void isOpenApp() {
        LocalValue.putBoolean(CommenStaticData.SP_IS_FIRST_ENTER_APP, false);
        // Marks the stored GPS fix as stale before any request goes out.
        LocTool.saveHadGpsLocation(false); //-----------登录之前要先删除保存的位置信息等待重新定位

        login = (AppLogin) AppLocalValue.getSingleObject("loginRes", AppLogin.class);
        // Counts as logged in only with a cached AppLogin whose access_token and accid are both
        // non-empty.
        hadLogIn = (login != null && !Tool.isEmptyStr(login.access_token) && !Tool.isEmptyStr(login.accid));
        if (hadLogIn) {
            CommonClient.getUserInfo(login.accid, login.access_token); //获取用户信息
            LoginClient.launchPage(login.accid, login.access_token);   //获取启动页面
        } else {
            // The launch-page request still goes out without a login, with empty credentials.
            LoginClient.launchPage("", "");   //获取启动页面
        }
        if (firstEnter) {
            firstEnter = false;
            // Only the first pass in the process schedules the delayed switchIntent. The Handler
            // is created on the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchIntent();
                }
            }, 2000L);
        }
    }

    private void onIntent() {
        if (hadLogIn) {   //已登录
            // A user state of 0 triggers checkBindTT first. Both outcomes call showMain, so the
            // check delays the main screen but never blocks it.
            if (Tool.getUserState() == 0) {
                OtherClient.checkBindTT(new OtherClient.OnCheckBind() {
                    @Override
                    public void onSuccess() {
                        showMain();
                    }

                    @Override
                    public void onFailure() {
                        showMain();
                    }
                });
            } else {
                showMain();
            }
        } else {
            // LoginActivity is started and the other activities are closed only when stackResumed
            // is false. This page finishes in both cases.
            if (!SysInfoUtil.stackResumed(this)) {
                LoginActivity.start(this);
                ActivityManageUtil.finishExcept(LoginActivity.class);
            }
            finish();
        }
    }

    private void showMain() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                String scheme = data.getScheme();
                String host = data.getHost();
                String action = intent.getAction();
                // Only ACTION_VIEW with scheme "app" and host "evtavel.start" counts as a deep
                // link. Any other data URI falls through to the notification check.
                if (action != null && action.equals(Intent.ACTION_VIEW) && scheme.equals("app") && host.equals("evtavel.start")) {
                    // scheme调起的入口
                    showMainActivity(intent);
                    return;
                }
            }
            // 通知跳转
            if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                // Notification intents are unpacked into a new intent before showMainActivity sees
                // them.
                parseNotifyIntent(intent);
                return;
            }
            showMainActivity(intent);
        } else {
            // Here intent is null, so only firstEnter decides between opening the main screen and
            // simply closing.
            if (firstEnter || intent != null) {
                showMainActivity(null);
            } else {
                finish();
            }
        }
    }


    private void switchIntent() {
        // If a LoginActivity is already open, the delayed routing is skipped so a second screen is
        // not stacked on top of it.
        if (ActivityManageUtil.isActivityExist(LoginActivity.class)) {
            return;
        }
        onIntent();
    }

    /**
     * 解析通知消息
     */
    private void parseNotifyIntent(Intent intent) {
        ArrayList messages = (ArrayList) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // Only the first message is forwarded. A missing or empty list opens the main screen
        // without any intent.
        if (messages != null && messages.size() >= 1) {
            showMainActivity(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", (Serializable) messages.get(0)));
        } else {
            showMainActivity(null);
        }
    }

    /**
     * @describe 打开主界面
     */
    private void showMainActivity(Intent intent) {
        // A non-empty NewUserActivity value takes priority, then RegiserCityActivity. MainActivity
        // receives the intent only when neither flag is set.
        if (!Tool.isEmptyStr(AppLocalValue.getString("NewUserActivity"))) {  //需要弹窗
            String icon = AppLocalValue.getString("newUserIcon");
            String nick = AppLocalValue.getString("newUserNick");
            if (Tool.isEmptyStr(icon))//判空out
                icon = "";
            if (Tool.isEmptyStr(nick))//判空out
                nick = "";
            DLog.log("NewUserActivity--还是存在");
            NewUserActivity.start(this, icon, nick);
        } else if (!Tool.isEmptyStr(AppLocalValue.getString("RegiserCityActivity"))) {  //需要弹窗
            String type = AppLocalValue.getString("typeRegiserCityActivity");
            DLog.log(type);
            if (Tool.isEmptyStr(type))//判空out
                type = "";
            RegiserCityActivity.start(this, type);
        } else {
            MainActivity.start(context, intent);
        }

        // Whichever screen is opened, the welcome page finishes.
        finish();
    }


    public void requestSinglePermission() {
        String[] mPermissionsArrays = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Both granted and denied continue to isOpenApp, so refusing permissions does not stop the
        // app from starting.
        requestPermissions(this, mPermissionsArrays, new BaseActivity.RequestPermissionCallBack() {
            @Override
            public void granted() {
                isOpenApp();
            }

            @Override
            public void denied() {
                // 拒绝
                isOpenApp();
            }
        });
    }

}
