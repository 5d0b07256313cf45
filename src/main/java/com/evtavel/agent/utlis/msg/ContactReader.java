package com.evtavel.agent.utlis.msg;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evtavel.agent.utlis.DLog;

import java.util.ArrayList;
import java.util.List;

public class ContactReader {


    /**
     * 开始读取
     *
     * @param mContext 上下文内容
     */
    public static void startRead(@NonNull Context mContext, @NonNull final OnContactReadCompleteListener listener) {
        // The application context is used because the worker thread can outlive the caller.
        final Context appContext = mContext.getApplicationContext();
        new Thread() {
            public void run() {
                // Handed to the listener on the main thread; it is empty when the contacts cursor
                // is null.
                final List<Contact> contacts = new ArrayList<Contact>();
                //把结果转换到主线程
                final Runnable mainThreadRunnable = new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(contacts);
                    }
                };
                try {
                    Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
                    String _ID = ContactsContract.Contacts._ID;
                    String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
                    String[] projection = new String[]{_ID, DISPLAY_NAME};


                    Cursor cursor = appContext.getContentResolver().query(CONTENT_URI, projection, null, null, null);
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            DLog.log("cursor.getCount()==" + cursor.getCount());
                        }
                        while (cursor.moveToNext()) {
                            //手机号可能有多个号码，先获取contactId
                            long contactId = cursor.getLong(0);
                            List<String> phoneNums = readMobileNumberById(contactId, appContext);
                            String name = cursor.getString(1);
                            // Contacts with no phone number or no name are left out.
                            if (phoneNums != null && name != null) {
                                contacts.add(new Contact(name, phoneNums));
                            }
                        }
                        cursor.close();
                        //读取完毕，把结果放到主线程中
                        new Handler(Looper.getMainLooper()).post(mainThreadRunnable);
                    } else {
                        //cursor is null
                        new Handler(Looper.getMainLooper()).post(mainThreadRunnable);
                    }
                } catch (Exception e) {
                    // After an exception the error is only logged and onComplete is never called.
                    DLog.log(e.toString());
                }
            }
        }.start();
    }

    /**
     * 根据联系人id 读取多个电话号码
     *
     * @param contactId
     * @param context
     */
    private static List<String> readMobileNumberById(long contactId, Context context) {
        // Returns null when the query gives no cursor or no numbers, never an empty list.
        List<String> phoneNums = null;
        Cursor c = context.getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                        "contact_id=" + contactId,
                        null, null);
        if (c != null) {
            phoneNums = new ArrayList<>(0);
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    // For non-null input correctMobile never returns null, so every stored number
                    // is kept, normalized or as it was.
                    String phoneNumber = correctMobile(c.getString(0));
                    if (phoneNumber != null) {
                        phoneNums.add(phoneNumber);
                    }
                }
            }
            c.close();
            if (phoneNums.isEmpty()) {
                phoneNums = null;
            }
        }
        return phoneNums;
    }

    public interface OnContactReadCompleteListener {
        void onComplete(@NonNull List<Contact> contacts);
    }

    /**
     * 手机号码校对工具
     *
     * @param in
     * @return 合规的手机号，否则原样返回
     */
    public static String correctMobile(String in) {
        // E.g. "+86 131-2345-6789" gives "13123456789"; anything not reducing to 1 followed by ten
        // digits is returned unchanged.
        if (in == null) {
            return null;
        }
        String mobile = in;
        //1.去掉+86
        if (mobile.contains("+86")) {
            mobile = mobile.substring(3, mobile.length());
        }
        //2.去掉非数字字符
        String regexNum = "[^0-9]";
        mobile = mobile.replaceAll(regexNum, "");
        if (mobile.matches("1[0-9]{10}")) {
            return mobile;
        }
        return in;
    }

    public static class Contact {
        public String memo;
        public List<String> mobile;

        public Contact() {

        }

        public Contact(String name, List<String> mobile) {
            this.memo = name;
            this.mobile = mobile;
        }

        /**
         * 联系人姓名
         * mobile：只保留的纯数字
         * 两个联系人相等，指的是memo和mobile都相等
         *
         * @param o
         * @return
         */
        @Override
        public boolean equals(Object o) {
            // Names must match and numbers must match one by one in order; the same numbers in
            // another order are not equal.
            if (getClass() != o.getClass()) return false;
            Contact other = (Contact) o;
            //memo相等
            if (!TextUtils.equals(other.memo, memo)) return false;
            //mobile相等
            if (mobile.size() != other.mobile.size()) return false;
            for (int i = 0; i < mobile.size(); i++) {
                if (!TextUtils.equals(mobile.get(i), other.mobile.get(i))) {
                    return false;
                }
            }
            return true;
        }
    }
}
