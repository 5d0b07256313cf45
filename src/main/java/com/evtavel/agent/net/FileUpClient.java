/*
 * Compresses a list of images given by file path, then uploads them with the caller's request
 * parameters through the shared OKClient. Results go to three ORunnable callbacks: compressError
 * when compression fails, success with the response string, and uploadError with null when the
 * post fails. upload leads to compressImg, which calls postFile once compression finishes. When
 * there are no paths, compression is skipped and the request is posted without any file part.
 * postFile can also be called directly with files that are already prepared.
 */
package com.evtavel.agent.net;

import com.evtavel.agent.listencer.ORunnable;
import com.evtavel.agent.net.base.OKClient;
import com.evtavel.agent.net.base.OKRequestCallback;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.compress.CompressImg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>description:文件上传</p>
 */

public class FileUpClient {

    private static OKClient client = OKClient.okClient;


    public static void upload(String url, final List<String> filesPaths, final RequestParam param, final ORunnable compressError, final ORunnable success, final ORunnable uploadError) {
        compressImg(url,filesPaths, param, compressError, success,uploadError);
    }

    private static void compressImg(final String url,List<String> filesPaths, final RequestParam param, final ORunnable compressError, final ORunnable success, final ORunnable uploadError) {

        List<File> files = new ArrayList<>();
        // Each path is wrapped in a File without checking that it exists. An empty path list is
        // only logged, and the upload still goes ahead, because pictures may be optional.
        if(!Tool.isEmptyList(filesPaths)){
            for (String filesPath : filesPaths) {
                files.add(new File(filesPath));
            }
        }else {
            DLog.log("未选择图片，确认图片是否必须上传");
        }

        // With no files there is nothing to compress, so the post is sent at once and carries only
        // the plain parameters.
        if (Tool.isEmptyList(files)) {
            postFile(url, param,files, success, uploadError);
        } else {
            // The compressor returns its own list of files, and that list, not the original files,
            // is what gets posted.
            CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {
                @Override
                public void onSuccess(List<File> files) {
                    postFile(url, param,files, success, uploadError);
                }

                @Override
                public void onError() {
                    DLog.log("发布失败，请重试");
                    // On compression failure no request is sent at all. compressError is the only
                    // callback that runs, and it receives null.
                    compressError.run(null);
                    DLog.log("图片压缩失败");
                }
            });
        }
    }

    public static void postFile(String url, RequestParam param,List<File> files, final ORunnable success, final ORunnable uploadError) {
        if (!Tool.isEmptyList(files)) {
            // The files are added to the caller's RequestParam under the array key "pics[]", so
            // that object is changed. An empty list adds no file part.
            param.addFiles("pics[]", files);
        }
        client.post(url, param, new OKRequestCallback() {
            @Override
            public void onSuccess(String response) {
                // The raw response string goes straight to success. Parsing it is left to the
                // caller.
                success.run(response);
            }

            @Override
            public void onFailure(int code) {
                DLog.log("发布失败，请重试");
                // uploadError gets null, and the HTTP code is only logged, so the caller cannot
                // tell one failure code from another.
                uploadError.run(null);
                DLog.log("onfailure:" + code);
            }
        });
    }
}
