/*
 * Timer task that scrolls a ListView by a fixed pixel distance over one second each time it runs.
 * Because run executes on the Timer thread, it posts a message to a Handler, which performs the
 * scroll on the thread that built this task.
 */
package com.fennelix.p2p.zuche.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import java.util.TimerTask;

/**
 * listview定时滚动的任务
 */
public class TimeTaskScroll extends TimerTask {

	private ListView listView;

	private int height = 0;

	public TimeTaskScroll(ListView listView, int theheight) {
		this.listView = listView;
		this.height = theheight;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			listView.smoothScrollBy(height, 1000);
		}
	};

	@Override
	public void run() {
		Message msg = handler.obtainMessage();
		handler.sendMessage(msg);
	}

}
