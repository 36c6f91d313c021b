/*
 * Handles the push SDK's broadcasts, choosing by the int extra "action". A message payload is kept
 * as a string in GlobalData.logStringCache for later handling; a client id is kept in
 * GlobalData.clientid and then handed to Publicmethod.uploadCIDInReceiver. Every other action is
 * ignored.
 */
package com.fennelix.p2p.zuche.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.fennelix.p2p.zuche.GlobalData;
import com.fennelix.p2p.zuche.MyApplication;
import com.fennelix.p2p.zuche.util.Publicmethod;

/**
 * 个推的广播接收者：收到clientid时保存并上传，收到透传消息时存起来，等主界面onResume时处理
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt("action")) {
		case PushManager.GET_MSG_DATA:
			// 透传消息，如 {"type":"chezhudingdan","orderid":"..","carid":".."}
			GlobalData.logStringCache = new String(bundle.getByteArray("payload"));
			Publicmethod.showLogForI("push payload==" + GlobalData.logStringCache);
			break;
		case PushManager.GET_CLIENTID:
			GlobalData.clientid = bundle.getString("clientid");
			// 已登录时上传clientid，未登录的在登录成功后上传
			Publicmethod.uploadCIDInReceiver((MyApplication) context.getApplicationContext());
			break;
		default:
			break;
		}
	}
}
