/*
 * Shows a list of pictures stacked vertically, one per row, and reports taps with the picture's
 * index. Each picture is stretched to the measured width, and its height is scaled from the
 * picture's own width and height. setList stores the list and calls initView; while no width is
 * known, initView only adds an empty placeholder child so that a measure pass happens. onMeasure
 * then records the width in the static MAX_WIDTH and calls setList again to build the real rows.
 * Because MAX_WIDTH is static, the width measured by the first instance is used by every instance
 * created afterwards.
 */
package com.evtavel.agent.view.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtavel.agent.R;
import com.evtavel.agent.bean.PicBean;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.Tool;

import java.util.List;

public class MultiImageView extends LinearLayout {

    /**
     * Shared by all instances; 0 means no width has been measured yet, and initView then shows
     * only a placeholder.
     */
    public static int MAX_WIDTH = 0;

    private int pxOneMaxWandH; // 单张图最大允许宽高
    private int pxMoreWandH = 0; // 多张图的宽高
    private int pxImagePadding = Tool.dip2px(10); // 图片间的间距

    /**
     * With 1, each row holds a single image and the row count equals the list size.
     */
    private int MAX_PER_ROW_COUNT = 1;// 每行显示最大数

    private LinearLayout.LayoutParams onePicPara;
    private LinearLayout.LayoutParams moreParaColumnFirst;
    private LinearLayout.LayoutParams morePara;
    private LinearLayout.LayoutParams rowPara;

    private List<PicBean> imagesList;

    private OnItemClickListener mOnItemClickListener;

