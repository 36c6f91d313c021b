/*
 * Plain bean for one car attachment entry: id, title, describe, type and crtime, each set field by
 * field.
 */
package com.fennelix.p2p.zuche.bean;

/**
 * 车辆附件（级别、配置等）
 */
public class CarFuJianBean {

	private int id;
	private String title;
	private String describe;
	/**
	 * type is a plain int, and no values for it are defined here.
	 */
	private int type;
	private int crtime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCrtime() {
		return crtime;
	}

	public void setCrtime(int crtime) {
		this.crtime = crtime;
	}

}
