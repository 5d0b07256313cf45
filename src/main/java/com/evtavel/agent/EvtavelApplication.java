/*
 * Application subclass whose onCreate sets up, in sequence, sharing and analytics, app-wide
 * helpers, the chat SDK, the disk cache, the map SDK, the image loader and an OCR access token.
 * The map SDK is skipped when the device brand equals "generic", ignoring case. The OCR token is
 * first requested with a key pair; on error a second request is made through initOCR2, and a
 * failure there is only logged. getRefWatcher gives static access to the refWatcher field through
 * any context's application context.
 */
package com.evtavel.agent;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.netease.nim.uikit.ImageLoaderKit;
import com.netease.nim.uikit.evtavel.Consts;
import com.evtavel.agent.chatConfig.NimConfig;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.DiskCache;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.umeng.ChannelUtil;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

public class EvtavelApplication extends MultiDexApplication {
    public static final boolean DEBUG = false;
    public static final String APPTYPE = "broker";


    @Override
    public void onCreate() {
        super.onCreate();
        // Sharing and analytics are configured before any other helper in this method.
        initUMeng();
        Consts.init(this);
        Tool.init(this);
        NimConfig.init(); //初始化云信
        DiskCache.init(this.getApplicationContext());
        // equalsIgnoreCase means "Generic" or "GENERIC" also skip the map SDK initialization.
        if (!"generic".equalsIgnoreCase(android.os.Build.BRAND)) {
            SDKInitializer.initialize(getApplicationContext()); //百度地图初始化
        }
        // The new instance is not stored; only the construction happens here.
        new ImageLoaderKit(EvtavelApplication.this, null);
        initOCR();

    }

    private RefWatcher refWatcher;

    public static RefWatcher getRefWatcher(Context context) {
        // Throws ClassCastException if the manifest's application class is not EvtavelApplication.
        EvtavelApplication application = (EvtavelApplication) context.getApplicationContext();
        // Returns whatever the field holds at the time of the call.
        return application.refWatcher;
    }

    private void initUMeng() {
        // The first call sets up the share API with the application context; the block below
        // fetches it again to apply a config.
        UMShareAPI.get(getApplicationContext());
        // 配置需要分享的相关平台
        {
            UMShareConfig config = new UMShareConfig();
            // With true, fetching a user's info from a share platform requires authorization
            // first.
            config.isNeedAuthOnGetUserInfo(true);
            UMShareAPI.get(getApplicationContext()).setShareConfig(config);
        }
        // These two flags turn off the share editor screen and the share SDK debug mode for the
        // whole process.
        Config.OpenEditor = false;
        Config.DEBUG = false;


        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com/sina2/callback");

        // The analytics channel comes from ChannelUtil, given the application context and
        // "evtavel".
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(getApplicationContext(), "YOUR_UMENG_APP_KEY", ChannelUtil.getChannel(getApplicationContext(), "evtavel")));
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.openActivityDurationTrack(true);
        getChannel();
    }

    /**
     * 友盟获取渠道
     */
    private String getChannel() {
        // Reads the UMENG_CHANNEL entry from the application's manifest meta-data; the empty
        // default is returned only when the package lookup fails.
        String channel = "";

        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null when the key is absent, so the result can be null as
            // well as empty.
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }

        return channel;

    }

    /**
     * 用明文ak，sk初始化
     */
    private void initOCR() {
        // The request is asynchronous, and its result arrives in one of the two listener methods
        // below.
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                String token = result.getAccessToken();
                //success
            }

            @Override
            public void onError(OCRError error) {
                // Fallback path: any key-pair error triggers one attempt with initAccessToken,
                // which takes only the context.
                initOCR2();
            }
        }, getApplicationContext(), "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");

    }

    private void initOCR2() {
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                String token = result.getAccessToken();
                // 调用成功，返回AccessToken对象
            }

            @Override
            public void onError(OCRError error) {
                // The second failure ends the chain with no further retry; the stack trace and
                // message are only logged.
                error.printStackTrace();
                DLog.log("自定义文件路径licence方式获取token失败", error.getMessage());
            }
        }, getApplicationContext());  // 上下文
    }
}
