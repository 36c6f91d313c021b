/*
 * Serves as an advanced search screen whose onClick acts only on the back button and the price
 * button; the other buttons are registered but fall through the switch. The price choice makes a
 * round trip. The current jiageindex goes to SearchCar_SeniorSearchForPrice_Activity as "index",
 * the picked position comes back as "result", and the button then shows that entry of price_array.
 * jiageindex persists between trips, so reopening the picker pre-checks the last choice.
 */
package com.fennelix.p2p.zuche.activity.searchcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.util.Publicmethod;

public class SearchCar_SeniorSearch_Activity extends BaseActivity implements
		View.OnClickListener {
	private Button back;
	private Button jiage;
	private Button paixu;
	private Button pingjia;
	private Button shouandzi;
	private Button shou;
	private Button zi;
	private Button buxian;
	private Button lessthanshirty;
	private Button morethanthirty;

	private String[] jiageArray;

	// 用来选择跳转activity
	public static final int GOTOPRICE = 1;

	/**
	 * Starts at 0, so the first time the picker opens its row 0 is checked.
	 */
	private int jiageindex;
	private int paixuindex;
	private int pingjiaindex;
	private int biansuxiangindex;
	private int zuqiindex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchcar_seniorsearch_activity);
		init();
	}

	public void init() {
		back = (Button) findViewById(R.id.back);
		jiage = (Button) findViewById(R.id.jiage_allprice);
		paixu = (Button) findViewById(R.id.paixu_allprice);
		pingjia = (Button) findViewById(R.id.pingjia);
		shouandzi = (Button) findViewById(R.id.shouandzidong);
		shou = (Button) findViewById(R.id.shoudong);
		zi = (Button) findViewById(R.id.zidong);
		buxian = (Button) findViewById(R.id.buxiantianshu);
		lessthanshirty = (Button) findViewById(R.id.sanshiyixia);
		morethanthirty = (Button) findViewById(R.id.sanshiyishang);

		back.setOnClickListener(this);
		jiage.setOnClickListener(this);
		paixu.setOnClickListener(this);
		pingjia.setOnClickListener(this);
		shouandzi.setOnClickListener(this);
		shou.setOnClickListener(this);
		zi.setOnClickListener(this);
		buxian.setOnClickListener(this);
		lessthanshirty.setOnClickListener(this);
		morethanthirty.setOnClickListener(this);

		// The picker loads the same resource array, so the position it returns indexes this copy
		// directly.
		jiageArray = getResources().getStringArray(R.array.price_array);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(SearchCar_SeniorSearch_Activity.this);
			break;
		case R.id.jiage_allprice:// 进入价格选择页面
			Intent intent = new Intent(this,
					SearchCar_SeniorSearchForPrice_Activity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("index", jiageindex);
			intent.putExtras(bundle);
			startActivityForResult(intent, GOTOPRICE);
			Publicmethod.showAnimaForActivity(SearchCar_SeniorSearch_Activity.this);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the picker is closed with its back button it sets no result and data is null, so
		// the current choice stays unchanged. resultCode is not checked.
		if (data != null) {
			Bundle bundle = data.getExtras();
			switch (requestCode) {
			case GOTOPRICE:
				jiageindex = bundle.getInt("result");
				Publicmethod.showLogForI("jiageindex==" + jiageindex);
				jiage.setText(jiageArray[jiageindex]);
				break;
			}
		}
	}
}
