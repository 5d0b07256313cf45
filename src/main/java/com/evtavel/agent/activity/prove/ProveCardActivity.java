/*
 * Collects photos of both sides of an ID card and passes them, with recognized data, either back
 * to the caller or on to ProveResultActivity. Images come from three places: locally saved values,
 * intent extras, or the OCR SDK's CameraActivity followed by its ID-card recognizer. A tap on
 * either image records the side and shows a hint dialog, and the dialog's listener opens the
 * camera with a timestamped output file. onActivityResult sends that file to recognition, and the
 * callback stores the path, parsed data and button background for that side. The next button then
 * returns extras or opens the result step, chosen by isModify, whether both paths are remote URLs,
 * and isChange.
 */
package com.evtavel.agent.activity.prove;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.evtavel.LocalValue;
import com.evtavel.agent.R;
import com.evtavel.agent.bean.AgentBean;
import com.evtavel.agent.bean.abstraction.CommenStaticData;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.dialog.ProveDialog;

import java.io.File;

/**
 * 认证身份证
 */
public class ProveCardActivity extends BaseProveActivity {

    private ImageView ivPros;
    private ImageView ivCons;
    private TextView nextButton;
    private String idCode;
    private ProveDialog mProveDialog;
    /**
     * Selects which side the next capture belongs to. It is set on each tap and read again when
     * the camera returns; the OCR answer goes to the side that was sent for recognition.
     */
    private boolean prosDialogType = true;
    /**
     * Request code for the SDK camera. onActivityResult compares against this field, not against
     * the 114 that the second start method uses for this activity's own launch.
     */
    private final int requestCode = 104;
    /**
     * A value starting with "http" is treated as a remote URL; any other value is a local file
     * path. Both the Glide loading and the next-button branches rely on this test.
     */
    private String prosFilePath;
    private String consFilePath;
    /**
     * Front-side data serialized from bean, whereas consResultJsonStr holds the SDK's IDCardResult
     * serialized as is.
     */
    private String prosResultJsonStr;
    private String consResultJsonStr;
    private boolean isModify = false;
    /**
     * Set only in the OCR callback, once both front and back hold words; nothing resets it.
     */
    private boolean isChange = false;
    private boolean isC = false;
    private java.io.File mOutputFile;
    /**
     * Words read from the name (front) and the issuing authority (back) when the SDK reports
     * direction 0. An empty value marks that side as not yet recognized.
     */
    private String front = "";
    private String back = "";
    /**
     * Shared by the restore step and front recognition: recognition overwrites birthday, idCard,
     * gender and realName but keeps the restored picture fields.
     */
    private AgentBean bean = new AgentBean();

    /**
     * First-time entry, started without a result; workFilePath and headFilePath are only carried
     * through to ProveResultActivity.
     */
    public static void start(Context context, String workFilePath, String headFilePath) {
        Intent intent = new Intent(context, ProveCardActivity.class);
        intent.putExtra("workFilePath", workFilePath);
        intent.putExtra("headFilePath", headFilePath);
        context.startActivity(intent);
    }

    /**
     * Modify entry, started for a result with request code 114; prosUrl and consUrl may be remote
     * URLs or local paths.
     */
    public static void start(Activity activity, boolean isModify, String prosUrl, String consUrl, String idCode, String headFilePath) {
        Intent intent = new Intent(activity, ProveCardActivity.class);
        intent.putExtra("isModify", isModify);
        intent.putExtra("prosUrl", prosUrl);
        intent.putExtra("consUrl", consUrl);
        intent.putExtra("idCode", idCode);
        intent.putExtra("is",idCode);
        intent.putExtra("headFilePath", headFilePath);
        activity.startActivityForResult(intent, 114);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prove_card;
    }

