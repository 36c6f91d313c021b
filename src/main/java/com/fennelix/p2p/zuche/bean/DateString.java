/*
 * Plain bean for one day cell in a calendar strip: weekday text, day of month, and an int status
 * whose values are set elsewhere.
 */
package com.fennelix.p2p.zuche.bean;

/**
 * 日历条上的一天
 */
public class DateString {

	private String zhou;// 星期
	private int day;// 日
	private int status;// 状态

	public String getZhou() {
		return zhou;
	}

	public void setZhou(String zhou) {
		this.zhou = zhou;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
