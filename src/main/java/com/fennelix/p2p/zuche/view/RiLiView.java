/*
 * Renders a horizontal strip of seven day cells, one per day starting at a given date, each
 * showing a weekday label, the day of the month and a status-dependent background and text colour.
 * Calling init stores the span lists, and getDateStringList walks seven consecutive days, asking
 * inTheTime for each day's status code. The first init inflates one cell per day and keeps them in
 * viewlist. Later init calls hand the new data to updateView, which rewrites those same cells
 * instead of adding children.
 */
package com.fennelix.p2p.zuche.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.bean.BuKeZuShiJianBiao;
import com.fennelix.p2p.zuche.bean.DateString;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;
import java.util.Calendar;

public class RiLiView extends LinearLayout {
	/**
	 * Spans checked by inTheTime's datety rules; when the flag is false, init appends the renting
	 * spans to this same list object, so the caller's list grows.
	 */
	ArrayList<BuKeZuShiJianBiao> dateDatas;
	/**
	 * Renting spans; they are checked before dateDatas only when ischezhu is true.
	 */
	ArrayList<BuKeZuShiJianBiao> chuzuzhongdateDatas;

	/**
	 * Chooses whether renting spans get their own status 4 or are merged into dateDatas.
	 */
	boolean ischezhu;

	// 正常被选中
	public static final int CLICK_ON_STATE_MORMAL = 0;
	// 不可选状态
	public static final int CLICK_ON_STATE_GONE = 3;
	// 出租中状态
	public static final int CLICK_ON_STATE_JIANGE = 4;

	public RiLiView(Context context) {
		super(context);
	}

	public RiLiView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Cells built by the first init, kept in display order; a non-null value tells init to reuse
	 * them.
	 */
	private ArrayList<View> viewlist;

	@SuppressLint("InflateParams")
	public void init(Context context,
			ArrayList<BuKeZuShiJianBiao> thedateDatas,
			ArrayList<BuKeZuShiJianBiao> thechuzuzhongdateDatas,
			Calendar nowCalendar, boolean theischezhu) {
		dateDatas = thedateDatas;
		chuzuzhongdateDatas = thechuzuzhongdateDatas;
		ischezhu = theischezhu;
		// Without this merge, renting spans would be ignored entirely when the flag is false,
		// since inTheTime reads the second list only when the flag is true.
		if (!ischezhu && chuzuzhongdateDatas != null) {
			dateDatas.addAll(chuzuzhongdateDatas);
		}
		ArrayList<DateString> dateData = getDateStringList(dateDatas,
				chuzuzhongdateDatas, nowCalendar, ischezhu);
		if (viewlist != null) {
			updateView(context, dateData, nowCalendar);
		} else {
			viewlist = new ArrayList<View>();
			LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParam.gravity = Gravity.CENTER;
			this.setOrientation(LinearLayout.HORIZONTAL);
			this.setLayoutParams(layoutParam);
			// Zero width with weight 1 makes the seven cells share the strip's width equally.
			LayoutParams layoutParam1 = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			LayoutInflater inflater = LayoutInflater.from(context);
			Publicmethod.showLogForI("dateData.size()=="+dateData.size());
			for (int i = 0; i < dateData.size(); i++) {
				// A null parent is passed, so the cell's root layout params are dropped;
				// layoutParam1 is supplied at addView instead.
				View view = inflater.inflate(R.layout.rili_small_item, null);
				ImageView daybg = (ImageView) view.findViewById(R.id.daybg);
				TextView dayname = (TextView) view.findViewById(R.id.dayname);
				TextView daynumber = (TextView) view.findViewById(R.id.daynumber);
				DateString dateString = dateData.get(i);
				dayname.setText(dateString.getZhou());
				
				daynumber.setText(dateString.getDay()+"");
				// Status codes 0 to 4 come from inTheTime; any other value leaves the cell's
				// layout defaults.
				if (dateString.getStatus() == 0) {
					daybg.setImageResource(R.drawable.icon_richengcircle1);
					daynumber.setTextColor(context.getResources().getColor(R.color.white));
				} else if (dateString.getStatus() == 1) {
					daybg.setImageResource(R.drawable.icon_circle3);
					daybg.setRotation(0);
					daynumber.setTextColor(context.getResources().getColor(R.color.gray));
				} else if (dateString.getStatus() == 2) {
					daybg.setImageResource(R.drawable.icon_circle3);
					daybg.setRotation(180);
					daynumber.setTextColor(context.getResources().getColor(R.color.gray));
				} else if (dateString.getStatus() == 3) {
					daybg.setImageResource(R.drawable.icon_huiquan);
					daynumber.setTextColor(context.getResources().getColor(R.color.black));
				} else if (dateString.getStatus() == 4) {
					daybg.setImageResource(R.drawable.icon_lanquan);
					daynumber.setTextColor(context.getResources().getColor(R.color.white));
				}
				viewlist.add(view);
				addView(view, layoutParam1);
			}
		}
	}