    @Override
    protected void initView() {
        // idCode comes from the intent only in modify mode, and a stored OLD_IDCARD value replaces
        // it further down.
        isModify = getIntent().getBooleanExtra("isModify", false);
        if(isModify) {
            idCode = getIntent().getStringExtra("idCode");
        }
        nextButton = (TextView) findViewById(R.id.nextButton);
        ivPros = (ImageView) findViewById(R.id.ivPros);
        ivCons = (ImageView) findViewById(R.id.ivCons);
        DLog.log(isModify + "------------isModify");
        if (isModify) {
            prosFilePath = getIntent().getStringExtra("prosUrl");
            consFilePath = getIntent().getStringExtra("consUrl");
            if (!TextUtils.isEmpty(prosFilePath)) {
                if (prosFilePath.startsWith("http")) {
                    Glide.with(this).load(prosFilePath).error(R.mipmap.ic_approve_idcard_front).into(ivPros);
                } else {
                    Glide.with(this).load("file://" + prosFilePath).error(R.mipmap.ic_approve_idcard_front).into(ivPros);
                }
            }
            if (!TextUtils.isEmpty(consFilePath)) {
                if (consFilePath.startsWith("http")) {
                    Glide.with(this).load(consFilePath).error(R.mipmap.ic_approve_idcard_verso).into(ivCons);
                } else {
                    Glide.with(this).load("file://" + consFilePath).error(R.mipmap.ic_approve_idcard_verso).into(ivCons);
                }
            }

        }

        // 读取之前保存的认证数据

        bean.idCard_pic1 = LocalValue.getString(CommenStaticData.OLD_IDCARD_PIC1);
        bean.idCard_pic2 = LocalValue.getString(CommenStaticData.OLD_IDCARD_PIC2);
        bean.birthday = LocalValue.getString(CommenStaticData.OLD_BIRTHDAY);
        bean.idCard = LocalValue.getString(CommenStaticData.OLD_IDCARD);
        bean.gender = LocalValue.getString(CommenStaticData.OLD_GENDER);
        bean.realName = LocalValue.getString(CommenStaticData.OLD_REALNAME);
        // Serialized from the restored bean, so a front-side JSON text exists before any new
        // capture.
        prosResultJsonStr = JSON.toJSONString(bean);
        DLog.log("prosResultJsonStr======" + prosResultJsonStr);

        if (!(Tool.isEmpty(bean.idCard))) {
            idCode = bean.idCard;
        }

        if (!(Tool.isEmpty(bean.idCard_pic1))) {
            prosFilePath = bean.idCard_pic1;
            Glide.with(mBaseActivity).load(prosFilePath).error(R.mipmap.ic_approve_idcard_front).into(ivPros);
        }
        if (!(Tool.isEmpty(bean.idCard_pic2))) {
            consFilePath = bean.idCard_pic2;
            Glide.with(mBaseActivity).load(consFilePath).error(R.mipmap.ic_approve_idcard_verso).into(ivCons);
        }
        if ((!TextUtils.isEmpty(prosFilePath) && !TextUtils.isEmpty(consFilePath))) {
            nextButton.setBackgroundDrawable(ContextCompat.getDrawable(mBaseActivity, R.drawable.shape_yellow));
        } else {
            nextButton.setBackgroundDrawable(ContextCompat.getDrawable(mBaseActivity, R.drawable.shape_yellow));
        }
    }

    @Override
    protected void initListener() {
        ivPros.setOnClickListener(this);
        ivCons.setOnClickListener(this);
        findViewById(R.id.nextButton).setOnClickListener(this);
    }

    @Override
    protected void photoBack(File file) {

    }

    /**
     * 系统拍照
     */
    @Override
    protected void startCamera() {
        gotoCame();
    }

    @Override
    protected void startPhoneWall() {
        // Here the "phone wall" entry shows the hint dialog and opens the SDK camera when the
        // dialog's listener fires.
        showHintDialog(new ProveDialog.OnClickListener() {
            public void click() {
                startCameaActivity();
            }
        });
    }

