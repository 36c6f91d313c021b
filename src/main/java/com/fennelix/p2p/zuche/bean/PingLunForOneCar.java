/*
 * Holds one review of a car as a BaseJsonResponseData subtype: the car id, the reviewer's name, a
 * double grade and the text. Its crtime is a String, unlike the numeric crtime fields elsewhere,
 * so it is kept as text and not as a number.
 */
package com.fennelix.p2p.zuche.bean;

public class PingLunForOneCar extends BaseJsonResponseData{
	
	private int id;
	private int carid;
	private String crtime;
	private String rname;
	private double grades;
	private String contents;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCrtime() {
		return crtime;
	}
	public void setCrtime(String crtime) {
		this.crtime = crtime;
	}
	
	public String getRname() {
		return rname;
	}
	public void setRname(String rname) {
		this.rname = rname;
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
	public int getCarid() {
		return carid;
	}
	public void setCarid(int carid) {
		this.carid = carid;
	}
	
	

}
