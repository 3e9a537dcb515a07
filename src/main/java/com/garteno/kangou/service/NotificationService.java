/*
 * Fetches push messages and turns each one into a system notification plus a stored row.
 * onStartCommand runs only when the FLAG_GETMESSAGE extra is true. It then re-broadcasts to
 * BootReceiver so the next daily alarm is armed, and, if the user setting allows, starts
 * Notification_AsyncTask, which calls KG_php_net_handler.Kg_gapp off the main thread.
 * onPostExecute packs the result list and status code into a Message with what 15 for mHandler.
 * handlerSwitch then runs on the main thread: it toasts error statuses through resultCheck and, on
 * SUCCESS, posts and saves every entry of the first item's "piclist".
 */
package com.garteno.kangou.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.garteno.kangou.R;
import com.garteno.kangou.net_util.KG_php_net_handler;
import com.garteno.kangou.receiver.BootReceiver;
import com.garteno.kangou.sqlite_util.Kg_DBUtil;
import com.garteno.kangou.utils.KG_simple_setting;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 推送消息Service
 *
 */
public class NotificationService extends Service{
	
	/**
	 * Set in onCreate; used to build toasts, PendingIntents and notifications, and passed to the
	 * database helper.
	 */
	private Context mContext;
	private KG_simple_setting setting;
	
	//接受请求信息status的参数
	public static int SUCCESS = 0;
	/**
	 * Matched against msg.arg1, which carries error_code[0] from Kg_gapp; resultCheck has no toast
	 * for PARAM_ERROR or SUCCESS.
	 */
	public static int PARAM_ERROR = 401;
	public static int NO_AUTHORITY = 403;
	public static int SERVICE_ERROR = 500;
	public static int INTERNET_ERROR = 99;
	public static int SERVICE_OUTTIME = 100;
	public static int UNKNOW_ERROR = 101;
	public static int DATA_ERROR = 425;
	
	public static int NOT_DATA = 5;
	/**
	 * Extra key shared with NotificationReciever, which puts true under it.
	 */
	public static final String FLAG_GETMESSAGE = "flag_getmessage";
	
	/**
	 * doInBackground reads only element 0, and only "1" is ever added, so the type sent is "1".
	 */
	private ArrayList<String> params = new ArrayList<String>();
	/**
	 * Replaced by the first result item's "piclist" on each successful response.
	 */
	private List<Map<String, Object>> piclist = new ArrayList<Map<String,Object>>();
	
	//新建一个handler
	protected Handler mHandler = new Handler()
	{
			//根据不同的 Message code 执行不同的操作
			@Override
			public void handleMessage(Message msg)
			{
					handlerSwitch(msg);
			}
	};
	
	/**获取推送消息标识**/
	private boolean flag_getmessage;
	/**是否接收推送消息**/
	private boolean isReceive;
	
