/*
 * A button that shows an icon and a label on a background. It is built from the image_text_button
 * layout and the imageTextButtom attributes itb_background, itb_image and itb_text. An absent
 * attribute falls back to shape_yellow, the jia_people icon or placeholder text. The setters
 * change these pieces afterwards.
 */
package com.evtavel.agent.view.group;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;

/**
 * 图片和文字的自定义View
 */
public class ImageTextButton extends LinearLayout {

	private ImageView mImageView;// 图标
	private TextView mTextView;// 标题

	private LinearLayout add_friend;

	/**
	 * Builds no children, so the fields stay null; the setters work only after one of the other
	 * constructors.
	 */
	public ImageTextButton(Context context) {
		super(context);
	}

	public ImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context, attrs);
	}

	public ImageTextButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		// 建立页面
		View view = LayoutInflater.from(context).inflate(
				R.layout.image_text_button, this, true);

		// 获取自定义属性
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.imageTextButtom);

		// 初始化控件
		add_friend = (LinearLayout) view.findViewById(R.id.add_friend);
		// 背景
		int bgInt = a.getResourceId(R.styleable.imageTextButtom_itb_background, -1);
		// -1 is the default passed to getResourceId, so here it means the background attribute was
		// not set.
		if (bgInt == -1) {
			bgInt = R.drawable.shape_yellow;
		}

		add_friend.setBackgroundResource(bgInt);

		// 图标
		mImageView = (ImageView) view.findViewById(R.id.ivAdd);
		int imageInt = a.getResourceId(R.styleable.imageTextButtom_itb_image, -1);
		// Same sentinel as above: -1 means no icon was given, so the default icon is used.
		if (imageInt == -1) {
			imageInt = R.mipmap.jia_people;
		}
		mImageView.setImageResource(imageInt);

		// 文字
		mTextView = (TextView) view.findViewById(R.id.textViewAdd);
		String text = a.getString(R.styleable.imageTextButtom_itb_text);
		// getString returns null when the text attribute is absent.
		if (text == null) {
			text = "未添加文字";
		}
		mTextView.setText(text);

		// 关闭数组
		a.recycle();
	}
	
	/**
	 * 设置背景
	 * */
	public void setBg(int id){
		// Clears the current background before applying the new resource.
		add_friend.setBackgroundResource(0);
		add_friend.setBackgroundResource(id);
	}
	
	/**
	 * 设置图标
	 * */
	public void setImageView(int id){
		// -1 means no icon: it hides the image instead of loading a resource.
		if(id == -1){
			mImageView.setVisibility(GONE);
		}else{
			mImageView.setVisibility(VISIBLE);
			mImageView.setImageResource(id);
		}
	}
	/**
	 * 设置文字
	 * */
	public void setTextView(String text){
		mTextView.setText(text);
	}
	/**
	 * 设置文字颜色
	 * */
	public void setTextViewColor(int color){
		mTextView.setTextColor(color);
	}

	public void setImageViewVisibility(boolean isVis) {
		// GONE rather than INVISIBLE, so a hidden icon takes no space in the row.
		mImageView.setVisibility(isVis ? VISIBLE : GONE);
	}
}
