/*
 * Makes smooth scrolls land the target item at the start, end or centre of the list, as the snap
 * type chooses. Each scroll builds a LinearSmoothScroller whose distance rule follows the current
 * snap type and whose final approach uses the set interpolator. The scroller reads both fields
 * while it runs, so each setter takes effect on the next smooth scroll.
 */
package com.dalredex.service_provider.utils.snappysmoothscroller;

import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smooth scrolls stop with the target item placed by the snap type,
 * easing in with the snap interpolator.
 */
public class SnappyLinearLayoutManager extends LinearLayoutManager {

    private SnapType snapType = SnapType.START;
    private Interpolator snapInterpolator = new DecelerateInterpolator();

    public SnappyLinearLayoutManager(Context context) {
        super(context);
    }

    public void setSnapType(SnapType snapType) {
        this.snapType = snapType;
    }

    public void setSnapInterpolator(Interpolator snapInterpolator) {
        this.snapInterpolator = snapInterpolator;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // The snap preference passed in is ignored, and only snapType decides. For CENTER,
                // a box from 0 to 1000 and a view from 100 to 300 have centres at 500 and 200,
                // which gives 300.
                switch (snapType) {
                    case END:
                        return boxEnd - viewEnd;
                    case CENTER:
                        return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
                    default:
                        return boxStart - viewStart;
                }
            }

            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                // SNAP_TO_START only fills the helpers' parameter. Those helpers reach
                // calculateDtToFit above, which ignores it.
                int dx = calculateDxToMakeVisible(targetView, SNAP_TO_START);
                int dy = calculateDyToMakeVisible(targetView, SNAP_TO_START);
                int time = calculateTimeForDeceleration((int) Math.sqrt(dx * dx + dy * dy));
                // A zero distance gives zero time, so an item already in place gets no final
                // update.
                if (time > 0) {
                    action.update(-dx, -dy, time, snapInterpolator);
                }
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
