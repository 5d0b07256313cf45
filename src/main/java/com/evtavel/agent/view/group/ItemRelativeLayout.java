/*
 * Inflates a title row into this RelativeLayout and sets its title from the lr_title XML
 * attribute; setTitleStr replaces the text later.
 */
package com.evtavel.agent.view.group;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.agent.R;

public class ItemRelativeLayout extends RelativeLayout {

    private TextView mTitle;

    /**
     * Skips initView, so no children are inflated, mTitle stays null and setTitleStr does nothing.
     */
    public ItemRelativeLayout(Context context) {
        super(context);
    }

    public ItemRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public ItemRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);

    }

    private void initView(Context context, AttributeSet attrs) {
        // With attachToRoot true the children are added to this layout and the returned view is
        // this layout, so findViewById searches them.
        View view = LayoutInflater.from(context).inflate(R.layout.item_left_right,this,true);
        mTitle = (TextView) view.findViewById(R.id.title);
        // If the title attribute is not set, this gives null and the title shows no text.
        TypedArray sr = context.obtainStyledAttributes(attrs, R.styleable.leftRightItem);
        String title = sr.getString(R.styleable.leftRightItem_lr_title);
        mTitle.setText(title);
        // The TypedArray must be recycled once its values have been read.
        sr.recycle();


    }

    public void setTitleStr(String title){
        if(mTitle == null){
            return;
        }
        mTitle.setText(title);
    }
}
