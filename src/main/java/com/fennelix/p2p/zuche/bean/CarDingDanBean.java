/*
 * Holds one car rental order as a plain mutable record: the renter, the car with its owner and
 * shop, pickup and return place and times, the cost breakdown, several status codes and the
 * renter's review. Every accessor reads or writes its field directly, with no checks, no derived
 * values and no updates to other fields. Totals such as actualcosts or totalbalance are therefore
 * whatever a caller last stored, not sums of the other costs. The nested usermessage and
 * carDetailMessage objects stay null until their setters run, and every number starts at zero.
 */
package com.fennelix.p2p.zuche.bean;

public class CarDingDanBean {
	
	/**
	 * Record key, read and written only through getId and setId; it is 0 until set.
	 */
	private int id;
	private String orderid;  //订单号
	private int uid;     //租车人id
	private int shopid;   //商家id
	private int caruid;   //车主Id
	/**
	 * Stored on its own. No method here adds rental, oilcosts, outkmcosts and orthercosts into it,
	 * so code that changes one of those parts must also set this value if it is meant to follow.
	 */
	private double actualcosts;   //实际费用
	private double premium;    //保费
	private String vcodes;  //车主优惠码
	private int carid;    //车辆id
	private String odphone;  //租车人电话
	private String odrname;  //租车人姓名
	private String odheadimg;  //租车人头像
	/**
	 * The setter accepts any int. A new object holds 0, which is neither of the two listed codes.
	 */
	private int iscancel;  //   1为正常预订  为2时现在订单已取消
	private String fetchaddress;   //提车地址
	/**
	 * Longitude and latitude default to 0.0, so an order whose location was never set reads as the
	 * point 0,0 rather than as missing.
	 */
	private double longitude;  //提车经度
	private double latitude;   //提车纬度
	private String cardesc;  //如何提车 乘坐火车   之类的描述信息
	/**
	 * Pickup and return times are ints, so the incoming value must fit in 32 bits. Usertime is a
	 * separate String and is never computed from these two here.
	 */
	private int fetchcartime;  //提车时间
	private int backcartime;   //还车时间
	private String usertime;  //使用时长
	private double rental;  //租车费用
	private double oilcosts;  //汽油费用
	private double outkm;   //超出公里数
	private double outkmcosts;   //超出公里费用
	private double orthercosts;   //其他费用
	/**
	 * Nested renter profile. It is null until setUsermessage is called, so callers must check it
	 * before reading its fields.
	 */
	private LoginUserMessage usermessage;
	/**
	 * Stored as given; the setter does not limit it to the listed values, so any other number
	 * passes through unchanged.
	 */
	private int kmlimit;     // 0为不限公 10为10公里以内  20为20公里以内  50为50公里以内;100为100公里以内
	
	public int getId() {
		return id;
	}
	public String getOdphone() {
		return odphone;
	}
	public void setOdphone(String odphone) {
		this.odphone = odphone;
	}
	public String getOdrname() {
		return odrname;
	}
	public void setOdrname(String odrname) {
		this.odrname = odrname;
	}
	public int getShopid() {
		return shopid;
	}
	public void setShopid(int shopid) {
		this.shopid = shopid;
	}
	public String getOdheadimg() {
		return odheadimg;
	}
	public void setOdheadimg(String odheadimg) {
		this.odheadimg = odheadimg;
	}
	public CarDetailMessage getCarDetailMessage() {
		return carDetailMessage;
	}
	public void setCarDetailMessage(CarDetailMessage carDetailMessage) {
		this.carDetailMessage = carDetailMessage;
	}
	/**
	 * Declared after its accessors, which Java allows. Like usermessage, it is null until its
	 * setter is called.
	 */
	private CarDetailMessage carDetailMessage;
	
