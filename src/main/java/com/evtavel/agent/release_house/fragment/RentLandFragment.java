package com.evtavel.agent.release_house.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.netease.nim.uikit.evtavel.LocalValue;
import com.evtavel.agent.activity.base.BaseActivity;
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

public class RentLandFragment extends BaseHouseReleaseFragment {
    /**
     * The keys are built when the fragment instance is created, so UserInfoValue must already hold
     * the account id then; each account gets separate drafts and location data.
     */
    private String house_chang = "release_house_rent_changfang" + UserInfoValue.get().accid;//厂房标识
    private String house_cang = "release_house_rent_cangku" + UserInfoValue.get().accid;//仓库标识
    private String house_tu = "release_house_rent_land" + UserInfoValue.get().accid;//土地标识
    /**
     * Arguments carry the modify flag, the subtype code and the listing data used to fill the
     * form.
     */
    public static RentLandFragment newInstance(boolean isModify, String houseType1, HouseReleasePo po) {
        RentLandFragment fragment = new RentLandFragment();
        Bundle args = new Bundle();
        args.putBoolean("isModify", isModify);
        args.putString("houseType1", houseType1);
        args.putSerializable("houseInfoData", po);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void toDo() {
        hideView();
        focusChanged();
        onClickHandle();
        // Only modify mode loads stored data into the views; a subtype outside 401–403 leaves
        // house unchanged and loads nothing.
        if (isModify) {//修改
            // houseType1 must be non-null here, since a switch on a null String throws
            // NullPointerException.
            switch (houseType1) {
                case "401":
                    house = house_cang;
                    initDataView(house_chang);
                    break;
                case "402":
                    house = house_cang;
                    initDataView(house_cang);
                    break;
                case "403":
                    house = house_tu;
                    initDataView(house_tu);
                    break;
            }
        }
    }

    private void hideView() {
        buildingLl.setVisibility(View.GONE);
        typeLl.setVisibility(View.GONE);
        buildingLine.setVisibility(View.GONE);
        typeLine.setVisibility(View.GONE);
        houseTypeLl.setVisibility(View.GONE);
        floorLl.setVisibility(View.GONE);
        chaoxiangLl.setVisibility(View.GONE);
        zhuangxiuLl.setVisibility(View.GONE);
        houseTypeLine.setVisibility(View.GONE);
        floorLine.setVisibility(View.GONE);
        chaoxiangLine.setVisibility(View.GONE);
        houseInfoLine.setVisibility(View.GONE);
        wuyeLl.setVisibility(View.GONE);
        rentalTypeLl.setVisibility(View.GONE);
        hezuDetailLl.setVisibility(View.GONE);
        salePriceLl.setVisibility(View.GONE);
        // payTypeSpaceLine is the only row made visible; everything else here is hidden.
        payTypeSpaceLine.setVisibility(View.VISIBLE);
        payTypeLine.setVisibility(View.GONE);
        wuyeLine.setVisibility(View.GONE);
        rentalTypeLine.setVisibility(View.GONE);
        hezuDetailLine.setVisibility(View.GONE);
        salePriceLine.setVisibility(View.GONE);
        tagLl.setVisibility(View.GONE);
        sheshiLl.setVisibility(View.GONE);
        sheshiLine.setVisibility(View.GONE);
        otherWuyeTv.setVisibility(View.GONE);
        // When modifying, the community cannot be changed: navigation to it is blocked and its
        // arrow icon is made INVISIBLE, which keeps its layout space.
        if (isModify) {//修改
            noCanGoToCommunity = true;
            projectIv.setVisibility(View.INVISIBLE);
        }
    }

    private void focusChanged() {
        // Each listener hands the next input to handlerFocus, giving the order address, area,
        // rent, then the payment-type row.
        addressEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {//输入框控件获得焦点
                    handlerFocus(areaEt);
                }
            }
        });
        areaEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {//输入框控件获得焦点
                    handlerFocus(rentMoneyEt);
                }
            }
        });
        rentMoneyEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {//输入框控件获得焦点
                    handlerDialog(payTypeLl, payTypeTv);
                    adjustPosition(rentMoneyLl);
                }
            }
        });
    }

    private void onClickHandle() {
        payTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjustPosition(payTypeLl);
                Tool.hideSoftInput(getActivity().getCurrentFocus());
                handlerDialogToEditFocus("付款方式", payTypeItems, payTypeTv, null, payTypeOptions);
            }
        });

        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isLoading is set before validation, so a second tap during a submission returns
                // at once.
                if (isLoading) // 避免重复点击
                    return;
                UITool.showLoadingDialog((BaseActivity) getActivity(), true);
                isLoading = true;
                if (isOk()) {
                    DLog.log("提交");
                    RequestParam params = new RequestParam();
                    // The main type is always "4" and trade is always "2"; the subtype goes in
                    // houseType2, matching what saveDrafts stores.
                    params.add("houseType1", "4");
                    if (!Tool.isEmptyStr(houseType1))
                        params.add("houseType2", houseType1);
                    params.add("trade", "2");
                    if (!Tool.isEmptyStr(title))
                        params.add("title", title);

                    if (!Tool.isEmptyStr(area))
                        params.add("acreage", area);
                    if (!Tool.isEmptyStr(rentMoney))
                        params.add("price", rentMoney);
                    // hasInvoice and paymentType are sent even when empty. paymentType is the code
                    // from the latest saveDrafts call, not read from the view here.
                    params.add("hasInvoice", hasInvoice);
                    params.add("paymentType", drafts.paymentType);
                    if (!Tool.isEmptyStr(rentalPriceUnit))
                        params.add("priceUnit", rentalPriceUnit);

                    if (!Tool.isEmptyStr(community))
                        params.add("community", community);
                    if (!Tool.isEmptyStr(communityId))
                        params.add("communityId", communityId);
                    if (!Tool.isEmptyStr(address))
                        params.add("address", address);

                    if (!Tool.isEmptyStr(desc))
                        params.add("describe", desc);
                    url = "https://broker.example/v10/house/rent";
                    //传图

                    if (isModify) {//修改
                        switch (houseType1) {
                            case "401":
                                getUdpRequestParamts(params, house_chang);
                                break;
                            case "402":
                                getUdpRequestParamts(params, house_cang);
                                break;
                            case "403":
                                getUdpRequestParamts(params, house_tu);
                                break;
                        }
                    } else {
                        switch (houseType1) {
                            case "401":
                                compressImg(newNeedUploadImgs, params, house_chang, house_chang);
                                break;
                            case "402":
                                compressImg(newNeedUploadImgs, params, house_cang, house_cang);
                                break;
                            case "403":
                                compressImg(newNeedUploadImgs, params, house_tu, house_tu);
                                break;
                        }
                    }
                } else {
                    // Validation failure undoes the loading state and clears url so a later tap
                    // can try again.
                    ToastUtils.makeText(getActivity(), "请检查所有内容是否都已填写", Toast.LENGTH_LONG).show();
                    isLoading = false;
                    UITool.dissLoadingDialog();
                    url = "";
                }
            }
        });
    }

    @Override
    public void recoveryData(HouseReleasePo po, int which) {
        // Data is restored before the views that display it, and checkSubmit runs last so the
        // submit state matches the restored values.
        this.which = which;
        recoveryDatas(po);
        recoveryViews(po);
        checkSubmit();
    }

    @Override
    public void saveDrafts(boolean isSave) {
        drafts.trade = "2";
        drafts.houseType1 = "4";
        drafts.houseType2 = houseType1;
        drafts.community = community;
        drafts.communityId = communityId;
        drafts.address = address;
        drafts.title = title;

        drafts.acreage = area;

        drafts.price = rentMoney;
        drafts.priceUnit = rentalPriceUnit;
        // Maps the payment label to its code, e.g. "押一付三" becomes "1" and "面议" becomes "11". An
        // unknown label leaves the previous paymentType unchanged.
        if (payTypeTv!=null && !Tool.isEmptyStr(payTypeTv.getText().toString())) {
            switch (payTypeTv.getText().toString()) {
                case "年付":
                    drafts.paymentType = "10";
                    break;
                case "半年付":
                    drafts.paymentType = "9";
                    break;
                case "押一付三":
                    drafts.paymentType = "1";
                    break;
                case "押一付一":
                    drafts.paymentType = "3";
                    break;
                case "面议":
                    drafts.paymentType = "11";
                    break;
            }
        }
        drafts.hasInvoice = hasInvoice;
        drafts.describe = desc;
        drafts.pics = newNeedUploadImgs;
        // The draft is always updated in memory, but it is written to storage only when isSave is
        // true and the subtype is known.
        if (isSave && !Tool.isEmptyStr(houseType1)) {
            switch (houseType1) {
                case "401":
                    AppLocalValue.saveSingleObject(house_chang, drafts);
                    break;
                case "402":
                    AppLocalValue.saveSingleObject(house_cang, drafts);
                    break;
                case "403":
                    AppLocalValue.saveSingleObject(house_tu, drafts);
                    break;
            }
        }
    }

    @Override
    public boolean checValueEmpty() {
        if (drafts != null) {
            if (Tool.isEmptyStr(drafts.community))
                return false;
            if (Tool.isEmptyStr(drafts.address))
                return false;
            if (Tool.isEmptyStr(drafts.title))
                return false;
            if (Tool.isEmptyStr(drafts.acreage))
                return false;
            if (Tool.isEmptyStr(drafts.price))
                return false;
            if (Tool.isEmptyStr(drafts.priceUnit))
                return false;
            if (Tool.isEmptyStr(drafts.paymentType))
                return false;
            if (Tool.isEmptyStr(drafts.hasInvoice))
                return false;
            if (Tool.isEmptyStr(drafts.describe))
                return false;
            if (Tool.isEmptyList(existPaths) || (!Tool.isEmptyList(existPaths) && (existPaths.size() == 1
                    && existPaths.get(0).contains("android.resource://com.dalvobex.agent.business/mipmap"))))
                return false;
        } else return false;
        return true;
    }

    @Override
    public boolean checDraftsEmpty(HouseReleasePo po) {
        if (po != null) {
            if (!Tool.isEmptyStr(po.community))
                return true;
            if (!Tool.isEmptyStr(po.address))
                return true;
            if (!Tool.isEmptyStr(po.title))
                return true;
            if (!Tool.isEmptyStr(po.acreage))
                return true;
            if (!Tool.isEmptyStr(po.price))
                return true;
            if (!Tool.isEmptyStr(po.paymentType))
                return true;
            if (!Tool.isEmptyStr(po.describe))
                return true;
            if (!Tool.isEmptyList(po.pics))
                return true;
        } else return false;
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        String areaInfo = "";
        String poiInfo = "";
        // Picks the subtype key and reads the area and POI strings saved under it. houseType1 must
        // be non-null for this switch.
        switch (houseType1) {
            case "401":
                house = house_chang;
                areaInfo = LocalValue.getSingleString(house + CommenStaticData.AREAINFO);
                poiInfo = LocalValue.getSingleString(house + CommenStaticData.POIINFO);
                break;
            case "402":
                house = house_cang;
                areaInfo = LocalValue.getSingleString(house + CommenStaticData.AREAINFO);
                poiInfo = LocalValue.getSingleString(house + CommenStaticData.POIINFO);
                break;
            case "403":
                house = house_tu;
                areaInfo = LocalValue.getSingleString(house + CommenStaticData.AREAINFO);
                poiInfo = LocalValue.getSingleString(house + CommenStaticData.POIINFO);
                break;
        }
        DLog.log("走了--------------" + isModify);
        // Both strings are parsed only when an area string exists; the POI string alone is
        // ignored.
        if (!Tool.isEmptyStr(areaInfo)) {
            DLog.log(areaInfo + "==========" + poiInfo);
            getLatLngCityName(poiInfo);
            getXiaoQuLatLonName(areaInfo, 1032, 1);
        }
    }

    /**
     * 解析poi数据
     *
     * @param poiInfo 解析数据
     */
    private void getLatLngCityName(String poiInfo) {
        try {
            // An empty POI string only shows a prompt to choose the address again and changes
            // nothing.
            if (!TextUtils.isEmpty(poiInfo)) {
                JSONObject nowPoiObject = new JSONObject(poiInfo);
                // getString throws JSONException when "address" or "city" is missing. The catch
                // then leaves address and the address view as already set, while cityName keeps
                // its old value.
                DLog.log(nowPoiObject.getString("address") + "----------" + nowPoiObject.getString("city"));
                address = nowPoiObject.getString("address");
                addressEt.setText(address);
                String city = nowPoiObject.getString("city");
                if (!TextUtils.isEmpty(city)) {
                    // A trailing "市" is dropped, e.g. "杭州市" becomes "杭州".
                    if (city.endsWith("市")) {
                        cityName = city.substring(0, city.length() - 1);
                    } else {
                        cityName = city;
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
     * 解析小区和高德地址集合数据
     *
     * @param infoData 解析数据
     * @param requestCode 读取接口区分
     */
    private void getXiaoQuLatLonName(String infoData, int requestCode, int flag) {
        //楼盘
        if (requestCode == 1032) {
            // infoData must contain "---", otherwise texts has one element and texts[1] throws.
            // For "Sunny Garden---!" the community is "Sunny Garden" and the "!" marker makes
            // communityId "".
            String[] texts = infoData.split("---");
            DLog.log("text--------==========" + texts[0] + "cityName-----" + cityName + "==========get" + LocTool.getCityName());
            community = texts[0];
            UITool.setName(projectNameTv, community);
            if (texts[1].equals("!")) {
                communityId = "";
            } else {
                communityId = texts[1];
            }
            DLog.log("1032----------community==" + community + "----communityId==" + communityId + "----address==" + address);
        }
    }
}
