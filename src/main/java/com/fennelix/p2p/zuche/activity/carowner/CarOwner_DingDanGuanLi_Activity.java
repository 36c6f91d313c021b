package com.fennelix.p2p.zuche.activity.carowner;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.util.Publicmethod;

/*
 * 车主订单管理：extras index (int，要打开的订单页：0 待处理、1 进行中、2 待评价、3 已完成、4 取消/拒绝)、
 * carname (String，标题显示)、carid (int)
 * 目前只有标题栏和返回，订单列表属于后续的功能（列表适配器 CarownerDingDanLieBiaoAdapter 取本页的 dm）
 */
public class CarOwner_DingDanGuanLi_Activity extends BaseActivity implements OnClickListener {

	private Button back;
	private TextView title;
	private int index;
	private String carname;
	private int carid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carowner_dingdanguanli_activity);
		index = getIntent().getIntExtra("index", 0);
		carname = getIntent().getStringExtra("carname");
		carid = getIntent().getIntExtra("carid", 0);
		back = (Button) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		back.setOnClickListener(this);
		title.setText(carname);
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
