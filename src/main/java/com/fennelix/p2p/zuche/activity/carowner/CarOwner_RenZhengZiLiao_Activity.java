/*
 * Lets a car owner view and replace four document photos: ID card, compulsory insurance, full
 * insurance and driving licence. showView reads each document's image URL and review state from
 * the intent extras, or keeps the values restored after recreation. It sets a state badge and
 * decides whether tapping the thumbnail may open the camera/album sheet. A tapped row sets
 * operationID, and the picked photo is turned into JPEG bytes in setPicToView and sent as an
 * "uploadfs" request. dealResult then marks that document as pending with its new URL. Leaving the
 * screen returns the car-document URLs and carid to the caller.
 */
package com.fennelix.p2p.zuche.activity.carowner;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.YanZhengMaData;
import com.fennelix.p2p.zuche.callback.HttpResutlCallbackForUploadPic;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.PhotoUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.view.BottomOperateView;

import java.io.ByteArrayOutputStream;

public class CarOwner_RenZhengZiLiao_Activity extends BaseActivity implements
		OnClickListener, HttpResutlCallbackForUploadPic {
	/**
	 * Thumbnails the user taps to replace a document; showView removes the tap listener once that
	 * document is approved.
	 */
	private ImageView shefenzhengimg, jiaoqiangxianimg, xingshizhengimg,
			quanxianimg;
	/**
	 * Badges showing each document's state: plus for no image, failure, pending review, or
	 * approved.
	 */
	private ImageView shefenzhengstateimg, jiaoqiangxianstateimg,
			xingshizhengstateimg, quanxianstateimg;
	private TextView goumaibaoxian;
	private BottomOperateView bottomOperateView;
	private String localImagePath;// 图片本地路径地址
	/**
	 * Document whose photo is being chosen: 10 ID card, 15 compulsory insurance, 16 full
	 * insurance, 17 driving licence. It is set on tap, read by setPicToView and saved across
	 * recreation.
	 */
	private int operationID;
	private int carid;// 当前车辆id
	private Button back;// 返回按钮
	/**
	 * True only when onCreate received saved state; showView then keeps the restored fields
	 * instead of re-reading the intent extras.
	 */
	private boolean restored;

	private String idimgz = "";// 身份证图片
	private int idcheck;// 0表示审核不通过，1表示审核已通过,2表示等待审核
	private String jqxianimg = "";// 交强险图片
	private int jqxcheck;// 0表示审核不通过，1表示审核已通过,2表示等待审核
	private String qxianimg = "";// 全险图片
	private int qxcheck;// 0表示审核不通过，1表示审核已通过,2表示等待审核
	private String drivingimg = "";// 行驶证图片
	private int dricheck;// 0表示审核不通过，1表示审核已通过,2表示等待审核

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// localImagePath and operationID have to survive recreation: the camera result (1005)
		// reads the saved path, and the upload sends operationID. When the intent carries image
		// extras, showView keeps the restored image fields and init replaces carid.
		if (savedInstanceState != null) {// 防止被强制回收后的数据提取
			Publicmethod.showLogForI("savedInstanceState =========================");
			restored = true;
			localImagePath = savedInstanceState.getString("localImagePath");
			idimgz = savedInstanceState.getString("idimgz");
			idcheck = savedInstanceState.getInt("idcheck");
			jqxianimg = savedInstanceState.getString("jqxianimg");
			jqxcheck = savedInstanceState.getInt("jqxcheck");
			qxianimg = savedInstanceState.getString("qxianimg");
			qxcheck = savedInstanceState.getInt("qxcheck");
			drivingimg = savedInstanceState.getString("drivingimg");
			dricheck = savedInstanceState.getInt("dricheck");
			operationID = savedInstanceState.getInt("operationID");
			carid = savedInstanceState.getInt("carid");
			Publicmethod.restorePublicData(savedInstanceState, ma);
		}

		setContentView(R.layout.carowner_renzhengziliao_activity);
		init();
	}

	private void init() {
		carid = Publicmethod.getCarIdFromLast(this);

		shefenzhengimg = (ImageView) findViewById(R.id.chooseshenfenzhengimage);
		jiaoqiangxianimg = (ImageView) findViewById(R.id.choosejiaoqiangxianimage);
		xingshizhengimg = (ImageView) findViewById(R.id.choosexingshizhengimage);
		quanxianimg = (ImageView) findViewById(R.id.choosebaoxianimage);

		shefenzhengstateimg = (ImageView) findViewById(R.id.shenfenzhengstateimage);
		jiaoqiangxianstateimg = (ImageView) findViewById(R.id.jiaoqiangxianstateimage);
		xingshizhengstateimg = (ImageView) findViewById(R.id.xingshizhengstateimage);
		quanxianstateimg = (ImageView) findViewById(R.id.baoxianstateimage);

		goumaibaoxian = (TextView) findViewById(R.id.goutobuyebaoxian);
		bottomOperateView = (BottomOperateView) findViewById(R.id.bottomoperateView);

		back = (Button) findViewById(R.id.back);

		// The image views get their listeners later in showView, depending on each document's
		// review state.
		back.setOnClickListener(this);
		goumaibaoxian.setOnClickListener(this);

		showView();
	}

	// 显示相关信息
	public void showView() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The ID card block runs only if the extra is present, and its check arrives as an int
			// extra. The other three checks arrive as string extras parsed with Integer.parseInt.
			if (bundle.containsKey("idimgz")) {
				idimgz = restored ? idimgz : bundle.getString("idimgz");
				idcheck = restored ? idcheck : bundle.getInt("idcheck");
				if (idimgz.equals("")) {
					shefenzhengimg.setOnClickListener(this);
					shefenzhengstateimg.setImageResource(R.drawable.btn_jiahao);
				} else if (idcheck == 0) {
					shefenzhengimg.setOnClickListener(this);
					shefenzhengstateimg.setImageResource(R.drawable.btn_shibai);
				} else if (idcheck == 2) {
					shefenzhengimg.setOnClickListener(this);
					shefenzhengstateimg.setImageResource(R.drawable.btn_shenhez);
				} else if (idcheck==1) {
					// Approved document: clearing the listener stops the user from replacing it.
					shefenzhengimg.setOnClickListener(null);
					shefenzhengstateimg.setImageResource(R.drawable.ben_dagou);
				}else{
					shefenzhengimg.setOnClickListener(this);
					shefenzhengstateimg.setImageResource(R.drawable.btn_jiahao);
				}
			}

			// Read without a containsKey test, so when not restored the intent is expected to
			// carry all three URL and check extras.
			jqxianimg = restored ? jqxianimg : bundle.getString("jqxianimg");
			jqxcheck = restored ? jqxcheck : Integer.parseInt(bundle.getString("jqxcheck"));
			if (jqxianimg.equals("")) {
				jiaoqiangxianimg.setOnClickListener(this);
				jiaoqiangxianstateimg.setImageResource(R.drawable.btn_jiahao);
			} else if (jqxcheck == 0) {
				jiaoqiangxianimg.setOnClickListener(this);
				jiaoqiangxianstateimg.setImageResource(R.drawable.btn_shibai);
			} else if (jqxcheck == 2) {
				jiaoqiangxianimg.setOnClickListener(this);
				jiaoqiangxianstateimg.setImageResource(R.drawable.btn_shenhez);
			} else if (jqxcheck==1) {
				jiaoqiangxianimg.setOnClickListener(null);
				jiaoqiangxianstateimg.setImageResource(R.drawable.ben_dagou);
			}else{
				jiaoqiangxianimg.setOnClickListener(this);
				jiaoqiangxianstateimg.setImageResource(R.drawable.btn_jiahao);
			}

			qxianimg = restored ? qxianimg : bundle.getString("qxianimg");
			qxcheck = restored ? qxcheck : Integer.parseInt(bundle.getString("qxcheck"));
			if (qxianimg.equals("")) {
				quanxianimg.setOnClickListener(this);
				quanxianstateimg.setImageResource(R.drawable.btn_jiahao);
			} else if (qxcheck == 0) {
				quanxianimg.setOnClickListener(this);
				quanxianstateimg.setImageResource(R.drawable.btn_shibai);
			} else if (qxcheck == 2) {
				quanxianimg.setOnClickListener(this);
				quanxianstateimg.setImageResource(R.drawable.btn_shenhez);
			} else if (qxcheck==1) {
				quanxianimg.setOnClickListener(null);
				quanxianstateimg.setImageResource(R.drawable.ben_dagou);
			}else{
				quanxianimg.setOnClickListener(this);
				quanxianstateimg.setImageResource(R.drawable.btn_jiahao);
			}

			drivingimg = restored ? drivingimg : bundle.getString("drivingimg");
			dricheck = restored ? dricheck : Integer.parseInt(bundle.getString("dricheck"));
			if (drivingimg.equals("")) {
				xingshizhengimg.setOnClickListener(this);
				xingshizhengstateimg.setImageResource(R.drawable.btn_jiahao);
			} else if (dricheck == 0) {
				xingshizhengimg.setOnClickListener(this);
				xingshizhengstateimg.setImageResource(R.drawable.btn_shibai);
			} else if (dricheck == 2) {
				xingshizhengimg.setOnClickListener(this);
				xingshizhengstateimg.setImageResource(R.drawable.btn_shenhez);
			} else if (dricheck==1) {
				xingshizhengimg.setOnClickListener(null);
				xingshizhengstateimg.setImageResource(R.drawable.ben_dagou);
			}else{
				xingshizhengimg.setOnClickListener(this);
				xingshizhengstateimg.setImageResource(R.drawable.btn_jiahao);
			}

		}
		// Lets the camera/album sheet respond again whenever the view is refreshed.
		bottomOperateView.setEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1005:// 拍照回调
			if (resultCode == RESULT_OK) {
				// localImagePath holds the path returned by takePicture in PaiZhaoListener.
				// savePhotoToSDCard returns the path that is then uploaded.
				if (localImagePath != null) {
					localImagePath = PhotoUtils.savePhotoToSDCard(this,
							localImagePath, 1);
					setPicToView(localImagePath);
				} else {
					Publicmethod.showToast(this, "图片未找到");
				}

			}
			// Cleared whatever the result code, so a cancelled capture leaves no stale path for
			// the next request.
			localImagePath = null;
			break;
		case 1006:// 相册回调
			if (data != null) {
				if (resultCode == RESULT_OK) {
					if (data.getData() != null) {
						Uri uri;
						uri = data.getData();
						// Only a URI with an authority is looked up. The MediaStore DATA column
						// turns it into a file path.
						if (!TextUtils.isEmpty(uri.getAuthority())) {
							String[] proj = { MediaStore.Images.Media.DATA };
							Cursor cursor = this.getContentResolver().query(
									uri, proj, null, null, null);
							if (cursor != null) {
								int column_index = cursor
										.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
								if (cursor.getCount() > 0
										&& cursor.moveToFirst()) {
									String path = cursor.getString(column_index);
									if (!TextUtils.isEmpty(path)) {
										localImagePath = PhotoUtils
												.savePhotoToSDCard(this, path, 1);
										if (!TextUtils.isEmpty(localImagePath)) {
											// 调用上传图片的方法
											setPicToView(localImagePath);
											// Cleared after the upload starts, so a later camera
											// result cannot reuse this gallery path.
											localImagePath = null;
										} else {
											Publicmethod.showToast(this,
													"图片未找到");
										}
									} else {
										Publicmethod.showToast(this,
												"图片未找到");
									}

								}
								// Closed after the row is read, including when the cursor is
								// empty.
								cursor.close();
							}
						} else {
							Publicmethod.showToast(this, "图片未找到");
						}

					} else {
						// With RESULT_OK but no data URI, or with no Intent at all, the method
						// returns without calling super.
						return;
					}
				}
			} else {
				return;
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setPicToView(String theuri) {// 从文件读取图片并上传
		// An empty path only shows a toast. Decoding is still attempted, and a null bitmap just
		// logs and skips the upload.
		if (TextUtils.isEmpty(theuri)) {
			Publicmethod.showToast(this, "图片未找到");
		}
		Bitmap photo = PhotoUtils.getBitmapFromFile(this, theuri, 1);
		if (photo == null) {
			Log.i("gooder", "photo为空");
		} else {
			Publicmethod.showLogForI("size==" + PhotoUtils.getBitmapSize(photo) / 1024);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The whole image is encoded at JPEG quality 100 in memory, and those bytes are the
			// upload body.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] bytes = baos.toByteArray();
			try {
				baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 身份证不关联车辆，id传0
			int theid;
			if (operationID == 10) {
				theid = 0;
			} else {
				theid = carid;
			}
			// Arguments are phone, token, record id, document code, image bytes and extension. The
			// trailing operationID is the code that dealResult compares as operationIndex.
			Publicmethod
					.sendHttpToUploadimg(
							this,
							"uploadfs",
							new Object[] { ma.getPhonenumber(), ma.getToken(),
									theid, operationID, bytes, "jpg" },
							"图片上传中，请稍后",
							true, true, null, operationID);
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back:
			// Only the three car-document URLs and carid go back; the ID card URL and all check
			// values are not returned.
			intent = new Intent();
			intent.putExtra("jqxianimg", jqxianimg);
			intent.putExtra("qxianimg", qxianimg);
			intent.putExtra("drivingimg", drivingimg);
			intent.putExtra("carid", carid);

			setResult(RESULT_OK, intent);
			this.finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.chooseshenfenzhengimage:
			// operationID is fixed before the sheet opens and read when the photo arrives, so the
			// last row tapped decides which document the next photo replaces.
			operationID = 10;
			showBottomOperation();
			break;

		case R.id.choosejiaoqiangxianimage:
			operationID = 15;
			showBottomOperation();
			break;
		case R.id.choosexingshizhengimage:
			operationID = 17;
			showBottomOperation();
			break;

		case R.id.choosebaoxianimage:
			operationID = 16;
			showBottomOperation();
			break;

		default:
			break;
		}
	}

	public void showBottomOperation() {
		bottomOperateView.changeView("拍照",
				"相册", new PaiZhaoListener(),
				new XiangCeListener());
		bottomOperateView.show();
	}

	class PaiZhaoListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			bottomOperateView.dismiss();
			// takePicture's returned path is kept, and saved in onSaveInstanceState, so the camera
			// result can find the file even after recreation.
			localImagePath = PhotoUtils.takePicture(CarOwner_RenZhengZiLiao_Activity.this);
		}
	}

	class XiangCeListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			bottomOperateView.dismiss();
			PhotoUtils.selectPhoto(CarOwner_RenZhengZiLiao_Activity.this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys must match those read back in onCreate.
		outState.putString("localImagePath", localImagePath);
		outState.putString("idimgz", idimgz);
		outState.putInt("idcheck", idcheck);
		outState.putString("jqxianimg", jqxianimg);
		outState.putInt("jqxcheck", jqxcheck);
		outState.putString("qxianimg", qxianimg);
		outState.putInt("qxcheck", qxcheck);
		outState.putString("drivingimg", drivingimg);
		outState.putInt("dricheck", dricheck);
		outState.putInt("operationID", operationID);
		outState.putInt("carid", carid);
		Publicmethod.savePublicData(outState, ma);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {// 监控/拦截/屏蔽返回键
			// The first back press only closes an open sheet. Otherwise it returns the same result
			// as the back button.
			if (bottomOperateView.isShow()) {
				bottomOperateView.dismiss();
				return false;
			} else {

				Intent intent = new Intent();
				intent.putExtra("jqxianimg", jqxianimg);
				intent.putExtra("qxianimg", qxianimg);
				intent.putExtra("drivingimg", drivingimg);
				intent.putExtra("carid", carid);
				setResult(RESULT_OK, intent);
				this.finish();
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

	@Override
	public void dealResult(int resultCode, String result, Bitmap bitmap,
			final int operationIndex) {
		// resultCode 2 means result holds message text to show, not JSON.
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);
		} else {
			BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(result);
			int status = Publicmethod.dealBaseJsonResponseData(this, baseData,
					true);
			// Only a successful "uploadfs" response is handled; its body is parsed for the stored
			// image URL.
			if (status == 1 && baseData.getActionName().equals("uploadfs")) {
				final YanZhengMaData yanzhengma = MyJsonUtils
						.getYanZHengMa(result);
				// The badges and fields change on the UI thread, because the views are touched
				// here.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Publicmethod.showLogForI("url ="+yanzhengma.getUrl());
						if (operationIndex == 10) {// 表示是身份证图上传成功，要替换
							// The tap listener is unchanged, so a pending document can still be
							// replaced.
							shefenzhengstateimg.setImageResource(R.drawable.btn_shenhez);
							// The ID URL and the pending state go only to the login message, if
							// present. The idimgz field is left unchanged.
							if(ma.getLoginusermessage()!=null){
							ma.getLoginusermessage().setIdimgz(
									yanzhengma.getUrl());
							ma.getLoginusermessage().setIdcheck(2);//等待审核
							}
						} else if (operationIndex == 15) {// 表示是交强险图上传成功，要替换
							jiaoqiangxianstateimg
									.setImageResource(R.drawable.btn_shenhez);
							// Storing the URL and check state 2 lets onSaveInstanceState and the
							// back result carry the new upload.
							jqxianimg = yanzhengma.getUrl();
							jqxcheck = 2;
						} else if (operationIndex == 16) {// 表示是全险图上传成功，要替换
							quanxianstateimg
									.setImageResource(R.drawable.btn_shenhez);
							qxianimg = yanzhengma.getUrl();
							qxcheck = 2;
						} else if (operationIndex == 17) {// 表示是行驶证上传成功，要替换
							xingshizhengstateimg
									.setImageResource(R.drawable.btn_shenhez);
							drivingimg = yanzhengma.getUrl();
							dricheck = 2;
						}
					}
				});
			}
		}
	}

}
