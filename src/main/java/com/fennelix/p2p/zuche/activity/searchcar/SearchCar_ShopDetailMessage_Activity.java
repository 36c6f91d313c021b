/*
 * Shows one shop's details: title, description, phone, short address, hours, service icons, cover
 * image and comments. onCreate runs init to bind views and read carid, then loadCarData sends a
 * "getCarShopOne" request. dealResult switches on the reply's action name; the first shop reply
 * sets mendianMessage on the UI thread and calls showMainView, which calls showPingLunView. Clicks
 * on the phone, zulin and service icons depend on mendianMessage and on the login state. An
 * "addXCorder" reply opens XiCheDingDan_Activity with the returned order id.
 */
package com.fennelix.p2p.zuche.activity.searchcar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennelix.p2p.zuche.MyApplication;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.activity.Main_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_DengLu_Activity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.CarDingDanBean;
import com.fennelix.p2p.zuche.bean.MenDianbean;
import com.fennelix.p2p.zuche.bean.PingLunForOneCar;
import com.fennelix.p2p.zuche.bean.ShopWholeMessage;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.listener.AnimateFirstDisplayListener;
import com.fennelix.p2p.zuche.listener.JinduListentner;
import com.fennelix.p2p.zuche.util.BitmapHelp;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({ "InflateParams", "NewApi" })
@TargetApi(11)
public class SearchCar_ShopDetailMessage_Activity extends BaseActivity implements OnClickListener, HttpResutlCallback{

	// Set from Publicmethod.getCarIdFromLast in init, then sent as "shopid" in each request and
	// passed on as "carid" or "shopid" to the screens opened from here.
	private int carid;
	// Null until the first "getCarShopOne" reply; the dianhua and zulin clicks do nothing while it
	// is null, and later replies never replace it.
	private MenDianbean mendianMessage;
	private TextView title;
	private Button back;
	private Button dianhua;

	private Button dingwei;
	private ImageView meirong,ershouche,zulin;
	private ImageView shopimg;
	private TextView jindu;
	private FrameLayout shopimglayout;
	// Page counter used by loadCarData: a refresh sets it to 1, and each later non-refresh call
	// adds one (1 then 2 then 3).
	private int pagenum=0;
	private TextView mendiandianhua,dizhi,yingyeshijian,shopdesc;
	// Filled from the "addXCorder" reply; a non-null value opens the order screen.
	private String orderID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Publicmethod.showLogForI("CarOwner_FeiYongJieSuan_Activity onCreate");
		super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);    //去除标题栏
		setContentView(R.layout.shopdetailmessage_activity);
		// init must come first, since loadCarData sends the carid that init reads.
		init();
		 loadCarData(true);
	}

	@SuppressLint("NewApi") 
	private void init() {
		carid=Publicmethod.getCarIdFromLast(this);
		ma=(MyApplication) getApplication();
		meirong=(ImageView) findViewById(R.id.meirong);
		ershouche=(ImageView) findViewById(R.id.ershouche);
		zulin=(ImageView) findViewById(R.id.zulin);
		shopdesc=(TextView) findViewById(R.id.dianzhushuoming);
	
		ArrayList<View> pageViews;
		 pageViews = new ArrayList<View>();
		title=(TextView) findViewById(R.id.title);
		back=(Button) findViewById(R.id.back);
		dianhua=(Button) findViewById(R.id.dianhua);
		dingwei=(Button) findViewById(R.id.dingwei);
		shopimg = (ImageView) findViewById(R.id.shopimg);
		shopimglayout=(FrameLayout) findViewById(R.id.shopimglayout);
		jindu=(TextView) findViewById(R.id.jindu);
		// The image frame is half as tall as dm.widthPixels, giving a 2:1 box; a width of 1080
		// gives a height of 540.
		int height=dm.widthPixels/2;
		LinearLayout.LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT,height);
		shopimglayout.setLayoutParams(lp);
		
		mendiandianhua=(TextView) findViewById(R.id.mendiandianhua);
		dizhi=(TextView) findViewById(R.id.dizhi);
		yingyeshijian=(TextView) findViewById(R.id.yingyeshijian);
		
		zulin.setOnClickListener(this);
		ershouche.setOnClickListener(this);
		meirong.setOnClickListener(this);
		dianhua.setOnClickListener(this);
		back.setOnClickListener(this);
		dingwei.setOnClickListener(this);
		
	
	}

