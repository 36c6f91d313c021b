/*
 * Loads one order as seen by the renter and rebuilds the screen from it each time. The screen has
 * a header with the car, owner phone, times and place, followed by either a single cancelled stage
 * or five stage views. getStatusArrayByOrderStatus sets each stage's state and addChildView builds
 * the content inside it. Both must run before showDingDan initialises the stage views. Actions
 * (cancel, Alipay deposit payment, fee confirmation, rating) go to the server, and any successful
 * reply other than getOrderOne triggers refreshView, so after each accepted action the screen
 * redraws from server data.
 */
package com.fennelix.p2p.zuche.activity.rentman;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.CarDingDanBean;
import com.fennelix.p2p.zuche.bean.OneDingDan;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.AliPayUtil;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.view.DingDanXiangQingView;
import com.fennelix.p2p.zuche.zhifubao.Result;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/*
 * 租客订单详情：extras orderid (String)、carid (int)
 * 车主订单详情（CarOwner_DingDanXiangQing_Activity）的租客版：每个订单阶段一个 DingDanXiangQingView，
 * 租客在各阶段的操作：取消订单、支付押金、确认结算的费用、给车主评价
 */
public class RentMan_DingDanDetail_Activity extends BaseActivity implements OnClickListener, HttpResutlCallback {

