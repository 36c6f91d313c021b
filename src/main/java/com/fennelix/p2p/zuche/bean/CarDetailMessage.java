/*
 * Serializable data holder for one car, covering listing, pricing, pickup, insurance review and
 * review-summary fields, each reached through a getter and setter with no checks or conversions.
 * ZuiXinCarAdapter reads a subset of it to build a list row: the first image, brand names, display
 * rent, gearbox, discount, pickup address, grade, full-insurance status and the rent/sell code.
 * Nothing here enforces the value ranges given in the field comments, so callers must keep those
 * codes consistent themselves.
 */
package com.fennelix.p2p.zuche.bean;

import java.io.Serializable;

public class CarDetailMessage extends BaseJsonResponseData implements Serializable{

	/**
	 * A fixed UID lets Java serialization read stored instances after compatible field changes;
	 * getSerialversionuid also exposes it.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 *车辆详细信息类
	 */
	private int id;//车ID
	private String carnumber;//车牌号
	private int uid;//发布用户ID
	//私家车的发布者
	private double tianx;//天信
	private int donation;//捐赠次数
	private String shoptitle;//店铺名称
	private double shoplng;//店铺经度
	private double shoplat;//店铺纬度
	private String shoptel;//店铺电话
	private String servicetel;//服务电话
	private double receptance;//接单率
	private String responsetime;//平均服务u响应时间
	private int bkdeposit;//保底押金
	private int shopid;//店铺ID
	private String cardesc;//车辆描述
	//下面的字段基本都是针对私家车的
	private int waitnum;//当前等待服务人数
	private int nowkm;//当前车辆的里程数
	private double pledge;//抵押金额
	private int trusteeship;//是否托管
	private int entrust;//是否委托
	/**
	 * The adapter shows this both as text in parentheses and, cast to float, as the row's star
	 * rating.
	 */
	private double grade;//平均得分分数
	private String fetchcar;//取车地址
	/**
	 * The adapter keeps only the part after the first 区, and it needs this to be non-null.
	 */
	private String fetchaddress;//取车的具体地址
	private double longitude;//取车经度
	private double latitude;//取车的纬度
	/**
	 * The adapter maps 3, 1 and 2 to separate images and clears the image for any other value.
	 */
	private int rentsell;//出租出售(1出租,2出售,3出租出售)
	private int status;//车辆启用状态(1启用,2停用,3未付押金)
	/**
	 * This, not rentalbalance, is the row's daily price, and the adapter truncates it to an int,
	 * so 88.5 shows as 88.
	 */
	private double vkrentalbalance;//列表中显示的日租金额
	private int maxday;//最大可租天数
	private int minday;//最小可租天数
	/**
	 * Only values above zero produce the adapter's discount badge.
	 */
	private int favorable;//优惠比例%
	/**
	 * The adapter reads the brand and model names from this without a null check, so list entries
	 * need it set.
	 */
	private ChooseCarbrand chooseCarBrand;//车品牌
	private String[] accessory;//随车配件
	private int crtime;//创建时间
	private int uptime;//更新时间
	private int oktime;//过期时间
	private int carcheck;//车辆是否显示(1显示,2隐藏)
	/**
	 * The adapter shows element 0 as the list thumbnail, so list entries need at least one image.
	 */
	private String[] imgArray;//车辆的图片
	//不需要显示的信息
	private int gearbox;//档位
	private String displacement;//排量
	private int seats;//座位数
	private int registertime;//上牌时间
	private String gasoline;//汽油标号
	private String derv;//柴油标号
	private double rentalbalance;//日租金额
	private double selbalance;//售车价格
	private int kmlimit;//里程限制
	private double kmoutbalance;//超出里程金额
	private String jqxianimg;//机全险凭证URL
	private String jqxcheck;//机全险审核状态
	private String qxianimg;//全险凭证URL
	/**
	 * The adapter passes this to Publicmethod.isqxcheck to decide whether the full-insurance icon
	 * appears.
	 */
	private String qxcheck;//(待审核,已审核,不通过)
	private String drivingimg;//行驶证图片URL
	private String dricheck;//(待审核,已审核,不通过)
	private int levels;//车辆等级
	private int ordernum;//车辆订单数量(总共被预定的次数)
	
