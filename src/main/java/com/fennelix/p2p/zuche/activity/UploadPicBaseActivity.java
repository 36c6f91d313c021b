/*
 * Base activity for screens that take a photo from the camera or the gallery and pass its saved
 * path to setPicToView, which subclasses override. showBottomOperation offers both choices on
 * bottomOperateView. The camera choice stores the path from PhotoUtils.takePicture in
 * localImagePath, and onActivityResult reads it for request 1005, while gallery results for
 * request 1006 are turned into a file path through MediaStore. localImagePath is saved and
 * restored when the activity is recreated, so a pending camera path survives. A subclass must
 * assign bottomOperateView before showBottomOperation runs or the back key is pressed.
 */
package com.fennelix.p2p.zuche.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.fennelix.p2p.zuche.util.PhotoUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.view.BottomOperateView;

public class UploadPicBaseActivity extends BaseActivity {


	// 拍照或相机选择的图片的位置
	protected String localImagePath;

	/**
	 * Hook called with the saved photo path after a successful pick; it does nothing here.
	 */
	protected void setPicToView(String theuri) {
		
	};


	protected BottomOperateView bottomOperateView; // 底部的操作

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// savedInstanceState is non-null only on recreation, and then the camera path and the data
		// written in onSaveInstanceState are restored.
		if(savedInstanceState!=null){
			Publicmethod.showLogForI("savedInstanceState =========================");
			localImagePath = savedInstanceState.getString("localImagePath");
			Publicmethod.restorePublicData(savedInstanceState, ma);
		}
		
	}
	
	
	/**
	 * 处理拍照、选相册的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Publicmethod.showLogForI("requestCode == "+requestCode+"   resultCode== "+resultCode);
		
		switch (requestCode) {
		case 1005: // 调用相机拍照
			// -1 is Activity.RESULT_OK; the path is cleared after every camera result, success or
			// not, so a later result cannot reuse it.
			if (resultCode == -1) {
				
				if(localImagePath!=null){
					// The path returned by savePhotoToSDCard replaces the capture path before it
					// reaches setPicToView.
					localImagePath = PhotoUtils.savePhotoToSDCard(UploadPicBaseActivity.this, localImagePath,1);
					setPicToView(localImagePath);
				}else{
					Publicmethod.showToast(UploadPicBaseActivity.this, "图片未找到");
				}
			}
			localImagePath = null;
			break;
		case 1006: // 从相册中选择
			
			// A null data or a null URI returns before super.onActivityResult; every other case
			// falls through to it.
			if(data!=null){
				if (resultCode == -1) {
					if (data.getData()!=null) {
						Uri uri = data.getData();

						// A URI without an authority is rejected; otherwise the DATA column gives
						// the file path of the chosen image.
						if (!TextUtils.isEmpty(uri.getAuthority())) {
							// 查询选择图片
							String[] proj = { MediaStore.Images.Media.DATA };
							Cursor cursor = getContentResolver().query(uri,proj, null, null, null);
							
							if(cursor!=null){
								int column_index = cursor
										.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
								if(cursor.getCount() > 0 && cursor.moveToFirst()){
									String path = cursor.getString(column_index);
									if (!TextUtils.isEmpty(path)) {
										localImagePath = PhotoUtils.savePhotoToSDCard(UploadPicBaseActivity.this, path,1);
										if(!TextUtils.isEmpty(localImagePath)){
											setPicToView(localImagePath);
											localImagePath =null;
										}else{
											Publicmethod.showToast(UploadPicBaseActivity.this, "图片未找到");
										}
											
									} else {
										Publicmethod.showToast(UploadPicBaseActivity.this, "图片未找到");
									}
								}
								// The cursor is closed whether or not a row was found.
								cursor.close();
								
							}else{
								Publicmethod.showToast(UploadPicBaseActivity.this, "图片未找到");
							}
							
						} else {
							Publicmethod.showToast(UploadPicBaseActivity.this, "图片未找到");
						}
					} else {
						return;
					}
				}
			} else {
				return;
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	

	
	public void showBottomOperation(){
		bottomOperateView.changeView("拍照", "相册",new PaiZhaoListener(),new XiangCeListener());
		bottomOperateView.show();
	}

	class PaiZhaoListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			bottomOperateView.dismiss();
			localImagePath = PhotoUtils.takePicture(UploadPicBaseActivity.this);
		}

	
	}

	class XiangCeListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			bottomOperateView.dismiss();
			PhotoUtils.selectPhoto(UploadPicBaseActivity.this);
		}
	
	}

	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the path set by PaiZhaoListener, so request 1005 can still find it after the
		// activity is recreated.
		outState.putString("localImagePath", localImagePath);
		Publicmethod.savePublicData(outState,ma);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the bottom menu is visible, back only closes it and returns false without calling
		// super; otherwise the activity finishes and the key still goes to super.
		if (keyCode ==KeyEvent.KEYCODE_BACK) {
			
			if(bottomOperateView.isShow()){
				bottomOperateView.dismiss();
				return false;
			}
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