	protected Toast toast = null;
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = NotificationService.this;
		setting = new KG_simple_setting(mContext);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as a restarted service may get, counts as false, so nothing is fetched.
		flag_getmessage = intent != null && intent.getBooleanExtra(FLAG_GETMESSAGE, false);
		if(flag_getmessage){
			//重新启动广播
			Intent myIntent = new Intent(mContext, BootReceiver.class);
			// Re-arms the daily alarm on every fetch run, whatever isReceive says.
			sendBroadcast(myIntent);
			
			isReceive = setting.get_receivemsg();
			Log.i("是否接收消息", isReceive+"");
			//判断是否接收消息，如果开启才接收
			if(isReceive){
				//获取推送消息
				params.add("1");
				// The task gets mHandler so that its result comes back to handlerSwitch.
				Notification_AsyncTask myTask = new Notification_AsyncTask(mHandler);
				myTask.execute(params);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	protected void handlerSwitch(Message msg)
	{
			// Runs for every message before the switch, so an error status toasts even when the
			// list is ignored.
			resultCheck(msg);// 检查数据是否正常
	        switch (msg.what)
	        {
		        case 15:// 推送消息返回
		        	// 15 matches the what that onPostExecute sets; any other arg1 value posts
		        	// nothing.
		        	if(msg.arg1 == SUCCESS){
		        		List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
		        		// A null or empty result posts nothing.
		        		if(list==null||list.size()==0){
		        		}else{
		        			// Only the first result item is used; its "piclist" value must be a
		        			// list of maps holding "title", "content" and an optional "mid".
		        			piclist = (List) list.get(0).get("piclist");
		        			
		        			for(int i=0;i<piclist.size();i++){
		        				
		        				Map<String, Object> picmap = piclist.get(i);
		        				String title = (String) picmap.get("title");
		        				String content = (String) picmap.get("content");
		        				long time = Calendar.getInstance().getTimeInMillis();
		        				//通知id，默认取当前时刻
		        				int mid = (int) time;
	        					//mid若为空或者为"",设置为现在的时刻加上序号，同批消息不相互覆盖
	        					if(picmap.get("mid")==null||"".equals(picmap.get("mid"))){
	        						// Example: three messages without a mid fetched at time t get
	        						// ids (int)t, (int)t+1 and (int)t+2, so none replaces another;
	        						// the cast keeps only the low 32 bits of the millisecond time.
	        						mid = (int) time + i;
	        					}else{
	        						// A given mid must be a decimal integer string; notifying with
	        						// an id that is already showing updates that notification in
	        						// place.
	        						mid = Integer.parseInt((String) picmap.get("mid"));
	        					}
		        				
		        				//1.通知栏显示内容
		        	            PackageManager pm = getPackageManager(); 
		        	            // Tapping a notification opens the app's launcher activity.
		        	            Intent intent = pm.getLaunchIntentForPackage("com.garteno.kangou");
		        	            // Using mid as the request code gives each notification its own
		        	            // PendingIntent, and FLAG_ONE_SHOT lets it fire once.
		        	            PendingIntent pi = PendingIntent.getActivity(mContext, mid, intent, PendingIntent.FLAG_ONE_SHOT);
		        				NotificationManager nm;
		        				nm = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
		        				NotificationCompat.Builder nb=new NotificationCompat.Builder(mContext);
		        				nb.setContentTitle(title)
		        				  .setContentText(content)
		        				  .setAutoCancel(true)
		        				  .setContentIntent(pi)
		        				  .setSmallIcon(R.drawable.kg_icon)
		        				  .setStyle(new NotificationCompat.BigTextStyle().bigText(content).setBigContentTitle(title))
		        				  .setTicker(title);
		        				Notification notification=nb.build();
		        				// The same mid and the same time are stored through
		        				// Kg_DBUtil.replaceMessage on the next line.
		        				nm.notify(mid, notification);
		        				
		        				//2.将该消息存入数据库
		        				Kg_DBUtil.replaceMessage(mContext, mid, title, content, time);
		        			}
		        			
		        		}
		        	}
	                break;
	        }
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Started-only service; binding is refused.
		return null;
	}
	
	protected void resultCheck(Message msg)
	{
	        // Codes not listed here, including SUCCESS, PARAM_ERROR and NOT_DATA, show nothing.
	        if (msg.arg1 == INTERNET_ERROR)
	        {
		        showToast(getResouceText(R.string.internet_error));
	        }else if (msg.arg1 == SERVICE_OUTTIME)
	        {
		        showToast(getResouceText(R.string.service_outtime));
	        }else if (msg.arg1 == SERVICE_ERROR)
	        {
		        showToast(getResouceText(R.string.service_error));
	        }else if(msg.arg1 == NO_AUTHORITY)
	        {
		        showToast(getResouceText(R.string.no_authority));
	        }
	        else if(msg.arg1 == UNKNOW_ERROR)
	        {
		        showToast(getResouceText(R.string.unknow_error));
	        }
	        else if(msg.arg1 == DATA_ERROR)
	        {
		        showToast(getResouceText(R.string.data_error));
	        }
			
	}
	
	protected String getResouceText(int resId)
	{
			// A failed lookup yields an empty string, so the toast shows blank text instead of
			// throwing.
			String text = "";
			try
			{
					text = getResources().getText(resId).toString();
			}
			catch (Exception e)
			{
			}
			return text;
	}
	
	protected void showToast(String message)
	{

			try
			{
					// One Toast is reused, so a new message replaces the text of the last one
					// instead of queuing another toast.
					if (toast == null)
					{
							toast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
					}
					else
					{
							toast.setText(message);
							toast.setDuration(Toast.LENGTH_LONG);
					}
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
			}
			catch (Exception e)
			{
			}
	}
	
	public class Notification_AsyncTask extends AsyncTask<ArrayList<String>, Void, Integer>
    {
            /**
             * Handler that receives the result message; in this file it is always mHandler.
             */
            private Handler mhandler;
            private int return_code;
            private List<Map<String, Object>> list = null;

            public Notification_AsyncTask(Handler handler)
            {
                    this.mhandler = handler;
            }

            @Override
            protected Integer doInBackground(ArrayList<String>... arg0)
            {

	                    ArrayList<String> data = arg0[0];
	                    // One-element array used as an out-parameter, so Kg_gapp can return a
	                    // status code next to the list.
	                    int[] error_code = new int[1];
	                    String type = data.get(0).toString();
	                    // Network call on the background thread; list and return_code are fields,
	                    // so onPostExecute can read them on the main thread.
	                    list = KG_php_net_handler.Kg_gapp(type, error_code);
                    
	                    return_code = error_code[0];
                    // The result is always 15, the message code handlerSwitch handles.
                    return 15;
            }

            @Override
            protected void onPostExecute(Integer result)
            {
                    switch (result)
                    {
	                    case 15:// 推送消息返回
	                    {
		                    // obtainMessage targets mhandler, so sendToTarget delivers it to
		                    // handlerSwitch.
		                    Message msg = mhandler.obtainMessage();
		                    msg.what = result;
		                    msg.obj = list;
		                    msg.arg1 = return_code;
		                    msg.sendToTarget();
	                    }
	                    break;

	                    default:
	                    {
		                    Message msg = mhandler.obtainMessage();
		                    msg.what = result;
		                    msg.obj = list;
		                    msg.arg1 = return_code;
		                    msg.sendToTarget();
	                    }
	                    break;
                    }
            }
    }
	
	
}
