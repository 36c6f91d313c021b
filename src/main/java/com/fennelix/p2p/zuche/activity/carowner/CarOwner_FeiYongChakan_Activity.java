/*
 * Shows a read-only breakdown of a car rental's charges to the car owner, filled once from the
 * starting Intent's extras. init copies the extras into fields and binds the views, then showView
 * writes each amount with two decimals. When no rental figure was passed, showView derives one
 * with getRent from the pick-up time, the return time and the daily rate. The back button finishes
 * the screen with the shared transition animation.
 */
package com.fennelix.p2p.zuche.activity.carowner;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

//车主查看费用详情界面
@SuppressLint("InflateParams")
public class CarOwner_FeiYongChakan_Activity extends BaseActivity implements View.OnClickListener{

	private Button back;
	private TextView kaishishijian;//开始时间
	private TextView jieshushijian;//结束时间
	private TextView zujin;//租金
	private TextView baoxianfei;//保险费
	private TextView youfei;//油费
	private TextView chaogonglishu;//超公里数
	private TextView chaogonglifei;//超公里费
	private TextView qitafeiyong;//其他费用
	private TextView zuchezongfeiyong;//租车总费用
	
	/**
	 * Zero, which is also the value when the extras lack this key, makes showView leave every view
	 * at its layout default.
	 */
	private int fetchcartime;//取车时间
	private int backcartime;//还车时间
	private double vkrentalbalance;//日租金
	/**
	 * 1 means the owner enters the fuel charge and 2 selects a fixed message; any other value
	 * leaves the fuel view unchanged.
	 */
	private int oilcpty;//油量提供方
	private double rental;//租金
	private double premium;//保费
	private double oilcosts;//油费
	private double outkm;//超出公里数
	private double outkmcosts;//超出公里费
	private double orthercosts;//其他费用
	private double actualcosts;//費用合計

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Publicmethod.showLogForI("CarOwner_FeiYongJieSuan_Activity onCreate");
		super.onCreate(savedInstanceState);
	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carowner_feiyongchakan_activity);
		init();
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		// Only the presence of fetchcartime is checked; every other key read with getInt or
		// getDouble yields 0 if it is absent.
		if(bundle!=null && bundle.containsKey("fetchcartime")){
			fetchcartime = bundle.getInt("fetchcartime");
			backcartime = bundle.getInt("backcartime");
			vkrentalbalance = bundle.getDouble("vkrentalbalance");
			oilcpty = bundle.getInt("oilcpty");
			rental = bundle.getDouble("rental");
			premium = bundle.getDouble("premium");
			oilcosts = bundle.getDouble("oilcosts");	
			outkm = bundle.getDouble("outkm");
			outkmcosts = bundle.getDouble("outkmcosts");
			orthercosts = bundle.getDouble("orthercosts");
			actualcosts = bundle.getDouble("actualcosts");
		}
		
		back = (Button)findViewById(R.id.back);
		kaishishijian = (TextView)findViewById(R.id.kaishishijian);
		jieshushijian = (TextView)findViewById(R.id.jieshushijian);
		zujin = (TextView)findViewById(R.id.zujin);
		baoxianfei = (TextView)findViewById(R.id.baoxianfei);
		youfei = (TextView)findViewById(R.id.youfei);
		chaogonglishu = (TextView)findViewById(R.id.chaogonglishu);
		chaogonglifei = (TextView)findViewById(R.id.chaogonglifei);
		qitafeiyong = (TextView)findViewById(R.id.qitafeiyong);
		zuchezongfeiyong = (TextView)findViewById(R.id.zuchezongfeiyong);
		back.setOnClickListener(this);
		showView();
	}
	
	public void showView(){
		if(fetchcartime!=0){
			// Locale.US pins the decimal separator to '.', so amounts read like 12.50 whatever the
			// device locale is.
			DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
			//设置开始时间
			kaishishijian.setText(Publicmethod.formatTimeIntToString(fetchcartime));
			//设置结束时间
			jieshushijian.setText(Publicmethod.formatTimeIntToString(backcartime));
			//设置租金
			if(rental==0){
				// The time difference divided by 60 is passed to getRent as minutes; a rental of
				// exactly 0 is taken to mean no amount was stored.
				long fenzhong = (backcartime-fetchcartime)/60;
				zujin.setText(getRent(fenzhong,vkrentalbalance));
			}else{
				zujin.setText(df.format(rental));
			}
			
			//设置油费
			if(oilcpty==1){//1表示车主录入
				// With no owner-entered amount, a localized hint string is shown instead of a
				// number.
				if(oilcosts==0){//车主未录入
					youfei.setText(getResources().getString(R.string.anxingchenglichengjisuan));
				}else{
					youfei.setText(df.format(oilcosts));
				}
			}else if(oilcpty==2){
				youfei.setText(getResources().getString(R.string.yuanyouweihuanche));
			}
			//设置保险费
			baoxianfei.setText(df.format(premium));
			//设置超公里数
			chaogonglishu.setText(df.format(outkm));
			//设置超公里费
			chaogonglifei.setText(df.format(outkmcosts));
			//设置其他费用
			qitafeiyong.setText(df.format(orthercosts));
			//设置租车总费用
			zuchezongfeiyong.setText(df.format(actualcosts));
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
	
	/**
	 * Returns 0 when the text is not a number, such as the fuel hint strings, so such texts add
	 * nothing to a sum.
	 */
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
		default:
			break;
		}
	}
	
	/**
	 * Charges the daily rate for each whole day. A remainder of at most 6 hours 0 minutes adds
	 * half a day, a longer remainder adds a full day, and a remainder of zero adds nothing.
	 * Example at rate 200: 1500 minutes is 1 day 1 hour, giving 300.00; 1800 minutes (1 day 6
	 * hours) also gives 300.00; 1801 minutes adds a full day, giving 400.00.
	 */
	public String getRent(long fenzhong,double zujin){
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

}
