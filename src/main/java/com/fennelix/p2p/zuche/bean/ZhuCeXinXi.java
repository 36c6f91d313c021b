/*
 * Response type that adds a single token string to the shared status fields.
 */
package com.fennelix.p2p.zuche.bean;

/**
 * 注册信息
 */
public class ZhuCeXinXi extends BaseJsonResponseData {

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
