/*
 * Runs an endless horizontal flip on a TextView by scaling its x axis between 1 and -1 about its
 * centre, and removes the animation on stop.
 */
package com.fennelix.p2p.zuche.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/**
 * 不停左右翻转的文字，用于提醒用户处理的订单步骤序号。
 */
public class FlippingTextView extends TextView {

	public FlippingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开始翻转：以中心竖线为轴，横向从正面翻到背面再翻回来，一直重复
	 */
	public void startAnimation() {
		// X scales from 1 to -1 about half the view's own width and height while Y stays at 1, so
		// the text narrows to a line and reappears mirrored. REVERSE then brings it back, each
		// half taking 600 ms.
		ScaleAnimation animation = new ScaleAnimation(1f, -1f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(600);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		// This is View.startAnimation(Animation), the overload that takes an argument, not a
		// recursive call to this method.
		startAnimation(animation);
	}

	/**
	 * 停止翻转
	 */
	public void stopAnimation() {
		clearAnimation();
	}
}
