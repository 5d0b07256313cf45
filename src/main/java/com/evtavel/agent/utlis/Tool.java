/*
 * Static helpers for an Android agent app, most of which read the application Context stored by
 * init, so init must run before any of them. It covers input checks (blank strings, numeric
 * ranges, phone numbers, form maps), a 60-second countdown on a code button, soft-keyboard
 * control, MD5 hex digests and JPEG shrinking to Base64. It also persists and reads login and user
 * state through AppLocalValue, and its logout clears that stored state, ends the chat session and
 * returns to LoginActivity. Other helpers start system screens (SMS, dialer, app settings), build
 * share text for a house, and request runtime permissions through EasyPermissions with fixed
 * request codes.
 */
package com.evtavel.agent.utlis;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.evtavel.LocalValue;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.login.LoginActivity;
import com.evtavel.agent.bean.ManagerHouse;
import com.evtavel.agent.bean.abstraction.CommenStaticData;
import com.evtavel.agent.bean.publiccomment.AppLogin;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.CountDownListence;
import com.evtavel.agent.listencer.EventListence;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.utlis.msg.ContactReader;
import com.evtavel.agent.view.dialog.BottomShareDialog;
import com.umeng.socialize.utils.ContextUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Has no instance state; the instance exists only to serve as the EasyPermissions callback target
 * in onRequestPermissionsResult.
 */
public class Tool implements EasyPermissions.PermissionCallbacks {

    /**
     * Holds the application Context rather than an Activity, so storing it statically does not pin
     * any screen; it stays null until init runs.
     */
    private static Context context;
    public static String ERROR_STE = "网络故障";
    /**
     * Only the most recently started countdown is kept here, and stopCountDown cancels only that
     * one.
     */
    public static CountDown countDown;
    private static final int OPEN_WRITE_STATE = 888;
    private static final int OPEN_CALL_PHONE = 124;
    private static final int OPEN_SEND_SMS_STATE = 188;

    /**
     * 手机号验证
     *
     */
    private static final Pattern tel_cm = Pattern.compile("(^1(3[4-9]|4[7]|5[0-27-9]|7[8]|8[2-478])\\d{8}$)|(^1705\\d{7}$)");
    /**
     * Like tel_cm, this matches only a whole string of 11 digits: "1", then a listed two-digit
     * block, then 8 more digits, or a listed four-digit prefix and 7 more digits.
     */
    private static final Pattern tel_cu = Pattern.compile("(^1(3[0-2]|4[5]|5[56]|7[6]|8[56])\\d{8}$)|(^1709\\d{7}$)");
    private static final Pattern tel_ct = Pattern.compile("(^1(33|53|73|54|77|8[019])\\d{8}$)|(^1700\\d{7}$)");
    /**
     * Accepts either a landline such as "010-12345678" (0, two or three more digits, a hyphen,
     * then 7 or 8 digits) or 11 digits beginning with 13, 15, 18 or 14.
     */
    private static final Pattern tel = Pattern.compile("(^((0\\d{2,3}-\\d{7,8})|(1[3584]\\d{9}))$)");

