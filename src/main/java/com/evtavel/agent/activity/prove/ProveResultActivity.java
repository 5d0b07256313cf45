/*
 * Runs the agent verification screen in one of two modes chosen by the isSeeResult extra:
 * first-time submission, filled from the paths and ID-card JSON passed to the first start method,
 * or editing an existing verification, filled from the server by getVerifyInfoOk. The rows shown
 * depend on the agent's serve city. Child screens report new image paths and company data back
 * through onActivityResult. Tapping the title bar's right button validates the form, then runs a
 * chain of steps: compressImg, upFile, compressCompanyUrl, postData. In first-time mode, each
 * failure records errorType and keeps partial results, so the next tap restarts from the step that
 * failed.
 */
package com.evtavel.agent.activity.prove;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.evtavel.LocalValue;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.MainActivity;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.bean.AgentBean;
import com.evtavel.agent.bean.abstraction.CommenStaticData;
import com.evtavel.agent.bean.mine.VerifyInfo;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.listencer.MyAfterTextWatcher;
import com.evtavel.agent.listencer.rxevent.CommunityAgenEvent;
import com.evtavel.agent.net.OkClientVerify;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.ActivityManageUtil;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.compress.CompressImg;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Handles clicks on the head image and rows item1, item2, item3 and item5, and opens a child
 * screen for each; most of them report back through onActivityResult.
 */
