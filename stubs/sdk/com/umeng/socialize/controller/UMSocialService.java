/*
 * Stand-in for Umeng social share's UMSocialService, the share service. It keeps the content set for each
 * platform (setShareMedia). A share posts nothing anywhere: it records what would be shared in the public
 * static lastShared (platform, text, title, link, image; nulls where no content was set for the platform)
 * for a run or test to read, and reports back as the service does: onStart, then onComplete with status
 * 200 on the main looper. shareSms also opens the device's SMS composer with the text (ACTION_SENDTO
 * smsto:, extra sms_body).
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.EnumMap;

public class UMSocialService {

	/** What a share would have sent. */
	public static class Shared {
		public final SHARE_MEDIA platform;
		public final String content;
		public final String title;
		public final String targetUrl;
		public final UMImage image;

		Shared(SHARE_MEDIA platform, BaseShareContent media) {
			this.platform = platform;
			this.content = media != null ? media.getShareContent() : null;
			this.title = media != null ? media.getTitle() : null;
			this.targetUrl = media != null ? media.getTargetUrl() : null;
			this.image = media != null ? media.getShareImage() : null;
		}
	}

	public static volatile Shared lastShared;

	private final String descriptor;
	private final EnumMap<SHARE_MEDIA, BaseShareContent> media = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
	private final Handler handler = new Handler(Looper.getMainLooper());

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareMedia(BaseShareContent content) {
		media.put(content.getTargetPlatform(), content);
	}

	public void directShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		lastShared = new Shared(platform, media.get(platform));
		handler.post(new Runnable() {
			public void run() {
				listener.onComplete(platform, 200, new SocializeEntity(descriptor));
			}
		});
	}

	public void shareSms(Context context) {
		lastShared = new Shared(SHARE_MEDIA.SMS, media.get(SHARE_MEDIA.SMS));
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", lastShared.content);
		context.startActivity(intent);
	}
}
