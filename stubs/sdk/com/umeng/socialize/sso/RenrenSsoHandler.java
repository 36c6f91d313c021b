/*
 * Stand-in for Umeng social share's RenrenSsoHandler: the 人人网 (Renren) platform. The app's keys are
 * not used: the stand-in talks to no platform.
 */
package com.umeng.socialize.sso;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class RenrenSsoHandler extends UMSsoHandler {

	public RenrenSsoHandler(Context context, String appId, String apiKey, String secretKey) {
		super(SHARE_MEDIA.RENREN);
	}
}
