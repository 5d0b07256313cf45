/*
 * Binds three WheelViews found in a given layout to three item lists and reads their current
 * selections back as one string. setPicker must run first, because setCyclic, getTime and
 * setCurrentItems all use the wheels it assigns. It stores the lists, finds the wheels, gives each
 * one an ArrayWheelAdapter, resets it to item 0 and sets text size 20. The first wheel's adapter
 * gets an extra argument of 4, while the other two use the single-argument constructor.
 */
package com.evtavel.agent.view.picker.view;

import android.view.View;

import com.evtavel.agent.R;
import com.evtavel.agent.view.picker.ArrayWheelAdapter;
import com.evtavel.agent.view.picker.WheelView;

import java.util.ArrayList;
import java.util.List;

public class HouseWheelView<T> {
    private View view;
    private WheelView wv_shi;
    private WheelView wv_ting;
    private WheelView wv_wei;

    private List<T> mshiItems = new ArrayList<>();
    private List<T> mtingItems = new ArrayList<>();
    private List<T> mweiItems = new ArrayList<>();

    public HouseWheelView(View view) {
        super();
        this.view = view;
        setView(view);
    }

   public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}
	public void setPicker(List<T> mshiItems,List<T> mtingItems,List<T> mweiItems) {
        this.mshiItems=mshiItems;
        this.mtingItems=mtingItems;
        this.mweiItems=mweiItems;
        view.getContext();

        wv_shi = (WheelView) view.findViewById(R.id.wv_shiId);
        wv_shi.setAdapter(new ArrayWheelAdapter<T>(mshiItems,4));
        wv_shi.setCurrentItem(0);
        wv_shi.setTextSize(20F);

        wv_ting = (WheelView) view.findViewById(R.id.wv_tingId);
        wv_ting.setAdapter(new ArrayWheelAdapter<T>(mtingItems));
        wv_ting.setCurrentItem(0);
        wv_ting.setTextSize(20F);

        wv_wei = (WheelView) view.findViewById(R.id.wv_weiId);
        wv_wei.setAdapter(new ArrayWheelAdapter<T>(mweiItems));
        wv_wei.setCurrentItem(0);
        wv_wei.setTextSize(20F);

    }


    /**
     * 设置是否循环滚动
     *
     * @param cyclic
     */
    public void setCyclic(boolean cyclic) {
        wv_shi.setCyclic(cyclic);
        wv_ting.setCyclic(cyclic);
        wv_wei.setCyclic(cyclic);
    }

    /**
     * Joins the selected items, not their indices, from the three wheels with '&'; for example,
     * items "2", "1" and "1" give "2&1&1". Each wheel's current index must be valid for its list.
     */
    public String getTime() {
		StringBuffer sb=new StringBuffer(); 
		sb.append(mshiItems.get(wv_shi.getCurrentItem()) + "&"+mtingItems.get(wv_ting.getCurrentItem())+"&"+mweiItems.get(wv_wei.getCurrentItem()));

		return sb.toString();
	}


    public void setCurrentItems(int shiIndex,int tingIndex,int weiIndex) {
        wv_shi.setCurrentItem(shiIndex);
        wv_ting.setCurrentItem(tingIndex);
        wv_wei.setCurrentItem(weiIndex);
    }
}
