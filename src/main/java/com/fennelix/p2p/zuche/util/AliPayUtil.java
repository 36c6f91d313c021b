/*
 * Builds the Alipay mobile order string, signs it and supplies the matching sign-type pair.
 * getOrderInfo joins key="value" fields with &, sign turns such text into a base64 SHA1withRSA
 * signature using the PKCS8 private key read from a system property, and getSignType names that
 * algorithm. Unset properties fall back to empty strings.
 */
package com.fennelix.p2p.zuche.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单信息和RSA签名。商户号、收款账号、通知地址和商户私钥（PKCS8，base64）都是设置，
 * 从系统属性 alipay.partner、alipay.seller、alipay.notify_url、alipay.rsa_private 读取，代码里不放私钥
 */
public class AliPayUtil {

	/**
	 * 创建订单信息
	 * @param subject 商品名称
	 * @param body 商品详情
	 * @param price 金额
	 * @param orderID 商户网站唯一订单号
	 */
	public static String getOrderInfo(String subject, String body, String price, String orderID) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + System.getProperty("alipay.partner", "") + "\"";
		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + System.getProperty("alipay.seller", "") + "\"";
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderID + "\"";
		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";
		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";
		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + System.getProperty("alipay.notify_url", "") + "\"";
		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";
		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";
		// 未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";
		// Field order and quoting are part of the text that sign receives, so the exact string
		// returned here is what has to be signed.
		return orderInfo;
	}

	/**
	 * 用商户私钥对订单信息做 SHA1withRSA 签名，结果为base64。没有设置私钥或签名失败时为空串
	 */
	public static String sign(String content) {
		try {
			// A missing or malformed key makes key parsing throw, and the catch turns any failure
			// into the empty-string result.
			byte[] key = Base64.decode(System.getProperty("alipay.rsa_private", ""), Base64.DEFAULT);
			PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(priKey);
			// Content is hashed as UTF-8, matching the _input_charset field in the order string.
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the base64 signature on one line with no line breaks.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 签名方式
	 */
	public static String getSignType() {
		// Has to agree with the RSA signature produced by sign.
		return "sign_type=\"RSA\"";
	}
}
