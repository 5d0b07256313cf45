/*
 * Feeds a list screen made of four fixed section rows followed by one row per community moment.
 * Rows 0–3 are stored in mList as JSON strings and parsed at bind time into nearby communities,
 * the user's communities, nearby second-hand houses and nearby rentals. Rows from 4 on are null
 * placeholders, and row n takes its content from mData05 at index n - 4, so the offset of 4 must
 * hold in every add and remove. addData05 loads moments and rebuilds the placeholders, and the
 * overflow menu records the tapped moment for sharing, deleting or reporting. A delete event then
 * removes both the data entry and its placeholder, and a profile-change listener refreshes the
 * current user's own moments.
 */
package com.evtavel.agent.adapter;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.community.CommunityNearActivity;
import com.evtavel.agent.activity.community.CommunitySearchActivity;
import com.evtavel.agent.activity.community.CommunityServiceActivity;
import com.evtavel.agent.activity.community.CommuntityShowActivity;
import com.evtavel.agent.activity.community.IMomentDetailActivity;
import com.evtavel.agent.activity.community.MyAttentionActivity;
import com.evtavel.agent.activity.house.SecondHouseActivity;
import com.evtavel.agent.activity.house.WholeRentHouseActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.CircleDetailInfo;
import com.evtavel.agent.bean.HouseListEntity;
import com.evtavel.agent.bean.ShareBean;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.fragment.community.CommunityFragment;
import com.evtavel.agent.listencer.EventListence;
import com.evtavel.agent.listencer.UserInfoChanged;
import com.evtavel.agent.listencer.rxevent.IMomentDetailDeleteEvent;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.utlis.umeng.Um;
import com.evtavel.agent.view.FixScrollLayout;
import com.evtavel.agent.view.dialog.BottomMenuDialog;
import com.evtavel.agent.view.group.CommuntityListView;
import com.evtavel.agent.view.group.NewMultiImageView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * mList must already hold at least four entries before addData05 or changePartCommunityCollectData
 * runs, because both index into rows 0–3 directly.
 */
public class CommunityAdapter extends BaseListViewAdapter<String> {
    /**
     * Kept in a field so removemUserInfoChangedListener can unregister the same instance that
     * addUserChangeListence registered.
     */
    private UserInfoChanged.UserInfoChangedListener mUserInfoChangedListener;
    private BaseActivity mActivity;
    /**
     * Parsed copies of the section rows. Each is replaced on every bind of its row.
     */
    private List<CircleDetailInfo> mData01;
    private List<CircleDetailInfo> mData02;
    private List<HouseListEntity> mData03;
    private List<HouseListEntity> mData04;
    /**
     * Moment data behind rows 4 and up: entry i is shown in row i + 4. It is null until addData05
     * first runs.
     */
    private List<CircleDetailInfo> mData05;
    private LatLng latLng;
    /**
     * Scratch list used by addData05 to keep the four section rows while mList is cleared.
     */
    private List<String> oldList = new ArrayList<>();
    /**
     * Set by the delete event when the removed moment is the one whose menu was opened. getCount
     * then drops the matching placeholder row on its next call.
     */
    private boolean hadDele = false;
    private BottomMenuDialog bottomMenuDialog;
    /**
     * Moment whose overflow menu was last opened. The dialog's share, delete and report actions
     * all act on it.
     */
    private CircleDetailInfo circleDetailInfo;
    /**
     * Guards the moment row click while the detail screen is being started.
     */
    private boolean canClick = true;


    public CommunityAdapter(CommunityFragment fragment) {
        mFragment = fragment;
        mActivity = (BaseActivity) fragment.getActivity();
        // getGpsLanLog is read as latitude at index 0 and longitude at index 1, which is the
        // argument order of the Baidu LatLng constructor. An empty latitude falls back to the
        // fixed default.
        if (!TextUtils.isEmpty(LocTool.getGpsLanLog().get(0))) {
            latLng = new LatLng(Double.valueOf(LocTool.getGpsLanLog().get(0)), Double.valueOf(LocTool.getGpsLanLog().get(1)));
        } else {
            //默认坐标
            latLng = new LatLng(Double.valueOf("39.91273268484013"), Double.valueOf("116.40400898082098"));
        }

        // The dialog is built here so it exists before any moment's overflow button can be tapped.
        createDialog();
        addUserChangeListence();
        subMomentDeleEvent();
    }

