/*
 * Lets the user invite others by SMS to a typed phone number, by WeChat friend or Moments, by QQ,
 * or through a QR code dialog. The launch extras pick one of two modes. When shareUrl is present,
 * the channels share that link with parentName, intros and icon, and SMS first shortens it through
 * OtherClient.urlShort. When it is absent, each channel calls inviteQRcode, which fetches an
 * invite link and text and then uses a channel code to share, open an SMS draft or draw the QR
 * code. The isLoad flag keeps only one such fetch pending, and share results come back through
 * onActivityResult to the share SDK.
 */
package com.evtavel.agent.activity.msg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.QRCodeUtils;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.umeng.UMShareUtil;
import com.evtavel.agent.utlis.umeng.Um;
import com.evtavel.agent.view.group.ItemFragmentLayout;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImomentInviteActivity extends BaseActivity implements View.OnClickListener {


    private String color;
    private String appName;
    /**
     * Launch extras, read once in onCreate. intros is later overwritten by the fetched invite
     * text, and intro holds the SMS text built in shareUrl mode.
     */
    private String parentName, parentType, shareUrl, intros, icon, intro;
    private User user;

    private EditText txtMobile;
    private ItemFragmentLayout invite_url_rl;   //动态邀请
    private LinearLayout rootLl;
    private ScrollView sv;

    private ImageView qrcodeIv_ios;
    /**
     * createQRImage compares its key with this one, and only a match puts the finished bitmap into
     * qrcodeIv_ios.
     */
    private final String IOS_KEY = "ios_key";
    /**
     * Holds the shortened link from the last successful urlShort reply.
     */
    private String url;     // 短链接
    /**
     * QR side in pixels, taken from Tool.dip2px(200). The same value sizes the encoded matrix, the
     * pixel array and the bitmap, so they stay aligned.
     */
    private int QR_WIDTH = Tool.dip2px(200);
    private int QR_HEIGHT = Tool.dip2px(200);
    /**
     * Set while an inviteQRcode request is pending and cleared in each of its callbacks, so
     * repeated taps do not start parallel fetches.
     */
    private boolean isLoad; // 防重复点击

    /**
     * Starts with no extras, so shareUrl is empty and every channel goes through the fetched
     * invite link.
     */
    public static void start(Context context) {
        start(context, ImomentInviteActivity.class);
    }

    public static void start(Context context, String parentName, String shareUrl, String intros, String icon, String color, String parentType) {
        Intent intent = new Intent(context, ImomentInviteActivity.class);
        // A context that is not an Activity has no task to launch into, so the new-task flag is
        // required there.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("parentName", parentName);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("intros", intros);
        intent.putExtra("icon", icon);
        intent.putExtra("color", color);
        intent.putExtra("parentType", parentType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imoment_invite);

        parentName = getIntent().getStringExtra("parentName");
        shareUrl = getIntent().getStringExtra("shareUrl");
        intros = getIntent().getStringExtra("intros");
        icon = getIntent().getStringExtra("icon");
        color = getIntent().getStringExtra("color");
        parentType = getIntent().getStringExtra("parentType");

        // A non-empty share_wx value is consumed and the screen closes. finish() does not return,
        // so the setup below still runs.
        if (!Tool.isEmptyStr(AppLocalValue.getString("share_wx"))) {
            AppLocalValue.deleteString("share_wx");
            finish();
        }
        appName = getResources().getString(R.string.app_name);
        user = Tool.getUser();
        initView();
    }

    private void initView() {
        txtMobile = (EditText) findViewById(R.id.invite_input_mobile);
        Button invite_mobile_button = (Button) findViewById(R.id.invite_mobile_button);
        findViewById(R.id.invite_contacts).setOnClickListener(this);        //邀请通讯录好友
        findViewById(R.id.wxfg_rl).setOnClickListener(this);                //邀请微信朋友圈
        findViewById(R.id.wxfriend_rl).setOnClickListener(this);            //邀请微信好友
        findViewById(R.id.qq_rl).setOnClickListener(this);
        invite_url_rl = (ItemFragmentLayout) findViewById(R.id.invite_url_rl);         //生成二维码
        invite_url_rl.setOnClickListener(this);

        rootLl = (LinearLayout) findViewById(R.id.root_ll);
        sv = (ScrollView) findViewById(R.id.sv);

        txtMobile.addTextChangedListener(new TextChanged());
        invite_mobile_button.setOnClickListener(this);
        // The SMS button starts disabled. TextChanged enables it once the field holds 11
        // characters.
        invite_mobile_button.setClickable(false);

        // The QR code entry is offered only in fetched-link mode and is hidden when a shareUrl was
        // passed in.
        if (TextUtils.isEmpty(shareUrl)) {
            invite_url_rl.setVisibility(View.VISIBLE);
        } else {
            invite_url_rl.setVisibility(View.GONE);
        }
        txtMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // After a 200 ms pause on a background thread, the work is posted back through
                    // txtMobile, because the keyboard and views must be handled on the main
                    // thread.
                    new Thread() {
                        @Override
                        public void run() {
                            SystemClock.sleep(200);// 休眠200毫秒
                            txtMobile.post(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager ime = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    // 显示软键盘
                                    ime.showSoftInput(txtMobile, 0);
                                    // Moves the cursor to the end of any text already typed.
                                    txtMobile.setSelection(txtMobile.getText().toString().length());
                                    // 软键盘已弹出时滚动到底部
                                    if (ime.isActive()) {
                                        sv.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Tool.showSoftInput(txtMobile);
                                                sv.scrollTo(0, ScreenUtil.screenHeight);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }.start();
                }
            }
        });
    }

    private boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics event fires only on the first onResume of this instance; later resumes
        // skip it.
        if (isFirst) {
            Um.get().eve_inviteFirend(this);
            isFirst = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only getIntent() is updated here. Fields read from the extras in onCreate keep their old
        // values.
        setIntent(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_contacts:                  //点击邀请通讯录好友
                PhoneContactFineActivity.start(this);
                break;
            case R.id.invite_mobile_button:             //点击邀请手机号
                // Without a shareUrl, the SMS text and link come from the fetched invite data
                // instead.
                if (TextUtils.isEmpty(shareUrl)) {
                    inviteQRcode("invite");
                } else {
                    // The prefix depends on parentType: community, topic and circle each get their
                    // own sentence. Any other type leaves it empty, so the SMS holds only the link
                    // and suffix.
                    intro = "";
                    if (parentType.equals("community")) {
                        intro = "快来加入“" + parentName + "”社区，及时了解社区动态，找房源、查房价，查找周边服务，应有尽有。点击：";
                    } else if (parentType.equals("topic")) {
                        intro = "快来加入“" + parentName + "”，和小伙伴们一起讨论。点击：";
                    } else if (parentType.equals("circle")) {
                        intro = "快来加入“" + parentName + "”，谈谈你的经验。点击：";
                    }
                    // Long intros are cut to 50 characters plus "... ". For example, a
                    // 62-character intro becomes its first 50 characters, the ellipsis and a
                    // space.
                    if (intro.length() > 50) {
                        intro = intro.substring(0, 50) + "... ";
                    }
                    // 获取短链接
                    OtherClient.urlShort(shareUrl.replace("&", "!"), new Client.RequestCallback<String>() {
                        @Override
                        public void onSuccess(String s) throws JSONException {
                            JSONObject object = new JSONObject(s);
                            JSONObject object1 = object.getJSONObject("data");
                            url = object1.getString("url");
                            // An smsto: URI with ACTION_VIEW opens the messaging app with the
                            // typed number as recipient, and the sms_body extra pre-fills the
                            // text.
                            Uri smsToUri = Uri.parse("smsto:" + txtMobile.getText().toString());        //发送短信给制定的号码
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
                            sendIntent.putExtra("sms_body", intro + url + " 加入【示例应用】");
                            startActivity(sendIntent);
                        }

                        @Override
                        public void onStateError(int state, String msg) {

                        }

                        @Override
                        public void onNetError(int e) {

                        }
                    });

                }
                break;
            case R.id.invite_url_rl:                    //生成二维码
                // The fetch starts before the dialog exists. When the reply is handled, its
                // success branch draws into whatever qrcodeIv_ios holds, and this dialog's image
                // view is assigned to it just below.
                inviteQRcode("smyq");
                final View dialogQrcodeLl = View.inflate(this, R.layout.activity_qrcode, null);
                final View dialogQrcodeExitView = dialogQrcodeLl.findViewById(R.id.exit_view);
                qrcodeIv_ios = (ImageView) dialogQrcodeLl.findViewById(R.id.qrcode_ios);
                final AlertDialog dQrcodeExit = UITool.showDialog(ImomentInviteActivity.this, dialogQrcodeLl, 0, 0, -1, -1, true, Gravity.CENTER, 0);
                // Both the exit view and a tap anywhere on the dialog layout close the dialog.
                dialogQrcodeExitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dQrcodeExit.dismiss();
                    }
                });
                dialogQrcodeLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dQrcodeExit.dismiss();
                    }
                });
                break;
            case R.id.wxfriend_rl:                      //邀请微信好友
                if (TextUtils.isEmpty(shareUrl)) {
                    inviteQRcode("wx");
                } else {
                    share(SHARE_MEDIA.WEIXIN, shareUrl, parentName, intros, icon);
                }
                break;
            case R.id.wxfg_rl:                         //邀请微信朋友圈
                if (TextUtils.isEmpty(shareUrl)) {
                    inviteQRcode("wxgroup");
                } else {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE, shareUrl, parentName, intros, icon);
                }
                break;
            case R.id.qq_rl:                           //邀请分享QQ
                if (TextUtils.isEmpty(shareUrl)) {
                    inviteQRcode("qq");
                } else {
                    // In shareUrl mode, QQ sharing first needs external storage write permission.
                    // Without it only the request is made, and the user must tap again to share.
                    // The fetched-link path shares to QQ without this check.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Tool.requestWritePermission(this);
                    } else {
                        share(SHARE_MEDIA.QQ, shareUrl, parentName, intros, icon);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取邀请URL
     */
    private void inviteQRcode(final String which) {
        // While a fetch is pending the tap is dropped, not queued.
        if (isLoad) {
            return;
        }
        isLoad = true;
        OtherClient.inviteZingUrl(new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String msg) throws JSONException {
                JSONObject object = new JSONObject(msg);
                // The reply must carry "android" (the link) and "text" (the description).
                // org.json's getString throws JSONException if either is missing.
                String url = object.getString("android");
                String describe = object.getString("text");
                intros = describe;
                // Cleared before the channel action runs, so the next tap can fetch again.
                isLoad = false;
                // The channel code picks the action. qq, wx and wxgroup share the text and link,
                // invite opens an SMS draft, and smyq draws the QR code. Any other code does
                // nothing.
                if (which.equals("qq")) {
                    share(SHARE_MEDIA.QQ, describe, url);
                } else if (which.equals("wx")) {
                    share(SHARE_MEDIA.WEIXIN, describe, url);
                } else if (which.equals("wxgroup")) {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE, describe, url);
                } else if (which.equals("invite")) {
                    Uri smsToUri = Uri.parse("smsto:" + txtMobile.getText().toString());
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
                    sendIntent.putExtra("sms_body", describe + url + "【" + Tool.getResousString(R.string.app_name) + "】");
                    startActivity(sendIntent);
                } else if (which.equals("smyq")) {             //生成二维码
                    // The bundled background bitmap is merged with the logo bitmap by
                    // QRCodeUtils.modifyLogo. The result is passed to createQRImage as the logo
                    // placed on the code.
                    Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_saoma_bmpbg);
                    Bitmap mLogoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.saoma_logo);
                    mBitmap = QRCodeUtils.modifyLogo(mBitmap, mLogoBitmap);
                    createQRImage(url, IOS_KEY, mBitmap);
                }
            }

            @Override
            public void onStateError(int state, String msg) {
                isLoad = false;
                DLog.log("code" + state + "--" + msg + "msg");
            }

            @Override
            public void onNetError(int e) {
                isLoad = false;
                DLog.log("获取邀请URL-网络故障");
            }
        });
    }

    /**
     * 生成二维码
     */
    public void createQRImage(final String url, final String key, final Bitmap logoBm) {
        try {
            //判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return;
            }
            // The UTF-8 hint makes non-ASCII characters in the link encode with a known charset.
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
            //二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // Row-major layout: module (x, y) goes to index y * QR_WIDTH + x. For example, with a
            // width of 400, (3, 2) lands at 2*400+3 = 803. Dark modules become opaque black and
            // light ones fully transparent, because their alpha is 0.
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0x00ffffff;
                    }
                }

            }
            // ARGB_8888 keeps the alpha channel that the transparent light modules depend on.
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            // A stride of QR_WIDTH matches the row-major indexing used to fill the array.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);

            bitmap = QRCodeUtils.addLogo(bitmap, logoBm);
            // Only IOS_KEY shows the image. With any other key the bitmap is built and then
            // dropped.
            if (TextUtils.equals(IOS_KEY, key)) {
                qrcodeIv_ios.setImageBitmap(bitmap);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }


    //输入的手机号，并修改button的颜色
    private class TextChanged implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Button button = (Button) findViewById(R.id.invite_mobile_button);
            // Only exactly 11 characters turns the button yellow and clickable. Any other length,
            // such as 10 or 12, greys it out and disables it. Only the length is checked, not the
            // characters.
            if (s.length() == 11) {
                button.setBackgroundResource(R.drawable.shape_yellow);
                button.setClickable(true);
            } else {
                button.setBackgroundResource(R.drawable.shape_c5c5c5);
                button.setClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 分享方法封装
     */
    private void share(SHARE_MEDIA platform, String text, String url) {
        // Used by the fetched-link path, with the bundled logo_screen image and a fixed title
        // built from appName.
        new UMShareUtil(this).setPlatform(platform)
                .setText(text)
                .setImage(R.drawable.logo_screen)
                .setUrl(url)
                .setTitle("今天我在“" + appName + "”上找到了好几个客户，你也来试试吧！")
                .setCallBack(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        DLog.log("分享成功" + platform.toString());
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        DLog.log("分享失败" + platform.toString() + t.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        DLog.log("分享取消" + platform.toString());
                    }
                }).share();
    }

    /**
     * 分享方法封装
     */
    private void share(SHARE_MEDIA platform, String link, String title, String describe, String imageUrl) {
        // Used when a shareUrl was passed in. After the builder is set up, the image is chosen
        // below and then share() is called.
        UMShareUtil umShareUtil = new UMShareUtil(this)
                .setPlatform(platform)
                .setText(describe)
                .setUrl(link)
                .setTitle(title)
                .setCallBack(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        DLog.log("分享成功" + platform.toString());
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        DLog.log("分享失败" + platform.toString() + t.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        DLog.log("分享取消" + platform.toString());
                    }
                });
        // An imageUrl of at least 15 characters is used as the share image. Null or shorter
        // values, such as a 14-character string, fall back to the bundled logo.
        if (imageUrl != null && imageUrl.length() >= 15) {
            umShareUtil.setImage(imageUrl);
        } else {
            umShareUtil.setImage(R.drawable.logo_screen);
        }
        umShareUtil.share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the share SDK receive results from the platform screens it launched, so
        // the UMShareListener callbacks can fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
