package com.evtavel.agent.view.group;

import android.content.Context;
import android.util.AttributeSet;

import com.evtavel.agent.view.FlowLayout;

/**
 * Container for tag rows (house tags, hot cities, interests): children are placed in reading order
 * and wrap onto a new row when the current one is full.
 */
public class AutoContainerView extends FlowLayout {

    public AutoContainerView(Context context) {
        super(context);
    }

    public AutoContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
