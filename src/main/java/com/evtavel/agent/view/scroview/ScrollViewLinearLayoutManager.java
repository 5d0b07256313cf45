/*
 * LinearLayoutManager that sizes its RecyclerView from its items: onMeasure has measureScrapChild
 * fetch, measure and recycle each item. It sums item sizes along the orientation and takes the
 * cross-axis size from the first item. EXACTLY specs override the result.
 */
package com.evtavel.agent.view.scroview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class ScrollViewLinearLayoutManager extends LinearLayoutManager {
  /**
   * Scratch array reused for every item, holding that item's width and height including margins.
   */
  private int[] mMeasuredDimension = new int[2] ;
  public ScrollViewLinearLayoutManager(Context context) {
    super(context);
  }

  public ScrollViewLinearLayoutManager(Context c, int orientation, boolean reverseLayout) {
    super(c, orientation, reverseLayout);
  }
  // The size comes from onMeasure below, not from laying out within the scrolling parent's hint.
  @Override
  public boolean isAutoMeasureEnabled() {
    return false;
  }
  @Override
  public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                        int widthSpec, int heightSpec) {
    int widthMode = View.MeasureSpec.getMode(widthSpec) ;
    int heightMode = View.MeasureSpec.getMode(heightSpec) ;
    int widthSize = View.MeasureSpec.getSize(widthSpec) ;
    int heightSize = View.MeasureSpec.getSize(heightSpec) ;
    int width = 0 ;
    int height = 0 ;
    // For example, vertical items 100, 120 and 80 tall, with a first item 300 wide, give a size of
    // 300 by 300.
    for(int i = 0 ; i < getItemCount() ; i++){
      measureScrapChild(recycler, i,
              getOrientation() == HORIZONTAL
                      ? View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED)
                      : widthSpec,
              getOrientation() == HORIZONTAL
                      ? heightSpec
                      : View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
              mMeasuredDimension) ;
      if(getOrientation() == HORIZONTAL){
    	  width += mMeasuredDimension[0] ;
        if(i == 0){
          height = mMeasuredDimension[1] ;
        }
      }else{
        height += mMeasuredDimension[1] ;
        if(i == 0 ){
          width = mMeasuredDimension[0] ;
        }
      }
    }
    
    // Only EXACTLY uses the given size; AT_MOST and UNSPECIFIED both take the summed size
    // unchanged.
    setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSize : width,
            heightMode == View.MeasureSpec.EXACTLY ? heightSize : height) ;
  }


  private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                 int heightSpec, int[] measuredDimension){
    try{
        View view = recycler.getViewForPosition(position) ;
        if(view != null){
          RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams() ;
          // The child specs subtract the manager's padding and follow the item's own width and
          // height params.
          int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                  getPaddingLeft() + getPaddingRight(), p.width) ;
          int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                  getPaddingTop() + getPaddingBottom(), p.height) ;
          view.measure(childWidthSpec, childHeightSpec) ;
          measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin ;
          measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin ;
          // The view is returned to the recycler so the layout pass can reuse it.
          recycler.recycleView(view) ;
        }

    }catch(Exception e){
      e.printStackTrace();
    }

  }

}
