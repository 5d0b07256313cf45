package com.evtavel.agent.release_house.select_image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evtavel.agent.activity.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen preview of the photos picked for a house. The user pages through them, deletes the
 * one shown, or makes it the cover. Leaving always answers RESULT_OK to the starter (request 3434)
 * with "images", the deleted paths, and "top", the path chosen as cover (absent if none).
 */
public class PreviewImagesActivity extends BaseActivity {

    /**
     * The request code HouseSelectPhotoFragment reads the answer under.
     */
    public static final int REQUEST_CODE = 3434;

    private ArrayList<String> images;
    private final ArrayList<String> deleted = new ArrayList<>();
    private ImageSize imageSize;
    private ViewPager pager;
    private TextView indexTv;

    /**
     * Opens the preview at position. With a fragment the answer goes to the fragment, otherwise to
     * the context, which must then be an Activity. imageSize is the size of the tapped tile: that
     * copy is already cached and shows until the full picture arrives.
     */
    public static void startImagePagerActivity(Context context, Fragment fragment, ArrayList<String> images, int position, ImageSize imageSize) {
        Intent intent = new Intent(context, PreviewImagesActivity.class);
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("position", position);
        intent.putExtra("imageSize", imageSize);
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CODE);
        } else {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        images = intent.getStringArrayListExtra("images");
        if (images == null) {
            images = new ArrayList<>();
        }
        imageSize = (ImageSize) intent.getSerializableExtra("imageSize");
        setContentView(buildContent());

        pager.setAdapter(new ImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        int position = intent.getIntExtra("position", 0);
        pager.setCurrentItem(Math.max(0, Math.min(position, images.size() - 1)));
        showIndex();
    }

    private View buildContent() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(this);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackgroundColor(0x88000000);
        TextView backTv = textButton("返回");
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(null);
            }
        });
        top.addView(backTv);
        indexTv = textButton("");
        indexTv.setGravity(Gravity.CENTER);
        top.addView(indexTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView deleteTv = textButton("删除");
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
        top.addView(deleteTv);
        root.addView(top, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        TextView coverTv = textButton("设为封面");
        coverTv.setGravity(Gravity.CENTER);
        coverTv.setBackgroundColor(0x88000000);
        coverTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!images.isEmpty()) {
                    back(images.get(pager.getCurrentItem()));
                }
            }
        });
        root.addView(coverTv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private TextView textButton(String text) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private void showIndex() {
        indexTv.setText(images.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + images.size());
    }

    /**
     * Removes the photo shown. A server photo is also recorded as deleted the way the grid's own
     * delete button records it, so an edited house drops it. The last delete closes the preview.
     */
    private void deleteCurrent() {
        if (images.isEmpty()) {
            return;
        }
        int current = pager.getCurrentItem();
        String path = images.remove(current);
        deleted.add(path);
        if (path.contains("http:") || path.contains("https:")) {
            HouseSelectPhotoAdapter.dele.add(path);
            HouseSelectPhotoAdapter.retainImgs.clear();
            for (String url : images) {
                if (url.contains("http:") || url.contains("https:")) {
                    HouseSelectPhotoAdapter.retainImgs.add(url);
                }
            }
        }
        if (images.isEmpty()) {
            back(null);
            return;
        }
        // A fresh adapter rebuilds every page, since the pages shifted.
        pager.setAdapter(new ImageAdapter());
        pager.setCurrentItem(Math.min(current, images.size() - 1));
        showIndex();
    }

    private void back(String cover) {
        Intent data = new Intent();
        data.putStringArrayListExtra("images", deleted);
        if (cover != null) {
            data.putExtra("top", cover);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            String path = images.get(position);
            DrawableRequestBuilder<String> request = Glide.with(PreviewImagesActivity.this)
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate();
            if (imageSize != null && imageSize.getWidth() > 0 && imageSize.getHeight() > 0) {
                request = request.thumbnail(Glide.with(PreviewImagesActivity.this).load(path)
                        .override(imageSize.getWidth(), imageSize.getHeight()));
            }
            request.into(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Size in pixels of the tile a preview was opened from.
     */
    public static class ImageSize implements Serializable {
        private final int width;
        private final int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
