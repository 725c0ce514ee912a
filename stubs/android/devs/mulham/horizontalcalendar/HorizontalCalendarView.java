// Stand-in for the horizontal calendar's view (devs.mulham.horizontalcalendar, not served by Maven
// Central): a horizontally scrolling row of date cells, a set number of them across its width.
package devs.mulham.horizontalcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

/**
 * Unlike the library's view, a RecyclerView that snaps dates to the middle, this stub scrolls one
 * row of cells freely; scrolls reach the listener, but a scroll alone never chooses a date.
 */
public class HorizontalCalendarView extends HorizontalScrollView {
    final LinearLayout row;
    int cellsOnScreen = 5;
    HorizontalCalendarListener listener;
    private int pendingCenter = -1;
    private boolean pendingImmediate;

    public HorizontalCalendarView(Context context) {
        this(context, null);
    }

    public HorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row);
    }

    /** Scrolls, once laid out, so that the cell at position is in the middle. */
    void center(int position, boolean immediate) {
        pendingCenter = position;
        pendingImmediate = immediate;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cell = MeasureSpec.getSize(widthMeasureSpec) / cellsOnScreen;
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).getLayoutParams().width = cell;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int cell = getWidth() / cellsOnScreen;
        if (pendingCenter >= 0 && cell > 0) {
            int x = Math.max(0, pendingCenter * cell - (getWidth() - cell) / 2);
            pendingCenter = -1;
            if (pendingImmediate) {
                scrollTo(x, 0);
            } else {
                smoothScrollTo(x, 0);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onCalendarScroll(this, l - oldl, t - oldt);
        }
    }
}