    private void showHintDialog(ProveDialog.OnClickListener listener) {
        // The dialog is built once and reused, and the listener is replaced on every show.
        if (mProveDialog == null) {
            mProveDialog = new ProveDialog(this, 2);
        }
        mProveDialog.setOnClickListener(listener);
        mProveDialog.show();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ivPros:
                // The side must be recorded before the camera launches, because both the output
                // file name and the recognition side are read from this flag.
                prosDialogType = true;
                startPhoneWall();
                break;
            case R.id.ivCons:
                prosDialogType = false;
                startPhoneWall();
                break;
            case R.id.nextButton:
                DLog.log("\u70b9\u4e0d\u4e86\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\u8fd9\u4e2a\u5224\u65ad\u6709\u95ee\u9898\u554a\u554a\u554a\u554a \u554a\u554a\u554a\u554a\u554a");
                DLog.log(isChange + "===========" + isModify);
                intent = getIntent();
                // Both paths remote means neither side was captured in this session, since
                // recognition stores local absolute paths. No recognition checks apply in that
                // case.
                if (prosFilePath != null && consFilePath != null
                        && prosFilePath.startsWith("http") && consFilePath.startsWith("http")) {
                    // In the modify case with two remote images the caller gets both paths and the
                    // front JSON, but no back JSON.
                    if (isModify) {
                        DLog.log("1111111111111111111111" + prosResultJsonStr);
                        intent.putExtra("prosFilePath", prosFilePath);
                        intent.putExtra("prosResultJsonStr", prosResultJsonStr);
                        intent.putExtra("consFilePath", consFilePath);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        DLog.log("222222222222222222222");
                        ProveResultActivity.start(this
                                , intent.getStringExtra("workFilePath")
                                , intent.getStringExtra("headFilePath")
                                , prosFilePath
                                , prosResultJsonStr
                                , consFilePath
                                , consResultJsonStr);
                    }
                } else {
                    // First-time flow: checks front path, front JSON, back path and back JSON in
                    // that order, and the first missing one shows a toast and stops.
                    if (!isModify) {
                        if (TextUtils.isEmpty(prosFilePath)) {
                            toast("\u8bf7\u9009\u62e9\u4e0a\u4f20\u8eab\u4efd\u8bc1\u6b63\u9762\u7167");
                            return;
                        }
                        if (TextUtils.isEmpty(prosResultJsonStr)) {
                            toast("\u8eab\u4efd\u8bc1\u6b63\u9762\u7167\u672a\u8bc6\u522b\uff0c\u8bf7\u91cd\u65b0\u626b\u63cf");
                            return;
                        }
                        if (TextUtils.isEmpty(consFilePath)) {
                            toast("\u8bf7\u9009\u62e9\u4e0a\u4f20\u8eab\u4efd\u8bc1\u80cc\u9762\u7167");
                            return;
                        }
                        if (TextUtils.isEmpty(consResultJsonStr)) {
                            toast("\u8eab\u4efd\u8bc1\u80cc\u9762\u7167\u672a\u8bc6\u522b\uff0c\u8bf7\u91cd\u65b0\u626b\u63cf");
                            return;
                        }
                        // isChange is set only after OCR has read both sides. Without it the data
                        // goes back to a caller that asked for a result; otherwise the result
                        // step opens.
                        if (isChange || getCallingActivity() == null) {
                            DLog.log("33333333333333333333333333333");
                            ProveResultActivity.start(this
                                    , intent.getStringExtra("workFilePath")
                                    , intent.getStringExtra("headFilePath")
                                    , prosFilePath
                                    , prosResultJsonStr
                                    , consFilePath
                                    , consResultJsonStr);
                        } else {
                            DLog.log("44444444444444444444444");
                            intent.putExtra("prosFilePath", prosFilePath);
                            intent.putExtra("prosResultJsonStr", prosResultJsonStr);
                            intent.putExtra("consFilePath", consFilePath);
                            intent.putExtra("consResultJsonStr", consResultJsonStr);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        // Modify flow: a side needs recognition data only when idCode is empty and
                        // that side's path is local. A known idCode or a remote image is accepted
                        // without OCR output.
                        DLog.log(prosFilePath + "---------prosFilePath");
                        if (TextUtils.isEmpty(prosFilePath)) {
                            toast("\u8bf7\u9009\u62e9\u4e0a\u4f20\u8eab\u4efd\u8bc1\u6b63\u9762\u7167");
                            return;
                        }
                        if (TextUtils.isEmpty(idCode) && !prosFilePath.startsWith("http") && TextUtils.isEmpty(prosResultJsonStr)) {
                            toast("\u8eab\u4efd\u8bc1\u6b63\u9762\u7167\u672a\u8bc6\u522b\uff0c\u8bf7\u91cd\u65b0\u626b\u63cf");
                            return;
                        }
                        if (TextUtils.isEmpty(consFilePath)) {
                            toast("\u8bf7\u9009\u62e9\u4e0a\u4f20\u8eab\u4efd\u8bc1\u80cc\u9762\u7167");
                            return;
                        }
                        if (TextUtils.isEmpty(idCode) && !consFilePath.startsWith("http") && TextUtils.isEmpty(consResultJsonStr)) {
                            toast("\u8eab\u4efd\u8bc1\u80cc\u9762\u7167\u672a\u8bc6\u522b\uff0c\u8bf7\u91cd\u65b0\u626b\u63cf");
                            return;
                        }

                        if (!prosFilePath.startsWith("http") || !consFilePath.startsWith("http")) {
                            DLog.log("\u662f\u8d70\u4e86\u8fd9\u91cc");
                            // consResultJsonStr stays null here when the back image was restored
                            // rather than recognized in this session.
                            ProveResultActivity.start(this
                                    , intent.getStringExtra("workFilePath")
                                    , intent.getStringExtra("headFilePath")
                                    , prosFilePath
                                    , prosResultJsonStr
                                    , consFilePath
                                    , consResultJsonStr);
                        }
                    }
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Recognition runs whenever the SDK camera returns a non-null intent for this code, and it
        // reads the mOutputFile chosen at launch.
        if (requestCode == this.requestCode && intent != null) {
            dealBitmapData();
        }
    }

    /**
     * 去百度一个一个拍照
     */
    private void startCameaActivity() {
        // 此处要想一个命名规则啊 不会重复的
        mOutputFile = new File(getFilesDir(), System.currentTimeMillis() + (prosDialogType ? "IDCardFront.jpg" : "IDCardBack.jpg"));
        // The file name joins the current milliseconds with a side suffix, for example
        // <millis>IDCardFront.jpg, so successive captures do not share a file.
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, mOutputFile.getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE, true);
        intent.putExtra(CameraActivity.KEY_NATIVE_MANUAL, true);

        // The content type tells the SDK camera which card side to frame, taken from the same flag
        // as the file name.
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, (prosDialogType ? CameraActivity.CONTENT_TYPE_ID_CARD_FRONT : CameraActivity.CONTENT_TYPE_ID_CARD_BACK));
        startActivityForResult(intent, requestCode);
    }