// Fills the screen from mendianMessage, so it must only run after that field is set; dealResult
// calls it once, on the UI thread.
public void showMainView(){
	title.setText(mendianMessage.getTitle());
	// A null or empty description shows the fixed placeholder text instead.
	if(TextUtils.isEmpty(mendianMessage.getShopdesc())){
		shopdesc.setText("暂无");
	}else{
		shopdesc.setText(mendianMessage.getShopdesc());
	}
	mendiandianhua.setText(mendianMessage.getTelstr());
	dizhi.setText(Publicmethod.getShortAddress(mendianMessage.getAddress()));
	yingyeshijian.setText(mendianMessage.getHours());
	// split takes a regex, so the pipe is escaped; a scope of two labels joined by "|" gives two
	// entries. Labels matching none of the three strings are skipped, and their icons keep the
	// visibility they already had.
	String[] fuwufanweiarray=mendianMessage.getScope().split("\\|");
	for(int i=0;i<fuwufanweiarray.length;i++){
		if(fuwufanweiarray[i].equals("汽车美容")){
			meirong.setVisibility(View.VISIBLE);
			meirong.setOnClickListener(this);
		}else if(fuwufanweiarray[i].equals("汽车租赁")){
			zulin.setVisibility(View.VISIBLE);
			zulin.setOnClickListener(this);
		}else if(fuwufanweiarray[i].equals("二手车交易")){
			ershouche.setVisibility(View.VISIBLE);
			ershouche.setOnClickListener(this);
		}
	}
	showPingLunView();
	// Starts an asynchronous load of the cover URL with display preset 1; the jindu TextView is
	// handed to both listeners.
	ImageLoader.getInstance().displayImage(mendianMessage.getCoverurl(), shopimg,BitmapHelp.getDisplayImageOptions(1),  new AnimateFirstDisplayListener(jindu),new JinduListentner(jindu));
	}
