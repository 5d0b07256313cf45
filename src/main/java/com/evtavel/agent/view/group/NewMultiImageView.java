/*
 * Lays out two groups of pictures inside a FrameLayout, as two rows when dir is "h" and as two
 * columns otherwise. Each picture is sized from its dw and dh so that the whole group fills the
 * measured width. setList stores the groups, the direction and the caller's total picture count,
 * then initView builds one LinearLayout per group. It fills them from createImageView2, or from
 * createFrameLayout for the last second-group picture when count exceeds the pictures shown. Until
 * a width is known only a placeholder is added; onMeasure records MAX_WIDTH once per instance and
 * calls setList again.
 */
package com.evtavel.agent.view.group;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.bean.PicsMatrix;
import com.evtavel.agent.bean.SonPicBean;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.Tool;

import java.util.List;

public class NewMultiImageView extends FrameLayout {

    /**
     * Per instance here; it stays 0 until the first measure pass with a nonzero width, and while
     * it is 0 initView shows only a placeholder.
     */
    public int MAX_WIDTH = 0;
    public int MAX_HEIGHT = 0;

    private int pxOneMaxWandH; // 单张图最大允许宽高
    private int pxMoreWandH = 0; // 多张图的宽高
    private int pxImagePadding = Tool.dip2px(4); // 图片间的间距

    private FrameLayout.LayoutParams moreParaColumnFirst;
    private FrameLayout.LayoutParams morePara;
    private FrameLayout.LayoutParams rowPara;

    private PicsMatrix picsMatrix;

    private int oneWidth;
    private int oneHeight;

    private List<SonPicBean> pic1;
    private List<SonPicBean> pic2;
    /**
     * count is the total the caller reports; allCount is how many pictures are laid out (pics1
     * plus pics2), and the difference appears as a "+N" badge.
     */
    private int count;
    private int allCount;

    /**
     * "h" lays the groups out as two rows; any other value, null included, lays them out as two
     * columns.
     */
    private String dir;

    public NewMultiImageView(Context context) {
        super(context);
    }

