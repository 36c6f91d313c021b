/*
 * Shows the signed-in user's profile and lets the user edit it, reading and writing the shared
 * login data held in ma. Each row opens another screen for a result, and onActivityResult then
 * refreshes the rows, closes this screen or continues the avatar flow. The avatar flow runs from
 * the bottom sheet through camera or gallery, then cropping, saving and upload. Along the way,
 * localImagePath carries the camera file across the external activity and across state loss.
 * Network replies arrive through the two dealResult callbacks, which update the avatar URL, the
 * address or the locally stored city list.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennelix.p2p.zuche.GlobalData;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.activity.ShowBigPicActivity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.CityNameBean;
import com.fennelix.p2p.zuche.bean.LoginUserMessage;
import com.fennelix.p2p.zuche.bean.YanZhengMaData;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.callback.HttpResutlCallbackForUploadPic;
import com.fennelix.p2p.zuche.listener.AnimateFirstDisplayListener;
import com.fennelix.p2p.zuche.listener.JinduListentner;
import com.fennelix.p2p.zuche.util.BitmapHelp;
import com.fennelix.p2p.zuche.util.DataBaseUtil;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.PhotoUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.view.BottomOperateView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 个人信息界面 类说明
 * 
 */
public class Mine_UserInfo extends BaseActivity implements View.OnClickListener,
		HttpResutlCallback, HttpResutlCallbackForUploadPic {
	/** 基本控件 */
	private Button back;
	/**
	 * Rebuilt at the start of every onClick, so no extras carry over from an earlier tap.
	 */
	private Intent intent;
	/** 控件 */
	private RelativeLayout name, userimg, nicheng, email, addresslayout,
			gongzuodanweilayout, school, phone, changePsd;
	private TextView addresstext;
	private ImageView image;
	private LoginUserMessage loginUserMessage;
	/**
	 * Progress text handed to the image loader listeners whenever the avatar is loaded.
	 */
	private TextView jindu;// 下载进度动画
	/**
	 * Written into the login data and the address row when an updateUserInfo reply succeeds.
	 */
	private String address;
	/**
	 * Set by PaiZhaoListener from takePicture, read when the camera result arrives under 1005, and
	 * saved in onSaveInstanceState.
	 */
	private String localImagePath;// 添加头像图片绝对路径
	/** 显示头像对话框框 */
	private BottomOperateView bottomOperateView;
	/**
	 * Local store of the city list and its version number, compared against GlobalData.cityVersion
	 * in initData.
	 */
	private DataBaseUtil dataUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Publicmethod.showLogForI("Mine_UerInfo onCreate");
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, which follows
		// below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		/** 程序因异常被系统回收，再调起后的状态恢复 */
		if (savedInstanceState != null) {
			Publicmethod.showLogForI("savedInstanceState =========================");
			// Restored before the views are built, so a camera result that arrives after the
			// activity is recreated still finds its file path.
			localImagePath = savedInstanceState.getString("localImagePath");
			// Shared data is restored first because initView and initData read the login data from
			// ma.
			Publicmethod.restorePublicData(savedInstanceState, ma);
		}
		setContentView(R.layout.mine_user_info_activity);
		initView();
		initData();
	}

	/** init 界面控件的初始化 */
	private void initView() {
		// Cached once here; initData reads the row values from this object each time it runs.
		loginUserMessage = ma.getLoginusermessage();
		dataUtil = DataBaseUtil.getInstance(this);

		back = (Button) findViewById(R.id.back);
		name = (RelativeLayout) findViewById(R.id.zhenshixingminglayout);
		userimg = (RelativeLayout) findViewById(R.id.touxianglayout);
		nicheng = (RelativeLayout) findViewById(R.id.shequnichenglayout);
		email = (RelativeLayout) findViewById(R.id.dianziyouxianglayout);
		addresslayout = (RelativeLayout) findViewById(R.id.muqianzhuzhilayout);
		gongzuodanweilayout = (RelativeLayout) findViewById(R.id.gongzuodanweilayout);
		school = (RelativeLayout) findViewById(R.id.biyeyuanxiaolayout);
		phone = (RelativeLayout) findViewById(R.id.jinjilianxidianhualayout);
		changePsd = (RelativeLayout) findViewById(R.id.xiugaimimalayout);

		addresstext = (TextView) findViewById(R.id.muqianzhuzhi);
		image = (ImageView) findViewById(R.id.image_touxiang);
		jindu = (TextView) findViewById(R.id.jindu);

		bottomOperateView = (BottomOperateView) findViewById(R.id.boView);

		back.setOnClickListener(this);
		name.setOnClickListener(this);
		userimg.setOnClickListener(this);
		nicheng.setOnClickListener(this);
		email.setOnClickListener(this);
		addresslayout.setOnClickListener(this);
		gongzuodanweilayout.setOnClickListener(this);
		school.setOnClickListener(this);
		phone.setOnClickListener(this);
		changePsd.setOnClickListener(this);

		bottomOperateView.setEnabled(true);
	}

	/** init 数据初始化 */
	private void initData() {
		// The remote avatar is loaded only when a non-empty URL exists; otherwise the placeholder
		// drawable is shown.
		if (ma.getLoginusermessage() != null
				&& ma.getLoginusermessage().getHeadimg() != null
				&& !ma.getLoginusermessage().getHeadimg().equals("")) {
			ImageLoader.getInstance()
					.displayImage(
							ma.getLoginusermessage().getHeadimg(),
							image,
							BitmapHelp
									.getDisplayImageOptions(2),
							new AnimateFirstDisplayListener(jindu),
							new JinduListentner(jindu));

		} else {
			image.setImageResource(R.drawable.pic_jiazai_touxiang);
		}
		image.postInvalidate();
		// Each row's second child is treated as its value TextView; an empty value leaves whatever
		// text the row already shows.
		if (!TextUtils.isEmpty(loginUserMessage.getRname())) {
			((TextView) name.getChildAt(1)).setText(loginUserMessage.getRname());
		}
		if (!TextUtils.isEmpty(loginUserMessage.getNickname())) {
			((TextView) nicheng.getChildAt(1)).setText(loginUserMessage
					.getNickname());
		}
		if (!TextUtils.isEmpty(loginUserMessage.getEmail())) {
			((TextView) email.getChildAt(1))
					.setText(loginUserMessage.getEmail());
		}

		if (!TextUtils.isEmpty(loginUserMessage.getAddress())) {
			((TextView) addresslayout.getChildAt(1)).setText(loginUserMessage
					.getAddress());
		}
		if (!TextUtils.isEmpty(loginUserMessage.getWkunit())) {
			((TextView) gongzuodanweilayout.getChildAt(1))
					.setText(loginUserMessage.getWkunit());
		}
		if (!TextUtils.isEmpty(loginUserMessage.getSchool())) {
			((TextView) school.getChildAt(1)).setText(loginUserMessage
					.getSchool());
		}
		if (!TextUtils.isEmpty(loginUserMessage.getHelpertel())) {
			((TextView) phone.getChildAt(1)).setText(loginUserMessage
					.getHelpertel());
		}
		// 判断本地城市列表是否最新，否则更新(本地版本为0，表示为从未获取过)
		if (dataUtil.getLocalCityVersion() == 0
				|| dataUtil.getLocalCityVersion() < GlobalData.cityVersion) {
			// For example, a local version of 3 against GlobalData.cityVersion 5 sends getCity;
			// the reply handler then stores the list and records 5, so the next initData skips the
			// request.
			Publicmethod.sendHttp(this, "getCity", null, null);
		}
	}

	/**
	 * showBottomOperation() 显示头像操作框
	 * 
	 * @param tihuantupianflag
	 *            true：弹出拍照或者相册 false:弹出查看或者替换图片
	 * @return void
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

	/** onClick() 用户界面的跳转 */
	@Override
	public void onClick(View v) {
		// A fresh Intent per click; the row's id selects the target screen and request code.
		intent = new Intent();
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.touxianglayout:
			// Avatar taps do nothing unless the user is logged in; an existing avatar URL offers
			// view or replace, and no URL offers camera or album.
			if (ma.isIsdenglu()) {
				if (ma.getLoginusermessage() != null
						&& ma.getLoginusermessage().getHeadimg() != null
						&& !ma.getLoginusermessage().getHeadimg().equals("")) {
					showBottomOperation(false);
				} else {
					showBottomOperation(true);
				}
			}
			break;
		case R.id.zhenshixingminglayout:
			// The type value 0 to 4 tells the editor which field to edit; every row using request
			// code 1023 just reruns initData on return.
			int type = 0;
			intent.setClass(this, Mine_UserInfo_next_Activity.class);
			intent.putExtra("type", type);
			startActivityForResult(intent, 1023);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.shequnichenglayout:
			int typenicheng = 1;
			intent.setClass(this, Mine_UserInfo_next_Activity.class);
			intent.putExtra("type", typenicheng);
			startActivityForResult(intent, 1023);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.dianziyouxianglayout:
			int typeEmail = 2;
			intent.setClass(this, Mine_UserInfo_next_Activity.class);
			intent.putExtra("type", typeEmail);
			startActivityForResult(intent, 1023);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.muqianzhuzhilayout:
			// The address picker uses 1016, which onActivityResult handles before its switch by
			// re-reading the address from the login data.
			intent.setClass(this, Mine_Province_Activity.class);
			startActivityForResult(intent, 1016);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.gongzuodanweilayout:
			int gongzuodanwei = 3;
			intent.setClass(this, Mine_UserInfo_next_Activity.class);
			intent.putExtra("type", gongzuodanwei);
			startActivityForResult(intent, 1023);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.biyeyuanxiaolayout:
			int biyeyuanxiao = 4;
			intent.setClass(this, Mine_UserInfo_next_Activity.class);
			intent.putExtra("type", biyeyuanxiao);
			startActivityForResult(intent, 1023);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.jinjilianxidianhualayout:
			// Phone change also uses 1023, so the rows are refreshed when it returns.
			intent.setClass(this, Mine_Userinfo_ChangPhone_Activity.class);
			startActivityForResult(intent, 1023);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.xiugaimimalayout:
			intent.setClass(this, Mine_XiuGaiMiMa_Activity.class);
			startActivityForResult(intent, 1019);
			Publicmethod.showAnimaForActivity(this);
			break;
		}
	}

	/**
	 * onActivityResult 从其他页面取得返回数据
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 修改密码
		if (requestCode == 1019) {
			// Returning from the password screen closes this screen too, whatever the result code.
			this.finish();
		}
		if (requestCode == 1016 && resultCode == RESULT_OK) {
			// Only a RESULT_OK from the picker updates the row, taking the value from the shared
			// login data rather than from the returned Intent.
			addresstext.setText(ma.getLoginusermessage().getAddress());
		}

		switch (requestCode) {

		case 1005:// 照相
			if (resultCode == RESULT_OK) {
				// The path came from takePicture; the photo is passed on to cropping with 59 and
				// 59 as arguments.
				if (localImagePath != null) {
					PhotoUtils.cropPhoto(this, Mine_UserInfo.this,
							localImagePath, 59, 59);
				}
			}
			// Cleared whether or not the camera succeeded, so a later result cannot pick up this
			// path.
			localImagePath = null;
			break;

		case 1006:// 相册

			if (data != null && resultCode == RESULT_OK) {
				if (data.getData() != null) {
					Uri uri = data.getData();
					// The content URI is resolved to a file path through the MediaStore DATA
					// column; only the first row is used, and a null or empty cursor ends the flow
					// silently.
					String[] proj = { MediaStore.Images.Media.DATA };
					@SuppressWarnings("deprecation")
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						String picturePath = null;
						if (cursor.getCount() > 0 && cursor.moveToFirst()) {
							picturePath = cursor.getString(column_index);
							PhotoUtils.cropPhoto(this, Mine_UserInfo.this,
									picturePath, 59, 59);
						}
					}
				}
			}

			break;
		case 1007:// 截取照片
			if (resultCode == RESULT_OK) {
				// The crop screen returns the cropped file's path in the "path" extra.
				String croppath = data.getStringExtra("path");

				if (croppath != null) {
					// The cropped file is saved as a copy, and that copy is decoded and uploaded.
					final String tmepPath = PhotoUtils.savePhotoToSDCard(this,
							croppath, 3);
					localImagePath = tmepPath;
					setPicToView(tmepPath);
					// localImagePath holds the saved copy only while setPicToView runs.
					localImagePath = null;
				}
			}
			break;
		case 1023:
			// Reruns initData whatever the result code, including a cancelled edit.
			initData();
			break;
		case 2017:
			// Handled exactly like a crop result: save a copy, upload it, then clear the path.
			if (resultCode == RESULT_OK) {
				String shouldCropPath = data.getStringExtra("path");
				if (shouldCropPath != null) {
					String tmepPath = PhotoUtils.savePhotoToSDCard(this,
							shouldCropPath, 3);
					localImagePath = tmepPath;
					setPicToView(tmepPath);
					localImagePath = null;
				}
			}
			break;
		}
	}

	/**
	 * setPicToView(). 设置头像图片
	 * 
	 * @param theuri
	 * @return void
	 */
	private void setPicToView(String theuri) {
		Bitmap photo = null;
		// If decoding fails, the upload is skipped and only a log line is written.
		photo = PhotoUtils.getBitmapFromFile(this, theuri, 3);
		if (photo == null) {
			Log.i("gooder", "photo为空");
		} else {
			Publicmethod.showLogForI("size=="
					+ PhotoUtils.getBitmapSize(photo) / 1024);
			ByteArrayOutputStream bytearrayout = new ByteArrayOutputStream();
			// JPEG at quality 100; the resulting byte array is what gets uploaded.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, bytearrayout);
			byte[] photobyte = bytearrayout.toByteArray();
			try {
				bytearrayout.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Publicmethod
					.sendHttpToUploadimg(
							this,
							"uploadfs",
							new Object[] { ma.getPhonenumber(), ma.getToken(),
									0, 18, photobyte, "jpg" }, "图片上传中，请稍后",
							true, true, photo, 18);
		}
	}

	/**
	 * Opens the picture viewer with a one-item URL list at index 0; if there is no login data the
	 * sheet stays open and nothing happens.
	 */
	class ChaKanPicListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (ma.getLoginusermessage() != null) {
				ArrayList<String> imgurlList = new ArrayList<String>();
				imgurlList
						.add(ma.getLoginusermessage().getHeadimg());
				bottomOperateView.dismiss();
				Intent intent = new Intent(Mine_UserInfo.this,
						ShowBigPicActivity.class);
				intent.putExtra("urllist", imgurlList);
				intent.putExtra("index", 0);
				startActivity(intent);
				Publicmethod.showAnimaForActivity(Mine_UserInfo.this);
			}
		}
	}

	/**
	 * Keeps the path returned by takePicture so the 1005 result can crop that file.
	 */
	class PaiZhaoListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			bottomOperateView.dismiss();
			localImagePath = PhotoUtils.takePicture(Mine_UserInfo.this);
		}
	}

	/**
	 * Closes the sheet, swaps in the camera and album choices, then reshows it one second later
	 * through a Handler on the calling thread.
	 */
	class TiHuanPicListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			bottomOperateView.dismiss();
			bottomOperateView.changeView("拍照", "相册", new PaiZhaoListener(),
					new XiangCeListener());
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					bottomOperateView.show();
				}
			}, 1000);
		}
	}

	class XiangCeListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			bottomOperateView.dismiss();
			PhotoUtils.selectPhoto(Mine_UserInfo.this);
		}
	}

	/** 程序因异常被系统回收状态保存 个人数据状态 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the pending camera path, so it survives if the activity is destroyed while the
		// camera app is in front.
		outState.putString("localImagePath", localImagePath);
		Publicmethod.savePublicData(outState, ma);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void dealResult(int reqSucc, String returnStr, Bitmap possBmp,
			int imgPostion) {
		// reqSucc 2 shows returnStr directly as a toast; any other value is parsed as JSON, and a
		// state of 1 from the shared handler means success.
		if (reqSucc == 2) {
			Publicmethod.showToast(this, returnStr);
		} else {
			BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(returnStr);
			int state = Publicmethod.dealBaseJsonResponseData(this, baseData,
					true);
			if (state == 1) {
				if (baseData.getActionName().equals("uploadfs")) {
					final YanZhengMaData yanzhengma = MyJsonUtils
							.getYanZHengMa(returnStr);
					// The view update is posted with runOnUiThread, so the ImageView is touched on
					// the main thread whichever thread delivers the reply.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Publicmethod.showLogForI("url =" + yanzhengma.getUrl());
							final String imageUrl0 = yanzhengma.getUrl();
							// Storing the new URL makes later avatar taps offer view or replace
							// instead of camera or album.
							ma.getLoginusermessage().setHeadimg(imageUrl0);
							ImageLoader.getInstance().displayImage(
									imageUrl0,
									image,
									BitmapHelp
											.getDisplayImageOptions(2),
									new AnimateFirstDisplayListener(jindu),
									new JinduListentner(jindu));
						}
					});
				}

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The Back key closes the open sheet first and only finishes the screen when no sheet
			// is shown; it is always consumed.
			if (bottomOperateView.isShow) {
				bottomOperateView.dismiss();
			} else {
				this.finish();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void dealResult(int reqSucc, final String returnStr) {
		// Handles the updateUserInfo and getCity replies with the same reqSucc and state rules as
		// the upload callback.
		if (reqSucc == 2) {
			Publicmethod.showToast(this, returnStr);
		} else {
			BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(returnStr);
			int state = Publicmethod.dealBaseJsonResponseData(this, baseData,
					true);
			if (state == 1)
				if (baseData.getActionName().equals(
						"updateUserInfo")) {
					ma.getLoginusermessage().setAddress(address);
					addresstext.setText(address);
				} else if (baseData.getActionName().equals(
						"getCity")) {
					YanZhengMaData yanzhengmaData = MyJsonUtils
							.getCityNameList(returnStr);
					if (yanzhengmaData != null) {
						ArrayList<CityNameBean> sourceDateList = yanzhengmaData
								.getCityNameList();
						// The list is stored before the version is raised, so the version only
						// advances after the new list has been written.
						dataUtil.updateCityNameList(sourceDateList);
						dataUtil.updateCityVersion(GlobalData.cityVersion);
					}
				}
		}
	}
}
