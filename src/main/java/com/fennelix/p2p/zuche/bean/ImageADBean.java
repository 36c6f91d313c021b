/*
 * Carries one image advertisement as plain fields: an id, a description, the image source in
 * contents, a link to open on tap, and a creation time held as a long. The accessors only read or
 * write fields.
 */
package com.fennelix.p2p.zuche.bean;

public class ImageADBean {

	private int id;
	private String nicknm;// 图片描述
	private String contents;// 图片URL或者图片资源编号
	private String linkstr;// 点击图片打开的网页链接
	private long  crtime;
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
	public long getCrtime() {
		return crtime;
	}
	public void setCrtime(long crtime) {
		this.crtime = crtime;
	}
}
