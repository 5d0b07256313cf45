package com.evtavel.agent.release_house.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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

import static com.evtavel.agent.utlis.Tool.isEmpty;
import static com.evtavel.agent.utlis.Tool.isEmptyList;
import static com.evtavel.agent.utlis.Tool.isEmptyStr;

/**
 * 发布房源 售房 写字楼
 */

public class SaleOfficeFragment extends BaseHouseReleaseFragment {
    /**
     * The four proof fields are filled from a draft of verify type "3" or from the proof screen's
     * result. onStart clears only idCardFront and houseProperty when the district changes.
     */
    private  String idCardFront;
    private  String houseProperty;
    private  String businessLicense;
    private  String housingownership;

    public SaleOfficeFragment() {
        //Required empty public constructor
    }

    /**
     * Arguments go into a Bundle so they survive fragment re-creation, which goes through the
     * empty constructor above.
     */
    public static SaleOfficeFragment newInstance(boolean isModify, String houseType1, HouseReleasePo po, String saleRental) {
        SaleOfficeFragment fragment = new SaleOfficeFragment();
        Bundle args = new Bundle();
        args.putBoolean("isModify", isModify);
        args.putString("houseType1", houseType1);
        args.putSerializable("houseInfoData", po);
        args.putString("saleRental", saleRental);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void toDo() {
        // Appending the account id gives each account its own draft. The same key is the prefix
        // for the LocalValue entries that onStart reads, so it must be set before initDataView and
        // before onStart runs.
        house = "release_house_sale_office"+ UserInfoValue.get().accid;
        initData();
        hideView();
        focusChanged();
        onClickHandle();
        if(isModify)
            initDataView(house);
    }

    private void initData() {
        typeOptionsItems.clear();
        typeOptionsItems.add("纯写字楼");
        typeOptionsItems.add("商业综合体楼");
        typeOptionsItems.add("创意产业园");
    }

    private void hideView() {
        buildingLl.setVisibility(View.GONE);buildingLine.setVisibility(View.GONE);
        houseTypeLl.setVisibility(View.GONE);houseTypeLine.setVisibility(View.GONE);
        rentalTypeLl.setVisibility(View.GONE);rentalTypeLine.setVisibility(View.GONE);
        rentMoneyLl.setVisibility(View.GONE);rentMoneyLine.setVisibility(View.GONE);
        wuyeLl.setVisibility(View.GONE);wuyeLine.setVisibility(View.GONE);
        payTypeLl.setVisibility(View.GONE);payTypeLine.setVisibility(View.GONE);
        hezuDetailLl.setVisibility(View.GONE);hezuDetailLine.setVisibility(View.GONE);
        otherLine.setVisibility(View.GONE);otherLl.setVisibility(View.GONE);

        //家电
        sheshiLl.setVisibility(View.GONE);sheshiLine.setVisibility(View.GONE);
        //房源特色
        tagLl.setVisibility(View.GONE);

        // The district row stays visible for this form. In modify mode it is locked, and
        // noCanGoToCommunity blocks choosing a new community.
        districtLl.setVisibility(View.VISIBLE);districtLine.setVisibility(View.VISIBLE);

        if(isModify){
            noCanGoToCommunity = true;
            districtLl.setEnabled(false);
            districtLl.setClickable(false);
            districtIv.setVisibility(View.INVISIBLE);
        }
    }

    private void focusChanged(){
        // Each listener only reacts on gaining focus. It hands the field or row that comes next to
        // the base-class helper, giving the order area → current floor → total floor → orientation
        // picker. Sale price ends the chain through handlerNoNext.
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
                if(hasFocus){
                    handlerFocus(floorEt);
                    adjustPosition(floorLl);
                }
            }
        });

        floorEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    handlerDialog(chaoxiangLl,chaoxiangTv);
                    adjustPosition(floorLl);
                }
            }
        });

        salePriceEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    handlerNoNext();
                    adjustPosition(salePriceLl);
                }
            }
        });
    }

    private void onClickHandle(){
        // The picker rows continue the chain: type then the area field, orientation then the
        // decoration row, decoration then the sale price field. The keyboard is hidden first so it
        // does not cover the dialog.
        typeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tool.hideSoftInput(getActivity().getCurrentFocus());
                handlerDialogToEditFocus("类型",typeOptionsItems ,typeTv ,areaEt, typeOptions);
            }
        });
        chaoxiangLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustPosition(chaoxiangLl);
                Tool.hideSoftInput(getActivity().getCurrentFocus());
                handlerDialogToLinearLayoutFocus("朝向",chaoxiangItems ,  chaoxiangTv ,zhuangxiuLl , zhuangxiuTv, chaoxiangOptions);
            }
        });
        zhuangxiuLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustPosition(zhuangxiuLl);
                Tool.hideSoftInput(getActivity().getCurrentFocus());
                handlerDialogToEditFocus("装修",zhuangxiuItems , zhuangxiuTv , salePriceEt, zhuangxiuOptions);
            }
        });

        submitTv.setOnClickListener(new View.OnClickListener() {
            //提交
            @Override
            public void onClick(View v) {
                DLog.log("提交");
                // isLoading blocks repeated taps while a submit is running. On a failed isOk check
                // it is reset, the dialog is dismissed and url is cleared, so the next tap starts
                // clean.
                if(isLoading)
                    return;
                UITool.showLoadingDialog((BaseActivity) getActivity(),true);
                isLoading = true;
                if(!isOk()){
                    ToastUtils.makeText(getActivity(),"请检查所有内容是否都已填写",1).show();
                    isLoading = false;
                    UITool.dissLoadingDialog();
                    url = "";
                    return;
                }
                final RequestParam rp = new RequestParam();
                // houseType1 "2", trade "1" and priceUtil "2" are the same constants saveDrafts
                // writes into drafts for this form.
                rp.add("houseType1","2");
                if(!isEmptyStr(houseType2))
                    rp.add("houseType2",houseType2);
                rp.add("trade","1");
                if(!isEmptyStr(title))
                    rp.add("title",title);
                if(!isEmptyStr(cityArea))
                    rp.add("cityArea",cityArea);
                if(!isEmptyStr(cityAreaId))
                    rp.add("cityAreaId",cityAreaId);
                if(!isEmptyStr(getTvString(addressEt)))
                    rp.add("address",address);
                if(!isEmptyStr(floorNum))
                    rp.add("currentFloor",floorNum);
                if(!isEmptyStr(floor))
                    rp.add("totalFloor",floor);
                // Orientation and decoration come from drafts rather than the visible labels. They
                // are only sent once saveDrafts has mapped the labels to codes.
                if(!isEmptyStr(drafts.faceTo))
                    rp.add("faceTo",drafts.faceTo);
                if(!isEmptyStr(drafts.fitment))
                    rp.add("fitment",drafts.fitment);
                if(!isEmptyStr(area))
                    rp.add("acreage",area);
                if(!isEmptyStr(salePrice))
                    rp.add("price",salePrice);
                rp.add("priceUtil","2");
                if(!isEmptyStr(community))
                    rp.add("community",community);
                if(!isEmptyStr(communityId))
                    rp.add("communityId",communityId);
                if(!isEmptyStr(desc))
                    rp.add("describe",desc);
                if(!isEmptyStr(tag))
                    rp.add("tagId",tag);

                if (!isEmptyStr(housingownership))
                    rp.add("housingownership", housingownership);
                if (!isEmptyStr(housingInspectionNum))
                    rp.add("housingInspectionNum", housingInspectionNum);
                // verify is always sent, even when false. The optional fields above are sent only
                // when they are non-empty.
                rp.add("verify", areaVerify);
                DLog.log("idCardFront==================" + idCardFront + "-------houseProperty=========" + houseProperty);
                url = "https://broker.example/v10/house/sale";
                // compressProveImg takes the three proof image sources plus the request and then
                // runs the Runnable. In modify mode the update parameters are built from house; a
                // new listing instead compresses newNeedUploadImgs, passing house as both keys.
                compressProveImg(idCardFront, houseProperty,businessLicense, rp, new Runnable() {
                    @Override
                    public void run() {
                        if(isModify){
                            getUdpRequestParamts(rp,house);
                        } else {
                            compressImg(newNeedUploadImgs,rp, house, house);
                        }
                    }
                });

            }
        });
    }

    @Override
    public void recoveryData(HouseReleasePo po, int which) {
        // houseType1 is fixed to "2" before the shared recovery helpers run, so they see the
        // office type.
        houseType1 = "2";
        this.which = which;
        recoveryDatas(po);
        recoveryViews(po);

        districtTv.setText(po.cityArea);
        cityArea = po.cityArea;
        cityAreaId = po.cityAreaId;

        areaVerify = po.verify;
        areaVerifyType = po.verifyType;
        // The proof row appears only when the restored area requires verification.
        if(areaVerify) {
            proveLl.setVisibility(View.VISIBLE);
            proveLine.setVisibility(View.VISIBLE);
        }else {
            proveLl.setVisibility(View.GONE);
            proveLine.setVisibility(View.GONE);
        }
        // Verify type "1" restores the inspection number, locks community choice and shows the
        // proof tick. Type "3" restores the four proof fields and recomputes the tick from them.
        // Any other non-empty type leaves the community choosable.
        if (!isEmptyStr(areaVerifyType)) {
            if(areaVerifyType.equals("1")){
                housingInspectionNum = po.housingInspectionNum;

                noCanGoToCommunity = true;
                projectIv.setVisibility(View.INVISIBLE);
                proveTv.setVisibility(View.VISIBLE);

                if(isModify){
                    proveLl.setClickable(false);
                    proveLl.setEnabled(false);
                    proveIv.setVisibility(View.INVISIBLE);
                }
            } else if (areaVerifyType.equals("3")) {
                idCardFront = po.idCardFront ;
                houseProperty = po.houseProperty ;
                businessLicense = po.businessLicense ;
                housingownership = po.housingownership ;

                checkProveState();

                noCanGoToCommunity = false;
                projectIv.setVisibility(View.VISIBLE);

            } else {
                noCanGoToCommunity = false;
                projectIv.setVisibility(View.VISIBLE);
            }
        }

        // Modify mode always locks the community choice, overriding whatever the verify-type
        // branch set.
        if(isModify){
            noCanGoToCommunity = true;
            projectIv.setVisibility(View.INVISIBLE);
        }

        // checkSubmit runs only after every restored field is in place, so it judges the complete
        // state.
        checkSubmit() ;
    }

    @Override
    public void saveDrafts(boolean isSave) {
        // Verification data is stored only once a district is shown. An empty verify type is
        // stored as "0", so the equals calls below never run on null.
        if (!TextUtils.isEmpty(getTvString(districtTv))) {
            drafts.cityArea = cityArea ;
            drafts.cityAreaId = cityAreaId ;

            drafts.verify = areaVerify ;
            drafts.verifyType = isEmpty(areaVerifyType) ? "0" : areaVerifyType ;
            if(drafts.verifyType.equals("1")){
                drafts.housingInspectionNum = housingInspectionNum ;
                DLog.log(drafts.housingInspectionNum+"=============bean.housingInspectionNum");
            }else if (drafts.verifyType.equals("3")) {
                drafts.idCardFront = idCardFront ;
                drafts.houseProperty = houseProperty ;
                drafts.businessLicense = businessLicense ;
                drafts.housingownership = housingownership ;
            }
        }
        drafts.address = address ;
        drafts.community = community ;
        drafts.communityId = communityId ;

        drafts.title = title;
        drafts.houseType1 = "2";
        drafts.houseType2 = houseType2;
        drafts.trade = "1";
        drafts.acreage = area ;
        drafts.currentFloor = floorNum ;
        drafts.totalFloor = floor ;

        // The visible label is mapped to a code, e.g. "南北" gives faceTo "5". A label matching no
        // case, including an empty one, leaves drafts.faceTo as it was.
        String fx = chaoxiangTv.getText().toString();
        switch (fx) {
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

        //（毛坯: 1，简装: 2，精装: 4）
        String zhuangxiu = zhuangxiuTv.getText().toString();
        // For example "精装" stores fitment "4". An unmatched label keeps the previous fitment.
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
        drafts.pics = newNeedUploadImgs;

        // With isSave false, drafts is only refreshed in memory and nothing is written to local
        // storage.
        if(isSave)
            AppLocalValue.saveSingleObject(house, drafts);
    }

    @Override
    public boolean checValueEmpty() {
        // Returns true only when every required draft field is filled. It returns false at the
        // first empty field, or when drafts is null.
        if(drafts != null) {
            if(isEmptyStr(drafts.cityArea)){
                return false;
            } else if(isEmptyStr(drafts.cityAreaId)){
                return false;
            } else if(isEmptyStr(drafts.community)) {
                return false;
            } else if(isEmptyStr(drafts.houseType2)){
                return false;
            } else if(isEmptyStr(drafts.acreage)){
                return false;
            } else if(isEmptyStr(drafts.currentFloor)){
                return false;
            } else if(isEmptyStr(drafts.totalFloor)){
                return false;
            } else if(isEmptyStr(drafts.faceTo)){
                return false;
            } else if(isEmptyStr(drafts.fitment)){
                return false;
            } else if(isEmptyStr(drafts.price)){
                return false;
            } else if(isEmptyStr(drafts.title)){
                return false;
            } else if(isEmptyStr(drafts.describe)){
                return false;
            } else if(isEmptyList(existPaths) || (!isEmptyList(existPaths) && existPaths.size() == 1 && existPaths.get(0).contains("android.resource://com.dalvobex.agent.business/mipmap"))) {
                return false;
            } else {
                // When the area requires verification, the form is also incomplete while the proof
                // tick is INVISIBLE.
                if(areaVerify && proveTv.getVisibility() == View.INVISIBLE)
                    return false;
                else
                    return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean checDraftsEmpty(HouseReleasePo po) {
        // Returns true as soon as any single field has content or the proof tick is shown. It
        // returns false only for a null draft or one that is entirely empty.
        if(po != null) {
            if(!isEmptyStr(po.cityArea)){
                return true;
            } else if(!isEmptyStr(po.cityAreaId)){
                return true;
            } else if(!isEmptyStr(po.community)) {
                return true;
            } else if(!isEmptyStr(po.houseType2)){
                return true;
            } else if(!isEmptyStr(po.acreage)){
                return true;
            } else if(!isEmptyStr(po.currentFloor)){
                return true;
            } else if(!isEmptyStr(po.totalFloor)){
                return true;
            } else if(!isEmptyStr(po.faceTo)){
                return true;
            }  else if(!isEmptyStr(po.fitment)){
                return true;
            } else if(!isEmptyStr(po.price)){
                return true;
            }else if(!isEmptyStr(po.title)){
                return true;
            } else if(!isEmptyStr(po.describe)){
                return true;
            } else if(!isEmptyList(po.pics)){
                return true;
            } else if(proveTv.getVisibility() == View.VISIBLE) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A mismatch means the district changed since cityArea was last shown. Community,
        // inspection number, proof images and the stored area, POI and verify results are cleared,
        // so the stale values are not reapplied below.
        if(!getTvString(districtTv).equals(cityArea)){
            DLog.log("-----------不一样");
            UITool.setName(districtTv,cityArea);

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

        // These lookups run after any deletion above. An area result applies the community without
        // proof (verify 1). A verify result (verify 2) also takes the inspection number and locks
        // the community. Both reuse the same POI string for address and city.
        String rs = LocalValue.getSingleString(house + CommenStaticData.AREAINFO);
        String geoString = LocalValue.getSingleString(house + CommenStaticData.POIINFO);
        DLog.log("走了--------------" + isModify);
        if(!isEmptyStr(rs)){
            DLog.log(rs+"=========="+geoString);
            getLatLngCityName(geoString);
            getXiaoQuLatLonName(rs,1032,1);
        }
        String rs1 = LocalValue.getSingleString(house + CommenStaticData.VERIFYINFO);
        if(!isEmptyStr(rs1)){
            getLatLngCityName(geoString);
            getXiaoQuLatLonName(rs1,1032,2);
        }
    }

    @Override
    protected void goToProveHouse() {
        DLog.log(areaVerifyType+"========areaVerifyType");
        // Type "1" opens house verification with the current inspection number and the draft key.
        // Type "2" does nothing. Type "3" opens the proof screen with the current images and
        // ownership, with this fragment as target, and onActivityResult takes the result.
        switch (areaVerifyType) {
            case "1":
                VerifyHouseActivity.start(mBaseActivity,city , cityId, "sale", "2", housingInspectionNum, house);
                break;
            case "2":

                break;
            case "3":
                ProveRealHouseActivity.start(mBaseActivity,SaleOfficeFragment.this , idCardFront , houseProperty, businessLicense,"2" , housingownership );
                break;
        }
    }

    /**
     * getString throws JSONException when "address" or "city" is missing. The catch only prints
     * it, so the fields after the failing read keep their old values.
     */
    private void getLatLngCityName(String geoString){
        try {
            if(!TextUtils.isEmpty(geoString)) {
                JSONObject jsonObject = new JSONObject(geoString);
                DLog.log(jsonObject.getString("address") + "----------" + jsonObject.getString("city"));
                address = jsonObject.getString("address");
                addressEt.setText(address);
                String cName = jsonObject.getString("city");
                // A trailing "市" is dropped, so a city value ending in it is stored without that
                // last character. An empty city leaves cityName unchanged.
                if (!TextUtils.isEmpty(cName))
                    if (cName.endsWith("市"))
                        cityName = cName.substring(0, cName.length() - 1);
                    else
                        cityName = cName;
            } else {
                // An empty POI string means no address was returned, so the user is asked to pick
                // again.
                ToastUtils.makeText(getActivity(),"请再次选择地址",0).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only request code 1032 is handled. The data is split on "---": part 0 is the community name,
     * part 1 its id with "!" meaning none, and part 2 the inspection number, read only for verify
     * 2. For example "Park---!---A12" gives community "Park", communityId "" and inspection number
     * "A12".
     */
    private void getXiaoQuLatLonName(String returnedData, int requestCode, int verify) {
        if (requestCode == 1032) {
            String[] text = returnedData.split("---");
            DLog.log("text--------==========" + text[0]+"cityName-----" + cityName+"==========get" + LocTool.getCityName());
            community = text[0];
            UITool.setName(projectNameTv,community);
            if (text[1].equals("!")) {
                communityId = "";
            } else {
                communityId = text[1];
            }

            if(verify == 2) {
                housingInspectionNum = text[2];
                noCanGoToCommunity = true;
                projectIv.setVisibility(View.INVISIBLE);
                proveTv.setVisibility(View.VISIBLE);
            }
            DLog.log("1032----------community=="+community+"----communityId=="+communityId+"----address=="+address);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null result for request code 128 is applied; resultCode is not checked. The
        // extras replace all four proof fields, even with null, before the tick and submit state
        // are recomputed.
        if (data != null && requestCode == 128) {
            idCardFront = data.getStringExtra("cardUrlOrUri");
            houseProperty = data.getStringExtra("permitUrlOrUri");
            businessLicense = data.getStringExtra("businessUrlOrUri");
            housingownership = data.getStringExtra("housingownership");
            checkProveState();
            checkSubmit();
        }
    }

    protected void checkProveState() {
        // Ownership "1" needs the ID card, property and business licence images. Ownership "0"
        // needs only the first two. Any other value, including empty, leaves proveTv as it is.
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
