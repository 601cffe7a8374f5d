/*
 * Pager adapter that serves a fixed list of prebuilt page views, one per position. instantiateItem
 * adds the page to the ViewPager and returns that same view as its key, which is why
 * isViewFromObject compares by identity. destroyItem removes the page again.
 */
package com.taltevio.app.util;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class MyPagerAdater extends PagerAdapter {
	
	List<View> viewLists;
	
	public MyPagerAdater(List<View> viewLists){
		this.viewLists=viewLists;
	}
	
	@Override
	public int getCount() {
		return viewLists.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager)container).removeView(viewLists.get(position));
	}
	@Override
	public Object instantiateItem(View container, int position) {
	
		((ViewPager)container).addView(viewLists.get(position), 0);
		
		return viewLists.get(position);
	}
}
