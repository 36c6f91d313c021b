/*
 * Bean for one rental store. It serves both as a whole API response, through BaseJsonResponseData,
 * and as a Serializable value. It holds identity, contact and address fields, map coordinates,
 * opening hours, rating, scope, cover image, description, comment counts, an array of comments and
 * a distance text.
 */
package com.fennelix.p2p.zuche.bean;

import java.io.Serializable;

/**
 * 门店
 */
public class MenDianbean extends BaseJsonResponseData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;// 门店名称
	private String address;
	private String telstr;// 电话
	/**
	 * Longitude comes first here, while LatLng takes latitude first, so pass shoplat before
	 * shoplng when building one.
	 */
	private double shoplng;// 经度
	private double shoplat;// 纬度
	private int proid;
	private String province;
	private int cityid;
	private String cityname;
	private int countyid;
	private String county;
	private int aid;
	private int crtime;
	private String hours;// 营业时间
	/**
	 * grade is a double, so it can hold fractional ratings such as 4.5.
	 */
	private double grade;
	private String scope;// 经营范围
	private String coverurl;// 门店图片
	private String shopdesc;// 门店描述
	/**
	 * commentnum and kcommentnums are two separate counts, and nothing here ties either of them to
	 * pinglunArray.length.
	 */
	private int commentnum;// 评论数
	private int kcommentnums;
	/**
	 * This is an array rather than a list, unlike in AllPingLunList, and it stays null until set.
	 */
	private PingLunForOneCar[] pinglunArray;// 门店评论
	/**
	 * Distance is kept as text, so it arrives ready to show but must be parsed before any numeric
	 * sorting.
	 */
	private String distance;// 与当前位置的距离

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelstr() {
		return telstr;
	}

	public void setTelstr(String telstr) {
		this.telstr = telstr;
	}

	public double getShoplng() {
		return shoplng;
	}

	public void setShoplng(double shoplng) {
		this.shoplng = shoplng;
	}

	public double getShoplat() {
		return shoplat;
	}

	public void setShoplat(double shoplat) {
		this.shoplat = shoplat;
	}

	public void setProid(int proid) {
		this.proid = proid;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public void setCountyid(int countyid) {
		this.countyid = countyid;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public int getCrtime() {
		return crtime;
	}

	public void setCrtime(int crtime) {
		this.crtime = crtime;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public double getGrade() {
		return grade;
	}

	public void setGrade(double grade) {
		this.grade = grade;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getCoverurl() {
		return coverurl;
	}

	public void setCoverurl(String coverurl) {
		this.coverurl = coverurl;
	}

	public String getShopdesc() {
		return shopdesc;
	}

	public void setShopdesc(String shopdesc) {
		this.shopdesc = shopdesc;
	}

	public int getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}

	public int getKcommentnums() {
		return kcommentnums;
	}

	public void setKcommentnums(int kcommentnums) {
		this.kcommentnums = kcommentnums;
	}

	public PingLunForOneCar[] getPinglunArray() {
		return pinglunArray;
	}

	public void setPinglunArray(PingLunForOneCar[] pinglunArray) {
		this.pinglunArray = pinglunArray;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

}
