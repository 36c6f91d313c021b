/*
 * Plain data holder whose fields are each reached through a getter and setter that store and
 * return the value unchanged; unlike SystemMessageBean it extends no base class.
 */
package com.fennelix.p2p.zuche.bean;

/**
 *  TextAD
 */
public class TextADBean{

	private int id;
	
	private String nicknm;

	/**
	 * 更新时间
	 */
	private long uptime;	
	
	/**
	 * 描述
	 */
	private String contents;
	
	/**
	 * 关联地址
	 */
	private String linkstr;
	
	/**
	 * Held as a String while uptime is a long, so the two times use different forms.
	 */
	private String crtime;

	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}
	
	public String getNicknm() {
		return nicknm;
	}



	public void setNicknm(String nicknm) {
		this.nicknm = nicknm;
	}



	public long getUptime() {
		return uptime;
	}


	public void setUptime(long uptime) {
		this.uptime = uptime;
	}


	public String getContents() {
		return contents;
	}


	public void setContents(String contents) {
		this.contents = contents;
	}


	public String getLinkstr() {
		return linkstr;
	}


	public void setLinkstr(String linkstr) {
		this.linkstr = linkstr;
	}




	public String getCrtime() {
		return crtime;
	}



	public void setCrtime(String crtime) {
		this.crtime = crtime;
	}



}
