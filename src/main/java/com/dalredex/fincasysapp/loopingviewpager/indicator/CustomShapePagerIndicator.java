/*
 * Draws a page indicator as a horizontal row of marks, with one highlighter view layered over the
 * row and moved by translation. updateIndicatorCounts rebuilds the marks and the highlighter from
 * the two delegates, so the delegates must be set before it is called. onPageScrolled stores the
 * current page and fraction, and onLayout places the highlighter again once the marks have real
 * sizes.
 */
package com.dalredex.fincasysapp.loopingviewpager.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A row of page marks made by the unselected delegate, with one highlighter view from the
 * highlighter delegate that slides over the mark of the current page.
 */
public class CustomShapePagerIndicator extends FrameLayout {

    public interface HighlighterViewDelegate {
        View createHighlighter(FrameLayout highlighterContainer);
    }

    public interface UnselectedViewDelegate {
        View createUnselected(LinearLayout unselectedContainer);
    }

    private final LinearLayout unselectedContainer;
    private HighlighterViewDelegate highlighterViewDelegate;
    private UnselectedViewDelegate unselectedViewDelegate;
    private View highlighter;
    /**
     * The page whose mark the highlighter is leaving; placeHighlighter clamps values past the last
     * mark.
     */
    private int position;
    private float positionOffset;

    public CustomShapePagerIndicator(Context context) {
        this(context, null);
    }

    public CustomShapePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        unselectedContainer = new LinearLayout(context);
        unselectedContainer.setOrientation(LinearLayout.HORIZONTAL);
        unselectedContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(unselectedContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    public void setHighlighterViewDelegate(HighlighterViewDelegate delegate) {
        highlighterViewDelegate = delegate;
    }

    public void setUnselectedViewDelegate(UnselectedViewDelegate delegate) {
        unselectedViewDelegate = delegate;
    }

    /**
     * Makes one mark a page; the marks are spaced apart by half a mark's width.
     */
    public void updateIndicatorCounts(int count) {
        // Clearing the marks and the old highlighter lets this run again with a new count without
        // leaving old views behind.
        unselectedContainer.removeAllViews();
        if (highlighter != null) {
            removeView(highlighter);
            highlighter = null;
        }
        if (unselectedViewDelegate != null) {
            for (int i = 0; i < count; i++) {
                View mark = unselectedViewDelegate.createUnselected(unselectedContainer);
                ViewGroup.LayoutParams params = mark.getLayoutParams();
                // Margins are set only when the delegate gave the mark LinearLayout params with a
                // fixed width: a width of 40 px gives 10 px on each side, so neighbours sit 20 px
                // apart.
                if (params instanceof LinearLayout.LayoutParams && params.width > 0) {
                    ((LinearLayout.LayoutParams) params).leftMargin = params.width / 4;
                    ((LinearLayout.LayoutParams) params).rightMargin = params.width / 4;
                }
                unselectedContainer.addView(mark);
            }
        }
        if (highlighterViewDelegate != null && count > 0) {
            // The delegate's params are reused when they are FrameLayout params; otherwise
            // WRAP_CONTENT is used. The gravity is always set to start, so translationX counts
            // from the frame's start.
            highlighter = highlighterViewDelegate.createHighlighter(this);
            ViewGroup.LayoutParams params = highlighter.getLayoutParams();
            LayoutParams frameParams = params instanceof LayoutParams ? (LayoutParams) params
                    : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frameParams.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
            addView(highlighter, frameParams);
        }
        // Puts the highlighter on the first mark; onLayout places it again once the marks have
        // widths.
        onPageScrolled(0, 0f);
    }

    /**
     * Puts the highlighter positionOffset of the way from the mark of position to the next mark.
     */
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        placeHighlighter();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeHighlighter();
    }

    private void placeHighlighter() {
        int count = unselectedContainer.getChildCount();
        if (highlighter == null || count == 0) {
            return;
        }
        // On the last mark, from and to both clamp to it, so the highlighter stays still whatever
        // the offset.
        View from = unselectedContainer.getChildAt(Math.min(position, count - 1));
        View to = unselectedContainer.getChildAt(Math.min(position + 1, count - 1));
        // Each x centres the highlighter over a mark: a mark at left 30 and width 20, in a row
        // starting at 10, with a 12-wide highlighter gives 10 + 30 + 4 = 44.
        float fromX = unselectedContainer.getLeft() + from.getLeft() + (from.getWidth() - highlighter.getWidth()) / 2f;
        float toX = unselectedContainer.getLeft() + to.getLeft() + (to.getWidth() - highlighter.getWidth()) / 2f;
        highlighter.setTranslationX(fromX + (toX - fromX) * positionOffset);
    }
}
