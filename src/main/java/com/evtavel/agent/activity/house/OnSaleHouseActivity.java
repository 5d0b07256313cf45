/*
 * Shows a house listing with a dropdown filter bar whose tabs and panels depend on the type code
 * passed in the launching intent. onCreate reads the extras, and initView maps the type code to
 * default headers and a selfType. initHeaderView then inflates the panels and adds
 * OnSaleHouseFragment, and getHouseHeader fetches the filter options asynchronously. Only after
 * that fetch succeeds does initMenu bind the lists, because every menu setup reads
 * mSearchDataBean. Each selection writes the mStr* filter fields (mirroring them into mRp when one
 * was passed in), resets mPg to 1, sets isRefresh and asks the fragment to reload with getRP() or
 * getRequestParam().
 */
package com.evtavel.agent.activity.house;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.house.HouseAcreageAdapter;
import com.evtavel.agent.adapter.house.HouseTypeAdapter;
import com.evtavel.agent.adapter.house.JointRentHouseTypeAdapter;
import com.evtavel.agent.adapter.house.OfficeAcreageAdapter;
import com.evtavel.agent.adapter.house.PerPriceAdapter;
import com.evtavel.agent.adapter.house.PriceAdapterLeft;
import com.evtavel.agent.adapter.house.RentHousePriceAdapter;
import com.evtavel.agent.adapter.house.RentOfficePriceAdapter;
import com.evtavel.agent.adapter.house.RentShopPriceAdapter;
import com.evtavel.agent.adapter.house.SaleOfficePriceAdapter;
import com.evtavel.agent.adapter.house.SaleShopPriceAdapter;
import com.evtavel.agent.adapter.house.ShopAcreageAdapter;
import com.evtavel.agent.adapter.house.SumPriceAdapter1;
import com.evtavel.agent.adapter.house.VilaAcreageAdapter;
import com.evtavel.agent.adapter.house.VillaRentPriceAdapter;
import com.evtavel.agent.adapter.house.VillaSalePriceAdapter;
import com.evtavel.agent.bean.HouseHeaderEntity;
import com.evtavel.agent.fragment.house.OnSaleHouseFragment;
import com.evtavel.agent.net.HouseHeadClient;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.view.DropDownMenu;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

public class OnSaleHouseActivity extends BaseActivity {
    //------菜单布局
    private View priceView;
    /**
     * Container of the left price column; it is VISIBLE only after setSecondHousePrice and GONE
     * after setOtherHousePrice.
     */
    private LinearLayout mListView1Parent;
    /**
     * mLvPrice1 is bound only for selfType 4; mLvPrice2 gets a new adapter and listener every time
     * a price setup method runs, including after a rent/sale switch.
     */
    private ListView mLvPrice1, mLvPrice2, mLvType, mLvAcreage;
    private Button btOkPrice;
    private EditText edtMinPrice, edtMaxPrice;
    /**
     * All four panels are inflated for every type, but only the ones added to popupViews in
     * initHeaderView appear as dropdown tabs.
     */
    private View houseTypeView, acreageView, rentAndSaleView;//houseTypeView二手房与合租的房源类型（其他房源类型不同）
    private TextView tvRent, tvSale;
    /**
     * Public so other code can reach the bar; each handler here sets the tab text to the chosen
     * option's name, or to the custom label, and closes the open panel.
     */
    public DropDownMenu downMenu = null;
    /**
     * Filled in the same order as the default headers for each selfType, so that panel i sits
     * under header i when mHeadsStr is absent.
     */
    private List<View> popupViews = new ArrayList<>();
    private AppTitleBar mTitleBar;

    //------fragment相关变量
    private OnSaleHouseFragment mOnSaleHouseFragment;
    private FragmentManager fManager;

    //------菜单适配器相关
    public PriceAdapterLeft mPriceAdapterLeft;//二手房单价、总价切换
    public PerPriceAdapter mPerPriceAdapter; // 二手房价格单价
    public SumPriceAdapter1 mSumPriceAdapter;   //二手房价格总价
    public RentHousePriceAdapter mRentHousePriceAdapter; // 租房（合租）房源价格
    public ShopAcreageAdapter mShopAcreageAdapter;//商铺面积
    public VilaAcreageAdapter mVilaAcreageAdapter;//别墅面积
    public OfficeAcreageAdapter mOfficeAcreageAdapter;//写字楼面积
    public JointRentHouseTypeAdapter mJointRentHouseTypeAdapter;
    public HouseAcreageAdapter mHouseAcreageAdapter;//二手房、租房面积
    public HouseTypeAdapter mHouseTypeAdapter;//二手房、按间租房的户型
    public RentShopPriceAdapter mRentShopPriceAdapter;//出租商铺价格
    public RentOfficePriceAdapter mRentOfficePriceAdapter;//出租写字楼价格
    public SaleOfficePriceAdapter mSaleOfficePriceAdapter;//出售写字楼价格
    public SaleShopPriceAdapter mSaleShopPriceAdapter;//出售商铺价格
    public VillaRentPriceAdapter mVillaRentPriceAdapter;//出租别墅价格
    public VillaSalePriceAdapter mVillaSalePriceAdapter;//出售别墅价格

    //------菜单对应的id集合
    private List<HouseHeaderEntity.DataBean.RPriceHouseBean> mRentHousePrice;
    private List<HouseHeaderEntity.DataBean.SPriceHouseBean> mSalePerPrice;
    private List<HouseHeaderEntity.DataBean.SPriceTotalHouseBean> mSaleTotalPrice;
    private List<HouseHeaderEntity.DataBean.AcreageHouseBean> mHouseAcreage;
    private List<HouseHeaderEntity.DataBean.HouseRoomBean> mHouseRoom;
    private List<HouseHeaderEntity.DataBean.RPriceShopBean> mRentShopPrice;//出租商铺价格
    private List<HouseHeaderEntity.DataBean.AcreageShopBean> mShopAcreage;//商铺面积
    private List<HouseHeaderEntity.DataBean.RoomTypeBean> mRoomType;
    private List<HouseHeaderEntity.DataBean.RPriceOfficeBean> mRentOfficePrice;
    private List<HouseHeaderEntity.DataBean.AcreageOfficeBean> mOfficeAcreage;
    private List<HouseHeaderEntity.DataBean.SPriceOfficeBean> mSaleOfficePrice;
    private List<HouseHeaderEntity.DataBean.SPriceShopBean> mSaleShopPrice;
    private List<HouseHeaderEntity.DataBean.RPriceVillaBean> mRentVillaPrice;
    private List<HouseHeaderEntity.DataBean.AcreageVillaBean> mVillaAcreage;
    private List<HouseHeaderEntity.DataBean.SPriceVillaBean> mSaleVillaPrice;

