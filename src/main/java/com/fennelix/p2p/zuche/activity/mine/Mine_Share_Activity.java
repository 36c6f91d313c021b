/*
 * Share screen: it loads an image from GlobalData.APP2WM into codeImage, with load progress shown
 * in jindu. It registers SSO and platform handlers with the Umeng social SDK and gives each
 * platform its own share content. initView creates the shared UMSocialService before initData uses
 * it, so that order in onCreate must hold. Each row click either opens SMS sharing or calls
 * directShare for one SHARE_MEDIA value. onActivityResult hands SSO results back to the handler
 * registered for that request code.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.fennelix.p2p.zuche.GlobalData;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.listener.AnimateFirstDisplayListener;
import com.fennelix.p2p.zuche.listener.JinduListentner;
import com.fennelix.p2p.zuche.util.BitmapHelp;

public class Mine_Share_Activity extends BaseActivity implements View.OnClickListener {

    private Button             back;
    private ImageView          codeImage;
    private TextView           jindu;
    /**
     * There is one clickable row per share target, and onClick maps each row's id to a platform.
     */
    private RelativeLayout     rl_sms;
    private RelativeLayout     rl_qq_space;
    private RelativeLayout     rl_xlwb;
    private RelativeLayout     rl_txwb;
    private RelativeLayout     rl_rrw;
    private RelativeLayout     rl_wx;
    private RelativeLayout     rl_pyq;
    /**
     * This controller is obtained under the "com.umeng.share" descriptor; every handler, content
     * and share call in this class goes through it.
     */
    public UMSocialService mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine__share_activity);
        initView();
        initData();
    }

    private void initView() {
        // The controller is created first because initData, configPlatforms, setShareContent and
        // onClick all dereference mController.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        back = (Button) findViewById(R.id.back);
        codeImage = (ImageView) findViewById(R.id.codeimg);
        jindu = (TextView) findViewById(R.id.jindu);
        rl_sms = (RelativeLayout) findViewById(R.id.rl_sms);
        rl_qq_space = (RelativeLayout) findViewById(R.id.rl_qq_space);
        rl_xlwb = (RelativeLayout) findViewById(R.id.rl_xlwb);
        rl_txwb = (RelativeLayout) findViewById(R.id.rl_txwb);
        rl_rrw = (RelativeLayout) findViewById(R.id.rl_rrw);
        rl_wx = (RelativeLayout) findViewById(R.id.rl_wx);
        rl_pyq = (RelativeLayout) findViewById(R.id.rl_pyq);
        back.setOnClickListener(this);
        rl_sms.setOnClickListener(this);
        rl_qq_space.setOnClickListener(this);
        rl_xlwb.setOnClickListener(this);
        rl_txwb.setOnClickListener(this);
        rl_rrw.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        rl_pyq.setOnClickListener(this);
    }

    private void initData() {
        // Both listeners receive jindu, so the same text view reflects first display and loading
        // progress; the display options come from BitmapHelp with argument 1.
        ImageLoader.getInstance().displayImage(GlobalData.APP2WM, codeImage, BitmapHelp.getDisplayImageOptions(1), new AnimateFirstDisplayListener(jindu),
                new JinduListentner(jindu));

        // 配置SSO
        configPlatforms();
        // Content is set only after configPlatforms has registered the handlers.
        setShareContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            Mine_Share_Activity.this.finish();
            break;
        case R.id.rl_sms:
            // SMS uses the controller's shareSms call instead of performShare.
            mController.shareSms(Mine_Share_Activity.this);
            break;
        case R.id.rl_qq_space:
            performShare(SHARE_MEDIA.QZONE);//qq分享到空间
            break;
        case R.id.rl_wx:
            performShare(SHARE_MEDIA.WEIXIN);//微信分享
            break;
        case R.id.rl_pyq:
            performShare(SHARE_MEDIA.WEIXIN_CIRCLE);//朋友圈分享
            break;
        case R.id.rl_xlwb:
            performShare(SHARE_MEDIA.SINA);//新浪微博分享
            break;
        case R.id.rl_txwb:
            performShare(SHARE_MEDIA.TENCENT);//腾讯微博分享
            break;
        case R.id.rl_rrw:
            performShare(SHARE_MEDIA.RENREN);//人人网分享
            break;
        default:
            break;
        }
    }

    private void performShare(SHARE_MEDIA platform) {
        // directShare sends straight to the single platform passed in, with no platform chooser.
        mController.directShare(Mine_Share_Activity.this, platform, new SocializeListeners.SnsPostListener() {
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
        RenrenSsoHandler renrenSsoHandler = new RenrenSsoHandler(Mine_Share_Activity.this, "YOUR_RENREN_APP_ID", "YOUR_RENREN_API_KEY",
                "YOUR_RENREN_SECRET_KEY");
        // The Sina, Tencent Weibo and Renren handlers go onto the controller config, which is
        // where onActivityResult looks them up by request code.
        mController.getConfig().setSsoHandler(renrenSsoHandler);

        // The QQ, QZone, WeChat and SMS handlers register through addToSocialSDK in these helpers
        // rather than through setSsoHandler.
        addQQQZonePlatform();
        addWXPlatform();
        addSMS();
    }

    /**
     * 根据不同的平台设置不同的分享内容</br>
     */
    private void setShareContent() {
        // 配置SSO
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(Mine_Share_Activity.this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(GlobalData.SHARE_CONTENT);
        weixinContent.setTitle(GlobalData.SHARE_TITLE);
        weixinContent.setTargetUrl(GlobalData.SHARE_URL);
        // This decodes R.drawable.icon into a fresh bitmap; the Renren, QZone, Tencent and Sina
        // blocks each decode their own copy the same way.
        UMImage wx_image = new UMImage(Mine_Share_Activity.this, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
        weixinContent.setShareImage(wx_image);
        mController.setShareMedia(weixinContent);

        // The WEIXIN_CIRCLE content gets text, title and link but no image, unlike the WEIXIN
        // content above.
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(GlobalData.SHARE_CONTENT);
        circleMedia.setTitle(GlobalData.SHARE_TITLE);
        circleMedia.setTargetUrl(GlobalData.SHARE_URL);
        mController.setShareMedia(circleMedia);

        RenrenShareContent renrenShareContent = new RenrenShareContent();
        renrenShareContent.setShareContent(GlobalData.SHARE_CONTENT);
        renrenShareContent.setTitle(GlobalData.SHARE_TITLE);
        renrenShareContent.setTargetUrl(GlobalData.SHARE_URL);
        renrenShareContent.setShareImage(new UMImage(Mine_Share_Activity.this, BitmapFactory.decodeResource(getResources(), R.drawable.icon)));
        mController.setShareMedia(renrenShareContent);

        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(GlobalData.SHARE_CONTENT);
        qzone.setTitle(GlobalData.SHARE_TITLE);
        qzone.setTargetUrl(GlobalData.SHARE_URL);
        UMImage qzoneImage = new UMImage(Mine_Share_Activity.this, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
        qzone.setShareImage(qzoneImage);
        mController.setShareMedia(qzone);

        TencentWbShareContent tencent = new TencentWbShareContent();
        tencent.setShareContent(GlobalData.SHARE_CONTENT);
        tencent.setTitle(GlobalData.SHARE_TITLE);
        tencent.setTargetUrl(GlobalData.SHARE_URL);
        UMImage local = new UMImage(Mine_Share_Activity.this, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
        tencent.setShareImage(local);
        mController.setShareMedia(tencent);

        // SMS content carries only the text, with no title, link or image.
        SmsShareContent sms = new SmsShareContent();
        sms.setShareContent(GlobalData.SHARE_CONTENT);
        mController.setShareMedia(sms);

        // Every block uses the same GlobalData text, title and URL; only the content class and the
        // image differ from one platform to the next.
        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setShareContent(GlobalData.SHARE_CONTENT);
        sinaContent.setTitle(GlobalData.SHARE_TITLE);
        sinaContent.setTargetUrl(GlobalData.SHARE_URL);
        UMImage sina_image = new UMImage(Mine_Share_Activity.this, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
        sinaContent.setShareImage(sina_image);
        mController.setShareMedia(sinaContent);
    }

    /**
     * 添加QQ平台到SDK，需要QQ_id和key<br>
     * QQ和QZone都是用到该方法<br>
     */
    private void addQQQZonePlatform() {
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(Mine_Share_Activity.this, appId, appKey);
        // The QQ handler is also given GlobalData.SHARE_URL as its link target.
        qqSsoHandler.setTargetUrl(GlobalData.SHARE_URL);
        qqSsoHandler.addToSocialSDK();
        // 添加QZone支持
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(Mine_Share_Activity.this, appId, appKey);
        qZoneSsoHandler.addToSocialSDK();
    }

    /**
     * @功能描述 : 添加微信平台分享
     */
    private void addWXPlatform() {
        String appId = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(Mine_Share_Activity.this, appId, appSecret);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(Mine_Share_Activity.this, appId, appSecret);
        // The second UMWXHandler has the same credentials but is flagged setToCircle(true), so it
        // serves WEIXIN_CIRCLE while the first one serves WEIXIN.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    /**
     * @功能描述 : 添加短信平台分享
     */
    private void addSMS() {
        // 添加短信
        SmsHandler smsHandler = new SmsHandler();
        // This registers the SMS handler with the SDK alongside the others.
        smsHandler.addToSocialSDK();
    }

    /** 使用SSO授权必须添加如下代码 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //根据requestCode获取对应的SsoHandler
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
