/*
 * Layout manager whose smooth scroll caps how long a scroll can take. It builds a
 * LinearSmoothScroller that takes its direction from this layout manager and uses the default
 * speed, but bounds the distance used for timing.
 */
package com.cydelix.tangmeeting.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.net.utils.LogUtil;

public class FastScrollLinearLayoutManager extends LinearLayoutManager {
    public FastScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Direction toward the target comes from LinearLayoutManager's own calculation for
                // the current orientation and layout direction.
                return FastScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return super.calculateSpeedPerPixel(displayMetrics);

            }

            @Override
            public int calculateTimeForScrolling(int dx) {
                // Distances over 3000 px are timed as 3000 px. A 5000 px scroll therefore takes
                // only as long as a 3000 px one, so long jumps move faster.
                int time = dx;
                if(dx>3000){
                    time = 3000;
                }

                int result = super.calculateTimeForScrolling(time);
                LogUtil.v("FastScrollLinearLayoutManager", "time"+result);

                return result;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        // Handing the scroller to startSmoothScroll starts the animation toward the target.
        startSmoothScroll(linearSmoothScroller);
    }
}
