package com.evtavel.agent.utlis.compress;

import android.os.Handler;
import android.os.Message;

import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.thread.ThreadPoolManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompressImg {
    public static void compressImages2(final List<File> files, final CompressOverListener onResult) {
        DLog.log("调用CompressImg.compressImages2()方法");
        if (Tool.isEmptyList(files)) {
            onResult.onError();
            return;
        }
        final List<File> resultList = new ArrayList<>();
        // 此处使用Map是为了分清顺序
        final Map<Integer, File> map = new HashMap<>();
        ThreadPoolManager manager = ThreadPoolManager.newInstance();
        manager.perpare();
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (map.size() == files.size()) {
                    if (!Tool.isEmptyList(resultList))
                        return;
                    for (int i = 0; i < files.size(); i++) {
                        File file = map.get(i);
                        resultList.add(file);
                    }
                    if (resultList.isEmpty()) {
                        onResult.onError();
                    } else {
                        onResult.onSuccess(resultList);
                    }
                }
            }
        };
        for (int i = 0; i < files.size(); i++) {
            // 保存位置和文件引用
            final Map<Integer, File> singleEntry = new HashMap<>();
            singleEntry.put(i, files.get(i));
            manager.addExecuteTask(new Runnable() {
                @Override
                public void run() {
                    int position = 0;
                    File file = null;
                    for (int ps : singleEntry.keySet()) {
                        position = ps;
                        file = singleEntry.get(position);
                    }
                    File out = new File(Tool.getUsefulExternalDir("cache"),
                            "p" + Thread.currentThread().getName() + System.currentTimeMillis() + ".jpg");
                    BitmapCompress.compressImage(file, out);
                    map.put(position, out);
                    handler.sendMessage(Message.obtain());
                }
            });
        }
    }

    public interface CompressOverListener {
        void onSuccess(List<File> file);

        void onError();
    }
}
