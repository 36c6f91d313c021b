/*
 * Checks an SMS verification code for registration (operation 1) or password recovery (operation
 * 2), as set by the "operation" extra. A 60-second TimeCount drives the TextSwitcher, which can't
 * be clicked while it counts and becomes a resend button when it finishes. Resending restarts the
 * timer and sends "sendMsgCode". The next button sends "checkMsgCode" with the phone and the typed
 * code. After a successful check, dealResult opens Mine_Reg2_Activity or
 * Mine_SheZhiXinMiMa_Activity with the code. onDestroy cancels the timer.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher.ViewFactory;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.HashMap;
import java.util.Map;

/*
 * 短信验证界面
 */
public class Mine_DuanXinYanZheng_Activity extends BaseActivity implements ViewFactory, OnClickListener,HttpResutlCallback{

	private EditText yanzhengma;
	private TextSwitcher daojishi;
	private Button xiayibu, back;
	private TimeCount time;
	private int operationindex=1;//1表示注册，2表示找回密码
	
	/**
	 * On a message with what equal to 1, fills the code field from code and toasts msg.obj.
	 * msg.obj must be non-null because toString is called on it. Other what values are ignored.
	 */
	@SuppressLint("HandlerLeak")
	public Handler myHanlder = new Handler(){			
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){				
			case 1:
				yanzhengma.setText(code);
				Toast.makeText(Mine_DuanXinYanZheng_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
		};
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_duanxinyanzheng_activity);
		init();
		showView();

	}

	public void init() {
		// operationindex stays 1 when the intent has no extras or no "operation" key.
		Bundle bundle=this.getIntent().getExtras();
		if(bundle!=null){
			if(bundle.containsKey("operation")){
				operationindex=bundle.getInt("operation");
			}
		}
		daojishi =(TextSwitcher) findViewById(R.id.daojishi);
		yanzhengma = (EditText) findViewById(R.id.yanzhengma);
		xiayibu = (Button) findViewById(R.id.xiayibu);
		back = (Button) findViewById(R.id.back);
		
		// The factory must be set before the timer first calls setText, because TextSwitcher
		// builds its TextViews through makeView.
		daojishi.setFactory(this);

		back.setOnClickListener(this);
		xiayibu.setOnClickListener(this);
		daojishi.setOnClickListener(this);
		// The countdown starts as soon as the screen opens, so resending is blocked for the first
		// 60 seconds.
		startTimer();
		
	}
	
	public void startTimer(){
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		time.start();
	}
	
	public void sendYanZhengMa(){
		// Cancels the running timer first, so two timers never write to the switcher at once.
		if(time!=null){
			time.cancel();
		}
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		time.start();
		// Password recovery sends the same request plus act "1". Any other operation value
		// restarts the timer but sends nothing.
		if(operationindex==1){
			//发送验证码
			HashMap<String,Object> map=new HashMap<String, Object>();
			map.put("phone", ma.getPhonenumber());
			Publicmethod.sendHttp(Mine_DuanXinYanZheng_Activity.this, "sendMsgCode", map, null);
		}else if(operationindex==2){
			HashMap<String,Object> map=new HashMap<String, Object>();
			map.put("phone", ma.getPhonenumber());
			map.put("act", "1");
			Publicmethod.sendHttp(Mine_DuanXinYanZheng_Activity.this, "sendMsgCode", map, null);
		}
	}
	
	public void showView() {

	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.back:
			Intent intent=new Intent(this,Mine_Reg1_Activity.class);
			// Going back reopens the phone-entry screen with the same operation, so the chosen
			// flow is kept.
			intent.putExtra("operation", operationindex);
			startActivity(intent);
			finish();
			Publicmethod.showAnimaForActivity(Mine_DuanXinYanZheng_Activity.this);
			break;
		case R.id.daojishi:			
			sendYanZhengMa();
			break;
		case R.id.xiayibu:
			//检验验证码，如果正确则跳转
			if(Publicmethod.edittextContentWeiKong(yanzhengma)){
				Publicmethod.showDialog(this, "验证码不能为空");
				break;
			}else{
				// The trimmed code must be exactly 6 characters. For example, "12345" or "1234567"
				// is rejected here without any request.
				if(yanzhengma.getText().toString().trim().length()!=6){
					Publicmethod.showDialog(this, "验证码不正确");
					break;
				}else{
					HashMap<String,Object> map=new HashMap<String, Object>();
					map.put("phone", ma.getPhonenumber());
					map.put("msgcode", yanzhengma.getText().toString().trim());
					Publicmethod.sendHttp(Mine_DuanXinYanZheng_Activity.this, "checkMsgCode",map, null);
				}
			}
		}
	}

	/**
	 * Counts down from 60000 ms in steps of 1000 ms. Ticks disable clicking, and finishing turns
	 * the switcher into a resend button.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			daojishi.setText("重新发送");
			daojishi.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			daojishi.setClickable(false);
			// Shows whole seconds left, cut down: 59400 ms displays "59秒".
			daojishi.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public View makeView() {
		TextView t = new TextView(this);
		t.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.TOP);
		t.setTextSize(14);
		return t;
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so that onTick and onFinish don't touch views after the activity is
		// gone.
		if(time!=null){
			time.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void dealResult(int resultCode, String result) {
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);
		} else {
			final BaseJsonResponseData baseData = MyJsonUtils.getBaseJsonResponseData(result);
			int status = Publicmethod.dealBaseJsonResponseData(Mine_DuanXinYanZheng_Activity.this, baseData, false);
			if (status == 1) {
				// A successful "sendMsgCode" needs no action, because sendYanZhengMa already
				// restarted the countdown.
				if (baseData.getActionName().equals("sendMsgCode")) {

				} else if (baseData.getActionName().equals("checkMsgCode")) {
					// The checked code is passed to the next step as the "yanzhengma" extra, and
					// this screen closes.
					if(operationindex==1){
						Intent intent=new Intent(Mine_DuanXinYanZheng_Activity.this,Mine_Reg2_Activity.class);
						intent.putExtra("yanzhengma", yanzhengma.getText().toString().trim());
						startActivity(intent);
						finish();
						Publicmethod.showAnimaForActivity(Mine_DuanXinYanZheng_Activity.this);
					}else if(operationindex==2){
						Intent intent=new Intent(Mine_DuanXinYanZheng_Activity.this, Mine_SheZhiXinMiMa_Activity.class);
						intent.putExtra("yanzhengma", yanzhengma.getText().toString().trim());
						startActivity(intent);
						finish();
						Publicmethod.showAnimaForActivity(Mine_DuanXinYanZheng_Activity.this);
					}
				}
			}
		}
	}
}
