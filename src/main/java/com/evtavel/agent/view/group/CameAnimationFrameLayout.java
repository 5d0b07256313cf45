/*
 * Builds a pulsing ring effect. init inflates came_animation into this layout, takes its single
 * ImageView and starts the animation at once, so the pulse runs as soon as the view is
 * constructed. startAnimation can be called again to restart it. Each image gets a set that grows
 * it to 1.4 times its size about its centre while fading it out.
 */
package com.evtavel.agent.view.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evtavel.agent.R;

public class CameAnimationFrameLayout extends FrameLayout {
	private ImageView[] m_imageVRadars;
	/**
	 * Base unit in milliseconds. Each image's start delay is its index times this, and the cycle
	 * length is the image count times this.
	 */
	private long time = 800;// 动画间间隔

	public CameAnimationFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CameAnimationFrameLayout(Context context) {
		this(context, null);
	}

	public CameAnimationFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	private void init() {
		int imageCount = 1;
		m_imageVRadars = new ImageView[imageCount];

		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.came_animation, this);

		m_imageVRadars[0] = (ImageView) view.findViewById(R.id.iv01);
		startAnimation();
	}

	public void startAnimation() {
		for (int i = 0; i < m_imageVRadars.length; i++) {
			ImageView imageV = m_imageVRadars[i];
			imageV.setImageResource(R.mipmap.yuan_03);

			// 衔接下一次的动画
			long startOffet = i * time;
			// 扩大的动画设置---缩放效果
			  ScaleAnimation scaleAnimation = new
			  ScaleAnimation(1.0f,1.4f, 1.0f, 1.4f,
			  ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
			  ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			  scaleAnimation.setRepeatCount(Integer.MAX_VALUE);
			 
			  
			  //渐变
			  AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			  alphaAnimation.setRepeatCount(Integer.MAX_VALUE);
			 
			  
			  AnimationSet set=new AnimationSet(true);
			  set.addAnimation(scaleAnimation);
			  set.addAnimation(alphaAnimation);
			  
			  // With one image the cycle is 1 × 800 = 800 ms. With three images the offsets would
			  // be 0, 800 and 1600 ms inside a 2400 ms cycle, spacing the rings evenly.
			  set.setDuration(m_imageVRadars.length * time);
			  set.setFillEnabled(true);
			  // Applies the first frame of the set while the start offset is still running.
			  set.setFillBefore(true);
			  set.setStartOffset(startOffet);
			  set.setInterpolator(new AccelerateDecelerateInterpolator());
			  imageV.setAnimation(set);
			  imageV.startAnimation(set);
		}
	}

}
