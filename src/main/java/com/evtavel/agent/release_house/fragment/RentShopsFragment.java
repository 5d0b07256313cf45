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
 * Shop-for-rent form; the release flow, drafts handling and most view fields come from the base
 * class.
 */
public class RentShopsFragment extends BaseHouseReleaseFragment {
	/**
	 * References to the proof images and the ownership flag; they are filled from recovered drafts
	 * or the proof screen's result, and checkProveState judges them.
	 */
	private String idCardFront;
	private String houseProperty;
	private String businessLicense;
	private String housingownership;

	public RentShopsFragment() {
		super();
	}


	/**
	 * @param houseInfoData 从这里取出数据
	 */
	public static RentShopsFragment newInstance(boolean isModify, String houseType1, HouseReleasePo houseInfoData, String saleRental) {

		// Arguments are packed under fixed keys; houseInfoData goes in through putSerializable, so
		// HouseReleasePo must be Serializable for this to compile.
		RentShopsFragment f = new RentShopsFragment();
		Bundle mBundle = new Bundle();
		mBundle.putBoolean("isModify", isModify);
		mBundle.putString("houseType1", houseType1);
		mBundle.putSerializable("houseInfoData", houseInfoData);
		mBundle.putString("saleRental", saleRental);
		f.setArguments(mBundle);
		return f;
	}

	@Override
	public void toDo() {
		// The key joins a fixed prefix with the account id, so each account has its own draft
		// (AppLocalValue in saveDrafts) and its own community and verification entries (LocalValue
		// in onStart).
		house = "release_house_rent_shops" + UserInfoValue.get().accid;
		initData();
		hideView();
		focusChanged();
		onClickHandle();
		if (isModify) {
			// Stored data is pulled into the views only when editing an existing listing; a new
			// listing starts empty.
			initDataView(house);
		}

	}

	private void initData() {
		typeOptionsItems.clear();
		typeOptionsItems.add("住宅底商");
		typeOptionsItems.add("商业街商铺");
		typeOptionsItems.add("写字楼底商");
		typeOptionsItems.add("购物中心商铺");
	}

