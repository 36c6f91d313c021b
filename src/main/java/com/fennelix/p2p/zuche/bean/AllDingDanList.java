/*
 * A response wrapper holding one CarDingDanBean list, exposed through a getter and setter with no
 * copying or null checks.
 */
package com.fennelix.p2p.zuche.bean;

import java.util.ArrayList;

public class AllDingDanList extends BaseJsonResponseData{

	/**
	 * 某个用户所有订单列表
	 */
	private ArrayList<CarDingDanBean> carDingDanList;

	public ArrayList<CarDingDanBean> getCarDingDanList() {
		return carDingDanList;
	}

	public void setCarDingDanList(ArrayList<CarDingDanBean> carDingDanList) {
		this.carDingDanList = carDingDanList;
	}
	
}
