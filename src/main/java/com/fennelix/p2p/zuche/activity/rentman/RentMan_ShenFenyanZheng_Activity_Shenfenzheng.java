/*
 * Verifies only the renter's ID card, with one photo. Tapping the image opens the inherited
 * picker, and setPicToView shows the chosen picture, re-encodes it as a quality-100 JPEG and
 * uploads it at once with operation value 10. There is no submit step. When the upload is
 * accepted, dealResult marks the ID check as passed on the login user, returns RESULT_OK without
 * data and finishes. Picked bytes are not saved across recreation.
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

//本界面用于租客身份证图片验证
public class RentMan_ShenFenyanZheng_Activity_Shenfenzheng extends UploadPicBaseActivity implements OnClickListener,HttpResutlCallbackForUploadPic {

	/**返回*/
	private Button back;
	
	/**身份证状态验证*/
	private ImageView shenfenzhengstate;
	/**身份证图片*/
	private ImageView shenfenzhengimg;
	
	/**身份证的图片字节*/
	private byte[] shenfenzhengbytes;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rentman_shenfenyanzheng_activity_shenfenzheng);
		init();
		showView();
	}
	
	/**初始化控件*/
	public void init(){
		back=(Button)findViewById(R.id.back);
		shenfenzhengimg=(ImageView)findViewById(R.id.shenfenzhengimg);
		shenfenzhengstate=(ImageView)findViewById(R.id.shenfenzhengstate);
	
		// The picker view is stored in the inherited bottomOperateView field, which
		// showBottomOperation relies on.
		bottomOperateView=(BottomOperateView)findViewById(R.id.bottomoperateView);
		bottomOperateView.setEnabled(true);
		
		back.setOnClickListener(this);
	}
	
	/**显示控件内容*/
	public void showView(){
		// The plus icon and the click listener are set unconditionally, whatever the user's
		// current check state.
		shenfenzhengstate.setImageResource(R.drawable.btn_jiahao);
		shenfenzhengimg.setOnClickListener(this);
	}

	
	@Override
	public void setPicToView(String theuri) {
		if (TextUtils.isEmpty(theuri)) {
			Publicmethod.showToast(RentMan_ShenFenyanZheng_Activity_Shenfenzheng.this, "图片未找到");
		}
		Bitmap photo = PhotoUtils.getBitmapFromFile(this, theuri, 1);
		if (photo == null) {
			Log.i("gooder", "photo为空");
		} else {
			Publicmethod.showLogForI("size==" + (PhotoUtils.getBitmapSize(photo) / 1024));
			shenfenzhengimg.setImageBitmap(photo);
			
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 100, output);
			shenfenzhengbytes=output.toByteArray();
			
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The upload goes out as soon as a picture decodes, with 10 as both the operation
			// value and the trailing index. When photo is null, nothing is sent.
			Publicmethod.sendHttpToUploadimg(RentMan_ShenFenyanZheng_Activity_Shenfenzheng.this, 
					"uploadfs",new Object[]{ma.getPhonenumber(),ma.getToken(),0,10,shenfenzhengbytes,"jpg"}, 
					"图片上传中，请稍后", true, true, null, 10);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(RentMan_ShenFenyanZheng_Activity_Shenfenzheng.this);
			break;
		case R.id.shenfenzhengimg://身份证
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
	 * action "uploadfs" leads to the success step. operationIndex goes unchecked because only the
	 * ID card is ever sent.
	 */
	@Override
	public void dealResult(int resultCode, String result, Bitmap bitmap,
			final int operationIndex) {
		if (resultCode == 2) {
			Publicmethod.showToast(RentMan_ShenFenyanZheng_Activity_Shenfenzheng.this, result);
		} else {
			BaseJsonResponseData baseResponseData;
			baseResponseData = MyJsonUtils.getBaseJsonResponseData(result);
			int status=Publicmethod.dealBaseJsonResponseData(RentMan_ShenFenyanZheng_Activity_Shenfenzheng.this,
					baseResponseData, true);
			if (status== 1) {// 正常返回处理
				if (baseResponseData.getActionName().equals("uploadfs")) {// 图片上传返回后处理
					final YanZhengMaData yanzhengma = MyJsonUtils.getYanZHengMa(result);
					runOnUiThread(new Runnable() {
						public void run() {
							Publicmethod.showLogForI("url ="+yanzhengma.getUrl());
							if(ma.getLoginusermessage()!=null){
								// Idcheck 2 matches what the combined verification screen sets for
								// the ID card after its upload.
								ma.getLoginusermessage().setIdcheck(2);//登记号认证通过
							}
							// Only RESULT_OK is returned, with no data Intent, so the caller
							// learns of success but receives no URL or message.
							setResult(Activity.RESULT_OK);
							finish();
							Publicmethod.showAnimaForActivity(RentMan_ShenFenyanZheng_Activity_Shenfenzheng.this);
						}
					});
					
				}
			}
		}
		
	}
	
}
