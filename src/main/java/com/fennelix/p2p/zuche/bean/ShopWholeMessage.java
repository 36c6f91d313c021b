/*
 * Bundles a MenDianbean with a list of car entries in one BaseJsonResponseData subtype. The list's
 * element type is the base class, so callers must cast each element to reach its own fields.
 */
package com.fennelix.p2p.zuche.bean;

import java.util.ArrayList;

public class ShopWholeMessage extends BaseJsonResponseData{
	
	private MenDianbean mendianMessage;
	private ArrayList<BaseJsonResponseData> carMessageList;
	
	public ArrayList<BaseJsonResponseData> getCarMessageList() {
		return carMessageList;
	}
	public void setCarMessageList(ArrayList<BaseJsonResponseData> carMessageList) {
		this.carMessageList = carMessageList;
	}
	public MenDianbean getMendianMessage() {
		return mendianMessage;
	}
	public void setMendianMessage(MenDianbean mendianMessage) {
		this.mendianMessage = mendianMessage;
	}
	
}