	/**
	 * Expects viewlist to hold at least dateList.size() cells; cell i is rewritten from entry i
	 * with the same status mapping init uses.
	 */
	public void updateView(Context context,ArrayList<DateString> dateList, Calendar nowCalendar) {
		for (int i = 0; i < dateList.size(); i++) {
			View view = viewlist.get(i);
			ImageView daybg = (ImageView) view.findViewById(R.id.daybg);
			TextView dayname = (TextView) view.findViewById(R.id.dayname);
			TextView daynumber = (TextView) view.findViewById(R.id.daynumber);
			DateString dateString = dateList.get(i);
			dayname.setText(dateString.getZhou());
			daynumber.setText(dateString.getDay()+"");
			if (dateString.getStatus() == 0) {
				daybg.setImageResource(R.drawable.icon_richengcircle1);
				daynumber.setTextColor(context.getResources().getColor(R.color.white));
			} else if (dateString.getStatus() == 1) {
				daybg.setImageResource(R.drawable.icon_circle3);
				daybg.setRotation(0);
				daynumber.setTextColor(context.getResources().getColor(R.color.gray));
			} else if (dateString.getStatus() == 2) {
				daybg.setImageResource(R.drawable.icon_circle3);
				daybg.setRotation(180);
				daynumber.setTextColor(context.getResources().getColor(R.color.gray));
			} else if (dateString.getStatus() == 3) {
				daybg.setImageResource(R.drawable.icon_huiquan);
				daynumber.setTextColor(context.getResources().getColor(R.color.black));
			} else if (dateString.getStatus() == 4) {
				daybg.setImageResource(R.drawable.icon_lanquan);
				daynumber.setTextColor(context.getResources().getColor(R.color.white));
			}

		}
	}

	/**
	 * Builds seven entries, each for the day nowtime falls on, with time of day cleared to
	 * midnight before the status lookup. For example, starting Monday the 15th at 10:00 yields
	 * Monday the 15th through Sunday the 21st.
	 */
	public ArrayList<DateString> getDateStringList(ArrayList<BuKeZuShiJianBiao> theshijianList,ArrayList<BuKeZuShiJianBiao> chuzuzhongtheshijianList,Calendar nowCalendar, boolean ischezhu) {
		ArrayList<DateString> dateStringList = new ArrayList<DateString>();
		long nowtime = nowCalendar.getTimeInMillis();
		for (int i = 0; i < 7; i++) {
			DateString dateString = new DateString();
			Calendar calendar = getCalendaer(nowtime);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int zhouInt = calendar.get(Calendar.DAY_OF_WEEK);
			String zhou = getZhouString(zhouInt);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Clearing and setting only the date gives midnight of that day, so comparisons
			// against span bounds depend on the date, not on the current hour.
			calendar.clear();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.DAY_OF_MONTH, day);
			int status = inTheTime(calendar, theshijianList,chuzuzhongtheshijianList, ischezhu);
			dateString.setZhou(zhou);
			dateString.setDay(day);
			dateString.setStatus(status);
			dateStringList.add(dateString);
			// Advancing by a fixed 86,400,000 ms keeps the same clock time, and only the date
			// fields are read next pass.
			nowtime += yiTianTime();
		}