/**
 *
 * @param refreshflag:是否刷新
 */
	private void loadCarData(boolean refreshflag) {
		HashMap<String, Object> map=new HashMap<String, Object>();
		// Comma-separated list of the fields the server is asked to return.
		map.put("field", "id,cartype,seriesstr,gearbox,fetchaddress,brandstr,rentalbalance,rentsell,displacement,grade,qxcheck,favorable,seats,img1,img2,img3,img4,img5,img6,img7,carnumber,vkrentalbalance");
		map.put("shopid", carid);
		if(refreshflag){
			pagenum=1;
			
			map.put("npage", 1);
		}else{
			pagenum++;
			map.put("npage", pagenum);
		}
		
		Publicmethod.sendHttp(this, "getCarShopOne", map,null);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			// The transition animation is applied after finish so that it plays as this screen
			// closes.
			Publicmethod.showAnimaForActivity(this);
			break;

		case R.id.dingwei:
			Intent tomap=new Intent(this,SearchCar_Shop_Arround_Activity.class);
			// The map screen reads this extra back under the same "mendianMessage" key in its
			// init; if no reply has arrived yet, the value sent is null.
			tomap.putExtra("mendianMessage", mendianMessage);
			startActivity(tomap);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.dianhua:
			if(mendianMessage==null){
				break;
			}
			Intent phoneintent = new Intent();
			// ACTION_DIAL opens the dialer with the shop's number filled in and does not place the
			// call itself.
			phoneintent.setAction(Intent.ACTION_DIAL);
			phoneintent.setData(Uri.parse("tel:" +mendianMessage.getTelstr()));
			startActivity(phoneintent);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.zulin:
			if(mendianMessage==null){
				break;
			}
			Intent tozulin=new Intent(this,SearchCar_ShopCar.class);
			tozulin.putExtra("title",mendianMessage.getTitle());
			tozulin.putExtra("carid", carid);
			startActivity(tozulin);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.meirong:
			// Has three outcomes: a logged-in user whose getMasters() is 2 sends an "addXCorder"
			// request, any other logged-in user goes to Main_Activity with main_tab4 checked, and
			// a logged-out user goes to the login screen.
			if(ma.isIsdenglu()&&ma.getLoginusermessage().getMasters()==2){
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("phone", ma.getPhonenumber());						//登陆用户名
			map.put("token", ma.getToken());
			map.put("shopid", carid);
			
			// No screen opens here; navigation happens in dealResult once the "addXCorder" reply
			// carries an order id.
			Publicmethod.sendHttp(this, "addXCorder", map,null);
			}else if(ma.isIsdenglu()&&ma.getLoginusermessage().getMasters()!=2){
				Intent intent=new Intent(this,Main_Activity.class);
				startActivity(intent);
				Publicmethod.showAnimaForActivity(this);
				ma.getRadioGroup().check(R.id.main_tab4);
				break;
			}else			
			{
			Intent intent=new Intent(this,Mine_DengLu_Activity.class);
			startActivity(intent);
			Publicmethod.showAnimaForActivity(this);}
			break;
		

		default:
			break;
		}
	}
	
	
	// Shows the rating summary and one row per comment in mendianMessage, and sets up the "more"
	// link. Rows are appended to pingluncontainer without clearing it, which fits the single call
	// made from showMainView.
	public void showPingLunView(){
		
		if(mendianMessage!=null){
			TextView pingjianum=(TextView) findViewById(R.id.pingjianum);
			RatingBar pingfenbar=(RatingBar) findViewById(R.id.pingfenbar);
			TextView pingfennum=(TextView) findViewById(R.id.pingfennum);
			LinearLayout morepingjialayout=(LinearLayout) findViewById(R.id.morepingjialayout);
			LinearLayout pingluncontainer=(LinearLayout) findViewById(R.id.pingluncontainer);
			
			
			int kcommentnums=mendianMessage.getKcommentnums();
			double grade=mendianMessage.getGrade();
			// Default state: placeholder count, and the rating bar and number hidden with
			// INVISIBLE, which keeps their layout space.
			pingjianum.setText("(暂无)");
			pingfenbar.setRating((float)grade);
			pingfenbar.setVisibility(View.INVISIBLE);
			
			pingfennum.setText(grade+"");
			pingfennum.setVisibility(View.INVISIBLE);
			
			PingLunForOneCar[] pinglunarray=mendianMessage.getPinglunArray();
			// Only with at least one comment are the separator, the real count, the rating and the
			// rows shown.
			if(pinglunarray!=null&&pinglunarray.length>0){
			LayoutInflater layoutInflater=getLayoutInflater();
			findViewById(R.id.line_pinglun).setVisibility(View.VISIBLE);
			pingjianum.setText("("+ mendianMessage.getCommentnum()+")");
			pingfenbar.setVisibility(View.VISIBLE);
			pingfennum.setVisibility(View.VISIBLE);
			for(int i=0;i<pinglunarray.length;i++){
			// Inflated with a null parent, so the layout params are supplied at addView below.
			LinearLayout pingjiacontent=(LinearLayout) layoutInflater.inflate(R.layout.pinglunforonecar_item,null);
			TextView username=(TextView) pingjiacontent.findViewById(R.id.username);
			TextView time=(TextView) pingjiacontent.findViewById(R.id.time);
			
			RatingBar pingfenbar1=(RatingBar) pingjiacontent.findViewById(R.id.pingfenbar);
			TextView pingfennum1=(TextView) pingjiacontent.findViewById(R.id.pingfennum);

			TextView pingluncontent=(TextView) pingjiacontent.findViewById(R.id.pingluncontent);
			
			username.setText(pinglunarray[i].getRname());
			time.setText(pinglunarray[i].getCrtime());
		
			pingfenbar1.setRating((float) pinglunarray[i].getGrades());
			
			pingfennum1.setText(pinglunarray[i].getGrades()+"");
			
			
			pingluncontent.setText(pinglunarray[i].getContents());
			

			
			LinearLayout.LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// A 1-pixel top margin leaves a thin gap between consecutive comment rows.
			lp.topMargin=1;
			pingluncontainer.addView(pingjiacontent,lp);
			}}
			
			// The "more" link appears only above two comments: a count of 3 shows it, and 2 hides
			// it.
			if(mendianMessage.getCommentnum()>2){
				morepingjialayout.setVisibility(View.VISIBLE);
			}else{
				morepingjialayout.setVisibility(View.GONE);
			}
			
			morepingjialayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(SearchCar_ShopDetailMessage_Activity.this,OneCarPingLun_Activity.class);
					intent.putExtra("number", mendianMessage.getCommentnum());
					intent.putExtra("carid", carid);
					// isshop true, together with carid carrying the shop id, tells the comment
					// list screen to show this shop's comments.
					intent.putExtra("isshop", true);
				
					startActivity(intent);
					
					Publicmethod.showAnimaForActivity(SearchCar_ShopDetailMessage_Activity.this);
				}
			});
			
			
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	
    };
	
	
	
	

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
	
	
	@Override
	public void dealResult(int resultCode, String result) {
		// Code 2 means the result string is shown as a toast rather than parsed as JSON.
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);
			} else 	   {
			BaseJsonResponseData baseData =MyJsonUtils.getBaseJsonResponseData(result);
			// Actions are dispatched only when dealBaseJsonResponseData returns 1; any other
			// return value skips every branch below.
			if (Publicmethod.dealBaseJsonResponseData(this,baseData,false) == 1) {
				if(baseData.getActionName().equals("getCarShopOne")){//查询一个店铺详细信息
					final ShopWholeMessage allmessage = MyJsonUtils.getShopWholeMessage(result);
					// The view updates are posted with runOnUiThread so that they run on the UI
					// thread whichever thread delivered the reply.
					runOnUiThread(new Runnable(){
						public void run(){
							if(mendianMessage==null){
								mendianMessage=allmessage.getMendianMessage();
								showMainView();
							}
						
						
						}});
				}else if (baseData.getActionName().equals("getCarShopAll")){
				}else if(baseData.getActionName().equals("addXCorder")){
					CarDingDanBean dingdan=MyJsonUtils.getOneDingDan(result).getCarDingDan();
					orderID=dingdan.getOrderid();
					Publicmethod.showLogForI("orderID=="+orderID);
					
					// A reply without an order id is logged and nothing else happens.
					if(orderID!=null){
						Intent toXicheDingdan=new Intent(this,XiCheDingDan_Activity.class);
						toXicheDingdan.putExtra("shopid", carid);
						toXicheDingdan.putExtra("orderid", orderID);	
						
					
						startActivity(toXicheDingdan);
						Publicmethod.showAnimaForActivity(this);
					}
					
				}
			}
		} 
	}

}
