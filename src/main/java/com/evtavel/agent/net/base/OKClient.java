package com.evtavel.agent.net.base;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The HTTP transport of every client. GET sends the parameters in the query; POST, PUT and DELETE
 * send them as a form, or as a multipart body when files were added. The body text of a 2xx
 * reply goes to onSuccess, any other status to onFailure(status), and an IO error to
 * onFailure(-1), always on the main thread. A null callback sends and ignores the reply.
 */
public class OKClient {

    /**
     * System property naming the API server, e.g. "http://127.0.0.1:8765". When set, every request
     * keeps its path and query and goes to that server instead of the host written in the code.
     */
    public static final String API_PROPERTY = "evtavel.api";

    /**
     * Status passed to onFailure when no reply arrived (no connection, timeout, broken stream).
     */
    private static final int IO_ERROR = -1;

    public static final OKClient okClient = new OKClient();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    private Handler mainHandler;

    private OKClient() {
    }

    public void get(String url, RequestParam param, OKRequestCallback callback) {
        HttpUrl.Builder builder = target(url).newBuilder();
        if (param != null) {
            for (RequestParam.Pair pair : param.getParams()) {
                builder.addQueryParameter(pair.key, pair.value);
            }
        }
        send(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    public void post(String url, RequestParam param, OKRequestCallback callback) {
        send(new Request.Builder().url(target(url)).post(body(param)).build(), callback);
    }

    public void put(String url, RequestParam param, OKRequestCallback callback) {
        send(new Request.Builder().url(target(url)).put(body(param)).build(), callback);
    }

    public void delete(String url, RequestParam param, OKRequestCallback callback) {
        send(new Request.Builder().url(target(url)).delete(body(param)).build(), callback);
    }

    /**
     * Cancels every request still running; their callbacks are not called.
     */
    public void cancelAll() {
        client.dispatcher().cancelAll();
    }

    /**
     * The URL a request goes to: as written, or on the server the API_PROPERTY names.
     */
    static HttpUrl target(String url) {
        HttpUrl written = HttpUrl.get(url);
        String api = System.getProperty(API_PROPERTY);
        if (api == null || api.trim().isEmpty()) {
            return written;
        }
        HttpUrl server = HttpUrl.get(api.trim());
        String prefix = server.encodedPath().endsWith("/")
                ? server.encodedPath().substring(0, server.encodedPath().length() - 1)
                : server.encodedPath();
        return written.newBuilder()
                .scheme(server.scheme())
                .host(server.host())
                .port(server.port())
                .encodedPath(prefix + written.encodedPath())
                .build();
    }

    private static RequestBody body(RequestParam param) {
        if (param == null) {
            return new FormBody.Builder().build();
        }
        if (param.getFiles().isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (RequestParam.Pair pair : param.getParams()) {
                form.add(pair.key, pair.value);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (RequestParam.Pair pair : param.getParams()) {
            multipart.addFormDataPart(pair.key, pair.value);
        }
        for (RequestParam.FilePart part : param.getFiles()) {
            File file = part.file;
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
            multipart.addFormDataPart(part.key, file.getName(), RequestBody.create(mediaType, file));
        }
        return multipart.build();
    }

    private void send(Request request, final OKRequestCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliverFailure(callback, IO_ERROR);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        deliverFailure(callback, response.code());
                        return;
                    }
                    final String text = body == null ? "" : body.string();
                    if (callback != null) {
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(text);
                            }
                        });
                    }
                } catch (IOException e) {
                    if (!call.isCanceled()) {
                        deliverFailure(callback, IO_ERROR);
                    }
                }
            }
        });
    }

    private void deliverFailure(final OKRequestCallback callback, final int code) {
        if (callback == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code);
            }
        });
    }

    private synchronized void onMain(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
