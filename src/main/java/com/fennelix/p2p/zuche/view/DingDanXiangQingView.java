/*
 * Builds one collapsible step row of an order detail screen: a title bar inflated from a layout,
 * with an optional detail view stacked beneath it. The constructors build nothing, so init must
 * run first: it creates the rotate animation, inflates the bar, finds its widgets and styles them
 * from status (0 to 5). Status picks the colours, the state icon, whether the number animates and
 * whether tapping the bar toggles the detail view. The overload with times also starts a TimeCount
 * for status 3 or 5; its ticks write the remaining time into one of two countdown texts, and its
 * finish calls daojishiOver to show the row as cancelled. Status is set in init and read again by
 * the timer, the click listener and cancelTimer.
 */
package com.fennelix.p2p.zuche.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.util.Publicmethod;

@SuppressLint("NewApi")
public class DingDanXiangQingView extends LinearLayout {

	private FlippingTextView titlenum;
	private TextView titlecontent;
	private ImageView stateimage;
	private TextView daojishi;
	private TextView daojishi01;
	
	/**
	 * Total countdown length in milliseconds, handed to TimeCount; it is read only when startTimer
	 * runs, so the setter takes effect only if called before that.
	 */
	private long wholetime;
	/**
	 * Tick interval in milliseconds; each onTick rewrites the countdown text, so this sets how
	 * often the shown seconds refresh.
	 */
	private long timejiange;
	
	private View view;
	private int number;
	private String titleText;
	private int status;  //显示状态，决定颜色、图标和是否倒计时
	/**
	 * Optional detail view placed under the bar; when it is null no click listener is set, and
	 * status 1 and 5 hide the arrow icon.
	 */
	private View childview;
	
	private Context context;
	
	/**
	 * Current countdown; it stays null until startTimer, which is why both cancel methods check it
	 * and do nothing before a timer exists.
	 */
	private TimeCount time;
	/**
	 * Shared half-turn animation for the state icon, created in init, so startAnimationForStateImg
	 * needs init to have run first.
	 */
	RotateAnimation ra;
	
	public DingDanXiangQingView(Context context) {
		super(context);
	}

	public DingDanXiangQingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Only stores the values; init overwrites the same fields and does all the inflating, so it
	 * must still be called.
	 */
	public DingDanXiangQingView(Context context, int number, String titletext, int status, View childview) {
        super(context);
        this.number = number;
        this.titleText = titletext;
        this.status = status;
        this.childview = childview;
    }

