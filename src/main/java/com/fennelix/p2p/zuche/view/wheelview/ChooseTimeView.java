/*
 * A hidden bottom panel with hour and minute NumberPickers. show() stores the callback, limits the
 * hour range according to the rental status, clamps the initial hour into that range and slides
 * in. Confirm passes the chosen hour and minute to the listener without closing the panel; cancel
 * closes it.
 */
package com.fennelix.p2p.zuche.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.fennelix.p2p.zuche.R;

import java.util.Calendar;

/**
 * 底部弹出的时间（小时、分钟）选择面板，放在界面布局的底部，平时隐藏。
 * 点确定把选中的时间交给OnConfirmListener，面板由调用者在时间合适时关闭。
 */
public class ChooseTimeView extends LinearLayout implements View.OnClickListener {

	public boolean isShow = false;// 是否正在显示

	private NumberPicker hourPicker;
	private NumberPicker minutePicker;
	private OnConfirmListener onConfirmListener;

	public interface OnConfirmListener {
		void onConfirmTime(int hour, int minute);
	}

	public ChooseTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_wheel, this, true);
		hourPicker = (NumberPicker) findViewById(R.id.time_hour);
		minutePicker = (NumberPicker) findViewById(R.id.time_minute);
		// The minute range is fixed here. The hour range is set again on each show because it
		// depends on the status.
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(59);
		Button cancel = (Button) findViewById(R.id.cancel);
		Button queding = (Button) findViewById(R.id.queding);
		cancel.setOnClickListener(this);
		queding.setOnClickListener(this);
		setVisibility(View.GONE);
	}

	/**
	 * @param calendar 初始显示的时间
	 * @param listener 确定时的回调
	 * @param status 所选日期的可租状态：1只能选12点以后（上午不可租），2只能选12点及以前（下午不可租），其他全天可选
	 */
	public void show(Calendar calendar, OnConfirmListener listener, int status) {
		onConfirmListener = listener;
		int minHour = 0;
		int maxHour = 23;
		if (status == 1) {
			minHour = 12;
		} else if (status == 2) {
			maxHour = 12;
		}
		// 先放开下限再设上限、下限，避免新旧范围交错
		hourPicker.setMinValue(0);
		// Example: after a status-1 show (12 to 23), a status-2 show ends with 0 to 12, because
		// the minimum is lowered to 0 before the maximum drops to 12.
		hourPicker.setMaxValue(maxHour);
		hourPicker.setMinValue(minHour);
		// Clamps the start hour into the allowed range. Example: a calendar at 9:30 with status 1
		// shows 12; with status 2, 18:00 shows 12.
		hourPicker.setValue(Math.max(minHour, Math.min(maxHour, calendar.get(Calendar.HOUR_OF_DAY))));
		minutePicker.setValue(calendar.get(Calendar.MINUTE));
		isShow = true;
		setVisibility(View.VISIBLE);
		startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in));
	}

	public void dismiss() {
		isShow = false;
		startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out));
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.queding:
			// The panel stays open; the listener must call dismiss when the time is acceptable.
			onConfirmListener.onConfirmTime(hourPicker.getValue(), minutePicker.getValue());
			break;
		case R.id.cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
}
