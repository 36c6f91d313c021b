/*
 * Plain bean for one comment. It records who wrote it and about whom, the car and order it belongs
 * to, a rating, the text, a flag, an int crtime, and the phone and rname strings.
 */
package com.fennelix.p2p.zuche.bean;

/**
 * 一条评论
 */
public class PingLun {

	private int id;
	/**
	 * orderid is a String while id and carid are ints, so order ids are compared as text.
	 */
	private String orderid;
	private int carid;
	private int fuid;// 评论人
	private int tuid;// 被评论人
	private int type;
	/**
	 * A double, so fractional ratings such as 3.5 fit.
	 */
	private double grades;// 评分
	private String contents;
	private int plisdel;
	private int crtime;
	/**
	 * phone is a String, so leading zeros and separators are kept.
	 */
	private String phone;
	private String rname;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public int getCarid() {
		return carid;
	}

	public void setCarid(int carid) {
		this.carid = carid;
	}

	public int getFuid() {
		return fuid;
	}

	public void setFuid(int fuid) {
		this.fuid = fuid;
	}

	public int getTuid() {
		return tuid;
	}

	public void setTuid(int tuid) {
		this.tuid = tuid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getGrades() {
		return grades;
	}

	public void setGrades(double grades) {
		this.grades = grades;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setPlisdel(int plisdel) {
		this.plisdel = plisdel;
	}

	public int getCrtime() {
		return crtime;
	}

	public void setCrtime(int crtime) {
		this.crtime = crtime;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

}
