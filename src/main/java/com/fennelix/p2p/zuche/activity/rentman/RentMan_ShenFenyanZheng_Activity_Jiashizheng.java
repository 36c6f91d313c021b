/*
 * Verifies only the renter's driver's licence, with one photo. Tapping the image opens the
 * inherited picker, and setPicToView shows the chosen picture, re-encodes it as a quality-100 JPEG
 * and uploads it at once with operation index 12. There is no separate submit step. When the
 * upload is accepted, dealResult marks the licence check as passed on the login user, returns
 * RESULT_OK without data and finishes. Picked bytes are not saved across recreation.
 */
package com.fennelix.p2p.zuche.activity.rentman;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.UploadPicBaseActivity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.YanZhengMaData;
import com.fennelix.p2p.zuche.callback.HttpResutlCallbackForUploadPic;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.PhotoUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.view.BottomOperateView;

import java.io.ByteArrayOutputStream;

//本界面用于租客驾驶证图片验证
public class RentMan_ShenFenyanZheng_Activity_Jiashizheng extends UploadPicBaseActivity implements OnClickListener,HttpResutlCallbackForUploadPic {

	/**返回*/
	private Button back;
	
	/**驾驶证状态验证*/
	private ImageView jiashizhengstate;
	/**驾驶证图片*/
	private ImageView jiashizhengimg;
	
	/**当前操作是哪个图片对应(10-身份证,12-驾驶证)*/
	private int operationID=12;
	
	/**驾驶证的图片字节*/
	private byte[] jiashizhengbytes;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rentman_shenfenyanzheng_activity_jiashizheng);
		init();
		showView();
	}
	
	/**初始化控件*/
	public void init(){
		back=(Button)findViewById(R.id.back);
		jiashizhengimg=(ImageView)findViewById(R.id.jiashizhengimg);
		jiashizhengstate=(ImageView)findViewById(R.id.jiashizhengstate);
	
		bottomOperateView=(BottomOperateView)findViewById(R.id.bottomoperateView);
		// The picker view is stored in the inherited bottomOperateView field, so
		// showBottomOperation can work with it.
		bottomOperateView.setEnabled(true);
		
		back.setOnClickListener(this);
	}
	
	/**显示控件内容*/
	public void showView(){
		// The plus icon and the image listener are set unconditionally here, whatever the user's
		// current check state.
		jiashizhengstate.setImageResource(R.drawable.btn_jiahao);
		jiashizhengimg.setOnClickListener(this);
	}

	
	@Override
	public void setPicToView(String theuri) {
		if (TextUtils.isEmpty(theuri)) {
			Publicmethod.showToast(RentMan_ShenFenyanZheng_Activity_Jiashizheng.this, "图片未找到");
		}
		Bitmap photo = PhotoUtils.getBitmapFromFile(this, theuri, 1);
		if (photo == null) {
			Log.i("gooder", "photo为空");
		} else {
			Publicmethod.showLogForI("size==" + (PhotoUtils.getBitmapSize(photo) / 1024));
			jiashizhengimg.setImageBitmap(photo);
			
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 100, output);
			jiashizhengbytes=output.toByteArray();
			
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The upload starts as soon as a picture decodes; when photo is null, nothing is sent
			// and the screen stays open.
			Publicmethod.sendHttpToUploadimg(RentMan_ShenFenyanZheng_Activity_Jiashizheng.this, 
					"uploadfs",new Object[]{ma.getPhonenumber(),ma.getToken(),0,operationID,jiashizhengbytes,"jpg"}, 
					"图片上传中，请稍后", true, true,null,operationID);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(RentMan_ShenFenyanZheng_Activity_Jiashizheng.this);
			break;
		case R.id.jiashizhengimg://驾驶证
			showBottomOperation();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	

	/**
	 * resultCode 2 shows result as a toast. Other codes are parsed, and only a status of 1 for
	 * action "uploadfs" goes on to the success step. operationIndex is not examined here because
	 * only the licence is ever sent.
	 */
	@Override
	public void dealResult(int resultCode, String result, Bitmap bitmap,
			final int operationIndex) {
		if (resultCode == 2) {
			Publicmethod.showToast(RentMan_ShenFenyanZheng_Activity_Jiashizheng.this, result);
		} else {
			BaseJsonResponseData baseResponseData;
			baseResponseData = MyJsonUtils.getBaseJsonResponseData(result);
			int status=Publicmethod.dealBaseJsonResponseData(RentMan_ShenFenyanZheng_Activity_Jiashizheng.this,
					baseResponseData, true);
			if (status== 1) {// 正常返回处理
				if (baseResponseData.getActionName().equals("uploadfs")) {// 图片上传返回后处理
					final YanZhengMaData yanzhengma = MyJsonUtils.getYanZHengMa(result);
					runOnUiThread(new Runnable() {
						public void run() {
							Publicmethod.showLogForI("url ="+yanzhengma.getUrl());
							if(ma.getLoginusermessage()!=null){
								// Dricheck 2 is the value the combined verification screen also
								// sets for the licence after its upload.
								ma.getLoginusermessage().setDricheck(2);//驾驶证认证通过
							}
							// No result Intent is attached, so the caller gets only RESULT_OK.
							setResult(Activity.RESULT_OK);
							finish();
							Publicmethod.showAnimaForActivity(RentMan_ShenFenyanZheng_Activity_Jiashizheng.this);
						}
					});
					
				}
			}
		}
		
	}
	
}
