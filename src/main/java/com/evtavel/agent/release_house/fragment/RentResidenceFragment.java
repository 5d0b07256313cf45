package com.evtavel.agent.release_house.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.netease.nim.uikit.evtavel.LocalValue;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.house.VerifyHouseActivity;
import com.evtavel.agent.activity.prove.ProveRealHouseActivity;
import com.evtavel.agent.bean.abstraction.CommenStaticData;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.release_house.BaseHouseReleaseFragment;
import com.evtavel.agent.release_house.GetReleaseHouseModule;
import com.evtavel.agent.release_house.HouseReleasePo;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtils;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.loc.LocTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名:RentResidenceFragment
 * @主要功能或目的:房屋发布-->整租合租 住宅（包括住宅和别墅）
 */

public class RentResidenceFragment extends BaseHouseReleaseFragment {
    /**
     * These three hold image references for the ID card and property certificate proof path
     * (verifyType "3"). They are set from a restored listing or from a proof screen result and
     * passed to compressProveImg on submit. onStart clears the first two when the district
     * changes.
     */
    private String idCardFront;//身份证
    private String houseProperty;//房产证
    private String businessLicense;//营业执照

    /**
     * Packs the edit flag, the first house type, the listing to restore and the sale/rental value
     * into the fragment arguments under the keys isModify, houseType1, houseInfoData and
     * saleRental. The listing is stored with putSerializable, so HouseReleasePo must stay
     * Serializable for this to compile.
     */
    public static RentResidenceFragment newInstance(boolean isModify, String houseType1, HouseReleasePo residenceInfoData, String saleRental) {
        RentResidenceFragment rentResidenceFragment = new RentResidenceFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isModify", isModify);
        bundle.putString("houseType1", houseType1);
        bundle.putSerializable("houseInfoData", residenceInfoData);
        bundle.putString("saleRental", saleRental);
        rentResidenceFragment.setArguments(bundle);
        return rentResidenceFragment;
    }

