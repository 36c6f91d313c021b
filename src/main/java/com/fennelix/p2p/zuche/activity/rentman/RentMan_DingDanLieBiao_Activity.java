/*
 * Shows the renter's orders split across four pages in a ViewFlipper, each page a ListView with an
 * empty-state panel that replaces it when its list has no orders. onCreate builds the four pages
 * once. onResume calls loadData, which passes the action name getMyOrder to Publicmethod.sendHttp.
 * dealResult parses the reply, sorts the orders into the four tab lists by iscancel, orderstatus
 * and isresponse, and refreshes every adapter and empty panel on the UI thread. A long press on
 * the completed or cancelled page records the chosen order, and the delMyorder branch of
 * dealResult later removes it from that page.
 */
package com.fennelix.p2p.zuche.activity.rentman;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.activity.Main_Activity;
import com.fennelix.p2p.zuche.adapter.RentMan_DingDan_Adapter;
import com.fennelix.p2p.zuche.bean.AllDingDanList;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.CarDingDanBean;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements HttpResutlCallback so that dealResult receives both the getMyOrder and delMyorder
 * replies. dealResult changes the lists and views only inside runOnUiThread.
 */
public class RentMan_DingDanLieBiao_Activity extends BaseActivity implements View.OnClickListener, HttpResutlCallback {
	
	
	/**
	 * 已完成状态
	 * **/
	private static final int YIWANCHENG = 1;
	/**
	 * 已取消状态
	 * **/
	private static final int YIQUXIAO = 2;

	/**
	 * Holds 0 until the first long press. With 0, a delMyorder reply matches neither branch and
	 * removes nothing.
	 */
	private int chooseIndex; // 长按选择的是:1已完成，2已取消
	/**
	 * Order chosen by the last long press. ArrayList.remove(Object) removes it by equals from the
	 * matching tab list once the delete succeeds.
	 */
	private CarDingDanBean chooseDingDan;
	
	/**
	 * Full order list from the last getMyOrder reply; the four tab lists are split out of it.
	 */
	private ArrayList<CarDingDanBean> carDingDanList;

	/** 界面根布局CView **/
	private ViewFlipper container;
	
	/** 进行中布局 **/
	private RelativeLayout jinxingzhongLayout;
	/** 已完成布局 **/
	private RelativeLayout yiwanchengLayout;
	/** 待评价布局 **/
	private RelativeLayout daipingjiaLayout;
	/** 已取消布局 **/
	private RelativeLayout yiquxiaoLayout;
	
	// 进行中列表布局
	private ArrayList<CarDingDanBean> jinxingzhongList;
	/**
	 * Empty-state panel for the in-progress page, made visible whenever jinxingzhongList is null
	 * or empty. The other three pages each have the same kind of panel.
	 */
	private LinearLayout jinxingzhongKuLian;
	private ListView jinxingzhongListview;
	/**
	 * Built over the list object that exists when the page is created, so it must be handed each
	 * replacement list through updateView.
	 */
	private RentMan_DingDan_Adapter jinxingzhongAdapter;
	
	// 已完成列表布局
	private ArrayList<CarDingDanBean> yiwanchengList;
	private LinearLayout yiwanchengKuLian;
	private ListView yiwanchengListview;
	private RentMan_DingDan_Adapter yiwanchengAdapter;
	
	// 待评价列表布局
	private ArrayList<CarDingDanBean> daipingjiaList;
	private LinearLayout daipingjiaKuLian;
	private ListView daipingjiaListview;
	private RentMan_DingDan_Adapter daipingjiaAdapter;
	
	// 已取消列表布局
	private ArrayList<CarDingDanBean> yiquxiaoList;
	private LinearLayout yiquxiaoKuLian;
	private ListView yiquxiaoListview;
	private RentMan_DingDan_Adapter yiquxiaoAdapter;

	private RadioGroup radioGroup;
	private LayoutInflater inflater;

	private Button back;

	/**
	 * Underline for the selected tab. Its width is a quarter of the screen, and showLineAnimation
	 * moves it.
	 */
	private View redline;

