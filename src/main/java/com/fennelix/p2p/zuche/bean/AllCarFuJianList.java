/*
 * Holds the CarFuJianBean list for a single car as a BaseJsonResponseData subtype, with a plain
 * getter and setter.
 */
package com.fennelix.p2p.zuche.bean;

import java.util.ArrayList;

public class AllCarFuJianList extends BaseJsonResponseData{
	/**
	 * 包含的是某一辆汽车的各种附件
	 */
	private ArrayList<CarFuJianBean> carFuJianList;

	public ArrayList<CarFuJianBean> getCarFuJianList() {
		return carFuJianList;
	}

	public void setCarFuJianList(ArrayList<CarFuJianBean> carFuJianList) {
		this.carFuJianList = carFuJianList;
	}

	
}
