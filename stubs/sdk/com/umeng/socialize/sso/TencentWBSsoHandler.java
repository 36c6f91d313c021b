/*
 * Stand-in for Umeng social share's TencentWBSsoHandler: the 腾讯微博 (Tencent Weibo) platform.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWBSsoHandler extends UMSsoHandler {

	public TencentWBSsoHandler() {
		super(SHARE_MEDIA.TENCENT);
	}
}
