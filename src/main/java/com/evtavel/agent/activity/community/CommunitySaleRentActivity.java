/*
 * Shows the sale or rent listings of one community as a list fragment under a drop-down filter
 * menu. onCreate reads the extras that start() puts in, then netVisitHeaders fetches the listing
 * types for the community and makes the one with the largest count the current mType. Next come
 * the fragment, the tabs, and a request to HouseHeadClient for the city's filter options, which
 * initMenu loads into the panels when the reply arrives. Each pick in a panel writes one of the
 * mStr filter fields, resets mPg to 1 and hands the fragment a fresh RequestParam from
 * getRequestParam, so those fields and mType are state shared by all the listeners. Picking
 * another listing type clears the filters, rebuilds the tabs and panels, and reruns initMenu.
 */
package com.evtavel.agent.activity.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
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

import com.baidu.mapapi.model.LatLng;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.base.BaseCommonAdapter;
import com.evtavel.agent.adapter.base.ViewHolder;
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
import com.evtavel.agent.bean.CommunitySaleRentInfoEntity;
import com.evtavel.agent.bean.HouseHeaderEntity;
import com.evtavel.agent.fragment.house.OnSaleHouseFragment;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.HouseHeadClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.view.DropDownMenu;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * getChangeHolder(), prepared by initChangeHolder in onCreate, switches the screen between an
 * empty view and the drop-down menu once the first reply comes in.
 */
