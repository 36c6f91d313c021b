/*
 * Groups two advertisement lists, one of TextADBean and one of ImageADBean, in a
 * BaseJsonResponseData subtype. Each list is null until set, and the getters return the stored
 * ArrayList itself.
 */
package com.fennelix.p2p.zuche.bean;

import java.util.ArrayList;

public class NavagationAdMessage extends BaseJsonResponseData{
	
	private ArrayList<TextADBean> textADList;
	private ArrayList<ImageADBean> imageADList;
	
	public ArrayList<TextADBean> getTextADList() {
		return textADList;
	}
	public void setTextADList(ArrayList<TextADBean> textADList) {
		this.textADList = textADList;
	}
	public ArrayList<ImageADBean> getImageADList() {
		return imageADList;
	}
	public void setImageADList(ArrayList<ImageADBean> imageADList) {
		this.imageADList = imageADList;
	}
	
}
