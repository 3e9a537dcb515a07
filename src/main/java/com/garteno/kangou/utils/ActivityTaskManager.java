/*
 * Registry of open activities, keyed by name, that finishes them all in registration order and
 * then empties itself.
 */
package com.garteno.kangou.utils;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 打开的页面登记，退出时全部关闭
 */
public class ActivityTaskManager {
	private Map<String, Activity> activities = new LinkedHashMap<String, Activity>();

	public void putActivity(String name, Activity activity) {
		// A repeated name replaces the earlier activity, which is then never finished here.
		activities.put(name, activity);
	}

	public void closeAllActivity() {
		for (Activity activity : activities.values()) {
			activity.finish();
		}
		activities.clear();
	}
}