    /**
     * Calling getApplicationContext keeps the stored Context valid after the passed Activity is
     * destroyed.
     */
    public static void init(Context _context) {
        context = _context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * trim removes every character at or below U+0020, so this treats more control characters as
     * blank than isEmpty does.
     */
    public static boolean isEmptyStr(String str) {
        return str == null || TextUtils.isEmpty(str.trim());
    }

    /**
     * A custom range typed into a house list's filter menu: two numbers (decimals too) with
     * 0 <= min <= max, so "100" and "100" is one. Letters are no range.
     */
    public static boolean isRange(String min, String max) {
        // A null min or max reaches trim before parseDouble and is not caught by this handler,
        // which catches only NumberFormatException.
        try {
            double from = Double.parseDouble(min.trim());
            double to = Double.parseDouble(max.trim());
            return from >= 0 && to >= from;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Counts a string as blank only when it is made entirely of space, tab, CR and LF; any other
     * character, including other whitespace, makes it non-empty.
     */
    public static boolean isEmpty(String param) {
        if (param == null || "".equals(param)) {
            return true;
        }
        for (int i = 0; i < param.length(); i++) {
            char c = param.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * The nine type keys listed, in this order, in parentTypeS.
     */
    private static final String TYPE_CIRCLE = "circle";
    private static final String TYPE_MOMENT = "moment";
    private static final String TYPE_TOPIC = "topic";
    private static final String TYPE_COMMUNITY = "community";
    private static final String TYPE_ACTIVITY = "activity";
    private static final String TYPE_HOUSE = "house";
    private static final String TYPE_GROUP = "group";
    private static final String TYPE_USER = "user";
    private static final String TYPE_SERVER = "service";

    //超类型分类
    public static String[] parentTypeS = new String[]{
            TYPE_CIRCLE,
            TYPE_MOMENT,
            TYPE_TOPIC,
            TYPE_COMMUNITY,
            TYPE_ACTIVITY,
            TYPE_HOUSE,
            TYPE_GROUP,
            TYPE_USER,
            TYPE_SERVER,
    };

    /**
     * 60秒倒计时，倒计时期间按钮不可用
     */
    public static void doCountDown(final Activity context, final TextView view,
                                   final String defaultText, final CountDownListence listence) {
        // The button stays disabled from the first tick until the count reaches 60 or
        // stopCountDown re-enables it.
        view.setEnabled(false);
        // The tick callback builds the label as 60 minus the tick count, so tick 0 shows "60 S"
        // and tick 45 shows "15 S".
        countDown = new CountDown(60, 1000) {

            @Override
            public void onTick(int arg0) {
                view.setText(60 - arg0 + " S");
                // At a count of 60 the label goes back to defaultText and the tag is cleared, so a
                // finishing Activity later finds no timer to cancel.
                if (arg0 >= 60) {
                    view.setEnabled(true);
                    view.setText(defaultText);
                    view.setTag(null);
                }
                // When the hosting Activity is finishing, the timer is cancelled through the
                // view's tag so it stops writing to a dead screen.
                if (context.isFinishing()) {
                    CountDown tag = (CountDown) view.getTag();
                    if (tag != null) {
                        tag.cancel(false);
                    }
                    view.setTag(null);
                }

                // The listener fires only on the tick where 60 - arg0 is exactly 30, which is once
                // per countdown.
                if (60 - arg0 == 30 && listence != null) {
                    listence.down30s();
                }
            }
        }.start(0);
        // Stores the timer on the view after start so the tick callback can look it up and cancel
        // it.
        view.setTag(countDown);
    }

    /**
     * Stops the running countdown and gives the button back with its first label, as when a
     * code request fails.
     */
    public static void stopCountDown(TextView view) {
        if (countDown != null) {
            countDown.cancel(false);
        }
        view.setEnabled(true);
        view.setText("获取验证码");
    }

    /**
     * 弹起软键盘
     */
    public static void showSoftInput(final EditText et) {
        // The 200 ms sleep runs on a new thread, so the caller's thread is never blocked.
        new Thread() {

            @Override
            public void run() {
                SystemClock.sleep(200);
                // post puts the keyboard call and cursor move back on the view's UI thread, which
                // they require.
                et.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(et, 0);
                        // Puts the cursor after the last character, so a field holding "abc" gets
                        // selection 3.
                        et.setSelection(et.getText().toString().length());
                    }
                });

            }

        }.start();
    }

    /**
     * Needs a view attached to a window, since its window token identifies which keyboard to
     * close.
     */
    public static void hideSoftInput(View view) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //MD5加密
    public static String md5(String string) {
        // Hashes the UTF-8 bytes of the text, so any input gives a 32-character lowercase hex
        // string.
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        // Two hex characters per byte: a 16-byte digest gives a 32-character string.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Integer.toHexString drops leading zeros, so bytes below 0x10 get a "0" prefix; 0x0A
            // becomes "0a", not "a".
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    public static boolean isEmptyList(List<?> data) {
        return data == null || data.isEmpty();
    }


    /**
     * 将图片压缩到200KB以内并转换成Base64字符串
     */
    public static String bitmaptoString(Bitmap bitmap) {
        //将Bitmap转换成字符串
        // Shrinks by re-encoding as JPEG. ">> 10" turns bytes into whole KB, so the loop runs
        // until the size drops below 201 KB. For example, 205823 bytes gives 200 and stops, while
        // 205824 gives 201 and goes on. The first pass repeats quality 100, then tries 97, 94 and
        // so on down to 1.
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
        int quality = 100;
        while (bStream.toByteArray().length >> 10 > 200) {
            if (quality <= 0) {
                break;
            }
            bStream.reset();//清除bStream缓存中的数据
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bStream);
            quality -= 3;
        }
        byte[] bytes = bStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * getExternalFilesDir returns null when external storage is not available; the fallback is a
     * same-named folder under internal storage.
     */
    public static File getUsefulExternalDir(String name) {
        File result = context.getExternalFilesDir(name);
        if (result == null) {
            result = new File(context.getFilesDir(), name);
            result.mkdirs();
        }
        return result;
    }


    /**
     * Clears local data, ends the chat session and returns to the login screen, in that order.
     */
    public static void loginOut() {
        // Builds the verify key from the current accid before any stored user data below is
        // removed.
        AppLocalValue.deleteString(UserInfoValue.get().accid + "verify");
        AppLocalValue.deleteString("loginRes");
        AppLocalValue.deleteString("userInfo");
        DLog.log("1010101010");
        AppLocalValue.deleteString("CONTACT_LIST");
        AppLocalValue.deleteString("type");
        AppLocalValue.deleteString("top");
        AppLocalValue.deleteString("cancel_top");
        AppLocalValue.deleteString("gongshemishu");
        AppLocalValue.deleteString("delete_chat");
        AppLocalValue.deleteString("1");
        AppLocalValue.deleteString("friend_alias");
        AppLocalValue.deleteString("phone_contact");
        AppLocalValue.deleteString("close_chat");

        // A second set of stored fields, kept through LocalValue rather than AppLocalValue, is
        // cleared as well.
        LocalValue.deleteString(CommenStaticData.OLD_IDCARD);
        LocalValue.deleteString(CommenStaticData.OLD_IDCARD_PIC1);
        LocalValue.deleteString(CommenStaticData.OLD_IDCARD_PIC2);
        LocalValue.deleteString(CommenStaticData.OLD_REALNAME);
        LocalValue.deleteString(CommenStaticData.OLD_PHOTO);
        LocalValue.deleteString(CommenStaticData.OLD_BIRTHDAY);
        LocalValue.deleteString(CommenStaticData.OLD_GENDER);
        LocalValue.deleteString(CommenStaticData.OLD_COMPANY_URL);
        LocalValue.deleteString(CommenStaticData.OLD_COMPANY_NAME);
        LocalValue.deleteString(CommenStaticData.OLD_BUSCARD_PIC1);
        LocalValue.deleteString(CommenStaticData.OLD_BROKERCARD_INFO);


        // Logs out of the NIM chat service so it no longer holds the old account.
        NIMClient.getService(AuthService.class).logout();
        // Sets the canRun flags of the two helper tools to false before the screens are closed.
        AgentTool.canRun = false;
        CommunityVisitorsTool.canRun = false;
        // Every open Activity except LoginActivity is finished before LoginActivity is started.
        ActivityManageUtil.finishExcept(LoginActivity.class);
        LoginActivity.start(context);
    }

    //打开对应手机管家
    public static void startSystemSet() {
        // Tries two launch intents by package name in turn and starts the first one the package
        // manager finds.
        Intent selfIntent = Tool.getContext().getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
        if (selfIntent != null) {
            Tool.getContext().startActivity(selfIntent);
            return;
        }

        selfIntent = Tool.getContext().getPackageManager().getLaunchIntentForPackage("com.oppo.safe");
        if (selfIntent != null) {
            Tool.getContext().startActivity(selfIntent);
            return;
        }

        // When neither package is installed, opens this app's details screen in system settings
        // instead; the new-task flag lets it start from the application Context.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Above API 10 the public settings action with a package: URI is used; on older versions
        // the settings app's InstalledAppDetails screen is opened by class name.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", ContextUtil.getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", ContextUtil.getPackageName());
        }
        Tool.getContext().startActivity(intent);
    }

    /**
     * 通过事件去重来订阅事件
     *
     * @param context   订阅的持有者
     * @param delay     事件去重间隔
     * @param Class     事件类型
     * @param listence  监听回调
     */
    public static void subEvent(Object context, long delay, Object Class, final EventListence listence) {
        // The event type is the runtime class of the object passed as Class, so callers pass an
        // instance of the event they want, not a Class value.
        Subscription subscription = RxBus.getInstance().toObservable(Class.getClass()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .debounce(delay, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        listence.callBack(o);
                    }
                }, new Action1<Throwable>() {
                    // Errors from the stream are dropped here without any callback to the
                    // listener.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        // The subscription is stored in RxBus under the given holder object.
        RxBus.getInstance().addSubscription(context, subscription);
    }

    /**
     * Returns one uppercase letter for grouping: "apple" gives "A", and a name whose pinyin lookup
     * returns null gives "Z". The input must be non-empty, or substring throws.
     */
    public static String hanziToPinyin(String hanzi) {
        //如果第一个字符为英文直接取
        Pattern p1 = Pattern.compile("[a-zA-Z]");
        Matcher m1 = p1.matcher(hanzi.substring(0, 1));
        if (m1.matches()) {
            return hanzi.substring(0, 1).toUpperCase();
        }
        //获取拼音首字母.
        String pinyin = PinYinUtils.transformPinYin(hanzi);
        // When the pinyin conversion yields null, "Z" is used, so such names sort after the
        // alphabet.
        return (pinyin == null ? "Z" : pinyin).substring(0, 1).toUpperCase();
    }

    /**
     * Never returns null; with no stored "userInfo" a blank User is returned, and it is not saved.
     */
    public static User getUser() {
        User user = (User) AppLocalValue.getSingleObject("userInfo", User.class);
        if (user == null) {
            user = new User();
        }
        return user;
    }

    /**
     * 获取联系人
     *
     * @return 返回通讯录用户数据
     */
    public static List<ContactReader.Contact> getContactReader() {
        List<ContactReader.Contact> contacts = null;
        // The stored object is cast to a List of contacts; a missing or empty one is replaced by a
        // new empty list, so callers may add to the result.
        contacts = (List<ContactReader.Contact>) AppLocalValue.getSingleObject("phone_contact", ContactReader.Contact.class);
        if (isEmptyList(contacts)) {
            contacts = new ArrayList<>();
        }
        return contacts;
    }


    /**
     * 打开系统发短信界面
     */
    public static void sendMsg(BaseActivity context, String mobile) {

        // Without SEND_SMS this only asks for the permission and does not open the SMS screen; the
        // caller must call again once it is granted.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            requestSendSmsPermission(context);
        } else {
            // Any exception thrown while starting the SMS screen is caught and ignored.
            try {
                Uri smsToUri = Uri.parse("smsto:" + mobile);
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }

    }
    /**
     * 发送短信的方法
     *
     * @param mobile     目的号码接收短信
     * @param messageStr 短信内容
     */
    public static void sendMobileMsg(String mobile, String messageStr) {
        //获取短信管理器
        SmsManager smsManager = SmsManager.getDefault();
        //拆分短信内容—短信有长度限制，超过长度话自动被分隔

        if (messageStr.length() > 70) {
            // Texts over 70 characters are sent in parts; divideMessage decides how many parts
            // there are.
            ArrayList<String> msgs = smsManager.divideMessage(messageStr);
            // The sent-intent list must be as long as the parts list, so it is filled with one
            // null entry per part.
            ArrayList<PendingIntent> sentIntents = new ArrayList<>();
            //发送短信
            for (int i = 0; i < msgs.size(); i++) {
                sentIntents.add(null);
            }
            smsManager.sendMultipartTextMessage(mobile, null, msgs, sentIntents,
                    null);
        }  else {

            // Passing null intents sends without any delivery or sent report. This method does no
            // permission check of its own.
            smsManager.sendTextMessage(mobile, null, messageStr, null, null);

        }
    }

    /**
     * 打开系统拨打电话界面
     */
    public static void callPhone(BaseActivity activity, String phone) {
        // Without CALL_PHONE this only asks for the permission and does not open the dialer.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestCallPhonePermission(activity);
        } else {
            // A null phone falls back to this fixed number; an empty string is used as is.
            String sixin = "4000000000";
            if (phone != null) {
                sixin = phone;
            }
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sixin));
            activity.startActivity(intent);
        }
    }
    /**
     * 复制文本
     */
    public static void copyText(String text) {
        // A null text leaves the clipboard as it was.
        ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (text != null) {
            manager.setText(text);
        }
    }

