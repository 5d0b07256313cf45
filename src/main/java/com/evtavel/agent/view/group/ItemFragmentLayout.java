/*
 * A list row with a left icon, a title and a right arrow. It is inflated from item_left_right2 and
 * set up through the leftIvTvItem attributes item_leftIv, item_leftTv and item_rightArrowShow. A
 * missing icon or title attribute leaves whatever the layout already defines.
 */
package com.evtavel.agent.view.group;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.agent.R;

public class ItemFragmentLayout extends FrameLayout {
	/**
	 * Inflates nothing, so a row built with this constructor has no children.
	 */
	public ItemFragmentLayout(Context context) {
		super(context);
	}

	public ItemFragmentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public ItemFragmentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}


	private void initView(Context context, AttributeSet attrs) {
		//获取布局文件
		View view = LayoutInflater.from(context).inflate(R.layout.item_left_right2, this, true);

		//获取自定义属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.leftIvTvItem);

		//左图标
		ImageView imageView = (ImageView) view.findViewById(R.id.itemLeftIv);
		int leftIvId = typedArray.getResourceId(R.styleable.leftIvTvItem_item_leftIv, -1);
		// -1 is the default passed to getResourceId, so only an icon that was set replaces the
		// layout's image.
		if (leftIvId != -1) imageView.setImageResource(leftIvId);

		//标题
		TextView textView = (TextView) view.findViewById(R.id.itemLeftTv);
		String content = typedArray.getString(R.styleable.leftIvTvItem_item_leftTv);
		// getString returns null for a missing title, and then the layout's text is kept.
		if (content != null) textView.setText(content);

		//右边箭头是否可见
		boolean isRightArrowShow = typedArray.getBoolean(R.styleable.leftIvTvItem_item_rightArrowShow, true);
		View arrowView = view.findViewById(R.id.itemRightArrorws);
		// INVISIBLE rather than GONE keeps the arrow's space in the row when it is hidden.
		arrowView.setVisibility(isRightArrowShow ? VISIBLE : INVISIBLE);

		//回收属性数组
		typedArray.recycle();

	}
}
