/*
 * Sets up Universal Image Loader and builds its display options. initImageLoader has to run before
 * any ImageLoader.getInstance() display call; getDisplayImageOptions picks the placeholder by
 * image type, and clearCache empties both the memory and disk caches.
 */
package com.fennelix.p2p.zuche.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.fennelix.p2p.zuche.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 图片加载（Universal Image Loader）的初始化和显示参数
 */
public class BitmapHelp {

	/**
	 * 初始化ImageLoader，在Application中调用一次
	 */
	public static void initImageLoader(Context context) {
		// Loader threads run below normal priority; only one size per URI is kept in memory; disk
		// files are named by MD5, capped at 50 MiB; LIFO loads the most recently requested images
		// first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 显示参数
	 * @param type 1：车辆、广告等图片  2：头像
	 */
	public static DisplayImageOptions getDisplayImageOptions(int type) {
		// Any type other than 2 gets the general placeholder, which is also shown for an empty URI
		// and on failure.
		int placeholder = type == 2 ? R.drawable.pic_jiazai_touxiang : R.drawable.pic_jiazai;
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha; considerExifParams applies
		// the EXIF orientation when decoding.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * 清空内存和磁盘上的图片缓存
	 */
	public static void clearCache() {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
}
