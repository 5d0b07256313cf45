/*
 * Shows a group avatar made of up to nine images. init clears the frame, inflates the layout meant
 * for the image count and loads each URL into its matching ImageView. A null or empty list falls
 * back to a single default avatar.
 */
package com.evtavel.agent.view.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evtavel.agent.R;
import com.evtavel.agent.utlis.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CustomGroupImg extends FrameLayout{
	public CustomGroupImg(Context context) {
		super(context);
	}

	public CustomGroupImg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGroupImg(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * Indexed by image count minus one. It is paired with ivs, where the n-th image goes to the
	 * n-th ID.
	 */
	private int[] views = {R.layout.custom_group_img1,R.layout.custom_group_img2,R.layout.custom_group_img3,R.layout.custom_group_img4,R.layout.custom_group_img5,R.layout.custom_group_img6,R.layout.custom_group_img7,R.layout.custom_group_img8,R.layout.custom_group_img9};
	private int[] ivs = {R.id.iv1,R.id.iv2,R.id.iv3,R.id.iv4,R.id.iv5,R.id.iv6,R.id.iv7,R.id.iv8,R.id.iv9};
	public void init(List<String> list){
		// Cleared first so that repeated calls replace the previous layout instead of stacking a
		// new one on top.
		removeAllViews();
		if(list != null && !list.isEmpty()){
			// Lists longer than nine are cut to their first nine entries in place, so the caller's
			// list is shortened too.
			if(list.size()> 9){
				List<String> li = new ArrayList<String>();
				for (int i = 0; i < 9; i++) {
					li.add(list.get(i));
				}
				list.clear();
				list.addAll(li);
			}
			// Example: four URLs select custom_group_img4 and fill iv1 to iv4, each with
			// nim_avatar_group as the placeholder.
			LayoutInflater.from(getContext()).inflate(views[list.size()-1], this, true);
			for(int i = 0; i < list.size(); i++){
				ImageView iv = (ImageView) findViewById(ivs[i]);
				ImageDisplayer.displayImage(list.get(i), iv, R.drawable.nim_avatar_group);
			}
		}else{
			LayoutInflater.from(getContext()).inflate(views[0], this, true);
			ImageView iv = (ImageView) findViewById(ivs[0]);
			iv.setImageResource(R.drawable.nim_avatar_group);
		}
	}
}
