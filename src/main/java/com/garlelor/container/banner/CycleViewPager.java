package com.garlelor.container.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可循环滑动的ViewPager。
 * The adapter given to setAdapter holds the N real pages; the pager shows N + 2 positions:
 * 1..N are the real pages, 0 repeats the last one and N + 1 repeats the first one. When a scroll
 * comes to rest on 0 or N + 1 the pager jumps, without animation, to the real page it repeats
 * (N or 1), so swiping never reaches an end.
 */
public class CycleViewPager extends ViewPager {

    private CyclePagerAdapter cycleAdapter = null;
    private int scrollState = SCROLL_STATE_IDLE;

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added to the listener list, so setOnPageChangeListener (BannerViewPager) does not replace it.
        addOnPageChangeListener(new CyclePageChangeListener());
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        cycleAdapter = adapter == null ? null : new CyclePagerAdapter(adapter);
        super.setAdapter(cycleAdapter);
        if (cycleAdapter != null && cycleAdapter.getRealCount() > 0) {
            super.setCurrentItem(1, false); //显示第一个
        }
    }

    /**
     * Moves from a wrap position (0 or N + 1) to the real page it shows.
     */
    private void jumpToRealPage() {
        if (cycleAdapter == null || scrollState != SCROLL_STATE_IDLE) {
            return;
        }
        int count = cycleAdapter.getRealCount();
        if (count == 0) {
            return;
        }
        int item = getCurrentItem();
        if (item == 0) {
            super.setCurrentItem(count, false);
        } else if (item == count + 1) {
            super.setCurrentItem(1, false);
        }
    }

    private class CyclePageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // A jump without scrolling gets no state change, so it is checked once the pager
            // has settled.
            if (cycleAdapter != null && (position == 0 || position == cycleAdapter.getRealCount() + 1)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        jumpToRealPage();
                    }
                });
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (state == SCROLL_STATE_IDLE) {
                jumpToRealPage();
            }
        }
    }

    /**
     * Wraps the real adapter: position p is real page (p - 1) mod N.
     */
    private static class CyclePagerAdapter extends PagerAdapter {
        private final PagerAdapter realAdapter;

        CyclePagerAdapter(PagerAdapter realAdapter) {
            this.realAdapter = realAdapter;
        }

        int getRealCount() {
            return realAdapter.getCount();
        }

        private int toRealPosition(int position) {
            int count = getRealCount();
            return ((position - 1) % count + count) % count;
        }

        @Override
        public int getCount() {
            int count = getRealCount();
            return count == 0 ? 0 : count + 2;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            realAdapter.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return realAdapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            realAdapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            realAdapter.setPrimaryItem(container, toRealPosition(position), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            realAdapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return realAdapter.isViewFromObject(view, object);
        }
    }
}
