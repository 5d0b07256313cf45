package com.evtavel.agent.release_house;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.netease.nim.uikit.evtavel.LocalValue;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.house_manage.ManageHouseActivity;
import com.evtavel.agent.bean.abstraction.CommenStaticData;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.release_house.activity.JointRentDetailActivity;
import com.evtavel.agent.release_house.activity.RentSaleActivity;
import com.evtavel.agent.utlis.ActivityManageUtil;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtils;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.compress.CompressImg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Abstract base for release forms: subclasses decide when a draft counts as non-empty, how a
 * listing is restored and what happens after setup, while the view fields come from
 * BaseHouseReleaseViewsFragment.
 */
public abstract class BaseHouseReleaseFragment extends BaseHouseReleaseViewsFragment implements View.OnClickListener {


    /**
     * Cleared by udpResult, by the commit error callbacks and by a failed compression in
     * compressImg; this class never sets it to true.
     */
    protected boolean isLoading = false;
    /**
     * Set to true at the end of initDataView, even while the draft dialog is still waiting for an
     * answer.
     */
    protected boolean isHandler = false;


    /**
     * Endpoint that commitData posts to. udpResult resets it to an empty string, so it must be
     * assigned again before each publish.
     */
    protected String url;

    @Override
    public void doMain() {
        // With no arguments, isModify, houseType1, houseInfoData and saleRental keep their
        // inherited values; an empty houseType1 then closes the screen below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isModify = bundle.getBoolean("isModify", false);
            houseType1 = bundle.getString("houseType1");
            houseInfoData = (HouseReleasePo) bundle.getSerializable("houseInfoData");
            saleRental = bundle.getString("saleRental");
        }
        // Without a first-level house type the form cannot be set up, so the host activity is
        // closed and none of the init steps run.
        if (Tool.isEmptyStr(houseType1)) {
            getActivity().finish();
            return;
        }

        initView();
        initTextWatcher();

        initPayTypeData();
        initChaoxiangData();
        initHouseTypeData();
        initZhuangxiuData();

        spinnerHandler();


