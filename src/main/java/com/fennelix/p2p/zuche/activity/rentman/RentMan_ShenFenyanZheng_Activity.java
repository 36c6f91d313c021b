/*
 * Collects photos of the renter's ID card and driver's licence and uploads them one after the
 * other for verification. Tapping an image sets operationID (10 for the ID card, 12 for the
 * licence) and opens the inherited picker. setPicToView then shows the chosen picture and stores
 * its JPEG bytes in the matching field. Submit uploads the ID card only; dealResult starts the
 * licence upload when the ID card upload succeeds, and after the licence succeeds it updates the
 * login user's check states and moves to the status screen. Across recreation, both byte arrays go
 * through cache files whose paths are kept in the saved Bundle.
 */
package com.fennelix.p2p.zuche.activity.rentman;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

//本界面用于租客角色时身份验证
public class RentMan_ShenFenyanZheng_Activity extends UploadPicBaseActivity implements OnClickListener,HttpResutlCallbackForUploadPic {

	/**返回*/
	private Button back;
	/**上传*/
	private Button tijiao;
	
	/**身份证图片*/
	private ImageView shenfenzhengimg;
	/**驾驶证图片*/
	private ImageView jiashizhengimg;
	/**身份证状态验证*/
	private ImageView shenfenzhengstate;
	/**驾驶证状态验证*/
	private ImageView jiashizhengstate;
	
