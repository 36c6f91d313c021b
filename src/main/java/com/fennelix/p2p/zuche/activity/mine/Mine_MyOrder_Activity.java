/*
 * Serves as the order menu. Three clickable layouts open the trip-order list
 * (RentMan_DingDanLieBiao_Activity), the rental list (Mine_WoDeChuZu_Activity) and other orders
 * (Mine_XCorder_Activity), each with the shared transition animation. This screen stays open
 * underneath them. Back finishes it without that animation.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_DingDanLieBiao_Activity;
import com.fennelix.p2p.zuche.util.Publicmethod;

/*
 * 我的订单
 */
public class Mine_MyOrder_Activity extends BaseActivity implements OnClickListener{

	private Button back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_myorder_activity);
		initview();
	}
	/**
	 * The three layouts are looked up only to attach this listener, and no references to them are
	 * kept.
	 */
	private void initview() {
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		findViewById(R.id.wodexingchenglayout).setOnClickListener(this);
		findViewById(R.id.wodechuzulayout).setOnClickListener(this);
		findViewById(R.id.qitadingdan).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.wodexingchenglayout://我的行程
			Intent rentIntent=new Intent(this,RentMan_DingDanLieBiao_Activity.class);
			startActivity(rentIntent);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.wodechuzulayout://我的出租
			Intent hireIntent=new Intent(this,Mine_WoDeChuZu_Activity.class);
			startActivity(hireIntent);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.back://返回
			finish();
			break;
		case R.id.qitadingdan:
			Intent xcIntent=new Intent(this,Mine_XCorder_Activity.class);
			startActivity(xcIntent);
			Publicmethod.showAnimaForActivity(this);
			break;
		}
	}

}
