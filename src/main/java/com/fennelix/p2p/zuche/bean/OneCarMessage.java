/*
 * Wraps one CarDetailMessage in a BaseJsonResponseData subtype; the field is null until
 * setCarMessage runs.
 */
package com.fennelix.p2p.zuche.bean;

public class OneCarMessage extends BaseJsonResponseData{

	private CarDetailMessage carMessage;

	public CarDetailMessage getCarMessage() {
		return carMessage;
	}

	public void setCarMessage(CarDetailMessage carMessage) {
		this.carMessage = carMessage;
	}
	
}
