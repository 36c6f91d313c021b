/*
 * Lets a car owner set one main car picture and a grid of further pictures, each taken by camera
 * or picked from the gallery, cropped, uploaded and then shown from the URL the server returns.
 * Tapping the main picture or a grid cell records the target slot in operationID (0 for the main
 * picture, grid position + 1 otherwise) and opens a bottom sheet. Its camera or gallery choice
 * comes back through onActivityResult, which starts a crop; the cropped file is compressed and
 * uploaded by setPicToView. The upload outcome arrives in dealResult, which writes the returned
 * URL into imageUrl0 or urlList and sets hasChange. This state is saved and restored across
 * recreation through the instance-state Bundle.
 */
package com.fennelix.p2p.zuche.activity.carowner;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.activity.ShowBigPicActivity;
import com.fennelix.p2p.zuche.adapter.UploadCarGridviewAdapter;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.YanZhengMaData;
import com.fennelix.p2p.zuche.callback.HttpResutlCallbackForUploadPic;
import com.fennelix.p2p.zuche.listener.AnimateFirstDisplayListener;
import com.fennelix.p2p.zuche.listener.JinduListentner;
import com.fennelix.p2p.zuche.util.BitmapHelp;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.PhotoUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.view.BottomOperateView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Implementing the upload callback interface is how upload results reach dealResult together with
 * the slot index sent with the upload.
 */