    //dp转像素
    public static int dip2px(float pxValue) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 is 15.5, and 15.5 truncates to 15,
        // while 3 dp at 1.5 is 4.5 + 0.5 = 5.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }

    /**
     * Returns "" instead of throwing when the id cannot be resolved.
     */
    public static String getResousString(int id) {
        String str = "";
        try {
            str = getContext().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * 记录用户选择城市的时间戳
     */
    public static void setSelectTime() {
        // Stores epoch milliseconds as a decimal string.
        AppLocalValue.putString("CITY_SELECTED_TIME", System.currentTimeMillis() + "");
    }

    /**
     * Builds a share title and body from the house's fields, chosen by its numeric type, then
     * opens the share dialog.
     */
    public static void shareHouse(BaseActivity context, ManagerHouse house) {
        String title = "";
        String content = "";

        // house.type must hold an integer string, or parseInt throws before any dialog is shown.
        int houseType = Integer.parseInt(house.type);

        // Each title part is added only when non-empty, with its separator; cityArea "A",
        // businessArea "B" and price "100", with the rest empty, give "A B，100".
        if (houseType == 3001 || houseType == 3052 || houseType == 3042) {
            title = (TextUtils.isEmpty(house.cityArea) ? "" : house.cityArea + " ") + (TextUtils.isEmpty(house.businessArea) ? "" : house.businessArea + "，")
                    + (TextUtils.isEmpty(house.name) ? "" : house.name + "，") + (TextUtils.isEmpty(house.roomStr) ? "" : house.roomStr + "，")
                    + (TextUtils.isEmpty(house.acreage) ? "" : house.acreage + "，") + (TextUtils.isEmpty(house.price) ? "" : house.price);
            content = house.title;
        } else if (houseType == 6001) {
            //新房
            title = (TextUtils.isEmpty(house.name) ? "" : house.name + "，") + (TextUtils.isEmpty(house.cityArea) ? "" : house.cityArea + "新盘，")
                    + (TextUtils.isEmpty(house.price) ? "" : house.price);
            content = (TextUtils.isEmpty(house.propertyYear) ? "" : "产权年限：" + house.propertyYear + "年\n")
                    + (TextUtils.isEmpty(house.structure) ? "" : "建筑类型：" + house.structure + "\n")
                    + (TextUtils.isEmpty(house.propertyName) ? "" : "开发商：" + house.propertyName);
        } else if (houseType == 3013 || houseType == 3014) {
            //求租/求购
            title = (house.trade.equals("3") ? "求租，" : "求购，") + (TextUtils.isEmpty(house.houseRoom) ? "" : house.houseRoom + "，") +
                    (TextUtils.isEmpty(house.price) ? "" : house.price + "，") + (TextUtils.isEmpty(house.info) ? "" : house.info);
            // An empty describe is replaced by a fixed invitation that includes the app's name
            // from resources.
            if (TextUtils.isEmpty(house.describe)) {
                content = "来" + getResousString(R.string.app_name) + "，发布求租求购信息，快速找到合适的房源";
            } else {
                content = house.describe;
            }

        } else {
            //出租出售
            String tradeStr = "";
            // Types not listed in any branch leave tradeStr empty, but its trailing "，" is still
            // added to the title.
            if (houseType == 3022) {
                tradeStr = "合租";
            } else if (houseType == 3012) {
                tradeStr = "整租";
            } else if (houseType == 2011 || houseType == 1001 || houseType == 4011 || houseType == 4021 || houseType == 4031 || houseType == 5011) {
                tradeStr = "出售";
            } else if (houseType == 2012 || houseType == 1002 || houseType == 4012 || houseType == 4022 || houseType == 4032 || houseType == 5012) {
                tradeStr = "出租";
            }
            title = (TextUtils.isEmpty(house.cityArea) ? "" : house.cityArea + " ") + (TextUtils.isEmpty(house.businessArea) ? "" : house.businessArea + "，") +
                    (TextUtils.isEmpty(house.name) ? "" : house.name + "，") +
                    (TextUtils.isEmpty(house.roomStr) ? "" : house.roomStr + "，") + tradeStr + "，" + (TextUtils.isEmpty(house.price) ? "" : house.price);
            content = house.title;

        }

        // With no image URL the dialog shows the bundled logo drawable; otherwise it uses the
        // house image.
        if (TextUtils.isEmpty(house.img)) {

            BottomShareDialog dialog = new BottomShareDialog(context, false);
            dialog.open(title, content, house.shareUrl, R.drawable.logo_screen);
        } else {
            BottomShareDialog dialog = new BottomShareDialog(context, false);
            dialog.open(title, content, house.shareUrl, house.img);
        }


    }

    //检查填写的表单是否为空
    public static boolean checkMapValue(Map map) {

        // A non-empty "面积" value must parse as an integer greater than 0; "0" shows a toast and
        // returns false.
        if (map.containsKey("面积")){
            String s = (String) map.get("面积");
            if(!TextUtils.isEmpty(s)){
                // Integer.valueOf accepts only whole numbers here, so a value such as "12.5"
                // throws instead of returning false.
                int area = Integer.valueOf(s);
                if (area <= 0){
                    map.clear();
                    ToastUtil.show("请填写正确的面积");
                    return false;
                }
            }
        }

        // Stops at the first blank value and names its key in the toast; which key comes first
        // follows the map's own iteration order.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (isEmpty((String) entry.getValue())) {
                ToastUtil.show(entry.getKey() + "不能为空");
                map.clear();
                return false;
            }
        }
        // The map is cleared on every return path, so callers must refill it before checking
        // again.
        map.clear();
        return true;
    }

