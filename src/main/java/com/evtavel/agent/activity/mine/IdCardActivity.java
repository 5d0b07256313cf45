/*
 * Collects an agent's identity-verification form: company, name, ID number, birthday,
 * self-introduction, gender, three images and a list of communities. It then submits the form
 * through CertificationReleaseUtils. On create it reads an optional community passed as JSON and
 * builds the views; a verify state of "0" shows an empty form, and any other state loads the
 * earlier verified data from the server and pre-fills the form. Every text change, gender tap,
 * image pick and community edit re-runs submitEnable, which gates the submit button. A first
 * submission sends every field and image, while an update compares the form with the loaded
 * AgentBean and sends only what differs.
 */
package com.evtavel.agent.activity.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.IdCardCommunityAdapter;
import com.evtavel.agent.bean.AgentBean;
import com.evtavel.agent.bean.CommunityBean;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.AdapterListener;
import com.evtavel.agent.listencer.MyAfterTextWatcher;
import com.evtavel.agent.net.OkClientVerify;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.CertificationReleaseUtils;
import com.evtavel.agent.utlis.CheckPath;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.GalleryUtil;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.utlis.selepicture.CutPhotoActivity;
import com.evtavel.agent.utlis.selepicture.GalleryPopFragment;
import com.evtavel.agent.utlis.selepicture.LArrayList;
import com.evtavel.agent.utlis.umeng.Um;
import com.evtavel.agent.view.group.RvLayout;
import com.evtavel.agent.view.picker.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 身份证上传
 *
 */

