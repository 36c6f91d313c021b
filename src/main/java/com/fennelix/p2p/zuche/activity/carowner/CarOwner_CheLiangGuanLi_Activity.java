/*
 * Runs a car owner's screen for one car. Each resume sends getCarOne. Its reply stores
 * carDetailMessage, fills the summary views and sends getCarTime. That reply passes through
 * myHanlder, which stores the two period lists and asks for the server time, and the getServerTime
 * reply builds the calendar from those lists and that time. Clicks open editing, detail and order
 * screens; the unavailability and price screens return results that update the lists or the price
 * fields in place. carDetailMessage is null until the first getCarOne reply, so clicks on three
 * targets are ignored until then.
 */
package com.fennelix.p2p.zuche.activity.carowner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_CarDetailMessageChuShou_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_CarDetailMessage_Activity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.BuKeZuShiJianBiao;
import com.fennelix.p2p.zuche.bean.BuKeZuShiJianBiaoList;
import com.fennelix.p2p.zuche.bean.CarDetailMessage;
import com.fennelix.p2p.zuche.bean.OneCarMessage;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.listener.AnimateFirstDisplayListener;
import com.fennelix.p2p.zuche.listener.JinduListentner;
import com.fennelix.p2p.zuche.util.BitmapHelp;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.view.RiLiView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Suppresses the lint warning for the anonymous inner Handler in myHanlder, which keeps a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class CarOwner_CheLiangGuanLi_Activity extends BaseActivity implements
		View.OnClickListener, HttpResutlCallback {
	private Button quanbucheliang;
	private Button jiageguanli;
	private Button zengjia;
	private Button chulidingdan;
	private ImageView baoXianImg;
	private RiLiView riliview;
	/**
	 * Unavailable periods. They are replaced by the getCarTime reply or by the result of the
	 * unavailability screen, and passed to both the calendar and that screen.
	 */
	private ArrayList<BuKeZuShiJianBiao> shijianList;
	/**
	 * Periods from getZuqizuchebiaolist, passed to the calendar and to the unavailability screen
	 * under the key zuqishijianList; only the getCarTime reply replaces them.
	 */
	private ArrayList<BuKeZuShiJianBiao> chuzuzhongshijianList;
	private LinearLayout carmessagelayout;

	private LinearLayout bukezutoplayout;
	private LinearLayout bukezulayout;
	private ImageView carImg;
	private TextView carnumber;
	private TextView carName;
	private TextView carPrice;
	private ImageView carTypeImg;
	private TextView carDetail;
	private TextView carLocation;
	private TextView pingjianum;

	private TextView daichulinum;
	private TextView daichuli;
	private TextView jinxingzhong;
	private TextView daipingjia;
	private TextView yiwancheng;
	private TextView quxiaojujue;
	private TextView jindu;

	/**
	 * Null until a getCarOne reply is parsed. Later replies replace it, and the price screen's
	 * result edits it in place.
	 */
	private CarDetailMessage carDetailMessage;

	/**
	 * Read once in init and sent as id or carid in every request and screen extra.
	 */
	private int carid;

	/**
	 * What code of the handler message carrying the getCarTime list; 100 below is the request code
	 * for the unavailability screen, while the price screen uses the literal 1009.
	 */
	private static final int SHOWSHIJIANBIAO = 101;
	private static final int SHEZHIBUKEZUSHIJIAN = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carowner_cheliangguanli_activity);
		init();
	}

	private void init() {
		carid = Publicmethod.getCarIdFromLast(this);
		quanbucheliang = (Button) findViewById(R.id.quanbucheliang);
		zengjia = (Button) findViewById(R.id.zengjia);
		riliview = (RiLiView) findViewById(R.id.riliview);
		carmessagelayout = (LinearLayout) findViewById(R.id.carmessagelayout);
		bukezulayout = (LinearLayout) findViewById(R.id.bukezulayout);
		bukezutoplayout = (LinearLayout) findViewById(R.id.bukezutoplayout);
		chulidingdan = (Button) findViewById(R.id.chulidingdan);

		daichuli = (TextView) findViewById(R.id.daichuli);
		jinxingzhong = (TextView) findViewById(R.id.jinxingzhong);
		daipingjia = (TextView) findViewById(R.id.daipingjia);
		yiwancheng = (TextView) findViewById(R.id.yiwancheng);
		quxiaojujue = (TextView) findViewById(R.id.quxiaojujue);
		jiageguanli = (Button) findViewById(R.id.jiageguanli);

		carImg = (ImageView) findViewById(R.id.carimg);
		carnumber = (TextView) findViewById(R.id.carnumber);
		// Keeps a 200:150 box scaled from a 720-pixel width with integer division; a width of 1080
		// gives 300 by 225.
		int imagewidth = dm.widthPixels * 200 / 720;
		int imageheight = imagewidth * 150 / 200;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imagewidth,
				imageheight);
		carImg.setLayoutParams(lp);
		carImg.setScaleType(ImageView.ScaleType.FIT_XY);
		carName = (TextView) findViewById(R.id.carname);
		carPrice = (TextView) findViewById(R.id.carprice);
		carTypeImg = (ImageView) findViewById(R.id.cartype);
		carDetail = (TextView) findViewById(R.id.cardetaile);
		carLocation = (TextView) findViewById(R.id.carlocation);
		baoXianImg = (ImageView) findViewById(R.id.baoxianimg);
		pingjianum = (TextView) findViewById(R.id.pingjianum);
		daichulinum = (TextView) findViewById(R.id.daichulinum);
		jindu = (TextView) findViewById(R.id.jindu);

		// The lists start empty, so the unavailability screen gets non-null lists even if it opens
		// before getCarTime replies.
		shijianList = new ArrayList<BuKeZuShiJianBiao>();
		chuzuzhongshijianList = new ArrayList<BuKeZuShiJianBiao>();

		quanbucheliang.setOnClickListener(this);
		zengjia.setOnClickListener(this);
		bukezulayout.setOnClickListener(this);
		chulidingdan.setOnClickListener(this);
		daichuli.setOnClickListener(this);
		jinxingzhong.setOnClickListener(this);
		daipingjia.setOnClickListener(this);
		yiwancheng.setOnClickListener(this);
		quxiaojujue.setOnClickListener(this);
		carmessagelayout.setOnClickListener(this);
		jiageguanli.setOnClickListener(this);
	}

	/**
	 * The reply arrives in dealResult under action getCarOne. It runs on every onResume, so
	 * returning from any opened screen reloads the whole view.
	 */
	public void loadData() {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", carid);
		Publicmethod.sendHttp(this, "getCarOne", map, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// The unavailability, detail and price screens all read carDetailMessage, so clicks on
		// them do nothing until the first car record has arrived.
		if (carDetailMessage == null && (v.getId() == R.id.bukezulayout
				|| v.getId() == R.id.carmessagelayout || v.getId() == R.id.jiageguanli))
			return;
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.zengjia:
			intent = new Intent(this, CarOwner_TiJiaoCheMessage_Activity.class);
			startActivity(intent);
			Publicmethod.showAnimaForActivity(this);
			break;
			// 不可租事件表
		case R.id.bukezulayout:
			intent = new Intent(this, CarOwner_BuKeZuSheZhi_Activity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("shijianList", shijianList);
			bundle.putParcelableArrayList("zuqishijianList",
					chuzuzhongshijianList);
			// Any nonzero isshow counts as checked.
			bundle.putBoolean("ischeck",
					carDetailMessage.getIsshow() == 0 ? false : true);
			bundle.putBoolean("readonly", false);
			bundle.putInt("carid", carid);
			intent.putExtras(bundle);
			// The edited list comes back in onActivityResult under SHEZHIBUKEZUSHIJIAN.
			startActivityForResult(intent, SHEZHIBUKEZUSHIJIAN);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.quanbucheliang:
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.carmessagelayout:

			// A rentsell of 2 opens the sale detail screen; any other value opens the rental
			// detail screen.
			if (carDetailMessage.getRentsell() == 2) {
				intent = new Intent(this,
						SearchCar_CarDetailMessageChuShou_Activity.class);
				intent.putExtra("carid", carDetailMessage.getId());
				startActivity(intent);
				Publicmethod.showAnimaForActivity(this);
			} else {
				intent = new Intent(this, SearchCar_CarDetailMessage_Activity.class);
				intent.putExtra("carid", carDetailMessage.getId());
				startActivity(intent);
				Publicmethod.showAnimaForActivity(this);

			}

			break;
		case R.id.jiageguanli:
			intent = new Intent(this, CarOwner_ChuZuJiaGe_Activity.class);
			intent.putExtra("rentalbalance", carDetailMessage.getRentalbalance());
			intent.putExtra("kmlimit", carDetailMessage.getKmlimit());
			intent.putExtra("kmoutbalance", carDetailMessage.getKmoutbalance());
			intent.putExtra("rentsell", carDetailMessage.getRentsell());
			intent.putExtra("carid", carid);
			// Handled as request code 1009 in onActivityResult.
			startActivityForResult(intent, 1009);
			Publicmethod.showAnimaForActivity(this);
			break;
			// 处理订单
		case R.id.chulidingdan:
			intent = new Intent(this, CarOwner_DingDanGuanLi_Activity.class);
			// The banner and daichuli both pass index 0; the other four status labels pass 1 to 4
			// in the order of their cases.
			intent.putExtra("index", 0);
			intent.putExtra("carid", carid);
			intent.putExtra("carname",
					Publicmethod.getCarXingHaoKuanshi(carDetailMessage));
			startActivity(intent);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.daichuli:
			intent = new Intent(this, CarOwner_DingDanGuanLi_Activity.class);
			intent.putExtra("index", 0);
			intent.putExtra("carid", carid);
			intent.putExtra("carname",
					Publicmethod.getCarXingHaoKuanshi(carDetailMessage));
			startActivity(intent);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.jinxingzhong:
			intent = new Intent(this, CarOwner_DingDanGuanLi_Activity.class);
			intent.putExtra("index", 1);
			intent.putExtra("carid", carid);
			intent.putExtra("carname",
					Publicmethod.getCarXingHaoKuanshi(carDetailMessage));
			startActivity(intent);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.daipingjia:
			intent = new Intent(this, CarOwner_DingDanGuanLi_Activity.class);
			intent.putExtra("index", 2);
			intent.putExtra("carid", carid);
			intent.putExtra("carname",
					Publicmethod.getCarXingHaoKuanshi(carDetailMessage));
			startActivity(intent);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.yiwancheng:
			intent = new Intent(this, CarOwner_DingDanGuanLi_Activity.class);
			intent.putExtra("index", 3);
			intent.putExtra("carid", carid);
			intent.putExtra("carname",
					Publicmethod.getCarXingHaoKuanshi(carDetailMessage));
			startActivity(intent);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.quxiaojujue:
			intent = new Intent(this, CarOwner_DingDanGuanLi_Activity.class);
			intent.putExtra("index", 4);
			intent.putExtra("carid", carid);
			intent.putExtra("carname",
					Publicmethod.getCarXingHaoKuanshi(carDetailMessage));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no intent changes nothing, whatever its result code.
		if (data == null)
			return;
		switch (requestCode) {
		case SHEZHIBUKEZUSHIJIAN:
			if (resultCode == RESULT_OK) {
				shijianList = data.getExtras().getParcelableArrayList(
						"shijianList");
				// Fetches the server time again; the getServerTime reply then rebuilds the
				// calendar with the new shijianList.
				Publicmethod.getNetTime(this);
			}
			break;
		case 1009:
			if (resultCode == RESULT_OK) {
				// carDetailMessage is non-null here because the jiageguanli click that opened this
				// screen is ignored while it is null. onResume runs after this and reloads, so the
				// next getCarOne reply replaces these values.
				carDetailMessage.setRentalbalance(data.getExtras().getInt(
						"rentalbalance"));
				carDetailMessage.setKmlimit(data.getExtras().getInt("kmlimit"));
				carDetailMessage.setKmoutbalance(data.getExtras().getInt(
						"kmoutbalance"));
				carDetailMessage.setRentsell(data.getExtras().getInt(
						"rentsell"));

				// The int cast shows whole units only.
				carPrice.setText("¥" + (int) carDetailMessage.getRentalbalance()
						+ "元");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void dealResult(int resultCode, final String result) {
		// Code 2 carries a message text, shown as a toast instead of being parsed as JSON.
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);

		} else {
			BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(result);
			// Only status 1 goes on; replies with any other status stop here.
			if (Publicmethod.dealBaseJsonResponseData(this, baseData, false) == 1) {
				if (baseData.getActionName().equals("getCarOne")) {
					OneCarMessage oneCarMessage = MyJsonUtils
							.getOneCarMessage(result);
					carDetailMessage = oneCarMessage.getCarMessage();

					// Chains the period request so it always follows a fresh car record.
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("carid", carid);
					Publicmethod.sendHttpForDialog(this, "getCarTime", map,
							null, false, false);
					// Views are touched only inside runOnUiThread, which runs the block at once on
					// the UI thread and posts it otherwise.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Shows the placeholder first, then loads the first image URL while
							// both listeners report progress into jindu.
							carImg.setImageResource(R.drawable.pic_jiazai);
							ImageLoader.getInstance().displayImage(
									carDetailMessage.getImgArray()[0], carImg,
									BitmapHelp.getDisplayImageOptions(1),
									new AnimateFirstDisplayListener(jindu),
									new JinduListentner(jindu));
							carnumber.setText(carDetailMessage.getCarnumber());
							carName.setText(carDetailMessage
									.getChooseCarBrand().getCarXingHaoName());
							carPrice.setText("¥"
									+ (int) carDetailMessage.getRentalbalance()
									+ "元");
							// Gearbox 1 gets the manual icon; every other value gets the automatic
							// one.
							if (carDetailMessage.getGearbox() == 1) {
								carTypeImg.setImageResource(R.drawable.icon_shou);
							} else {
								carTypeImg
										.setImageResource(R.drawable.icon_auto);
							}
							// A nonzero waitnum shows both the banner with the count and the
							// badge; zero hides both.
							if (carDetailMessage.getWaitnum() != 0) {
								int num = carDetailMessage.getWaitnum();
								chulidingdan.setText("您有" + num + "笔待处理订单，请立即处理");
								chulidingdan.setVisibility(View.VISIBLE);
								daichulinum.setVisibility(View.VISIBLE);
								daichulinum.setText(num + "");
							} else {
								chulidingdan.setVisibility(View.GONE);
								daichulinum.setVisibility(View.GONE);
							}
							carDetail.setText(Publicmethod.getBianSuXiangType(
									CarOwner_CheLiangGuanLi_Activity.this,
									carDetailMessage.getGearbox()) + "/"
									+ carDetailMessage.getDisplacement() + "/"
									+ carDetailMessage.getSeats() + "座");
							Publicmethod.showLogForI("detail= "
									+ carDetail.getText());
							if (carDetailMessage.getFetchaddress().equals("")) {
								carLocation.setText("尚未提供交车地点");
							} else {
								carLocation.setText(Publicmethod
										.getShortAddress(carDetailMessage
												.getFetchaddress()));
							}

							// The insurance icon is only set, never cleared, so it stays once
							// shown.
							if (Publicmethod.isqxcheck(carDetailMessage
									.getQxcheck())) {
								baoXianImg.setImageResource(R.drawable.icon_quanxian);
							}
							pingjianum.setText("评价("
									+ carDetailMessage.getKcommentnums() + ")");
						}
					});
				} else if (baseData.getActionName().equals("getCarTime")) {
					// The parsed list goes to myHanlder instead of being handled here.
					BuKeZuShiJianBiaoList zucheList = MyJsonUtils
							.getZuCheShiJianBiaoList(result);
					Message message = myHanlder.obtainMessage();
					message.what = SHOWSHIJIANBIAO;
					message.obj = zucheList;
					myHanlder.sendMessage(message);
				} else if (baseData.getActionName().equals("getServerTime")) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The value is multiplied by 1000 to get milliseconds; the L suffix
							// makes the product long, because a seconds count near 2,000,000,000
							// times 1000 would overflow int.
							long timemills = MyJsonUtils.getNetTime(result) * 1000L;
							Calendar nowCalendar = Calendar.getInstance();
							nowCalendar.setTimeInMillis(timemills);
							riliview.init(
									CarOwner_CheLiangGuanLi_Activity.this,
									shijianList, chuzuzhongshijianList,
									nowCalendar, true);
							// isshow 0 gives white backgrounds; any other value gives a gray at
							// alpha 50 of 255 over the calendar and its header.
							if (carDetailMessage.getIsshow() == 0) {
								riliview.setBackgroundColor(getResources()
										.getColor(R.color.white));
								bukezutoplayout.setBackgroundColor(getResources().getColor(R.color.white));
							} else {
								riliview.setBackgroundColor(Color.argb(50, 30,
										30, 30));
								bukezutoplayout.setBackgroundColor(Color.argb(50, 30,
										30, 30));
							}
						}
					});
				}
			}
		}
	}

	/**
	 * A Handler made with no arguments binds to the looper of the thread that creates it. This
	 * field is set during activity construction on the main thread, so handleMessage runs there.
	 */
	private Handler myHanlder = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOWSHIJIANBIAO:
				// A null list means parsing produced nothing; the toast reports the failure and
				// the lists are kept.
				if (msg.obj == null) {
					Publicmethod.showToast(
							CarOwner_CheLiangGuanLi_Activity.this, "获取信息失败");
					return;
				}
				BuKeZuShiJianBiaoList zucheshijain = (BuKeZuShiJianBiaoList) msg.obj;
				// Status 0 shows the server message, and status 1 stores both lists and asks for
				// the server time to draw the calendar. Any other status is ignored.
				if (zucheshijain.getStatus() == 0) {
					Publicmethod.showToast(
							CarOwner_CheLiangGuanLi_Activity.this,
							zucheshijain.getMsgs());
				} else if (zucheshijain.getStatus() == 1) {
					shijianList = zucheshijain.getZuchebiaolist();
					chuzuzhongshijianList = zucheshijain.getZuqizuchebiaolist();
					Publicmethod.getNetTime(CarOwner_CheLiangGuanLi_Activity.this);
				}
				break;
			default:
				break;
			}
		}

	};
}
