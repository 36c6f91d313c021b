/*
 * Base screen that every activity here extends. onCreate looks up the shared MyApplication,
 * records this activity as current, builds the loading dialog, reads the display metrics and opens
 * the "importantmessage" preferences. onResume restores a lost session. When the in-memory token
 * is empty and the preferences hold both a phone number and a token, any screen other than
 * Loading_Activity sends getUserInfo over Hprose. On success it stores the user data, marks the
 * user as logged in and uploads the client id. On failure it erases the saved credentials and the
 * in-memory user data. dealResult is an empty hook that subclasses override to receive HTTP
 * replies.
 */
package com.fennelix.p2p.zuche.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;

import com.fennelix.p2p.zuche.MyApplication;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.LoginUserMessage;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.dialog.FlippingLoadingDialog;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import hprose.client.HproseHttpClient;
import hprose.common.HproseCallback1;
import hprose.common.HproseErrorEvent;

import java.util.HashMap;

public class BaseActivity extends FragmentActivity implements HttpResutlCallback {
    // 等待对话框
    protected FlippingLoadingDialog mLoadingDialog;
    public MyApplication ma;
    public DisplayMetrics dm;
	public SharedPreferences thePreference;//SharedPreferences,保存应用的一些信息，如手机号、token、昵称
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		// The cast throws ClassCastException unless the application class is MyApplication.
		ma = (MyApplication)this.getApplication();
		// Only onCreate sets this, so returning to an activity already created does not make it
		// current again.
		ma.setNowActivity(this);
		// showLoadingDialog, dismissLoadingDialog and onDestroy all dereference this dialog, so
		// subclasses must call super.onCreate before using them.
		mLoadingDialog = new FlippingLoadingDialog(this,"玩命加载中");
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// This is the same preference file onResume reads for the keys phonenumber, token and
		// name.
		thePreference = getSharedPreferences("importantmessage", Context.MODE_PRIVATE);
	}
	
	// 初始化控件
    protected void initViews() {
    }
    
    // 给控件添加设置各种监听器
    protected void initEvents() {
    }
    
    //手机系统中返回按钮，添加页面背景跳转效果
  	@Override
  	public boolean onKeyDown(int keyCode, KeyEvent event) {
  		// Returning true stops the default back handling from running after the finish and
  		// transition animation.
  		if (keyCode == KeyEvent.KEYCODE_BACK ) {
  			this.finish();//结束Activity&从栈中移除该Activity
  			Publicmethod.showAnimaForActivity(this);
  			return true;
  		}
  		return super.onKeyDown(keyCode, event);
  	}
    
    public void showLoadingDialog(String text) {
        // A null text keeps the dialog's current text, which starts as the one given in onCreate.
        if (text != null) {
        	mLoadingDialog.setText(text);
        }
        // Any exception from show is printed and not propagated, so a failed show leaves the
        // caller running.
        try {
            if (!mLoadingDialog.isShowing()) {
            	mLoadingDialog.show();
            }
        }catch(Exception e){
        	e.printStackTrace();
        }
    }
 
    public void dismissLoadingDialog() {
        if (mLoadingDialog.isShowing()) {
        	mLoadingDialog.dismiss();
        }
    }
    
    @Override
    public void dealResult(int resultCode, String result) {

	}
    
    //内存中的用户信息可能已被清空，在这里根据保存的手机号和token重新获取LoginUserMessage对象
    //如果有特殊需要，在继承BaseActivity的页面中重写该方法
    @Override
    protected void onResume() {
    	super.onResume();
		
		//如果内存中token为空，则判断当前页面是否为Loading_Activity，如果不是则根据sharedpreference中保存的手机号和token值发送请求，
		//然后初始化用户信息
		if(ma.getToken()==null||ma.getToken().equals("")){
			// The null defaults mean a missing key skips the restore entirely.
			String ph = thePreference.getString("phonenumber", null);
			String tok = thePreference.getString("token", null);
			if(ph!=null&&tok!=null){
	    		// The cast works as a type test. On Loading_Activity it succeeds and nothing else
	    		// happens. On any other screen the ClassCastException sends control into the catch
	    		// block, which performs the restore.
	    		try{
	    			//当前页面不是Loading_Activity时抛出ClassCastException
	    			Loading_Activity lact = (Loading_Activity)BaseActivity.this;
	    		}catch(ClassCastException e){
	        		e.printStackTrace();
	        		// The token is put into memory before the request goes out, so another
	        		// onResume while the call is pending sees a non-empty token and sends nothing.
	        		ma.setPhonenumber(ph);
	        		ma.setToken(tok);
	        		HashMap<String,Object> pMap = new HashMap<String,Object>();
	           		 pMap.put("phone",ph);
	           		 pMap.put("token",tok);
	           		// The phone and token are sent to getUserInfo as a single JSON string
	           		// argument.
	           		String jsonData=Publicmethod.getJsongString(pMap);
	           		HproseHttpClient client = new HproseHttpClient();
	       			client.onError = new HproseErrorEvent() {
	       			@Override
	       			public void handler(final String name,final Throwable ex) {
	    	 	    Publicmethod.showLogForI(ex.toString());
	    	 	    // Clearing the token on a transport error lets the next onResume try the
	    	 	    // restore again.
	    	 	    ma.setToken(null);
	       			}
	 	    		}; 
	       		Publicmethod.NetHelper(client);
	       		//添加服务器访问的链接地址
	       		client.useService("http://203.0.113.10/app/index.php/app/service");
	       		client.invoke("getUserInfo", new Object[]{jsonData},
	       			new HproseCallback1<String>() {
	    	     		@Override
	    	     		public void handler(String result){
	    	     		Publicmethod.showLogForI("baseactivity getUserInfo result =="+result);
	    	     		BaseJsonResponseData baseJsonResponseData = MyJsonUtils.getBaseJsonResponseData(result);
	    				if(Publicmethod.dealBaseJsonResponseDataWithoutTokenInvalid(BaseActivity.this, baseJsonResponseData,false)==1){
	    	    			LoginUserMessage loginuserm = MyJsonUtils.getLoginUsermessage(result);
	    	    			//将数据设置到ma中
	    	    			ma.setLoginusermessage(loginuserm);
	    	    			//若sharedpreference中的昵称为空，则将返回的昵称存入sharedpreference中
	    	    			String name = thePreference.getString("name", null);
	    	        		// The nickname is written only when none is stored, so an existing
	    	        		// name is never overwritten.
	    	        		if(name==null){
	    	        			SharedPreferences.Editor editor = BaseActivity.this.thePreference.edit();
	    	        			editor.putString("name",loginuserm.getRname());
	    	        			editor.commit();//提交修改
	    	        		}
	    	        		ma.setIsdenglu(true);
	    	        		Publicmethod.uploadCIDInReceiver(ma);//上传clientid
	    	    		}else{
	    	    			//清空保存的手机号和token以及内存中的用户数据
	    	    			SharedPreferences.Editor editor = BaseActivity.this.thePreference.edit();
	    	    			// A null value passed to putString removes the key, so later onResume
	    	    			// calls find no credentials and stop retrying.
	    	    			editor.putString("phonenumber",null);
	    	    			editor.putString("token",null);
	    	    			editor.commit();//提交修改
	    	    			ma.deleteUserData();
	    	    		}	
						}
	       			});
	    		}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the loading dialog from outliving the destroyed window.
		dismissLoadingDialog();
	}
	
}