public class CarOwner_UpLoadCarImg_Activity extends BaseActivity implements
		OnClickListener, HttpResutlCallbackForUploadPic {
	private Button back;
	private ImageView carimg;
	private TextView carimgtext;
	private FrameLayout carimglayout;
	private BottomOperateView bottomOperateView;
	private TextView jindu;
	private GridView gridview;
	/**
	 * Null or empty means the main slot has no picture, so tapping it offers camera and gallery
	 * instead of view and replace.
	 */
	private String imageUrl0 = "";
	private String localImagePath;// 拍照或者相册 返回的图片path
	/**
	 * Grid URLs where index i belongs to operationID i + 1; a null or empty entry is a slot
	 * without a picture.
	 */
	private ArrayList<String> urlList;
	private UploadCarGridviewAdapter adapter;
	/**
	 * Becomes true only after a successful upload and decides whether the on-screen back button
	 * returns a result.
	 */
	private boolean hasChange = false;
	private int carid;
	private int operationID;// 当前操作的图片序列 0 主图；1-6 图1-6

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Created before the layout so init always has a list; on restore it is replaced by the
		// saved list.
		urlList = new ArrayList<String>();
		this.setContentView(R.layout.carowner_uploadcarimg_activity);

		if (savedInstanceState != null) {
			Publicmethod
					.showLogForI("savedInstanceState =========================");
			this.localImagePath = savedInstanceState
					.getString("localImagePath");
			this.urlList = savedInstanceState.getStringArrayList("urlList");
			Publicmethod.showLogForI("urlList.size() == " + urlList.size());
			this.imageUrl0 = savedInstanceState.getString("imageUrl0");
			Publicmethod
					.showLogForI("savedInstanceState imageUrl0 == " + imageUrl0);
			this.hasChange = savedInstanceState.getBoolean("hasChange");
			this.carid = savedInstanceState.getInt("carid");
			this.operationID = savedInstanceState.getInt("operationID");
			Publicmethod.restorePublicData(savedInstanceState, ma);

			// Passing true makes init skip the intent extras, so the restored URLs are not
			// overwritten by the ones the activity was started with.
			init(true);
		} else
			init(false);
	}

	public void init(boolean hassavedInstanceState) {
		this.carid = Publicmethod.getCarIdFromLast(this);
		back = (Button) findViewById(R.id.back);
		carimg = (ImageView) findViewById(R.id.carimg);
		carimgtext = (TextView) findViewById(R.id.carimgtext);
		carimglayout = (FrameLayout) findViewById(R.id.carimglayout);
		// The main picture frame is the screen width minus 40 px at a 4:3 ratio; e.g. width 1080
		// gives 1040 × 780.
		int width = dm.widthPixels - 40;
		int height = (width * 3) / 4;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width, height);
		carimglayout.setLayoutParams(layoutParams);
		bottomOperateView = (BottomOperateView) findViewById(R.id.bottomoperateView);
		jindu = (TextView) findViewById(R.id.jindu);
		gridview = (GridView) findViewById(R.id.gridview);

		if (!hassavedInstanceState) {
			Bundle mBundle = getIntent().getExtras();
			if (mBundle != null && mBundle.containsKey("image1")) {
				// Reads keys image1 to image7: image1 fills the main picture and image2 to image7
				// become the six grid entries in order; nothing is read unless image1 is present.
				for (int i = 1; i < 8; i++) {
					String imageUrl = mBundle.getString("image" + i);

					if (i == 1) {
						this.imageUrl0 = imageUrl;
						Publicmethod.showLogForI("imageUrl0 == " + imageUrl0);
						// The hint text is hidden and the picture loaded only when the main URL is
						// non-empty.
						if (!this.imageUrl0.equals("")) {
							carimgtext.setVisibility(View.INVISIBLE);
							ImageLoader.getInstance().displayImage(
									this.imageUrl0,
									carimg,
									BitmapHelp
											.getDisplayImageOptions(1),
									new AnimateFirstDisplayListener(jindu),
									new JinduListentner(jindu));
						}
					} else {
						Publicmethod.showLogForI("imageUrl == " + imageUrl);
						urlList.add(imageUrl);
					}
				}
				Publicmethod.showLogForI("tian jia hou de urlList.size() == "
						+ urlList.size());
			}
		}

		// The adapter is built from the same urlList that dealResult later updates before calling
		// updateListView.
		adapter = new UploadCarGridviewAdapter(this, urlList);
		gridview.setAdapter(adapter);

		back.setOnClickListener(this);
		carimg.setOnClickListener(this);
		bottomOperateView.setEnabled(true);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// While the sheet is open, any tap only closes it and does not change the selected
				// slot.
				if (bottomOperateView.isShow()) {
					bottomOperateView.dismiss();
				} else {
					// Grid position p maps to operationID p + 1, so urlList.get(position) is the
					// picture of that slot; e.g. position 2 gives operationID 3.
					CarOwner_UpLoadCarImg_Activity.this.operationID = position + 1;
					String theurl = urlList.get(position);

					if (theurl == null || theurl.equals("")) {
						// 相当于 当前点击的图片 无图, 显示 拍照相册
						showBottomOperation(true);
					} else {
						// 相当于 当前点击的图片 有图 ，显示 查看图片 替换图片
						showBottomOperation(false);
					}
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Publicmethod.showLogForI("requestCode == " + requestCode
				+ "   resultCode== " + resultCode);
		switch (requestCode) {
		// Camera result: the path stored by PaiZhaoListener is cropped to 200 × 150. The path is
		// cleared afterwards whether or not the camera succeeded.
		case 1005:
			Publicmethod.showLogForI("pai zhao hou localImagePath=="
					+ localImagePath);
			// 相机拍照
			if (resultCode == RESULT_OK) {
				if (!TextUtils.isEmpty(localImagePath))
					PhotoUtils.cropPhoto(this, this, localImagePath, 200, 150);
				else
					Publicmethod.showToast(this, "图片未找到");
			}
			localImagePath = null;
			break;
		// Gallery result: the returned Uri is turned into a file path through the MediaStore DATA
		// column and then cropped. A null Intent or a null Uri returns early without reaching
		// super.
		case 1006:
			// 打开相册后 上传
			if (data != null) {
				if (resultCode == RESULT_OK) {
					if (null != data.getData()) {
						Uri uri = data.getData();
						if (!TextUtils.isEmpty(uri.getAuthority())) {
							// 查询选择图片
							String[] proj = { MediaStore.Images.Media.DATA };
							// 将选择后返回的图片uri 转成绝对地址，不是所有手机都有_data字段
							Cursor cursor = getContentResolver().query(uri,
									proj, null, null, null);
							// With no cursor, the toast is shown and break still leads on to the
							// super call.
							if (null == cursor) {
								Publicmethod.showToast(this, "图片未找到");
								break;
							}
							int column_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							// Cropping starts only when the query returned a row; the cursor is
							// closed in both cases.
							if (cursor.getCount() > 0 && cursor.moveToFirst()) {
								String path = cursor.getString(column_index);
								PhotoUtils.cropPhoto(this, this, path, 200, 150);
							}
							cursor.close();
						} else {
							Publicmethod.showToast(this, "图片未找到");
						}
					} else {
						return;
					}
				}
			} else {
				return;
			}
			break;
		// Results 1007 and 2017 are handled the same way: the returned path is saved as a photo
		// file, uploaded through setPicToView, and then cleared.
		case 1007:
			Publicmethod.showLogForI("CROP_PICTURE");
			if (resultCode == RESULT_OK) {
				String path = data.getStringExtra("path");
				if (path != null) {
					this.localImagePath = PhotoUtils.savePhotoToSDCard(this,
							path, 2);
					setPicToView(localImagePath);
					this.localImagePath = null;
				}
			}
			break;
		case 2017:
			Publicmethod.showLogForI("LVJING");
			if (resultCode == RESULT_OK) {
				String path = data.getStringExtra("path");
				if (path != null) {
					this.localImagePath = PhotoUtils.savePhotoToSDCard(this,
							path, 2);
					setPicToView(localImagePath);
					this.localImagePath = null;
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 接着发送的图片 并上传到服务器
	 * 
	 * @param theuri
	 */
	private void setPicToView(String theuri) {
		// Decodes the saved file, compresses it to JPEG at quality 100 and uploads the bytes. The
		// upload sends phone number, token, carid and operationID, and passes operationID again so
		// dealResult knows which slot the returned URL belongs to. Nothing is uploaded if the path
		// or the decoded bitmap is null.
		if (theuri != null) {
			Bitmap photo = PhotoUtils.getBitmapFromFile(this, theuri,
					2);
			Publicmethod.showLogForI("size=="
					+ PhotoUtils.getBitmapSize(photo) / 1024);
			if (photo != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();// 实例化字节数组输出流
				photo.compress(CompressFormat.JPEG, 100, baos);// 压缩位图
				byte[] photo_data = baos.toByteArray();// 创建分配字节数组
				try {
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				Publicmethod.sendHttpToUploadimg(this, "uploadfs",
						new Object[] { ma.getPhonenumber(), ma.getToken(),
								carid, this.operationID, photo_data, "jpg" },
						"图片上传中，请稍后", true, true, photo, operationID);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on the main picture selects slot 0.
		case R.id.carimg:
			if (bottomOperateView.isShow()) {
				bottomOperateView.dismiss();
			} else {
				this.operationID = 0;
				if (imageUrl0 == null || imageUrl0.equals("")) {
					// 相当于 当前点击的图片 无图, 显示 拍照相册
					showBottomOperation(true);
				} else {
					// 相当于 当前点击的图片 有图 ，显示 查看图片 替换图片
					showBottomOperation(false);
				}
			}
			break;
		// Unlike the hardware back key, this button returns RESULT_OK with carid only when an
		// upload has succeeded.
		case R.id.back:
			if (hasChange) {
				Intent intent = new Intent();
				intent.putExtra("carid", carid);
				setResult(RESULT_OK, intent);
			}
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * @param tihuantupianflag
	 *            true 显示 相册拍照, false 显示查看并替换图片
	 */
	public void showBottomOperation(boolean tihuantupianflag) {
		if (!tihuantupianflag) {
			bottomOperateView.changeView("查看图片", "替换图片",
					new ChaKanPicListener(), new TiHuanPicListener());
		} else {
			bottomOperateView.changeView("拍照", "相册", new PaiZhaoListener(),
					new XiangCeListener());
		}
		bottomOperateView.show();
	}

	/**
	 * Stores the path returned by takePicture so result 1005 can find the photo;
	 * onSaveInstanceState also saves it, so it survives recreation while the camera is open.
	 */
	class PaiZhaoListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			bottomOperateView.dismiss();
			localImagePath = PhotoUtils
					.takePicture(CarOwner_UpLoadCarImg_Activity.this);
			Publicmethod.showLogForI("localImagePath==" + localImagePath);
		}
	}

	class XiangCeListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			bottomOperateView.dismiss();
			PhotoUtils.selectPhoto(CarOwner_UpLoadCarImg_Activity.this);
		}
	}

	/**
	 * Collects the non-empty URLs, main picture first, and counts where the tapped picture falls
	 * among them. Example: main set, urlList ["a", "", "b"], operationID 3: index goes from -1 to
	 * 0 (main), to 1 ("a", since 2 ≥ 0) and to 2 ("b", since 2 ≥ 2), which points at "b". For
	 * operationID 0 no grid entry counts, so index stays 0.
	 */
	class ChaKanPicListener implements OnClickListener {
		@Override
		public void onClick(View v) {

			ArrayList<String> imgurlList = new ArrayList<String>();
			int index = -1;
			if (imageUrl0 != null && !imageUrl0.equals("")) {
				Publicmethod.showLogForI("imageUrl0=" + imageUrl0);
				imgurlList.add(imageUrl0);
				index++;
			}
			for (int i = 0; i < urlList.size(); i++) {
				if (urlList.get(i) != null && !urlList.get(i).equals("")) {
					System.out.println(i + "  urlList.get(i)=" + urlList.get(i));
					imgurlList.add(urlList.get(i));
					if ((CarOwner_UpLoadCarImg_Activity.this.operationID - 1) >= i) {
						index++;
					}
				}
			}

			bottomOperateView.dismiss();
			Intent intent = new Intent(CarOwner_UpLoadCarImg_Activity.this,
					ShowBigPicActivity.class);
			intent.putExtra("urllist", imgurlList);
			intent.putExtra("index", index);
			startActivity(intent);
			Publicmethod.showAnimaForActivity(CarOwner_UpLoadCarImg_Activity.this);
		}
	}

	/**
	 * Switches the open sheet to camera and gallery, then shows it again after a 1000 ms delay
	 * posted on a Handler of the current thread.
	 */
	class TiHuanPicListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			bottomOperateView.dismiss();
			bottomOperateView.changeView("拍照", "相册", new PaiZhaoListener(),
					new XiangCeListener());
			Handler delayHandler = new Handler();
			delayHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					bottomOperateView.show();
				}
			}, 1000);
		}
	}

	/**
	 * Keys must match those read in onCreate, or the restored state comes back empty.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("localImagePath", localImagePath);
		outState.putStringArrayList("urlList", urlList);
		outState.putString("imageUrl0", imageUrl0);
		outState.putBoolean("hasChange", hasChange);
		outState.putInt("carid", carid);
		outState.putInt("operationID", operationID);
		Publicmethod.savePublicData(outState, ma);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the sheet open, back only dismisses it; otherwise it always returns RESULT_OK with
		// carid, whether or not anything changed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (bottomOperateView.isShow()) {
				bottomOperateView.dismiss();
				return false;
			} else {
				Intent intent = new Intent();
				intent.putExtra("carid", carid);
				setResult(RESULT_OK, intent);
				finish();
				Publicmethod.showAnimaForActivity(this);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * resultCode 2 shows the result text as a toast. Otherwise the JSON is parsed, and the UI is
	 * updated only when the status is 1 and the action is "uploadfs".
	 */
	@Override
	public void dealResult(int resultCode, String result,
			final Bitmap bitmap, final int operationIndex) {
		if (resultCode == 2)
			Publicmethod.showToast(this, result);
		else {
			BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(result);
			int status = Publicmethod.dealBaseJsonResponseData(this, baseData,
					true);
			if (status == 1 && baseData.getActionName().equals("uploadfs")) {
				final YanZhengMaData yanzhengma = MyJsonUtils
						.getYanZHengMa(result);
				// Posted through runOnUiThread so the view updates run on the main thread,
				// whichever thread delivers the callback.
				runOnUiThread(new Runnable() {// 在主线程中刷新UI

							@Override
							public void run() {
								// 图片上传成功后 更新UI
								if (operationIndex == 0) {
									// The hint text is emptied rather than hidden before the new
									// main picture is loaded.
									carimgtext.setText("");
									Publicmethod.showLogForI("url ="
											+ yanzhengma.getUrl());
									CarOwner_UpLoadCarImg_Activity.this.imageUrl0 = yanzhengma
											.getUrl();
									ImageLoader
											.getInstance()
											.displayImage(
													CarOwner_UpLoadCarImg_Activity.this.imageUrl0,
													carimg,
													BitmapHelp
															.getDisplayImageOptions(1),
													new AnimateFirstDisplayListener(
															jindu),
													new JinduListentner(jindu));
								} else {
									// operationIndex - 1 must lie within urlList; e.g. grid
									// position 2 uploads as operationIndex 3 and replaces entry 2.
									CarOwner_UpLoadCarImg_Activity.this.urlList
											.set(operationIndex - 1,
													yanzhengma.getUrl());
									adapter.updateListView(CarOwner_UpLoadCarImg_Activity.this.urlList);
								}
								// Set on every successful upload, so the back button then returns
								// carid to the caller.
								hasChange = true;
							}
						});
			}
		}
	}
}
