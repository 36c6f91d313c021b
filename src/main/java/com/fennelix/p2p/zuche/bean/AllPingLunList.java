/*
 * Response type that adds a list of comments to the shared status, message and action-name fields.
 */
package com.fennelix.p2p.zuche.bean;

import java.util.ArrayList;

/**
 * 评论列表
 */
public class AllPingLunList extends BaseJsonResponseData {

	private ArrayList<PingLun> pinglunList;

	public ArrayList<PingLun> getPinglunList() {
		return pinglunList;
	}

	public void setPinglunList(ArrayList<PingLun> pinglunList) {
		this.pinglunList = pinglunList;
	}

}