    /**
     * Tries the four patterns in order and returns true on the first match; null or blank input is
     * false.
     */
    public static boolean isPhone(String phone) {
        if (phone == null || phone.trim().length() == 0) {
            return false;
        }
        boolean isValid = false;
        isValid = tel_cm.matcher(phone).matches();
        if (!isValid) {
            isValid = tel_cu.matcher(phone).matches();
        }
        if (!isValid) {
            isValid = tel_ct.matcher(phone).matches();
        }
        if (!isValid) {
            isValid = tel.matcher(phone).matches();
        }
        return isValid;
    }

    //获取用户状态
    public static int getUserState() {
        // Returns 0 when no login record is stored.
        int userState = 0;
        AppLogin appLogin = (AppLogin) AppLocalValue.getSingleObject("loginRes", AppLogin.class);
        if (appLogin != null) {

            // A stored state of 0 is reported as 4; this method does not write the change back.
            if (appLogin.userState == 0)
                appLogin.userState = 4;
            userState = appLogin.userState;
        }
        return userState;
    }

    //获取登录信息
    public static AppLogin getAppLogin() {
        // Never returns null; a missing record gives a blank AppLogin that is not saved.
        AppLogin appLogin = (AppLogin) AppLocalValue.getSingleObject("loginRes", AppLogin.class);
        if (appLogin == null) {
            DLog.log("AppLogin = null !!");
            appLogin = new AppLogin();
        }
        return appLogin;
    }


