/*
 * Stand-in for Alipay's PayTask (com.alipay.sdk.app), the payment service. No money moves here: pay(...)
 * answers "not paid" in the SDK's result form, resultStatus={4000};memo={订单支付失败};result={}
 * (9000 would be paid, 8000 being confirmed). Only a test's own call to setPaidForTest(true) makes it
 * answer paid (resultStatus={9000}, result = the order with success="true"); it is off by default and no
 * app code or run sets it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paidForTest = false;

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		if (paidForTest) {
			return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
		}
		return "resultStatus={4000};memo={订单支付失败};result={}";
	}

	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}
}
