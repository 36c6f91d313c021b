/*
 * Builds the car owner's garage screen from carowner_activity_cheku and lets the host
 * CarOwner_Activity display it. The constructor inflates the layout and wires views through
 * init(); show() then makes it the activity's content, creates the adapter over carDetaileList and
 * attaches refresh, tap, long-press and scroll handling. carDetaileList is a public list, and
 * every pull asks the host to reload through getAllCarsMessage(). Deleting a car saves its index
 * in choosepostion and posts a request through the host; updatelistView() later removes that index
 * and switches between the list and the empty-garage panel.
 */
package com.fennelix.p2p.zuche.activity.carowner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.fennelix.p2p.zuche.MyApplication;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.adapter.CheKuCarAdapter;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.CarDetailMessage;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("InflateParams")
public class CarOwner_Activity_CheKuView {

	private Context context;
	private LayoutInflater inflate;
	private View view;
	private Button zengjia;
	private ListView chekucarlistview;

	public PullToRefreshListView refreshListView;
	LinearLayout kulianlayout;

	public CheKuCarAdapter chekuAdapter;
	CarOwner_Activity carowner;
	public int pagenum = 0;// 默认页
	/**
	 * Set true by a pull-down and false by a pull-up before each reload request.
	 */
	public boolean refreshflag = true;// 刷新的标志
	private MyApplication ma;

	/**
	 * Declared as BaseJsonResponseData, but every read casts entries to CarDetailMessage, so only
	 * CarDetailMessage objects may be stored here.
	 */
	public ArrayList<BaseJsonResponseData> carDetaileList;

	/**
	 * Index into carDetaileList of the car whose deletion was last confirmed; updatelistView()
	 * removes this entry.
	 */
	private int choosepostion;