    private int oneWidth;
    private int oneHeight;

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 根据图片个数设置不同的布局
     *
     * @param imagesList
     */
    public void setList(List<PicBean> imagesList) throws IllegalArgumentException {
        // A null list throws here; an empty list is accepted and leaves no children once a width
        // is known.
        if (imagesList == null) {
            throw new IllegalArgumentException("imageList is null...");
        }

        this.imagesList = imagesList;

        if (MAX_WIDTH > 0) {
            // Example: MAX_WIDTH 900 with pxImagePadding 30 gives (900 - 60) / 3 = 280 and 900 * 2
            // / 3 = 600.
            pxMoreWandH = (MAX_WIDTH - pxImagePadding * 2) / 3;
            pxOneMaxWandH = MAX_WIDTH * 2 / 3;
            initImageLayoutParams();

        }

        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs only until a width is found; setList adds the real rows during this pass, and
        // super.onMeasure then measures them.
        if (MAX_WIDTH == 0) {
            int width = measureWidth(widthMeasureSpec);
            if (width > 0) {
                MAX_WIDTH = width;
                // Without a non-empty list the placeholder stays until setList is called again.
                if (imagesList != null && imagesList.size() > 0) {
                    setList(imagesList);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int measureWidth(int pWidthMeasureSpec) {
        // EXACTLY and AT_MOST specs yield the given size. UNSPECIFIED returns 0, so for that mode
        // MAX_WIDTH stays 0 and the placeholder remains.
        int result = 0;
        int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);// 得到模式
        int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);// 得到尺寸

        switch (widthMode) {
            /**
             * mode共有三种情况，取值分别为MeasureSpec.EXACTLY，MeasureSpec.AT_MOST，MeasureSpec.UNSPECIFIED，
             *
             *
             * MeasureSpec.EXACTLY是精确尺寸，
             * 当我们将控件的layout_width或layout_height指定为具体数值时如andorid:layout_width="50dip"，
             * 或者为FILL_PARENT是都是控件大小已经确定的情况，都是精确尺寸。
             *
             *
             * MeasureSpec.AT_MOST是最大尺寸，
             * 当控件的layout_width或layout_height指定为WRAP_CONTENT时，
             * 控件大小一般随着控件的子空间或内容进行变化，此时控件尺寸只要不超过父控件允许的最大尺寸即可。
             * 因此，此种模式下，控件尺寸可以小于MeasureSpec规定的大小
             *
             *
             * MeasureSpec.UNSPECIFIED是未指定尺寸，这种情况不多，一般都是父控件是AdapterView，
             * 通过measure方法传入的模式。
             */
            case MeasureSpec.UNSPECIFIED:// 未指定大小，视图想要多大便多大。
                result = 0;//nothing to do
                break;
            case MeasureSpec.AT_MOST:// 最大为给定大小，视图再大都不能超过给定大小。
                result = widthSize;
                break;
            case MeasureSpec.EXACTLY:// 给定一个确定的值，规定视图大小。
                result = widthSize;
                break;
        }
        return result;
    }

    private void initImageLayoutParams() {
        int wrap = LinearLayout.LayoutParams.WRAP_CONTENT;
        int match = LinearLayout.LayoutParams.MATCH_PARENT;

        onePicPara = new LinearLayout.LayoutParams(pxOneMaxWandH, wrap);
        moreParaColumnFirst = new LinearLayout.LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara = new LinearLayout.LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara.setMargins(pxImagePadding, 0, 0, 0);

        rowPara = new LinearLayout.LayoutParams(match, wrap);
    }

    /**
     * 初始化View
     */
    private void initView() {
        this.setOrientation(VERTICAL);
        // Clears earlier rows so that repeated setList calls rebuild instead of appending.
        this.removeAllViews();
        if (MAX_WIDTH == 0) {
            //为了触发onMeasure()来测量MultiImageView的最大宽度，MultiImageView的宽设置为match_parent
            View view = new View(getContext());
            addView(view);
            return;
        }
        if (imagesList == null || imagesList.size() == 0) {
            return;
        }

        int totalCount = imagesList.size();
        // Example: 3 images with 1 per row give 3 rows, holding positions 0, 1 and 2.
        int columnFirstPos = totalCount / MAX_PER_ROW_COUNT;
        for (int i = 0; i < columnFirstPos; i++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(rowPara);
            // Top padding on every row but the first makes the gap between rows.
            if (i != 0) {
                rowLayout.setPadding(0, pxImagePadding, 0, 0);
            }
            int columnCount = totalCount % MAX_PER_ROW_COUNT; // 每行的图片数
            columnCount = columnCount == 0 ? MAX_PER_ROW_COUNT : columnCount;

            // Only the last row may be short: it takes the remainder, or a full row when the count
            // divides evenly.
            int rowCount = (i != columnFirstPos - 1 || columnCount == 0) ? MAX_PER_ROW_COUNT : columnCount;
            this.addView(rowLayout);
            for (int columnPos = 0; columnPos < rowCount; columnPos++) {
                // 每张图片的索引
                int position = i * MAX_PER_ROW_COUNT + columnPos;
                rowLayout.addView(createImageView(position));
            }
        }

    }

    /**
     * 创建ImageView
     *
     * @param pos
     * @return
     */
    private ImageView createImageView(final int pos) {
        String url = "";
        PicBean bean = imagesList.get(pos);
        url = bean.url;
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        LinearLayout.LayoutParams params = null;
        oneWidth = MAX_WIDTH;
        // Keeps the picture's aspect ratio at full width: an 800 by 600 picture at MAX_WIDTH 1080
        // gets height 1080 * 600 / 800 = 810.
        oneHeight = (int) (oneWidth * bean.height / bean.width + 0.5);
        params = new LinearLayout.LayoutParams(oneWidth, oneHeight);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageDisplayer.displayImage(url, imageView, R.mipmap.holder_rect, R.mipmap.error_rect);
        // The id comes from the URL hash, so two images with the same URL get the same id.
        imageView.setId(url.hashCode());
        // 加入点击事件
        imageView.setOnClickListener(new ImageOnClickListener(pos));
        return imageView;
    }

    private class ImageOnClickListener implements OnClickListener {

        private int position;

        public ImageOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored while no listener is set.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
