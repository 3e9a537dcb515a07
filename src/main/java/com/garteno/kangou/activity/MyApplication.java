/*
 * Process-wide application object. On start it records the screen's pixel size in static fields
 * for static lookups and initialises the shared image loader with defaults. It also installs a
 * crash handler that opens an error-report screen and then passes the crash on to whatever handler
 * was set before. It holds the logged-in user, the login auth string and the registry of open
 * activities for other screens to read and replace.
 */
package com.garteno.kangou.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.garteno.exception.ExceptionActivity;
import com.garteno.kangou.model.User;
import com.garteno.kangou.utils.ActivityTaskManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.PrintWriter;
import java.io.StringWriter;

public class MyApplication extends Application {
	/** 首次进入首页（提示选择城市） */
	public static boolean ishomefirst = true;
	public static String LANGUAGE = "zh";
	private static int screenWidth;
	private static int screenHeight;

	private User user;
	/** 登录的cookie mTjx_2132_auth，接口参数user */
	private String user_auth;
	private ActivityTaskManager activityTaskManager = new ActivityTaskManager();

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Read once here; the static getters below return 0 until onCreate has run.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Captured before it is replaced, so the crash still reaches the previous handler after
		// the report screen has been started.
		final Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				showException(ex);
				if (old != null) {
					old.uncaughtException(thread, ex);
				}
			}
		});
	}

	/** 出错时打开错误报告页面 */
	void showException(Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		Intent intent = new Intent(this, ExceptionActivity.class);
		// Needed because the activity is started from the application context, which has no task
		// of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("projectName", "看购");
		intent.putExtra("exceptionMsg", writer.toString());
		// If the package lookup fails, the report goes out without the two version extras.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			intent.putExtra("versionName", info.versionName);
			intent.putExtra("versionCode", String.valueOf(info.versionCode));
		} catch (Exception e) {
		}
		intent.putExtra("devInfo", Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE);
		startActivity(intent);
	}

	public static int get_screenWidth() {
		return screenWidth;
	}

	public static int get_screenHeight() {
		return screenHeight;
	}

	public ActivityTaskManager getActivityTaskManager() {
		return activityTaskManager;
	}

	public User getUser_2() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getUser_auth() {
		return user_auth;
	}

	public void setUser_auth(String user_auth) {
		this.user_auth = user_auth;
	}
}
