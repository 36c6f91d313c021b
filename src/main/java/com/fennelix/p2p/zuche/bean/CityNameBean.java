/*
 * Plain bean for one region row. ChooseCity_Activity keeps only rows whose level is 2 and copies
 * region_id, parent_id, region_name and initial into a CarBrandBean.
 */
package com.fennelix.p2p.zuche.bean;

/**
 * 地区（省、市）
 */
public class CityNameBean {

	private int region_id;
	private String region_name;
	private int level;
	private int parent_id;
	private int displayorder;
	/**
	 * Becomes the city's sortLetters, so it must be non-empty, and a value of "#" sorts last.
	 */
	private String initial;// 首字母

	public int getRegion_id() {
		return region_id;
	}

	public void setRegion_id(int region_id) {
		this.region_id = region_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getParent_id() {
		return parent_id;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

	public int getDisplayorder() {
		return displayorder;
	}

	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}

	public String getInitial() {
		return initial;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

}
