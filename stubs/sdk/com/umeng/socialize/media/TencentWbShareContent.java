/*
 * Stand-in for Umeng social share's TencentWbShareContent: what to share to 腾讯微博 (Tencent Weibo).
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWbShareContent extends BaseShareContent {

	public TencentWbShareContent() {
		super(SHARE_MEDIA.TENCENT);
	}
}
