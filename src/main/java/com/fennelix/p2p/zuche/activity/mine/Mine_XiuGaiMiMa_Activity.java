/*
 * Runs the change-password screen: it collects the phone number, the old password and the new
 * password twice, checks them on the confirm click, and sends an "updatePWD" request. Results come
 * back through dealResult. On success it clears the stored user data and the token and name
 * preference entries, returns RESULT_OK to the caller and closes. On failure it shows the server's
 * message in the error label. onCreate calls init before showview because showview writes into the
 * phonenumber field that init looks up.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.HashMap;

public class Mine_XiuGaiMiMa_Activity extends BaseActivity implements
		OnClickListener, HttpResutlCallback {
	private EditText phonenumber;
	private EditText jiumima;
	private EditText xinmima;
	private EditText querenxinmima;
	private TextView cuowutishi;
	private Button confirm, back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_xiugaimima_activity);
		init();
		showview();
	}

	public void init() {
		phonenumber = (EditText) findViewById(R.id.phonenumber);
		jiumima = (EditText) findViewById(R.id.jiumima);
		xinmima = (EditText) findViewById(R.id.xinmima);
		querenxinmima = (EditText) findViewById(R.id.querenxinmima);
		cuowutishi = (TextView) findViewById(R.id.cuowutishi);
		confirm = (Button) findViewById(R.id.confirm);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}

	public void showview() {
		// Prefills the phone field only when the shared ma object holds a non-empty number;
		// otherwise the layout's default text stays.
		if (!TextUtils.isEmpty(ma.getPhonenumber())) {
			phonenumber.setText(ma.getPhonenumber());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.confirm:
			// The checks run in a fixed order and stop at the first failure, so only one message
			// shows at a time, and every comparison uses trimmed text. For example, old "123456"
			// with new and confirmation both "abc" passes the match and differs-from-old checks,
			// then fails on length with the minimum-length message. Accepted new-password lengths
			// are 6 to 12 inclusive.
			if (Publicmethod.edittextContentWeiKong(phonenumber)
					|| Publicmethod.edittextContentWeiKong(jiumima)
					|| Publicmethod.edittextContentWeiKong(xinmima)
					|| Publicmethod.edittextContentWeiKong(querenxinmima)) {
				cuowutishi.setText("内容不能为空");
			} else {
				if (!Publicmethod.checkPhone(phonenumber.getText().toString()
						.trim())) {
					cuowutishi.setText("手机号不正确");
				} else if (!xinmima.getText().toString().trim()
						.equals(querenxinmima.getText().toString().trim())) {
					cuowutishi.setText("两次新密码不相同");
				} else if (jiumima.getText().toString().trim()
						.equals(xinmima.getText().toString().trim())) {
					cuowutishi.setText("新旧密码不能相同");
				} else if (xinmima.getText().toString().trim().length() < 6) {
					cuowutishi.setText("新密码长度不能低于6位");
				} else if (xinmima.getText().toString().trim().length() > 12) {
					cuowutishi.setText("新密码长度不能大于12位");
				} else {
					cuowutishi.setText("");
					// The request is sent only when ma reports a login and holds a non-null token;
					// otherwise the not-logged-in message is shown and nothing is sent.
					if (ma.isIsdenglu() && ma.getToken() != null) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("phone", phonenumber.getText().toString()
								.trim());
						
						map.put("token", ma.getToken());
						// The old and new passwords both go through getMyMD5Pwd with the same
						// trimmed phone number as its first argument.
						map.put("oldpwd",
								Publicmethod.getMyMD5Pwd(phonenumber.getText()
										.toString().trim(), jiumima.getText()
										.toString().trim()));
						map.put("newpwd",
								Publicmethod.getMyMD5Pwd(phonenumber.getText()
										.toString().trim(), xinmima.getText()
										.toString().trim()));
						Publicmethod.sendHttp(this, "updatePWD", map,
								null);
					} else {
						cuowutishi.setText("您尚未登录，不能修改密码");
					}

				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void dealResult(int id, final String result) {
		// An id of 2 is handled as a transport-level result: the raw text is shown as a toast
		// instead of being parsed as JSON.
		if (id == 2) {
			Publicmethod.showToast(this, result);
		} else {
			final BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(result);
			int val = Publicmethod.dealBaseJsonResponseData(this, baseData,
					false);
			// A return value of 1 from dealBaseJsonResponseData is handled as success; any other
			// value falls to the failure branch.
			if (val == 1) {
				if (baseData.getActionName().equals("updatePWD")) {
					Publicmethod.showToast(this, "密码修改成功，请使用新密码重新登录");
					// Clears the in-memory user data and removes the saved token and name, so the
					// old session is not reused. commit writes the preferences synchronously
					// before the screen closes.
					ma.deleteUserData();
					SharedPreferences.Editor editor = thePreference.edit();
					editor.remove("token");
					editor.remove("name");
					editor.commit();
					// RESULT_OK lets the screen that started this one tell a finished change from
					// a back press.
					setResult(RESULT_OK);
					finish();
					Publicmethod.showAnimaForActivity(this);
				}

			} else { // 失败

				if (baseData.getActionName().equals("updatePWD")) {
					// The label update is posted through runOnUiThread so it runs on the UI thread
					// whatever thread delivered the callback.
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
