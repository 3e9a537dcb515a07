/*
 * Static grid settings, where the cell side is the screen width minus X, divided among widthNum
 * columns.
 */
package com.garteno.kangou.chairs.finals;

import com.garteno.kangou.activity.MyApplication;

public class Constants {
	public static int widthNum = 10;
	public static int heightNum = 8;
	
	public static int X = 0;
	public static int Y = 0;
	/**
	 * Relies on widthNum and X being initialised above it. For example, a 1080 px wide screen
	 * gives 108.
	 */
	private static int wW = (MyApplication.get_screenWidth()-X)/widthNum ;
	public static int sideX = wW;
	public static int sideY = wW;
}
