/*
 * Signs a user in with a phone number and password. init binds the views and click handlers, and
 * showView fills in the phone number saved earlier. The login button checks the input and then
 * sends a "login" request. The reply arrives in dealResult. On success it saves the token, name
 * and phone to preferences, returns RESULT_OK and closes. On failure it shows the server's message
 * under the fields. The register and find-password buttons both open Mine_Reg1_Activity with
 * operation 1 or 2 and close this screen.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.LoginUserMessage;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.HashMap;
import java.util.Map;

/*
 * 登录
 */
public class Mine_DengLu_Activity extends BaseActivity implements OnClickListener, HttpResutlCallback {

	private EditText phonenumber;
	private EditText mima;
	private TextView cuowutishi;
	private Button denglu, back;
	private Button zhucezhanghao;
	private Button zhaohuimima;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_denglu_activity);
		init();
		showView();

	}
	
	public void init() {
		phonenumber = (EditText) findViewById(R.id.phonenumber);
		mima = (EditText) findViewById(R.id.mima);
		cuowutishi = (TextView) findViewById(R.id.cuowutishi);
		denglu = (Button) findViewById(R.id.denglu);
		back = (Button) findViewById(R.id.back);

		zhucezhanghao = (Button) findViewById(R.id.zhucezhanghao);
		zhaohuimima = (Button) findViewById(R.id.zhaohuimima);

		back.setOnClickListener(this);
		denglu.setOnClickListener(this);
		zhucezhanghao.setOnClickListener(this);
		zhaohuimima.setOnClickListener(this);
	}

	public void showView() {
		// With the null default the field stays empty on first use. A successful login saves this
		// key, and logout in Mine_GengDuo_Activity leaves it in place because it removes only
		// token and name.
		String phoneNumber=thePreference.getString("phonenumber", null);
		if (phoneNumber != null) {
			phonenumber.setText(phoneNumber);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply to request code 1018 is handled. Its extras must hold "phone",
		// which replaces the typed phone number.
		if(resultCode==RESULT_OK){
			if(requestCode==1018){
				Bundle bundle = data.getExtras();
				String phone=bundle.getString("phone");
				phonenumber.setText(phone);
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.denglu:
			// The checks run in order: an empty field stops first, then a badly formed phone. Each
			// break leaves the switch, so no request is sent.
			if (Publicmethod.edittextContentWeiKong(phonenumber)
					|| Publicmethod.edittextContentWeiKong(mima)) {
				cuowutishi.setText("内容不能为空");
				break;
			} else {
				if (!(Publicmethod.checkPhone(phonenumber.getText().toString()
						.trim()))) {
					cuowutishi.setText("手机号不正确");
					break;
				} else {
					cuowutishi.setText("");
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("phone", phonenumber.getText().toString().trim());
					// The password is not put in the map as typed. pwdstr is the value getMyMD5Pwd
					// builds from both the trimmed phone and the trimmed password.
					map.put("pwdstr",
							Publicmethod.getMyMD5Pwd(phonenumber.getText().toString().trim(),
									mima.getText().toString().trim()));
					Publicmethod.sendHttp(this, "login", map,
							null);
				}
			}
			break;
		case R.id.zhucezhanghao:
			Intent intent=new Intent(this,Mine_Reg1_Activity.class);
			intent.putExtra("operation", 1);
			startActivity(intent);
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.zhaohuimima:
			Intent intent2=new Intent(this,Mine_Reg1_Activity.class);
			intent2.putExtra("operation", 2);
			startActivity(intent2);
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		}
	}

	@Override
	public void dealResult(int resultCode, String result) {
		// Result code 2 carries plain text, which is shown as a toast without parsing. Any other
		// code is parsed as a JSON response.
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);
		} else {
			final BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(result);
			int status = Publicmethod.dealBaseJsonResponseDataWithoutTokenInvalid(
					this, baseData,
					false);
			// Status 1 is the success path. The action name is checked so that only a "login"
			// reply is handled here.
			if (status == 1) {
				if (baseData.getActionName()
						.equals("login")) {
					final LoginUserMessage loginUserMessage = MyJsonUtils
							.getLoginUsermessage(result);
					// runOnUiThread makes the view updates and finish() run on the main thread,
					// whichever thread delivered the reply.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A success reply whose user details can't be read keeps the user on
							// this screen with a failure message.
							if (loginUserMessage == null) {
								cuowutishi.setText("获取信息失败 ");
							} else {
								ma.setLoginusermessage(loginUserMessage);
								Editor editor = thePreference.edit();
								editor.putString("token",
										loginUserMessage.getToken());
								editor.putString("name",
										loginUserMessage.getRname());
								editor.putString("phonenumber", phonenumber
										.getText().toString().trim());
								// commit() writes synchronously, so the phone is stored before the
								// screen closes.
								editor.commit();
								ma.setToken(loginUserMessage.getToken());
								ma.setPhonenumber(phonenumber.getText()
										.toString().trim());
								ma.setIsdenglu(true);
								Publicmethod.uploadCIDInReceiver(ma);
								Publicmethod.showToast(
										Mine_DengLu_Activity.this,
										loginUserMessage.getMsgs());

								Intent intent = new Intent();
								setResult(RESULT_OK, intent);
								finish();
								Publicmethod.showAnimaForActivity(Mine_DengLu_Activity.this);
							}
						}
					});

				}
			} else {
				if (baseData.getActionName().equals("login")) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							cuowutishi.setText(baseData.getMsgs());
						}
					});

				}
			}

		}
	}

}
