/*
 * Returns the app's version name via Utility, or empty text if the lookup fails.
 */
package com.garteno.kangou.utils;

import android.content.Context;

public class KG_more_version {

	public static String getAppVersion(Context context) {
		return Utility.getVersionName(context);
	}
}