	public int getServertime() {
		return servertime;
	}
	public void setServertime(int servertime) {
		this.servertime = servertime;
	}
	public int getIsresponse() {
		return isresponse;
	}
	public void setIsresponse(int isresponse) {
		this.isresponse = isresponse;
	}
	public double getVkrentalbalance() {
		return vkrentalbalance;
	}
	public void setVkrentalbalance(double vkrentalbalance) {
		this.vkrentalbalance = vkrentalbalance;
	}
	public String getRname() {
		return rname;
	}
	public int getTytime() {
		return tytime;
	}
	public void setTytime(int tytime) {
		this.tytime = tytime;
	}
	public void setRname(String rname) {
		this.rname = rname;
	}
	public LoginUserMessage getUsermessage() {
		return usermessage;
	}
	public void setUsermessage(LoginUserMessage usermessage) {
		this.usermessage = usermessage;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getOrderid() {
		return orderid;
	}
	public double getCmtgrades() {
		return cmtgrades;
	}
	public void setCmtgrades(double cmtgrades) {
		this.cmtgrades = cmtgrades;
	}
	public String getCmtcontents() {
		return cmtcontents;
	}
	public void setCmtcontents(String cmtcontents) {
		this.cmtcontents = cmtcontents;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public int getIscancel() {
		return iscancel;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getCaruid() {
		return caruid;
	}
	public void setCaruid(int caruid) {
		this.caruid = caruid;
	}
	public void setIscancel(int iscancel) {
		this.iscancel = iscancel;
	}
	public int getCarid() {
		return carid;
	}
	public void setCarid(int carid) {
		this.carid = carid;
	}
	public String getFetchaddress() {
		return fetchaddress;
	}
	public void setFetchaddress(String fetchaddress) {
		this.fetchaddress = fetchaddress;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public String getCardesc() {
		return cardesc;
	}
	public void setCardesc(String cardesc) {
		this.cardesc = cardesc;
	}
	public int getFetchcartime() {
		return fetchcartime;
	}
	public void setFetchcartime(int fetchcartime) {
		this.fetchcartime = fetchcartime;
	}
	public int getBackcartime() {
		return backcartime;
	}
	public void setBackcartime(int backcartime) {
		this.backcartime = backcartime;
	}
	public String getUsertime() {
		return usertime;
	}
	public void setUsertime(String usertime) {
		this.usertime = usertime;
	}
	/**
	 * Rentalbalance is the only money field held as float. A double must be cast to pass it in,
	 * and the stored value keeps only float precision, about seven significant digits: 12345.678
	 * is kept as roughly 12345.68.
	 */
	public float getRentalbalance() {
		return rentalbalance;
	}
	public void setRentalbalance(float rentalbalance) {
		this.rentalbalance = rentalbalance;
	}
	public int getOilcpty() {
		return oilcpty;
	}
	public void setOilcpty(int oilcpty) {
		this.oilcpty = oilcpty;
	}
	public int getKmlimit() {
		return kmlimit;
	}
	public void setKmlimit(int kmlimit) {
		this.kmlimit = kmlimit;
	}
	public double getKmoutbalance() {
		return kmoutbalance;
	}
	public void setKmoutbalance(double kmoutbalance) {
		this.kmoutbalance = kmoutbalance;
	}
	public double getCashpledge() {
		return cashpledge;
	}
	public void setCashpledge(double cashpledge) {
		this.cashpledge = cashpledge;
	}
	public double getCashbkrules() {
		return cashbkrules;
	}
	public void setCashbkrules(double cashbkrules) {
		this.cashbkrules = cashbkrules;
	}
	public double getTotalbalance() {
		return totalbalance;
	}
	public void setTotalbalance(double totalbalance) {
		this.totalbalance = totalbalance;
	}
	public int getProtocol() {
		return protocol;
	}
	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}
	public String getIpstr() {
		return ipstr;
	}
	public void setIpstr(String ipstr) {
		this.ipstr = ipstr;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getRmtime() {
		return rmtime;
	}
	public void setRmtime(int rmtime) {
		this.rmtime = rmtime;
	}
	public String getDisputedesc() {
		return disputedesc;
	}
	public void setDisputedesc(String disputedesc) {
		this.disputedesc = disputedesc;
	}
	public int getOrderstatus() {
		return orderstatus;
	}
	public void setOrderstatus(int orderstatus) {
		this.orderstatus = orderstatus;
	}
	public int getCrtime() {
		return crtime;
	}
	public void setCrtime(int crtime) {
		this.crtime = crtime;
	}
	public double getRental() {
		return rental;
	}
	public void setRental(double rental) {
		this.rental = rental;
	}
	
	public double getPremium() {
		return premium;
	}
	public void setPremium(double premium) {
		this.premium = premium;
	}
	public double getOilcosts() {
		return oilcosts;
	}
	public void setOilcosts(double oilcosts) {
		this.oilcosts = oilcosts;
	}
	public double getOutkm() {
		return outkm;
	}
	public void setOutkm(double outkm) {
		this.outkm = outkm;
	}
	public double getOutkmcosts() {
		return outkmcosts;
	}
	public void setOutkmcosts(double outkmcosts) {
		this.outkmcosts = outkmcosts;
	}
	public double getOrthercosts() {
		return orthercosts;
	}
	public void setOrthercosts(double orthercosts) {
		this.orthercosts = orthercosts;
	}
	public double getActualcosts() {
		return actualcosts;
	}
	public void setActualcosts(double actualcosts) {
		this.actualcosts = actualcosts;
	}

	public String getVcodes() {
		return vcodes;
	}
	public void setVcodes(String vcodes) {
		this.vcodes = vcodes;
	}
	private int servertime;  //时间
	/**
	 * Any int is stored. A new object holds 0, which lies outside the listed codes 1 to 5.
	 */
	private int isresponse;   //1为待平台审核   2为未通过审核  3为待商家审核  4为已发车 5为已还车
	private double vkrentalbalance;  //告诉平台还车的 车辆折旧赔偿
	/**
	 * Any int is stored as is. Nothing in this class moves an order between the listed stages or
	 * computes the fees those stages describe.
	 */
	private int orderstatus;// 0车主发布 1租车确认 2         fetchcartime+10分钟 联系车主未果，租车人打车费
	                     // 3车主确定 fetchcartime时间到 4          fetchcartime时间5分钟未 提车 ，租车人给车主的违约金
                       //（还车费=租车费或者yajin+(fetchcartime时间8分钟-按公里打车费-租车人其他费用)*50% ）
	                     //5       backcartime时间到 6      backcartime时间+10分钟未联系到车主，租车人给车主的违约金还车费=（1车费+2油费）*50%--按公里打车费=10
	                     //7租车人请求退款违约金判决
	                     //8租车人还车，请求退款 
	                     //9因 车辆故障损坏还车 10样退款 
	                     //11租车人主动取消订金为返回
	private String ipstr;
	/**
	 * Held as an int rather than a boolean, and this class fixes no meaning for its values.
	 */
	private int protocol;    //租车 是否已同意协议
	private String remark;
	private int rmtime;
	private String disputedesc;
	private float   rentalbalance;// 租车人租金赔偿
	/**
	 * The setter does not check that the code is between 0 and 3.
	 */
	private int    oilcpty;// 0 不承担 1按实 2半油 3满油
	private double kmoutbalance; //每公里赔偿多少钱
	private double cashpledge;//向商家预付定金
    /**
     * Set directly, like actualcosts; it is not derived from the cost fields or from cashpledge.
     */
    private double totalbalance;//总费用
    private double cashbkrules;
    /**
     * The setter enforces neither the range nor the 100 marker, so any double is stored.
     */
    private double cmtgrades; //租车人对商家的评分 0为一开始的未定 100时为改租车人已经完成了交易评论 其他按评分情况来
    private String cmtcontents; //租车人对商家的评论 null 
	/**
	 * Creation time held as an int, like the other time fields here. The same fields in
	 * ImageADBean and PingLunForOneCar use long and String.
	 */
	private int crtime;
	private String rname;
	private int tytime;
}
