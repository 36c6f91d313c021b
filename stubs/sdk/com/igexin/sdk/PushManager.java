/*
 * Stand-in for Getui's PushManager (com.igexin.sdk), the client of the Getui push service. initialize(Context)
 * registers the device and hands the app its client id the way the push service does: a broadcast to the
 * app's own receiver (setPackage = the app's package) with the action its manifest registers,
 * "com.igexin.sdk.action.zuche", extras "action" = 10002 (GET_CLIENTID) and "clientid". The client id is a
 * random 32-hex-digit id made on the first initialize on this device and kept in the app's
 * SharedPreferences "igexin", so it stays the same for this install.
 * sendPayload(Context, byte[]) is how a run or test delivers a pushed message: the same broadcast with
 * "action" = 10001 (GET_MSG_DATA) and "payload" = the bytes.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
	public static final int GET_MSG_DATA = 10001;
	public static final int GET_CLIENTID = 10002;

	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
		String clientid = preferences.getString("clientid", null);
		if (clientid == null) {
			clientid = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString("clientid", clientid).commit();
		}
		Intent intent = broadcast(context, GET_CLIENTID);
		intent.putExtra("clientid", clientid);
		context.sendBroadcast(intent);
	}

	public static void sendPayload(Context context, byte[] payload) {
		Intent intent = broadcast(context, GET_MSG_DATA);
		intent.putExtra("payload", payload);
		context.sendBroadcast(intent);
	}

	private static Intent broadcast(Context context, int action) {
		Intent intent = new Intent("com.igexin.sdk.action.zuche");
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", action);
		return intent;
	}
}
