/*
 * Lets the car owner review and settle the charges of one rental order, then reports the settled
 * amounts back to the opening screen. init reads the order and its amounts from the Intent extras,
 * and showView fills the views. While the order is unsettled, edits to the extra kilometres, to
 * other costs or to fuel (through a dialog) recompute the fees, and updateZuCheZongFeiYong re-sums
 * the total from the displayed texts. Submitting reads every amount back from the views into the
 * fields and sends a settleAccounts request; on success dealResult returns those same fields as
 * the activity result and closes the screen.
 */
package com.fennelix.p2p.zuche.activity.carowner;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.listener.MyTextWatcher;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

//车主费用结算界面
@SuppressLint("InflateParams")
public class CarOwner_FeiYongJieSuan_Activity extends BaseActivity implements View.OnClickListener,HttpResutlCallback{

	private TextView title;
	private Button back;
	private TextView kaishishijian;//开始时间
	private TextView jieshushijian;//结束时间
	private TextView zujin;//租金
	private TextView baoxianfei;//保险费
	private TextView youfei;//油费
	private EditText chaogonglishu;//超公里数
	private TextView chaogonglifei;//超公里费
	private EditText qitafeiyong;//其他费用
	private TextView zuchezongfeiyong;//租车总费用
	private Button tijiao;//提交
	
