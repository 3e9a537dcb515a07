/*
 * Static helpers for screens: a network check, dimension scaling against the stored screen width,
 * text cleanup and score splitting, and date conversion between the server's year-month-day form
 * and a month-day display form. It also holds phone and password checks, file sizes and version
 * lookup. The date helpers catch parse errors, with convertDate returning its input and getTwoDay
 * returning -1.
 */
package com.garteno.kangou.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;

import com.garteno.kangou.activity.MyApplication;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 常用工具方法
 */
public class Utility {

	/** 服务器日期格式 */
	private static final String SERVER_DATE = "yyyy-MM-dd";
	/** 界面显示的日期格式 */
	private static final String SHOW_DATE = "MM月dd日";

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int getDimensionPixelSize(int dimenId, Resources res) {
		return res.getDimensionPixelSize(dimenId);
	}

	/** 以480宽为基准按屏幕宽度缩放 */
	public static int getDimensionPixelSizeW(int dimenId, Resources res) {
		// Multiplies before dividing to keep precision; e.g. 30px on a 720px-wide screen gives
		// 30*720/480 = 45. Returns 0 until the application has recorded the width.
		return res.getDimensionPixelSize(dimenId) * MyApplication.get_screenWidth() / 480;
	}

	/** 去掉空格、制表符和换行 */
	public static String trimStr(String str) {
		// Also removes the full-width ideographic space; a null input yields empty text.
		return str == null ? "" : str.replaceAll("[\\s\u3000]", "");
	}

	public static void tel(Activity activity, String phone) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	/** "8.5" 分成 "8" 和 ".5" */
	public static void splitPoint(String score, TextView intPart, TextView fracPart) {
		if (score == null) {
			score = "";
		}
		// The fraction keeps its dot; with no dot the whole score goes to the first view and the
		// second view is cleared.
		int dot = score.indexOf(".");
		if (dot < 0) {
			intPart.setText(score);
			fracPart.setText("");
		} else {
			intPart.setText(score.substring(0, dot));
			fracPart.setText(score.substring(dot));
		}
	}

	/** 排期日期是今天还是明天 */
	public static String getDateToday(String date) {
		long days = getTwoDay(date);
		// Any other offset, past dates included, falls back to the month-day form, and unparsable
		// input comes back unchanged.
		return days == 0 ? "今天" : days == 1 ? "明天" : convertDate(date);
	}

	/** yyyy-MM-dd 转成 MM月dd日 */
	public static String convertDate(String date) {
		try {
			return new SimpleDateFormat(SHOW_DATE).format(new SimpleDateFormat(SERVER_DATE).parse(date));
		} catch (Exception e) {
			return date;
		}
	}

	public static String getDate() {
		return new SimpleDateFormat(SHOW_DATE).format(new Date());
	}

	/** 大陆手机号：1开头的11位数字 */
	public static boolean isMobile(String mobile) {
		return mobile != null && mobile.matches("1\\d{10}");
	}

	public static boolean checkPhone(String phone) {
		return isMobile(phone);
	}

	/** 密码必须包含字母和数字且6位以上 */
	public static boolean checkpwd(String pwd) {
		// Needs at least one digit and at least one non-digit, so a symbol can stand in for the
		// letter; e.g. "abc123" passes, "123456" fails.
		return pwd != null && pwd.length() >= 6 && pwd.matches(".*\\d.*") && pwd.matches(".*\\D.*");
	}

	/** 今天到 endDate(yyyy-MM-dd) 的天数，已过为负 */
	public static long getTwoDay(String endDate) {
		try {
			Calendar today = Calendar.getInstance();
			// Formats and reparses today to drop the time of day, so both dates are midnights.
			Date day = new SimpleDateFormat(SERVER_DATE).parse(new SimpleDateFormat(SERVER_DATE).format(today.getTime()));
			Date end = new SimpleDateFormat(SERVER_DATE).parse(endDate);
			// Rounds instead of truncating, so a 23- or 25-hour day across a clock change still
			// counts as one day; e.g. tomorrow gives 1.
			return Math.round((end.getTime() - day.getTime()) / (24 * 3600 * 1000.0));
		} catch (Exception e) {
			return -1;
		}
	}

	/** 保留scale位小数 */
	public static float div(float v1, float v2, int scale) {
		// Goes through Float.toString so 0.1f is taken as 0.1; rounds half up, e.g. div(1, 3, 2) =
		// 0.33. A zero divisor throws ArithmeticException.
		return new BigDecimal(Float.toString(v1)).divide(new BigDecimal(Float.toString(v2)), scale,
				BigDecimal.ROUND_HALF_UP).floatValue();
	}

	public static long getFileSize(File file) throws Exception {
		long size = 0;
		// listFiles returns null for a plain file, which ends the recursion with that file's
		// length.
		File[] files = file.listFiles();
		if (files == null) {
			return file.length();
		}
		for (File f : files) {
			size += getFileSize(f);
		}
		return size;
	}

	public static String parserByte(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Sizes under 1 KB are still shown in KB with one decimal; e.g. 512 bytes gives "0.5KB".
		if (size < 1024) {
			return new DecimalFormat("0.0").format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / 1024.0 / 1024.0) + "MB";
		}
		return df.format(size / 1024.0 / 1024.0 / 1024.0) + "GB";
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getAppVersion(Context context) {
		return getVersionName(context);
	}
}
