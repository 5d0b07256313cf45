/*
 * Shows ad entries as banner pages, each loaded with GlideUtils, and a tap opens
 * LoginAgreementActivity with that entry's url and "2". With more than one entry, the count is
 * multiplied by 10000 and every position is wrapped with modulo, so the pages repeat the entries
 * over a long scroll. refreshList swaps the data, and getItemPosition makes the pager rebuild its
 * pages for it.
 */
package com.evtavel.agent.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.login.LoginAgreementActivity;
import com.evtavel.agent.bean.house.AvdBean;
import com.evtavel.agent.utlis.GlideUtils;

import java.util.List;

public class HouseMainFragmentBannerAdapter extends PagerAdapter {
    private List<AvdBean> mXList;
    private LayoutInflater mInflater;
    private Context mContext;

    public HouseMainFragmentBannerAdapter(Context mContext, List<AvdBean> data) {
        this.mContext = mContext;
        this.mXList = data;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void refreshList(List<AvdBean> data) {
        this.mXList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged,
        // so refreshList shows the new images.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Example: 3 entries give 30000 pages, and page 7 shows entry 7 % 3 = 1. One entry gives a
        // single page with no repeat, and an empty list gives none.
        if (mXList.size() > 1) {
            return mXList.size() * 10000;
        }
        return mXList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = mInflater.inflate(R.layout.house_details_viewpager, container, false);
        ImageView simpleDraweeView = (ImageView) view.findViewById(R.id.img_house_details_viewpager);

        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Wraps the position the same way as the image load, so the tap opens the entry
                // shown on the page.
                LoginAgreementActivity.start(mContext, mXList.get(position % mXList.size()).url, "2");
            }
        });
        GlideUtils.loadImageViewLoding(mContext, mXList.get(position % mXList.size()).img,
                simpleDraweeView, R.mipmap.error_rect, R.mipmap.error_rect);
        // The inflated view is both added to the container and returned as the page key;
        // isViewFromObject matches them by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Removes exactly the view that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
