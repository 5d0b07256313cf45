/*
 * Lets the user add, edit or delete one room of a shared rental (room type, rent, area and photos)
 * and returns the outcome to the fragment that opened it. Tapping save runs handlerImage, which
 * checks the form and builds the request. A new room goes straight to compressImg; an edited room
 * first goes through changeImageNet, which splits its photos into kept server images, deleted ones
 * and new local files. After compression, commitData sends the request; on success cloose sets
 * result code 555 (saved) or 666 (deleted) and finishes. The isLoading flag blocks a second submit
 * until udpResult clears it.
 */
package com.evtavel.agent.release_house.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.UpdateImageAdapter;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.fragment.base.BaseFragment;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.release_house.HouseReleasePo;
import com.evtavel.agent.release_house.view.OptionsPicker;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.compress.CompressImg;
import com.evtavel.agent.view.scroview.NoScrollGv;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class JointRentDetailActivity extends BaseActivity{

    /**
     * Request code used by both start methods, so the launching fragment gets this screen's result
     * under one code.
     */
    private static final int REQUESTCODE = 444;
    private TextView houseTypeTv;
    private EditText rentMoneyEt,areaEt;
    private LinearLayout houseTypeLl;
    private String roomType;
    private TextView deleteTv;
    private HouseReleasePo po;
    private String parentId;

    /**
     * Opens the form for a new room under parentId. No listing is put in the intent, so a modify
     * launch relies on the other overload.
     */
    public static void start(Context context, Fragment f, boolean isModify,String parentId) {
        Intent intent = new Intent(context, JointRentDetailActivity.class);
        intent.putExtra("isModify",isModify);
        intent.putExtra("parentId",parentId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        f.startActivityForResult(intent, REQUESTCODE);
    }

    /**
     * Opens the form for an existing room, with po serialized under "JointRentDetail" inside
     * "bundle". No parentId extra is sent, so handlerImage takes the ids from po instead.
     */
    public static void start(Context context, BaseFragment f, HouseReleasePo po, boolean isModify) {
        Intent intent = new Intent(context, JointRentDetailActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("JointRentDetail", po);
        intent.putExtra("bundle", data);
        intent.putExtra("isModify",isModify);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        f.startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joint_rent_detail);
        Intent intent = getIntent();
        isModify = intent.getBooleanExtra("isModify",false);
        parentId = intent.getStringExtra("parentId");
        // initView must run before the modify branch, which fills the views and calls imgAdapter,
        // both created there.
        initView();
        if (isModify){
            Bundle b = intent.getBundleExtra("bundle");
            if (null != b) {
                po = (HouseReleasePo) b.getSerializable("JointRentDetail");
            }
            areaEt.setText(po.acreage);
            rentMoneyEt.setText(po.price);
            // Only codes "1" and "2" are mapped to a label and to roomType; any other value leaves
            // roomType null, so handlerImage leaves it out of the request.
            switch (po.roomType) {
                case "1":
                    roomType = "1";
                    houseTypeTv.setText("主卧");
                    break;
                case "2":
                    roomType = "2";
                    houseTypeTv.setText("次卧");
                    break;
            }
            // The delete button is shown only in modify mode, which is why its click handler can
            // read po's ids.
            deleteTv.setVisibility(View.VISIBLE);

            // sImg is a comma-joined list of the room's current images; for example "a,b" gives
            // originImages [a, b], which the adapter then shows and changeImageNet later diffs
            // against.
            if (!Tool.isEmptyStr(po.sImg)){
                originImages.clear();
                String[] split = po.sImg.split(",");
                for (String b1 : split) {
                    originImages.add(b1);
                }
                imgAdapter.setImgLists(originImages);
            }
            // Starts the edit with no pending deletions, so delImg holds only images the user
            // removes in this session.
            if (!Tool.isEmptyList(imgAdapter.getDeleList())){
                imgAdapter.getDeleList().clear();
            }
        }
    }

    /**
     * Server images loaded in modify mode; changeImageNet removes the deleted ones from this list
     * and treats what remains as kept.
     */
    private ArrayList<String> originImages = new ArrayList<>();
    private UpdateImageAdapter imgAdapter;

    private void initView() {
        TextView title = (TextView) findViewById(R.id.header_back_title);
        title.setText("上传照片");
        TextView right = (TextView) findViewById(R.id.header_back_right);
        right.setText("保存");
        houseTypeLl = (LinearLayout) findViewById(R.id.ll_joint_rent_house_type);
        houseTypeTv = (TextView) findViewById(R.id.tv_joint_rent_house_type);
        rentMoneyEt = (EditText) findViewById(R.id.et_joint_rent_money);
        rentMoneyEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        areaEt = (EditText) findViewById(R.id.et_joint_rent_area);
        deleteTv = (TextView) findViewById(R.id.tv_delete);
        deleteTv.setVisibility(View.GONE);
        imgAdapter = new UpdateImageAdapter(this,9);
        ((NoScrollGv)findViewById(R.id.hpub_gv)).setAdapter(imgAdapter);

        rentMoneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit reapplies a 5-character length filter, so with number-only input the
                // rent is capped at 99999.
                rentMoneyEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        rentMoneyEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs when the rent field loses focus: a value of 1 or less is cleared with a
                // toast, so "1" is cleared while "2" stays.
                if (!hasFocus){
                    if (!Tool.isEmptyStr(rentMoneyEt.getText().toString().trim())
                            && Float.parseFloat(rentMoneyEt.getText().toString().trim()) <= 1){
                        rentMoneyEt.setText("");
                        ToastUtil.show("租金需大于1元");
                    }
                }
            }
        });
        findViewById(R.id.header_back_right_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerImage();
            }
        });
        houseTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tool.hideSoftInput(getCurrentFocus());
                // The list is rebuilt on every tap, so the picker always offers exactly the two
                // options.
                items.clear();
                items.add("主卧");
                items.add("次卧");
                OptionsPicker.initOptionPicker(JointRentDetailActivity.this, "房屋类型", "确定", items, new OptionsPicker.OptionPickerData() {
                    @Override
                    public void callback(String data) {
                        // Maps the picked label to the code sent as roomType: 主卧 gives "1" and 次卧
                        // gives "2".
                        switch (data) {
                            case "主卧":
                                roomType = "1";
                                break;
                            case "次卧":
                                roomType = "2";
                                break;
                        }
                        houseTypeTv.setText(data);
                    }
                }).show();
            }
        });
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDel true makes commitData return result 666 with po.roomId instead of the
                // saved listing.
                RequestParam param = new RequestParam();
                param.add("operate", "delete");
                param.add("parentId", po.parentId);
                param.add("roomId", po.roomId);
                commitData(param,true);
            }
        });

        areaEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               // Checked on every keystroke, so an area of 0 is cleared as soon as it is typed;
               // any value of 1 or more is left as typed.
               if (!Tool.isEmptyStr(areaEt.getText().toString().trim()) && Integer.parseInt(areaEt.getText().toString().trim()) < 1 ) {
                   areaEt.setText("");
                   ToastUtil.show("面积不小于1万元");
               }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    private ArrayList<String> items = new ArrayList<>();

    /**
     * Checks that at least one image is selected and that type, rent and area are filled, and only
     * then tests isLoading, so a rejected form never shows the loading dialog.
     */
    private void handlerImage() {
        if (Tool.isEmptyList(imgAdapter.getSelectedPaths())){
            toast("必须上传图片");
            return;
        }
        if (Tool.isEmptyStr(houseTypeTv.getText().toString())
                ||Tool.isEmptyStr(rentMoneyEt.getText().toString())
                || Tool.isEmptyStr(areaEt.getText().toString())){
            ToastUtil.show("信息不全，请添加！");
            return;
        }
        DLog.log("提交");

        if (isLoading){
            return;
        }
        UITool.showLoadingDialog(this,true);
        isLoading=true;
        RequestParam param = new RequestParam();
        if (!Tool.isEmptyStr(areaEt.getText().toString().trim())){
            param.add("acreage", areaEt.getText().toString().trim());
        }
        if (!Tool.isEmptyStr(rentMoneyEt.getText().toString().trim())){
            param.add("price", rentMoneyEt.getText().toString().trim());
        }
        if (!Tool.isEmptyStr(roomType)){
            param.add("roomType", roomType);
        }
        // Only the parentId passed to the first start method reaches this line; in modify mode
        // both ids come from po below.
        if (!Tool.isEmptyStr(parentId)){
            param.add("parentId", parentId);
        }
        // The price unit is always sent as "1", whichever mode the form is in.
        param.add("priceUnit", "1");
        if (isModify){
            param.add("parentId", po.parentId);
            param.add("roomId", po.roomId);
            // The edit path works out which images are kept, deleted and new before compressing; a
            // new room sends all selected images.
            changeImageNet(param);
        } else {
            compressImg(null,param);
        }

    }

    /**
     * A null list means the new-room case, where every selected path is compressed. An edit with
     * no new local files skips compression and commits at once. Otherwise the compressed files are
     * attached as "img[]" and then committed.
     */
    public void compressImg(final List<String> compressImgList ,final RequestParam param) {
        if (imgAdapter == null) {
            return;
        }
        List<String> paths;
        if (compressImgList == null){
            paths = imgAdapter.getSelectedPaths();
        } else {
            paths = compressImgList;
        }
        final List<File> files = new ArrayList<>();
        showWaitDialog();
        DLog.log("之前没有压缩成功");
        if (!Tool.isEmptyList(paths)){
            for (String path : paths){
                files.add(new File(path));
            }
        } else {
            ToastUtil.show("确认图片是否必须上传");
        }
        if (isModify && Tool.isEmptyList(files)){
            commitData(param,false);
            return;
        }
        CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {
            @Override
            public void onSuccess(List<File> mlist) {
                param.addFiles("img[]", mlist);
                commitData(param,false);
            }
            @Override
            public void onError() {
                // On failure the flag and dialog are reset so the user can tap save again.
                isLoading = false;
                ToastUtil.show("发布失败，请重试");
                udpResult();
            }
        });

    }

    private boolean isLoading = false;
    private boolean isModify = false;

    /**
     * Adds the user's access token and account id to every request, whether save or delete, before
     * sending it through HouseClient.JointRentDetail.
     */
    public void commitData(RequestParam param, final boolean isDel) {
        param.add("access_token", UserInfoValue.get().access_token);
        param.add("accId", UserInfoValue.get().accid);
        HouseClient.JointRentDetail(param, new Client.RequestCallback<HouseReleasePo>() {
            @Override
            public void onSuccess(HouseReleasePo data) throws JSONException {
                if (isModify){
                    ToastUtil.show("修改成功");
                }
                //删除
                if (isDel){
                    // A delete returns code 666 with the removed roomId and a null listing; a save
                    // returns 555 with the listing from the server and an empty roomId.
                    cloose(po.roomId,null,666);
                } else {
                    cloose("",data,555);
                }
                udpResult();
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                isLoading = false;
                udpResult();
                DLog.log("onStateError()");
                if (isModify){
                    toast(errorMsg);
                } else {
                    toast(errorMsg);
                }
            }

            @Override
            public void onNetError(int errorcode) {
                isLoading = false;
                udpResult();
                DLog.log("onNetError()");
                toast("网络异常:" + errorcode);
            }
        });
    }

    /**
     * Ends a request: clears the submit guard and hides the loading dialog.
     */
    public void udpResult(){
        isLoading=false;
        UITool.dissLoadingDialog();
    }

    /**
     * Puts "roomId" and a "bundle" holding po under "joint_rent_detail" into the result intent.
     * resultCode is passed to setResult.
     */
    private void cloose(String roomId,HouseReleasePo po,int resultCode) {
        Intent i = new Intent();
        i.putExtra("roomId",roomId);
        Bundle data = new Bundle();
        data.putSerializable("joint_rent_detail", po);
        i.putExtra("bundle", data);
        setResult(resultCode, i);
        DLog.log("data.parentId==" + roomId);
        finish();
    }
    /**
     * In modify mode, compresses and sends the given local images, or commits directly when there
     * are none; outside modify mode it does nothing. The param is returned unchanged.
     */
    public RequestParam getUdpRequestParamts(RequestParam param,List<String> compressImgList){
        if (isModify){
            if (!Tool.isEmptyList(compressImgList)){
                compressImg(compressImgList,param);
            } else {
                commitData(param,false);
            }
        }
        return param;
    }
    /**
     * Example: originImages [u1, u2, u3] (u1 an http: URL), deletions [u2], selected [u1, u3, p]
     * with p a local file. This gives delImg "u2", imgs "u1,u3", compressImgList [p], firstImg u1
     * and imgType "1".
     */
    public void changeImageNet(RequestParam param) {

        if (imgAdapter == null) {
            return;
        }
        String imgs = "";//所有的img，图片都是用“，”连接

        String delImg = "";//要删除的图片，图片都是用“，”连接
        String firstImg;//首先，图片
        String imgType;//图片类型(1,为网络图片；2，为本地图片)
        final List<String> compressImgList = new ArrayList<>();
        DLog.log(imgAdapter.getSelectedPaths().size()+"----------"+originImages.size());
        // Falls back to originImages when nothing is selected, so the list is not empty for the
        // first-image lookup that follows.
        compressImgList.addAll(Tool.isEmptyList(imgAdapter.getSelectedPaths()) ? originImages : imgAdapter.getSelectedPaths());
        //原先首先图片
        firstImg = compressImgList.get(0);
        //首先判断改图片是否存在，存在根据更改数据处理图片数据，不存在，直接上传图片
        if (!Tool.isEmptyList(originImages)){
            if (!Tool.isEmptyList(imgAdapter.getDeleList())){
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < imgAdapter.getDeleList().size(); i++) {
                    buffer.append(imgAdapter.getDeleList().get(i) + ",");
                }
                // The trailing comma left by the join loop is dropped, so [u2, u4] becomes
                // "u2,u4".
                delImg = buffer.toString().substring(0, buffer.toString().length() - 1);
                originImages.removeAll(imgAdapter.getDeleList());
            }
            if (!Tool.isEmptyList(originImages)) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < originImages.size(); i++) {
                    buffer.append(originImages.get(i) + ",");
                }
                imgs = buffer.toString().substring(0, buffer.toString().length() - 1);
                // Kept server images are taken out of the upload list, leaving only local files
                // for compressImg.
                compressImgList.removeAll(originImages);
            }
        }

        // A first image containing "http:" is treated as a server image (type "1"); anything else
        // counts as a local file (type "2").
        imgType = !firstImg.contains("http:") ? "2" : "1";
        param.add("imgs", imgs);
        param.add("delImg", delImg);
        param.add("imgType", imgType);
        param.add("firstImg", firstImg);

        compressImg(compressImgList,param);
    }
}
