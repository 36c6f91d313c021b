/*
 * Fills a seven-column calendar grid, through Android's BaseAdapter, with day cells that show each
 * date's rental state and open a time chooser on the hosting activity when tapped. Each
 * constructor works out the shown month and builds dayNumberList once. The list holds seven
 * weekday labels, then filler cells for the days before the first listed day in its week, then day
 * numbers ending at lastDay, which the constructors derive from a 30-day window counted from the
 * start date. getView styles each day cell from inTheTime, which checks the date against the
 * unavailable-time list, and attaches a listener to every cell whose state is not 0. The context
 * must be a SearchCar_XuanZeRiQi_Activity, because both constructors cast it.
 */
package com.fennelix.p2p.zuche.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_XuanZeRiQi_Activity;
import com.fennelix.p2p.zuche.bean.BuKeZuShiJianBiao;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.util.SpecialCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class CalendarViewAdapter_XiaDingDan extends BaseAdapter {
    private boolean isLeapyear = false; // 是否为闰年
    private int daysOfMonth = 0; // 某月的天数
    private int dayOfWeek = 0; // 某月第一天是星期几
    /**
     * Number of filler cells placed before the first listed day; getView treats positions below 7
     * plus this value as filler.
     */
    private int currentDayOfWeek = 0;//显示的第一天是星期几
    private int lastDaysOfMonth = 0; // 上一个月的总天数
    private Context context;
    /**
     * Labels start with Sunday's, and the filler counts put a day whose weekday value is n under
     * label n.
     */
    private static String week[] = {"日", "一", "二", "三", "四", "五", "六"};
    private SpecialCalendar sc = null;
    private Resources res = null;
    private Drawable drawable = null;

    private String currentYear = "";
    private String currentMonth = "";
    private String currentDay = "";

    private int currentFlag = -1;     // 用于标记当天
    /**
     * Any other value is the last day number listed; the jump constructor can make it zero or
     * negative, which lists no day numbers at all.
     */
    private int lastDay = -1;//当前月需显示的最后一天，-1表示显示到月底

    /**
     * Backs every cell: indices 0 to 6 are weekday labels, the rest are day numbers as strings
     * that getView and the click listener parse back with Integer.parseInt.
     */
    private List<String> dayNumberList;
    private SearchCar_XuanZeRiQi_Activity activity;

    public static final int TIME_24_DIALOG_ID = 1;
    /**
     * The constructors and updateView append chuzuzhongList into this same list object, so the
     * caller's list grows.
     */
    private ArrayList<BuKeZuShiJianBiao> shijianList;
    private ArrayList<BuKeZuShiJianBiao> chuzuzhongList;

    /**
     * Builds the month reached by moving jumpMonth months from month_c, listing it from day 1 and
     * stopping where the 30-day window that starts on year_c/month_c/day runs out.
     */
    public CalendarViewAdapter_XiaDingDan(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c,
                                          int month_c, int day, ArrayList<BuKeZuShiJianBiao> theshijianList,
                                          ArrayList<BuKeZuShiJianBiao> thechuzuzhongList
    ) {
        this.context = context;

        // Any other context type throws ClassCastException here.
        activity = (SearchCar_XuanZeRiQi_Activity) context;
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.clear();
        // After clear(), this is midnight of the start date, with the month made 0-based for
        // Calendar.
        nowCalendar.set(year_c, month_c - 1, day);

        dayNumberList = new ArrayList<String>();

        sc = new SpecialCalendar();
        res = rs;

        this.shijianList = theshijianList;
        this.chuzuzhongList = thechuzuzhongList;
        // A null theshijianList with a non-empty thechuzuzhongList throws NullPointerException
        // here.
        if (chuzuzhongList != null && chuzuzhongList.size() > 0)
            this.shijianList.addAll(chuzuzhongList);

        int stepYear = year_c + jumpYear;
        int stepMonth = month_c + jumpMonth;

        // Folds stepMonth into 1..12 and moves the year: month_c 11 with jumpMonth 1 gives month
        // 12 of year_c, while month_c 12 with jumpMonth 1 gives 13, which becomes month 1 of
        // year_c+1.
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
            // Zero or negative totals step back a year: 0 gives month 12 of year_c-1, -1 gives 11
            // of year_c-1 (Java's -1 % 12 is -1), and -12 gives 12 of year_c-2.
            stepMonth = stepMonth % 12 + 12;
            if (stepMonth % 12 == 0) {

            }

        }

        currentYear = String.valueOf(stepYear); // 得到当前的年份
        currentMonth = String.valueOf(stepMonth); // 得到本月 （jumpMonth为滑动的次数，每滑动一次就增加一月或减一月）
        currentDay = String.valueOf(day); // 得到当前日期是哪天

        // Besides the month facts, getCalendarNext overwrites currentDay with the month's last
        // day, so the day argument no longer drives this view.
        getCalendarNext(Integer.parseInt(currentYear), Integer.parseInt(currentMonth), Integer.parseInt(currentDay));


        Calendar theCalendar = Calendar.getInstance();
        theCalendar.clear();

        // This is the last day of the month before the shown one. Calendar months are 0-based, so
        // currentMonth-2 is the previous month, and a lenient Calendar turns -1 into December of
        // the year before.
        theCalendar.set(Integer.parseInt(currentYear), Integer.parseInt(currentMonth) - 2, lastDaysOfMonth);


        // 计算从今天到上个月最后一天共有多少天
        int year1 = nowCalendar.get(Calendar.YEAR);
        int year2 = theCalendar.get(Calendar.YEAR);
        // Inclusive day count from the earlier to the later date: 1 minus the earlier day-of-year
        // plus the later one, plus a full year's length for each year boundary crossed. With the
        // start date 20 March and April shown, in a non-leap year, it is 1 - 79 + 90 = 12, the
        // days 20 to 31 March.
        int calendazong = 1;
        // can points at one of the two calendars, so the loop below moves that object itself
        // forward a year at a time; neither is read again afterwards.
        Calendar can;
        if (nowCalendar.before(theCalendar)) {
            int dayte = nowCalendar.get(Calendar.DAY_OF_YEAR);
            calendazong -= dayte;
            can = nowCalendar;
            int dayte2 = theCalendar.get(Calendar.DAY_OF_YEAR);
            calendazong += dayte2;
        } else {
            int dayte2 = theCalendar.get(Calendar.DAY_OF_YEAR);
            calendazong -= dayte2;
            can = theCalendar;
            int dayte1 = nowCalendar.get(Calendar.DAY_OF_YEAR);
            calendazong += dayte1;
        }
        for (int i = 0; i < Math.abs(year2 - year1); i++) {
            calendazong += can.getActualMaximum(Calendar.DAY_OF_YEAR);
            can.add(Calendar.YEAR, 1);
        }
        // Gives the shown month whatever is left of the 30 days. Continuing the example, 12 + 30 >
        // 30, so lastDay = 18 and April lists days 1 to 18. Two months ahead, calendazong is 42,
        // lastDay becomes -12 and no day numbers are added.
        if (calendazong + daysOfMonth > 30) {
            lastDay = 30 - calendazong;
        } else {
            lastDay = -1;
        }
        // Must follow the lastDay computation, because getweekNext reads it.
        getweekNext(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));


    }

    /**
     * Builds the month that holds the start date and lists it from that day on.
     */
    public CalendarViewAdapter_XiaDingDan(Context context, Resources rs, int year, int month, int day,
                                          ArrayList<BuKeZuShiJianBiao> theshijianList,
                                          ArrayList<BuKeZuShiJianBiao> thechuzuzhongList
    ) {
        this.context = context;

        activity = (SearchCar_XuanZeRiQi_Activity) context;

        dayNumberList = new ArrayList<String>();

        this.shijianList = theshijianList;
        this.chuzuzhongList = thechuzuzhongList;
        if (chuzuzhongList != null && chuzuzhongList.size() > 0)
            this.shijianList.addAll(chuzuzhongList);

        sc = new SpecialCalendar();
        res = rs;

        currentYear = String.valueOf(year);
        currentMonth = String.valueOf(month);
        currentDay = String.valueOf(day);

        getCalendar(year, month, day);
        // 从当天起最多显示30天
        if (daysOfMonth - day + 1 < 30) {
            lastDay = -1;
        } else {
            lastDay = day + 30 - 1;
        }
        // Must run after getCalendar and the lastDay rule, because it reads both.
        getweek(year, month);
    }

    /**
     * Swaps in new schedule lists and redraws. The rented-out entries are appended into the passed
     * theshijianList itself, so calling this twice with the same lists adds those entries a second
     * time.
     */
    public void updateView(ArrayList<BuKeZuShiJianBiao> theshijianList
            , ArrayList<BuKeZuShiJianBiao> thechuzuzhongList
    ) {
        this.shijianList = theshijianList;
        this.chuzuzhongList = thechuzuzhongList;
        if (chuzuzhongList != null && chuzuzhongList.size() > 0)
            this.shijianList.addAll(chuzuzhongList);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return dayNumberList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the cell text.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 得到某年的某月的天数且这月的第一天是星期几
    public void getCalendar(int year, int month, int day) {
        isLeapyear = sc.isLeapYear(year); // 是否为闰年
        daysOfMonth = sc.getDaysOfMonth(isLeapyear, month); // 某月的总天数
        currentDayOfWeek = sc.getWeekDayOfCurrentDay(year, month, day);//得到当前天的星期，int型
        dayOfWeek = sc.getWeekdayOfMonth(year, month); // 某月第一天为星期几
        lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1); // 上个月的总天数
    }

    // 将一个月中的每一天的值添加入dayNumberList中
    private void getweek(int year, int month) {
        for (int i = 0; i < week.length; i++) {
            dayNumberList.add(week[i]);
        }
        if (currentDayOfWeek != 0) {
            for (int i = currentDayOfWeek; i > 0; i--) {
                int thenumber = Integer.parseInt(currentDay) - i;
                if (thenumber > 0) {
                    dayNumberList.add(thenumber + "");
                } else {
                    thenumber = lastDaysOfMonth + thenumber;
                    dayNumberList.add(thenumber + "");
                }
            }
        }
        // Both loops start at currentDay; the branch only picks the end, either month end or
        // lastDay.
        if (lastDay == -1) {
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


    // 得到某年的某月的天数且这月的第一天是星期几
    public void getCalendarNext(int year, int month, int day) {

        isLeapyear = sc.isLeapYear(year); // 是否为闰年
        daysOfMonth = sc.getDaysOfMonth(isLeapyear, month); // 某月的总天数
        dayOfWeek = sc.getWeekdayOfMonth(year, month); // 某月第一天为星期几
        currentDayOfWeek = dayOfWeek;
        lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1); // 上个月的总天数
        currentDay = daysOfMonth + "";

    }


    /**
     * Same layout as getweek, but the first listed day is day 1. The fillers are therefore the
     * previous month's last dayOfWeek days: dayOfWeek 3 with a 30-day previous month gives 28, 29,
     * 30.
     */
    private void getweekNext(int year, int month) {
        for (int i = 0; i < week.length; i++) {
            dayNumberList.add(week[i]);
        }
        if (dayOfWeek != 0) {
            for (int i = dayOfWeek; i > 0; i--) {

                int thenumber = 1 - i;
                if (thenumber > 0) {
                    dayNumberList.add(thenumber + "");
                } else {
                    thenumber = lastDaysOfMonth + thenumber;
                    dayNumberList.add(thenumber + "");
                }

            }
        }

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
     * Converts epoch milliseconds to a Calendar in the default time zone.
     */
    public Calendar getCalendaer(long timemills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timemills);
        return calendar;
    }

    /*
      0:不可租
      1:上午可租
      2:下午可租
      3：可租

      */
    public int inTheTime(int day, List<BuKeZuShiJianBiao> theshijianList) {
        int theflag = 3;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, Integer.parseInt(currentYear));
        calendar.set(Calendar.MONTH, Integer.parseInt(currentMonth) - 1);
        calendar.set(Calendar.DATE, day);
        if (theshijianList.size() != 0) {
            for (BuKeZuShiJianBiao zukeshijian : theshijianList) {
                // Type 0 blocks a date range. btime is cut to the start of its day and etime is
                // stretched to 23:59:59 of its day, both read as epoch seconds, so any date from
                // the first through the last day inclusive gives 0.
                if (zukeshijian.getDatety() == 0) {
                    Calendar bCalendar = Calendar.getInstance();
                    bCalendar.clear();
                    bCalendar.setTimeInMillis(zukeshijian.getBtime() * 1000L);
                    int byear = bCalendar.get(Calendar.YEAR);
                    int bmonth = bCalendar.get(Calendar.MONTH);
                    int bday = bCalendar.get(Calendar.DATE);
                    bCalendar.clear();
                    bCalendar.set(Calendar.YEAR, byear);
                    bCalendar.set(Calendar.MONTH, bmonth);
                    bCalendar.set(Calendar.DATE, bday);

                    Calendar eCalendar = Calendar.getInstance();
                    eCalendar.clear();
                    eCalendar.setTimeInMillis(zukeshijian.getEtime() * 1000L);
                    int eyear = eCalendar.get(Calendar.YEAR);
                    int emonth = eCalendar.get(Calendar.MONTH);
                    int eday = eCalendar.get(Calendar.DATE);
                    eCalendar.clear();
                    eCalendar.set(Calendar.YEAR, eyear);
                    eCalendar.set(Calendar.MONTH, emonth);
                    eCalendar.set(Calendar.DATE, eday);
                    eCalendar.set(Calendar.HOUR_OF_DAY, 23);
                    eCalendar.set(Calendar.MINUTE, 59);
                    eCalendar.set(Calendar.SECOND, 59);
                    long nowtime = calendar.getTimeInMillis();
                    long btime = bCalendar.getTimeInMillis();
                    long etime = eCalendar.getTimeInMillis();
                    if (nowtime >= btime && nowtime <= etime) {
                        theflag = 0;
                        break;
                    }
                } else if (zukeshijian.getDatety() == 1) {
                    Calendar caleddar1 = getCalendaer(zukeshijian.getBtime() * 1000L);
                    int year1 = calendar.get(Calendar.YEAR);
                    int month1 = calendar.get(Calendar.MONTH);
                    int day1 = calendar.get(Calendar.DATE);
                    int year2 = caleddar1.get(Calendar.YEAR);
                    int month2 = caleddar1.get(Calendar.MONTH);
                    int day2 = caleddar1.get(Calendar.DATE);
                    if (year1 == year2 && month1 == month2 && day1 == day2) {
                        theflag = 1;
                        break;
                    }

                } else if (zukeshijian.getDatety() == 2) {
                    Calendar caleddar1 = getCalendaer(zukeshijian.getBtime() * 1000L);
                    int year1 = calendar.get(Calendar.YEAR);
                    int month1 = calendar.get(Calendar.MONTH);
                    int day1 = calendar.get(Calendar.DATE);
                    int year2 = caleddar1.get(Calendar.YEAR);
                    int month2 = caleddar1.get(Calendar.MONTH);
                    int day2 = caleddar1.get(Calendar.DATE);
                    if (year1 == year2 && month1 == month2 && day1 == day2) {
                        theflag = 2;
                        break;
                    }
                }
            }
        }
        return theflag;
    }

    public int getLastDay() {
        return lastDay;
    }

    public void setLastDay(int lastDay) {
        this.lastDay = lastDay;
    }

    /**
     * Returns midnight of the day before nowCalendar. Day 1 yields DATE 0, which a lenient
     * Calendar resolves to the previous month's last day, so 1 March gives the end of February.
     */
    public Calendar getLastCalendar(Calendar nowCalendar) {
        int year = nowCalendar.get(Calendar.YEAR);
        int month = nowCalendar.get(Calendar.MONTH);
        int day = nowCalendar.get(Calendar.DATE);
        int lastyear = year;
        int lastmonth = month;
        int lastDay = day - 1;
        int thedaysOfMonth;
        if (lastDay < 0) {
            lastmonth = month - 1;
            if (lastmonth < 0) {
                lastyear = year - 1;
                lastmonth = 11;
            }
            boolean isleapyear = sc.isLeapYear(lastyear);
            thedaysOfMonth = sc.getDaysOfMonth(isleapyear, lastmonth + 1);
            lastDay = thedaysOfMonth;
        }
        Calendar theCalendar = Calendar.getInstance();
        theCalendar.clear();
        theCalendar.set(Calendar.YEAR, lastyear);
        theCalendar.set(Calendar.MONTH, lastmonth);
        theCalendar.set(Calendar.DATE, lastDay);
        return theCalendar;
    }

    /**
     * Returns midnight of the day after nowCalendar. It rolls over using the month length from
     * SpecialCalendar, called with the 1-based month as elsewhere here, so 31 December gives 1
     * January of the next year.
     */
    public Calendar getNextCalendar(Calendar nowCalendar) {
        int year = nowCalendar.get(Calendar.YEAR);
        int month = nowCalendar.get(Calendar.MONTH);
        int day = nowCalendar.get(Calendar.DATE);
        int nextyear = year;
        int nextmonth = month;
        int nextDay = day + 1;
        int thedaysOfMonth;
        boolean isleapyear = sc.isLeapYear(year);
        thedaysOfMonth = sc.getDaysOfMonth(isleapyear, month + 1);


        if (nextDay > thedaysOfMonth) {
            nextDay = 1;
            nextmonth = month + 1;
            if (nextmonth > 11) {
                nextmonth = 0;
                nextyear = year + 1;
            }
        }

        Calendar theCalendar = Calendar.getInstance();
        theCalendar.clear();
        theCalendar.set(Calendar.YEAR, nextyear);
        theCalendar.set(Calendar.MONTH, nextmonth);
        theCalendar.set(Calendar.DATE, nextDay);
        return theCalendar;
    }


    /**
     * convertView is reused, so each branch sets the image and listener it needs. Positions 0 to 6
     * are weekday labels, the next currentDayOfWeek positions are grey filler cells with no
     * listener, and the rest are day cells styled by inTheTime.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.calendar_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tvtext);
        ImageView bgimg = (ImageView) convertView.findViewById(R.id.bgimg);
        String d = dayNumberList.get(position);
        textView.setText(d);
        if (position < 7) {
            bgimg.setImageDrawable(null);
            textView.setTextColor(context.getResources().getColor(R.color.black));
            bgimg.setRotation(0);
            bgimg.setOnClickListener(null);
        } else if (position < currentDayOfWeek + 7) {
            drawable = res.getDrawable(R.drawable.icon_huiquan2);
            bgimg.setImageDrawable(drawable);
            bgimg.setOnClickListener(null);
        } else {
            // d is read as a day of the shown month in currentYear and currentMonth, which is why
            // filler cells never reach this branch.
            int status = inTheTime(Integer.parseInt(d), shijianList);
            if (status == 3) {
                drawable = res.getDrawable(R.drawable.icon_huiquan);
                textView.setTextColor(context.getResources().getColor(R.color.black));
                bgimg.setRotation(0);
                bgimg.setImageDrawable(drawable);
            } else if (status == 1) {
                drawable = res.getDrawable(R.drawable.icon_circle3);
                textView.setTextColor(context.getResources().getColor(R.color.black));
                bgimg.setImageDrawable(drawable);
                bgimg.setRotation(0);
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(Calendar.YEAR, Integer.parseInt(currentYear));
                calendar.set(Calendar.MONTH, Integer.parseInt(currentMonth) - 1);
                calendar.set(Calendar.DATE, Integer.parseInt(d));
            } else if (status == 2) {
                drawable = res.getDrawable(R.drawable.icon_circle3);
                textView.setTextColor(context.getResources().getColor(R.color.black));
                bgimg.setImageDrawable(drawable);
                // State 2 shows the same half-circle icon as state 1, turned 180 degrees.
                bgimg.setRotation(180);
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(Calendar.YEAR, Integer.parseInt(currentYear));
                calendar.set(Calendar.MONTH, Integer.parseInt(currentMonth) - 1);
                calendar.set(Calendar.DATE, Integer.parseInt(d));
            } else if (status == 0) {
                drawable = res.getDrawable(R.drawable.icon_richengcircle1);
                textView.setTextColor(context.getResources().getColor(R.color.white));
                bgimg.setImageDrawable(drawable);
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(Calendar.YEAR, Integer.parseInt(currentYear));
                calendar.set(Calendar.MONTH, Integer.parseInt(currentMonth) - 1);
                calendar.set(Calendar.DATE, Integer.parseInt(d));
            }
            // Only state 0 days, which fall inside a blocked range, can't be tapped.
            if (status != 0) {
                bgimg.setOnClickListener(new MyOnclickListener(status, position));
            } else {
                bgimg.setOnClickListener(null);
            }

        }


        return convertView;
    }

    public SearchCar_XuanZeRiQi_Activity getActivity() {
        return (SearchCar_XuanZeRiQi_Activity) context;
    }

    /**
     * Holds the cell's state and position from getView and hands the chosen date to the activity's
     * showChooseTimeView.
     */
    class MyOnclickListener implements View.OnClickListener {
        int status;
        int position;

        public MyOnclickListener(int thestatus, int theposition) {
            status = thestatus;
            position = theposition;
        }

        @Override
        public void onClick(View v) {
            String d = dayNumberList.get(position);
            Calendar xuanzecalendar;
            // With qucheflag set, the earliest moment offered is now plus 2 h 31 min; the checks
            // below apply only when today is tapped.
            if (activity.qucheflag) {
                Calendar nowcalendar = Calendar.getInstance();
                // 两个半小时零一分钟后的毫秒数
                long timefor2to30 = 9060000L;

                Calendar timefor2to31calendar = Calendar.getInstance();
                timefor2to31calendar.clear();
                timefor2to31calendar.setTimeInMillis(nowcalendar.getTimeInMillis() + timefor2to30);
                if (nowcalendar.get(Calendar.YEAR) == Integer.parseInt(currentYear) && nowcalendar.get(Calendar.MONTH) == Integer.parseInt(currentMonth) - 1 && nowcalendar.get(Calendar.DATE) == Integer.parseInt(d)) {
                    // If that moment already falls on a later date, today can't be chosen; at
                    // 22:00, for example, it is 00:31 the next day.
                    if (timefor2to31calendar.get(Calendar.YEAR) != nowcalendar.get(Calendar.YEAR) || timefor2to31calendar.get(Calendar.MONTH) != nowcalendar.get(Calendar.MONTH) || timefor2to31calendar.get(Calendar.DATE) != nowcalendar.get(Calendar.DATE)) {
                        Publicmethod.showToast(context, "您只能租距离当前时间两个半小时之后的车辆，已经不能租今天的车了");
                        return;
                    }
                    // For state 1, an earliest time before noon is moved to 12:01:00, so at 08:00
                    // (earliest 10:31) the proposal becomes 12:01, while at 10:00 it stays 12:31.
                    if (status == 1) {
                        if (timefor2to31calendar.get(Calendar.HOUR_OF_DAY) < 12) {
                            timefor2to31calendar.set(Calendar.HOUR_OF_DAY, 12);
                            timefor2to31calendar.set(Calendar.MINUTE, 1);
                            timefor2to31calendar.set(Calendar.SECOND, 0);
                        }
                    } else if (status == 2) {
                        // For state 2, an earliest hour above 12 refuses today; hour 12 itself
                        // still passes.
                        if (timefor2to31calendar.get(Calendar.HOUR_OF_DAY) > 12) {
                            Publicmethod.showToast(context, "您只能租距离当前时间两个半小时之后的车辆，已经不能租今天的车了");
                            return;
                        }
                    }
                }
                // The earliest moment is proposed only if it lies on the tapped date; any other
                // date gets its midnight.
                if (timefor2to31calendar.get(Calendar.YEAR) == Integer.parseInt(currentYear) && timefor2to31calendar.get(Calendar.MONTH) == Integer.parseInt(currentMonth) - 1 && timefor2to31calendar.get(Calendar.DATE) == Integer.parseInt(d)) {
                    xuanzecalendar = timefor2to31calendar;
                } else {
                    xuanzecalendar = Calendar.getInstance();
                    xuanzecalendar.clear();
                    xuanzecalendar.set(Calendar.YEAR, Integer.parseInt(currentYear));
                    xuanzecalendar.set(Calendar.MONTH, Integer.parseInt(currentMonth) - 1);
                    xuanzecalendar.set(Calendar.DATE, Integer.parseInt(d));
                }
            } else {
                xuanzecalendar = Calendar.getInstance();
                xuanzecalendar.clear();
                xuanzecalendar.set(Calendar.YEAR, Integer.parseInt(currentYear));
                xuanzecalendar.set(Calendar.MONTH, Integer.parseInt(currentMonth) - 1);
                xuanzecalendar.set(Calendar.DATE, Integer.parseInt(d));
            }
            Publicmethod.showLogForI("minute==" + xuanzecalendar.get(Calendar.MINUTE));
            Publicmethod.showLogForI("hour==" + xuanzecalendar.get(Calendar.HOUR_OF_DAY));
            getActivity().showChooseTimeView(xuanzecalendar, status);

        }
    }


}