	public void init(Context context, int number, String titletext, int status, View childview) {
		this.context = context;
		this.number = number;
        this.titleText = titletext;
        this.status = status;
        this.childview = childview;
        // Pivots at half the width and half the height, so the icon turns about its centre;
        // fill-after keeps it at 180 degrees when the 500 ms run ends instead of snapping back.
        ra = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//创建旋转
        ra.setFillAfter(true);
        ra.setDuration(500);
        // Inflated without a parent, so the layout root's own size attributes are dropped; the
        // explicit MATCH_PARENT width and WRAP_CONTENT height below replace them.
        view = LayoutInflater.from(context).inflate(R.layout.rentman_dingdanxiangqing_titleview, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(view, params);
		if(childview != null){
			// The child is added hidden, so the checks below always pick the fully rounded
			// background. Branches 1 and 5 then show the child with the top-rounded one; otherwise
			// the click listener switches to it once the child is shown.
			childview.setVisibility(View.GONE);
			this.addView(childview, params);
		}
		titlenum = (FlippingTextView)view.findViewById(R.id.titlenum);
		titlecontent = (TextView)view.findViewById(R.id.titlecontent);
		stateimage = (ImageView)view.findViewById(R.id.stateimage);
		daojishi = (TextView)view.findViewById(R.id.daojishi);
		daojishi01 = (TextView)view.findViewById(R.id.daojishi01);
		titlenum.setText(number+"");
		titlecontent.setText(titleText);
		// Status 0 is the plain grey state: no click listener, a still number, and the state icon
		// left as the layout sets it.
		if(status == 0){
			view.setBackgroundResource(R.drawable.corner_quanbu_gray);
			titlenum.setTextColor(getResources().getColor(R.color.black));
			titlenum.setBackgroundResource(R.drawable.bg_baibian_yuanjiao);
			titlenum.stopAnimation();
		}else if(status == 1){
			if(childview != null && childview.getVisibility() == View.VISIBLE){
				view.setBackgroundResource(R.drawable.corner_shang_yellow);
			}else{
				view.setBackgroundResource(R.drawable.corner_quanbu_yellow);
			}
			titlenum.setTextColor(getResources().getColor(R.color.red));
			titlenum.setBackgroundResource(R.drawable.icon_fang0);
			titlenum.startAnimation();
			
			stateimage.setImageResource(R.drawable.btn_jiantouxia); //箭头向下
			if(childview != null){
				view.setOnClickListener(new MyOnlcickListener(stateimage,false));
				childview.setVisibility(View.VISIBLE);
				view.setBackgroundResource(R.drawable.corner_shang_yellow);
				stateimage.setImageResource(R.drawable.btn_jiantoushang); //箭头向上
			}else{
				stateimage.setVisibility(View.GONE);
			}
		}else if(status == 2){
			if(childview != null  && childview.getVisibility() == View.VISIBLE){
				view.setBackgroundResource(R.drawable.corner_shang_white);
			}else{
				view.setBackgroundResource(R.drawable.corner_quanbu_white);
			}
			titlenum.setTextColor(getResources().getColor(R.color.white));
			titlenum.setBackgroundResource(R.drawable.icon_fang0);
			titlenum.stopAnimation();
			stateimage.setImageResource(R.drawable.icon_duigou); 
			if(childview != null){
				view.setOnClickListener(new MyOnlcickListener(stateimage,true));
			}
		}else if(status == 3){
			if(childview != null  && childview.getVisibility() == View.VISIBLE){
				view.setBackgroundResource(R.drawable.corner_shang_yellow);
			}else{
				view.setBackgroundResource(R.drawable.corner_quanbu_yellow);
			}
			titlenum.setTextColor(getResources().getColor(R.color.red));
			titlenum.setBackgroundResource(R.drawable.bg_baibian_yuanjiao);
			titlenum.startAnimation();
			stateimage.setVisibility(View.GONE);
			daojishi.setVisibility(View.VISIBLE);
			if(childview != null){
				view.setOnClickListener(new MyOnlcickListener(null,false));
			}
		}else if(status == 4){
			view.setBackgroundResource(R.drawable.corner_quanbu_white);
			titlenum.setTextColor(getResources().getColor(R.color.white));
			titlenum.setBackgroundResource(R.drawable.icon_fang0);
			titlenum.stopAnimation();
			stateimage.setImageResource(R.drawable.icon_x); 
		}else if(status == 5){
			if(childview != null  && childview.getVisibility() == View.VISIBLE){
				view.setBackgroundResource(R.drawable.corner_shang_yellow);
			}else{
				view.setBackgroundResource(R.drawable.corner_quanbu_yellow);
			}
			titlenum.setTextColor(getResources().getColor(R.color.red));
			titlenum.setBackgroundResource(R.drawable.bg_baibian_yuanjiao);
			titlenum.startAnimation();
			
			stateimage.setImageResource(R.drawable.btn_jiantouxia); //箭头向下
			if(childview != null){
				view.setOnClickListener(new MyOnlcickListener(stateimage,false));
				childview.setVisibility(View.VISIBLE);
				view.setBackgroundResource(R.drawable.corner_shang_yellow);
				stateimage.setImageResource(R.drawable.btn_jiantoushang); //箭头向上
			}else{
				stateimage.setVisibility(View.GONE);
			}
		}
	}
	
	
	public void init(Context context, int number, String titletext, int status, View childview, long wholetime, long timejiange) {
		// The base setup runs first, so the bar, the child and the widgets exist before the timer
		// writes to them.
		init(context, number, titletext, status, childview);
		this.wholetime = wholetime;
		this.timejiange = timejiange;
		Publicmethod.showLogForI("status=="+status);
		// The base init leaves a status 3 detail view hidden; here it is shown with the
		// top-rounded background, which needs childview to be non-null.
		if(status == 3){
			childview.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.corner_shang_yellow);
		}
		// Only the two waiting states count down; other statuses store the times without starting
		// a timer.
		if(status == 3 || status == 5){
			Publicmethod.showLogForI("qi dong");
			startTimer();
		}
	}
	
