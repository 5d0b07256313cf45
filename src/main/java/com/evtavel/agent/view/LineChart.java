/*
 * Draws a vertical price axis at the right edge of the view, with value labels for one entry of a
 * Price list. setYData stores the list and calls setYNewData, which sets the axis height from the
 * screen width and then calls getYData. getYData sorts the entry's max and min into the normal,
 * equal non-zero or zero case, and in the normal case it builds five evenly stepped labels. onDraw
 * draws the axis line and the labels for that case. ZEROY and ONEY are static, so every LineChart
 * shares the values set by the latest setYNewData.
 */
package com.evtavel.agent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.evtavel.agent.bean.Price;
import com.evtavel.agent.utlis.ScreenUtil;

import java.util.List;

public class LineChart extends View {
    /**
     * Values for temp, which choose one of the three label layouts in onDraw.
     */
    private static final int NORMAL = 2;
    private static final int MAXDENGMIN = 1;
    private static final int ZERO = 0;
    private int temp;//记录数据的情况，正常 最高最低相等 0
    private List<Price> priceList;//数据源

    /*----------------画y轴---------------------*/
    private Context context;
    private Paint paint;
    private String maxStr, minStr;

    private int yLineXStartCoord;//y轴
    private int yLineYStartCoord;
    private int yLineXEndCoord;
    private int yLineYEndCoord;
    private int yLineLength;

    /**
     * Five labels running from the rounded min up to the rounded max; filled only in the NORMAL
     * case.
     */
    private Integer[] yLabel = new Integer[5];
    private double finalMax;//算出的最高值
    private double finalMin;//算出的最低值
    private int step;

    private static float ZEROY, ONEY;

    public LineChart(Context context) {
        super(context);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setWillNotDraw(false);// 调用这个方法后再调用 onDraw进行画图
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setYData(List<Price> priceList) {
        this.priceList = priceList;
        setYNewData(0);
    }

    /**
     * 即为初始化该view中数据
     */
    public void setYNewData(int listPos) {
        // Example: a 1080 px wide screen gives 16/30 × 1080 − 50 = 526. The axis then runs from y
        // 526 up to 0, and ONEY is 263.
        ZEROY = (16f / 30) * ScreenUtil.getScreenWidth() - 50;
        ONEY = ZEROY / 2;
        // listPos must index an existing entry. With no list set, only the redraw happens and the
        // earlier labels remain.
        if (priceList != null) {
            getYData(priceList.get(listPos).maxPrice, priceList.get(listPos).minPrice);
        }
        invalidate();// 要重新调用onDraw必须要加这句
    }

    private void getYData(int max, int min) {
        maxStr = max +"";
        minStr = min +"";
        if (max == min && max != 0) temp = MAXDENGMIN;
        else if (max == min && max == 0) temp = ZERO;
        else temp = NORMAL;
        if (temp == NORMAL) {
            // Rounds max up to the next leading digit and min down to its own leading digit.
            // Example: max 34567 and min 12000 give 40000 and 10000, a step of 30000/4 = 7500, and
            // labels 10000, 17500, 25000, 32500 and 40000.
            String maxTem = maxStr.substring(0, 1);
            String minTem = minStr.substring(0, 1);
            finalMax = ((Double.parseDouble(maxTem) + 1) * (Math.pow(10, maxStr.length() - 1)));//算出的最高值
            finalMin = (Double.parseDouble(minTem) * (Math.pow(10, minStr.length() - 1)));//算出的最低值
            // The cast applies to the difference before the division by 4, so the step is an
            // integer. The top label equals finalMax only when the gap divides evenly by 4.
            step = (int) (finalMax - finalMin) / 4;
            for (int i = 0; i < 5; i++) {
                if (i == 0) yLabel[i] = (int) finalMin;
                else yLabel[i] = yLabel[i - 1] + step;
            }
        }
        invalidate();// 要重新调用onDraw必须要加这句
    }

    private void initY() {
        // The axis sits at the view's right edge and runs from ZEROY up to y 0, so yLineLength is
        // the absolute value of ZEROY.
        this.yLineXStartCoord = getWidth();// 这个是设置Y轴的位置
        this.yLineXEndCoord = yLineXStartCoord;
        this.yLineYStartCoord = (int) ZEROY;
        this.yLineYEndCoord = 0;
        yLineLength = (yLineYStartCoord > yLineYEndCoord ? yLineYStartCoord
                : yLineYEndCoord)
                - (yLineYStartCoord > yLineYEndCoord ? yLineYEndCoord
                : yLineYStartCoord);//Y轴长度
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        initY();
        paint.setColor(Color.parseColor("#b3daff"));
        paint.setStrokeWidth(4);
        canvas
                .drawLine(yLineXStartCoord, yLineYStartCoord, yLineXEndCoord,
                        yLineYEndCoord, paint);
        paint.setColor(Color.parseColor("#888888"));
        // Text size and gap scale from a 750 px reference width, at 24 and 20 units. On a 1080 px
        // screen that gives 34 and 28 px.
        int size = (int) (ScreenUtil.getScreenWidth() / 750f * 24);
        paint.setTextSize(size);
        // Right alignment makes each label end space px to the left of the axis.
        paint.setTextAlign(Paint.Align.RIGHT);
        int space = (int) (ScreenUtil.getScreenWidth() / 750f * 20);
        if (temp == NORMAL) {
            Integer[] caculateY = new Integer[5];
            for (int i = 0; i < 5; i++) {
                // Label 0 sits at the bottom and label 4 at the top. The extra 8 × i px moves
                // upper labels down, so the top baseline is 32 rather than 0 and its text stays
                // inside the view. With ZEROY 526, label 2 lands at 526 − 263 + 16 = 279.
                caculateY[i] =
                        (yLineYStartCoord - (yLineYStartCoord * i / 4) + (i * 8));
            }
            for (int i = 0; i < caculateY.length; i++) {
                canvas.drawText(yLabel[i] + "", yLineXStartCoord - space, caculateY[i], paint);
            }
        } else if (temp == ZERO) {
            canvas.drawText("0", yLineXStartCoord - space, ZEROY, paint);
        } else {
            // When max and min are equal and non-zero, one label, the max, is drawn at half
            // height.
            canvas.drawText(maxStr, yLineXStartCoord - space, ONEY, paint);
        }
    }

}
