/*
 * A drawn on/off switch whose only animated state is spotPosition, which runs from 0 (off) to 1
 * (on). A click calls toggle, which flips toggleOn, moves the spot and notifies the listener;
 * setToggleOff sets it off without notifying. moveSpot either animates spotPosition over 200 ms or
 * sets it at once. onDraw reads spotPosition for the spot's x, while the track colour follows
 * toggleOn at once. The colours, border width and animate flag are read from layout attributes
 * once, in the constructor.
 */
package com.fennelix.p2p.zuche.view.togglebutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fennelix.p2p.zuche.R;

/**
 * 圆角开关：点击切换开、关并通知OnToggleChanged。开时整条为onColor，关时为offColor加offBorderColor的边，
 * 圆点（spotColor）开在右、关在左。颜色、边宽和是否动画由布局属性指定。
 */
public class ToggleButton extends View {

	private int onColor;
	private int offColor;
	private int offBorderColor;
	private int spotColor;
	private int borderWidth;
	private boolean animate;

	private boolean toggleOn = false;
	/** 圆点位置：0在最左（关），1在最右（开） */
	private float spotPosition = 0;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private ValueAnimator animator;

	private OnToggleChanged listener;

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton);
		// The default border is 2 dp converted to pixels, for example 6 px at density 3.
		borderWidth = a.getDimensionPixelSize(R.styleable.ToggleButton_borderWidth,
				(int) (2 * getResources().getDisplayMetrics().density));
		offBorderColor = a.getColor(R.styleable.ToggleButton_offBorderColor, Color.parseColor("#dadbda"));
		offColor = a.getColor(R.styleable.ToggleButton_offColor, Color.WHITE);
		onColor = a.getColor(R.styleable.ToggleButton_onColor, Color.parseColor("#4ebb7f"));
		spotColor = a.getColor(R.styleable.ToggleButton_spotColor, Color.WHITE);
		animate = a.getBoolean(R.styleable.ToggleButton_animate, true);
		// The TypedArray is recycled once all attributes have been read; it must not be used after
		// this.
		a.recycle();
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
		listener = onToggleChanged;
	}

	/**
	 * 切换开关并通知监听
	 */
	private void toggle() {
		// Precondition: setOnToggleChanged must have been called before the first click, since the
		// listener is called here without a check.
		toggleOn = !toggleOn;
		moveSpot();
		listener.onToggle(toggleOn);
	}

	/**
	 * 关上开关，不通知监听
	 */
	public void setToggleOff() {
		toggleOn = false;
		moveSpot();
	}

	private void moveSpot() {
		float target = toggleOn ? 1 : 0;
		if (animator != null) {
			// Cancelling the running animator stops two animators from writing spotPosition at
			// once. The new one starts from the current position, so a quick second tap reverses
			// the spot from where it is.
			animator.cancel();
		}
		if (animate) {
			animator = ValueAnimator.ofFloat(spotPosition, target);
			animator.setDuration(200);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					spotPosition = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.start();
		} else {
			spotPosition = target;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 50x30 dp by default. resolveSize keeps an exact size from the parent and caps
		// the default at an AT_MOST limit.
		int width = resolveSize((int) (50 * density), widthMeasureSpec);
		int height = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		float radius = height / 2f;

		// 底条：关时画边框色再画里面的关闭色，开时整条为开启色
		paint.setColor(toggleOn ? onColor : offBorderColor);
		rect.set(0, 0, width, height);
		canvas.drawRoundRect(rect, radius, radius, paint);
		if (!toggleOn) {
			paint.setColor(offColor);
			rect.set(borderWidth, borderWidth, width - borderWidth, height - borderWidth);
			// Both the rectangle and the corner radii shrink by borderWidth, so the ring keeps an
			// even thickness around the curves.
			canvas.drawRoundRect(rect, radius - borderWidth, radius - borderWidth, paint);
		}

		// 圆点
		float spotRadius = radius - borderWidth;
		// The spot's centre moves from radius to width - radius. Example: width 100 and height 60
		// give radius 30, so spotX is 30 at position 0, 50 at 0.5 and 70 at 1.
		float spotX = radius + (width - 2 * radius) * spotPosition;
		paint.setColor(spotColor);
		canvas.drawCircle(spotX, radius, spotRadius, paint);
	}
}
