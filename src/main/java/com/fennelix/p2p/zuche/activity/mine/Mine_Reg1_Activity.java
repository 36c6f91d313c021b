/*
 * First step of either registration or password reset, chosen by the "operation" extra (1 or 2),
 * which also sets the title, hint text and whether the terms link shows. "Next" checks the phone
 * number, stores it on ma and asks the server to send an SMS code ("act" is "1" when resetting).
 * When that succeeds it opens the SMS verification screen with the same operation and closes this
 * one. The back button and back key both return to the login screen.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.activity.WebViewActivity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.HashMap;

public class Mine_Reg1_Activity extends BaseActivity implements OnClickListener,HttpResutlCallback{

	private Button back, xiayibu;
	private EditText phonenumber;
	private TextView title;
	private TextView shoujihaodesc,fuwutiaokuan;
	private LinearLayout tiaokuanlayout;

	/**
	 * Stays 1 when the intent has no "operation" extra.
	 */
	private int operationindex = 1;// int 1 注册 2 忘记密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_reg1_activity);
		init();
		showView();
	}

	public void init() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("operation")) {
				operationindex = bundle.getInt("operation");
			}
		}

		title = (TextView) findViewById(R.id.title);
		shoujihaodesc = (TextView) findViewById(R.id.shoujihaodesc);
		tiaokuanlayout=(LinearLayout)findViewById(R.id.tiaokuanlayout);
		fuwutiaokuan=(TextView)findViewById(R.id.fuwutiaokuan);
		
		phonenumber = (EditText) findViewById(R.id.phonenumber);
		xiayibu = (Button) findViewById(R.id.xiayibu);
		back = (Button) findViewById(R.id.back);
		// Any other operation value leaves the texts and the terms row as the layout sets them.
		if (operationindex == 1) {
			title.setText(getResources().getString(R.string.zhuce));
			shoujihaodesc.setText(getResources().getString(
					R.string.shoujihaoshuoming));
			phonenumber.setHint(getResources().getString(
					R.string.qingshurushoujihao));
			tiaokuanlayout.setVisibility(View.VISIBLE);
		} else if (operationindex == 2) {
			title.setText(getResources().getString(R.string.zhaohuimima));
			shoujihaodesc.setText(getResources().getString(
					R.string.zhaohuimimashuoming));
			phonenumber.setHint(getResources().getString(
					R.string.qingshurushoujihao1));
			tiaokuanlayout.setVisibility(View.GONE);
			// Only reset mode fills the field, from the "phonenumber" preference, if one is saved.
			String phoneNumber = thePreference.getString("phonenumber", null);
			if (phoneNumber != null) {
				phonenumber.setText(phoneNumber);
			}
		}
		back.setOnClickListener(this);
		xiayibu.setOnClickListener(this);
		fuwutiaokuan.setOnClickListener(this);
	}

	public void showView() {
		//为TextView添加下划线
		fuwutiaokuan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back opens the login screen instead of only closing this one.
			Intent intent = new Intent(this, Mine_DengLu_Activity.class);
			startActivity(intent);
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.xiayibu:
			// The empty check uses the untrimmed text, while checkPhone gets the trimmed text, so
			// a field of only spaces passes this check and reaches checkPhone as "".
			if (phonenumber.getText().toString() == null || phonenumber.getText().toString().equals("")) {
				Publicmethod.showDialog(this, "手机号码不能为空");
			} else {
				if (Publicmethod.checkPhone(phonenumber.getText().toString().trim())) {
					if (operationindex == 1) {
						// The number goes onto ma first, and the request reads it back from there.
						ma.setPhonenumber(phonenumber.getText().toString().trim());
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("phone", ma.getPhonenumber());
						Publicmethod.sendHttp(Mine_Reg1_Activity.this,"sendMsgCode", map, null);
						
					} else if (operationindex == 2) {
						ma.setPhonenumber(phonenumber.getText().toString().trim());
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("phone", ma.getPhonenumber());
						// "act" = "1" is the only difference between the reset request and the
						// registration request.
						map.put("act", "1");
						Publicmethod.sendHttp(Mine_Reg1_Activity.this,
								"sendMsgCode", map, null);
					}
				} else {
					Publicmethod.showDialog(this, "不是有效的手机号码");
				}
			}
			break;
		case R.id.fuwutiaokuan:
			Intent intent1 = new Intent(Mine_Reg1_Activity.this, WebViewActivity.class);
			// Opens the terms page in the app's WebViewActivity.
			intent1.putExtra("url","http://www.rental.example/mobile/yhxy.html");
			startActivity(intent1);
			Publicmethod.showAnimaForActivity(Mine_Reg1_Activity.this);
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish is replaced by going to the
		// login screen, the same as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, Mine_DengLu_Activity.class);
			startActivity(intent);
			finish();
			Publicmethod.showAnimaForActivity(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void dealResult(int resultCode, String result) {
		// Code 2 carries a message to show; the user stays on this screen.
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);
		} else {
			BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(result);
			int status = Publicmethod.dealBaseJsonResponseData(Mine_Reg1_Activity.this, baseData, true);
			Publicmethod.showLogForI("msgs=="+baseData.getMsgs());
			if (status == 1) {
				if (baseData.getActionName().equals("sendMsgCode")) {
					Intent intent = new Intent(Mine_Reg1_Activity.this,
							Mine_DuanXinYanZheng_Activity.class);
					// Passes on the mode so the verification screen knows whether this is
					// registration or reset.
					intent.putExtra("operation", operationindex);
					startActivity(intent);
					// Finishing here takes this screen off the stack, so going back from
					// verification does not return to it.
					finish();
					Publicmethod.showAnimaForActivity(Mine_Reg1_Activity.this);
				}
			}
		}
	}
}
