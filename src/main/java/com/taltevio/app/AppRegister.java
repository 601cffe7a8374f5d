/*
 * Broadcast receiver that, on each broadcast it receives, creates a WeChat API object and
 * registers this app's ID with it.
 */
package com.taltevio.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信库注册广播
 */
public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, final Intent intent) {
		// 将该app注册到微信
		WXAPIFactory.createWXAPI(context, null).registerApp("YOUR_WECHAT_APP_ID");
	}
}
