/*
 * A two-wheel counterpart of HouseWheelView, bound to the alayers and tlayers wheels. setPicker
 * must be called before the other wheel methods, because it finds both wheels, gives them
 * ArrayWheelAdapters over the lists, resets them to item 0 and sets text size 20.
 */
package com.evtavel.agent.view.picker.view;

import android.view.View;

import com.evtavel.agent.R;
import com.evtavel.agent.view.picker.ArrayWheelAdapter;
import com.evtavel.agent.view.picker.WheelView;

import java.util.ArrayList;
import java.util.List;

public class WheelFloor<T> {
    private View view;
    private WheelView wv_alayers;
    private WheelView wv_tlayers;


    private List<T> malayersItems = new ArrayList<>();
    private List<T> mtlayersItems = new ArrayList<>();

    public WheelFloor(View view) {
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
	public void setPicker(List<T> aLayersItems,List<T> tLayersItems) {
        this.malayersItems=aLayersItems;
        this.mtlayersItems=tLayersItems;
        view.getContext();

        wv_alayers = (WheelView) view.findViewById(R.id.alayers);
        wv_alayers.setAdapter(new ArrayWheelAdapter<T>(aLayersItems,4));
        wv_alayers.setCurrentItem(0);
        wv_alayers.setTextSize(20F);

        wv_tlayers = (WheelView) view.findViewById(R.id.tlayers);
        wv_tlayers.setAdapter(new ArrayWheelAdapter<T>(tLayersItems));
        wv_tlayers.setCurrentItem(0);
        wv_tlayers.setTextSize(20F);

    }


    /**
     * 设置是否循环滚动
     *
     * @param cyclic
     */
    public void setCyclic(boolean cyclic) {
        wv_alayers.setCyclic(cyclic);
        wv_tlayers.setCyclic(cyclic);

    }

    /**
     * Reports 1-based positions rather than list items, so selected indices 0 and 5 give "1&6"
     * whatever the lists hold.
     */
    public String getTime() {
		StringBuffer sb=new StringBuffer();
		sb.append((wv_alayers.getCurrentItem()+1) + "&"+((wv_tlayers.getCurrentItem()+1)));

		return sb.toString();
	}


    /**
     * Indices are 0-based, so setCurrentItems(2, 10) makes getTime return "3&11".
     */
    public void setCurrentItems(int aLayersIndex,int tLayersIndex) {
        wv_alayers.setCurrentItem(aLayersIndex);
        wv_tlayers.setCurrentItem(tLayersIndex);

    }
}
