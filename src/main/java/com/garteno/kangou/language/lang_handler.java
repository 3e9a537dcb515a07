/*
 * Switches the app's display language: chooseLanguage turns a code into a Locale, stores a short
 * tag in the shared MyApplication.LANGUAGE field, and applies the locale as the JVM default and to
 * the context's resource configuration.
 */
package com.garteno.kangou.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.garteno.kangou.activity.MyApplication;

import java.util.Locale;

public class lang_handler {
	public static final String LAN_CHINESE ="zh";
	public static final String LAN_ENGLISH ="en";
	public static final String LAN_JP ="jr";
	public static final String LAN_ko ="ko";
	public static final String LAN_fr ="fr";
	public static final String LAN_es ="es";
	public static final String LAN_RUSSION ="ru";
	public static boolean chooseLanguage(Context mContext,String index){
		
		Locale locale = null;
		// index must not be null, because equals is called on it. Only "zh" and "en" match, so
		// every other constant here returns false and changes nothing.
		if(index.equals(LAN_CHINESE)){
			locale = new Locale("zh");
			MyApplication.LANGUAGE = "zh";
		}else if(index.equals(LAN_ENGLISH)){
			locale = new Locale("en");
			MyApplication.LANGUAGE = "e";
		}
		
		if(locale == null){
			return false;
		}else{
			Resources resources = mContext.getResources();      
			Locale.setDefault(locale);    
			Configuration config = resources.getConfiguration();    
			DisplayMetrics dm = resources.getDisplayMetrics();    
			config.locale = locale;    
			resources.updateConfiguration(config, dm); 
			return true;
		}
	}
}
