/*
 * Builds the day grid for a car owner's unavailable-time calendar. The first seven cells are
 * weekday headings from Sunday, then grey filler days pad the first week row, then come the days
 * that fall inside a 30-day window starting today. Either constructor computes the month fields
 * and fills dayNumberList once; getView then asks inTheTime for each real day's status against the
 * period lists and draws a matching icon. Statuses 0, 1 and 2 are written into the hosting
 * activity's bukezuMap, keyed by a midnight Calendar, and each editable cell gets a
 * MyOnclickListener that moves it between statuses and updates that map.
 */
package com.fennelix.p2p.zuche.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_BuKeZuSheZhi_Activity;
import com.fennelix.p2p.zuche.bean.BuKeZuShiJianBiao;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.util.SpecialCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历gridview中的每一个item显示的textview
 *
 */
@SuppressLint("SimpleDateFormat")
public class CalendarViewAdapter extends BaseAdapter {

	private boolean isLeapyear = false; // 是否为闰年
	private int daysOfMonth = 0; // 某月的天数
	private int dayOfWeek = 0; // 当月的第一天星期几
	/**
	 * In the current-month grid this is the weekday of today; getCalendarNext sets it to the
	 * weekday of the 1st, so getView can use it in both cases as the number of filler cells after
	 * the headings.
	 */
	private int currentDayOfWeek = 0;// 当天是星期几
	private int lastDaysOfMonth = 0; // 上一个月的总天数

	/**
	 * These seven headings fill grid positions 0 to 6, which getView draws with no background
	 * image.
	 */
	private static String[] week = { "日", "一", "二", "三", "四", "五", "六" };// 一周从日开始
	private SpecialCalendar sc = null;
	private Resources res = null;
	private Drawable drawable = null;

	/**
	 * Kept as strings and parsed again wherever a Calendar is built for a cell; currentMonth is
	 * 1-based, so every Calendar.MONTH set subtracts 1.
	 */
	private String currentYear = "";
	private String currentMonth = "";
	private String currentDay = "";
	
	private int currentFlag = -1; // 用于标记当天
	private List<String> dayNumberList;// 日历list
	
	/**
	 * Periods matched in the second pass of inTheTime, each with a datety of 0 (date range), 1 or
	 * 2 (single date). In read-only mode the rented periods are appended into this same list
	 * object.
	 */
	private ArrayList<BuKeZuShiJianBiao> shijianList;
	/**
	 * Rented periods; inTheTime checks them separately, as status 4, only when the calendar is
	 * editable.
	 */
	private ArrayList<BuKeZuShiJianBiao> chuzuzhongshijianList;
	
	private Context context;
	/**
	 * Last day number of this month still inside the 30-day window, or -1 when the rest of the
	 * month fits; it bounds the day loops in getweek and getweekNext and marks the window's edge
	 * day in the click logic.
	 */
	private int lastDay = -1;
	private CarOwner_BuKeZuSheZhi_Activity activity;
	
	private boolean readonly;//只读属性，true表示车主在车辆浏览的时候看到的日历不能修改设置,false表示可以修改日历
	
