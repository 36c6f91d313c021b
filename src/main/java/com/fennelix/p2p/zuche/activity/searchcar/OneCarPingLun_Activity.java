/*
 * Shows a paged, pull-to-refresh list of comments for one car or, when the "isshop" extra is true,
 * for a shop, using the id passed under "carid". onCreate reads the extras, builds the adapter and
 * asks for page 1. A pull from the top reloads page 1, and a pull from the bottom asks for the
 * next page. Requests go out through Publicmethod.sendHttp, and dealResult handles the replies by
 * action name on the UI thread. The pagenum field is shared by the request and reply paths, so a
 * failed or empty page steps it back.
 */
package com.fennelix.p2p.zuche.activity.searchcar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.adapter.OneCarPingLunAdapter;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.PingLunForOneCar;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("InflateParams")
public class OneCarPingLun_Activity extends BaseActivity implements
		OnClickListener {
	private TextView title;
	private Button back;
	private ListView pinglunListView;
	private ArrayList<PingLunForOneCar> pinglunList;
	private OneCarPingLunAdapter pinglunAdapter;
	private PullToRefreshListView refreshListView;
	private int number;//评论数量
	private  int carid;
	/**
	 * Last page requested: set to 1 on every refresh, raised before a load-more request and
	 * lowered again when that page fails or comes back empty.
	 */
	private int pagenum;
	/**
	 * Selects the shop endpoint and the "shopid" key; carid then holds the shop's id.
	 */
	private boolean isshop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Publicmethod.showLogForI("CarOwner_FeiYongJieSuan_Activity onCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.onecarpinglun_activity);
		
		isshop = getIntent().getBooleanExtra("isshop", false);
		
		init();
		// Created after init because init allocates pinglunList, which the adapter receives here.
		pinglunAdapter = new OneCarPingLunAdapter(OneCarPingLun_Activity.this, pinglunList);
		
		// With fewer than 20 comments reported (for example 12), only pull-from-top is allowed, so
		// no next-page request can be made.
		if(number>=20){
    		refreshListView.setMode(Mode.BOTH);//就加载更多
    	}else{
    		refreshListView.setMode(Mode.PULL_FROM_START);//只能下拉刷新
    	}
		refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The header is shown only for a top pull, which reloads from page 1; a bottom
				// pull fetches the next page.
				if(refreshListView.isHeaderShown()){
					loadPinglunData(true);
				}else{
					loadPinglunData(false);
				}
			}
			
		});//设置刷新监听
		pinglunListView = refreshListView.getRefreshableView();
		pinglunListView.setAdapter(pinglunAdapter);
		loadPinglunData(true);
	}

	private void init() {
		// The starting intent must carry extras; a missing key reads as 0.
		Bundle b = getIntent().getExtras();
		number = b.getInt("number");
		carid = b.getInt("carid");
		pinglunList = new ArrayList<PingLunForOneCar>();
		refreshListView = (PullToRefreshListView) findViewById(R.id.searchcarlistview);
		title = (TextView) findViewById(R.id.title);
		title.setText("更多评论("+number+")");
		
		back = (Button) findViewById(R.id.back);
		
		back.setOnClickListener(this);
	}
	/**
	 * 获得指定车辆或门店下面的评论列表
	 */
	private void loadPinglunData(boolean refreshflag) {
		if(isshop){//如果是门店的话
			HashMap<String, Object> hashmap = new HashMap<String, Object>();
			hashmap.put("shopid", carid);
			if (refreshflag) {
				pagenum = 1;
				hashmap.put("npage", 1);
			} else {
				// Pulling up asks for the page after the last one loaded; after pages 1 and 2,
				// the next pull sends npage 3.
				pagenum++;
				hashmap.put("npage", pagenum);
			}
			Publicmethod.sendHttp(this, "getCarShopCommentList",
					hashmap, null);
		}else{
			HashMap<String, Object> hashmap = new HashMap<String, Object>();
			// Same paging as the shop branch, but keyed by "carid" and sent as a different action.
			hashmap.put("carid", carid);
			if (refreshflag) {
				pagenum = 1;
				hashmap.put("npage", 1);
			} else {
				pagenum++;
				hashmap.put("npage", pagenum);
			}
			Publicmethod.sendHttp(this, "getCarCommentById",
					hashmap, null);
		   }
		}
	

	private void loadFailed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Undoes the raise made by a load-more request, so the next pull asks for the same
				// page again; page 1 stays at 1.
				if (pagenum > 1) {
					pagenum--;
				}
				// Runs on the UI thread because it stops the pull indicator on the view.
				refreshListView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back://返回
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		default :
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Publicmethod.showLogForI("searchcar activity onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Publicmethod.showLogForI("searchcar activity onStart");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Publicmethod.showLogForI("searchcar activity onRestart");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Publicmethod.showLogForI("searchcar activity onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Publicmethod.showLogForI("searchcar activity onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Publicmethod.showLogForI("searchcar activity onDestroy");
	}

	@Override
	public void dealResult(int resultCode, String result) {
		// Result code 2 shows the returned text as a toast and rolls back paging.
		if (resultCode == 2) {
			Publicmethod.showToast(OneCarPingLun_Activity.this, result);
			loadFailed();
			
		} else {
			BaseJsonResponseData dataPack = MyJsonUtils
					.getBaseJsonResponseData(result);
			// The comment list is parsed only when this check returns 1; any other value counts as
			// a failure.
			int i = Publicmethod.dealBaseJsonResponseData(this, dataPack, false);
			if (i == 1) {
				if (dataPack.getActionName().equals("getCarCommentById")||dataPack.getActionName().equals("getCarShopCommentList")) {
					final ArrayList<PingLunForOneCar> allpinglun = MyJsonUtils
							.getAllPingLunForOneCar(result);
				
					if (allpinglun != null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Page 1 replaces the whole list, and later pages are appended to
								// it.
								if(pagenum==1){
									pinglunList =allpinglun;
									if(pinglunList.size()>0){
										pinglunAdapter.updateView(pinglunList);
										refreshListView.setVisibility(View.VISIBLE);
									}
								}else{
									if(allpinglun.size()>0){
										pinglunList.addAll(allpinglun);
										pinglunAdapter.updateView(pinglunList);
									}else{
										// An empty later page means the end was reached: after
										// pages 1–3, an empty page 4 returns pagenum to 3.
										pagenum--;
										Publicmethod.showToast(OneCarPingLun_Activity.this, "没有更多评论了");
									}
								}
								// This ends the pull indicator once a comment list was parsed
								// for one of the two comment actions.
								refreshListView.onRefreshComplete();
							}
						});
						} else {
							// A reply whose comment list can't be parsed is handled like a failed
							// request.
							loadFailed();
						}
				}
			} else {
				loadFailed();
			}
				}
	}
}
