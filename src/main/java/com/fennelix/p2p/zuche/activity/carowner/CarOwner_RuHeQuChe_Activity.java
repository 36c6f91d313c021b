/*
 * Edits the free-text pickup instructions of the car whose id comes from getCarIdFromLast,
 * prefilled from the "fetchcar" extra. Save validates the text and sends an "updateCarInfo"
 * request that changes only that field. When the response succeeds, dealResult returns the text to
 * the caller and closes.
 */
package com.fennelix.p2p.zuche.activity.carowner;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.HashMap;

public class CarOwner_RuHeQuChe_Activity extends BaseActivity implements
		OnClickListener, HttpResutlCallback {
	private Button back;// 返回
	private Button baocun;// 保存
	/**
	 * Text passed in through the intent. The saved value is read back from the EditText instead.
	 */
	private String fetchcar;// 如何取车的信息
	private EditText ruhequche;
	private int carid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carowner_ruhequche_activity);
		init();
	}

	private void init() {
		carid = Publicmethod.getCarIdFromLast(this);
		ruhequche = (EditText) findViewById(R.id.miaoshutext);
		back = (Button) findViewById(R.id.back);
		baocun = (Button) findViewById(R.id.baocun);

		back.setOnClickListener(this);
		baocun.setOnClickListener(this);

		showView();
	}

	public void showView() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without the extra, the field keeps its layout default.
			if (bundle.containsKey("fetchcar")) {
				fetchcar = bundle.getString("fetchcar");
				ruhequche.setText(fetchcar);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// The back button finishes without setResult, so the caller gets no new text.
			this.finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.baocun:
			// Length is checked on the raw text and emptiness on the trimmed text. Exactly 500
			// characters pass; whitespace-only input is rejected.
			if (ruhequche.getText().toString().length() > 500) {
				Publicmethod.showToast(this, "字数不能超过500");
			} else if (TextUtils.isEmpty(ruhequche.getText().toString().trim())) {
				Publicmethod.showToast(this, "内容不能为空");
			} else {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("phone", ma.getPhonenumber());
				map.put("token", ma.getToken());
				// The where map picks the car by carid, and the update map changes only fetchcar.
				HashMap<String, Object> wheremap = new HashMap<String, Object>();
				wheremap.put("id", carid);
				HashMap<String, Object> updatemap = new HashMap<String, Object>();
				updatemap.put("fetchcar", ruhequche.getText().toString());
				Publicmethod.sendHttpDaiWhereAndUpdate(this,
						"updateCarInfo", map, wheremap, updatemap, null);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void dealResult(int resultCode, String result) {
		// resultCode 2 carries a message to show instead of JSON.
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);
		} else {
			BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(result);
			int status = Publicmethod.dealBaseJsonResponseData(this, baseData,
					false);
			// Only a successful "updateCarInfo" response closes the screen. The text returned is
			// what the field holds when the response arrives.
			if (status == 1 && baseData.getActionName().equals("updateCarInfo")) {
				Intent intent = new Intent();
				intent.putExtra("fetchcar", ruhequche.getText().toString());
				setResult(RESULT_OK, intent);
				this.finish();
				Publicmethod.showAnimaForActivity(this);

			}
		}

	}

}
