/*
 * Hosts a web page in a WebView and lets that page pick images from the device. onCreate reads the
 * stored login token and splits it on "|" to get a host prefix, then builds one of three page URLs
 * from the "state" extra. setWebView writes cookies built from the token parts and loads the page.
 * When the page asks for a file, the chrome client keeps the page's callback and requestPermission
 * checks camera and storage access before goGallery opens a picker. Chosen files are compressed
 * and sent back through returnWebViewList, while a refused permission answers the page through
 * cancelFileChooser.
 */
package com.evtavel.agent.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.bean.publiccomment.AppLogin;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ScreenUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.compress.CompressImg;
import com.evtavel.agent.utlis.selepicture.GalleryPopFragment;
import com.evtavel.agent.utlis.selepicture.LArrayList;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 推推后台页面，
 * H5 目前只支持 web 端 ajax，接口请求
 */
public class TuiTuiActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private  final  static  int  OPEN_CAMERA = 100;


    /**
     * Page selector taken from the "state" extra; values 1, 2 and 3 each pick a URL in onCreate.
     */
    private  int mState ;
    private   AppTitleBar  mTitleBar ;
    private WebView mWebView;
    /**
     * Pipe-separated token whose parts 0, 1 and 2 become cookies, with part 2 also used as the
     * host prefix.
     */
    private  String mToken;
    private String phoneNum  = "4000000000";
    /**
     * Set on the first global layout so the hint popup is shown only once per activity.
     */
    private boolean mIsShow;
    /**
     * Image count kept so requestPermissionAgain can reuse it after the user grants access.
     */
    private int mImgNum;

    /**
     * The state passed here decides which of the three pages onCreate loads.
     */
    public static void start(Context context, int state) {
        Intent starter = new Intent(context, TuiTuiActivity.class);
        starter.putExtra("state", state);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuitui);
        // A missing extra falls back to page 1.
        mState = getIntent().getIntExtra("state",1);

        // cookie
        mToken = ((AppLogin) AppLocalValue.getSingleObject("loginRes", AppLogin.class)).tt_token;
        // Four null slots let index 2 be tested when the token is empty; a token such as "a|b|c"
        // replaces the array with three parts.
        String[] mTags = new String[4];
        if (!TextUtils.isEmpty(mToken)) {
            mTags = mToken.split("\\|");
        }
        // An empty or absent third part falls back to "bj", which then becomes the host prefix of
        // the URL.
        if (TextUtils.isEmpty(mTags[2])) {
            mTags[2] = "bj";
            DLog.log("mTags[2] 空了，默认是 bj ");
        }
        // Each state maps to a different path on the same host, whose prefix is the third token
        // part.
        switch (mState) {
            case 1:
                url = "https://" + mTags[2] + ".tuitui99.com/v5/?api/evtavel/userindex.html";
                break;
            case 2:
                url = "https://" + mTags[2] + ".tuitui99.com/v5/?wx/post/3.html";
                break;
            case 3:
                url = "https://" + mTags[2] + ".tuitui99.com/v5/?wx/post/6.html";
                break;
        }
        // setWebView reads url, so url must be built first.
        setWebView();
        initListence();
    }

    private  void setWebView(){
        mWebView = (WebView) findViewById(R.id.webView_tuitui_activity);
        // Every load goes to the network instead of reading the HTTP cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // DOM storage is enabled so the page's local storage calls work.
        mWebView.getSettings().setDomStorageEnabled(true);

        // App cache is capped at 8 MB (1024*1024*8 = 8388608 bytes) and kept in the app's cache
        // directory.
        mWebView.getSettings().setAppCacheMaxSize(1024*1024*8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);


        mWebView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // onPageStarted fires for every navigation; isFirst limits the wait dialog to the first
        // load, while onPageFinished dismisses it each time.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                if (isFirst){
                    isFirst = false;
                    showWaitDialog();
                }

            }
            @Override
            public void onPageFinished(WebView webView, String s) {
                dismissWaitDialog();
            }
        });
        // Cookies are written before loadUrl so the first request already carries them.
        syncCookie(url);
        mWebView.loadUrl(url);
        setWebViewPic();
    }


    /**
     * Wipes every stored cookie, then writes one name=value pair per setCookie call for the given
     * url and flushes them.
     */
    private  void  syncCookie(String url){
        try {
            /*
             * 设置cookie到webview
             */
            CookieSyncManager.createInstance(this.getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Clearing first means only the pairs written below remain for the page.
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();

            // Split again without the "bj" fallback used in onCreate; a token with fewer than
            // three parts throws here and the catch below only prints it, so the page loads
            // without these cookies.
            String[] mTags = mToken.split("\\|");
            cookieManager.setCookie(url, "access_token=" + mToken);
            cookieManager.setCookie(url, "domain=.tuitui99.com");
            cookieManager.setCookie(url, "path=/");
            cookieManager.setCookie(url, "wxuid=" + mTags[0]);
            cookieManager.setCookie(url, "oioD=" + mTags[1]);
            cookieManager.setCookie(url, "oioCity=" + mTags[2]);
            cookieManager.setCookie(url, "evtavel=1");
            // CookieSyncManager.sync flushes the in-memory cookies to storage.
            CookieSyncManager.getInstance().sync();
            DLog.log("---------- cookie = " + CookieManager.getInstance().getCookie(url));
        }catch (Exception e){
            e.printStackTrace();

        }
    }



    /**
     * Single-Uri callback from openFileChooser; answered once per Uri and then cleared.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Array callback from onShowFileChooser; answered once with an array or null and then cleared.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Read and cleared by onPageStarted so the wait dialog only appears for the first page.
     */
    private boolean isFirst  =  true;
    private String url;
    /**
     * Hint popup made by showPop; set to null once dismissed so the timer and onDestroy don't
     * dismiss it again.
     */
    private PopupWindow mPopupWindow;
    private void setWebViewPic(){
        if (mWebView == null){
            return;
        }
        mWebView.setWebChromeClient(new WebChromeClient() {

            // No @Override here: the WebView finds this method by name, and this path asks for up
            // to 5 images.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                requestPermission(5);
            }
            //For Android 5.0+
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the app will answer filePathCallback itself;
                // this path asks for up to 10 images.
                uploadMessageAboveL = filePathCallback;
                requestPermission(10);
                return true;
            }
        });

    }


    private  void   initListence(){
        mTitleBar = (AppTitleBar) findViewById(R.id.titleBar_tuitui_activity);
        // Back goes through the page history first and closes the activity only when there is none
        // left.
        mTitleBar.seTitletLeftClick(new AppTitleBar.TitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        mTitleBar.setRightImom(R.drawable.shouyekefu);
        mTitleBar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // The call is placed only after the user confirms the dialog.
                UITool.showDialogTwoButton(TuiTuiActivity.this, "确认拨打\n" + phoneNum, new Runnable() {
                    @Override
                    public void run() {
                        Tool.callPhone(mBaseActivity, phoneNum);
                    }
                });

            }
        });


        // Global layout fires many times; the mIsShow guard makes the body run once, after the
        // title bar has a position to anchor to.
        mTitleBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mIsShow) {
                    return;
                }
                mIsShow = true;
                // Offsets scale from a 750x1334 design; on a 1080x1920 screen x =
                // -(30*1080/750+65) = -(43+65) = -108 and y = -(25*1920/1334) = -35 with integer
                // division.
                showPop(-(30 * ScreenUtil.getScreenWidth()/750+65),-(25*ScreenUtil.getScreenHeight()/1334));
                if (mPopupWindow != null) {
                    // The hint closes by itself after 2000 ms unless the activity is finishing or
                    // the popup is already gone.
                    mTitleBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && mPopupWindow != null) {
                                mPopupWindow.dismiss();
                                mPopupWindow = null;
                            }
                        }
                    }, 2000);
                }
            }
        });

    }



    /**
     * @param rightX 在输入框右边隐藏 图片是，X 总是负数，
     */
    private void showPop(int rightX, int topY) {
        // Size is scaled from the same 750x1334 design, e.g. 132*1080/750 = 190 px wide on a
        // 1080-wide screen.
        mPopupWindow = new PopupWindow(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.tuitui_lianxikefu, null);
        mPopupWindow.setContentView(inflate);
        mPopupWindow.setHeight( 56*ScreenUtil.getScreenHeight()/1334);
        mPopupWindow.setWidth( 132*ScreenUtil.getScreenWidth()/750);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable();
        // 设置弹出窗体的背景
        mPopupWindow.setBackgroundDrawable(dw);
        // 设置起始位置
        mPopupWindow.showAsDropDown(mTitleBar.getRightImg(), rightX, topY);
    }



    /**
     * Returns true only when the key was back and the page had history, so onKeyDown skips the
     * default close.
     */
    public  boolean  fmOnkeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       if (fmOnkeyDown( keyCode,  event)){
           return  true;
       }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the picker capped at imgNum. On dismiss it keeps only paths that are regular files and
     * compresses them. It then sends the compressed paths, or falls back to the raw selection if
     * compression yields nothing or fails.
     */
    private void goGallery(int imgNum) {

        final GalleryPopFragment mPop = GalleryPopFragment.newInstance(true, true);
        mPop.setMaxCount(imgNum);
        mPop.show(getSupportFragmentManager(), null);
        mPop.setOnDismissCallback(new Runnable() {
            @Override
            public void run() {
                final LArrayList selectList = mPop.getSelectList();
                List<File> fileList = new ArrayList<>();

                if (!Tool.isEmptyList(selectList)) {
                    File  file;
                    for (String path : selectList) {
                        file = new File(path);
                        // Paths that are not regular files are left out of compression but stay in
                        // selectList, which the fallbacks send.
                        if (file.isFile()) {
                            fileList.add(file);
                        }
                    }
                }

                if (!Tool.isEmptyList(fileList)) {
                    CompressImg.compressImages2(fileList,new CompressImg.CompressOverListener() {
                        @Override
                        public void onSuccess(List<File> fileList) {
                            List<String> filePath = new ArrayList<>();
                            if (!Tool.isEmptyList(fileList)) {
                                for (File file : fileList) {
                                    filePath.add(file.getAbsolutePath());
                                }
                            }
                            if (!Tool.isEmptyList(filePath)) {
                                returnWebViewList(filePath);
                            } else {
                                // An empty compression result falls back to the original selection
                                // so the page still gets an answer.
                                returnWebViewList(selectList);
                            }
                        }


                        @Override
                        public void onError() {
                            returnWebViewList(selectList);
                        }
                    });
                } else {
                    // With nothing to compress, for example an empty selection, the page is still
                    // answered so its pending callback is released.
                    returnWebViewList(selectList);
                }
            }
        });
    }


    /**
     * Turns each path into a file Uri and broadcasts a media scan for it. The single-Uri callback
     * is called once per Uri, while the array callback gets the whole array in one call. Both are
     * nulled so the same request is never answered twice; an empty list gives the array callback
     * an empty array and clears the other one without calling it.
     */
    private void returnWebViewList(List<String> uriList) {

        Uri[] uris = new Uri[uriList.size()];
        for (int i = 0; i < uris.length; i++) {
            uris[i] = Uri.fromFile(new File(uriList.get(i)));
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uris[i]));
        }

        if (uploadMessage != null) {
            for (int i = 0; i < uris.length; i++) {
                uploadMessage.onReceiveValue(uris[i]);
            }
            uploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(uris);
            uploadMessageAboveL = null;
        }
    }



    @Override
    protected void onDestroy() {
        // The popup is dismissed before the window goes away, then the WebView is stopped and
        // destroyed.
        super.onDestroy();
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            mPopupWindow = null;
        }
        mWebView.stopLoading();
        mWebView.destroy();

    }

    /**
     * 程序一但调用该方法 （成功申请权限后执行）
     * @param imgNum  需要相册 中选择的 图片数量
     */

    public  void requestPermission(int imgNum) {
          // With both permissions held the picker opens at once. Otherwise the system asks, and
          // the flow resumes in onRequestPermissionsResult and then requestPermissionAgain.
          mImgNum = imgNum;
          String[] perms = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

         if (EasyPermissions.hasPermissions(mBaseActivity,  perms)) {
            DLog.log("*****有权限啦啦啦******");
            goGallery(imgNum);
        } else {
            DLog.log("******没有权限******");
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "需要获取您的相册、照相使用权限",
                    OPEN_CAMERA, perms);
        }
    }


    /**
     * EasyPermissions calls this once every permission for OPEN_CAMERA is granted, retrying with
     * the stored count.
     */
    @AfterPermissionGranted(OPEN_CAMERA)
    private void requestPermissionAgain() {
        requestPermission(mImgNum);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******onPermissionsDenied");
    }

    /**
     * Answers any pending callback with null so the page's file input can fire again.
     */
    private void cancelFileChooser() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }


    /**
     * 检查权限申请结果：有权限被拒绝且选了不再询问时，提示跳转去 设置；
     * 全部已申请时交给 EasyPermissions 处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

       // The first permission not granted ends the loop. If the system would no longer show a
       // rationale, a dialog offers the settings screen. In either case the page's request is
       // cancelled and EasyPermissions is never told, so requestPermissionAgain does not run.
       for( int i = 0 ;i <grantResults.length ; i ++){
            int item = grantResults[i];
            if (item != PackageManager.PERMISSION_GRANTED) {
                //权限没有获取到
                if (!ActivityCompat.shouldShowRequestPermissionRationale(mBaseActivity, permissions[i])) {
                    DLog.log("选了不再询问---"+ i);
                    // 已经禁止提示了弹出提示框
                    UITool.showDialogTwoButton(mBaseActivity, "请前往“设置”开启相机相册权限", new Runnable() {
                        @Override
                        public void run() {
                            Tool.startSystemSet();
                        }
                    });

                }
                cancelFileChooser();
                return;
            }else{
                DLog.log("权限已申请---" + i );
            }
        }

        // 系统  权限申弹框  自定义 点击 “确认” “取消”  对应的回调函数，
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reached only when every result was granted or the array was empty; EasyPermissions then
        // calls the annotated method for the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