        toDo();
    }

    /**
     * Chooses how the form is filled. When modifying, values come from houseInfoData. Otherwise
     * the draft stored under singelKey is offered back through a two-button dialog. When there is
     * no usable draft, the form stays blank.
     */
    protected void initDataView(String singelKey) {
        if (isModify) {
            initModify();

        } else {
            //草稿箱处理
            final HouseReleasePo po = (HouseReleasePo) AppLocalValue.getSingleObject(singelKey, HouseReleasePo.class);
            // The dialog appears only when a draft exists and the subclass's checDraftsEmpty
            // returns true for it; a null draft or a false result skips straight to the log line.
            if (null != po && checDraftsEmpty(po)) { //检查草稿箱非空，已经通过checDraftsEmpty给过滤了


                DLog.log(singelKey + ":::" + po.community);
                // The first Runnable is the continue button: it restores the draft, then stores
                // null under the same key so the same draft is not offered again on the next
                // visit.
                UITool.showNoticeDialog(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        //继续填写回显
                        initDraft(po);
                        //回显草稿数据，并将本地草稿删除
                        AppLocalValue.saveSingleObject(singelKey, null);
                    }
                }, new Runnable() {
                    // The second Runnable is the restart button. It deletes the stored draft, sets
                    // deleteShuju, removes the area, POI and verification entries saved under
                    // singelKey plus each suffix, and empties the project name.
                    @Override
                    public void run() {

                        //重新填写  把草稿箱预览详情删掉,并清除所有数据
                        AppLocalValue.deleteString(singelKey);
                        // Reads the key again right after deleting it, only to log if anything is
                        // still stored there.
                        HouseReleasePo po = (HouseReleasePo) AppLocalValue.getSingleObject(singelKey, HouseReleasePo.class);
                        if (null != po) {
                            DLog.log(po.community + "-----------------重新填写");
                        }
                        deleteShuju = true;

                        LocalValue.deleteSingleString(singelKey + CommenStaticData.AREAINFO);
                        LocalValue.deleteSingleString(singelKey + CommenStaticData.POIINFO);
                        LocalValue.deleteSingleString(singelKey + CommenStaticData.VERIFYINFO);

                        // Read back after the deletions only to log a leftover value.
                        String result = LocalValue.getSingleString(singelKey + CommenStaticData.AREAINFO);

                        if (!Tool.isEmptyStr(result)) {
                            DLog.log(singelKey + CommenStaticData.VERIFYINFO + "---------------initDataView--------------" + result);
                        }
                        projectNameTv.setText("");


                    }
                }, "上次发布未完成，您要？", "", "继续填写", "重新填写", 0);
            } else {
                DLog.log(singelKey + ":::initDataView");

            }
        }
        // Set whichever branch ran, before any dialog button is pressed.
        isHandler = true;
    }


    /**
     * When modifying, the project (community) row is disabled so the listing's community cannot be
     * changed. The listing is then restored with mode 0.
     */
    private void initModify() {
        projectNameLl.setEnabled(false);
        projectNameLl.setClickable(false);

        recoveryData(houseInfoData, 0);
    }


    /**
     * Restores a saved draft with mode 2; within this class, recoveryData receives 0 for a modify
     * and 2 for a draft.
     */
    private void initDraft(final HouseReleasePo po) {

        recoveryData(po, 2);
    }


    /**
     * Receives the text of the item chosen in a single-column picker.
     */
    protected interface OptionPickerData {
        void callback(String value);
    }

    /**
     * Builds a new single-column picker over options1Items and returns it without showing it. On
     * confirm, the chosen text goes to callback. sethouseType2 then gets the picker title and the
     * same text, so only the picker titled "类型" changes houseType2. checkSubmit runs last.
     */
    protected OptionsPickerView<String> initOptionPicker(final String title, String submitText, final ArrayList<String> options1Items, final OptionPickerData callback) {
        //条件选择器

        OptionsPickerView<String> pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The order matters: the callback fills the form view first, then houseType2 is
                // updated, so checkSubmit sees both new values.
                callback.callback(options1Items.get(options1));

                sethouseType2(title, options1Items.get(options1));
                checkSubmit();

            }
        })

                .setTitleText(title)
                .setContentTextSize(20)//设置滚轮文字大小
                .setSubmitText(submitText)
                .setDividerColor(getActivity().getResources().getColor(R.color.color_gray_eaeaea))
                .setSelectOptions(0, 1)//设置默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(getActivity().getResources().getColor(R.color.color_gray_f5f5f5))
                .setTitleColor(getActivity().getResources().getColor(R.color.color_black_333333))
                .setCancelColor(getActivity().getResources().getColor(R.color.color_black_333333))
                .setSubmitColor(getActivity().getResources().getColor(R.color.color_black_333333))
                .setTextColorCenter(getActivity().getResources().getColor(R.color.color_red_D10000))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setBackgroundId(0)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {
                        String str = "options1: " + options1 + "\noptions2: " + option2 + "\noptions3: " + options3;
                    }
                })
                .build();
        // Called after build, so the first wheel starts on item 0 instead of the builder's
        // setSelectOptions(0, 1).
        pvOptions.setSelectOptions(0, 0);

        // options1Items must be non-empty: on confirm, the selected index is used directly with
        // get.
        pvOptions.setPicker(options1Items);

        return pvOptions;
    }


    /**
     * Receives one value from each of the three columns of init3OptionPicker.
     */
    public interface Option3PickerData {
        void callback(String value1, String value2, String value3);
    }

    /**
     * Same as initOptionPicker but with three columns. setNPicker makes the columns independent
     * lists rather than linked ones. Confirm does not touch houseType2; it only calls the callback
     * and then checkSubmit.
     */
    protected OptionsPickerView<String> init3OptionPicker(final String title, String submitText, final ArrayList<String> options1Items, final ArrayList<String> options2Items, final ArrayList<String> options3Items, final Option3PickerData callback) {
        //条件选择器

        OptionsPickerView<String> pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Each index reads from its own list, so none of the three lists may be empty.
                callback.callback(options1Items.get(options1), options2Items.get(option2), options3Items.get(options3));

                checkSubmit();

            }
        })

                .setTitleText(title)
                .setContentTextSize(20)//设置滚轮文字大小
                .setSubmitText(submitText)
                .setDividerColor(getActivity().getResources().getColor(R.color.color_gray_eaeaea))
                .setSelectOptions(0, 1)//设置默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(getActivity().getResources().getColor(R.color.color_gray_f5f5f5))
                .setTitleColor(getActivity().getResources().getColor(R.color.color_black_333333))
                .setCancelColor(getActivity().getResources().getColor(R.color.color_black_333333))
                .setSubmitColor(getActivity().getResources().getColor(R.color.color_black_333333))
                .setTextColorCenter(getActivity().getResources().getColor(R.color.color_red_D10000))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setBackgroundId(0)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {
                        String str = "options1: " + options1 + "\noptions2: " + option2 + "\noptions3: " + options3;
                    }
                })
                .build();
        // Starts all three wheels on their first item.
        pvOptions.setSelectOptions(0, 0, 0);

        pvOptions.setNPicker(options1Items, options2Items, options3Items);

        return pvOptions;
    }

    /**
     * Updates the jump bar when no next field should be offered. If noNext is true the bar is
     * hidden. Otherwise it shows "确定", which hides the bar and closes the keyboard.
     */
    protected void handlerNoNext() {
        if (noNext) {
            jumpRl.setVisibility(View.GONE);
        } else {
            noNext = false;
            jumpRl.setVisibility(View.VISIBLE);
            sureTv.setText("确定");
            sureLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpRl.setVisibility(View.GONE);

                    Tool.hideSoftInput(getView());

                }
            });
        }
    }

    /**
     * Sets up the jump bar for moving to an EditText. A null nextEt means there is no next field,
     * so the bar is hidden. When nextEt already holds text, the button reads "确定" and only closes
     * the bar and keyboard. When it is empty, the button reads "确认并下一项" and moves focus to it. For
     * example, if nextEt holds "  " it trims to empty, so the second case applies.
     */
    protected void handlerFocus(final EditText nextEt) {
        if (null == nextEt) {
            jumpRl.setVisibility(View.GONE);

        } else {
            jumpRl.setVisibility(View.VISIBLE);
            if (null == nextEt || null != nextEt && !Tool.isEmptyStr(nextEt.getText().toString().trim())) {
                sureTv.setText("确定");
                sureLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpRl.setVisibility(View.GONE);

                        Tool.hideSoftInput(nextEt);

                    }
                });
            } else {
                sureTv.setText("确认并下一项");
                sureLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nextEt.requestFocus();
                    }
                });
            }
        }
    }

    /**
     * Same pattern as handlerFocus, for a next field that is a clickable row instead of an
     * EditText. nextTv holds that row's current value and must be non-null whenever nextLl is. If
     * the value is empty, the button clicks the row, which runs its own click listener.
     */
    protected void handlerDialog(final LinearLayout nextLl, final TextView nextTv) {
        if (null == nextLl) {
            jumpRl.setVisibility(View.GONE);
            // With no next row, the keyboard is closed for whatever view currently has focus.
            Tool.hideSoftInput(getActivity().getCurrentFocus());
        } else {
            jumpRl.setVisibility(View.VISIBLE);
            if (!Tool.isEmptyStr(nextTv.getText().toString().trim())) {
                sureTv.setText("确定");
                sureLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpRl.setVisibility(View.GONE);
                        Tool.hideSoftInput(nextTv);
                    }
                });
            } else {
                sureTv.setText("确认并下一项");
                sureLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nextLl.callOnClick();
                    }
                });
            }

        }

    }

    /**
     * 当前dialog确定后，跳转到下一个EditView并聚焦
     *
     * @param options
     */
    protected void handlerDialogToEditFocus(final String title, final ArrayList<String> options
            , final TextView thisTv, final EditText nextEt, OptionsPickerView<String> pvOptions) {
        // A new picker is built on every call. If the next EditText is empty, the submit label
        // becomes "确定并下一项". Confirming then writes the value into thisTv, shows the jump bar,
        // focuses nextEt and opens the keyboard. Otherwise confirming only writes the value.
        OptionsPickerView<String> picker = null;
        if (null != nextEt && Tool.isEmptyStr(nextEt.getText().toString().trim())) { //下一项为空，直接聚焦
            picker = initOptionPicker(title, "确定并下一项", options, new OptionPickerData() {

                @Override
                public void callback(final String value) {
                    thisTv.setText(value);
                    jumpRl.setVisibility(View.VISIBLE);

                    nextEt.requestFocus();
                    Tool.showSoftInput(nextEt);

                }
            });

        } else {
            picker = initOptionPicker(title, "确定", options, new OptionPickerData() {


                @Override
                public void callback(final String value) {
                    thisTv.setText(value);


                }
            });
        }

        // The picker built above is shown at once; nothing keeps it after this call.
        picker.show();
    }

    /**
     * 当前dialog确定，下一项是LinearLayout时跳转
     *
     * @param options
     */
    protected void handlerDialogToLinearLayoutFocus(final String title, final ArrayList<String> options
            , final TextView thisTv, final LinearLayout nextLl, final TextView valueTv, OptionsPickerView<String> pvOptions) {
        // Unlike handlerDialogToEditFocus, this tests the next row's value (valueTv) first. If the
        // next row is already filled, confirming only writes thisTv. If not, confirming also
        // clicks nextLl, so the next row's picker can open right after this one.
        OptionsPickerView<String> picker = null;
        if (!Tool.isEmptyStr(valueTv.getText().toString().trim())) { //值非空
            picker = initOptionPicker(title, "确定", options, new OptionPickerData() {


                @Override
                public void callback(final String value) {
                    thisTv.setText(value);


                }
            });

        } else {
            picker = initOptionPicker(title, "确定并下一项", options, new OptionPickerData() {

                @Override
                public void callback(final String value) {
                    thisTv.setText(value);
                    jumpRl.setVisibility(View.VISIBLE);

                    // callOnClick runs nextLl's click listener directly, which lets pickers chain
                    // one after another without the user tapping each row.
                    nextLl.callOnClick();
                }
            });
        }
        picker.show();

    }


    /**
     * Turns a type label into a second-level house type code, but only for the picker titled "类型".
     * For example, choosing "别墅" sets houseType2 to "304". A label outside the switch leaves
     * houseType2 unchanged. recoveryViews uses the reverse of this table to show the label again.
     */
    private void sethouseType2(String title, String value) {
        if (title.equals("类型")) {
            switch (value) {
                case "住宅":
                    houseType2 = "301";
                    break;
                case "别墅":
                    houseType2 = "304";
                    break;

                case "纯写字楼":
                    houseType2 = "201";
                    break;
                case "商业综合体楼":
                    houseType2 = "203";
                    break;
                case "创意产业园":
                    houseType2 = "207";
                    break;
                case "住宅底商":
                    houseType2 = "101";
                    break;
                case "商业街商铺":
                    houseType2 = "102";
                    break;
                case "写字楼底商":
                    houseType2 = "104";
                    break;
                case "购物中心商铺":
                    houseType2 = "105";
                    break;


            }
        }
    }


    /**
     * Each request-code block checks its own result code independently, and checkSubmit runs after
     * every result, including ones no block handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        DLog.log("onActivityResult");

        // Area selection result; data must be non-null here. areaVerify decides whether the proof
        // row and its divider are visible. An areaVerifyType of "1" sets noCanGoToCommunity and
        // hides the project arrow; any other value, or no value, sets it back to false and shows
        // the arrow.
        if (requestCode == 108 && resultCode == 1081) {

            cityArea = data.getStringExtra("areaName");
            cityAreaId = data.getStringExtra("areaId");

            areaVerifyType = data.getStringExtra("areaVerifyType");

            areaVerify = data.getBooleanExtra("areaVerify", false);


            DLog.log("回来了--------" + cityArea + "---------" + areaVerifyType);


            if (areaVerify) {
                proveLl.setVisibility(View.VISIBLE);
                proveLine.setVisibility(View.VISIBLE);
            } else {
                proveLl.setVisibility(View.GONE);
                proveLine.setVisibility(View.GONE);
            }

            // The empty check comes first, so equals is never called on a null areaVerifyType.
            if (!Tool.isEmpty(areaVerifyType) && areaVerifyType.equals("1")) {
                noCanGoToCommunity = true;
                projectIv.setVisibility(View.INVISIBLE);
            } else {
                noCanGoToCommunity = false;
                projectIv.setVisibility(View.VISIBLE);
            }


        }

        // Title and description result. Only the title is shown, cut to its first 16 characters; a
        // 20-character title shows characters 0 to 15. desc is only stored.
        if (requestCode == 123 && resultCode == 321) {
            title = data.getStringExtra("title");
            desc = data.getStringExtra("desc");

            if (!Tool.isEmptyStr(title)) {
                descTv.setText(title.length() > 16 ? title.substring(0, 16) : title);
            }
        }


        // Image result. Code 33 replaces the lists for a new listing. Code 34 handles a listing
        // being modified, where deleted and retained remote images come back as comma-joined
        // strings. Both branches rebuild needUploadImgFile from the local paths that still need
        // uploading.
        if (requestCode == 3) {
            if (resultCode == 33) {
                //img
                existPaths.clear();
                newNeedUploadImgs.clear();
                needUploadImgFile.clear();

                // clear() above runs on the previous list objects; these assignments then replace
                // them with the lists carried by the intent.
                existPaths = data.getStringArrayListExtra("existPaths");
                newNeedUploadImgs = data.getStringArrayListExtra("photo");

                if (!Tool.isEmptyList(newNeedUploadImgs)) {
                    picTv.setText("已添加" + newNeedUploadImgs.size() + "张图片");
                } else {
                    picTv.setText("已添加0张图片");
                }


                needUploadImgFile.clear();
                // One File per returned local path; the loop requires the "photo" extra to be
                // present.
                for (String picPath : newNeedUploadImgs) {
                    needUploadImgFile.add(new File(picPath));
                }

            } else if (resultCode == 34) {

                modifyNeedUploadImgs.clear();
                existPaths.clear();
                needUploadImgFile.clear();

                //deleurl.split(",")  删除的http图片
                //retainUrl.split(",") 要保留的http图片

                //photo.size() 是要上传但还未上传的图片

                if (!Tool.isEmptyStr(data.getStringExtra("deleurl"))) {
                    // Overwritten only when the extra is non-empty, so an earlier value survives a
                    // result that has none.
                    modifyDeletepaths = data.getStringExtra("deleurl");
                }
                if (!Tool.isEmptyStr(data.getStringExtra("retainUrl"))) {
                    modifyRetainpaths = data.getStringExtra("retainUrl");

                }
                // In the modify branch, only modifyNeedUploadImgs (the local paths) becomes File
                // objects for upload; remote images are described by the two strings above.
                modifyNeedUploadImgs = data.getStringArrayListExtra("photo");
                existPaths = data.getStringArrayListExtra("existPaths");

                if (!Tool.isEmptyList(existPaths)) {

                    picTv.setText("已添加" + (existPaths.size() - 1) + "张图片");
                } else {
                    picTv.setText("已添加0张图片");
                }


                needUploadImgFile.clear();
                for (String picPath : modifyNeedUploadImgs) {
                    needUploadImgFile.add(new File(picPath));
                }

            }
            // After either image result, noNext is true, so handlerNoNext will hide the jump bar.
            noNext = true;

        }

        // Shared-room result: 555 adds or updates one room and 666 removes one by roomId.
        if (requestCode == 444) {
            if (resultCode == 555) { //添加合租房源

                if (data != null) {
                    //已修改好的房源
                    jointRentDetail = (HouseReleasePo) data.getBundleExtra("bundle").getSerializable("joint_rent_detail");

                    parentId = jointRentDetail.parentId;
                    //将房源加入到合租房源列表中
                    addJointRentItem(jointRentDetail);

                }


            } else if (resultCode == 666) { //删除合租房源

                // An empty or missing roomId leaves the room list unchanged.
                String roomId = data.getStringExtra("roomId");
                if (!Tool.isEmptyStr(roomId)) {
                    delServiseItem(roomId);
                }

            }
        }

        checkSubmit();
    }


    /**
     * Scratch flag for addJointRentItem. It is reset to false at the end of each call, so the next
     * call starts clean.
     */
    private boolean isExist = false;
    /**
     * Merges one room into the shared-room rows by roomId. If a row already carries that roomId,
     * its list entry and tags are replaced and its label rebuilt. Otherwise a new row is inflated
     * and appended. Each label reads type-area-rent; for example, roomType "1", acreage 15 and
     * price 1200 give "主卧-15平米-1200元/月".
     */
    protected void addJointRentItem(final HouseReleasePo resultHouseReleasePo) {
        for (int i = 0; i < addJointRent.getChildCount(); i++) {
            final View childAt = addJointRent.getChildAt(i);
            if (null != childAt) {
                // Every child of addJointRent must carry a joint_rent_detail tag with a non-null
                // roomId, or this comparison throws.
                HouseReleasePo homeDetail = (HouseReleasePo) childAt.getTag(R.id.joint_rent_detail);
                if (homeDetail.roomId.equals(resultHouseReleasePo.roomId)) { //存在修改
                    isExist = true;
                    // The loop breaks right after remove: continuing a for-each over a list it has
                    // just changed would throw ConcurrentModificationException.
                    for (HouseReleasePo item : jointRentDetailList) {
                        if (item.roomId.equals(resultHouseReleasePo.roomId)) {
                            jointRentDetailList.remove(item);
                            break;
                        }
                    }
                    jointRentDetailList.add(resultHouseReleasePo);

                    // The id tag becomes the current child count plus one; with 3 rows it is set
                    // to 4.
                    childAt.setTag(R.id.joint_rent_id, addJointRent.getChildCount() + 1);
                    childAt.setTag(R.id.joint_rent_detail, resultHouseReleasePo);
                    // A roomType other than "1" or "2" leaves the prefix empty, so the label
                    // starts with "-".
                    String roomType = "";

                    if (!Tool.isEmptyStr(resultHouseReleasePo.roomType)) {
                        switch (resultHouseReleasePo.roomType) {
                            case "1":
                                roomType = "主卧";
                                break;
                            case "2":
                                roomType = "次卧";
                                break;

                        }
                    }


                    ((TextView) childAt.findViewById(R.id.tv_joint_rent)).setText(roomType + "-" + resultHouseReleasePo.acreage + "平米-" + resultHouseReleasePo.price + "元/月");
                    childAt.findViewById(R.id.ll_joint_rent).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The tag is read when the row is clicked, not when the listener is
                            // set, so the newest room data for this row is what opens.
                            HouseReleasePo tag = (HouseReleasePo) childAt.getTag(R.id.joint_rent_detail);
                            JointRentDetailActivity
                                    .start(getActivity(), BaseHouseReleaseFragment.this, tag, true);

                        }
                    });


                    // Only the first row with a matching roomId is updated.
                    break;
                }
            }


        }
        if (!isExist) {
            //添加房源到列表中
            final View viewGroup = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_joint_rent, null); //将要添加的
            // The id is computed before addView, so the first row added to an empty container gets
            // 1.
            viewGroup.setTag(R.id.joint_rent_id, addJointRent.getChildCount() + 1);
            viewGroup.setTag(R.id.joint_rent_detail, resultHouseReleasePo); //房源数据
            String roomType = "";
            if (!Tool.isEmptyStr(resultHouseReleasePo.roomType)) {
                switch (resultHouseReleasePo.roomType) {
                    case "1":
                        roomType = "主卧";
                        break;
                    case "2":
                        roomType = "次卧";
                        break;

                }
            }

            ((TextView) viewGroup.findViewById(R.id.tv_joint_rent)).setText(roomType + "-" + resultHouseReleasePo.acreage + "平米-" + resultHouseReleasePo.price + "元/月");
            viewGroup.findViewById(R.id.ll_joint_rent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HouseReleasePo tag = (HouseReleasePo) viewGroup.getTag(R.id.joint_rent_detail);

                    JointRentDetailActivity.start(getActivity()
                            , BaseHouseReleaseFragment.this, tag, true);

                }
            });

            // The list and the container are updated together, keeping one list entry per row.
            jointRentDetailList.add(resultHouseReleasePo);

            addJointRent.addView(viewGroup);
        }

        isExist = false;

    }

    /**
     * 删除对应房间的合租房源
     *
     * @param roomId
     */
    protected void delServiseItem(String roomId) {
        // Removes every row whose tagged roomId equals roomId, together with that room's entry in
        // jointRentDetailList.
        for (int i = 0; i < addJointRent.getChildCount(); i++) {
            View childAt = addJointRent.getChildAt(i);
            if (null != childAt) {
                HouseReleasePo tag = (HouseReleasePo) childAt.getTag(R.id.joint_rent_detail);
                if (tag.roomId.equals(roomId)) {
                    jointRentDetailList.remove(tag);
                    addJointRent.removeView(childAt);
                }

            }
        }

    }


    /**
     * Copies a listing's fields into the form's string fields. Empty or null values become "", so
     * later setText calls and comparisons never get null. Must run before recoveryViews, which
     * reads these fields. Modify mode loads remote image URLs from sImg; draft mode loads local
     * paths from pics.
     */
    protected void recoveryDatas(HouseReleasePo po) {

        rentType = Tool.isEmpty(po.rentType) ? "" : po.rentType;

        houseId = Tool.isEmptyStr(po.id) ? "" : po.id;
        community = Tool.isEmptyStr(po.community) ? "" : po.community;
        communityId = Tool.isEmptyStr(po.communityId) ? "" : po.communityId;
        title = Tool.isEmptyStr(po.title) ? "" : po.title;
        houseType2 = Tool.isEmptyStr(po.houseType2) ? "" : po.houseType2;

        //合租调取字段不一样
        area = (houseType1.equals("3") && rentType.equals("2")) ? (Tool.isEmptyStr(po.practicalArea) ? "" : po.practicalArea) : (Tool.isEmptyStr(po.acreage) ? "" : po.acreage);

        // po.trade must be non-null. "1" fills salePrice, "2" fills rentMoney, and any other value
        // fills neither.
        if (po.trade.equals("1")) {
            salePrice = Tool.isEmptyStr(po.price) ? "" : po.price;
        } else if (po.trade.equals("2")) {
            rentMoney = Tool.isEmptyStr(po.price) ? "" : po.price;
        }

        desc = Tool.isEmptyStr(po.describe) ? "" : po.describe;
        address = Tool.isEmptyStr(po.address) ? "" : po.address;

        floorNum = Tool.isEmptyStr(po.currentFloor) ? "" : po.currentFloor;
        floor = Tool.isEmptyStr(po.totalFloor) ? "" : po.totalFloor;

        buildingDong = Tool.isEmptyStr(po.building) ? "" : po.building;
        buildingUnit = Tool.isEmptyStr(po.unit) ? "" : po.unit;
        buildingShi = Tool.isEmptyStr(po.houseNum) ? "" : po.houseNum;

        homeType = Tool.isEmptyStr(po.roomStr) ? "" : po.roomStr;
        tag = Tool.isEmptyStr(po.tagId) ? "" : po.tagId;
        sheshi = Tool.isEmptyStr(po.equipment) ? "" : po.equipment;

        rentalPriceUnit = Tool.isEmptyStr(po.priceUnit) ? "" : po.priceUnit;

        hasInvoice = Tool.isEmptyStr(po.hasInvoice) ? "" : po.hasInvoice;
        // true only for exactly "1"; recoveryViews later rewrites hasInvoice as "1" or "0" from
        // this flag.
        otherFapiao = !Tool.isEmptyStr(po.hasInvoice) && po.hasInvoice.equals("1");//是否含发票

        isContainPropertyCost = Tool.isEmptyStr(po.isContainPropertyCost) ? "" : po.isContainPropertyCost;
        otherWuye = !Tool.isEmptyStr(po.isContainPropertyCost) && po.isContainPropertyCost.equals("1"); //是否包含物业费

        wuye = Tool.isEmptyStr(po.propertyFee) ? "" : po.propertyFee;

        // wuye is never null here, so the property-fee field is always overwritten, with "" when
        // the listing has no fee.
        wuyeEt.setText(wuye);

        projectNameTv.setText(community);


        if (isModify) {
            //修改
            if (!Tool.isEmptyStr(po.sImg) && po.sImg.contains(",")) {
                String[] split = po.sImg.split(",");

                picTv.setText("已添加" + split.length + "张图片");


                for (String s : split) {
                    imagesFromUrl.add(s);
                }
                existPaths.addAll(imagesFromUrl);

            } else if (!Tool.isEmptyStr(po.sImg) && !po.sImg.contains(",")) {
                imagesFromUrl.add(po.sImg);

                existPaths.addAll(imagesFromUrl);

                picTv.setText("已添加1张图片");
            } else {
                picTv.setText("已添加0张图片");
            }


        } else {


            //草稿
            existPaths.addAll(po.pics);
            newNeedUploadImgs.addAll(po.pics);

            needUploadImgFile.clear();
            for (String picPath : po.pics) {

                needUploadImgFile.add(new File(picPath));
            }

            if (!Tool.isEmptyList(po.pics)) {

                picTv.setText("已添加" + po.pics.size() + "张图片");
            } else {
                picTv.setText("已添加0张图片");
            }


        }
    }

    /**
     * Writes the restored field values into the views and sets toggles, tabs and picker labels.
     * Codes not covered by a switch leave that view's text unchanged.
     */
    protected void recoveryViews(HouseReleasePo po) {

        if (po.houseType1.equals("3")) {
            //rentType=1  整租
            //rentType=2  合租
            if (!Tool.isEmptyStr(po.rentType) && po.rentType.equals("1")) {
                // performClick runs the tab's own click handler, so the rest of the form changes
                // just as it would when the user taps the whole-rent tab.
                rentalAllTv.performClick();
                DLog.log("整租");
            } else if (!Tool.isEmptyStr(po.rentType) && po.rentType.equals("2")) {
                rentalPartTv.performClick();
                DLog.log("合租");

                // The list is emptied and filled again from rentsDetail. Existing rows with a
                // matching roomId are updated in place by addJointRentItem rather than duplicated.
                // parentId is taken from the first room.
                if (!Tool.isEmptyList(po.rentsDetail)) {
                    jointRentDetailList.clear();

                    parentId = po.rentsDetail.get(0).parentId;
                    for (HouseReleasePo item : po.rentsDetail) {
                        addJointRentItem(item);
                    }
                }

            }
        }
        //含发票
        if (otherFapiao) {
            // The invoice toggle is normalised to "1" or "0" and drawn selected or unselected to
            // match otherFapiao.
            hasInvoice = "1";
            otherFapiaoTv.setTextColor(getActivity().getResources().getColor(R.color.color_gray_333333));
            otherFapiaoTv.setBackgroundResource(R.drawable.shape_f8d244);
        } else {
            hasInvoice = "0";
            otherFapiaoTv.setTextColor(getActivity().getResources().getColor(R.color.color_gray_8d8d8d));
            otherFapiaoTv.setBackgroundResource(R.drawable.shape_afafaf);
        }

        // Tags and equipment are restored only when houseType1 is "3" and trade is "1".
        if (po.houseType1.equals("3") && po.trade.equals("1")) {
            //标签回显
            if (!Tool.isEmptyStr(tag)) {
                setTagView(tag);
            }

            //设施回显
            if (!Tool.isEmptyStr(sheshi)) {
                setEquipmentView(sheshi);
            }
        }


        //含物业费
        if (otherWuye) {
            // The property-fee toggle follows the same pattern as the invoice toggle, based on
            // otherWuye.
            isContainPropertyCost = "1";
            otherWuyeTv.setTextColor(getActivity().getResources().getColor(R.color.color_gray_333333));
            otherWuyeTv.setBackgroundResource(R.drawable.shape_f8d244);
        } else {
            isContainPropertyCost = "0";
            otherWuyeTv.setTextColor(getActivity().getResources().getColor(R.color.color_gray_8d8d8d));
            otherWuyeTv.setBackgroundResource(R.drawable.shape_afafaf);
        }

        areaEt.setText(area);
        salePriceEt.setText(salePrice);


        /**
         * 价格单位
         */

        if (!Tool.isEmptyStr(rentalPriceUnit)) {

            // Price unit code to spinner position: "1" selects 2, "2" selects 0 and "3" selects 1.
            // Any other non-empty code moves nothing but still sets isModifyRentUnit.
            if (rentalPriceUnit.equals("1")) {
                rentMoneySpinner.setSelection(2, true);
            } else if (rentalPriceUnit.equals("2")) {
                rentMoneySpinner.setSelection(0, true);
            } else if (rentalPriceUnit.equals("3")) {
                rentMoneySpinner.setSelection(1, true);
            }
            isModifyRentUnit = true;
        }

        if (!Tool.isEmptyStr(rentMoney)) {
            rentMoneyEt.setText(rentMoney);
        }

        if (!Tool.isEmptyStr(title)) {
            // The title display uses the same 16-character cut as the title screen's result.
            descTv.setText(title.length() > 16 ? title.substring(0, 16) : title);
        }

        buildingDongEt.setText(buildingDong);
        buildingUnitEt.setText(buildingUnit);
        buildingShiEt.setText(buildingShi);

        floorNumEt.setText(floorNum);
        floorEt.setText(floor);
        if (!Tool.isEmptyStr(homeType)) {
            // roomStr is rooms_halls_baths; "3_2_1" becomes "3室2厅1卫". It needs at least three
            // parts or split[2] throws.
            String[] split = homeType.split("_");
            houseTypeTv.setText(split[0] + "室" + split[1] + "厅" + split[2] + "卫");
        }


        if (!Tool.isEmptyStr(houseType2)) {
            // Reverse of the table in sethouseType2, turning the stored code back into the picker
            // label.
            switch (houseType2) {
                case "301":
                    typeTv.setText("住宅");
                    break;
                case "304":
                    typeTv.setText("别墅");
                    break;

                case "201":
                    typeTv.setText("纯写字楼");
                    break;
                case "203":
                    typeTv.setText("商业综合体楼");
                    break;
                case "207":
                    typeTv.setText("创意产业园");
                    break;
                case "101":
                    typeTv.setText("住宅底商");
                    break;
                case "102":
                    typeTv.setText("商业街商铺");
                    break;
                case "104":
                    typeTv.setText("写字楼底商");
                    break;
                case "105":
                    typeTv.setText("购物中心商铺");
                    break;


            }
        }
        if (!Tool.isEmptyStr(po.faceTo)) {
            // Orientation codes "1" to "5" map to the five labels; other values leave chaoxiangTv
            // unchanged.
            switch (po.faceTo) {
                case "1":
                    chaoxiangTv.setText("东");
                    break;
                case "2":
                    chaoxiangTv.setText("南");
                    break;
                case "3":
                    chaoxiangTv.setText("西");
                    break;
                case "4":
                    chaoxiangTv.setText("北");
                    break;
                case "5":
                    chaoxiangTv.setText("南北");
                    break;

            }
        }

        if (!Tool.isEmptyStr(po.fitment)) {
            // Only fitment codes "1", "2" and "4" have labels here.
            switch (po.fitment) {
                case "1":
                    zhuangxiuTv.setText("毛坯");
                    break;
                case "2":
                    zhuangxiuTv.setText("简装");
                    break;

                case "4":
                    zhuangxiuTv.setText("精装");
                    break;

            }
        }


        if (!Tool.isEmptyStr(po.paymentType)) {
            // Only payment codes "1", "3", "9", "10" and "11" have labels here.
            switch (po.paymentType) {
                case "1":
                    payTypeTv.setText("押一付三");
                    break;
                case "3":
                    payTypeTv.setText("押一付一");
                    break;
                case "9":
                    payTypeTv.setText("半年付");
                    break;
                case "10":
                    payTypeTv.setText("年付");
                    break;
                case "11":
                    payTypeTv.setText("面议");
                    break;

            }
        }
    }


    /**
     * Attaches up to three proof images to requestParam, then runs runnable. A path starting with
     * "http:" counts as already uploaded and is skipped. path1, path2 and path3 go to the
     * idCardFront[], houseProperty[] and businessLicense[] fields. When nothing needs uploading,
     * runnable runs at once. When compression fails, a toast is shown, the loading dialog is
     * dismissed and runnable does not run.
     */
    protected void compressProveImg(String path1, String path2, final String path3, final RequestParam requestParam, final Runnable runnable) {
        if (TextUtils.isEmpty(path1) && TextUtils.isEmpty(path2) && TextUtils.isEmpty(path3)) {
            runnable.run();
            return;
        }
        //需上传的path: 1为全部，2/21为path1，3/31为path2，4/41为path3，5/22为path1,2，6/32为path2,3，7/42为path1,3
        int type = -1;
        // With all three paths set, pairs are checked before single paths. For example, path1
        // local, path2 starting with "http:" and path3 local fail the checks for 1, 5 and 6, so
        // type becomes 7.
        if (!TextUtils.isEmpty(path1) && !TextUtils.isEmpty(path2) && !TextUtils.isEmpty(path3)) {  //所有path都有值
            if (!path1.startsWith("http:") && !path2.startsWith("http:") && !path3.startsWith("http:")) { //所有path都未上传
                type = 1;
            } else if (!path1.startsWith("http:") && !path2.startsWith("http:")) {
                type = 5;
            } else if (!path2.startsWith("http:") && !path3.startsWith("http:")) {
                type = 6;
            } else if (!path1.startsWith("http:") && !path3.startsWith("http:")) {
                type = 7;
            } else if (!path1.startsWith("http:")) {
                type = 2;
            } else if (!path2.startsWith("http:")) {
                type = 3;
            } else if (!path3.startsWith("http:")) {
                type = 4;
            }

            // All three paths were already uploaded, so there is nothing to compress.
            if (type == -1) {
                runnable.run();
                return;
            }
        } else {  //存在path为空的状况
            // Here at least one path is empty. Later assignments overwrite earlier ones, so a pair
            // beats a single path. For example, path1 local, path2 empty and path3 local give 21,
            // then 41, then 42.
            if (!TextUtils.isEmpty(path1) && !path1.startsWith("http:")) { ////path1组合
                type = 21;
            } else {
                type = -1;
            }
            if (!TextUtils.isEmpty(path2) && !path2.startsWith("http:")) { ////path2组合
                type = 31;
            }
            if (!TextUtils.isEmpty(path3) && !path3.startsWith("http:")) { ////path3组合
                type = 41;
            }

            if (!TextUtils.isEmpty(path1) && !TextUtils.isEmpty(path2) && !path1.startsWith("http:") && !path2.startsWith("http:")) { ////path1,2组合
                type = 22;
            }
            if (!TextUtils.isEmpty(path2) && !TextUtils.isEmpty(path3) && !path2.startsWith("http:") && !path3.startsWith("http:")) { ////path2,3组合
                type = 32;
            }
            if (!TextUtils.isEmpty(path1) && !TextUtils.isEmpty(path3) && !path1.startsWith("http:") && !path3.startsWith("http:")) { ////path1,3组合
                type = 42;
            }

            // -1 means every non-empty path starts with "http:", or, when all three are non-empty,
            // that nothing else matched.
            if (type == -1) {
                runnable.run();
                return;
            }
        }


        // Files are always listed in path1, path2, path3 order, which is the order the success
        // callback uses to assign them to fields.
        List<File> files = new ArrayList<>();
        if (type == 1) {
            files.add(new File(path1));
            files.add(new File(path2));
            files.add(new File(path3));
        } else if (type == 2 || type == 21) {
            files.add(new File(path1));
        } else if (type == 3 || type == 31) {
            files.add(new File(path2));
        } else if (type == 4 || type == 41) {
            files.add(new File(path3));
        } else if (type == 5 || type == 22) {
            files.add(new File(path1));
            files.add(new File(path2));
        } else if (type == 6 || type == 32) {
            files.add(new File(path2));
            files.add(new File(path3));
        } else if (type == 7 || type == 42) {
            files.add(new File(path1));
            files.add(new File(path3));
        }


        // type is copied into a final local so the anonymous listener can read it.
        final int compressType = type;
        CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {
            @Override
            public void onSuccess(List<File> compressedFiles) {
                // The number of compressed files must match what the type expects: 3 for type 1, 1
                // for the single types, 2 for the pair types. A mismatch is treated like a
                // compression failure, and runnable does not run.
                if (compressedFiles.size() == 3 && compressType == 1) {
                    requestParam.addFiles("idCardFront[]", compressedFiles.subList(0, 1));
                    requestParam.addFiles("houseProperty[]", compressedFiles.subList(1, 2));
                    requestParam.addFiles("businessLicense[]", compressedFiles.subList(2, 3));
                } else if (compressedFiles.size() == 1 && (compressType == 2 || compressType == 21)) {
                    requestParam.addFiles("idCardFront[]", compressedFiles);
                } else if (compressedFiles.size() == 1 && (compressType == 3 || compressType == 31)) {
                    requestParam.addFiles("houseProperty[]", compressedFiles);
                } else if (compressedFiles.size() == 1 && (compressType == 4 || compressType == 41)) {
                    requestParam.addFiles("businessLicense[]", compressedFiles);
                } else if (compressedFiles.size() == 2 && (compressType == 5 || compressType == 22)) {
                    requestParam.addFiles("idCardFront[]", compressedFiles.subList(0, 1));
                    requestParam.addFiles("houseProperty[]", compressedFiles.subList(1, 2));
                } else if (compressedFiles.size() == 2 && (compressType == 6 || compressType == 32)) {
                    requestParam.addFiles("houseProperty[]", compressedFiles.subList(0, 1));
                    requestParam.addFiles("businessLicense[]", compressedFiles.subList(1, 2));
                } else if (compressedFiles.size() == 2 && (compressType == 7 || compressType == 42)) {
                    requestParam.addFiles("idCardFront[]", compressedFiles.subList(0, 1));
                    requestParam.addFiles("businessLicense[]", compressedFiles.subList(1, 2));
                } else {
                    ToastUtils.makeText(getActivity(), "图片压缩失败，请重新上传", Toast.LENGTH_SHORT).show();
                    UITool.dissLoadingDialog();
                    return;
                }
                // runnable runs only after every expected field has been added to requestParam.
                runnable.run();
            }

            @Override
            public void onError() {
                ToastUtils.makeText(getActivity(), "图片压缩失败，请重新上传", Toast.LENGTH_SHORT).show();
                UITool.dissLoadingDialog();
            }
        });


    }


    /**
     * Turns local image paths into Files, compresses them, attaches the result under "img[]" and
     * then calls commitData with the same draftName and singleKey. An empty or null list shows
     * both toasts and returns without committing or resetting isLoading.
     */
    public void compressImg(List<String> paths, final RequestParam param, final String draftName, final String singleKey) {

        List<File> files = new ArrayList<>();
        if (!Tool.isEmptyList(paths)) {
            for (String path : paths) {
                File file = new File(path);
                files.add(file);
            }
        } else {
            ToastUtils.makeText(getActivity(), "确认图片是否必须上传", Toast.LENGTH_SHORT).show();
        }

        if (Tool.isEmptyList(files)) {
            ToastUtils.makeText(getActivity(), "图片不能为空", Toast.LENGTH_SHORT).show();
        } else {
            CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {
                @Override
                public void onSuccess(List<File> compressedFiles) {
                    param.addFiles("img[]", compressedFiles);

                    commitData(param, draftName, singleKey);


                }

                @Override
                public void onError() {
                    // A failed compression goes through the same reset as a failed commit, so the
                    // user can try again.
                    isLoading = false;
                    ToastUtils.makeText(getActivity(), "发布失败，请重试", Toast.LENGTH_SHORT).show();
                    udpResult();
                }
            });
        }


    }

    //发布
    public void commitData(final RequestParam param, final String draftName, final String singleKey) {

        // Every publish request carries the signed-in user's token and account id from
        // UserInfoValue, including requests that already have images attached.
        param.add("access_token", UserInfoValue.get().access_token);
        param.add("accId", UserInfoValue.get().accid);


        // Posts to url. On success, the follow-up work waits 3000 ms on a Handler. On a server or
        // network error, udpResult runs and a toast is shown.
        HouseClient.rentHouse(url, param, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String body) throws JSONException {


                // The activity is captured when the response arrives, so the delayed Runnable uses
                // that same reference even if the fragment has detached by then.
                final android.app.Activity activity = getActivity();
                // The no-argument Handler uses the calling thread's Looper, so this callback must
                // arrive on a thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pubSuccess runs before udpResult, while url still holds the endpoint
                        // that was just used.
                        pubSuccess();

                        udpResult();

                        String trade = param.get("trade");
                        DLog.log("trade::" + trade);

                        // Opens the management screen in mode 1 when communityId is empty and mode
                        // 2 otherwise, passing the trade value that was sent in the request.
                        ManageHouseActivity.start(mBaseActivity, TextUtils.isEmpty(communityId) ? 1 : 2, trade);

                        // For a new listing, the host activity must be a ReleaseHouseActivity; it
                        // saves drafts under draftName, and RentSaleActivity is closed. For a
                        // modify, a toast is shown and both the management and rent/sale screens
                        // are closed.
                        if (!isModify)
                            ((ReleaseHouseActivity) activity).saveFragmentDrafts(draftName);
                        if (!isModify) ActivityManageUtil.finishActivity(RentSaleActivity.class);

                        if (isModify) { //修改房源
                            ToastUtils.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
                            ActivityManageUtil.finishActivity(ManageHouseActivity.class);
                            ActivityManageUtil.finishActivity(RentSaleActivity.class);
                        }

                        //发布成功，清除所有数据
                        LocalValue.deleteSingleString(singleKey + CommenStaticData.AREAINFO);
                        LocalValue.deleteSingleString(singleKey + CommenStaticData.POIINFO);
                        LocalValue.deleteSingleString(singleKey + CommenStaticData.VERIFYINFO);

                        SharedPrefsValue.deleteSingleString(singleKey);

                    }
                }, 3000);


            }

            @Override
            public void onStateError(int code, String message) {
                // The server rejected the request: state is reset and the server's message is
                // shown.
                isLoading = false;
                udpResult();
                DLog.log("onStateError()");
                if (isModify) {
                    ToastUtils.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNetError(int code) {
                // No response: state is reset and the toast shows the error code.
                isLoading = false;
                udpResult();
                DLog.log("onNetError()" + code);
                ToastUtils.makeText(getActivity(), "网络异常:" + code, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Shared reset after every commit outcome: clears isLoading, dismisses the loading dialog and
     * empties url.
     */
    public void udpResult() {
        isLoading = false;
        UITool.dissLoadingDialog();

        url = "";
    }


    /**
     * Prepares the request for a listing that already exists, then starts the upload or commit
     * right away. The returned param is the same object passed in, which may still be in use by
     * the asynchronous upload. existPaths must be non-empty, since its first entry is read without
     * a check.
     */
    public RequestParam getUdpRequestParamts(RequestParam param, String singleKey) {


        param.add("id", houseId);


        // The first image decides imgType. If it contains "http:", imgType is "1" and firstImg is
        // that URL. Otherwise imgType is "2" and the first image is expected among the uploaded
        // files.
        String firstImg = existPaths.get(0);
        if (firstImg.contains("http:")) { //网络图片无需压缩
            param.add("imgType", "1");
            param.add("firstImg", firstImg);

        } else {
            param.add("imgType", "2");

        }


        if (!Tool.isEmptyStr(modifyDeletepaths)) { //删除的网络图片
            param.add("delImg", modifyDeletepaths);
        }


        // Retained URLs from the image screen take priority. Otherwise every entry in existPaths
        // containing "http:" or "https:" is joined with commas. For example, two remote entries
        // and one local path give the two remote entries with a single comma between them.
        if (!Tool.isEmptyStr(modifyRetainpaths)) { //要保留的图片
            param.add("imgs", modifyRetainpaths);
        } else {
            StringBuilder existRetainPaths = new StringBuilder();//保留的网络图片
            if (!Tool.isEmptyList(existPaths)) {
                for (String item : existPaths) {
                    if (item.contains("http:") || item.contains("https:")) {

                        existRetainPaths.append(item + ",");
                    }
                }
            }

            // Drops the trailing comma. If no remote image was found, "" is sent as imgs.
            if (existRetainPaths.length() > 0) {
                existRetainPaths.deleteCharAt(existRetainPaths.length() - 1);
            }
            param.add("imgs", existRetainPaths.toString());
        }


        // A modify uploads modifyNeedUploadImgs and a new listing uploads newNeedUploadImgs.
        // Either way the draft name is empty, and commitData runs directly when there is nothing
        // to upload.
        if (isModify) {
            if (!Tool.isEmptyList(modifyNeedUploadImgs)) {
                compressImg(modifyNeedUploadImgs, param, "", singleKey);

            } else {
                commitData(param, "", singleKey);

            }
        } else {
            if (!Tool.isEmptyList(newNeedUploadImgs)) {

                compressImg(newNeedUploadImgs, param, "", singleKey);

            } else {
                commitData(param, "", singleKey);


            }
        }


        return param;
    }

    /**
     * Lighter update path: only the listing id is added before committing, with no image fields.
     */
    public void getModifyRequestParamts(RequestParam param, String singleKey) {

        param.add("id", houseId);


        commitData(param, "", singleKey);
    }

    private void deleteDraft(HouseReleasePo po) {

    }

    /**
     * Returning true lets initDataView offer the stored draft; returning false skips the dialog.
     */
    public abstract boolean checDraftsEmpty(HouseReleasePo po);


    /**
     * Hook run by commitData's delayed success step before udpResult; does nothing by default.
     */
    protected void pubSuccess() {
    }

    /**
     * ModifyDraft is 0 when called from initModify and 2 when called from initDraft.
     */
    public abstract void recoveryData(HouseReleasePo po, int ModifyDraft);


    /**
     * Last step of doMain, run after all views, watchers and picker data are ready.
     */
    public abstract void toDo();


}