    /**
     * Maps the three flags to a state, saves it into the stored login record and returns it; for
     * example ("", "0", "1") gives 3.
     */
    public static int saveUserState(String brokeId, String registerState, String freeChat) {
        AppLogin appLogin = Tool.getAppLogin();

        // A non-empty brokeId wins over both other flags.
        if (!TextUtils.isEmpty(brokeId)) {
            //中介和经纪人

            appLogin.userState = 1;
            AppLocalValue.saveSingleObject("loginRes", appLogin);
            return 1;
        } else if (freeChat.equals("1")
                && registerState.equals("1")
                && TextUtils.isEmpty(brokeId)) {
            //免费经纪人
            appLogin.userState = 2;
            AppLocalValue.saveSingleObject("loginRes", appLogin);
            return 2;
        } else if (freeChat.equals("1")
                && registerState.equals("0")) {
            //微聊经纪人
            appLogin.userState = 3;
            AppLocalValue.saveSingleObject("loginRes", appLogin);
            return 3;
        } else if (freeChat.equals("0")) {
            //普通用户
            appLogin.userState = 4;
            AppLocalValue.saveSingleObject("loginRes", appLogin);
            return 4;
        }
        // No rule matched, for example freeChat "1" with registerState "2"; nothing is saved.
        return -1;
    }
    /**
     * 比较定位城市和GPS定位城市是否相同
     */
    public static boolean isSameCity() {
        // TextUtils.equals treats two nulls as equal, so with neither city name known this returns
        // true.
        String gpsCityName = LocTool.getGpsCityName();
        String locationCityName = LocTool.getCityName();
        return TextUtils.equals(gpsCityName, locationCityName);
    }

