/*
 * Runs the tenant hub screen: it shows a fixed banner and routes each tile click. The "zuche" tile
 * closes this screen and switches the shared main tab group to main_tab2. The points tile shows a
 * not-available toast. Trips, reviews and favourites open their own activities, and the agreement
 * tile opens a web page in WebViewActivity.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.activity.WebViewActivity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_DingDanLieBiao_Activity;
import com.fennelix.p2p.zuche.util.Publicmethod;

public class Mine_Zuke_Activity extends BaseActivity implements OnClickListener {
	private ImageView guangao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine__zuke_activity);
		initView();
	}

	private void initView() {
		guangao = (ImageView) findViewById(R.id.guanggao);
		// The banner is always the same drawable; nothing here loads it from the network.
		guangao.setBackgroundResource(R.drawable.vkeaixin);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.zuche).setOnClickListener(this);
		findViewById(R.id.wdjf).setOnClickListener(this);
		findViewById(R.id.wdcx).setOnClickListener(this);
		findViewById(R.id.wdpl).setOnClickListener(this);
		findViewById(R.id.wdsc).setOnClickListener(this);
		findViewById(R.id.wdxz).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			// Back only finishes, without the showAnimaForActivity transition that the other
			// navigation cases use.
			finish();
			break;
		case R.id.zuche:
			// The screen finishes first and then the tab is checked on ma's RadioGroup, so the
			// host shows the rental tab once this screen is gone.
			finish();
			ma.getRadioGroup().check(R.id.main_tab2);
			break;
		case R.id.wdjf: // 我的积分
			Publicmethod.showToast(this, "积分暂不可用");
			break;
		case R.id.wdcx: // 我的出行
			// The intent variable declared in this case is scoped to the whole switch, so the
			// later cases reuse it. Each case assigns it before use.
			Intent intent = new Intent(this, RentMan_DingDanLieBiao_Activity.class);
			startActivity(intent);
			break;
		case R.id.wdpl: // 我的评论// 评价管理

			intent = new Intent(this, Mine_Pingjiaguanli_Activity.class);
			startActivity(intent);
			Publicmethod.showAnimaForActivity(this);

			break;
		case R.id.wdsc: // 我的收藏夹
			intent = new Intent(this, Mine_Collects_Activity.class);
			startActivity(intent);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.wdxz: // 协议页面
			intent = new Intent(this, WebViewActivity.class);
			// The page address travels in the "url" extra that WebViewActivity reads.
			intent.putExtra("url", "http://www.rental.example/mobile/zkxy.html");
			startActivity(intent);
			Publicmethod.showAnimaForActivity(this);
			break;

		default:
			break;
		}
	}
	
}
