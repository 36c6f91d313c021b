/*
 * Lets a car owner mark the days a car cannot be rented, shown over a calendar grid for the
 * current month and, when needed, the next one. Startup reads the lists and flags passed in the
 * intent and then calls Publicmethod.getNetTime. The calendar is built, and the long-term switch
 * listener attached, only when dealResult receives a getServerTime reply. Days picked in another
 * screen come back through onActivityResult into bukezuMap. Submit turns that map into entries via
 * getShiJianBiao, sortList and isLianXu and sends them as updateCarTime; a successful reply
 * returns the list to the caller and closes the screen.
 */
package com.fennelix.p2p.zuche.activity.carowner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.adapter.CalendarViewAdapter;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.BuKeZuShiJianBiao;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.view.AbSlidingButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

@SuppressLint("InflateParams")
public class CarOwner_BuKeZuSheZhi_Activity extends BaseActivity implements OnClickListener,HttpResutlCallback
{

	private LinearLayout riqilayout;
	private LayoutInflater layoutInflater;
	private Button back;
	private Button tijiao;
	private TextView title;
	private GridView newGridView;
	private CalendarViewAdapter newAdapter =null;
	private static int jumpYear = 0;
	/**
	 * Maps each picked day to its status code (0, 1 or 2 by the comments below). Putting an equal
	 * Calendar again replaces the earlier code. It starts empty on every creation, so it holds
	 * only picks made while this screen is open.
	 */
	public HashMap<Calendar, Integer> bukezuMap;
	private LinearLayout changqibuzulayout;
	private AbSlidingButton changqibuzubtn;
	private View topview;
	private GridView gridview; // 就是那个页面
	private CalendarViewAdapter adapter = null; // 日历gridview的每日的adapter
	private TextView datestring;
	/**
	 * Set only from the server time in dealResult, so it stays null until that reply arrives.
	 */
	public  Calendar nowCalendar;
	/**
	 * Server date parts. month_c keeps Calendar's 0-based month, so every displayed or adapter
	 * month adds one.
	 */
	private int year_c = 0; 
	private int month_c = 0; 
	private int day_c = 0;
	/**
	 * Starts as the list from the intent and is passed to both calendar adapters. Submit
	 * overwrites it with entries built from bukezuMap, and that rebuilt list is what goes back to
	 * the caller.
	 */
	private ArrayList<BuKeZuShiJianBiao> shijianList;
	private ArrayList<BuKeZuShiJianBiao> zuqishijianList;
	/**
	 * When true, showView hides the submit button and the long-term switch row and changes the
	 * title; the flag is also passed to both adapters.
	 */
	private boolean readonly=false;
	private int carid;
	/**
	 * Initial state of the long-term switch, read only when the intent carries ischeck.
	 */
	private boolean checkFlag=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carowner_bukezushezhi_activity);
	    init();
	}
	
	private void init()
	{
		carid=Publicmethod.getCarIdFromLast(this);
		layoutInflater=getLayoutInflater();
		riqilayout=(LinearLayout) findViewById(R.id.riqilayout);
		bukezuMap =new HashMap<Calendar, Integer>();
		gridview =(GridView) findViewById(R.id.gridview);;
		datestring =(TextView) findViewById(R.id.datestring);
		back =(Button) findViewById(R.id.back);
		tijiao =(Button) findViewById(R.id.tijiao);
		title=(TextView) findViewById(R.id.title);
		changqibuzulayout=(LinearLayout) findViewById(R.id.changqibuzulayout);
		changqibuzubtn=(AbSlidingButton) findViewById(R.id.changqibuzubtn);
		topview=findViewById(R.id.topview);
		showView();
		back.setOnClickListener(this);
		tijiao.setOnClickListener(this);
	}
	
	@SuppressWarnings("unchecked")
	public void showView()
	{
		// Without extras both lists are new and empty. With extras the lists are taken as given,
		// so a missing key leaves them null rather than empty.
		Bundle extras = getIntent().getExtras();
		if(extras!=null)
		{
			shijianList=extras.getParcelableArrayList("shijianList");
			zuqishijianList=extras.getParcelableArrayList("zuqishijianList");
			readonly = extras.getBoolean("readonly");
			if(extras.containsKey("ischeck"))
			{
				checkFlag= extras.getBoolean("ischeck");
			}
		}
		else {
			shijianList=new ArrayList<BuKeZuShiJianBiao>();
			zuqishijianList=new ArrayList<BuKeZuShiJianBiao>();
		}
		if(readonly)
		{
			tijiao.setVisibility(View.GONE);
			title.setText(getResources().getString(R.string.kezushijian));
			changqibuzulayout.setVisibility(View.GONE);
		}
		changqibuzubtn.setImageResource(R.drawable.btn_bottom, R.drawable.btn_frame, R.drawable.btn_mask, R.drawable.btn_unpressed, R.drawable.btn_pressed);
		// The switch is set before any change listener exists, since that is attached only after
		// the server time arrives, so restoring the saved state sends no updateCarInfo request.
		changqibuzubtn.setChecked(checkFlag);
		//得到当前时间
		Publicmethod.getNetTime(this);	
	}
	
	

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(CarOwner_BuKeZuSheZhi_Activity.this);
			break;
		case R.id.tijiao:
			// Rebuilds the list from bukezuMap alone, and whatever shijianList held before is
			// dropped.
			shijianList =getShiJianBiao(bukezuMap);
			Publicmethod.showLogForI("map size=="+bukezuMap.size());
			Publicmethod.showLogForI("size=="+shijianList.size());
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("phone", ma.getPhonenumber());
			map.put("token", ma.getToken());
			JSONArray ja=Publicmethod.getBukezuJsonArray(shijianList, carid);
			map.put("data", ja);
			Publicmethod.sendHttp(CarOwner_BuKeZuSheZhi_Activity.this, "updateCarTime", map,null);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		 if(data != null)
		 {
			switch (requestCode) 
			{
			case 1015:
					// The stored code is the returned result plus one, so a result of 0 is filed
					// as 1 and ends up as a datety 1 entry in getShiJianBiao. data.getExtras()
					// must be non-null for this request code.
					int status =data.getExtras().getInt("result")+1;
					Calendar calendar = (Calendar) data.getExtras().getSerializable("calendar");
					bukezuMap.put(calendar, status); //day，0是整天，1是上半天，2是下半天
				break;

			default:
				break;
			}
	   }
	 }
	
	//得到不可租时间表
	public   ArrayList<BuKeZuShiJianBiao> getShiJianBiao(HashMap<Calendar, Integer> thebukezuMap)
	{		
		// Splits the picks by code and merges consecutive whole days into one entry with begin and
		// end in seconds; codes other than 0, 1 and 2 are dropped. Whole-day entries come first in
		// ascending order, and half-day entries follow in map iteration order.
		ArrayList<BuKeZuShiJianBiao> theshijianList=new ArrayList<BuKeZuShiJianBiao>();	
		ArrayList<Calendar> zhengtianList=new ArrayList<Calendar>(); //整天		
		ArrayList<Calendar> shangbantianList=new ArrayList<Calendar>(); //上半天		
		ArrayList<Calendar> xiabantianList=new ArrayList<Calendar>(); //下半天
		for (Map.Entry<Calendar, Integer> entry :thebukezuMap.entrySet())
		{
			if(entry.getValue()==0)//day，0是整天，1是上半天，2是下半天
			{
				zhengtianList.add(entry.getKey());	
				Publicmethod.showLogForI("tian jia yi ci");	
			}
			else if(entry.getValue()==1)
			{
				shangbantianList.add(entry.getKey());
			}
			else if(entry.getValue()==2)
			{
				xiabantianList.add(entry.getKey());
			}
		}	
      		
		// Sorting is required because the merge below compares only neighbouring elements.
		sortList(zhengtianList); 		 
	
		// lianxuindex is 1 while a run of consecutive days is open in zucheshijianbiao, whose
		// Btime then holds the run's first day.
		int lianxuindex=0;
		BuKeZuShiJianBiao zucheshijianbiao=new BuKeZuShiJianBiao();
		zucheshijianbiao.setDatety(0);
		// An empty list makes size()-1 equal -1, so the loop body never runs and no whole-day
		// entry is produced.
		if(zhengtianList.size()==1)//只有一个，那么一开始和结束都是这个时间
		{
			zucheshijianbiao.setBtime(getTimeForMiao(zhengtianList.get(0)));
			zucheshijianbiao.setEtime(getTimeForMiao(zhengtianList.get(0)));
			theshijianList.add(zucheshijianbiao);
		}
		else
		{
		 // Trace for sorted days 1, 2, 3, 5: i=0 opens a run with Btime 1, i=1 keeps it open, and
		 // i=2 is the last pair, where 3 and 5 break the run. That gives the entries [1-3] and
		 // [5-5].
		 for (int i=0;i<zhengtianList.size()-1;i++)
		 {
			 
			 // The last pair is handled on its own because it must also emit the final element,
			 // which the loop never reaches as index i.
			 if(i==zhengtianList.size()-2)//倒数第二个
			 {
				 if(isLianXu(zhengtianList.get(i), zhengtianList.get(i+1)))
				 {					
					if(lianxuindex==0)
					{
						lianxuindex=1;
						zucheshijianbiao.setBtime(getTimeForMiao(zhengtianList.get(i)));
						zucheshijianbiao.setEtime(getTimeForMiao(zhengtianList.get(i+1)));
					}
					else
					{
						zucheshijianbiao.setEtime(getTimeForMiao(zhengtianList.get(i+1)));					
					}
					theshijianList.add(zucheshijianbiao);
				 }
				 else
				 {
					 // Closes the open run at day i and adds day i+1 as a single-day entry.
					 if(lianxuindex==1)// 前一个连续，此时后面一个不连续，两个都不相等
					 {
						 Publicmethod.showLogForI("i=="+i);							 
						 Log.i("VKE", "size=="+zhengtianList.size());
						 lianxuindex=0;
						 zucheshijianbiao.setEtime(getTimeForMiao(zhengtianList.get(i)));
						 theshijianList.add(zucheshijianbiao);
						 zucheshijianbiao =new BuKeZuShiJianBiao();
						 zucheshijianbiao.setDatety(0);
						 zucheshijianbiao.setBtime(getTimeForMiao(zhengtianList.get(i+1)));
						 zucheshijianbiao.setEtime(getTimeForMiao(zhengtianList.get(i+1)));
						 theshijianList.add(zucheshijianbiao);
					 }
					 else
					 {
						 // Neither day is in a run, so both become single-day entries; for
						 // example, sorted days 1, 3 give [1-1] and [3-3].
						 zucheshijianbiao.setBtime(getTimeForMiao(zhengtianList.get(i)));
						 zucheshijianbiao.setEtime(getTimeForMiao(zhengtianList.get(i)));
						 theshijianList.add(zucheshijianbiao);
						 zucheshijianbiao =new BuKeZuShiJianBiao();
						 zucheshijianbiao.setDatety(0);
						 zucheshijianbiao.setBtime(getTimeForMiao(zhengtianList.get(i+1)));
						 zucheshijianbiao.setEtime(getTimeForMiao(zhengtianList.get(i+1)));
						 theshijianList.add(zucheshijianbiao);
					 }
				 }						 
			 }
			 else
			 {
				 
				// Before the last pair, a consecutive pair only opens a run. Its end is written
				// later, when the run breaks or at the last pair.
				if(isLianXu(zhengtianList.get(i), zhengtianList.get(i+1)))
				{
					if(lianxuindex==0)
					{
						lianxuindex=1;
						zucheshijianbiao.setBtime(getTimeForMiao(zhengtianList.get(i)));
					}	
				}
				else
				{
					 if(lianxuindex==1)// 前一个连续，这里不连续
					 {
						 lianxuindex=0;
						 zucheshijianbiao.setEtime(getTimeForMiao(zhengtianList.get(i)));
						 theshijianList.add(zucheshijianbiao);
						 zucheshijianbiao =new BuKeZuShiJianBiao();
						 zucheshijianbiao.setDatety(0);
					 }
					 else //上一个不连续，两个都不相等
					 {
						 // Day i stood alone, so it becomes a one-day entry and a fresh record is
						 // started for what follows.
						 zucheshijianbiao.setBtime(getTimeForMiao(zhengtianList.get(i)));
						 zucheshijianbiao.setEtime(getTimeForMiao(zhengtianList.get(i)));
						 theshijianList.add(zucheshijianbiao);
						 zucheshijianbiao =new BuKeZuShiJianBiao();
						 zucheshijianbiao.setDatety(0);
					 }
				}
			 }
					 
		  }			
		}		
		// Half-day picks are never merged: each gets its own entry with equal begin and end.
		if(shangbantianList.size()>0)
		{
			for(Calendar calendar:shangbantianList)
			{
				BuKeZuShiJianBiao zuchebiao =new BuKeZuShiJianBiao();
				zuchebiao.setBtime(getTimeForMiao(calendar));
				zuchebiao.setEtime(getTimeForMiao(calendar));		
				zuchebiao.setDatety(1);
				theshijianList.add(zuchebiao);	
			}				
		}		
		if(xiabantianList.size()>0)
		{
			for(Calendar calendar:xiabantianList)
			{
				BuKeZuShiJianBiao zuchebiao =new BuKeZuShiJianBiao();
				zuchebiao.setBtime(getTimeForMiao(calendar));
				zuchebiao.setEtime(getTimeForMiao(calendar));
				zuchebiao.setDatety(2);
				theshijianList.add(zuchebiao);	
			}				
		}	
		return theshijianList;
	}
	
	//正序排列
	public  void sortList(ArrayList<Calendar> calendarList)
	{
	    // Ascending bubble sort in place by epoch millis. The strict comparison leaves equal times
	    // in their original order.
	    for (int i = 0; i < calendarList.size() - 1; i++) 
	    {
	    	for (int j = 1; j < calendarList.size() - i; j++)
		    {
		        if (calendarList.get(j - 1).getTimeInMillis() > calendarList.get(j).getTimeInMillis()) 
		        {
		            Calendar temp;
		            temp = calendarList.get(j - 1);
		            calendarList.set(j - 1, calendarList.get(j));
		            calendarList.set(j, temp);
		        }
		    }
	    }	    
	}
	
	//判断两天是否是连续的
	public  boolean isLianXu(Calendar can0,Calendar can1 )
	{
		// Both calendars are truncated in place to midnight of their own day. The caller's
		// objects, here elements of zhengtianList that are also keys of bukezuMap, keep that
		// change, so later getTimeForMiao calls on them return midnight seconds.
		boolean flag =false;			
        int year0 = can0.get(Calendar.YEAR);
        int month0 = can0.get(Calendar.MONTH);
        int day0 = can0.get(Calendar.DAY_OF_MONTH);
        can0.clear();
        can0.set(Calendar.YEAR, year0);
        can0.set(Calendar.MONTH, month0);
        can0.set(Calendar.DAY_OF_MONTH, day0);
        
        int year1 = can1.get(Calendar.YEAR);
        int month1 = can1.get(Calendar.MONTH);
        int day1 = can1.get(Calendar.DAY_OF_MONTH);
        can1.clear();
        can1.set(Calendar.YEAR, year1);
        can1.set(Calendar.MONTH, month1);
        can1.set(Calendar.DAY_OF_MONTH, day1);

        // Two calendars on the same day are never counted as consecutive.
        if(year0==year1&&month0==month1&&day0==day1)// 是同一天
        {
        	flag=false;
        }
        else
        {
        	// Integer division by 86,400,000 ms, and the absolute value makes argument order
        	// irrelevant. The last day of a month and the first of the next differ by 86,400,000
        	// ms, giving 1 and true; days two apart give 2 and false.
        	long day=(can1.getTimeInMillis()-can0.getTimeInMillis())/(1000*3600*24);       	
        	if(Math.abs(day)==1)
           	 {
           		flag=true;
           	 }	       	
        }
		return flag;		
	}
	
	public  long getTimeForMiao(Calendar calendar)
	{		
		// Converts epoch millis to whole seconds with truncation; for example 5,999 ms gives 5.
		return calendar.getTimeInMillis()/1000;
	}
	
	public   void showViewByChangqibuzubtnCheckState()
	{
		// While the switch is on, submit is disabled and a translucent overlay (alpha 150 of 255)
		// covers the calendar. Its click listener does nothing, so taps don't reach the grid;
		// switching off reverses all three.
		if(changqibuzubtn.isChecked())
		{
			tijiao.setEnabled(false);
			topview.setVisibility(View.VISIBLE);
			topview.setBackgroundColor(Color.argb(150, 92, 85, 85));//argb
			topview.setFocusable(true);
			topview.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// 拦截点击，遮住下面的日历
				}
			});
		}
		else
		{
			tijiao.setEnabled(true);
			topview.setVisibility(View.GONE);
			topview.setFocusable(false);
			topview.setOnClickListener(null);
		}
	}

	@Override
	public void dealResult(int resultCode, String result) 
	{
		// Code 2 carries a message, which is shown as a toast. Any other code is parsed as a JSON
		// response and dispatched on its action name.
		if(resultCode==2)
		{
			Publicmethod.showToast(CarOwner_BuKeZuSheZhi_Activity.this,result);
		}
		else 
		{		
			BaseJsonResponseData baseData =MyJsonUtils.getBaseJsonResponseData(result);			
			if(baseData.getActionName().equals("updateCarTime"))
			{
				// Status 1 means success: the rebuilt shijianList goes back to the caller with
				// RESULT_OK before the screen closes.
				int status =Publicmethod.dealBaseJsonResponseData(CarOwner_BuKeZuSheZhi_Activity.this, baseData, true);
				if(status==1)
				{
					Intent intent=new Intent();
					intent.putExtra("shijianList", shijianList);
					setResult(Activity.RESULT_OK, intent);
					finish();
					Publicmethod.showAnimaForActivity(CarOwner_BuKeZuSheZhi_Activity.this);
				}
			}
			else  if(baseData.getActionName().equals("updateCarInfo"))
			{
				// The overlay changes only after the server accepts the switch change; the change
				// is posted with runOnUiThread because it touches views.
				int status =Publicmethod.dealBaseJsonResponseData(CarOwner_BuKeZuSheZhi_Activity.this, baseData, false);
				if(status==1)
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
							showViewByChangqibuzubtnCheckState();
						}
					});
				}
				
			}
			else if(baseData.getActionName().equals("getServerTime"))
			{
				int status =Publicmethod.dealBaseJsonResponseData(CarOwner_BuKeZuSheZhi_Activity.this, baseData, false);		
				if(status==1)
				{				
					// The server value is in seconds. Multiplying by 1000L forces long arithmetic,
					// so the millisecond value cannot overflow an int.
					long timemills =MyJsonUtils.getNetTime(result)*1000L;
					Publicmethod.showLogForI("timemills=="+timemills);
					nowCalendar=Calendar.getInstance();
					nowCalendar.setTimeInMillis(timemills);
					year_c = nowCalendar.get(Calendar.YEAR); 
					month_c = nowCalendar.get(Calendar.MONTH); 
					day_c = nowCalendar.get(Calendar.DAY_OF_MONTH); 
					runOnUiThread(new Runnable() {
					@Override
					public void run()
					{

						// The adapter takes a 1-based month, hence month_c+1.
						adapter = new CalendarViewAdapter(CarOwner_BuKeZuSheZhi_Activity.this,
								getResources(),year_c,month_c+1,day_c,shijianList,zuqishijianList,readonly);
						gridview.setAdapter(adapter);
						datestring.setText(year_c + "年" + (month_c + 1) + "月");// 当前月信息显示

						// When getLastDay() returns -1, a second month grid is added below the
						// first, using the adapter constructor that also takes 1 and jumpYear.
						if(adapter.getLastDay()==-1)//需要显示下个月了
						{
							View newView=layoutInflater.inflate(R.layout.chooserili_view, null);
							riqilayout.addView(newView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							newGridView =(GridView)newView.findViewById(R.id.gridview);;
							TextView newDatestring =(TextView)newView.findViewById(R.id.datestring);
							newAdapter = new CalendarViewAdapter(CarOwner_BuKeZuSheZhi_Activity.this,
									getResources(),1,jumpYear,year_c,month_c+1,day_c,shijianList,zuqishijianList,readonly);
							newGridView.setAdapter(newAdapter);				
		
							// newmonth is the next month in 0-based form. December (month_c 11)
							// gives 12, which wraps to 0 of the next year and is shown as month 1.
							int newyear=year_c;
							int newmonth= month_c + 1;
							if(newmonth>11)//进入新的一年
							{					
								newyear=year_c+1;
								newmonth= newmonth-12;
							}							 
							newDatestring.setText(newyear + "年" + (newmonth + 1) + "月");// 下个月信息显示					
							
						}
						// The listener is attached only after the initial overlay state is
						// applied, so only later toggles send updateCarInfo.
						showViewByChangqibuzubtnCheckState();
						changqibuzubtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {							
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								// Sends isshow 1 or 0 for this car id. The screen changes only
								// when the updateCarInfo reply arrives with status 1.
								if(isChecked)
								{
									HashMap<String, Object> map=new HashMap<String, Object>();
									map.put("phone", ma.getPhonenumber());
									map.put("token", ma.getToken());
									HashMap<String, Object> wheremap=new HashMap<String, Object>();
									wheremap.put("id", carid);
									HashMap<String, Object> updatemap=new HashMap<String, Object>();
									updatemap.put("isshow", 1);//长期不可租
									Publicmethod.sendHttpDaiWhereAndUpdate(CarOwner_BuKeZuSheZhi_Activity.this, "updateCarInfo", map, wheremap, updatemap, null);
								}
								else 
								{
									HashMap<String, Object> map=new HashMap<String, Object>();
									map.put("phone", ma.getPhonenumber());
									map.put("token", ma.getToken());
									HashMap<String, Object> wheremap=new HashMap<String, Object>();
									wheremap.put("id", carid);
									HashMap<String, Object> updatemap=new HashMap<String, Object>();
									updatemap.put("isshow", 0);//取消长期不可租
									Publicmethod.sendHttpDaiWhereAndUpdate(CarOwner_BuKeZuSheZhi_Activity.this, "updateCarInfo", map, wheremap, updatemap, null);
								} 
							}
						});
						
					}
				   });
			 }
			}
		}	
	}
}
