/*
 * Shows the user's car-wash orders as four tabbed lists: in progress, awaiting review, completed
 * and cancelled. onCreate runs init, which creates the four lists, and then showView, which builds
 * one page per list, each with its own adapter and empty-state panel, and puts the pages into the
 * ViewFlipper. Each onResume calls loadData to request every order. dealResult receives the reply,
 * sorts the orders into the four lists by order status and refreshes every page. Tapping a row
 * opens the order's detail screen, and a removal reported back from the awaiting-review tab
 * deletes that row locally.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.activity.searchcar.XiCheDingDan_Activity;
import com.fennelix.p2p.zuche.adapter.MineXCorderAdapter;
import com.fennelix.p2p.zuche.bean.AllDingDanList;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.CarDingDanBean;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的洗车列表页面
 */
public class Mine_XCorder_Activity extends BaseActivity implements OnClickListener, HttpResutlCallback {
	private Button back;
	private TextView title;
	private RadioGroup radioGroup;
	private ViewFlipper container;
	private View redline;
	/**
	 * The four page roots are added to the flipper in this order, so the radio handler's child
	 * indexes 0 to 3 match these fields from top to bottom.
	 */
	private RelativeLayout jinxingzhongLayout;// 进行中，已接单，在路上，送达
	private RelativeLayout daipingjiaLayout;// 订单完成，待评价
	private RelativeLayout yiwanchengLayout;// 订单完成，已评价
	private RelativeLayout yiquxiaoLayout;// 订单已取消，已评价
	/**
	 * Holds the full order list from the last getXCorderAll reply, before it is sorted into the
	 * four lists below.
	 */
	private ArrayList<CarDingDanBean> carDingDanList;
	/**
	 * The four tab lists are created once and afterwards only cleared and refilled, so the
	 * adapters built from them in showView keep pointing at the live lists.
	 */
	private ArrayList<CarDingDanBean> jinxingzhongList;// 进行中，已接单，在路上，送达
	private ArrayList<CarDingDanBean> daipingjiaList;// 订单完成，待评价
	private ArrayList<CarDingDanBean> yiwanchengList;// 订单完成，已评价
	private ArrayList<CarDingDanBean> yiquxiaoList;// 订单已取消，已评价

