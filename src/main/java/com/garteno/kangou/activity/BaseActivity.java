/*
 * Serves as the base for screens hosted in an ActivityGroup. onCreate caches the context, the
 * resources, the application object and its task manager for subclasses to use. Every message
 * posted to mHandler goes to handlerSwitch, which by default passes it to resultCheck to turn the
 * status code in arg1 into a toast. Subclasses override handlerSwitch, call super so that error
 * toasts still appear, and then branch on msg.what. reload checks the network and offers retry and
 * cancel buttons, which call the init and back hooks.
 */
package com.garteno.kangou.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.kangou.R;
import com.garteno.kangou.utils.ActivityTaskManager;
import com.garteno.kangou.utils.Utility;

import java.util.Map;

/**
 * <p>内容摘要：ActivityGroup基类<p>
**/

@SuppressWarnings("rawtypes")
public abstract class BaseActivity extends ActivityGroup {


	
	//【服务接口中相关状态码描述】
    public static int SUCCESS = 0;//成功
  	/**
  	 * These codes are compared against msg.arg1 in resultCheck; SUCCESS has no branch there, so a
  	 * successful reply shows no toast.
  	 */
  	public static int PARAM_ERROR = 401;//参数错误,缺乏客户端传输数据
  	public static int NO_AUTHORITY = 403;//无权限   
  	public static int SERVICE_ERROR = 500;//服务器错误  
  	//以下四个为客户端定义
  	public static int INTERNET_ERROR = 99;//网络错误  
  	public static int SERVICE_OUTTIME = 100;//服务超时  
  	public static int UNKNOW_ERROR = 101;//未知错误  
  	public static int DATA_ERROR = 425;//数据处理异常
  	/**
  	 * NOT_DATA has no branch in resultCheck, so a message carrying it shows no toast.
  	 */
  	public static int NOT_DATA = 5;
  	
