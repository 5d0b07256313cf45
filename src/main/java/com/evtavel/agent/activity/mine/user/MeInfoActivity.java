/*
 * Shows a user's profile and, when the viewed account id matches the signed-in account, lets the
 * user edit each field and the avatar; for any other account it offers add or delete friend and a
 * chat button instead. onCreate reads the "accid" extra, init wires each row by its index in
 * tvItemIds, and getData fetches an Info that setData writes into the same indexed TextViews. Edit
 * screens are started with request code 400 plus the row index, and onActivityResult recovers the
 * row as requestCode % 100; the avatar path goes through a permission check, the gallery helper
 * and a crop result with code 777. Every activity result ends in changed(), which reloads the
 * stored "userInfo" and pushes its nick and icon to the NIM user service.
 */
package com.evtavel.agent.activity.mine.user;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.evtavel.LocalValue;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.ImagePagerActivity;
import com.evtavel.agent.activity.add.AddCustomInterestActivity;
import com.evtavel.agent.activity.add.SelectShoolActivity;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.EditAddrProActivity;
import com.evtavel.agent.activity.msg.MsgCommunityActivity;
import com.evtavel.agent.bean.mine.Info;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.SFChatKit;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.EventListence;
import com.evtavel.agent.listencer.UserInfoChanged;
import com.evtavel.agent.listencer.rxevent.CommunityAddFriendEvent;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.PersonDataClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.GalleryUtil;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.umeng.Um;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MeInfoActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks{

    private Context context;
    /**
     * Compared with UserInfoValue.get().accid in init and setData to choose between the own,
     * editable profile and someone else's read-only one.
     */
    private String accId; //需要查看的用户id
    private RoundedImageView ivAvatar;
    /**
     * Replaced by the server result in getData; onClick reads its isFriend, accId, nick and icon,
     * so until that request succeeds those come from this initial instance.
     */
    private Info person = new Info();
    /**
     * True only between the confirmed delete request and its callback.
     */
    private boolean isFriending = false;
    /**
     * Set by the CommunityAddFriendEvent subscription; once true, further taps on the add button
     * only show a toast.
     */
    private boolean hadSendEms = false;
    private User user;
    private String headIcomUrl; //头像地址
    /**
     * Set to "3" only when the launch intent carries "sbgroup"; when non-empty it takes precedence
     * over the friend-based group passed to the chat screen.
     */
    private String subgroup;//还没有l聊,聊天的时候 所属的组
    private LinearLayout ll_left, bottomId;
    private TextView tv_bomleft;
    /**
     * Filled in init in the same order as tvItemIds, so index i here, in editPages and in request
     * code 400 + i all refer to the same row; setData and onActivityResult address rows by these
     * fixed indices.
     */
    private List<TextView> tvItems = new ArrayList<>();
    /**
     * tv_info_name 姓名
     * tv_info_sex 性别
     * tv_info_birthday 生日
     * tv_info_desc 简介
     * tv_info_address 现居
     * tv_info_homeaddress 老家
     * tv_info_emotion 情感
     * tv_info_function 兴趣
     * tv_info_school 学校
     * tv_info_job 行业
     */
    private int[] tvItemIds = new int[]{R.id.tv_info_name, R.id.tv_info_sex, R.id.tv_info_birthday, R.id.tv_info_desc, R.id.tv_info_address, R.id.tv_info_homeaddress, R.id.tv_info_emotion, R.id.tv_info_function, R.id.tv_info_school,
            R.id.tv_info_job};

    private static final int OPEN_CAMERA = 100;

    /**
     * One edit screen per row index; positions 4 and 5 both use EditAddrProActivity, told apart by
     * the type 1 or 2 that init passes through EditAddrProActivity.start.
     */
    private Class[] editPages = new Class[]{EditNameActivity.class, EditSexActivity.class, EditBirthdayActivity.class, EditDescActivity.class, EditAddrProActivity.class,
            EditAddrProActivity.class, EditEmotionActivity.class, AddCustomInterestActivity.class, SelectShoolActivity.class, EditJobActivity.class};
    /**
     * Ten views shown only on the user's own profile and hidden for anyone else; their visibility
     * is set independently of the text rows.
     */
    private int[] viewIds = new int[]{R.id.view1, R.id.view2, R.id.view3, R.id.view4, R.id.view6, R.id.view7, R.id.view8, R.id.view9, R.id.view10, R.id.view11};

    /**
     * 带参数启动本界面
     *
     * @param context
     * @param accid
     */
    public static void start(Context context, String accid) {
        // Callers from MsgCommunityActivity get an extra "sbgroup" flag; onCreate only tests that
        // it exists, not its value.
        Intent intent = new Intent(context, MeInfoActivity.class);
        if (context instanceof MsgCommunityActivity) {
            intent.putExtra("sbgroup", "3");
        }
        intent.putExtra("accid", accid);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
        // application or service contexts get it and activities do not.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        accId = this.getIntent().getStringExtra("accid");
        // Only the presence of the extra matters here; the group is always fixed to "3".
        if (this.getIntent().hasExtra("sbgroup")) {
            subgroup = "3";
        }
        Um.get().eve_editInfoPage(this);//UM
        // init must run before getData because getData reads the user loaded in init and setData
        // writes into the tvItems list that init fills.
        init();
        getData();
        /*------activity回调事件-----*/
        subAddFriendEvent();
    }

    private void init() {
        context = this;
        AppTitleBar bar = (AppTitleBar) findViewById(R.id.title);
        // Locally stored signed-in user; getData sends its account id as the requester and the
        // own-profile branch shows its cached icon before the server data arrives.
        user = (User) AppLocalValue.getSingleObject("userInfo", User.class);
        ivAvatar = (RoundedImageView) findViewById(R.id.head_iv);
        bottomId = (LinearLayout) findViewById(R.id.bottomId);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_left.setOnClickListener(this);
        findViewById(R.id.ll_right).setOnClickListener(this);
        tv_bomleft = (TextView) findViewById(R.id.tv_bomleft);

        // Own profile: avatar taps lead to the permission and gallery flow via onClick, and the
        // friend and chat bar is hidden.
        if (accId.equals(UserInfoValue.get().accid)) { //如果是自己
            bar.setTitle("我的资料");
            ivAvatar.setOnClickListener(this);
            findViewById(R.id.ll_head).setOnClickListener(this);//头像
            bottomId.setVisibility(View.GONE);

            if (user != null) {
                if (!Tool.isEmptyStr(user.getIcon())) ImageDisplayer.displayImage(user.getIcon(), ivAvatar, R.mipmap.default_icon);
            }
        } else {
            bar.setTitle("资料");
            bottomId.setVisibility(View.VISIBLE);
            // For other users the avatar opens a full-screen viewer, but only after setData has
            // stored a non-empty headIcomUrl; taps before that do nothing.
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(headIcomUrl)) {
                        ImagePagerActivity.startImagePagerActivity2(mBaseActivity, headIcomUrl, 0, ivAvatar);
                        MeInfoActivity.this.overridePendingTransition(0, 0);
                    }
                }
            });
        }
        int len = tvItemIds.length;
        for (int i = 0; i < len; i++) {
            TextView textView = (TextView) findViewById(tvItemIds[i]);
            tvItems.add(textView);
            if (accId.equals(UserInfoValue.get().accid)) {  //如果是自己
                // The request code carries the row index, e.g. row 7 (interest) gets 407 and
                // onActivityResult computes 407 % 100 = 7 to write the returned text back into
                // that row.
                final int urlCode = 400 + i, position = i;
                ((View) textView.getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 4) {
                            EditAddrProActivity.start(MeInfoActivity.this, 1, urlCode);
                        } else if (position == 5) {
                            EditAddrProActivity.start(MeInfoActivity.this, 2, urlCode);
                        } else if (position == 3) {
                            // The intro row passes "type" "1" in the own-profile case, while the
                            // read-only branch below passes "2", so the same screen can tell
                            // editing from viewing.
                            Intent intent = new Intent();
                            intent.setClass(context, editPages[3]);
                            intent.putExtra("data", textView.getText().toString());
                            intent.putExtra("type", "1");
                            startActivityForResult(intent, urlCode);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context, editPages[position]);
                            intent.putExtra("data", textView.getText().toString());
                            startActivityForResult(intent, urlCode);
                        }
                    }
                });

            } else {

                // For other users only the intro row (index 3) reacts to taps; every other row's
                // listener does nothing.
                final int position = i;
                ((View) textView.getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 3) {
                            Intent intent = new Intent();
                            intent.setClass(context, editPages[position]);
                            intent.putExtra("data", textView.getText().toString());
                            intent.putExtra("type", "2");
                            startActivityForResult(intent, 100);
                        }
                    }
                });
            }
        }

        // Indexed separately from the text rows; each view is visible only when the viewed account
        // is the signed-in one.
        for (int i = 0; i < viewIds.length; i++) {
            View view = findViewById(viewIds[i]);
            if (accId.equals(UserInfoValue.get().accid)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }

    }

    private void getData() {
        // Sends the signed-in account id and the viewed account id; the wait dialog is dismissed
        // on every outcome, success stores the result in person before rendering it, and failures
        // only show a toast.
        PersonDataClient.getMineInfo(user.getAccId(), accId, new Client.RequestCallback<Info>() {
            @Override
            public void onSuccess(Info info) throws JSONException {
                person = info;
                dismissWaitDialog();
                setData(info);
            }

            @Override
            public void onStateError(int code, String msg) {
                dismissWaitDialog();
                toast((msg == null ? "server error " : msg));
            }

            @Override
            public void onNetError(int errCode) {
                dismissWaitDialog();
                DLog.log("网络故障");
                toast("网络故障 未获取到个人信息");
            }
        });

    }

    /**
     * Each row is written only when its field is non-empty, so empty fields keep the layout's
     * default text. Gender "1" shows 男 and "0" shows 女; any other value leaves the row untouched.
     */
    private void setData(Info info) {
        ImageDisplayer.displayImage(info.icon, ivAvatar, R.mipmap.default_icon);
        headIcomUrl = info.icon;
        if (!Tool.isEmptyStr(info.nick)) {
            tvItems.get(0).setText(info.nick);
        }
        if (!Tool.isEmptyStr(info.gender)) {
            if (info.gender.equals("1")) {
                tvItems.get(1).setText("男");
            } else if (info.gender.equals("0")) {
                tvItems.get(1).setText("女");
            }
        }
        if (!Tool.isEmptyStr(info.birthday)) {
            tvItems.get(2).setText(info.birthday);
        }
        if (!Tool.isEmptyStr(info.intro)) {
            tvItems.get(3).setText(info.intro);
        }
        if (!Tool.isEmptyStr(info.liveCity)) {
            tvItems.get(4).setText(info.liveCity);
        }
        if (!Tool.isEmptyStr(info.home)) {
            tvItems.get(5).setText(info.home);
        }
        if (!Tool.isEmptyStr(info.emotion)) {
            tvItems.get(6).setText(info.emotion);
        }
        if (!Tool.isEmptyStr(info.interest)) {
            tvItems.get(7).setText(info.interest);
        }
        if (!Tool.isEmptyStr(info.school)) {
            // A single trailing "|" is stripped before display, e.g. "A|B|" becomes "A|B"; because
            // info is the same object stored in person, the trimmed value is kept there too.
            String val = info.school.substring(info.school.length() - 1);
            if (TextUtils.equals(val, "|")) {
                info.school = info.school.substring(0, info.school.length() - 1);
            }
            tvItems.get(8).setText(info.school);
        }
        if (!Tool.isEmptyStr(info.job)) {
            tvItems.get(9).setText(info.job);
        }

        // Friend button: isFriend 0 shows the add label, 1 shows the delete label with its icon
        // and red background; other values leave the layout's defaults.
        if (!info.accId.equals(UserInfoValue.get().accid)) { //如果不是自己
            if (info.isFriend == 0) {
                tv_bomleft.setText("加好友");
            } else if (info.isFriend == 1) {
                tv_bomleft.setText("删除好友");
                Drawable drawable = ContextCompat.getDrawable(mBaseActivity, R.mipmap.quxiaoguanzhu3);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to the drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_bomleft.setCompoundDrawables(drawable, null, null, null);
                ll_left.setBackgroundColor(ContextCompat.getColor(mBaseActivity, R.color.red_ee5357));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_iv:
            case R.id.ll_head:
                requestPermission(1);
                break;
            case R.id.ll_left:  //添加好友  /  删除好友
                // Delete flow: the isFriending flag is set only inside the confirm callback, so
                // dismissing the dialog never locks the button.
                if (person.isFriend == 1) {//删除好友
                    if (isFriending) {
                        return;
                    }
                    // This blocks a second delete request while the network call is pending.
                    // Every callback of deleteFrid resets it.
                    UITool.showDialogTwoButton(mBaseActivity, "确认删除好友?", new Runnable() {
                        @Override
                        public void run() {
                            isFriending = true;
                            OtherClient.deleteFrid(person.accId, new Client.RequestCallback<String>() {
                                @Override
                                public void onSuccess(String s) throws JSONException {
                                    isFriending = false;
                                    toast("删除成功");

                                    // The button is switched back to the add state locally without
                                    // refetching the profile, and person.isFriend is updated so
                                    // the next tap and the chat group follow the new state.
                                    person.isFriend = 0;
                                    tv_bomleft.setText("加好友");
                                    Drawable drawable = ContextCompat.getDrawable(mBaseActivity, R.mipmap.addfriend);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    tv_bomleft.setCompoundDrawables(drawable, null, null, null);
                                    ll_left.setBackgroundColor(ContextCompat.getColor(mBaseActivity, R.color.blue_1ea1f3));

                                    // The cached contact list is updated by removing the first
                                    // entry with the same accId and saving the list again; the
                                    // break right after remove ends iteration so the for-each loop
                                    // does not continue over the modified list.
                                    List<User> users = (List<User>) LocalValue.getSingleObject("CONTACT_LIST", User.class);
                                    for (User user : users) {
                                        if (TextUtils.equals(user.accId, person.accId)) {
                                            users.remove(user);
                                            break;
                                        }
                                    }
                                    AppLocalValue.deleteString("CONTACT_LIST");
                                    AppLocalValue.saveSingleObject("CONTACT_LIST", users);
                                }

                                @Override
                                public void onStateError(int errCode, String msg) {
                                    isFriending = false;
                                    ToastUtil.show(msg);
                                }

                                @Override
                                public void onNetError(int errCode) {
                                    isFriending = false;
                                    ToastUtil.show(Tool.ERROR_STE);
                                }
                            });
                        }
                    });

                } else {
                    //发送加好友申请
                    if (hadSendEms) {
                        toast("你已经发送了请求");
                        return;
                    }
                    // Opens the request screen with the viewed account as "faccid"; this activity
                    // does not wait for a result, and the button only switches to the sent state
                    // when a CommunityAddFriendEvent is received.
                    Intent i3 = new Intent(this, InfoEditActivity.class);
                    i3.putExtra("which", 13);
                    i3.putExtra("faccid", person.accId);
                    i3.putExtra("state", "2");
                    startActivity(i3);
                }
                break;
            case R.id.ll_right: //进入聊天
                // Chat group: "3" when launched from the community screen, otherwise "1" for a
                // friend and "2" for anyone else.
                String subgroup2;
                if (!TextUtils.isEmpty(subgroup)) {
                    subgroup2 = subgroup;
                } else {
                    subgroup2 = person.isFriend == 1 ? "1" : "2";
                }
                SFChatKit.startP2PChat(this, person.accId, person.nick, person.icon, 0, subgroup2);
                break;
        }
    }

    /**
     * Records the type so the crop result can check it; the avatar is updated only for type 1.
     */
    private void goGallery(int type) {
        typeGallery = type;
        galleryUtil.openGallery(this, type);
    }

    private int typeGallery = 1;
    private GalleryUtil galleryUtil = new GalleryUtil();

    /**
     * Each branch has its own try so that a bad result is only logged, and the finally block still
     * calls changed() for every result, including cancelled ones.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (RESULT_OK == resultCode) {
                // 777 is the crop result carrying the image as a byte array under "bitmap".
                if (requestCode == 777) { //头像裁剪的回调

                    try {
                        if (null != data && data.hasExtra("bitmap")) {
                            byte[] bytes = data.getByteArrayExtra("bitmap");
                            // The decoded bitmap is shown at once and also encoded to a string by
                            // Tool.bitmaptoString for upload through editHeadImg.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            String imageString = Tool.bitmaptoString(bitmap);
                            if (typeGallery == 1) {
                                ivAvatar.setImageBitmap(bitmap);
                                editHeadImg(user.getAccId(), UserInfoValue.get().access_token, imageString, "");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DLog.log("MeInfoActivity --" + e.toString());
                    }

                } else {
                    try {
                        // Any other request code is treated as a row code, e.g. 405 gives index 5;
                        // results whose index is outside tvItems or that carry no "data" string
                        // are ignored.
                        int index = requestCode % 100;
                        if (index >= 0 && index < tvItems.size() && null != data && null != data.getStringExtra("data")) {
                            String content = data.getStringExtra("data");
                            // Address rows 4 and 5 receive JSON, and only its "cityName" is shown,
                            // e.g. {"cityName":"X"} displays X; a parse failure is caught and
                            // logged below.
                            if (index == 4) {
                                JSONObject jsonObject = new JSONObject(content);
                                content = jsonObject.getString("cityName");
                            } else if (index == 5) {
                                JSONObject jsonObject = new JSONObject(content);
                                content = jsonObject.getString("cityName");
                            }
                            tvItems.get(index).setText(content);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DLog.log("MeInfoActivity --" + e.toString());
                    }
                }
            }
        } finally {
            changed();
        }
    }

    /**
     * 个人信息修改数，视情况而定
     */
    private void changed() {
        // Notifies registered listeners, reloads the stored user, then sends its nick and avatar
        // to the NIM user service; the map is sized for exactly these two fields.
        UserInfoChanged.get().notifyChanged();
        user = (User) AppLocalValue.getSingleObject("userInfo", User.class);
        //发更新跟互推
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(2);
        fields.put(UserInfoFieldEnum.Name, user.getNick());
        fields.put(UserInfoFieldEnum.AVATAR, user.getIcon());
        NIMClient.getService(UserService.class).updateUserInfo(fields);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }

    private void editHeadImg(String accId, String access_token, String imgSource, String nickname) {
        // On success the body is parsed and only a "code" of 200 is accepted; the returned "icon"
        // URL is stored in the saved user and changed() runs again so NIM receives the new avatar
        // rather than the one sent from onActivityResult.
        PersonDataClient.editHeadImg(accId, imgSource, nickname, access_token, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String s) throws JSONException {
                JSONObject jsonObject = new JSONObject(s);
                int code = jsonObject.getInt("code");
                if (code == 200) {
                    String head_url = jsonObject.getString("icon");
                    user = (User) AppLocalValue.getSingleObject("userInfo", User.class);
                    user.setIcon(head_url);
                    AppLocalValue.saveSingleObject("userInfo", user);
                    changed();
                }
            }

            @Override
            public void onStateError(int errCode, String msg) {
                DLog.log("code:" + errCode + "--msg:" + msg);
                toast((msg == null ? "server error " : msg));
            }

            @Override
            public void onNetError(int errCode) {
                // Network failures during the avatar upload are only logged; the locally shown
                // bitmap stays in place.
                DLog.log(" 修改头像-网络故障");
            }
        });
    }

    /*------activity回调事件-----*/
    private void subAddFriendEvent() {
        // When a CommunityAddFriendEvent arrives, the button shows the sent state in gray without
        // an icon and hadSendEms blocks further requests; the updates are posted with
        // runOnUiThread so they run on the UI thread whatever thread delivers the event.
        Tool.subEvent(this, 0L, new CommunityAddFriendEvent(), new EventListence<CommunityAddFriendEvent>() {
            @Override
            public void callBack(CommunityAddFriendEvent o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hadSendEms = true;
                        tv_bomleft.setText("已发送");
                        tv_bomleft.setCompoundDrawables(null,null, null, null);
                        ll_left.setBackgroundColor(ContextCompat.getColor(mBaseActivity, R.color.gray_bcbcbc));
                    }
                });
            }
        });
    }


    /*------动态权限要求-----*/
    public void requestPermission(int type) {
        //要申请的权限
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both camera and storage must be held; if so the gallery opens at once, otherwise the
        // type is stored so onCameraPermissionGranted can reuse it after the grant.
        if (EasyPermissions.hasPermissions(context, perms)) {//判断是否有了权限
            DLog.log("*****有权限啦啦啦******");
            goGallery(type);
        } else {//没有则去申请
            DLog.log("******没有权限******");
            typeGallery = type;
            EasyPermissions.requestPermissions(context, "需要获取您的相册、照相使用权限", OPEN_CAMERA, perms);
        }
    }

    /**
     * EasyPermissions invokes the method annotated with the matching request code once all
     * requested permissions are granted, which resumes the gallery with the stored type.
     */
    @AfterPermissionGranted(OPEN_CAMERA)
    private void onCameraPermissionGranted() {
        goGallery(typeGallery);
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        DLog.log("******没有权限******onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Stops at the first denied permission and returns without forwarding the result, so the
        // gallery never opens on a partial grant; only a full grant reaches EasyPermissions and
        // thus onCameraPermissionGranted.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                // shouldShowRequestPermissionRationale returns false when the user chose not to be
                // asked again, so the dialog offers the system settings as the only way to grant
                // access.
                if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[i])) {
                    DLog.log("选了不再询问---" + i);
                    UITool.showDialogTwoButton(mBaseActivity, "请前往“设置”开启相机相册权限", new Runnable() {
                        @Override
                        public void run() {
                            Tool.startSystemSet();
                        }
                    });
                }
                return;
            } else {
                DLog.log("权限已申请---" + i);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