		return dateStringList;
	}

	/**
	 * Returns 4 if the owner flag is set and the day lies in a renting span. Otherwise it returns
	 * the result of the first matching dateDatas entry, or 3 when nothing matches.
	 */
	public int inTheTime(Calendar nowtimeCalendar,
			ArrayList<BuKeZuShiJianBiao> theshijianList,
			ArrayList<BuKeZuShiJianBiao> chuzuzhongtheshijianList, boolean ischezhu) {
		// With no match, the day defaults to the not-selectable state.
		int status = CLICK_ON_STATE_GONE;
		if (ischezhu) {
			// This list must be non-null when ischezhu is true, because the loop reads it without
			// a check.
			for (BuKeZuShiJianBiao zukeshijian : chuzuzhongtheshijianList) {
				Calendar bCalendar = Calendar.getInstance();
				bCalendar.clear();
				// Btime and etime are in seconds; the long multiplier avoids int overflow.
				bCalendar.setTimeInMillis(zukeshijian.getBtime() * 1000L);
				int byear = bCalendar.get(Calendar.YEAR);
				int bmonth = bCalendar.get(Calendar.MONTH);
				int bday = bCalendar.get(Calendar.DAY_OF_MONTH);
				bCalendar.clear();
				bCalendar.set(Calendar.YEAR, byear);
				bCalendar.set(Calendar.MONTH, bmonth);
				bCalendar.set(Calendar.DAY_OF_MONTH, bday);

				Calendar eCalendar = Calendar.getInstance();
				eCalendar.clear();
				eCalendar.setTimeInMillis(zukeshijian.getEtime() * 1000L);
				int eyear = eCalendar.get(Calendar.YEAR);
				int emonth = eCalendar.get(Calendar.MONTH);
				int eday = eCalendar.get(Calendar.DAY_OF_MONTH);
				eCalendar.clear();
				eCalendar.set(Calendar.YEAR, eyear);
				eCalendar.set(Calendar.MONTH, emonth);
				eCalendar.set(Calendar.DAY_OF_MONTH, eday);

				// Widening the end to 23:59:59 makes the span inclusive of its whole last day. A
				// span from the 3rd at 14:00 to the 5th at 09:00 therefore matches the midnights
				// of the 3rd, 4th and 5th.
				eCalendar.set(Calendar.HOUR_OF_DAY, 23);

				eCalendar.set(Calendar.MINUTE, 59);

				eCalendar.set(Calendar.SECOND, 59);

				long nowtime = nowtimeCalendar.getTimeInMillis();
				long btime = bCalendar.getTimeInMillis();
				long etime = eCalendar.getTimeInMillis();
				if (nowtime >= btime && nowtime <= etime) {
					status = CLICK_ON_STATE_JIANGE;
					break;
				}
			}
			// Returning here stops the dateDatas loop from overriding a renting day with a range
			// or single-day status.
			if (status == CLICK_ON_STATE_JIANGE) {
				return status;
			}
		}
		// Entries are tested in list order and the first match wins.
		for (BuKeZuShiJianBiao zukeshijian : theshijianList) {
			// Datety 0 marks a day range, giving status 0 on any day inside it, with the same
			// midnight-to-23:59:59 bounds as above.
			if (zukeshijian.getDatety() == 0) {

				Calendar bCalendar = Calendar.getInstance();
				bCalendar.clear();
				bCalendar.setTimeInMillis(zukeshijian.getBtime() * 1000L);
				int byear = bCalendar.get(Calendar.YEAR);
				int bmonth = bCalendar.get(Calendar.MONTH);
				int bday = bCalendar.get(Calendar.DAY_OF_MONTH);
				bCalendar.clear();
				bCalendar.set(Calendar.YEAR, byear);
				bCalendar.set(Calendar.MONTH, bmonth);
				bCalendar.set(Calendar.DAY_OF_MONTH, bday);

				Calendar eCalendar = Calendar.getInstance();
				eCalendar.clear();
				eCalendar.setTimeInMillis(zukeshijian.getEtime() * 1000L);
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

				long nowtime = nowtimeCalendar.getTimeInMillis();
				long btime = bCalendar.getTimeInMillis();
				long etime = eCalendar.getTimeInMillis();

				if (nowtime >= btime && nowtime <= etime) {
					status = CLICK_ON_STATE_MORMAL;
					break;
				}
			} else if (zukeshijian.getDatety() == 1
					|| zukeshijian.getDatety() == 2) {
				// 单日标记：同一天时状态取其类型
				Calendar caleddar1 = getCalendaer(zukeshijian.getBtime() * 1000L);

				if (nowtimeCalendar.get(Calendar.YEAR) == caleddar1
						.get(Calendar.YEAR)
						&& nowtimeCalendar.get(Calendar.MONTH) == caleddar1
								.get(Calendar.MONTH)
						&& nowtimeCalendar.get(Calendar.DAY_OF_MONTH) == caleddar1
								.get(Calendar.DAY_OF_MONTH)) {
					// Datety 1 or 2 is copied straight through as the status, which init draws
					// with the rotated or unrotated half-circle image.
					status = zukeshijian.getDatety();
					break;
				}

			}

		}
		return status;
	}

	/**
	 * 获取半天的毫秒数
	 */
	public long banTianTime() {
		// 43,200,000 ms.
		return (24 * 60 * 60 * 1000) / 2;
	}

	/**
	 * 获取一天的毫秒数
	 */
	public long yiTianTime() {
		// 86,400,000 ms, well within int range before widening to long.
		return 24 * 60 * 60 * 1000;
	}



	/**
	 * Uses the device default time zone, so day boundaries follow local time.
	 */
	public Calendar getCalendaer(long timemills) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timemills);
		return calendar;
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK values 1 to 7 to a one-character weekday label. Any other value
	 * gives an empty string.
	 */
	public String getZhouString(int date) {
		String zhou = "";
		switch (date) {
		case Calendar.SUNDAY:
			zhou = "日";
			break;
		case Calendar.MONDAY:
			zhou = "一";
			break;
		case Calendar.TUESDAY:
			zhou = "二";
			break;
		case Calendar.WEDNESDAY:
			zhou = "三";
			break;
		case Calendar.THURSDAY:
			zhou = "四";
			break;
		case Calendar.FRIDAY:
			zhou = "五";
			break;
		case Calendar.SATURDAY:
			zhou = "六";
			break;

		default:
			break;
		}
		return zhou;
	}
}
