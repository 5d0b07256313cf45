/*
 * Checks the server for a newer app version and, if the user agrees, downloads and starts
 * installing the new APK. updateApp sends the current version through LoginClient. A 209 reply
 * stores the download url and shows a confirm dialog, whose confirm path runs showProgree; that
 * shows a progress dialog and calls downloadApk, which starts MyRunnable on a new thread. That
 * thread streams the file to saveFileName and posts progress, completion or error messages to
 * MyHandler, which updates the dialog views and calls installApk on completion. When the version
 * is below the server's minimum, declining finishes every tracked activity.
 */
package com.evtavel.agent.utlis.version;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.bean.abstraction.CommenStaticData;
import com.evtavel.agent.net.LoginClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.ActivityManageUtil;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.view.dialog.TitleTwoButtonDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateApp {

    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_ERROR = 3;
    private static final int DOWN_NOSD = 4;

    private String updateUrl;
    private BaseActivity activity;
    private ProgressBar mProgress;
    private TextView progressTv;
    private int progress;
    private MyHandler mHandler;
    private String updateText,updateTitle;
    private int minimum;
    private TitleTwoButtonDialog mProgreeDialog;
    /**
     * True while a version request is pending. Every callback clears it, so a repeated call during
     * a request is ignored instead of opening a second dialog.
     */
    private boolean isLoad;
    private OnCheckUpdateListener checkUpdateListener;

    /**
     * Public entry point. It stores the listener before the request so that the 200 branch can
     * notify it.
     */
    public void updateApp(BaseActivity a, String v, OnCheckUpdateListener onCheckUpdateListener){
        checkUpdateListener = onCheckUpdateListener;
        updateApp(a, v);
    }

    /**
     * activity is assigned before the isLoad guard, so an ignored repeat call still changes which
     * activity the later dialogs and install use.
     */
    private void updateApp(final BaseActivity activity, final String version){
        this.activity = activity;
        if(isLoad) return;
        isLoad = true;
        LoginClient.updateApp(version, new Client.RequestCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject o) throws JSONException {
                isLoad = false;
                int code = o.getInt("code");
                // A reply without minimum defaults to 1, so with version "3" the update is
                // optional. version must be a numeric string, because both dialogs parse it with
                // Integer.parseInt.
                if(o.has("minimum")) {
                    minimum = o.getInt("minimum");
                }else {
                    minimum = 1;
                }
                if(code == 200) {//已经是最新版本
                    if(checkUpdateListener!=null){
                        checkUpdateListener.isNew();
                    }
                }
                else if(code == 209) {//检测到最新版本
                    // Records in shared static state that an update exists. Codes other than 200
                    // and 209 fall through with no dialog and no listener call.
                    CommenStaticData.UPDATE = 1;
                    updateUrl = o.getString("url");
                    if(o.has("text")) {
                        updateText = o.getString("text");
                    } else {
                        // Example: version "3" with minimum 5 gives the must-update text, and
                        // version "6" gives the optional text.
                        if (Integer.parseInt(version) < minimum) {
                            updateText = "当前版本较低，请更新后再使用！";
                        } else {
                            updateText = "您当前使用版本不是最新版，确认是否更新";
                        }
                    }
                    if(o.has("title")) {
                        updateTitle = o.getString("title");
                    }else {
                        updateTitle = "发现新版本";
                    }
                    UITool.showDialogTwoButton6(activity,
                            updateTitle,
                            updateText,
                            new Runnable() {
                                @Override
                                public void run() {//确认
                                    showProgree(version, minimum);
                                }
                            }, new Runnable() {
                                // Cancel acts only on a forced update. When the version is at or
                                // above minimum it does nothing, and the app keeps running the old
                                // version.
                                @Override
                                public void run() {//取消
                                    if(Integer.parseInt(version) < minimum){
                                        // Second chance: upgrading runs the same download path
                                        // again, and refusing closes the app through finishApp.
                                        UITool.showDialogTwoButton2(activity, "您版本过低\n不更新将影响使用", "立即升级",
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showProgree(version, minimum);
                                                    }
                                                },
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        finishApp();
                                                    }
                                                });
                                    }
                                }
                            }); }
            }

            @Override
            public void onStateError(int i, String message) {
                isLoad = false;
                ToastUtil.show(message == null ? Tool.ERROR_STE : message);
            }

            @Override
            public void onNetError(int code) {
                isLoad = false;
                ToastUtil.show(Tool.ERROR_STE);
            }
        });
    }

    /**
     * Closes the app's UI by finishing every activity that ActivityManageUtil returns. It runs
     * when a forced update is refused.
     */
    private void finishApp(){
        for(BaseActivity bases:ActivityManageUtil.getAll()){
            bases.finish();
        }
    }



    /**
     * The minimum parameter shadows the field, and the click handler reads the parameter, which
     * holds the value passed in at call time.
     */
    private void showProgree(final String version, int minimum){
        View progress_view = View.inflate(activity, R.layout.dialog_progress, null);
        mProgress = (ProgressBar) progress_view.findViewById(R.id.progress);
        progressTv = (TextView) progress_view.findViewById(R.id.progress_tv);
        progress_view.findViewById(R.id.caleTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling a forced download quits the app. Otherwise it closes the dialog and
                // sets interceptFlag, which the download loop checks after each chunk it writes.
                if(Integer.parseInt(version) < minimum)
                    finishApp();
                else {
                    mProgreeDialog.cancel();
                    interceptFlag = true;
                }
            }
        });

        // The dialog and its views must exist before downloadApk runs, because MyHandler writes
        // into mProgress and progressTv as soon as the first message arrives.
        mProgreeDialog = new TitleTwoButtonDialog(activity, progress_view);
        mProgreeDialog.show();
        // 下载文件
        downloadApk();
    }

    private boolean interceptFlag = false;
    /**
     * Both paths are computed once, when the object is built. installApk reads the APK back from
     * saveFileName.
     */
    private String savePath = Tool.getUsefulExternalDir("image_cache") + "";
    private String saveFileName = Tool.getUsefulExternalDir("image_cache") + "sofangnewagent.apk";

    private void downloadApk() {
        // A new handler is made for each download and is bound to the looper of the calling
        // thread. interceptFlag is reset so that an earlier cancel does not stop this download.
        mHandler = new MyHandler(this);
        interceptFlag = false;
        new Thread(new MyRunnable(this)).start();
        DLog.log(" 开始下载");
    }



    /**
     * Holds UpdateApp only weakly, so queued messages do not keep it alive. Once it is collected,
     * messages are ignored.
     */
    private static class MyHandler extends Handler{
        private final WeakReference<UpdateApp> updateAppInstance;

        public MyHandler(UpdateApp obj) {
            updateAppInstance = new WeakReference<UpdateApp>(obj);
        }

        @Override
        public void handleMessage(Message msg) {
            UpdateApp parent = updateAppInstance.get();
            if(parent == null) {
                return;
            }
            switch (msg.what) {
                case DOWN_UPDATE:// 更新进度
                    // arg1 is the content length, which is -1 when the server sends none. Then
                    // only the downloaded size is shown; for example, arg2 of 2,500,000 shows
                    // 2.50Mb.
                    if (msg.arg1 <= 0) {
                        parent.progressTv.setText(new DecimalFormat("#.00").format((msg.arg2 / 1000.0) / 1000.0) + "Mb");
                        break;
                    }
                    // Percent plus one: arg1 of 10,000,000 and arg2 of 2,500,000 give 25 + 1 = 26.
                    // Sizes use 1 MB = 1,000,000 bytes.
                    parent.progress = (int) (((float) msg.arg2 / msg.arg1) * 100f) + 1;
                    parent.mProgress.setProgress(parent.progress);
                    DecimalFormat decimalFormat = new DecimalFormat("#.00");
                    double downloadedMb = (msg.arg2 / 1000.0) / 1000.0;
                    double totalMb = (msg.arg1 / 1000.0) / 1000.0;
                    parent.progressTv.setText(parent.progress + "%" + "    " + decimalFormat.format(downloadedMb) + "Mb/" + decimalFormat.format(totalMb)
                            + "Mb");
                    break;
                case DOWN_OVER:// 完成
                    parent.progressTv.setText("文件已保存至" + parent.saveFileName);
                    parent.installApk(parent.activity);
                    break;
                case DOWN_ERROR:// 下载失败
                    parent.progressTv.setText("下载失败，请检查网络");
                    break;
                case DOWN_NOSD:// 没有SD卡
                    parent.progressTv.setText("未检测到SD卡或者url中文件不存在");
                    break;
            }
        }
    }

    private static class MyRunnable implements  Runnable{
        private WeakReference<UpdateApp> updateAppInstance;

        public MyRunnable(UpdateApp obj) {
            updateAppInstance = new WeakReference<UpdateApp>(obj);
        }

        @Override
        public void run() {
            UpdateApp parent = updateAppInstance.get();
            if(parent == null) {
                return;
            }
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                DLog.log(parent.updateUrl);
                if(Tool.isEmptyStr(parent.updateUrl)) {
                    ToastUtil.show("下载地址错误");
                    return;
                }
                URL url = new URL(parent.updateUrl);
                conn = (HttpURLConnection)url.openConnection();
                conn.connect();
                // May be -1 when the length is unknown. It is sent unchanged in every progress
                // message as arg1.
                int length = conn.getContentLength();
                is = conn.getInputStream();

                File file = new File(parent.savePath);
                if (!file.exists()) {
                    // mkdir creates only the last directory level. If a parent is missing, the
                    // FileOutputStream below fails with FileNotFoundException.
                    file.mkdir();
                }
                File apkFile = new File(parent.saveFileName);
                fos = new FileOutputStream(apkFile);
                int count = 0;
                byte[] buffer = new byte[1024];
                while (true) {
                    int readCount = is.read(buffer);
                    // A progress message is posted before the end-of-stream check, so the final
                    // total is shown before DOWN_OVER. A cancel breaks out without DOWN_OVER, so
                    // no install starts and the partial file stays.
                    count += readCount;
                    Message message = new Message();
                    message.arg1 = length;
                    message.arg2 = count;
                    message.what = DOWN_UPDATE;
                    parent.mHandler.sendMessage(message);
                    if (readCount <= 0) {
                        parent.mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buffer, 0, readCount);
                    if (parent.interceptFlag) {
                        break;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                parent.mHandler.sendEmptyMessage(DOWN_NOSD);
            } catch (IOException e) {
                e.printStackTrace();
                parent.mHandler.sendEmptyMessage(DOWN_ERROR);
            } catch (Exception e) {
                e.printStackTrace();
                parent.mHandler.sendEmptyMessage(DOWN_ERROR);
            } finally {
                // The streams are closed in the reverse order of opening, each in its own try, so
                // one failed close does not skip the rest.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }


    /**
     * 安装
     */
    private void installApk(BaseActivity a) {
        // Closes the progress dialog first. It then goes on only if the file exists and its
        // package name equals this app's; any other APK, or one that cannot be read, is deleted.
        BaseActivity mContext = a;
        if(mProgreeDialog!=null){
            mProgreeDialog.cancel();
        }
        File apkFile = new File(saveFileName);
        if (!apkFile.exists()) {
            return;
        }
        PackageInfo archiveInfo = a.getPackageManager().getPackageArchiveInfo(apkFile.getPath(), 0);
        if (archiveInfo == null || !a.getPackageName().equals(archiveInfo.packageName)) {
            apkFile.delete();
            return;
        }
        // Makes the file world-readable so the system installer can open it through a plain file
        // Uri. A failure is only logged.
        ProcessBuilder builder=new ProcessBuilder(new String[]{"chmod", "644", apkFile.getPath()});
        try {
            builder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // From API 24, a file Uri passed to another app throws, so the file is shared through
        // FileProvider with a temporary read grant. The authority must match the provider declared
        // for the app.
        if(Build.VERSION.SDK_INT>=24) {//判读版本是否在7.0以上
            Uri apkUri = FileProvider.getUriForFile(a, "com.evtavel.agent.fileprovider", apkFile);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            mContext.startActivity(install);
        }else{
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
        }
    }

    /**
     * Called only when the server reports that the current version is up to date. No callback
     * reports an available update or an error.
     */
    public interface OnCheckUpdateListener{

        void isNew();
    }
}
