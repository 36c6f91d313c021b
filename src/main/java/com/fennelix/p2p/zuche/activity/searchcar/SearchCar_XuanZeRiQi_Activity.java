/*
 * Lets the user pick a rental pickup or return date and time, then hands the choice back to the
 * calling screen as the "mychooseCalendar" extra with RESULT_OK. The starting intent supplies two
 * period lists, a pickup flag and optional pickup and return calendars. showView requests the
 * server time, and dealResult uses the reply to build one or two month grids. A date passed to
 * showChooseTimeView opens the time picker. Its confirm listener checks the chosen time against
 * the server clock or the pickup time before closing the screen.
 */
package com.fennelix.p2p.zuche.activity.searchcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.adapter.CalendarViewAdapter_XiaDingDan;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.BuKeZuShiJianBiao;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.view.wheelview.ChooseTimeView;

import hprose.client.HproseHttpClient;
import hprose.common.HproseCallback1;
import hprose.common.HproseErrorEvent;

import java.util.ArrayList;
import java.util.Calendar;

public class SearchCar_XuanZeRiQi_Activity extends BaseActivity implements
		View.OnClickListener, HttpResutlCallback {
	private ArrayList<BuKeZuShiJianBiao> shijianList;
	private LayoutInflater layoutInflater;
	private ArrayList<BuKeZuShiJianBiao> chuzuzhongshijianList;
	private GridView gridview;
	private TextView datestring;
	private Button back;
	private ChooseTimeView choosetimeview;

	private LinearLayout riqilayout;
	private Button tijiao;
	private TextView title;

	private LinearLayout changqibuzulayout;
	private CalendarViewAdapter_XiaDingDan adapter = null;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	/**
	 * Static, so the value outlives this activity and is shared by every instance; only ever set
	 * to 1 here, while jumpYear stays 0.
	 */
	private static int jumpMonth = 0;
	private static int jumpYear = 0;

	/**
	 * The Calendar handed to showChooseTimeView; the confirm listener writes hour and minute into
	 * this same object, so the caller's instance changes too.
	 */
	private Calendar xuanzeCalendar;
	public Calendar qucheshijianCalendar;
	public Calendar nowCalendar;
	/**
	 * True when choosing a pickup time, false when choosing a return time checked against
	 * qucheshijianCalendar.
	 */
	public boolean qucheflag;
	/**
	 * Optional return time; when present, a chosen pickup must fall at least six hours before it.
	 */
	public Calendar huancheCalendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carowner_bukezushezhi_activity);
		this.init();
	}

	private void init() {
		layoutInflater = getLayoutInflater();
		riqilayout = (LinearLayout) this.findViewById(R.id.riqilayout);
		gridview = (GridView) this.findViewById(R.id.gridview);
		datestring = (TextView) this.findViewById(R.id.datestring);
		back = (Button) this.findViewById(R.id.back);
		tijiao = (Button) this.findViewById(R.id.tijiao);
		title = (TextView) this.findViewById(R.id.title);
		title.setText(this.getResources().getString(R.string.kezushijian));
		choosetimeview = (ChooseTimeView) this.findViewById(R.id.choosetimeview);
		changqibuzulayout = (LinearLayout) findViewById(R.id.changqibuzulayout);
		changqibuzulayout.setVisibility(View.GONE);
		tijiao.setVisibility(View.GONE);
		showView();
		BUT();
	}

	public void showView() {
		// With no extras, both lists start empty and no calendars are set, so qucheflag stays
		// false.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			shijianList = bundle.getParcelableArrayList("shijianList");
			chuzuzhongshijianList = bundle
					.getParcelableArrayList("zuqishijianList");
			qucheflag = bundle.getBoolean("quche");
			if (!qucheflag) {
				// Read only in return mode, where it is the lower bound for the six-hour check.
				qucheshijianCalendar = (Calendar) bundle
						.get("qucheshijianCalendar");
			}
			if (bundle.containsKey("huancheshijianCalendar")) {
				huancheCalendar = (Calendar) bundle
						.get("huancheshijianCalendar");
			}
		} else {
			shijianList = new ArrayList<BuKeZuShiJianBiao>();
			chuzuzhongshijianList = new ArrayList<BuKeZuShiJianBiao>();

		}
		// The grid is not built here; it waits until the getServerTime reply reaches dealResult.
		Publicmethod.getNetTime(this);
	}

	private void BUT() {
		back.setOnClickListener(this);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flag = true;
			// Back first closes an open time picker; only a second press leaves the screen.
			if (choosetimeview.isShow) {
				choosetimeview.dismiss();
			} else {
				finish();
				Publicmethod.showAnimaForActivity(this);
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void showChooseTimeView(Calendar calendar, int status) {
		// A null calendar is ignored, so the picker never opens without a date to edit.
		if (calendar != null) {
			xuanzeCalendar = calendar;
			choosetimeview.show(xuanzeCalendar, onConfirmListener, status);
		}
	}

	private ChooseTimeView.OnConfirmListener onConfirmListener = new ChooseTimeView.OnConfirmListener() {

		@Override
		public void onConfirmTime(int hour, int minute) {
			Publicmethod.showLogForI("进入onConfirmTime");
			// Pickup mode fetches fresh server time before checking, so the rule does not depend
			// on the device clock.
			if (qucheflag) {
				xuanzeCalendar.set(Calendar.HOUR_OF_DAY, hour);
				xuanzeCalendar.set(Calendar.MINUTE, minute);
				showLoadingDialog(null);
				HproseHttpClient httpclient = new HproseHttpClient();
				// A network failure only logs and hides the dialog; the picker stays open for
				// another try.
				httpclient.onError = new HproseErrorEvent() {

					@Override
					public void handler(String name, Throwable e) {
						Publicmethod.showLogForI(e.toString());
						dismissLoadingDialog();
					}
				};

				Publicmethod.NetHelper(httpclient);
				httpclient.useService("http://203.0.113.10/vke/index.php/vke/vkesv");
				httpclient.invoke("getServerTime", new Object[] {},
						new HproseCallback1<String>() {

							@Override
							public void handler(String result) {
								runOnUiThread(new Runnable() { public void run() {// 回调在 hprose 的线程上，界面的事放到 UI 线程
								dismissLoadingDialog();
								// Server seconds become milliseconds; multiplying by 1000L keeps
								// the product in long arithmetic.
								long netTime = MyJsonUtils
										.getNetTime(result) * 1000L;
								nowCalendar = Calendar.getInstance();
								nowCalendar.setTimeInMillis(netTime);
								// 2 h 30 min is 7,200,000 + 1,800,000 = 9,000,000 ms; with a
								// server time of 10:00, a chosen 12:15 is only 8,100,000 ms ahead
								// and is refused.
								long timejiange = 1000 * 60 * 60 * 2 + 1000 * 60 * 30;
								if (xuanzeCalendar.getTimeInMillis()
										- nowCalendar.getTimeInMillis() < timejiange) {
									Publicmethod
											.showToast(
													SearchCar_XuanZeRiQi_Activity.this,
													"您只能租两个半小时以后的车辆");
								} else {
									if (huancheCalendar != null) {
										// Six hours is 21,600,000 ms; a pickup at 09:00 with a
										// return at 14:00 leaves five hours and is refused.
										long yongchetime = 1000 * 60 * 60 * 6;
										Publicmethod
												.showLogForI("huancheCalendar=="
														+ huancheCalendar
																.getTimeInMillis());
										Publicmethod
												.showLogForI("xuanzeCalendar=="
														+ xuanzeCalendar
																.getTimeInMillis());
										Publicmethod.showLogForI("cha zhi=="
												+ (huancheCalendar
														.getTimeInMillis() - xuanzeCalendar
														.getTimeInMillis()));
										Publicmethod.showLogForI("yongchetime=="
												+ yongchetime);
										if ((huancheCalendar.getTimeInMillis() - xuanzeCalendar
												.getTimeInMillis()) < yongchetime) {
											Publicmethod
													.showToast(
															SearchCar_XuanZeRiQi_Activity.this,
															"租车时间不得低于六小时 ");
										} else {
											// The result carries the mutated xuanzeCalendar, and
											// the picker is dismissed before the activity
											// finishes.
											Intent intent = new Intent();
											intent.putExtra(
													"mychooseCalendar",
													xuanzeCalendar);
											SearchCar_XuanZeRiQi_Activity.this
													.setResult(
															RESULT_OK,
															intent);
											choosetimeview.dismiss();
											finish();
											Publicmethod
													.showAnimaForActivity(SearchCar_XuanZeRiQi_Activity.this);
										}
									} else {
										// Without a return time, only the two-and-a-half-hour rule
										// applies.
										Intent intent = new Intent();
										intent.putExtra("mychooseCalendar",
												xuanzeCalendar);
										SearchCar_XuanZeRiQi_Activity.this
												.setResult(
														RESULT_OK,
														intent);
										choosetimeview.dismiss();
										finish();
										Publicmethod
												.showAnimaForActivity(SearchCar_XuanZeRiQi_Activity.this);
									}

								}
								}});
							}

						});

			} else {

				// Return mode checks locally without a network call. For example, a pickup at
				// 09:00 allows a return from 15:00 onward.
				xuanzeCalendar.set(Calendar.HOUR_OF_DAY, hour);
				xuanzeCalendar.set(Calendar.MINUTE, minute);
				long yongchetime = 1000 * 60 * 60 * 6;
				if ((xuanzeCalendar.getTimeInMillis() - qucheshijianCalendar
						.getTimeInMillis()) < yongchetime) {
					Publicmethod.showToast(SearchCar_XuanZeRiQi_Activity.this,
							"租车时间不得低于六小时 ");
				} else {
					Intent intent = new Intent();
					intent.putExtra("mychooseCalendar", xuanzeCalendar);
					SearchCar_XuanZeRiQi_Activity.this.setResult(
							RESULT_OK, intent);
					choosetimeview.dismiss();
					finish();
					Publicmethod.showAnimaForActivity(SearchCar_XuanZeRiQi_Activity.this);
				}
			}
		}
	};

	@Override
	public void dealResult(int httpcode, String jsonStr) {
		// For httpcode 2 the raw string is shown as a toast and is not parsed.
		if (httpcode == 2) {
			Publicmethod.showToast(this, jsonStr);
		} else {
			BaseJsonResponseData base = MyJsonUtils
					.getBaseJsonResponseData(jsonStr);
			int value = Publicmethod.dealBaseJsonResponseData(this, base,
					false);
			// Only a value of 1 from dealBaseJsonResponseData is handled further.
			if (value == 1) {
				String actionName = base.getActionName();
				if (actionName.equals("getServerTime")) {
					long netTime = MyJsonUtils.getNetTime(jsonStr) * 1000L;
					nowCalendar = Calendar.getInstance();
					nowCalendar.setTimeInMillis(netTime);

					// All widget changes for the grid are made inside runOnUiThread.
					this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Calendar.MONTH is zero-based, so month_c + 1 is passed to the
							// adapter and shown; March gives month_c 2 and the label "3月".
							year_c = nowCalendar.get(Calendar.YEAR);
							month_c = nowCalendar.get(Calendar.MONTH);
							day_c = nowCalendar.get(Calendar.DAY_OF_MONTH);

							adapter = new CalendarViewAdapter_XiaDingDan(
									SearchCar_XuanZeRiQi_Activity.this,
									getResources(), year_c, month_c + 1, day_c,
									shijianList, chuzuzhongshijianList);
							gridview.setAdapter(adapter);
							datestring.setText(year_c + " " + (month_c + 1)
									+ "月");
							int lastday = adapter.getLastDay();
							Publicmethod.showLogForI("lastday==" + lastday);
							// When the adapter reports -1, a second month view is inflated and
							// appended below the first.
							if (lastday == -1) {
								View view = layoutInflater.inflate(
										R.layout.chooserili_view, null);
								riqilayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								// These locals shadow the fields, so they refer to the inflated
								// view's grid and label and leave the first month untouched.
								GridView gridview = (GridView) view
										.findViewById(R.id.gridview);
								TextView datestring = (TextView) view
										.findViewById(R.id.datestring);
								// The second grid gets jumpMonth 1 and jumpYear 0 alongside
								// today's date, and its label is computed separately as the next
								// month.
								jumpMonth = 1;
								CalendarViewAdapter_XiaDingDan calv = new CalendarViewAdapter_XiaDingDan(
										SearchCar_XuanZeRiQi_Activity.this,
										getResources(), jumpMonth, jumpYear,
										year_c, month_c + 1, day_c,
										shijianList, chuzuzhongshijianList);
								gridview.setAdapter(calv);
								int nextyear = year_c;
								int nextmonth = month_c + 1;
								// nextmonth is zero-based: December (11) becomes 12, wraps to 0 in
								// the following year, and displays as "1月".
								if (nextmonth > 11) {
									nextyear = year_c + 1;
									nextmonth = nextmonth - 12;
								}
								datestring.setText(nextyear + " "
										+ (nextmonth + 1) + "月");

							}

						}

					});

				}
			}
		}
	}
}