	protected MyApplication mApp;
	protected Context mContext;
	protected Activity mActivity;
	protected Activity mParentActivity;
	protected Resources resources;
	protected ActivityTaskManager activityTaskManager;
	/**
	 * Chooses the dialog owner in reload: 0 uses the parent activity, 1 uses this activity, and
	 * any other value shows no dialog and falls through to return true.
	 */
	protected int group =1;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, so
	 * handlerSwitch runs on that thread.
	 */
	protected Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			handlerSwitch(msg);
		}
	};
	
	protected Toast toast=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext must be set before resources is read from it; the cast requires the application
		// class to be MyApplication, or it throws ClassCastException.
		mActivity=this;
		mContext = this;
		resources = mContext.getResources();
		mApp = (MyApplication) getApplication();
		activityTaskManager = mApp.getActivityTaskManager();
	}
	
	/**
	 * 初始化各个控件
	 */
	protected abstract void initView();
	
	protected void back(){
		
	}
	/**
	 * 重新加载数据
	 */
	protected void init(){
		
	}
	

	/**
	 * 外网链接重新加载数据
	 * @return
	 */
	protected boolean reload(){
		
		// Returns false once the dialog is shown, so the caller should skip loading; the retry
		// button calls init, which subclasses override to reload.
		if(!Utility.isNetworkAvailable(mActivity)){
			if (group==0) {
				// For group 0 the parent activity is the dialog context, which suits a screen
				// embedded inside a group.
				new AlertDialog.Builder(mActivity.getParent())
		        .setTitle(getResouceText(R.string.net_notice))
		        .setMessage(getResouceText(R.string.net_no))
		        .setCancelable(false)
		        .setPositiveButton(getResouceText(R.string.net_retry), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) 
					{				
				        // init is an empty hook here, so retry does nothing unless a subclass
				        // overrides it.
				        init();
					}
				}).setNegativeButton(getResouceText(R.string.net_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						back();
					}
				}).show();
				return false;
			}
			else if(group==1){
				new AlertDialog.Builder(mActivity)
		        .setTitle(getResouceText(R.string.net_notice))
		        .setMessage(getResouceText(R.string.net_no))
		        .setCancelable(false)
		        .setPositiveButton(getResouceText(R.string.net_retry), new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialogInterface, int i) 
			        {				
			        	init();
			        }
		        }).setNegativeButton(getResouceText(R.string.net_cancel),
		        new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
				        back();
			        }
		        }).show();
				
				return false;
			}
		}
		return true;
	}

	/**
	 * 处理接口消息结果
	 * @param msg
	 */
	protected void handlerSwitch(Message msg) {
		resultCheck(msg);
	}
	
	/**
	 *	弹出提示
	 * @param str
	 */
	protected void showToast(String str) {
		try {
			// A single Toast is reused, so a new message replaces the text on screen instead of
			// queueing another toast; any exception is swallowed.
			if (toast == null) {
				toast = Toast.makeText(mActivity, str, Toast.LENGTH_LONG);
			} else {
				toast.setText(str);
				toast.setDuration(Toast.LENGTH_LONG);
			}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
		}

	}
	
	/**
	 * 获得文字信息，过滤空指针
	 * @param _id
	 * @return String 
	 */
	protected String getResouceText(int _id){
		// Falls back to "" when the lookup throws, for example on an unknown resource id.
		String str = "";
		try {
			str = getResources().getText(_id).toString();
		} catch (Exception e) {
		}
		return str;
	}
	
	/**
	 * 获得TextView内容,并去空格处理
	 * @param text
	 * @return
	 */
	protected String getTrimTextString(TextView text){
		return text.getText().toString().trim();
	}

	/**
	 * 获得EditText内容,并去空格处理
	 * @param text
	 * @return
	 */
	protected String getTrimTextString(EditText text){
		return text.getText().toString().trim();
	}
	
	/**
	 * 获取Map中的String数据
	 * @param map
	 * @param key
	 * @return
	 */
	protected String getMapString(Map<String, Object> map, String key) {
		if(map == null) {
			return "";
		}
		// Returns "" when the key is absent (logged under mapKeyNull), when the value is null, or
		// when it is not a String; an Integer 5 gives "" rather than "5".
		if(map.containsKey(key)) {
			Object obj = map.get(key);
			if(obj != null && obj instanceof String) {
				return obj.toString();
			}
		} else {
			Log.i("mapKeyNull", key);
		}
		return "";
	}
	
	/**
	 * 获取Map中的Int数据
	 * @param map
	 * @param key
	 * @return
	 */
	protected int getMapInt(Map<String, Object> map, String key) {
		// Returns 0 when the key is missing, the value is null, or the value is not exactly an
		// Integer; a Long or a String value also gives 0.
		if(map.containsKey(key)) {
			Object obj = map.get(key);
			if(obj != null && obj instanceof Integer) {
				return (Integer)obj;
			}
		} else {
			Log.i("mapKeyNull", key);
		}
		return 0;
	}
	
	/**
	 * 获取Map中的Double数据
	 * @param map
	 * @param key
	 * @return
	 */
	protected double getMapDouble(Map<String, Object> map, String key) {
		if(map.containsKey(key)) {
			Object obj = map.get(key);
			// Accepts only Double instances; an Integer 3 gives 0.0 rather than 3.0.
			if(obj != null && obj instanceof Double) {
				return (Double)obj;
			}
		} else {
			Log.i("mapKeyNull", key);
		}
		return 0;
	}
	
	/**
	 * 检查返回数据处理结果并提示
	 * @param msg
	 */
	protected void resultCheck(Message msg) {
		// Only these six codes produce a toast; any other arg1, SUCCESS included, is silent.
		if (msg.arg1 == INTERNET_ERROR) {//网络错误
			showToast(getResouceText(R.string.internet_error));
		} else if (msg.arg1 == SERVICE_OUTTIME) {//服务超时
			showToast(getResouceText(R.string.service_outtime));
		} else if (msg.arg1 == SERVICE_ERROR) {//服务器错误
			showToast(getResouceText(R.string.service_error));
		} else if (msg.arg1 == NO_AUTHORITY) {//无权限
			showToast(getResouceText(R.string.no_authority));
		} else if (msg.arg1 == UNKNOW_ERROR){//未知错误
			showToast(getResouceText(R.string.unknow_error));
		} else if (msg.arg1 == DATA_ERROR){//数据处理错误
			showToast(getResouceText(R.string.data_error));
		}
	}
	
	/**
	 * 检查传入string
	 * @param temp
	 * @return
	 */
	protected String checkString(String temp) {
		String string = "";
		// Maps null to "" and returns any other string unchanged.
		if (temp == null) {
		} else {
			string = temp;
		}
		return string;
	}
}