    //------菜单搜索接口字段
    private RequestParam mRp;//（独立接口）
    /**
     * Null until HouseHeadClient succeeds; initMenu and every set* method dereference it, so none
     * of them may run earlier.
     */
    public HouseHeaderEntity.DataBean mSearchDataBean;
    /**
     * When present, it replaces the default header list for whichever type branch matches in
     * initView.
     */
    private ArrayList<String> mHeadsStr;
    /**
     * Not fixed after launch: the rent/sale toggle rewrites it to the paired code, and later price
     * and acreage clicks switch on the new value.
     */
    private String mType;

    //------菜单字段
    private LayoutInflater mLayoutInflater;
    public String mCityName;
    private String mCityId;
    private List<String> headers;
    private String mHouseId, mHouseName;
    private String mCommunityId;
    /**
     * 1 while the unit-price options fill mLvPrice2 and 2 while the total-price options do. It
     * decides which adapter a right-list click updates, and which key a custom range goes to in
     * setSecondHousePrice.
     */
    private int mPriceFlag = 1;
    /**
     * Stays 0 when the type code matches no branch in initView; headers then stay null and no
     * panel is added.
     */
    private int selfType;//1表示合租，2表示出租，3表示写字楼、商铺、别墅，4表示二手房
    /**
     * An empty string means the filter is unset. Every price handler fills at most one of
     * mStrSalePrice, mStrRentPrice and mStrSaleTotalPrice and blanks the other two.
     */
    private String mStrHouseType = "", mStrAcreage = "", mStrSalePrice = "", mStrRentPrice = "", mStrSaleTotalPrice = "", mStrRoomType = "", mStrKeyWord = "";
    /**
     * Sent only by getRP, under the key houseRoom, alongside the house_room filter.
     */
    private String mHouseRoomRecom = "";
    private String mLat, mLon;
    /**
     * Both default to false when the extra is missing. isRecomHouse selects getRP and
     * netVisitRecom over getRequestParam and netVisit in every reload.
     */
    private boolean noCommu, isRecomHouse;//是否是小区不存在的入口
    /**
     * Set to true before each filter-driven reload; nothing in this class sets it back to false.
     */
    public boolean isRefresh;
    /**
     * From the "which" extra: 2 makes the second-hand price menu open on total price, and any
     * other value (default 0) opens it on unit price.
     */
    private int which;
    /**
     * Page number sent as pg. It starts at 1, returns to 1 on every filter change, and
     * netVisitRefresh moves it forward for paging.
     */
    private int mPg = 1;

