/*
 * Gregorian calendar helpers taking months from 1 to 12 and returning weekdays from 0 (Sunday) to
 * 6.
 */
package com.fennelix.p2p.zuche.util;

import java.util.Calendar;

/**
 * 日历计算：闰年、某月天数、星期几。月份从1开始，星期以0表示星期日
 */
public class SpecialCalendar {

	/**
	 * 是否为闰年
	 */
	public boolean isLeapYear(int year) {
		// e.g. 1900 is not a leap year, 2000 is.
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/**
	 * 某月的天数。month 为 1~12，0 表示上一年的12月（调用处用 month - 1 取上个月）
	 */
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		switch (month) {
		// 0 is treated as the December before, 31 days; any month outside 0 to 12 gives 0.
		case 0:
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		case 2:
			return isLeapyear ? 29 : 28;
		default:
			return 0;
		}
	}

	/**
	 * 某月的第一天是星期几（0为星期日）
	 */
	public int getWeekdayOfMonth(int year, int month) {
		return getWeekDayOfCurrentDay(year, month, 1);
	}

	/**
	 * 某天是星期几（0为星期日）
	 */
	public int getWeekDayOfCurrentDay(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Calendar months start at 0, hence month - 1; clear() drops the current time fields
		// first, and out-of-range days roll into the next month because Calendar is lenient by
		// default.
		cal.set(year, month - 1, day);
		// DAY_OF_WEEK runs from 1 for Sunday, so subtracting 1 gives 0 to 6.
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
