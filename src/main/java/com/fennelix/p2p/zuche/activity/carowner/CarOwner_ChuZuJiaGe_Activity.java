package com.fennelix.p2p.zuche.activity.carowner;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.util.Publicmethod;

/*
 * 出租价格：extras rentalbalance (double 日租金)、kmlimit (int 日限里程)、kmoutbalance (double 超里程费)、
 * rentsell (int)、donation (int)、carid (int)
 * 目前只有标题栏和返回（不 setResult），价格的修改与保存属于后续的功能
 */
public class CarOwner_ChuZuJiaGe_Activity extends BaseActivity implements OnClickListener {

	private Button back;
	private double rentalbalance;
	private int kmlimit;
	private double kmoutbalance;
	private int rentsell;
	private int donation;
	private int carid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carowner_chuzujiage_activity);
		rentalbalance = getIntent().getDoubleExtra("rentalbalance", 0);
		kmlimit = getIntent().getIntExtra("kmlimit", 0);
		kmoutbalance = getIntent().getDoubleExtra("kmoutbalance", 0);
		rentsell = getIntent().getIntExtra("rentsell", 0);
		donation = getIntent().getIntExtra("donation", 0);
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