	/** 展示之后月份的日历 */
	public CalendarViewAdapter(Context context, Resources rs, int jumpMonth,
			int jumpYear, int year_c, int month_c, int day, ArrayList<BuKeZuShiJianBiao> shijianList,
			ArrayList<BuKeZuShiJianBiao> thechuzuzhongshijianList,boolean read) {
		
		this.context = context;
		this.readonly = read;
		
		// Throws ClassCastException unless the context is the settings activity; the adapter
		// writes into its bukezuMap and reads its nowCalendar.
		activity = (CarOwner_BuKeZuSheZhi_Activity) context;

		// Today as a midnight Calendar (month_c is 1-based), used below as the start of the 30-day
		// window.
		Calendar nowCalendar = Calendar.getInstance();
		nowCalendar.clear();
		nowCalendar.set(Calendar.YEAR, year_c);
		nowCalendar.set(Calendar.MONTH, month_c-1);
		nowCalendar.set(Calendar.DAY_OF_MONTH, day);

		dayNumberList = new ArrayList<String>();
		
		sc = new SpecialCalendar();
		res = rs;
		
		
		this.shijianList = shijianList;
		this.chuzuzhongshijianList = thechuzuzhongshijianList;
		
		// Rented periods are merged into the caller's list so they are drawn through the normal
		// datety matching; getView then tells inTheTime not to check them separately.
		if(readonly && chuzuzhongshijianList!=null){
			shijianList.addAll(chuzuzhongshijianList);
		}
		
		int stepYear = year_c + jumpYear;
		int stepMonth = month_c + jumpMonth;
		// Normalizes month_c + jumpMonth to a month from 1 to 12 and its year. Example: month_c 11
		// and jumpMonth 3 give 14, so year_c + 1 and month 2; a total of exactly 12 gives year_c
		// and month 12 because of the minus one.
		if (stepMonth > 0) {
			// 往下一个月滑动
			if (stepMonth % 12 == 0) {
				stepYear = year_c + stepMonth / 12 - 1;
				stepMonth = 12;
			} else {
				stepYear = year_c + stepMonth / 12;
				stepMonth = stepMonth % 12;
			}
		} else {
			// 往上一个月滑动
			stepYear = year_c - 1 + stepMonth / 12;
			// For a total of 0 or below. Example: 0 gives month 12 of year_c - 1; -1 gives -1 % 12
			// = -1, so month 11 of year_c - 1.
			stepMonth = stepMonth % 12 + 12;
		}

		currentYear = String.valueOf(stepYear);  // 得到当前的年份
		currentMonth = String.valueOf(stepMonth);  // 得到本月 
		currentDay = String.valueOf(day);  // 得到当前日期是哪天
		
		
		// Fills daysOfMonth, the weekday of the 1st and the previous month's length for the target
		// month.
		getCalendarNext(Integer.parseInt(currentYear), Integer.parseInt(currentMonth), Integer.parseInt(currentDay));
		
		// The day before the target month's 1st: MONTH is zero-based, so currentMonth - 2 is the
		// previous month (the default lenient Calendar rolls -1 to December of the year before),
		// and lastDaysOfMonth is that month's length.
		Calendar theCalendar = Calendar.getInstance();
		theCalendar.clear();
		theCalendar.set(Calendar.YEAR, Integer.parseInt(currentYear));
		theCalendar.set(Calendar.MONTH, Integer.parseInt(currentMonth)-2);
		theCalendar.set(Calendar.DAY_OF_MONTH, lastDaysOfMonth);
		
		
		//判断需要预订的时间跨越整个月呢还是不远整个月只是到月底整个月剩余的日子，
		//比较大小，如果大的话是需要到下个月去预定那几天就要把长度截断到月底那天
		int year1 = nowCalendar.get(Calendar.YEAR);
		int year2 = theCalendar.get(Calendar.YEAR);
		int days = 1;//第一天
		
		Calendar can = null;
		
		// days becomes the inclusive count from today through the day before the target month: the
		// day-of-year difference plus one, plus the length of each year crossed. Example: today 10
		// March and target April in a non-leap year gives 1 - 69 + 90 = 22.
		if(nowCalendar.before(theCalendar)){
			days-=nowCalendar.get(Calendar.DAY_OF_YEAR);
			days+=theCalendar.get(Calendar.DAY_OF_YEAR);
			can = nowCalendar;
		}else{
			days-=theCalendar.get(Calendar.DAY_OF_YEAR);
			days+=nowCalendar.get(Calendar.DAY_OF_YEAR);
			can = theCalendar;
		}
		
		// The earlier Calendar is advanced a year at a time so getActualMaximum yields 365 or 366
		// for each year in between; the Calendars changed here are not read afterwards.
		for(int i=0;i<Math.abs(year2-year1);i++){
			days+=can.getActualMaximum(Calendar.DAY_OF_YEAR);
			can.add(Calendar.YEAR, 1);
		}
		
		// Continuing the example, April has 30 days and 22 + 30 > 30, so lastDay = 8 and the grid
		// shows April 1 to 8, which with the 22 March days makes 30.
		if(days+daysOfMonth>30){
			//跨局超过月底了
			lastDay = 30-days;
		}else{
			lastDay = -1;
		}
		
		// Must run after lastDay is set, since lastDay decides how many day cells are added.
		getweekNext(Integer.parseInt(currentYear), Integer.parseInt(currentMonth)); // 得到某年的某月的天数且这月的第一天是星期几
	}