    @Override
    public int getCount() {
        // Deferred part of deleting the selected moment. The delete event has already removed
        // entry circleDetailInfoPosition from mData05, so the placeholder at that index + 4 is
        // removed here to keep rows and data aligned. The list queries getCount when
        // notifyDataSetChanged makes it redraw.
        if (hadDele) {
            hadDele = false;
            mList.remove(circleDetailInfoPosition + 4);
            circleDetailInfoPosition = -1;
        }
        return mList != null ? mList.size() : 0;
    }

    /**
     * Replaces the JSON for row 1 (my communities), hands the same string to the fragment, and
     * redraws. Row 1 is parsed again from this string on its next bind.
     */
    public void changePartCommunityCollectData(String str) {
        mList.remove(1);
        mList.add(1, str);
        mFragment.setData02(str);
        notifyDataSetChanged();
    }

    /**
     * Copies data into mData05 and appends null placeholder rows for it. On page 1 everything
     * after the four section rows is dropped first.
     */
    public void addData05(int pageIndex, List<CircleDetailInfo> data) {
        if (mData05 == null) {
            mData05 = new ArrayList<>();
        } else {
            mData05.clear();
        }
        mData05.addAll(data);

        //先把之前的数据移除了
        if (pageIndex == 1) {
            addFirstCount = 0;
            oldList.clear();
            oldList.addAll(mList.subList(0, 4));
            mList.clear();
            mList.addAll(oldList);
        }

        // The number of placeholders to append is the size of the last page, assuming full pages
        // of 20. For example, 47 items give 47 % 20 = 7 placeholders. 40 items give a remainder of
        // 0, which becomes 20. An empty page 1 also appends 20 rows, and each of them hides itself
        // because mData05 is empty.
        int count = data.size() - addFirstCount;
        int yu = count % 20;
        count = yu == 0 ? 20 : yu;
        for (int i = 0; i < count; i++) {
            mList.add(null);
        }
        notifyDataSetChanged();
    }

    /**
     * Subtracted from data.size() in addData05 and reset to 0 when page 1 loads.
     */
    private int addFirstCount = 0;

    @Override
    public String getItem(int position) {
        // Returns null for every moment row, since those rows are placeholders and their content
        // comes from mData05.
        return mList.get(position);
    }

    /**
     * View type ids. The first four also equal the positions of the section rows, which is why the
     * position-based switches below agree with getItemViewType.
     */
    private final int ZEROTH = 0;
    private final int FIRST = 1;
    private final int SECOND = 2;
    private final int THIRD = 3;
    private final int FOURTH = 4;
    private CommunityFragment mFragment;

    @Override
    public Object createViewHolder(View view, int position) {
        // BaseListViewAdapter passes the row position here. Rows 2 and 3 use ViewHolder03 and
        // ViewHolder04, and every row from 4 up uses ViewHolder05.
        switch (position) {
            case ZEROTH:
                return new ViewHolder00(view);
            case FIRST:
                return new ViewHolder01(view);
            case SECOND:
                return new ViewHolder03(view);
            case THIRD:
                return new ViewHolder04(view);
            default:
                return new ViewHolder05(view);
        }
    }

