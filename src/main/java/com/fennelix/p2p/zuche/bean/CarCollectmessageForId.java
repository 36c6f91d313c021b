/*
 * Response type that adds a list of favourite car ids to the shared status fields.
 */
package com.fennelix.p2p.zuche.bean;

import java.util.ArrayList;

/**
 * 收藏车辆的ID列表
 */
public class CarCollectmessageForId extends BaseJsonResponseData {

	private ArrayList<Integer> idList;// 收藏的车辆ID

	public void setIdList(ArrayList<Integer> idList) {
		this.idList = idList;
	}

}