    /**
     * 时间戳格式话时间
     */

    public static String  timeStamp2Date(String stamp,String format){
        // Null, empty or the text "null" gives an empty string instead of a date.
        if(stamp==null ||stamp.isEmpty() || stamp.equals("null")){
            return "";
        }
        if(format == null || format.isEmpty()){
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Appending "000" turns the seconds into milliseconds: "1" becomes 1000 ms. The output
        // uses the device's default time zone.
        return sdf.format(new Date(Long.valueOf(stamp+"000")));
    }


    /**
     * On NameNotFoundException this returns an empty PackageInfo instead of null, so callers
     * should not assume its fields are filled.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager manager;
        manager = context.getPackageManager();
        try {
            return manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            DLog.log(e.getLocalizedMessage());
            return new PackageInfo();
        }

    }

    /**
     * getDimensionPixelSize rounds the dimension to a whole pixel count.
     */
    public static int getPixelById(int resId){
        return getContext().getResources().getDimensionPixelSize(resId);
    }

    /**
     * Always the same fixed path in internal storage, so each save there replaces the last one.
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }



    //申请打电话的权限
    @AfterPermissionGranted(OPEN_CALL_PHONE)
    public static void requestCallPhonePermission(BaseActivity baseActivity) {

        // When the permission is already held this only logs; otherwise EasyPermissions shows the
        // rationale text and asks under OPEN_CALL_PHONE.
        String[] CALL = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(baseActivity, CALL)) {
            // Already have permission
            DLog.log("*****有权限啦啦啦******");
        } else {
            // Do not have permissions, request them now
            DLog.log("******没有权限******");
            EasyPermissions.requestPermissions(baseActivity, "需开启拨打电话的权限，以确保功能正常使用", OPEN_CALL_PHONE, CALL);
        }
    }

    //申请发送短信的权限
    @AfterPermissionGranted(OPEN_SEND_SMS_STATE)
    public static void requestSendSmsPermission(BaseActivity baseActivity) {

        // Same flow as the call request, under OPEN_SEND_SMS_STATE.
        String[] SMS = {Manifest.permission.SEND_SMS};
        if (EasyPermissions.hasPermissions(baseActivity, SMS)) {
            // Already have permission
            DLog.log("*****有权限啦啦啦******");
        } else {
            // Do not have permissions, request them now
            DLog.log("******没有权限******");
            EasyPermissions.requestPermissions(baseActivity, "需开启发送短信的权限，以确保功能正常使用", OPEN_SEND_SMS_STATE, SMS);
        }
    }

    //申请读写权限
    @AfterPermissionGranted(OPEN_WRITE_STATE)
    public static void requestWritePermission(BaseActivity baseActivity) {
        // Asks for read and write storage together, so the grant check passes only when both are
        // held.
        String[] SMS = {Manifest.permission.READ_EXTERNAL_STORAGE,

                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(baseActivity, SMS)) {
            // Already have permission
            DLog.log("*****有权限啦啦啦******");
        } else {
            // Do not have permissions, request them now
            DLog.log("******没有权限******");
            EasyPermissions.requestPermissions(baseActivity, "需开启读写权限，以确保功能正常使用", OPEN_WRITE_STATE, SMS);
        }
    }

    /**
     * Called by EasyPermissions after onRequestPermissionsResult forwards to it; here it only
     * logs.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******onPermissionsDenied");
    }

    /**
     * Logs each result by its index, then hands the whole result to EasyPermissions, which calls
     * back into the two methods above.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For a denied entry, the rationale check runs only when the stored context is an
        // Activity.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                //如果没被允许。判断是否 “不再询问”
                boolean flag = context instanceof Activity
                        && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[i]);

                if (flag) {
                    DLog.log("选了不再询问---"+i);
                }
            }else{
                DLog.log("权限已申请---"+i);
            }
        }
        // Forwarding with this as the callbacks object is what lets onPermissionsGranted and
        // onPermissionsDenied run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
