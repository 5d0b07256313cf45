/*
 * Base for the app's screens: it registers each instance with ActivityManageUtil on create,
 * removes it on destroy, and reports page and session timing to MobclickAgent on resume and pause.
 * If the system recreates a screen from saved state, it ends the process, first restarting
 * WelcomeActivity when the screen is MainActivity. It keeps a per-activity cache of
 * PageChangeHolder objects for loading, empty and error views, plus a fragment-switching helper.
 * Runtime permissions follow a two-step flow: requestPermissions stores a callback and may ask the
 * system with mRequestCode, and onRequestPermissionsResult later resolves that same callback.
 */
package com.evtavel.agent.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.MainActivity;
import com.evtavel.agent.activity.login.WelcomeActivity;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.utlis.ActivityManageUtil;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.ToastUtils;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.holder.PageChangeHolder;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.HashMap;

public abstract class BaseActivity extends AutoLayoutActivity {
    /**
     * Assigned in onCreate; null before that.
     */
    protected BaseActivity mBaseActivity;



    /**
     * One holder per string key, created on first lookup and kept for the activity's lifetime.
     */
    private final HashMap<String, PageChangeHolder> pageChangeHolderCache;
    private boolean isResumed;

    public BaseActivity() {
        pageChangeHolderCache = new HashMap<>();
    }
    /**
     * Results with any other request code are ignored by onRequestPermissionsResult.
     */
    private final int mRequestCode = 0x400;//权限请求码
    /**
     * Holds the callback from the latest requestPermissions call; each new request overwrites it.
     */
    private RequestPermissionCallBack mRequestPermissionCallBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseActivity = this;
        ActivityManageUtil.put(this);
        // A non-null saved state means the activity is being rebuilt after the process was
        // reclaimed.
        dealReBack(savedInstanceState != null);
        DLog.log("进入了这个类中：：" + getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        // The header back button is rebound on every resume, after the subclass has set its
        // layout.
        onbackClick();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);           //统计时长
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;
    }

    @Override
    protected void onDestroy() {
        // The instance is unregistered and unsubscribed before super.onDestroy runs.
        ActivityManageUtil.remove(this);
        RxBus.getInstance().unSubscribe(this);
        super.onDestroy();
        ToastUtils.reset();
    }

    /**
     * 是否有发生系统强制回收的事情就让出去重启启动页去吧
     *
     * @param isEnd 是否进行了系统回收
     */
    private void dealReBack(boolean isEnd) {
        if (!isEnd) return;
        // WelcomeActivity is allowed to continue after recreation.
        if (getClass().getName().equals(WelcomeActivity.class.getName())) {
            return;
        }
        // MainActivity starts WelcomeActivity before dying; every other class just finishes.
        if (getClass().getName().equals(MainActivity.class.getName())) {
            startActivity(new Intent(this, WelcomeActivity.class));
        }
        this.finish();
        // Ends the whole app process, not only this activity.
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }


    public void onbackClick() {
        LinearLayout  tv_return = (LinearLayout) findViewById(R.id.header_back);
        // Layouts without R.id.header_back are skipped silently.
        if (tv_return!=null){
            tv_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }




    /**
     * 跳转到activity
     */
    public static <T extends BaseActivity> void start(Context mContext, Class cls) {
        Intent intent = new Intent(mContext, cls);
        // Any context that is not a BaseActivity, a plain Activity included, gets
        // FLAG_ACTIVITY_NEW_TASK. The intent carries no extras.
        if (!(mContext instanceof BaseActivity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }


    /**
     * 显示正在加载
     */
    public void showWaitDialog() {
        UITool.showLoadingDialog(this, true);
    }

    /**
     * 显示正在加载
     */
    public void showWaitDialog2() {
        // Differs from showWaitDialog only in the flag passed to UITool.showLoadingDialog.
        UITool.showLoadingDialog(this, false);
    }

    /**
     * 隐藏正在加载
     */
    public void dismissWaitDialog() {
        UITool.dissLoadingDialog();
    }

    public void toast(String string) {
        // A null message is ignored and no toast is shown.
        if (string == null) {
            return;
        }
        ToastUtil.show(string);
    }

    //--------------------------------- fragment相关方法
    public boolean showFragment(int show, int fragmentContentId, Fragment[] allFragments) {
        boolean result = false;
        FragmentManager fm = getSupportFragmentManager();
        try {
            // An out-of-range index throws here, and the catch below turns it into false.
            Fragment targetFragment = allFragments[show];
            // 找到 应该隐藏的fragment,进行隐藏
            Fragment hideFragment = null;

            FragmentTransaction ft = fm.beginTransaction();

            if (null != fm.getFragments()) {
                // Only the first visible attached fragment is hidden. If that is the target
                // itself, it is hidden and shown again in the same transaction.
                for (Fragment itemFragment : fm.getFragments()) {
                    if (itemFragment.isVisible()) {
                        hideFragment = itemFragment;
                        break;
                    }
                }
            }

            if (null != hideFragment) {
                // hide 其他的fragment
                ft.hide(hideFragment);
            }
            // A target that is already added is only shown, so its state is kept. For [A, B] with
            // show=1 and A visible, A is hidden and B is added and shown.
            if (!targetFragment.isAdded()) {
                // 添加targetFragment
                ft.add(fragmentContentId, targetFragment);
            }

            ft.show(targetFragment);
            // commit can throw once state is saved; any exception yields false.
            ft.commit();
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }


    private static final String DEFAULT_CHANGE_HOLDER_MARK = "___default___";

    public PageChangeHolder getChangeHolder() {
        return getChangeHolder(DEFAULT_CHANGE_HOLDER_MARK);
    }

    /**
     * The same key always returns the same instance.
     */
    public PageChangeHolder getChangeHolder(String key) {
        if (pageChangeHolderCache.containsKey(key)) {
            return pageChangeHolderCache.get(key);
        } else {
            PageChangeHolder holder = new PageChangeHolder();
            pageChangeHolderCache.put(key, holder);
            return holder;
        }
    }


    /**
     * 初始化PageChangeHolder
     */
    public void initChangeHolder() {
        // Needs R.id.container in the current layout, so it must run after setContentView. It
        // configures the default-key holder.
        getChangeHolder().init(BaseActivity.this, findViewById(R.id.container), R.layout.holder_loading,
                R.layout.holder_empty, R.layout.holder_error);

        getChangeHolder().setOnErrorViewRefreshListener(new PageChangeHolder.OnErrorViewRefreshListener() {
            @Override
            public void onRefreshClick() {
                // Retry taps on the error view reach onErrorViewRefresh, which subclasses override
                // to reload.
                onErrorViewRefresh();
            }
        });
    }

    /**
     * 自定义页面的初始化PageChangeHolder
     */
    public void initChangeHolder(int layout) {
        // Same as above but with a caller-supplied empty-state layout.
        getChangeHolder().init(BaseActivity.this, findViewById(R.id.container), R.layout.holder_loading,
                layout, R.layout.holder_error);

        getChangeHolder().setOnErrorViewRefreshListener(new PageChangeHolder.OnErrorViewRefreshListener() {
            @Override
            public void onRefreshClick() {
                onErrorViewRefresh();
            }
        });
    }


    /**
     * Does nothing by default.
     */
    protected void onErrorViewRefresh() {

    }

    /**
     * 设置空白PageHolder的 图片和信息
     */
    protected void setEmityHolderIvAndTv(int ivRes, String str) {
        // -1 selects the default empty image.
        if (ivRes == -1) {
            ivRes = R.mipmap.kong8;
        }
        getChangeHolder().setEmptyIv(R.id.holder_empty_iv, ivRes);
        getChangeHolder().setEmptyTv(R.id.holder_empty_tv, str);
    }

    /**
     * 设置空白PageHolder的 按钮 文字 点击事件
     *
     * @param nameBtn  按钮名
     * @param listener 点击事件
     */
    protected void setEmityHolderButton(String nameBtn, PageChangeHolder.OnEmityViewListener listener) {
        getChangeHolder().setEmptyButton(nameBtn, R.id.holder_empty_buttonTv, listener);
    }



    /**
     * 权限请求结果回调
     *
     * @param requestCode  请求码
     * @param permissions  权限列表
     * @param grantResults 是否授权了
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StringBuilder names = new StringBuilder();
        for (String s : permissions)
            names.append(s + "\r\n");
        // The check comes after the super call, so other request codes still reach the framework
        // handler.
        if (requestCode != mRequestCode) return;

        boolean has_permission_ok = true;
        //遍历授权结果列表 有一个未授权则退出循环
        for (int i = 0; i < grantResults.length; i++) {
            // The loop stops at the first denied permission; later entries are not examined.
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
//                权限被永久禁止，不在弹出
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    //跳转到本应用权限界面手动授权
                    new AlertDialog.Builder(this)
                            .setMessage("获取相关权限失败:\r\n读写手机存储，获取设备信息，定位将导致部分功能无法正常使用，需要到设置页面手动授权")
                            .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //跳转到本应用权限页面
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The settings page is addressed by this app's package name.
                                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mRequestPermissionCallBack.denied();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    mRequestPermissionCallBack.denied();
                                }
                            })
                            .show();
                } else {//用户未选择禁止 拒绝权限回调
                    // An ordinary denial is reported immediately.
                    mRequestPermissionCallBack.denied();
                }
                has_permission_ok = false;//有一个未授权
                break;
            }
        }
        // Empty result arrays, such as from an interrupted request, are reported as denied.
        if (has_permission_ok && grantResults.length == 0) {
            mRequestPermissionCallBack.denied();
        } else if (has_permission_ok) {
            //授权回调
            mRequestPermissionCallBack.granted();
        }
    }


    /**
     * 请求危险权限
     *
     * @param permissions 注册好权限的mainfest
     * @param callBack    回调
     */
    public void requestPermissions(Context mContext, String[] permissions, RequestPermissionCallBack callBack) {
        // The callback is stored first because the result may arrive later through
        // onRequestPermissionsResult.
        mRequestPermissionCallBack = callBack;//回调
        StringBuilder names = new StringBuilder();
        for (String s : permissions) names.append(s + "\r\n");//把请求权限拼接
        //        遍历请求权限列表 只要有一个未授权就发起请求返回
        for (String permission : permissions) {
            //未授权则申请授权
            if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED) {
                //本次请求是否弹出警告框,拒绝过后为true
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, permission)) {
                    new AlertDialog.Builder(mContext)
                            .setMessage("您好，需要如下权限：\r\n获取设备信息 请允许，否则将影响部分功能的正常使用。")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming the rationale dialog sends the actual system
                                    // request; cancelling it reports denied.
                                    ActivityCompat.requestPermissions((Activity) mContext, permissions, mRequestCode);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    mRequestPermissionCallBack.denied();
                                }
                            })
                            .show();
                } else {
//                    未授权请求授权
                    ActivityCompat.requestPermissions((Activity) mContext, permissions, mRequestCode);
                }
                return;
            }
        }
        // When every permission is already granted, the callback fires synchronously, before this
        // method returns.
        mRequestPermissionCallBack.granted();
    }


    /**
     * 申请授权回调接口
     */
    public interface RequestPermissionCallBack {
        void granted();//授权回调，用户授权后回调该方法

        void denied();//拒绝授权回调，若用户拒绝授权则回调该方法
    }

}
