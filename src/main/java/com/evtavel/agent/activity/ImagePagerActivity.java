/*
 * Shows a list of image URLs as a swipeable full-screen pager with a dot indicator, opening at a
 * chosen page and sliding the start image in from where its thumbnail sat on screen. The two
 * static launchers pack the URLs, the start index, and the source view's screen position and size
 * into Intent extras. onCreate reads these in getIntentData, which builds one page view per URL.
 * initAdapterViewAndDot then attaches the adapter, computes scale and translation once after the
 * first layout, and runs the enter animation. A tap or Back closes the screen, either at once or,
 * in single-image mode, with a reverse animation; a long press can save a downloaded image to the
 * gallery.
 */
package com.evtavel.agent.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ToastUtils;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.DragPhotoView;
import com.evtavel.agent.view.viewpager.ImagePagerViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends BaseActivity {
    private ImagePagerViewPager viewPager;
    /**
     * The three arrays below are parallel and indexed by page position: each page has one inflated
     * root, its photo view and its spinner.
     */
    private DragPhotoView[] photoViews;
    private ProgressBar[] loadings;
    private View[] views;
    private ArrayList<String> imgUrls;
    private int startPos;

    /**
     * Screen rectangle of the source view in pixels, read from the extras; each is 0 when an extra
     * is absent.
     */
    private int mOriginLeft;
    private int mOriginTop;
    private int mOriginWidth;
    private int mOriginHeight;

    /**
     * Measured size of the start page's photo view, taken after the first layout pass.
     */
    private float mTargetHeight;
    private float mTargetWidth;

    /**
     * Origin size divided by target size; for example, a 200 px wide thumbnail and a 1000 px wide
     * photo view give mScaleX = 0.2.
     */
    private float mScaleX;
    private float mScaleY;

    /**
     * Offset from the target's centre to the origin's centre; the close animation moves toward
     * this offset.
     */
    private float mTranslationX;
    private float mTranslationY;

    private int mOriginCenterX;
    private int mOriginCenterY;

    /**
     * Launches the multi-image mode (oneIcon false), so closing is immediate rather than animated.
     * position must hold at least two ints (screen x, y). The list is copied into an ArrayList
     * because putStringArrayListExtra only accepts that type.
     */
    public static void startImagePagerActivity(Context context, List<String> imgUrls, int pos, ImageSize imageSize, int[] position) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra("imgurls", new ArrayList<String>(imgUrls));
        intent.putExtra("position", pos);
        intent.putExtra("left", position[0]);
        intent.putExtra("top", position[1]);
        intent.putExtra("oneIcon", false);
        intent.putExtra("height", imageSize.getHeight());
        intent.putExtra("width", imageSize.getWidth());
        context.startActivity(intent);
    }

    private LinearLayout guideGroup;

    /**
     * True only when launched through startImagePagerActivity2; it puts photo views into
     * single-picture mode, picks the default icon on load failure, and makes tap and Back close
     * with finishWithAnimation.
     */
    private boolean oneIcon;

    /**
     * Builds a one-element URL list, so pos should be 0: onGlobalLayout reads photoViews[startPos]
     * from an array of size one. The view must already be laid out, or its measured size and
     * screen location are 0.
     */
    public static void startImagePagerActivity2(BaseActivity context, String url, int pos, ImageView view) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        ArrayList<String> imgUrls = new ArrayList<String>();
        imgUrls.add(url);
        intent.putStringArrayListExtra("imgurls", imgUrls);
        intent.putExtra("position", pos);

        intent.putExtra("oneIcon", true);

        ImageSize imageSize = new ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        intent.putExtra("left", position[0]);
        intent.putExtra("top", position[1]);
        intent.putExtra("height", imageSize.getHeight());
        intent.putExtra("width", imageSize.getWidth());

        context.startActivity(intent);
        context.overridePendingTransition(0, 0);// 不设置activity切换动画
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagepager);
        // On KitKat and later the status bar is translucent, so the pager's screen coordinates and
        // the source view's coordinates share the same origin.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置沉浸式状态栏

        }

        viewPager = (ImagePagerViewPager) findViewById(R.id.pager);
        guideGroup = (LinearLayout) findViewById(R.id.guideGroup);
        viewPager.setOffscreenPageLimit(1);

        // Read before getIntentData because its inflation loop consults oneIcon.
        oneIcon = getIntent().getBooleanExtra("oneIcon", false);
        getIntentData();
        initAdapterViewAndDot();
    }

    /**
     * Inflates every page up front instead of lazily in the adapter, so that onGlobalLayout and
     * the listeners can reach any page by index. A missing imgurls extra makes imgUrls null and
     * the size() call throws.
     */
    private void getIntentData() {
        startPos = getIntent().getIntExtra("position", 0);
        imgUrls = getIntent().getStringArrayListExtra("imgurls");
        views = new View[imgUrls.size()];
        photoViews = new DragPhotoView[imgUrls.size()];
        loadings = new ProgressBar[imgUrls.size()];

        for (int i = 0; i < views.length; i++) {
            views[i] = View.inflate(ImagePagerActivity.this, R.layout.item_pager_image, null);
            photoViews[i] = (DragPhotoView) views[i].findViewById(R.id.image);
            if (oneIcon) {
                photoViews[i].setOnePic(true);
            }
            loadings[i] = (ProgressBar) views[i].findViewById(R.id.loading);
        }
        mOriginLeft = getIntent().getIntExtra("left", 0);
        mOriginTop = getIntent().getIntExtra("top", 0);
        mOriginHeight = getIntent().getIntExtra("height", 0);
        mOriginWidth = getIntent().getIntExtra("width", 0);
    }

    /**
     * Wires the adapter, the one-shot layout listener that drives the enter animation, and the dot
     * indicator.
     */
    private void initAdapterViewAndDot() {
        ImageAdapter adapter = new ImageAdapter();
        adapter.setDatas(imgUrls);
        viewPager.setAdapter(adapter);

        // Sizes and screen positions are only valid once layout has run, so the scale and
        // translation are computed here rather than in onCreate.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {

                // Removed first so the computation and the enter animation run once; later layouts
                // would otherwise restart them.
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Origin centre, e.g. left 100 and width 200 give mOriginCenterX = 200.
                mOriginCenterX = mOriginLeft + mOriginWidth / 2;
                mOriginCenterY = mOriginTop + mOriginHeight / 2;

                int[] viewLocation = new int[2];
                DragPhotoView photoView1 = photoViews[startPos];
                photoView1.getLocationOnScreen(viewLocation);
                mTargetHeight = photoView1.getHeight();
                mTargetWidth = photoView1.getWidth();

                //compute the scale
                mScaleX = (float) mOriginWidth / mTargetWidth;
                // A target height of 0 would make these ratios infinite; the listener relies on
                // the pager having real size.
                mScaleY = (float) mOriginHeight / mTargetHeight;

                //compute the translation
                float mTargetCenterX = viewLocation[0] + mTargetWidth / 2;
                float mTargetCenterY = viewLocation[1] + mTargetHeight / 2;
                // Example: target centre x 540 and origin centre x 200 give mTranslationX = -340,
                // shifting the photo left until its centre sits over the thumbnail.
                mTranslationX = mOriginCenterX - mTargetCenterX;
                mTranslationY = mOriginCenterY - mTargetCenterY;

                // Places the start photo over the thumbnail before animating it back into place.
                photoView1.setTranslationX(mTranslationX);
                photoView1.setTranslationY(mTranslationY);
                performEnterAnimation(photoView1);
                // Each photo view receives the horizontal ratio, not mScaleY.
                for (int i = 0; i < photoViews.length; i++) {
                    photoViews[i].setMinScale(mScaleX);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int pos) {

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {
            }

            // Moves the selected dot to the new page; for a single image the list is empty and
            // nothing happens.
            @Override
            public void onPageSelected(int pos) {
                for (int i = 0; i < guideViewList.size(); i++) {
                    guideViewList.get(i).setSelected(i == pos);
                }
            }
        });
        // Set before the dots are built; addGuideView marks startPos selected itself, because
        // onPageSelected has no dots to update yet.
        viewPager.setCurrentItem(startPos);
        addGuideView(guideGroup, startPos, imgUrls);
    }

    private List<View> guideViewList = new ArrayList<>();
    /**
     * Dot size in dp, converted through Tool.dip2px for both width and height.
     */
    private int dotSize = 6;

    /**
     * @param layout
     * @param position   默认播放位置
     * @param resoures   资源文件
     */
    private void addGuideView(LinearLayout layout, int position, ArrayList<String> resoures) {
        // An empty or null list leaves the layout untouched, and a single image hides the
        // indicator entirely.
        if (resoures == null || resoures.size() <= 0) {
            return;
        }
        if (resoures.size() == 1) {
            layout.setVisibility(View.GONE);
            return;
        }
        // Cleared so list indices match page indices for onPageSelected; only the list is reset,
        // not the layout's children.
        guideViewList.clear();
        for (int i = 0; i < resoures.size(); i++) {
            View child = new View(this);
            child.setBackgroundResource(R.drawable.selector_guide_bg);
            child.setSelected(i == position);
            LinearLayout.LayoutParams layout_conten = new LinearLayout.LayoutParams(Tool.dip2px(dotSize), Tool.dip2px(dotSize));
            // A raw-pixel left margin spaces the dots apart.
            layout_conten.setMargins(10, 0, 0, 0);
            layout.addView(child, layout_conten);
            guideViewList.add(child);
        }
    }

    /**
     * Serves the prebuilt page views instead of inflating new ones; datas and the view arrays must
     * have the same length.
     */
    public class ImageAdapter extends PagerAdapter {
        private List<String> datas = new ArrayList<String>();

        /**
         * A null argument is ignored and the previous list kept; the given list is stored by
         * reference.
         */
        public void setDatas(List<String> datas) {
            if (datas != null) {
                this.datas = datas;
            }
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Listeners and image loading are re-applied each time a page is instantiated,
            // including when a destroyed page comes back into range.
            View view = views[position];
            if (view != null) {
                final String imgurl = datas.get(position);
                final DragPhotoView photonIv = photoViews[position];
                final View loading = loadings[position];
                photonIv.setOnTapListener(new DragPhotoView.OnTapListener() {
                    @Override
                    public void onTap(DragPhotoView photoView) {
                        // Only single-image mode animates back to the thumbnail; multi-image mode
                        // closes with no transition.
                        if (oneIcon) {
                            finishWithAnimation(photonIv);
                        } else {
                            finish();
                            overridePendingTransition(0, 0);// 不设置activity切换动画
                        }
                    }
                });
                photonIv.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // The long press is consumed in every case; the dialog appears only when
                        // the photo view reports it can save.
                        if (photonIv.canSave()) {
                            showSaveDialog(imgurl);
                        }
                        return true;
                    }
                });

                if (imgurl.contains("file://")) {
                    ImageDisplayer.displayImage(imgurl, photonIv, R.mipmap.holder_rect);
                    loading.setVisibility(View.GONE);
                } else {
                    ImageLoader.getInstance().displayImage(imgurl, photonIv, ImageDisplayer.getOptions(Bitmap.Config.ARGB_8888, true, true,
                            R.mipmap.holder_rect), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            loading.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // On failure the placeholder depends on the mode and the spinner is
                            // hidden; success only hides the spinner.
                            photonIv.setImageResource(oneIcon ? R.mipmap.default_icon : R.mipmap.error_rect);
                            loading.setVisibility(View.GONE);
                        }

                        @TargetApi(Build.VERSION_CODES.KITKAT)
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            loading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                }
                // The view itself is returned as the page key, which isViewFromObject compares
                // against.
                container.addView(view, 0);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page, but the view stays in views[] for reuse when the pager
            // instantiates it again.
            container.removeView(views[position]);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Matches because instantiateItem returns the page view itself as its key.
            return arg0.equals(arg1);
        }

    }

    /**
     * Serializable width and height pair that carries a source view's size into the launcher.
     */
    public static class ImageSize implements Serializable {
        private int width;
        private int height;

        public ImageSize(int width, int height) {
            super();
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

    }

    /**
     * Kept in a field so the save button's click handler can cancel the dialog.
     */
    private AlertDialog ad;

    public void showSaveDialog(final String picUrl) {
        if (picUrl.contains("file://")) {
            return;
        }
        ad = new AlertDialog.Builder(this).create();
        ad.setCancelable(true);
        ad.setCanceledOnTouchOutside(true);
        ad.getWindow().getAttributes().gravity = Gravity.CENTER;
        ad.show();
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_save_pic, null);
        contentView.findViewById(R.id.tv_save_pic).setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // Fetches the bitmap synchronously through the image loader; a null result is
                // passed on and reported by saveImageToGallery.
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(picUrl);
                saveImageToGallery(Tool.getContext(), bitmap);
                ad.cancel();
            }
        });
        ad.setContentView(contentView);
        ad.getWindow().setLayout(ScreenUtil.screenWidth / 5 * 4, ScreenUtil.screenHeight / 7);
        // Clears FLAG_ALT_FOCUSABLE_IM on the dialog window.
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named by the current time in milliseconds into a
     * cache directory, copies that file into the MediaStore, then broadcasts a media scan. A null
     * bitmap, a failed write or a failed insert each shows a failure toast and returns early.
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        if (bmp == null) {
            ToastUtils.makeText(context, "保存失败，检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        File appDir = StorageUtils.getOwnCacheDirectory(context, context.getPackageName() + "/cache/image/");
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Inserts the saved file into the image media store, using fileName as its title; a
            // missing file aborts before the scan broadcast.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // KitKat and later scan just the saved file; older versions broadcast a media-mounted
        // intent for a path under external storage.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            mediaScanIntent.setData(uri);
            context.sendBroadcast(mediaScanIntent);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/dalvobex")));
        }
        ToastUtils.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the URL list when the activity is destroyed.
        imgUrls = null;
    }

    /**
     * Perform the enter animation.
     */
    private void performEnterAnimation(final DragPhotoView photoView) {
        final float startX = photoView.getX();
        ValueAnimator valueAnimatorX = ValueAnimator.ofFloat(startX, 0);
        valueAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float m = (float) animation.getAnimatedValue();
                photoView.setX(m);
            }
        });
        valueAnimatorX.setDuration(300);
        valueAnimatorX.start();


        final float startY = photoView.getY();
        ValueAnimator valueAnimatorY = ValueAnimator.ofFloat(startY, 0);
        valueAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float m = (float) animation.getAnimatedValue();
                photoView.setY(m);
            }
        });
        valueAnimatorY.setDuration(300);
        valueAnimatorY.start();
    }

    /**
     * Reverses the entry by running four parallel 300 ms animators: position from 0 toward the
     * stored translation, and scale from 1 toward the size ratios. Scaling uses the view's pivot,
     * so the photo shrinks around its centre as it moves. Only the X-scale animator finishes the
     * activity; since all four share one duration, that happens as the others end.
     */
    private void finishWithAnimation(final DragPhotoView photoView) {
        ValueAnimator valueAnimatorX = ValueAnimator.ofFloat(0, mTranslationX);
        valueAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float g = (float) animation.getAnimatedValue();
                photoView.setX(g);
            }
        });
        valueAnimatorX.setDuration(300);
        valueAnimatorX.start();


        ValueAnimator valueAnimatorY = ValueAnimator.ofFloat(0, mTranslationY);
        valueAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float g = (float) animation.getAnimatedValue();
                photoView.setY(g);
            }
        });
        valueAnimatorY.setDuration(300);
        valueAnimatorY.start();

        // In single-image mode both axes use mScaleX, so the photo shrinks uniformly, e.g. to 0.2
        // on each axis.
        ValueAnimator valueAnimatorScaleY = ValueAnimator.ofFloat(1.0f, oneIcon ? mScaleX : mScaleY);
        valueAnimatorScaleY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float g = (float) animation.getAnimatedValue();
                photoView.setScaleY(g);
            }
        });
        valueAnimatorScaleY.setDuration(300);
        valueAnimatorScaleY.start();


        ValueAnimator valueAnimatorScaleX = ValueAnimator.ofFloat(1.0f, mScaleX);
        valueAnimatorScaleX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float g = (float) animation.getAnimatedValue();
                photoView.setScaleX(g);
            }
        });
        valueAnimatorScaleX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Listeners are removed first so this end callback cannot run a second time during
                // teardown.
                animation.removeAllListeners();
                finish();
                overridePendingTransition(0, 0);// 不设置activity切换动画
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimatorScaleX.setDuration(300);
        valueAnimatorScaleX.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeats while Back is held, so the close runs once. The
        // key is consumed either way, and single-image mode animates its only page.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (oneIcon) {
                finishWithAnimation(photoViews[0]);
            } else {
                finish();
                overridePendingTransition(0, 0);// 不设置activity切换动画
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
