/*
 * Asks the hosting screen to show an update dialog for the given download link. The context passed
 * in must be that screen's activity, or both casts fail.
 */
package com.garteno.kangou.dialog;

import android.app.Activity;
import android.content.Context;

import com.garteno.kangou.activity.KG_more_home_page;

/**
 * 检测到新版本：弹出更新对话框，确定后由UpdateService下载
 */
public class UpdateManager {
	private Context mContext;
	private String apkUrl;

	public UpdateManager(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
	}

	public void checkUpdateInfo() {
		((KG_more_home_page) mContext).showUpdateVersiondialog((Activity) mContext, "发现新版本", "立即更新", "以后再说", apkUrl);
	}
}
