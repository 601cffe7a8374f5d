/*
 * Runs an auto-advancing banner on top of CycleViewPager and keeps a dot indicator in step with
 * it. A single-thread scheduler runs ViewPagerTask, which moves bannerCurrentItem forward and
 * posts to a Handler that calls setCurrentItem. Each page selection, whether from the timer or a
 * swipe, comes back through OnDefaultPageChangeListener, which rewrites bannerCurrentItem. The
 * timer and the listener therefore share that field.
 */
package com.garlelor.container.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;

import com.garlelor.container.common.DotSetView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BannerViewPager extends CycleViewPager {

    private ScheduledExecutorService scheduledExecutorService = null;
    private DotSetView dotSetView = null;
    /**
     * Taken from the adapter in setAdapter and stays 1 until an adapter is set.
     */
    private int bannerCount = 1;
    //记录在banner中的current
    public int bannerCurrentItem = 1;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerViewPager(Context context) {
        this(context, null);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // A null adapter still resets this counter but keeps the previous bannerCount.
        bannerCurrentItem = 1; //显示第一个
        if (adapter != null) {
            bannerCount = adapter.getCount();
        }
    }

    public DotSetView getDotSetView() {
        return dotSetView;
    }

    public void setDotSetView(DotSetView dot) {
        dotSetView = dot;
        // Replaces any listener set earlier through setOnPageChangeListener, since this one drives
        // the dots.
        setOnPageChangeListener(new OnDefaultPageChangeListener());
    }

    public void startTimer() {
        // 定时器已在运行时不重复启动
        if (scheduledExecutorService != null) {
            return;
        }
        // 开始时间步长为2，运行循环为5
        scheduledExecutorService = Executors
                .newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ViewPagerTask(), 2,
                5, TimeUnit.SECONDS);
    }

    public void shutdownTimer() {
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
            // Set to null so a later startTimer builds a fresh executor; shutdown stops further
            // periodic runs of the task.
            scheduledExecutorService = null;
        }
    }

    /**
     * 定时切换banner的任务
     *
     */
    private class ViewPagerTask implements Runnable {
        /**
         * 接收定时刷新信息,并切换banner
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The Handler is built along with the task inside startTimer, so this runs on that
                // caller's Looper thread rather than the scheduler thread; a counter above
                // bannerCount+1 is only reset, without moving the page.
                if(bannerCurrentItem<=bannerCount+1){
                    setCurrentItem(bannerCurrentItem);    // 更新banner
                }
                else{
                    bannerCurrentItem = 1;
                }
            }
        };

        public void run() {
            // Keeps the counter in 1..bannerCount: with bannerCount 3 it goes 2, 3, then 4 becomes
            // 1.
            bannerCurrentItem++;
            if (bannerCurrentItem == bannerCount+1) {
                bannerCurrentItem = 1;
            }
            if (handler != null) {
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    private class OnDefaultPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.d("xmz-banner", "arg0=" + position);

            // Pager positions are offset by one from dot indexes: with bannerCount 3, position 2
            // gives dot 1, position 4 gives dot 0 and counter 1, and position 0 gives dot 2 and
            // counter 3.
            bannerCurrentItem = position;
            position = position - 1;
            if (position >= bannerCount) {
                position = 0;
                bannerCurrentItem = 1;
            } else if (position < 0) {
                position = bannerCount - 1;
                bannerCurrentItem = bannerCount;
            }

            if (dotSetView != null) {
                dotSetView.selected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
