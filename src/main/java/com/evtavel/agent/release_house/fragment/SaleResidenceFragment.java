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

public class SaleResidenceFragment extends BaseHouseReleaseFragment {
    /**
     * The three proof image references, set by recoveryData (verify type "3") and onActivityResult
     * (request 128); onStart clears the first two when the district changes. checkProveState needs
     * only the first two to be non-empty.
     */
    private String idCardFront, houseProperty, businessLicense;

    /**
     * Packs the edit flag, the type string, the draft or listing to edit, and the sale/rental
     * string into the arguments bundle under these exact keys. po goes in through putSerializable,
     * so a HouseReleasePo must be serializable.
     */
    public static SaleResidenceFragment newInstance(boolean isModify, String houseType1, HouseReleasePo po, String saleRental) {
        SaleResidenceFragment srf = new SaleResidenceFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isModify", isModify);
        bundle.putString("houseType1", houseType1);
        bundle.putSerializable("houseInfoData", po);
        bundle.putString("saleRental", saleRental);
        srf.setArguments(bundle);
        return srf;
    }

    @Override
    public void toDo() {
        // The draft key is built from a fixed prefix plus the signed-in user's accid, so each user
        // has a separate saved draft. It must be set before initDataView and before any later save
        // or storage lookup.
        house = "release_house_sale_residence" + UserInfoValue.get().accid;
        // The tag module loads asynchronously, so onSuccess can run after initDataView below has
        // already restored the draft.
        GetReleaseHouseModule.getReleaseHouseModule("3001", new GetReleaseHouseModule.GetReleaseHouseModuleListener() {
            @Override
            public void onSuccess() {
                // The list is cleared before refilling, so a repeat load does not duplicate tags.
                // In edit mode the saved tag is selected again only after the tag views exist.
                biaoqianList.clear();
                biaoqianList.addAll(GetReleaseHouseModule.findTag("3001"));
                initTagInfo(biaoqianList);
                if (isModify)
                    setTagView(tag);
            }

            @Override
            public void onError(String message) {
                ToastUtils.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
        initData();
        hideView();
        focusChanged();
        onClickHandle();
        initDataView(house);
    }

    private void initData() {
        typeOptionsItems.clear();
        typeOptionsItems.add("住宅");
        typeOptionsItems.add("别墅");
    }

    private void hideView() {
        // Sets the project label to "小区" (community). Rows used only by rental listings
        // (facilities, rental type, rent, property fee, payment, shared-room detail, other) are
        // hidden, and the district row is shown.
        projectTv.setText("小区");
        sheshiLl.setVisibility(View.GONE);
        sheshiLine.setVisibility(View.GONE);
        rentalTypeLl.setVisibility(View.GONE);
        rentalTypeLine.setVisibility(View.GONE);
        rentMoneyLl.setVisibility(View.GONE);
        rentMoneyLine.setVisibility(View.GONE);
        wuyeLl.setVisibility(View.GONE);
        wuyeLine.setVisibility(View.GONE);
        payTypeLl.setVisibility(View.GONE);
        payTypeLine.setVisibility(View.GONE);
        hezuDetailLl.setVisibility(View.GONE);
        hezuDetailLine.setVisibility(View.GONE);
        otherLine.setVisibility(View.GONE);
        otherLl.setVisibility(View.GONE);
        districtLl.setVisibility(View.VISIBLE);
        districtLine.setVisibility(View.VISIBLE);

        // When editing, the district and community can no longer be changed: the district row is
        // disabled and its arrow icon is hidden, but it keeps its space.
        if (isModify) {
            noCanGoToCommunity = true;
            districtLl.setEnabled(false);
            districtLl.setClickable(false);
            districtIv.setVisibility(View.INVISIBLE);
            saleRentalLl.setVisibility(View.GONE);
            rentalTypeTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Focusing a field hands the next one in form order to the base helpers: building, then unit,
     * then room number, then the type picker. Area leads to the layout picker, floor number to
     * total floors, and total floors to the orientation picker. The sale price is last, so it
     * calls handlerNoNext.
     */
    private void focusChanged() {
        buildingDongEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) handlerFocus(buildingUnitEt);
            }
        });
        buildingUnitEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) handlerFocus(buildingShiEt);
            }
        });
        buildingShiEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) handlerDialog(typeLl, typeTv);
            }
        });
        areaEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    handlerDialog(houseTypeLl, houseTypeTv);
                    // adjustPosition also scrolls the row of the focused field, so the row stays
                    // on screen while the keyboard is open.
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
        salePriceEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
            public void onClick(View view) {
                adjustPosition(typeLl);
                // The keyboard is hidden before a picker opens. The type choice then moves focus
                // on to the area field.
                Tool.hideSoftInput(getActivity().getCurrentFocus());
                handlerDialogToEditFocus("类型", typeOptionsItems, typeTv, areaEt, typeOptions);
            }
        });
        houseTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustPosition(houseTypeLl);
                Tool.hideSoftInput(getActivity().getCurrentFocus());
                // If the floor number is already filled, the picker only confirms. Otherwise its
                // button reads "确定并下一项" (confirm and go to next) and moves focus to the floor
                // number.
                if (!Tool.isEmptyStr(floorNumEt.getText().toString().trim())) {
                    houseTypeOptions = init3OptionPicker("户型", "确定", houseType1Items, houseType2Items,
                            houseType3Items, new Option3PickerData() {
                                @Override
                                public void callback(String first, String second, String third) {
                                    houseTypeTv.setText(first + second + third);
                                    // Each picked label loses its last character and the three
                                    // parts are joined with "_". For example, "3室", "2厅", "1卫"
                                    // give "3_2_1". Every label must have at least one character,
                                    // or substring throws.
                                    homeType = first.substring(0, first.length() - 1) + "_" +
                                            second.substring(0, second.length() - 1) + "_" +
                                            third.substring(0, third.length() - 1);
                                }
                            });
                } else {
                    houseTypeOptions = init3OptionPicker("户型", "确定并下一项", houseType1Items, houseType2Items,
                            houseType3Items, new Option3PickerData() {
                                @Override
                                public void callback(String first, String second, String third) {
                                    houseTypeTv.setText(first + second + third);
                                    homeType = first.substring(0, first.length() - 1) + "_" +
                                            second.substring(0, second.length() - 1) + "_" +
                                            third.substring(0, third.length() - 1);
                                    // After the layout pick, the jump bar is shown and the
                                    // keyboard opens on the floor number, carrying on the fill-in
                                    // chain.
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
                // The orientation choice moves focus on to the decoration row, and the decoration
                // choice then moves it to the sale price.
                handlerDialogToLinearLayoutFocus("朝向", chaoxiangItems, chaoxiangTv, zhuangxiuLl, zhuangxiuTv,
                        chaoxiangOptions);
            }
        });
        zhuangxiuLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjustPosition(zhuangxiuLl);
                Tool.hideSoftInput(getActivity().getCurrentFocus());
                handlerDialogToEditFocus("装修", zhuangxiuItems, zhuangxiuTv, salePriceEt, zhuangxiuOptions);
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DLog.log("提交");
                // isLoading blocks a second submit while one is in flight. It is set only after
                // the loading dialog is shown.
                if (isLoading) return;
                UITool.showLoadingDialog((BaseActivity) getActivity(), true);
                isLoading = true;
                // When validation fails, the flag, the dialog and url are all reset, so the next
                // tap starts from a clean state.
                if (!isOk()) {
                    ToastUtils.makeText(getActivity(), "请检查所有内容是否都已填写", Toast.LENGTH_LONG).show();
                    isLoading = false;
                    UITool.dissLoadingDialog();
                    url = "";
                    return;
                }
                final RequestParam rp = new RequestParam();
                // houseType1, trade and priceUtil are always sent with fixed values, and verify is
                // always sent. The other fields are added only when non-empty, so blank fields are
                // left out of the request.
                rp.add("houseType1", "3");
                if (!Tool.isEmptyStr(cityArea)) rp.add("cityArea", cityArea);
                if (!Tool.isEmptyStr(cityAreaId)) rp.add("cityAreaId", cityAreaId);
                // The check reads the address text view, but the value sent is the address field,
                // which getLatLngCityName fills.
                if (!Tool.isEmptyStr(getTvString(addressEt))) rp.add("address", address);
                if (!Tool.isEmptyStr(houseType2)) rp.add("houseType2", houseType2);
                rp.add("trade", "1");
                if (!Tool.isEmptyStr(title)) rp.add("title", title);
                if (!Tool.isEmptyStr(buildingDong)) rp.add("building", buildingDong);
                if (!Tool.isEmptyStr(buildingUnit)) rp.add("unit", buildingUnit);
                if (!Tool.isEmptyStr(buildingShi)) rp.add("houseNum", buildingShi);
                if (!Tool.isEmptyStr(homeType)) rp.add("roomStr", homeType);
                if (!Tool.isEmptyStr(floorNum)) rp.add("currentFloor", floorNum);
                if (!Tool.isEmptyStr(floor)) rp.add("totalFloor", floor);
                // Orientation and decoration are taken from drafts, which saveDrafts fills by
                // mapping the label text to codes, not from the views directly.
                if (!Tool.isEmptyStr(drafts.faceTo)) rp.add("faceTo", drafts.faceTo);
                if (!Tool.isEmptyStr(drafts.fitment)) rp.add("fitment", drafts.fitment);
                if (!Tool.isEmptyStr(area)) rp.add("acreage", area);
                if (!Tool.isEmptyStr(salePrice)) rp.add("price", salePrice);
                rp.add("priceUtil", "2");
                if (!Tool.isEmptyStr(community)) rp.add("community", community);
                if (!Tool.isEmptyStr(communityId)) rp.add("communityId", communityId);
                if (!Tool.isEmptyStr(desc)) rp.add("describe", desc);
                if (!Tool.isEmptyStr(tag)) rp.add("tagId", tag);
                if (!Tool.isEmptyStr(housingInspectionNum)) rp.add("housingInspectionNum", housingInspectionNum);
                rp.add("verify", areaVerify);
                // 三证
                DLog.log("idCardFront==================" + idCardFront + "-------houseProperty=========" + houseProperty);
                url = "https://broker.listing-service.example/v10/house/sale";
                // The proof images are handled first. The runnable then sends rp: through
                // getUdpRequestParamts when editing, or through compressImg with the newly picked
                // photos when creating. url must be set before this call.
                compressProveImg(idCardFront, houseProperty, businessLicense, rp, new Runnable() {
                    @Override
                    public void run() {
                        if (isModify)
                            getUdpRequestParamts(rp, house);
                        else
                            compressImg(newNeedUploadImgs, rp, house, house);
                    }
                });
            }
        });
    }

    @Override
    public void recoveryData(HouseReleasePo po, int which) {
        // houseType1 is fixed to "3" before the shared restore helpers run.
        houseType1 = "3";
        this.which = which;
        recoveryDatas(po);
        recoveryViews(po);


        districtTv.setText(po.cityArea);
        cityArea = po.cityArea;
        cityAreaId = po.cityAreaId;

        areaVerify = po.verify;
        areaVerifyType = po.verifyType;
        // The proof row is shown only for a community that needs verification.
        if (areaVerify) {
            proveLl.setVisibility(View.VISIBLE);
            proveLine.setVisibility(View.VISIBLE);
        } else {
            proveLl.setVisibility(View.GONE);
            proveLine.setVisibility(View.GONE);
        }
        if (!Tool.isEmptyStr(areaVerifyType)) {
            // Type "1" restores the inspection number and locks the community choice. Type "3"
            // restores the three proof images and leaves the community selectable. Any other
            // non-empty type also leaves it selectable.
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
                checkProveState();
                noCanGoToCommunity = false;
                projectIv.setVisibility(View.VISIBLE);
            } else {
                noCanGoToCommunity = false;
                projectIv.setVisibility(View.VISIBLE);
            }
        }
        // Editing always locks the community, whatever the type above allowed.
        if (isModify) {
            noCanGoToCommunity = true;
            projectIv.setVisibility(View.INVISIBLE);
        }

        checkSubmit();
    }

    @Override
    public void saveDrafts(boolean save) {
        // Area and verification data are stored only when a district is shown. An empty
        // verification type is saved as "0", so the equals checks below never see null.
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
        drafts.houseType1 = "3";
        drafts.houseType2 = houseType2;
        drafts.trade = "1";
        drafts.building = buildingDong;
        drafts.unit = buildingUnit;
        drafts.houseNum = buildingShi;
        drafts.acreage = area;
        drafts.roomStr = homeType;
        drafts.currentFloor = floorNum;
        drafts.totalFloor = floor;
        // The orientation label maps to a code: east "1", south "2", west "3", north "4",
        // south-north "5". The switch has no default, so any other text keeps the code drafts
        // already held.
        String chaoxiang = chaoxiangTv.getText().toString();
        switch (chaoxiang) {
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
        String zhuangxiu = zhuangxiuTv.getText().toString();
        // Decoration maps bare "1", simple "2", fine "4"; no label here gives "3". Unmatched text
        // keeps the previous code, as above.
        switch (zhuangxiu) {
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
        drafts.price = salePrice;
        drafts.priceUtil = "2";
        drafts.describe = desc;
        drafts.tagId = tag;
        drafts.pics = newNeedUploadImgs;
        // With save false, only the in-memory drafts is refreshed. With true, it is also written
        // to local storage under the per-user key in house.
        if (save)
            AppLocalValue.saveSingleObject(house, drafts);
    }

    @Override
    public boolean checValueEmpty() {
        // Returns true only when every required field is filled, so a null draft counts as
        // incomplete. Building, unit, house number and tag are not required here.
        if (drafts != null) {
            if (Tool.isEmptyStr(drafts.cityArea)) return false;
            if (Tool.isEmptyStr(drafts.cityAreaId)) return false;
            if (Tool.isEmptyStr(drafts.community)) return false;
            if (Tool.isEmptyStr(drafts.houseType2)) return false;
            if (Tool.isEmptyStr(drafts.acreage)) return false;
            if (Tool.isEmptyStr(drafts.roomStr)) return false;
            if (Tool.isEmptyStr(drafts.currentFloor)) return false;
            if (Tool.isEmptyStr(drafts.totalFloor)) return false;
            if (Tool.isEmptyStr(drafts.faceTo)) return false;
            if (Tool.isEmptyStr(drafts.fitment)) return false;
            if (Tool.isEmptyStr(drafts.price)) return false;
            if (Tool.isEmptyStr(drafts.title)) return false;
            if (Tool.isEmptyStr(drafts.describe)) return false;
            // A photo list that is empty, or holds a single bundled mipmap resource used as a
            // placeholder, counts as having no photos.
            if (Tool.isEmptyList(existPaths) || (!Tool.isEmptyList(existPaths) && existPaths.size() == 1 && existPaths.get(0).contains("android.resource://com.dalvobex.agent.business/mipmap")))
                return false;
            // A community that needs verification also needs the proof mark to be visible.
            if (areaVerify) {
                if (proveTv.getVisibility() == View.INVISIBLE) return false;
            }
        } else
            return false;
        return true;
    }

    @Override
    public boolean checDraftsEmpty(HouseReleasePo po) {
        // Returns true as soon as any field holds content, meaning the draft is worth keeping. A
        // null draft gives false.
        if (po != null) {
            if (!Tool.isEmptyStr(po.cityArea)) return true;
            if (!Tool.isEmptyStr(po.cityAreaId)) return true;
            if (!Tool.isEmptyStr(po.community)) return true;
            if (!Tool.isEmptyStr(po.building)) return true;
            if (!Tool.isEmptyStr(po.unit)) return true;
            if (!Tool.isEmptyStr(po.houseNum)) return true;
            if (!Tool.isEmptyStr(po.houseType2)) return true;
            if (!Tool.isEmptyStr(po.acreage)) return true;
            if (!Tool.isEmptyStr(po.roomStr)) return true;
            if (!Tool.isEmptyStr(po.currentFloor)) return true;
            if (!Tool.isEmptyStr(po.totalFloor)) return true;
            if (!Tool.isEmptyStr(po.faceTo)) return true;
            if (!Tool.isEmptyStr(po.fitment)) return true;
            if (!Tool.isEmptyStr(po.price)) return true;
            if (!Tool.isEmptyStr(po.title)) return true;
            if (!Tool.isEmptyStr(po.describe)) return true;
            if (!Tool.isEmptyStr(po.tagId)) return true;
            if (!Tool.isEmptyList(po.pics)) return true;
            // Reads the live view, not the po argument.
            if (proveTv.getVisibility() == View.VISIBLE) {
                return true;
            }
        } else
            return false;
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A district text that differs from cityArea means the area was changed elsewhere. The
        // community, inspection number and first two proof images are then cleared, and the cached
        // area, place and verify strings are deleted. Because those deletes run before the reads
        // below, no stale community is restored.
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
        // The cached strings are keyed by the draft key plus a suffix, so they belong to this
        // form's draft only.
        String areaInfo = LocalValue.getSingleString(house + CommenStaticData.AREAINFO);
        String addressJson = LocalValue.getSingleString(house + CommenStaticData.POIINFO);

        DLog.log("走了--------------" + isModify);
        if (!Tool.isEmptyStr(areaInfo)) {
            DLog.log(areaInfo + "==========" + addressJson);
            getLatLngCityName(addressJson);
            // Mode 1 restores address and community only. Mode 2 below also takes the inspection
            // number and locks the community.
            getXiaoQuLatLonName(areaInfo, 1032, 1);

        }

        String verify = LocalValue.getSingleString(house + CommenStaticData.VERIFYINFO);
        if (!Tool.isEmptyStr(verify)) {
            getLatLngCityName(addressJson);
            getXiaoQuLatLonName(verify, 1032, 2);
        }
    }

    @Override
    protected void goToProveHouse() {
        DLog.log(areaVerifyType + "========areaVerifyType");
        // areaVerifyType must be non-null here, because a switch on a null String throws
        // NullPointerException. Type "1" opens inspection-number entry with the draft key, type
        // "2" does nothing, and type "3" opens the proof-photo screen with the current three
        // images.
        switch (areaVerifyType) {
            case "1":
                VerifyHouseActivity.start(mBaseActivity, city, cityId, "sale", "3", housingInspectionNum, house);
                break;
            case "2":
                break;
            case "3":
                ProveRealHouseActivity.start(mBaseActivity, this, idCardFront, houseProperty, businessLicense, "3", "");
                break;
        }
    }

    private void getLatLngCityName(String addressJson) {
        try {
            if (!TextUtils.isEmpty(addressJson)) {
                // The JSON needs both "address" and "city". A missing key throws JSONException,
                // which is only printed. Because address is assigned before city is read, the
                // address can already be set when city is missing.
                final JSONObject jsonObject = new JSONObject(addressJson);
                DLog.log(jsonObject.getString("address") + "----------" + jsonObject.getString("city"));
                addressEt.setText(address = jsonObject.getString("address"));
                String city = jsonObject.getString("city");
                if (!TextUtils.isEmpty(city)) {
                    // A trailing "市" is dropped, e.g. "广州市" becomes "广州".
                    if (city.endsWith("市"))
                        cityName = city.substring(0, city.length() - 1);
                    else
                        cityName = city;
                }
            } else {
                // An empty or null place string only shows a toast asking for the address to be
                // picked again.
                ToastUtils.makeText(getActivity(), "请再次选择地址", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * text is split on "---": community name, community id, and for veri 2 the inspection number.
     * The id "!" means none. Fewer segments than needed throw ArrayIndexOutOfBoundsException. Only
     * requestCode 1032 is handled; other values do nothing.
     */
    private void getXiaoQuLatLonName(String text, int requestCode, int veri) {
        if (requestCode == 1032) {
            String[] xiaoquStr = text.split("---");
            DLog.log("text--------==========" + xiaoquStr[0] + "cityName-----" + cityName + "==========get" + LocTool.getCityName());
            community = xiaoquStr[0];
            UITool.setName(projectNameTv, community);

            if (xiaoquStr[1].equals("!"))
                communityId = "";
            else
                communityId = xiaoquStr[1];
            // Only mode 2 carries a third segment. It marks the community as verified by
            // inspection number, hides the arrow so the community cannot be changed, and shows the
            // proof mark.
            if (veri == 2) {
                housingInspectionNum = xiaoquStr[2];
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
        // A null result Intent, for example from a cancelled screen, leaves everything unchanged.
        if (data == null) return;
        if (requestCode == 128) {
            // Any missing extra reads as null, and checkProveState then hides the proof mark. The
            // proof state is updated before checkSubmit, so the submit check sees the new images.
            idCardFront = data.getStringExtra("cardUrlOrUri");
            houseProperty = data.getStringExtra("permitUrlOrUri");
            businessLicense = data.getStringExtra("businessUrlOrUri");
            checkProveState();
            checkSubmit();
        }
    }

    protected void checkProveState() {
        // Both the ID card and the property image must be non-empty; the business license is
        // optional. Card set but property null leaves the mark invisible.
        if (!TextUtils.isEmpty(idCardFront) && !TextUtils.isEmpty(houseProperty)) {
            proveTv.setVisibility(View.VISIBLE);
        } else {
            proveTv.setVisibility(View.INVISIBLE);
        }
    }
}
