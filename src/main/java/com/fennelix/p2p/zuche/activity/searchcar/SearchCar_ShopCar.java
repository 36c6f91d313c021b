/*
 * Lists one shop's cars in a pull-to-refresh list and opens a detail screen when a car is tapped.
 * loadCarData sends the "getCarShopOne" request through Publicmethod.sendHttp, and the reply comes
 * back through dealResult. pagenum is shared by both. A refresh sets it to 1 and a load-more
 * raises it before sending. dealResult replaces the list on page 1 and appends on later pages, and
 * it steps pagenum back when a page is empty or fails.
 */
package com.fennelix.p2p.zuche.activity.searchcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.adapter.ZuiXinCarAdapter;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.CarDetailMessage;
import com.fennelix.p2p.zuche.bean.MenDianbean;
import com.fennelix.p2p.zuche.bean.ShopWholeMessage;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchCar_ShopCar extends BaseActivity implements
		View.OnClickListener {
	private Button back;
	private TextView title;
	private PullToRefreshListView refreshListView;
	private ListView carListView;
	private ZuiXinCarAdapter carAdapter;
	/**
	 * Holds the page last requested, where 1 means the first page.
	 */
	private int pagenum = 0;
	/**
	 * Starts null, so the adapter is built with null, and the first successful reply supplies the
	 * list.
	 */
	private ArrayList<BaseJsonResponseData> carMessageList;
	/**
	 * Sent as "shopid" in the request, and also passed as "shopid" to the rental detail screen.
	 */
	private int carid;
	private MenDianbean mendianMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_car_shopcar_activity);
		
		carid = Publicmethod.getCarIdFromLast(this);
		
		back = (Button) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		back.setOnClickListener(this);
		refreshListView = (PullToRefreshListView) findViewById(R.id.searchcarlistview);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (null != bundle&&bundle.containsKey("title")) {
			title.setText(bundle.getString("title"));
		}
		
		carAdapter = new ZuiXinCarAdapter(SearchCar_ShopCar.this, carMessageList);
		// Mode BOTH allows pulling from the top and from the bottom, and isHeaderShown tells the
		// listener which pull happened.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshListView.isHeaderShown()) {
					// 数据请求数据
					loadCarData(true);
				} else {
					// 加载更多
					loadCarData(false);
				}
			}
		});
		// The adapter goes on the inner ListView that the pull-to-refresh view wraps.
		carListView = refreshListView.getRefreshableView();
		carListView.setAdapter(carAdapter);
		carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Publicmethod.showLogForI("position==" + position);
				// Positions include the header view that the pull-to-refresh library adds above
				// the rows, so adapter item 0 sits at position 1.
				BaseJsonResponseData baseData = carAdapter.getItem(position - 1);
				try {
					// A list item that is not a CarDetailMessage throws here and is ignored by the
					// empty catch.
					CarDetailMessage detailMessage = (CarDetailMessage) baseData;
					// rentsell 2 opens the sale detail screen with only the car id. Every other
					// value opens the rental detail screen, which also gets the shop id.
					if (detailMessage.getRentsell() == 2) { // 出售车
						Intent intent = new Intent(SearchCar_ShopCar.this,
								SearchCar_CarDetailMessageChuShou_Activity.class);
						intent.putExtra("carid", detailMessage.getId());
						startActivity(intent);
						Publicmethod.showAnimaForActivity(SearchCar_ShopCar.this);
					} else {// 租用车
						Intent intent = new Intent(SearchCar_ShopCar.this,
								SearchCar_CarDetailMessage_Activity.class);
						intent.putExtra("carid", detailMessage.getId());
						intent.putExtra("shopid", carid);
						startActivity(intent);
						Publicmethod.showAnimaForActivity(SearchCar_ShopCar.this);
					}
				} catch (ClassCastException e) {

				}

			}
		});
		// The first load counts as a refresh, which requests page 1.
		loadCarData(true);
	}
	
	/**
	 * The refresh flag decides the page number. For example, after pages 1 and 2 have loaded,
	 * pagenum is 2 and a load-more sends 3.
	 */
	private void loadCarData(boolean refreshflag) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("field",
				"id,cartype,seriesstr,gearbox,fetchaddress,brandstr,rentalbalance,rentsell,displacement,grade,qxcheck,favorable,seats,img1,img2,img3,img4,img5,img6,img7,carnumber,vkrentalbalance");
		map.put("shopid",carid);
		if (refreshflag) {// 刷新
			pagenum = 1;
			map.put("npage", pagenum);
		} else {
			pagenum++;
			map.put("npage", pagenum);
		}
		// No response goes through this call. The reply reaches dealResult.
		Publicmethod.sendHttp(SearchCar_ShopCar.this, "getCarShopOne", map, null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void dealResult(int resultCode, String result) {
		// resultCode 2 counts as a network failure, and the result text is shown as the message.
		if (resultCode == 2) {
			Publicmethod.showToast(SearchCar_ShopCar.this, result);
			onLoadFailed();
		} else {
			BaseJsonResponseData baseData = MyJsonUtils.getBaseJsonResponseData(result);
			// Only status 1 goes on to parse cars. Any other status goes through the failure path.
			int status = Publicmethod.dealBaseJsonResponseData(SearchCar_ShopCar.this, baseData, false);
			if(status==1){
				if(baseData.getActionName().equals("getCarShopOne")){
					final ShopWholeMessage allmessage;
					allmessage = MyJsonUtils.getShopWholeMessage(result);
					// The adapter and the pull-to-refresh view are updated inside a runnable
					// posted to the UI thread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Page 1 replaces the whole list, and later pages append to it.
							if (pagenum == 1) {
								carMessageList = allmessage
										.getCarMessageList();
								carAdapter.updateView(carMessageList);
							} else {
								ArrayList<BaseJsonResponseData> newlist = allmessage
										.getCarMessageList();
								if (newlist.size() > 0) {
									if (carMessageList == null) {
										carMessageList = new ArrayList<BaseJsonResponseData>();
									}
									carMessageList.addAll(newlist);
									carAdapter.updateView(carMessageList);
								} else {
									// An empty page undoes the increment so that the next
									// load-more asks for the same page again. For example, an
									// empty page 3 sets pagenum back to 2.
									pagenum--;
									Publicmethod
											.showToast(SearchCar_ShopCar.this, "没有更多车辆了");
								}
							}
							// Ends the refresh indicator on every branch of a successful reply.
							refreshListView.onRefreshComplete();
						}

					});
				}
			} else {
				onLoadFailed();
			}
		}
	}

	/**
	 * Undoes the increment of a failed load-more, so a failed page 3 leaves pagenum at 2. A failed
	 * refresh stays at 1 because pagenum only drops when it is above 1. The refresh indicator is
	 * always stopped.
	 */
	private void onLoadFailed() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (pagenum > 1) {
					pagenum--;
				}
				refreshListView.onRefreshComplete();
			}
		});
	}

}
