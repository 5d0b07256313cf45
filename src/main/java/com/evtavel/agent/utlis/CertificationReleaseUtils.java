/*
 * Submits agent verification in two stages. It compresses and uploads the changed local images,
 * copies the returned image URLs into the caller's RequestParam, and then posts the verification
 * info. Per instance, isLoad guards the image stage and isLoadInfo guards the info stage against
 * re-entry. Cancelling the loading dialog cancels all OKClient requests and clears both flags.
 * After a successful info post it may save state "1", then finishes IdCardActivity, may post
 * CommunityAgenEvent, and calls the listener with 1.
 */
package com.evtavel.agent.utlis;

import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.IdCardActivity;
import com.evtavel.agent.bean.mine.VerifyInfo;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.listencer.AdapterListener;
import com.evtavel.agent.listencer.rxevent.CommunityAgenEvent;
import com.evtavel.agent.net.OkClientVerify;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.OKClient;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.compress.CompressImg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CertificationReleaseUtils {


    /**
     * The cancel action cancels every request on the shared OKClient, not only the ones started
     * here.
     */
    private void showWaitDialog(final BaseActivity activity) {
        UITool.showLoadingDialog(activity, new Runnable() {
            @Override
            public void run() {
                OKClient.okClient.cancelAll();
                isLoad = false;
                isLoadInfo=false;
            }
        });

    }

    /**
     * When the image stage chains into the info stage, isLoad stays true until the info stage's
     * callbacks clear it.
     */
    private boolean isLoad = false;
    private boolean isLoadInfo=false;

    /**
     * 上传认证的图片
     *
     * @param imgs
     * @param adapterListener
     */
    public void releaseCertificationImg(final boolean hadchage, final BaseActivity activity, final RequestParam rp, List<String> imgs, final AdapterListener adapterListener) {
        // A call made while an upload is running is ignored without notice.
        if (isLoad) {
            return;
        }
        isLoad = true;
        // The dialog is shown before the empty check, so the empty path must dismiss it and clear
        // isLoad.
        showWaitDialog(activity);
        if (Tool.isEmptyList(imgs)) {
            ToastUtil.show("需要选择图片");
            isLoad = false;
            activity.dismissWaitDialog();
            return;
        }
        // Positions in imgs map to fields: 0 is idCard_pic1, 1 is busCard_pic1 and 2 is photo, as
        // the switch below shows.
        final List<File> files = new ArrayList<>();
        final List<Boolean> changeIndex = new ArrayList<>();

        for (String item : imgs) {
            // Example: imgs ["/x/a.jpg", a remote URL, "/x/b.jpg"] gives changeIndex [true, false,
            // true] and files [a.jpg, b.jpg].
            if (Tool.isEmptyStr(item) || item.contains("http") || !new File(item).isFile()) {
                //不需要上传的图片也放入集合保持index准确
                changeIndex.add(false);
            } else {//需要上传的，放入将要上传的集合，并保持index准确
                files.add(new File(item));
                changeIndex.add(true);
            }
        }
        CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {
            @Override
            public void onError() {
                isLoad = false;
                activity.dismissWaitDialog();
            }

            @Override
            public void onSuccess(List<File> newFiles) {
                RequestParam uploadImgRp = new RequestParam();
                uploadImgRp.add("idCard_pic2", "");//不需要身份证反面
                if (!Tool.isEmptyList(newFiles)) {
                    List<String> keys = new ArrayList<>();
                    // For the example this builds keys ["idCard_pic1", "photo"]; a changed image
                    // beyond position 2 adds no key.
                    for (int index = 0; index < changeIndex.size(); index++) {
                        if (changeIndex.get(index)) {
                            //此处若添加新的图片需要上传，记得改
                            switch (index) {
                                case 0:
                                    keys.add("idCard_pic1");
                                    break;
                                case 1:
                                    keys.add("busCard_pic1");
                                    break;
                                case 2:
                                    keys.add("photo");
                                    break;
                            }
                        }
                    }
                    // Key i is paired with newFiles.get(i) only when the counts match; otherwise
                    // no file is attached and only the empty idCard_pic2 is sent.
                    if (keys.size() == newFiles.size()) {
                        for (int index = 0; index < keys.size(); index++) {
                            uploadImgRp.addFile(keys.get(index), newFiles.get(index));
                        }
                    }
                }

                // The upload runs even when compression returned no files, and then carries only
                // idCard_pic2.
                OkClientVerify.uploadVerifyImgs(uploadImgRp, new Client.RequestCallback<VerifyInfo>() {
                    @Override
                    public void onNetError(int statusCode) {
                        isLoad = false;
                        ToastUtil.show("上传认证图片失败");
                        activity.dismissWaitDialog();
                    }

                    @Override
                    public void onStateError(int state, String msg) {
                        isLoad = false;
                        ToastUtil.show(Tool.isEmptyStr(msg) ? "" : msg);
                        activity.dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(VerifyInfo result) throws JSONException {
                        // Only non-empty returned URLs are copied, so rp keeps its own values for
                        // images that were not uploaded.
                        if (!Tool.isEmptyStr(result.idCard_pic1)) {
                            rp.add("idCard_pic1", result.idCard_pic1);
                        }
                        if (!Tool.isEmptyStr(result.busCard_pic1)) {
                            rp.add("busCard_pic1", result.busCard_pic1);
                        }
                        if (!Tool.isEmptyStr(result.photo)) {
                            rp.add("photo", result.photo);
                        }

                        // Goes on to the info stage, which has its own isLoadInfo guard, so isLoad
                        // being still true does not block it.
                        releaseCertificationInfo(hadchage, activity, rp, adapterListener);
                    }
                });
            }
        });
    }


    /**
     * 提交认证信息到服务器
     *
     * @param activity
     * @param rq
     */
    public void releaseCertificationInfo(final boolean hadChangeOther, final BaseActivity activity, final RequestParam rq, final AdapterListener activityListener) {
        // Ignores a second info submission while one is running.
        if (isLoadInfo) {
            return;
        }
        isLoadInfo = true;
        showWaitDialog(activity);
        OkClientVerify.uploadVerifyInfo(rq, new Client.RequestCallback<Object>() {
            @Override
            public void onNetError(int statusCode) {
                // Both flags are cleared on failure so the whole flow can be retried.
                isLoad = false;
                isLoadInfo=false;
                activity.dismissWaitDialog();
                ToastUtil.show("认证信息上传失败");
            }

            @Override
            public void onStateError(int state, String msg) {
                isLoad = false;
                isLoadInfo=false;
                ToastUtil.show(Tool.isEmptyStr(msg) ? "" : msg);
                activity.dismissWaitDialog();

            }

            @Override
            public void onSuccess(Object result) throws JSONException {
                if (activity == null) {
                    return;
                }
                isLoad = false;
                isLoadInfo=false;

                DLog.log("hadChangeOther==" + hadChangeOther);

                // When hadChangeOther is true the state "1" is saved locally only (isToSever
                // false) and AgentStateChangeEvent is posted; the toast appears only while the
                // activity is not finishing.
                if (hadChangeOther) {
                    AgentTool.saveAgentState(false, "1");
                    if (!activity.isFinishing())
                        ToastUtil.show("已提交认证");
                }

                activity.dismissWaitDialog();
                // Closes every registered IdCardActivity, whichever screen started the submission.
                ActivityManageUtil.finishActivity(IdCardActivity.class);

                //通知社区申请通知栏消失
                if(rq.hasKey("joinCommunity")||rq.hasKey("quitCommunity")){
                    RxBus.getInstance().post(new CommunityAgenEvent(1));
                }
                // The listener always receives 1 on success, whatever hadChangeOther was.
                activityListener.onclickItem(1);
            }
        });
    }



}
