/*
 * A LinearLayoutManager that turns off predictive item animations and catches any exception from
 * laying out children, printing it instead of letting it end the layout pass with a crash.
 */
package com.evtavel.agent.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class IMomentLinearLayoutManager extends LinearLayoutManager {
    public IMomentLinearLayoutManager(Context context) {
        super(context);
    }

    public IMomentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public IMomentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip the pre-layout pass that predictive animations
        // need.
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If this throws, the layout pass stops partway through, and the children may stay as
            // they were before this pass.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
