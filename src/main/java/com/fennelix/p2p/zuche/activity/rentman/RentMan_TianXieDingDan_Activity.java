/*
 * Fills in a rental order for one car. It shows the car's name, deposits and mileage terms from
 * the car detail, lets the user pick a fuel option, a pick-up time and a return time in other
 * activities, and recomputes rent, insurance and the total each time a time comes back in
 * onActivityResult. The pick-up time must be set before the return time can be chosen, and submit
 * needs the agreement checkbox, a non-zero fuel option and both times. Submitting sends an
 * addCarOrder request whose reply arrives in dealResult, which opens the order detail screen on
 * success.
 */
package com.fennelix.p2p.zuche.activity.rentman;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.activity.WebViewActivity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_XuanZeRiQi_Activity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.BuKeZuShiJianBiao;
import com.fennelix.p2p.zuche.bean.CarDetailMessage;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as the click listener for every button wired in init and as the HTTP callback passed to
 * Publicmethod.sendHttp, so both flows land in onClick and dealResult.
 */
public class RentMan_TianXieDingDan_Activity extends BaseActivity implements View.OnClickListener, HttpResutlCallback {

	/**
	 * Request codes for startActivityForResult; onActivityResult matches on them to tell the fuel
	 * choice (100), the pick-up time (101) and the return time (102) apart.
	 */
	private static int JISUANYOUFEI = 100;
	private static int QUCHESHIJIAN = 101;
	private static int HUANCHESHIJIAN = 102;
	private Button back;
	private CarDetailMessage carmessage;
	private TextView carName;
	private TextView zucheshijian;
	private TextView zujin;
	private Button jisuanyoufei;
	private TextView xiandinglicheng;
	private TextView chaoxianjiage;
	private TextView baoxian;
	private TextView baoxianfeiyong;
	private TextView baoxian1;
	private TextView weizhangyajin;
	private TextView cheliangyajin;
	private TextView dingdanzongjine;
	private CheckBox tongyiXieYi;
	private TextView xieyi;
	private Button dingdanzongjineforhelp;
	private Button weizhangyajinforhelp;
	private Button cheliangyajinforhelp;
	private Button tijiao;
	/**
	 * Fuel option code returned by the fuel screen; 0 means none chosen and blocks submit, 1 shows
	 * one label and any other value shows the second.
	 */
	private int youfeiCheckID = 0;
	private Button qucheshijian;
	private Button huancheshijian;
	/**
	 * Both stay null until a picker returns; the rent duration is their difference, and submit
	 * refuses while either is null.
	 */
	private Calendar qucheshijianCalendar;
	private Calendar huancheshijianCalendar;
	/**
	 * Lists read from the intent extras and handed on unchanged to the date picker for both times.
	 */
	private ArrayList<BuKeZuShiJianBiao> shijianList;
	private ArrayList<BuKeZuShiJianBiao> zuqishijianList;
	private String carNameStr = "";
	private int carid;
	private double vkrentalbalance;
	private int kmlimit;
	private double kmoutbalance;
	/**
	 * Vehicle pledge plus the fixed deposit; it is the total shown and sent whenever the pledge is
	 * not below rent plus insurance.
	 */
	private double yingfuyajinvalue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rentman_tianxiedingdan_activity);
		init();
		showView();
	}

	public void init() {
		carid = Publicmethod.getCarIdFromLast(this);
		shijianList = new ArrayList<BuKeZuShiJianBiao>();
		zuqishijianList = new ArrayList<BuKeZuShiJianBiao>();
		back = (Button) findViewById(R.id.back);
		carName = (TextView) findViewById(R.id.carname);
		zucheshijian = (TextView) findViewById(R.id.zucheshijian);
		zujin = (TextView) findViewById(R.id.zujin);
		jisuanyoufei = (Button) findViewById(R.id.jisuanyoufei);
		xiandinglicheng = (TextView) findViewById(R.id.xiandinglicheng);
		chaoxianjiage = (TextView) findViewById(R.id.chaoxianjiage);
		baoxian = (TextView) findViewById(R.id.baoxian);
		baoxianfeiyong = (TextView) findViewById(R.id.baoxianfeiyong);
		baoxian1 = (TextView) findViewById(R.id.baoxian1);
		weizhangyajin = (TextView) findViewById(R.id.weizhangyajin);
		cheliangyajin = (TextView) findViewById(R.id.cheliangyajin);
		dingdanzongjine = (TextView) findViewById(R.id.dingdanzongjine);
		tongyiXieYi = (CheckBox) findViewById(R.id.tongyixieyi);
		xieyi = (TextView) findViewById(R.id.xieyi);
		dingdanzongjineforhelp = (Button) findViewById(R.id.dingdanzongjineforhelp);
		weizhangyajinforhelp = (Button) findViewById(R.id.weizhangyajinforhelp);
		cheliangyajinforhelp = (Button) findViewById(R.id.cheliangyajinforhelp);
		tijiao = (Button) findViewById(R.id.tijiao);
		qucheshijian = (Button) findViewById(R.id.qucheshijian);
		huancheshijian = (Button) findViewById(R.id.huancheshijian);

		back.setOnClickListener(this);
		jisuanyoufei.setOnClickListener(this);
		qucheshijian.setOnClickListener(this);
		huancheshijian.setOnClickListener(this);
		tijiao.setOnClickListener(this);
		xieyi.setOnClickListener(this);
		dingdanzongjineforhelp.setOnClickListener(this);
		weizhangyajinforhelp.setOnClickListener(this);
		cheliangyajinforhelp.setOnClickListener(this);
	}

	public void showView() {
		// carNameStr is still empty here; the real name is set further down once the car detail is
		// read.
		carName.setText(carNameStr);
		zucheshijian.setText("0天0小时0分钟");
		zujin.setText("0.00元");
		baoxian.setText("天险");
		baoxianfeiyong.setText("0.00元");
		baoxian1.setText("交强险");
		weizhangyajin.setText("0.00元");
		cheliangyajin.setText("0.00元");
		dingdanzongjine.setText("0.00元");
		xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// Same mapping from youfeiCheckID to label as in onActivityResult; at creation the value
		// is 0, so the label starts as none.
		if (youfeiCheckID == 0) {
			jisuanyoufei.setText("无");
		} else {
			if (youfeiCheckID == 1) {
				jisuanyoufei.setText(getResources().getString(
						R.string.anxingchenglichengjisuan));
			} else {
				jisuanyoufei.setText(getResources().getString(
						R.string.yuanyouweihuanche));
			}
		}
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("shijianList")) {
				shijianList = bundle.getParcelableArrayList("shijianList");
			}
			if (bundle.containsKey("zuqishijianList")) {
				zuqishijianList = bundle.getParcelableArrayList("zuqishijianList");
			}
			// The car detail is taken only when the intent carries extras; without a bundle
			// carmessage stays null and the price fields keep their zero defaults.
			if (ma.getCarDetailMessage() != null) {
				carmessage = ma.getCarDetailMessage();
			}
		}
		if (carmessage != null) {
			kmlimit = carmessage.getKmlimit();
			kmoutbalance = carmessage.getKmoutbalance();
			vkrentalbalance = carmessage.getVkrentalbalance();
			String xinghao = carmessage.getChooseCarBrand().getCarXingHaoName();
			// Keeps the style name up to and including the character before the space; if that
			// sequence is missing, indexOf gives -1 and substring(0, 0) yields an empty string.
			int index = carmessage.getChooseCarBrand().getCarKuanShiName()
					.indexOf("款 ");
			String kuanshi = carmessage.getChooseCarBrand().getCarKuanShiName()
					.substring(0, (index + 1));
			String carNumber = Publicmethod.DealCarNumber(carmessage
					.getCarnumber());
			carNameStr = xinghao + " " + kuanshi + " " + carNumber;
			// Example: pledge 1000 and deposit 2000 give 3000, shown as the starting total before
			// any time is chosen.
			yingfuyajinvalue = carmessage.getPledge()
					+ carmessage.getBkdeposit();
			weizhangyajin.setText(carmessage.getBkdeposit() + "元");
			cheliangyajin.setText(carmessage.getPledge() + "元");
			dingdanzongjine.setText(yingfuyajinvalue + "元");
			carName.setText(carNameStr);
		}
		// A zero km limit leaves the mileage fields as laid out; the per-km price is cast to int,
		// so 1.5 shows as 1.
		if (kmlimit != 0) {
			xiandinglicheng.setText(kmlimit + "公里/天");
			chaoxianjiage.setText((int) kmoutbalance + "元/公里");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.tijiao:
			// Checks run in this order and stop at the first failure with a toast, so only one
			// message appears per tap and both calendars are non-null past this point.
			if (!tongyiXieYi.isChecked()) {
				Publicmethod.showToast(RentMan_TianXieDingDan_Activity.this,
						"您还未同意租车协议");
				return;
			}
			if (youfeiCheckID == 0) {
				Publicmethod.showToast(RentMan_TianXieDingDan_Activity.this,
						"请选择油费计算方式");
				return;
			}
			if (qucheshijianCalendar == null) {
				Publicmethod.showToast(RentMan_TianXieDingDan_Activity.this,
						"请选择取车时间");
				return;
			}
			if (huancheshijianCalendar == null) {
				Publicmethod.showToast(RentMan_TianXieDingDan_Activity.this,
						"请选择还车时间");
				return;
			}
			HashMap<String, Object> paramsMap=new HashMap<String, Object>();
			paramsMap.put("phone", ma.getPhonenumber());
			paramsMap.put("token",ma.getToken());
			paramsMap.put("carid", carid);
			// Times go to the server in whole seconds; usertime and rental both take the seconds
			// difference divided by 60, so pick-up and return 109800 seconds apart give 1830
			// minutes.
			paramsMap.put("fetchcartime",qucheshijianCalendar.getTimeInMillis()/1000);
			paramsMap.put("backcartime",huancheshijianCalendar.getTimeInMillis()/1000);
			paramsMap.put("usertime", Publicmethod.formatFenzhongToString((long)((long)(huancheshijianCalendar.getTimeInMillis()/1000)-(long)(qucheshijianCalendar.getTimeInMillis()/1000))/60));
			paramsMap.put("vkrentalbalance", vkrentalbalance);
			paramsMap.put("rental",getRent((long)((huancheshijianCalendar.getTimeInMillis()/1000)-(qucheshijianCalendar.getTimeInMillis()/1000))/60, vkrentalbalance));
			paramsMap.put("oilcpty", youfeiCheckID);
			paramsMap.put("protocol", 1);
			paramsMap.put("cashpledge", carmessage.getPledge());
			paramsMap.put("cashbkrules", carmessage.getBkdeposit());
			// Rent and premium are read back from their labels by stripping the currency suffix;
			// this parses because both labels start at 0.00 and are later written as plain
			// dot-decimal numbers.
			String zujintext=zujin.getText().toString().replace("元", "");
			double zujinvalue=Double.parseDouble(zujintext);
			String baoxianfeiyongtext=baoxianfeiyong.getText().toString().replace("元", "");
			double baoxianfeiyongvalue=Double.parseDouble(baoxianfeiyongtext);
			paramsMap.put("premium", baoxianfeiyongvalue);
			double zujinandbaoxianvalue=zujinvalue+baoxianfeiyongvalue;
			// With pledge 300, deposit 2000, rent 400 and premium 50, 300 < 450 so the total is
			// 2000 + 450 = 2450; with pledge 1000 the total stays pledge plus deposit, 3000.
			if (carmessage.getPledge()<zujinandbaoxianvalue) {//车辆押金小于租金和保险总和
				paramsMap.put("totalbalance", carmessage.getBkdeposit()+zujinandbaoxianvalue);
				Publicmethod.showLogForI("totalbalance=="+(carmessage.getBkdeposit()+zujinandbaoxianvalue));
			}else {
				paramsMap.put("totalbalance", yingfuyajinvalue);
			}
			
			if (carmessage!=null) {
				paramsMap.put("caruid", carmessage.getUid());
				paramsMap.put("fetchaddress", carmessage.getFetchaddress());
				paramsMap.put("longitude", carmessage.getLongitude());
				paramsMap.put("latitude", carmessage.getLatitude());
				paramsMap.put("cardesc", carmessage.getCardesc());
				paramsMap.put("kmlimit", carmessage.getKmlimit());
				paramsMap.put("kmoutbalance", carmessage.getKmoutbalance());
			}
			
			// The reply comes back through dealResult with action name addCarOrder.
			Publicmethod.sendHttp(this, "addCarOrder", paramsMap, null);
			break;
		case R.id.qucheshijian:
			
			Intent intent1 = new Intent(
					RentMan_TianXieDingDan_Activity.this,
					SearchCar_XuanZeRiQi_Activity.class);
			intent1.putExtra("shijianList", shijianList);
			intent1.putExtra("zuqishijianList", zuqishijianList);
			intent1.putExtra("quche", true);
			// The return time is passed only once chosen, so the picker receives it when the
			// pick-up time is edited later.
			if (huancheshijianCalendar!=null) {
				intent1.putExtra("huancheshijianCalendar", huancheshijianCalendar);
			}
			startActivityForResult(intent1, QUCHESHIJIAN);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.huancheshijian:
			// The return branch of onActivityResult reads qucheshijianCalendar without a null
			// check, relying on this guard.
			if (qucheshijianCalendar==null) {
				Publicmethod.showToast(RentMan_TianXieDingDan_Activity.this,
						"请先设定取车时间");
				return;
			}
			Intent intent2 = new Intent(
					RentMan_TianXieDingDan_Activity.this,
					SearchCar_XuanZeRiQi_Activity.class);
			intent2.putExtra("shijianList", shijianList);
			intent2.putExtra("zuqishijianList", zuqishijianList);
			intent2.putExtra("quche", false);
			intent2.putExtra("qucheshijianCalendar", qucheshijianCalendar);
			startActivityForResult(intent2, HUANCHESHIJIAN);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.weizhangyajinforhelp:
			// Help dialogs only open once the car detail exists; this one quotes the fixed deposit
			// amount.
			if (carmessage!=null) {
				String message="违章押金固定是"+carmessage.getBkdeposit()+"元";
				Publicmethod.showDialog(RentMan_TianXieDingDan_Activity.this,message);
			}
			break;
		case R.id.cheliangyajinforhelp:
			if (carmessage!=null) {
				String message="车辆押金是车辆估价的10%";
				Publicmethod.showDialog(RentMan_TianXieDingDan_Activity.this,message);
			}
			break;
		case R.id.jisuanyoufei:
			Intent intent = new Intent(RentMan_TianXieDingDan_Activity.this,
					RentMan_JiSuanYouFei_Activity.class);
			// The current choice is passed to the fuel screen; its answer returns under the key
			// result with code JISUANYOUFEI.
			intent.putExtra("checkid", youfeiCheckID);
			startActivityForResult(intent, JISUANYOUFEI);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.dingdanzongjineforhelp:
			if (carmessage!=null) {
				String message="当车辆押金高于租金和保险费用总和时，订单总金额等于车辆押金，否则订单总金额等于租金和保险费用总和";
				Publicmethod.showDialog(RentMan_TianXieDingDan_Activity.this,message);
			}
			break;
		case R.id.xieyi:
			Publicmethod.showLogForI("dian ji le xie yi");
			Intent intent3=new Intent(RentMan_TianXieDingDan_Activity.this, WebViewActivity.class);
			intent3.putExtra("url", "http://www.carrental.example/mobile/zkxy.html");
			startActivity(intent3);
			Publicmethod.showAnimaForActivity(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; any returned Intent is applied, and a null one changes
		// nothing.
		if (data != null) {
			if (requestCode == JISUANYOUFEI) {
				youfeiCheckID = data.getExtras().getInt("result");
				if (youfeiCheckID == 0) {
					jisuanyoufei.setText("无");
				} else {
					if (youfeiCheckID == 1) {
						jisuanyoufei.setText(getResources().getString(
								R.string.anxingchenglichengjisuan));
					} else {
						jisuanyoufei.setText(getResources().getString(
								R.string.yuanyouweihuanche));
					}
				}
			}else if (requestCode==QUCHESHIJIAN) {
				qucheshijianCalendar = (Calendar) data.getExtras().get(
						"mychooseCalendar");
				qucheshijian.setText(Publicmethod.formatCalendarToString(qucheshijianCalendar));
				// Totals are recomputed only once both times exist; choosing the pick-up time
				// first just updates its button.
				if (huancheshijianCalendar!=null) {
					long fenzhong=(long)(huancheshijianCalendar.getTimeInMillis()/1000-qucheshijianCalendar.getTimeInMillis()/1000)/60;
					zucheshijian.setText(Publicmethod.formatFenzhongToString(fenzhong));
					// Insurance is the daily rate times days rounded up: 1830 minutes is 2 days,
					// so a rate of 25 gives 50.00.
					int tianshu=getTianShuFromFenZhong(fenzhong);
					double tianxianvalue=carmessage.getTianx()*tianshu;
					DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
					baoxianfeiyong.setText(df.format(tianxianvalue) + "元");
					String zujintext=getRent(fenzhong,vkrentalbalance);
					zujin.setText(zujintext+"元");
					// The total compares the pledge with rent plus insurance, the rent parsed back
					// from getRent's string.
					double zujinvalue=Double.parseDouble(getRent(fenzhong,vkrentalbalance))+tianxianvalue;
					if (carmessage.getPledge()<zujinvalue) {//车辆押金小于租金和保险总和
						weizhangyajin.setText(carmessage.getBkdeposit()+"元");
						cheliangyajin.setText(carmessage.getPledge()+"元");
						Publicmethod.showJinEString(dingdanzongjine, carmessage.getBkdeposit()+zujinvalue);
					}else {
						dingdanzongjine.setText(yingfuyajinvalue + "元");
					}
				}
			}else if (requestCode==HUANCHESHIJIAN) {
				huancheshijianCalendar = (Calendar) data.getExtras().get(
						"mychooseCalendar");
				huancheshijian.setText(Publicmethod.formatCalendarToString(huancheshijianCalendar));
				// Minutes here come from each millisecond value divided by 60000 before
				// subtracting.
				long fenzhong=(long)huancheshijianCalendar.getTimeInMillis()/60000-(long)qucheshijianCalendar.getTimeInMillis()/60000;
				zucheshijian.setText(Publicmethod.formatFenzhongToString(fenzhong));
				int tianshu=getTianShuFromFenZhong(fenzhong);
				double tianxianvalue=carmessage.getTianx()*tianshu;
				DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
				baoxianfeiyong.setText(df.format(tianxianvalue) + "元");
				String zujintext=getRent(fenzhong,vkrentalbalance);
				zujin.setText(zujintext+"元");
				double zujinvalue=Double.parseDouble(getRent(fenzhong,vkrentalbalance))+tianxianvalue;
				if (carmessage.getPledge()<zujinvalue) {//车辆押金小于租金和保险总和
					weizhangyajin.setText(carmessage.getBkdeposit()+"元");
					cheliangyajin.setText(carmessage.getPledge()+"元");
					Publicmethod.showJinEString(dingdanzongjine, carmessage.getBkdeposit()+zujinvalue);
				}else {
					dingdanzongjine.setText(yingfuyajinvalue + "元");
				}
			}
		}
	}

	/**
	 * 获取租金
	 * 
	 * @param fenzhong 租车分钟数
	 * @param zujin 日租金
	 * @return 格式化后的租金
	 */
	public String getRent(long fenzhong,double zujin) {

		// Splits the minutes into whole days, hours and leftover minutes; each day costs the full
		// rate, and a partial day adds half a rate up to exactly 6 hours and a full rate beyond.
		// With rate 200: 360 minutes gives 0 days, 6 h 0 min, so 100.00; 1830 minutes gives 1 day,
		// 6 h 30 min, so 400.00; 1440 minutes gives 200.00.
		long tian = fenzhong / (24 * 60);
		long liuliuxiaoshiyuji = fenzhong % (24 * 60);// 余数
		long xiaoshi = liuliuxiaoshiyuji / 60;
		long fenzhong1 = liuliuxiaoshiyuji % 60;
		double rent = tian * zujin;

		// 不足一天：6小时以内按半天计，超过按一天计
		if ((xiaoshi != 0) || (fenzhong1 != 0)) {
			if (xiaoshi < 6) {
				rent += zujin / 2;
			} else if (xiaoshi == 6 && fenzhong1 == 0) {
				rent += zujin / 2;
			} else {
				rent += zujin;
			}
		}
		// Locale.US keeps the dot decimal separator, so callers can pass the result to
		// Double.parseDouble.
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		return df.format(rent);
	}

	/**
	 * 将分钟取整 并转换天数
	 * 
	 * @param fenzhong 分钟数
	 * @return 天数
	 */
	public int getTianShuFromFenZhong(long fenzhong) {
		// The int cast applies to fenzhong before the division; any remainder rounds up, so 1440
		// minutes gives 1, 1441 gives 2 and 0 gives 0.
		int tianshuint = (int) fenzhong / (24 * 60);
		if ((fenzhong % (24 * 60)) > 0) {
			tianshuint = tianshuint + 1;// 天数取整
		}
		return tianshuint;
	}

	@Override
	protected void onDestroy() {
		// Resets the car detail read in showView to null through ma before the base teardown.
		ma.setCarDetailMessage(null);
		super.onDestroy();
	}

	@Override
	public void dealResult(int resultCode, String result) {
		// resultCode 2 shows the raw result text as a toast; any other code is parsed as a JSON
		// reply and acted on only when dealBaseJsonResponseData returns 1.
		if (resultCode==2) {
			Publicmethod.showToast(RentMan_TianXieDingDan_Activity.this, result);
		}else {
			BaseJsonResponseData responseData=MyJsonUtils.getBaseJsonResponseData(result);
			int state=Publicmethod.dealBaseJsonResponseData(this, responseData, false);
			if (state==1) {
				if (responseData.getActionName().equals("addCarOrder")) {
					Publicmethod.showToast(RentMan_TianXieDingDan_Activity.this, responseData.getMsgs());
					// With an order id, opens the order detail with the order id and car id and
					// closes this screen; a null id only shows a toast and keeps the form open.
					String orderidString=MyJsonUtils.getorderID(result);
					if (orderidString!=null) {
						Intent intent=new Intent(RentMan_TianXieDingDan_Activity.this,RentMan_DingDanDetail_Activity.class);
						intent.putExtra("orderid",orderidString);
						Publicmethod.showLogForI("carmessage.getId()=="+carmessage.getId());
						intent.putExtra("carid", carmessage.getId());
						startActivity(intent);
						finish();
						Publicmethod.showAnimaForActivity(this);
					}else {
						Publicmethod.showToast(RentMan_TianXieDingDan_Activity.this, "获取订单信息失败");
					}
				}
			}
		}
	}

}
