/*
 * Writes image download progress as a whole-number percentage into the given TextView.
 */
package com.fennelix.p2p.zuche.listener;

import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * 图片下载进度，以百分比显示在给定的文字上
 */
public class JinduListentner implements ImageLoadingProgressListener {

	private TextView jindu;// 显示进度的文字

	public JinduListentner(TextView jindu) {
		this.jindu = jindu;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
		// The 100L makes the product a long so large byte counts don't overflow int; e.g. 1500 of
		// 4000 gives 150000 / 4000 = 37%.
		jindu.setText(current * 100L / total + "%");
	}
}
