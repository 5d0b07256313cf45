/*
 * Builds one ViewPager page per community service entry. Each page shows the entry's nick, price
 * and content, its distance from a reference point, and up to three contact buttons (SMS, dial and
 * private chat) chosen by the entry's contactWay string. Distance is measured from the coordinates
 * given to the constructor; when both are -1 it is measured from the owning activity's own
 * location, and a placeholder is shown while that is unknown. Tapping the page body opens a
 * profile or a moment detail for the entry at the activity's current pager index.
 */
package com.evtavel.agent.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.community.CommunityServiceActivity;
import com.evtavel.agent.activity.community.IMomentDetailActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.bean.CommunityServiceEntity;
import com.evtavel.agent.chatConfig.SFChatKit;
import com.evtavel.agent.utlis.Tool;

import java.text.DecimalFormat;
import java.util.List;

public class CommunityServiceViewPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private List<CommunityServiceEntity.DataBean> mList;
    private CommunityServiceActivity context;
    private LayoutInflater mLayoutInflater;
    private int mPosition;
    private String phone;
    private boolean canFaDuanXin;
    private boolean canDaDianHua;
    private boolean canSiLiao;
    private String accId;
    private String nick;
    private String icon;
    private boolean isFriend;
    private double lat = -1;
    private double lon = -1;
    private int position;

    /**
     * Replaces the backing list and redraws. Because getItemPosition returns POSITION_NONE, every
     * existing page is destroyed and rebuilt from the new list.
     */
    public void updateDataList(List<CommunityServiceEntity.DataBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * lat and lon are the point distances are measured from; pass -1 for both to use the
     * activity's mMyLat/mMyLng instead.
     */
    public CommunityServiceViewPagerAdapter(CommunityServiceActivity context, List<CommunityServiceEntity.DataBean> list, double lat, double lon) {
        this.context = context;
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(context);
        this.lat = lat;
        this.lon = lon;
    }


    /**
     * 设置ViewPager总item数
     */
    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * 判断显示的是否是同一个对象
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * 获取指定item对象，添加到ViewPager容器里，并返回
     */
    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        mPosition = position;
        final View view = mLayoutInflater.inflate(R.layout.community_service_viewpager, container, false);
        RelativeLayout parent = view.findViewById(R.id.parent_community_service_viewpager);
        TextView sort = view.findViewById(R.id.sort_community_service_viewpager);
        TextView price = view.findViewById(R.id.price_community_service_viewpager);
        TextView content = view.findViewById(R.id.content_community_service_viewpager);
        TextView distance = view.findViewById(R.id.distance_community_service_viewpager);
        final RelativeLayout faDuanXin = view.findViewById(R.id.faDuanXin_community_service_viewpager);
        RelativeLayout daDianHua = view.findViewById(R.id.daDianHua_community_service_viewpager);
        final RelativeLayout siLiao = view.findViewById(R.id.siLiao_community_service_viewpager);
        sort.setText(mList.get(position).nick);
        price.setText(mList.get(position).price);
        content.setText(mList.get(position).content);
        String mContactWay = mList.get(position).contactWay;
        double latDistance = 0;
        // Distance is worked out only when both coordinate strings are non-empty; otherwise the
        // distance view keeps its layout text.
        if (!mList.get(position).lat.equals("") && !mList.get(position).lon.equals("")) {
            latDistance = Double.parseDouble(mList.get(position).lat.trim());
            double lonDistance = Double.parseDouble(mList.get(position).lon.trim());
            boolean locating = false;
            if (lat == -1d && lon == -1d) {
                if (context.mMyLng != -1 && context.mMyLat != -1) {
                    // DistanceUtil returns metres, so dividing by 1000 gives kilometres.
                    // latDistance first holds the entry's latitude and is then overwritten with
                    // the distance.
                    latDistance = DistanceUtil.getDistance(new LatLng(latDistance, lonDistance), new LatLng(context.mMyLat, context.mMyLng)) / 1000;

                } else {
                    distance.setText("定位中...");
                    latDistance = 0;
                    locating = true;
                }

            } else {
                latDistance = DistanceUtil.getDistance(new LatLng(latDistance, lonDistance), new LatLng(lat, lon)) / 1000;
            }

            // keep the placeholder text until the own position is known
            if (!locating) {
                // Under 1 km the value is cut to whole metres, e.g. 0.8567 km shows "856m".
                // Otherwise it shows one decimal place, e.g. 2.34 km shows "2.3km".
                if (latDistance < 1) {
                    distance.setText((int) (latDistance * 1000) + "m");
                } else {
                    DecimalFormat df = new DecimalFormat("0.0");//格式化
                    distance.setText(df.format(latDistance) + "km");
                }
            }
        }
        // contactWay is read as three characters, and a "1" in each enables SMS, dial and chat in
        // that order; for example "101" shows SMS and chat and hides dial. A null value enables
        // all three. An empty string leaves the flags as the previously built page set them.
        if (mContactWay != null) {
            if (!mContactWay.equals("")) {
                char[] mBytes = mContactWay.toCharArray();
                String smsFlag = String.valueOf(mBytes[0]);
                String dialFlag = String.valueOf(mBytes[1]);
                String chatFlag = String.valueOf(mBytes[2]);
                canFaDuanXin = smsFlag.equals("1");
                canDaDianHua = dialFlag.equals("1");
                canSiLiao = chatFlag.equals("1");
            }
        } else {
            canFaDuanXin = true;
            canDaDianHua = true;
            canSiLiao = true;
        }
        if (canFaDuanXin) {
            faDuanXin.setVisibility(View.VISIBLE);
            phone = mList.get(position).mobile;
            // The number is copied into a final local so each page's listener keeps its own value
            // while the shared phone field is overwritten by later pages.
            final String smsPhone = phone;
            faDuanXin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("smsto:" + smsPhone);
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    context.startActivity(it);
                }
            });
        } else {
            faDuanXin.setVisibility(View.GONE);
        }
        if (canDaDianHua) {
            daDianHua.setVisibility(View.VISIBLE);
            phone = mList.get(position).mobile;
            final String dialPhone = phone;
            daDianHua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dialPhone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

        } else {
            daDianHua.setVisibility(View.GONE);
        }
        if (canSiLiao) {
            siLiao.setVisibility(View.VISIBLE);
            accId = mList.get(position).accId;
            nick = mList.get(position).nick;
            icon = mList.get(position).icon;
            final String chatAccId = accId;
            final String chatNick = nick;
            final String chatIcon = icon;
            final boolean chatFriend = mList.get(position).isFriend == 1;
            siLiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No chat is started for an entry without an account id.
                    if (Tool.isEmptyStr(chatAccId)) {
                        return;
                    }
                    // The friend flag is taken from this page's entry. Friends pass "1"
                    // and everyone else "2".
                    SFChatKit.startP2PChat(context, chatAccId, chatNick, chatIcon, 0, chatFriend ? "1" : "2");
                }
            });

        } else {
            siLiao.setVisibility(View.GONE);
        }
        isFriend = mList.get(position).isFriend == 1;
        // Body taps go to the adapter's onClick, which picks the entry by the activity's pager
        // index rather than by this page's position.
        parent.setOnClickListener(this);
        container.addView(view);
        return view;
    }

    /**
     * 删除一个对象
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        // Entries whose job is exactly "置业顾问" open the user profile by accId. Every other entry,
        // including one with a null job, opens the moment detail with its mid, parentType, cityId
        // and the fixed argument 3.
        if (v.getId() == R.id.parent_community_service_viewpager) {
            if (mList.get(context.mViewPagerNum).job != null && mList.get(context.mViewPagerNum).job.equals("置业顾问")) {
                MeInfoActivity.start(context, mList.get(context.mViewPagerNum).accId);
            } else {
                IMomentDetailActivity.start(context, mList.get(context.mViewPagerNum).mid, mList.get(context.mViewPagerNum).parentType, "", mList.get(context.mViewPagerNum).cityId, 3);
            }

        }
    }

    /**
     * POSITION_NONE marks every existing page as out of date, so notifyDataSetChanged removes and
     * re-creates them all.
     */
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
