/*
 * A bottom sheet of share targets built on the Umeng social SDK. The constructor inflates the
 * layout, routes every target and the cancel button to onClick, registers each platform's handler
 * once through configPlatforms, and hides the view. show() builds the per-platform content from
 * GlobalData again each time before sliding in. onClick starts the share for the tapped platform,
 * sending SMS through shareSms and the rest through directShare, and then dismisses the panel.
 * isShow tracks whether the panel is open for code outside this view.
 */
package com.fennelix.p2p.zuche.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.RenrenSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.fennelix.p2p.zuche.GlobalData;
import com.fennelix.p2p.zuche.R;

/**
 * 底部弹出的分享面板（短信、QQ空间、微信、朋友圈、新浪微博、腾讯微博、人人网），
 * 放在界面布局的底部，平时隐藏。分享内容取GlobalData中的分享标题、内容和链接。
 */
public class ShareView extends LinearLayout implements View.OnClickListener {

	/**
	 * Set to true by show() and to false by dismiss(); public so that a host screen can read it.
	 */
	public boolean isShow = false;// 是否正在显示
	/**
	 * Service obtained from UMServiceFactory for the descriptor "com.umeng.share". The handlers
	 * registered in configPlatforms and the media set in setShareContent are attached to it and
	 * used by the share calls in onClick.
	 */
	public UMSocialService mController;

