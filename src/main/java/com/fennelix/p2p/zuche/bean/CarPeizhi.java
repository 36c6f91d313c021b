/*
 * Pairs an int image reference with a description string; nothing here checks that imgid is a real
 * resource.
 */
package com.fennelix.p2p.zuche.bean;

/**
 * 车辆详情里的一项配置：图标和文字
 */
public class CarPeizhi {

	private int imgid;// 图标
	private String cardesc;// 文字

	public int getImgid() {
		return imgid;
	}

	public void setImgid(int imgid) {
		this.imgid = imgid;
	}

	public String getCardesc() {
		return cardesc;
	}

	public void setCardesc(String cardesc) {
		this.cardesc = cardesc;
	}

}
