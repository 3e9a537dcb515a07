/*
 * Gives one shared instance that formats the current local time as year-month-day
 * hours:minutes:seconds text.
 */
package com.garteno.exception;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeHandler {
	private static TimeHandler instance = new TimeHandler();

	public static TimeHandler getInstance() {
		return instance;
	}

	public String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
