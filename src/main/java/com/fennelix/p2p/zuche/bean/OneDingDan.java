/*
 * Wraps one CarDingDanBean in a BaseJsonResponseData subtype; carDingDan is null until it is set.
 */
package com.fennelix.p2p.zuche.bean;

public class OneDingDan extends BaseJsonResponseData{
	
	private CarDingDanBean carDingDan;

	public CarDingDanBean getCarDingDan() {
		return carDingDan;
	}

	public void setCarDingDan(CarDingDanBean carDingDan) {
		this.carDingDan = carDingDan;
	}
	
	
}