    @Override
    public void toDo() {
        // The key is per user: this prefix plus the account id names the draft that saveDrafts
        // stores. It also prefixes the cached community and verification strings that onStart
        // reads, so different accounts on one device keep separate drafts.
        house = "release_house_rent_residence" + UserInfoValue.get().accid;
        // The option fetch is asynchronous. The lines after it run first with whatever
        // biaoqianList and sheshiList already hold, and onSuccess later replaces both lists and
        // rebuilds the tag and equipment views.
        GetReleaseHouseModule.getReleaseHouseModule("3012", new GetReleaseHouseModule.GetReleaseHouseModuleListener() {
            @Override
            public void onSuccess() {
                // Clearing before addAll keeps a repeated success callback from doubling the
                // options.
                biaoqianList.clear();
                biaoqianList.addAll(GetReleaseHouseModule.findTag("3012"));
                initTagInfo(biaoqianList);

                sheshiList.clear();
                sheshiList.addAll(GetReleaseHouseModule.findEquipment("3012"));
                initSheshiInfo(sheshiList);

                // Saved selections in tag and sheshi can only be marked once the option views
                // exist, so in edit mode they are reapplied after each refresh of the lists.
                if (isModify) {
                    setTagView(tag);
                    setEquipmentView(sheshi);
                }

            }

            @Override
            public void onError(String msg) {
                // A failed fetch only shows the message, and the lists stay as they were.
                ToastUtils.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        });
        // initData fills the options that the type picker in onClickHandle reads, and hideView
        // configures the rows before their listeners are attached.
        initData();
        hideView();
        //初始化配套设施
        initSheshiInfo(sheshiList);
        //初始化房源标签
        initTagInfo(biaoqianList);
        focusChanged();
        onClickHandle();
        initDataView(house);

    }


    /**
     * 初始化数据
     */
    private void initData() {
        //默认设置数据
        typeOptionsItems.clear();
        typeOptionsItems.add("住宅");
        typeOptionsItems.add("别墅");
    }

    /**
     * 隐藏不需要的试图
     */
    private void hideView() {
        // Adapts the shared layout for residential rentals. The property management, other, sale
        // price and shared-rent detail rows are hidden along with their divider lines, the fixed
        // rent unit label replaces the unit spinner, and the district row is shown.
        projectTv.setText("小区");
        wuyeLl.setVisibility(View.GONE);
        otherLl.setVisibility(View.GONE);
        salePriceLl.setVisibility(View.GONE);
        hezuDetailLl.setVisibility(View.GONE);
        wuyeLine.setVisibility(View.GONE);
        otherLine.setVisibility(View.GONE);
        salePriceLine.setVisibility(View.GONE);
        hezuDetailLine.setVisibility(View.GONE);
        housePriceLine.setVisibility(View.GONE);
        picLine.setVisibility(View.VISIBLE);
        rentMoneyUnitTv.setVisibility(View.VISIBLE);
        rentMoneySpinner.setVisibility(View.GONE);
        districtLl.setVisibility(View.VISIBLE);
        districtLine.setVisibility(View.VISIBLE);
        // When an existing listing is edited, the district row is disabled and its arrow hidden,
        // and the sale/rental switch gives way to a read-only rental type label that recoveryData
        // fills.
        if (isModify) {
            noCanGoToCommunity = true;
            districtLl.setEnabled(false);
            districtLl.setClickable(false);
            districtIv.setVisibility(View.INVISIBLE);
            saleRentalLl.setVisibility(View.GONE);
            rentalTypeTv.setVisibility(View.VISIBLE);
        }

        // The number input class allows digits only, so the typed rent carries no decimal point or
        // sign.
        rentMoneyEt.setInputType(InputType.TYPE_CLASS_NUMBER);//price只允许输入数字
    }

    /**
     * 焦点改变时的操作
     */
    private void focusChanged() {

        // Each listener below acts only when its field gains focus (b is true) and hands off to
        // the next step in entry order: building goes to unit, unit goes to room number, and room
        // number goes to the type picker row.
        buildingDongEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {//栋
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    handlerFocus(buildingUnitEt);
                }
            }
        });
        buildingUnitEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {//单元
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    handlerFocus(buildingShiEt);
                }
            }
        });
        buildingShiEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    handlerDialog(typeLl, typeTv);
                }
            }
        });

        // Reaching the area field hands off to the house layout picker row.
        areaEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    handlerDialog(houseTypeLl, houseTypeTv);
                    adjustPosition(areaLl);
                }
            }
        });
        // The floor chain runs from current floor to total floor and then to the orientation
        // picker. The rent field below hands off to the payment picker, which is the last step.
        floorNumEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    handlerFocus(floorEt);
                    adjustPosition(floorLl);
                }
            }
        });
        floorEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    handlerDialog(chaoxiangLl, chaoxiangTv);
                    adjustPosition(floorLl);
                }
            }
        });
        rentMoneyEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {//支付方式
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    handlerDialog(payTypeLl, payTypeTv);
                    adjustPosition(rentMoneyLl);
                }
            }
        });
    }

    /**
     * 处理点击事件
     */
    private void onClickHandle() {
        /**
         * 类型点击事件
         */
        typeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjustPosition(typeLl);
                Tool.hideSoftInput(getActivity().getCurrentFocus());
                // The type picker writes into typeTv and passes areaEt as the field to move to
                // next.
                handlerDialogToEditFocus("类型", typeOptionsItems, typeTv, areaEt, typeOptions);
            }
        });
        houseTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjustPosition(houseTypeLl);
                Tool.hideSoftInput(getActivity().getCurrentFocus());
                // If the current floor is already filled, the picker only confirms. Otherwise its
                // button reads "confirm and next", and after a pick it shows jumpRl and moves
                // focus and the keyboard to the current floor field.
                if (!Tool.isEmptyStr(floorNumEt.getText().toString().trim())) {
                    houseTypeOptions = init3OptionPicker("户型", "确定", houseType1Items, houseType2Items, houseType3Items, new Option3PickerData() {
                        @Override
                        public void callback(String item1, String item2, String item3) {
                            houseTypeTv.setText(item1 + item2 + item3);
                            // homeType keeps each picked item minus its last character, joined by
                            // underscores. For example, items "3室", "2厅" and "1卫" give the label
                            // "3室2厅1卫" and the homeType "3_2_1", which submit sends as roomStr.
                            homeType = item1.substring(0, item1.length() - 1) + "_" + item2.substring(0, item2.length() - 1) + "_" + item3.substring(0, item3.length() - 1);
                        }
                    });
                } else {
                    houseTypeOptions = init3OptionPicker("户型", "确定并下一项", houseType1Items, houseType2Items, houseType3Items, new Option3PickerData() {
                        @Override
                        public void callback(String item1, String item2, String item3) {
                            houseTypeTv.setText(item1 + item2 + item3);
                            homeType = item1.substring(0, item1.length() - 1) + "_" + item2.substring(0, item2.length() - 1) + "_" + item3.substring(0, item3.length() - 1);
                            //产生跳转点击事件
                            jumpRl.setVisibility(View.VISIBLE);
                            floorNumEt.requestFocus();
                            Tool.showSoftInput(floorNumEt);
                        }
                    });
                }
                houseTypeOptions.show();
            }
        });
        chaoxiangLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjustPosition(chaoxiangLl);
                Tool.hideSoftInput(getActivity().getCurrentFocus());
                // The orientation picker fills chaoxiangTv and then moves on to the decoration row
                // rather than to a text field. saveDrafts later maps this label to a faceTo code.
                handlerDialogToLinearLayoutFocus("朝向", chaoxiangItems, chaoxiangTv, zhuangxiuLl, zhuangxiuTv, chaoxiangOptions);
            }
        });
        zhuangxiuLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjustPosition(zhuangxiuLl);
                Tool.hideSoftInput(getActivity().getCurrentFocus());
                // The decoration picker fills zhuangxiuTv and moves on to the rent field.
                handlerDialogToEditFocus("装修", zhuangxiuItems, zhuangxiuTv, rentMoneyEt, zhuangxiuOptions);
            }
        });
        payTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjustPosition(payTypeLl);
                Tool.hideSoftInput(getActivity().getCurrentFocus());
                // The next target is null because payment type ends the chained entry.
                handlerDialogToEditFocus("付款方式", payTypeItems, payTypeTv, null, payTypeOptions);
            }
        });

        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isLoading blocks a second submission while one is in progress. Any early exit
                // below must reset it and dismiss the dialog, as the isOk failure path does.
                if (isLoading) {
                    return;
                }

                UITool.showLoadingDialog((BaseActivity) getActivity(), true);
                isLoading = true;

                // isOk is checked after the dialog is shown, so the failure branch has to undo
                // both the flag and the dialog. It also empties url so no earlier endpoint is left
                // in it.
                if (!isOk()) {
                    ToastUtils.makeText(getActivity(), "请检查所有内容是否都已填写", Toast.LENGTH_LONG).show();
                    isLoading = false;
                    UITool.dissLoadingDialog();
                    url = "";
                    return;
                }


                DLog.log("提交");
                final RequestParam rp = new RequestParam();
                // Each optional field is added only when it is non-empty, so blanks are left out
                // rather than sent. houseType1 "3", trade "2", priceUnit "1", rentType and verify
                // are always sent.
                if (!Tool.isEmptyStr(cityArea)) {
                    rp.add("cityArea", cityArea);
                }
                if (!Tool.isEmptyStr(cityAreaId)) {
                    rp.add("cityAreaId", cityAreaId);
                }
                if (!Tool.isEmptyStr(getTvString(addressEt))) {
                    rp.add("address", address);
                }
                if (!Tool.isEmptyStr(community)) {
                    rp.add("community", community);
                }
                if (!Tool.isEmptyStr(communityId)) {
                    rp.add("communityId", communityId);
                }
                if (!Tool.isEmptyStr(title)) {
                    rp.add("title", title);
                }

                rp.add("houseType1", "3");
                if (!Tool.isEmptyStr(houseType2)) {
                    rp.add("houseType2", houseType2);
                }
                rp.add("trade", "2");
                if (!Tool.isEmptyStr(buildingDong)) {
                    rp.add("building", buildingDong);
                }
                if (!Tool.isEmptyStr(buildingUnit)) {
                    rp.add("unit", buildingUnit);
                }
                if (!Tool.isEmptyStr(buildingShi)) {
                    rp.add("houseNum", buildingShi);
                }
                // The area goes under a key that depends on the rent type: practicalArea for
                // shared rent ("2") and acreage for whole rent ("1"). Any other rentType sends
                // neither key.
                if (rentType.equals("2") && !Tool.isEmptyStr(area)) {
                    rp.add("practicalArea", area);
                }
                if (rentType.equals("1") && !Tool.isEmptyStr(area)) {
                    rp.add("acreage", area);
                }
                if (!Tool.isEmptyStr(homeType)) {
                    rp.add("roomStr", homeType);
                }
                if (!Tool.isEmptyStr(floorNum)) {
                    rp.add("currentFloor", floorNum);
                }
                if (!Tool.isEmptyStr(floor)) {
                    rp.add("totalFloor", floor);
                }
                // The orientation, decoration and payment codes are read from drafts, not from the
                // views. They are whatever saveDrafts last mapped from the picker labels.
                if (!Tool.isEmptyStr(drafts.faceTo)) {
                    rp.add("faceTo", drafts.faceTo);
                }
                if (!Tool.isEmptyStr(drafts.fitment)) {
                    rp.add("fitment", drafts.fitment);
                }
                // Price is sent only for whole rent; shared rent adds no price here.
                if (rentType.equals("1") && !Tool.isEmptyStr(rentMoney)) {
                    rp.add("price", rentMoney);
                }
                rp.add("priceUnit", "1");
                rp.add("rentType", rentType);
                if (!Tool.isEmptyStr(drafts.paymentType)) {
                    rp.add("paymentType", drafts.paymentType);
                }
                if (!Tool.isEmptyStr(tag)) {
                    rp.add("tagId", tag);
                }
                if (!Tool.isEmptyStr(sheshi)) {
                    rp.add("equipment", sheshi);
                }
                if (!Tool.isEmptyStr(desc)) {
                    rp.add("describe", desc);
                }

                // Shared rent adds parentId and posts to the plural endpoint, while whole rent
                // uses the singular one. The endpoint is kept in the inherited url field rather
                // than passed along.
                if (rentType.equals("2")) {
                    rp.add("parentId", parentId);
                    url = "https://broker.listings.example/v10/house/rents";
                } else {
                    url = "https://broker.listings.example/v10/house/rent";
                }

                //修改的时候要传这两个参数标识是否认证过
                if (!Tool.isEmptyStr(housingInspectionNum)) {
                    rp.add("housingInspectionNum", housingInspectionNum);
                }
                // verify carries areaVerify, the flag restored from the listing or left at its
                // inherited value.
                rp.add("verify", areaVerify);

                // The listing update or creation is started from the Runnable given to
                // compressProveImg, not directly from this handler.
                DLog.log("idCardFront==================" + idCardFront + "-------houseProperty=========" + houseProperty);
                //认证的图片的上传
                compressProveImg(idCardFront, houseProperty, businessLicense, rp, new Runnable() {
                    @Override
                    public void run() {
                        //修改
                        if (isModify) {
                            // In edit mode, whole rent goes through getUdpRequestParamts and
                            // shared rent through getModifyRequestParamts, both given the draft
                            // key. A rentType other than "1" or "2" starts nothing.
                            if (rentType.equals("1")) {
                                getUdpRequestParamts(rp, house);
                            } else if (rentType.equals("2")) {
                                getModifyRequestParamts(rp, house);
                            }

                        } else {
                            //新增
                            if (rentType.equals("1")) {
                                // For a new listing, whole rent passes newNeedUploadImgs to
                                // compressImg, while shared rent goes to commitData without
                                // listing photos.
                                compressImg(newNeedUploadImgs, rp, house, house);
                            } else if (rentType.equals("2")) {
                                commitData(rp, house, house);
                            }
                        }

                    }
                });

            }
        });
    }

    /**
     * 恢复数据操作
     *
     * @param houseInfoData
     */
    @Override
    public void recoveryData(HouseReleasePo houseInfoData, int which) {
        // The shared fields are restored through recoveryDatas and recoveryViews, and this
        // screen's district and verification state is restored below.
        this.which = which;
        recoveryDatas(houseInfoData);
        recoveryViews(houseInfoData);

        districtTv.setText(houseInfoData.cityArea);
        cityArea = houseInfoData.cityArea;
        cityAreaId = houseInfoData.cityAreaId;
        areaVerify = houseInfoData.verify;
        areaVerifyType = houseInfoData.verifyType;
        // verify decides whether the proof row shows at all; verifyType then decides how the
        // community row and the proof mark behave.
        if (areaVerify) {  //认证了楼盘
            proveLl.setVisibility(View.VISIBLE);
            proveLine.setVisibility(View.VISIBLE);
        } else {    //没认证 不现实
            proveLl.setVisibility(View.GONE);
            proveLine.setVisibility(View.GONE);
        }
        if (!Tool.isEmptyStr(areaVerifyType)) { //是否已认证小区 区域

            // verifyType "1" keeps the inspection number, locks the community and shows the proof
            // mark, and in edit mode it also disables the proof row. "3" restores the three proof
            // images and lets checkProveState set the mark. Any other non-empty type unlocks the
            // community. An empty verifyType leaves noCanGoToCommunity as it was.
            if (areaVerifyType.equals("1")) {  //认证的房源
                housingInspectionNum = houseInfoData.housingInspectionNum;
                noCanGoToCommunity = true;
                projectIv.setVisibility(View.INVISIBLE);
                proveTv.setVisibility(View.VISIBLE);
                if (isModify) {
                    proveLl.setClickable(false);
                    proveLl.setEnabled(false);
                    proveIv.setVisibility(View.INVISIBLE);
                }
            } else if (areaVerifyType.equals("3")) { //身份证|房产证
                idCardFront = houseInfoData.idCardFront;
                houseProperty = houseInfoData.houseProperty;
                businessLicense = houseInfoData.businessLicense;

                checkProveState();
                noCanGoToCommunity = false;
                projectIv.setVisibility(View.VISIBLE);

            } else {
                noCanGoToCommunity = false;
                projectIv.setVisibility(View.VISIBLE);
            }
        }
        // Edit mode overrides the branches above: the community is always locked, and the rental
        // type label is set from rentType, with "1" shown as 整租 and "2" as 合租.
        if (isModify) { //修改后 不能更改小区或楼盘
            noCanGoToCommunity = true;
            projectIv.setVisibility(View.INVISIBLE);
            if (houseInfoData.rentType.equals("1")) {
                rentalTypeTv.setText("整租");
            } else if (houseInfoData.rentType.equals("2")) {
                rentalTypeTv.setText("合租");
            }
        }
        // checkSubmit runs last so it sees the fully restored state.
        checkSubmit();
    }

    /**
     * 保存草稿
     *
     * @param isCache 是否保存只本地缓存
     */
    @Override
    public void saveDrafts(boolean isCache) {
        // Verification details are saved only when a district label is showing. An empty
        // areaVerifyType is stored as "0", and only types "1" and "3" carry their extra fields.
        if (!TextUtils.isEmpty(getTvString(districtTv))) {
            drafts.cityArea = cityArea;
            drafts.cityAreaId = cityAreaId;
            drafts.verify = areaVerify;
            drafts.verifyType = Tool.isEmpty(areaVerifyType) ? "0" : areaVerifyType;
            if (drafts.verifyType.equals("1")) {
                drafts.housingInspectionNum = housingInspectionNum;
                DLog.log(drafts.housingInspectionNum + "=============bean.housingInspectionNum");
            } else if (drafts.verifyType.equals("3")) {
                drafts.idCardFront = idCardFront;
                drafts.houseProperty = houseProperty;
                drafts.businessLicense = businessLicense;
            }
        }

        drafts.address = address;
        drafts.community = community;
        drafts.communityId = communityId;
        drafts.title = title;
        // houseType1 "3" and trade "2" are fixed for this screen and match the values sent on
        // submit.
        drafts.houseType1 = "3";
        drafts.houseType2 = houseType2;
        drafts.trade = "2";
        drafts.building = buildingDong;
        drafts.unit = buildingUnit;
        drafts.houseNum = buildingShi;
        // The draft always stores the area as acreage, whatever the rent type, while submit splits
        // it into acreage or practicalArea.
        drafts.acreage = area;
        drafts.roomStr = homeType;
        drafts.currentFloor = floorNum;
        drafts.totalFloor = floor;
        if (!Tool.isEmptyStr(chaoxiangTv.getText().toString().trim())) {
            DLog.log(chaoxiangTv.getText().toString().trim() + "???");
        }
        // Orientation labels map to codes as 东 1, 南 2, 西 3, 北 4 and 南北 5. Any other label,
        // including an empty one, leaves the previous faceTo in place.
        switch (chaoxiangTv.getText().toString().trim()) {
            case "东":
                drafts.faceTo = "1";
                break;
            case "南":
                drafts.faceTo = "2";
                break;
            case "西":
                drafts.faceTo = "3";
                break;
            case "北":
                drafts.faceTo = "4";
                break;
            case "南北":
                drafts.faceTo = "5";
                break;
        }
        // Decoration labels map to codes as 毛坯 1, 简装 2 and 精装 4, and other labels keep the old
        // fitment. Unlike orientation, this text is not trimmed before matching.
        switch (zhuangxiuTv.getText().toString()) {
            case "毛坯":
                drafts.fitment = "1";
                break;
            case "简装":
                drafts.fitment = "2";
                break;
            case "精装":
                drafts.fitment = "4";
                break;
        }
        drafts.price = rentMoney;
        // priceUnit is set only for whole rent; for shared rent it keeps whatever value drafts
        // already had.
        if (rentType.equals("1")) {
            drafts.priceUnit = "1";
        }
        drafts.rentType = rentType;

        // Payment labels map to codes as 押一付三 1, 押一付一 3, 半年付 9, 年付 10 and 面议 11. The mapping is
        // skipped when the label is empty, and other labels keep the old code.
        if (payTypeTv != null && !Tool.isEmptyStr(payTypeTv.getText().toString())) {
            switch (payTypeTv.getText().toString()) {
                case "押一付三":
                    drafts.paymentType = "1";
                    break;
                case "押一付一":
                    drafts.paymentType = "3";
                    break;
                case "半年付":
                    drafts.paymentType = "9";
                    break;
                case "年付":
                    drafts.paymentType = "10";
                    break;
                case "面议":
                    drafts.paymentType = "11";
                    break;
            }
        }


        drafts.equipment = sheshi;
        drafts.describe = desc;
        drafts.tagId = tag;
        // pics is assigned the same list object as newNeedUploadImgs, and rentsDetail has
        // jointRentDetailList appended to it rather than replaced.
        drafts.pics = newNeedUploadImgs;

        drafts.rentsDetail.addAll(jointRentDetailList);
        drafts.parentId = parentId;

        // With isCache false the draft is only filled in memory; with true it is also saved
        // locally under house.
        if (isCache) {
            AppLocalValue.saveSingleObject(house, drafts);
        }
    }

    /**
     * Returns false at the first missing required field or when drafts is null, and true only when
     * all checks pass. Whole rent also needs a price and a real photo, and shared rent needs
     * shared details plus parentId.
     */
    @Override
    public boolean checValueEmpty() {
        if (drafts != null) {
            if (Tool.isEmptyStr(drafts.cityArea)) {
                return false;
            }
            if (Tool.isEmptyStr(drafts.cityAreaId)) {
                return false;
            }
            if (Tool.isEmptyStr(drafts.community)) {
                return false;
            }
            if (Tool.isEmptyStr(drafts.houseType2)) {
                return false;
            }
            if (Tool.isEmptyStr(drafts.acreage)) {
                return false;
            }
            if (Tool.isEmptyStr(drafts.roomStr)) {
                return false;
            }
            if (Tool.isEmptyStr(drafts.currentFloor)) {
                return false;
            }
            if (Tool.isEmptyStr(drafts.totalFloor)) {
                return false;
            }
            if (Tool.isEmptyStr(drafts.faceTo)) {
                return false;
            }
            if (Tool.isEmptyStr(drafts.fitment)) {
                return false;
            }
            if (rentType.equals("1") && Tool.isEmptyStr(drafts.price)) {
                return false;
            }
            if (Tool.isEmptyStr(drafts.paymentType)) {
                return false;
            }
            if (Tool.isEmptyStr(drafts.title)) {
                return false;
            }
            if (Tool.isEmptyStr(drafts.describe)) {
                return false;
            }
            if (Tool.isEmptyStr(drafts.equipment)) {
                return false;
            }
            //整租房源照片
            if (rentType.equals("1")) {
                // A lone path that is an android.resource mipmap URI counts as having no photo,
                // the same as an empty list.
                if (Tool.isEmptyList(existPaths)) {
                    return false;
                } else if (!Tool.isEmptyList(existPaths) && existPaths.size() == 1
                        && existPaths.get(0).contains("android.resource://com.dalvobex.agent.business/mipmap")) {
                    return false;
                }
            }
            //合租房源集合
            if (rentType.equals("2") &&  (Tool.isEmptyList(jointRentDetailList) || Tool.isEmptyStr(parentId))) {
                return false;
            }
            // Proof is checked only when areaVerify is set, and then an INVISIBLE proof mark fails
            // the check.
            if (!areaVerify) {

            } else if (proveTv.getVisibility() == View.INVISIBLE) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns true as soon as any field of hrp holds content or the proof mark is visible, and
     * false for a null or wholly empty draft. This is the opposite sense from checValueEmpty.
     */
    @Override
    public boolean checDraftsEmpty(HouseReleasePo hrp) {
        if (hrp != null) {
            if (!Tool.isEmptyStr(hrp.cityArea)) {
                return true;
            }
            if (!Tool.isEmptyStr(hrp.cityAreaId)) {
                return true;
            }
            if (!Tool.isEmptyStr(hrp.community)) {
                return true;
            }
            if (!Tool.isEmptyStr(hrp.communityId)) {
                return true;
            }
            if (!Tool.isEmptyStr(hrp.building)) {
                return true;
            }
            if (!Tool.isEmptyStr(hrp.unit)) {
                return true;
            }
            if (!Tool.isEmptyStr(hrp.houseNum)) {
                return true;
            }
            if (!Tool.isEmptyStr(hrp.houseType2)) {
                return true;
            }
            if (!Tool.isEmptyStr(hrp.acreage)) {
                return true;
            }
            if (!Tool.isEmptyStr(hrp.roomStr)) {
                return true;
            }
            if (!Tool.isEmptyStr(hrp.currentFloor)) {
                return true;
            }
            if (!Tool.isEmptyStr(hrp.totalFloor)) {
                return true;
            }
            if (!Tool.isEmptyStr(hrp.faceTo)) {
                return true;
            }
            if (!Tool.isEmptyStr(hrp.fitment)) {
                return true;
            }
            if (!Tool.isEmptyStr(hrp.price)) {
                return true;
            }
            if (!Tool.isEmptyStr(hrp.paymentType)) {
                return true;
            }
            if (!Tool.isEmptyStr(hrp.title)) {
                return true;
            }
            if (!Tool.isEmptyStr(hrp.describe)) {
                return true;
            }
            if (!Tool.isEmptyStr(hrp.tagId)) {
                return true;
            }
            if (!Tool.isEmptyStr(hrp.equipment)) {
                return true;
            }
            if (!Tool.isEmptyList(hrp.pics)) {
                return true;
            }
            // The proof mark is read from the view, not from hrp, so a shown mark counts as
            // content even when hrp has none.
            if (proveTv.getVisibility() == View.VISIBLE) {

                return true;
            }

        }
        return false;
    }


    @Override
    public void onStart() {
        super.onStart();
        // When the shown district no longer matches cityArea, the community and proof state tied
        // to the old district are dropped. The community name and inspection number are cleared,
        // the proof mark is hidden, the ID card and property images are reset, and the three
        // cached pick strings are deleted so the code below cannot reapply them.
        if (!getTvString(districtTv).equals(cityArea)) {
            DLog.log("-----------不一样");
            UITool.setName(districtTv, cityArea);
            projectNameTv.setText("");
            housingInspectionNum = "";
            proveTv.setVisibility(View.INVISIBLE);
            idCardFront = "";
            houseProperty = "";
            checkProveState();
            LocalValue.deleteSingleString(house + CommenStaticData.AREAINFO);
            LocalValue.deleteSingleString(house + CommenStaticData.POIINFO);
            LocalValue.deleteSingleString(house + CommenStaticData.VERIFYINFO);
        }
        // The cached community pick (AREAINFO) is applied with type 1. The verified pick
        // (VERIFYINFO) is applied with type 2, which also locks the community and shows the proof
        // mark.
        String xiaoQuInfo = LocalValue.getSingleString(house + CommenStaticData.AREAINFO);
        String cityNameInfo = LocalValue.getSingleString(house + CommenStaticData.POIINFO);
        DLog.log("走了--------------" + isModify);
        if (!Tool.isEmptyStr(xiaoQuInfo)) {
            DLog.log(xiaoQuInfo + "=====这里=====" + cityNameInfo);
            getLatLngCityName(cityNameInfo);
            getXiaoQuLatLonName(xiaoQuInfo, 1032, 1);
        }
        // The verified pick is applied after the plain one, so when both are cached its community
        // name, id and inspection number are the ones kept.
        String shuChengInfo = LocalValue.getSingleString(house + CommenStaticData.VERIFYINFO);
        if (!Tool.isEmptyStr(shuChengInfo)) {
            getLatLngCityName(cityNameInfo);
            getXiaoQuLatLonName(shuChengInfo, 1032, 2);
        }
    }

    /**
     * 认证
     */
    @Override
    protected void goToProveHouse() {
        // Starts the proof flow that matches verifyType. "1" opens VerifyHouseActivity with the
        // city, the inspection number and the draft key, and "3" opens ProveRealHouseActivity with
        // the current proof images. "2" and any other value start nothing.
        DLog.log(areaVerifyType + "========areaVerifyType");
        switch (areaVerifyType) {
            case "1":
                VerifyHouseActivity.start(mBaseActivity, city, cityId, "rent", "3", housingInspectionNum, house);
                break;
            case "3":
                ProveRealHouseActivity.start(mBaseActivity, this, idCardFront, houseProperty, businessLicense, "3", "");
                break;
            case "2":

                break;
        }
    }


    /**
     * Reads "address" and then "city" from the cached location JSON. The address and addressEt are
     * updated before city is read, so a missing "city" key still leaves the new address in place,
     * and the JSONException is only printed. Empty input shows a toast asking for the address to
     * be picked again.
     */
    private void getLatLngCityName(String info) {
        try {
            if (!TextUtils.isEmpty(info)) {
                JSONObject json = new JSONObject(info);
                DLog.log(json.getString("address") + "----------" + json.getString("city"));
                address = json.getString("address");
                addressEt.setText(address);

                String mCityName = null;
                mCityName = json.getString("city");
                if (!TextUtils.isEmpty(mCityName)) {
                    // A trailing "市" is dropped, e.g. "杭州市" becomes "杭州".
                    if (mCityName.endsWith("市")) {
                        cityName = mCityName.substring(0, mCityName.length() - 1);
                    } else {
                        cityName = mCityName;
                    }

                }
            } else {
                ToastUtils.makeText(getActivity(), "请再次选择地址", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void getXiaoQuLatLonName(String info, int requestCode, int type) {
        // Any request code other than 1032 is ignored.
        if (requestCode == 1032) {
            // info has the form "name---id" or "name---id---inspectionNum". An id of "!" means no
            // community id. type 2 reads the third part, so that form must carry it or the array
            // index throws.
            String[] tmp = info.split("---");
            DLog.log("text--------==========" + tmp[0] + "cityName-----" + cityName + "==========get" + LocTool.getCityName());
            community = tmp[0];
            UITool.setName(projectNameTv, community);

            // For example, "A---!" gives community "A" and an empty communityId, while
            // "A---17---X9" with type 2 gives id "17" and inspection number "X9".
            if (tmp[1].equals("!")) {
                communityId = "";
            } else {
                communityId = tmp[1];
            }
            // Type 2 marks the community as verified: it stores the inspection number, locks
            // community selection and shows the proof mark.
            if (type == 2) {
                housingInspectionNum = tmp[2];
                noCanGoToCommunity = true;
                projectIv.setVisibility(View.INVISIBLE);
                proveTv.setVisibility(View.VISIBLE);
            }
            DLog.log("1032----------community==" + community + "----communityId==" + communityId + "----address==" + address);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent is ignored entirely, so checkSubmit does not run either. For any other
        // request code that returns data, only checkSubmit runs.
        if (data != null) {
            // A 0x80 result copies the three proof images from the extras cardUrlOrUri,
            // permitUrlOrUri and businessUrlOrUri, then recomputes the proof mark.
            if (requestCode == 0x80) {  //认证房源成功
                idCardFront = data.getStringExtra("cardUrlOrUri");
                houseProperty = data.getStringExtra("permitUrlOrUri");
                businessLicense = data.getStringExtra("businessUrlOrUri");
                checkProveState();
            }
            checkSubmit();
        }
    }

    /**
     * 检查认证状态
     */
    protected void checkProveState() {
        // The mark needs both the ID card and the property certificate; the business licence is
        // not checked. For example, idCardFront set with houseProperty "" leaves the mark
        // INVISIBLE.
        if (!TextUtils.isEmpty(idCardFront) && !TextUtils.isEmpty(houseProperty)) {//身份证和房产证都有则显示已认证
            proveTv.setVisibility(View.VISIBLE);
        } else {//否则不显示
            proveTv.setVisibility(View.INVISIBLE);
        }
    }
}
