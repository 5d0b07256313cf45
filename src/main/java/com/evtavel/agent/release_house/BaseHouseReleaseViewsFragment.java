/*
 * Builds and runs the shared form for publishing or editing a house listing. It binds views from
 * one layout, wires click and text listeners, and mirrors the user's input into protected string
 * fields. Each input change, chip tap and rental-mode switch goes through checkSubmit. That method
 * first calls the subclass's saveDrafts(false), then uses checValueEmpty to set the submit
 * button's look and okOrNot. Tag and facility chips are rebuilt from lists fetched for the current
 * rental mode, and the selected ids are joined with "|" into tag and sheshi. A layout-change
 * listener treats large height changes as the keyboard opening or closing. initView must run
 * before initTextWatcher, spinnerHandler and onResume, because they use the views it binds.
 */
package com.evtavel.agent.release_house;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.house.ChoiceDistrictActivity;
import com.evtavel.agent.activity.house.NewChooseAreaActivity;
import com.evtavel.agent.bean.TagsBean;
import com.evtavel.agent.fragment.base.BaseFragment;
import com.evtavel.agent.release_house.activity.JointRentDetailActivity;
import com.evtavel.agent.release_house.activity.TitleDescActivity;
import com.evtavel.agent.release_house.select_image.HouseSelectPhotoActivity;
import com.evtavel.agent.release_house.view.AutoContainerView;
import com.evtavel.agent.release_house.view.SpinnerColor;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.loc.LocTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Abstract base for the release screens. It is the click listener for every view wired in initView
 * and the layout-change listener for the scroll view. Subclasses supply checValueEmpty and
 * saveDrafts, and may override goToProveHouse.
 */