    /**
     * Maps the recorded side to the SDK's front or back constant; the capture is the one saved in
     * mOutputFile.
     */
    private void dealBitmapData() {
        // 根据拍摄的结果设置to选择的图片
        if (prosDialogType) {
            // 身份证正面
            recIDCard(IDCardParams.ID_CARD_SIDE_FRONT);
        } else {
            // 身份证背面
            recIDCard(IDCardParams.ID_CARD_SIDE_BACK);
        }
    }

    /**
     * 百度
     *
     * @param idCardSide
     */
    private void recIDCard(String idCardSide) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(mOutputFile);
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长。
        param.setImageQuality(20);
        // Side and file are copied into finals so the callback updates the side and file of this
        // request, even if a later tap changes the fields first.
        final boolean isFront = IDCardParams.ID_CARD_SIDE_FRONT.equals(idCardSide);
        final File outputFile = mOutputFile;
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (isFront) {
                    // The path is stored only on a successful result, so a failed recognition
                    // leaves the previous image and path in place.
                    prosFilePath = outputFile.getAbsolutePath();
                    //解析身份证返回结果
                    bean.birthday = result.getBirthday().toString();
                    bean.idCard = result.getIdNumber().toString();
                    bean.gender = result.getGender().toString();
                    bean.realName = result.getName().toString();
                    // Serialized after the recognized fields are copied in, so the JSON mixes new
                    // OCR data with restored picture fields.
                    prosResultJsonStr = JSON.toJSONString(bean);
                    DLog.log("-----------" + prosResultJsonStr);
                    // front is updated only for direction 0. Any other direction leaves it as
                    // before, so the side still counts as unrecognized unless an earlier capture
                    // filled it.
                    if (result.getDirection() == 0) {
                        front = result.getName().getWords();
                    }
                    Glide.with(mBaseActivity).load("file://" + prosFilePath).error(R.mipmap.ic_approve_idcard_front).into(ivPros);
                } else {
                    consFilePath = outputFile.getAbsolutePath();
                    // The back side keeps the whole SDK result as JSON rather than copying fields
                    // into bean.
                    consResultJsonStr = JSON.toJSONString(result);
                    if (result.getDirection() == 0) {
                        back = result.getIssueAuthority().getWords();
                    }
                    Glide.with(mBaseActivity).load("file://" + consFilePath).error(R.mipmap.ic_approve_idcard_verso).into(ivCons);
                }
                // Both front and back words are needed to set shape_yellow and isChange. Example:
                // after a front capture, if consFilePath was restored but back is empty, the front
                // toast is skipped and the back toast shows.
                if (TextUtils.isEmpty(front) || TextUtils.isEmpty(back)) {

                    nextButton.setBackgroundDrawable(ContextCompat.getDrawable(mBaseActivity, R.drawable.shape_yellow2));
                    if (!TextUtils.isEmpty(prosFilePath) && TextUtils.isEmpty(front)) {
                        toast("\u8eab\u4efd\u8bc1\u6b63\u9762\u7167\u672a\u8bc6\u522b\uff0c\u8bf7\u91cd\u65b0\u626b\u63cf");
                        return;
                    }
                    if (!TextUtils.isEmpty(consFilePath) && TextUtils.isEmpty(back)) {
                        toast("\u8eab\u4efd\u8bc1\u53cd\u9762\u7167\u672a\u8bc6\u522b\uff0c\u8bf7\u91cd\u65b0\u626b\u63cf");
                        return;
                    }
                    return;

                } else {
                    nextButton.setBackgroundDrawable(ContextCompat.getDrawable(mBaseActivity, R.drawable.shape_yellow));
                    isChange = true;
                }

            }

            @Override
            public void onError(OCRError error) {
                // The error toast is posted to the UI thread; onResult touches the views directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(error.getMessage());
                    }
                });
            }
        });
    }


    @Override
    protected int getActivityType() {
        return 13;
    }
}