public class IdCardActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private EditText nameEt, numberEt, companyEt, jiaoshaoEt;
    private TextView nanTv, nvTv, idCheckBtn;
    private ImageView imagea, imageb, yourselfIv;
    /**
     * Local paths of newly picked images: 1 is the ID front (imagea), 2 the business-card slot
     * (imageb), 3 the portrait (yourselfIv); in update mode submit fills any empty one with the
     * matching server URL.
     */
    private String imgPath1, imgPath2, imgPath3;
    /**
     * Request codes that tell which image slot a pick is for; the chosen one is kept in
     * requestCode across the permission round-trip so the picked image lands in the right slot.
     */
    private final int REQUEST_IMG1 = 0x007b;
    private final int REQUEST_IMG2 = 0x0141;
    private final int REQUEST_IMG3 = 0x00e7;
    /**
     * Sent as city only on a first submission; it starts from the located city and is replaced by
     * the server's city when editing.
     */
    private String cityName;
    private TimePickerView timePickerView;
    private TextView birthdayEt;

    private RvLayout rvlayout;
    /**
     * Agent verification state: "0" gives a blank form, and any other value makes initData load
     * the existing info for editing.
     */
    private String verify;
    /**
     * Entry point that hands off to AgentTool.startProve instead of building an intent for this
     * class itself.
     */
    public static void start(BaseActivity activity) {
        AgentTool.startProve(activity);
    }

    private View cView;
    /**
     * Gender as a string: "1" highlights nanTv, "0" highlights nvTv, and "-1" means unset, which
     * submit turns into "1".
     */
    private String genderValue = "-1";
    /**
     * True when editing existing info; it switches on the confirmation dialog, the field-by-field
     * diff in submit and the image rules in submitEnable that accept server images.
     */
    private boolean isUpdate;
    /**
     * Server snapshot, set only when getVerifyInfoOk succeeds; the update-mode paths of submit,
     * submitEnable and checkParamChanged read it.
     */
    private AgentBean mAgentBean;
    /**
     * Slot chosen by the last image click; it is read again after permission is granted and when
     * the gallery pop-up closes.
     */
    private int requestCode;
    private static final int OPEN_CAMERA = 100;
    /**
     * Becomes true once the community editor returns a result; only then are joinCommunity and
     * quitCommunity sent.
     */
    public boolean isCommunityChanged = false;

    private GalleryUtil galleryUtil = new GalleryUtil();
    private RecyclerView rlistView;
    private IdCardCommunityAdapter cAdapter;
    /**
     * Communities to show and send as joinCommunity: seeded from the launching intent, extended
     * with server data and replaced by the editor's result.
     */
    private List<CommunityBean> aData = new ArrayList<>();
    /**
     * Communities to send as quitCommunity; filled only from the community editor's result.
     */
    private List<CommunityBean> qData = new ArrayList<>();

    public static void start(Context context, CommunityBean bean) {
        Intent intent = new Intent(context, IdCardActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
        // not an activity, so the flag is added in that case.
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The community travels as a JSON string and is parsed back into a CommunityBean in
        // onCreate.
        intent.putExtra("communityBean", JSON.toJSONString(bean));
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_id_check);

        Um.get().eve_guWenRenZheng(this);

        cityName = LocTool.getCityName();
        verify = AgentTool.getAgentState();

        Intent intent = getIntent();
        // The optional community is added to aData before initView, so the adapter shows it from
        // the start.
        if (intent.hasExtra("communityBean")) {
            String string = intent.getStringExtra("communityBean");
            if (!TextUtils.isEmpty(string)) {
                CommunityBean bean = JSON.parseObject(string, CommunityBean.class);
                aData.add(bean);
            }
        }

        // Views must exist before listeners are attached; the loading view stays up until initData
        // or the server response shows the form.
        initView();
        initListence();
        getChangeHolder().showLoadingView();
        initData();
    }

    private void initTimePickerView() {
        timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // If the current year is Y, birthdays can be picked only from Y-100 through Y-4.
        timePickerView.setRange(year - 100, year - 4);
        timePickerView.setTime(new Date());
        timePickerView.setCancelable(true);
        timePickerView.setCyclic(false);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The date is formatted as an eight-digit yyyyMMdd string, cut at positions 4 and
                // 6, and joined with hyphens as yyyy-MM-dd; setting the text also fires the
                // watcher, so the button state is re-checked.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                String dateStr = sdf.format(date);
                String year = dateStr.substring(0, 4);
                String month = dateStr.substring(4, 6);
                String day = dateStr.substring(6, 8);
                birthdayEt.setText(year + "-" + month + "-" + day);
            }
        });
    }

    private void initView() {
        initChangeHolder();
        cView = findViewById(R.id.dataView);
        nameEt = (EditText) findViewById(R.id.personal_udppwd_name);
        companyEt = (EditText) findViewById(R.id.personal_udppwd_company);
        jiaoshaoEt = (EditText) findViewById(R.id.personal_udppwd_jiaoshao);
        numberEt = (EditText) findViewById(R.id.personal_udppwd_cpwdId);
        birthdayEt = (TextView) findViewById(R.id.personal_udppwd_birthday);
        imagea = (ImageView) findViewById(R.id.cust_afpke_imgzId);
        imageb = (ImageView) findViewById(R.id.cust_afpke_imgfId);
        rvlayout = (RvLayout) findViewById(R.id.house_idcomm);
        nanTv = (TextView) findViewById(R.id.nan_tv);
        nvTv = (TextView) findViewById(R.id.nv_tv);
        yourselfIv = (ImageView) findViewById(R.id.yourself_iv);
        // 更新提交实名认证按钮
        nameEt.addTextChangedListener(tw);
        numberEt.addTextChangedListener(tw);
        companyEt.addTextChangedListener(tw);
        jiaoshaoEt.addTextChangedListener(tw);
        // birthdayEt is a TextView, but it still gets the watcher so that text set from the picker
        // or the server re-runs submitEnable.
        birthdayEt.addTextChangedListener(tw);
        idCheckBtn = (TextView) findViewById(R.id.Id_Check_btn);
        rlistView = (RecyclerView) findViewById(R.id.house_communitylv);
        rlistView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        cAdapter = new IdCardCommunityAdapter();
        rlistView.setAdapter(cAdapter);
        // The adapter is given aData itself, and later code calls setDatas again after changing
        // that list.
        cAdapter.setDatas(aData);
        //加载性别
        genderValue = Tool.getUser().gender;
        if (TextUtils.isEmpty(genderValue)) {
            genderValue = "1";
        }
        setGender();
        initTimePickerView();
    }

    private void initListence() {
        rvlayout.setOnClickListener(this);
        idCheckBtn.setOnClickListener(this);
        nanTv.setOnClickListener(this);
        nvTv.setOnClickListener(this);
        imagea.setOnClickListener(this);
        imageb.setOnClickListener(this);
        yourselfIv.setOnClickListener(this);
        birthdayEt.setOnClickListener(this);
    }

    private void initData() {
        if (verify.equals("0")) {//未验证程序已经进行正常实名认证进件录入
            getChangeHolder().showDataView(cView);
            isUpdate = false;// 提交实名认证按钮提示
        } else {    //修改信息，先加载已认证的信息
            // Stays on the loading view until the verify-info request answers; on failure the
            // error view's refresh retries the same request.
            isUpdate = true;
            getVerifyInfoOk();
        }

    }

    private void getVerifyInfoOk() {

        OkClientVerify.getVerifyInfoOk(new Client.RequestCallback<AgentBean>() {
            @Override
            public void onSuccess(AgentBean agentBean) throws JSONException {
                getChangeHolder().showDataView(cView);
                mAgentBean = agentBean;
                // Falls back to idCard_pic2 when busCard_pic1 is empty, so the second image slot,
                // submitEnable and the change check all read a single field.
                mAgentBean.busCard_pic1 = !TextUtils.isEmpty(mAgentBean.busCard_pic1) ? mAgentBean.busCard_pic1 : mAgentBean.idCard_pic2;
                initViewFromNet();
            }

            @Override
            public void onStateError(int state, String message) {
                toast(message);
                getChangeHolder().showErrorView(-1);
            }

            @Override
            public void onNetError(int errorCode) {
                toast(Tool.ERROR_STE);
                getChangeHolder().showErrorView(-1);
            }
        });

    }

    /**
     * Fills the form from mAgentBean; cityName is taken from the server so a later submit keeps
     * the stored city.
     */
    private void initViewFromNet() {
        cityName = mAgentBean.city;
        UITool.setName(companyEt, mAgentBean.company_name);
        UITool.setName(nameEt, mAgentBean.realName);
        genderValue = mAgentBean.gender;
        setGender();
        UITool.setName(birthdayEt, mAgentBean.birthday);
        List<CommunityBean> sc = mAgentBean.serverCommunity;
        if (!Tool.isEmptyList(sc)) {
            // Server communities are appended, so a community passed in the intent stays in the
            // list too.
            aData.addAll(sc);
        }
        cAdapter.setDatas(aData);
        if (!Tool.isEmptyStr(mAgentBean.photo)) {
            ImageDisplayer.displayImage(mAgentBean.photo, yourselfIv, R.mipmap.chuanzhaopain);
        }
        if (!Tool.isEmptyStr(mAgentBean.idCard_pic1)) {
            ImageDisplayer.displayImage(mAgentBean.idCard_pic1, imagea, R.mipmap.add_pic);
        }
        if (!Tool.isEmptyStr(mAgentBean.busCard_pic1)) {
            ImageDisplayer.displayImage(mAgentBean.busCard_pic1, imageb, R.mipmap.add_pic);
        }
        UITool.setName(numberEt, mAgentBean.idCard);
        UITool.setName(jiaoshaoEt, mAgentBean.intro);
        // After the fields are filled the button is forced off whatever submitEnable decided, so
        // it is enabled again only when a later edit re-runs submitEnable.
        submitEnable();
        idCheckBtn.setBackgroundResource(R.drawable.shape_c5c5c5);
        idCheckBtn.setClickable(false);
        idCheckBtn.setEnabled(false);
    }

    @Override
    public void onErrorViewRefresh() {
        // Retry after a load failure: show the loading view again and repeat the verify-info
        // request.
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        getVerifyInfoOk();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cust_afpke_imgzId:
                // The slot is stored before the permission check because the gallery callback and
                // the granted-permission callback both read requestCode.
                requestCode = REQUEST_IMG1;
                requestPermission(requestCode);
                break;
            case R.id.cust_afpke_imgfId:
                requestCode = REQUEST_IMG2;
                requestPermission(requestCode);
                break;
            case R.id.yourself_iv:
                requestCode = REQUEST_IMG3;
                requestPermission(requestCode);
                break;
            case R.id.Id_Check_btn:
                // Editing asks for confirmation first; a first submission goes straight to submit.
                if (isUpdate) {
                    UITool.showDialogTwoButton(this, "是否确认修改？", new Runnable() {
                        @Override
                        public void run() {
                            submit();
                        }
                    });
                } else {
                    submit();
                }
                break;
            case R.id.personal_udppwd_birthday:
                // Hides the keyboard so it does not cover the date picker.
                Tool.hideSoftInput(birthdayEt);
                timePickerView.show();
                break;
            case R.id.nan_tv:
                genderValue = "1";
                setGender();
                break;
            case R.id.nv_tv:
                genderValue = "0";
                setGender();
                break;
        }

    }

    private void submit() {
        // An unset gender is sent as "1".
        if (genderValue.equals("-1")) {
            genderValue = "1";
        }
        Map<String, String> map = new HashMap<>();
        String com_nameT = companyEt.getText().toString().trim();
        String nameT = nameEt.getText().toString().trim();
        String numT = numberEt.getText().toString().trim();
        String birthday = birthdayEt.getText().toString().trim();
        String intro = jiaoshaoEt.getText().toString().trim();
        // In update mode, empty paths are replaced with the server URLs, so unchanged images pass
        // the required-field check and are later told apart from new local files.
        if (isUpdate) {//提交实名认证更新
            imgPath1 = Tool.isEmptyStr(imgPath1) ? mAgentBean.idCard_pic1 : imgPath1;
            imgPath2 = Tool.isEmptyStr(imgPath2) ? mAgentBean.busCard_pic1 : imgPath2;
            imgPath3 = Tool.isEmptyStr(imgPath3) ? mAgentBean.photo : imgPath3;
        }
        map.put("所在公司", com_nameT);
        map.put("姓名", nameT);
        map.put("身份证号", numT);
        map.put("证件照", imgPath3);
        map.put("身份证正面照", imgPath1);
        map.put("名片照", imgPath2);
        map.put("出生日期", birthday);
        map.put("自我介绍", intro);
        // Walks the HashMap, so which missing field is named first follows hash order; at the
        // first empty value it shows one prompt, clears the map and stops.
        for (Map.Entry entry : map.entrySet()) {//map表循环
            if (Tool.isEmpty((String) entry.getValue())) {
                toast("请填写 " + entry.getKey());
                map.clear();
                return;
            }
        }
        // A trailing uppercase X is lowercased before validation; the replace call acts on every X
        // in the string.
        if (!Tool.isEmptyStr(numT))
            if (numT.substring(numT.length() - 1, numT.length()).equals("X")) {
                numT = numT.replace("X", "x");
            }
        try {
            //校验身份证合法性
            if (!CheckPath.IDCardValidate(numT)) {
                toast("您输入的身份证号错误");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            toast("您输入的身份证号错误");
            return;
        }
        RequestParam paramVo = new RequestParam();//提交参数
        // The token is sent in every branch.
        paramVo.add("tt_token", UserInfoValue.get().tt_token);
        // First submission: every text field is sent, joinCommunity only if the editor was used,
        // and the three image paths go in slot order 1, 2, 3.
        if (!isUpdate) {
            paramVo.add("gender", genderValue);
            paramVo.add("idCard", numT);
            paramVo.add("city", cityName);
            paramVo.add("intro", intro);
            paramVo.add("company", com_nameT);
            paramVo.add("birthday", birthday);
            paramVo.add("realName", nameT);
            if (isCommunityChanged) {
                paramVo.add("joinCommunity", joinIds(aData));
            }
            ArrayList<String> imgStrs = new ArrayList<>();
            imgStrs.add(this.imgPath1);
            imgStrs.add(this.imgPath2);
            imgStrs.add(this.imgPath3);
            new CertificationReleaseUtils().releaseCertificationImg(true, this, paramVo, imgStrs, upSuccessListece);
        } else {
            // The order here must match oldList in checkParamChanged, because the two lists are
            // compared index by index.
            List<String> lists = new ArrayList<>();//收集本次提交的信息，与上次一遍历比较
            lists.add(genderValue);
            lists.add(com_nameT);
            lists.add(nameT);
            lists.add(numT);
            lists.add(imgPath3);
            lists.add(imgPath1);
            lists.add(imgPath2);
            lists.add(birthday);
            lists.add(intro);
            // hadChange is true when at least one field or image differs from what was loaded.
            boolean hadChange = checkParamChanged(lists);
            // No field or image changed: only community changes and accId go through the info-only
            // call.
            if (!hadChange) {//判断信息是否发生改变
                if (isCommunityChanged && isCommunityChanged) {
                    String community = joinIds(aData);//加入
                    if (!TextUtils.isEmpty(community)) {
                        paramVo.add("joinCommunity", community);
                    }
                    String quitCommunity = joinIds(qData);//退出
                    if (!TextUtils.isEmpty(quitCommunity)) {
                        paramVo.add("quitCommunity", quitCommunity);
                    }
                }
                paramVo.add("accId", UserInfoValue.get().accid);
                new CertificationReleaseUtils().releaseCertificationInfo(hadChange, this, paramVo, upSuccessListece);
            } else {
                //不相同执行两个接口
                boolean com_name = !TextUtils.equals(com_nameT, mAgentBean.company_name);
                boolean user_name = !TextUtils.equals(nameT, mAgentBean.realName);
                boolean gender = !TextUtils.equals(genderValue, mAgentBean.gender);
                boolean birth = !TextUtils.equals(birthday, mAgentBean.birthday);
                boolean idCard = !TextUtils.equals(numT, mAgentBean.idCard);
                boolean intr = !TextUtils.equals(intro, mAgentBean.intro);
                if (com_name) {
                    paramVo.add("company", com_nameT);
                }
                if (user_name) {
                    paramVo.add("realName", nameT);
                }
                if (gender) {
                    paramVo.add("gender", genderValue);
                }
                if (birth) {
                    paramVo.add("birthday", birthday);
                }
                if (idCard) {
                    paramVo.add("idCard", numT);
                }
                if (intr) {
                    paramVo.add("intro", intro);
                }
                if (isCommunityChanged) {
                    String community = joinIds(aData);//加入
                    if (!TextUtils.isEmpty(community)) {
                        paramVo.add("joinCommunity", community);
                    }
                    String quitCommunity = joinIds(qData);//退出
                    if (!TextUtils.isEmpty(quitCommunity)) {
                        paramVo.add("quitCommunity", quitCommunity);
                    }
                }
                // Images are in slot order 1, 2, 3, matching strs below, so one index links a new
                // path to the server URL it replaces.
                ArrayList<String> imgs = new ArrayList<>();//收集本次提交图片，只提交更改的图片
                imgs.add(imgPath1);
                imgs.add(imgPath2);
                imgs.add(imgPath3);
                boolean[] bool = new boolean[]{false, false, false};//记录改变的图片，与imgs下标一致
                for (int i = 0; i < imgs.size(); i++) {
                    // A path without "http" counts as a newly picked local file, because unchanged
                    // slots were filled with server URLs above.
                    if (!imgs.get(i).contains("http")) {
                        bool[i] = true;
                    }
                }
                String str = "";
                String[] strs = new String[]{mAgentBean.idCard_pic1, mAgentBean.busCard_pic1, mAgentBean.photo};//原始图片
                // Collects the server URLs of the replaced slots; for example, if slots 1 and 3
                // changed, str is "idCard_pic1URL,photoURL," before the trailing comma is cut.
                for (int i = 0; i < bool.length; i++) {
                    if (bool[i]) {
                        str += strs[i] + ",";
                    }
                }
                // Only when at least one image was replaced does the image upload run with
                // delImgUrl; otherwise the changed fields go through the info-only call with
                // accId.
                if (!TextUtils.isEmpty(str) && str.length() > 1) {
                    str = str.substring(0, str.length() - 1);//得到原图片地址
                    paramVo.add("delImgUrl", str);
                    new CertificationReleaseUtils().releaseCertificationImg(hadChange, this, paramVo, imgs, upSuccessListece);
                } else {
                    paramVo.add("accId", UserInfoValue.get().accid);
                    new CertificationReleaseUtils().releaseCertificationInfo(hadChange, this, paramVo, upSuccessListece);
                }
            }
        }
    }

    /**
     * select gender
     */
    private void setGender() {
        // Only "1" highlights nanTv; any other value, including "-1", highlights nvTv.
        boolean nan = TextUtils.equals(genderValue, "1");
        nanTv.setBackgroundResource(nan ? R.drawable.shape_yellow : R.drawable.shape_gray_cr);
        nvTv.setBackgroundResource(!nan ? R.drawable.shape_yellow : R.drawable.shape_gray_cr);
        nanTv.setTextColor(ContextCompat.getColor(mBaseActivity, nan ? R.color.white_ffffff : R.color.gray_8b8b8b));
        nvTv.setTextColor(ContextCompat.getColor(mBaseActivity, !nan ? R.color.white_ffffff : R.color.gray_8b8b8b));
        // Gender taps and server loads re-check the button here, since they change no watched
        // text.
        submitEnable();
    }


    /**
     * Held in a field so that the dismiss callback of the single-pick goGallery can read its
     * selection.
     */
    private GalleryPopFragment gallery;

    /**
     * Reusable buffer that is cleared and refilled each time the pop-up closes.
     */
    private List<String> list = new ArrayList<>();

    private void goGallery() {
        gallery = GalleryPopFragment.newInstance(true);//高度自适应，如果高度够占满屏幕减半处理
        gallery.setMaxCount(1);
        gallery.show(getSupportFragmentManager(), null);
        gallery.setOnDismissCallback(new Runnable() {//pop退出回调
            @Override
            public void run() {
                LArrayList slist = gallery.getSelectList();
                list.clear();
                list.addAll(slist);
                if (list.isEmpty()) {
                    return;
                }

                if (requestCode == REQUEST_IMG1) {
                    imgPath1 = list.get(0);
                    ImageDisplayer.displayImage("file://" + list.get(0), imagea);
                } else if (requestCode == REQUEST_IMG2) {
                    imgPath2 = list.get(0);
                    ImageDisplayer.displayImage("file://" + list.get(0), imageb);
                }
                submitEnable();
            }
        });
    }

    /**
     * @param reqCode 选中裁剪返回的结果状态
     * @param flag    裁剪的状态
     */
    private void goGallery(final int reqCode, final int flag) {
        // Pick for the portrait slot: when the pop-up closes, the first selected image is handed
        // to CutPhotoActivity with reqCode and flag; if nothing was chosen, nothing happens.
        GalleryPopFragment gallery = GalleryPopFragment.newInstance(false);//高度自适应，如果高度够占满屏幕减半处理
        gallery.show(getSupportFragmentManager(), null);
        gallery.setOnDismissCallback(new Runnable() {//pop退出回调
            @Override
            public void run() {
                LArrayList slist = gallery.getSelectList();
                if (!Tool.isEmptyList(slist))
                    CutPhotoActivity.start(IdCardActivity.this, slist.get(0), reqCode, flag);
            }
        });
    }


    /**
     * button is clickable
     */
    private void submitEnable() {
        // The button is enabled only when all five texts are non-empty and every image slot has an
        // image.
        String comName = companyEt.getText().toString().trim();
        String name = nameEt.getText().toString().trim();
        String idDate = birthdayEt.getText().toString().trim();
        String idcardNum = numberEt.getText().toString().trim();
        String jiaoshao = jiaoshaoEt.getText().toString().trim();
        boolean isTxt = true;
        for (String txt : new String[]{comName, name, idDate, idcardNum, jiaoshao}) {
            if (ToastUtil.isEmpty(txt)) {
                isTxt = false;
                break;
            }
        }
        boolean isImg = false;
        if (isTxt) {
            // When editing, a slot counts as filled by either a new path or the server image, with
            // the business card falling back to idCard_pic2 as it does on load.
            if (isUpdate) {//更新判断图片是否完整
                String buCard = !TextUtils.isEmpty(mAgentBean.busCard_pic1) ? mAgentBean.busCard_pic1 : mAgentBean.idCard_pic2;
                boolean[] isTrue = new boolean[]{
                        !TextUtils.isEmpty(imgPath1) || !TextUtils.isEmpty(mAgentBean.idCard_pic1),
                        !TextUtils.isEmpty(imgPath2) || !TextUtils.isEmpty(buCard),
                        !TextUtils.isEmpty(imgPath3) || !TextUtils.isEmpty(mAgentBean.photo)
                };
                isImg = true;
                for (boolean has : isTrue) {
                    if (!has) {
                        isImg = false;
                        break;
                    }
                }
            } else {
                // A first submission needs all three local paths.
                String[] strs = new String[]{imgPath1, imgPath2, imgPath3};
                isImg = true;
                for (String str : strs) {
                    if (ToastUtil.isEmpty(str)) {
                        isImg = false;
                        break;
                    }
                }
            }
        }
        if (isTxt && isImg) {
            idCheckBtn.setBackgroundResource(R.drawable.shape_yellow);
            idCheckBtn.setClickable(true);
            idCheckBtn.setEnabled(true);
        } else {
            idCheckBtn.setBackgroundResource(R.drawable.shape_c5c5c5);
            idCheckBtn.setClickable(false);
            idCheckBtn.setEnabled(false);
        }
    }

    /**
     * join community ids with commas
     */
    private String joinIds(List<CommunityBean> data) {
        // Joins the ids with commas and drops the trailing comma, so ids 5 and 8 give "5,8"; a
        // null or empty list gives "".
        StringBuilder sb = null;
        if (!Tool.isEmptyList(data)) {
            sb = new StringBuilder();
            for (int i = 0; i < data.size(); i++) {
                sb.append(data.get(i).id + ",");
            }
        }
        if (sb != null) {
            String string = sb.toString();
            return string.substring(0, string.length() - 1);
        }
        return "";
    }

    /**
     * Shared by the five text fields, so any edit re-evaluates the submit button.
     */
    private MyAfterTextWatcher tw = new MyAfterTextWatcher() {
        @Override
        public void myAfterTextChanged(Editable s) {
            submitEnable();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 调用系统相机拍照
        if (android.app.Activity.RESULT_OK == resultCode && requestCode == 777 && galleryUtil.getFilePath() != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(galleryUtil.getFilePath());// 将图片显示到ImageView中
            imgPath3 = galleryUtil.getFilePath();
            if (bitmap != null) {
                yourselfIv.setImageBitmap(bitmap);
            }
            submitEnable();
        }
        // Community editor result: both lists are replaced, not merged, and isCommunityChanged
        // makes submit send them.
        if (requestCode == 101 && resultCode == 1011) {//社区编辑返回
            String add = data.getStringExtra("addcommunity");
            String quit = data.getStringExtra("quitcommunity");
            qData.clear();
            aData.clear();
            if (!TextUtils.isEmpty(add)) {
                List<CommunityBean> list = JSON.parseArray(add, CommunityBean.class);
                aData.addAll(list);
            }
            if (!TextUtils.isEmpty(quit)) {
                List<CommunityBean> list = JSON.parseArray(quit, CommunityBean.class);
                qData.addAll(list);
            }
            cAdapter.setDatas(aData);
            isCommunityChanged = true;
            submitEnable();
        }
    }

    /**
     * Builds the server values in the same order as pList and returns true at the first index
     * where they differ; TextUtils.equals counts two nulls as equal, and lists of different size
     * return false.
     */
    private boolean checkParamChanged(List<String> pList) {
        List<String> oldList = new ArrayList<>();//服务器数据，与pList下标必须一致
        oldList.add(mAgentBean.gender);
        oldList.add(mAgentBean.company_name);
        oldList.add(mAgentBean.realName);
        oldList.add(mAgentBean.idCard);
        oldList.add(mAgentBean.photo);
        oldList.add(mAgentBean.idCard_pic1);
        oldList.add(mAgentBean.busCard_pic1);
        oldList.add(mAgentBean.birthday);
        oldList.add(mAgentBean.intro);
        if (oldList.size() == pList.size()) {
            int len = oldList.size();
            for (int i = 0; i < len; i++) {
                if (!TextUtils.equals(oldList.get(i), pList.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * EasyPermissions calls this when the OPEN_CAMERA request ends with every permission granted;
     * it retries the pick for the slot saved in requestCode.
     */
    @AfterPermissionGranted(OPEN_CAMERA)
    private void onCameraPermissionGranted() {
        requestPermission(requestCode);
    }

    /**
     * @param reqcode 注意区分回调相机与拍照的标识
     */
    public void requestPermission(int reqcode) {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            DLog.log("*****有权限啦啦啦******");
            if (reqcode == REQUEST_IMG3) {
                goGallery(reqcode, 3);
            } else {
                goGallery();
            }
        } else {
            DLog.log("******没有权限******");
            EasyPermissions.requestPermissions(this, "需要获取您的相册、照相使用权限", OPEN_CAMERA, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // At the first denied permission it returns without passing the result to EasyPermissions,
        // so onCameraPermissionGranted does not run; if the system will no longer ask, a dialog
        // offers to open settings.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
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
        // Reached only when every permission was granted, so EasyPermissions can then call the
        // OPEN_CAMERA handler.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Passed to every CertificationReleaseUtils call; when the callback reports position 1, it
     * hands aData to AgentTool.saveLocApplayCommunity.
     */
    private AdapterListener upSuccessListece = new AdapterListener() {
        @Override
        public void onclickItem(int pos) {
            if (pos == 1) {
                AgentTool.saveLocApplayCommunity(aData);
            }
        }
    };

}