	/**
	 * Marks messages from the payment thread so mHandler can tell them apart.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private LayoutInflater layoutInflater;
	private LinearLayout container;
	private Button back;
	private Button canceldingdan;
	private Button lianxichezhu;
	private TextView carnumber;
	private TextView username;
	private TextView qucheshijian;
	private TextView huancheshijian;
	private TextView quchedidian;
	private LinearLayout headlayout;// 订单的内容
	private LinearLayout shibailayout;// 订单加载失败时显示
	private TextView shuoming;// 失败的说明
	private DingDanXiangQingView[] dingdantijiaoArray;// 订单每个阶段一个view
	/**
	 * Indexed by stage 0 to 4. A slot stays null while that stage has no content, and stage 2
	 * never gets any.
	 */
	private LinearLayout[] layoutArray;// 各阶段展开的内容
	private String[] titleArray;
	private CarDingDanBean carDingDan;
	private String orderid;// 订单号
	private int carid;// 车辆id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.rentman_dingdan_detail_activity);
		orderid = getIntent().getStringExtra("orderid");
		// Only a fallback: showDingDan replaces carid with the loaded order's car id.
		carid = getIntent().getIntExtra("carid", 0);
		init();
	}

	private void init() {
		layoutInflater = getLayoutInflater();
		container = (LinearLayout) findViewById(R.id.container);
		back = (Button) findViewById(R.id.back);
		canceldingdan = (Button) findViewById(R.id.canceldingdan);
		lianxichezhu = (Button) findViewById(R.id.lianxichezhu);
		carnumber = (TextView) findViewById(R.id.carnumber);
		username = (TextView) findViewById(R.id.username);
		qucheshijian = (TextView) findViewById(R.id.qucheshijian);
		huancheshijian = (TextView) findViewById(R.id.huancheshijian);
		quchedidian = (TextView) findViewById(R.id.quchedidian);
		headlayout = (LinearLayout) findViewById(R.id.headlayout);
		shibailayout = (LinearLayout) findViewById(R.id.shibailayout);
		shuoming = (TextView) findViewById(R.id.shuoming);
		back.setOnClickListener(this);
		canceldingdan.setOnClickListener(this);
		lianxichezhu.setOnClickListener(this);
		refreshView();
	}

	/** 加载订单（租客 utp 2） */
	public void refreshView() {
		// With no order id, no request is made and the header keeps its layout state.
		if (!TextUtils.isEmpty(orderid)) {
			HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
			hashMap1.put("phone", ma.getPhonenumber());
			hashMap1.put("token", ma.getToken());
			hashMap1.put("utp", 2);
			HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
			hashMap2.put("orderid", orderid);
			Publicmethod.sendHttpDaiWhere(this, "getOrderOne", hashMap1, hashMap2, null);
		}
	}

	/** 订单是否已被取消（车主或租客取消、车主拒绝、支付超时） */
	private boolean isCancel(CarDingDanBean cardingdan) {
		// Cancel flags are checked alongside status, so iscancel 13 counts as cancelled even at
		// status 2.
		return cardingdan.getIscancel() == 11 || cardingdan.getIscancel() == 13
				|| cardingdan.getOrderstatus() == 14 || cardingdan.getOrderstatus() == 15;
	}

	/**
	 * 各阶段的显示状态（DingDanXiangQingView 的 status）：0 未到，1 进行中，2 完成，3 等待车主确认的倒计时，5 支付的倒计时
	 */
	public int[] getStatusArrayByOrderStatus(CarDingDanBean cardingdan) {
		int orderstatus = cardingdan.getOrderstatus();
		// Every slot starts at 0, and later slots are filled only as far as the order has gone.
		// Status 1 gives [3,0,0,0,0]; 2 gives [2,5,0,0,0]; 4 gives [2,2,1,0,0]; 6 gives
		// [2,2,2,1,0]; 7 with isresponse 0 gives [2,2,2,2,1]; 8 gives all 2; and 9 to 15 give
		// [2,2,2,0,0].
		int[] tempStatusArray = new int[5];
		if (orderstatus == 1) {
			tempStatusArray[0] = 3;
			return tempStatusArray;
		}
		tempStatusArray[0] = 2;
		if (orderstatus == 2) {
			tempStatusArray[1] = 5;
			return tempStatusArray;
		}
		tempStatusArray[1] = 2;
		if (orderstatus == 3 || orderstatus == 4) {
			tempStatusArray[2] = 1;
			return tempStatusArray;
		}
		tempStatusArray[2] = 2;
		if (orderstatus == 5 || orderstatus == 6) {
			tempStatusArray[3] = 1;
			return tempStatusArray;
		}
		if (orderstatus > 8 && orderstatus != 16) {
			return tempStatusArray;// 10-13 取消的请求：费用和评价还没到
		}
		tempStatusArray[3] = 2;
		// The last stage stays in progress while isresponse is neither 2 nor 3; status 8, or
		// isresponse 2 or 3, marks it done.
		if ((orderstatus == 7 || orderstatus == 16) && cardingdan.getIsresponse() != 2 && cardingdan.getIsresponse() != 3) {
			tempStatusArray[4] = 1;
		} else {
			tempStatusArray[4] = 2;
		}
		return tempStatusArray;
	}

	/** 各阶段展开的内容 */
	public void addChildView(CarDingDanBean cardingdan) {
		int orderstatus = cardingdan.getOrderstatus();
		// 订单内容
		layoutArray[0] = (LinearLayout) layoutInflater.inflate(R.layout.rentman_dingdanxiangqing_contentview_dingdantijiao, null);
		// Fetch and return times are in seconds here, so dividing by 60 gives minutes; a one-day
		// rental of 86400 seconds gives 1440.
		long fenzhong = (cardingdan.getBackcartime() - cardingdan.getFetchcartime()) / 60;
		((TextView) layoutArray[0].findViewById(R.id.yongchetime)).setText(Publicmethod.formatFenzhongToString(fenzhong));
		((TextView) layoutArray[0].findViewById(R.id.zujintext)).setText(cardingdan.getRental() + "元");
		((TextView) layoutArray[0].findViewById(R.id.baoxianfeitext)).setText(cardingdan.getPremium() + "元");
		((TextView) layoutArray[0].findViewById(R.id.youfeijisuan)).setText(getResources().getString(
				cardingdan.getOilcpty() == 1 ? R.string.anxingchenglichengjisuan : R.string.yuanyouweihuanche));
		((TextView) layoutArray[0].findViewById(R.id.zuchefeiyong)).setText(cardingdan.getTotalbalance() + "元");
		// Deposit content appears from status 2 on. Only at exactly 2 is the pay button live;
		// later statuses show the paid text instead.
		if (orderstatus >= 2) {
			// 支付押金
			layoutArray[1] = (LinearLayout) layoutInflater.inflate(R.layout.rentman_dingdanxiangqing_contentview_zhifuzucheyajin, null);
			((TextView) layoutArray[1].findViewById(R.id.cheliangyajin)).setText(cardingdan.getCashpledge() + "元");
			((TextView) layoutArray[1].findViewById(R.id.weizhangyajin)).setText(cardingdan.getCashbkrules() + "元");
			TextView yizhifutext = (TextView) layoutArray[1].findViewById(R.id.yizhifutext);
			Button zhifubutton = (Button) layoutArray[1].findViewById(R.id.zhifubutton);
			if (orderstatus == 2) {
				yizhifutext.setVisibility(View.GONE);
				zhifubutton.setVisibility(View.VISIBLE);
				zhifubutton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The amount is read from carDingDan at click time, so if the order was
						// reloaded after drawing, the newer total is used.
						pay("支付租车押金", "用于支付租车押金", orderid, carDingDan.getTotalbalance() + "");
					}
				});
			} else {
				yizhifutext.setVisibility(View.VISIBLE);
				zhifubutton.setVisibility(View.GONE);
			}
		}
		// Statuses 9 to 15 are not settled, so they get no fee or rating content, while 16 counts
		// as settled.
		boolean settled = orderstatus <= 8 || orderstatus == 16;
		// Fee content shows from status 6 on: at 6 the renter can confirm, and at 7, 8 or 16 it
		// shows as confirmed.
		if (orderstatus >= 6 && settled) {
			// 确认车主结算的费用
			layoutArray[3] = (LinearLayout) layoutInflater.inflate(R.layout.rentman_dingdanxiangqing_contentview_feiyongjiesuan, null);
			((TextView) layoutArray[3].findViewById(R.id.feiyong)).setText(cardingdan.getActualcosts() + "");
			Button queren = (Button) layoutArray[3].findViewById(R.id.queren);
			TextView yiqueren = (TextView) layoutArray[3].findViewById(R.id.yiqueren);
			if (orderstatus == 6) {
				queren.setVisibility(View.VISIBLE);
				yiqueren.setVisibility(View.GONE);
				queren.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Publicmethod.changeDingDanState(RentMan_DingDanDetail_Activity.this, ma, orderid, 0, 2, carid);
					}
				});
			} else {
				queren.setVisibility(View.GONE);
				yiqueren.setVisibility(View.VISIBLE);
			}
		}
		if (orderstatus >= 7 && settled) {
			// Uses the same rule as the last stage in getStatusArrayByOrderStatus, so the rating
			// form and the stage state agree.
			showPingJiaView(cardingdan, (orderstatus == 7 || orderstatus == 16)
					&& cardingdan.getIsresponse() != 2 && cardingdan.getIsresponse() != 3);
		}
	}

	/** 给车主评价：weiping 为 true 时可以评价，否则显示已给的评价 */
	public void showPingJiaView(CarDingDanBean cardingdan, boolean weiping) {
		layoutArray[4] = (LinearLayout) layoutInflater.inflate(R.layout.rentman_dingdanxiangqing_contentview_geichezhupingjia, null);
		final RatingBar pingfen = (RatingBar) layoutArray[4].findViewById(R.id.pingfen);
		final TextView fenshu = (TextView) layoutArray[4].findViewById(R.id.fenshu);
		Button queding = (Button) layoutArray[4].findViewById(R.id.queding);
		final EditText pingyu = (EditText) layoutArray[4].findViewById(R.id.pingyu);
		TextView pingyutext = (TextView) layoutArray[4].findViewById(R.id.pingyutext);
		TextView yiping = (TextView) layoutArray[4].findViewById(R.id.yiping);
		if (weiping) {
			pingyutext.setVisibility(View.GONE);
			yiping.setVisibility(View.GONE);
			// The form starts at 0 points and the label follows the bar; a rating of 3.5 shows as
			// 3.5分.
			fenshu.setText("0分");
			pingfen.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
					fenshu.setText(rating + "分");
				}
			});
			queding.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The rating and the text are read when tapped, and the current carDingDan is
					// passed.
					Publicmethod.pinglun(RentMan_DingDanDetail_Activity.this, ma, carDingDan, orderid, 2,
							pingyu.getText().toString(), pingfen.getRating(), carid);
				}
			});
		} else {
			queding.setVisibility(View.GONE);
			pingyu.setVisibility(View.GONE);
			fenshu.setText(cardingdan.getCmtgrades() + "分");
			// A past rating is shown read-only through setIsIndicator.
			pingfen.setRating((float) cardingdan.getCmtgrades());
			pingfen.setIsIndicator(true);
			if (!TextUtils.isEmpty(cardingdan.getCmtcontents())) {
				pingyutext.setText("评论：" + cardingdan.getCmtcontents());
			} else {
				pingyutext.setText("评论：无评论");
			}
		}
	}

	/** 清掉上次加载的各阶段 */
	public void removeChildView() {
		// On the first load nothing exists yet, so the null check skips straight to clearing the
		// container.
		if (dingdantijiaoArray != null) {
			for (int i = 0; i < dingdantijiaoArray.length; i++) {
				// Timers are cancelled before the views are emptied, so old countdowns stop
				// ticking on a reload.
				dingdantijiaoArray[i].cancelTimerOnlyForRefresh();
				dingdantijiaoArray[i].removeAllViews();
			}
		}
		container.removeAllViews();
	}

	/** 显示订单 */
	public void showDingDan() {
		removeChildView();
		// The loaded order decides the car id used in later state changes and ratings.
		carid = carDingDan.getCarid();
		String carNumber = carDingDan.getCarDetailMessage().getCarnumber();
		carnumber.setText(Publicmethod.getCarXingHaoKuanshi(carDingDan.getCarDetailMessage())
				+ (TextUtils.isEmpty(carNumber) ? "" : " " + Publicmethod.DealCarNumber(carNumber)));
		String phone = carDingDan.getOdphone();
		if (!TextUtils.isEmpty(phone)) {
			username.setText(Publicmethod.dealPhone(phone));
		} else {
			username.setText("");
		}
		qucheshijian.setText(Publicmethod.formatTimeToString(carDingDan.getFetchcartime()));
		huancheshijian.setText(Publicmethod.formatTimeToString(carDingDan.getBackcartime()));
		quchedidian.setText(carDingDan.getFetchaddress());
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 10, 10, 10);
		// 开始用车（orderstatus 4）之前可以取消订单
		canceldingdan.setVisibility(!isCancel(carDingDan) && carDingDan.getOrderstatus() < 4 ? View.VISIBLE : View.GONE);
		if (isCancel(carDingDan)) {
			// 订单被取消：只有一个“订单已取消”
			dingdantijiaoArray = new DingDanXiangQingView[1];
			dingdantijiaoArray[0] = new DingDanXiangQingView(this);
			dingdantijiaoArray[0].setOrientation(LinearLayout.VERTICAL);
			dingdantijiaoArray[0].setLayoutParams(lp);
			container.addView(dingdantijiaoArray[0]);
			dingdantijiaoArray[0].init(this, 1, getResources().getString(R.string.dingdanyiquxiao), 4, null);
			return;
		}
		int orderstatus = carDingDan.getOrderstatus();
		layoutArray = new LinearLayout[5];
		dingdantijiaoArray = new DingDanXiangQingView[5];
		titleArray = new String[5];
		// Titles follow the status; for example, stage 0 reads as waiting for the owner only at
		// status 1.
		titleArray[0] = getResources().getString(orderstatus == 1 ? R.string.dengdaichezhuqueren : R.string.chezhuqueren);
		titleArray[1] = getResources().getString(R.string.zhifuzucheyajin);
		titleArray[2] = getResources().getString(orderstatus == 4 ? R.string.yongchejinxingzhong : R.string.dengdaiyongche);
		titleArray[3] = getResources().getString(orderstatus == 5 ? R.string.dengdaichezhuquerenfeiyong : R.string.feiyongjiesuan);
		titleArray[4] = getResources().getString(R.string.dingdanwanchenggeichezhupingjia);
		if (orderstatus == 8) {
			titleArray[4] = getResources().getString(R.string.hupingwancheng);
		} else if ((orderstatus == 7 || orderstatus == 16) && carDingDan.getIsresponse() == 2) {
			titleArray[4] = getResources().getString(R.string.dengdaichezhupingjia);
		}
		// Content must be built before the loop below, which hands layoutArray[i] to each stage
		// view.
		addChildView(carDingDan);
		int[] statusArray = getStatusArrayByOrderStatus(carDingDan);
		for (int i = 0; i < dingdantijiaoArray.length; i++) {
			dingdantijiaoArray[i] = new DingDanXiangQingView(this);
			dingdantijiaoArray[i].setOrientation(LinearLayout.VERTICAL);
			dingdantijiaoArray[i].setLayoutParams(lp);
			container.addView(dingdantijiaoArray[i]);
			if (statusArray[i] == 3) {
				// 车主在下单后15分钟内确认，用服务器时间算剩余时间
				long wholeTime = (carDingDan.getCrtime() - carDingDan.getServertime()) * 1000L + 15 * 60 * 1000;
				// crtime and servertime are in seconds and are scaled to milliseconds. With crtime
				// 1000 and servertime 1300, the result is -300000 + 900000 = 600000 ms, so ten
				// minutes remain.
				dingdantijiaoArray[i].init(this, i + 1, titleArray[i], statusArray[i], layoutArray[i], wholeTime, 1000);
			} else if (statusArray[i] == 5) {
				// 车主确认后15分钟内支付
				long wholeTime = (carDingDan.getTytime() - carDingDan.getServertime()) * 1000L + 15 * 60 * 1000;
				// The payment countdown is worked out from tytime in the same way.
				dingdantijiaoArray[i].init(this, i + 1, titleArray[i], statusArray[i], layoutArray[i], wholeTime, 1000);
			} else {
				dingdantijiaoArray[i].init(this, i + 1, titleArray[i], statusArray[i], layoutArray[i]);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SDK_PAY_FLAG) {
				String resultStatus = new Result((String) msg.obj).resultStatus;
				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// A successful payment reports the paid total to the server, and the reply
					// reloads the order through dealResult.
					Publicmethod.changeDingDanState(RentMan_DingDanDetail_Activity.this, ma, orderid,
							carDingDan.getTotalbalance(), 2, carid);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Publicmethod.showToast(RentMan_DingDanDetail_Activity.this, "支付结果确认中");
				} else {
					Publicmethod.showToast(RentMan_DingDanDetail_Activity.this, "支付失败");
				}
			}
		}
	};

	/** 调用支付宝支付 */
	public void pay(String subject, String desc, String theorderID, String price) {
		// Builds the unsigned order string, signs it, and URL-encodes the signature before joining
		// them into the payment string.
		String orderInfo = AliPayUtil.getOrderInfo(subject, desc, price, theorderID);
		String sign = AliPayUtil.sign(orderInfo);
		try {
			// Java always supports UTF-8, so this catch does not run in practice.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AliPayUtil.getSignType();
		// PayTask.pay blocks until the payment flow ends, so it runs on a new thread and hands its
		// result to mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(RentMan_DingDanDetail_Activity.this).pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.canceldingdan:// 取消订单
			Publicmethod.cancleDingDanState(this, ma, orderid, 2);
			break;
		case R.id.lianxichezhu:// 联系车主
			// Guards against a tap before the order has loaded, or when the order has no phone.
			if (carDingDan != null && !TextUtils.isEmpty(carDingDan.getOdphone())) {
				// ACTION_DIAL only opens the dialer with the number filled in, leaving the call
				// itself to the user.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + carDingDan.getOdphone()));
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void dealResult(int resultCode, final String result) {
		// Result code 2 carries a message in result, which is shown, and nothing else happens.
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);
			return;
		}
		final BaseJsonResponseData baseData = MyJsonUtils.getBaseJsonResponseData(result);
		int status = Publicmethod.dealBaseJsonResponseData(this, baseData, false);
		if (status == 1) {
			if (baseData.getActionName().equals("getOrderOne")) {
				// Parsing and view updates run on the UI thread because they touch views.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						OneDingDan oneDingDan = MyJsonUtils.getOneDingDan(result);
						carDingDan = oneDingDan.getCarDingDan();
						headlayout.setVisibility(View.VISIBLE);
						shibailayout.setVisibility(View.GONE);
						showDingDan();
					}
				});
			} else {
				// 取消、支付、确认费用、评价之后，提示并重新加载订单
				Publicmethod.showToast(this, baseData.getMsgs());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Reloading runs getOrderOne again, and its reply redraws every stage.
						refreshView();
					}
				});
			}
		} else if (status == 0 && baseData.getActionName().equals("getOrderOne")) {
			// 订单加载失败
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only a failed getOrderOne reaches here; it hides the order content and shows
					// the server message instead.
					headlayout.setVisibility(View.GONE);
					shibailayout.setVisibility(View.VISIBLE);
					shuoming.setText(baseData.getMsgs());
				}
			});
		}
	}
}
