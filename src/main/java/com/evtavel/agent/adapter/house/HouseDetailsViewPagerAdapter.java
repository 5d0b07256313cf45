/*
 * Supplies ViewPager pages, one per image URL in mXList, each loaded with placeholder and error
 * drawables. Tapping a page starts HousePicsActivity with the whole mYList as "pictures" and the
 * tapped index as "position". The same index therefore addresses both lists.
 */
package com.evtavel.agent.adapter.house;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.house.HousePicsActivity;
import com.evtavel.agent.utlis.ImageDisplayer;

import java.util.ArrayList;

public class HouseDetailsViewPagerAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<String> mXList;
    private ArrayList<String> mYList;


    public HouseDetailsViewPagerAdapter(Context mContext, ArrayList<String> mXList, ArrayList<String> mYList) {
        this.mContext = mContext;
        this.mXList = mXList;
        this.mYList = mYList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The page count comes from mXList only; the length of mYList does not limit it.
        return mXList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = mInflater.inflate(R.layout.house_details_viewpager, container, false);
        ImageView img = (ImageView) view.findViewById(R.id.img_house_details_viewpager);

        // position is final so that the anonymous listener captures the index of the page it was
        // built for.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HousePicsActivity.class);
                intent.putExtra("pictures", mYList);
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });

        ImageDisplayer.displayImage(mXList.get(position), img,
                R.mipmap.holder_rect_house, R.mipmap.error_rect);

        // The pager does not attach pages itself, so the view is added here and returned as the
        // page key that isViewFromObject compares by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // object is the view returned by instantiateItem, so removing it undoes the addView.
        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
