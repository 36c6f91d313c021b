/*
 * Splits one car's orders, fetched with getMyOrder on every resume, into five tabs whose views are
 * stacked in a FrameLayout, with only the checked one visible. Each tab view is handed its own
 * list object once in onCreate. A refresh clears and refills those same lists on the UI thread,
 * then asks every view to redraw, so the list objects must never be replaced. getTabIndex decides
 * which tab each order lands in.
 */
package com.fennelix.p2p.zuche.activity.carowner;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.AllDingDanList;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.CarDingDanBean;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.view.DingDanRelativeLayoutView;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 车主订单管理：一辆车的订单分五页（0 待处理、1 进行中、2 待评价、3 已完成、4 取消/拒绝），每页一个 DingDanRelativeLayoutView，
 * 每次回到本页用 getMyOrder（where caruid、carid）重新取。行点开车主的订单详情。
 * extras：index (int，先打开的页)、carname (String，标题)、carid (int)
 */
public class CarOwner_DingDanGuanLi_Activity extends BaseActivity implements OnClickListener, OnCheckedChangeListener,
		HttpResutlCallback {

	private Button back;
	private TextView title;
	private RadioGroup radioGroup;
	private FrameLayout container;
	private int index;
	private String carname;
	private int carid;
	/**
	 * Radio button ids in tab order; position i here pairs with tabViews[i] and tabLists[i].
	 */
	private int[] tabIds = { R.id.daichuli, R.id.jinxingzhong, R.id.daipingjia, R.id.yiwancheng, R.id.quxiaojujue };
	private DingDanRelativeLayoutView[] tabViews = new DingDanRelativeLayoutView[5];
	private ArrayList<ArrayList<CarDingDanBean>> tabLists = new ArrayList<ArrayList<CarDingDanBean>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carowner_dingdanguanli_activity);
		// The index extra picks the first tab and must be 0 to 4, since it indexes tabIds.
		index = getIntent().getIntExtra("index", 0);
		carname = getIntent().getStringExtra("carname");
		carid = getIntent().getIntExtra("carid", 0);
		back = (Button) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		container = (FrameLayout) findViewById(R.id.container);
		back.setOnClickListener(this);
		title.setText(carname);
		for (int i = 0; i < tabViews.length; i++) {
			tabLists.add(new ArrayList<CarDingDanBean>());
			tabViews[i] = new DingDanRelativeLayoutView(this);
			tabViews[i].init(this, tabLists.get(i), false);
			container.addView(tabViews[i]);
		}
		radioGroup.setOnCheckedChangeListener(this);
		// Checking the button fires onCheckedChanged, which hides every view except the chosen
		// one.
		radioGroup.check(tabIds[index]);
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so this is also the first load.
		super.onResume();
		// 订单详情里改了状态，回来时重新取
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone", ma.getPhonenumber());
		map.put("token", ma.getToken());
		// Asks only for orders where the logged-in user is the car owner and the car is this one.
		HashMap<String, Object> wheremap = new HashMap<String, Object>();
		wheremap.put("caruid", ma.getLoginusermessage().getId());
		wheremap.put("carid", carid);
		Publicmethod.sendHttpDaiWhere(this, "getMyOrder", map, wheremap, null);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < tabIds.length; i++) {
			tabViews[i].setVisibility(tabIds[i] == checkedId ? View.VISIBLE : View.GONE);
		}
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

	/**
	 * 订单所在的页：取消和拒绝的（iscancel 11/13 或状态 14/15）第 4 页，待车主确认的第 0 页，待评价而车主已评过的（isresponse 1/3）
	 * 和完成的第 3 页，车主还没评的第 2 页，其余进行中的第 1 页
	 */
	private int getTabIndex(CarDingDanBean dingdan) {
		int orderstatus = dingdan.getOrderstatus();
		// Cancellation is tested first, so an order with iscancel 11 lands on tab 4 whatever its
		// status.
		if (dingdan.getIscancel() == 11 || dingdan.getIscancel() == 13 || orderstatus == 14 || orderstatus == 15) {
			return 4;
		} else if (orderstatus == 1) {
			return 0;
		} else if (orderstatus == 7 || orderstatus == 16) {
			// For status 7 or 16, isresponse 1 or 3 sends the order to tab 3, and anything else,
			// such as 0 or 2, sends it to tab 2.
			return dingdan.getIsresponse() == 1 || dingdan.getIsresponse() == 3 ? 3 : 2;
		} else if (orderstatus == 8) {
			return 3;
		}
		// Any status not named above, for example 3, goes to tab 1.
		return 1;
	}

	@Override
	public void dealResult(int resultCode, String result) {
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);
		} else {
			BaseJsonResponseData baseData = MyJsonUtils.getBaseJsonResponseData(result);
			// Only a successful getMyOrder reply updates the tabs; other replies change nothing
			// here.
			if (Publicmethod.dealBaseJsonResponseData(this, baseData, false) == 1
					&& baseData.getActionName().equals("getMyOrder")) {
				final AllDingDanList allDingDanList = MyJsonUtils.getAllDingDanList(result);
				// List changes and redraws run on the UI thread, where the views read the lists.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 各页的列表是 DingDanRelativeLayoutView 持有的同一个对象，清空后重新分好
						for (int i = 0; i < tabLists.size(); i++) {
							tabLists.get(i).clear();
						}
						for (CarDingDanBean dingdan : allDingDanList.getCarDingDanList()) {
							tabLists.get(getTabIndex(dingdan)).add(dingdan);
						}
						for (int i = 0; i < tabViews.length; i++) {
							tabViews[i].updateView();
						}
					}
				});
			}
		}
	}
}
