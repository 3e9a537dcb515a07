/*
 * Dialog whose back press also finishes an activity, but only if one was given through
 * setCurrentActivity.
 */
package com.garteno.kangou.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * 提示框，按返回键时连同所在页面一起关闭
 */
public class MyDialog extends Dialog {
	private Activity currentActivity;

	public MyDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	@Override
	public void onBackPressed() {
		// The default handling runs first and cancels the dialog if it is cancelable.
		super.onBackPressed();
		if (currentActivity != null) {
			currentActivity.finish();
		}
	}
}
