/*
 * Common base for API response beans. Subclasses inherit status, message and action name, and also
 * Serializable, so they can travel in an Intent or Bundle.
 */
package com.fennelix.p2p.zuche.bean;

import java.io.Serializable;

/**
 * 接口返回的公用字段：status、msgs、actionName
 */
public class BaseJsonResponseData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status;// 1 成功，1001 登录过期
	private String msgs;// 提示信息
	private String actionName;// 接口名

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsgs() {
		return msgs;
	}

	public void setMsgs(String msgs) {
		this.msgs = msgs;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

}
