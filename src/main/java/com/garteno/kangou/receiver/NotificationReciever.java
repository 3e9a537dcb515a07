/*
 * Turns the scheduled alarm broadcast into a NotificationService start with FLAG_GETMESSAGE set to
 * true, which onStartCommand checks before it re-arms the alarm and fetches messages.
 */
package com.garteno.kangou.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garteno.kangou.service.NotificationService;

/**
 * 推送消息广播接受者
 *
 */
public class NotificationReciever extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("NotificationReciever", "onReceive");
		//启动推送消息的service
		Intent notification_intent = new Intent(context, NotificationService.class);
		//添加标识，修改为获取推送消息
		notification_intent.putExtra(NotificationService.FLAG_GETMESSAGE, true);
		context.startService(notification_intent);
	}

}
