package com.dalredex.fincasysapp.loopingviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that, with a looping LoopingPagerAdapter, goes round from the last page to the
 * first and back, and can turn the page by itself every few seconds.
 */
public class LoopingViewPager extends ViewPager {

    /**
     * Told while the pages move: selectingPosition is the item being left and progress (0 to 1)
     * how far the next one has come in.
     */
    public interface IndicatorPageChangeListener {
        void onIndicatorProgress(int selectingPosition, float progress);
    }

    private static final int AUTO_SCROLL_INTERVAL = 5000;

    private final Handler autoScrollHandler = new Handler(Looper.getMainLooper());
    private final Runnable autoScrollRunnable = this::nextPage;
    private boolean autoScroll;
    private IndicatorPageChangeListener indicatorPageChangeListener;

    public LoopingViewPager(Context context) {
        this(context, null);
    }

    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LoopingPagerAdapter<?> adapter = loopingAdapter();
                if (indicatorPageChangeListener == null || adapter == null || adapter.getListCount() == 0) {
                    return;
                }
                int listPosition = adapter.getListPosition(position);
                if (adapter.isLooping() && position == adapter.getCount() - 1) {
                    // The copy of the first item after the last: nothing further to come.
                    positionOffset = 0f;
                }
                indicatorPageChangeListener.onIndicatorProgress(listPosition, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LoopingPagerAdapter<?> adapter = loopingAdapter();
                if (state != SCROLL_STATE_IDLE || adapter == null || !adapter.isLooping()) {
                    return;
                }
                // Standing on a copy: jump to the page it copies.
                if (getCurrentItem() == 0) {
                    setCurrentItem(adapter.getCount() - 2, false);
                } else if (getCurrentItem() == adapter.getCount() - 1) {
                    setCurrentItem(1, false);
                }
            }
        });
    }

    private LoopingPagerAdapter<?> loopingAdapter() {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof LoopingPagerAdapter ? (LoopingPagerAdapter<?>) adapter : null;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof LoopingPagerAdapter && ((LoopingPagerAdapter<?>) adapter).isLooping()) {
            setCurrentItem(1, false);
        }
    }

    public void setOnIndicatorProgress(IndicatorPageChangeListener listener) {
        indicatorPageChangeListener = listener;
    }

    /**
     * The number of items an indicator should show.
     */
    public int getIndicatorCount() {
        LoopingPagerAdapter<?> adapter = loopingAdapter();
        if (adapter != null) {
            return adapter.getListCount();
        }
        return getAdapter() == null ? 0 : getAdapter().getCount();
    }

    /**
     * Turns to the next page every few seconds from now on.
     */
    public void resumeAutoScroll() {
        autoScroll = true;
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
        autoScrollHandler.postDelayed(autoScrollRunnable, AUTO_SCROLL_INTERVAL);
    }

    private void nextPage() {
        PagerAdapter adapter = getAdapter();
        if (!autoScroll || adapter == null || adapter.getCount() < 2) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= adapter.getCount()) {
            next = 0;
        }
        setCurrentItem(next, next != 0);
        autoScrollHandler.postDelayed(autoScrollRunnable, AUTO_SCROLL_INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            resumeAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
        super.onDetachedFromWindow();
    }
}
