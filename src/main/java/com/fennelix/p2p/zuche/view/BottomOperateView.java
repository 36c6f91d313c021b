/*
 * Inflates two action buttons and a cancel button into itself and starts hidden. The caller sets
 * the two actions' text and listeners with changeView, then show slides the bar in from the bottom
 * and dismiss slides it out; the cancel button dismisses it.
 */
package com.fennelix.p2p.zuche.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fennelix.p2p.zuche.R;

/**
 * 底部弹出的操作栏（拍照/相册、查看图片/替换图片），放在界面布局的底部，
 * 平时隐藏，show()时从底部滑入。
 */
public class BottomOperateView extends LinearLayout implements View.OnClickListener {

	/**
	 * The public field and isShow() report the same flag, set only by show and dismiss; visibility
	 * changed any other way does not update it.
	 */
	public boolean isShow = false;// 是否正在显示

	private Button button01;
	private Button button02;
	private Button cancel;

	public BottomOperateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_bottomoperate, this, true);
		button01 = (Button) findViewById(R.id.button01);
		button02 = (Button) findViewById(R.id.button02);
		cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		// Stays hidden until show() is called.
		setVisibility(View.GONE);
	}

	/**
	 * 设置两个按钮的文字和点击事件
	 */
	public void changeView(String text01, String text02, OnClickListener listener01, OnClickListener listener02) {
		button01.setText(text01);
		button02.setText(text02);
		// Clicking either action button only runs the given listener; the bar stays up unless that
		// listener calls dismiss.
		button01.setOnClickListener(listener01);
		button02.setOnClickListener(listener02);
	}

	public void show() {
		isShow = true;
		setVisibility(View.VISIBLE);
		// The slide-in animation plays on every call, even when the bar is already showing.
		startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in));
	}

	public void dismiss() {
		isShow = false;
		// 先开始滑出动画再隐藏，隐藏后的动画仍会画完
		startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out));
		setVisibility(View.GONE);
	}

	public boolean isShow() {
		return isShow;
	}

	/**
	 * Only the cancel button uses this listener.
	 */
	@Override
	public void onClick(View v) {
		// 取消
		dismiss();
	}
}
