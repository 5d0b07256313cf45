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

public class SaleLandFragment extends BaseHouseReleaseFragment {

    /**
     * Each key ends with the signed-in user's accid, so drafts and location info are kept apart
     * per user and per subtype. The accid is read once, when the fragment instance is constructed.
     */
    private String house_chang = "release_house_sale_changfang" + UserInfoValue.get().accid;
    private String house_cang = "release_house_sale_cangku" + UserInfoValue.get().accid;
    private String house_tu = "release_house_sale_land" + UserInfoValue.get().accid;

    /**
     * Arguments go into the bundle under isModify, houseType1 and houseInfoData; passing them
     * through setArguments lets the platform hand them back when it recreates the fragment.
     */
    public static SaleLandFragment newInstance(boolean isModify, String houseType1, HouseReleasePo houseReleasePo) {
        SaleLandFragment fragment = new SaleLandFragment();
        Bundle args = new Bundle();
        args.putBoolean("isModify", isModify);
        args.putString("houseType1", houseType1);
        args.putSerializable("houseInfoData", houseReleasePo);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void toDo() {
        hideView();
        focusChanged();
        onClickHandle();
        // In edit mode the subtype picks the storage key, which is remembered in house and used to
        // fill the form. A subtype outside 401, 402 and 403 leaves house and the form untouched.
        if (isModify) {
            switch (houseType1) {
                case "401":
                    house = house_chang;
                    initDataView(house_chang);
                    break;
                case "403":
                    house = house_tu;
                    initDataView(house_tu);
                    break;
                case "402":
                    house = house_cang;
                    initDataView(house_cang);
                    break;
            }
        }
    }

    /**
     * Hides the rows and divider lines of the shared form that this listing type does not fill in,
     * so only community, address, title, area, price, description and images stay visible.
     */
    private void hideView() {
        buildingLl.setVisibility(View.GONE);
        typeLl.setVisibility(View.GONE);
        buildingLine.setVisibility(View.GONE);
        typeLine.setVisibility(View.GONE);

        //---------户型-------------------------------楼层--------
        houseTypeLl.setVisibility(View.GONE);
        floorLl.setVisibility(View.GONE);

        chaoxiangLl.setVisibility(View.GONE);
        zhuangxiuLl.setVisibility(View.GONE);

        houseTypeLine.setVisibility(View.GONE);
        floorLine.setVisibility(View.GONE);
        chaoxiangLine.setVisibility(View.GONE);
        houseInfoLine.setVisibility(View.GONE);

        rentMoneyLl.setVisibility(View.GONE);
        wuyeLl.setVisibility(View.GONE);
        rentalTypeLl.setVisibility(View.GONE);
        payTypeLl.setVisibility(View.GONE);
        hezuDetailLl.setVisibility(View.GONE);
        otherLl.setVisibility(View.GONE);

        rentMoneyLine.setVisibility(View.GONE);
        wuyeLine.setVisibility(View.GONE);
        rentalTypeLine.setVisibility(View.GONE);
        payTypeLine.setVisibility(View.GONE);
        hezuDetailLine.setVisibility(View.GONE);
        otherLine.setVisibility(View.GONE);

        tagLl.setVisibility(View.GONE);
        sheshiLl.setVisibility(View.GONE);
        sheshiLine.setVisibility(View.GONE);

        // While editing, noCanGoToCommunity is set and projectIv is made INVISIBLE rather than
        // GONE, so the row keeps its layout space.
        if (isModify) {
            noCanGoToCommunity = true;
            projectIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the chain address → area → price. When a field gains focus, handlerFocus receives the
     * field meant to follow it, and adjustPosition receives the row of the focused field.
     */
    private void focusChanged() {
        addressEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    handlerFocus(areaEt);
                }
            }
        });

        areaEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    handlerFocus(salePriceEt);
                    adjustPosition(areaLl);
                }
            }
        });

        salePriceEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Price is the last field, so it has no next.
                if (hasFocus) {
                    handlerNoNext();
                    adjustPosition(salePriceLl);
                }
            }
        });
    }

    private void onClickHandle() {

        submitTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DLog.log("提交");
                // isLoading blocks a second tap while a submit is running. The validation branch
                // below resets both the flag and the loading dialog before returning.
                if (isLoading) {
                    return;
                }
                UITool.showLoadingDialog((BaseActivity) getActivity(), true);
                isLoading = true;
                // On a failed check the user is told to fill every field, and url is cleared so no
                // stale address remains from an earlier attempt.
                if (!isOk()) {
                    ToastUtils.makeText(getActivity(), "请检查所有内容是否都已填写", Toast.LENGTH_LONG).show();
                    isLoading = false;
                    UITool.dissLoadingDialog();
                    url = "";
                    return;
                }
                RequestParam params = new RequestParam();
                // These fixed values (category 4, trade 1, priceUtil 2) are the same ones
                // saveDrafts writes. The fragment's own houseType1 field is sent under the name
                // houseType2.
                params.add("houseType1", "4");
                if (!Tool.isEmptyStr(houseType1)) {
                    params.add("houseType2", houseType1);
                }

                params.add("trade", "1");

                // Optional fields are added only when non-empty, so blank inputs are left out of
                // the request instead of being sent as empty strings.
                if (!Tool.isEmptyStr(title)) {
                    params.add("title", title);
                }

                if (!Tool.isEmptyStr(area)) {
                    params.add("acreage", area);
                }

                if (!Tool.isEmptyStr(salePrice)) {
                    params.add("price", salePrice);
                }
                params.add("priceUtil", "2");

                if (!Tool.isEmptyStr(community)) {
                    params.add("community", community);
                }

                if (!Tool.isEmptyStr(communityId)) {
                    params.add("communityId", communityId);
                }

                if (!Tool.isEmptyStr(address)) {
                    params.add("address", address);
                }

                if (!Tool.isEmptyStr(desc)) {
                    params.add("describe", desc);
                }
                url = "https://broker.example/v10/house/sale";
                // Edits go through getUdpRequestParamts with the subtype key. New listings pass
                // newNeedUploadImgs to compressImg, with the key given twice.
                if (isModify) {
                    switch (houseType1) {
                        case "401":
                            getUdpRequestParamts(params, house_chang);
                            break;
                        case "403":
                            getUdpRequestParamts(params, house_tu);
                            break;
                        case "402":
                            getUdpRequestParamts(params, house_cang);
                            break;
                    }
                } else {
                    switch (houseType1) {
                        case "401":
                            compressImg(newNeedUploadImgs, params, house_chang, house_chang);
                            break;
                        case "403":
                            compressImg(newNeedUploadImgs, params, house_tu, house_tu);
                            break;
                        case "402":
                            compressImg(newNeedUploadImgs, params, house_cang, house_cang);
                            break;
                    }
                }
            }
        });

    }

    @Override
    public void recoveryData(HouseReleasePo po, int which) {
        // which is stored first. The data and then the views are restored from po, and checkSubmit
        // runs last on the restored state.
        this.which = which;
        recoveryDatas(po);
        recoveryViews(po);
        checkSubmit();
    }

    @Override
    public void saveDrafts(boolean isSaveHistoryRecord) {

        // Copies the current form state into drafts with the same fixed category, trade and
        // price-unit values the submit request uses, so a saved draft matches what would be sent.
        drafts.community = community;
        drafts.communityId = communityId;
        drafts.title = title;
        drafts.houseType1 = "4";
        drafts.houseType2 = houseType1;
        drafts.trade = "1";
        drafts.acreage = area;
        drafts.price = salePrice;
        drafts.priceUtil = "2";
        drafts.describe = desc;
        drafts.pics = newNeedUploadImgs;
        drafts.address = address;

        // The draft is written to local storage only when a history record is asked for and a
        // subtype is set. Otherwise drafts is updated in memory only.
        if (isSaveHistoryRecord && !Tool.isEmptyStr(houseType1)) {
            switch (houseType1) {
                case "401":
                    AppLocalValue.saveSingleObject(house_chang, drafts);
                    break;
                case "403":
                    AppLocalValue.saveSingleObject(house_tu, drafts);
                    break;
                case "402":
                    AppLocalValue.saveSingleObject(house_cang, drafts);
                    break;
            }
        }

    }

    @Override
    public boolean checValueEmpty() {
        if (drafts != null) {
            if (Tool.isEmptyStr(drafts.community)) {
                return false;
            }
            if ((!Tool.isEmptyStr(drafts.communityId) && !drafts.communityId.equals("0")) || !Tool.isEmptyStr(drafts.address)) {
                if (Tool.isEmptyStr(drafts.title)) {
                    return false;
                }
                if (Tool.isEmptyStr(drafts.houseType2)) {
                    return false;
                }
                if (Tool.isEmptyStr(drafts.acreage)) {
                    return false;
                }
                if (Tool.isEmptyStr(drafts.price)) {
                    return false;
                }
                if (Tool.isEmptyStr(drafts.describe)) {
                    return false;
                }
                if (Tool.isEmptyList(existPaths)) {
                    return false;
                }
                // A list holding only a single path into the app's mipmap resources counts as
                // having no image, so a form showing just that default picture is not complete.
                if (!Tool.isEmptyList(existPaths) && existPaths.size() == 1 && existPaths.get(0).contains("android.resource://com.dalvobex.agent.business/mipmap")) {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean checDraftsEmpty(HouseReleasePo po) {
        if (po != null) {
            if (!Tool.isEmptyStr(po.community)) {
                return true;
            }
            if (Tool.isEmptyStr(po.communityId) && !Tool.isEmptyStr(po.address)) {
                return true;
            }
            if (!Tool.isEmptyStr(po.title)) {
                return true;
            }
            if (!Tool.isEmptyStr(po.acreage)) {
                return true;
            }
            if (!Tool.isEmptyStr(po.price)) {
                return true;
            }
            if (!Tool.isEmptyStr(po.describe)) {
                return true;
            }
            if (!Tool.isEmptyStr(po.price)) {
                return true;
            }
            if (!Tool.isEmptyList(po.pics)) {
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
        // Reads the area and POI strings saved under the current subtype's key. house is assigned
        // here as well, so it is set even outside edit mode.
        String areaInfo = "";
        String poiInfo = "";
        switch (houseType1) {
            case "401":
                this.house = house_chang;
                areaInfo = LocalValue.getSingleString(house + CommenStaticData.AREAINFO);
                poiInfo = LocalValue.getSingleString(house + CommenStaticData.POIINFO);
                break;
            case "403":
                this.house = house_tu;
                areaInfo = LocalValue.getSingleString(house + CommenStaticData.AREAINFO);
                poiInfo = LocalValue.getSingleString(house + CommenStaticData.POIINFO);
                break;
            case "402":
                this.house = house_cang;
                areaInfo = LocalValue.getSingleString(house + CommenStaticData.AREAINFO);
                poiInfo = LocalValue.getSingleString(house + CommenStaticData.POIINFO);
                break;
        }
        DLog.log("走了--------------" + isModify);
        // Restoring runs only when an area string was saved. The POI JSON is parsed first, so
        // address and cityName are already set when the community is applied and logged.
        if ((!Tool.isEmptyStr(areaInfo))) {
            DLog.log(areaInfo + "==========" + poiInfo);
            getLatLngCityName(poiInfo);
            // getXiaoQuLatLonName acts only on request code 1032; any other code leaves the fields
            // unchanged.
            getXiaoQuLatLonName(areaInfo, 1032, 1);
        }
    }

    /***
     * 从保存的位置信息(JSON)中读取地址和城市名
     */
    private void getLatLngCityName(String infos) {
        try {
            if (!TextUtils.isEmpty(infos)) {
                // The JSON must carry the string keys address and city. A missing key throws
                // JSONException, which is only logged, and address may already have been written
                // by then.
                JSONObject addressObj = new JSONObject(infos);
                DLog.log(addressObj.getString("address") + "----------" + addressObj.getString("city"));
                // The assignment inside setText updates the address field and the text box in one
                // step.
                addressEt.setText(address = addressObj.getString("address"));

                String cityNameStr = addressObj.getString("city");
                if (!TextUtils.isEmpty(cityNameStr)) {
                    // A trailing "市" is dropped, e.g. "北京市" becomes
                    // "北京".
                    if (cityNameStr.endsWith("市")) {
                        cityName = cityNameStr.substring(0, cityNameStr.length() - 1);
                    } else {
                        cityName = cityNameStr;
                    }
                }

            } else {
                // An empty saved value shows a short toast asking the user to choose the address
                // again, and the fields are left as they were.
                ToastUtils.makeText(getActivity(), "请再次选择地址", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void getXiaoQuLatLonName(String info, int requestCode, int type) {

        if (requestCode == 1032) {
            // info has the form name---id. For example, "Green Park---57" gives community "Green
            // Park" and communityId "57", while an id of "!" means no id, so "Green Park---!"
            // leaves communityId empty. The id part must be non-empty, because infos[1] is read
            // without a length check.
            final String[] infos = info.split("---");

            DLog.log("text--------==========" + infos[0] + "cityName-----" + cityName + "==========get" + LocTool.getCityName());

            community = infos[0];
            UITool.setName(projectNameTv, community);
            if (infos[1].equals("!")) {
                communityId = "";
            } else {
                communityId = infos[1];
            }
            DLog.log("1032----------community==" + community + "----communityId==" +
                    communityId + "----address==" + address);
        }

    }

}
