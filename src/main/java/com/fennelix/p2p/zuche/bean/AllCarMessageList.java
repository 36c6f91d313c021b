/*
 * The list is typed as BaseJsonResponseData rather than CarDetailMessage, so it can carry mixed
 * entries such as the cars and stores ZuiXinCarAdapter binds.
 */
package com.fennelix.p2p.zuche.bean;

import java.util.ArrayList;

public class AllCarMessageList extends BaseJsonResponseData{

	/**
	 * 所有汽车的信息列表
	 */
	private ArrayList<BaseJsonResponseData> carMessageList;

	public ArrayList<BaseJsonResponseData> getCarMessageList() {
		return carMessageList;
	}

	public void setCarMessageList(ArrayList<BaseJsonResponseData> carMessageList) {
		this.carMessageList = carMessageList;
	}
	
}
