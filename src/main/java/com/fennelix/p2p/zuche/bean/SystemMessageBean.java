/*
 * Holds one system message as a plain data object. It extends BaseJsonResponseData and adds
 * private fields, each exposed through a getter and setter that store and return the value with no
 * checks or conversion. Besides the message fields it carries a linked car row id and an order
 * number.
 */
package com.fennelix.p2p.zuche.bean;

/**
 * 系统消息推送类
 */
public class SystemMessageBean extends BaseJsonResponseData {


	
	private int id;

	private int fuid;

	private int tuid;
	private int type;
	private int stype;
	/**
	 * contents and urlstr are separate strings. Nothing here ties urlstr to isurl, which is an int
	 * rather than a boolean.
	 */
	private String contents;
	private int isurl;
	private int readed;
	/**
	 * Kept as a String exactly as set; nothing here parses it into a date.
	 */
	private String crtime;

	private int utps;

	private String urlstr;

	/**
	 * 关联出租车在数据库表中的ID
	 */
	private int carid;

	/**
	 * 订单号
	 */
	private String orderid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public int getStype() {
		return stype;
	}

	public void setStype(int stype) {
		this.stype = stype;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public int getIsurl() {
		return isurl;
	}

	public void setIsurl(int isurl) {
		this.isurl = isurl;
	}

	public int getReaded() {
		return readed;
	}

	public void setReaded(int readed) {
		this.readed = readed;
	}

	public String getCrtime() {
		return crtime;
	}

	public void setCrtime(String crtime) {
		this.crtime = crtime;
	}


	public int getUtps() {
		return utps;
	}

	public void setUtps(int utps) {
		this.utps = utps;
	}

	public String getUrlstr() {
		return urlstr;
	}

	public void setUrlstr(String urlstr) {
		this.urlstr = urlstr;
	}

	public int getCarid() {
		return carid;
	}

	public void setCarid(int carid) {
		this.carid = carid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
}
