/*
 * Stand-in for the Baidu OCR SDK (not served). Token requests are answered with a token issued
 * here; recognition needs the online service, which can't be had: like the location device, it
 * reports the card's fields that settings give (front: app.ocr.name, app.ocr.gender,
 * app.ocr.birthday, app.ocr.idNumber; back: app.ocr.issueAuthority), read upright; a side with a
 * setting missing ends in an OCRError, which the app shows. Answers come on the main looper.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.File;
import java.util.UUID;

public class OCR {

    private static OCR instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AccessToken token;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /** With the app's API key and secret key. */
    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context,
                                        String apiKey, String secretKey) {
        if (apiKey == null || apiKey.isEmpty() || secretKey == null || secretKey.isEmpty()) {
            handler.post(() -> listener.onError(new OCRError("API key or secret key missing")));
            return;
        }
        issueToken(listener);
    }

    /** With the licence file packed in the app. */
    public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
        issueToken(listener);
    }

    private void issueToken(final OnResultListener<AccessToken> listener) {
        final AccessToken issued = new AccessToken(UUID.randomUUID().toString());
        handler.post(() -> {
            token = issued;
            listener.onResult(issued);
        });
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        File image = params.getImageFile();
        final String message;
        if (token == null) {
            message = "OCR未初始化";
        } else if (image == null || !image.isFile()) {
            message = "未找到身份证照片，请重新拍摄";
        } else {
            final IDCardResult result = IDCardResult.fromSettings(IDCardParams.ID_CARD_SIDE_BACK.equals(params.getIdCardSide()));
            if (result != null) {
                handler.post(() -> listener.onResult(result));
                return;
            }
            message = "暂时无法识别身份证";
        }
        handler.post(() -> listener.onError(new OCRError(message)));
    }
}
