/*
 * Edits a car's daily price, mileage limit, over-limit price and sell option, plus the donation
 * option only when the caller supplied it. Saving sends the values as an update to the car whose
 * id came in the extras. Only after the server accepts updateCarInfo does it rebuild the result
 * extras from the same inputs and close. Back closes without a result.
 */
package com.fennelix.p2p.zuche.activity.carowner;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.HashMap;

/*
 * 出租价格：平时日租价格、限定公里数、超限价格（元/公里），是否同时寄售（rentsell 3 租售，1 只租），
 * 传了 donation 时是否参加爱心万里行（donation 1）。用 updateCarInfo 保存，成功后以 RESULT_OK 返回这些值，
 * 都是 int（CarOwner_CheLiangGuanLi_Activity 用 getInt 读）。
 * extras：rentalbalance (double)、kmlimit (int)、kmoutbalance (double)、rentsell (int)、donation (int，只有认证页传)、carid (int)
 */
public class CarOwner_ChuZuJiaGe_Activity extends BaseActivity implements OnClickListener, HttpResutlCallback {

	private Button back;
	private Button baocun;
	private EditText pingshijiage;// 平时日租价格
	private EditText xiandinggonglishu;// 限定公里数
	private EditText chaoxianjiage;// 超限价格
	private CheckBox jishoubutton;// 寄售
	private CheckBox xianaixinbutton;// 爱心万里行
	private LinearLayout juankuanlayout;
	/**
	 * True only when the caller passed a donation extra; it decides both whether the donation row
	 * is shown and whether donation is sent on save.
	 */
	private boolean hasDonation;
	private int carid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carowner_chuzujiage_activity);
		back = (Button) findViewById(R.id.back);
		baocun = (Button) findViewById(R.id.baocun);
		pingshijiage = (EditText) findViewById(R.id.pingshijiage);
		xiandinggonglishu = (EditText) findViewById(R.id.xiandinggonglishu);
		chaoxianjiage = (EditText) findViewById(R.id.chaoxianjiage);
		jishoubutton = (CheckBox) findViewById(R.id.jishoubutton);
		xianaixinbutton = (CheckBox) findViewById(R.id.xianaixinbutton);
		juankuanlayout = (LinearLayout) findViewById(R.id.juankuanlayout);
		back.setOnClickListener(this);
		baocun.setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();
		// Prices arrive as doubles and are truncated for display, so 150.0 shows as 150 and 0.0
		// leaves the hint showing.
		showValue(pingshijiage, (int) bundle.getDouble("rentalbalance"));
		showValue(xiandinggonglishu, bundle.getInt("kmlimit"));
		showValue(chaoxianjiage, (int) bundle.getDouble("kmoutbalance"));
		// Any rentsell of 2 or more checks the box, while saving always writes back 3 or 1.
		jishoubutton.setChecked(bundle.getInt("rentsell") >= 2);
		// containsKey is needed because getInt would return 0 for a missing key, which looks like
		// a real "not joined" value.
		hasDonation = bundle.containsKey("donation");
		if (hasDonation) {
			xianaixinbutton.setChecked(bundle.getInt("donation") == 1);
		} else {
			juankuanlayout.setVisibility(View.GONE);
		}
		carid = bundle.getInt("carid");
	}

	// 0 表示还没设，留空显示提示
	private void showValue(EditText edit, int value) {
		if (value != 0) {
			edit.setText(value + "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.baocun:
			// Only blank checks happen here, and input of just spaces counts as empty after trim.
			if (TextUtils.isEmpty(pingshijiage.getText().toString().trim())
					|| TextUtils.isEmpty(xiandinggonglishu.getText().toString().trim())
					|| TextUtils.isEmpty(chaoxianjiage.getText().toString().trim())) {
				Publicmethod.showToast(this, "内容不能为空");
				return;
			}
			// The first map carries the login phone and token, the where map picks the car by id,
			// and the update map holds the new values.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("phone", ma.getPhonenumber());
			map.put("token", ma.getToken());
			HashMap<String, Object> wheremap = new HashMap<String, Object>();
			wheremap.put("id", carid);
			HashMap<String, Object> updatemap = new HashMap<String, Object>();
			updatemap.put("rentalbalance", Integer.parseInt(pingshijiage.getText().toString().trim()));
			updatemap.put("kmlimit", Integer.parseInt(xiandinggonglishu.getText().toString().trim()));
			updatemap.put("kmoutbalance", Integer.parseInt(chaoxianjiage.getText().toString().trim()));
			updatemap.put("rentsell", jishoubutton.isChecked() ? 3 : 1);
			if (hasDonation) {
				updatemap.put("donation", xianaixinbutton.isChecked() ? 1 : 0);
			}
			Publicmethod.sendHttpDaiWhereAndUpdate(this, "updateCarInfo", map, wheremap, updatemap, null);
			break;
		}
	}

	@Override
	public void dealResult(int resultCode, String result) {
		// With result code 2, the result text itself is shown as a toast.
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);
		} else {
			BaseJsonResponseData baseData = MyJsonUtils.getBaseJsonResponseData(result);
			int status = Publicmethod.dealBaseJsonResponseData(this, baseData, true);
			// The action name check ignores replies to any other request.
			if (status == 1 && baseData.getActionName().equals("updateCarInfo")) {
				// 返回保存的值，调用的页面不用再取一遍
				Intent intent = new Intent();
				// Values are read again from the inputs, so they match what was sent, and are put
				// as ints.
				intent.putExtra("rentalbalance", Integer.parseInt(pingshijiage.getText().toString().trim()));
				intent.putExtra("kmlimit", Integer.parseInt(xiandinggonglishu.getText().toString().trim()));
				intent.putExtra("kmoutbalance", Integer.parseInt(chaoxianjiage.getText().toString().trim()));
				intent.putExtra("rentsell", jishoubutton.isChecked() ? 3 : 1);
				setResult(RESULT_OK, intent);
				finish();
				Publicmethod.showAnimaForActivity(this);
			}
		}
	}
}
