/*
 * Plain bean for a brand or series entry; ChooseCity_Activity also reuses it for cities. The
 * sorting and index code reads sortLetters, which must be non-null and non-empty there.
 */
package com.fennelix.p2p.zuche.bean;

/**
 * 车品牌、车系
 */
public class CarBrandBean {

	private int id;
	private int pid;// 上一级ID
	private String name;
	private String sortLetters;// 首字母

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
