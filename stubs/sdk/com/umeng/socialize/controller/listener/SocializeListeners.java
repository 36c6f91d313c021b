/*
 * Stand-in for Umeng social share's SocializeListeners: the listener a share reports to (onStart, then
 * onComplete with the platform, a status code - 200 is success - and the shared entity).
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
