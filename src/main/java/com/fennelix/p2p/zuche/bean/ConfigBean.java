/*
 * Response type carrying app-wide settings on top of the shared status fields. It holds a service
 * phone number, the text, title and link used for sharing, an image address for the app QR code
 * and an int city-list version.
 */
package com.fennelix.p2p.zuche.bean;

/**
 * 配置信息
 */
public class ConfigBean extends BaseJsonResponseData {

	private String servicetel;// 客服电话
	private String sharetext;// 分享内容
	private String sharetitle;// 分享标题
	private String shareurl;// 分享链接
	/**
	 * This holds an address string, not the image itself.
	 */
	private String app2wm;// APP二维码图片地址
	private int cityversion;// 城市列表版本

	public String getServicetel() {
		return servicetel;
	}

	public void setServicetel(String servicetel) {
		this.servicetel = servicetel;
	}

	public String getSharetext() {
		return sharetext;
	}

	public void setSharetext(String sharetext) {
		this.sharetext = sharetext;
	}

	public String getSharetitle() {
		return sharetitle;
	}

	public void setSharetitle(String sharetitle) {
		this.sharetitle = sharetitle;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getApp2wm() {
		return app2wm;
	}

	public void setApp2wm(String app2wm) {
		this.app2wm = app2wm;
	}

	public int getCityversion() {
		return cityversion;
	}

	public void setCityversion(int cityversion) {
		this.cityversion = cityversion;
	}

}