	private ListView jinxingzhongListview;
	private MineXCorderAdapter jinxingzhongAdapter;
	private ListView daipingjiaListview;
	private MineXCorderAdapter daipingjiaAdapter;// 待评价
	private ListView yiwanchengListview;
	private MineXCorderAdapter yiwanchengAdapter;
	private ListView yiquxiaoListview;
	private MineXCorderAdapter yiquxiaoAdapter;
	private LinearLayout jinxingzhongKuLian;// 进行中，已接单，在路上，送达
	private LinearLayout daipingjiaKuLian;// 订单完成，待评价
	private LinearLayout yiwanchengKuLian;// 订单完成，已评价
	private LinearLayout yiquxiaoKuLian;// 订单已取消，已评价
	/**
	 * Read only by the delMyorder branch of dealResult to pick which list loses an entry.
	 */
	private int chooseIndex;// 选中的哪一个
	/**
	 * Row index removed from the list chosen by chooseIndex when a delMyorder reply succeeds.
	 */
	private int choosePosition;// 点击的哪一个ListView的删除的位置
	private LayoutInflater inflater;
	private int XCstatus;// 洗车的状态
	private static final int YIWANCHENG = 1;// 1表示洗车已完成并已经评论且未被用户、商家删除
	private static final int YIQUXIAO = 2;// 2表示洗车处于纠纷、取消且用户未删除结束
	/**
	 * Request code used when the awaiting-review tab opens an order for a result; it stays 0.
	 */
	private static int STUTUS = 0;
	/**
	 * Position of the awaiting-review row last tapped, read back in onActivityResult to remove
	 * that row.
	 */
	private int index_pinglun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_wodechuzu_activity);
		// init must run before showView, because showView hands the lists and the inflater created
		// here to the adapters and pages.
		init();
		showView();

	}

	/**
	 * Gives each of the four tab lists an empty state, reusing an existing list rather than
	 * replacing it, so an adapter already holding the reference sees the new contents.
	 */
	public void initArrayList() {
		// 进行中，已接单，在路上，送达
		if (jinxingzhongList != null) {
			jinxingzhongList.clear();
		} else {
			jinxingzhongList = new ArrayList<CarDingDanBean>();
		}
		// 订单完成，待评价
		if (daipingjiaList != null) {
			daipingjiaList.clear();
		} else {
			daipingjiaList = new ArrayList<CarDingDanBean>();
		}
		// 订单已取消，已评价
		if (yiquxiaoList != null) {
			yiquxiaoList.clear();
		} else {
			yiquxiaoList = new ArrayList<CarDingDanBean>();
		}
		// 订单完成，已评价
		if (yiwanchengList != null) {
			yiwanchengList.clear();
		} else {
			yiwanchengList = new ArrayList<CarDingDanBean>();
		}
	}

	public void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText("我的订单");
		carDingDanList = new ArrayList<CarDingDanBean>();
		// Lists must exist before showView builds the adapters from them.
		initArrayList();
		redline = findViewById(R.id.redline);
		back = (Button) findViewById(R.id.back);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		container = (ViewFlipper) findViewById(R.id.container);
		inflater = LayoutInflater.from(this);
		back.setOnClickListener(this);
	}

	public void showView() {
		android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) redline
			.getLayoutParams();
		// The indicator is as wide as one of the four tabs, for example 270 px on a 1080 px wide
		// screen.
		lp.width = (int) dm.widthPixels / 4;
		redline.setLayoutParams(lp);
		jinxingzhongLayout = getViewJinXingZhong();
		daipingjiaLayout = getViewDaiPingJia();
		yiwanchengLayout = getViewYiWanCheng();
		yiquxiaoLayout = getViewYiQuXiao();
		container.addView(jinxingzhongLayout);
		container.addView(daipingjiaLayout);
		container.addView(yiwanchengLayout);
		container.addView(yiquxiaoLayout);
		// The lists are still empty at this point, so the first page shows its empty-state panel
		// until data arrives.
		showContentView(0);// 默认显示默认当前内容
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.jinxingzhong) {
					// 进行中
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
		int tox = (int) dm.widthPixels * index / 4;
		int fromx = (int) (tox - redline.getX());
		TranslateAnimation animation = new TranslateAnimation(0, fromx, 0, 0);
		animation.setDuration(300);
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
				// Places the line where the animation finished, so the next call measures its
				// offset from this position.
				redline.setX(tox);
			}
		});
	}

	@SuppressLint("InflateParams")
	public RelativeLayout getViewJinXingZhong() {
		RelativeLayout relativelayout = (RelativeLayout) inflater.inflate(R.layout.dingdan_listview, null);
		jinxingzhongListview = (ListView) relativelayout.findViewById(R.id.thelistview);
		// XCstatus is passed to all four adapters alike.
		jinxingzhongAdapter = new MineXCorderAdapter(this, ma, jinxingzhongList, XCstatus);
		jinxingzhongListview.setAdapter(jinxingzhongAdapter);
		jinxingzhongListview.setVerticalScrollBarEnabled(false);
		jinxingzhongListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Mine_XCorder_Activity.this, XiCheDingDan_Activity.class);
				intent.putExtra("orderid", jinxingzhongList.get(position).getOrderid());
				intent.putExtra("carid", jinxingzhongList.get(position).getCarid());
				startActivity(intent);
				Publicmethod.showAnimaForActivity(Mine_XCorder_Activity.this);
			}
		});

		// Keeps this page's empty-state panel so showContentView and the update methods can swap
		// it with the list.
		jinxingzhongKuLian = getKuLianView(relativelayout);
		return relativelayout;
	}

	@SuppressLint("InflateParams")
	public RelativeLayout getViewDaiPingJia() {
		RelativeLayout relativelayout = (RelativeLayout) inflater.inflate(R.layout.dingdan_listview, null);
		daipingjiaListview = (ListView) relativelayout.findViewById(R.id.thelistview);
		daipingjiaAdapter = new MineXCorderAdapter(this, ma, daipingjiaList, XCstatus);
		daipingjiaListview.setVerticalScrollBarEnabled(false);
		daipingjiaListview.setAdapter(daipingjiaAdapter);

		daipingjiaListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Remembered before leaving so onActivityResult knows which row to drop.
				index_pinglun = position;
				Intent intent = new Intent(Mine_XCorder_Activity.this, XiCheDingDan_Activity.class);
				intent.putExtra("orderid", daipingjiaList.get(position).getOrderid());
				intent.putExtra("carid", daipingjiaList.get(position).getCarid());
				startActivityForResult(intent, STUTUS);
				Publicmethod.showAnimaForActivity(Mine_XCorder_Activity.this);
			}
		});

		daipingjiaKuLian = getKuLianView(relativelayout);
		return relativelayout;
	}

	@SuppressLint("InflateParams")
	public RelativeLayout getViewYiWanCheng() {
		RelativeLayout relativelayout = (RelativeLayout) inflater.inflate(R.layout.dingdan_listview, null);
		yiwanchengListview = (ListView) relativelayout.findViewById(R.id.thelistview);
		yiwanchengAdapter = new MineXCorderAdapter(this, ma, yiwanchengList, XCstatus);
		yiwanchengListview.setVerticalScrollBarEnabled(false);
		yiwanchengListview.setAdapter(yiwanchengAdapter);

		yiwanchengListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Mine_XCorder_Activity.this, XiCheDingDan_Activity.class);
				intent.putExtra("orderid", yiwanchengList.get(position).getOrderid());
				intent.putExtra("carid", yiwanchengList.get(position).getCarid());
				startActivity(intent);
				Publicmethod.showAnimaForActivity(Mine_XCorder_Activity.this);
			}
		});

		// Returning true consumes the long press, so the row gets no further handling for it.
		yiwanchengListview.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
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
		yiquxiaoAdapter = new MineXCorderAdapter(this, ma, yiquxiaoList, XCstatus);
		yiquxiaoListview.setVerticalScrollBarEnabled(false);
		yiquxiaoListview.setAdapter(yiquxiaoAdapter);

		yiquxiaoListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Mine_XCorder_Activity.this, XiCheDingDan_Activity.class);
				intent.putExtra("orderid", yiquxiaoList.get(position).getOrderid());
				intent.putExtra("carid", yiquxiaoList.get(position).getCarid());
				startActivity(intent);
				Publicmethod.showAnimaForActivity(Mine_XCorder_Activity.this);
			}
		});

		// Consumes long presses the same way the completed page does.
		yiquxiaoListview.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return true;
			}
		});
		yiquxiaoKuLian = getKuLianView(relativelayout);
		return relativelayout;
	}

	/**
	 * Finds the empty-state panel inside a page, sets its message from the xichedingdan string and
	 * hides its action button, so only the message shows.
	 */
	public LinearLayout getKuLianView(RelativeLayout relativelayout) {
		LinearLayout kulianlayout = (LinearLayout) relativelayout.findViewById(R.id.kulianlayout);
		TextView desctext = (TextView) kulianlayout.findViewById(R.id.desctext);
		Button operatebutton = (Button) kulianlayout.findViewById(R.id.operatebutton);
		desctext.setText(getResources().getString(R.string.xichedingdan));
		operatebutton.setVisibility(View.GONE);
		return kulianlayout;
	}

	/**
	 * @param index
	 *            你要显示的哪一个listview
	 */
	public void showContentView(int index) {
		// Shows the list when it has rows and the empty panel when it is null or empty; an index
		// outside 0 to 3 changes nothing.
		switch (index) {
		case 0:// 进行中，已接单，在路上，送达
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
		default:
			break;
		}
	}

	/**
	 * Pushes all four lists to their adapters and sets every page's list or empty panel, not only
	 * the visible tab, so switching tabs later shows the right state without another refresh.
	 */
	public void updateContentViewAll() {
		// 全刷新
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
	 * @param index
	 *            你要刷新的哪一个listview
	 */
	public void updateContentViewForChild(int index) {
		// Same refresh as updateContentViewAll, limited to the page at index; any other value does
		// nothing.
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
		default:
			break;
		}
	}

	/**
	 * Sends a getXCorderAll request only when getLoginusermessage returns non-null; otherwise
	 * nothing is sent and the lists keep their current contents. The reply comes back through
	 * dealResult.
	 */
	public void loadData() {
		if (ma.getLoginusermessage() != null) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("phone", ma.getPhonenumber());
			map.put("token", ma.getToken());
			// 你要获取第几页的数据
			map.put("npage", 1);
			// 每一页多少条数据
			map.put("psize", 10000);
			Publicmethod.sendHttp(this, "getXCorderAll", map, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button closes the screen and plays the shared exit transition.
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(Mine_XCorder_Activity.this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the tabs after returning from the detail screen,
		// including after onActivityResult, which Android calls before onResume.
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an isRemove extra of true triggers the removal; the request code and result code
		// are not checked. The row at index_pinglun is dropped and that adapter alone is told to
		// redraw.
		if (data != null && data.getBooleanExtra("isRemove", false)) {
			daipingjiaList.remove(index_pinglun);
			daipingjiaAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void dealResult(int resultCode, String result) {
		// A result code of 2 carries text that is shown to the user as a toast. Any other code is
		// parsed as a JSON reply, and the action name decides which branch runs.
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);
		} else {
			BaseJsonResponseData baseData = MyJsonUtils.getBaseJsonResponseData(result);
			int status = Publicmethod.dealBaseJsonResponseData(this, baseData, false);
			// Only a status of 1 from dealBaseJsonResponseData leads to any list change.
			if (status == 1) {
				if (baseData.getActionName().equals("delMyorder")) {
					// List and view changes are posted with runOnUiThread, so they run on the main
					// thread whichever thread delivers this callback.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A chooseIndex other than 1 or 2 leaves every list unchanged.
							if (chooseIndex == 1) {
								yiwanchengList.remove(choosePosition);
								updateContentViewForChild(1);
							} else if (chooseIndex == 2) {
								yiquxiaoList.remove(choosePosition);
								updateContentViewForChild(2);
							}
						}
					});
				} else if (baseData.getActionName().equals("getXCorderAll")) {
					final AllDingDanList allDingDanList = MyJsonUtils.getAllDingDanList(result);
					// The four lists are filled, and the adapters and the empty panels refreshed,
					// on the UI thread, where the list views read them.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Replaces the full list with the reply's orders, then empties the
							// four tab lists before sorting, so orders from an earlier load are
							// not counted twice.
							carDingDanList = allDingDanList.getCarDingDanList();
							Publicmethod.showLogForI("carDingDanList.size()==" + carDingDanList.size());
							initArrayList();
							if (carDingDanList.size() > 0) {
								for (int i = 0; i < carDingDanList.size(); i++) {
									CarDingDanBean dingdan = carDingDanList.get(i);
									// Statuses 1 and 3 go to in progress, 7 to awaiting review, 8
									// to completed and 12 to cancelled. For example, a reply with
									// statuses 1, 7, 9 and 12 fills three tabs with one order each
									// and leaves completed empty. Orders with any other status,
									// such as the 9 here, appear in no tab.
									if (dingdan.getOrderstatus() == 1
										|| dingdan.getOrderstatus() == 3) {
										// 进行中，已接单，在路上，送达
										jinxingzhongList.add(dingdan);
									} else if (dingdan.getOrderstatus() == 7) {
										// 订单完成，待评价
										daipingjiaList.add(dingdan);
									} else if (dingdan.getOrderstatus() == 8) {
										// 订单完成，已评价
										yiwanchengList.add(dingdan);
									} else if (dingdan.getOrderstatus() == 12) {
										// 订单已取消，已评价
										yiquxiaoList.add(dingdan);
									}
								}
							}
							// One full refresh updates all four adapters and empty panels after
							// sorting.
							updateContentViewAll();
						}
					});
				}
			}
		}
	}
}
