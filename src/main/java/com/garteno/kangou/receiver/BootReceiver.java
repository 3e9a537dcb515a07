/*
 * Arms one wake-up alarm for the next 16:00 device-local time, which broadcasts to
 * NotificationReciever. onReceive builds the PendingIntent once into a static field, gets the
 * target time from getAlarmTime and passes both to AlarmManager.set. That call cancels any earlier
 * alarm for an equal PendingIntent, so repeated broadcasts (NotificationService sends one on each
 * run) move the single alarm forward instead of stacking alarms.
 */
package com.garteno.kangou.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 开机时的启动广播接受者
 */
public class BootReceiver extends BroadcastReceiver{

	/**
	 * Shared by every receiver instance while the process lives; after a process restart it is
	 * null again and gets rebuilt.
	 */
	private static PendingIntent pi;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("BootReceiver", "onReceive");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        
        if(pi == null){
        	//发送定时广播时启动对应的广播接受者
        	Intent notify = new Intent(context, NotificationReciever.class);  
        	//创建要执行的广播
        	pi = PendingIntent.getBroadcast(context, 0, notify, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        
        //获得下一次16点的时间
        long alarmTime = getAlarmTime(Calendar.getInstance(), 16);
        //设置定时广播并设置不因系统休眠而关闭
        am.set(AlarmManager.RTC_WAKEUP, alarmTime, pi);
	}

	/**
	 * 根据给定的时间获得下一次到达给定小时的毫秒时间
	 */
	public long getAlarmTime(Calendar cal,int hours){  
        // Read before the set calls below change cal, because from then on the same Calendar holds
        // the target time.
        long time=cal.getTimeInMillis();
        //初始化成给定小时的整点时间
        cal.set(Calendar.HOUR_OF_DAY, hours);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);  
     
     long alarmTime=cal.getTimeInMillis();
     Log.i("=====time====",time+"");
     Log.i("=====alarmTime====",alarmTime+"");
     //今天的时间已过，推迟到明天
     if(time>=alarmTime){
         // Example: at 17:30 today's 16:00 has passed, so 86,400,000 ms moves it to tomorrow; at
         // 09:00 today's 16:00 is kept; exactly 16:00:00.000 also rolls over.
         alarmTime+=24*60*60*1000;
     }
     SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);
     Log.i("推送消息","下次定时启动时间为:"+sdf.format(new Date(alarmTime)));
     return alarmTime;  
	}
}