	/**审核中状态标签*/
	private TextView shenhezhongstate;
	
	
	/**当前操作是哪个图片对应(10-身份证,12-驾驶证)*/
	private int operationID;
	
	
	/**身份证的图片字节*/
	private byte[] shenfenzhengbytes;
	/**驾驶证的图片字节*/
	private byte[] jiashizhengbytes;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rentman_shenfenyanzheng_activity);
		// A non-null Bundle means the activity is being recreated; this restores everything
		// onSaveInstanceState wrote, before init and showView use it.
		if(savedInstanceState!=null){
			Publicmethod.showLogForI("savedInstanceState =========================");
			localImagePath=savedInstanceState.getString("localImagePath");
			operationID=savedInstanceState.getInt("operationID");
			// readBytesFromCache returns null for a null path or a missing file, so a photo that
			// was never picked stays null.
			shenfenzhengbytes=readBytesFromCache(savedInstanceState.getString("shenfenzhengpath"));
			jiashizhengbytes=readBytesFromCache(savedInstanceState.getString("jiashizhengpath"));
			Publicmethod.restorePublicData(savedInstanceState, ma);
		}
		init();
		showView();
	}
	
	/**初始化控件*/
	public void init(){
		back=(Button)findViewById(R.id.back);
		tijiao=(Button)findViewById(R.id.tijiao);
		shenfenzhengimg=(ImageView)findViewById(R.id.shenfenzhengimg);
		jiashizhengimg=(ImageView)findViewById(R.id.jiashizhengimg);
		shenfenzhengstate=(ImageView)findViewById(R.id.shenfenzhengstate);
		jiashizhengstate=(ImageView)findViewById(R.id.jiashizhengstate);
		shenhezhongstate=(TextView)findViewById(R.id.shenhezhongstate);
		
		bottomOperateView=(BottomOperateView)findViewById(R.id.bottomoperateView);
		bottomOperateView.setEnabled(true);
		
		back.setOnClickListener(this);
		tijiao.setOnClickListener(this);
	}
	
	/**显示控件内容*/
	public void showView(){
		// Tenant 0 shows plus icons and the submit button and makes both images clickable. Tenant
		// 1 shows the under-review icons and label and hides submit, leaving the images without
		// click listeners. Any other value, or a null login message, keeps the layout defaults.
		if(ma.getLoginusermessage()!=null){
			if(ma.getLoginusermessage().getTenant()==0){//未验证
				shenfenzhengstate.setImageResource(R.drawable.btn_jiahao);
				jiashizhengstate.setImageResource(R.drawable.btn_jiahao);
				tijiao.setVisibility(View.VISIBLE);
				shenhezhongstate.setVisibility(View.GONE);
				shenfenzhengimg.setOnClickListener(this);
				jiashizhengimg.setOnClickListener(this);
			}else if(ma.getLoginusermessage().getTenant()==1){//审核中
				shenfenzhengstate.setImageResource(R.drawable.btn_shenhez);
				jiashizhengstate.setImageResource(R.drawable.btn_shenhez);
				tijiao.setVisibility(View.GONE);
				shenhezhongstate.setVisibility(View.VISIBLE);
			}
		}
		
		// After recreation the restored bytes are decoded again, so pictures picked before
		// recreation reappear.
		if(shenfenzhengbytes!=null&&shenfenzhengbytes.length>0){
			shenfenzhengimg.setImageBitmap(BitmapFactory.decodeByteArray(shenfenzhengbytes, 0, shenfenzhengbytes.length));
		}
		
		if(jiashizhengbytes!=null&&jiashizhengbytes.length>0){
			jiashizhengimg.setImageBitmap(BitmapFactory.decodeByteArray(jiashizhengbytes, 0, jiashizhengbytes.length));
		}
		
	}
	

	@Override
	public void setPicToView(String theuri) {
		if (TextUtils.isEmpty(theuri)) {
			Publicmethod.showToast(RentMan_ShenFenyanZheng_Activity.this, "图片未找到");
		}
		Bitmap photo = PhotoUtils.getBitmapFromFile(this, theuri, 1);
		if (photo == null) {
			Log.i("gooder", "photo为空");
		} else {
			Publicmethod.showLogForI("size==" + (PhotoUtils.getBitmapSize(photo) / 1024));
			// operationID was set by the tap that opened the picker, so it decides which view gets
			// the picture; any value other than 10 or 12 changes no view.
			if(operationID==10){//显示身份证
				shenfenzhengimg.setImageBitmap(photo);
			}else if(operationID==12){//显示驾驶证
				jiashizhengimg.setImageBitmap(photo);
			}
			
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// The stored bytes are a quality-100 JPEG re-encoding of the decoded bitmap. These
			// bytes are what gets uploaded and kept across recreation.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, output);
			// The same choice selects which byte field is replaced. A later pick for the same
			// image overwrites the earlier bytes.
			if(operationID==10){//显示身份证
				shenfenzhengbytes=output.toByteArray();
			}else if(operationID==12){//显示驾驶证
				jiashizhengbytes=output.toByteArray();
			}
			
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(RentMan_ShenFenyanZheng_Activity.this);
			break;
		case R.id.tijiao://提交 信息验证,先上传身份证，后上传驾驶证
			// Both photos are needed before anything is sent, but only the ID card goes out here.
			// The trailing 10 is the value dealResult tests as operationIndex, and on success that
			// branch sends the licence bytes.
			if (shenfenzhengbytes!=null&&jiashizhengbytes!=null) {//不为空
				Publicmethod.sendHttpToUploadimg(RentMan_ShenFenyanZheng_Activity.this, 
						"uploadfs",new Object[]{ma.getPhonenumber(),ma.getToken(),0,10,shenfenzhengbytes,"jpg"}, 
						"图片上传中，请稍后", true, false,null,10);
			}else {//图片为空
				Publicmethod.showToast(RentMan_ShenFenyanZheng_Activity.this, "请完善资料");
			}
			break;
		case R.id.shenfenzhengimg://身份证
			// Setting operationID before the picker opens is what tells setPicToView which image
			// the result belongs to.
			operationID=10;
			showBottomOperation();
			break;
		case R.id.jiashizhengimg://驾驶证
			operationID=12;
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
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Bytes are kept as cache-file paths rather than in the Bundle itself. A path is null when
		// its photo was never picked or the write failed.
		outState.putString("localImagePath", localImagePath);
		outState.putInt("operationID", operationID);
		outState.putString("shenfenzhengpath", writeBytesToCache("shenfenzheng.jpg", shenfenzhengbytes));
		outState.putString("jiashizhengpath", writeBytesToCache("jiashizheng.jpg", jiashizhengbytes));
		Publicmethod.savePublicData(outState, ma);
		// super runs after the custom entries are stored.
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Writes bytes to a fixed-name file in the cache directory, overwriting any earlier file with
	 * that name, and returns its absolute path. It returns null for null bytes or on an
	 * IOException, and the stream is closed in every case.
	 */
	private String writeBytesToCache(String name, byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		File file = new File(getCacheDir(), name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(bytes);
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try { out.close(); } catch (IOException e) { e.printStackTrace(); }
			}
		}
	}
	
	/**
	 * Reads a whole cache file back into one array, sized from file.length(). It returns null for
	 * a null path, a missing file, or any IOException. This includes readFully's EOFException when
	 * the file yields fewer bytes than its length.
	 */
	private byte[] readBytesFromCache(String path) {
		if (path == null) {
			return null;
		}
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(file));
			byte[] bytes = new byte[(int) file.length()];
			in.readFully(bytes);
			return bytes;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try { in.close(); } catch (IOException e) { e.printStackTrace(); }
			}
		}
	}
	

	/**
	 * resultCode 2 shows the result text as a toast. Otherwise the reply is parsed, and it goes
	 * further only when dealBaseJsonResponseData returns 1 and the action name is "uploadfs". The
	 * UI work is posted with runOnUiThread.
	 */
	@Override
	public void dealResult(int resultCode, String result, Bitmap bitmap,
			final int operationIndex) {
		if (resultCode == 2) {
			Publicmethod.showToast(RentMan_ShenFenyanZheng_Activity.this, result);
		} else {
			BaseJsonResponseData baseResponseData;
			baseResponseData = MyJsonUtils.getBaseJsonResponseData(result);
			if (Publicmethod.dealBaseJsonResponseData(RentMan_ShenFenyanZheng_Activity.this,
					baseResponseData, false) == 1) {// 正常返回处理
				if (baseResponseData.getActionName().equals("uploadfs")) {// 图片上传返回后处理
					final YanZhengMaData yanzhengma = MyJsonUtils.getYanZHengMa(result);
					runOnUiThread(new Runnable() {
						public void run() {
							// 10 means the ID card succeeded, so the licence upload is chained
							// with index 12. Every other index is treated as the licence
							// succeeding.
							if(operationIndex==10){//身份证图片上传返回成功
								Publicmethod.showLogForI("url ="+yanzhengma.getUrl());
								Publicmethod.sendHttpToUploadimg(RentMan_ShenFenyanZheng_Activity.this, 
										"uploadfs",new Object[]{ma.getPhonenumber(),ma.getToken(),0,12,jiashizhengbytes,"jpg"}, 
										"图片上传中，请稍后", false, true,null,12);
							}else{//驾驶证图片上传返回成功成功
								Publicmethod.showLogForI("url ="+yanzhengma.getUrl());
								Publicmethod.showToast(RentMan_ShenFenyanZheng_Activity.this, yanzhengma.getMsgs());
								if(ma.getLoginusermessage()!=null){
									// Tenant 1 is the state in which showView shows the
									// under-review layout, so the in-memory user already matches
									// the submitted state.
									ma.getLoginusermessage().setTenant(1);//审核中
									ma.getLoginusermessage().setIdcheck(2);//登记号认证通过
									ma.getLoginusermessage().setDricheck(2);//驾驶证认证通过
								}
								// The status screen is started before this one finishes, so the
								// user lands there rather than on the previous screen.
								Intent intent=new Intent(RentMan_ShenFenyanZheng_Activity.this,RentMan_ShenFenyanZheng_State_Activity.class);
								startActivity(intent);
								finish();
								Publicmethod.showAnimaForActivity(RentMan_ShenFenyanZheng_Activity.this);
							}
						}
					});
				}
			}
		}
		
	}
	
}
