/*
 * Shows one car-wash order and lets the user pay for it, rate it or cancel it. onCreate calls
 * init, which reads the order id from the intent extras and binds the views. loadCarData then
 * sends a getXCorderOne request. Server replies come back through dealResult, which routes on the
 * action name: it stores the order in xichedingdan and redraws the screen with showMainView. It
 * refetches the order after some actions and closes the screen after a cancel. The bottom button
 * does different things depending on the order status. Alipay payment runs on a worker thread and
 * sends its outcome to mHandler on the main looper.
 */
package com.fennelix.p2p.zuche.activity.searchcar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.CarDingDanBean;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.AliPayUtil;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.view.JustifyTextView;
import com.fennelix.p2p.zuche.view.togglebutton.ToggleButton;
import com.fennelix.p2p.zuche.view.togglebutton.ToggleButton.OnToggleChanged;
import com.fennelix.p2p.zuche.zhifubao.Result;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

@SuppressLint({ "InflateParams", "NewApi" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class XiCheDingDan_Activity extends BaseActivity implements OnClickListener, HttpResutlCallback {

	// Limit on the length of the comment text; the TextWatcher in init trims input that goes past
	// it.
	private int maxlength = 200;

	// Set from the "orderid" extra, or from the order returned by an addXCorder reply; every
	// request this screen makes depends on it.
	private String orderID;
	// Read only when the extras have no "orderid" key, because the two keys are checked with
	// else-if.
	private int shopID;

	private TextView dingdanbianhaotext, dingdanshijiantext, defen, defen1,pricejine,yanzhengma,pricetext,yanzhengma1,
			statetext, tishitext,huodongtitle,huodongshuliang,huodongshuoming;
	private ToggleButton jifendiyongbutton;
	private Button back,cancel,dingdanbutton;
	private JustifyTextView mendianpinglun;
	private View fengexian1;
	private EditText pinglunedittext;
	private LinearLayout zhifujinelayout,yanzhengmaweishiyonglayout,yanzhengmayishiyonglayout,mendiandefenlayout,mendianpinglunlayout,pinglunlayout;
	private RatingBar pingfenbar, pingfenbar1;

	// Null until the first getXCorderOne reply is parsed in dealResult; showMainView draws nothing
	// while it is null.
	private CarDingDanBean xichedingdan;
	// Becomes true once a comment is accepted, and is returned to the caller as the "isRemove"
	// extra when Back is pressed.
	private boolean isRemove = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Publicmethod.showLogForI("CarOwner_FeiYongJieSuan_Activity onCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xichedingdanmessage_activity);
		init();
		loadCarData();
	}

	@SuppressLint("NewApi")
	private void init() {

		// If both keys are present, "orderid" wins and shopID keeps its default of 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			if (bundle.containsKey("orderid")) {
				orderID = bundle.getString("orderid");
			} else if (bundle.containsKey("shopid")) {
				shopID = bundle.getInt("shopid");
			}
		}
		
		zhifujinelayout = (LinearLayout) findViewById(R.id.zhifujinelayout);
		yanzhengmaweishiyonglayout = (LinearLayout) findViewById(R.id.yanzhengmaweishiyonglayout);
		yanzhengmayishiyonglayout = (LinearLayout) findViewById(R.id.yanzhengmayishiyonglayout);
		mendiandefenlayout = (LinearLayout) findViewById(R.id.mendiandefenlayout);
		mendianpinglunlayout = (LinearLayout) findViewById(R.id.mendianpinglunlayout);
		pinglunlayout = (LinearLayout) findViewById(R.id.pinglunlayout);
		
		back = (Button) findViewById(R.id.back);
		cancel = (Button) findViewById(R.id.cancel);
		
		dingdanbianhaotext = (TextView) findViewById(R.id.dingdanbianhaotext);
		dingdanshijiantext = (TextView) findViewById(R.id.dingdanshijiantext);
		statetext = (TextView) findViewById(R.id.statetext);
		
		huodongtitle = (TextView) findViewById(R.id.huodongtitle);
		huodongshuliang = (TextView) findViewById(R.id.huodongshuliang);
		huodongshuoming = (TextView) findViewById(R.id.huodongshuoming);
		pricetext = (TextView) findViewById(R.id.pricetext);
		
		fengexian1 = findViewById(R.id.fengexian1);
		
		jifendiyongbutton = (ToggleButton) findViewById(R.id.jifendiyongbutton);
		pricejine = (TextView) findViewById(R.id.pricejine);
		
		yanzhengma = (TextView) findViewById(R.id.yanzhengma);
		yanzhengma1 = (TextView) findViewById(R.id.yanzhengma1);
		
		defen = (TextView) findViewById(R.id.defen);
		pingfenbar = (RatingBar) findViewById(R.id.pingfenbar);
		defen1 = (TextView) findViewById(R.id.defen1);
		pingfenbar1 = (RatingBar) findViewById(R.id.pingfenbar1);
		
		mendianpinglun = (JustifyTextView) findViewById(R.id.mendianpinglun);
		
		dingdanbutton = (Button) findViewById(R.id.dingdanbutton);
		tishitext = (TextView) findViewById(R.id.tishitext);
		pinglunedittext = (EditText) findViewById(R.id.pinglunedittext);
		
		// Stops the comment from growing past maxlength by deleting the character before the
		// cursor after each edit that goes over the limit.
		pinglunedittext.addTextChangedListener(new TextWatcher() {
			private int selectionStart;
			private int selectionEnd;
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = pinglunedittext.getSelectionStart();
				selectionEnd = pinglunedittext.getSelectionEnd();
				// For example, typing a 201st character at the end leaves the cursor at 201, so
				// s.delete(200, 201) removes it. setText then resets the content, and setSelection
				// puts the cursor back at the saved start position.
				if (temp.length() > maxlength) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					pinglunedittext.setText(s);
					pinglunedittext.setSelection(tempSelection);
				}
			}
		});
		
		
		// Points redemption is not offered, so switching the toggle on shows a notice, and 500 ms
		// later mHandler switches it off again.
		jifendiyongbutton.setOnToggleChanged(new OnToggleChanged() {
			
			@Override
			public void onToggle(boolean on) {
				if(on==true)
				{
					Publicmethod.showDialog(XiCheDingDan_Activity.this, "当前暂无积分抵用活动");
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							jifendiyongbutton.setToggleOff();
						}
					}, 500);
				}
			}
		});
		

		back.setOnClickListener(this);
		dingdanbutton.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	// Must run on the UI thread; dealResult calls it through runOnUiThread. The fields at the top
	// are filled for every status. Each status branch then changes only the views it names, so the
	// others keep whatever visibility they had from an earlier render.
	public void showMainView() {
		if (xichedingdan != null) {
			dingdanbianhaotext.setText(getResources().getString(
					R.string.dingdanbianhaodaimaohao)
					+ xichedingdan.getOrderid());

			huodongtitle.setText("汽车清洗");
			// The quantity is always shown as 1.
			huodongshuliang.setText("*"+1);
			huodongshuoming.setText("所有洗车门店通用");
			huodongshuoming.setVisibility(View.GONE);
			pricetext.setText(xichedingdan.getTotalbalance()+"元");
			
			/*
			1:待支付, 3:已支付, 7:待评价, 8:已完成, 12:已取消
			*/
			
			int state = xichedingdan.getOrderstatus();
			
			// Pending payment: shows the amount, the pay button and the cancel button.
			if (state == 1) {
				
				dingdanshijiantext.setVisibility(View.VISIBLE);
				
				dingdanshijiantext
						.setText(getResources().getString(
								R.string.dingdanshijiandaimaohao)
								+ formatTimeString(xichedingdan.getCrtime()));
				
				statetext.setVisibility(View.VISIBLE);
				statetext.setText(getResources().getString(R.string.daizhifu));
				
				zhifujinelayout.setVisibility(View.VISIBLE);
				pricejine.setText(xichedingdan.getTotalbalance()+"元");
				
				dingdanbutton.setVisibility(View.VISIBLE);
				dingdanbutton.setText(getResources().getString(R.string.quzhifu));
				
				tishitext.setVisibility(View.VISIBLE);
				tishitext.setText(getResources().getString(R.string.tishi));
				
				fengexian1.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.VISIBLE);
				
			} else if (state == 3) {

				// Paid: shows the verification code and hides the payment controls.
				dingdanshijiantext.setVisibility(View.VISIBLE);
				
				dingdanshijiantext
						.setText(getResources().getString(
								R.string.dingdanshijiandaimaohao)
								+ formatTimeString(xichedingdan.getCrtime()));

				statetext.setVisibility(View.VISIBLE);
				statetext.setText(getResources().getString(R.string.yizhifu));
				
				yanzhengmaweishiyonglayout.setVisibility(View.VISIBLE);
				yanzhengma.setText(xichedingdan.getVcodes());
				
				tishitext.setVisibility(View.VISIBLE);
				tishitext.setText(getResources().getString(R.string.tishier));
				
				fengexian1.setVisibility(View.VISIBLE);
				dingdanbutton.setVisibility(View.GONE);
				zhifujinelayout.setVisibility(View.GONE);
				cancel.setVisibility(View.GONE);
				
			} else if (state == 7) {
				
				dingdanshijiantext.setVisibility(View.VISIBLE);
				
				dingdanshijiantext
						.setText(getResources().getString(
								R.string.dingdanshijiandaimaohao)
								+ formatTimeString(xichedingdan.getCrtime()));
				
				// Moves focus to the time text, away from the comment box that this status
				// reveals.
				dingdanshijiantext.setFocusableInTouchMode(true);  
				dingdanshijiantext.setFocusable(true);  
				dingdanshijiantext.requestFocus();  
				
				statetext.setVisibility(View.VISIBLE);
				statetext.setText(getResources().getString(R.string.daipingjia));
				
				yanzhengmayishiyonglayout.setVisibility(View.VISIBLE);
				pinglunlayout.setVisibility(View.VISIBLE);
				
				yanzhengma1.setText(xichedingdan.getVcodes());
				
				dingdanbutton.setVisibility(View.VISIBLE);
				dingdanbutton.setText(getResources().getString(R.string.tijiaopinglun));
				
				fengexian1.setVisibility(View.VISIBLE);
				
				// The rating bar becomes editable, and each change is echoed as a number into
				// defen1.
				pingfenbar1.setIsIndicator(false);
				pingfenbar1.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
					
					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating,
							boolean fromUser) {
						defen1.setText(rating+"");
					}
				});
			
				
			} else if (state == 8) {
				
				// These views are hidden explicitly because a state-7 render may have shown them
				// before a comment was submitted and the order refetched.
				yanzhengmayishiyonglayout.setVisibility(View.GONE);
				pinglunlayout.setVisibility(View.GONE);
				dingdanbutton.setVisibility(View.GONE);
				
				dingdanshijiantext.setVisibility(View.VISIBLE);
				
				dingdanshijiantext
						.setText(getResources().getString(
								R.string.dingdanshijiandaimaohao)
								+ formatTimeString(xichedingdan.getCrtime()));
				statetext.setVisibility(View.VISIBLE);
				statetext.setText(getResources().getString(R.string.yiwancheng));
				
				mendiandefenlayout.setVisibility(View.VISIBLE);
				mendianpinglunlayout.setVisibility(View.VISIBLE);
				
				defen.setText(xichedingdan.getCmtgrades()+"");
				// The stored score drives both the number text and the star bar.
				pingfenbar.setRating((float) xichedingdan.getCmtgrades());
				mendianpinglun.setText(xichedingdan.getCmtcontents());
				
				
			} else if (state == 12) {
				
				dingdanshijiantext.setVisibility(View.VISIBLE);
				
				dingdanshijiantext
						.setText(getResources().getString(
								R.string.dingdanshijiandaimaohao)
								+ formatTimeString(xichedingdan.getCrtime()));
				
				statetext.setVisibility(View.VISIBLE);
				statetext.setText(getResources().getString(R.string.yiquxiao));
				
				// A cancelled order offers "buy again"; onClick sends status 12 through the same
				// payment path as status 1.
				dingdanbutton.setVisibility(View.VISIBLE);
				dingdanbutton.setText(getResources().getString(R.string.zaicigoumai));
				
			}
		}
	}

	private void loadCarData() {
		if (orderID != null) {
			sendgetXCorderOneMessage();
		}
	}

	@SuppressLint("SimpleDateFormat")
	public String formatTimeString(long time) {
		// The timestamp is in seconds, so it is multiplied by 1000 for Date. The multiplication is
		// done in long arithmetic. For example, 60 gives 60000 ms, which is one minute past the
		// epoch, shown in the device's time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String timstr = sdf.format(new Date(1000 * time));
		return timstr; // 年月日 时分
	}

	// The message code that the payment thread uses to post the SDK result string to mHandler.
	private static final int SDK_PAY_FLAG = 1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// A resultStatus of "9000" marks the order paid through changeDingDanState with
				// the same arguments as a zero-total order. "8000" shows a still-confirming toast,
				// and any other value shows a failure toast.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Publicmethod.changeDingDanState(XiCheDingDan_Activity.this,
							ma, orderID, xichedingdan.getTotalbalance(), 2, 0);
				} 
				else if(TextUtils.equals(resultStatus, "8000"))
				{
					Toast.makeText(XiCheDingDan_Activity.this, "支付结果确认中", Toast.LENGTH_SHORT)
					.show();
				}
				else 
				{
					Toast.makeText(XiCheDingDan_Activity.this, "支付失败", Toast.LENGTH_SHORT)
							.show();
				}
				
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay(String subject, String desc, String theorderID,
			String price) {

		// 订单
		String orderInfo = AliPayUtil.getOrderInfo(subject, desc, price,
				theorderID);

		// 对订单做RSA 签名
		String sign = AliPayUtil.sign(orderInfo);
		// Only the signature is URL-encoded. If UTF-8 were unsupported, the exception is printed
		// and the raw signature is used.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ AliPayUtil.getSignType();
		// payInfo is the order string, then the quoted sign parameter, then the sign-type
		// parameter, all joined with "&".
		Publicmethod.showLogForI("payInfo==" + payInfo);
		// PayTask.pay blocks until the Alipay flow finishes, so it runs on a new thread and hands
		// its result to mHandler rather than touching views.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(XiCheDingDan_Activity.this);
				// Sends the outgoing request string, and afterwards the raw result, to the server
				// under the "paymentlog" action.
				Publicmethod.operateHttpForDialog(XiCheDingDan_Activity.this,
						"paymentlog", payInfo, null, false, false);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				Publicmethod.operateHttpForDialog(XiCheDingDan_Activity.this,
						"paymentlog", result, null, false, false);
				Publicmethod.showLogForI("result==" + result);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// A new Message carries the result string to handleMessage under SDK_PAY_FLAG.
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Returns the launching intent with isRemove added, using result code 0.
			Intent intent = getIntent();
			intent.putExtra("isRemove", isRemove);
			setResult(0, intent);
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
			
		case R.id.cancel:
			
			// Sends the cancel request only once an order id is known; dealResult handles the
			// reply under "cancelXC".
			if (orderID != null) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("phone", ma.getPhonenumber());
				map.put("token", ma.getToken());
				map.put("orderid", orderID);
				Publicmethod.sendHttp(XiCheDingDan_Activity.this, "cancelXC",
						map, null);
			}
			
			break;

		case R.id.dingdanbutton:
			// The button's action depends on the order status; for statuses 3 and 8 it does
			// nothing.
			int state = xichedingdan.getOrderstatus();
			if (state == 1) {
				
				// A zero total skips Alipay and marks the order paid directly.
				if(xichedingdan.getTotalbalance()==0)
				{
					Publicmethod.changeDingDanState(this, ma, orderID,
							xichedingdan.getTotalbalance(), 2, 0);
				}
				else
				{
					pay("支付洗车费", "用于支付汽车清洗费用", orderID, xichedingdan.getTotalbalance()+"");
				}
				
			} else if (state == 7) {
				// A comment needs both non-empty text and a non-zero rating before it is sent.
				if(TextUtils.isEmpty(pinglunedittext.getText().toString()) )
				{
					Publicmethod.showToast(this, "请填写评论内容");
				}
				else if(pingfenbar1.getRating()==0)
				{
					Publicmethod.showToast(this, "请打分");
				}
				else 
				{
					Publicmethod.pinglunForXiChe(this, ma, xichedingdan, orderID, pinglunedittext.getText().toString(), pingfenbar1.getRating());
				}
			}
			else if (state == 12) {
				
				if(xichedingdan.getTotalbalance()==0)
				{
					Publicmethod.changeDingDanState(this, ma, orderID,
							xichedingdan.getTotalbalance(), 2, 0);
				}
				else
				{
					pay("支付洗车费", "用于支付汽车清洗费用", orderID, xichedingdan.getTotalbalance()+"");
				}
				
			}
		
			break;

		default:
			break;
		}
	}

	// Left empty, and the superclass is not called.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onResume() {
		super.onResume();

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
		Publicmethod.showLogForI("searchcar activity destroy");
	}


	// Sends the account credentials plus a where-clause keyed on orderID; the reply arrives in
	// dealResult as "getXCorderOne".
	public void sendgetXCorderOneMessage() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone", ma.getPhonenumber());
		map.put("token", ma.getToken());

		HashMap<String, Object> wheremap = new HashMap<String, Object>();
		wheremap.put("orderid", orderID);
		Publicmethod.sendHttpDaiWhere(XiCheDingDan_Activity.this,
				"getXCorderOne", map, wheremap, null);
	}

	@Override
	public void dealResult(int resultCode, String result) {
		// Result code 2 carries a message that is shown as a toast as it is; any other code is
		// parsed as JSON.
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);
		} else {
			BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(result);
			int status = Publicmethod.dealBaseJsonResponseData(this, baseData,
					false);

			// Only replies that dealBaseJsonResponseData rates as status 1 are routed by action
			// name.
			if (status == 1) {
				if (baseData.getActionName().equals("addXCorder")) {
					CarDingDanBean dingdan = MyJsonUtils
							.getOneDingDan(result).getCarDingDan();
					// A newly created order supplies the id, which is then used to fetch the full
					// order.
					orderID = dingdan.getOrderid();
					Publicmethod.showLogForI("orderID==" + orderID);

					if (orderID != null) {
						sendgetXCorderOneMessage();
					}

				} else if (baseData.getActionName().equals("getXCorderOne")) {
					xichedingdan = MyJsonUtils
							.getOneDingDan(result).getCarDingDan();
					// runOnUiThread makes the redraw run on the UI thread, whichever thread
					// delivered this callback.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showMainView();
						}
					});

				} else if (baseData.getActionName().equals("ordercourse")) {
					// After an ordercourse reply, the order is fetched again so the screen shows
					// its new status.
					sendgetXCorderOneMessage();
				} else if (baseData.getActionName().equals("addcomment")) {
					// Recording that a comment was added lets the caller learn of it when Back is
					// pressed; the refetch then draws the completed state.
					isRemove = true;
					sendgetXCorderOneMessage();
				}
				else if (baseData.getActionName().equals("cancelXC")) {
					Publicmethod.showToast(this, "订单取消成功");
					 // Waits 500 ms so the success toast is seen before the screen closes.
					 mHandler.postDelayed(new Runnable() {
						 @Override 
						 public void run() 
						 {
							finish();
							Publicmethod.showAnimaForActivity(XiCheDingDan_Activity.this);
						 } },500);
					
				}
			}
		}
	}
}