	//如果语音或者文字评论不为空就有值，没有语音评论则为空
	private int kcommentnums;//评价人数
	private double ktotalgrade;//综合得分
	//预定车辆需要填写的姓名个数
	private int fillnum;
	private int isshow;//用户是否上传头像
	//评论的内容
	private PingLunForOneCar[] pinglunArray;//评论列表
	public double getTianx() {
		return tianx;
	}
	public void setTianx(double tianx) {
		this.tianx = tianx;
	}
	/**
	 * A static accessor, so it gives the same value without an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public int getOrdernum() {
		return ordernum;
	}
	public void setOrdernum(int ordernum) {
		this.ordernum = ordernum;
	}
	public void setUptime(int uptime) {
		this.uptime = uptime;
	}
	public String getCarnumber() {
		return carnumber;
	}
	/**
	 * The parameter is named carid, but it sets carnumber.
	 */
	public void setCarnumber(String carid) {
		this.carnumber = carid;
	}
	public int getWaitnum() {
		return waitnum;
	}
	public void setWaitnum(int waitnum) {
		this.waitnum = waitnum;
	}
	public double getReceptance() {
		return receptance;
	}
	public void setReceptance(double receptance) {
		this.receptance = receptance;
	}
	public String getResponsetime() {
		return responsetime;
	}
	public void setResponsetime(String responsetime) {
		this.responsetime = responsetime;
	}
	public int getNowkm() {
		return nowkm;
	}
	public void setNowkm(int nowkm) {
		this.nowkm = nowkm;
	}
	public double getGrade() {
		return grade;
	}
	public void setGrade(double grade) {
		this.grade = grade;
	}
	public int getFavorable() {
		return favorable;
	}
	public void setFavorable(int favorable) {
		this.favorable = favorable;
	}
	public double getVkrentalbalance() {
		return vkrentalbalance;
	}
	public void setVkrentalbalance(double vkrentalbalance) {
		this.vkrentalbalance = vkrentalbalance;
	}
	public int getMaxday() {
		return maxday;
	}
	public void setMaxday(int maxday) {
		this.maxday = maxday;
	}
	public int getMinday() {
		return minday;
	}
	public void setMinday(int minday) {
		this.minday = minday;
	}
	public int getGearbox() {
		return gearbox;
	}
	public void setGearbox(int gearbox) {
		this.gearbox = gearbox;
	}
	public String getDisplacement() {
		return displacement;
	}
	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}
	public int getSeats() {
		return seats;
	}
	public void setSeats(int seats) {
		this.seats = seats;
	}
	public String getGasoline() {
		return gasoline;
	}
	public void setGasoline(String gasoline) {
		this.gasoline = gasoline;
	}
	public String getDerv() {
		return derv;
	}
	public void setDerv(String derv) {
		this.derv = derv;
	}
	public int getRegistertime() {
		return registertime;
	}
	public void setRegistertime(int registertime) {
		this.registertime = registertime;
	}
	public double getRentalbalance() {
		return rentalbalance;
	}
	public void setRentalbalance(double rentalbalance) {
		this.rentalbalance = rentalbalance;
	}
	public double getSelbalance() {
		return selbalance;
	}
	public void setSelbalance(double selbalance) {
		this.selbalance = selbalance;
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
	public String getJqxianimg() {
		return jqxianimg;
	}
	public void setJqxianimg(String jqxianimg) {
		this.jqxianimg = jqxianimg;
	}
	public String getJqxcheck() {
		return jqxcheck;
	}
	public void setJqxcheck(String jqxcheck) {
		this.jqxcheck = jqxcheck;
	}
	public String getQxianimg() {
		return qxianimg;
	}
	public void setQxianimg(String qxianimg) {
		this.qxianimg = qxianimg;
	}
	public String getQxcheck() {
		return qxcheck;
	}
	public void setQxcheck(String qxcheck) {
		this.qxcheck = qxcheck;
	}
	public int getEntrust() {
		return entrust;
	}
	public void setEntrust(int entrust) {
		this.entrust = entrust;
	}
	public String getDrivingimg() {
		return drivingimg;
	}
	public void setDrivingimg(String drivingimg) {
		this.drivingimg = drivingimg;
	}
	public String getDricheck() {
		return dricheck;
	}
	public void setDricheck(String dricheck) {
		this.dricheck = dricheck;
	}
	public String getCardesc() {
		return cardesc;
	}
	public void setCardesc(String cardesc) {
		this.cardesc = cardesc;
	}
	public String getFetchcar() {
		return fetchcar;
	}
	public void setFetchcar(String fetchcar) {
		this.fetchcar = fetchcar;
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
	public int getRentsell() {
		return rentsell;
	}
	public void setRentsell(int rentsell) {
		this.rentsell = rentsell;
	}
	public int getTrusteeship() {
		return trusteeship;
	}
	public void setTrusteeship(int trusteeship) {
		this.trusteeship = trusteeship;
	}
	/**
	 * Overrides the base accessor, so code that holds a BaseJsonResponseData reference reads and
	 * writes this class's status field.
	 */
	@Override
	public int getStatus() {
		return status;
	}
	@Override
	public void setStatus(int status) {
		this.status = status;
	}
	public int getCarcheck() {
		return carcheck;
	}
	public void setCarcheck(int carcheck) {
		this.carcheck = carcheck;
	}
	public int getOktime() {
		return oktime;
	}
	public void setOktime(int oktime) {
		this.oktime = oktime;
	}
	public int getCrtime() {
		return crtime;
	}
	public void setCrtime(int crtime) {
		this.crtime = crtime;
	}
	/**
	 * Returns the stored array itself, so a caller that changes its elements changes this object;
	 * the same holds for accessory and pinglunArray.
	 */
	public String[] getImgArray() {
		return imgArray;
	}
	public void setImgArray(String[] imgArray) {
		this.imgArray = imgArray;
	}
	public ChooseCarbrand getChooseCarBrand() {
		return chooseCarBrand;
	}
	public void setChooseCarBrand(ChooseCarbrand chooseCarBrand) {
		this.chooseCarBrand = chooseCarBrand;
	}
	/**
	 * Backed by assess, which is declared further down next to fetchtype, not with the other
	 * fields.
	 */
	public double getAssess() {
		return assess;
	}
	public void setAssess(double assess) {
		this.assess = assess;
	}
	public double getPledge() {
		return pledge;
	}
	public void setPledge(double pledge) {
		this.pledge = pledge;
	}
	public int getFetchtype() {
		return fetchtype;
	}
	public void setFetchtype(int fetchtype) {
		this.fetchtype = fetchtype;
	}
	/**
	 * Declared after the methods, which Java allows; like the other numeric fields, it is 0 until
	 * set.
	 */
	private double assess;
	private int fetchtype;//车辆取车方式(自取,送到上门,委托)
	public String[] getAccessory() {
		return accessory;
	}
	public void setAccessory(String[] accessory) {
		this.accessory = accessory;
	}
	public int getLevels() {
		return levels;
	}
	public void setLevels(int levels) {
		this.levels = levels;
	}
	public int getKcommentnums() {
		return kcommentnums;
	}
	public void setKcommentnums(int kcommentnums) {
		this.kcommentnums = kcommentnums;
	}
	public double getKtotalgrade() {
		return ktotalgrade;
	}
	public void setKtotalgrade(double ktotalgrade) {
		this.ktotalgrade = ktotalgrade;
	}
	public int getFillnum() {
		return fillnum;
	}
	public void setFillnum(int fillnum) {
		this.fillnum = fillnum;
	}
	public int getIsshow() {
		return isshow;
	}
	public void setIsshow(int isshow) {
		this.isshow = isshow;
	}
	public PingLunForOneCar[] getPinglunArray() {
		return pinglunArray;
	}
	public void setPinglunArray(PingLunForOneCar[] pinglunArray) {
		this.pinglunArray = pinglunArray;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUid() {
		return uid;
	}
	public int getDonation() {
		return donation;
	}
	public void setDonation(int donation) {
		this.donation = donation;
	}
	public String getShoptitle() {
		return shoptitle;
	}
	public void setShoptitle(String shoptitle) {
		this.shoptitle = shoptitle;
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
	public String getShoptel() {
		return shoptel;
	}
	public void setShoptel(String shoptel) {
		this.shoptel = shoptel;
	}
	public String getServicetel() {
		return servicetel;
	}
	public void setServicetel(String servicetel) {
		this.servicetel = servicetel;
	}
	public int getBkdeposit() {
		return bkdeposit;
	}
	public void setBkdeposit(int bkdeposit) {
		this.bkdeposit = bkdeposit;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getShopid() {
		return shopid;
	}
	public void setShopid(int shopid) {
		this.shopid = shopid;
	}
	public int getUptime() {
		return uptime;
	}
}
