/*
 * Extracts resultStatus from the payment result string by finding "resultStatus={" and taking the
 * text up to the next "}". Example: "resultStatus={9000};memo={}" gives "9000"; if the key is
 * absent, the field stays null.
 */
package com.fennelix.p2p.zuche.zhifubao;

/**
 * 支付宝支付结果，如 resultStatus={9000};memo={...};result={...}
 */
public class Result {

	public String resultStatus;// 9000 成功，8000 处理中，其他为失败

	public Result(String rawResult) {
		String key = "resultStatus={";
		int start = rawResult.indexOf(key);
		if (start >= 0) {
			start += key.length();
			resultStatus = rawResult.substring(start, rawResult.indexOf("}", start));
		}
	}
}
