/*
 * Draws a price line chart by month on its own canvas and adds child views for the point markers,
 * the selected-point dot and an info box. setXData stores the months and price lines and calls
 * setXNewData(0). setXNewData picks one line, computes X positions and, when max and min differ, Y
 * positions, then adds a circle view per point and requests a redraw. onDraw draws the axis,
 * labels, guide lines and segments from the same xPoint, zuoBiao and temp values, and onTouchEvent
 * reuses them to hit-test a tap and show the dot and info box. setXData must run first, since
 * these fields are filled only there.
 */
package com.evtavel.agent.view.scroview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.bean.Price;
import com.evtavel.agent.bean.PriceData;
import com.evtavel.agent.bean.ZheXianEntity;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class HScrollView extends RelativeLayout{
	
	private Context context ;
	
	/**
	 * Pixel gap between neighbouring points, scaled from a 750-wide design: 80 on a 750 px screen,
	 * 115 on a 1080 px screen.
	 */
	private int xStep ;
	/**
	 * X of the first point and the base size for markers: 30 on a 750 px screen, 43 on a 1080 px
	 * screen.
	 */
	private int xStepFir ;
	
	private LayoutInflater layoutInflater ;
	
	private View dotView ;
	
	private PopupWindow popupWindow ;
	
	private View infoView ;
	
	/** X轴的数据*/
	private String[] xData ;
	/** Y轴的数据*/
	private String[] zheXianDatas ;
	
	/**最大价格*/
	private int maxPrice ;
	/**最小价格*/
	private int minPrice ;
	
	private int xStartX ;
	private int xStartY ;
	private int xEndX ;
	private int xEndY ;
	
	/**X点的数量*/
	private int xDataNum ;
	private static final int NORMAL = 2 ;
	private static final int MAXDENGMIN = 1 ;
	private static final int ZERO = 0 ;
	/**是否绘制点间连线*/
	private boolean canDrawLine ;
	
	/**
	 * Holds ZERO, MAXDENGMIN or NORMAL for the current line; onDraw, onTouchEvent and
	 * showInfoWindow branch on it to choose between the computed zuoBiao values and the fixed
	 * heights ZEROY or ONEY.
	 */
	private int temp ;
	/**过点的数据列表*/
	private List<View> circleList ;
	/**X轴所在的高度（最大=最小=0 时数据点所在的高度）*/
	private static float ZEROY ;
	/**最大=最小 数据点所在的高度*/
	private static float ONEY ;
	

	
	/**Y轴坐标的集合*/
	private List<Float> zuoBiao  = new ArrayList<Float>() ;
	/**X轴对应的点坐标*/
	private Integer[] xPoint ;
	
	/**最大价格*/
	private double 	finalMax ;
	/**最小价格*/
	private double finalMin ;
	/**第几条线（对应滑动条得第几条线）*/
	private int priceNum = 0 ;//默认为第0条线
	/**各条线的价格数据*/
	private List<Price> priceList ;
	/**X轴点的集合*/
	private Integer[] months ;
	/**
	 * Points of the selected line, indexed by the same i as months and xPoint, so it needs at
	 * least months.length entries.
	 */
	private List<PriceData> data ;
	private int mType ;
	
	private ZheXianEntity salePrice ;
	
	
	public HScrollView(Context context) {
		super(context);
		this.context = context ;
		xStep = (int) (ScreenUtil.getScreenWidth() / 750f * 80) ;
		xStepFir = (int) (ScreenUtil.getScreenWidth() / 750f * 30) ;
		setWillNotDraw(false);//执行onDraw，避免不执行onDraw方法
	}

	public HScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context ;
		xStep = (int) (ScreenUtil.getScreenWidth() / 750f * 80) ;
		xStepFir = (int) (ScreenUtil.getScreenWidth() / 750f * 30) ;
		setWillNotDraw(false);
	}

	public void setXData(ZheXianEntity salePrice, int mType) {
		this.salePrice = salePrice ;
		this.months = salePrice.months ;
		this.priceList = salePrice.price ;
		this.mType = mType ;
		setXNewData(0);
	}
	
	/**
	 * @param priceNum 第几条线（对应滑动条得第几条线）
	 */
	public void setXNewData(int priceNum) {
		// Recomputed on every call; both fields are static, so all instances share the last value
		// set. On a 750 px screen ZEROY is 350 and ONEY is 175.
		ZEROY = 400f / 750f * ScreenUtil.getScreenWidth() - 50 ;
		ONEY = ZEROY / 2 ;
		 DLog.log("---------" + ZEROY) ;
		 
		String max = String.valueOf(priceList.get(priceNum).maxPrice) ;
		// Rounds the max up past its leading digit and the min down to it to set the Y range:
		// maxPrice 3450 gives (3+1)*10^3 = 4000, minPrice 1280 gives 1*10^3 = 1000, and a min of 0
		// gives 0.
		finalMax = (Double.parseDouble(max.substring(0, 1)) + 1) * Math.pow(10, max.length()-1) ;
		String min = String.valueOf(priceList.get(priceNum).minPrice) ;
		finalMin = Double.parseDouble(min.substring(0, 1)) * Math.pow(10, min.length()-1) ;
		
		
		this.priceNum = priceNum ;
		
		maxPrice = priceList.get(priceNum).maxPrice ;
		minPrice = priceList.get(priceNum).minPrice ;
		data = salePrice.price.get(priceNum).data ;
		xDataNum = months.length ;
		
		//先判断最大值与最小值：如都为零，或相等，或最大值大于最小值
		if((maxPrice == minPrice ) && maxPrice == 0){//最大值最小值为 0
			temp= ZERO ;
		}else if(maxPrice==minPrice && maxPrice != 0) {//最大值= 最小值不等于零
			temp = MAXDENGMIN ;
		}else{//最大值> 最小值
			temp = NORMAL ;
		}
		// X positions are built first in every mode, because getYZuoBiao and both flat branches
		// below read xPoint.
		getXZuoBiao();
		if(temp == NORMAL){
			getYZuoBiao();//按价格在区间内所占比例计算各点的Y坐标
		}else if(temp == ZERO){
			// Flat at zero: every point sits on the axis at ZEROY. Old circles are removed before
			// new ones are added, so repeated calls don't stack markers.
			canDrawLine = true ;
			invalidate();
			if(circleList != null&& circleList.size() != 0){
				for(View v : circleList){
					removeView(v);
				}
				circleList.clear();
			}
			for(int i = 0 ; i < months.length ; i++){
				addCircle(xPoint[i], ZEROY);
			}
		}else{
			// Equal non-zero max and min: points sit at ONEY, halfway between the axis and the
			// top.
			canDrawLine = true ;
			invalidate();
			if(circleList !=null && circleList.size() != 0){
				for(View v : circleList){
					removeView(v);
				}
				circleList.clear();
			}
			for(int i = 0; i < months.length ; i++){
				addCircle(xPoint[i],ONEY);
			}
		}
		
		// Clears the previous selection so no dot or box is left at a position from the old line.
		if(infoView != null){
			removeView(infoView);
		}
		if(dotView != null){
			removeView(dotView);
		}
		invalidate();
	}
	
	/**
	 * 获得X轴点的集合
	 */
	private void getXZuoBiao() {
		// xPoint[0] is written unconditionally, so months must hold at least one entry. With
		// xStepFir 30 and xStep 80 the positions are 30, 110, 190, 270.
		xPoint = new Integer[xDataNum] ;
		xPoint[0] = xStepFir ;
		int x = xStepFir ;
		for(int i = 1 ; i < xPoint.length ; i++){
			x += xStep ;
			xPoint[i] = x ;
		}
	}

	/**
	 * 
	 * 获得Y轴点的集合
	 * 
	 */
	private void getYZuoBiao() {
		//拿到所有点的Y轴坐标
		zuoBiao.clear() ;
		// Maps each price linearly from finalMin on the axis (y = ZEROY) to finalMax at the top (y
		// = 0). With finalMin 1000, finalMax 4000 and ZEROY 350, a price of 2500 gives yRate 0.5
		// and y 175.
		for(int i = 0 ; i < months.length ; i++){
			double data1 = data.get(i).price ;
			double yRate = (data1 - finalMin) / (finalMax - finalMin) ;
			float y = ZEROY * (1-(float) yRate) ;
			zuoBiao.add(y) ;
		}
		
		canDrawLine = true ;
		invalidate();
		
		// Markers from the previous line are removed first, so only the current line's circles
		// remain.
		if(circleList != null && circleList.size() != 0){
			for(View v : circleList){
				removeView(v);
			}
			circleList.clear();
		}
		
		for(int i = 0 ; i < months.length ; i++){
			try{
			addCircle(xPoint[i], zuoBiao.get(i));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Offsets and measured size of the info box, set in showInfoWindow.
	 */
	int xOff ;
	int yOff ;
	int viewHeight ;
	int viewWidth ;
	
	/**
	 * 添加点的动画
	 */
	private void addCircle(float x,float y){
		if(layoutInflater == null){
			layoutInflater = LayoutInflater.from(context) ;
		}
		View circleView = layoutInflater.inflate(R.layout.circle_zhexian, null) ;
		// The marker is two thirds of xStepFir square and its margins subtract one third, so its
		// centre lands on (x, y). Integer division applies: with xStepFir 30 it is 30/3*2 = 20 px
		// wide and placed at x-10.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(xStepFir/3*2, xStepFir/3*2) ;
		params.leftMargin = (int)(x)-xStepFir/3 ;
		params.topMargin = (int)(y)-xStepFir/3 ;
		circleView.setLayoutParams(params);
		addView(circleView) ;
		
		// circleList is created lazily here; setXNewData and getYZuoBiao treat null as nothing to
		// remove, and onTouchEvent treats it as no data yet.
		if(circleList == null){
			circleList = new ArrayList<View>() ;
			circleList.add(circleView) ;
		}else{
			circleList.add(circleView) ; 
		}
	}
	/**
	 * 添加点击 被选中点的 动画
	 * @param x X轴坐标
	 * @param y Y轴坐标
	 */
	private void addDot(float x, float y) {
		if(layoutInflater ==null){
			layoutInflater = LayoutInflater.from(context) ;
		}
		// Overwrites dotView, so callers remove the previous dot first or the old view stays
		// attached. The dot is xStepFir square and centred on (x, y).
		dotView = layoutInflater.inflate(R.layout.dot_zhexian, null) ;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(xStepFir, xStepFir) ;
		params.leftMargin = (int) x - xStepFir/2 ;
		params.topMargin = (int)y - xStepFir/2 ;
		dotView.setLayoutParams(params);
	
		addView(dotView) ;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		//画X轴
		Paint xPaint = new Paint(Paint.ANTI_ALIAS_FLAG) ;//抗锯齿
		xPaint.setColor(Color.parseColor("#b3daff"));
		xPaint.setStrokeWidth(4);
		// The axis lies at ZEROY and ends at 50 + xStep*(n-1), which with xStepFir 30 is 20 px
		// beyond the last point.
		xStartX = 0 ;
		xStartY = (int) (ZEROY) ;
		xEndX = 50+xStep*(xDataNum - 1) ;
		xEndY = xStartY ;
		canvas.drawLine(xStartX, xStartY, xEndX, xEndY, xPaint); 
	
		//画X轴的刻度
		Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG) ;//抗锯齿
		scalePaint.setColor(Color.parseColor("#888888"));
		// Label size scales with xStepFir: 24 when xStepFir is 30.
		scalePaint.setTextSize(xStepFir/30f*24);
		
		for(int i = 0 ; i < xDataNum ; i++){
			// Each month label is drawn 40 px below the axis and 6 px left of its point.
			canvas.drawText(months[i]+"", xPoint[i]-6, xStartY+40, scalePaint);
		}
				
		//画X对应的垂直线
		Paint verPaint = new Paint(Paint.ANTI_ALIAS_FLAG) ;
		verPaint.setColor(Color.parseColor("#cccccc"));
		for(int i = 0 ; i < xDataNum ; i++){
			// Each guide runs from the axis up to the top edge at y 0.
			canvas.drawLine(xPoint[i], xStartY, xPoint[i], 0, verPaint);
		}
		
		//画过点间的线
		if(canDrawLine){
			Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG) ;
			linePaint.setColor(Color.parseColor("#0074e0"));
			linePaint.setStrokeWidth(4);
			// n months give n-1 segments, each joining point i to point i+1.
			for(int i = 0 ; i < months.length - 1 ; i++){
				// The flat cases use the fixed heights.
				if(temp == NORMAL){
					canvas.drawLine((float)xPoint[i], (float)zuoBiao.get(i), (float)xPoint[i+1], (float)zuoBiao.get(i+1), linePaint);
				}else if(temp == ZERO){
					canvas.drawLine(xPoint[i], ZEROY, xPoint[i+1], ZEROY, linePaint);
				}else{
					canvas.drawLine(xPoint[i], ONEY, xPoint[i+1], ONEY, linePaint);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is examined. Every event returns true, even before data is set, so the
		// view keeps receiving the gesture.
		float x = event.getX() ;
		float y = event.getY() ;
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(circleList == null){//数据尚未设置
				return true;
			}
			if(temp == NORMAL){
				for(int i = 0 ; i < circleList.size() ; i++){
					// A hit is a 100 px square centred on the point. The first index in order that
					// contains the tap wins, and it replaces any previous dot.
					if(x > xPoint[i]-50 && x < (xPoint[i]+50) && y < (zuoBiao.get(i)+50) && y > (zuoBiao.get(i)-50)){
						if(dotView != null){
							removeView(dotView);
						}
						addDot(xPoint[i], zuoBiao.get(i));
						showInfoWindow(i);
						break ;
					}
				}
			}else if(temp == MAXDENGMIN){
				for(int i = 0 ; i < circleList.size() ; i++){
					if(x > (xPoint[i]-50) && x < (xPoint[i]+50) && y < (ONEY + 50) && y>(ONEY-50)){
						if(dotView != null){
							removeView(dotView);
						}	
						addDot(xPoint[i], ONEY);
						showInfoWindow(i);
						break ;
					}
				}
			}else{
				// The remaining mode is ZERO, where all points lie on the axis at ZEROY.
				for(int i = 0 ; i < circleList.size() ; i++){
					if(x > xPoint[i]-50 && x < (xPoint[i]+50) && y<(ZEROY + 50) && y>(ZEROY-50)){
						if(dotView != null){
							removeView(dotView);
						}
						addDot(xPoint[i], ZEROY);
						showInfoWindow(i);
						break ;
					}
				}
			}
		}
		return true;
	}
	/**点 点击之后出现的信息框 
	 * @param i*/
	private void showInfoWindow(int i) {
		// Only one info box exists at a time; the old one is removed before a new one is inflated.
		if(infoView != null){
			removeView(infoView);
		}
		try{
		infoView = LayoutInflater.from(context).inflate(R.layout.info_zhexian_second_house_detail, null) ;
		RelativeLayout parent = (RelativeLayout) infoView.findViewById(R.id.infoWindowParent_info_zhexian) ;
		TextView dateText = (TextView) infoView.findViewById(R.id.date_info_zhexian);
		TextView jiJuText = (TextView) infoView.findViewById(R.id.jiJu_info_zhexian) ;
		TextView junJiaText = (TextView) infoView.findViewById(R.id.junJia_info_zhexian);
		
		PriceData priceData = data.get(i);
		dateText.setText(priceData.date);
		jiJuText.setText(priceList.get(priceNum).name);
		// mType 1 gets a per-square-metre unit and mType 2 a per-month unit; any other value
		// leaves junJiaText unset here.
		if(mType ==1){
			junJiaText.setText("均价："+priceData.price+"元/㎡");
		}else if(mType ==2){
			junJiaText.setText("均价："+priceData.price+"元/月");
		}
		
		// measure(0,0) passes UNSPECIFIED specs, so the box reports its natural size, which the
		// offsets below need before layout.
		infoView.measure(0,0);
		viewHeight = infoView.getMeasuredHeight() ;
		viewWidth = infoView.getMeasuredWidth() ;
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) ;
		
		// Points within this distance of the top (200 px on a 750 px screen) get the box below
		// them instead of above.
		int margin = (int) (ScreenUtil.getScreenWidth() / 750f * 200)  ;
		if(temp == NORMAL){
			if(zuoBiao.get(i) <= margin ){//离顶部太近，显示在点的下面
				// The first two and last two points anchor the box at its left or right edge, and
				// the rest centre it over the point.
				if(i == 0 || i ==1){//靠左显示
					parent.setBackgroundResource(R.drawable.fangjiazoushizuoshang);
					xOff = -10 ;
					yOff = 15 ;
				}else if((i == (zuoBiao.size()-1)) || (i == (zuoBiao.size()-2))){//靠右显示
					parent.setBackgroundResource(R.drawable.fangjiazoushiyoushang);
					xOff = -viewWidth ;
					yOff = 10 ;
				}else{//居中显示
					parent.setBackgroundResource(R.drawable.fangjiazoushizhongshang);
					xOff = -viewWidth/2 ;
					yOff = 15 ;
				}
			}else{//显示在上面
				if(i == 0 || i ==1){//靠左显示
					parent.setBackgroundResource(R.drawable.fangjiazoushizuoxia);
					xOff = -10 ;
					yOff = -viewHeight-10 ;
				}else if((i == (zuoBiao.size()-1)) || (i == (zuoBiao.size()-2))){//靠右显示
					parent.setBackgroundResource(R.drawable.fangjiazoushiyouxia);
					xOff = -viewWidth ;
					yOff = -viewHeight ;
				}else{//居中显示
					parent.setBackgroundResource(R.drawable.fangjiazoushizhongxia);
					xOff = -viewWidth / 2 ;
					yOff = -viewHeight - 5 ;
				}
			}
			// Position is the point plus the chosen offsets; a centred box 120 px wide over a
			// point at x 190 gets leftMargin 190 - 60 = 130.
			params.leftMargin = xPoint[i] + xOff;
			params.topMargin = Math.round(zuoBiao.get(i)) + yOff ;
			
		}else {
			
			// In the flat modes the box always goes above the point. End indices are counted from
			// data.size(), because getYZuoBiao fills zuoBiao only in NORMAL mode.
			if(i == 0 || i ==1){//靠左显示在点的上面
				parent.setBackgroundResource(R.drawable.fangjiazoushizuoxia);
				xOff = -10 ;
				yOff = - viewHeight - 10 ;
			}else if((i == (data.size()-1)) || (i == (data.size()-2))){//靠右显示在点的上面
				parent.setBackgroundResource(R.drawable.fangjiazoushiyouxia);
				xOff = -viewWidth ;
				yOff = -viewHeight ;
			}else{//居中显示在点的上面
				parent.setBackgroundResource(R.drawable.fangjiazoushizhongxia);
				xOff = -viewWidth/2 ;
				yOff = -viewHeight - 5 ;
			}
			params.leftMargin = xPoint[i] + xOff;
			if(temp==MAXDENGMIN){
				params.topMargin = Math.round(ONEY) + yOff ;
			}else{
				params.topMargin = Math.round(ZEROY)+yOff;
			}
		}
		infoView.setLayoutParams(params);
		
		addView(infoView) ;
		
		}catch(Exception e){
			e.printStackTrace();
			DLog.log("HScrollView e = " + e.getMessage());
		}
	}

}
