/*
 * Edits one car's description. The text and car id come from the intent extras. Save checks the
 * length and emptiness, then sends updateCarInfo, and a status-1 reply returns the text to the
 * caller as RESULT_OK and closes the screen.
 */
package com.fennelix.p2p.zuche.activity.carowner;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class CarOwner_CheLiangMiaoShu_Activity extends BaseActivity implements
		View.OnClickListener, HttpResutlCallback {
	private Button back;
	private Button baocun;
	/**
	 * Stays empty unless the intent carries a cardesc extra.
	 */
	private String cardesc = "";
	private EditText cheliangmiaoshu;
	private int carid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carowner_cheliangmiaoshu_activity);
		init();
	}

	private void init() {
		cheliangmiaoshu = (EditText) findViewById(R.id.miaoshutext);
		back = (Button) findViewById(R.id.back);
		baocun = (Button) findViewById(R.id.baocun);
		back.setOnClickListener(this);
		baocun.setOnClickListener(this);
		showView();
	}

	public void showView() {
		Bundle bundle = getIntent().getExtras();
		// 车辆描述
		if (bundle != null && bundle.containsKey("cardesc")) {
			cardesc = bundle.getString("cardesc");
			cheliangmiaoshu.setText(cardesc);
		}
		// Without a carid extra, carid stays 0 and that id is what the update request sends.
		if (bundle != null && bundle.containsKey("carid")) {
			carid = bundle.getInt("carid");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		// 保存
		case R.id.baocun:
			// Length is checked on the untrimmed text before the empty check, so 501 characters
			// are rejected even if some are trailing spaces.
			if (cheliangmiaoshu.getText().toString().length() > 500) {
				Publicmethod.showToast(this, "字数不能超过500");
				return;
			}
			// Trimming here rejects text made only of whitespace.
			if (TextUtils.isEmpty(cheliangmiaoshu.getText().toString().trim())) {
				Publicmethod.showToast(this, "内容不能为空");
				return;
			}
			// The request is split into three maps: phone and token values, the where map with the
			// car id, and the update map with the new description.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("phone", ma.getPhonenumber());
			map.put("token", ma.getToken());

			HashMap<String, Object> wheremap = new HashMap<String, Object>();
			wheremap.put("id", carid);

			HashMap<String, Object> updatemap = new HashMap<String, Object>();
			// The untrimmed text is sent.
			updatemap.put("cardesc", cheliangmiaoshu.getText().toString());
			
			Publicmethod.sendHttpDaiWhereAndUpdate(this, "updateCarInfo", map,
					wheremap, updatemap, null);
			break;

		default:
			break;
		}
	}

	@Override
	public void dealResult(int resultCode, String result) {
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);

		} else {
			BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(result);
			int status = Publicmethod.dealBaseJsonResponseData(this, baseData,
					true);
			if (status == 1) {
				if (baseData.getActionName().equals("updateCarInfo")) {
					Intent intent = new Intent();
					// The text is read again from the field when the reply arrives, not from what
					// was sent.
					intent.putExtra("cardesc", cheliangmiaoshu.getText().toString());
					setResult(RESULT_OK, intent);
					finish();
					Publicmethod.showAnimaForActivity(this);
				}

			}
		}
	}

}