	/**
	 * 展示本月的日历
	 * @param context
	 * @param rs
	 * @param year_c
	 * @param month_c
	 * @param day_c
	 * @param shijianList
	 * @param thechuzuzhongshijianList
	 */
	public CalendarViewAdapter(Context context, Resources rs, int year_c, int month_c,int day_c, ArrayList<BuKeZuShiJianBiao> shijianList,
			ArrayList<BuKeZuShiJianBiao> thechuzuzhongshijianList,boolean read) {
		
		this.context = context;
		this.readonly = read;
		
		activity = (CarOwner_BuKeZuSheZhi_Activity) context;

		dayNumberList = new ArrayList<String>();
		
		this.shijianList = shijianList;
		this.chuzuzhongshijianList = thechuzuzhongshijianList;
		
		if(readonly && chuzuzhongshijianList!=null){
			shijianList.addAll(chuzuzhongshijianList);
		}

		sc = new SpecialCalendar();
		res = rs;

		currentYear = String.valueOf(year_c);
		currentMonth = String.valueOf(month_c);
		currentDay = String.valueOf(day_c);
		
		// Sets daysOfMonth, the weekday of today rather than of the 1st, and the previous month's
		// length used for filler days.
		getCalendar(year_c, month_c, day_c);
		
		// Counts today through month end. Example: a 31-day month and day_c 1 give 31, so lastDay
		// = 30 and the 31st is left out; day_c 5 gives 27, so every day up to the 31st is shown.
		if (daysOfMonth - day_c + 1 < 30) {
			// 在这个月里算上之后的几天都是小于30
			lastDay = -1;
		} else {
			lastDay = day_c + 30 - 1;
		}
		
		// Must follow the lastDay decision above, which bounds the day loop.
		getweek(year_c, month_c); // 得到某年的某月的天数且这月的第一天是星期几
	}
	
	/**
	 * 刷新界面
	 * 
	 * @param shijianList
	 * @param thechuzuzhongshijianList
	 */
	public void updateView(ArrayList<BuKeZuShiJianBiao> shijianList,
			ArrayList<BuKeZuShiJianBiao> thechuzuzhongshijianList) {
		
		this.shijianList = shijianList;
		this.chuzuzhongshijianList = thechuzuzhongshijianList;
		
		if(readonly && chuzuzhongshijianList!=null){
			shijianList.addAll(chuzuzhongshijianList);
		}
		
		// Redraws every cell, so getView recomputes statuses from the new lists and rewrites
		// bukezuMap entries for statuses 0 to 2.
		notifyDataSetChanged();
	}

	
	
	public int getCount() {
		return dayNumberList.size();
	}


	public Object getItem(int position) {
		return position;
	}


	public long getItemId(int position) {
		return position;
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.tvtext);
		ImageView bgimg = (ImageView) convertView.findViewById(R.id.bgimg);
		
		String d = dayNumberList.get(position);
		textView.setText(d);
		
		// Positions 0 to 6 are the headings; the next currentDayOfWeek positions are the filler
		// days added before the first real day, drawn grey with no listener set.
		if(position<7){
			//表示星期
			bgimg.setImageDrawable(null);
		}else if(position<currentDayOfWeek+7){
			//表示这个月根本就没有这些天，只是利用7列的属性显示些
			drawable = res.getDrawable(R.drawable.icon_huiquan2);
			bgimg.setImageDrawable(drawable);
		}else{
			// Editable calendars check rented periods first, so such days come back as 4; in
			// read-only mode those periods are already merged into shijianList.
			int status = inTheTime(Integer.parseInt(d), shijianList,chuzuzhongshijianList,!readonly);
			
			// Status meanings here and in MyOnclickListener: 4 rented, 3 not set, 0 whole day
			// unavailable, 1 and 2 the two dialog period choices, drawn with the same icon turned
			// 0 or 180 degrees.
			if(status == 4){
				drawable = res.getDrawable(R.drawable.icon_lanquan);
				textView.setTextColor(context.getResources().getColor(R.color.white)); 
				bgimg.setImageDrawable(drawable);
			}else if(status == 3){
				drawable = res.getDrawable(R.drawable.icon_huiquan);
				textView.setTextColor(context.getResources().getColor(R.color.black));
				bgimg.setImageDrawable(drawable);
			}else if(status == 1){
				drawable = res.getDrawable(R.drawable.icon_circle3);
				textView.setTextColor(context.getResources().getColor(R.color.black)); 
				bgimg.setImageDrawable(drawable);
				bgimg.setRotation(0);
				
				Calendar calendar = Calendar.getInstance();
		    	calendar.clear();
				calendar.set(Calendar.YEAR, Integer.parseInt(currentYear));
				calendar.set(Calendar.MONTH, Integer.parseInt(currentMonth)-1);
				calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(d));	
				
				// The key is a midnight Calendar built the same way as in the listener and the
				// neighbour helpers, so later containsKey and remove calls find it.
				activity.bukezuMap.put(calendar, 1);
			}else if(status == 2){
				drawable = res.getDrawable(R.drawable.icon_circle3);
				textView.setTextColor(context.getResources().getColor(R.color.black)); 
				bgimg.setImageDrawable(drawable);
				bgimg.setRotation(180);
				Calendar calendar = Calendar.getInstance();
		    	calendar.clear();
				calendar.set(Calendar.YEAR, Integer.parseInt(currentYear));
				calendar.set(Calendar.MONTH, Integer.parseInt(currentMonth)-1);
				calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(d));	
				
