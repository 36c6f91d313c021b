/*
 * Shows the review status of two documents for the logged-in user: the identity check (getIdcheck)
 * and the driving-licence check (getDricheck), each a code of 0, 1 or 2. onCreate runs init,
 * loadData and showView in that order, and all three work through the shared view fields and
 * stateArray. Tapping weitongguo or weitongguo0 opens the matching upload screen for a result.
 * When that screen returns RESULT_OK, both codes are re-read and the views are repainted. The back
 * button closes the screen.
 */
package com.fennelix.p2p.zuche.activity.rentman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.util.Publicmethod;

/***
 * 查看审核状态
 * 
 */

public class RentMan_ShenFenyanZheng_State_Activity extends BaseActivity implements OnClickListener {

	private Button back;
	private ImageView idCardImage, drivingLicenseImage;
	private TextView weitongguo, shenhezhong, weitongguo0, shenhezhong0;
	/**
	 * Holds two status codes: index 0 comes from getIdcheck and index 1 from getDricheck. loadData
	 * fills it, and onActivityResult refreshes it.
	 */
	private int[] stateArray;
	/**
	 * These request codes tell onActivityResult which upload screen has returned.
	 */
	private static final int gotoShenFenSheng = 100;
	private static final int gotoJiaShiZheng = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rentman_shenfenyanzheng_state_activity);
		// The order matters because showView uses the views found by init and the array built by
		// loadData; calling it earlier would throw a NullPointerException.
		init();
		loadData();
		showView();
	}

	public void init() {
		back = (Button) findViewById(R.id.back);
		idCardImage = (ImageView) findViewById(R.id.chooseimage);
		weitongguo = (TextView) findViewById(R.id.weitongguo);
		shenhezhong = (TextView) findViewById(R.id.shenhezhong);
		drivingLicenseImage = (ImageView) findViewById(R.id.chooseimage0);
		weitongguo0 = (TextView) findViewById(R.id.weitongguo0);
		shenhezhong0 = (TextView) findViewById(R.id.shenhezhong0);

		back.setOnClickListener(this);
	}

	public void loadData() {
		stateArray = new int[2];
		// If the login record from ma is null, both codes fall back to 0, so both rows show their
		// weitongguo view, and a toast asks the user to log in again.
		if (ma.getLoginusermessage() != null) {
			stateArray[0] = ma.getLoginusermessage().getIdcheck();
			stateArray[1] = ma.getLoginusermessage().getDricheck();
		} else {
			stateArray[0] = 0;
			stateArray[1] = 0;
			Publicmethod.showToast(RentMan_ShenFenyanZheng_State_Activity.this, "当前登录信息为空，请重新登录");
		}

	}

	public void showView() {
		// Each code shows exactly one of three views. For example, idcheck 2 shows shenhezhong and
		// hides the image and weitongguo. A code other than 0, 1 or 2 matches no branch and leaves
		// the visibility as it was.
		if (stateArray[0] == 0) {
			// 未通过
			idCardImage.setVisibility(View.GONE);
			weitongguo.setVisibility(View.VISIBLE);
			shenhezhong.setVisibility(View.GONE);
		} else if (stateArray[0] == 1) {
			// 审核通过
			idCardImage.setVisibility(View.VISIBLE);
			weitongguo.setVisibility(View.GONE);
			shenhezhong.setVisibility(View.GONE);
		} else if (stateArray[0] == 2) {
			// 审核中
			idCardImage.setVisibility(View.GONE);
			weitongguo.setVisibility(View.GONE);
			shenhezhong.setVisibility(View.VISIBLE);
		}

		if (stateArray[1] == 0) {
			// 未通过
			drivingLicenseImage.setVisibility(View.GONE);
			weitongguo0.setVisibility(View.VISIBLE);
			shenhezhong0.setVisibility(View.GONE);
		} else if (stateArray[1] == 1) {
			// 审核通过
			drivingLicenseImage.setVisibility(View.VISIBLE);
			weitongguo0.setVisibility(View.GONE);
			shenhezhong0.setVisibility(View.GONE);
		} else if (stateArray[1] == 2) {
			// 审核中
			drivingLicenseImage.setVisibility(View.GONE);
			weitongguo0.setVisibility(View.GONE);
			shenhezhong0.setVisibility(View.VISIBLE);
		}

		// The listeners are reattached on every showView call and replace the earlier ones. A view
		// that is GONE receives no taps.
		weitongguo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RentMan_ShenFenyanZheng_State_Activity.this, RentMan_ShenFenyanZheng_Activity_Shenfenzheng.class);
				startActivityForResult(intent, gotoShenFenSheng);
				Publicmethod.showAnimaForActivity(RentMan_ShenFenyanZheng_State_Activity.this);
			}
		});

		weitongguo0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RentMan_ShenFenyanZheng_State_Activity.this, RentMan_ShenFenyanZheng_Activity_Jiashizheng.class);
				startActivityForResult(intent, gotoJiaShiZheng);
				Publicmethod.showAnimaForActivity(RentMan_ShenFenyanZheng_State_Activity.this);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes reload both entries and then repaint. Any other result code, such as
		// the user backing out, leaves the display as it was.
		switch (requestCode) {
		case gotoShenFenSheng:
			if (resultCode == Activity.RESULT_OK) {
				// 重新加载数据
				if (ma.getLoginusermessage() != null) {
					stateArray[0] = ma.getLoginusermessage().getIdcheck();
					stateArray[1] = ma.getLoginusermessage().getDricheck();
				} else {
					stateArray[0] = 0;
					stateArray[1] = 0;
					Publicmethod.showToast(RentMan_ShenFenyanZheng_State_Activity.this, "当前登录信息为空，请重新登录");
				}

				showView();
			}
			break;

		case gotoJiaShiZheng:
			if (resultCode == Activity.RESULT_OK) {
				// 重新加载数据
				if (ma.getLoginusermessage() != null) {
					stateArray[0] = ma.getLoginusermessage().getIdcheck();
					stateArray[1] = ma.getLoginusermessage().getDricheck();
				} else {
					stateArray[0] = 0;
					stateArray[1] = 0;
					Publicmethod.showToast(RentMan_ShenFenyanZheng_State_Activity.this, "当前登录信息为空，请重新登录");
				}

				showView();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			// This runs after finish, so the transition plays as this screen closes.
			Publicmethod.showAnimaForActivity(RentMan_ShenFenyanZheng_State_Activity.this);
			break;
		}

	}
}
