/*
 * TextView that fades fully out and back in once per second, forever, and changes its text colour
 * on each repeat. The animation is started when the view is attached, given a width, or made
 * visible. It is cleared when the view is detached or hidden. Only one animation runs at a time,
 * because the field stays set until it is cleared.
 */
package com.fennelix.p2p.zuche.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * 循环闪烁并变换颜色的文字
 */
@SuppressLint("NewApi")
public class AlphaTextView extends TextView {

	private AlphaAnimation animation;

	private int index = 0;

	public AlphaTextView(Context context) {
		super(context);
	}

	public AlphaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlphaTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void startTextAnimation() {

		// The guard stops repeated size or visibility callbacks from restarting a running
		// animation, and waits until the view has a width and is visible.
		if (animation == null && getWidth() > 0 && getVisibility() == View.VISIBLE) {
			animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(1000);
			animation.setRepeatCount(Animation.INFINITE);
			animation.setRepeatMode(Animation.REVERSE);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					setTextColor(Color.GREEN);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					// Repeats 1, 2 and 3 give blue, red and then green, after which index resets
					// to 0, so the colours cycle green, blue, red.
					index++;
					if ((index % 3) == 0) {
						setTextColor(Color.GREEN);
					} else if ((index % 3) == 1) {
						setTextColor(Color.BLUE);
					} else if ((index % 3) == 2) {
						setTextColor(Color.RED);
					}
					if (index == 3) {
						index = 0;
					}
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}

			});

			setAnimation(animation);
			startAnimation(animation);

		}
	}

	/**
	 * Clearing the field lets a later startTextAnimation build a fresh animation.
	 */
	private void clearRotateAnimation() {
		setAnimation(null);
		animation = null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startTextAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		clearRotateAnimation();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0) {
			startTextAnimation();
		}
	}

	public void stopAnimation() {
		setAnimation(null);
		animation = null;
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// The visibility value belongs to changedView, which may be an ancestor, so hiding a
		// parent also stops the blinking.
		if (visibility == View.INVISIBLE || visibility == View.GONE) {
			stopAnimation();
		} else {
			startTextAnimation();
		}
	}

}
