/*
 * Holds one user's profile as a BaseJsonResponseData subtype and implements Serializable, so the
 * whole object can be stored or passed between components. It groups login data (phone, password
 * string, token), contact and identity details, image references for the identity and licence
 * checks with their status codes and reviewer ids, message and login counters, balance and
 * ratings, and the ids of the current car and order. Every accessor is a direct field read or
 * write, with no validation or derived value.
 */
package com.fennelix.p2p.zuche.bean;

import java.io.Serializable;

public class LoginUserMessage extends BaseJsonResponseData implements
		Serializable {

	/**
	 * 租车人信息
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String phone;// ⼿机号
	/**
	 * Neither this field nor token is marked transient, so both are written out whenever the
	 * object is serialized.
	 */
	private String pwdstr;// 登陆密码
	private String token;
	private int crtime;
	private int aid;

	private String headimg;
	// 联系人
	private String rname;// 联系人名称，用户真实姓名
	private String nickname;// 昵称 账号名称
	private String email;// 邮箱
	private String address;// 地址
	private String wkunit;// 学校或单位名称
	private String identitynum;// ⾝份证号码
	private String school;
	// 照片
	private String idimgz;// 身份证正面
	private String idimgb;// 身份证反面
	/**
	 * The setter accepts any int. A new object holds 0.
	 */
	private int idcheck;// 0为未审批 1为待审批 2为通过审批
	private int idcheckaid;
	// 驾照
	private String drinum;// 驾驶证编号
	private String drivingimgz;// 驾照正反面
	private String drivingimgf;// 驾照反面
	/**
	 * This class fixes no codes for dricheck. Like idcheck, it starts at 0 and is stored without
	 * any check.
	 */
	private int dricheck;
	private int dricheckaid;

	private String adkeystr;
	private String remark; // 备注
	/**
	 * Kept apart from collects, and nothing here keeps that count in step with the ids in this
	 * string.
	 */
	private String collectids;
	private int collects;

	private int msgsnum;
	private int zkmsgsnum;

	private int logins;

	private double balance;
	/**
	 * Bkrules and tenant are separate fields, and nothing in this class ties their values
	 * together.
	 */
	private int bkrules;// 租车人爽约次数
	private int masters;// 租车人资信星级
	private int tenant;// 租车人爽约次数
	private int score; // 再次更新时刷新
	/**
	 * Grade is a double while score is an int; each is stored as given.
	 */
	private double grade;
	private int lasttime;// 最后登录或更新时间
	private int upcars;// 租车人未收车时租车未完成或挂起的单数
	private int okcars;

	/**
	 * 0 is both the default and the stated "none" value, so a profile that was never filled in
	 * reads as having no current car.
	 */
	private int upcarid;// 当前收车车辆ID，若没有收新车为0
	/**
	 * As with upcarid, an unset profile reads as 0, meaning no order.
	 */
	private int okcarid; // 租车人 订单ID ,没有预定为0,正在租着车为非0

	/**
	 * @return collects
	 */
	public int getCollects() {
		return collects;
	}

	/**
	 * @param collects
	 *            要设置的 collects
	 */
	public void setCollects(int collects) {
		this.collects = collects;
	}

	public int getId() {
		return id;
	}

	public int getIdcheckaid() {
		return idcheckaid;
	}

	public void setIdcheckaid(int idcheckaid) {
		this.idcheckaid = idcheckaid;
	}

	public int getDricheckaid() {
		return dricheckaid;
	}

	public String getAdkeystr() {
		return adkeystr;
	}

	public void setAdkeystr(String adkeystr) {
		this.adkeystr = adkeystr;
	}

	public int getZkmsgsnum() {
		return zkmsgsnum;
	}

	public void setZkmsgsnum(int zkmsgsnum) {
		this.zkmsgsnum = zkmsgsnum;
	}

	public void setDricheckaid(int dricheckaid) {
		this.dricheckaid = dricheckaid;
	}

	/**
	 * @return collectids
	 */
	public String getCollectids() {
		return collectids;
	}

	/**
	 * @param collectids
	 *            要设置的 collectids
	 */
	public void setCollectids(String collectids) {
		this.collectids = collectids;
	}

	/**
	 * @return aid
	 */
	public int getAid() {
		return aid;
	}

	/**
	 * @param aid
	 *            要设置的 aid
	 */
	public void setAid(int aid) {
		this.aid = aid;
	}

	/**
	 * @return logins
	 */
	public int getLogins() {
		return logins;
	}

	/**
	 * @param logins
	 *            要设置的 logins
	 */
	public void setLogins(int logins) {
		this.logins = logins;
	}

	public int getMsgsnum() {
		return msgsnum;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	/**
	 * @param msgsnum
	 *            要设置的 msgsnum
	 */
	public void setMsgsnum(int msgsnum) {
		this.msgsnum = msgsnum;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getUpcars() {
		return upcars;
	}

	public void setUpcars(int upcars) {
		this.upcars = upcars;
	}

	public int getOkcars() {
		return okcars;
	}

	public void setOkcars(int okcars) {
		this.okcars = okcars;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPwdstr() {
		return pwdstr;
	}

	public void setPwdstr(String pwdstr) {
		this.pwdstr = pwdstr;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWkunit() {
		return wkunit;
	}

	public void setWkunit(String wkunit) {
		this.wkunit = wkunit;
	}

	public String getIdentitynum() {
		return identitynum;
	}

	public void setIdentitynum(String identitynum) {
		this.identitynum = identitynum;
	}

	/**
	 * @return idimgz
	 */
	public String getIdimgz() {
		return idimgz;
	}

	/**
	 * @param idimgz
	 *            要设置的 idimgz
	 */
	public void setIdimgz(String idimgz) {
		this.idimgz = idimgz;
	}

	/**
	 * @return idimgb
	 */
	public String getIdimgb() {
		return idimgb;
	}

	/**
	 * @param idimgb
	 *            要设置的 idimgb
	 */
	public void setIdimgb(String idimgb) {
		this.idimgb = idimgb;
	}

	/**
	 * @return idcheck
	 */
	public int getIdcheck() {
		return idcheck;
	}

	/**
	 * @param idcheck
	 *            要设置的 idcheck
	 */
	public void setIdcheck(int idcheck) {
		this.idcheck = idcheck;
	}

	public String getDrinum() {
		return drinum;
	}

	public void setDrinum(String drinum) {
		this.drinum = drinum;
	}

	/**
	 * @return drivingimgz
	 */
	public String getDrivingimgz() {
		return drivingimgz;
	}

	/**
	 * @param drivingimgz
	 *            要设置的 drivingimgz
	 */
	public void setDrivingimgz(String drivingimgz) {
		this.drivingimgz = drivingimgz;
	}

	/**
	 * @return drivingimgf
	 */
	public String getDrivingimgf() {
		return drivingimgf;
	}

	/**
	 * @param drivingimgf
	 *            要设置的 drivingimgf
	 */
	public void setDrivingimgf(String drivingimgf) {
		this.drivingimgf = drivingimgf;
	}

	/**
	 * @return dricheck
	 */
	public int getDricheck() {
		return dricheck;
	}

	/**
	 * @param dricheck
	 *            要设置的 dricheck
	 */
	public void setDricheck(int dricheck) {
		this.dricheck = dricheck;
	}

	public int getMasters() {
		return masters;
	}

	public void setMasters(int masters) {
		this.masters = masters;
	}

	public int getTenant() {
		return tenant;
	}

	public void setTenant(int tenant) {
		this.tenant = tenant;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getBkrules() {
		return bkrules;
	}

	public void setBkrules(int bkrules) {
		this.bkrules = bkrules;
	}

	/**
	 * @return grade
	 */
	public double getGrade() {
		return grade;
	}

	/**
	 * @param grade
	 *            要设置的 grade
	 */
	public void setGrade(double grade) {
		this.grade = grade;
	}

	/**
	 * @return lasttime
	 */
	public int getLasttime() {
		return lasttime;
	}

	/**
	 * @param lasttime
	 *            要设置的 lasttime
	 */
	public void setLasttime(int lasttime) {
		this.lasttime = lasttime;
	}

	public int getCrtime() {
		return crtime;
	}

	public void setCrtime(int crtime) {
		this.crtime = crtime;
	}

	/**
	 * @return upcarid
	 */
	public int getUpcarid() {
		return upcarid;
	}

	/**
	 * @param upcarid
	 *            要设置的 upcarid
	 */
	public void setUpcarid(int upcarid) {
		this.upcarid = upcarid;
	}

	/**
	 * @return okcarid
	 */
	public int getOkcarid() {
		return okcarid;
	}

	/**
	 * @param okcarid
	 *            要设置的 okcarid
	 */
	public void setOkcarid(int okcarid) {
		this.okcarid = okcarid;
	}

	/**
	 * @return school
	 */
	public String getSchool() {
		return school;
	}

	/**
	 * @param school
	 *            要设置的 school
	 */
	public void setSchool(String school) {
		this.school = school;
	}

	/**
	 * A non-transient String, so it is part of the serialized form. A serialized stream without
	 * this field deserializes with it set to null.
	 */
	private String helpertel;

	public String getHelpertel() {
		return helpertel;
	}

	public void setHelpertel(String helpertel) {
		this.helpertel = helpertel;
	}

}
