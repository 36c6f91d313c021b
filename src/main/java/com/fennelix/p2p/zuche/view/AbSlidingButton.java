/*
 * A CompoundButton that draws itself from five bitmaps instead of the usual button look; a click
 * toggles the checked state through CompoundButton. Its size is the mask's size, and before
 * setImageResource it measures normally and draws nothing. Each draw fills the mask shape with the
 * bottom image in an offscreen layer, then adds the frame and the button; pressing swaps the
 * button image and the checked state moves it.
 */
package com.fennelix.p2p.zuche.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 滑动开关：点击在开、关之间切换，状态和监听沿用CompoundButton的setChecked、isChecked、
 * setOnCheckedChangeListener。用setImageResource给出底图、边框、遮罩和按钮（未按下、按下）五张图：
 * 底图在遮罩的形状内随按钮左右移动，开时按钮在右边。
 */
public class AbSlidingButton extends CompoundButton {

	private Bitmap bottom, frame, mask, btnNormal, btnPressed;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final PorterDuffXfermode srcIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

	public AbSlidingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param bottomResId 底图
	 * @param frameResId 边框
	 * @param maskResId 遮罩，决定开关的大小和形状
	 * @param btnNormalResId 按钮未按下
	 * @param btnPressedResId 按钮按下
	 */
	public void setImageResource(int bottomResId, int frameResId, int maskResId, int btnNormalResId, int btnPressedResId) {
		// All five images are decoded at once; onDraw checks only the mask, so all five are
		// expected to decode.
		bottom = BitmapFactory.decodeResource(getResources(), bottomResId);
		frame = BitmapFactory.decodeResource(getResources(), frameResId);
		mask = BitmapFactory.decodeResource(getResources(), maskResId);
		btnNormal = BitmapFactory.decodeResource(getResources(), btnNormalResId);
		btnPressed = BitmapFactory.decodeResource(getResources(), btnPressedResId);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mask == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(mask.getWidth(), mask.getHeight());
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// 按下和松开时换按钮图
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mask == null) {
			return;
		}
		Bitmap btn = isPressed() ? btnPressed : btnNormal;
		// Example with a 100px mask and 40px button: off gives btnX 0 and bottomX -60, on gives
		// btnX 60 and bottomX 0, so the bottom image slides the same 60px as the button, its right
		// edge at the button's right edge.
		int maskWidth = mask.getWidth();
		// 按钮的位置：关在最左，开在最右
		float btnX = isChecked() ? maskWidth - btn.getWidth() : 0;
		// 底图的中间对准按钮的中间
		float bottomX = btnX + btn.getWidth() - maskWidth;

		// The offscreen layer lets SRC_IN combine with the mask alone, not with whatever is
		// already drawn under the view.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		canvas.drawBitmap(mask, 0, 0, paint);
		paint.setXfermode(srcIn);
		// SRC_IN keeps the bottom image only where the mask has pixels.
		canvas.drawBitmap(bottom, bottomX, 0, paint);
		// Clearing the mode lets the frame and button draw over normally.
		paint.setXfermode(null);
		canvas.drawBitmap(frame, 0, 0, paint);
		canvas.drawBitmap(btn, btnX, 0, paint);
		canvas.restoreToCount(layer);
	}
}