	private Activity activity;

	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view must be created with an Activity context; another context type makes this cast
		// throw. The SSO handlers and share calls take this Activity.
		activity = (Activity) context;
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_share, this, true);
		findViewById(R.id.rl_sms).setOnClickListener(this);
		findViewById(R.id.rl_qq_space).setOnClickListener(this);
		findViewById(R.id.rl_wx).setOnClickListener(this);
		findViewById(R.id.rl_pyq).setOnClickListener(this);
		findViewById(R.id.rl_xlwb).setOnClickListener(this);
		findViewById(R.id.rl_txwb).setOnClickListener(this);
		findViewById(R.id.rl_rrw).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// 配置SSO
		configPlatforms();
		// Starts hidden, so the panel only appears through show().
		setVisibility(View.GONE);
	}

	public void show() {
		// 分享内容在配置信息返回后才有，所以每次显示时设置
		setShareContent();
		isShow = true;
		setVisibility(View.VISIBLE);
		// The view is made visible before the slide-in starts, so the animation is seen.
		startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in));
	}

	public void dismiss() {
		isShow = false;
		startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out));
		// Visibility changes right after the slide-out starts.
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_sms:
			mController.shareSms(activity);
			break;
		case R.id.rl_qq_space:
			performShare(SHARE_MEDIA.QZONE);// qq分享到空间
			break;
		case R.id.rl_wx:
			performShare(SHARE_MEDIA.WEIXIN);// 微信分享
			break;
		case R.id.rl_pyq:
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);// 朋友圈分享
			break;
		case R.id.rl_xlwb:
			performShare(SHARE_MEDIA.SINA);// 新浪微博分享
			break;
		case R.id.rl_txwb:
			performShare(SHARE_MEDIA.TENCENT);// 腾讯微博分享
			break;
		case R.id.rl_rrw:
			performShare(SHARE_MEDIA.RENREN);// 人人网分享
			break;
		default:
			break;
		}
		// Runs after every click, including cancel and ids matched by no case, so any tap closes
		// the panel.
		dismiss();
	}

	/**
	 * Shares straight to one platform. Both listener callbacks are empty, so no start or result is
	 * reported to the user.
	 */
	private void performShare(SHARE_MEDIA platform) {
		mController.directShare(activity, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			}
		});
	}

	/**
	 * 配置分享平台信息
	 */
	private void configPlatforms() {
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加腾讯微博SSO授权
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		// 添加人人网SSO授权
		RenrenSsoHandler renrenSsoHandler = new RenrenSsoHandler(activity, "YOUR_RENREN_APP_ID", "YOUR_RENREN_API_KEY",
				"YOUR_RENREN_SECRET_KEY");
		// Sina, Tencent Weibo and Renren are registered through the config's SSO handler setter.
		// QQ, QZone, WeChat and SMS register themselves through addToSocialSDK.
		mController.getConfig().setSsoHandler(renrenSsoHandler);

		// 添加QQ和QZone平台
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// QQ and QZone use the same app id and key. Only the QQ handler is given
		// GlobalData.SHARE_URL as its target.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, appId, appKey);
		qqSsoHandler.setTargetUrl(GlobalData.SHARE_URL);
		qqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, appId, appKey);
		qZoneSsoHandler.addToSocialSDK();

		// 添加微信和微信朋友圈平台
		String wxAppId = "YOUR_WEIXIN_APP_ID";
		String wxAppSecret = "YOUR_WEIXIN_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(activity, wxAppId, wxAppSecret);
		wxHandler.addToSocialSDK();
		// A second WeChat handler with the same credentials; setToCircle(true) makes it the one
		// used for SHARE_MEDIA.WEIXIN_CIRCLE.
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, wxAppId, wxAppSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// 添加短信
		SmsHandler smsHandler = new SmsHandler();
		// The SMS handler needs no credentials. Registering it is what lets shareSms in onClick
		// work.
		smsHandler.addToSocialSDK();
	}

	/**
	 * 根据不同的平台设置不同的分享内容
	 */
	private void setShareContent() {
		// Each platform gets its own content object, and each is handed to the service through
		// setShareMedia. Most carry text, title, link and the app icon. The Moments content has no
		// image, and SMS carries only the text. The icon is decoded from resources again for each
		// content that uses it.
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(GlobalData.SHARE_CONTENT);
		weixinContent.setTitle(GlobalData.SHARE_TITLE);
		weixinContent.setTargetUrl(GlobalData.SHARE_URL);
		weixinContent.setShareImage(new UMImage(activity, BitmapFactory.decodeResource(getResources(), R.drawable.icon)));
		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(GlobalData.SHARE_CONTENT);
		circleMedia.setTitle(GlobalData.SHARE_TITLE);
		circleMedia.setTargetUrl(GlobalData.SHARE_URL);
		mController.setShareMedia(circleMedia);

		RenrenShareContent renrenShareContent = new RenrenShareContent();
		renrenShareContent.setShareContent(GlobalData.SHARE_CONTENT);
		renrenShareContent.setTitle(GlobalData.SHARE_TITLE);
		renrenShareContent.setTargetUrl(GlobalData.SHARE_URL);
		renrenShareContent.setShareImage(new UMImage(activity, BitmapFactory.decodeResource(getResources(), R.drawable.icon)));
		mController.setShareMedia(renrenShareContent);

		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(GlobalData.SHARE_CONTENT);
		qzone.setTitle(GlobalData.SHARE_TITLE);
		qzone.setTargetUrl(GlobalData.SHARE_URL);
		qzone.setShareImage(new UMImage(activity, BitmapFactory.decodeResource(getResources(), R.drawable.icon)));
		mController.setShareMedia(qzone);

		TencentWbShareContent tencent = new TencentWbShareContent();
		tencent.setShareContent(GlobalData.SHARE_CONTENT);
		tencent.setTitle(GlobalData.SHARE_TITLE);
		tencent.setTargetUrl(GlobalData.SHARE_URL);
		tencent.setShareImage(new UMImage(activity, BitmapFactory.decodeResource(getResources(), R.drawable.icon)));
		mController.setShareMedia(tencent);

		SmsShareContent sms = new SmsShareContent();
		sms.setShareContent(GlobalData.SHARE_CONTENT);
		mController.setShareMedia(sms);

		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(GlobalData.SHARE_CONTENT);
		sinaContent.setTitle(GlobalData.SHARE_TITLE);
		sinaContent.setTargetUrl(GlobalData.SHARE_URL);
		sinaContent.setShareImage(new UMImage(activity, BitmapFactory.decodeResource(getResources(), R.drawable.icon)));
		mController.setShareMedia(sinaContent);
	}
}
