/*
 * Builds a title bar by inflating a fixed layout into this LinearLayout and configuring it once
 * from XML attributes in initView. The bar has a left back icon, a centre title, and an optional
 * right image or right text. Clicks on the left icon go to a registered left listener, or finish
 * the hosting Activity when no listener is set. Clicks on either right view go to the right
 * listener. The public setters afterwards only show or change views and never hide them.
 */
package com.evtavel.agent.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;

/**
 * 图片与文字二选一 的标题栏
 * 属性:标题文字,左边按钮是否显示,右边显示 图片id 或 文字
 * 功能:点击左边和右边
 * 左边返回键 默认显示
 * 右边 图片 或 文字
 */
public class AppTitleBar extends LinearLayout {
    private ImageView mRightIv;
    private TextView mRightTv;
    private TextView mTitleTv;

    /**
     * Listeners are read at click time, so they can be set any time after construction; a null
     * listener means the default behaviour.
     */
    private TitleBarLeftClickListener leftClick;
    private TitleBarRightClickListener rightClick;

    public AppTitleBar(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView(context,attrs);
    }

    public AppTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    /**
     * Runs from both constructors. Inflating with attachToRoot true makes the layout's views
     * children of this bar, so view.findViewById searches this bar itself.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.titlebar_self,this,true);
        // The array must stay open until recycle() at the end.
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.title_bar);

        ImageView leftIv = (ImageView)view.findViewById(R.id.titleBar_leftIv);
        // tb_isFinish defaults to true, so the back icon is shown and clickable unless the XML
        // sets it to false.
        boolean isFinish = array.getBoolean(R.styleable.title_bar_tb_isFinish,true);
        if (isFinish) {
            leftIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a left listener the bar closes its screen, which requires the view
                    // to have been created with an Activity context for this cast.
                    if (leftClick == null){
                        ((Activity) getContext()).finish();
                    }else {
                        leftClick.setLeftClick();
                    }
                }
            });
        }else {
            leftIv.setVisibility(View.GONE);
        }

        mTitleTv = (TextView)view.findViewById(R.id.titleBar_titleTv);
        String title = array.getString(R.styleable.title_bar_tb_titleText);
        if (title != null){
            mTitleTv.setText(title);
        }

        // 右边类型: 1 图片, 2 文字, -1 不显示
        int rightType = array.getInteger(R.styleable.title_bar_tb_rightType,-1);
        mRightIv = (ImageView)view.findViewById(R.id.titleBar_rightIv);
        mRightTv = (TextView)view.findViewById(R.id.titleBar_rightTv);
        // Both right views share the same handler; tb_rightType decides which one is visible, not
        // the handler.
        mRightIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClick != null)
                    rightClick.setRightClick();
            }
        });
        mRightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClick != null)
                    rightClick.setRightClick();
            }
        });
        if (rightType == -1){
            mRightIv.setVisibility(View.GONE);
            mRightTv.setVisibility(View.GONE);
        }else {
            // Only 1 and 2 are handled here; another value such as 3 leaves both right views as
            // the layout defines them.
            switch (rightType) {
                case 1:
                    // A result of -1 means no tb_rightImage was given, so the image stays hidden
                    // instead of loading a missing resource.
                    int rid = array.getResourceId(R.styleable.title_bar_tb_rightImage, -1);
                    if (rid == -1){
                        mRightIv.setVisibility(View.GONE);
                    }else {
                        mRightIv.setVisibility(View.VISIBLE);
                        mRightIv.setImageResource(rid);
                    }
                    break;
                case 2:
                    String rightText = array.getString(R.styleable.title_bar_tb_rightText);
                    if (rightText == null){
                        mRightTv.setVisibility(View.GONE);
                    }else {
                        mRightTv.setVisibility(View.VISIBLE);
                        mRightTv.setText(rightText);
                    }
                    break;
            }
        }
        array.recycle();
    }

    /**
     * Exposes the right image view so callers can change it directly, outside the visibility rules
     * of the setters below.
     */
    public ImageView getRightImg(){
        return mRightIv;
    }

    /**
     * A null bitmap is ignored rather than clearing the current image.
     */
    public void setRightImom(Bitmap bitmap){
        if (bitmap != null){
            mRightIv.setVisibility(View.VISIBLE);
            mRightIv.setImageBitmap(bitmap);
        }
    }

    /**
     * Uses the same -1 no-image marker as initView, so -1 is ignored.
     */
    public void setRightImom(int rid){
        if (rid != -1){
            mRightIv.setVisibility(View.VISIBLE);
            mRightIv.setImageResource(rid);
        }
    }
    /**
     * Null or empty text is ignored; otherwise a right text hidden by initView is shown again.
     */
    public void setRightText(String text){
        if (!TextUtils.isEmpty(text)){
            mRightTv.setVisibility(View.VISIBLE);
            mRightTv.setText(text);
        }
    }

    /**
     * A value of -1 is treated as no colour and keeps the current text colour.
     */
    public void setRightTextColor(int color){
    	if (color != -1)
     	     mRightTv.setTextColor(color);
    }
    
    /**
     * A null title is ignored, but an empty string is still applied.
     */
    public void setTitle(String title){
        if (title != null){
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
    }

    public interface TitleBarLeftClickListener{
        void setLeftClick();
    }
    /**
     * Replaces any previous left listener; passing null brings back finishing the Activity on
     * click.
     */
    public void seTitletLeftClick(TitleBarLeftClickListener l){
        leftClick = l;
    }
    public interface TitleBarRightClickListener{
        void setRightClick();
    }
    public void setTitleRightClick(TitleBarRightClickListener r){
        rightClick = r;
    }
}
