/*
 * Wraps one private preferences file holding the chosen and located city, the last known position,
 * saved login fields and two boolean flags. Every write commits synchronously before returning.
 * Auto-login and remember-password are stored as the strings "true"/"false", while the message and
 * guide flags are real booleans, so each key must be read with the type it was written with.
 */
package com.garteno.kangou.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存在SharedPreferences里的设置
 */
public class KG_simple_setting {
	private SharedPreferences sp;

	public KG_simple_setting(Context context) {
		sp = context.getSharedPreferences("kg_setting", Context.MODE_PRIVATE);
	}

	private String get(String key, String def) {
		return sp.getString(key, def);
	}

	private void put(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	// 选择的城市
	public String kg_get_slcityid() {
		return get("slcityid", "");
	}

	public void kg_set_slcityid(String cityid) {
		put("slcityid", cityid);
	}

	public void kg_set_slcity(String cityName) {
		put("slcity", cityName);
	}

	public String kg_get_slcity() {
		return get("slcity", "");
	}

	// 定位的城市
	public String kg_get_gcity() {
		// Unlike the chosen city, the default here is null, so callers can tell "never located"
		// apart from an empty name.
		return get("gcity", null);
	}

	public void kg_set_gcity(String cityName) {
		put("gcity", cityName);
	}

	/** 我的位置 {经度, 纬度}，未知时为null */
	public double[] getLocation() {
		// Both keys must be present, so the "0" defaults below are never used.
		if (!sp.contains("longitude") || !sp.contains("latitude")) {
			return null;
		}
		// Stored as strings; parseDouble throws if anything else ever writes non-numeric text
		// under these keys.
		return new double[] { Double.parseDouble(get("longitude", "0")), Double.parseDouble(get("latitude", "0")) };
	}

	public void setLocation(double longitude, double latitude) {
		sp.edit().putString("longitude", String.valueOf(longitude)).putString("latitude", String.valueOf(latitude)).commit();
	}

	public void clearLocation() {
		sp.edit().remove("longitude").remove("latitude").commit();
	}

	// 登录信息
	public String get_account() {
		return get("account", "");
	}

	public void set_account(String account) {
		put("account", account);
	}

	public String get_password() {
		return get("password", "");
	}

	public void set_password(String password) {
		put("password", password);
	}

	public String get_autologin() {
		return get("autologin", "false");
	}

	public void set_autologin(String autologin) {
		put("autologin", autologin);
	}

	public String get_remeberpass() {
		return get("remeberpass", "false");
	}

	public void set_remeberpass(String remeberpass) {
		put("remeberpass", remeberpass);
	}

	// 每日消息
	public boolean get_receivemsg() {
		return sp.getBoolean("receivemsg", true);
	}

	public void set_receivemsg(boolean receivemsg) {
		sp.edit().putBoolean("receivemsg", receivemsg).commit();
	}

	// 引导页
	public boolean get_welcome() {
		return sp.getBoolean("welcome", true);
	}

	public void set_welcome(boolean welcome) {
		sp.edit().putBoolean("welcome", welcome).commit();
	}

	/**
	 * Removes every key, login and location included, so all defaults apply again.
	 */
	public void clear() {
		sp.edit().clear().commit();
	}
}
