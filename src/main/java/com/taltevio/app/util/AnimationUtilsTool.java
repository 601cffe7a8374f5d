/*
 * Static helpers for view animations. One fades a view in or out according to a show or hide
 * state. Another shrinks and fades an ImageView twice in a row. A Bezier evaluator moves Point
 * values along a curve. Each helper builds its animation and starts it at once.
 */
package com.taltevio.app.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class AnimationUtilsTool {
	public static ImageView mIv_pay_anim;
	static int count=50;

	/**
	 * Visibility is set right away, before the fade runs. A state that is neither show nor hide,
	 * including null, gets a 0-to-0 alpha animation, which keeps the view transparent for the
	 * duration.
	 */
	public static void showAndHiddenAnimation(final View view, AnimationState animationState, long duration) {
		AlphaAnimation startAnimation = null;
		if (animationState == AnimationState.STATE_SHOW) {
			view.setVisibility(View.VISIBLE);
			startAnimation = new AlphaAnimation(0.0f, 1f);
		} else if (animationState == AnimationState.STATE_HIDDEN) {
			view.setVisibility(View.INVISIBLE);
			startAnimation = new AlphaAnimation(1f, 0.0f);
		} else {
			startAnimation = new AlphaAnimation(0.0f, 0.0f);
		}
		startAnimation.setDuration(duration);
		// fillAfter holds the final alpha once the fade finishes, until the end listener clears
		// the animation.
		startAnimation.setFillAfter(true);
		startAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the animation at the end removes the held alpha, so from then on the
				// visibility set earlier decides what is drawn.
				view.clearAnimation();
			}
		});
		// setAnimation only attaches the animation to the view, and start() then schedules it to
		// run.
		view.setAnimation(startAnimation);
		startAnimation.start();
	}




	/**
	 * Both animators fade the image to 0 and scale it to 0, and reset its rotation and
	 * translations to 0. setDuration on the set gives each child 1000 ms, and animator2 runs after
	 * animator1, so the whole sequence lasts about two seconds.
	 */
	public static void getquanbudonghua(ImageView mIv_pay_anim2) {
		PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("alpha", 1.0F,
				0.5F, 0F);
		PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleX", 1.0F,
				0.5F, 0F);
		PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("scaleY", 1.0F,
				0.5F, 0F);
		PropertyValuesHolder p4 = PropertyValuesHolder.ofFloat("rotation", 0F,
				0F);
		PropertyValuesHolder p5 = PropertyValuesHolder.ofFloat("translationX",
				0F);
		PropertyValuesHolder p6 = PropertyValuesHolder.ofFloat("translationY",
				0F);

		PropertyValuesHolder p7 = PropertyValuesHolder.ofFloat("translationX",
				0);
		PropertyValuesHolder p8 = PropertyValuesHolder.ofFloat("translationY",
				0);

		ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(
				mIv_pay_anim2, p1, p2, p3, p4, p5, p6);
		ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(
				mIv_pay_anim2, p1, p2, p3, p4, p7, p8);
		AnimatorSet animSet = new AnimatorSet();
		animSet.play(animator2).after(animator1);
		animSet.setDuration(1000);
		animSet.start();
	}



	/**
	 * showAndHiddenAnimation handles these two states explicitly, and any other value takes its
	 * transparent branch.
	 */
	public enum AnimationState {
		STATE_SHOW, STATE_HIDDEN
	}

	public static void playAnimation(final int[] start_location, Activity context,
			String img, final View view, final int res) {
	}

	public static void playAnimation1(int[] start_location, Activity context,
			String img, View view, int res) {
	}

	public static void playAnimation_simlar(int[] start_location, Activity context,
			String img, View view, int res) {
	}

	/**
	 * The control point is fixed at construction and used by every evaluate call.
	 */
	public static class BizierEvaluator2 implements TypeEvaluator<Point> {
		private Point controllPoint;

		public BizierEvaluator2(Point controllPoint) {
			this.controllPoint = controllPoint;
		}

		// Quadratic Bezier curve from startValue to endValue through the control point
		@Override
		public Point evaluate(float t, Point startValue, Point endValue) {
			// Example: with start (0,0), control (100,0), end (100,100) and t=0.5, x = 0 + 50 + 25
			// = 75 and y = 0 + 0 + 25 = 25. The int cast truncates fractions toward zero.
			int x = (int) ((1.0f - t) * (1.0f - t) * startValue.x
					+ 2.0f * t * (1.0f - t) * controllPoint.x
					+ t * t * endValue.x);
			int y = (int) ((1.0f - t) * (1.0f - t) * startValue.y
					+ 2.0f * t * (1.0f - t) * controllPoint.y
					+ t * t * endValue.y);
			return new Point(x, y);
		}
	}

}
