/*
 * Shows a full-screen dialog where the user picks up to maxCount images from device storage or
 * takes a new photo, then reports through a dismiss callback. A background thread fills
 * allImageList and posts to MyHandler, which binds the list to the grid through a fresh
 * ImageAdapter and sets loadOk; the folder picker and the camera result replace or patch the shown
 * list the same way. Two lists hold the picks: selectList drives the grid check marks, while
 * seeSelectList drives the preview count, the preview pager and getSelectList. Callers set options
 * through newInstance, setMaxCount, setSelectList and setOnDismissCallback, and can read
 * getSelectList when the callback runs.
 */
package com.evtavel.agent.utlis.selepicture;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtavel.agent.R;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ScreenUtil;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GalleryPopFragment extends DialogFragment {
    /**
     * Drawable shown on the camera tile at grid position 0.
     */
    private final int camera_res = R.mipmap.icon_camera;

    private    GridView gridview;
    private TextView folderBtn;
    private TextView previewBtn;

    private ViewPager seeViewpager;
    private View seeIcon;
    private TextView seeNum;
    private View seeRootView;

    private  MyRunable mMyRunable;
    private MyHandler mMyHandler;

    /**
     * Set once the grid has data; the confirm button refuses to close the dialog until then.
     */
    private boolean loadOk=false;

    /**
     * Set by confirm or by a single-pick tap; outside H5 mode the dismiss callback only runs when
     * this is true, so the back arrow closes without reporting.
     */
    private boolean canCallBack=false;
    /**
     * Width of the 1dp divider in pixels, used to split the screen into three equal columns.
     */
    private int spliLline;
    private boolean needPic=false;
    private String firstImagePath;
    private Runnable onDismissCallback;
    private boolean fromH5=false;
    private AppTitleBar mTitleBar;
    /**
     * When true, position 0 of every shown list is reserved for the camera tile.
     */
    private boolean needCame=true;
    private Dialog folderDialog;
    private ImageAdapter adapter;
    private Activity activity;

    private Ms pictureSelectUtils = new Ms();

    //所有的图片放到list中
    private ArrayList<String> allImageList = new ArrayList<String>(0);

    //一个文件名称与其图片信息的映射
    private HashMap<String, List<String>> imageMap = new HashMap<String, List<String>>(0);

    //所有的文件夹名称放到list中
    private ArrayList<ImageDirInfo> allFolderInfoList = new ArrayList<ImageDirInfo>(0);

    /**
     * With 1 or less, a single tap on an image ends the selection and dismisses the dialog.
     */
    private int maxCount=1;
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Leaves fromH5 false and needCame true, since onCreate only reads keys that are present.
     */
    public static GalleryPopFragment newInstance(boolean needPic) {
        GalleryPopFragment fragment = new GalleryPopFragment();
        Bundle b = new Bundle();
        b.putBoolean("needPic", needPic);
        fragment.setArguments(b);
        return fragment;
    }

    public static GalleryPopFragment newInstance(boolean needPic, boolean fromH5) {
        GalleryPopFragment fragment = new GalleryPopFragment();
        Bundle b = new Bundle();
        b.putBoolean("needPic", needPic);
        b.putBoolean("fromH5", fromH5);
        fragment.setArguments(b);
        return fragment;
    }

    public static GalleryPopFragment newInstance(boolean needPic, boolean fromH5, boolean needCame) {
        GalleryPopFragment fragment = new GalleryPopFragment();
        Bundle b = new Bundle();
        b.putBoolean("needPic", needPic);
        b.putBoolean("fromH5", fromH5);
        b.putBoolean("needCame", needCame);
        fragment.setArguments(b);
        return fragment;
    }

    public GalleryPopFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=activity;
        // Called before the dialog is built, so the no-title light theme applies to it.
        this.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMyHandler=new MyHandler(this);
        mMyRunable=new MyRunable(this);
        // getDimension returns float pixels; the cast truncates them.
        spliLline = (int) getResources().getDimension(R.dimen.item_height_view_1dp);
        Bundle arguments = getArguments();
        if (arguments != null) {
            needPic = arguments.getBoolean("needPic");
            if (arguments.containsKey("fromH5")) fromH5 = arguments.getBoolean("fromH5");
            if (arguments.containsKey("needCame")) needCame = arguments.getBoolean("needCame");
        }

        // Directory for camera output; getExternalFilesDir returns null when external storage is
        // unavailable, so the internal files directory is used instead, and mkdirs makes sure the
        // photo file's parent exists.
        parentDir = getActivity().getExternalFilesDir("/image_disk");
        if (parentDir == null) {
            parentDir = getActivity().getFilesDir();
        }
        parentDir.mkdirs();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DLog.log("进入了选择图片的fragment："+this.getClass().getSimpleName());
        View v = inflater.inflate(R.layout.frament_gallery_page, null);
        mTitleBar = (AppTitleBar) v.findViewById(R.id.titleBar);
        gridview = (GridView) v.findViewById(R.id.gridview);
        folderBtn = (TextView) v.findViewById(R.id.folder);
        previewBtn =(TextView)v.findViewById(R.id.preview);
        // The count can be non-zero already if setSelectList filled seeSelectList before the view
        // was built.
        previewBtn.setText(setSeeTextViewStr());
        initListListence();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only after the view exists, because handleMessage uses gridview and
        // getView().
        new Thread(mMyRunable).start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves this instance's identity so a restore can tell whether it is the same object.
        outState.putInt("hashCode", this.hashCode());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null) return;
        // A recreated fragment is a new object whose hash normally differs, so it closes itself
        // rather than show an empty state.
        if (savedInstanceState.getInt("hashCode") != this.hashCode()) {
            dismiss();
            return;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // H5 callers are notified on any dismiss; other callers only after canCallBack was set.
        if(fromH5) {
            if (onDismissCallback != null) onDismissCallback.run();
        }else {
            if (onDismissCallback != null && canCallBack) onDismissCallback.run();
        }

        // isEmptyStr skips the null camera slot kept in the list.
        if(allImageList!=null) for (String p : allImageList) if (!Tool.isEmptyStr(p)) ImageLoader.getInstance().getMemoryCache().remove(p);
    }

    private File parentDir;
    /**
     * Must match the code passed to goCamera; mFiles keeps the newest target file at index 0.
     */
    private final int requestCode = 96;
    private List<File> mFiles = new ArrayList<File>();
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DLog.log("aicike----"+requestCode+"===="+resultCode);
        // resultCode is not checked: whether the file at mFiles.get(0) exists decides if a photo
        // was taken.
        if (requestCode == this.requestCode ) {
            if (Tool.isEmptyList(mFiles)) return;
            File file = mFiles.get(0);
            if (file == null || !file.exists()) return;
            // selectList gets the path only when absent, while seeSelectList always gets it at the
            // front.
            if (!selectList.contains(file.getAbsolutePath())) selectList.add(0,file.getAbsolutePath());
            seeSelectList.add(0,file.getAbsolutePath());
            // With the camera tile shown, index 0 is the null placeholder: [null,a,b] becomes
            // [photo,a,b], and the handler's rebind inserts null again, giving [null,photo,a,b].
            allImageList.remove(0);
            allImageList.add(0,file.getAbsolutePath());

            // Rebinds the grid from allImageList even if a folder was shown, and makes the new
            // photo firstImagePath.
            mMyHandler.sendMessage(mMyHandler.obtainMessage());

            previewBtn.setText(setSeeTextViewStr());
        }
    }

    // 在后台线程中加载所有图片，完成后通知handler
    private static class MyRunable implements Runnable {
        private WeakReference<GalleryPopFragment> mFragment;

        public MyRunable (GalleryPopFragment fragment) {
            mFragment = new WeakReference<GalleryPopFragment>(fragment);
        }

        @Override
        public void run() {
            // The weak reference lets the fragment be collected while the thread runs; nothing is
            // loaded if it is gone.
            final GalleryPopFragment fragment = mFragment.get();
            if (fragment != null){
                DLog.log("在这个线程中，获取到了图片...");
                // Written on the worker thread; the UI reads it only after the message below
                // arrives.
                fragment.allImageList = fragment.pictureSelectUtils.getAllImagePath(fragment.activity);
                DLog.log("fragment.allImageList.size()"+fragment.allImageList.size());
                fragment.mMyHandler.sendMessage(fragment.mMyHandler.obtainMessage());
            }
        }
    }

    /**
     * Created in onCreate on the main thread, so handleMessage runs there and may touch views.
     */
    private static class MyHandler extends Handler {
        private WeakReference<GalleryPopFragment> mFragment;

        public MyHandler(GalleryPopFragment fragment) {
            mFragment = new WeakReference<GalleryPopFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            GalleryPopFragment fragment = mFragment.get();
            if (fragment != null){
                // Read before setShowingImagesDate prepends the null tile, so it is the first real
                // image, used as the "All Images" thumbnail.
                fragment.firstImagePath = Tool.isEmptyList(fragment.allImageList) ? null : fragment.allImageList.get(0);
                fragment.setShowingImagesDate(fragment.allImageList);
                DLog.log("图片的展示成功了，handler中接收到了消息");

                try {
                    // Any exception here, such as a null view after the fragment left the screen,
                    // is logged and ignored.
                    fragment.getView().findViewById(R.id.bottom).setVisibility(View.GONE);
                }catch (Exception e){
                    e.printStackTrace();
                    DLog.log("R.id.bottom找不到这个");
                }
            }
        }
    }

    private int getSeeSelectListSize(){
        return seeSelectList.size();
    }

    /**
     * With two selections this gives "预览 : (2)".
     */
    private String setSeeTextViewStr(){
        return "预览"+" : ("+getSeeSelectListSize()+")";
    }

    private void setShowingImagesDate(List<String> showList){
        if(showList==null) showList = new ArrayList<String>();
        // A fresh adapter per call replaces whatever the grid showed before.
        adapter = new ImageAdapter();
        gridview.setAdapter(adapter);

        // Mutates the passed list, so allImageList and the lists cached in imageMap keep the
        // placeholder: [a,b] becomes [null,a,b], and a second call leaves it unchanged because
        // element 0 is already null.
        if ((showList.isEmpty() || showList.get(0) != null) && needCame) showList.add(0, null);
        adapter.setData(showList);
        loadOk=true;
    }

    /**
     * Paths checked in the grid; its size listener keeps the preview label current.
     */
    private LArrayList selectList = new LArrayList(); //选择的放进去的pic

    /**
     * Ordered picks that feed the count limit, the preview pager and the returned result.
     */
    private ArrayList<String> seeSelectList = new ArrayList<String>();

    /**
     * One-based page shown in the preview, reused to redraw the counter after a removal.
     */
    private int pg=1;
    private void initListListence(){
        selectList.setOnSizeChangedListener(new Runnable() {
            @Override
            public void run() {
                previewBtn.setText(setSeeTextViewStr());
            }
        });
        folderBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showFolders();
            }
        });

        previewBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getSeeSelectListSize()!=0)showPreviewDialog();
            }
        });

        mTitleBar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // Confirm button: blocked while loading, and when pictures are required it stays
                // open until at least one is picked.
                if (!loadOk){
                    ToastUtil.show("图片加载中....");
                    return;
                }

                // Set before dismiss so onDismiss runs the callback.
                canCallBack=true;
                if(!needPic){
                    dismiss();
                }else if (Tool.isEmptyList(seeSelectList)) {
                    ToastUtil.show("您还没有选择图片");
                } else {
                    dismiss();
                }
            }
        });

        mTitleBar.seTitletLeftClick(new AppTitleBar.TitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                // Closes without setting canCallBack.
                dismiss();
            }
        });
    }

    private void showFolders() {
        // Built before the check because its constructor loads allFolderInfoList on first use.
        final FolderAdapter fAdapter = new FolderAdapter();
        if(allFolderInfoList==null ||allFolderInfoList.isEmpty()) {
            ToastUtil.show("无更多文件夹");
            return;
        }

        ListView fListView = new ListView(activity);
        fListView.setBackgroundColor(Color.WHITE);
        fListView.setAdapter(fAdapter);
        fListView.setOnItemClickListener(fAdapter);

        // Integer division first: a 1920px screen gives 480 * 3 = 1440px.
        int h = ScreenUtil.getScreenHeight() / 4 * 3;
        folderDialog = pictureSelectUtils.showDialog(activity, fListView, 0, (int) getResources().getDimension(R.dimen.item_height_100px), ViewGroup.LayoutParams.MATCH_PARENT, h, true, Gravity.BOTTOM, R.style.anim_head_in_out);
    }

    private void showPreviewDialog() {
        // The preview views are built once and reused for every preview dialog.
        if (seeRootView == null) {
            seeRootView = View.inflate(activity, R.layout.dialog_gallery_preview, null);
            seeViewpager = (ViewPager) seeRootView.findViewById(R.id.viewpager);
            seeIcon = seeRootView.findViewById(android.R.id.icon);
            seeNum = (TextView) seeRootView.findViewById(android.R.id.text1);
            seeViewpager.setOffscreenPageLimit(5);
        }

        ViewParent parent = seeRootView.getParent();
        // The reused view may still sit in a previous dialog; it must be detached before the new
        // dialog can take it.
        if (parent != null) ((ViewGroup) parent).removeAllViewsInLayout();

        final Dialog ad = pictureSelectUtils.showDialog(activity, seeRootView, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true, Gravity.CENTER, 0);

        // A new adapter per dialog so tapping a page closes this dialog.
        final PreviewAdapter seeAadapter = new PreviewAdapter(ad);
        seeViewpager.setAdapter(seeAadapter);
        seeAadapter.setData(seeSelectList);

        seeNum.setText("1 / " + getSeeSelectListSize());
        seeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = seeViewpager.getCurrentItem();
                // Removes the current page's path from both lists and refreshes the grid to clear
                // its check mark.
                String removeImagePath = seeSelectList.get(index);

                if( seeSelectList.contains(removeImagePath))
                {
                    seeSelectList.remove(removeImagePath);

                    if(selectList.contains(removeImagePath)) {
                        selectList.remove(removeImagePath);//刷新图片列表
                        adapter.notifyDataSetChanged();
                    }

                    previewBtn.setText(setSeeTextViewStr());
                }


                // Closing on the last removal leaves no empty pager; otherwise pages are rebuilt,
                // which getItemPosition forces.
                if (seeSelectList.isEmpty()) {
                    ad.dismiss();
                } else {
                    seeAadapter.notifyDataSetChanged();
                    // Uses pg from the last page change.
                    seeNum.setText(pg+" / " + getSeeSelectListSize());
                }

            }
        });


        seeViewpager.setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based; the counter shows them from 1.
                pg =position+1;
                seeNum.setText(pg + " / " + getSeeSelectListSize());
            }
        });
    }

    private class PreviewAdapter extends PagerAdapter {

        /**
         * Holds the same list object as seeSelectList, so removals there appear after
         * notifyDataSetChanged.
         */
        private List seeData;
        private Dialog ad;
        private DisplayImageOptions mOptions;

        public PreviewAdapter(Dialog ad) {
            this.ad = ad;
            mOptions = pictureSelectUtils.getImageOption(0, 0, Bitmap.Config.RGB_565, false, true, 0);
        }

        public void setData(ArrayList ad) {
            seeData = ad;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return seeData == null ? 0 : seeData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView v = new ImageView(activity);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.dismiss();
                }
            });
            v.setScaleType(ImageView.ScaleType.FIT_CENTER);
            v.setBackgroundColor(Color.BLACK);

            ImageLoader.getInstance().displayImage("file://" +(String) seeData.get(position), v, mOptions);

            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and recreate every page on each data
            // change.
            return POSITION_NONE;
        }
    }

    private class ImageAdapter extends BaseListViewAdapter<String> implements View.OnClickListener{
        /**
         * Three columns with two dividers: a 1080px screen with 3px dividers gives (1080 - 6) / 3
         * = 358px.
         */
        private int imageWidth = (pictureSelectUtils.getScreenWidth(activity) - spliLline * 2) / 3;

        @Override
        public int getItemLayoutId(int i) {
            return R.layout.item_gallery_image;
        }

        @Override
        public Object createViewHolder(View view, int i) {

            ViewHolder h = new ViewHolder(view);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) h.image.getLayoutParams();
            // Square cells of one column's width.
            lp.width = lp.height = imageWidth;
            h.image.setLayoutParams(lp);
            return h;
        }

        @Override
        public void showItemData(Object o, int position,String path) {
            ViewHolder h = (ViewHolder) o;

            // Camera tile: no check mark or overlay, and the tag carries no holder since none is
            // needed.
            if (position == 0&&needCame) {
                ImageDisplayer.displayImage("drawable://" + camera_res, h.image,R.drawable.logo_screen);
                h.check.setVisibility(View.INVISIBLE);
                h.black.setVisibility(View.INVISIBLE);
                h.click.setTag(new Object[]{position, null});
                h.click.setOnClickListener(this);
            } else {
                h.check.setVisibility(View.VISIBLE);

                ImageDisplayer.displayImage("file://" + path, h.image,R.mipmap.holder_rect);
                setCheck(h, selectList.contains(path));
                // The tag carries the position and this row's holder so onClick can toggle the
                // right check mark.
                h.click.setTag(new Object[]{position,h});
                h.click.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {

            Object[] tag = (Object[]) view.getTag();
            Integer position = (Integer) tag[0];
            if(position == 0&&needCame)
            {
                // Taking a photo is blocked once the pick count equals the limit.
                if(getSeeSelectListSize()==maxCount)
                {
                    ToastUtil.show("已达最大选择数量");
                    return;
                }

                // Named by the current time in milliseconds and put at the front so
                // onActivityResult reads this file.
                File file = new File(parentDir, System.currentTimeMillis() + ".jpg");
                mFiles.add(0, file);
                pictureSelectUtils.goCamera(file,GalleryPopFragment.this, requestCode);
            }
            else
            {
                ViewHolder h= (ViewHolder) tag[1];
                // The adapter list includes the null tile, so grid positions index it directly.
                String filePath =  getAdapterList().get(position);
                // Tapping a picked image unpicks it; an unpicked one is picked only while below
                // the limit.
                if (selectList.contains(filePath)) {
                    seeSelectList.remove(filePath);
                    selectList.remove(filePath);
                    setCheck(h, false);
                } else {
                    if (getSeeSelectListSize() < maxCount) {
                        seeSelectList.add(filePath);
                        selectList.add(filePath);
                        setCheck(h, true);
                    } else {
                        ToastUtil.show("已达最大选择数量");
                    }
                }

                // Single-pick mode: the tapped path is added to both lists if absent, even right
                // after being unpicked, and the dialog closes with the callback.
                if(maxCount<=1)
                {
                    canCallBack=true;
                    if (!selectList.contains(filePath)) selectList.add(filePath);
                    if (!seeSelectList.contains(filePath)) seeSelectList.add(filePath);
                    dismiss();
                }
            }
        }

        class ViewHolder {
            ImageView image;
            ImageView check;
            View black;
            View click;

            public ViewHolder(View v) {
                image = (ImageView) v.findViewById(R.id.image);
                check = (ImageView) v.findViewById(R.id.check);
                black = v.findViewById(R.id.black);
                click = v.findViewById(R.id.click);
            }
        }

        /**
         * A picked cell shows the checked icon and the dark overlay; an unpicked one hides the
         * overlay.
         */
        private void setCheck(ViewHolder h, boolean b) {
            if (b) {
                h.check.setImageResource(R.mipmap.checked);
                h.black.setVisibility(View.VISIBLE);
            } else {
                h.check.setImageResource(R.mipmap.uncheck);
                h.black.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class FolderAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        private DisplayImageOptions mOptions;

        public FolderAdapter() {

            // Loaded once and kept in the field; a null is prepended as the "All Images" row, and
            // an empty result adds nothing, so showFolders shows its toast.
            if (allFolderInfoList == null || allFolderInfoList.isEmpty()) {
                allFolderInfoList = pictureSelectUtils.getAllImageDir(activity);
                if (allFolderInfoList != null && !allFolderInfoList.isEmpty())
                    allFolderInfoList.add(0, null);
            }

            mOptions = pictureSelectUtils.getImageOption(0, 0, Bitmap.Config.RGB_565, false, true, 0);
        }

        @Override
        public int getCount() {
            return allFolderInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return allFolderInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            Holder h;
            if (view == null) {
                h = new Holder();

                view = View.inflate(activity, R.layout.item_gallery_page_folder, null);
                h.name = (TextView) view.findViewById(R.id.name);
                h.image = (ImageView) view.findViewById(R.id.image);
                h.num = (TextView) view.findViewById(R.id.num);

                view.setTag(h);
            } else {
                h = (Holder) view.getTag();
            }

            // Row 0 stands for every image and uses firstImagePath as its thumbnail.
            if (position == 0) {
                h.name.setText("All Images");
                h.num.setText("Total Count : " + (allImageList == null ? 0 : allImageList.size()));
                ImageLoader.getInstance().displayImage("file://" + firstImagePath, h.image, mOptions);
            } else {
                ImageDirInfo tinfo = allFolderInfoList.get(position);
                h.name.setText(tinfo.getDirName());
                h.num.setText("Total Count : " + tinfo.getPicCount());
                ImageLoader.getInstance().displayImage("file://" + tinfo.getFirstPicPath(), h.image, mOptions);
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // The folder dialog closes before the grid is rebound.
            if (folderDialog != null) folderDialog.dismiss();
            folderDialog = null;

            if (position != 0) {
                ImageDirInfo tinfo = allFolderInfoList.get(position);

                String dirId = tinfo.getDirId();
                // Local list, not the field of the same name; each folder's images are loaded once
                // per dirId and then served from imageMap.
                List<String> selectList = imageMap.get(dirId);
                // 在缓存中没有这个文件夹 则去加载并缓存
                if (selectList == null) {
                    selectList = pictureSelectUtils.getImageByFolderId(activity, dirId);
                    imageMap.put(dirId, selectList);
                }

                setShowingImagesDate(selectList);
            } else {
                setShowingImagesDate(allImageList);
            }
        }

        private class Holder {
            TextView name;
            ImageView image;
            TextView num;
        }
    }

    public  LArrayList getSelectList(){
        // Appends seeSelectList to tagleSelectList on each call, and in this code only
        // setSelectList clears it, so repeated calls return a growing list.
        tagleSelectList.addAll(seeSelectList);


        return tagleSelectList;
    }

    private  LArrayList tagleSelectList = new LArrayList();//做列表用的

    public void setSelectList(List<String> list) {
        // Only seeSelectList is filled, so preset picks count toward the limit and the preview but
        // are not checked in the grid.
        selectList.clear();
        seeSelectList.clear();
        tagleSelectList.clear();
        seeSelectList.addAll(list);
    }

    /**
     * Runs from onDismiss under the rules set by fromH5 and canCallBack.
     */
    public void setOnDismissCallback(Runnable onDismissCallback) {
        this.onDismissCallback = onDismissCallback;
    }
}
