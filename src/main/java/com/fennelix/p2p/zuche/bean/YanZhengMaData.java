/*
 * Shared response type for several calls: a verification code, a car id, an uploaded image
 * address, a car brand list and a city list. Any field a response does not set keeps its Java
 * default, which is null for the strings and lists and 0 for carid.
 */
package com.fennelix.p2p.zuche.bean;

import java.util.ArrayList;

/**
 * 验证码等接口的返回数据，也用来装车品牌列表和城市列表
 */
public class YanZhengMaData extends BaseJsonResponseData {

	private String codes;// 验证码
	private int carid;// 车辆ID
	private String url;// 上传后图片的地址
	private ArrayList<CarBrandBean> carBrandList;// 车品牌列表
	private ArrayList<CityNameBean> cityNameList;// 城市列表

	public void setCodes(String codes) {
		this.codes = codes;
	}

	public int getCarid() {
		return carid;
	}

	public void setCarid(int carid) {
		this.carid = carid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ArrayList<CarBrandBean> getCarBrandList() {
		return carBrandList;
	}

	public void setCarBrandList(ArrayList<CarBrandBean> carBrandList) {
		this.carBrandList = carBrandList;
	}

	public ArrayList<CityNameBean> getCityNameList() {
		return cityNameList;
	}

	public void setCityNameList(ArrayList<CityNameBean> cityNameList) {
		this.cityNameList = cityNameList;
	}

}