	private int fetchcartime;//取车时间
	private int backcartime;//还车时间
	private double vkrentalbalance;//日租金
	/**
	 * Per-kilometre price, multiplied by the typed excess distance to get the excess fee.
	 */
	private double kmoutbalance;//超公里单价
	private int oilcpty;//油量提供方
	/**
	 * Sent with the settlement request to identify the order.
	 */
	private String orderid;//订单ID
	private double rental;//租金
	private double premium;//保费
	private double oilcosts;//油费
	private double outkm;//超出公里数
	private double outkmcosts;//超出公里费
	private double orthercosts;//其他费用
	/**
	 * A nonzero value marks the order as already settled in showView.
	 */
	private double actualcosts;//費用合計

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Publicmethod.showLogForI("CarOwner_FeiYongJieSuan_Activity onCreate");
		super.onCreate(savedInstanceState);
	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carowner_feiyongjiesuan_activity);
		init();
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null && bundle.containsKey("fetchcartime")){
			fetchcartime = bundle.getInt("fetchcartime");
			backcartime = bundle.getInt("backcartime");
			vkrentalbalance = bundle.getDouble("vkrentalbalance");
			oilcpty = bundle.getInt("oilcpty");
			kmoutbalance = bundle.getDouble("kmoutbalance");
			orderid = bundle.getString("orderid");
			rental = bundle.getDouble("rental");
			premium = bundle.getDouble("premium");
			oilcosts = bundle.getDouble("oilcosts");	
			outkm = bundle.getDouble("outkm");
			outkmcosts = bundle.getDouble("outkmcosts");
			orthercosts = bundle.getDouble("orthercosts");
			actualcosts = bundle.getDouble("actualcosts");
		}
		
		back = (Button)findViewById(R.id.back);
		title = (TextView)findViewById(R.id.title);
		kaishishijian = (TextView)findViewById(R.id.kaishishijian);
		jieshushijian = (TextView)findViewById(R.id.jieshushijian);
		zujin = (TextView)findViewById(R.id.zujin);
		baoxianfei = (TextView)findViewById(R.id.baoxianfei);
		youfei = (TextView)findViewById(R.id.youfei);
		chaogonglishu = (EditText)findViewById(R.id.chaogonglishu);
		chaogonglifei = (TextView)findViewById(R.id.chaogonglifei);
		qitafeiyong = (EditText)findViewById(R.id.qitafeiyong);
		zuchezongfeiyong = (TextView)findViewById(R.id.zuchezongfeiyong);
		tijiao = (Button)findViewById(R.id.tijiao);
		//标题获取焦点
		title.requestFocus();
		back.setOnClickListener(this);
		// The fuel view takes clicks so the owner can type the fuel charge when oilcpty is 1.
		youfei.setOnClickListener(this);
		tijiao.setOnClickListener(this);
		showView();
	}
	
	public void showView(){
		if(fetchcartime!=0){
			//设置开始时间
			kaishishijian.setText(Publicmethod.formatTimeIntToString(fetchcartime));
			//设置结束时间
			jieshushijian.setText(Publicmethod.formatTimeIntToString(backcartime));
			//设置租金
			if(rental==0){
				// The derived rent is written with two decimals, while stored amounts are shown as
				// Double's default text, e.g. 150.0.
				long fenzhong = (backcartime-fetchcartime)/60;
				zujin.setText(getRent(fenzhong,vkrentalbalance));
			}else{
				zujin.setText(rental+"");
			}
			
			//设置油费
			if(oilcpty==1){//1表示车主录入
				if(oilcosts==0){//车主未录入
					youfei.setText(getResources().getString(R.string.anxingchenglichengjisuan));
				}else{
					youfei.setText(oilcosts+"");
				}
			}else if(oilcpty==2){
				youfei.setText(getResources().getString(R.string.yuanyouweihuanche));
			}
			//设置保险费
			baoxianfei.setText(premium+"");
			//设置超公里数
			if(outkm!=0){
				chaogonglishu.setText(outkm+"");
			}
			//设置超公里费
			chaogonglifei.setText(outkmcosts+"");
			//设置其他费用
			if(orthercosts!=0){
				qitafeiyong.setText(orthercosts+"");
			}
			// Settled orders hide the submit button and stop both edit fields from taking focus;
			// the watchers below are still attached.
			if(actualcosts!=0){//已结算
				zuchezongfeiyong.setText(actualcosts+"");
				tijiao.setVisibility(View.GONE);
				chaogonglishu.setFocusable(false);
				qitafeiyong.setFocusable(false);
			}else{//未结算
				//设置租车总费用
				updateZuCheZongFeiYong();//刷新租车总费用
			}
			//超公里数编辑监听事件,仅能输入两位小数
			chaogonglishu.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					try {
						// Empty text counts as 0 km; if the text does not parse, as when it is only
						// ".", the fee and total keep their last values.
						double chaochu = s.length()==0 ? 0 : Double.parseDouble(s.toString());//超出了几公里
						DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
						// Example: 12.5 km at a price of 2 gives 25.00, and the total is re-summed
						// at once.
						double chaochufeiyong = chaochu*kmoutbalance;
						chaogonglifei.setText(df.format(chaochufeiyong));
						updateZuCheZongFeiYong();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
						
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					String temp = s.toString();
					//.后面保留两位小数
					int posDot = temp.indexOf(".");
					// When the dot is not the first character and more than two digits follow it,
					// the digit at the third decimal place is removed, so typing 12.345 becomes
					// 12.34. The deletion fires this watcher again, and the fee is recomputed from
					// the trimmed text.
					if(posDot>0){
						if(temp.length()-posDot-1>2){
							s.delete(posDot+3, posDot+4);
						}
					}
				}
			});
			//其他费用编辑监听事件，仅能输入两位小数
			qitafeiyong.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Other costs have no derived fee, so only the total is refreshed; empty or
					// unparsable text counts as 0.
					updateZuCheZongFeiYong();
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
						
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					String temp = s.toString();
					//.后面保留两位小数
					int posDot = temp.indexOf(".");
					if(posDot>0){
						if(temp.length()-posDot-1>2){
							s.delete(posDot+3, posDot+4);
						}
					}
				}
			});
		}	
	}
	
	public void updateZuCheZongFeiYong(){
		double zongfeiyong = 0;
		zongfeiyong+=getViewValue(zujin);//1.租金
		zongfeiyong+=getViewValue(baoxianfei);//2.保险费
		zongfeiyong+=getViewValue(youfei);//3.油费
		zongfeiyong+=getViewValue(chaogonglifei);//4.超公里费
		zongfeiyong+=getViewValue(qitafeiyong);//5.其他费用
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		//设置租车总费用
		zuchezongfeiyong.setText(df.format(zongfeiyong));
	}
	
	public double getViewValue(TextView textView){
		double value = 0;
		try {
			value = Double.parseDouble(textView.getText().toString());
		} catch (NumberFormatException e) {
		}
		return value;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回上一功能
		case R.id.back:
			finish();//结束本界面
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.tijiao://提交，更新服务器费用结算记录
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("phone", ma.getPhonenumber());
			map.put("token", ma.getToken());
			map.put("orderid", orderid);
			// Amounts are reread from the views so the request carries any edits, and the fields
			// keep these values for dealResult to return.
			rental = getViewValue(zujin);//租金
			premium = getViewValue(baoxianfei);//保险费
			oilcosts = getViewValue(youfei);//油费
			outkm = getViewValue(chaogonglishu);//超公里数
			outkmcosts = getViewValue(chaogonglifei);//超公里费
			orthercosts = getViewValue(qitafeiyong);//其他费用
			actualcosts = getViewValue(zuchezongfeiyong);//费用合计
			map.put("rental", rental);
			map.put("premium", premium);
			map.put("oilcosts", oilcosts);
			map.put("outkm", outkm);
			map.put("outkmcosts", outkmcosts);
			map.put("orthercosts", orthercosts);
			map.put("actualcosts", actualcosts);
			// The response is handled in dealResult under the action name settleAccounts.
			Publicmethod.sendHttp(this, "settleAccounts", map, null);
			
			break;
		case R.id.youfei:
			// For any other fuel provider value the click does nothing.
			if(oilcpty==1){//车主录入
				//弹出对话框，车主录入油费，并更新租车总费用控件
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
						R.layout.edittextdialogview, null);
				final EditText youfeitext  = (EditText)layout.findViewById(R.id.youfeitext);
				youfeitext.addTextChangedListener(new MyTextWatcher());//仅能输入两位小数MyTextWatcher监听事件
				builder.setView(layout);
				builder.setMessage("请输入油费")
						.setCancelable(true)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// An empty entry leaves the current fuel text and total
										// unchanged.
										if(!youfeitext.getText().toString().equals("")){
											//油费录入到费用结算界面
											youfei.setText(youfeitext.getText().toString());
											updateZuCheZongFeiYong();
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										
									}
								});
				AlertDialog  alert = builder.create();

				alert.show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Same rule as on the read-only fee screen: the rate for each whole day, plus half a day for a
	 * remainder up to 6 hours 0 minutes or a full day beyond that. Example at rate 200 with 1440
	 * minutes: exactly 1 day, giving 200.00.
	 */
	public String getRent(long fenzhong,double zujin){
		Publicmethod.showLogForI("fenzhong=="+fenzhong);
		Publicmethod.showLogForI("zujin=="+zujin);
		long tian = fenzhong/(24*60);
		long shi = (fenzhong%(24*60))/60;
		long fen = (fenzhong%(24*60))%60;
		double price  = zujin*tian;
		if(shi==0&&fen==0){
			
		}else{
			if(shi<6){
				price+=zujin/2.0;
			}else{
				if(shi==6&&fen==0){
					price+=zujin/2.0;
				}else{
					price+=zujin;
				}
			}
		}
		
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		return df.format(price);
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
	}

	@Override
	public void dealResult(int resultCode, String result) {
		// Code 2 signals a failed request, and its text is shown as a toast.
		if (resultCode == 2) {//请求失败
			Publicmethod.showToast(this, result);
		} else {
			BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(result);
			// A result of 1 means the response reported success; other results do nothing here.
			int resultint = Publicmethod.dealBaseJsonResponseData(this,	baseData, false);
			if (resultint == 1) {//成功
				if(baseData.getActionName().equals("settleAccounts")){
					//费用结算成功
					Intent intent = new Intent();
					// Returns the values that were submitted, under the same keys as this screen's
					// extras, with RESULT_OK.
					intent.putExtra("rental", rental);
					intent.putExtra("premium", premium);
					intent.putExtra("oilcosts", oilcosts);
					intent.putExtra("outkm", outkm);
					intent.putExtra("outkmcosts", outkmcosts);
					intent.putExtra("orthercosts", orthercosts);
					intent.putExtra("actualcosts", actualcosts);
					setResult(RESULT_OK, intent);
					finish();
					Publicmethod.showAnimaForActivity(this);
				}
			}
		}
	}
	
}
