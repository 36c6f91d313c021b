/*
 * Draws a vertical column of index letters that splits the view's height evenly, and turns the
 * finger's vertical position into one of those letters. While the finger is down, each move onto a
 * different letter calls the listener, shows the letter in the attached TextView and highlights it
 * on the next redraw. Lifting or cancelling clears the highlight and hides the TextView. Both
 * setTextView and setOnTouchingLetterChangedListener have to be called before the first touch,
 * since dispatchTouchEvent uses both directly.
 */
package com.fennelix.p2p.zuche.chooseBrand.activityandview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条：手指按到或划到某个字母时通知监听，并在中间的TextView上显示该字母。
 */
public class SideBar extends View {
	/**
	 * The order of this public array fixes each letter's slot from top to bottom; drawing and
	 * touch mapping both divide by its length, so 27 slots.
	 */
	public static String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * -1 means no letter is highlighted; it is reset on ACTION_UP and ACTION_CANCEL.
	 */
	private int choose = -1;// 当前按着的字母
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 按着字母时显示该字母的TextView
	 */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		float singleHeight = (float) height / b.length;
		// Text is 80% of a slot but never larger than 12sp; e.g. a 540px tall bar gives 20px slots
		// and 16px text unless 12sp is smaller.
		float textSize = Math.min(singleHeight * 0.8f,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#ff8a00") : Color.rgb(33, 65, 98));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			float xPos = width / 2f - paint.measureText(b[i]) / 2f;
			// Baseline is the slot's centre plus half the text size, which roughly centres each
			// letter in its slot.
			float yPos = singleHeight * i + singleHeight / 2f + textSize / 2f;
			canvas.drawText(b[i], xPos, yPos, paint);
			// reset drops every setting, so color, typeface, anti-aliasing and size are set again
			// on each pass.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int oldChoose = choose;
		// 按到的字母
		final int c = (int) (event.getY() / getHeight() * b.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			mTextDialog.setVisibility(View.INVISIBLE);
			break;

		default:
			setBackgroundColor(Color.argb(60, 0, 0, 0));
			// Only a change of letter notifies, so dragging within one slot does not call the
			// listener again.
			if (oldChoose != c && c >= 0 && c < b.length) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
				mTextDialog.setText(b[c]);
				mTextDialog.setVisibility(View.VISIBLE);
				choose = c;
				invalidate();
			}
			break;
		}
		// Returning true consumes every event, so the view keeps getting the rest of the gesture.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
