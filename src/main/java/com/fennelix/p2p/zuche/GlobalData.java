package com.fennelix.p2p.zuche;

/**
 * 全局数据
 */
public class GlobalData {

	public static String logStringCache;// 收到的推送内容，等主界面处理
	public static String clientid;// 推送服务给的clientid

	public static String KEFUPHONE;// 客服电话
	public static String APP2WM;// APP二维码图片地址
	public static String SHARE_URL;// 分享链接
	public static String SHARE_CONTENT;// 分享内容
	public static String SHARE_TITLE;// 分享标题

	public static int cityVersion;// 服务器上城市列表的版本
}
