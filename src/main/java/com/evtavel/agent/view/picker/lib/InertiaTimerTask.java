/*
 * Turns a fling velocity into small moves of the WheelView's totalScrollY, one per timer run, each
 * followed by a redraw message. After each move the speed comes 20 closer to zero; once it is 20
 * or less, the task cancels the wheel's scheduled work and posts a settle message instead.
 */
package com.evtavel.agent.view.picker.lib;

import java.util.TimerTask;

/**
 * 惯性滚动的实现。
 * 
 * 通过计时器实现的，定时刷新WheelView的位置
 * 
 */
final class InertiaTimerTask extends TimerTask {
	
	// 第一次滑动的速度
	final float velocityY ;
	// 计算过程中的临时速度
	float currentVelocity = Integer.MAX_VALUE;
	final WheelView loopView;
	
    InertiaTimerTask(WheelView loopview, float initialVelocityY) {
    	// 第一次滑动的速度
       this.velocityY =  initialVelocityY;
       this.loopView= loopview;
       currentVelocity=Integer.MAX_VALUE;
    }
    
    /**
     * Integer.MAX_VALUE marks the first run, which caps the speed at ±2000. For example, a fling
     * of 5000 starts at 2000 and moves totalScrollY by 2000*10/1000 = 20 pixels; it then takes 99
     * steps in all before the speed reaches 20.
     */
    @Override
    public final void run() {
    	// 2147483647，第一次启动时修改
        if(currentVelocity==Integer.MAX_VALUE)
        {
        	if(Math.abs(velocityY)>2000F)
        	{
        	if(velocityY>0.0F)
        	{
        	currentVelocity=2000F;
        	}
        	else
        	{
        	currentVelocity=-2000F;
        	}
        	}
        	else
        	{
        	currentVelocity=velocityY;
        	}
        }
        
        // 如果速度不大于20.0F，停止惯性滚动
        if(Math.abs(currentVelocity)>=0.0F&&Math.abs(currentVelocity)<=20F)
        {
        	loopView.cancelFuture();
        	loopView.handler.sendEmptyMessage(WheelView.MSG_SETTLE);
        	return;
        }
        
        // 在WheelView中控制滑动
        int i=(int)((currentVelocity*10F)/1000F);
        // 滚动的距离
        loopView.totalScrollY = loopView.totalScrollY - i;
        
        // Without looping, f2 and f3 are the offsets of the first and last items relative to
        // initPosition. Within 0.3 of an item of either edge, the limit becomes the offset from
        // before this step. Reaching that limit pins totalScrollY and sets the speed to ±40, which
        // the decrement cuts to ±20, so the next run settles.
        if(!loopView.isLoop)
        {
        	float f1=loopView.itemHeight;
        	// 第一个item在中间对齐时，滚动出去的距离
        	float f2=((float)(-loopView.initPosition))*f1;
        	// 最后一个item置顶时，滚动出去的距离
        	float f3=((float)(loopView.getItemsCount()-1-loopView.initPosition))*f1;
        	
        	// 越界判断的余量
        	double boundaryOffset=f1*0.3D;
      
        	if((double)loopView.totalScrollY-boundaryOffset < f2)
        	{
        		f2=loopView.totalScrollY+i;
        	}
        	// 判断最后一个item
        	else if((double)loopView.totalScrollY+boundaryOffset >f3)
        	{
        		f3=loopView.totalScrollY+i;
        	}
        	
        	// 已经滚到了第一个item的顶部
        	if(loopView.totalScrollY <=f2)
        	{
        		currentVelocity=40F;
        		// 设定滚动距离为第一个item的顶部
        		loopView.totalScrollY=(int)f2;	
        	}
        	// 已经滚动到最后一个item的顶部
        	else if(loopView.totalScrollY>=f3)
        	{
        		loopView.totalScrollY=(int)f3;
        		currentVelocity=-40F;
        	}
        }
        
        if(currentVelocity<0F)
        {
        	currentVelocity+=20F;
        }
        else
        {
        	currentVelocity-=20F;
        }
        // 刷新
        loopView.handler.sendEmptyMessage(WheelView.MSG_INVALIDATE);
        
    }
}