	/**
	 * Shops have no building, layout, floor, orientation, rental type, facilities or tags, so
	 * those rows and their dividers are hidden; the payment row keeps a spacer line instead of its
	 * normal divider.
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
		rentalTypeLl.setVisibility(View.GONE);
		hezuDetailLl.setVisibility(View.GONE);
		salePriceLl.setVisibility(View.GONE);
		payTypeSpaceLine.setVisibility(View.VISIBLE);
		payTypeLine.setVisibility(View.GONE);
		rentalTypeLine.setVisibility(View.GONE);
		hezuDetailLine.setVisibility(View.GONE);
		salePriceLine.setVisibility(View.GONE);
		sheshiLl.setVisibility(View.GONE);
		sheshiLine.setVisibility(View.GONE);
		tagLl.setVisibility(View.GONE);
		descLine.setVisibility(View.GONE);
		districtLl.setVisibility(View.VISIBLE);
		districtLine.setVisibility(View.VISIBLE);
		// When editing, the district cannot be changed: the row is disabled and its arrow hidden,
		// and noCanGoToCommunity is set.
		if (isModify) {
			noCanGoToCommunity = true;
			districtLl.setEnabled(false);
			districtLl.setClickable(false);
			districtIv.setVisibility(View.INVISIBLE);
		}
	}

	private void focusChanged() {
		// Each edit field, on gaining focus, hands a selector row and its label to handlerDialog
		// or handlerFocus: address goes with type, area with fitment, rent with property fee, and
		// property fee with payment type.
		addressEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					handlerDialog(typeLl, typeTv);
				}
			}
		});

		areaEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					handlerDialog(zhuangxiuLl, zhuangxiuTv);
					adjustPosition(areaLl);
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

		// Every selector click hides the soft keyboard before its dialog opens. Type passes areaEt
		// and fitment passes rentMoneyEt as the edit-field argument; payment passes null.
		typeLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tool.hideSoftInput(getActivity().getCurrentFocus());
				handlerDialogToEditFocus("类型", typeOptionsItems, typeTv, areaEt, typeOptions);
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
				handlerDialogToEditFocus("付款方式", payTypeItems, payTypeTv, null, payTypeOptions);
			}
		});


		submitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DLog.log("提交");
				// isLoading blocks a second tap while a submit runs; it is set before validation
				// and reset, with the loading dialog dismissed and url cleared, only when
				// validation fails here.
				if (isLoading) return;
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

				// Optional fields go into the request only when non-empty, so blank values are
				// left out rather than sent as empty strings.
				if (!Tool.isEmptyStr(cityArea)) {
					rp.add("cityArea", cityArea);
				}

				if (!Tool.isEmptyStr(cityAreaId)) {
					rp.add("cityAreaId", cityAreaId);
				}

				if (!Tool.isEmptyStr(community)) {
					rp.add("community", community);
				}

				if (!Tool.isEmptyStr(communityId)) {
					rp.add("communityId", communityId);
				}

				if (!Tool.isEmptyStr(address)) {
					rp.add("address", address);
				}

				if (!Tool.isEmptyStr(title)) {
					rp.add("title", title);
				}

				//房源具体类型
				rp.add("houseType1", "1");

				if (!Tool.isEmptyStr(houseType2)) {
					rp.add("houseType2", houseType2);
				}
				//出租
				rp.add("trade", "2");

				if (!Tool.isEmptyStr(area)) {
					rp.add("acreage", area);
				}

				// Fitment and payment type are read from drafts, not from the views; saveDrafts is
				// where the shown labels become these codes.
				if (!Tool.isEmptyStr(drafts.fitment)) {
					rp.add("fitment", drafts.fitment);
				}

				if (!Tool.isEmptyStr(rentMoney)) {
					rp.add("price", rentMoney);
				}
				if (!Tool.isEmptyStr(rentalPriceUnit)) {
					rp.add("priceUnit", rentalPriceUnit);
				}

				if (!Tool.isEmptyStr(drafts.paymentType)) {
					rp.add("paymentType", drafts.paymentType);
				}

				if (!Tool.isEmptyStr(wuye)) {
					rp.add("propertyFee", wuye);
				}
				// These two flags and verify are added on every submit, whatever their value.
				rp.add("isContainPropertyCost", isContainPropertyCost);
				rp.add("hasInvoice", hasInvoice);

				if (!Tool.isEmptyStr(desc)) {
					rp.add("describe", desc);
				}

				if (!Tool.isEmptyStr(housingownership)) {
					rp.add("housingownership", housingownership);
				}

				if (!Tool.isEmptyStr(housingInspectionNum)) {
					rp.add("housingInspectionNum", housingInspectionNum);
				}
				rp.add("verify", areaVerify);
				DLog.log("idCardFront==================" + idCardFront + "-------houseProperty=========" + houseProperty);
				url = "https://broker.house-agent.example/v10/house/rent";
				// The proof images are compressed first and the Runnable runs after that step;
				// editing then builds an update request under the draft key, while a new listing
				// goes on to compress newNeedUploadImgs and post with rp.
				compressProveImg(idCardFront, houseProperty, businessLicense,rp, new Runnable() {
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
		// Base fields and views are restored first, then the district and its verification
		// settings, which decide whether the proof row shows at all.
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
			// Type "1" restores an inspection number: the proof marker is shown and the community
			// picker is locked, and in modify mode the proof row is disabled as well.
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
		// In modify mode the community stays locked whatever the verify type; this overrides the
		// false set by the branches above.
		if (isModify) {
			noCanGoToCommunity = true;
			projectIv.setVisibility(View.INVISIBLE);
		}
		// Re-evaluated after restoring, since the restored values change what is filled in.
		checkSubmit();
	}


	@Override
	public void saveDrafts(boolean save) {
		// Verification data is stored only when a district label is shown; an empty verify type is
		// stored as "0", so the equals checks that follow never meet null.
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
		drafts.community = community;
		drafts.communityId = communityId;
		drafts.address = address;
		drafts.title = title;
		drafts.houseType1 = "1";
		drafts.houseType2 = houseType2;
		drafts.trade = "2";
		drafts.acreage = area;
		// Fitment labels map to codes: "毛坯" to "1", "简装" to "2", "精装" to "4". Any other label
		// leaves drafts.fitment as it was.
		if (zhuangxiuTv != null && !Tool.isEmptyStr(zhuangxiuTv.getText().toString())) {
			final String str = zhuangxiuTv.getText().toString();
			switch (str) {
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
		drafts.price = rentMoney;
		drafts.priceUnit = rentalPriceUnit;
		// Payment labels map to codes the same way, for example "押一付三" to "1" and "年付" to "10"; an
		// unmatched label leaves the previous code.
		if (payTypeTv != null && !Tool.isEmptyStr(payTypeTv.getText().toString())) {
			final String str = payTypeTv.getText().toString();
			switch (str) {
				case "押一付一":
					drafts.paymentType = "3";
					break;
				case "押一付三":
					drafts.paymentType = "1";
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
		drafts.propertyFee = wuye;
		drafts.isContainPropertyCost = isContainPropertyCost;
		drafts.hasInvoice = hasInvoice;
		drafts.describe = desc;
		drafts.pics = newNeedUploadImgs;
		// With save false, drafts is only updated in memory; the copy under the account key is
		// written only when save is true.
		if (save)
			AppLocalValue.saveSingleObject(house, drafts);
	}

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
			// An address is required only when no real community was picked, meaning communityId
			// is empty or "0".
			if (Tool.isEmptyStr(drafts.communityId) || (!Tool.isEmptyStr(drafts.communityId) && drafts.communityId.equals("0"))) {
				if (Tool.isEmptyStr(drafts.address)) {
					return false;
				}
			}
			if (Tool.isEmptyStr(drafts.acreage)) {
				return false;
			}
			if (Tool.isEmptyStr(drafts.houseType2)) {
				return false;
			}
			if (Tool.isEmptyStr(drafts.fitment)) {
				return false;
			}
			if (Tool.isEmptyStr(drafts.price)) {
				return false;
			}
			if (Tool.isEmptyStr(drafts.priceUnit)) {
				return false;
			}
			if (Tool.isEmptyStr(drafts.propertyFee)) {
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
			// Photos fail the check when existPaths is empty, or when it holds just one path and
			// that path is a bundled mipmap resource.
			if (Tool.isEmptyList(existPaths) || (!Tool.isEmptyList(existPaths)
					&& existPaths.size() == 1 && existPaths.get(0).contains("android.resource://com.dalvobex.agent.business/mipmap"))) {
				return false;
			}
			// When the district needs verification, the proof marker must be visible before the
			// form counts as complete.
			if (areaVerify && proveTv.getVisibility() == View.INVISIBLE) {
				return false;
			}
		} else
			return false;
		return true;
	}

	@Override
	public boolean checDraftsEmpty(HouseReleasePo po) {
		if (po != null) {
			if (!Tool.isEmptyStr(po.cityArea)) {
				return true;
			}
			if (!Tool.isEmptyStr(po.cityAreaId)) {
				return true;
			}
			if (!Tool.isEmptyStr(po.community)) {
				return true;
			}
			if (Tool.isEmptyStr(po.communityId) && !Tool.isEmptyStr(po.address)) {
				return true;
			}

			if (!Tool.isEmptyStr(po.acreage)) {
				return true;
			}
			if (!Tool.isEmptyStr(po.houseType2)) {
				return true;
			}
			if (!Tool.isEmptyStr(po.fitment)) {
				return true;
			}
			if (!Tool.isEmptyStr(po.price)) {
				return true;
			}

			if (!Tool.isEmptyStr(po.propertyFee)) {
				return true;
			}

			if (!Tool.isEmptyStr(po.paymentType)) {
				return true;
			}


			if (!Tool.isEmptyStr(po.title)) {
				return true;
			}
			if (!Tool.isEmptyStr(po.describe)) {
				return true;
			}
			if (!Tool.isEmptyList(po.pics)) {
				return true;
			}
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
		// A district label that differs from cityArea means the district was changed on another
		// screen, so the community, inspection number, two proof images and the three stored
		// community and verification entries are cleared.
		if (!getTvString(districtTv).equals(cityArea)) {
			DLog.log("-----------不一样");
			UITool.setName(districtTv, cityArea);
			//清空按照小区存储的信息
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
		// Stored choices are applied on every start: the community entry with type 1, then the
		// verification entry with type 2, which also sets the inspection number. The same POI JSON
		// refills the address both times.
		String areaJson = LocalValue.getSingleString(house + CommenStaticData.AREAINFO);
		String poiJson = LocalValue.getSingleString(house + CommenStaticData.POIINFO);
		DLog.log("走了--------------" + isModify);
		if (!Tool.isEmptyStr(areaJson)) {
			DLog.log(areaJson + "==========" + poiJson);
			getLatLngCityName(poiJson);
			getXiaoQuLatLonName(areaJson, 1032, 1);
		}

		String proveAreaJson = LocalValue.getSingleString(house + CommenStaticData.VERIFYINFO);

		if (!Tool.isEmptyStr(proveAreaJson)) {
			getLatLngCityName(poiJson);
			getXiaoQuLatLonName(proveAreaJson, 1032, 2);
		}
	}

	@Override
	protected void goToProveHouse() {
		DLog.log(areaVerifyType+"========areaVerifyType");
		// Opens the screen that matches the verify type: "3" goes to proof image upload with the
		// current images, "1" goes to inspection number entry, and "2" does nothing.
		switch (areaVerifyType) {
			case "3":
				ProveRealHouseActivity.start(mBaseActivity, this, idCardFront, houseProperty, businessLicense, "1", housingownership);
				break;
			case "1":
				VerifyHouseActivity.start(mBaseActivity, city, cityId, "rent", "1", housingInspectionNum, house);
				break;
			case "2":
				break;
		}
	}

	/**
	 * Sets both the address field and the address value from the POI JSON, then derives cityName
	 * from its city. Empty JSON shows a toast asking to pick again; a parse error is only printed,
	 * and values already set before it stay.
	 */
	private void getLatLngCityName(String poiJson) {
		JSONObject poi = null;
		try {
			if (!TextUtils.isEmpty(poiJson)) {
				poi = new JSONObject(poiJson);
				DLog.log(poi.getString("address") + "----------" + poi.getString("city"));
				addressEt.setText(address = poi.getString("address"));
				String localCity = poi.getString("city");
				if (!TextUtils.isEmpty(localCity)) {
					// A trailing "市" is dropped, e.g. "北京市" becomes "北京".
					if (localCity.endsWith("市")) {
						cityName = localCity.substring(0, localCity.length() - 1);
					} else {
						cityName = localCity;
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
	 * info must hold at least two parts joined by "---", and at least three when type is 2. Part 0
	 * is the community name, part 1 is its id ("!" means none, stored as ""), and part 2 is the
	 * inspection number.
	 */
	private void getXiaoQuLatLonName(String info, int requestCode, int type) {
		// For example, "Garden---!---H12" gives community "Garden" and communityId "", and with
		// type 2 inspection number "H12", shows the proof marker and locks the community picker.
		// Other request codes are ignored.
		if (requestCode == 1032) {
			String[] result = info.split("---");
			DLog.log("text--------==========" + result[0] + "cityName-----" + cityName + "==========get" + LocTool.getCityName());
			community = result[0];
			UITool.setName(projectNameTv, community);
			if (result[1].equals("!")) {
				communityId = "";
			} else {
				communityId = result[1];
			}

			if (type == 2) {
				housingInspectionNum = result[2];
				noCanGoToCommunity = true;
				projectIv.setVisibility(View.INVISIBLE);
				proveTv.setVisibility(View.VISIBLE);
			}

			DLog.log("1032----------" + "community==" + community + "----communityId==" + communityId
					+ "----address==" + address);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 128 carries the proof screen's results; a null intent leaves the current images
		// untouched.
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
	 * With ownership "1" the marker needs all three images, with "0" it needs the ID card and
	 * property images only; for example, "0" with those two set shows it even without a business
	 * license. Any other ownership value leaves visibility unchanged.
	 */
	protected void checkProveState() {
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
