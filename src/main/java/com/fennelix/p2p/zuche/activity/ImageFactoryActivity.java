/*
 * Loads the photo named in the extras, shrunk to roughly screen size, into a CropImageView locked
 * to the requested aspect ratio. Confirming writes the cropped bitmap to a new JPEG in the app
 * cache directory and returns its path. Cancelling returns no file. If the write fails, the screen
 * stays open so the user can try again or cancel.
 */
package com.fennelix.p2p.zuche.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/*
 * 裁剪图片：PhotoUtils.cropPhoto 打开本页，extras path (图片文件路径)、width、height (裁剪的宽高比)
 * “确定”把框内的图片存成新的jpg，以 RESULT_OK 返回，extra "path" 为新文件路径；“取消”返回 RESULT_CANCELED
 */
public class ImageFactoryActivity extends BaseActivity implements OnClickListener {

	private CropImageView cropImageView;
	private Button quxiao;// 取消
	private Button queding;// 确定

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagefactory);
		cropImageView = (CropImageView) findViewById(R.id.imagefactory_crop_civ_display);
		quxiao = (Button) findViewById(R.id.imagefactory_btn_left);
		queding = (Button) findViewById(R.id.imagefactory_btn_right);
		quxiao.setOnClickListener(this);
		queding.setOnClickListener(this);

		Intent intent = getIntent();
		// Missing width or height extras default to 1, giving a square crop.
		cropImageView.setCropRatio(intent.getIntExtra("width", 1), intent.getIntExtra("height", 1));
		cropImageView.setImageBitmap(decodeBitmap(intent.getStringExtra("path")));
	}

	// 照片可能很大，按屏幕宽高缩小后再读入
	private Bitmap decodeBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the image size into outWidth and outHeight, without allocating
		// any pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample size while the next halving would still cover the screen in both
		// directions. A 4096x4096 photo on a 1080x1920 screen stops at 2, since 4096/4 = 1024 is
		// under 1080.
		while (options.outWidth / (sample * 2) >= dm.widthPixels
				&& options.outHeight / (sample * 2) >= dm.heightPixels) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagefactory_btn_left:
			setResult(RESULT_CANCELED);
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.imagefactory_btn_right:
			// 原图所在的目录（如相册）不一定可写，裁剪结果存在应用的缓存目录
			File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				// Writes the crop as a JPEG at quality 100, the highest setting.
				cropImageView.getCropBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				Publicmethod.showToast(this, "图片保存失败");
				// Returns without setting a result, so the screen stays open.
				return;
			}
			Intent data = new Intent();
			data.putExtra("path", file.getAbsolutePath());
			setResult(RESULT_OK, data);
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		}
	}
}
