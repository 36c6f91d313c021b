/*
 * Stand-in for Umeng social share's QZoneSsoHandler: the QQ 空间 (QZone) platform. The app's keys are not
 * used: the stand-in talks to no platform.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		super(SHARE_MEDIA.QZONE);
	}
}
