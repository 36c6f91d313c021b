/*
 * Image-loader callbacks that show a progress TextView while an image loads and hide it when
 * loading completes, fails or is cancelled. On the first successful load of each URI it fades the
 * view in over 500 ms; later loads of the same URI show without fading, because the list of URIs
 * is static and shared by every instance for the life of the process.
 */
package com.fennelix.p2p.zuche.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片加载监听：加载时显示进度文字，加载结束后隐藏；图片第一次显示时淡入
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	// 已经显示过的图片地址，再次显示时不再淡入
	private static final List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	private TextView jindu;// 显示进度的文字

	public AnimateFirstDisplayListener(TextView jindu) {
		this.jindu = jindu;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// Progress starts at 0%; JinduListentner updates it during the download when it is given
		// the same TextView.
		jindu.setText("0%");
		jindu.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		jindu.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		jindu.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		jindu.setVisibility(View.GONE);
		// A null bitmap has nothing to fade; the URI is recorded after fading, so the list grows
		// by one entry per distinct URI and is never cleared.
		if (loadedImage != null && !displayedImages.contains(imageUri)) {
			FadeInBitmapDisplayer.animate(view, 500);
			displayedImages.add(imageUri);
		}
	}
}
