/*
 * An EditText that shows a clear icon in its right compound-drawable slot only while it is focused
 * and non-empty. Releasing a touch over that icon empties the text. A text watcher and
 * onFocusChanged both drive setClearIconVisible, and onTouchEvent checks that the slot is filled
 * before testing the touch position.
 */
package com.fennelix.p2p.zuche.chooseBrand.activityandview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.fennelix.p2p.zuche.R;

/**
 * 带清除按钮的输入框：有焦点且有文字时右边显示清除图标，点它清空文字。
 * 图标用布局中的drawableRight，没有时用icon_x。
 */
public class ClearEditText extends EditText {
	private Drawable mClearDrawable;
	private boolean hasFoucs;

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.icon_x);
		}
		// setCompoundDrawables uses the drawable's own bounds, so without these the icon would
		// draw at zero size.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int count, int after) {
				// While the field is unfocused, the icon stays hidden even if the text changes,
				// for example through setText from code.
				if (hasFoucs) {
					setClearIconVisible(s.length() > 0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 抬起手指的位置在清除图标上时清空文字
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// Example: with width 300, paddingRight 10, an icon 24 wide and drawable padding 0,
			// the total right padding is 34, so any x between 266 and 290 clears the text.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (touchable) {
				setText("");
			}
		}
		// The event still goes to EditText, so normal cursor and focus handling is kept.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		hasFoucs = focused;
		setClearIconVisible(focused && getText().length() > 0);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}
}
