/*
 * Shows the orders fetched with getMyOrder, split across four tabs. Each tab is a ListView inside
 * a ViewFlipper with an empty-state layout beside it, and orders in two of the tabs can be deleted
 * by long-press. onCreate builds the pages once, and onResume calls loadData, whose reply reaches
 * dealResult. dealResult sorts every returned order into exactly one of the four lists by its
 * cancel, status and response codes, then refreshes every adapter and empty view. A RadioGroup
 * picks the flipper child and slides a quarter-width line under the chosen tab, while delete
 * replies remove the remembered order from the list it was long-pressed in.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_DingDanXiangQing_Activity;
import com.fennelix.p2p.zuche.adapter.MineChuZuGuanLiAdapter;
import com.fennelix.p2p.zuche.bean.AllDingDanList;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.CarDingDanBean;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;
import java.util.HashMap;

public class Mine_WoDeChuZu_Activity extends BaseActivity implements OnClickListener, HttpResutlCallback {

	private static final int YIWANCHENG = 1;
	private static final int YIQUXIAO = 2;

	/**
	 * Line under the tab row. showView sets its width to a quarter of dm.widthPixels, and
	 * showLineAnimation moves it to the selected tab.
	 */
	private View redline;
	private Button back;

	private RadioGroup radioGroup;

	/**
	 * Holds the four tab pages in the order showView adds them, so child index 0 to 3 is the same
	 * index that showContentView and updateContentViewForChild switch on.
	 */
	private ViewFlipper container;

	private LayoutInflater inflater;

	private RelativeLayout jinxingzhongLayout;
	/**
	 * Each ...KuLian layout is the empty-state view returned by getKuLianView. It is shown instead
	 * of its ListView while the matching list is null or empty.
	 */
	private LinearLayout jinxingzhongKuLian;
	private RelativeLayout daipingjiaLayout;
	private LinearLayout daipingjiaKuLian;
	private RelativeLayout yiwanchengLayout;
	private LinearLayout yiwanchengKuLian;
	private RelativeLayout yiquxiaoLayout;
	private LinearLayout yiquxiaoKuLian;

	private ListView jinxingzhongListview;
	private ListView daipingjiaListview;
	private ListView yiwanchengListview;
	private ListView yiquxiaoListview;

	private MineChuZuGuanLiAdapter jinxingzhongAdapter;
	private MineChuZuGuanLiAdapter daipingjiaAdapter;
	private MineChuZuGuanLiAdapter yiwanchengAdapter;
	private MineChuZuGuanLiAdapter yiquxiaoAdapter;

	/**
	 * Lists backing the four adapters. initArrayList replaces them on each getMyOrder reply, and
	 * the item listeners read these fields at click time, so a click uses the list current at that
	 * moment.
	 */
	private ArrayList<CarDingDanBean> jinxingzhongList;
	private ArrayList<CarDingDanBean> daipingjiaList;
	private ArrayList<CarDingDanBean> yiwanchengList;
	private ArrayList<CarDingDanBean> yiquxiaoList;

	/**
	 * Orders from the last getMyOrder reply, before they are sorted into the four tab lists.
	 */
	private ArrayList<CarDingDanBean> carDingDanList;

	/**
	 * 1 means the completed list and 2 the cancelled list, the same values as YIWANCHENG and
	 * YIQUXIAO. chooseDingDan is the order long-pressed in that list.
	 */
	private int chooseIndex;
	private CarDingDanBean chooseDingDan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_wodechuzu_activity);
		// init has to run first: showView uses redline, container and inflater, which init looks
		// up.
		init();
		showView();
	}

	/**
	 * Creates new empty lists rather than clearing the old ones, so each adapter keeps its
	 * previous list until updateListView hands it the new one, as updateContentViewAll does after
	 * this call in dealResult.
	 */
	public void initArrayList() {
		jinxingzhongList = new ArrayList<CarDingDanBean>();
		daipingjiaList = new ArrayList<CarDingDanBean>();
		yiquxiaoList = new ArrayList<CarDingDanBean>();
		yiwanchengList = new ArrayList<CarDingDanBean>();
	}

	public void init() {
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
		FrameLayout.LayoutParams lp = (LayoutParams) redline.getLayoutParams();
		// One quarter per tab, to match the four radio choices; for example a widthPixels of 1080
		// gives a 270-pixel line.
		lp.width = dm.widthPixels / 4;
		redline.setLayoutParams(lp);

		jinxingzhongLayout = getViewJinXingZhong();
		daipingjiaLayout = getViewDaiPingJia();
		yiwanchengLayout = getViewYiWanCheng();
		yiquxiaoLayout = getViewYiQuXiao();

		// Added in tab order; the onCheckedChanged branches depend on this order when they call
		// setDisplayedChild with 0 to 3.
		container.addView(jinxingzhongLayout);
		container.addView(daipingjiaLayout);
		container.addView(yiwanchengLayout);
		container.addView(yiquxiaoLayout);

		// At creation every list is still empty, so the first page shows its empty view until a
		// reply arrives.
		showContentView(0);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each branch uses one index for all three steps: show the page, recompute its
				// empty state from the current list, and move the line.
				if (checkedId == R.id.jinxingzhong) {
					container.setDisplayedChild(0);
					showContentView(0);
					showLineAnimation(0);
				} else if (checkedId == R.id.daipingjia) {
					container.setDisplayedChild(1);
					showContentView(1);
					showLineAnimation(1);
				} else if (checkedId == R.id.yiwancheng) {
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
	public void showLineAnimation(int index) {
		// Target x of the line. For width 1080 and index 2 it is 1080*2/4 = 540; multiplying
		// before dividing means only one rounding step.
		final int tox = dm.widthPixels * index / 4;

		// Offset from where the line is now. Moving from tab 1 at x 270 to tab 2 gives 540 - 270 =
		// 270.
		int fromx = (int) (tox - redline.getX());
		TranslateAnimation animation = new TranslateAnimation(0, fromx, 0, 0);
		animation.setDuration(300);
		// With fillAfter false the view would jump back when the animation ends. onAnimationEnd
		// sets x to tox, so the line stays under the new tab and the next offset is measured from
		// there.
		animation.setFillAfter(false);
		redline.startAnimation(animation);
		animation.setAnimationListener(new AnimationListener() {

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

	@SuppressLint("InflateParams")
	public RelativeLayout getViewJinXingZhong() {
		// Inflated without a parent, because showView attaches the returned layout to the
		// ViewFlipper afterwards.
		RelativeLayout relativelayout = (RelativeLayout) inflater.inflate(R.layout.dingdan_listview, null);
		jinxingzhongListview = (ListView) relativelayout.findViewById(R.id.thelistview);
		jinxingzhongAdapter = new MineChuZuGuanLiAdapter(this, jinxingzhongList, ma);
		jinxingzhongListview.setAdapter(jinxingzhongAdapter);
		jinxingzhongListview.setVerticalScrollBarEnabled(false);
		jinxingzhongListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Mine_WoDeChuZu_Activity.this, CarOwner_DingDanXiangQing_Activity.class);
				// The tapped row's orderid and carid are the only extras the detail screen
				// receives.
				intent.putExtra("orderid", jinxingzhongList.get(position).getOrderid());
				intent.putExtra("carid", jinxingzhongList.get(position).getCarid());
				startActivity(intent);
				Publicmethod.showAnimaForActivity(Mine_WoDeChuZu_Activity.this);
			}
		});
		// Stores this page's empty-state view so showContentView and the update methods can swap
		// it with the ListView.
		jinxingzhongKuLian = getKuLianView(relativelayout);
		return relativelayout;
	}

	@SuppressLint("InflateParams")
	public RelativeLayout getViewDaiPingJia() {
		RelativeLayout relativelayout = (RelativeLayout) inflater.inflate(R.layout.dingdan_listview, null);
		daipingjiaListview = (ListView) relativelayout.findViewById(R.id.thelistview);
		daipingjiaAdapter = new MineChuZuGuanLiAdapter(this, daipingjiaList, ma);
		daipingjiaListview.setVerticalScrollBarEnabled(false);
		daipingjiaListview.setAdapter(daipingjiaAdapter);
		daipingjiaListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Mine_WoDeChuZu_Activity.this, CarOwner_DingDanXiangQing_Activity.class);
				intent.putExtra("orderid", daipingjiaList.get(position).getOrderid());
				intent.putExtra("carid", daipingjiaList.get(position).getCarid());
				startActivity(intent);
				Publicmethod.showAnimaForActivity(Mine_WoDeChuZu_Activity.this);
			}
		});
		daipingjiaKuLian = getKuLianView(relativelayout);
		return relativelayout;
	}

	@SuppressLint("InflateParams")
	public RelativeLayout getViewYiWanCheng() {
		RelativeLayout relativelayout = (RelativeLayout) inflater.inflate(R.layout.dingdan_listview, null);
		yiwanchengListview = (ListView) relativelayout.findViewById(R.id.thelistview);
		yiwanchengAdapter = new MineChuZuGuanLiAdapter(this, yiwanchengList, ma);
		yiwanchengListview.setVerticalScrollBarEnabled(false);
		yiwanchengListview.setAdapter(yiwanchengAdapter);
		yiwanchengListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Mine_WoDeChuZu_Activity.this, CarOwner_DingDanXiangQing_Activity.class);
				intent.putExtra("orderid", yiwanchengList.get(position).getOrderid());
				intent.putExtra("carid", yiwanchengList.get(position).getCarid());
				startActivity(intent);
				Publicmethod.showAnimaForActivity(Mine_WoDeChuZu_Activity.this);
			}
		});
		yiwanchengListview.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				CarDingDanBean cardingdan = yiwanchengList.get(position);

				// 未评价的订单不能删除
				if ((cardingdan.getOrderstatus() == 7 || cardingdan.getOrderstatus() == 16)
						&& (cardingdan.getIsresponse() == 0 || cardingdan.getIsresponse() == 2)) {
					// Example: orderstatus 16 with isresponse 0 only shows this dialog and deletes
					// nothing. With isresponse 1 the same order would reach the delete branch.
					Publicmethod.showDialog(Mine_WoDeChuZu_Activity.this, "你尚未对该订单做出评价，不能删除");
				} else {
					// The delete result arrives later in dealResult, so the tab (1 here) and the
					// order are stored so the matching row can be removed. A later long-press
					// overwrites them.
					chooseIndex = 1;
					chooseDingDan = cardingdan;
					// Only starts the delete. When a delMyorder reply with status 1 arrives,
					// dealResult removes chooseDingDan from yiwanchengList.
					Publicmethod.deleOrder(Mine_WoDeChuZu_Activity.this, Mine_WoDeChuZu_Activity.this, 1, yiwanchengList, ma, position);
				}
				// Returning true consumes the long press, so onItemClick does not also fire for
				// the same touch.
				return true;
			}
		});
		yiwanchengKuLian = getKuLianView(relativelayout);
		return relativelayout;
	}

	@SuppressLint("InflateParams")
	public RelativeLayout getViewYiQuXiao() {
		RelativeLayout relativelayout = (RelativeLayout) inflater.inflate(R.layout.dingdan_listview, null);
		yiquxiaoListview = (ListView) relativelayout.findViewById(R.id.thelistview);
		yiquxiaoAdapter = new MineChuZuGuanLiAdapter(this, yiquxiaoList, ma);
		yiquxiaoListview.setVerticalScrollBarEnabled(false);
		yiquxiaoListview.setAdapter(yiquxiaoAdapter);
		yiquxiaoListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Mine_WoDeChuZu_Activity.this, CarOwner_DingDanXiangQing_Activity.class);
				intent.putExtra("orderid", yiquxiaoList.get(position).getOrderid());
				intent.putExtra("carid", yiquxiaoList.get(position).getCarid());
				startActivity(intent);
				Publicmethod.showAnimaForActivity(Mine_WoDeChuZu_Activity.this);
			}
		});
		yiquxiaoListview.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// There is no response check in this tab, so every long-pressed row goes straight
				// to deleOrder. chooseIndex 2 tells dealResult to remove it from yiquxiaoList.
				chooseIndex = 2;
				chooseDingDan = yiquxiaoList.get(position);
				Publicmethod.deleOrder(Mine_WoDeChuZu_Activity.this, Mine_WoDeChuZu_Activity.this, 1, yiquxiaoList, ma, position);
				return true;
			}
		});
		yiquxiaoKuLian = getKuLianView(relativelayout);
		return relativelayout;
	}

	/**
	 * 获取列表为空时显示的view
	 * 
	 * @param relativelayout
	 * @return
	 */
	public LinearLayout getKuLianView(RelativeLayout relativelayout) {
		// Sets the same text and hides the button on every page, so the four empty views look
		// alike.
		LinearLayout kulianlayout = (LinearLayout) relativelayout.findViewById(R.id.kulianlayout);
		TextView desctext = (TextView) kulianlayout.findViewById(R.id.desctext);
		Button operatebutton = (Button) kulianlayout.findViewById(R.id.operatebutton);
		desctext.setText(getResources().getString(R.string.xingchengwucheliang));
		operatebutton.setVisibility(View.GONE);
		return kulianlayout;
	}

	/**
	 * 根据索引显示ListView，列表为空时显示空数据view
	 * 
	 * @param index
	 */
	public void showContentView(int index) {
		// Only toggles visibility and does not push the list to the adapter, unlike
		// updateContentViewForChild. Indexes outside 0 to 3 do nothing.
		switch (index) {
		case 0:
			if (jinxingzhongList == null || jinxingzhongList.size() == 0) {
				jinxingzhongListview.setVisibility(View.GONE);
				jinxingzhongKuLian.setVisibility(View.VISIBLE);
			} else {
				jinxingzhongListview.setVisibility(View.VISIBLE);
				jinxingzhongKuLian.setVisibility(View.GONE);
			}
			break;
		case 1:
			if (daipingjiaList == null || daipingjiaList.size() == 0) {
				daipingjiaListview.setVisibility(View.GONE);
				daipingjiaKuLian.setVisibility(View.VISIBLE);
			} else {
				daipingjiaListview.setVisibility(View.VISIBLE);
				daipingjiaKuLian.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (yiwanchengList == null || yiwanchengList.size() == 0) {
				yiwanchengListview.setVisibility(View.GONE);
				yiwanchengKuLian.setVisibility(View.VISIBLE);
			} else {
				yiwanchengListview.setVisibility(View.VISIBLE);
				yiwanchengKuLian.setVisibility(View.GONE);
			}
			break;
		case 3:
			if (yiquxiaoList == null || yiquxiaoList.size() == 0) {
				yiquxiaoListview.setVisibility(View.GONE);
				yiquxiaoKuLian.setVisibility(View.VISIBLE);
			} else {
				yiquxiaoListview.setVisibility(View.VISIBLE);
				yiquxiaoKuLian.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * 更新所有的ListView，列表为空时显示空数据view
	 */
	public void updateContentViewAll() {
		// The adapters were built around the lists that existed during showView, and dealResult
		// replaces those through initArrayList. Each adapter is therefore handed its current list
		// before visibility is recomputed.
		jinxingzhongAdapter.updateListView(jinxingzhongList);
		daipingjiaAdapter.updateListView(daipingjiaList);
		yiwanchengAdapter.updateListView(yiwanchengList);
		yiquxiaoAdapter.updateListView(yiquxiaoList);
		if (jinxingzhongList == null || jinxingzhongList.size() == 0) {
			jinxingzhongListview.setVisibility(View.GONE);
			jinxingzhongKuLian.setVisibility(View.VISIBLE);
		} else {
			jinxingzhongListview.setVisibility(View.VISIBLE);
			jinxingzhongKuLian.setVisibility(View.GONE);
		}
		if (daipingjiaList == null || daipingjiaList.size() == 0) {
			daipingjiaListview.setVisibility(View.GONE);
			daipingjiaKuLian.setVisibility(View.VISIBLE);
		} else {
			daipingjiaListview.setVisibility(View.VISIBLE);
			daipingjiaKuLian.setVisibility(View.GONE);
		}
		if (yiquxiaoList == null || yiquxiaoList.size() == 0) {
			yiquxiaoListview.setVisibility(View.GONE);
			yiquxiaoKuLian.setVisibility(View.VISIBLE);
		} else {
			yiquxiaoListview.setVisibility(View.VISIBLE);
			yiquxiaoKuLian.setVisibility(View.GONE);
		}
		if (yiwanchengList == null || yiwanchengList.size() == 0) {
			yiwanchengListview.setVisibility(View.GONE);
			yiwanchengKuLian.setVisibility(View.VISIBLE);
		} else {
			yiwanchengListview.setVisibility(View.VISIBLE);
			yiwanchengKuLian.setVisibility(View.GONE);
		}
	}

	/**
	 * Refreshes one page after a delete. dealResult passes 2 for yiwanchengList and 3 for
	 * yiquxiaoList, which differ from the chooseIndex values 1 and 2 that select them.
	 */
	public void updateContentViewForChild(int index) {
		switch (index) {
		case 0:
			jinxingzhongAdapter.updateListView(jinxingzhongList);
			if (jinxingzhongList == null || jinxingzhongList.size() == 0) {
				jinxingzhongListview.setVisibility(View.GONE);
				jinxingzhongKuLian.setVisibility(View.VISIBLE);
			} else {
				jinxingzhongListview.setVisibility(View.VISIBLE);
				jinxingzhongKuLian.setVisibility(View.GONE);
			}
			break;
		case 1:
			daipingjiaAdapter.updateListView(daipingjiaList);
			if (daipingjiaList == null || daipingjiaList.size() == 0) {
				daipingjiaListview.setVisibility(View.GONE);
				daipingjiaKuLian.setVisibility(View.VISIBLE);
			} else {
				daipingjiaListview.setVisibility(View.VISIBLE);
				daipingjiaKuLian.setVisibility(View.GONE);
			}
			break;
		case 2:
			yiwanchengAdapter.updateListView(yiwanchengList);
			if (yiwanchengList == null || yiwanchengList.size() == 0) {
				yiwanchengListview.setVisibility(View.GONE);
				yiwanchengKuLian.setVisibility(View.VISIBLE);
			} else {
				yiwanchengListview.setVisibility(View.VISIBLE);
				yiwanchengKuLian.setVisibility(View.GONE);
			}
			break;
		case 3:
			yiquxiaoAdapter.updateListView(yiquxiaoList);
			if (yiquxiaoList == null || yiquxiaoList.size() == 0) {
				yiquxiaoListview.setVisibility(View.GONE);
				yiquxiaoKuLian.setVisibility(View.VISIBLE);
			} else {
				yiquxiaoListview.setVisibility(View.VISIBLE);
				yiquxiaoKuLian.setVisibility(View.GONE);
			}
			break;
		}
	}

	public void loadData() {
		// When ma.getLoginusermessage() is null nothing is sent, and the tabs keep their last
		// contents.
		if (ma.getLoginusermessage() != null) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("phone", ma.getPhonenumber());
			map.put("token", ma.getToken());
			HashMap<String, Object> wheremap = new HashMap<String, Object>();
			// The where map filters by caruid. The reply comes back to dealResult under the action
			// name getMyOrder.
			wheremap.put("caruid", ma.getLoginusermessage().getId());
			Publicmethod.sendHttpDaiWhere(Mine_WoDeChuZu_Activity.this, "getMyOrder", map, wheremap, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// showAnimaForActivity follows finish here, just as it follows startActivity in the
			// item listeners.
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
		// Runs on every resume, including the return from the detail screen, so the tabs are
		// rebuilt from a fresh reply each time.
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void dealResult(int resultCode, String result) {
		// With resultCode 2, result is shown as toast text. Any other code is parsed as a JSON
		// response.
		if (resultCode == 2) {
			Publicmethod.showToast(Mine_WoDeChuZu_Activity.this, result);
		} else {
			BaseJsonResponseData baseData = MyJsonUtils.getBaseJsonResponseData(result);
			// Only a status of 1 leads to list changes. Any other status leaves every list and
			// view as it was.
			int status = Publicmethod.dealBaseJsonResponseData(Mine_WoDeChuZu_Activity.this, baseData, false);
			if (status == 1) {
				if (baseData.getActionName().equals("delMyorder")) {
					// The list change and view updates are posted with runOnUiThread, because
					// Android views may only be changed on the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (chooseIndex == 1) {
								// ArrayList.remove(Object) matches with equals rather than by
								// position, so the stored bean is found even if rows moved since
								// the long press.
								yiwanchengList.remove(chooseDingDan);
								updateContentViewForChild(2);
							} else if (chooseIndex == 2) {
								yiquxiaoList.remove(chooseDingDan);
								updateContentViewForChild(3);
							}
						}
					});
				} else if (baseData.getActionName().equals("getMyOrder")) {
					// Parsed before posting, so only the list rebuild and view updates run on the
					// UI thread.
					final AllDingDanList allDingDanList = MyJsonUtils.getAllDingDanList(result);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							carDingDanList = allDingDanList.getCarDingDanList();
							Publicmethod.showLogForI("carDingDanList.size()==" + carDingDanList.size());
							// New lists drop every row from the previous reply, so an order whose
							// state changed shows up only in its new tab.
							initArrayList();
							if (carDingDanList.size() > 0) {
								for (int i = 0; i < carDingDanList.size(); i++) {
									CarDingDanBean dingdan = carDingDanList.get(i);
									// Precedence: iscancel 11 or 13 sends an order to yiquxiaoList
									// whatever its status. Otherwise orderstatus 7 or 16 splits on
									// isresponse (1 or 3 to yiwanchengList, anything else to
									// daipingjiaList). Status 8 goes to yiwanchengList, 14 and 15
									// to yiquxiaoList, and any other status to jinxingzhongList.
									// Example: iscancel 0, orderstatus 16 and isresponse 2 end in
									// daipingjiaList.
									if ((dingdan.getIscancel() == 11) || (dingdan.getIscancel() == 13)) {
										yiquxiaoList.add(dingdan);
									} else {
										if ((dingdan.getOrderstatus() == 7) || (dingdan.getOrderstatus() == 16)) {
											if ((dingdan.getIsresponse() == 1) || (dingdan.getIsresponse() == 3)) {
												yiwanchengList.add(dingdan);
											} else {
												daipingjiaList.add(dingdan);
											}
										} else {
											if (dingdan.getOrderstatus() == 8) {
												yiwanchengList.add(dingdan);
											} else if (dingdan.getOrderstatus() == 14) {
												yiquxiaoList.add(dingdan);
											} else if (dingdan.getOrderstatus() == 15) {
												yiquxiaoList.add(dingdan);
											} else {
												jinxingzhongList.add(dingdan);
											}
										}
									}
								}
							}
							// Runs even when the reply holds no orders, so all four pages switch
							// to their empty views.
							updateContentViewAll();
						}
					});
				}
			}
		}
	}

}