public abstract class BaseHouseReleaseViewsFragment extends BaseFragment implements View.OnClickListener,
        View.OnLayoutChangeListener {
    //选择位置
    protected LinearLayout addressLl,//位置的按钮
            buildingLl,//楼盘的按钮
            projectNameLl,//项目名称的按钮
            typeLl,//基本房源信息的按钮

    descLl,//描述的按钮
            tagLl,//标签是线性布局
            sheshiLl,//设施是线性布局

    rentMoneyLl,//租金的按钮
            wuyeLl,//物业费的按钮
            rentalTypeLl,//出租类型的按钮
            hezuDetailLl,//合租的说明的按钮
            payTypeLl,//付款方式的按钮
            otherLl,//其他的按钮
    picLl,//上传图片的按钮
            salePriceLl,//售价的按钮
            chaoxiangLl,//朝向
            zhuangxiuLl,//装修
            houseTypeLl,//几室
            floorLl,//楼层
            districtLl,//区域
            addHouseLl,//添加房间
            addJointRent;//添加合租房间
    //---------------------隐藏显示---------------------------------------------------
    // 楼盘下面的线
    protected View buildingLine;
    //基本房源的信息下面的线
    protected View typeLine,
            projectNameLine,
            addressLine,
            areaLine, houseTypeLine,
            floorLine, chaoxiangLine,
            houseInfoLine;

    protected View descLine, sheshiLine;

    protected View rentMoneyLine, wuyeLine, rentalTypeLine, payTypeLine,
            hezuDetailLine, otherLine, salePriceLine, picLine, housePriceLine;
    protected View payTypeSpaceLine;

    protected View districtLine, proveLine, projectIv, districtIv, proveIv;
    protected View saleRentalLl;

    protected EditText buildingDongEt,//楼栋输入
            buildingUnitEt,//单元输入
            buildingShiEt,//室号输入
            addressEt,
            areaEt,
            floorEt,
            floorNumEt,
            salePriceEt,
            rentMoneyEt,
            wuyeEt;
    //基本信息
    protected TextView typeTv,//类型的文字按钮
            projectNameTv,//项目名称的按钮
            zhuangxiuTv,//装修
            houseTypeTv,//几室
            chaoxiangTv,//朝向
            descTv,//描述
            payTypeTv,
            otherFapiaoTv,
            otherWuyeTv,
            picTv,
            projectTv,
            sureTv,//确定
            rentalAllTv,//整租
            rentalPartTv,//合租
            rentMoneyUnitTv,
            rentalTypeTv, districtTv, proveTv;


    //-------------------------------------------------------------  三级联动的按钮  ----------------------------------------------------
    protected OptionsPickerView typeOptions,
            zhuangxiuOptions,
            houseTypeOptions,
            chaoxiangOptions,
            payTypeOptions;
    /**
     * Not filled anywhere in this class; a subclass fills it if it uses typeOptions.
     */
    protected ArrayList<String> typeOptionsItems = new ArrayList<String>();
    protected Spinner rentMoneySpinner;
    /**
     * Ids of the selected tags, stored as strings so they match the string tags set on each chip;
     * they are joined with "|" into tag.
     */
    protected List<String> tagList = new ArrayList<String>();//标签列表
    /**
     * Ids of the selected facilities, kept the same way as tagList and joined into sheshi.
     */
    protected List<String> equipmentList = new ArrayList<String>();//设施列表
    /**
     * Tag choices for the current rental mode; both rental buttons clear and refill it when
     * GetReleaseHouseModule reports success.
     */
    protected List<TagsBean> biaoqianList = new ArrayList<TagsBean>();//标签列表
    protected List<TagsBean> sheshiList = new ArrayList<TagsBean>();//设施的列表

    protected ArrayList<String> payTypeItems = new ArrayList<String>();
    /**
     * initPayTypeData copies these in this order, so an item's index in payTypeItems matches its
     * index here.
     */
    protected final String payTypes[] = {"押一付三", "押一付一", "半年付", "年付", "面议"};
    protected final String chaoxiangs[] = {"东", "西", "南", "北", "南北"};
    protected final String zhuangxius[] = {"毛坯", "简装", "精装"};
    protected ScrollView sv;
    /**
     * Points to the same view as sv; onResume registers the layout-change listener on it to detect
     * the keyboard.
     */
    private View activityRootView;
    /**
     * 确定
     */
    protected LinearLayout sureLl,//确定
            cancelLl;//取消
    /**
     * Confirm/cancel bar; it is shown when the keyboard opens and hidden when it closes or cancel
     * is tapped.
     */
    protected RelativeLayout jumpRl;
    /**
     * 房源认证
     */
    protected LinearLayout proveLl;


    /**
     * Starts as an empty string rather than null, so string checks on it never meet null before a
     * value is chosen.
     */
    protected String community = "";
    protected String communityId = "";
    /**
     * title and desc are passed to TitleDescActivity as the current values when the description
     * row is tapped.
     */
    protected String title;
    protected String desc;
    protected String tag;
    protected String sheshi;
    protected String buildingDong;
    protected String buildingUnit;
    protected String buildingShi;
    protected String rentMoney;
    protected String address;
    /**
     * "1" when the whole-rent button was tapped last and "2" for the shared-rent button; it starts
     * as "1".
     */
    protected String rentType = "1";
    /**
     * Module code sent to GetReleaseHouseModule and used to look up tags and facilities; the
     * rental buttons set it to "3012" or "3022".
     */
    protected String rental;
    protected String wuye;
    protected String saleRental;
    protected String salePrice;
    /**
     * Kept as trimmed text; floor and floorNum are parsed with Integer.parseInt when compared, and
     * floorNum may hold "-" or a negative number.
     */
    protected String floor, floorNum, area;
    /**
     * The rent watcher reads houseType1 with equals("3"), so it must be non-null before the user
     * types a rent.
     */
    protected String houseType1, houseType2;
    protected String hasInvoice = "0";//发票 1是有  0 代表无
    protected String isContainPropertyCost = "0";//物业   0 物业不包含  1 包含
    /**
     * Toggled by the invoice button; hasInvoice mirrors it as "1" or "0".
     */
    protected boolean otherFapiao;
    /**
     * Toggled by the property-fee button; isContainPropertyCost mirrors it as "1" or "0".
     */
    protected boolean otherWuye;
    protected String cityName;
    protected String homeType;
    protected String house;
    protected String housingInspectionNum;
    protected String parentId;
    protected String rentUnit;
    protected int which;

    /**
     * The root view of each chip in these containers carries the item id as a string tag;
     * setTagView and setEquipmentView read that tag.
     */
    protected AutoContainerView autoSheshi, autoTag;//标签和设施的容器

    //合租动态添加的view
    protected List<HouseReleasePo> jointRentDetailList = new ArrayList<HouseReleasePo>();

    //添加的时候调整的界面
    protected TextView submitTv;
    private TextView callTv;
    //-------------------图片-----------------------------------------------------------------
    //修改的时候，记录所有的图片
    protected ArrayList<String> newNeedUploadImgs = new ArrayList<>();//修改的时候，所有需要保留的图片
    /**
     * The photo row's click chooses what to send to HouseSelectPhotoActivity by which of these
     * lists are empty.
     */
    protected ArrayList<String> modifyNeedUploadImgs = new ArrayList<>();//修改的时候，需要上传的图片
    protected ArrayList<String> imagesFromUrl = new ArrayList<>();
    protected ArrayList<String> existPaths = new ArrayList<>();//保留在本地的图片
    protected ArrayList<File> needUploadImgFile = new ArrayList<>();//上传的图片
    protected String modifyDeletepaths = null;
    protected String modifyRetainpaths = null;
    //-------------------------------------------
    protected HouseReleasePo jointRentDetail;

    protected boolean isModify;//修改
    protected String houseId;
    protected HouseReleasePo houseInfoData;
    protected boolean areaVerify;//房源认证

    protected ArrayAdapter<String> adapter;
    protected String[] typeArray;
    /**
     * Holds the selected spinner text; spinnerHandler's switch matches these exact strings.
     */
    protected String rentalUnit;//元/平米·天，元/平米·月，元/月
    /**
     * Drives the validation branch in the rent watcher. spinnerHandler sets it to "2" up front,
     * because a switch on a null String would throw.
     */
    protected String rentalPriceUnit;//2代表 0.00  3代表 000  1代表 00000
    /**
     * When true, the next spinner selection keeps the rent text instead of clearing it. The flag
     * is reset to false after that one selection.
     */
    protected boolean isModifyRentUnit = false;
    protected LinearLayout areaLl;
    protected boolean noNext = false;
    protected HouseReleasePo drafts = new HouseReleasePo();
    /**
     * Together with keyHeight, used to decide whether a layout height change is large enough to
     * count as the keyboard opening or closing.
     */
    private int screenHeight = 0;// 屏幕高度
    private int keyHeight = 0;// 软件盘弹起后所占高度阀值

    protected String cityArea = "";
    protected String cityAreaId = "";//区域的id
    protected String areaVerifyType = "";
    /**
     * When true, tapping the project-name row does nothing.
     */
    protected boolean noCanGoToCommunity = false;
    /**
     * The city name and id are read from LocTool once, when the fragment object is created.
     */
    protected String lat, lon, city = LocTool.getCityName(), cityId = LocTool.getCityId();
    protected boolean deleteShuju = false;
    /**
     * isOk returns this value, so it is only as current as the last checkSubmit call.
     */
    protected boolean okOrNot = false;//判断提交按钮是否可以被点击


    @Override
    public int getContentViewResId() {
        return R.layout.fragment_base_house_release;
    }

    /**
     * Binds every view from the layout and registers this fragment as the click listener on the
     * rows it handles. Any view not wired here gets no click handling from this class.
     */
    protected void initView() {
        activityRootView = findView(R.id.sv);
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        // Example: with a screen height of 1920 px the threshold is 640 px, so only a height
        // change larger than that counts as a keyboard event.
        keyHeight = screenHeight / 3;//阀值设置为屏幕高度的1/3
        sv = findView(R.id.sv);
        /*主面版*/
        buildingLl = findView(R.id.ll_building);//楼盘的按钮
        projectNameLl = findView(R.id.ll_project_name);//项目名称的部分

        projectTv = findView(R.id.tv_project);

        typeLl = findView(R.id.ll_type);
        addressLl = findView(R.id.ll_address);//位置的按钮

        buildingLine = findView(R.id.line_building);//楼栋下面的线
        projectNameLine = findView(R.id.line_project_name);
        addressLine = findView(R.id.line_address);


        typeLine = findView(R.id.line_type);
        buildingDongEt = findView(R.id.tv_building_dong);
        buildingUnitEt = findView(R.id.tv_building_unit);
        buildingShiEt = findView(R.id.tv_building_shi);

        addressEt = findView(R.id.et_address);//位置的输入框
        typeTv = findView(R.id.tv_type);
        projectNameTv = findView(R.id.tv_project_name);//项目名称的按钮


        areaLl = findView(R.id.ll_area);//面积的按钮
        houseTypeLl = findView(R.id.ll_house_type);//几室的按钮
        floorLl = findView(R.id.ll_floor);//楼层的按钮
        chaoxiangLl = findView(R.id.ll_chaoxiang);//朝向的按钮
        zhuangxiuLl = findView(R.id.ll_zhuangxiu);//装修的按钮

        addHouseLl = findView(R.id.ll_add_house);
        addJointRent = findView(R.id.ll_add_joint_rent);

        areaLine = findView(R.id.line_area);
        houseTypeLine = findView(R.id.line_house_type);
        floorLine = findView(R.id.line_floor);
        chaoxiangLine = findView(R.id.line_chaoxiang);
        houseInfoLine = findView(R.id.line_house_info);

        chaoxiangTv = findView(R.id.tv_chaoxiang);
        areaEt = findView(R.id.et_area);
        houseTypeTv = findView(R.id.tv_house_type);
        floorNumEt = findView(R.id.et_floor_num);
        floorEt = findView(R.id.et_floor);
        zhuangxiuTv = findView(R.id.tv_zhuangxiu);


        descLl = findView(R.id.ll_desc);//描述的按钮

        tagLl = findView(R.id.ll_tag);
        sheshiLl = findView(R.id.ll_sheshi);
        sheshiLine = findView(R.id.line_sheshi);

        descTv = findView(R.id.tv_desc);
        descLine = findView(R.id.line_desc);

        rentMoneyLl = findView(R.id.ll_rent_money);//租金的填写部分
        wuyeLl = findView(R.id.ll_wuye);//物业部分
        rentalTypeLl = findView(R.id.ll_rental_type);//出租部分
        rentMoneyUnitTv = findView(R.id.tv_rent_money);
        payTypeLl = findView(R.id.ll_pay_type);//付款部分
        hezuDetailLl = findView(R.id.ll_hezu_detail);//合租说明
        otherLl = findView(R.id.ll_other);//其他
        salePriceLl = findView(R.id.ll_price);//售价的部分
        picLl = findView(R.id.ll_pic);//图片

        rentMoneyLine = findView(R.id.line_rent_money);
        wuyeLine = findView(R.id.line_wuye);
        rentalTypeLine = findView(R.id.line_rental_type);
        payTypeLine = findView(R.id.line_pay_type);
        hezuDetailLine = findView(R.id.line_hezu_detail);
        otherLine = findView(R.id.line_other);

        salePriceLine = findView(R.id.line_price);

        picLine = findView(R.id.line_pic);
        housePriceLine = findView(R.id.line_house_price);

        payTypeSpaceLine = findView(R.id.line_pay_type_space);


        salePriceEt = findView(R.id.et_price);//售价的填写部分


        rentMoneySpinner = findView(R.id.spinner_rent_money);//租金部分
        rentMoneyEt = findView(R.id.et_rent_money);//租金部分
        wuyeEt = findView(R.id.et_wuye);//物业部分

        otherFapiaoTv = findView(R.id.tv_other_fapiao);//发票的按钮
        otherWuyeTv = findView(R.id.tv_other_wuye);//物业的按钮

        payTypeTv = findView(R.id.tv_pay_type);//付款方式
        rentalAllTv = findView(R.id.tv_rental_all);
        rentalPartTv = findView(R.id.tv_rental_part);

        saleRentalLl = findView(R.id.ll_saleRental);

        rentalTypeTv = findView(R.id.tv_rental_type);//类型
        picTv = findView(R.id.tv_pic);

        sureTv = findView(R.id.tv_sure);//确定


        jumpRl = findView(R.id.rl_jump);
        sureLl = findView(R.id.ll_sure);//确定
        cancelLl = findView(R.id.ll_cancel);//取消


        submitTv = findView(R.id.tv_submit);
        callTv = findView(R.id.tv_call);


        proveLl = findView(R.id.ll_prove);
        proveLine = findView(R.id.line_prove);
        proveTv = findView(R.id.tv_prove);

        districtLl = findView(R.id.ll_district);
        districtLine = findView(R.id.line_district);
        districtTv = findView(R.id.tv_district);
        districtIv = findView(R.id.iv_district);
        proveIv = findView(R.id.iv_prove);
        projectIv = findView(R.id.iv_project);


        autoSheshi = findView(R.id.auto_sheshi);
        // Both chip containers are set the same way so that all chips stay visible.
        autoSheshi.setGroupViewheightLimit(false);
        autoTag = findView(R.id.auto_tag);
        autoTag.setGroupViewheightLimit(false);


        chaoxiangLl.setOnClickListener(this);
        houseTypeLl.setOnClickListener(this);
        zhuangxiuLl.setOnClickListener(this);

        typeLl.setOnClickListener(this);
        projectNameLl.setOnClickListener(this);
        otherFapiaoTv.setOnClickListener(this);
        otherWuyeTv.setOnClickListener(this);

        picLl.setOnClickListener(this);

        rentalAllTv.setOnClickListener(this);
        rentalPartTv.setOnClickListener(this);
        descLl.setOnClickListener(this);
        cancelLl.setOnClickListener(this);

        addHouseLl.setOnClickListener(this);

        callTv.setOnClickListener(this);
        /**
         * 区域
         */
        proveLl.setOnClickListener(this);
        districtLl.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.ll_prove:
                goToProveHouse();
                break;

            case R.id.ll_district:

                // Uses LocTool's current city rather than the city and cityId fields, and passes
                // saleRental, houseType1 and 108.
                ChoiceDistrictActivity.start(getActivity(), this, LocTool.getCityName(), LocTool.getCityId(),
                        saleRental, houseType1, 108);


                break;
            case R.id.tv_call:
                Tool.callPhone(mBaseActivity, null);

                break;

            case R.id.ll_add_house://添加房间
                // Passes false and parentId so the room screen knows which listing it belongs to.
                JointRentDetailActivity.start(getActivity(), this, false, parentId);
                break;

            case R.id.ll_cancel://取消的跳转
                // Only hides the bar; the keyboard itself is left as it is.
                jumpRl.setVisibility(View.GONE);
                break;
            case R.id.ll_pic://上传图片
                // Chooses state and photo extras from the image lists. Example: no server images,
                // no local paths and two entries in newNeedUploadImgs gives state "3" with those
                // two; all lists empty gives state "1" with no photo list; any local paths give
                // state "2" with existPaths, which take priority over imagesFromUrl.
                intent = new Intent(getActivity(), HouseSelectPhotoActivity.class);
                if (imagesFromUrl.size() <= 0 && existPaths.size() <= 0) {
                    if (newNeedUploadImgs.size() > 0) {
                        intent.putExtra("state", "3");//从不是默认值跳转过去的
                        intent.putStringArrayListExtra("photo", newNeedUploadImgs);
                    } else {
                        intent.putExtra("state", "1");//第一次上传
                    }
                } else {
                    if (existPaths.size() > 0) {
                        intent.putStringArrayListExtra("photo", existPaths);
                    } else {
                        intent.putStringArrayListExtra("photo", imagesFromUrl);
                    }

                    intent.putExtra("state", "2");//多次上传
                }
                // Request code 3 identifies the photo picker result.
                startActivityForResult(intent, 3);
                break;
            case R.id.tv_rental_all://整租

                // Switches to whole rent: the shared-room details row is hidden, and the rent and
                // photo rows are shown again.
                rentType = "1";//整租
                rentalAllTv.setBackgroundResource(R.drawable.shape__zyyz_f8d244);
                rentalAllTv.setTextColor(getActivity().getResources().getColor(R.color.color_black_333333));
                rentalPartTv.setBackgroundResource(R.drawable.shape__zzyyb_f8d244);
                rentalPartTv.setTextColor(getActivity().getResources().getColor(R.color.color_black_8d8d8d));

                hezuDetailLl.setVisibility(View.GONE);
                hezuDetailLine.setVisibility(View.GONE);
                rentMoneyLl.setVisibility(View.VISIBLE);
                picLl.setVisibility(View.VISIBLE);

                rental = "3012";
                // Reloads the tags and facilities for the new mode. onSuccess rebuilds the chips
                // and then reapplies the saved tag and sheshi strings, so earlier selections are
                // highlighted again on the new chips.
                GetReleaseHouseModule.getReleaseHouseModule(rental, new GetReleaseHouseModule.GetReleaseHouseModuleListener() {
                    @Override
                    public void onSuccess() {
                        // The list is cleared before being refilled so that repeated mode switches
                        // do not pile up duplicate entries.
                        biaoqianList.clear();
                        biaoqianList.addAll(GetReleaseHouseModule.findTag(rental));
                        initTagInfo(biaoqianList);
                        sheshiList.clear();
                        sheshiList.addAll(GetReleaseHouseModule.findEquipment(rental));
                        initSheshiInfo(sheshiList);
                        if (!Tool.isEmptyStr(tag)) {
                            setTagView(tag);
                        }

                        if (!Tool.isEmptyStr(sheshi)) {
                            setEquipmentView(sheshi);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        toast(msg);
                    }
                });
                // Runs right after the request is started, not inside onSuccess, so it reflects
                // the mode change even if the chip data arrives later.
                checkSubmit();
                break;
            case R.id.tv_rental_part://合租
                // Shared rent: the details row is shown, while the rent and photo rows are hidden,
                // because those belong to whole rent.
                rentType = "2";//合租
                rentalPartTv.setBackgroundResource(R.drawable.shape__zzyy_f8d244);
                rentalPartTv.setTextColor(getActivity().getResources().getColor(R.color.color_black_333333));
                rentalAllTv.setBackgroundResource(R.drawable.shape__zyyzb_f8d244);
                rentalAllTv.setTextColor(getActivity().getResources().getColor(R.color.color_black_8d8d8d));

                hezuDetailLl.setVisibility(View.VISIBLE);
                rentMoneyLl.setVisibility(View.GONE);
                hezuDetailLine.setVisibility(View.VISIBLE);
                picLl.setVisibility(View.GONE);
                rental = "3022";
                GetReleaseHouseModule.getReleaseHouseModule(rental, new GetReleaseHouseModule.GetReleaseHouseModuleListener() {
                    @Override
                    public void onSuccess() {
                        biaoqianList.clear();
                        biaoqianList.addAll(GetReleaseHouseModule.findTag(rental));
                        initTagInfo(biaoqianList);
                        sheshiList.clear();
                        sheshiList.addAll(GetReleaseHouseModule.findEquipment(rental));
                        initSheshiInfo(sheshiList);

                        if (!Tool.isEmptyStr(tag)) {
                            setTagView(tag);
                        }

                        if (!Tool.isEmptyStr(sheshi)) {
                            setEquipmentView(sheshi);
                        }

                    }

                    @Override
                    public void onError(String msg) {
                        toast(msg);
                    }
                });
                checkSubmit();
                Tool.hideSoftInput(rentalPartTv);//隐藏软键盘
                break;
            case R.id.tv_other_fapiao://发票
                // Each tap flips the flag. For example, starting from false, the first tap gives
                // hasInvoice "1" and the highlighted style, and the second tap gives "0".
                otherFapiao = !otherFapiao;
                if (otherFapiao) {
                    hasInvoice = "1";//有
                    otherFapiaoTv.setTextColor(getActivity().getResources().getColor(R.color.color_gray_333333));
                    otherFapiaoTv.setBackgroundResource(R.drawable.shape_f8d244);
                } else {
                    hasInvoice = "0";//没有
                    otherFapiaoTv.setTextColor(getActivity().getResources().getColor(R.color.color_gray_8d8d8d));
                    otherFapiaoTv.setBackgroundResource(R.drawable.shape_afafaf);
                }
                break;

            case R.id.tv_other_wuye://物业
                otherWuye = !otherWuye;
                if (otherWuye) {
                    isContainPropertyCost = "1";//包含
                    otherWuyeTv.setTextColor(getActivity().getResources().getColor(R.color.color_gray_333333));
                    otherWuyeTv.setBackgroundResource(R.drawable.shape_f8d244);
                } else {
                    isContainPropertyCost = "0";//不包含
                    otherWuyeTv.setTextColor(getActivity().getResources().getColor(R.color.color_gray_8d8d8d));
                    otherWuyeTv.setBackgroundResource(R.drawable.shape_afafaf);
                }
                break;

            case R.id.ll_project_name:
                // Returning here has the same effect as break, since nothing follows the switch.
                if (noCanGoToCommunity) {
                    return;//不能选择小区时直接返回
                }
                // Passes houseType1, the project name currently shown, the city from LocTool, and
                // house.
                NewChooseAreaActivity.start(mBaseActivity, houseType1, getTvString(projectNameTv), LocTool.getCityName(), house);
                break;


            case R.id.ll_desc:
                TitleDescActivity.start(BaseHouseReleaseViewsFragment.this, getActivity(), title, desc);
                break;
        }
    }

    /**
     * Attaches text watchers. Each watcher copies the trimmed text into its field and calls
     * checkSubmit. Some watchers also rewrite the text, and calling setText inside a watcher runs
     * the same watcher again with the new text.
     */
    protected void initTextWatcher() {//输入框的监听
        getView().post(new Runnable() {
            @Override
            public void run() {
            }
        });

        salePriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Integer.parseInt needs the field to hold only an integer string. Example: "0" is
                // cleared with a toast, and the resulting empty text skips this check when the
                // watcher runs again.
                if (!Tool.isEmptyStr(salePriceEt.getText().toString().trim()) &&
                        Integer.parseInt(salePriceEt.getText().toString().trim()) < 1) {
                    salePriceEt.setText("");
                    ToastUtil.show("售价不小于1万元");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field after any rewrite done in onTextChanged, so salePrice holds the
                // text as finally shown.
                salePrice = salePriceEt.getText().toString().trim();
                checkSubmit();
            }
        });

        wuyeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The 5-character length filter is set again on every change and limits further
                // typing.
                wuyeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                if (s.toString().contains(".")) {
                    // Keeps at most two decimal places. Example: "1.234" has its dot at index 1
                    // and 5-1-1 = 3 digits after it, so it becomes "1.23".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        wuyeEt.setText(s);
                        wuyeEt.setSelection(s.length());
                    }
                }

                // substring(0) is the whole string, so only a lone "." matches; it becomes "0."
                // with the caret after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    wuyeEt.setText(s);
                    wuyeEt.setSelection(2);
                }

                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    // A leading zero must be followed by a dot. Example: "05" becomes "0" and the
                    // method returns.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        wuyeEt.setText(s.subSequence(0, 1));
                        wuyeEt.setSelection(1);
                        return;
                    }
                }


                if (!s.toString().trim().contains(".")) {
                    // Without a dot, only two digits are kept. Example: "123" becomes "12".
                    if (s.length() > 2) {
                        wuyeEt.setText(s.subSequence(0, 2));
                        wuyeEt.setSelection(wuyeEt.getText().toString().length());//编辑框同在一个位置
                    }
                }


                if (!s.toString().trim().contains(".")) {
                    // A dotless value starting with zero is cleared, so "0" only survives as part
                    // of "0." once a dot is typed.
                    if (s.toString().startsWith("0")) {
                        wuyeEt.setText("");
                        wuyeEt.setSelection(0);
                    }
                }

                if (!Tool.isEmptyStr(s.toString())) {
                    // Both "0.00" and "0.01" are rewritten to "0.0" with the caret at the end.
                    if (s.toString().trim().equals("0.00") || s.toString().trim().equals("0.01")) {
                        wuyeEt.setText("0.0");
                        wuyeEt.setSelection(3);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                wuye = wuyeEt.getText().toString().trim();
                checkSubmit();
            }
        });

        rentMoneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // For houseType1 "3" the rent must be a whole number of at most 5 characters with
                // no leading zero.
                if (houseType1.equals("3")) {
                    rentMoneyEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

                    if (s.toString().startsWith("0")) {
                        rentMoneyEt.setText("");
                        rentMoneyEt.setSelection(0);
                        return;
                    }

                } else {

                    // Switching on a String needs rentalPriceUnit to be non-null. A value other
                    // than "1", "2" or "3" applies no rule.
                    switch (rentalPriceUnit) {
                        case "1"://租金的单位  整数
                            rentMoneyEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});


                            if (s.toString().startsWith("0")) {
                                rentMoneyEt.setText("");
                                rentMoneyEt.setSelection(0);
                                return;
                            }
                            break;
                        // Uses the same decimal rules as the property-fee watcher above: at most
                        // two integer digits and two decimals, with leading-zero handling.
                        case "2"://租金的单位  0 .00
                            rentMoneyEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                            if (s.toString().contains(".")) {
                                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                                    rentMoneyEt.setText(s);
                                    rentMoneyEt.setSelection(s.length());
                                }
                            }

                            if (s.toString().trim().substring(0).equals(".")) {
                                s = "0" + s;
                                rentMoneyEt.setText(s);
                                rentMoneyEt.setSelection(2);
                            }

                            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                                if (!s.toString().substring(1, 2).equals(".")) {
                                    rentMoneyEt.setText(s.subSequence(0, 1));
                                    rentMoneyEt.setSelection(1);
                                    return;
                                }
                            }


                            if (!s.toString().trim().contains(".")) {
                                if (s.length() > 2) {
                                    rentMoneyEt.setText(s.subSequence(0, 2));
                                    rentMoneyEt.setSelection(rentMoneyEt.getText().toString().length());//编辑框同在一个位置
                                }
                            }


                            if (!s.toString().trim().contains(".")) {
                                if (s.toString().startsWith("0")) {
                                    rentMoneyEt.setText("");
                                    rentMoneyEt.setSelection(0);
                                }
                            }

                            if (!Tool.isEmptyStr(s.toString())) {
                                if (s.toString().trim().equals("0.00") || s.toString().trim().equals("0.01")) {
                                    rentMoneyEt.setText("0.0");
                                    rentMoneyEt.setSelection(3);
                                }
                            }


                            break;

                        case "3":

                            // Example: after "0" is typed the field is emptied; "250" is accepted
                            // and is the longest value allowed.
                            rentMoneyEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

                            if (s.toString().startsWith("0")) {
                                rentMoneyEt.setText("");
                                rentMoneyEt.setSelection(0);
                                return;
                            }

                            break;


                    }


                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the text after any correction above, so rentMoney never holds text that
                // was just rewritten.
                rentMoney = rentMoneyEt.getText().toString().trim();
                checkSubmit();
            }
        });

        buildingDongEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored in onTextChanged so the field is already current when afterTextChanged
                // calls checkSubmit. The same pattern is used for the unit, room and address
                // fields below.
                buildingDong = buildingDongEt.getText().toString().trim();

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSubmit();
            }
        });
        buildingUnitEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                buildingUnit = buildingUnitEt.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSubmit();


            }
        });

        buildingShiEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                buildingShi = buildingShiEt.getText().toString().trim();

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSubmit();
            }
        });

        addressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                address = addressEt.getText().toString().trim();

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSubmit();
            }
        });


        areaEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text must parse as a double, except a lone "." while typing. Values below 1 are cleared.
                if (!Tool.isEmptyStr(areaEt.getText().toString().trim()) &&
                        !areaEt.getText().toString().trim().equals(".") &&
                        Double.parseDouble(areaEt.getText().toString().trim()) < 1) {
                    // Example: "0.5" parses to 0.5, which is below 1, so the field is cleared;
                    // "1.5" is kept.
                    areaEt.setText("");
                    ToastUtil.show("面积不小于1万元");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                area = areaEt.getText().toString().trim();
                checkSubmit();
            }
        });

        floorNumEt.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void afterTextChanged(Editable s) {//总楼层比楼层少
                // A lone "-" is skipped so a negative number can be typed. Otherwise the absolute
                // value is compared with floor. Example: floor "10" and floorNum "-12" gives 12 >
                // 10, so floorNum is reset to "10". That setText runs this watcher again with
                // equal values, which pass. Both values must parse as integers.
                floorNum = floorNumEt.getText().toString().trim();
                if (!Tool.isEmptyStr(floorNum) && !Tool.isEmptyStr(floor)) {
                    if (!floorNum.equals("-")) {
                        if (Math.abs(Integer.parseInt(floorNum)) > Integer.parseInt(floor)) {
                            ToastUtil.show("总楼层数不能小于楼层数");
                            floorNum = floor;
                            floorNumEt.setText(floorNum);
                            floorNumEt.setSelection(floorNumEt.getText().toString().trim().length());//编辑框同在一个位置
                        }
                    }


                }

                checkSubmit();
            }
        });

        floorEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Values below 1 are cleared. Example: "0" becomes "", and the empty text skips
                // the check when the watcher runs again.
                if (!Tool.isEmptyStr(floorEt.getText().toString().trim()) &&
                        Integer.parseInt(floorEt.getText().toString().trim()) < 1) {
                    floorEt.setText("");
                    ToastUtil.show("总楼层不小于1");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                floor = floorEt.getText().toString().trim();
                checkSubmit();
            }
        });
    }

    /**
     * Adds the current scroll to the view's window y to get a scroll offset, then scrolls 220dp
     * short of it. Example: scrollY 300, window y 900 and dip2px(220) = 660 gives scrollTo(0,
     * 540).
     */
    protected void adjustPosition(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);

        int y = sv.getScrollY() + location[1];
        sv.scrollTo(0, y - Tool.dip2px(220));
    }

    /**
     * Appends on every call, so calling it twice doubles payTypeItems.
     */
    protected void initPayTypeData() {
        /*添加付款方式*/
        for (int i = 0; i < payTypes.length; i++) {
            payTypeItems.add(payTypes[i]);
        }
    }

    protected ArrayList<String> houseType1Items = new ArrayList<String>();
    protected ArrayList<String> houseType2Items = new ArrayList<String>();
    protected ArrayList<String> houseType3Items = new ArrayList<String>();

    /*添加户型的选项*/
    protected void initHouseTypeData() {

        /*添加户型的选项*/
        for (int i = 1; i < 10; i++) {
            houseType1Items.add(i + "室");
        }

        /*添加户型的选项*/
        for (int i = 0; i < 10; i++) {
            houseType2Items.add(i + "厅");
        }
        /*添加户型的选项*/
        for (int i = 0; i < 10; i++) {
            houseType3Items.add(i + "卫");
        }
    }

    protected ArrayList<String> zhuangxiuItems = new ArrayList<String>();

    /*添加装修的选项*/
    protected void initZhuangxiuData() {
        for (int i = 0; i < zhuangxius.length; i++) {
            zhuangxiuItems.add(zhuangxius[i]);
        }
    }

    protected ArrayList<String> chaoxiangItems = new ArrayList<String>();

    protected void initChaoxiangData() {
        for (int i = 0; i < chaoxiangs.length; i++) {
            chaoxiangItems.add(chaoxiangs[i]);
        }
    }
    /**
     * Sets up the rent-unit spinner and sets defaults before any selection. typeArray and the
     * adapter are loaded from the same array resource, so a selected position indexes typeArray
     * correctly.
     */
    protected void spinnerHandler() {
        typeArray = getResources().getStringArray(R.array.rental_price);
        rentalUnit = "元/平米·天";
        rentalPriceUnit = "2";
        /*租金设置单位的下拉框*/
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.rental_price));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        rentMoneySpinner.setAdapter(adapter);
        SpinnerColor.setSpinnerColor(rentMoneySpinner);

        rentMoneySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Android also reports the initial selection through this callback, so a rent
                // loaded for editing survives only if isModifyRentUnit was set to true first.
                if (!isModifyRentUnit) {
                    rentMoneyEt.setText("");
                }
                isModifyRentUnit = false;
                SpinnerColor.setSpinnerColor(rentMoneySpinner);

                rentalUnit = typeArray[position];
                // A unit text that matches none of these cases leaves rentalPriceUnit and the
                // input type unchanged.
                switch (rentalUnit) {

                    case "元/平米·天"://0.00

                        rentalPriceUnit = "2";
                        // 修改文本框
                        rentMoneyEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        break;

                    case "元/平米·月"://000
                        rentalPriceUnit = "3";
                        // 修改文本框
                        rentMoneyEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case "元/月"://00
                        rentalPriceUnit = "1";
                        rentMoneyEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;


                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume rather than initView, so detection starts once the fragment is
        // visible.
        activityRootView.addOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int preLeft, int preTop, int preRight, int preBottom) {
        // A bottom value of zero on either side is ignored, so the first layout pass is not taken
        // as a keyboard event. Example with keyHeight 640: bottom going from 1920 to 1100 is a
        // drop of 820, which counts as opened; going back counts as closed.
        if (preBottom != 0 && bottom != 0 && (preBottom - bottom) > keyHeight) {
            DLog.log("open");
            jumpRl.setVisibility(View.VISIBLE);//确定取消显示
        } else if (preBottom != 0 && bottom != 0 && (bottom - preBottom) > keyHeight) {
            DLog.log("close");
            jumpRl.setVisibility(View.GONE);
            // When the keyboard closes, floor is raised to match floorNum. Example: floorNum "12"
            // and floor "10" sets floor to "12". This is the opposite correction from the floorNum
            // watcher, which lowers floorNum.
            if (!Tool.isEmptyStr(floorNum) && !Tool.isEmptyStr(floor) && !floorNum.equals("-")) {
                if (Math.abs(Integer.parseInt(floorNum)) > Integer.parseInt(floor)) {
                    ToastUtil.show("总楼层数不能小于楼层数");
                    floor = floorNum;
                    floorEt.setText(floor);
                    floorEt.setSelection(floorEt.getText().toString().trim().length());//编辑框同在一个位置
                }
            }
        }
    }


    /**
     * Gives the same open/close handling as onLayoutChange, but driven by SoftKeyboardStateHelper
     * for the given view.
     */
    protected void setListenerFotEditText(View editView) {
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(editView);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                DLog.log("open");
                jumpRl.setVisibility(View.VISIBLE);//确定取消显示
            }

            @Override
            public void onSoftKeyboardClosed() {
                DLog.log("close");
                jumpRl.setVisibility(View.GONE);
                if (!Tool.isEmptyStr(floorNum) && !Tool.isEmptyStr(floor) && !floorNum.equals("-")) {
                    if (Math.abs(Integer.parseInt(floorNum)) > Integer.parseInt(floor)) {
                        ToastUtil.show("总楼层数不能小于楼层数");
                        floor = floorNum;
                        floorEt.setText(floor);
                        floorEt.setSelection(floorEt.getText().toString().trim().length());//编辑框同在一个位置
                    }
                }
            }
        });
    }

    /**
     * Runs on nearly every input change, so saveDrafts(false) is called for each keystroke and
     * must cope with a half-filled form. A true result from checValueEmpty enables submit; false
     * dims the button.
     */
    protected void checkSubmit() {
        saveDrafts(false);
        if (checValueEmpty()) {
            submitTv.setBackgroundResource(R.drawable.shape_f8d244);
            okOrNot = true;
        } else {
            submitTv.setBackgroundResource(R.drawable.shape_fce796);
            okOrNot = false;
        }
    }

    /**
     * Returns the last value set by checkSubmit rather than checking the form again.
     */
    protected boolean isOk() {
        return okOrNot;
    }

    /**
     * checkSubmit reads a true result as meaning the form is ready to submit.
     */
    public abstract boolean checValueEmpty();

    /**
     * Called with false from checkSubmit on each change.
     */
    public abstract void saveDrafts(boolean autoSave);

    /**
     * Does nothing here; the prove row's click reaches a subclass only if it overrides this
     * method.
     */
    protected void goToProveHouse() {  //房源认证

    }

    /**
     * Rebuilds every tag chip from the list; a null or empty list just empties the container.
     * tagList is not cleared here, and callers re-sync it and the highlighting afterward with
     * setTagView.
     */
    protected void initTagInfo(List<TagsBean> houseList) {
        // 标签
        if (Tool.isEmptyList(houseList) || houseList.size() <= 0) {
            autoTag.removeAllViews();
            return;
        }
        autoTag.removeAllViews();
        for (int i = 0; i < houseList.size(); i++) {
            View tagsView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_house_desc_auto_tag, null);//加载布局
            final TextView item = tagsView.findViewById(R.id.tv_tag);

            item.setText(houseList.get(i).getName());
            //设置TAG
            item.setTag(houseList.get(i).getId() + "");//字符串化
            tagsView.setTag(houseList.get(i).getId() + "");
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap toggles the id's membership in tagList and its highlight, then
                    // rebuilds tag. Example: ["3","7"] becomes "3|7".
                    String tableNo = (String) v.getTag();
                    if (tagList.contains(tableNo)) {
                        tagList.remove(tableNo);
                        item.setTextColor(getActivity().getResources().getColor(R.color.color_gray_8d8d8d));
                        item.setBackgroundResource(R.drawable.shape_afafaf);
                    } else {
                        tagList.add(tableNo);
                        item.setTextColor(getActivity().getResources().getColor(R.color.color_gray_333333));
                        item.setBackgroundResource(R.drawable.shape_f8d244);
                    }

                    StringBuilder sb = new StringBuilder();
                    for (String str : tagList) {
                        sb.append(str + "|");
                    }
                    // Removes the trailing "|"; an empty selection gives tag "".
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    tag = sb.toString();
                    checkSubmit();
                }
            });
            autoTag.addView(tagsView);
        }
    }

    /**
     * Parses a "|"-joined id string into tagList and repaints every chip. Example: "3|7" gives
     * ["3","7"], and "5" gives ["5"]. A null or empty input leaves tagList unchanged but still
     * repaints from it.
     */
    protected void setTagView(String fromData) {
        if (!Tool.isEmptyStr(fromData)) {
            tagList.clear();//先clean
            String str = fromData;
            if (str.contains("|")) {
                // The pipe is escaped because split takes a regular expression.
                String[] temp = str.split("\\|");
                List<String> strList = Arrays.asList(temp);
                tagList.addAll(strList);
            } else {
                tagList.add(str);
            }
        }


        for (int i = 0; i < autoTag.getChildCount(); i++) {
            // Reads the id from the chip's root view, which initTagInfo tagged with the same
            // string as the inner text.
            String tableNo = (String) autoTag.getChildAt(i).getTag();
            if (tagList.contains(tableNo)) {
                TextView item1 = autoTag.getChildAt(i).findViewById(R.id.tv_tag);
                item1.setTextColor(getActivity().getResources().getColor(R.color.color_gray_333333));
                item1.setBackgroundResource(R.drawable.shape_f8d244);
            } else {
                TextView item1 = autoTag.getChildAt(i).findViewById(R.id.tv_tag);
                item1.setTextColor(getActivity().getResources().getColor(R.color.color_gray_8d8d8d));
                item1.setBackgroundResource(R.drawable.shape_afafaf);
            }
        }

    }

    /**
     * Works like initTagInfo, but for facilities: it uses equipmentList, the tv_sheshi layout, and
     * writes the joined ids into sheshi.
     */
    protected void initSheshiInfo(List<TagsBean> houseList) {
        // 设施
        if (Tool.isEmptyList(houseList) || houseList.size() <= 0) {
            autoSheshi.removeAllViews();
            return;
        }
        autoSheshi.removeAllViews();
        for (int i = 0; i < houseList.size(); i++) {
            View tagsView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_house_desc_auto, null);//加载布局
            final TextView item = tagsView.findViewById(R.id.tv_sheshi);

            item.setText(houseList.get(i).getName());
            //设置TAG
            item.setTag(houseList.get(i).getId() + "");//字符串化
            tagsView.setTag(houseList.get(i).getId() + "");
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tableNo = (String) v.getTag();
                    if (equipmentList.contains(tableNo)) {
                        equipmentList.remove(tableNo);
                        item.setTextColor(getActivity().getResources().getColor(R.color.color_gray_8d8d8d));
                        item.setBackgroundResource(R.drawable.shape_afafaf);
                    } else {
                        equipmentList.add(tableNo);
                        item.setTextColor(getActivity().getResources().getColor(R.color.color_gray_333333));
                        item.setBackgroundResource(R.drawable.shape_f8d244);
                    }

                    StringBuilder sb = new StringBuilder();
                    for (String str : equipmentList) {
                        sb.append(str + "|");
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    sheshi = sb.toString();
                    checkSubmit();
                }
            });
            autoSheshi.addView(tagsView);
        }
    }

    /**
     * The parameter shadows the sheshi field, so this method only reads its argument and never
     * writes the field.
     */
    protected void setEquipmentView(String sheshi) {
        if (!Tool.isEmptyStr(sheshi)) {
            equipmentList.clear();//先clean
            String str = sheshi;
            if (str.contains("|")) {
                String[] temp = str.split("\\|");
                List<String> strList = Arrays.asList(temp);
                equipmentList.addAll(strList);
            } else {
                equipmentList.add(str);
            }
        }
        for (int i = 0; i < autoSheshi.getChildCount(); i++) {
            String tableNo = (String) autoSheshi.getChildAt(i).getTag();
            if (equipmentList.contains(tableNo)) {
                TextView item = autoSheshi.getChildAt(i).findViewById(R.id.tv_sheshi);
                item.setTextColor(getActivity().getResources().getColor(R.color.color_gray_333333));
                item.setBackgroundResource(R.drawable.shape_f8d244);
            } else {
                TextView item = autoSheshi.getChildAt(i).findViewById(R.id.tv_sheshi);
                item.setTextColor(getActivity().getResources().getColor(R.color.color_gray_8d8d8d));
                item.setBackgroundResource(R.drawable.shape_afafaf);
            }
        }
    }

    /**
     * A null view gives an empty string instead of throwing.
     */
    protected String getTvString(TextView tv) {
        if (tv == null) {
            return "";
        }
        return tv.getText().toString().trim();
    }

}
