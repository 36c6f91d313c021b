/*
 * Stand-in for Umeng social share's RenrenShareContent: what to share to 人人网 (Renren).
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class RenrenShareContent extends BaseShareContent {

	public RenrenShareContent() {
		super(SHARE_MEDIA.RENREN);
	}
}
