/*
 * Stand-in for Umeng social share's SocializeConfig: the platforms added to the share SDK, as their SSO
 * handlers, found again by the request code of the authorization screen each would open. One config is
 * shared by the whole app.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;

public class SocializeConfig {
	private static final SocializeConfig CONFIG = new SocializeConfig();

	private final HashMap<Integer, UMSsoHandler> handlers = new HashMap<Integer, UMSsoHandler>();

	public static SocializeConfig getSocializeConfig() {
		return CONFIG;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		handlers.put(handler.getRequestCode(), handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return handlers.get(requestCode);
	}
}