	public CarOwner_Activity_CheKuView(CarOwner_Activity carowner,
			MyApplication ma) {
		this.carowner = carowner;
		this.ma = ma;
		this.context = carowner;

		inflate = (LayoutInflater) carowner
				.getSystemService(carowner.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the view is attached only when show() calls
		// setContentView.
		view = inflate
				.inflate(R.layout.carowner_activity_cheku, null);
		init();
	}

	/**
	 * Each call creates a new adapter over carDetaileList and registers the listeners again, then
	 * picks the list or the empty panel by the list's size.
	 */
	public void show() {
		carowner.setContentView(view);
		this.carowner = (CarOwner_Activity) this.context;

		// The adapter gets the same list object that updatelistView() edits.
		chekuAdapter = new CheKuCarAdapter(context, carDetaileList);
		// Mode.BOTH enables both pull-down and pull-up; both paths reload through
		// getAllCarsMessage().
		refreshListView.setMode(Mode.BOTH);
		refreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		refreshListView
		.setOnRefreshListener(new OnRefreshListener<ListView>() { // 下拉刷新//
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// A shown header means the user pulled down from the top; otherwise the
						// footer was pulled up.
						if (refreshListView.isHeaderShown()) {// 判断是否到顶部
							refreshflag = true;
							// 刷新后重新获取数据
							carowner.getAllCarsMessage();
						} else {
							if (refreshflag) {
								refreshflag = false;
							}
							carowner.getAllCarsMessage();
						}

					}
				});
		chekucarlistview = refreshListView.getRefreshableView();
		// 为listView设置adapter
		chekucarlistview.setAdapter(chekuAdapter);

		chekucarlistview.setOnScrollListener(mScrollListener);

		chekucarlistview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 of the refreshable list is the pull-to-refresh header, so position -
				// 1 maps a tap to carDetaileList; tapping the first car gives position 1 and index
				// 0.
				CarDetailMessage cardetailMessage = (CarDetailMessage) carDetaileList
						.get(position - 1);

				// Carcheck 1 marks a verified car, which opens its management screen with the car
				// id; any other value hands the car to the host's verification view through
				// showView3().
				if (cardetailMessage.getCarcheck() == 1) {// 车验证通过
					Intent intent = new Intent(context,
							CarOwner_CheLiangGuanLi_Activity.class);
					intent.putExtra("carid", cardetailMessage.getId());
					context.startActivity(intent);
					Publicmethod.showAnimaForActivity((Activity)context);
				} else {// 车验证没通过
					carowner.carid = cardetailMessage.getId();
					carowner.getRenzhengview().myCarDetailMessage = cardetailMessage;
					carowner.showView3();
				}

			}
		});

		chekucarlistview.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final CarDetailMessage cardetailMessage = (CarDetailMessage) carDetaileList
						.get(position - 1);
				// A verified car can be deleted only while another verified car remains; with
				// carcheck values 1, 0 in the list, getCarCheckedNum() returns 1, so deleting the
				// verified car is refused while the unverified one can still go.
				if (cardetailMessage.getCarcheck() == 1
						&& getCarCheckedNum() <= 1) {
					Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("你至少得有一辆通过验证的车辆")
							.setTitle("不能删除该车辆")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
										}
									});

					AlertDialog alert = builder.create();
					alert.show();
				} else {
					// carid is stored on the host before confirmation and read back inside the OK
					// handler for the where clause.
					carowner.carid = cardetailMessage.getId();
					Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("是否删除该车辆信息")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											HashMap<String, Object> map = new HashMap<String, Object>();
											map.put("phone",
													ma.getPhonenumber());
											map.put("token", ma.getToken());
											HashMap<String, Object> wheremap = new HashMap<String, Object>();
											wheremap.put("id",
													carowner.carid);

											// Saved so updatelistView() can drop the same entry;
											// it must be set before that method runs.
											choosepostion = position - 1;
											// Phone and token go in the main map and the car id in
											// the where map; the delCarInfo request is posted
											// through the host activity.
											Publicmethod.sendHttpDaiWhereAndUpdate(carowner, "delCarInfo", map, wheremap, null,"请求提交中...");
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// User cancelled the dialog
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				}
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
		
		// An empty list hides the refresh list and shows the panel that prompts the user to add a
		// car.
		if(carDetaileList.size()==0){
			refreshListView.setVisibility(View.GONE);
			kulianlayout.setVisibility(View.VISIBLE);
		}else{
			refreshListView.setVisibility(View.VISIBLE);
			kulianlayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs once from the constructor; the list starts empty until entries are added to the public
	 * carDetaileList.
	 */
	public void init() {
		refreshListView = (PullToRefreshListView)view.findViewById(R.id.chekucarlistview);
		zengjia = (Button) view.findViewById(R.id.zengjia);

		kulianlayout = getKuLianView();
	
		carDetaileList = new ArrayList<BaseJsonResponseData>();

		loadListener();


	}

	/**
	 * Counts entries whose carcheck is 1; a null or empty list returns 0, and carcheck values 1,
	 * 0, 1 give 2.
	 */
	public int getCarCheckedNum() {
		if (carDetaileList != null && carDetaileList.size() > 0) {
			int i = 0;
			for (int i1 = 0; i1 < carDetaileList.size(); i1++) {
				CarDetailMessage cardetailmessage = (CarDetailMessage) carDetaileList
						.get(i1);
				if (cardetailmessage.getCarcheck() == 1) {
					i++;
				}
			}
			return i;
		}
		return 0;
	}
	
	/**
	 * Fills the empty-garage panel's text and button; the button opens the car submission screen
	 * with request code 1003, the same code the add button uses.
	 */
	public LinearLayout getKuLianView() {
		LinearLayout kulianlayout = (LinearLayout) view.findViewById(R.id.kulianlayout);
		
		TextView desctext = (TextView)kulianlayout.findViewById(R.id.desctext);
		Button operatebutton =  (Button)kulianlayout.findViewById(R.id.operatebutton);
		
		desctext.setText(context.getResources().getString(R.string.nindechekukongkongruye));
		operatebutton.setText(context.getResources().getString(R.string.qingwanshancheliangxinxi));
		operatebutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						CarOwner_TiJiaoCheMessage_Activity.class);
				carowner.startActivityForResult(intent, 1003);
				Publicmethod.showAnimaForActivity((Activity)context);
			}
		});
		
		
		
		return kulianlayout;
	}

	public void loadListener() {
		zengjia.setOnClickListener(new MyOnclickListener());
	}

	class MyOnclickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.zengjia:
				Intent intent = new Intent(context,
						CarOwner_TiJiaoCheMessage_Activity.class);
				carowner.startActivityForResult(intent, 1003);
				Publicmethod.showAnimaForActivity((Activity)context);
				break;

			}
		}
	}
	
	/**
	 * Marks the adapter busy only while flinging; idle and touch scrolling clear the flag.
	 */
	OnScrollListener mScrollListener = new OnScrollListener() {
		 
	    @Override
	    public void onScrollStateChanged(AbsListView view, int scrollState) {
	        switch (scrollState) {
	        case OnScrollListener.SCROLL_STATE_IDLE:
	        	chekuAdapter.setFlagBusy(false);
	            break;
	        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
	        	chekuAdapter.setFlagBusy(false);
	            break;
	        case OnScrollListener.SCROLL_STATE_FLING:
	        	chekuAdapter.setFlagBusy(true);
	            break;
	        }
	        
	        // Runs after every state change, so the adapter is updated with the flag just set.
	        chekuAdapter.updateListView(carDetaileList);
	    }
	 
	    @Override
	    public void onScroll(AbsListView view, int firstVisibleItem,
	            int visibleItemCount, int totalItemCount) {
	    }
	};

	/**
	 * Removes the entry at choosepostion, so it depends on a delete having been confirmed first;
	 * once the last car is gone, the empty panel replaces the list.
	 */
	public void updatelistView() {
		carDetaileList.remove(choosepostion);
		chekuAdapter.updateListView(carDetaileList);
		if(carDetaileList.size()==0){
			refreshListView.setVisibility(View.GONE);
			kulianlayout.setVisibility(View.VISIBLE);
		}else{
			refreshListView.setVisibility(View.VISIBLE);
			kulianlayout.setVisibility(View.GONE);
		}
	}

	
}