    /**
     * 小区不存在时跳转的入口     二手，出租，出售，小区存在不支持
     *
     * @param context
     */
    public static void start(Context context, String type, String houseName, String communityId, String city, boolean noCommu) {
        // This overload passes neither requestParams nor cityId, lat or lon, so reloads build a
        // fresh RequestParam each time unless isRecomHouse arrives from elsewhere.
        Intent intent = new Intent(context, OnSaleHouseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("houseName", houseName);
        intent.putExtra("communityId", communityId);
        intent.putExtra("noCommu", noCommu);
        intent.putExtra("city",city);
        context.startActivity(intent);
    }

    /**
     * 查看更多 相似房源 推荐房源入口
     *
     * @param context
     */
    public static void start(Context context, String type, String houseName, String houseRoom,
                             String houseId, String communityId, String cityId, String lat,
                             String lon, boolean isRecomHouse,String city) {
        // Only this overload carries houseId, houseRoom, cityId and the coordinates that getRP
        // sends; when isRecomHouse is true, reloads go through getRP.
        Intent intent = new Intent(context, OnSaleHouseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("houseName", houseName);
        intent.putExtra("houseRoom", houseRoom);
        intent.putExtra("houseId", houseId);
        intent.putExtra("communityId", communityId);
        intent.putExtra("cityId", cityId);
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lon);
        intent.putExtra("isRecomHouse", isRecomHouse);
        intent.putExtra("city",city);
        context.startActivity(intent);
    }


    /**
     * @param context
     * @param type         房源所属用途
     * @param houseName    房源/小区名称
     * @param communityId  小区id
     * @param headsStr     菜单头
     * @param requestParam 房源列表请求参数（独立接口）
     * @param which        2 表示按总价搜索，其他按单价搜索
     */
    public static void start(Context context, String type, String houseName, String communityId, ArrayList<String> headsStr, RequestParam requestParam, int which,String city) {
        // requestParam is read back in onCreate with getSerializableExtra, and which is read with
        // a default of 0.
        Intent intent = new Intent(context, OnSaleHouseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("houseName", houseName);
        intent.putExtra("communityId", communityId);
        intent.putStringArrayListExtra("headsStr", headsStr);
        intent.putExtra("requestParams", requestParam);
        intent.putExtra("which", which);
        intent.putExtra("city", city);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_sale_house_list);
        Intent intent = getIntent();
        // Uses the city extra unless it is null or empty, in which case LocTool's current city is
        // used.
        mCityName = TextUtils.isEmpty(intent.getStringExtra("city")) ? LocTool.getCityName() : intent.getStringExtra("city");
        mType = intent.getStringExtra("type");
        mHouseName = intent.getStringExtra("houseName");

        mCommunityId = intent.getStringExtra("communityId");
        // Normalised to "" so the request builders never receive a null communityId.
        mCommunityId=mCommunityId==null?"":mCommunityId;
        // None of the start overloads puts a keyword extra, so mStrKeyWord is "" unless the
        // launching intent adds one.
        mStrKeyWord = intent.getStringExtra("keyword") == null ? "" : intent.getStringExtra("keyword");

        // Null for the first two start overloads, which makes getRequestParam build a new
        // parameter set on every call.
        mRp = (RequestParam) intent.getSerializableExtra("requestParams");
        mHeadsStr = intent.getStringArrayListExtra("headsStr");
        which = intent.getIntExtra("which", 0);

        noCommu = intent.getBooleanExtra("noCommu", false);
        isRecomHouse = intent.getBooleanExtra("isRecomHouse", false);

        //推荐房源列表
        mHouseId = intent.getStringExtra("houseId");
        mHouseRoomRecom = intent.getStringExtra("houseRoom");
        mCityId = intent.getStringExtra("cityId");
        mLat = intent.getStringExtra("lat");
        mLon = intent.getStringExtra("lon");

        // Must be assigned before initView, because initView reaches showList, which commits a
        // fragment transaction through fManager.
        fManager = getSupportFragmentManager();
        initView();
    }


    private void initView() {
        mTitleBar=(AppTitleBar)findViewById(R.id.titleBar_onSale_house_list_activity);
        // Falls back to the fixed title when houseName is null or empty.
        mTitleBar.setTitle(TextUtils.isEmpty(mHouseName)?"推荐房源":mHouseName);
        downMenu = (DropDownMenu) findViewById(R.id.dropDownMenu_onSale_house_list_activity);

        // The type extra must be present: mType.equals is called on it directly. Each branch picks
        // default tab headers and a selfType; a non-null mHeadsStr replaces the defaults whatever
        // it contains.
        if (mType.equals("3022")) { // 合租
            if (mHeadsStr == null) {
                headers = new ArrayList<>();
                headers.add("租金");
                headers.add("类型");
            } else headers = mHeadsStr;
            selfType = 1;
        } else if (mType.equals("3012")) { // 出租
            if (mHeadsStr == null) {
                headers = new ArrayList<>();
                headers.add("租金");
                headers.add("户型");
                headers.add("面积");
            } else headers = mHeadsStr;
            selfType = 2;
        } else if (mType.equals("3042") || mType.equals("3052") || mType.equals("2012") || mType.equals("1002"))//出租别墅、写字楼、商铺（没户型）
        {
            if (mHeadsStr == null) {
                headers = new ArrayList<>();
                headers.add("出租");
                headers.add("面积");
                headers.add("价格");
            } else headers = mHeadsStr;
            selfType = 3;
        } else if (mType.equals("1001") || mType.equals("3041") || mType.equals("3051") || mType.equals("2011")) {// 出售
            if (mHeadsStr == null) {
                headers = new ArrayList<>();
                headers.add("出售");
                headers.add("面积");
                headers.add("价格");
            } else headers = mHeadsStr;
            selfType = 3;
        } else if (mType.equals("3001")) {// 二手房
            if (mHeadsStr == null) {
                headers = new ArrayList<>();
                headers.add("售价");
                headers.add("户型");
                headers.add("面积");
            } else headers = mHeadsStr;
            selfType = 4;
        }
        //------初始化菜单头
        mLayoutInflater = getLayoutInflater();
        // The menu and fragment are built before the async header request starts, so the list can
        // show while the filter options load.
        initHeaderView();
        getHouseHeader();
    }

    private void initHeaderView() {
        // Each panel gets MATCH_PARENT width and WRAP_CONTENT height so it spans the dropdown and
        // sizes to its lists.
        priceView = mLayoutInflater.inflate(R.layout.house_acom_item02, null);
        priceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        houseTypeView = mLayoutInflater.inflate(R.layout.house_activity_type, null);
        houseTypeView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        acreageView = mLayoutInflater.inflate(R.layout.house_activity_acreage, null);
        acreageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        rentAndSaleView = mLayoutInflater.inflate(R.layout.rent_sale_menu, null);
        rentAndSaleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // For selfType 3 the rent/sale toggle comes first, then acreage, then price, matching the
        // default headers. selfType 0 adds nothing.
        switch (selfType) {
            case 1:
                popupViews.add(priceView);
                popupViews.add(houseTypeView);
                break;
            case 2:
                popupViews.add(priceView);
                popupViews.add(houseTypeView);
                popupViews.add(acreageView);
                break;
            case 3:
                popupViews.add(rentAndSaleView);
                popupViews.add(acreageView);
                popupViews.add(priceView);
                break;
            case 4:
                popupViews.add(priceView);
                popupViews.add(houseTypeView);
                popupViews.add(acreageView);
                break;
        }
        // Body shown under the tabs; the fragment is placed through the container id used in
        // showList.
        View contentView = LayoutInflater.from(this).inflate(R.layout.house_acom_content01, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // popupViews is never null because it is created at declaration. headers is null only when
        // no type branch matched, and then an empty menu is installed and hidden.
        if (headers != null && popupViews != null)
            downMenu.setDropDownMenu(headers, popupViews, contentView);
        else {
            downMenu.setDropDownMenu(new ArrayList<String>(), new ArrayList<View>(), contentView);
            downMenu.hideMenu();
        }
        //加载房源内容布局
        showList();
    }

    /**
     * 获取房源搜索头部
     */
    private void getHouseHeader() {
        // Runs asynchronously. On success the bean is stored and initMenu binds every panel; the
        // failure callback does nothing, so the panels keep no adapters.
        HouseHeadClient.getHeaderData(mCityName, new HouseHeadClient.HeaderRequestReturn() {

            @Override
            public void success(HouseHeaderEntity.DataBean dataBean) {
                //加载菜单列表内容
                mSearchDataBean = dataBean;
                initMenu();
            }

            @Override
            public void failure() {

            }
        });

    }

    /**
     * 获取房源列表搜索参数
     */
    public RequestParam getRequestParam() {
        // A passed-in RequestParam keeps all the keys its caller set. Only communityId, type and
        // pg are refreshed here, while the filter keys arrive through the handlers' addSingle
        // calls.
        if (mRp != null) {
            mRp.addSingle("communityId", mCommunityId);
            mRp.addSingle("type", mType);
            mRp.addSingle("pg", "" + mPg);
            return mRp;
        }
        // Without mRp, every filter is sent on each request, with "" for unset ones. For example,
        // with only a rent range of "2000,5000" chosen, r_price is "2000,5000" and s_price,
        // s_price_total, acreage, house_room and room_type are empty.
        RequestParam rp = new RequestParam();
        rp.add("type", mType);
        rp.add("city", mCityName);
        rp.add("s_price", mStrSalePrice);
        rp.add("r_price", mStrRentPrice);
        rp.add("s_price_total", mStrSaleTotalPrice);
        rp.add("acreage", mStrAcreage);
        rp.add("house_room", mStrHouseType);
        rp.add("room_type", mStrRoomType);
        rp.add("communityId", mCommunityId);
        rp.add("keyword", mStrKeyWord);
        rp.add("pg", "" + mPg);
        // Page size is fixed at 10, here and in getRP.
        rp.add("ps", "10");
        return rp;
    }
    /**
     * 推荐房源接口参数
     */
    public RequestParam getRP() {
        // Built fresh every call and never from mRp, so filters reach the recommendation request
        // only through the mStr* fields. Location, cityId, houseId and houseRoom are added here as
        // well.
        RequestParam rp = new RequestParam();
        rp.add("type", mType);//房源类型
        rp.add("houseId", mHouseId);
        rp.add("communityId", mCommunityId);
        rp.add("cityId", mCityId);
        rp.add("lat", mLat);
        rp.add("lon", mLon);
        rp.add("pg", "" + mPg);
        rp.add("ps", "10");
        rp.add("s_price", mStrSalePrice);
        rp.add("r_price", mStrRentPrice);
        rp.add("s_price_total", mStrSaleTotalPrice);
        rp.add("acreage", mStrAcreage);
        rp.add("houseRoom", mHouseRoomRecom);
        rp.add("house_room", mStrHouseType);
        rp.add("room_type", mStrRoomType);
        rp.add("keyword", mStrKeyWord);
        return rp;
    }


    /**
     * 网络访问刷新
     *
     * @param which 是否刷新
     */
    public RequestParam netVisitRefresh(boolean which) {
        // false means load the next page and true means start over. For example, with mPg at 2,
        // netVisitRefresh(false) sends pg 3, while netVisitRefresh(true) sends pg 1. The parameter
        // shadows the which field.
        if (!which)
            mPg++;
        else mPg = 1;
        if (isRecomHouse) { //推荐房源，访问独立接口
            return getRP();
        }
        return getRequestParam();
    }

    private void showList() {
        // The arguments hand the fragment its entry flags, type code and city before it is
        // attached.
        mOnSaleHouseFragment = new OnSaleHouseFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("noCommu", noCommu);
        bundle.putBoolean("isRecomHouse", isRecomHouse);
        bundle.putString("type", mType);
        bundle.putString("city",mCityName);
        mOnSaleHouseFragment.setArguments(bundle);
        // The fragment is committed into R.id.house_fragmetId.
        if (mOnSaleHouseFragment.isAdded())
            fManager.beginTransaction().show(mOnSaleHouseFragment).commit();
        else
            fManager.beginTransaction().add(R.id.house_fragmetId, mOnSaleHouseFragment).commit();
    }

    /**
     * Builds the two-level price menu for selfType 4: the left column chooses unit or total price,
     * and the right column lists the options for that mode. A min/max form below lets the user
     * enter a custom range.
     */
    private void setSecondHousePrice() {
        mListView1Parent = (LinearLayout) priceView.findViewById(R.id.listView1Parent_menu_price_house_activity);
        mListView1Parent.setVisibility(View.VISIBLE);
        mLvPrice1 = (ListView) priceView.findViewById(R.id.listView1_menu_price_house_activity);
        mLvPrice2 = (ListView) priceView.findViewById(R.id.listView2_menu_price_house_activity);
        edtMinPrice = (EditText) priceView.findViewById(R.id.edtPriceMin_menu_price_house_activity);
        edtMaxPrice = (EditText) priceView.findViewById(R.id.edtPriceMax_menu_price_house_activity);
        btOkPrice = (Button) priceView.findViewById(R.id.btOk_menu_price_house_activity);

        // Fixed two entries: position 0 is unit price (mPriceFlag 1) and position 1 is total price
        // (mPriceFlag 2).
        List<String> datasLeft = new ArrayList<>();
        datasLeft.add("单价");
        datasLeft.add("总价");
        mPriceAdapterLeft = new PriceAdapterLeft(OnSaleHouseActivity.this, datasLeft);
        mLvPrice1.setAdapter(mPriceAdapterLeft);
        // The left highlight is reset to the first row, since the static field may still hold a
        // position from an earlier screen.
        PriceAdapterLeft.selectedItemPrice1 = 0;
        mPriceAdapterLeft.notifyDataSetChanged();
        // Switching mode rebuilds the right list over the other option set and resets its
        // highlight to row 0; no filter changes and no reload happens until a right-list row is
        // picked.
        mLvPrice1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PriceAdapterLeft.selectedItemPrice1 = position;
                if (position == 0) {
                    mPriceFlag = 1;
                    mPerPriceAdapter = new PerPriceAdapter(OnSaleHouseActivity.this, mSalePerPrice);
                    mLvPrice2.setAdapter(mPerPriceAdapter);
                    PerPriceAdapter.selectedItemSumPrice = 0;
                    mPerPriceAdapter.notifyDataSetChanged();
                } else {
                    mPriceFlag = 2;
                    mSumPriceAdapter = new SumPriceAdapter1(OnSaleHouseActivity.this, mSaleTotalPrice);
                    mLvPrice2.setAdapter(mSumPriceAdapter);
                    SumPriceAdapter1.selectedItemSumPrice = 0;
                    mSumPriceAdapter.notifyDataSetChanged();
                }
                mPriceAdapterLeft.notifyDataSetChanged();
            }
        });
        // Opens on total price when launched with which == 2. Otherwise unit price is shown and
        // mPriceFlag stays 1.
        if (which == 2) {//按总价搜索
            mSumPriceAdapter = new SumPriceAdapter1(OnSaleHouseActivity.this, mSaleTotalPrice);
            mLvPrice2.setAdapter(mSumPriceAdapter);
            PriceAdapterLeft.selectedItemPrice1 = 1;
            mPriceAdapterLeft.notifyDataSetChanged();
            mSumPriceAdapter.notifyDataSetChanged();
            mPriceFlag = 2;
        } else {
            mPerPriceAdapter = new PerPriceAdapter(OnSaleHouseActivity.this, mSalePerPrice);
            mLvPrice2.setAdapter(mPerPriceAdapter);
            mPerPriceAdapter.notifyDataSetChanged();
            mPriceFlag = 1;
        }

