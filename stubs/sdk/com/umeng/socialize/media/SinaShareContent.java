/*
 * Stand-in for Umeng social share's SinaShareContent: what to share to 新浪微博 (Sina Weibo).
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaShareContent extends BaseShareContent {

	public SinaShareContent() {
		super(SHARE_MEDIA.SINA);
	}
}
