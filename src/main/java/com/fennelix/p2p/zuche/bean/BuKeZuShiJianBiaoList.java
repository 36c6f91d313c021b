/*
 * Carries two independent BuKeZuShiJianBiao lists from one response, one for each kind of schedule
 * described below. The getters return the stored lists themselves, and either list stays null
 * until it is set.
 */
package com.fennelix.p2p.zuche.bean;

import java.util.ArrayList;

/**
 * 预定多天包含两个时间表：1、普通针对预定1天的时间表，2、有日期限制的
 *
 */
public class BuKeZuShiJianBiaoList extends BaseJsonResponseData{

	/**
	 * 不可租时间表列表，预定一天时间段的不可租时间表
	 */
	private ArrayList<BuKeZuShiJianBiao> zuchebiaolist;
	/**
	 * 不可租的指定期限的时间表,对应的预定多天的时间表
	 */
	private ArrayList<BuKeZuShiJianBiao> zuqizuchebiaolist;
	
	public ArrayList<BuKeZuShiJianBiao> getZuchebiaolist() {
		return zuchebiaolist;
	}
	public void setZuchebiaolist(ArrayList<BuKeZuShiJianBiao> zuchebiaolist) {
		this.zuchebiaolist = zuchebiaolist;
	}
	public ArrayList<BuKeZuShiJianBiao> getZuqizuchebiaolist() {
		return zuqizuchebiaolist;
	}
	public void setZuqizuchebiaolist(
			ArrayList<BuKeZuShiJianBiao> zuqizuchebiaolist) {
		this.zuqizuchebiaolist = zuqizuchebiaolist;
	}
	
	
}