public class CommunitySaleRentActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_sale_house_list);

        Intent intent = getIntent();
        // isRent falls back to 1 when the extra is missing; it is sent to getCommSaleRentInfo as a
        // string, so 1 becomes "1".
        mIsRent = intent.getIntExtra("isRent",1);
        mCity = intent.getStringExtra("city");
        mCommunityId = intent.getStringExtra("communityId");
        mCommunityName = intent.getStringExtra("communityName");
        mHouseType = intent.getStringExtra("houseType");
        mLatLng = intent.getParcelableExtra("latLng");

        mLayoutInflater = LayoutInflater.from(this);
        // Two city values are kept. mCityName comes from LocTool and is what getRequestParam sends
        // as "city". mCity is the extra and is only used by getHouseHeader to fetch the filter
        // options.
        mCityName = LocTool.getCityName();

        // Kept so showList can add the list fragment into R.id.house_fragmetId.
        fManager = getSupportFragmentManager();

        // The change holder is prepared before initView starts the request whose reply calls
        // getChangeHolder().
        initChangeHolder();
        initView();
    }

    /**
     * The extra keys here must match the ones onCreate reads; a mismatched key leaves the field
     * null, or 1 for isRent. latLng goes in as a Parcelable and comes back through
     * getParcelableExtra.
     */
    public static void start(Activity activity, int isRent, String city, String communityName, String communityId, String houseType, LatLng latLng) {
        Intent intent = new Intent(activity,CommunitySaleRentActivity.class);
        intent.putExtra("isRent",isRent);
        intent.putExtra("communityId",communityId);
        intent.putExtra("communityName",communityName);
        intent.putExtra("houseType",houseType);
        intent.putExtra("latLng",latLng);
        intent.putExtra("city",city);
        activity.startActivity(intent);
    }

    /**
     * 1 while the left list of the two-level price panel is on unit price and 2 while it is on
     * total price. Only setSecondHousePrice sets it, and its listeners read it to know which list
     * backs mLvPrice2.
     */
    private int mPriceFlag;
    private int mIsRent ;
    private String mCommunityId ;

    private String mCityName ;
    private String mCity;
    private LayoutInflater mLayoutInflater;
    private LatLng mLatLng;
    private String mCommunityName;
    private String mHouseType;

    /**
     * These are looked up inside the panels that setDropDownMenu inflates, so they point at fresh
     * views after every rebuild.
     */
    private ListView mLvHouseType , mLvPrice1 , mLvPrice2 , mLvType;
    private ListView mLvAcreage;
    private LinearLayout mListView1Parent;

    private EditText edtMinPrice;
    private EditText edtMaxPrice;
    private Button btOkPrice;

    /**
     * Panels in tab order. setDropDownMenu refills this list, and its order must line up with
     * mHeaders entry by entry.
     */
    private List<View> popupViews;
    private View priceView;
    private View roomTypeView;
    private View acreageView;
    private View houseTypeView;

    /**
     * Tab titles. Entry 0 is always the listing type tab, and the rest depend on mType.
     */
    private List<String> mHeaders;

    private List<HouseHeaderEntity.DataBean.SPriceHouseBean> mSalePerPrice;
    private List<HouseHeaderEntity.DataBean.SPriceTotalHouseBean> mSaleTotalPrice;
    private List<HouseHeaderEntity.DataBean.RPriceHouseBean> mRentHousePrice;
    private List<HouseHeaderEntity.DataBean.RoomTypeBean> mRoomType;
    private List<HouseHeaderEntity.DataBean.HouseRoomBean> mHouseRoom;
    private List<HouseHeaderEntity.DataBean.AcreageHouseBean> mHouseAcreage;

    private List<HouseHeaderEntity.DataBean.SPriceOfficeBean> mSaleOfficePrice;
    private List<HouseHeaderEntity.DataBean.RPriceOfficeBean> mRentOfficePrice;
    private List<HouseHeaderEntity.DataBean.AcreageOfficeBean> mOfficeAcreage;


    private List<HouseHeaderEntity.DataBean.SPriceVillaBean> mSaleVillaPrice;
    private List<HouseHeaderEntity.DataBean.RPriceVillaBean> mRentVillaPrice;
    private List<HouseHeaderEntity.DataBean.AcreageVillaBean> mVillaAcreage;


    private List<HouseHeaderEntity.DataBean.SPriceShopBean> mSaleShopPrice;
    private List<HouseHeaderEntity.DataBean.RPriceShopBean> mRentShopPrice;
    private List<HouseHeaderEntity.DataBean.AcreageShopBean> mShopAcreage;

    /**
     * Which row each list highlights is kept in static fields of the adapter classes, such as
     * selectedItemSumPrice, not in these instances. That is why the set-up methods reset those
     * statics to 0 whenever a panel is rebuilt.
     */
    public PerPriceAdapter mPerPriceAdapter;
    public SumPriceAdapter1 mSumPriceAdapter;
    public RentHousePriceAdapter mRentHousePriceAdapter;
    public JointRentHouseTypeAdapter mJointRentHouseTypeAdapter;
    public HouseTypeAdapter mHouseTypeAdapter;
    public HouseAcreageAdapter mHouseAcreageAdapter;

    public OfficeAcreageAdapter mOfficeAcreageAdapter;
    public SaleOfficePriceAdapter mSaleOfficePriceAdapter;
    public RentOfficePriceAdapter mRentOfficePriceAdapter;
    public PriceAdapterLeft mPriceAdapterLeft;


    public VilaAcreageAdapter mVilaAcreageAdapter;
    public VillaSalePriceAdapter mVillaSalePriceAdapter;
    public VillaRentPriceAdapter mVillaRentPriceAdapter;


    public SaleShopPriceAdapter mSaleShopPriceAdapter;
    public RentShopPriceAdapter mRentShopPriceAdapter;
    public ShopAcreageAdapter mShopAcreageAdapter;

    /**
     * Filter values sent by getRequestParam. An empty string means no filter. A pick from a list
     * stores that option's getType() value, and a typed range is stored as "min,max", so 50 and 90
     * give "50,90".
     */
    private String mStrHouseType = "" ;
    private String mStrAcreage = "" ;
    private String mStrSalePrice = "";
    private String mStrRentPrice = "";
    private String mStrSaleTotalPrice = "";
    private String mStrRoomType = "";
    private String mStrKeyWord= "" ;
    /**
     * Filter options for the city. It stays null until getHeaderData succeeds, and initMenu reads
     * it, so initMenu only runs from that callback or from a type pick after it.
     */
    private HouseHeaderEntity.DataBean mSearchDataBean;
    /**
     * Current listing type code as a string, such as "3001". It decides which panels and titles
     * appear, which option lists fill them, and which parameter a typed price range goes to.
     */
    private String mType;
    private FragmentManager fManager;
    private OnSaleHouseFragment mOnSaleHouseFragment;

    /**
     * One-based page number sent as "pg". Every filter change sets it back to 1, and
     * netVisitRefresh moves it forward for paging.
     */
    private int mPg = 1;
    private boolean isRefresh;

    private AppTitleBar mTitleBar;
    private DropDownMenu mDropDownMenu;
    /**
     * Content view handed to DropDownMenu. It is inflated once and reused on every rebuild, so the
     * fragment container inside it survives type changes.
     */
    private View cView;

    /**
     * typeName of the listing type the user last picked. While it is empty the first tab shows the
     * top entry of mHouseTypeList instead.
     */
    private String mTypeName = "";
    /**
     * Listing types returned for this community, in the order the loop in netVisitHeaders builds.
     */
    private List<CommunitySaleRentInfoEntity.DataBean> mHouseTypeList;

    private void initView() {
        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu_onSale_house_list_activity);
        mTitleBar = (AppTitleBar) findViewById(R.id.titleBar_onSale_house_list_activity);
        mTitleBar.setTitle(mCommunityName);

        netVisitHeaders();
    }

    /**
     * Order matters in the success path. mType and mHouseTypeList are settled first, showList puts
     * mType into the fragment arguments, and setDropDownMenu inflates the panels. getHouseHeader
     * then starts the request whose callback fills those same panels.
     */
    public void netVisitHeaders() {
        // The list is created once and then kept on later calls.
        if (mHouseTypeList == null) {
            mHouseTypeList = new ArrayList<>();
        }

        // Without a community id no request is sent and the screen is left as it is.
        if (mCommunityId == null) {
            return;
        }
        CommunityClient.getCommSaleRentInfo(mCommunityId, "" + mIsRent, new Client.RequestCallback<CommunitySaleRentInfoEntity>() {
            @Override
            public void onSuccess(CommunitySaleRentInfoEntity response) throws JSONException {
                // A null reply, null data or an empty list all show the empty view and stop before
                // any menu or fragment is built.
                if (response == null || response.data == null || response.data.size() == 0) {
                    getChangeHolder().showEmptyView();
                    return;
                }

                getChangeHolder().showDataView(mDropDownMenu);
                List<CommunitySaleRentInfoEntity.DataBean> data = response.data;
                int count = data.get(0).count;
                mType = data.get(0).type + "";
                // the type with the most listings goes first and becomes the current type
                for (CommunitySaleRentInfoEntity.DataBean infoEntity : data) {
                    // Only a strictly larger count moves an entry to the front. For counts 5, 8,
                    // 3, 8: the seed is 5. The first entry is appended, the 8 goes to index 0, the
                    // 3 is appended, and the second 8 ties and is appended. The result is [8, 5,
                    // 3, 8], and mType is the type of the first 8.
                    if (infoEntity.count > count) {
                        count = infoEntity.count;
                        mType = infoEntity.type + "";
                        mHouseTypeList.add(0,infoEntity);
                    } else {
                        mHouseTypeList.add(infoEntity);
                    }
                }

                // Must come after the loop, because the fragment arguments take the settled mType.
                showList();
                setDropDownMenu();
                getHouseHeader();
            }

            @Override
            public void onStateError(int code, String message) {
                // A null message is replaced by the same fallback text for both the log and the
                // toast.
                DLog.log(message == null ? "server error" : message);
                toast(message == null ? "server error" : message);
            }

            @Override
            public void onNetError(int code) {
                DLog.log("网络异常");
                toast("网络异常");
            }
        });
    }

    /**
     * Each call inflates new panels and drops the old ones, along with the list views and
     * listeners initMenu had bound to them, so initMenu has to run again afterwards. houseTypeView
     * and roomTypeView come from the same layout, so each finds
     * listView_menu_houseType_house_activity inside its own copy.
     */
    public void setDropDownMenu() {
        if (popupViews==null) {
            popupViews = new ArrayList<>();
        } else {
            popupViews.clear();
        }
        priceView = mLayoutInflater.inflate(R.layout.house_acom_item02, null);
        priceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        roomTypeView = mLayoutInflater.inflate(R.layout.house_activity_type,null);
        roomTypeView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        acreageView = mLayoutInflater.inflate(R.layout.house_activity_acreage,null);
        acreageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        houseTypeView = mLayoutInflater.inflate(R.layout.house_activity_type,null);
        houseTypeView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Panel order per type matches the title order built below. For 3022 it is type, price,
        // room type. For 3012 and 3001 it is type, price, room type, acreage. For the office, shop
        // and villa codes it is type, acreage, price.
        switch (mType){
            case "3022":
                popupViews.add(houseTypeView);
                popupViews.add(priceView);
                popupViews.add(roomTypeView);
                break;
            case "3012":
            case "3001":
                popupViews.add(houseTypeView);
                popupViews.add(priceView);
                popupViews.add(roomTypeView);
                popupViews.add(acreageView);
                break;
            case "2012":
            case "1002":
            case "3042":
            case "2011":
            case "1001":
            case "3041":
                popupViews.add(houseTypeView);
                popupViews.add(acreageView);
                popupViews.add(priceView);
                break;
        }

        if (mHeaders == null) {
            mHeaders = new ArrayList<>();
        } else {
            mHeaders.clear();
        }

        // Once a type has been picked, or when there is no type list, the first title is mTypeName
        // and the first tab is coloured as selected. Before any pick it is the typeName of the top
        // entry, which is the type with the most listings.
        if (mHouseTypeList == null || mHouseTypeList.size() == 0 || !mTypeName.equals("")) {
            mHeaders.add(mTypeName);
            mDropDownMenu.setTabTextColor(0,"#0074e0");
        } else {
            mHeaders.add(mHouseTypeList.get(0).typeName);
        }
        // Titles here pair one-to-one with the panels added in the switch above: 3022 gets rent
        // and type, 3012 and 3001 get a price title, layout and area, and the rest get area then
        // price.
        switch (mType) {
            case "3022":
                mHeaders.add("租金");
                mHeaders.add("类型");
                break;
            case "3012":
                mHeaders.add("租金");
                mHeaders.add("户型");
                mHeaders.add("面积");
                break;
            case "1001":
            case "1002":
            case "2011":
            case "2012":
            case "3041":
            case "3042":
                mHeaders.add("面积");
                mHeaders.add("价格");
                break;
            case "3001":
                mHeaders.add("售价");
                mHeaders.add("户型");
                mHeaders.add("面积");
                break;
        }
        // Inflated only the first time, so the same content view is passed on every rebuild.
        if (cView == null) {
            cView = mLayoutInflater.inflate(R.layout.house_acom_content01, null);
        }
        cView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));


        if (mHeaders == null || popupViews == null) {
            mDropDownMenu.setDropDownMenu(new ArrayList<String>(), new ArrayList<View>(), cView);
            mDropDownMenu.hideMenu();
        } else {
            mDropDownMenu.setDropDownMenu(mHeaders, popupViews, cView);
        }
    }

    /**
     * Fetches the city's filter options. On success the options are stored and the panels are
     * filled. On failure nothing happens, so the panels stay without option lists.
     */
    private void getHouseHeader() {
        HouseHeadClient.getHeaderData(mCity, new HouseHeadClient.HeaderRequestReturn() {
            @Override
            public void success(HouseHeaderEntity.DataBean searchDataBean) {
                mSearchDataBean = searchDataBean;
                initMenu();
            }

            @Override
            public void failure() {
            }
        });
    }

    /**
     * Fills each panel that setDropDownMenu added for mType, with conditions that mirror its
     * switch. The type list and the price panel are always filled, and only 3001 gets the
     * two-level price panel. Room type is filled only for 3012, 3022 and 3001, and acreage for
     * every type except 3022.
     */
    private void initMenu() {

        setHouseType();

        if (mType.equals("3001")) {
            setSecondHousePrice();
        } else {
            setOtherHousePrice();
        }
        if (mType.equals("3012") || mType.equals("3022") || mType.equals("3001")) {
            setRoomType();
        }
        if (!mType.equals("3022")) {
            setHouseAcreage();
        }

    }

    /**
     * The type list shows the entries of mHouseTypeList and is left without an adapter when that
     * list is empty.
     */
    private void setHouseType() {
        mLvHouseType = (ListView) houseTypeView.findViewById(R.id.listView_menu_houseType_house_activity);
        if (mHouseTypeList == null || mHouseTypeList.size() == 0) {
            return;
        }
        mLvHouseType.setAdapter(new BaseCommonAdapter<CommunitySaleRentInfoEntity.DataBean>(this,mHouseTypeList,R.layout.house_acom_item01) {
            @Override
            public void convert(ViewHolder holder, final CommunitySaleRentInfoEntity.DataBean item) {
                holder.setText(R.id.house_acom_tvId,item.typeName);
                final TextView view = (TextView) holder.getView(R.id.house_acom_tvId);
                // Highlights the entry whose typeName matches the last pick. Before any pick,
                // mTypeName is empty, so every row is drawn in black.
                if (item.typeName.equals(mTypeName)) {
                    view.setTextColor(Color.parseColor("#0074e0"));
                } else {
                    view.setTextColor(Color.parseColor("#000000"));
                }

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTypeName = item.typeName;
                        mDropDownMenu.setTabText(mTypeName);
                        mDropDownMenu.closeMenu();

                        // mType changes before the filters are cleared and the menu is rebuilt,
                        // because both setDropDownMenu and initMenu branch on it.
                        mType = item.type + "";
                        // Old filter values come from another type's option lists, so they are
                        // cleared along with the page number.
                        clearRequest();
                        if (mOnSaleHouseFragment != null) {
                            mOnSaleHouseFragment.mType = mType;
                        }
                        // Must run before initMenu, which looks up its list views in the panels
                        // this call inflates. It also puts mTypeName on the first tab, since that
                        // is no longer empty.
                        setDropDownMenu();
                        initMenu();

                        // Requests page 1 of the new type with no filters.
                        mOnSaleHouseFragment.netVisit(getRequestParam());
                    }
                });
            }
        });
    }

    /**
     * Builds the two-level price panel used only for 3001. The left list chooses unit price or
     * total price, and the right list shows the matching options from mSearchDataBean. The panel
     * starts on unit price.
     */
    private void setSecondHousePrice() {

        mListView1Parent = (LinearLayout) priceView.findViewById(R.id.listView1Parent_menu_price_house_activity);
        mListView1Parent.setVisibility(View.VISIBLE);
        mLvPrice1 = (ListView) priceView.findViewById(R.id.listView1_menu_price_house_activity);
        mLvPrice2 = (ListView) priceView.findViewById(R.id.listView2_menu_price_house_activity);


        edtMinPrice = (EditText) priceView.findViewById(R.id.edtPriceMin_menu_price_house_activity);
        edtMaxPrice = (EditText) priceView.findViewById(R.id.edtPriceMax_menu_price_house_activity);
        btOkPrice = (Button) priceView.findViewById(R.id.btOk_menu_price_house_activity);

        List<String> leftList = new ArrayList<>();
        leftList.add("单价");
        leftList.add("总价");

        mPriceAdapterLeft = new PriceAdapterLeft(this, leftList);
        mLvPrice1.setAdapter(mPriceAdapterLeft);
        mLvPrice1.setSelection(0);
        // The left adapter keeps its highlighted row in a static field, so it is reset here to
        // match the initial unit price state.
        PriceAdapterLeft.selectedItemPrice1 = 0;

        mLvPrice1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PriceAdapterLeft.selectedItemPrice1 = position;
                // Switching the left list only swaps the right list's adapter and mPriceFlag. No
                // filter changes and no request is sent until a right-side option is picked.
                if (position == 0) {//单价
                    mPriceFlag = 1;
                    mSalePerPrice = mSearchDataBean.getS_price_house();
                    mPerPriceAdapter = new PerPriceAdapter(CommunitySaleRentActivity.this, mSalePerPrice);
                    mLvPrice2.setAdapter(mPerPriceAdapter);
                    mPerPriceAdapter.notifyDataSetChanged();
                } else {
                    mPriceFlag = 2;
                    mSaleTotalPrice = mSearchDataBean.getS_price_total_house();
                    mSumPriceAdapter = new SumPriceAdapter1(CommunitySaleRentActivity.this, mSaleTotalPrice);
                    mLvPrice2.setAdapter(mSumPriceAdapter);
                    mSumPriceAdapter.notifyDataSetChanged();
                }
                mPriceAdapterLeft.notifyDataSetChanged();
            }
        });

        // The initial right list and flag match left position 0, so a pick before any left click
        // indexes the unit price list.
        mSalePerPrice = mSearchDataBean.getS_price_house();
        mPerPriceAdapter = new PerPriceAdapter(CommunitySaleRentActivity.this, mSalePerPrice);
        mLvPrice2.setAdapter(mPerPriceAdapter);
        mPriceFlag = 1;
        PerPriceAdapter.selectedItemSumPrice = 0;

        mLvPrice2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag picks which option list the position indexes. Whichever price kind is
                // set, the other two price fields are cleared, so at most one price filter is
                // sent.
                if (mPriceFlag == 1) {
                    PerPriceAdapter.selectedItemSumPrice = position;
                    mPerPriceAdapter.notifyDataSetChanged();

                    mDropDownMenu.setTabText(mSalePerPrice.get(position).getName());
                    mDropDownMenu.closeMenu();
                    mStrSalePrice = mSalePerPrice.get(position).getType();
                    mStrSaleTotalPrice = "";
                    mStrRentPrice = "";
                } else {
                    SumPriceAdapter1.selectedItemSumPrice = position;
                    mSumPriceAdapter.notifyDataSetChanged();

                    mDropDownMenu.setTabText(mSaleTotalPrice.get(position).getName());
                    mDropDownMenu.closeMenu();
                    mStrSaleTotalPrice = mSaleTotalPrice.get(position).getType();
                    mStrSalePrice = "";
                    mStrRentPrice = "";
                }
                mPg = 1;
                RequestParam param =  getRequestParam();
                isRefresh = true;
                mOnSaleHouseFragment.netVisit(param);
            }
        });
        btOkPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String edtMin = edtMinPrice.getText().toString().trim();
                String edtMax = edtMaxPrice.getText().toString().trim();
                // Both bounds are required; a single blank field shows a toast and sends nothing.
                if (edtMin.equals("") || edtMax.equals("")) {
                    Toast.makeText(CommunitySaleRentActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                double minPrice = Double.parseDouble(edtMin.trim()) ;
                double maxPrice = Double.parseDouble(edtMax.trim()) ;

                // Reversed or negative bounds are refused. Equal bounds pass, so 100 and 100 give
                // "100,100".
                if ((maxPrice < minPrice)||(maxPrice<0||minPrice<0)) {
                    Toast.makeText(CommunitySaleRentActivity.this, "请输入正确的范围", Toast.LENGTH_SHORT).show();
                    return;
                }
                mDropDownMenu.setTabText("自定义");
                mDropDownMenu.closeMenu();
                // While this button is on screen mType is 3001, because a type change inflates a
                // new priceView. The custom range lands in s_price_total when the left list is on
                // total price, and in s_price otherwise.
                if (mType.equals("3022") || mType.equals("3012") || mType.equals("2012") || mType.equals("1002")) {
                    mStrRentPrice = edtMin + "," + edtMax;
                    mStrSalePrice = "";
                    mStrSaleTotalPrice = "";
                } else if (mPriceFlag == 2) {
                    // For example, with the left list on total price and 80 and 120 typed,
                    // s_price_total becomes "80,120" and s_price and r_price are empty.
                    mStrSaleTotalPrice = edtMin + "," + edtMax;
                    mStrSalePrice = "";
                    mStrRentPrice = "";
                } else {
                    mStrSalePrice = edtMin + "," + edtMax;
                    mStrRentPrice = "";
                    mStrSaleTotalPrice = "";
                }
                mPg = 1;
                RequestParam param =  getRequestParam();
                isRefresh = true;
                mOnSaleHouseFragment.netVisit(param);
            }
        });
    }

    //普通价格
    private void setOtherHousePrice() {
        // Single-level price panel for every type except 3001. The left list is hidden, and the
        // option list bound to mLvPrice2 depends on mType.
        mLvPrice2 = (ListView) priceView.findViewById(R.id.listView2_menu_price_house_activity);

        edtMinPrice = (EditText) priceView.findViewById(R.id.edtPriceMin_menu_price_house_activity);
        edtMaxPrice = (EditText) priceView.findViewById(R.id.edtPriceMax_menu_price_house_activity);
        btOkPrice = (Button) priceView.findViewById(R.id.btOk_menu_price_house_activity);

        mListView1Parent = (LinearLayout) priceView.findViewById(R.id.listView1Parent_menu_price_house_activity);
        mListView1Parent.setVisibility(View.GONE);

        // 3022 and 3012 share the rent house price options.
        switch (mType) {
            case "3022":
            case "3012":
                mRentHousePrice = mSearchDataBean.getR_price_house();
                mRentHousePriceAdapter = new RentHousePriceAdapter(CommunitySaleRentActivity.this, mRentHousePrice);
                mLvPrice2.setAdapter(mRentHousePriceAdapter);
                break;
            case "2011":
                mSaleOfficePrice = mSearchDataBean.getS_price_office();
                mSaleOfficePriceAdapter = new SaleOfficePriceAdapter(CommunitySaleRentActivity.this, mSaleOfficePrice);
                mLvPrice2.setAdapter(mSaleOfficePriceAdapter);
                break;
            case "2012":
                mRentOfficePrice = mSearchDataBean.getR_price_office();
                mRentOfficePriceAdapter = new RentOfficePriceAdapter(CommunitySaleRentActivity.this, mRentOfficePrice);
                mLvPrice2.setAdapter(mRentOfficePriceAdapter);
                break;
            case "1001":
                mSaleShopPrice = mSearchDataBean.getS_price_shop();
                mSaleShopPriceAdapter = new SaleShopPriceAdapter(CommunitySaleRentActivity.this, mSaleShopPrice);
                mLvPrice2.setAdapter(mSaleShopPriceAdapter);
                break;
            case "1002":
                mRentShopPrice = mSearchDataBean.getR_price_shop();
                mRentShopPriceAdapter = new RentShopPriceAdapter(CommunitySaleRentActivity.this, mRentShopPrice);
                mLvPrice2.setAdapter(mRentShopPriceAdapter);
                break;
            case "3042":
                mRentVillaPrice = mSearchDataBean.getR_price_villa();
                mVillaRentPriceAdapter = new VillaRentPriceAdapter(CommunitySaleRentActivity.this, mRentVillaPrice);
                mLvPrice2.setAdapter(mVillaRentPriceAdapter);
                break;
            case "3041":
                mSaleVillaPrice = mSearchDataBean.getS_price_villa();
                mVillaSalePriceAdapter = new VillaSalePriceAdapter(CommunitySaleRentActivity.this, mSaleVillaPrice);
                mLvPrice2.setAdapter(mVillaSalePriceAdapter);
                break;
        }

        // Every single-level price adapter's static selection is reset, not only the one in use,
        // so a type change starts with the first row highlighted whichever list is shown.
        RentHousePriceAdapter.selectedItemSumPrice = 0;
        RentOfficePriceAdapter.selectedItemSumPrice = 0;
        VillaSalePriceAdapter.selectedItemSumPrice = 0;
        SaleShopPriceAdapter.selectedItemSumPrice = 0;
        VillaRentPriceAdapter.selectedItemSumPrice = 0;
        RentShopPriceAdapter.selectedItemSumPrice = 0;
        SaleOfficePriceAdapter.selectedItemSumPrice = 0;
        mLvPrice2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // These cases mirror the adapter switch above. The list read at position has to be
                // the one bound to mLvPrice2, or the tab text and filter would come from other
                // options.
                switch (mType) {
                    case "3012":
                    case "3022":
                        RentHousePriceAdapter.selectedItemSumPrice = position;
                        mRentHousePriceAdapter.notifyDataSetChanged();

                        mDropDownMenu.setTabText(mRentHousePrice.get(position).getName());
                        // Rent types write r_price and sale types write s_price, and the other two
                        // price fields are cleared in each case.
                        mStrRentPrice = mRentHousePrice.get(position).getType();
                        mStrSalePrice = "";
                        mStrSaleTotalPrice = "";
                        break;
                    case "2012":
                        RentOfficePriceAdapter.selectedItemSumPrice = position;
                        mRentOfficePriceAdapter.notifyDataSetChanged();

                        mDropDownMenu.setTabText(mRentOfficePrice.get(position).getName());
                        mStrRentPrice = mRentOfficePrice.get(position).getType();
                        mStrSalePrice = "";
                        mStrSaleTotalPrice = "";
                        break;
                    case "2011":
                        SaleOfficePriceAdapter.selectedItemSumPrice = position;
                        mSaleOfficePriceAdapter.notifyDataSetChanged();

                        mDropDownMenu.setTabText(mSaleOfficePrice.get(position).getName());
                        mStrSalePrice = mSaleOfficePrice.get(position).getType();
                        mStrRentPrice = "";
                        mStrSaleTotalPrice = "";
                        break;
                    case "1002":
                        RentShopPriceAdapter.selectedItemSumPrice = position;
                        mRentShopPriceAdapter.notifyDataSetChanged();

                        mDropDownMenu.setTabText(mRentShopPrice.get(position).getName());
                        mStrRentPrice = mRentShopPrice.get(position).getType();
                        mStrSalePrice = "";
                        mStrSaleTotalPrice = "";
                        break;
                    case "1001":
                        SaleShopPriceAdapter.selectedItemSumPrice = position;
                        mSaleShopPriceAdapter.notifyDataSetChanged();

                        mDropDownMenu.setTabText(mSaleShopPrice.get(position).getName());
                        mStrSalePrice = mSaleShopPrice.get(position).getType();
                        mStrRentPrice = "";
                        mStrSaleTotalPrice = "";
                        break;
                    case "3042":
                        VillaRentPriceAdapter.selectedItemSumPrice = position;
                        mVillaRentPriceAdapter.notifyDataSetChanged();

                        mDropDownMenu.setTabText(mRentVillaPrice.get(position).getName());
                        mStrRentPrice = mRentVillaPrice.get(position).getType();
                        mStrSalePrice = "";
                        mStrSaleTotalPrice = "";
                        break;
                    case "3041":
                        VillaSalePriceAdapter.selectedItemSumPrice = position;
                        mVillaSalePriceAdapter.notifyDataSetChanged();

                        mDropDownMenu.setTabText(mSaleVillaPrice.get(position).getName());
                        mStrSalePrice = mSaleVillaPrice.get(position).getType();
                        mStrRentPrice = "";
                        mStrSaleTotalPrice = "";
                        break;
                }
                // Every case closes the menu and requests page 1 with the new filter.
                mDropDownMenu.closeMenu();
                mPg = 1;
                RequestParam param =  getRequestParam();
                isRefresh = true;
                mOnSaleHouseFragment.netVisit(param);
            }
        });

        btOkPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String edtMin = edtMinPrice.getText().toString().trim();
                String edtMax = edtMaxPrice.getText().toString().trim();
                // Both bounds are required before any parsing happens.
                if (edtMax.equals("") || edtMin.equals("")) {
                    Toast.makeText(CommunitySaleRentActivity.this, "价格输入不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    double minPrice = Double.parseDouble(edtMin.trim()) ;
                    double maxPrice = Double.parseDouble(edtMax.trim()) ;
                    // A reversed or negative range shows a toast and leaves the filters and the
                    // menu as they were.
                    if ((maxPrice < minPrice)||(maxPrice<0||minPrice<0)) {
                        Toast.makeText(CommunitySaleRentActivity.this, "请输入正确的范围", Toast.LENGTH_SHORT).show();
                    } else {
                        mDropDownMenu.setTabText("自定义");
                        mDropDownMenu.closeMenu();
                        // Custom ranges go to r_price only for these five rent types. Every other
                        // type sends them as s_price.
                        if (mType.equals("3022") || mType.equals("3012") || mType.equals("2012") || mType.equals("1002") || mType.equals("3042")) {
                            mStrRentPrice = edtMin + "," + edtMax;
                            mStrSalePrice = "";
                            mStrSaleTotalPrice = "";
                        } else {
                            mStrSalePrice = edtMin + "," + edtMax;
                            mStrRentPrice = "";
                            mStrSaleTotalPrice = "";
                        }
                        mPg = 1;
                        RequestParam param = getRequestParam();
                        isRefresh = true;
                        mOnSaleHouseFragment.netVisit(param);
                        return;
                    }
                }
            }
        });
    }

    /**
     * For 3022 the panel lists room_type options and a pick sets the room_type filter. For 3012
     * and 3001 it lists house_room options and sets house_room. Each pick clears the other field,
     * so only one of them is sent.
     */
    private void setRoomType() {
        mLvType = (ListView) roomTypeView.findViewById(R.id.listView_menu_houseType_house_activity);
        mLvType.requestFocus();

        if (mType.equals("3022")) {
            mRoomType = mSearchDataBean.getRoom_type();
            mJointRentHouseTypeAdapter = new JointRentHouseTypeAdapter(this, mRoomType);
            mLvType.setAdapter(mJointRentHouseTypeAdapter);
        } else {
            mHouseRoom = mSearchDataBean.getHouse_room();
            mHouseTypeAdapter = new HouseTypeAdapter(CommunitySaleRentActivity.this, mHouseRoom);
            mLvType.setAdapter(mHouseTypeAdapter);
        }

        // Both static selections are reset so the rebuilt panel highlights its first row.
        JointRentHouseTypeAdapter.selectedItemHouseType = 0;
        HouseTypeAdapter.selectedItemHouseType = 0;
        mLvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mType.equals("3022")) {
                    JointRentHouseTypeAdapter.selectedItemHouseType = position;
                    mJointRentHouseTypeAdapter.notifyDataSetChanged();

                    mDropDownMenu.setTabText(mRoomType.get(position).getName());
                    mDropDownMenu.closeMenu();
                    // Appending "" turns the option's type value into the string that
                    // getRequestParam sends.
                    mStrRoomType = mRoomType.get(position).getType() + "";
                    mStrHouseType = "";
                } else {
                    HouseTypeAdapter.selectedItemHouseType = position;
                    mHouseTypeAdapter.notifyDataSetChanged();

                    mDropDownMenu.setTabText(mHouseRoom.get(position).getName());
                    mDropDownMenu.closeMenu();
                    mStrHouseType = mHouseRoom.get(position).getType() + "";
                    mStrRoomType = "";
                }
                mPg = 1;
                RequestParam param =  getRequestParam();
                isRefresh = true;
                mOnSaleHouseFragment.netVisit(param);
            }
        });
    }

    /**
     * Acreage options are grouped by type: office for 2011 and 2012, shop for 1001 and 1002, villa
     * for 3041 and 3042. The default house list covers 3012 and 3001. 3022 never reaches this
     * method.
     */
    private void setHouseAcreage() {
        mLvAcreage = (ListView) acreageView.findViewById(R.id.listView_menu_acreage_house_activity);

        switch (mType) {
            case "2012":
            case "2011":
                mOfficeAcreage = mSearchDataBean.getAcreage_office();
                mOfficeAcreageAdapter = new OfficeAcreageAdapter(CommunitySaleRentActivity.this, mOfficeAcreage);
                mLvAcreage.setAdapter(mOfficeAcreageAdapter);
                break;
            case "1001":
            case "1002":
                mShopAcreage = mSearchDataBean.getAcreage_shop();
                mShopAcreageAdapter = new ShopAcreageAdapter(CommunitySaleRentActivity.this, mShopAcreage);
                mLvAcreage.setAdapter(mShopAcreageAdapter);
                break;
            case "3041":
            case "3042":
                mVillaAcreage = mSearchDataBean.getAcreage_villa();
                mVilaAcreageAdapter = new VilaAcreageAdapter(CommunitySaleRentActivity.this, mVillaAcreage);
                mLvAcreage.setAdapter(mVilaAcreageAdapter);
                break;
            default:
                mHouseAcreage = mSearchDataBean.getAcreage_house();
                mHouseAcreageAdapter = new HouseAcreageAdapter(CommunitySaleRentActivity.this, mHouseAcreage);
                mLvAcreage.setAdapter(mHouseAcreageAdapter);
                break;
        }

        // Local finals captured by the button listener. Each initMenu run binds new ones to the
        // panel that setDropDownMenu just inflated.
        final EditText edtMin = (EditText) acreageView.findViewById(R.id.edtAcreageMin_menu_acreage_house_activity);
        final EditText edtMax = (EditText) acreageView.findViewById(R.id.edtAcreageMax_menu_acreage_house_activity);
        Button btOK = (Button) acreageView.findViewById(R.id.btOk_menu_acreage_house_activity);

        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strMin = edtMin.getText().toString().trim();
                String strMax = edtMax.getText().toString().trim();
                if (strMin.equals("") || strMax.equals("")) {
                    Toast.makeText(CommunitySaleRentActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                double miniAcreage = Double.parseDouble(strMin.trim());
                double maxAcreage = Double.parseDouble(strMax.trim());
                // Same range rule as the price panels: reversed or negative bounds are refused,
                // and equal bounds pass.
                if ((maxAcreage < miniAcreage)||(maxAcreage<0||miniAcreage<0)) {
                    Toast.makeText(CommunitySaleRentActivity.this, "请输入正确的范围", Toast.LENGTH_SHORT).show();
                    return;
                }
                mDropDownMenu.closeMenu();
                mDropDownMenu.setTabText("自定义");
                // Typing 60 and 90 stores "60,90". Only the acreage filter changes; price and room
                // filters keep their values.
                mStrAcreage = strMin + "," + strMax;
                mPg = 1;
                RequestParam param = getRequestParam();
                isRefresh = true;
                mOnSaleHouseFragment.netVisit(param);
            }
        });

        // All four acreage adapters' static selections are reset, whichever list is bound.
        OfficeAcreageAdapter.selectedItemHouseAcreage = 0;
        ShopAcreageAdapter.selectedItemHouseAcreage = 0;
        VilaAcreageAdapter.selectedItemHouseAcreage = 0;
        HouseAcreageAdapter.selectedItemHouseAcreage = 0;
        mLvAcreage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grouping matches the adapter switch above, so the position indexes the same
                // list the panel shows.
                switch (mType) {
                    case "2012":
                    case "2011":
                        OfficeAcreageAdapter.selectedItemHouseAcreage = position;
                        mOfficeAcreageAdapter.notifyDataSetChanged();

                        mStrAcreage = mOfficeAcreage.get(position).getType();
                        mDropDownMenu.setTabText(mOfficeAcreage.get(position).getName());
                        break;
                    case "1002":
                    case "1001":
                        ShopAcreageAdapter.selectedItemHouseAcreage = position;
                        mShopAcreageAdapter.notifyDataSetChanged();

                        mStrAcreage = mShopAcreage.get(position).getType();
                        mDropDownMenu.setTabText(mShopAcreage.get(position).getName());
                        break;
                    case "3041":
                    case "3042":
                        VilaAcreageAdapter.selectedItemHouseAcreage = position;
                        mVilaAcreageAdapter.notifyDataSetChanged();

                        mStrAcreage = mVillaAcreage.get(position).getType();
                        mDropDownMenu.setTabText(mVillaAcreage.get(position).getName());
                        break;
                    default:
                        HouseAcreageAdapter.selectedItemHouseAcreage = position;
                        mHouseAcreageAdapter.notifyDataSetChanged();

                        mStrAcreage = mHouseAcreage.get(position).getType();
                        mDropDownMenu.setTabText(mHouseAcreage.get(position).getName());
                        break;
                }

                mDropDownMenu.closeMenu();
                mPg = 1;
                RequestParam param =  getRequestParam();
                isRefresh = true;
                mOnSaleHouseFragment.netVisit(param);
            }
        });
    }

    /**
     * Moves the page for paging or reloading and returns the parameters with the current filters.
     * With mPg at 3, false gives page 4 and true gives page 1.
     */
    public RequestParam netVisitRefresh(boolean isRefresh) {
        if (!isRefresh) {
            mPg++;
        } else {
            mPg = 1;
        }
        return getRequestParam();
    }

    /**
     * Builds a new parameter set from the current fields on each call. Empty filters are still
     * added as keys with empty values, the page size is fixed at "10", and the city is the LocTool
     * name, not the city extra.
     */
    public RequestParam getRequestParam() {
        RequestParam params = new RequestParam();
        params.add("type", mType);
        params.add("city", mCityName);
        params.add("s_price", mStrSalePrice);  //售价
        params.add("r_price", mStrRentPrice);  //租金
        params.add("s_price_total", mStrSaleTotalPrice);  //总价
        params.add("acreage", mStrAcreage);
        params.add("house_room", mStrHouseType);
        params.add("room_type", mStrRoomType);
        params.add("communityId", mCommunityId);
        params.add("keyword", mStrKeyWord);
        params.add("pg", mPg + "");
        params.add("ps", "10");
        return params;
    }

    /**
     * Resets every filter, the keyword and the page, but not mType or mTypeName, which the type
     * pick sets itself.
     */
    private void clearRequest() {
        mStrSalePrice = "";
        mStrRentPrice = "";
        mStrSaleTotalPrice = "";
        mStrAcreage = "";
        mStrHouseType = "";
        mStrRoomType = "";
        mStrKeyWord = "";
        mPg = 1;
    }

    /**
     * A new fragment is created on each call and given isCommunity true and the current type. It
     * is then added into house_fragmetId inside the content view.
     */
    private void showList() {
        mOnSaleHouseFragment = new OnSaleHouseFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isCommunity", true);
        bundle.putString("type", mType);

        mOnSaleHouseFragment.setArguments(bundle);
        if (mOnSaleHouseFragment.isAdded()) {
            fManager.beginTransaction().show(mOnSaleHouseFragment).commit();
        } else {
            fManager.beginTransaction().add(R.id.house_fragmetId, mOnSaleHouseFragment).commit();
        }
    }

    /**
     * Retries from the first request, which rebuilds the type list, menu and fragment from a new
     * reply.
     */
    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        netVisitHeaders();
    }
}
