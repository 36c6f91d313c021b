/*
 * Shows a user's transaction records on two pages in a ViewFlipper, switched by a radio group,
 * with a red underline sliding between the two screen halves. onCreate reads the optional "type"
 * extra, wires the views, and builds both pages. Each onResume then sends a "getpaylog" request
 * with phone, token and type. dealResult parses the reply into dataList and refreshes the first
 * page on the UI thread. That page swaps between the list and an empty-state panel depending on
 * whether dataList holds entries.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.adapter.ShouZhiMingXiListViewAdapter;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.ShouZhiMingXi;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 交易记录
 * 
 */
@SuppressLint({ "InflateParams", "NewApi" })
public class Mine_ShouZhiMingXi_Activity extends BaseActivity implements
		View.OnClickListener, HttpResutlCallback {

	private RadioGroup radioGroup;
	private View redline;
	private ViewFlipper container;
	private Button back;
	private LayoutInflater inflater;
	private RelativeLayout jiaoyimingxiLayout;// 交易明细视图
	private RelativeLayout yuetixianLayout;// 月提现手续费视图

	// 交易明细
	private ListView jiaoyimingxiListview;
	private LinearLayout jiaoyimingxiKuLian;
	private ArrayList<ShouZhiMingXi> dataList;
	private ShouZhiMingXiListViewAdapter adapter;

	// Stays 0 when the intent carries no "type" extra, and is sent as the "utp" parameter.
	private int type;// 0: 收入收益

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_shouzhimingxi_activity);
		// init must run first: showView relies on inflater, redline, container and dataList, which
		// init assigns.
		init();
		showView();
	}

	public void initArrayList() {
		dataList = new ArrayList<ShouZhiMingXi>();

	}

	public void init() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.containsKey("type")) {
				type = b.getInt("type");// 0 收入收益
			}
		}
		
		// Creates the list before showView hands it to the adapter, so the adapter never gets null
		// at first.
		initArrayList();

		back = (Button) findViewById(R.id.back);
		redline = findViewById(R.id.redline);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		container = (ViewFlipper) findViewById(R.id.container);
		inflater = LayoutInflater.from(this);

		back.setOnClickListener(this);

	}

	@SuppressLint("NewApi")
	public void showView() {

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) redline
				.getLayoutParams();
		// The underline covers one tab, so on a 1080 px wide screen it is 540 px wide.
		lp.width = dm.widthPixels / 2;
		redline.setLayoutParams(lp);

		jiaoyimingxiLayout = getViewJinXingZhong();
		yuetixianLayout = (RelativeLayout) inflater.inflate(
				R.layout.yuetixianview, null);

		container.addView(jiaoyimingxiLayout);
		container.addView(yuetixianLayout);

		// dataList is still empty here, so page 0 opens with the empty-state panel until a reply
		// arrives.
		showContentView(0);

		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.shouzhimingxi) {
							container.setDisplayedChild(0);// 交易明细
							showContentView(0);
							// Slides left by half the screen width. Because fillAfter is false,
							// the view snaps back when the animation ends. onAnimationEnd then
							// pins it with setX: from x=540 on a 1080 px screen it moves to 0.
							TranslateAnimation animation = new TranslateAnimation(
									0, -dm.widthPixels / 2, 0, 0);
							animation.setDuration(300);
							animation.setFillAfter(false);
							redline.startAnimation(animation);

							animation
									.setAnimationListener(new Animation.AnimationListener() {
										@Override
										public void onAnimationStart(
												Animation animation) {

										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
											redline.setX(0);
										}
									});

						} else if (checkedId == R.id.shoukuanzhanghu) {
							// Page 1 is a static layout, so showContentView(1) changes nothing
							// there.
							container.setDisplayedChild(1);// 月提现手续费
							showContentView(1);
							TranslateAnimation animation = new TranslateAnimation(
									0, dm.widthPixels / 2, 0, 0);
							animation.setDuration(300);
							animation.setFillAfter(false);
							redline.startAnimation(animation);

							animation
									.setAnimationListener(new Animation.AnimationListener() {
										@Override
										public void onAnimationStart(
												Animation animation) {

										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {

										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
											// Pins the underline on the right half, for example
											// x=540 on a 1080 px screen, after the 300 ms slide.
											redline.setX(dm.widthPixels / 2);
										}
									});
						}
					}
				});
	}

	@SuppressLint("InflateParams")
	public RelativeLayout getViewJinXingZhong() {
		RelativeLayout relativelayout = (RelativeLayout) inflater.inflate(
				R.layout.jiaoyimingxi_listview, null);
		jiaoyimingxiListview = (ListView) relativelayout
				.findViewById(R.id.thelistview);
		adapter = new ShouZhiMingXiListViewAdapter(this, dataList);
		jiaoyimingxiListview.setAdapter(adapter);
		jiaoyimingxiListview.setVerticalScrollBarEnabled(false);
		// The empty-state panel sits inside the inflated page, so it is looked up from that layout
		// and not from the activity's content view.
		jiaoyimingxiKuLian = getKuLianView(relativelayout);
		return relativelayout;
	}

	public LinearLayout getKuLianView(RelativeLayout relativelayout) {
		LinearLayout kulianlayout = (LinearLayout) relativelayout
				.findViewById(R.id.kulianlayout);
		TextView desctext = (TextView) kulianlayout.findViewById(R.id.desctext);
		Button operatebutton = (Button) kulianlayout
				.findViewById(R.id.operatebutton);
		desctext.setText(getResources().getString(R.string.zanwujilu));
		operatebutton.setText(getResources().getString(R.string.quzuche));
		// The button text is still set, so showing the button again only needs this visibility
		// changed.
		operatebutton.setVisibility(View.GONE);// 这里为隐藏去租车按钮，如果有需要进行开发
		return kulianlayout;
	}

	/**
	 * 显示内容视图
	 * 
	 * @param index
	 */
	public void showContentView(int index) {
		// Only page 0 depends on data: the list shows when dataList has entries, and the empty
		// panel shows when it is null or empty.
		switch (index) {
		case 0:
			if (dataList == null || dataList.size() == 0) {
				jiaoyimingxiListview.setVisibility(View.GONE);
				jiaoyimingxiKuLian.setVisibility(View.VISIBLE);
			} else {
				jiaoyimingxiListview.setVisibility(View.VISIBLE);
				jiaoyimingxiKuLian.setVisibility(View.GONE);
			}
			break;
		case 1:
			break;
		default:
			break;
		}
	}

	// Hands the new list to the adapter, then applies the same visibility rule as
	// showContentView(0). It touches views, so it has to run on the UI thread.
	public void updateContentViewAll() {

		adapter.updateView(dataList);
		if (dataList == null || dataList.size() == 0) {
			jiaoyimingxiListview.setVisibility(View.GONE);
			jiaoyimingxiKuLian.setVisibility(View.VISIBLE);
		} else {
			jiaoyimingxiListview.setVisibility(View.VISIBLE);
			jiaoyimingxiKuLian.setVisibility(View.GONE);
		}

	}

	public void loadData() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone", ma.getPhonenumber());
		map.put("token", ma.getToken());
		map.put("utp", type);

		// Runs on every resume, so coming back to this screen reloads the records. The request
		// passes this activity, the action name "getpaylog" and the parameter map.
		Publicmethod.sendHttp(this, "getpaylog", map, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			// Runs after finish() so that the exit transition applies to this closing activity.
			Publicmethod.showAnimaForActivity(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void dealResult(int tag, String result) {
		// 2: network error, result holds the message
		if (tag == 2) {
			Publicmethod.showToast(this, result);
		} else {
			BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(result);
			// Only a result of 1 counts as normal. Any other value skips the update, so the list
			// keeps what it showed before.
			int promt = Publicmethod.dealBaseJsonResponseData(this, baseData,
					false);
			if (promt == 1) {// 正常结果
				// Replies for any other action name are ignored.
				if (baseData.getActionName().equals("getpaylog")) {
					// dataList is replaced on the calling thread. The view refresh is then posted
					// to the UI thread, because views may only be changed there.
					dataList = MyJsonUtils.getAllShouZhiMingXi(result);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateContentViewAll();
						}
					});

				}

			}
		}
	}

}