public class ProveResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for onActivityResult; ProveBusinessActivity.REQUESTCODE (115) is also handled
     * there as a license-only result.
     */
    public static final int GOTO_HEADACTIVITY = 112;
    public static final int GOTO_WORKACTIVITY = 111;
    public static final int GOTO_CARDACTIVITY = 114;
    public static final int GOTO_COMPANYACTIVITY = 113;
    private TextView tvName, tvIdCode, tvPhoto, tvWork, tvCompany, tvCity, tvBusiness;
    private ImageView ivHead;
    private EditText etCompany;
    /**
     * The path fields hold local files chosen in child screens. In edit mode, null or empty means
     * the image was not changed. company_url may be a local path or a remote URL, and a value
     * starting with "http" means the license is already uploaded.
     */
    private String headFilePath, prosIdCardFilePath, consIdCardFilePath, workFilePath, company, idName, idCode, company_url;
    /**
     * Parsed from the prosIdCardResult JSON in first-time mode. In edit mode it stays null until
     * the card screen returns a result, and checkIsChange treats any non-null value as an edit.
     */
    private AgentBean mIDCardResult;
    private AppTitleBar mAppTitleBar;
    /**
     * netOk becomes true only after uploadVerifyInfo succeeds, so finish() can then close without
     * the unsaved-changes prompt. isSeeResult true means edit mode.
     */
    private boolean netOk = false, isSeeResult= false;
    /**
     * Server record in edit mode; null until getVerifyInfoOk succeeds, and the submit handler
     * returns early in edit mode while it is null.
     */
    private AgentBean mAgentBean;
    private View dataBody;
    /**
     * Recomputed from item5's visibility on every submit tap, before compressCompanyUrl reads it.
     */
    private boolean haveCompanyUrl = false;//是否有营业执照

    /**
     * Blocks a second compressImg run while one is in progress; it is set false when compression
     * starts and set back to true in netErrorState.
     */
    private boolean canClick = true;//是否可以点击，dialog显示时不能点击
    /**
     * Continuation called with the request parameters once the license step is done or skipped;
     * every caller passes the result on to postData.
     */
    private interface CompressCompanyUrlListener{
        void onSuccess(RequestParam oldRequestParam);
    }

    /**
     * Opens the screen in first-time mode. prosIdCardResult must be a JSON object that parses into
     * AgentBean, because initItent reads idCard from it straight away.
     */
    public static void start(Context context, String workFilePath, String headFilePath, String prosIdCardFile, String prosIdCardResult, String consIdCardFile, String consIdCardResult) {
        Intent starter = new Intent(context, ProveResultActivity.class);
        starter.putExtra("workFilePath", workFilePath);
        starter.putExtra("isSeeResult",false);
        starter.putExtra("headFilePath", headFilePath);
        starter.putExtra("prosIdCardFilePath", prosIdCardFile);
        starter.putExtra("consIdCardFilePath", consIdCardFile);
        starter.putExtra("prosIdCardResult", prosIdCardResult);
        starter.putExtra("consIdCardResult", consIdCardResult);
        context.startActivity(starter);
    }

    /**
     * Opens the screen in edit mode with no paths, so every path field stays null until a child
     * screen returns one.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ProveResultActivity.class);
        starter.putExtra("isSeeResult",true);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prove_result);

        // initItent must run first, because initView reads isSeeResult and mIDCardResult to decide
        // what to fill in.
        initItent();
        initView();
        initListener();
        // Only edit mode fetches from the server; first-time mode fills its views from intent data
        // in initView.
        if (isSeeResult)
            initData();
    }

    private void initItent() {
        Intent intent = getIntent();
        // Defaults to true, so an intent without this extra opens edit mode.
        isSeeResult = intent.getBooleanExtra("isSeeResult",true);
        DLog.log(isSeeResult+"------------isSeeResult");
        if(!isSeeResult){
            workFilePath = intent.getStringExtra("workFilePath");
            headFilePath = intent.getStringExtra("headFilePath");
            prosIdCardFilePath = intent.getStringExtra("prosIdCardFilePath");
            consIdCardFilePath = intent.getStringExtra("consIdCardFilePath");
            mIDCardResult = JSON.parseObject(intent.getStringExtra("prosIdCardResult"), AgentBean.class);
            DLog.log("prosIdCardFilePath--------" + prosIdCardFilePath);
            DLog.log("consIdCardFilePath--------" + consIdCardFilePath);
            DLog.log("mIDCardResult--------" + mIDCardResult);
            DLog.log("headFilePath--------" + headFilePath);
            idCode = mIDCardResult.idCard;
        }
    }

    private void initView() {
        initChangeHolder();
        dataBody = findViewById(R.id.dataBody);
        tvName = (TextView) findViewById(R.id.tvName);
        tvIdCode = (TextView) findViewById(R.id.tvIdCode);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        tvPhoto = (TextView) findViewById(R.id.tvPhoto);
        tvWork = (TextView) findViewById(R.id.tvWork);
        tvCompany = (TextView) findViewById(R.id.tvCompany);
        etCompany = (EditText) findViewById(R.id.etCompany);
        tvCity = (TextView) findViewById(R.id.tvCity);
        tvBusiness = (TextView) findViewById(R.id.tvBusiness);
        mAppTitleBar = (AppTitleBar) findViewById(R.id.titleBar);
        // The license row starts hidden; only the Nanjing/Wuhan layout or a later result makes it
        // visible.
        findViewById(R.id.item5).setVisibility(View.GONE);
        if (!isSeeResult){
            tvName.setText(idName = mIDCardResult.realName);
            tvIdCode.setText(idCode = mIDCardResult.idCard);
            if (!Tool.isEmpty(headFilePath)) {
                String imageUrl = headFilePath.startsWith("http") ? headFilePath : "file://" + headFilePath;
                ImageDisplayer.displayImage(imageUrl, ivHead, R.mipmap.ic_approve_photo);
            }
            // Company name and license come from the OLD_* values that an earlier getVerifyInfoOk
            // stored. Both company fields are set, so whichever one the city layout shows is
            // already filled.
            etCompany.setText(company = LocalValue.getString(CommenStaticData.OLD_COMPANY_NAME));
            tvCompany.setText(company = LocalValue.getString(CommenStaticData.OLD_COMPANY_NAME));
            company_url = LocalValue.getString(CommenStaticData.OLD_COMPANY_URL);
            DLog.log(LocalValue.getString(CommenStaticData.OLD_COMPANY_NAME)+"--------------"+company_url);
            tvBusiness.setText(!TextUtils.isEmpty(company_url) ? "已完善" : "");
        }

        // Beijing shows the company picker row item3 and the work card row item2. Nanjing and
        // Wuhan hide item2 and show item3 plus the license row item5. Any other city shows only
        // the free-text company row item4.
        tvCity.setText(AgentTool.getAgentServeCity());
        //认证页根据城市显示样式
        if (AgentTool.getAgentServeCity().equals("北京")) {
            //北京的页面
            findViewById(R.id.item3).setVisibility(View.VISIBLE);
            findViewById(R.id.item4).setVisibility(View.GONE);
        } else if (AgentTool.getAgentServeCity().equals("南京") || AgentTool.getAgentServeCity().equals("武汉")) {
            //南京、武汉
            findViewById(R.id.item2).setVisibility(View.GONE);
            findViewById(R.id.item3).setVisibility(View.VISIBLE);
            findViewById(R.id.item4).setVisibility(View.GONE);
            findViewById(R.id.item5).setVisibility(View.VISIBLE);
        } else {
            //其他城市的
            findViewById(R.id.item2).setVisibility(View.GONE);
            findViewById(R.id.item3).setVisibility(View.GONE);
            findViewById(R.id.item4).setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        findViewById(R.id.ivHead).setOnClickListener(this);
        findViewById(R.id.item1).setOnClickListener(this);
        findViewById(R.id.item2).setOnClickListener(this);
        findViewById(R.id.item3).setOnClickListener(this);
        findViewById(R.id.item5).setOnClickListener(this);

        // Keeps company in step with the typed text, for cities that use the editable company
        // field.
        etCompany.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                company = etCompany.getText().toString().trim();
            }
        });


        mAppTitleBar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // In edit mode there is nothing to submit until the server record has loaded.
                if (mAgentBean == null){
                    if (isSeeResult)
                        return;
                }
                //认证页获取公司名称也需要分情况
                if (AgentTool.getAgentServeCity().equals("北京") || AgentTool.getAgentServeCity().equals("南京") || AgentTool.getAgentServeCity().equals("武汉")) {
                    company = tvCompany.getText().toString();
                } else {
                    company = etCompany.getText().toString();
                }
                //有营业执照栏说明不能传空值
                haveCompanyUrl = findViewById(R.id.item5).getVisibility() == View.VISIBLE;
                if (!isSeeResult){
                    if (TextUtils.isEmpty(company)) {
                        if (AgentTool.getAgentServeCity().equals("北京") || AgentTool.getAgentServeCity().equals("南京") || AgentTool.getAgentServeCity().equals("武汉")) {
                            toast("请选择就职公司");
                        } else {
                            toast("请填写就职公司");

                        }
                        return;
                    }else if (haveCompanyUrl && TextUtils.isEmpty(company_url)) {
                        toast("请上传公司营业执照");
                        return;
                    }

                    // 首次认证时候  所有的图片文件不能为空
                    showWaitDialog2();

                    // (首次失败网络错误)  所有的图片文件不能为空  都需要做压缩
                    if (errorType==-1||errorType==1){
                        // errorType -1 or 1 means start from compression. The list order must
                        // match the fixed mapping in upFile: Beijing sends work, head, front card
                        // and back card (4 files), and other cities send head, front card and back
                        // card (3 files).
                        List<File> list=new ArrayList<>();
                        if (AgentTool.getAgentServeCity().equals("北京")) {
                        list.add(new File(workFilePath));
                        }
                        list.add(new File(headFilePath));
                        list.add(new File(prosIdCardFilePath));
                        list.add(new File(consIdCardFilePath));
                        compressImg(list);
                    }else if (errorType==2){
                        // errorType 2 reuses the files compressed before the failed upload, so
                        // compression is skipped.
                        if (!Tool.isEmptyList(hadCompressListFile)) {
                            //如果列表不能为空代表上次压缩成功  现在要重传图片
                            upFile(hadCompressListFile);
                        }
                    }else if (errorType==3){
                        // errorType 3 reuses the parameters that already hold the uploaded image
                        // URLs, so only the license step and postData run again.
                        if (hadUpFileParam != null) {
                            compressCompanyUrl(hadUpFileParam,new CompressCompanyUrlListener() {
                                @Override
                                public void onSuccess(RequestParam oldRequestParam) {
                                    postData(oldRequestParam);
                                }
                            });
                        }
                    }
                }else{
                    //修改认证页的时候  所有的图片文件不一定有值或需要重新上传  营业执照可以不上传
                    if (TextUtils.isEmpty(mAgentBean.photo)&&TextUtils.isEmpty(headFilePath)) {
                        toast("证件照不完善");
                        return;
                    }
                    if (AgentTool.getAgentServeCity().equals("北京")) {
                        if (TextUtils.isEmpty(mAgentBean.broker_card_info) && TextUtils.isEmpty(workFilePath)) {
                            toast("信息卡不完善");
                            return;
                        }
                    }
                    if (TextUtils.isEmpty(company)) {
                        toast("请选择就职公司");
                        return;
                    }else if (findViewById(R.id.item5).getVisibility()== View.VISIBLE && TextUtils.isEmpty(company_url)){
                        toast("请上传公司营业执照");
                        return;
                    }
                    // checkChangeParam then decides which steps are needed, based on what was
                    // changed.
                    showWaitDialog2();
                    checkChangeParam();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHead:
                // In edit mode a newly chosen local photo takes priority over the server photo
                // URL.
                if (isSeeResult) {
                    if (!TextUtils.isEmpty(headFilePath))
                        ProveHeadActivity.start(this, headFilePath,GOTO_HEADACTIVITY);
                    else
                        ProveHeadActivity.start(this, mAgentBean.photo,GOTO_HEADACTIVITY);
                } else {
                    ProveHeadActivity.start(this, headFilePath,GOTO_HEADACTIVITY);
                }
                break;
            case R.id.item1:
                DLog.log(isSeeResult+"-----------isSeeResult");
                if (isSeeResult) {
                    // Each card image falls back to the server picture when no new local file has
                    // been chosen.
                    ProveCardActivity.start(this,true,
                            !TextUtils.isEmpty(prosIdCardFilePath)?prosIdCardFilePath:mAgentBean.idCard_pic1,
                            !TextUtils.isEmpty(consIdCardFilePath)?consIdCardFilePath:mAgentBean.idCard_pic2,
                            idCode, Tool.isEmpty(headFilePath)?mAgentBean.photo:headFilePath);
                }else {
                    ProveCardActivity.start(this, true, prosIdCardFilePath, consIdCardFilePath, idCode, Tool.isEmpty(headFilePath)?mAgentBean.photo:headFilePath);
                }
                break;
            case R.id.item2:
                if (isSeeResult) {
                    if (!TextUtils.isEmpty(workFilePath))
                        ProveWorkActivity.start(this, workFilePath,GOTO_WORKACTIVITY);
                    else
                        ProveWorkActivity.start(this, mAgentBean.broker_card_info,GOTO_WORKACTIVITY);
                } else {
                    ProveWorkActivity.start(this, workFilePath,GOTO_WORKACTIVITY);
                }
                break;
            case R.id.item3:
                // Beijing and Nanjing use the company search screen, whose result arrives as
                // GOTO_COMPANYACTIVITY. Wuhan and other cities open the edit-company screen with
                // the current name.
                if (AgentTool.getAgentServeCity().equals("北京") || AgentTool.getAgentServeCity().equals("南京")) {
                    SearchCompanyActivity.start(this,GOTO_COMPANYACTIVITY, AgentTool.getAgentServeCity());
                } else {
                    EditCompantyActivity.start(mBaseActivity, company);
                }
                break;
            case R.id.item5:
                // The license result comes back under ProveBusinessActivity.REQUESTCODE.
                ProveBusinessActivity.start(mBaseActivity, company_url);
                break;
        }
    }

    private void initData() {
        // The loading view stays until the getVerifyInfoOk callback swaps in the data view or the
        // error view.
        getChangeHolder().showLoadingView();
        getVerifyInfoOk();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results with no intent, are ignored.
        if(data!=null&&resultCode == RESULT_OK){
            switch (requestCode){
                case GOTO_HEADACTIVITY:
                    if (data.hasExtra("imageFilePath")){
                        headFilePath = data.getStringExtra("imageFilePath");
                        DLog.log("headFilePath==========" + headFilePath);
                        // Only new local images are drawn here; a returned remote URL leaves the
                        // current image as it is.
                        if (!headFilePath.startsWith("http")){
                            Glide.with(mBaseActivity).load("file://" + headFilePath).error(R.mipmap.ic_approve_photo).into(ivHead);
                        }

                    }
                    break;
                case GOTO_WORKACTIVITY:
                    //信息卡
                    if (data.hasExtra("imageFilePath")){
                        workFilePath = data.getStringExtra("imageFilePath");
                        tvWork.setText("已完善");
                    }
                    break;
                case GOTO_COMPANYACTIVITY:
                    if (data.hasExtra("companyName")){
                        company = data.getStringExtra("companyName");
                        // A non-empty value that does not start with "/storage/", such as a server
                        // URL, hides the license row, so no upload is required. An empty value or
                        // a local storage path shows the row, and the label is filled only when a
                        // path exists.
                        company_url="";
                        company_url = data.getStringExtra("company_url");
                        if (!TextUtils.isEmpty(company_url) && !company_url.startsWith("/storage/")){
                            findViewById(R.id.item5).setVisibility(View.GONE);
                        }else{
                            tvBusiness.setText(!TextUtils.isEmpty(company_url) ? "已完善" : "");
                            findViewById(R.id.item5).setVisibility(View.VISIBLE);
                        }
                        tvCompany.setText(company);
                    }
                    break;
                case GOTO_CARDACTIVITY:
                    //身份证信息
                    DLog.log("lailemei ???????????????????");
                    if (data.hasExtra("prosFilePath")){
                        prosIdCardFilePath = data.getStringExtra("prosFilePath");
                        DLog.log(prosIdCardFilePath+"====================prosIdCardFilePath");
                    }
                    if(data.hasExtra("prosResultJsonStr")){
                        DLog.log("youne");
                        DLog.log(data.getStringExtra("prosResultJsonStr"));
                        // If parsing yields null, the method returns early, so the back-side path
                        // and the completeness label are not updated.
                        mIDCardResult = JSON.parseObject(data.getStringExtra("prosResultJsonStr"), AgentBean.class);
                        if (mIDCardResult!=null){
                            DLog.log(mIDCardResult.realName);
                            tvName.setText(idName = mIDCardResult.realName);
                            tvIdCode.setText(idCode = mIDCardResult.idCard);
                        }else {
                            return;
                        }
                    }else{
                        DLog.log("kongde?????????????");
                    }

                    if (data.hasExtra("consFilePath")){
                        consIdCardFilePath = data.getStringExtra("consFilePath");
                    }
                    // The ID row counts as complete only when name, ID number and both card images
                    // are all present. In edit mode a server picture can stand in for a missing
                    // new file.
                    boolean hasPros = !TextUtils.isEmpty(idName);
                    boolean hasCons = !TextUtils.isEmpty(idCode);
                    boolean hasProsPic = !TextUtils.isEmpty(prosIdCardFilePath);
                    boolean hasConsPic = !TextUtils.isEmpty(consIdCardFilePath);
                    DLog.log(hasPros+"-----"+hasCons+"------"+hasProsPic+"--------"+hasConsPic);
                   if (isSeeResult){
                       boolean hasProsOldPic = hasProsPic || !TextUtils.isEmpty(mAgentBean.idCard_pic1);
                       boolean hasConsOldPic = hasConsPic || !TextUtils.isEmpty(mAgentBean.idCard_pic2);
                       tvPhoto.setText(hasPros&&hasCons&&hasProsOldPic&&hasConsOldPic?"已完善":"未完善");
                   }else{
                       tvPhoto.setText(hasPros && hasCons && hasProsPic && hasConsPic ? "已完善" : "未完善");
                   }
                    break;
                case ProveBusinessActivity.REQUESTCODE:
                    // Forces the license row visible, so the submit checks will require a license
                    // from then on.
                    company_url = data.getStringExtra("company_url");
                    findViewById(R.id.item5).setVisibility(View.VISIBLE);
                    tvBusiness.setText(!TextUtils.isEmpty(company_url) ? "已完善" : "");
            }
        }
    }

    /**
     * Set only when the image upload fails, and read on retry when errorType is 2.
     */
    private List<File> hadCompressListFile=null;//已经压缩好的图片文件集合
    /**
     * Set only when postData's request fails, and read on retry when errorType is 3.
     */
    private RequestParam hadUpFileParam=null;//已经上传成功的文件对应的请求参数

    /**
     * Read only by the first-time branch of the submit handler; the edit branch always recomputes
     * its work in checkChangeParam.
     */
    private int errorType=-1;//错误类型：-1 没有错误或需要重来所有操作，1 压缩失败，需要重新压缩，2 图片上传失败，需要重新上传，3 认证信息上传失败，需要重新上传
    /**
     * Every failure path calls this: it records where to resume, allows compression again and
     * closes the wait dialog.
     */
    private void netErrorState(int type) {
        this.errorType = type;
        canClick=true;
        dismissWaitDialog();
    }

    /**
     * 修改认证时校验图片或者填写的文字是否有修改
     */
    private void checkChangeParam() {
        //修改认证页面只处理有修改的，可能等处理情况多一点，但是逻辑简单
        List<File> fileList = new ArrayList<>();//需要上传的图片
        // The order head, work, front card, back card must stay the same, because checkChangeImage
        // works out each file's index from it.
        if (!TextUtils.isEmpty(headFilePath)) {
            fileList.add(new File(headFilePath));
        }
        if (!TextUtils.isEmpty(workFilePath)) {
            fileList.add(new File(workFilePath));
        }
        if (!TextUtils.isEmpty(prosIdCardFilePath)) {
            fileList.add(new File(prosIdCardFilePath));
        }
        if (!TextUtils.isEmpty(consIdCardFilePath)) {
            fileList.add(new File(consIdCardFilePath));
        }

        // If at least one image changed, the full chain runs and postData sends only what differs.
        if (!fileList.isEmpty()) {
            //有图片更换了 压缩图片
            compressImg(fileList);
        } else {
            //图片什么都没更换
            if (TextUtils.equals(company, mAgentBean.company_name)&&!TextUtils.isEmpty(company_url)&&company_url.startsWith("http")
            ){
                finish();
            }else{
                //公司名字和营业执照更换了，只需要上传请求参数
                compressCompanyUrl(new RequestParam(), new CompressCompanyUrlListener() {
                    @Override
                    public void onSuccess(RequestParam oldRequestParam) {
                        postData(oldRequestParam);
                    }
                });
            }
        }
    }

    private void compressImg(final List<File> fileList) {
        // A second tap while compression is running is ignored.
        if (!canClick)
            return;
        canClick=false;
        CompressImg.compressImages2(fileList, new CompressImg.CompressOverListener() {
            @Override
            public void onSuccess(List<File> list) {
                // Fewer compressed files than inputs counts as a failure, so the position-based
                // mapping in upFile never gets shifted.
                if (list.size()==fileList.size())
                    upFile(list);
                else{
                    netErrorState(1);
                    toast("图片压缩失败，请重新上传");
                }

            }

            @Override
            public void onError() {
                netErrorState(1);
                toast("图片压缩失败，请重新上传");

            }
        });
    }


    private void upFile(final List<File> list) {
        RequestParam requestParam = new RequestParam();
        // Edit mode maps files by which paths are set; first-time mode uses fixed positions.
        if (isSeeResult) {
            checkChangeImage(requestParam, list);
        }else{
            // Example: a Beijing list [work, head, front, back] becomes broker_card_info, photo,
            // idCard_pic1, idCard_pic2. A list of any other length stops with a toast and sends
            // nothing.
            if (AgentTool.getAgentServeCity().equals("北京") && list.size() == 4) {
                //北京写死参数
                requestParam.addFile("broker_card_info", list.get(0));
                requestParam.addFile("photo", list.get(1));
                requestParam.addFile("idCard_pic1", list.get(2));
                requestParam.addFile("idCard_pic2", list.get(3));
            } else if (!AgentTool.getAgentServeCity().equals("北京") && list.size() == 3) {
                //除北京外的城市写死参数
                requestParam.addFile("photo", list.get(0));
                requestParam.addFile("idCard_pic1", list.get(1));
                requestParam.addFile("idCard_pic2", list.get(2));
            } else {
                toast("网络繁忙请重试");
                return;
            }
        }
        //上传图片，获取图片路径
        OkClientVerify.uploadVerifyImgs(requestParam, new Client.RequestCallback<VerifyInfo>() {
            @Override
            public void onSuccess(final VerifyInfo data) {
                // The server replies with remote URLs for the uploaded images. Only non-empty ones
                // are copied forward, so an image that was not changed is not sent again.
                RequestParam newRequestParam = new RequestParam();
                if (!Tool.isEmptyStr(data.broker_card_info)) {
                    newRequestParam.add("broker_card_info", data.broker_card_info);
                }
                if (!Tool.isEmptyStr(data.photo)) {
                    newRequestParam.add("photo", data.photo);
                }
                if (!Tool.isEmptyStr(data.idCard_pic1)) {
                    newRequestParam.add("idCard_pic1", data.idCard_pic1);
                }
                if (!Tool.isEmptyStr(data.idCard_pic2)) {
                    newRequestParam.add("idCard_pic2", data.idCard_pic2);
                }
                compressCompanyUrl(newRequestParam, new CompressCompanyUrlListener() {
                    @Override
                    public void onSuccess(RequestParam oldRequestParam) {
                        postData(oldRequestParam);
                    }
                });
            }

            @Override
            public void onStateError(int code, String msg) {
                // Keeps the compressed files so that a retry with errorType 2 skips compression.
                hadCompressListFile = list;
                netErrorState(2);
                toast(msg);
            }

            @Override
            public void onNetError(int e) {
                hadCompressListFile = list;
                netErrorState(2);
                toast("上传认证图片失败");
            }
        });
    }
    /**
     * 上传认证信息
     */
    private void postData(final RequestParam requestParam) {
        // First-time mode always sends the full identity. The birthday is expected as eight
        // digits, so "19900115" becomes "1990-01-15"; any other length sends an empty string.
        if (!isSeeResult) {
            requestParam.add("realName", mIDCardResult.realName);
            requestParam.add("gender", mIDCardResult.gender);
            requestParam.add("idCard", mIDCardResult.idCard);
            requestParam.add("city", AgentTool.getAgentServeCity());
            requestParam.add("company", company);
            String s = mIDCardResult.birthday;
            StringBuffer sb = new StringBuffer();
            if (s.length() == 8) {
                sb.append(s.substring(0, 4));
                sb.append("-");
                sb.append(s.substring(4, 6));
                sb.append("-");
                sb.append(s.substring(6, 8));
            }
            requestParam.add("birthday", sb.toString());
        }else{
            //身份证信息修改了
            if (mIDCardResult!=null&&!TextUtils.equals(mAgentBean.idCard,mIDCardResult.idCard)){
                requestParam.add("realName", mIDCardResult.realName);
                requestParam.add("gender", mIDCardResult.gender);
                requestParam.add("idCard", mIDCardResult.idCard);
                requestParam.add("city", AgentTool.getAgentServeCity());
                String s = mIDCardResult.birthday;
                StringBuffer sb = new StringBuffer();
                if (s.length() == 8) {
                    sb.append(s.substring(0, 4));
                    sb.append("-");
                    sb.append(s.substring(4, 6));
                    sb.append("-");
                    sb.append(s.substring(6, 8));
                }
                requestParam.add("birthday", sb.toString());
            }
            //公司信息修改了
            if (!TextUtils.isEmpty(company)){

                    requestParam.add("company", company);

            }
        }
        OkClientVerify.uploadVerifyInfo(requestParam, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                dismissWaitDialog();
                // netOk is set before finishing, so finish() skips the prompt. Edit mode closes
                // only this screen, while first-time mode closes every activity except
                // MainActivity.
                if (isSeeResult) {
                    netOk = true;
                    finish();
                }else{
                    netOk = true;
                    ActivityManageUtil.finishExcept(MainActivity.class);
                    //保存全局变量，认证结果状态，已认证
                }
                // Marks the agent as verified locally, updates the cached user and sends a
                // CommunityAgenEvent. It then deletes the OLD_* snapshot that getVerifyInfoOk
                // saved.
                AgentTool.saveAgentState(false, "1");
                User userData = Tool.getUser();
                userData.idCard_verify = "1";
                LocalValue.saveSingleObject("userInfo", userData);
                AgentTool.deteleAgentServeCity();
                RxBus.getInstance().post(new CommunityAgenEvent(1));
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

            }

            @Override
            public void onStateError(int code, String msg) {
                // Keeps the parameters with their uploaded URLs, so a retry with errorType 3
                // repeats only the license step and this request.
                hadUpFileParam = requestParam;
                netErrorState(3);
                toast(msg);
            }

            @Override
            public void onNetError(int e) {
                hadUpFileParam = requestParam;
                netErrorState(3);
                toast("认证信息上传失败");
            }
        });
    }


    private void getVerifyInfoOk() {
        OkClientVerify.getVerifyInfoOk(new Client.RequestCallback<AgentBean>() {
            @Override
            public void onSuccess(AgentBean data) throws JSONException {
                // The data view is shown before the null check, so an empty response still leaves
                // the form visible.
                getChangeHolder().showDataView(dataBody);
                if (data == null) {
                    ToastUtil.show("cccccccccccccc");
                    return;
                }
                mAgentBean = data;
                // Uses the back ID image when busCard_pic1 is empty.
                mAgentBean.busCard_pic1 = !TextUtils.isEmpty(mAgentBean.busCard_pic1) ? mAgentBean.busCard_pic1 : mAgentBean.idCard_pic2;
                // Saves a snapshot of the server record under the OLD_* keys; first-time mode
                // later reads the company name and license from it to prefill the form.
                LocalValue.putString(CommenStaticData.OLD_IDCARD, data.idCard);
                LocalValue.putString(CommenStaticData.OLD_IDCARD_PIC1, data.idCard_pic1);
                LocalValue.putString(CommenStaticData.OLD_IDCARD_PIC2, data.idCard_pic2);
                LocalValue.putString(CommenStaticData.OLD_REALNAME, data.realName);
                LocalValue.putString(CommenStaticData.OLD_PHOTO, data.photo);
                LocalValue.putString(CommenStaticData.OLD_BIRTHDAY, data.birthday);
                LocalValue.putString(CommenStaticData.OLD_GENDER, data.gender);
                LocalValue.putString(CommenStaticData.OLD_COMPANY_URL, data.company_url);
                LocalValue.putString(CommenStaticData.OLD_COMPANY_NAME, data.company_name);
                LocalValue.putString(CommenStaticData.OLD_BUSCARD_PIC1, data.busCard_pic1);
                LocalValue.putString(CommenStaticData.OLD_BROKERCARD_INFO, data.broker_card_info);
                initViewFromNet();
            }

            @Override
            public void onStateError(int code, String msg) {
                toast(msg);
                getChangeHolder().showErrorView(-1);

            }

            @Override
            public void onNetError(int e) {
                toast(Tool.ERROR_STE);
                getChangeHolder().showErrorView(-1);

            }

        });
    }

    private void initViewFromNet() {
        // idName and idCode are refreshed too, because the card completeness check reads them.
        UITool.setName(tvName, idName = mAgentBean.realName);
        UITool.setName(tvIdCode, idCode = mAgentBean.idCard);
        ImageDisplayer.displayImage(mAgentBean.photo, ivHead,R.mipmap.ic_approve_photo);
        boolean incomplete = TextUtils.isEmpty(mAgentBean.realName) || TextUtils.isEmpty(mAgentBean.idCard) ||
                TextUtils.isEmpty(mAgentBean.idCard_pic1) || TextUtils.isEmpty(mAgentBean.idCard_pic2);
        tvPhoto.setText(!incomplete?"已完善":"未完善");
        //认证页根据城市显示样式
        if (AgentTool.getAgentServeCity().equals("北京")) {
            //北京的页面
            tvWork.setText(!TextUtils.isEmpty(mAgentBean.broker_card_info) ? "已完善" : "未完善");
        }
        company = mAgentBean.company_name;
        company_url = mAgentBean.company_url;
        // Row item5's visibility now follows the server license URL, overriding the layout from
        // initView. For example, a Nanjing agent with no license URL gets item5 hidden.
        if (!Tool.isEmpty(company_url)) {
            findViewById(R.id.item5).setVisibility(View.VISIBLE);
            tvBusiness.setText("已完善");
        } else {
            findViewById(R.id.item5).setVisibility(View.GONE);
            tvBusiness.setText("");
        }
        // The name goes into whichever company field the city layout shows.
        if (AgentTool.getAgentServeCity().equals("北京") || AgentTool.getAgentServeCity().equals("南京")||AgentTool.getAgentServeCity().equals("武汉")) {
            tvCompany.setText(company);
        }else{
            etCompany.setText(company);
        }
    }
    @Override
    protected void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        // Retrying from the error view fetches the server record again.
        initData();
    }


    /**
     * fileList holds head, work, front card and back card in that order, with absent ones skipped,
     * so each file's index is the number of present files before it. Example: no head, with work
     * and front card present, gives work at 0, front at 1 and back, if set, at 2.
     */
    private void checkChangeImage(RequestParam requestParam, List<File> fileList) {
        //需要从fileList中获取图片进行上传，没有就不传了
        boolean hasHead = !TextUtils.isEmpty(headFilePath);
        boolean hasWork = !TextUtils.isEmpty(workFilePath);
        boolean hasProsFile = !TextUtils.isEmpty(prosIdCardFilePath);
        boolean hasConsFile = !TextUtils.isEmpty(consIdCardFilePath);

        if (hasHead) {
            requestParam.addFile("photo", fileList.get(0));
        }
        if (hasWork) {
            if (hasHead) {
                requestParam.addFile("broker_card_info", fileList.get(1));
            } else {
                requestParam.addFile("broker_card_info", fileList.get(0));
            }
        }

        if (hasProsFile) {
            if (hasHead && hasWork) {
                requestParam.addFile("idCard_pic1", fileList.get(2));
            } else if (!hasHead && hasWork || hasHead) {
                requestParam.addFile("idCard_pic1", fileList.get(1));
            } else {
                requestParam.addFile("idCard_pic1", fileList.get(0));
            }
        }

        if (hasConsFile) {
            if (hasHead && hasWork && hasProsFile) {
                requestParam.addFile("idCard_pic2", fileList.get(3));
            } else if (hasHead && hasWork || hasHead && hasProsFile || hasWork && hasProsFile) {
                requestParam.addFile("idCard_pic2", fileList.get(2));
            } else {
                if (hasHead || hasWork || hasProsFile) {
                    requestParam.addFile("idCard_pic2", fileList.get(1));
                } else {
                    requestParam.addFile("idCard_pic2", fileList.get(0));
                }
            }
        }
    }

    @Override
    public void finish() {
        // After a successful submit the screen closes without asking.
        if (netOk) {
            myFinish();
        } else {
            // If there are unsaved edits, a two-button dialog asks: the first button re-runs the
            // submit and the second discards the edits and closes.
            if (checkIsChange()) {
                UITool.showDialogTwoButton2(mBaseActivity, "经纪人认证信息尚未保存，您是否要保存？", new Runnable() {

                    @Override
                    public void run() {
                        // Simulates a tap on the title bar's right icon.
                        mAppTitleBar.findViewById(R.id.titleBar_rightIv).performClick();
                    }
                }, new Runnable() {

                    @Override
                    public void run() {
                        myFinish();
                    }
                });
            } else {
                myFinish();
            }
        }
    }

    private void myFinish() {
        // Calls the platform finish directly, bypassing the prompt in the override.
        super.finish();
    }

    /**
     * A parsed ID result, a new work or head path, or a company name that differs from the
     * server's each count as a change. In first-time mode mIDCardResult is always set, so closing
     * before a successful submit always prompts.
     */
    private boolean checkIsChange() {
        if (mIDCardResult != null) {

            return true;
        } else if (!TextUtils.isEmpty(workFilePath)) {

            return true;
        } else if (!TextUtils.isEmpty(headFilePath)) {

            return true;
        } else if (!TextUtils.equals(company, (mAgentBean == null ? "" : mAgentBean.company_name))) {

            return true;
        } else
            return false;

    }

    /**
     * Skipped when there is no license row or the license is already a remote URL. Otherwise the
     * single local file is compressed, uploaded as company_img_url, and the returned URL is added
     * to the given parameters before the listener continues.
     */
    private void compressCompanyUrl(final RequestParam oldRequestParam, final CompressCompanyUrlListener listener) {
        //没有营业执照栏不需要压缩，直接跳过
        if (!haveCompanyUrl || (!TextUtils.isEmpty(company_url) && company_url.startsWith("http"))) {
            listener.onSuccess(oldRequestParam);
            return;
        }
        List<File> list = new ArrayList<>();
        list.add(new File(company_url));
        //压缩营业执照
        CompressImg.compressImages2(list, new CompressImg.CompressOverListener() {
            @Override
            public void onSuccess(List<File> list) {
                // Exactly one compressed file is expected. On any failure errorType goes back to
                // -1, so the next tap restarts from image compression.
                if (list.size()==1){
                    RequestParam companyUrlParam = new RequestParam();
                    companyUrlParam.addFile("company_img_url", list.get(0));
                    OkClientVerify.uploadVerifyImgs(companyUrlParam, new Client.RequestCallback<VerifyInfo>() {
                        @Override
                        public void onSuccess(VerifyInfo data) {
                            if (!Tool.isEmptyStr(data.company_img_url)) {
                                oldRequestParam.add("company_img_url", data.company_img_url);
                            }
                            listener.onSuccess(oldRequestParam);
                        }

                        @Override
                        public void onStateError(int code, String msg) {
                            netErrorState(-1);
                            toast(msg);
                        }

                        @Override
                        public void onNetError(int e) {
                            netErrorState(-1);
                            toast("上传营业执照图片失败");
                        }
                    });
                }else{
                    netErrorState(-1);
                    toast("压缩营业执照失败，请重试");
                }

            }

            @Override
            public void onError() {
                // Compression failure here only resets the state; no message is shown.
                netErrorState(-1);
            }
        });
    }

}
