/*
 * Logger tagged with the owning class's simple name; every method writes only in debug builds.
 */
package com.garteno.kangou.tools;

import android.util.Log;

import com.garteno.kangou.BuildConfig;

/**
 * 日志，调试版才输出
 */
public class MyLog {
	private String tag;

	public MyLog(Class<?> owner) {
		tag = owner.getSimpleName();
	}

	public void verbose(String msg) {
		// The "" prefix turns a null message into the text "null" instead of passing null on.
		if (BuildConfig.DEBUG) Log.v(tag, "" + msg);
	}

	public void debug(String msg) {
		if (BuildConfig.DEBUG) Log.d(tag, "" + msg);
	}

	public void info(String msg) {
		if (BuildConfig.DEBUG) Log.i(tag, "" + msg);
	}

	public void error(String msg, Exception e) {
		if (BuildConfig.DEBUG) Log.e(tag, "" + msg, e);
	}
}