    /**
     * Binds one row. Rows 0–3 parse their JSON and hide the whole section when the list is empty,
     * and moment rows read mData05.
     */
    @Override
    public void showItemData(Object holderObject, int position, String str) {
        // position is the row position here. Rows 0–3 match their type constants, and every later
        // row falls to the moment branch.
        switch (position) {
            case ZEROTH: {
                ViewHolder00 holder = (ViewHolder00) holderObject;
                if (!TextUtils.isEmpty(str)) {
                    // A null or empty string gives an empty list, so the section is hidden instead
                    // of failing to parse.
                    mData01 = JSON.parseArray(str, CircleDetailInfo.class);
                } else {
                    mData01 = new ArrayList<>();
                }

                //没有附近社区隐藏
                if (Tool.isEmptyList(mData01)) {
                    holder.bodyRecycle.setVisibility(View.GONE);
                    holder.body_head.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                } else {
                    holder.bodyRecycle.setVisibility(View.VISIBLE);
                    holder.body_head.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.VISIBLE);
                    // The "more" label and the FixScrollLayout end callback both open the
                    // nearby-community screen.
                    holder.rightTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommunityNearActivity.start(mActivity);
                        }
                    });
                    holder.mFixScrollLayout.setOnFixEndListener(new FixScrollLayout.OnFixEndListener() {
                        @Override
                        public void onEnd() {
                            CommunityNearActivity.start(mActivity);
                        }
                    });
                    // Hands the parsed list to the horizontal RecyclerView adapter created in
                    // ViewHolder00.
                    holder.adapter.setDatas(mData01);
                }
            }
            break;
            case FIRST: {
                ViewHolder01 holder = (ViewHolder01) holderObject;
                if (!TextUtils.isEmpty(str)) {
                    mData02 = JSON.parseArray(str, CircleDetailInfo.class);
                } else {
                    mData02 = new ArrayList<>();
                }

                if (Tool.isEmptyList(mData02)) {
                    holder.body_head.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                    holder.recycleBody.setVisibility(View.GONE);
                    holder.bodyMore.setVisibility(View.GONE);
                } else {
                    holder.body_head.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.VISIBLE);
                    holder.recycleBody.setVisibility(View.VISIBLE);

                    //定位
                    holder.body_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the section header scrolls the list so that row 2 sits at
                            // the top.
                            getListView().smoothScrollToPositionFromTop(2, 0);
                        }
                    });

                    // Exactly five entries means there are more than four to show. In that case
                    // "more" is shown and the fifth entry is dropped, so four are displayed. With
                    // three entries, "more" stays hidden and all three are shown.
                    if (mData02.size() == 5) {
                        holder.bodyMore.setVisibility(View.VISIBLE);
                        mData02.remove(4);
                    } else {
                        holder.bodyMore.setVisibility(View.GONE);
                    }

                    holder.adapter.setDatas(mData02);
                    // The saved user profile is read on every bind. The "select community" label
                    // is shown only when the profile's city equals the GPS city name.
                    User user = (User) AppLocalValue.getSingleObject("userInfo", User.class);
                    String city = user.city;
                    if (!TextUtils.isEmpty(city) && city.equals(LocTool.getGpsCityName())) {
                        holder.rightTextView.setVisibility(View.VISIBLE);
                        holder.rightTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommunitySearchActivity.start(mActivity, CommunitySearchActivity.class);
                            }
                        });
                    } else {
                        holder.rightTextView.setVisibility(View.GONE);
                    }

                    holder.bodyMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MyAttentionActivity.start(mActivity, MyAttentionActivity.class);
                        }
                    });

                }
            }
            break;
            case SECOND: {
                ViewHolder03 holder = (ViewHolder03) holderObject;
                if (!TextUtils.isEmpty(str)) {
                    // Rows 2 and 3 reparse their JSON on every bind, like rows 0 and 1.
                    mData03 = JSON.parseArray(str, HouseListEntity.class);
                } else {
                    mData03 = new ArrayList<>();
                }
                if (Tool.isEmptyList(mData03)) {
                    holder.body_head.setVisibility(View.GONE);
                    holder.communtityListView.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                } else {
                    holder.body_head.setVisibility(View.VISIBLE);
                    holder.communtityListView.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.VISIBLE);
                    holder.body_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each section header scrolls to the row after its own: row 2 goes to
                            // row 3, and row 3 goes to row 4.
                            getListView().smoothScrollToPositionFromTop(3, 0);
                        }
                    });
                    holder.rightTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the second-hand listing for the GPS city and records an
                            // analytics event through Um.
                            SecondHouseActivity.start(mActivity, "3001", LocTool.getGpsCityName(), true);
                            Um.get().eve_nearErshoufang(mActivity);
                        }
                    });
                    holder.adapter.setDatas(mData03);
                    // setDatas is followed by an explicit refresh of the inner list adapter,
                    // unlike rows 0 and 1.
                    holder.adapter.notifyDataSetChanged();
                }
            }
            break;
            case THIRD: {
                ViewHolder04 holder = (ViewHolder04) holderObject;
                if (!TextUtils.isEmpty(str)) {
                    // Same rule as row 2: the JSON is reparsed on every bind.
                    mData04 = JSON.parseArray(str, HouseListEntity.class);
                } else {
                    mData04 = new ArrayList<>();
                }
                if (Tool.isEmptyList(mData04)) {
                    holder.body_head.setVisibility(View.GONE);
                    holder.communtityListView.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                } else {
                    holder.line.setVisibility(View.VISIBLE);
                    holder.body_head.setVisibility(View.VISIBLE);
                    holder.communtityListView.setVisibility(View.VISIBLE);
                    //定位
                    holder.body_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getListView().smoothScrollToPositionFromTop(4, 0);
                        }
                    });
                    holder.rightTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the whole-rent listing for the GPS city and records an
                            // analytics event.
                            WholeRentHouseActivity.start(mActivity, LocTool.getGpsCityName(), true);
                            Um.get().eve_nearZufang(mActivity);
                        }
                    });
                    holder.adapter.setDatas(mData04);
                    holder.adapter.notifyDataSetChanged();
                }
            }
            break;
            default: {
                final ViewHolder05 viewHolder = (ViewHolder05) holderObject;
                // Covers both a null mData05 (no moments loaded yet) and an empty one. Either way
                // the recycled row is hidden.
                if (Tool.isEmptyList(mData05)) {
                    viewHolder.headBody.setVisibility(View.GONE);
                    viewHolder.momentBody.setVisibility(View.GONE);
                    return;
                }
                try {
                    // Row n shows moment n - 4. A placeholder row with no matching entry makes get
                    // throw, and the catch below logs it and hides the row.
                    final CircleDetailInfo info = mData05.get(position - 4);
                    // An entry without an mid is treated as missing and its row is hidden.
                    if (info == null || TextUtils.isEmpty(info.mid)) {
                        viewHolder.headBody.setVisibility(View.GONE);
                        viewHolder.momentBody.setVisibility(View.GONE);
                        return;
                    }
                    // Every visible view is set again on each bind, because ViewHolder05 instances
                    // are recycled across all moment rows.
                    viewHolder.momentBody.setVisibility(View.VISIBLE);
                    //只在第一条动态显示头部
                    viewHolder.headBody.setVisibility(position == 4 ? View.VISIBLE : View.GONE);
                    viewHolder.headBody.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getListView().smoothScrollToPositionFromTop(5, 0);
                        }
                    });
                    UITool.setGender(info.gender, viewHolder.ivGender);
                    UITool.setAgeColor(info.generation, viewHolder.tvAge);
                    // The relation list is shown only when the moment has relations, and the
                    // picture grid only when picsCount is non-zero.
                    viewHolder.communtityListView.setVisibility(Tool.isEmptyList(info.relation) ? View.GONE : View.VISIBLE);
                    UITool.setRelation(info.relation, viewHolder.circleRelationAdapter);
                    viewHolder.newMultiImageView.setVisibility(info.picsCount == 0 ? View.GONE : View.VISIBLE);
                    viewHolder.newMultiImageView.setList(info.picsMatrix, info.picsCount);
                    UITool.setName(info.nick, viewHolder.nametv);
                    UITool.setName(info.timeCreate, viewHolder.timetv);
                    viewHolder.ivMap.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // For a service moment, the service screen opens when the location is
                            // not 0,0 or a sort value exists. It passes sort and parentId when
                            // parentId is set. A community moment opens its community page only
                            // when parentId is set, and any other type does nothing.
                            if (TextUtils.equals(info.parentType, "service")) {
                                if (!(info.location.lon == 0 && info.location.lat == 0) || !TextUtils.isEmpty(info.sort)) {
                                    if (!TextUtils.isEmpty(info.parentId)) {
                                        CommunityServiceActivity.start(mActivity, info.location.lon, info.location.lat, info.sort, info.parentId);
                                    } else {
                                        CommunityServiceActivity.start(mActivity, info.location.lon, info.location.lat, false);
                                    }
                                }
                            } else {
                                if (TextUtils.equals(info.parentType, "community")) {
                                    if (!TextUtils.isEmpty(info.parentId)) {
                                        CommuntityShowActivity.start(mActivity, info.parentId);
                                    }
                                }
                            }
                        }
                    });

                    viewHolder.tvAdress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the address text behaves exactly like tapping the map icon.
                            viewHolder.ivMap.performClick();
                        }
                    });

                    // The address line depends on parentType. A service shows its address, a
                    // community shows its name, and a moment hides both and shows a fixed label in
                    // tvFrom. Any other parentType leaves these three views untouched in this
                    // bind.
                    String parentType = info.parentType;
                    if (TextUtils.equals(parentType, "service")) {
                        UITool.setName(info.address, viewHolder.tvAdress);
                        UITool.setViewGoneOrVisible(!TextUtils.isEmpty(info.address), viewHolder.ivMap);
                        UITool.setViewGoneOrVisible(!TextUtils.isEmpty(info.address), viewHolder.tvAdress);
                        UITool.setViewGoneOrVisible(false, viewHolder.tvFrom);
                    } else if (TextUtils.equals(parentType, "community")) {
                        UITool.setName(info.parentName, viewHolder.tvAdress);
                        UITool.setViewGoneOrVisible(!TextUtils.isEmpty(info.parentName), viewHolder.ivMap);
                        UITool.setViewGoneOrVisible(!TextUtils.isEmpty(info.parentName), viewHolder.tvAdress);
                        UITool.setViewGoneOrVisible(false, viewHolder.tvFrom);
                    } else if (TextUtils.equals(info.parentType, "moment")) {
                        UITool.setViewGoneOrVisible(false, viewHolder.ivMap);
                        UITool.setViewGoneOrVisible(false, viewHolder.tvAdress);
                        viewHolder.tvFrom.setVisibility(View.VISIBLE);
                        UITool.setName("此刻", viewHolder.tvFrom);
                    }
                    // The price and a trailing space are put in front of the content, and that
                    // prefix is coloured red. For example, price "100" with content "hi" gives
                    // "100 hi": lenth is 4 and the span covers [0, 4). A null content adds nothing
                    // after the prefix.
                    if (!TextUtils.isEmpty(info.price)) {
                        String price = info.price;
                        price = price + " ";
                        int lenth = price.length();
                        String content = price + (info.content == null ? "" : info.content);
                        //下标值1,代表数组长度
                        int[] red = new int[1];
                        // content always begins with price, so this index is 0.
                        red[0] = content.indexOf(price);
                        final SpannableStringBuilder style = new SpannableStringBuilder(content);
                        style.setSpan(new ForegroundColorSpan(Color.RED), red[0], lenth, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        viewHolder.contentTv.setVisibility(style.length() == 0 ? View.GONE : View.VISIBLE);
                        viewHolder.contentTv.setText(style);
                    } else {
                        viewHolder.contentTv.setText(info.content);
                    }
                    // This overrides the visibility set in the price branch. The text is hidden
                    // only when both content and price are empty.
                    viewHolder.contentTv.setVisibility(TextUtils.isEmpty(info.content) && TextUtils.isEmpty(info.price) ? View.GONE : View.VISIBLE);
                    if (!TextUtils.isEmpty(info.icon)) {
                        // A missing icon shows the default avatar. The default is also used as the
                        // placeholder while a remote icon loads.
                        ImageDisplayer.displayImage(info.icon, viewHolder.headiv, R.mipmap.default_icon);
                    } else {
                        viewHolder.headiv.setImageResource(R.mipmap.default_icon);
                    }
                    viewHolder.headiv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the profile of the moment's author, found by accId.
                            MeInfoActivity.start(viewHolder.headiv.getContext(), info.accId);
                        }
                    });

                    viewHolder.dotBody.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Remembers which moment the menu belongs to. The index into mData05
                            // is position - 4. The delete flow later uses it to remove both the
                            // data entry and its row.
                            circleDetailInfoPosition = position - 4;
                            circleDetailInfo = info;
                            String[] menuArr;
                            // The author sees share and delete, and anyone else sees share and
                            // report. createDialog repeats this owner check to decide what the
                            // second item does.
                            if (TextUtils.equals(info.accId, UserInfoValue.get().accid)) {
                                menuArr = new String[]{"分享", "删除"};
                            } else {
                                menuArr = new String[]{"分享", Tool.getResousString(R.string.report_str)};
                            }
                            bottomMenuDialog.setMenus(menuArr);
                            bottomMenuDialog.show();
                        }
                    });

                    viewHolder.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // canClick is cleared before the start call and set back as soon as it
                            // returns.
                            if (!canClick) {
                                return;
                            }
                            canClick = false;
                            IMomentDetailActivity.start(mActivity, info.mid, info.parentType, info.parentName, info.city, -1);
                            canClick = true;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    DLog.log("CommunityNewAdapter:角标越界了----------------");
                    viewHolder.headBody.setVisibility(View.GONE);
                    viewHolder.momentBody.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Index into mData05 of the moment whose menu was opened, or -1 when none is pending.
     */
    private int circleDetailInfoPosition = -1;

    /**
     * 创建底部菜单弹出框
     */
    public void createDialog() {
        // One dialog is shared by all moment rows. Item 0 shares circleDetailInfo, and item 1
        // deletes it after a confirmation when the current user is the author, otherwise it
        // reports it.
        bottomMenuDialog = new BottomMenuDialog(mActivity, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int pos) {
                switch (pos) {
                    case 0: {
                        UITool.doShare(mActivity, new ShareBean(circleDetailInfo));
                    }
                    break;
                    case 1: {
                        if (TextUtils.equals(circleDetailInfo.accId, UserInfoValue.get().accid)) {
                            //删除
                            UITool.showDetleMomentDialog(mActivity, new Runnable() {
                                @Override
                                public void run() {
                                    deleMomment();
                                }
                            });
                        } else {
                            //举报
                            UITool.doReport(mActivity, circleDetailInfo);
                        }
                    }
                    break;
                }
            }
        });
    }

    /**
     * Sends the delete request for the selected moment and shows a wait dialog until a result
     * arrives. An error shows the server message or a generic network error. The list itself is
     * changed only by the delete event handler.
     */
    public void deleMomment() {
        if (circleDetailInfo == null) {
            return;
        }
        mActivity.showWaitDialog();
        // On success the client posts IMomentDetailDeleteEvent, which removes the row below.
        CommunityClient.deleteCommonMoments(circleDetailInfo.mid, circleDetailInfo.parentId, circleDetailInfo.parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                mActivity.dismissWaitDialog();
            }

            @Override
            public void onStateError(int code, String msg) {
                mActivity.dismissWaitDialog();
                mActivity.toast(msg);
            }

            @Override
            public void onNetError(int code) {
                mActivity.dismissWaitDialog();
                mActivity.toast(Tool.ERROR_STE);
            }
        });
    }

    /**
     * Subscribes to moment-delete events, which can come from this adapter's own request or from
     * the detail screen. The matching moment is removed from both mData05 and mList, and the
     * fragment is told the mid.
     */
    private void subMomentDeleEvent() {
        Tool.subEvent(this, 0L, new IMomentDetailDeleteEvent(), new EventListence<IMomentDetailDeleteEvent>() {
            @Override
            public void callBack(IMomentDetailDeleteEvent event) {
                String mid = event.mid;
                // An event without an mid cannot be matched and is ignored.
                if (TextUtils.isEmpty(mid)) {
                    return;
                }
                if (circleDetailInfo == null || !TextUtils.equals(mid, circleDetailInfo.mid)) {
                    //删除的不是当前选择的动态
                    for (CircleDetailInfo info : mData05) {
                        if (!TextUtils.equals(mid, info.mid)) {
                            continue;
                        }
                        // The row index is read before the entry is removed, because removing it
                        // first would make indexOf return -1 and remove the wrong row.
                        mList.remove(mData05.indexOf(info) + 4);
                        mData05.remove(info);
                        mFragment.deleteImomet(mid);
                        notifyDataSetChanged();
                        // Stopping right after the removal is required, since continuing the
                        // for-each over a list that was just modified would throw
                        // ConcurrentModificationException.
                        break;
                    }
                } else {
                    // The selected moment is removed from mData05 by its stored index. The
                    // matching mList row is removed in getCount during the redraw that
                    // notifyDataSetChanged triggers.
                    hadDele = true;
                    mData05.remove(circleDetailInfoPosition);
                    circleDetailInfo = null;
                    mFragment.deleteImomet(mid);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Unregisters the profile listener that the constructor added. The owner must call this when
     * the adapter is no longer used.
     */
    public void removemUserInfoChangedListener() {
        if (mUserInfoChangedListener != null) {
            UserInfoChanged.get().removeListener(mUserInfoChangedListener);
        }
    }

    private void addUserChangeListence() {
        // On a profile change, every loaded moment written by the current user gets the new icon,
        // nick and gender from the saved profile, and then the list is redrawn.
        UserInfoChanged.get().setUserChangedListener(mUserInfoChangedListener = new UserInfoChanged.UserInfoChangedListener() {
            @Override
            public void onChanged() {
                User user = (User) AppLocalValue.getSingleObject("userInfo", User.class);
                //更新当前用户的资料
                if (!Tool.isEmptyList(mData05)) {
                    for (CircleDetailInfo info : mData05) {
                        if (info == null || !TextUtils.equals(info.accId, UserInfoValue.get().accid)) {
                            continue;
                        }
                        info.icon = user.icon;
                        info.nick = user.nick;
                        info.gender = user.gender;
                        // The generation is the third character of the birthday followed by "0".
                        // For example, "1990-05-01" gives "90". Birthdays of three characters or
                        // fewer leave it unchanged.
                        if (user.birthday.length() > 3) {
                            info.generation = user.birthday.charAt(2) + "0";
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Holder for row 0: a header, plus a horizontal RecyclerView inside a FixScrollLayout whose
     * end callback is set at bind time.
     */
    private class ViewHolder00 {

        public TextView leftTextView;
        public TextView rightTextView;
        public View bodyRecycle;
        public View body_head;
        public View line;
        public FixScrollLayout mFixScrollLayout;

        public RecyclerView mRecyclerView;
        public RecyclerViewImangeHorizontalAdapter2 adapter;

        public ViewHolder00(View view) {
            leftTextView = (TextView) view.findViewById(R.id.leftTextView);
            rightTextView = (TextView) view.findViewById(R.id.rightTextView);
            leftTextView.setText("附近社区");
            rightTextView.setText("更多");
            bodyRecycle = view.findViewById(R.id.bodyRecycle);
            body_head = view.findViewById(R.id.body_head);
            line = view.findViewById(R.id.line);
            mFixScrollLayout = (FixScrollLayout) view.findViewById(R.id.fix);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
            LinearLayoutManager manager = new LinearLayoutManager(view.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(manager);
            adapter = new RecyclerViewImangeHorizontalAdapter2(mRecyclerView.getContext());
            mRecyclerView.setAdapter(adapter);
        }

    }

    private class ViewHolder01 {
        public RecyclerView recycleView;
        public CommunityAddRecyclerViewAdapter adapter;

        public View recycleBody;
        public View bodyMore;
        public View body_head;
        public View body;
        public View line;
        public TextView rightTextView;
        public TextView leftTextView;

        public ViewHolder01(View view) {
            leftTextView = (TextView) view.findViewById(R.id.leftTextView);
            rightTextView = (TextView) view.findViewById(R.id.rightTextView);
            leftTextView.setText("我的社区");
            rightTextView.setText("选择社区");
            // The "select community" label starts hidden and is shown at bind time only when the
            // profile city matches the GPS city.
            rightTextView.setVisibility(View.GONE);
            bodyMore = view.findViewById(R.id.bodyMore);
            body = view.findViewById(R.id.body);
            line = view.findViewById(R.id.line);
            recycleBody = view.findViewById(R.id.recycleBody);
            body_head = view.findViewById(R.id.body_head);
            recycleView = (RecyclerView) view.findViewById(R.id.recycleView);
            // Vertical scrolling of the two-column grid is disabled, so the inner list does not
            // scroll separately inside its row.
            recycleView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            adapter = new CommunityAddRecyclerViewAdapter(mActivity);
            recycleView.setAdapter(adapter);

        }
    }

    /**
     * Holders for rows 2 and 3 share one layout and differ only in their title and in the second
     * argument given to CommunityHouseAdapter.
     */
    private class ViewHolder03 {
        public View body;
        public View body_head;
        public View line;
        public TextView rightTextView;
        public TextView leftTextView;

        public CommuntityListView communtityListView;
        public CommunityHouseAdapter adapter;

        public ViewHolder03(View view) {
            body = view.findViewById(R.id.body);
            body_head = view.findViewById(R.id.body_head);
            line = view.findViewById(R.id.line);
            leftTextView = (TextView) view.findViewById(R.id.leftTextView);
            rightTextView = (TextView) view.findViewById(R.id.rightTextView);
            leftTextView.setText("附近二手房");
            rightTextView.setText("更多");

            communtityListView = (CommuntityListView) view.findViewById(R.id.communtityListView);
            adapter = new CommunityHouseAdapter(mActivity, 1);
            communtityListView.setAdapter(adapter);
        }
    }

    private class ViewHolder04 {
        public View body;
        public View body_head;
        public View line;
        public TextView rightTextView;
        public TextView leftTextView;

        public CommuntityListView communtityListView;
        public CommunityHouseAdapter adapter;

        public ViewHolder04(View view) {
            body = view.findViewById(R.id.body);
            body_head = view.findViewById(R.id.body_head);
            line = view.findViewById(R.id.line);
            leftTextView = (TextView) view.findViewById(R.id.leftTextView);
            rightTextView = (TextView) view.findViewById(R.id.rightTextView);
            leftTextView.setText("附近租房");
            rightTextView.setText("更多");

            communtityListView = (CommuntityListView) view.findViewById(R.id.communtityListView);
            adapter = new CommunityHouseAdapter(mActivity, 2);
            communtityListView.setAdapter(adapter);
        }
    }


    /**
     * Shared by every moment row. Its "latest" header is shown only in row 4, and which divider is
     * visible is fixed here once.
     */
    private class ViewHolder05 {
        public ImageView ivGender;
        public TextView tvAge;
        public CommuntityListView communtityListView;

        public NewMultiImageView newMultiImageView;
        public TextView contentTv;
        public TextView timetv;
        public View momentBody;
        public TextView nametv;
        public ImageView headiv;
        public View ivMap;
        public TextView tvAdress;
        public View dotBody;
        public View headBody;
        public TextView rightTextView;
        public TextView leftTextView;

        public View item;
        public CircleRelationAdapter circleRelationAdapter;
        public TextView tvFrom;

        public ViewHolder05(View view) {
            headBody = view.findViewById(R.id.headBody);
            leftTextView = (TextView) view.findViewById(R.id.leftTextView);
            rightTextView = (TextView) view.findViewById(R.id.rightTextView);
            leftTextView.setText("最新");
            rightTextView.setVisibility(View.GONE);

            item = view.findViewById(R.id.item);
            tvFrom = (TextView) view.findViewById(R.id.tv_from);
            momentBody = view.findViewById(R.id.momentBody);
            headiv = (ImageView) view.findViewById(R.id.head_iv);
            nametv = (TextView) view.findViewById(R.id.name_tv);
            ivGender = (ImageView) view.findViewById(R.id.ivGender);
            tvAge = (TextView) view.findViewById(R.id.tvAge);
            dotBody = view.findViewById(R.id.dotBody);
            communtityListView = (CommuntityListView) view.findViewById(R.id.content_tv);
            circleRelationAdapter = new CircleRelationAdapter(view.getContext());
            communtityListView.setAdapter(circleRelationAdapter);
            contentTv = (TextView) view.findViewById(R.id.contentTv);
            newMultiImageView = (NewMultiImageView) view.findViewById(R.id.newMultiImageView);
            ivMap = view.findViewById(R.id.ivMap);
            tvAdress = (TextView) view.findViewById(R.id.tvAdress);
            timetv = (TextView) view.findViewById(R.id.time_tv);
            view.findViewById(R.id.line20).setVisibility(View.GONE);
            view.findViewById(R.id.line10).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the coordinate that the constructor chose from GPS or the default.
     */
    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    /**
     * Rows 2 and 3 use the same layout, and every moment row uses the card layout.
     */
    @Override
    public int getItemLayoutId(int position) {
        switch (position) {
            case ZEROTH:
                return R.layout.item_community_new01;
            case FIRST:
                return R.layout.item_community_new02;
            case SECOND:
            case THIRD:
                return R.layout.item_community_new04;
            default:
                return R.layout.item_card_new;
        }
    }

    /**
     * All moment rows share type 4, so the list recycles them only among themselves. Rows 0–3 each
     * keep their own type, so a section holder is never reused for a different section.
     */
    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return ZEROTH;
            case 1:
                return FIRST;
            case 2:
                return SECOND;
            case 3:
                return THIRD;
            default:
                return FOURTH;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of distinct types returned by getItemViewType (0 through
        // 4). The list requires every type to be below this count.
        return 5;
    }
}