	public void daojishiOver(){
		titlecontent.setText(getResources().getString(R.string.dingdanyiquxiao));
		daojishi01.setText("");
		daojishi.setVisibility(View.GONE);
		stateimage.setVisibility(View.VISIBLE);
		stateimage.setImageResource(R.drawable.icon_x); 
		titlenum.stopAnimation();
		// A status 5 row keeps its detail view and stays toggleable, with flag true so the X is
		// not replaced by arrows; the pay button is swapped for a timeout note, which needs both
		// ids to exist in childview.
		if(status == 5){
			view.setOnClickListener(new MyOnlcickListener(stateimage,true));
			TextView yizhifutext = (TextView)childview.findViewById(R.id.yizhifutext);
			Button zhifubutton = (Button)childview.findViewById(R.id.zhifubutton);
			zhifubutton.setVisibility(View.GONE);
			yizhifutext.setVisibility(View.VISIBLE);
			yizhifutext.setText("支付超时");
		}else{
			// Any other status stops responding to taps, and its detail view is collapsed.
			view.setOnClickListener(null);
			if(childview != null)
				childview.setVisibility(View.GONE);
		}

	}
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			Publicmethod.showLogForI("millisInFuture=="+millisInFuture);
			Publicmethod.showLogForI("countDownInterval=="+countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Each status writes to the same field its onTick used, daojishi for 3 and daojishi01
			// for 5, and daojishiOver then restyles the row.
			if(status == 3){
				daojishi.setText("订单超时");
			}else if(status == 5){
				daojishi01.setText("支付超时");
			}
			DingDanXiangQingView.this.daojishiOver();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Above 60 whole seconds the time is split into minutes and seconds: 125000 ms is 125
			// s, which gives 2 minutes and 125 % 60 = 5 seconds; at 60000 ms the test fails and a
			// plain 60 seconds is shown.
			if(millisUntilFinished/1000 > 60){
				long fenzhong = millisUntilFinished/60000;
				long miao = millisUntilFinished/1000 % 60;
				if(status == 3){
					daojishi.setText("接受订单剩余时间"+fenzhong+"分"+miao+"秒");
				}else if(status == 5){
					daojishi01.setText("支付剩余时间"+fenzhong+"分"+miao+"秒");
				}
			}else{
				if(status == 3)
					daojishi.setText("接受订单剩余时间"+millisUntilFinished/1000+"秒");
				else if(status == 5)
					daojishi01.setText("支付剩余时间"+millisUntilFinished/1000+"秒");
			}
		}
	}

	/**
	 * Each call builds a fresh timer from the current wholetime and timejiange and starts it,
	 * replacing the reference to any earlier timer.
	 */
	public void startTimer(){
		time = new TimeCount(wholetime, timejiange);
		time.start();
	}

	/**
	 * Stops the countdown and the number animation but, unlike cancelTimer, leaves the texts and
	 * icons as they are.
	 */
	public void cancelTimerOnlyForRefresh(){
		if(time != null){
			time.cancel();
			titlenum.stopAnimation();
		}
	}
	/**
	 * Ends the countdown early with an outcome: true shows the check icon, false shows the X plus
	 * the cancelled title; it does nothing if no timer was started.
	 */
	public void cancelTimer(boolean successflag){
		if(time != null){
			time.cancel();
			if(status == 3){
				daojishi.setText("");
			}else if(status == 5){
				daojishi01.setText("");
			}
			titlenum.stopAnimation();
			if(successflag){
				stateimage.setImageResource(R.drawable.icon_duigou); 
			}else{
				stateimage.setImageResource(R.drawable.icon_x); 
				titlecontent.setText(getResources().getString(R.string.dingdanyiquxiao));
			}
		}
	}
	
	public long getWholetime() {
		return wholetime;
	}

	public void setWholetime(long wholetime) {
		this.wholetime = wholetime;
	}

	public long getTimejiange() {
		return timejiange;
	}

	public void setTimejiange(long timejiange) {
		this.timejiange = timejiange;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	/**
	 * Each call replaces the listener on the shared animation, so only the latest index picks the
	 * icon set when the half turn ends: 1 gives the up arrow, anything else the down arrow.
	 */
	public void startAnimationForStateImg(final int index){
		ra.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if(index == 1){
					stateimage.setImageResource(R.drawable.btn_jiantoushang); //箭头向上
				}else{
					stateimage.setImageResource(R.drawable.btn_jiantouxia); //箭头向下
				}
			}
		});
		stateimage.startAnimation(ra);
	}
	
	/**
	 * Toggles the detail view on each tap and reshapes the bar's background to match; it reads
	 * childview without a null check, and init attaches it only when a child exists.
	 */
	class MyOnlcickListener implements OnClickListener{

		private ImageView stateImage;
		private boolean flag;
		/**
		 * The image is only checked for null, together with flag, to decide whether arrows are
		 * swapped; the icon changed is always the row's own stateimage.
		 */
		public MyOnlcickListener(ImageView imageview,boolean flag) {
			this.stateImage = imageview;
			this.flag = flag;
		}
		@Override
		public void onClick(View v) {
			if(childview.getVisibility() == View.VISIBLE){
				childview.setVisibility(View.GONE);
				if(stateImage != null && !flag){
					stateimage.setImageResource(R.drawable.btn_jiantouxia); //箭头向下
				}
			}else{
				childview.setVisibility(View.VISIBLE);
				if(stateImage != null && !flag){
					stateimage.setImageResource(R.drawable.btn_jiantoushang); //箭头向上
				}
			};
			Publicmethod.showLogForI("status=="+status);
			// With the child visible the bar gets the top-rounded background so it joins the
			// detail view below, and when collapsed it gets the fully rounded one; status 0 and 4
			// always use the fully rounded one.
			if(status == 0){
				view.setBackgroundResource(R.drawable.corner_quanbu_gray);
			}else if(status == 1 || status ==5){
				if(childview != null && childview.getVisibility() == View.VISIBLE){
					view.setBackgroundResource(R.drawable.corner_shang_yellow);
				}else{
					view.setBackgroundResource(R.drawable.corner_quanbu_yellow);
				}
			}else if(status == 2){
				if(childview != null && childview.getVisibility() == View.VISIBLE){
					view.setBackgroundResource(R.drawable.corner_shang_white);
				}else{
					view.setBackgroundResource(R.drawable.corner_quanbu_white);
				}
			}else if(status == 3){
				if(childview != null && childview.getVisibility() == View.VISIBLE){
					view.setBackgroundResource(R.drawable.corner_shang_yellow);
				}else{
					view.setBackgroundResource(R.drawable.corner_quanbu_yellow);
				}
			}else if(status == 4){
				view.setBackgroundResource(R.drawable.corner_quanbu_white);
			}
		}
		
	}
	
}
