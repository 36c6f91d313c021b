/*
 * Stand-in for Umeng social share's SmsShareContent: what to share to an SMS.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SmsShareContent extends BaseShareContent {

	public SmsShareContent() {
		super(SHARE_MEDIA.SMS);
	}
}
