/*
 * Menu for review management: each of its three entries opens Mine_PingJia_ToOther_Activity with
 * "messagetype" 1, 2 or 3, which picks what that screen lists and what title it shows. The back
 * button closes the menu with the shared transition animation.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.util.Publicmethod;

public class Mine_Pingjiaguanli_Activity extends BaseActivity implements
		OnClickListener {

	private Button back;
	private LinearLayout geitarenpingjia,laizizukedepingjia,laizichezhudepingjia;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Publicmethod.showLogForI("CarOwner_FeiYongJieSuan_Activity onCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_pingjiaguanli_activity);
		init();
	}

	private void init() {
		back = (Button) findViewById(R.id.back);
		geitarenpingjia=(LinearLayout)findViewById(R.id.geitarenpingjia);
		laizizukedepingjia=(LinearLayout)findViewById(R.id.laizizukedepingjia);
		laizichezhudepingjia=(LinearLayout)findViewById(R.id.laizichezhudepingjia);
		
		back.setOnClickListener(this);
		geitarenpingjia.setOnClickListener(this);
		laizizukedepingjia.setOnClickListener(this);
		laizichezhudepingjia.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each entry builds its own intent; back needs none.
		Intent intent=null;
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.geitarenpingjia:
			 intent = new Intent(Mine_Pingjiaguanli_Activity.this,Mine_PingJia_ToOther_Activity.class);
			 // 1 selects reviews the user gave to others, 2 reviews from renters, and 3 reviews
			 // from owners, the same values the list screen checks.
			 intent.putExtra("messagetype", 1);
			startActivity(intent);
			Publicmethod.showAnimaForActivity(Mine_Pingjiaguanli_Activity.this);
			break;
		case R.id.laizizukedepingjia:
			 intent = new Intent(Mine_Pingjiaguanli_Activity.this,Mine_PingJia_ToOther_Activity.class);
			 intent.putExtra("messagetype", 2);
			startActivity(intent);
			Publicmethod.showAnimaForActivity(Mine_Pingjiaguanli_Activity.this);
			break;
		case R.id.laizichezhudepingjia:
			intent = new Intent(Mine_Pingjiaguanli_Activity.this,Mine_PingJia_ToOther_Activity.class);
			intent.putExtra("messagetype", 3);
			startActivity(intent);
			Publicmethod.showAnimaForActivity(Mine_Pingjiaguanli_Activity.this);
			break;
		default:
			break;
		}
	}

	/**
	 * These lifecycle overrides only call through to BaseActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