	/**
	 * Gives all four tabs new, empty list objects. It runs before the pages are built, so every
	 * adapter starts out over an empty list, and it runs again on every getMyOrder reply.
	 */
	public void initArrayList(){
		jinxingzhongList = new ArrayList<CarDingDanBean>();
		yiquxiaoList = new ArrayList<CarDingDanBean>();
		yiwanchengList = new ArrayList<CarDingDanBean>();
		daipingjiaList = new ArrayList<CarDingDanBean>();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rentman_dingdanliebiao_activity);
		// init must run before showView: showView reads redline, container and inflater, and the
		// page builders pass the tab lists to their adapters.
		init();
		showView();
	}

	public void init(){
		carDingDanList = new ArrayList<CarDingDanBean>();
		initArrayList();
		
		redline = (View) findViewById(R.id.redline);
		back = (Button) findViewById(R.id.back);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		container = (ViewFlipper) findViewById(R.id.container);
		inflater = LayoutInflater.from(this);
		
		back.setOnClickListener(this);
	}


	public void showView() {
		
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) redline.getLayoutParams();
		// Uses the inherited dm. Example: on a 1080-pixel-wide screen the underline is 270 pixels
		// wide, one tab's width.
		lp.width = dm.widthPixels/4;
		redline.setLayoutParams(lp);
		
		// 初始化赋值
		jinxingzhongLayout = getViewJinXingZhong();
		yiwanchengLayout = getViewYiWanCheng();
		daipingjiaLayout = getViewDaiPingJia();
		yiquxiaoLayout = getViewYiQuXiao();

		// The order of these addView calls sets child indexes 0 to 3, which the radio handler and
		// showContentView depend on: in progress, completed, awaiting review, cancelled.
		container.addView(jinxingzhongLayout);
		container.addView(yiwanchengLayout);
		container.addView(daipingjiaLayout);
		container.addView(yiquxiaoLayout);
		
		// The lists are still empty at this point, so the first page shows its empty panel until
		// data arrives.
		showContentView(0);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab id switches the flipper page, refreshes that page's list-or-empty
				// state, and slides the underline. Ids other than these four do nothing.
				if (checkedId == R.id.jinxingzhong) {
					container.setDisplayedChild(0);
					showContentView(0);
					showLineAnimation(0);
				} else if (checkedId == R.id.yiwancheng) {
					container.setDisplayedChild(1);
					showContentView(1);
					showLineAnimation(1);
				} else if (checkedId == R.id.daipingjia) {
					container.setDisplayedChild(2);
					showContentView(2);
					showLineAnimation(2);
				} else if (checkedId == R.id.yiquxiao) {
					container.setDisplayedChild(3);
					showContentView(3);
					showLineAnimation(3);
				}
			}
		});
	}
	
	@SuppressLint("NewApi")
	public void showLineAnimation(int tab){
		// The target x is tab times a quarter of the screen width. Example: on a 1080-pixel
		// screen, tab 2 gives 540. If the line currently sits at 270, fromx is 270 and the line
		// slides 270 pixels to the right.
		final int tox = (dm.widthPixels*tab)/4;
		int fromx = (int) (tox - redline.getX());
		// TranslateAnimation takes offsets from where the view is drawn, which is why fromx is the
		// distance to travel and not the target position.
		TranslateAnimation animation = new TranslateAnimation(0, fromx, 0, 0);
		animation.setDuration(300);
		// With fillAfter false, the view is drawn back at its old place once the animation ends.
		// onAnimationEnd then sets the real x so that the line stays under the new tab.
		animation.setFillAfter(false);
		redline.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {   
			
			@Override
			public void onAnimationStart(Animation animation) { 
				
			}    
			 
			@Override
			public void onAnimationRepeat(Animation animation) { 
			 }
			    
			@Override
			public void onAnimationEnd(Animation animation) { 
				redline.setX(tox);
			 }
			});
	}
	
	/**
	 * 进行中数据
	 * **/
	@SuppressLint("InflateParams")
	public RelativeLayout getViewJinXingZhong() {
		// All pages inflate the same dingdan_listview layout, so thelistview and kulianlayout are
		// looked up inside this page's root and not on the activity.
		RelativeLayout relativelayout = (RelativeLayout) inflater.inflate(R.layout.dingdan_listview, null);
		jinxingzhongListview = (ListView) relativelayout.findViewById(R.id.thelistview);
		
		jinxingzhongAdapter = new RentMan_DingDan_Adapter(this,jinxingzhongList);
		
		jinxingzhongListview.setAdapter(jinxingzhongAdapter);// 填充数据
		jinxingzhongListview.setVerticalScrollBarEnabled(false);
		// Pauses image loading while this list scrolls or flings. Only the in-progress page sets
		// this listener.
		jinxingzhongListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		jinxingzhongListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(RentMan_DingDanLieBiao_Activity.this,RentMan_DingDanDetail_Activity.class);
				// The clicked order is read from jinxingzhongList by position, and its orderid and
				// carid are passed to the detail screen.
				intent.putExtra("orderid", jinxingzhongList.get(position).getOrderid());
				intent.putExtra("carid", jinxingzhongList.get(position).getCarid());
				startActivity(intent);
				// The transition animation is applied right after startActivity; every navigation
				// on this screen follows the same pattern.
				Publicmethod.showAnimaForActivity(RentMan_DingDanLieBiao_Activity.this);
			}
			
		});
		jinxingzhongKuLian = getKuLianView(relativelayout);
		return relativelayout;
	}

	/**
	 * 待评价
	 * **/
	@SuppressLint("InflateParams")
	public RelativeLayout getViewDaiPingJia() {
		RelativeLayout relativelayout = (RelativeLayout) inflater.inflate(R.layout.dingdan_listview, null);
		daipingjiaListview = (ListView) relativelayout.findViewById(R.id.thelistview);
		
		daipingjiaAdapter = new RentMan_DingDan_Adapter(this,daipingjiaList);
		
		daipingjiaListview.setAdapter(daipingjiaAdapter);// 填充数据
		daipingjiaListview.setVerticalScrollBarEnabled(false);
		daipingjiaListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(RentMan_DingDanLieBiao_Activity.this,RentMan_DingDanDetail_Activity.class);
				intent.putExtra("orderid", daipingjiaList.get(position).getOrderid());
				intent.putExtra("carid", daipingjiaList.get(position).getCarid());
				startActivity(intent);
				Publicmethod.showAnimaForActivity(RentMan_DingDanLieBiao_Activity.this);
			}
		});
		daipingjiaKuLian = getKuLianView(relativelayout);
		return relativelayout;
	}
	
	/**
	 * 已完成
	 * ***/
	@SuppressLint("InflateParams")
	public RelativeLayout getViewYiWanCheng() {
		RelativeLayout relativelayout = (RelativeLayout) inflater.inflate(R.layout.dingdan_listview, null);
		yiwanchengListview = (ListView) relativelayout.findViewById(R.id.thelistview);
		
		yiwanchengAdapter = new RentMan_DingDan_Adapter(this,yiwanchengList);
		
		yiwanchengListview.setVerticalScrollBarEnabled(false);
		yiwanchengListview.setAdapter(yiwanchengAdapter);// 填充数据
		yiwanchengListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(RentMan_DingDanLieBiao_Activity.this,RentMan_DingDanDetail_Activity.class);
				intent.putExtra("orderid", yiwanchengList.get(position).getOrderid());
				intent.putExtra("carid", yiwanchengList.get(position).getCarid());
				startActivity(intent);
				Publicmethod.showAnimaForActivity(RentMan_DingDanLieBiao_Activity.this);
			}
		});


		// Only the completed and cancelled pages handle long presses, so only their orders can
		// start a delete from this screen.
		yiwanchengListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				// Records the target page and order before deleOrder is called; the delMyorder
				// branch of dealResult reads both.
				chooseIndex = YIWANCHENG;
				chooseDingDan = yiwanchengList.get(position);
				// This handler does not change yiwanchengList itself; the removal happens in
				// dealResult after a reply with result 1.
				Publicmethod.deleOrder(RentMan_DingDanLieBiao_Activity.this,RentMan_DingDanLieBiao_Activity.this,1,yiwanchengList,ma, position);
				// Returning true consumes the long press, so the item click does not fire as well.
				return true;
			}
		});
		yiwanchengKuLian = getKuLianView(relativelayout);
		return relativelayout;
	}

	/**
	 * 已取消
	 * **/
	@SuppressLint("InflateParams")
	public RelativeLayout getViewYiQuXiao() {
		RelativeLayout relativelayout = (RelativeLayout) inflater.inflate(R.layout.dingdan_listview, null);
		yiquxiaoListview = (ListView) relativelayout.findViewById(R.id.thelistview);
		
		
		yiquxiaoAdapter = new RentMan_DingDan_Adapter(this,yiquxiaoList);
		
		yiquxiaoListview.setVerticalScrollBarEnabled(false);
		yiquxiaoListview.setAdapter(yiquxiaoAdapter);// 填充数据
		yiquxiaoListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(RentMan_DingDanLieBiao_Activity.this,RentMan_DingDanDetail_Activity.class);
				intent.putExtra("orderid", yiquxiaoList.get(position).getOrderid());
				intent.putExtra("carid", yiquxiaoList.get(position).getCarid());
				startActivity(intent);
				Publicmethod.showAnimaForActivity(RentMan_DingDanLieBiao_Activity.this);
			}
		});

		yiquxiaoListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				// Same as the completed page, but tagged YIQUXIAO so that the delete is applied to
				// yiquxiaoList and page 3.
				chooseIndex = YIQUXIAO;
				chooseDingDan = yiquxiaoList.get(position);
				Publicmethod.deleOrder(RentMan_DingDanLieBiao_Activity.this,RentMan_DingDanLieBiao_Activity.this,1,yiquxiaoList,ma, position);
				return true;
			}
		});

		yiquxiaoKuLian = getKuLianView(relativelayout);
		return relativelayout;
	}

	// 子页面没数据时候显示的视图
	public LinearLayout getKuLianView(RelativeLayout relativelayout) {
		// All four pages get the same description text and button label on their empty panel.
		LinearLayout kulianlayout = (LinearLayout)relativelayout.findViewById(R.id.kulianlayout);
		TextView desctext = (TextView) kulianlayout.findViewById(R.id.desctext);
		Button operatebutton = (Button) kulianlayout.findViewById(R.id.operatebutton);
		desctext.setText(getResources().getString(R.string.xingchengwucheliang));
		operatebutton.setText(getResources().getString(R.string.quzuche));
		operatebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RentMan_DingDanLieBiao_Activity.this,Main_Activity.class);
				// main_tab2 is checked on ma's radio group before Main_Activity is started.
				ma.getRadioGroup().check(R.id.main_tab2);
				// With FLAG_ACTIVITY_CLEAR_TOP, if Main_Activity is already in the task, the
				// activities above it are finished and that instance is brought forward. finish
				// then also closes this screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				Publicmethod.showAnimaForActivity(RentMan_DingDanLieBiao_Activity.this);
			}
		});

		return kulianlayout;
	}

	// 更新子页面的listview视图
	public void showContentView(int childIndex) {
		
		switch (childIndex) {
		case 0:
			if (jinxingzhongList != null && jinxingzhongList.size() != 0) {
				jinxingzhongListview.setVisibility(View.VISIBLE);
				jinxingzhongKuLian.setVisibility(View.GONE);
			} else {
				jinxingzhongListview.setVisibility(View.GONE);
				jinxingzhongKuLian.setVisibility(View.VISIBLE);
			}
			break;

		case 1:
			if (yiwanchengList != null && yiwanchengList.size() != 0) {
				yiwanchengListview.setVisibility(View.VISIBLE);
				yiwanchengKuLian.setVisibility(View.GONE);
			} else {
				yiwanchengListview.setVisibility(View.GONE);
				yiwanchengKuLian.setVisibility(View.VISIBLE);
			}
			break;

		case 2:
			if (daipingjiaList != null && daipingjiaList.size() != 0) {
				daipingjiaListview.setVisibility(View.VISIBLE);
				daipingjiaKuLian.setVisibility(View.GONE);
			} else {
				daipingjiaListview.setVisibility(View.GONE);
				daipingjiaKuLian.setVisibility(View.VISIBLE);
			}
			break;

		case 3:
			if (yiquxiaoList != null && yiquxiaoList.size() != 0) {
				yiquxiaoListview.setVisibility(View.VISIBLE);
				yiquxiaoKuLian.setVisibility(View.GONE);
			} else {
				yiquxiaoListview.setVisibility(View.GONE);
				yiquxiaoKuLian.setVisibility(View.VISIBLE);
			}
			break;
		}

	}

	// 加载数据完成更新所有页面adapter
	public void updateContentViewAll() {

		jinxingzhongAdapter.updateView(jinxingzhongList);
		yiwanchengAdapter.updateView(yiwanchengList);
		daipingjiaAdapter.updateView(daipingjiaList);
		yiquxiaoAdapter.updateView(yiquxiaoList);
		
		if (jinxingzhongList != null && jinxingzhongList.size() != 0) {
			jinxingzhongListview.setVisibility(View.VISIBLE);
			jinxingzhongKuLian.setVisibility(View.GONE);
		} else {
			jinxingzhongListview.setVisibility(View.GONE);
			jinxingzhongKuLian.setVisibility(View.VISIBLE);
		}
		
		if (yiquxiaoList != null && yiquxiaoList.size() != 0) {
			yiquxiaoListview.setVisibility(View.VISIBLE);
			yiquxiaoKuLian.setVisibility(View.GONE);
		} else {
			yiquxiaoListview.setVisibility(View.GONE);
			yiquxiaoKuLian.setVisibility(View.VISIBLE);
		}
		if (yiwanchengList != null && yiwanchengList.size() != 0) {
			yiwanchengListview.setVisibility(View.VISIBLE);
			yiwanchengKuLian.setVisibility(View.GONE);
		} else {
			yiwanchengListview.setVisibility(View.GONE);
			yiwanchengKuLian.setVisibility(View.VISIBLE);
		}
		
		if (daipingjiaList != null && daipingjiaList.size() != 0) {
			daipingjiaListview.setVisibility(View.VISIBLE);
			daipingjiaKuLian.setVisibility(View.GONE);
		} else {
			daipingjiaListview.setVisibility(View.GONE);
			daipingjiaKuLian.setVisibility(View.VISIBLE);
		}
	}
	
	// 更新某块
	public void updateContentViewForChild(int childIndex) {
		switch (childIndex) {
		case 0:
			jinxingzhongAdapter.updateView(jinxingzhongList);
			if (jinxingzhongList != null && jinxingzhongList.size() != 0) {
				jinxingzhongListview.setVisibility(View.VISIBLE);
				jinxingzhongKuLian.setVisibility(View.GONE);
			} else {
				jinxingzhongListview.setVisibility(View.GONE);
				jinxingzhongKuLian.setVisibility(View.VISIBLE);
			}
			break;

		case 1:
			yiwanchengAdapter.updateView(yiwanchengList);
			if (yiwanchengList != null && yiwanchengList.size() != 0) {
				yiwanchengListview.setVisibility(View.VISIBLE);
				yiwanchengKuLian.setVisibility(View.GONE);
			} else {
				yiwanchengListview.setVisibility(View.GONE);
				yiwanchengKuLian.setVisibility(View.VISIBLE);
			}
			break;

		case 2:
			daipingjiaAdapter.updateView(daipingjiaList);
			if (daipingjiaList != null && daipingjiaList.size() != 0) {
				daipingjiaListview.setVisibility(View.VISIBLE);
				daipingjiaKuLian.setVisibility(View.GONE);
			} else {
				daipingjiaListview.setVisibility(View.GONE);
				daipingjiaKuLian.setVisibility(View.VISIBLE);
			}
			break;

		case 3:
			yiquxiaoAdapter.updateView(yiquxiaoList);
			if (yiquxiaoList != null && yiquxiaoList.size() != 0) {
				yiquxiaoListview.setVisibility(View.VISIBLE);
				yiquxiaoKuLian.setVisibility(View.GONE);
			} else {
				yiquxiaoListview.setVisibility(View.GONE);
				yiquxiaoKuLian.setVisibility(View.VISIBLE);
			}
			break;
		}

	}

	// 加载数据
	public void loadData() {
		// phone and token are read from ma at the moment of the call. The reply is handled by the
		// getMyOrder branch of dealResult.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone", ma.getPhonenumber());
		map.put("token", ma.getToken());
		Publicmethod.sendHttp(this, "getMyOrder", map, null);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, in init.
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(RentMan_DingDanLieBiao_Activity.this);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading in onResume refetches the orders every time this screen comes back to the
		// foreground, including the return from the detail screen.
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void dealResult(int resultCode, String result) {
		// resultCode 2 only shows result as a toast. Every other code is parsed as a JSON
		// response.
		if (resultCode == 2) {
			Publicmethod.showToast(this,result);
		} 
		else {
			BaseJsonResponseData baseData = MyJsonUtils.getBaseJsonResponseData(result);
			// Only a return value of 1 leads into either action branch; any other value leaves the
			// lists and views as they were.
			int re = Publicmethod.dealBaseJsonResponseData(this,baseData,false);
			if (re == 1) {

				if (baseData.getActionName().equals("delMyorder")) { // 删除指定订单
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// chooseIndex and chooseDingDan come from the last long-press. Only
							// one pending delete is tracked, so a second long-press before this
							// reply arrives overwrites the first.
							if(chooseIndex==YIWANCHENG){
								yiwanchengList.remove(chooseDingDan);
								updateContentViewForChild(1);
							}
							else if(chooseIndex == YIQUXIAO){
								yiquxiaoList.remove(chooseDingDan);
								updateContentViewForChild(3);
							}
						}
					});
				} 
				else if (baseData.getActionName().equals("getMyOrder")) { // 获取所有订单
					
					// Parsing happens on the thread that called dealResult; only the list and view
					// work is moved to the UI thread.
					final AllDingDanList allDingDanList = MyJsonUtils.getAllDingDanList(result);
					// The four tab lists are filled and shown on the UI thread, where the item click
					// handlers read them.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							carDingDanList = allDingDanList.getCarDingDanList();
							// This replaces all four tab lists with new objects. The adapters keep showing
							// the old lists until updateView hands them the new ones in
							// updateContentViewAll.
							initArrayList();
							// Each order lands in exactly one tab. Cancel flags 11 and 13 are
							// checked first and win over any status. Example: orderstatus 7 with
							// isresponse 2 goes to completed, and with isresponse 1 to awaiting
							// review. Status 8 goes to completed, 14 and 15 to cancelled, and any
							// other status, 0 included, to in progress.
							if(carDingDanList.size()>0){
								for(int i=0;i<carDingDanList.size();i++){
									CarDingDanBean dingdan = carDingDanList.get(i);
									if(dingdan.getIscancel() == 11 || dingdan.getIscancel() == 13){ // 已取消的订单
										yiquxiaoList.add(dingdan);
										continue;
									}
									if(dingdan.getOrderstatus() == 7 || dingdan.getOrderstatus() == 16){
										if(dingdan.getIsresponse() == 2 || dingdan.getIsresponse() == 3){
											yiwanchengList.add(dingdan);
										}
										else{ // 待评价
											daipingjiaList.add(dingdan);
										}
									}
									else if(dingdan.getOrderstatus() == 8){
										yiwanchengList.add(dingdan);
									}
									else if(dingdan.getOrderstatus() == 14){
										yiquxiaoList.add(dingdan);
									}
									else if(dingdan.getOrderstatus() == 15){
										yiquxiaoList.add(dingdan);
									}
									else{ // 其余状态为进行中
										jinxingzhongList.add(dingdan);
									}				
								}
							}
							// Runs even when the reply holds no orders, so each page then falls
							// back to its empty panel.
							updateContentViewAll();
						}
					});
				}
			}
		}
	}
}