				activity.bukezuMap.put(calendar, 2);
			}else if(status == 0){
				drawable = res.getDrawable(R.drawable.icon_richengcircle1);
				textView.setTextColor(context.getResources().getColor(R.color.white)); 
				bgimg.setImageDrawable(drawable);
				Calendar calendar = Calendar.getInstance();
		    	calendar.clear();
				calendar.set(Calendar.YEAR, Integer.parseInt(currentYear));
				calendar.set(Calendar.MONTH, Integer.parseInt(currentMonth)-1);
				calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(d));	
				activity.bukezuMap.put(calendar, 0);
			}
			
			// Read-only cells drop any listener a recycled view may still carry.
			if(readonly){
				bgimg.setOnClickListener(null);
			}else{
				// The listener holds this cell's status and is replaced by a new one on each
				// change.
				bgimg.setOnClickListener(new MyOnclickListener(Integer.parseInt(d),textView,status,position));
			}
		}
		
		return convertView;
	}

	/** 计算每月多少天 */
	public void getCalendar(int year, int month, int day) {
		// Fills the fields the current-month grid needs; here currentDayOfWeek is the weekday of
		// the given day.
		isLeapyear = sc.isLeapYear(year); // 是否为闰年
		daysOfMonth = sc.getDaysOfMonth(isLeapyear, month); // 某月的总天数
		currentDayOfWeek = sc.getWeekDayOfCurrentDay(year, month, day); // 当天是星期几
		dayOfWeek = sc.getWeekdayOfMonth(year, month); // 当月的第一天星期几

		lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1); // 上一个月的总天数
	}

	/** 计算几天 */
	private void getweek(int year, int month) {
		// 用当前日期之后的日子来填充日历
		for (int i = 0; i < week.length; i++) {
			dayNumberList.add(week[i]);
		}

		// Fillers are the days before today in the same week, counted back from currentDay and
		// wrapped into the previous month. Example: today the 2nd on weekday 4 after a 30-day
		// month gives 28, 29, 30, 1.
		if (currentDayOfWeek != 0) {
			for (int i = currentDayOfWeek; i > 0; i--) {
				int dayNumber = Integer.parseInt(currentDay) - i;
				if (dayNumber > 0) {
					dayNumberList.add(dayNumber + "");
				} else {
					dayNumber = lastDaysOfMonth + dayNumber;
					dayNumberList.add(dayNumber + "");
				}
			}
		}

		// Real days start at today, not at the 1st, and stop at lastDay when the 30-day window
		// ends inside this month.
		if (lastDay == -1) {
			// 到月底的所有日子都可以出租
			for (int i = Integer.parseInt(currentDay); i <= daysOfMonth; i++) {
				dayNumberList.add(i + "");
				if (i == Integer.parseInt(currentDay)) {
					currentFlag = dayNumberList.size() - 1;
				}
			}
		} else {
			for (int i = Integer.parseInt(currentDay); i <= lastDay; i++) {
				dayNumberList.add(i + "");
				if (i == Integer.parseInt(currentDay)) {
					currentFlag = dayNumberList.size() - 1;
				}
			}
		}
	}


	/** 计算每月多少天 */
	public void getCalendarNext(int year, int month, int day) {
		// Used by the later-month constructor: the grid starts at the 1st, so the weekday of the
		// 1st doubles as currentDayOfWeek for getView's filler count.
		isLeapyear = sc.isLeapYear(year); // 是否为闰年
		daysOfMonth = sc.getDaysOfMonth(isLeapyear, month); // 某月的总天数
		dayOfWeek = sc.getWeekdayOfMonth(year, month); // 当月的第一天星期几
		currentDayOfWeek = dayOfWeek;

		lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1); // 上一个月的总天数
		currentDay = (daysOfMonth + "");
	}
	
	
	/**
	 * 计算几天
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 */
	private void getweekNext(int year, int month) {
		// 用当前日期之后的日子来填充日历
		for (int i = 0; i < week.length; i++) {
			dayNumberList.add(week[i]);
		}

		// dayNumber = 1 - i is never positive, so every filler comes from the end of the previous
		// month. Example: the 1st on weekday 3 after a 31-day month gives 29, 30, 31.
		if (dayOfWeek != 0) {
			for (int i = dayOfWeek; i > 0; i--) {
				int dayNumber = 1 - i;
				if (dayNumber > 0) {
					dayNumberList.add(dayNumber + "");
				} else {
					dayNumber = lastDaysOfMonth + dayNumber;
					dayNumberList.add(dayNumber + "");
				}
			}
		}

		// Days run from the 1st to month end, or only to lastDay when the 30-day window ends
		// inside this month.
		if (lastDay == -1) {
			for (int i = 1; i <= daysOfMonth; i++) {
				dayNumberList.add(i + "");
			}
		} else {
			for (int i = 1; i <= lastDay; i++) {
				dayNumberList.add(i + "");
			}
		}
	}
	
	
	public void matchScheduleDate(int year, int month, int day) {
		 
	}
	
	/**
	 * 获取timemills时刻所在的日历
	 * @param timemills
	 * 			    时刻（毫秒）
	 * @return
	 */
    public Calendar getCalendaer(long timemills){
		
    	// Uses the default time zone like every other Calendar here; inTheTime compares only its
    	// year, month and day fields.
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(timemills);
		
		return calendar;
    }
	
	/**
	 * 为GridView动态赋值
	 * @param day
	 * @param theshijianList
	 * 			全部可租不可租时间段
	 * @param chuzuzhongshijianList
	 * 			正在出租中的不可租时间
	 * @param showchuzuzhong
	 * 			是否显示出租中的时间状态，true表示显示出租中的不可租时间状态，false表示不显示。
	 * @return
	 */
    public int inTheTime(int day,List<BuKeZuShiJianBiao> theshijianList,List<BuKeZuShiJianBiao> chuzuzhongshijianList,boolean showchuzuzhong){
    	// Default for a day that matches no period.
    	int status = 3;
    	
    	// The cell's date at 00:00:00.000 in the shown month.
    	Calendar calendar = Calendar.getInstance();
    	calendar.clear();
		calendar.set(Calendar.YEAR, Integer.parseInt(currentYear));
		calendar.set(Calendar.MONTH, Integer.parseInt(currentMonth)-1);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		    	
    	// Both lists are dereferenced, so neither may be null.
    	if(theshijianList.size()==0&&chuzuzhongshijianList.size()==0){
    		//没有设置任何的时间段，那么就视作哪天都是可租的时间
    		return status;
    	}else{
    		if(showchuzuzhong){
				//正在出租中的车辆的不可租时间显示
				for(BuKeZuShiJianBiao zukeshijian:chuzuzhongshijianList){
					
					// btime and etime are treated as seconds; the L keeps the product in long
					// arithmetic.
					Calendar bCalendar = Calendar.getInstance();
					bCalendar.clear();
					bCalendar.setTimeInMillis(zukeshijian.getBtime()*1000L);
					
					int byear = bCalendar.get(Calendar.YEAR);
					int bmonth = bCalendar.get(Calendar.MONTH);
					int bday = bCalendar.get(Calendar.DAY_OF_MONTH);
					
					// Drops the time of day so the period starts at 00:00 of its first date.
					bCalendar.clear();
					bCalendar.set(Calendar.YEAR, byear);
					bCalendar.set(Calendar.MONTH, bmonth);
					bCalendar.set(Calendar.DAY_OF_MONTH, bday);
					
					
					Calendar eCalendar = Calendar.getInstance();
					eCalendar.clear();
					eCalendar.setTimeInMillis(zukeshijian.getEtime()*1000L);
					
					int eyear = eCalendar.get(Calendar.YEAR);
					int emonth = eCalendar.get(Calendar.MONTH);
					int eday = eCalendar.get(Calendar.DAY_OF_MONTH);
					
					// The end is moved to 23:59:59 of its last date, making both end dates
					// inclusive. Example: a period from the 5th at 14:00 to the 7th at 09:00
					// matches the 5th, 6th and 7th.
					eCalendar.clear();
					eCalendar.set(Calendar.YEAR, eyear);
					eCalendar.set(Calendar.MONTH, emonth);
					eCalendar.set(Calendar.DAY_OF_MONTH, eday);
					eCalendar.set(Calendar.HOUR_OF_DAY, 23);
					eCalendar.set(Calendar.MINUTE, 59);
					eCalendar.set(Calendar.SECOND, 59);
					
					
					long nowtime = calendar.getTimeInMillis();
					long btime = bCalendar.getTimeInMillis();
					long etime = eCalendar.getTimeInMillis();
					
					
					if(nowtime>=btime&&nowtime<=etime){
						status = 4;
						break;
					}
				} 
				
				// A rented day wins over any owner setting.
				if(status == 4){
					return status;
				} 
			}
    		
    		// The first matching period in list order decides the status; entries with any other
    		// datety never match.
    		for(BuKeZuShiJianBiao zukeshijian:theshijianList){
    			// A date range, checked with the same inclusive rule as the rented periods.
    			if(zukeshijian.getDatety() == 0){
    				Calendar bCalendar = Calendar.getInstance();
    				bCalendar.clear();
    				bCalendar.setTimeInMillis(zukeshijian.getBtime()*1000L);
    				
    				int byear = bCalendar.get(Calendar.YEAR);
    				int bmonth = bCalendar.get(Calendar.MONTH);
    				int bday = bCalendar.get(Calendar.DAY_OF_MONTH);
    				
    				bCalendar.clear();
    				bCalendar.set(Calendar.YEAR, byear);
    				bCalendar.set(Calendar.MONTH, bmonth);
    				bCalendar.set(Calendar.DAY_OF_MONTH, bday);
    				
    				
    				Calendar eCalendar = Calendar.getInstance();
    				eCalendar.clear();
    				eCalendar.setTimeInMillis(zukeshijian.getEtime()*1000L);
    				
    				int eyear = eCalendar.get(Calendar.YEAR);
    				int emonth = eCalendar.get(Calendar.MONTH);
    				int eday = eCalendar.get(Calendar.DAY_OF_MONTH);
    				
    				eCalendar.clear();
    				eCalendar.set(Calendar.YEAR, eyear);
    				eCalendar.set(Calendar.MONTH, emonth);
    				eCalendar.set(Calendar.DAY_OF_MONTH, eday);
    				eCalendar.set(Calendar.HOUR_OF_DAY, 23);
    				eCalendar.set(Calendar.MINUTE, 59);
    				eCalendar.set(Calendar.SECOND, 59);
    				
    				
    				long nowtime = calendar.getTimeInMillis();
    				long btime = bCalendar.getTimeInMillis();
    				long etime = eCalendar.getTimeInMillis();
    				
    				
    				if(nowtime>=btime&&nowtime<=etime){
    					
    					status = 0;
    					break;
    				}
    			}else if(zukeshijian.getDatety() == 1){
    				Calendar caleddar1 = getCalendaer(zukeshijian.getBtime()*1000L);
    				
    				if(calendar.get(Calendar.YEAR) == caleddar1.get(Calendar.YEAR)
    						&&calendar.get(Calendar.MONTH) == caleddar1.get(Calendar.MONTH)
    						&&calendar.get(Calendar.DAY_OF_MONTH) == caleddar1.get(Calendar.DAY_OF_MONTH)){
    					status = 1;
    					
    					break;
    				}
    			}else if(zukeshijian.getDatety() == 2){
    				Calendar caleddar1 = getCalendaer(zukeshijian.getBtime()*1000L);
    				
    				if(calendar.get(Calendar.YEAR) == caleddar1.get(Calendar.YEAR)
    						&&calendar.get(Calendar.MONTH) == caleddar1.get(Calendar.MONTH)
    						&&calendar.get(Calendar.DAY_OF_MONTH) == caleddar1.get(Calendar.DAY_OF_MONTH)){
    					status = 2;
    					
    					break;
    				}
    			}
    		}
    	}
    	
    	return status;
    }
	
	/**
	 * 将屏幕中最后一天的日期返回
	 * @return
	 * 			最后一天超过30日的日期，如果本月没有超过30日的日期则返回-1，表示这个月整个月都可以
	 */
	public int getLastDay() {
		return lastDay;
	}
	
	/**
	 * Changes the edge day MyOnclickListener compares against; cells already in dayNumberList are
	 * not rebuilt.
	 */
	public void setLastDay(int lastDay) {
		this.lastDay = lastDay;
	}
	
	/**
	 * 获取上一天日历
	 * @param nowCalendar
	 * 			当前日历
	 * @return
	 * 			上一天的日历
	 */
	public Calendar getLastCalendar(Calendar nowCalendar){
		int year = nowCalendar.get(Calendar.YEAR);
		int month = nowCalendar.get(Calendar.MONTH);
		int day = nowCalendar.get(Calendar.DAY_OF_MONTH);
		
		int lastyear = year;
		int lastmonth = month;
		// This local shadows the lastDay field. For day 1 it becomes 0, and the lenient Calendar
		// resolves day 0 to the last day of the month before, so 1 March gives the end of
		// February.
		int lastDay = day-1;
		
		if(lastDay<0){
			lastmonth = month-1;
			if(lastmonth<0){
				lastyear = year-1;
				lastmonth = 11;
			}
			boolean isleapyear = sc.isLeapYear(lastyear); // 是否为闰年
			int thedaysOfMonth = sc.getDaysOfMonth(isleapyear, lastmonth+1);
			lastDay = thedaysOfMonth;
		}
		
		Calendar theCalendar = Calendar.getInstance();
		theCalendar.clear();
		theCalendar.set(Calendar.YEAR, lastyear);
		theCalendar.set(Calendar.MONTH, lastmonth);
		theCalendar.set(Calendar.DAY_OF_MONTH, lastDay);
		
		return theCalendar;
	}
	
	/**
	 * 获取下一天的日历
	 * @param nowCalendar
	 * 			现在的的日历
	 * @return
	 * 			下一天的日历
	 */
	public Calendar getNextCalendar(Calendar nowCalendar){
		int year = nowCalendar.get(Calendar.YEAR);
		int month = nowCalendar.get(Calendar.MONTH);
		int day = nowCalendar.get(Calendar.DAY_OF_MONTH);
		
		int nextyear = year;
		int nextmonth = month;
		int nextDay = day+1;
		
		boolean isleapyear = sc.isLeapYear(year); // 是否为闰年
		// Calendar.MONTH is zero-based while SpecialCalendar is called here with 1 to 12, hence
		// month + 1.
		int thedaysOfMonth = sc.getDaysOfMonth(isleapyear, month+1);
		
		// Example: 31 December rolls to 1 January of the next year.
		if(nextDay>thedaysOfMonth){
			nextDay = 1;
			nextmonth = month+1;
			if(nextmonth>11){
				nextmonth = 0;
				nextyear = year+1;
			}
		}
		
		Calendar theCalendar = Calendar.getInstance();
		theCalendar.clear();
		theCalendar.set(Calendar.YEAR, nextyear);
		theCalendar.set(Calendar.MONTH, nextmonth);
		theCalendar.set(Calendar.DAY_OF_MONTH, nextDay);
		
		return theCalendar;
	}
	
	/**
	 * 弹出时间段选择框
	 * @param daynum
	 * 			点击的日期
	 * @param calendar
	 * 			与点击的日期所对应的日历
	 * @param imageview
	 * 			点击后表示选中的时间段的背景imageview
	 * @param textview
	 * 			显示日期的textview
	 * @param position
	 * 			在gridview中的位置		
	 */
	public void showDialogForChooseShiJianDuan(final int daynum,final Calendar calendar,final ImageView imageview,final TextView textview,final int position){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("请选择时间段");
		// The picked item index becomes the status: the first item gives 1, the second gives 2.
		final String[] dataArray = context.getResources().getStringArray(R.array.shijian_array);
		
		// Item 0 is pre-checked, but nothing is recorded until an item is clicked; closing the
		// dialog another way leaves the cell at status 0 with its old listener.
		builder.setSingleChoiceItems(dataArray, 0, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int status = which+1;
				
				// Installs a listener holding the new status, so the next click on this 1 or 2
				// clears the day back to 3.
				imageview.setOnClickListener(new MyOnclickListener(daynum,textview,status,position));
				drawable = res.getDrawable(R.drawable.icon_circle3);
				imageview.setImageDrawable(drawable);
				if(status == 2){
					imageview.setRotation(180);
				}else{
					imageview.setRotation(0);
				}
				textview.setTextColor(context.getResources().getColor(R.color.black)); 
				
				// Replaces the 0 stored for this date.
				activity.bukezuMap.put(calendar, status);
				dialog.dismiss();
			}
		});
		
		Dialog dialog = builder.create();
		dialog.show();
	}
	
	
	/**
	 * Per-cell state machine: 3 goes to 0, 1 and 2 go back to 3, 0 goes to 3 or through the dialog
	 * to 1 or 2, and 4 only shows a message. Every transition installs a fresh listener with the
	 * new status on the same ImageView.
	 */
	class MyOnclickListener implements View.OnClickListener {
		int status ;//状态
		int position;//在gridview中的位置
		TextView textview;
		int daynum;
		public MyOnclickListener(int daynum,TextView textview,int thestatus,int theposition) {
			status = thestatus;
			position = theposition;
			this.textview = textview;
			this.daynum = daynum;
		}
		
		@Override
		public void onClick(View v) {
			
			ImageView bgimg = (ImageView) v;
			
			// Rebuilds the same midnight key getView used, from the day number at this grid
			// position.
			Calendar calendar = Calendar.getInstance();
	    	calendar.clear();
			calendar.set(Calendar.YEAR, Integer.parseInt(currentYear));
			calendar.set(Calendar.MONTH, Integer.parseInt(currentMonth)-1);
			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayNumberList.get(position)));	
			
			if(status == 4){
				Publicmethod.showDialog(context, "车辆在这天已经被租用了，不能再进行设置");
			}else if(status == 3){
				//可租的日期
				status = 0;
				bgimg.setOnClickListener(new MyOnclickListener(daynum,textview,status,position));
				
				drawable = res.getDrawable(R.drawable.icon_richengcircle1);
				textview.setTextColor(context.getResources().getColor(R.color.white)); 
				bgimg.setImageDrawable(drawable);
				activity.bukezuMap.put(calendar, 0);
				
				//已将这个时间存入到activity的bukezuMap中
				
			}else if(status == 1){
				//取消在这个时间段的设置
				status = 3;
				bgimg.setOnClickListener(new MyOnclickListener(daynum,textview,status,position));
				drawable = res.getDrawable(R.drawable.icon_huiquan);
				textview.setTextColor(context.getResources().getColor(R.color.black)); 
				bgimg.setImageDrawable(drawable);
				if(activity.bukezuMap.containsKey(calendar)){
					activity.bukezuMap.remove(calendar);
				}
				
				//将这个calendar与具体的时间从activity中需要更新的hashmap中去掉
			}else if(status == 2){
				//取消在这个时间段的设置
				status = 3;
				bgimg.setOnClickListener(new MyOnclickListener(daynum,textview,status,position));
				drawable = res.getDrawable(R.drawable.icon_huiquan);
				textview.setTextColor(context.getResources().getColor(R.color.black)); 
				bgimg.setImageDrawable(drawable);
				if(activity.bukezuMap.containsKey(calendar)){
					activity.bukezuMap.remove(calendar);
				}
				
				//将这个calendar与具体的时间从activity中需要更新的hashmap中去掉
			}else if(status == 0){
				
				//如果相邻的日期（边界日只看一侧）也是全天不可租的状态，那么点击当前天后，不能设置为其他的状态
				//只能设置为没有设置的状态，不需要弹出时间选择框
				
				Calendar lastCalendar = getLastCalendar(calendar);
				
				Calendar nextCalendar = getNextCalendar(calendar);
				
				// A run of whole days can only get a period choice at its ends. Example: with the
				// 11th and 13th stored as 0, clicking the 12th clears it to 3; with only the 11th
				// stored, the dialog opens. On lastDay only the previous day is checked, on today
				// (activity.nowCalendar) only the next day.
				if(calendar.get(Calendar.DAY_OF_MONTH) == lastDay
						&& activity.bukezuMap.containsKey(lastCalendar)
						&&activity.bukezuMap.get(lastCalendar) == 0){
					
					
					//可租的日期
					status = 3;
					bgimg.setOnClickListener(new MyOnclickListener(daynum,textview,status,position));
					
					drawable = res.getDrawable(R.drawable.icon_huiquan);
					textview.setTextColor(context.getResources().getColor(R.color.black));
					bgimg.setImageDrawable(drawable);
					
					if(activity.bukezuMap.containsKey(calendar)){
						activity.bukezuMap.remove(calendar);
					}
				}else if(calendar.get(Calendar.DAY_OF_MONTH) == activity.nowCalendar.get(Calendar.DAY_OF_MONTH) &&
						calendar.get(Calendar.YEAR) == activity.nowCalendar.get(Calendar.YEAR)  &&
						calendar.get(Calendar.MONTH) == activity.nowCalendar.get(Calendar.MONTH)  &&
						activity.bukezuMap.containsKey(nextCalendar)
						&&activity.bukezuMap.get(nextCalendar) == 0){
					//可租的日期
					status = 3;
					bgimg.setOnClickListener(new MyOnclickListener(daynum,textview,status,position));
					
					drawable = res.getDrawable(R.drawable.icon_huiquan);
					textview.setTextColor(context.getResources().getColor(R.color.black));
					bgimg.setImageDrawable(drawable);
					
					if(activity.bukezuMap.containsKey(calendar)){
						activity.bukezuMap.remove(calendar);
					}
				}else if(activity.bukezuMap.containsKey(lastCalendar)
						&&activity.bukezuMap.get(lastCalendar) == 0
						&&activity.bukezuMap.containsKey(nextCalendar)
						&&activity.bukezuMap.get(nextCalendar) == 0){
					//可租的日期
					status = 3;
					bgimg.setOnClickListener(new MyOnclickListener(daynum,textview,status,position));
					
					drawable = res.getDrawable(R.drawable.icon_huiquan);
					textview.setTextColor(context.getResources().getColor(R.color.black));
					bgimg.setImageDrawable(drawable);
					
					if(activity.bukezuMap.containsKey(calendar)){
						activity.bukezuMap.remove(calendar);
					}
				}else{
					//不可租的日期
					
					//需要弹出选择框供选择时间段
					showDialogForChooseShiJianDuan(daynum,calendar,bgimg,textview,position);
				}
			}
		}
	}
}
