/*
 * Downloads an APK from the "url" extra on a worker thread and shows progress in a custom-view
 * notification. Before handing the file to the system installer, it checks that the package name
 * and signer set match the installed app. onStart builds the notification and MyHandler, starts
 * downFile and posts a 0% update. The worker thread reports back only through myHandler: message 3
 * for progress, 2 with the finished file, and 4 with failure text. The handler and the worker
 * share download_precent and tempFile. Messages 2 and 4 end the service with stopSelf.
 */
package com.garteno.kangou.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.garteno.kangou.R;
import com.garteno.kangou.activity.WelcomeActivity;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The fields declared below onStart are all assigned there, so the handler and the download thread
 * rely on onStart having run first.
 */
public class UpdateService extends Service{

	/**
	 * Runs on the looper it is given, so the notification updates, toasts and the install start
	 * happen on that thread, not on the download thread.
	 */
	class MyHandler extends Handler{
		private Context context;
		public MyHandler(Looper looper,Context context)
		{
			super(looper);
			this.context = context;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg!=null)
			{
				switch (msg.what) {
				case 0:
					// msg.obj must be non-null here, since its toString is shown.
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case 2:
					//下载完成后清除所有下载信息，执行安装提示
                    download_precent = 0;
                    nm.cancel(notificationId);
					File apkFile = (File)msg.obj;
					// A file that fails the package and signature check is deleted instead of
					// installed; a null file is skipped by both branches.
					if(matchesInstalledPackage(apkFile, context)){
						Instanll(apkFile, context);
					}else if(apkFile != null){
						apkFile.delete();
					}
					UpdateService.this.stopSelf();
					break;
				case 3:
					// The percentage comes from the download_precent field, not from msg.obj, so
					// it shows the last value that passed the 5-point step.
					views.setTextViewText(R.update_id.tvProcess, "已下载" + download_precent
                            + "%");
					views.setProgressBar(R.update_id.pbDownload, 100, download_precent,
							false);
                    // The notification is posted again under the same id so that the changed
                    // RemoteViews reach the shown notification.
                    notification.contentView = views;
                    nm.notify(notificationId, notification);
					break;
				case 4:
					// A failure removes the progress notification, shows the message text and
					// stops the service.
					nm.cancel(notificationId);
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					UpdateService.this.stopSelf();
					break;
				}
			}
		}
	}
	@Override
	public void onStart(Intent intent, int startId) {
	    mContext = this;

		// ==========注册一个 Notification==========//
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notification = new Notification();
        //设置图标，文字，时间(icon、tickText、when)
        notification.icon = android.R.drawable.stat_sys_download;
        notification.tickerText = getString(R.string.app_name) + "更新";
        notification.when = System.currentTimeMillis();
        // DEFAULT_LIGHTS uses the system's default notification light.
        notification.defaults = Notification.DEFAULT_LIGHTS;//三色灯默认
        //添加自定义View(remoteView)
        views = new RemoteViews(getPackageName(), R.layout.update);
        notification.contentView = views;
        //点击的事件处理
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, WelcomeActivity.class), 0);
        // Attaches contentIntent, so tapping the notification opens WelcomeActivity.
        notification.setLatestEventInfo(this, "", "", contentIntent);
        nm.notify(notificationId, notification);
        
		
		// Bound to the looper of the thread running onStart, which is the main thread for a
		// service, so worker messages are handled there.
		myHandler = new MyHandler(Looper.myLooper(),UpdateService.this);
		// Returns at once; the download continues on its own thread.
		downFile(intent.getStringExtra("url"));
		// Shows "已下载0%" before the first real progress message arrives.
		Message message = myHandler.obtainMessage(3, 0);
		myHandler.sendMessage(message);
		super.onStart(intent, startId);
	}
	
	/**
	 * Written by the download thread and sent as the obj of message 2.
	 */
	private File tempFile = null;
	/**
	 * The read loop stops when this is true, and the partial file is then deleted instead of being
	 * offered for install.
	 */
	private boolean cancelUpdate = false;
	private NotificationManager nm;
	private Notification notification;
	private RemoteViews views;
	private Context mContext;
	private MyHandler myHandler;
	/**
	 * Last percentage sent to the handler; the download thread writes it and handler cases 2 and 3
	 * read or reset it.
	 */
	private int download_precent = 0;
	/**
	 * One fixed id, so every progress update replaces the same notification and cancel removes it.
	 */
	private int notificationId = 1234;

	private void downFile(final String url){
		new Thread(){
			@Override
            public void run() {
                try
                {
                		HttpClient client = new DefaultHttpClient();
                		HttpGet get = new HttpGet(url);
                        HttpResponse response = client.execute(get);
                        HttpEntity entity = response.getEntity();
                        // A server that sends no length makes this negative, so every computed
                        // percent stays below the 5-point step and no progress messages are sent.
                        long length = entity.getContentLength();
                        InputStream is = entity.getContent();
                        FileOutputStream fos = null;
                        if (is != null)
                        {
                        	//创建目标文件夹
                        	File cacheDir = StorageUtils.getCacheDirectory(mContext);
                            //创建文件
                        	tempFile = new File(cacheDir, "/apk/"+url.substring(url.lastIndexOf("/")+1));
                        	// The apk subfolder of the image loader's cache directory; a url
                        	// ending in "/files/app-2.apk" saves to apk/app-2.apk there.
                        	File tempFile2 = new File(cacheDir, "/apk/");
                            if(!tempFile2.exists()){
                            	tempFile2.mkdirs();
                            }
                            // An older file of the same name is replaced, not appended to.
                            if(tempFile.exists()){
                            	tempFile.delete();
                            }
                            tempFile.createNewFile();
                            
                            //读取流
                            byte[] temp = new byte[1024];
                            // Number of bytes the last read returned.
                            int i = 0;
                            int current_precent = 0; 
                            long current_length = 0;
                            BufferedInputStream bis = new BufferedInputStream(is);
                            fos = new FileOutputStream(tempFile);
                            BufferedOutputStream bos = new BufferedOutputStream(fos);
                            // Each pass writes at most 1024 bytes; reading also ends on
                            // cancelUpdate.
                            while((i = bis.read(temp))!=-1 && !cancelUpdate){
                            	bos.write(temp, 0, i);
                            	current_length+=i;
                            	// Example: 700,000 of 2,000,000 bytes is 35.
                            	current_precent = (int)(((double)current_length/(double)length)*100);
                            	Log.i("------------", current_precent+"--------");
                            	//进度每增加5%才刷新一次通知
                            	if((current_precent - download_precent)>=5)
                            	{
                            		// A message goes out only after a gain of at least 5 points:
                            		// from 0, a jump to 4 sends nothing, and a jump to 8 sends 8,
                            		// after which the next message needs 13.
                            		download_precent = current_precent;
                            		Message message = myHandler.obtainMessage(3, current_precent);
                                	myHandler.sendMessage(message);
                            	}
                            }
                            // Flushing and closing the buffered writer before the file stream
                            // makes sure every byte is on disk before message 2 hands the file
                            // over.
                            bos.flush();
                            bos.close();
                            fos.flush();
                            fos.close();
                            is.close();
                            bis.close();
                        }
                        
                        if(!cancelUpdate)
                        {
                        	// tempFile stays null if the entity had no content stream, and the
                        	// handler's checks skip a null file.
                        	Message message = myHandler.obtainMessage(2, tempFile);
                        	myHandler.sendMessage(message);
                        }else
                        {
                        	tempFile.delete();
                        }
                } catch (ClientProtocolException e) {
                		// All three catch branches send the same failure message 4, which cancels
                		// the notification and stops the service.
                		Message message = myHandler.obtainMessage(4, "下载更新文件失败");
                		myHandler.sendMessage(message);
                } catch (IOException e) {
                		Message message = myHandler.obtainMessage(4, "下载更新文件失败");
            			myHandler.sendMessage(message);
                } catch (Exception e)
                {
	                    Message message = myHandler.obtainMessage(4, "下载更新文件失败");
            			myHandler.sendMessage(message);
                }
			}
			
		}.start();
	}
	
	
	/**
	 * Returns true only when the archive parses with at least one signature, names this app's
	 * package, and its signer set equals the installed app's; sets make the order of signatures
	 * irrelevant. A missing file, another package name or any differing signer yields false.
	 */
	private boolean matchesInstalledPackage(File file, Context context) {
		if(file == null || !file.exists()){
			return false;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if(archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)){
			return false;
		}
		try {
			// Reads the installed copy's signers for comparison with the archive.
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& new java.util.HashSet<android.content.pm.Signature>(Arrays.asList(installed.signatures))
						.equals(new java.util.HashSet<android.content.pm.Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Opens the system installer with a file URI and the APK MIME type; FLAG_ACTIVITY_NEW_TASK is
	 * needed because the service's context is not an Activity.
	 */
	private void Instanll(File file,Context context) {  
          Intent intent = new Intent(Intent.ACTION_VIEW);  
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
          intent.setAction(Intent.ACTION_VIEW);  
          intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");  
          
          context.startActivity(intent);  
    }
	
	@Override
	public IBinder onBind(Intent intent) {
		// Started-only service; binding is refused.
		return null;
	}
}
