/*
 * Stand-in for Umeng social share's SHARE_MEDIA: the platforms the app shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, TENCENT, RENREN, SMS
}
