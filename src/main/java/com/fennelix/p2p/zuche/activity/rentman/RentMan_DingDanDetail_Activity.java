package com.fennelix.p2p.zuche.activity.rentman;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.util.Publicmethod;

/*
 * 租客订单详情：extras orderid (String)、carid (int)
 * 目前只有标题栏和返回，订单内容的显示与操作属于后续的功能
 */
public class RentMan_DingDanDetail_Activity extends BaseActivity implements OnClickListener {

	private Button back;
	private String orderid;// 订单号
	private int carid;// 车辆id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rentman_dingdan_detail_activity);
		orderid = getIntent().getStringExtra("orderid");
		carid = getIntent().getIntExtra("carid", 0);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		}
	}
}
