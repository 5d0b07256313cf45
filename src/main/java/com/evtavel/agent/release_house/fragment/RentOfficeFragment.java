package com.evtavel.agent.release_house.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.evtavel.agent.release_house.HouseReleasePo;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtils;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.loc.LocTool;

import org.json.JSONException;
import org.json.JSONObject;

import static com.evtavel.agent.utlis.Tool.isEmptyList;
import static com.evtavel.agent.utlis.Tool.isEmptyStr;

/**
 * 功能：租写字楼
 */
public class RentOfficeFragment extends BaseHouseReleaseFragment {

    /**
     * Proof image references and the ownership flag, filled by recoveryData for verify type "3" or
     * by request 128 results; checkProveState reads them to show or hide proveTv, and submit
     * passes the images to compressProveImg.
     */
    private String idCardFront, houseProperty, businessLicense,housingownership;

    /**
     * The four values travel in the argument bundle under these keys; po goes in through
     * putSerializable, so HouseReleasePo must implement Serializable.
     */
    public static RentOfficeFragment newInstance(boolean isModify, String houseType1, HouseReleasePo po, String saleRental) {
        RentOfficeFragment fragment = new RentOfficeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isModify", isModify);
        bundle.putString("houseType1", houseType1);
        bundle.putSerializable("houseInfoData", po);
        bundle.putString("saleRental", saleRental);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void toDo() {
        // Appending the account id keeps one user's draft, and the cached strings stored under
        // house plus a suffix, apart from another user's.
        house = "release_house_rent_office" + UserInfoValue.get().accid;

        // initData must run before the click handlers fire, because the type dialog shows
        // typeOptionsItems; hideView applies the modify-mode lock before initDataView runs.
        initData();
        hideView();
        focusChanged();
        onClickHandle();
        if (isModify) {
            initDataView(house);
        }
    }

    private void initData() {
        typeOptionsItems.clear();
        typeOptionsItems.add("纯写字楼");
        typeOptionsItems.add("商业综合体楼");
        typeOptionsItems.add("创意产业园");
    }

    /**
     * Hides the rows this listing form does not use and forces the district row visible; in modify
     * mode the district row stops taking clicks, its arrow is hidden and noCanGoToCommunity is
     * set.
     */
    private void hideView() {
        buildingLl.setVisibility(View.GONE);
        buildingLine.setVisibility(View.GONE);
        houseTypeLl.setVisibility(View.GONE);
        houseTypeLine.setVisibility(View.GONE);
        rentalTypeLl.setVisibility(View.GONE);
        hezuDetailLl.setVisibility(View.GONE);
        salePriceLl.setVisibility(View.GONE);
        rentalTypeLine.setVisibility(View.GONE);
        hezuDetailLine.setVisibility(View.GONE);
        salePriceLine.setVisibility(View.GONE);
        payTypeSpaceLine.setVisibility(View.VISIBLE);
        payTypeLine.setVisibility(View.GONE);
        sheshiLl.setVisibility(View.GONE);
        sheshiLine.setVisibility(View.GONE);
        tagLl.setVisibility(View.GONE);
        descLine.setVisibility(View.GONE);

        districtLl.setVisibility(View.VISIBLE);
        districtLine.setVisibility(View.VISIBLE);

        if (isModify) {
            noCanGoToCommunity = true;
            districtLl.setEnabled(false);
            districtLl.setClickable(false);
            districtIv.setVisibility(View.INVISIBLE);
        }
    }

    private void focusChanged() {
        // Each listener hands the next input in form order (area, current floor, total floor,
        // orientation; rent, property fee, payment) to handlerFocus or handlerDialog and scrolls a
        // row with adjustPosition.
        areaEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    handlerFocus(floorNumEt);
                    adjustPosition(areaLl);
                }
            }
        });
        floorNumEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    handlerFocus(floorEt);
                    adjustPosition(floorLl);
                }
            }
        });
        floorEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    handlerDialog(chaoxiangLl, chaoxiangTv);
                    adjustPosition(floorLl);
                }
            }
        });
        rentMoneyEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    handlerFocus(wuyeEt);
                    adjustPosition(rentMoneyLl);
                }
            }
        });
        wuyeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    handlerDialog(payTypeLl, payTypeTv);
                    adjustPosition(wuyeLl);
                }
            }
        });
    }

    private void onClickHandle() {
        // Each picker row hides the soft keyboard before opening its dialog, and passes the label
        // view to fill plus the next field or row to move to.
        typeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tool.hideSoftInput(getActivity().getCurrentFocus());
                handlerDialogToEditFocus("类型", typeOptionsItems, typeTv, areaEt, typeOptions);
            }
        });
        chaoxiangLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustPosition(chaoxiangLl);

                Tool.hideSoftInput(getActivity().getCurrentFocus());
                handlerDialogToLinearLayoutFocus("朝向", chaoxiangItems, chaoxiangTv, zhuangxiuLl, zhuangxiuTv, chaoxiangOptions);
            }
        });
        zhuangxiuLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustPosition(zhuangxiuLl);

                Tool.hideSoftInput(getActivity().getCurrentFocus());
                handlerDialogToEditFocus("装修", zhuangxiuItems, zhuangxiuTv, rentMoneyEt, zhuangxiuOptions);
            }
        });
        payTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustPosition(payTypeLl);
                Tool.hideSoftInput(getActivity().getCurrentFocus());
                // Payment is the last picker in the chain, so no next field is passed.
                handlerDialogToEditFocus("付款方式", payTypeItems, payTypeTv, null, payTypeOptions);
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DLog.log("提交");
                // isLoading is set before validation; the failure path below clears it, while the
                // upload path leaves it set within this method.
                if (isLoading) {
                    //防止在上次提交没成功的时候造成的重复提交
                    return;
                }
                UITool.showLoadingDialog((BaseActivity) getActivity(), true);
                isLoading = true;

                // On failure the loading dialog is dismissed and url emptied so that no half-built
                // request remains.
                if (!isOk()) {
                    ToastUtils.makeText(getActivity(), "请检查所有内容是否都已填写", Toast.LENGTH_LONG).show();
                    isLoading = false;
                    UITool.dissLoadingDialog();
                    url = "";
                    return;
                }

                RequestParam rp = new RequestParam();
                // houseType1 "2" and trade "2" are fixed for this screen and match the values
                // saveDrafts writes into drafts; most other fields are added only when non-empty.
                rp.add("houseType1", "2");
                if (!isEmptyStr(houseType2)) {
                    rp.add("houseType2", houseType2);
                }
                rp.add("trade", "2");   //租

                if (!isEmptyStr(title)) {
                    rp.add("title", title);
                }

                if (!isEmptyStr(cityArea)) {
                    rp.add("cityArea", cityArea);
                }
                if (!isEmptyStr(cityAreaId)) {
                    rp.add("cityAreaId", cityAreaId);
                }
                // The check reads the text of addressEt, while the value sent is the address
                // field, which getLatLngCityName sets together with that text.
                if (!isEmptyStr(getTvString(addressEt))) {
                    rp.add("address", address);
                }

                if (!isEmptyStr(community)) {
                    rp.add("community", community);
                }

                if (!isEmptyStr(communityId)) {
                    rp.add("communityId", communityId);
                }

                if (!isEmptyStr(area)) {
                    rp.add("acreage", area);
                }
                if (!isEmptyStr(floorNum)) {
                    rp.add("currentFloor", floorNum);
                }
                if (!isEmptyStr(floor)) {
                    rp.add("totalFloor", floor);
                }

                // These three codes come from drafts rather than from the views, so they hold
                // whatever saveDrafts last converted from the picker labels.
                if (!isEmptyStr(drafts.faceTo)) {
                    rp.add("faceTo", drafts.faceTo);
                }
                if (!isEmptyStr(drafts.fitment)) {
                    rp.add("fitment", drafts.fitment);
                }

                if (!isEmptyStr(rentMoney)) {
                    rp.add("price", rentMoney);
                }

                if (!isEmptyStr(rentalPriceUnit)) {
                    rp.add("priceUnit", rentalPriceUnit);
                }

                if (!isEmptyStr(drafts.paymentType)) {
                    rp.add("paymentType", drafts.paymentType);
                }

                // hasInvoice, isContainPropertyCost and verify are sent on every submit, whether
                // empty or not.
                rp.add("hasInvoice", hasInvoice);
                rp.add("isContainPropertyCost", isContainPropertyCost);

                if (!isEmptyStr(wuye)) {
                    rp.add("propertyFee", wuye);
                }
                if (!isEmptyStr(desc)) {
                    rp.add("describe", desc);
                }
                //验证信息
                if (!isEmptyStr(housingownership)) {
                    rp.add("housingownership", housingownership);
                }
                if (!isEmptyStr(housingInspectionNum)) {
                    rp.add("housingInspectionNum", housingInspectionNum);
                }
                rp.add("verify", areaVerify);

                DLog.log("idCardFront==================" + idCardFront + "-------houseProperty=========" + houseProperty);
                url = "https://broker.house-agent.example/v10/house/rent";

                // compressProveImg gets the three proof images plus a Runnable that picks the
                // upload path: the update request in modify mode, otherwise compression of
                // newNeedUploadImgs for a new listing.
                compressProveImg(idCardFront, houseProperty, businessLicense, rp, new Runnable() {
                    @Override
                    public void run() {
                        if (isModify) {
                            getUdpRequestParamts(rp, house);
                        } else {
                            compressImg(newNeedUploadImgs, rp, house, house);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void recoveryData(HouseReleasePo po, int which) {
        this.which = which;
        recoveryDatas(po);
        recoveryViews(po);
        districtTv.setText(po.cityArea);
        cityArea = po.cityArea;
        cityAreaId = po.cityAreaId;

        areaVerify = po.verify;
        areaVerifyType = po.verifyType;

        // The proof row is shown only when the area requires verification.
        if (areaVerify) {
            proveLl.setVisibility(View.VISIBLE);
            proveLine.setVisibility(View.VISIBLE);
        } else {
            proveLl.setVisibility(View.GONE);
            proveLine.setVisibility(View.GONE);
        }

        // Type "1" means the inspection number was verified: the community is locked, the proof
        // mark shown and, in modify mode, the proof row disabled. Type "3" restores the document
        // images and recomputes the mark; any other type unlocks the community.
        if (!isEmptyStr(areaVerifyType)) {  //区域认证里的类型
            if (areaVerifyType.equals("1")) {
                housingInspectionNum = po.housingInspectionNum;

                noCanGoToCommunity = true;
                projectIv.setVisibility(View.INVISIBLE);
                proveTv.setVisibility(View.VISIBLE);

                if (isModify) {
                    proveLl.setClickable(false);
                    proveLl.setEnabled(false);
                    proveIv.setVisibility(View.INVISIBLE);
                }
            } else if (areaVerifyType.equals("3")) {
                idCardFront = po.idCardFront;
                houseProperty = po.houseProperty;
                businessLicense = po.businessLicense;
                housingownership = po.housingownership;
                checkProveState();

                noCanGoToCommunity = false;
                projectIv.setVisibility(View.VISIBLE);
            } else {
                noCanGoToCommunity = false;
                projectIv.setVisibility(View.VISIBLE);
            }
        }
        // Modify mode overrides the branches above, so even a type "3" listing cannot change its
        // community.
        if (isModify) {
            noCanGoToCommunity = true;
            projectIv.setVisibility(View.INVISIBLE);
        }



        checkSubmit();
    }

    @Override
    public void saveDrafts(boolean isSave) {
        // Verification data is copied only when a district has been chosen; an empty verify type
        // is stored as "0", so neither branch below runs for it.
        if (!TextUtils.isEmpty(getTvString(districtTv))) {
            drafts.cityArea = cityArea;
            drafts.cityAreaId = cityAreaId;

            drafts.verifyType = Tool.isEmpty(areaVerifyType) ? "0" : areaVerifyType;
            if (drafts.verifyType.equals("1")) {
                drafts.housingInspectionNum = housingInspectionNum;
                DLog.log(drafts.housingInspectionNum + "=============bean.housingInspectionNum");
            } else if (drafts.verifyType.equals("3")) {
                drafts.idCardFront = idCardFront;
                drafts.houseProperty = houseProperty;
                drafts.businessLicense = businessLicense;
                drafts.housingownership = housingownership;
            }
        }
        drafts.address = address;
        drafts.community = community;
        drafts.communityId = communityId;
        drafts.title = title;
        drafts.houseType1 = "2";
        drafts.houseType2 = houseType2;
        drafts.trade = "2";   //租
        drafts.acreage = area;
        drafts.currentFloor = floorNum;
        drafts.totalFloor = floor;

        // Orientation codes do not follow display order: 东→"1", 南→"2", 西→"3", 北→"4", 南北→"5". A
        // label outside these cases leaves the previous draft value untouched.
        switch (chaoxiangTv.getText().toString()) {
            case "东":
                drafts.faceTo = "1";
                break;
            case "西":
                drafts.faceTo = "3";
                break;
            case "南":
                drafts.faceTo = "2";
                break;
            case "北":
                drafts.faceTo = "4";
                break;
            case "南北":
                drafts.faceTo = "5";
                break;
        }

        // Fitment codes: 毛坯→"1", 简装→"2", 精装→"4"; no label here yields "3".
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
        drafts.priceUnit = rentalPriceUnit;
        // Payment codes: 押一付三→"1", 押一付一→"3", 半年付→"9", 年付→"10", 面议→"11"; other labels keep the old
        // value.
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

        drafts.propertyFee = wuye;
        drafts.isContainPropertyCost = isContainPropertyCost;
        drafts.hasInvoice = hasInvoice;

        drafts.describe = desc;
        // The draft holds the newNeedUploadImgs list itself, so later changes to that list show in
        // drafts as well.
        drafts.pics = newNeedUploadImgs;

        // With isSave false only the in-memory draft is refreshed; nothing is written to
        // AppLocalValue.
        if (isSave) {
            AppLocalValue.saveSingleObject(house, drafts);
        }
    }

    @Override
    public boolean checValueEmpty() {
        if (drafts != null) {
            if (isEmptyStr(drafts.cityArea)) {
                return false;
            }
            if (isEmptyStr(drafts.cityAreaId)) {
                return false;
            }
            if (isEmptyStr(drafts.community)) {
                return false;
            }
            if (isEmptyStr(drafts.houseType2)) {
                return false;
            }
            if (isEmptyStr(drafts.acreage)) {
                return false;
            }
            if (isEmptyStr(drafts.currentFloor)) {
                return false;
            }
            if (isEmptyStr(drafts.totalFloor)) {
                return false;
            }
            if (isEmptyStr(drafts.faceTo)) {
                return false;
            }
            if (isEmptyStr(drafts.fitment)) {
                return false;
            }

            if (isEmptyStr(drafts.price)) {
                return false;
            }

            if (isEmptyStr(drafts.priceUnit)) {
                return false;
            }

            if (isEmptyStr(drafts.propertyFee)) {
                return false;
            }

            if (isEmptyStr(drafts.paymentType)) {
                return false;
            }

            if (isEmptyStr(drafts.title)) {
                return false;
            }

            if (isEmptyStr(drafts.describe)) {
                return false;
            }

            // An empty existPaths, or one holding a single mipmap resource URI, counts as having
            // no pictures; two entries pass even if one is that URI.
            if (isEmptyList(existPaths) || (!isEmptyList(existPaths) && existPaths.size() == 1 && existPaths.get(0).contains("android.resource://com.dalvobex.agent.business/mipmap"))) {
                return false;
            }
            // An INVISIBLE proveTv marks unfinished proof, which blocks completion only when the
            // area requires verification.
            if (areaVerify && proveTv.getVisibility() == View.INVISIBLE) {  //验证
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean checDraftsEmpty(HouseReleasePo bean) {
        if (bean != null) {
            if (!isEmptyStr(bean.cityArea)) {
                return true;
            }
            if (!isEmptyStr(bean.cityAreaId)) {
                return true;
            }
            if (!isEmptyStr(bean.community)) {
                return true;
            }
            if (!isEmptyStr(bean.communityId)) {
                return true;
            }
            if (!isEmptyStr(bean.houseType2)) {
                return true;
            }
            if (!isEmptyStr(bean.acreage)) {
                return true;
            }
            if (!isEmptyStr(bean.currentFloor)) {
                return true;
            }
            if (!isEmptyStr(bean.totalFloor)) {
                return true;
            }
            if (!isEmptyStr(bean.faceTo)) {
                return true;
            }
            if (!isEmptyStr(bean.fitment)) {
                return true;
            }

            if (!isEmptyStr(bean.price)) {
                return true;
            }

            if (!isEmptyStr(bean.propertyFee)) {
                return true;
            }

            if (!isEmptyStr(bean.paymentType)) {
                return true;
            }

            if (!isEmptyStr(bean.title)) {
                return true;
            }

            if (!isEmptyStr(bean.describe)) {
                return true;
            }

            if (!isEmptyList(bean.pics)) {
                return true;
            }

            if (proveTv.getVisibility() == View.VISIBLE) {
                return true;
            }

        } else {
            return false;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        DLog.log("cityArea====" + cityArea + "----------" + getTvString(districtTv));
        // A district label that differs from cityArea means the district changed, so the
        // community, the proof mark, two proof images and all three cached strings are cleared,
        // keeping an old community out of the new district.
        if (!getTvString(districtTv).equals(cityArea)) {
            DLog.log("-----------不一样");
            UITool.setName(districtTv, cityArea);
            projectNameTv.setText("");
            proveTv.setVisibility(View.INVISIBLE);
            idCardFront = "";
            houseProperty = "";
            checkProveState();

            LocalValue.deleteSingleString(house + CommenStaticData.AREAINFO);
            LocalValue.deleteSingleString(house + CommenStaticData.POIINFO);
            LocalValue.deleteSingleString(house + CommenStaticData.VERIFYINFO);
        }

        String areaInfo = LocalValue.getSingleString(house + CommenStaticData.AREAINFO);
        String poiInfo = LocalValue.getSingleString(house + CommenStaticData.POIINFO);
        DLog.log("走了--------------" + isModify);

        // Area info fills the address, city and community (type 1). Verify info then fills the
        // community again with its inspection number and locks it (type 2), reusing the poiInfo
        // read above.
        if (!isEmptyStr(areaInfo)) {
            DLog.log(areaInfo + "==========" + poiInfo);
            getLatLngCityName(poiInfo);
            getXiaoQuLatLonName(areaInfo, 1032, 1);
        }
        String verifyInfo = LocalValue.getSingleString(house + CommenStaticData.VERIFYINFO);
        if (!isEmptyStr(verifyInfo)) {
            getLatLngCityName(poiInfo);
            getXiaoQuLatLonName(verifyInfo, 1032, 2);
        }


    }

    @Override
    protected void goToProveHouse() {
        DLog.log(areaVerifyType + "========areaVerifyType");
        switch (areaVerifyType) {
            case "3":
                ProveRealHouseActivity.start(mBaseActivity, this, idCardFront, houseProperty, businessLicense, "2", housingownership);
                break;

            case "1":
                VerifyHouseActivity.start(mBaseActivity, city, cityId, "rent", "2", housingInspectionNum, house);
                break;
            default:
                break;
        }
    }

    private void getLatLngCityName(String poiInfo) {
        // Reads the "address" and "city" keys; getString throws JSONException when a key is
        // missing, and that exception is caught and printed, so the address may be set while
        // cityName is not.
        try {
            if(!TextUtils.isEmpty(poiInfo)) {
                JSONObject jsonobject = new JSONObject(poiInfo);
                DLog.log(jsonobject.getString("address") + "----------" + jsonobject.getString("city"));
                addressEt.setText(address = jsonobject.getString("address"));
                String name = jsonobject.getString("city");
                if (!TextUtils.isEmpty(name)) {
                    // A trailing "市" is dropped, e.g. "杭州市" becomes "杭州".
                    if (name.endsWith("市")) {
                        cityName = name.substring(0, name.length() - 1);
                    } else {
                        cityName = name;
                    }
                }
            }  else {
                // An empty cache string brings a prompt to pick the address again and changes no
                // fields.
                ToastUtils.makeText(getActivity(), "请再次选择地址", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects info as "community---id", where an id of "!" means no id. When type is 2 (the
     * verification cache) a third part holding the inspection number must also be present, and the
     * community is then locked. With fewer parts the array access throws.
     */
    private void getXiaoQuLatLonName(String info, int requestCode, int type) {
        // Only request code 1032 is handled; any other code leaves all fields as they are. For
        // example "阳光大厦---!" sets community to "阳光大厦" and communityId to ""; with type 2,
        // "阳光大厦---12---A01" also sets housingInspectionNum to "A01".
        switch (requestCode) {
            case 1032:
                String[] msg = info.split("---");
                DLog.log("text--------==========" + msg[0] + "cityName-----" + cityName + "==========get" + LocTool.getCityName());
                community = msg[0];
                UITool.setName(projectNameTv, community);
                if (msg[1].equals("!")) {
                    communityId = "";
                } else {
                    communityId = msg[1];
                }
                if (type == 2) {
                    housingInspectionNum = msg[2];
                    noCanGoToCommunity = true;
                    projectIv.setVisibility(View.INVISIBLE);
                    proveTv.setVisibility(View.VISIBLE);
                }
                DLog.log("1032" + "----------community==" + community + "----communityId==" + communityId + "----address==" + address);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 128 with a result intent is handled; getStringExtra gives null for a
        // missing extra, which checkProveState treats as empty.
        if (null != data) {
            switch (requestCode) {
                case 128:
                    idCardFront = data.getStringExtra("cardUrlOrUri");
                    houseProperty = data.getStringExtra("permitUrlOrUri");
                    businessLicense = data.getStringExtra("businessUrlOrUri");
                    housingownership = data.getStringExtra("housingownership");
                    checkProveState();
                    checkSubmit();
                    break;
            }
        }
    }

    protected void checkProveState() {
        // Ownership "1" needs ID, property and business images before the proof mark shows; "0"
        // needs only ID and property. For example "0" with ID and property set shows it even with
        // no license. A null or other flag leaves proveTv as it was.
        DLog.log("panduan---------------------");
        if (!TextUtils.isEmpty(housingownership) && housingownership.equals("1")) {
            if (!TextUtils.isEmpty(idCardFront) && !TextUtils.isEmpty(houseProperty) && !TextUtils.isEmpty(businessLicense)) {
                proveTv.setVisibility(View.VISIBLE);
            } else {
                proveTv.setVisibility(View.INVISIBLE);
            }
        } else if (!TextUtils.isEmpty(housingownership) && housingownership.equals("0")) {
            if (!TextUtils.isEmpty(idCardFront) && !TextUtils.isEmpty(houseProperty)) {
                proveTv.setVisibility(View.VISIBLE);
            } else {
                proveTv.setVisibility(View.INVISIBLE);
            }
        }
    }
}
