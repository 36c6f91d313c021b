/*
 * Hosts the app's five main screens as tabs of one TabActivity, each tab backed by its own
 * activity and switched by a RadioGroup whose checked button id is mapped to a tab tag. onCreate
 * builds the tabs, hands the radio group to the application object and sizes the buttons after
 * layout. onResume consumes a push message string cached in GlobalData.logStringCache and, for two
 * message types, opens an order detail screen with the order and car ids from that message.
 * onDestroy clears the photo cache and calls the application's deleteUserData.
 */
package com.fennelix.p2p.zuche.activity;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.fennelix.p2p.zuche.GlobalData;
import com.fennelix.p2p.zuche.MyApplication;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_Activity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_DingDanXiangQing_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_new_Activity;
import com.fennelix.p2p.zuche.activity.navagation.Navagation_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_DingDanDetail_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_Activity;
import com.fennelix.p2p.zuche.util.FileCache;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.HashMap;

public class Main_Activity extends TabActivity {
	private RadioGroup radioGroup;
	LocalActivityManager manager = null;
	private TabHost tabHost;
	private MyApplication ma;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉窗口标题
		ma=(MyApplication) getApplication();
		Publicmethod.showLogForI("Main_Activity   onCreate");
		setContentView(R.layout.main_activity);
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		tabHost = getTabHost();	
		TabHost.TabSpec spec; 
		Intent intent;  
		intent = new Intent().setClass(this, Navagation_Activity.class);
		// Each tag doubles as the indicator text and as the key later passed to
		// setCurrentTabByTag, so a tag changed here must be changed in the listener too or that
		// button stops switching tabs.
		spec = tabHost.newTabSpec("首页")
				.setIndicator("首页")
				.setContent(intent);
		tabHost.addTab(spec);
		intent = new Intent().setClass(this, SearchCar_Activity.class);
		spec = tabHost.newTabSpec("找车")
				.setIndicator("找车")
				.setContent(intent);
		tabHost.addTab(spec);
		intent = new Intent().setClass(this, RentMan_Activity.class);
		spec = tabHost.newTabSpec("租客")
				.setIndicator("租客")
				.setContent(intent);
		tabHost.addTab(spec);
		intent = new Intent().setClass(this, CarOwner_Activity.class);
		spec = tabHost.newTabSpec("车主")
				.setIndicator("车主")
				.setContent(intent);
		tabHost.addTab(spec);
		intent = new Intent().setClass(this, Mine_new_Activity.class);
		spec = tabHost.newTabSpec("我的")
				.setIndicator("我的")
				.setContent(intent);
		tabHost.addTab(spec);
		
		
		
		radioGroup = (RadioGroup) this.findViewById(R.id.main_tab_group);
		// Keeps the group on the application object so other code holding that object can reach
		// the bottom bar.
		ma.setRadioGroup(radioGroup);
		// Widths are known only after the first layout pass, so the heights are set then.
		radioGroup.post(new Runnable() {
			@Override
			public void run() {
		int childnum=radioGroup.getChildCount();
		for (int i = 0; i < childnum; i++) {
			RadioButton rb=(RadioButton) radioGroup.getChildAt(i);
			int width=rb.getWidth();
			// Height keeps a 136:96 width-to-height ratio, multiplied before dividing so integer
			// division loses less: width 136 gives 96, width 200 gives 19200/136 = 141 after
			// truncation.
			int height=(width*96)/136;
			rb.setHeight(height);
		}
			}
		});
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each of the five button ids selects the tab with the matching tag; any
						// other id is ignored.
						switch (checkedId) {
						case R.id.main_tab1:
							
							tabHost.setCurrentTabByTag("首页");
							break;
						case R.id.main_tab2:
							
							tabHost.setCurrentTabByTag("找车");
							break;
						case R.id.main_tab3:
							
							tabHost.setCurrentTabByTag("租客");
							break;
						case R.id.main_tab4:
							
							tabHost.setCurrentTabByTag("车主");
							break;
						case R.id.main_tab5:
							
							tabHost.setCurrentTabByTag("我的");
							break;
						default:
							break;
						}
					}
				});

		// Opens on the first tab; the radio group's checked button is not changed here.
		tabHost.setCurrentTabByTag("首页");

	}

	@Override
	protected void onResume() {
		super.onResume();
		Publicmethod.showLogForI("Main_Activity   onResume");
		Publicmethod.showLogForI("GlobalData.logStringCache =="+GlobalData.logStringCache);
		// The cached message is acted on only when it is present and ma.isIsdenglu() is true; in
		// every other case the else branch drops it, so a message cached while that check fails is
		// never replayed.
		if(GlobalData.logStringCache!=null&&ma.isIsdenglu()){
			String customContentString =GlobalData.logStringCache;
			// Cleared before handling so the next onResume, such as on returning from the detail
			// screen, does not open the same screen again.
			GlobalData.logStringCache=null;
			Publicmethod.showLogForI("customContentString=="+customContentString);
			HashMap<String,String> datamap=MyJsonUtils.getTuiSongMessage(customContentString);
			if(datamap!=null&&datamap.containsKey("type")){
				String type=datamap.get("type");
				if(type.equals("zukerenzheng")){
				
				}else if(type.equals("chezhurenzheng")){
				
				}else if(type.equals("chezhudingdan")){
					Publicmethod.showLogForI("tiao zhuan dao chezhudingdan");
					String orderid=datamap.get("orderid");
					// carid must be a decimal integer string; a missing or non-numeric value makes
					// Integer.parseInt throw NumberFormatException.
					int carid=Integer.parseInt(datamap.get("carid"));
					// orderid is sent as a String extra and carid as an int extra, so the detail
					// screen has to read them with those types.
					Intent intent=new Intent(this,CarOwner_DingDanXiangQing_Activity.class);
					intent.putExtra("orderid", orderid);
					intent.putExtra("carid", carid);
					startActivity(intent);
					Publicmethod.showAnimaForActivity(this);
				}else if(type.equals("zukedingdan")){
					Publicmethod.showLogForI("tiao zhuan dao zukedingdan");
					String orderid=datamap.get("orderid");
					int carid=Integer.parseInt(datamap.get("carid"));
					Intent intent=new Intent(this,RentMan_DingDanDetail_Activity.class);
					intent.putExtra("orderid", orderid);
					intent.putExtra("carid", carid);
					startActivity(intent);
					Publicmethod.showAnimaForActivity(this);
				}
			}
			
		}else{
			GlobalData.logStringCache=null;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Publicmethod.showLogForI("Main_Activity   onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Publicmethod.showLogForI("Main_Activity   onStop");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Publicmethod.showLogForI("Main_Activity   onStart");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Publicmethod.showLogForI("Main_Activity   onRestart");
	}
	@Override
	protected void onDestroy() {
		Publicmethod.showLogForI("main activity destroy");
		super.onDestroy();
		// Runs after super.onDestroy, so leaving the main screen also empties the photo cache and
		// the application's stored user data.
		FileCache.getInstance(this).clearPhoto();
		ma.deleteUserData();
	}
	
}
