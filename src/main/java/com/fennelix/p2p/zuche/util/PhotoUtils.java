/*
 * Starts the camera, gallery and crop screens with request codes 1005, 1006 and 1007, which the
 * caller's onActivityResult has to match. Photos go into the FileCache photo directory under
 * millisecond-timestamp names. getBitmapFromFile decodes with power-of-two downsampling chosen by
 * image type, and savePhotoToSDCard uses it and then writes a JPEG.
 */
package com.fennelix.p2p.zuche.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.fennelix.p2p.zuche.activity.ImageFactoryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照、选相册、裁剪，以及照片的压缩保存和读取
 */
public class PhotoUtils {

	/**
	 * These codes are private, so callers compare the same numbers themselves.
	 */
	private static final int TAKE_PICTURE = 1005;// 拍照
	private static final int SELECT_PHOTO = 1006;// 相册
	private static final int CROP_PICTURE = 1007;// 裁剪

	/**
	 * 各类图片读入时长边的大约像素：1 证件照，2 车辆图片，3 头像
	 */
	private static int getMaxSide(int type) {
		switch (type) {
		case 1:
			return 1280;
		case 2:
			return 800;
		default:
			return 300;
		}
	}

	/**
	 * 调用相机拍照，照片存到应用的照片目录
	 * @return 照片文件的路径
	 */
	public static String takePicture(Activity activity) {
		// The returned path points at a file the camera app has yet to write; it is the caller's
		// only record of where the photo goes.
		String dir = FileCache.getInstance(activity).dealPhotoPath(activity);
		FileUtils.createDirFile(dir);
		File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, TAKE_PICTURE);
		return file.getPath();
	}

	/**
	 * 打开相册选择图片
	 */
	public static void selectPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, SELECT_PHOTO);
	}

	/**
	 * 打开裁剪页面，按 width:height 的比例裁剪，结果在 onActivityResult(1007) 的 extra "path" 中
	 */
	public static void cropPhoto(Activity activity, Context context, String path, int width, int height) {
		Intent intent = new Intent(context, ImageFactoryActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("width", width);
		intent.putExtra("height", height);
		// The result comes back to activity; context is used only to name the crop screen's class.
		activity.startActivityForResult(intent, CROP_PICTURE);
	}

	/**
	 * 把图片缩小后压缩成jpg存到应用的照片目录
	 * @param type 1 证件照，2 车辆图片，3 头像
	 * @return 新文件的路径，图片读不出或保存失败时为null
	 */
	public static String savePhotoToSDCard(Context context, String path, int type) {
		Bitmap bitmap = getBitmapFromFile(context, path, type);
		if (bitmap == null) {
			return null;
		}
		String dir = FileCache.getInstance(context).dealPhotoPath(context);
		FileUtils.createDirFile(dir);
		File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 90.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The bitmap is recycled on both the success and failure paths; only the file path is
			// returned.
			bitmap.recycle();
		}
		return file.getPath();
	}

	/**
	 * 读入图片，按2的倍数缩小到长边约为该类图片的大小
	 * @param type 1 证件照，2 车辆图片，3 头像
	 * @return 图片，文件不存在或不是图片时为null
	 */
	public static Bitmap getBitmapFromFile(Context context, String path, int type) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// First pass reads only the size; for a missing or non-image file the sizes stay negative,
		// the loop below does not run and the second decode returns null.
		BitmapFactory.decodeFile(path, options);
		int maxSide = getMaxSide(type);
		int side = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// Example: a 4000px long side with type 1 (1280): 4000 / 2 = 2000 ≥ 1280 so sample is 2,
		// then 4000 / 4 = 1000 < 1280 stops, giving a 2000px side, at or above the target unless
		// the original was smaller.
		while (side / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 图片占用的字节数（CarOwner_UpLoadCarImg_Activity 在判断null之前就记录大小，null时为0）
	 */
	public static int getBitmapSize(Bitmap bitmap) {
		if (bitmap == null) {
			return 0;
		}
		// Bytes per row times rows gives the size of the pixel data.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
