/*
 * Plain bean for one income or expense line. Time, subject and amount are all Strings, so they are
 * shown as received and need parsing before any arithmetic or date sorting.
 */
package com.fennelix.p2p.zuche.bean;

/**
 * 收支明细的一条
 */
public class ShouZhiMingXi {

	private int id;
	private String gmt_create;// 时间
	private String subject;// 名目
	private String orderbalance;// 金额

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGmt_create() {
		return gmt_create;
	}

	public void setGmt_create(String gmt_create) {
		this.gmt_create = gmt_create;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getOrderbalance() {
		return orderbalance;
	}

	public void setOrderbalance(String orderbalance) {
		this.orderbalance = orderbalance;
	}

}
