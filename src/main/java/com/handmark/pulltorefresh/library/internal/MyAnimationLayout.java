/*
 * Header view for the pull-to-refresh list that shows a frame animation instead of a static image.
 * The constructor runs after the superclass has built the header image. It swaps that image's
 * resource and keeps the resulting animation drawable, which the state hooks below start and stop.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

public class MyAnimationLayout extends LoadingLayout {

	private AnimationDrawable mAnimationDrawable;

	public MyAnimationLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);

		//设置刷新时的Logo，这里是用动画，而不是图片
		mHeaderImage.setImageResource(R.drawable.drawable_torefresh);
	    // The cast assumes the drawable resource is an animation list; any other drawable type
	    // throws ClassCastException here.
	    mAnimationDrawable = (AnimationDrawable) mHeaderImage.getDrawable();
	}

	@Override
	protected int getDefaultDrawableResId() {
		//默认图片
		return R.drawable.aa10;
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
	}

	@Override
	protected void pullToRefreshImpl() {
	}

	/**
	 * Only the refreshing state starts the frame animation and reset stops it. The other state hooks
	 * leave the header image as it is.
	 */
	@Override
	protected void refreshingImpl() {
		//这个里面写你刷新时的操作，我这里是一行代码实现了动画
		mAnimationDrawable.start();	
	}

	@Override
	protected void releaseToRefreshImpl() {
	}

	@Override
	protected void resetImpl() {
		mAnimationDrawable.stop();
	}
}
