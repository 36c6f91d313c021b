/*
 * Shows a loading message with an icon that keeps flipping horizontally while the dialog is on
 * screen. The animation is started in onStart and cleared in onStop, so each showing starts it
 * fresh.
 */
package com.fennelix.p2p.zuche.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;

/**
 * 加载中对话框：不停左右翻转的图标和一行提示文字
 */
public class FlippingLoadingDialog extends Dialog {

	private ImageView mFivIcon;// 翻转的图标
	private TextView mHtvText;// 提示文字

	public FlippingLoadingDialog(Context context, String text) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_flipping_loading_diloag);
		// A touch outside the dialog does not close it.
		setCanceledOnTouchOutside(false);
		mFivIcon = (ImageView) findViewById(R.id.loadingdialog_fiv_icon);
		mHtvText = (TextView) findViewById(R.id.loadingdialog_htv_text);
		setText(text);
	}

	public void setText(String text) {
		mHtvText.setText(text);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 以中心竖线为轴横向翻转，一直重复
		ScaleAnimation animation = new ScaleAnimation(1f, -1f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Scale X runs from 1 to -1 around the icon's centre in 600 ms, and REVERSE plays it back,
		// so one full flip and return takes 1200 ms.
		animation.setDuration(600);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		mFivIcon.startAnimation(animation);
	}

	@Override
	protected void onStop() {
		// Stops the endless animation once the dialog is no longer shown.
		mFivIcon.clearAnimation();
		super.onStop();
	}
}