        // Writes the picked option's type into the field for the current mode and blanks the other
        // two price fields. For example, with mPriceFlag 2 and row 3 tapped, s_price_total becomes
        // mSaleTotalPrice.get(3).getType() and both s_price and r_price are "".
        mLvPrice2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mPriceFlag == 1) {
                    PerPriceAdapter.selectedItemSumPrice = position;
                    mPerPriceAdapter.notifyDataSetChanged();
                    downMenu.setTabText(mSalePerPrice.get(position).getName());
                    downMenu.closeMenu();
                    mStrSalePrice = mSalePerPrice.get(position).getType();
                    mStrSaleTotalPrice = "";
                    mStrRentPrice = "";
                    if (mRp != null) {
                        mRp.addSingle("r_price", mStrRentPrice);
                        mRp.addSingle("s_price", mStrSalePrice);
                        mRp.addSingle("s_price_total", mStrSaleTotalPrice);
                    }
                } else {
                    SumPriceAdapter1.selectedItemSumPrice = position;
                    mSumPriceAdapter.notifyDataSetChanged();
                    downMenu.setTabText(mSaleTotalPrice.get(position).getName());
                    downMenu.closeMenu();
                    mStrSaleTotalPrice = mSaleTotalPrice.get(position).getType();
                    mStrSalePrice = "";
                    mStrRentPrice = "";
                    if (mRp != null) {
                        mRp.addSingle("r_price", mStrRentPrice);
                        mRp.addSingle("s_price", mStrSalePrice);
                        mRp.addSingle("s_price_total", mStrSaleTotalPrice);
                    }
                }
                // Any new filter restarts at page 1 and marks the load as a refresh before the
                // fragment refetches.
                mPg = 1;
                isRefresh=true;
                if(isRecomHouse){ //推荐房源
                    mOnSaleHouseFragment.netVisitRecom(getRP());
                }else
                mOnSaleHouseFragment.netVisit(getRequestParam());
            }
        });
        // Both bounds must be non-empty after trimming, and Tool.isRange must accept them, before
        // the range is applied.
        btOkPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String min = edtMinPrice.getText().toString().trim();
                String max = edtMaxPrice.getText().toString().trim();
                if (min.equals("") || max.equals(""))
                    Toast.makeText(OnSaleHouseActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                else {
                    if (!Tool.isRange(min, max))
                        Toast.makeText(OnSaleHouseActivity.this, "请输入正确的范围", Toast.LENGTH_SHORT).show();
                    else {
                        downMenu.setTabText("自定义");
                        downMenu.closeMenu();
                        // These four codes send the custom range as r_price; a total-price range
                        // (mPriceFlag 2) is sent as s_price_total; every other type sends it as
                        // s_price. For example, 2000 and 5000 entered for 3012 give r_price
                        // "2000,5000" with s_price and s_price_total set to "".
                        if (mType.equals("3022") || mType.equals("3012") || mType.equals("2012") || mType.equals("1002")) {
                            mStrRentPrice = min + "," + max;
                            mStrSalePrice = "";
                            mStrSaleTotalPrice = "";
                            if (mRp != null) {
                                mRp.addSingle("r_price", mStrRentPrice);
                                mRp.addSingle("s_price", mStrSalePrice);
                                mRp.addSingle("s_price_total", mStrSaleTotalPrice);
                            }
                        } else if (mPriceFlag == 2) {
                            mStrSaleTotalPrice = min + "," + max;
                            mStrRentPrice = "";
                            mStrSalePrice = "";
                            if (mRp != null) {
                                mRp.addSingle("r_price", mStrRentPrice);
                                mRp.addSingle("s_price", mStrSalePrice);
                                mRp.addSingle("s_price_total", mStrSaleTotalPrice);
                            }
                        } else {
                            mStrSalePrice = min + "," + max;
                            mStrRentPrice = "";
                            mStrSaleTotalPrice = "";
                            if (mRp != null) {
                                mRp.addSingle("r_price", mStrRentPrice);
                                mRp.addSingle("s_price", mStrSalePrice);
                                mRp.addSingle("s_price_total", mStrSaleTotalPrice);
                            }
                        }
                        // Same restart as a list pick: page 1, refresh flag set, then a reload
                        // through the endpoint matching isRecomHouse.
                        mPg = 1;
                        isRefresh=true;
                        if(isRecomHouse){ //推荐房源
                            mOnSaleHouseFragment.netVisitRecom(getRP());
                        }else
                        mOnSaleHouseFragment.netVisit(getRequestParam());
                    }
                }
            }
        });
    }

    /**
     * Builds the single-column price menu for every type other than selfType 4. It runs from
     * initMenu and again after each rent/sale toggle, so mLvPrice2 gets the adapter and listener
     * for the current mType.
     */
    private void setOtherHousePrice() {
        mLvPrice2 = (ListView) priceView.findViewById(R.id.listView2_menu_price_house_activity);
        edtMinPrice = (EditText) priceView.findViewById(R.id.edtPriceMin_menu_price_house_activity);
        edtMaxPrice = (EditText) priceView.findViewById(R.id.edtPriceMax_menu_price_house_activity);
        btOkPrice = (Button) priceView.findViewById(R.id.btOk_menu_price_house_activity);
        mListView1Parent=(LinearLayout)priceView.findViewById(R.id.listView1Parent_menu_price_house_activity);
        mListView1Parent.setVisibility(View.GONE);
        // Maps the type code to one of ten option sets. An unlisted code gives -1, no case below
        // matches it, and mLvPrice2 keeps whatever adapter it had.
        int mFlag = 0;
        switch (mType) {
            case "3022": // 合租
                mFlag = 0;
                break;
            case "3012":
                mFlag = 1;
                break;
            case "2011"://出售写字楼
                mFlag = 2;
                break;
            case "2012"://出租写字楼
                mFlag = 3;
                break;
            case "1001"://出售商铺
                mFlag = 4;
                break;
            case "1002"://出租商铺
                mFlag = 5;
                break;
            case "3042"://出租别墅
                mFlag = 6;
                break;
            case "3052"://出租别墅
                mFlag = 7;
                break;
            case "3051"://出售别墅
                mFlag = 9;
                break;
            case "3041"://出售别墅
                mFlag = 8;
                break;
            default:
                mFlag = -1;
                break;
        }
        // Flags 0 and 1 share the house rent list, 6 and 7 the villa rent list, and 8 and 9 the
        // villa sale list. The option list is always refetched from mSearchDataBean, so the
        // adapter and the click handler below index the same list.
        switch (mFlag) {
            case 0:
            case 1:
                mRentHousePrice = mSearchDataBean.getR_price_house();
                mRentHousePriceAdapter = new RentHousePriceAdapter(this, mRentHousePrice);
                mLvPrice2.setAdapter(mRentHousePriceAdapter);
                break;
            case 2:
                mSaleOfficePrice = mSearchDataBean.getS_price_office();
                mSaleOfficePriceAdapter = new SaleOfficePriceAdapter(this, mSaleOfficePrice);
                mLvPrice2.setAdapter(mSaleOfficePriceAdapter);
                break;
            case 3:
                mRentOfficePrice = mSearchDataBean.getR_price_office();
                mRentOfficePriceAdapter = new RentOfficePriceAdapter(this, mRentOfficePrice);
                mLvPrice2.setAdapter(mRentOfficePriceAdapter);
                break;
            case 4:
                mSaleShopPrice = mSearchDataBean.getS_price_shop();
                mSaleShopPriceAdapter = new SaleShopPriceAdapter(this, mSaleShopPrice);
                mLvPrice2.setAdapter(mSaleShopPriceAdapter);
                break;
            case 5:
                mRentShopPrice = mSearchDataBean.getR_price_shop();
                mRentShopPriceAdapter = new RentShopPriceAdapter(this, mRentShopPrice);
                mLvPrice2.setAdapter(mRentShopPriceAdapter);
                break;
            case 6:
            case 7:
                mRentVillaPrice = mSearchDataBean.getR_price_villa();
                mVillaRentPriceAdapter=new VillaRentPriceAdapter(this, mRentVillaPrice);
                mLvPrice2.setAdapter(mVillaRentPriceAdapter);
                break;
            case 8:
            case 9:
                mSaleVillaPrice = mSearchDataBean.getS_price_villa();
                mVillaSalePriceAdapter=new VillaSalePriceAdapter( this, mSaleVillaPrice);
                mLvPrice2.setAdapter(mVillaSalePriceAdapter);
                break;
        }

        // Switches on mType again instead of mFlag. Rent-side codes fill r_price and sale-side
        // codes fill s_price, and the other two price fields are blanked. An unlisted code changes
        // no filter but still closes the menu and reloads.
        mLvPrice2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (mType) {
                    case "3012":
                    case "3022"://出租价格
                        RentHousePriceAdapter.selectedItemSumPrice = position;
                        mRentHousePriceAdapter.notifyDataSetChanged();
                        downMenu.setTabText(mRentHousePrice.get(position).getName());
                        mStrRentPrice = mRentHousePrice.get(position).getType();
                        mStrSalePrice = "";
                        mStrSaleTotalPrice = "";
                        if (mRp != null) {
                            mRp.addSingle("r_price", mStrRentPrice);
                            mRp.addSingle("s_price", mStrSalePrice);
                            mRp.addSingle("s_price_total", mStrSaleTotalPrice);
                        }
                        break;
                    case "2012" ://出租写字楼
                        RentOfficePriceAdapter.selectedItemSumPrice = position;
                        mRentOfficePriceAdapter.notifyDataSetChanged();
                        downMenu.setTabText(mRentOfficePrice.get(position).getName());
                        mStrRentPrice = mRentOfficePrice.get(position).getType();
                        mStrSalePrice = "";
                        mStrSaleTotalPrice = "";
                        if (mRp != null) {
                            mRp.addSingle("r_price", mStrRentPrice);
                            mRp.addSingle("s_price", mStrSalePrice);
                            mRp.addSingle("s_price_total", mStrSaleTotalPrice);
                        }
                        break;
                    case "2011"://出售写字楼
                        SaleOfficePriceAdapter.selectedItemSumPrice = position;
                        mSaleOfficePriceAdapter.notifyDataSetChanged();
                        downMenu.setTabText(mSaleOfficePrice.get(position).getName());
                        mStrSalePrice = mSaleOfficePrice.get(position).getType();
                        mStrRentPrice = "";
                        mStrSaleTotalPrice = "";
                        if (mRp != null) {
                            mRp.addSingle("r_price", mStrRentPrice);
                            mRp.addSingle("s_price", mStrSalePrice);
                            mRp.addSingle("s_price_total", mStrSaleTotalPrice);
                        }
                        break;
                    case "1002"://出租商铺
                        RentShopPriceAdapter.selectedItemSumPrice = position;
                        mRentShopPriceAdapter.notifyDataSetChanged();
                        downMenu.setTabText(mRentShopPrice.get(position).getName());
                        mStrRentPrice = mRentShopPrice.get(position).getType();
                        mStrSalePrice = "";
                        mStrSaleTotalPrice = "";
                        if (mRp != null) {
                            mRp.addSingle("r_price", mStrRentPrice);
                            mRp.addSingle("s_price", mStrSalePrice);
                            mRp.addSingle("s_price_total", mStrSaleTotalPrice);
                        }
                        break;
                    case "1001"://出售商铺
                        SaleShopPriceAdapter.selectedItemSumPrice = position;
                        mSaleShopPriceAdapter.notifyDataSetChanged();
                        downMenu.setTabText(mSaleShopPrice.get(position).getName());
                        mStrSalePrice = mSaleShopPrice.get(position).getType();
                        mStrRentPrice = "";
                        mStrSaleTotalPrice = "";
                        if (mRp != null) {
                            mRp.addSingle("r_price", mStrRentPrice);
                            mRp.addSingle("s_price", mStrSalePrice);
                            mRp.addSingle("s_price_total", mStrSaleTotalPrice);
                        }
                        break;
                    case "3042" ://出租别墅
                    case "3052"://出租别墅
                        VillaRentPriceAdapter.selectedItemSumPrice = position;
                        mVillaRentPriceAdapter.notifyDataSetChanged();
                        downMenu.setTabText(mRentVillaPrice.get(position).getName());
                        mStrRentPrice = mRentVillaPrice.get(position).getType();
                        mStrSalePrice = "";
                        mStrSaleTotalPrice = "";
                        if (mRp != null) {
                            mRp.addSingle("r_price", mStrRentPrice);
                            mRp.addSingle("s_price", mStrSalePrice);
                            mRp.addSingle("s_price_total", mStrSaleTotalPrice);
                        }
                        break;
                    case "3041"://出售别墅
                    case "3051"://出售别墅
                        VillaSalePriceAdapter.selectedItemSumPrice = position;
                        mVillaSalePriceAdapter.notifyDataSetChanged();
                        downMenu.setTabText(mSaleVillaPrice.get(position).getName());
                        mStrSalePrice = mSaleVillaPrice.get(position).getType();
                        mStrRentPrice = "";
                        mStrSaleTotalPrice = "";
                        if (mRp != null) {
                            mRp.addSingle("r_price", mStrRentPrice);
                            mRp.addSingle("s_price", mStrSalePrice);
                            mRp.addSingle("s_price_total", mStrSaleTotalPrice);
                        }
                        break;
                }
                downMenu.closeMenu();
                mPg=1;
                isRefresh=true;
                if(isRecomHouse){ //推荐房源
                    mOnSaleHouseFragment.netVisitRecom(getRP());
                }else
                mOnSaleHouseFragment.netVisit(getRequestParam());
            }
        });
        // Custom range for the single-column menu; both values must be non-empty and accepted by
        // Tool.isRange.
        btOkPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String min = edtMinPrice.getText().toString().trim();
                String max = edtMaxPrice.getText().toString().trim();
                if (max.equals("") || min.equals(""))
                    Toast.makeText(OnSaleHouseActivity.this, "价格输入不能为空！", Toast.LENGTH_SHORT).show();
                else {
                    if (!Tool.isRange(min, max))
                        Toast.makeText(OnSaleHouseActivity.this, "请输入正确的范围", Toast.LENGTH_SHORT).show();
                    else {
                        downMenu.setTabText("自定义");
                        downMenu.closeMenu();
                        // Like setSecondHousePrice, but 3022, 3012, 2012, 1002, 3042 and 3052 use
                        // r_price, and every other type uses s_price.
                        if (mType.equals("3022") || mType.equals("3012") || mType.equals("2012") || mType.equals("1002") || mType.equals("3042") || mType.equals("3052")) {
                            mStrRentPrice = min + "," + max;
                            mStrSalePrice = "";
                            mStrSaleTotalPrice = "";
                            if (mRp != null) {
                                mRp.addSingle("r_price", mStrRentPrice);
                                mRp.addSingle("s_price", mStrSalePrice);
                                mRp.addSingle("s_price_total", mStrSaleTotalPrice);
                            }
                        } else {
                            mStrSalePrice = min + "," + max;
                            mStrRentPrice = "";
                            mStrSaleTotalPrice = "";
                            if (mRp != null) {
                                mRp.addSingle("r_price", mStrRentPrice);
                                mRp.addSingle("s_price", mStrSalePrice);
                                mRp.addSingle("s_price_total", mStrSaleTotalPrice);
                            }
                        }
                        mPg = 1;
                        isRefresh=true;
                        if(isRecomHouse){ //推荐房源
                            mOnSaleHouseFragment.netVisitRecom(getRP());
                        }else
                        mOnSaleHouseFragment.netVisit(getRequestParam());
                    }
                }
            }
        });
    }

    /**
     * selfType 1 lists room_type options; every other type lists house_room options from
     * mHouseRoom, which initMenu loads before this runs.
     */
    private void setHouseType() {
        mLvType = (ListView) houseTypeView.findViewById(R.id.listView_menu_houseType_house_activity);
        mLvType.requestFocus();
        // The branch chosen here must match the one in the click handler, since each indexes the
        // list its adapter was built over.
        if (selfType == 1) {//合租
            mRoomType = mSearchDataBean.getRoom_type();
            mJointRentHouseTypeAdapter = new JointRentHouseTypeAdapter(this, mRoomType);
            mLvType.setAdapter(mJointRentHouseTypeAdapter);
        } else {
            mHouseTypeAdapter = new HouseTypeAdapter(this, mHouseRoom);
            mLvType.setAdapter(mHouseTypeAdapter);
        }
        mLvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selfType == 1) {
                    JointRentHouseTypeAdapter.selectedItemHouseType = position;
                    mJointRentHouseTypeAdapter.notifyDataSetChanged();
                    downMenu.setTabText(mRoomType.get(position).getName());
                    downMenu.closeMenu();
                    // getType() is concatenated with "" to get a String. Picking a room type
                    // blanks mStrHouseType, but only room_type is written into mRp.
                    mStrRoomType = mRoomType.get(position).getType() + "";
                    mStrHouseType = "";
                    if (mRp != null)
                        mRp.addSingle("room_type", mStrRoomType);
                } else {
                    HouseTypeAdapter.selectedItemHouseType = position;
                    mHouseTypeAdapter.notifyDataSetChanged();
                    downMenu.setTabText(mHouseRoom.get(position).getName());
                    downMenu.closeMenu();
                    // Mirror case: picking a house layout blanks mStrRoomType, but only house_room
                    // is written into mRp.
                    mStrHouseType = mHouseRoom.get(position).getType() + "";
                    mStrRoomType = "";
                    if (mRp != null)
                        mRp.addSingle("house_room", mStrHouseType);
                }
                mPg = 1;
                isRefresh=true;
                if(isRecomHouse){ //推荐房源
                    mOnSaleHouseFragment.netVisitRecom(getRP());
                }else
                mOnSaleHouseFragment.netVisit(getRequestParam());
            }
        });
    }

    /**
     * Office and shop codes get their own acreage lists, as do 3041 and 3042. Every other code,
     * including 3051 and 3052, falls to the house acreage list.
     */
    private void setHouseAcreage() {
        mLvAcreage = (ListView) acreageView.findViewById(R.id.listView_menu_acreage_house_activity);
        switch (mType) {
            case "2011":
            case "2012"://写字楼
                mOfficeAcreage = mSearchDataBean.getAcreage_office();
                mOfficeAcreageAdapter = new OfficeAcreageAdapter(this, mOfficeAcreage);
                mLvAcreage.setAdapter(mOfficeAcreageAdapter);
                break;
            case "1001":
            case "1002"://商铺
                mShopAcreage = mSearchDataBean.getAcreage_shop();
                mShopAcreageAdapter = new ShopAcreageAdapter(this, mShopAcreage);
                mLvAcreage.setAdapter(mShopAcreageAdapter);
                break;
            case "3041":
            case "3042"://别墅
                mVillaAcreage = mSearchDataBean.getAcreage_villa();
                mVilaAcreageAdapter = new VilaAcreageAdapter(this, mVillaAcreage);
                mLvAcreage.setAdapter(mVilaAcreageAdapter);
                break;
            default:
                mHouseAcreage = mSearchDataBean.getAcreage_house();
                mHouseAcreageAdapter = new HouseAcreageAdapter(this, mHouseAcreage);
                mLvAcreage.setAdapter(mHouseAcreageAdapter);
                break;
        }
        // Declared final so the click listener below can read the inputs.
        final EditText acreageMin = (EditText) acreageView.findViewById(R.id.edtAcreageMin_menu_acreage_house_activity);
        final EditText acreageMax = (EditText) acreageView.findViewById(R.id.edtAcreageMax_menu_acreage_house_activity);
        Button btOk = (Button) acreageView.findViewById(R.id.btOk_menu_acreage_house_activity);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String min = acreageMin.getText().toString().trim();
                String max = acreageMax.getText().toString().trim();
                if (max.equals("") || min.equals(""))
                    Toast.makeText(OnSaleHouseActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                else {
                    if (!Tool.isRange(min, max))
                        Toast.makeText(OnSaleHouseActivity.this, "请输入正确的范围", Toast.LENGTH_SHORT).show();
                    else {
                        downMenu.closeMenu();
                        downMenu.setTabText("自定义");
                        // Stored as "min,max", e.g. "50,90" for inputs 50 and 90; no price field
                        // is touched.
                        mStrAcreage = min + "," + max;
                        if (mRp != null) {
                            mRp.addSingle("acreage", mStrAcreage);
                        }
                        mPg = 1;
                        isRefresh=true;
                        if(isRecomHouse){ //推荐房源
                            mOnSaleHouseFragment.netVisitRecom(getRP());
                        }else
                        mOnSaleHouseFragment.netVisit(getRequestParam());
                    }
                }

            }
        });

        mLvAcreage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same case grouping as the adapter switch above, so the row position
                // indexes the list the adapter shows.
                switch (mType) {
                    case "2011":
                    case "2012": //写字楼  面积
                        OfficeAcreageAdapter.selectedItemHouseAcreage = position;
                        mOfficeAcreageAdapter.notifyDataSetChanged();
                        mStrAcreage = mOfficeAcreage.get(position).getType();
                        downMenu.setTabText(mOfficeAcreage.get(position).getName());
                        break;
                    case "1001":
                    case "1002"://商铺   面积
                        ShopAcreageAdapter.selectedItemHouseAcreage = position;
                        mShopAcreageAdapter.notifyDataSetChanged();
                        mStrAcreage = mShopAcreage.get(position).getType();
                        downMenu.setTabText(mShopAcreage.get(position).getName());
                        break;
                    case "3041":
                    case "3042"://别墅   面积
                        VilaAcreageAdapter.selectedItemHouseAcreage=position;
                        mVilaAcreageAdapter.notifyDataSetChanged();
                        mStrAcreage=mVillaAcreage.get(position).getType();
                        downMenu.setTabText(mVillaAcreage.get(position).getName());
                        break;
                    default://住宅   面积
                        HouseAcreageAdapter.selectedItemHouseAcreage = position;
                        mHouseAcreageAdapter.notifyDataSetChanged();
                        mStrAcreage = mHouseAcreage.get(position).getType();
                        downMenu.setTabText(mHouseAcreage.get(position).getName());
                        break;
                }
                downMenu.closeMenu();
                // Sent to mRp once after the switch instead of in each case.
                if (mRp != null)
                    mRp.addSingle("acreage", mStrAcreage);
                mPg = 1;
                isRefresh=true;
                if(isRecomHouse){ //推荐房源
                    mOnSaleHouseFragment.netVisitRecom(getRP());
                }else
                mOnSaleHouseFragment.netVisit(getRequestParam());
            }
        });

    }

    /**
     * Wires the rent/sale toggle for every type, although only selfType 3 puts this panel in the
     * menu. The first header decides the initial highlight, so a supplied mHeadsStr whose first
     * entry is not the rent label starts on sale.
     */
    private void setRentAndSale() {
        tvRent = (TextView) rentAndSaleView.findViewById(R.id.rent_rent_sale_menu);
        tvSale = (TextView) rentAndSaleView.findViewById(R.id.sale_rent_sale_menu);
        if(headers.get(0).equals("出租")){
            tvRent.setTextColor(Color.parseColor("#0074e0"));
            tvSale.setTextColor(Color.BLACK);
        }else{
            tvRent.setTextColor(Color.BLACK);
            tvSale.setTextColor(Color.parseColor("#0074e0"));
        }
        // Maps a sale-side code to its rent counterpart, e.g. 2011 becomes 2012; other codes are
        // left unchanged. Then it rebuilds the price list for the new code, clears all three price
        // filters while keeping acreage and layout, and reloads from page 1.
        tvRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvRent.setTextColor(Color.parseColor("#0074e0"));
                tvSale.setTextColor(Color.BLACK);
                switch (mType){
                    case "1001"://商铺 出售
                        mType="1002";
                        break;
                    case "2011"://写字楼
                        mType="2012";
                        break;
                    case "3041"://别墅
                        mType="3042";
                        break;
                    case "3051"://别墅
                        mType="3052";
                        break;
                }
                setOtherHousePrice();
                downMenu.closeMenu();
                // Only tab 0 is relabelled; the price tab keeps any text from an earlier pick even
                // though the price filters are cleared below.
                downMenu.setTabText(0,tvRent.getText().toString());
                // The fragment receives the new type code directly on its mType field.
                if(mOnSaleHouseFragment!=null)
                mOnSaleHouseFragment.mType=mType;
                mStrSalePrice = "";
                mStrRentPrice = "";
                mStrSaleTotalPrice = "";
                if(mRp!=null) {
                    mRp.addSingle("type",mType);
                    mRp.addSingle("r_price", mStrRentPrice);
                    mRp.addSingle("s_price", mStrSalePrice);
                    mRp.addSingle("s_price_total", mStrSaleTotalPrice);
                }
                mPg = 1;
                isRefresh=true;
                if(isRecomHouse){
                    mOnSaleHouseFragment.netVisitRecom(getRP());
                }else
                mOnSaleHouseFragment.netVisit(getRequestParam());

            }
        });
        // Mirror of the rent handler: maps a rent-side code to its sale counterpart, e.g. 1002
        // becomes 1001, rebuilds the price list and clears the price filters before reloading.
        tvSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvRent.setTextColor(Color.BLACK);
                tvSale.setTextColor(Color.parseColor("#0074e0"));
                switch (mType){
                    case "1002"://商铺
                        mType="1001";
                        break;
                    case "2012"://写字楼
                        mType="2011";
                        break;
                    case "3042"://别墅
                        mType="3041";
                        break;
                    case "3052"://别墅
                        mType="3051";
                        break;
                }
                setOtherHousePrice();
                downMenu.closeMenu();
                downMenu.setTabText(0,tvSale.getText().toString());
                if(mOnSaleHouseFragment!=null)
                    mOnSaleHouseFragment.mType=mType;
                mStrSalePrice = "";
                mStrRentPrice = "";
                mStrSaleTotalPrice = "";

                if(mRp!=null) {
                    mRp.addSingle("type",mType);
                    mRp.addSingle("r_price", mStrRentPrice);
                    mRp.addSingle("s_price", mStrSalePrice);
                    mRp.addSingle("s_price_total", mStrSaleTotalPrice);
                }
                mPg = 1;
                isRefresh=true;
                if(isRecomHouse){
                    mOnSaleHouseFragment.netVisitRecom(getRP());
                }else
                mOnSaleHouseFragment.netVisit(getRequestParam());
            }
        });

    }

    /**
     * Runs only after the header data arrives. mHouseRoom and mHouseAcreage are loaded first
     * because setHouseType builds HouseTypeAdapter over mHouseRoom. getHeadData must precede
     * setSecondHousePrice, which reads mSalePerPrice and mSaleTotalPrice.
     */
    private void initMenu() {
        mHouseRoom = mSearchDataBean.getHouse_room();
        mHouseAcreage = mSearchDataBean.getAcreage_house();
        getHeadData();
        setRentAndSale();
        if (selfType == 4) {
            setSecondHousePrice();
        } else {
            setOtherHousePrice();//非二手房的价格菜单
        }
        setHouseType();
        setHouseAcreage();
    }

    /**
     * Loads the price lists for the initial mType. For 3001 this is where both second-hand price
     * lists are set; for the other listed codes, setOtherHousePrice fetches the same lists again.
     */
    private void getHeadData() {
        switch (mType) {
            case "3001"://二手房
                mSalePerPrice = mSearchDataBean.getS_price_house();
                mSaleTotalPrice = mSearchDataBean.getS_price_total_house();
                break;
            case "3022": // 合租
                mRentHousePrice = mSearchDataBean.getR_price_house();
                break;
            case "3012": // 出租住宅
                mRentHousePrice = mSearchDataBean.getR_price_house();
                break;
            case "2012": // 出租写字楼
                mRentOfficePrice = mSearchDataBean.getR_price_office();
                break;
            case "2011"://出售写字楼
                mSaleOfficePrice = mSearchDataBean.getS_price_office();
                break;
            case "1002": // 出租商铺
                mRentShopPrice = mSearchDataBean.getR_price_shop();
                break;
            case "1001"://出售商铺
                mSaleShopPrice = mSearchDataBean.getS_price_shop();
                break;
        }
    }

    /**
     * Current page number, as last set by a filter change or by netVisitRefresh.
     */
    public int getPg() {
        return mPg;
    }
}
