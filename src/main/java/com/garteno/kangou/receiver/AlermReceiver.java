/*
 * Broadcast receiver that does nothing with any broadcast it receives, because onReceive has an
 * empty body.
 */
package com.garteno.kangou.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 闹钟广播（WelcomeActivity.initnaoz，未启用）
 */
public class AlermReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
