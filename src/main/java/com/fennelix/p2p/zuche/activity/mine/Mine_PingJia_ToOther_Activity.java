/*
 * Shows one of three kinds of review as a paged pull-to-refresh list, with the kind taken from the
 * "messagetype" extra, which also sets the title. onResume and pull-down both ask for page 1, and
 * pull-up asks for the next page; loadCarData sends the request, and dealResult turns the
 * "getComment" reply into rows on the UI thread. pagenum is shared by loadCarData, dealResult and
 * onLoadFailed: it is moved before the reply arrives and stepped back when a later page fails or
 * comes back empty. Tapping a row opens a renter or owner order screen for that review's order.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_DingDanXiangQing_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_DingDanDetail_Activity;
import com.fennelix.p2p.zuche.bean.AllPingLunList;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.PingLun;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class Mine_PingJia_ToOther_Activity extends BaseActivity implements
		OnClickListener, HttpResutlCallback {

	private Button back;
	private ListView pingjialistview;
	private TextView title;
	public PullToRefreshListView refreshListView;
	/**
	 * Last page number asked for: 0 until the first load, set to 1 by a refresh and raised by 1
	 * for each pull-up load.
	 */
	private int pagenum=0;
	/**
	 * Stays 2 when the starting intent has no "messagetype" extra.
	 */
	private int messagetype=2;//INT 1 对客户/车主的评价; 2 来自客户的评价; 3 来自车主的评价;
	/**
	 * Empty-state panel, shown in place of the list when page 1 returns no reviews.
	 */
	LinearLayout kulianlayout;
	private SimpleAdapter adapter;
	/**
	 * Backs the adapter; each map holds the four display keys plus "pinglun", the review object
	 * read back when a row is tapped.
	 */
	private List<Map<String, Object>> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_pingjia_toother);
		init();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("messagetype")) {
				messagetype = bundle.getInt("messagetype");
			}
		}
		// Any other value leaves the title as the layout sets it.
		if(messagetype==1){
			title.setText(getResources().getString(R.string.geitarendepingjia));
		}else if(messagetype==2){
			title.setText(getResources().getString(R.string.laizizukedepingjia));
		}else if(messagetype==3){
			title.setText(getResources().getString(R.string.laizichezhudepingjia));
		}
		
		refreshListView=(PullToRefreshListView) findViewById(R.id.pingjialistview);
		kulianlayout=getKuLianView();
		
		
		// BOTH turns on pull-down (header) and pull-up (footer) loading.
		Mode currentMode = Mode.BOTH;
		refreshListView.setMode(currentMode);
		refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A shown header means pull-down, which reloads from page 1; otherwise the footer
				// was pulled and the next page is fetched.
				if (refreshListView.isHeaderShown()) {
					loadCarData(true);
				} else {
					loadCarData(false);
				}
			}
		});
		// The inner ListView gets the adapter and the click listener; the wrapper only handles the
		// pulling.
		pingjialistview = refreshListView.getRefreshableView();

		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		dataList = new ArrayList<Map<String, Object>>();
		// Keys and view ids pair up by position; "pinglun" has no view, so it is stored but not
		// shown.
		adapter = new SimpleAdapter(this, dataList,
				R.layout.pingjia_item, new String[] {
						"dui","username","pingjiatime","pingjiacontent"}, new int[] {
						R.id.dui, R.id.username,R.id.pingjiatime,R.id.pingjiacontent});
		pingjialistview.setAdapter(adapter);
		
		pingjialistview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The refreshable list puts the pull header at position 0, so tapped position 1 is
				// dataList index 0.
				Map<String, Object> datamap=dataList.get(position - 1);
				PingLun pinglun=(PingLun)datamap.get("pinglun");
				
				// Taps do nothing while ma holds no logged-in user data.
				if(ma.getLoginusermessage()!=null){
					int type=pinglun.getType();
					// type is the writer's side (1 owner, 2 renter): reviews from owners, and the
					// user's own reviews written as a renter, open the renter order screen. With
					// messagetype 1 and a type other than 1 or 2, nothing opens.
					if(messagetype==3||messagetype==1&&type==2){
						Intent intent = new Intent(Mine_PingJia_ToOther_Activity.this,
								RentMan_DingDanDetail_Activity.class);
						intent.putExtra("orderid", pinglun.getOrderid());
						intent.putExtra("carid", pinglun.getCarid());
						startActivity(intent);
						Publicmethod.showAnimaForActivity(Mine_PingJia_ToOther_Activity.this);
					}else if(messagetype==2||type==1){
						Intent intent = new Intent(Mine_PingJia_ToOther_Activity.this,
								CarOwner_DingDanXiangQing_Activity.class);
						intent.putExtra("orderid", pinglun.getOrderid());
						intent.putExtra("carid", pinglun.getCarid());
						startActivity(intent);
						Publicmethod.showAnimaForActivity(Mine_PingJia_ToOther_Activity.this);
					}
				}
			}
		});
	}
	
	/**
	 * Sets the empty-state panel's text to the no-reviews string, hides its button, and returns
	 * the panel.
	 */
	public LinearLayout getKuLianView(){
		LinearLayout kulianlayout=(LinearLayout)findViewById(R.id.kulianlayout);
		TextView desctext=(TextView)kulianlayout.findViewById(R.id.desctext);
		Button operatebutton=(Button)kulianlayout.findViewById(R.id.operatebutton);
		desctext.setText(getResources().getString(R.string.zanwupingjia));
		operatebutton.setVisibility(View.GONE);
		return kulianlayout;
	}

	/**
	 * Builds the request from ma's phone and token, the review kind and a page number. A refresh
	 * resets to page 1; otherwise pagenum goes up first, so with pagenum 3 page 4 is requested and
	 * pagenum already reads 4 while the reply is pending.
	 */
	private void loadCarData(boolean refreshflag) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone", ma.getPhonenumber());
		map.put("token", ma.getToken());
		map.put("type", messagetype);
		if(refreshflag){
			pagenum=1;
			map.put("npage", pagenum);
		}else {
			pagenum=pagenum+1;
			map.put("npage", pagenum);
		}
		// Passing this as the callback sends the reply to dealResult.
		Publicmethod.sendHttp(this, "getComment",map, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first load happens here, not in onCreate, and each return to the foreground reloads
		// page 1, so pages loaded earlier are dropped.
		loadCarData(true);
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

	/**
	 * Stops the refresh indicator after a failed request and steps a failed footer load back to
	 * the page before it.
	 */
	private void onLoadFailed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A failed footer load for page 4 moves back to 3; a failed page-1 load keeps
				// pagenum at 1.
				if (pagenum > 1) {
					pagenum = pagenum - 1;
				}
				refreshListView.onRefreshComplete();
			}
		});
	}

	@Override
	public void dealResult(int resultCode, String result) {
		// Code 2 carries a message to show as a toast rather than JSON.
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);
			onLoadFailed();
		} else {
			BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(result);
			int status = Publicmethod.dealBaseJsonResponseData(this, baseData,
					false);
			// A non-1 status ends the refresh indicator; only status 1 goes on to parse the review
			// list.
			if (status != 1) {
				onLoadFailed();
			}
			if (status == 1) {
				// Only "getComment" replies are handled.
				if(baseData.getActionName().equals("getComment")){
					final AllPingLunList allPingLunList=MyJsonUtils.getAllPingLunList(result);
					final ArrayList<PingLun> pinglunList=allPingLunList.getPinglunList();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
						
							// Page 1 replaces the list's contents; any later page appends to it.
							if (pagenum == 1) {
								dataList.clear();
								Publicmethod.showLogForI("dataList.size=="+dataList.size());
								if(pinglunList.size()>0){
									for(PingLun pinglun:pinglunList){
										Map<String, Object> datamap=new HashMap<String, Object>();
										// "对" is shown before the name only in the list of reviews
										// given to others.
										if(messagetype==1){
											datamap.put("dui", "对");
										}else{
											datamap.put("dui", "");
										}
										datamap.put("username", pinglun.getRname());
										long time=pinglun.getCrtime();
										// crtime is taken as seconds and Date needs milliseconds,
										// so 60 becomes 60000, one minute after the epoch.
										time=time*1000;
										// Formats in the device's default time zone.
										SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
										datamap.put("pingjiatime", sm.format(new Date(time)));
										// A null or empty review text is replaced by a fixed
										// string resource.
										if(pinglun.getContents()!=null&&!pinglun.getContents().equals("")){
											datamap.put("pingjiacontent", pinglun.getContents());
										}else{
											datamap.put("pingjiacontent", getResources().getString(R.string.zhejiahuohenlan));
										}
										
										datamap.put("pinglun", pinglun);
										dataList.add(datamap);
									}
									Publicmethod.showLogForI("adapter.notifyDataSetChanged()==");
									adapter.notifyDataSetChanged();
									// The list is shown and the empty panel hidden only when page
									// 1 had rows.
									refreshListView.setVisibility(View.VISIBLE);
									kulianlayout.setVisibility(View.GONE);
								}else{
									// Page 1 came back empty: hide the list and show the empty
									// panel instead.
									refreshListView.setVisibility(View.GONE);
									kulianlayout.setVisibility(View.VISIBLE);
								}
							} else {
								// Later pages keep the rows already loaded and add the new ones
								// after them.
								if(pinglunList.size()>0){
									for(PingLun pinglun:pinglunList){
										Map<String, Object> datamap=new HashMap<String, Object>();
										if(messagetype==1){
											datamap.put("dui", "对");
										}else{
											datamap.put("dui", "");
										}
										datamap.put("username", pinglun.getRname());
										long time=pinglun.getCrtime();
										time=time*1000;
										SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
										datamap.put("pingjiatime", sm.format(new Date(time)));
										if(pinglun.getContents()!=null&&!pinglun.getContents().equals("")){
											datamap.put("pingjiacontent", pinglun.getContents());
										}else{
											datamap.put("pingjiacontent", getResources().getString(R.string.zhejiahuohenlan));
										}
										datamap.put("pinglun", pinglun);
										dataList.add(datamap);
									}
									adapter.notifyDataSetChanged();
								}else{
									// An empty later page leaves the list as it is and steps
									// pagenum back, so the next pull-up asks for that page again.
									pagenum = pagenum - 1;
									Publicmethod.showToast(Mine_PingJia_ToOther_Activity.this, "没有更多评价 信息了");
								}
							}
							
							// Runs after both the page-1 and the later-page branches, so the pull
							// indicator always stops once a reply is applied.
							refreshListView.onRefreshComplete();
						}
					});
				}
			}
		}
	}
}
