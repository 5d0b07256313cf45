/*
 * Shows the image paths passed in the "imgUrls" extra as a swipeable pager of zoomable photos,
 * starting at the "index" extra, and lets the user either move the current photo to the front of
 * the list or delete it. The views list is built in the same order as imgUrls, so one pager
 * position indexes both lists and every removal must touch both. Each change is handed back to the
 * caller as the reordered or shortened list under result code 1041.
 */
package com.evtavel.agent.activity.house_manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.house_manage.base.PublishHouseBaseActivity;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.listencer.rxevent.DelePicEvent;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.Tool;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 封面图选择
 */
public class PhotoSetCoverActivity extends PublishHouseBaseActivity implements View.OnClickListener {

    private List<String> imgUrls;//全部图片url

    private ViewPager vPager;
    private List<PhotoView> views = new ArrayList<>();
    private ImageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_set_cover);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        imgUrls = intent.getStringArrayListExtra("imgUrls");
        if (Tool.isEmptyList(imgUrls)) return;
        for (String url : imgUrls) {
            PhotoView fillImageView = new PhotoView(this);
            fillImageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            if (url.contains("http"))
                ImageDisplayer.displayImage(url, fillImageView, R.mipmap.holder_squ, R.mipmap.error_squ);
            else
                ImageDisplayer.displayImage("file://" + url, fillImageView, R.mipmap.holder_squ, R.mipmap.error_squ);
            views.add(fillImageView);
        }
        findViewById(R.id.himg_setId).setOnClickListener(this);
        findViewById(R.id.himg_delId).setOnClickListener(this);

        vPager = (ViewPager) findViewById(R.id.pager);
        mAdapter = new ImageAdapter();
        vPager.setAdapter(mAdapter);
        // Opens on the photo the caller tapped, or the first one when no index is given.
        vPager.setCurrentItem(intent.getIntExtra("index", 0));
    }

    @Override
    public void onbackClick() {
        // The result is set before the base handler runs, so going back still returns the current
        // list.
        back();
        super.onbackClick();
    }

    @Override
    public void pubSuccess() {
    }

    @Override
    public void onClick(View view) {
        int currentItem = vPager.getCurrentItem();
        switch (view.getId()) {
            case R.id.himg_setId:
                // Moves the current URL to the front, e.g. [a, b, c] at position 2 becomes [c, a,
                // b]; the views are not reordered because the screen closes right away.
                String url = imgUrls.get(currentItem);
                imgUrls.remove(currentItem);
                imgUrls.add(0, url);
                back();
                finish();
                break;
            case R.id.himg_delId:
                if (currentItem < views.size()) {
                    views.remove(currentItem);
                    // The URL is read before the list removal below, because after it that index
                    // would point at the next photo.
                    RxBus.getInstance().post(new DelePicEvent(imgUrls.get(currentItem)));
                    imgUrls.remove(currentItem);
                    // Deleting the last photo returns the now empty list and closes the screen.
                    if (views.size() == 0) {
                        back();
                        finish();
                        return;
                    }
                    // A fresh adapter is set because PagerAdapter's default getItemPosition keeps
                    // existing pages, so notifyDataSetChanged alone would not drop the removed
                    // one.
                    vPager.setAdapter(new ImageAdapter());
                }
                break;
            default:
                break;
        }
    }

    private void back() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("imgUrls", (ArrayList<String>) imgUrls);
        setResult(1041, intent);
    }

    public class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent, so it is detached from any earlier container before
            // being added here.
            View itemView = views.get(position);
            if (itemView.getParent() != null) {
                ((ViewGroup) itemView.getParent()).removeAllViews();
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view itself.
            return view == object;
        }
    }
}
