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

/**
 * Most widgets and fields used here (drafts, isModify, isLoading, cityArea, community, areaVerify,
 * url and the like) are inherited and shared with the base fragment's helpers.
 */
public class SaleShopsFragment extends BaseHouseReleaseFragment {
    /**
     * idCardFront and houseProperty hold proof image references. They are filled from draft
     * recovery or from the extras cardUrlOrUri and permitUrlOrUri, sent through compressProveImg,
     * saved to drafts only for verify type "3", and cleared by onStart when the district changes.
     */
    private String idCardFront;
    private String houseProperty;
    /**
     * 营业执照
     */
    private String businessLicense;
    /**
     * 权证类型
     */
    private String housingownership;

    /**
     * The values travel in the arguments Bundle, so they outlive fragment re-creation;
     * putSerializable needs HouseReleasePo to be Serializable.
     */
    public static SaleShopsFragment newInstance(boolean isModify, String houseType1, HouseReleasePo houseInfoData, String saleRental) {
        SaleShopsFragment fragment = new SaleShopsFragment();
        Bundle args = new Bundle();
        args.putBoolean("isModify", isModify);
        args.putString("houseType1", houseType1);
        args.putSerializable("houseInfoData", houseInfoData);
        args.putString("saleRental", saleRental);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void toDo() {
        // house must be set before initDataView and saveDrafts, because both use it as the storage
        // key; the accid suffix keeps each user's shop-sale draft apart.
        house = "release_house_sale_shops" + UserInfoValue.get().accid;
        initData();
        hideView();
        focusChanged();
        onClickHandle();
        if (isModify)
            initDataView(house);
    }

    private void initData() {
        typeOptionsItems.clear();
        typeOptionsItems.add("住宅底商");
        typeOptionsItems.add("商业街商铺");
        typeOptionsItems.add("写字楼底商");
        typeOptionsItems.add("购物中心商铺");
    }


    /**
     * Hides the rows that belong to other listing kinds (building, layout, floor, orientation,
     * rent, property fee, payment, shared-rental detail, other, facilities, tags) and forces the
     * district row visible.
     */
    private void hideView() {
        buildingLl.setVisibility(View.GONE);
        buildingLine.setVisibility(View.GONE);
        houseTypeLl.setVisibility(View.GONE);
        floorLl.setVisibility(View.GONE);
        chaoxiangLl.setVisibility(View.GONE);

        houseTypeLine.setVisibility(View.GONE);
        floorLine.setVisibility(View.GONE);
        chaoxiangLine.setVisibility(View.GONE);
        rentalTypeLine.setVisibility(View.GONE);

        rentalTypeLine.setVisibility(View.GONE);
        rentMoneyLl.setVisibility(View.GONE);
        rentMoneyLine.setVisibility(View.GONE);

        wuyeLl.setVisibility(View.GONE);
        wuyeLine.setVisibility(View.GONE);
        payTypeLl.setVisibility(View.GONE);
        payTypeLine.setVisibility(View.GONE);
        hezuDetailLine.setVisibility(View.GONE);
        hezuDetailLl.setVisibility(View.GONE);

        otherLine.setVisibility(View.GONE);
        otherLl.setVisibility(View.GONE);
        sheshiLl.setVisibility(View.GONE);
        sheshiLine.setVisibility(View.GONE);

        tagLl.setVisibility(View.GONE);
        rentalTypeLl.setVisibility(View.GONE);
        rentalTypeLine.setVisibility(View.GONE);

        districtLl.setVisibility(View.VISIBLE);
        districtLine.setVisibility(View.VISIBLE);
        // In modify mode the district cannot be changed; the arrow is made INVISIBLE rather than
        // GONE, so the row keeps its layout.
        if (isModify) {
            noCanGoToCommunity = true;
            districtLl.setEnabled(false);
            districtLl.setClickable(false);
            districtIv.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Each edit field, on gaining focus, hands the preceding selector row and its text view to
     * handlerDialog: address is paired with the type row, and area with the fitment row.
     */
    private void focusChanged() {
        addressEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    handlerDialog(typeLl, typeTv);
            }
        });

        areaEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    handlerDialog(zhuangxiuLl, zhuangxiuTv);
            }
        });

        salePriceEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Price is the last step, so it calls handlerNoNext instead of pairing with a
                // selector, then passes its row to adjustPosition.
                if (hasFocus) {
                    handlerNoNext();
                    adjustPosition(salePriceLl);
                }
            }
        });
    }

    private void onClickHandle() {
        typeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the picker opens; areaEt is passed as the field to
                // focus after a choice.
                Tool.hideSoftInput(getActivity().getCurrentFocus());
                handlerDialogToEditFocus("类型", typeOptionsItems, typeTv, areaEt, typeOptions);
            }
        });

        zhuangxiuLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fitment uses the inherited zhuangxiuItems and zhuangxiuOptions, and chains on to
                // salePriceEt.
                adjustPosition(zhuangxiuLl);
                Tool.hideSoftInput(getActivity().getCurrentFocus());
                handlerDialogToEditFocus("装修", zhuangxiuItems, zhuangxiuTv, salePriceEt, zhuangxiuOptions);
            }
        });

        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DLog.log("提交");
                // isLoading blocks a second submit while one is in flight. It is set before
                // validation, so every early return must reset it and dismiss the dialog as well.
                if (isLoading)
                    return;
                UITool.showLoadingDialog((BaseActivity) getActivity(), true);
                isLoading = true;
                if (!isOk()) {
                    ToastUtils.makeText(getActivity(), "请检查所有内容是否都已填写", Toast.LENGTH_LONG).show();
                    isLoading = false;
                    UITool.dissLoadingDialog();
                    url = "";
                    return;
                }
                final RequestParam rp = new RequestParam();
                // houseType1 "1", trade "1", priceUtil "2" and verify are always sent; each
                // optional value is added only when non-empty.
                rp.add("houseType1", "1");
                if (!Tool.isEmptyStr(houseType2))
                    rp.add("houseType2", houseType2);
                rp.add("trade", "1");
                if (!Tool.isEmptyStr(cityArea))
                    rp.add("cityArea", cityArea);
                if (!Tool.isEmptyStr(cityAreaId))
                    rp.add("cityAreaId", cityAreaId);
                if (!Tool.isEmptyStr(title))
                    rp.add("title", title);
                // fitment is read from drafts rather than from the view, so it holds the code that
                // saveDrafts last mapped from zhuangxiuTv.
                if (!Tool.isEmptyStr(drafts.fitment))
                    rp.add("fitment", drafts.fitment);
                if (!Tool.isEmptyStr(area))
                    rp.add("acreage", area);
                if (!Tool.isEmptyStr(salePrice))
                    rp.add("price", salePrice);
                rp.add("priceUtil", "2");
                if (!Tool.isEmptyStr(community))
                    rp.add("community", community);
                if (!Tool.isEmptyStr(communityId))
                    rp.add("communityId", communityId);
                if (!Tool.isEmptyStr(address))
                    rp.add("address", address);

                if (!Tool.isEmptyStr(desc))
                    rp.add("describe", desc);

                if(!Tool.isEmptyStr(housingownership)){
                    rp.add("housingownership", housingownership);
                }
                if (!Tool.isEmptyStr(housingInspectionNum))
                    rp.add("housingInspectionNum", housingInspectionNum);

                rp.add("verify", areaVerify);
                DLog.log("idCardFront==================" + idCardFront + "-------houseProperty=========" + houseProperty);
                url = "https://broker.example/v10/house/sale";

                // Proof images are handled first; the Runnable then either uploads
                // newNeedUploadImgs for a new listing or builds the update request for a
                // modification, both keyed by house.
                compressProveImg(idCardFront, houseProperty, businessLicense, rp, new Runnable() {
                    @Override
                    public void run() {
                        if (!isModify)
                            compressImg(newNeedUploadImgs, rp, house, house);
                        else
                            getUdpRequestParamts(rp, house);
                    }
                });
            }
        });
    }

    /**
     * Restores the form from a saved HouseReleasePo. The verify flag decides whether the proof row
     * shows, and verifyType decides which verification data is restored and whether the community
     * can be re-picked.
     */
    @Override
    public void recoveryData(HouseReleasePo po, int which) {
        houseType1 = "1";
        this.which = which;
        recoveryDatas(po);
        recoveryViews(po);
        districtTv.setText(po.cityArea);
        cityArea = po.cityArea;
        cityAreaId = po.cityAreaId;
        areaVerify = po.verify;
        areaVerifyType = po.verifyType;
        if (areaVerify) {
            proveLl.setVisibility(View.VISIBLE);
            proveLine.setVisibility(View.VISIBLE);
        } else {
            proveLl.setVisibility(View.GONE);
            proveLine.setVisibility(View.GONE);
        }
        if (!Tool.isEmptyStr(areaVerifyType)) {
            // Type "1" means verification by inspection number: the community is fixed, the
            // success mark is shown, and in modify mode the proof row is locked.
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
        // Modify mode locks the community whatever the verify type, including when verifyType is
        // empty and no branch above ran.
        if (isModify) {
            noCanGoToCommunity = true;
            projectIv.setVisibility(View.INVISIBLE);
        }
        checkSubmit();
    }


    @Override
    public void saveDrafts(boolean save) {
        // The verification fields are copied only when a district has been chosen; an empty
        // verifyType is stored as "0".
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
                drafts.housingownership = housingownership;
            }
        }
        drafts.address = address;
        drafts.address = address;
        drafts.community = community;
        drafts.communityId = communityId;
        drafts.title = title;
        drafts.houseType1 = "1";
        drafts.houseType2 = houseType2;
        drafts.trade = "1";
        drafts.acreage = area;

        // Fitment text is mapped to a code: 毛坯 gives "1", 简装 gives "2", 精装 gives "4". Any other
        // text leaves drafts.fitment as it was.
        if (zhuangxiuTv != null && !Tool.isEmptyStr(zhuangxiuTv.getText().toString())) {
            String fitment = zhuangxiuTv.getText().toString();
            switch (fitment) {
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
        }
        drafts.price = salePrice;
        // The stored unit is the text 万元, while the submit request sends priceUtil "2".
        drafts.priceUtil = "万元";
        drafts.describe = desc;
        drafts.pics = newNeedUploadImgs;

        // With save false, drafts is only refreshed in memory, for callers that then inspect it.
        if (save)
            AppLocalValue.saveSingleObject(house, drafts);
    }

    /**
     * Returns false at the first required value that is missing, so true means the form is
     * complete.
     */
    @Override
    public boolean checValueEmpty() {
        if (drafts != null) {
            if (Tool.isEmptyStr(drafts.cityArea))
                return false;
            if (Tool.isEmptyStr(drafts.cityAreaId))
                return false;
            if (Tool.isEmptyStr(drafts.community))
                return false;
            // The address is required only when there is no real community, that is, when
            // communityId is empty or "0". For example, communityId "0" with an empty address
            // returns false.
            if (Tool.isEmptyStr(drafts.communityId) || !Tool.isEmptyStr(drafts.communityId) && drafts.communityId.equals("0"))
                if (Tool.isEmptyStr(drafts.address))
                    return false;
            if (Tool.isEmptyStr(drafts.houseType2))
                return false;
            if (Tool.isEmptyStr(drafts.acreage))
                return false;
            if (Tool.isEmptyStr(drafts.fitment))
                return false;
            if (Tool.isEmptyStr(drafts.price))
                return false;
            if (Tool.isEmptyStr(drafts.title))
                return false;
            if (Tool.isEmptyStr(drafts.describe))
                return false;
            // Images count as missing when existPaths is empty, or holds a single entry that is
            // the bundled mipmap placeholder resource.
            if (Tool.isEmptyList(existPaths) || !Tool.isEmptyList(existPaths) && existPaths.size() == 1 && existPaths.get(0).contains("android.resource://com.dalvobex.agent.business/mipmap"))
                return false;
            // When verification is required, the result depends only on the proof success mark not
            // being INVISIBLE.
            if (areaVerify)
                return proveTv.getVisibility() != View.INVISIBLE;
        } else
            return false;
        return true;
    }

    /**
     * Returns true as soon as any field holds content, so true means the draft is worth keeping.
     * For example, a po with only a title returns true; a null po returns false.
     */
    @Override
    public boolean checDraftsEmpty(HouseReleasePo po) {
        if (po != null) {
            if (!Tool.isEmptyStr(po.cityArea))
                return true;
            if (!Tool.isEmptyStr(po.cityAreaId))
                return true;
            if (!Tool.isEmptyStr(po.community))
                return true;
            // The address counts only when there is no community id, matching the required-field
            // rule in checValueEmpty.
            if (Tool.isEmptyStr(po.communityId) && !Tool.isEmptyStr(po.address))
                return true;
            if (!Tool.isEmptyStr(po.houseType2)) {
                return true;
            }
            if (!Tool.isEmptyStr(po.acreage))
                return true;
            if (!Tool.isEmptyStr(po.fitment))
                return true;
            if (!Tool.isEmptyStr(po.price))
                return true;
            if (!Tool.isEmptyStr(po.title))
                return true;
            if (!Tool.isEmptyStr(po.describe))
                return true;
            if (!Tool.isEmptyList(po.pics))
                return true;
            return proveTv.getVisibility() == View.VISIBLE;
        } else
            return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A district text that no longer matches cityArea means the area was changed elsewhere.
        // The community, the inspection number, the proof marks and the stored picks all belong to
        // the old area, so they are reset.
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
        // The POI JSON supplies the address and city, and the area info supplies the community
        // (type 1). Both were stored by other screens under house-prefixed keys.
        String text = LocalValue.getSingleString(house + CommenStaticData.AREAINFO);
        String poiresult = LocalValue.getSingleString(house + CommenStaticData.POIINFO);
        DLog.log("走了--------------" + isModify);
        if (!Tool.isEmptyStr(text)) {
            DLog.log(text + "==========" + poiresult);
            getLatLngCityName(poiresult);
            getXiaoQuLatLonName(text, 1032, 1);
        }

        // Verification info reuses the POI result read above and is parsed as type 2, which also
        // sets the inspection number and locks the community.
        text = LocalValue.getSingleString(house + CommenStaticData.VERIFYINFO);
        if (!Tool.isEmptyStr(text)) {
            getLatLngCityName(poiresult);
            getXiaoQuLatLonName(text, 1032, 2);
        }
    }

    @Override
    protected void goToProveHouse() {
        DLog.log(areaVerifyType + "========areaVerifyType");
        // Type "1" opens inspection-number verification with the city and key house; "3" opens the
        // proof-image screen with the current images; "2" does nothing.
        switch (areaVerifyType) {
            case "1":
                VerifyHouseActivity.start(mBaseActivity, city, cityId, "sale", "1", housingInspectionNum, house);
                break;
            case "2":
                break;
            case "3":
                ProveRealHouseActivity.start(mBaseActivity, this, idCardFront, houseProperty, businessLicense, "1",housingownership);
                break;
        }
    }

    /**
     * 解析选中地点的地址和城市名
     */
    private void getLatLngCityName(String result) {
        // getString throws when a key is missing; the JSONException is only printed. If just
        // "city" is missing, address and addressEt have already been set.
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                DLog.log(jsonObject.getString("address") + "----------" + jsonObject.getString("city"));
                address = jsonObject.getString("address");
                addressEt.setText(address);
                String cityname = jsonObject.getString("city");
                if (!TextUtils.isEmpty(cityname)) {
                    // A trailing "市" is dropped, e.g. "北京市" becomes "北京".
                    if (cityname.endsWith("市")) {
                        cityName = cityname.substring(0, cityname.length() - 1);
                    } else {
                        cityName = cityname;
                    }
                }
            } else {
                ToastUtils.makeText(getActivity(), "请再次选择地址", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param type 1 获取楼盘信息  2 获取核验信息
     */
    private void getXiaoQuLatLonName(String info, int requestCode, int type) {
        if (requestCode == 1032) {
            // Expected format is "community---communityId", plus "---inspectionNum" when type is 2.
            // With fewer parts, the indexing below throws. "!" as the id means none, e.g. "X---!"
            // gives community "X" and id "".
            String[] text = info.split("---");
            DLog.log("text--------==========" + text[0] + "cityName-----" + cityName + "==========get" + LocTool.getCityName());
            community = text[0];
            UITool.setName(projectNameTv, community);
            if (text[1].equals("!")) {
                communityId = "";
            } else {
                communityId = text[1];
            }
            // Type 2 also marks the listing as verified and stops the community from being picked
            // again.
            if (type == 2) {
                housingInspectionNum = text[2];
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
        // Only request code 128 with non-null data is handled, and resultCode is not checked. All
        // four values are replaced, so a missing extra becomes null.
        if (data != null) {
            if (requestCode == 128) {
                idCardFront = data.getStringExtra("cardUrlOrUri");
                houseProperty = data.getStringExtra("permitUrlOrUri");
                businessLicense = data.getStringExtra("businessUrlOrUri");
                housingownership = data.getStringExtra("housingownership");
                checkProveState();
                checkSubmit();
            }
        }
    }

    /**
     * 核验状态
     */
    protected void checkProveState() {
        // Ownership "1" needs the ID card, property and business licence images; "0" needs only
        // the first two. For example, "0" with the ID card and property set shows the mark even
        // without a licence. Any other or empty value leaves proveTv unchanged.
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
