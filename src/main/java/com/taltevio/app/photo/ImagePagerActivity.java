/*
 * Full-screen viewer that pages through a string array of image addresses taken from the intent.
 * The start page comes from the intent or, after the activity is recreated, from the saved state.
 * The indicator is updated by the page-change listener and also once by hand after the first
 * setCurrentItem. Each page is a bare ImageView made by the adapter and removed from the pager
 * when it is dropped.
 */
package com.taltevio.app.photo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.tool.ILUtil;

/**
 * 图片查看：a full-screen pager over the extra "image_urls" (String[], http… or file://…),
 * opened at "image_index"; the indicator shows "current/total" and a tap on a picture closes it.
 */
public class ImagePagerActivity extends BaseActivity {

    private static final String EXTRA_IMAGE_URLS = "image_urls";
    private static final String EXTRA_IMAGE_INDEX = "image_index";
    private static final String STATE_POSITION = "STATE_POSITION";

    private HackyViewPager mPager;
    private TextView indicator;
    private String[] urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);

        urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        if (urls == null) {
            // A missing extra becomes an empty array, giving zero pages and a blank indicator
            // instead of a null.
            urls = new String[0];
        }
        int pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        if (savedInstanceState != null) {
            // The saved page wins over the intent's index, so recreating the activity returns to
            // the page last shown.
            pagerPosition = savedInstanceState.getInt(STATE_POSITION, pagerPosition);
        }

        mPager = (HackyViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        mPager.setAdapter(new ImagePagerAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        // ViewPager clamps the index to the pages that exist. For example, index 7 with 3
        // addresses opens the last page.
        mPager.setCurrentItem(pagerPosition);
        // Reads the page back from the pager so the clamped value is shown, as "3/3" in the
        // example above. This does not rely on the listener, which may not fire when the start
        // page is already current.
        updateIndicator(mPager.getCurrentItem());
    }

    private void updateIndicator(int position) {
        // Positions are zero-based and shown one-based, so position 0 of 5 reads "1/5".
        indicator.setText(urls.length == 0 ? "" : (position + 1) + "/" + urls.length);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(ImagePagerActivity.this);
            image.setBackgroundColor(Color.BLACK);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ILUtil.getImageLoder().displayImage(urls[position], image, ILUtil.getOptionsSquere());
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView that instantiateItem returned for this page.
            container.removeView((View) object);
        }
    }
}