    public NewMultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 根据图片矩阵设置布局
     */
    public void setList(PicsMatrix picsMatrix, int count) throws IllegalArgumentException {
        if (picsMatrix == null) {
            throw new IllegalArgumentException("imageList is null...");
        }

        this.picsMatrix = picsMatrix;
        this.pic1 = picsMatrix.pics1;
        this.pic2 = picsMatrix.pics2;
        this.dir = picsMatrix.dir;
        this.count = count;

        // rowPara is built here and createLinearLayout needs it; when MAX_WIDTH is 0, initView
        // returns before building any row.
        if (MAX_WIDTH > 0) {
            pxMoreWandH = (MAX_WIDTH - pxImagePadding * 2) / 3;
            pxOneMaxWandH = MAX_WIDTH * 2 / 3;
            initImageLayoutParams();

        }
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MAX_WIDTH == 0) {
            int width = measureWidth(widthMeasureSpec);
            if (width > 0) {
                MAX_WIDTH = width;
                if (picsMatrix != null && pic1.size() > 0) {
                    setList(picsMatrix, count);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int measureWidth(int pWidthMeasureSpec) {
        // EXACTLY and AT_MOST specs yield the given size. UNSPECIFIED gives 0.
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
        int wrap = FrameLayout.LayoutParams.WRAP_CONTENT;
        int match = FrameLayout.LayoutParams.MATCH_PARENT;

        moreParaColumnFirst = new FrameLayout.LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara = new FrameLayout.LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara.setMargins(pxImagePadding, 0, 0, 0);

        rowPara = new FrameLayout.LayoutParams(match, wrap);
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Clears the previous layout so each setList call rebuilds from scratch.
        this.removeAllViews();
        if (MAX_WIDTH == 0) {
            //为了触发onMeasure()来测量MultiImageView的最大宽度，MultiImageView的宽设置为match_parent
            View view = new View(getContext());
            addView(view);
            return;
        }
        if (picsMatrix == null || pic1.size() == 0) {
            return;
        }

        // Both pics1 and pics2 must be non-null, since both sizes are read here.
        allCount = pic1.size() + pic2.size();

        int type = TextUtils.equals(dir, "h") ? 1 : 2;

        if (type == 1) {
            //水平方向
            LinearLayout ll1 = createLinearLayout(1);
            this.addView(ll1);
            for (int i = 0; i < pic1.size(); i++) {
                ImageView imageView = createImageView2(1, 1, i);
                // fixImageView runs after addView because adding the view converts its FrameLayout
                // params into the LinearLayout params that fixImageView casts to.
                ll1.addView(imageView);
                if (i != 0) {
                    fixImageView(1, imageView);
                }
            }
            int w = 0;
            for (SonPicBean bean : pic1) {
                w += bean.dw;
            }
            int top = 0;
            if (!Tool.isEmptyList(pic2)) {
                // top is the first row's height at the scale that fits its summed widths into
                // MAX_WIDTH: widths 300 and 300 with dh 200 at MAX_WIDTH 900 give 900 * 200 / 600
                // = 300, the height createImageView2 gives that row, up to rounding.
                top = MAX_WIDTH * pic1.get(0).dh / w;
            }
            // With no second group, top stays 0 and no second row is added.
            if (top != 0) {
                LinearLayout ll2 = createLinearLayout(1);
                // FrameLayout places both rows at the same origin, so the second row is pushed
                // down by padding equal to the first row's height plus one gap.
                ll2.setPadding(0, top + pxImagePadding, 0, 0);
                this.addView(ll2);
                for (int i = 0; i < pic2.size(); i++) {
                    // Example: count 9 with 3 and 2 pictures gives allCount 5, so the last picture
                    // of the second row carries a "+4" overlay.
                    if (count > allCount && i == pic2.size() - 1) {
                        FrameLayout frameLayout = createFrameLayout(1, i);
                        ll2.addView(frameLayout);
                        fixFrameLayout(1, frameLayout);
                    } else {
                        ImageView imageView = createImageView2(1, 2, i);
                        ll2.addView(imageView);
                        if (i != 0) {
                            fixImageView(1, imageView);
                        }
                    }
                }
            }
        } else {
            //垂直方向
            LinearLayout ll1 = createLinearLayout(2);
            this.addView(ll1);
            for (int i = 0; i < pic1.size(); i++) {
                ImageView imageView = createImageView2(2, 1, i);
                ll1.addView(imageView);
                if (i != 0) {
                    fixImageView(2, imageView);
                }
            }
            int sw = pic1.get(0).dw + (Tool.isEmptyList(pic2) ? 0 : pic2.get(0).dw);
            // left is the first column's width: MAX_WIDTH 900, a 12px gap and first widths 400 and
            // 200 give 888 * 400 / 600 = 592, so the second column starts at 604 and its 296px
            // width ends at 900.
            int left = Tool.isEmptyList(pic2) ? 0 : (MAX_WIDTH - pxImagePadding) * pic1.get(0).dw / sw;

            if (left != 0) {
                LinearLayout ll2 = createLinearLayout(2);
                ll2.setPadding(left + pxImagePadding, 0, 0, 0);
                this.addView(ll2);
                for (int i = 0; i < pic2.size(); i++) {
                    if (count > allCount && i == pic2.size() - 1) {
                        FrameLayout frameLayout = createFrameLayout(2, i);
                        ll2.addView(frameLayout);
                        fixFrameLayout(2, frameLayout);
                    } else {
                        ImageView imageView = createImageView2(2, 2, i);
                        ll2.addView(imageView);
                        if (i != 0) {
                            fixImageView(2, imageView);
                        }
                    }
                }
            }
        }
    }

    /**
     * 创建ImageView
     *
     * @return
     */
    private ImageView createImageView2(int type, int pic, int i) {
        String url = null;
        SonPicBean bean = null;
        // pic selects the group (1 or 2) and i the index; an index past the end, or any other pic
        // value, yields null.
        if (pic == 1) {
            if (i < pic1.size()) {
                bean = pic1.get(i);
            }
        } else if (pic == 2) {
            if (i < pic2.size()) {
                bean = pic2.get(i);
            }
        }

        if (bean == null) return null;

        url = bean.url;
        int w = bean.dw;
        int h = bean.dh;
        // Every picture needs a non-empty url and a nonzero dw and dh; otherwise null is returned,
        // and initView passes that null on to addView.
        if (TextUtils.isEmpty(url) || w == 0 || h == 0) {
            return null;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        FrameLayout.LayoutParams params = null;
        if (type == 1) {
            // Rows: maxH sums the first heights of both rows (or of the first row alone) to split
            // a shared height scale, and maxW is the width left after the gaps between first-row
            // pictures.
            int maxH = 0;
            if (Tool.isEmptyList(pic2)) {
                maxH = pic1.get(0).dh;
            } else {
                maxH = pic2.get(0).dh + pic1.get(0).dh;
            }

            int maxW = MAX_WIDTH - (pic1.size() - 1) * pxImagePadding;
            if (pic == 1) {
                int sw = 0;
                for (SonPicBean bean1 : pic1) {
                    sw += bean1.dw;
                }
                // Example: MAX_WIDTH 900, gap 12, two pictures 300 wide and 200 high, second-row
                // first height 100: maxH 300, maxW 888, width 888 * 300 / 600 = 444, height (900 *
                // 300 / 600) * 200 / 300 = 300.
                oneWidth = maxW * w / sw;
                oneHeight = (MAX_WIDTH * maxH / sw) * h / maxH;
            } else {
                int sw = 0;
                for (SonPicBean bean1 : pic1) {
                    sw += bean1.dw;
                }
                // Second-row heights use the first row's summed widths as their scale, while
                // widths are shared out over the second row's own sum and gaps.
                oneHeight = (MAX_WIDTH * maxH / sw) * h / maxH;
                sw = 0;
                for (SonPicBean bean2 : pic2) {
                    sw += bean2.dw;
                }
                oneWidth = (MAX_WIDTH - (pic2.size() - 1) * pxImagePadding) * w / sw;
            }
        } else {
            // Columns: sw sums the first widths of both columns (or of the first column alone),
            // and maxW drops the single gap between columns when there are two.
            int sw = 0;
            if (Tool.isEmptyList(pic2)) {
                sw = pic1.get(0).dw;
            } else {
                sw = pic2.get(0).dw + pic1.get(0).dw;
            }

            int left = Tool.isEmptyList(pic2) ? 0 : pxImagePadding;
            int maxW = MAX_WIDTH - left;
            int sh = 0;
            for (SonPicBean bean1 : pic1) {
                sh += bean1.dh;
            }

            int pah = pic1.size() > 1 ? (pic1.size() - 1) * pxImagePadding : 0;
            // maxH is the first column's height at scale MAX_WIDTH / sw, plus the gaps between its
            // pictures; each first-column picture then takes its dh share of that height.
            int maxH = MAX_WIDTH * sh / sw + pah;

            if (pic == 1) {
                oneWidth = maxW * w / sw;
                oneHeight = (maxH) * h / sh;
            } else {
                oneWidth = maxW * w / sw;
                sh = 0;
                for (SonPicBean bean2 : pic2) {
                    sh += bean2.dh;
                }
                // With n1 and n2 the group sizes, removing (n2 - n1) gaps makes the columns end
                // level: column one spans maxH plus (n1 - 1) gap margins, and column two's heights
                // plus its (n2 - 1) margins add up to the same.
                oneHeight = (maxH - (pic2.size() - pic1.size()) * pxImagePadding) * h / sh;
            }
        }

        params = new FrameLayout.LayoutParams(oneWidth, oneHeight);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageDisplayer.displayImage(url, imageView, R.mipmap.holder_rect);
        // The id is the URL hash, so repeated URLs share an id.
        imageView.setId(url.hashCode());
        return imageView;
    }

    private FrameLayout createFrameLayout(int type, int i) {
        // Called only for the last second-group picture, so pics2 is non-empty here; the sizes
        // repeat createImageView2's second-group formulas, so this tile lines up with its row or
        // column.
        SonPicBean bean = pic2.get(i);
        if (bean == null) return null;
        String url = bean.url;
        int w = bean.dw;
        int h = bean.dh;

        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        FrameLayout.LayoutParams params = null;
        if (type == 1) {
            int maxH = pic2.get(0).dh + pic1.get(0).dh;
            int sw = 0;
            for (SonPicBean bean1 : pic1) {
                sw += bean1.dw;
            }
            oneHeight = (MAX_WIDTH * maxH / sw) * h / maxH;
            sw = 0;
            for (SonPicBean bean2 : pic2) {
                sw += bean2.dw;
            }
            oneWidth = (MAX_WIDTH - (pic2.size() - 1) * pxImagePadding) * w / sw;
        } else {
            int sw = pic2.get(0).dw + pic1.get(0).dw;
            int left = pxImagePadding;
            int maxW = MAX_WIDTH - left;
            int sh = 0;
            for (SonPicBean bean1 : pic1) {
                sh += bean1.dh;
            }

            int pah = pic1.size() > 1 ? (pic1.size() - 1) * pxImagePadding : 0;
            int maxH = MAX_WIDTH * sh / sw + pah;
            oneWidth = maxW * w / sw;
            sh = 0;
            for (SonPicBean bean2 : pic2) {
                sh += bean2.dh;
            }
            oneHeight = (maxH - (pic2.size() - pic1.size()) * pxImagePadding) * h / sh;
        }

        params = new FrameLayout.LayoutParams(oneWidth, oneHeight);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageDisplayer.displayImage(url, imageView, R.mipmap.holder_rect);
        imageView.setId(url.hashCode());

        FrameLayout frameLayout = new FrameLayout(getContext());
        TextView textView = new TextView(getContext());
        // The frame takes the image's size and holds the image with a centered text view on top;
        // initView adds it to a row and then sets its gap margin through fixFrameLayout.
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(oneWidth, oneHeight));
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fp.gravity = Gravity.CENTER;
        textView.setLayoutParams(fp);
        // 剩余未显示的图片数
        int offsetCount = count - allCount;
        if (offsetCount != 0) {

            textView.setText("+" + offsetCount);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setTextSize(30);
            // Tints the image with a translucent black filter behind the white 30sp count text.
            imageView.setColorFilter(Color.parseColor("#1a000000"));
        }
        frameLayout.addView(imageView);
        frameLayout.addView(textView);
        return frameLayout;
    }

    private LinearLayout createLinearLayout(int type) {
        LinearLayout rowLayout = new LinearLayout(getContext());
        // type 1 gives a horizontal row and type 2 a vertical column; both use the shared rowPara,
        // which matches the parent's width.
        if (type == 1) {
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else if (type == 2) {
            rowLayout.setOrientation(LinearLayout.VERTICAL);
        }
        rowLayout.setLayoutParams(rowPara);

        return rowLayout;
    }

    private void fixImageView(int type, ImageView imageView) {
        // The cast holds only after the view has been added to a LinearLayout, which replaces its
        // FrameLayout params with LinearLayout params; type 1 puts the gap on the left, otherwise
        // on top.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        if (type == 1) {
            lp.setMargins(pxImagePadding, 0, 0, 0);
        } else {
            lp.setMargins(0, pxImagePadding, 0, 0);
        }
        imageView.setLayoutParams(lp);
    }

    private void fixFrameLayout(int type, FrameLayout frameLayout) {
        // Same rule as fixImageView: call this only after the frame has been added to its row.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        if (type == 1) {
            lp.setMargins(pxImagePadding, 0, 0, 0);
        } else {
            lp.setMargins(0, pxImagePadding, 0, 0);
        }
        frameLayout.setLayoutParams(lp);
    }

}
