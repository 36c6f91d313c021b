/*
 * Stand-in for Umeng social share's SocializeEntity: the share service's record of the shared item,
 * named by the descriptor the app's UMSocialService was made with.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
	private final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}

	public String getDescriptor() {
		return descriptor;
	}
}
