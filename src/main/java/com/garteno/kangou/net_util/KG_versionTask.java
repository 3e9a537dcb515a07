/*
 * Checks the installed app version as soon as an instance is built. The constructor starts an
 * AsyncTask that shows a waiting dialog, sleeps two seconds off the main thread, reads the
 * version, and posts a result code to a Handler, which then shows an outdated or up-to-date dialog
 * or a failure toast. Field initializers run before the constructor body, so versionTask and
 * handler already exist when execute is called.
 */
package com.garteno.kangou.net_util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.garteno.kangou.R;
import com.garteno.kangou.dialog.KG_common_dialog;
import com.garteno.kangou.dialog.KG_more_version_dialog;
import com.garteno.kangou.tools.StringUtils;
import com.garteno.kangou.utils.KG_more_version;

public class KG_versionTask extends Object{
	private Context mContext;
	private KG_more_version_dialog dialog;

	public KG_versionTask(Context mContext){
		this.mContext = mContext;
		dialog = new KG_more_version_dialog(mContext);
		versionTask.execute();
	}
	
	AsyncTask<Void, Void, Integer> versionTask = new AsyncTask<Void, Void, Integer>() {

		@Override
		protected void onPreExecute() {
			KG_common_dialog.startDisplay(mContext, null,mContext.getResources().getString(R.string.more_version_hint), mContext.getResources().getString(R.string.cancel));
			super.onPreExecute();
		};

		@Override
		protected Integer doInBackground(Void... params) {
			SystemClock.sleep(2000);
			String version = KG_more_version.getAppVersion(mContext);
			Message msg = new Message();
			// 1: outdated, 2: up to date, 3: version could not be read
			if(!StringUtils.isEmpty(version)){
				// Only the exact string "2.0" counts as current. Any other non-empty version, such
				// as "1.9" or "2.0.1", gives arg1 = 1.
				if(!version.equals("2.0"))
				{
					msg.arg1 = 1;
				}else {
					msg.arg1 =2;
				}
			}else {
				msg.arg1 = 3;
			}
			handler.sendMessage(msg);

			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Runs whatever arg1 was, so the waiting dialog also closes for cases 2 and 3, where
			// the handler does not close it.
			KG_common_dialog.stop_Display();
		}
		
	};
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.arg1==1){
				KG_common_dialog.stop_Display();
				dialog.showDialog(mContext.getText(R.string.more_version).toString(),
						"版本过旧", "确定", "取消",new KG_more_version_dialog.PositiveExcute(){

					@Override
					public void PositiveExe() {
					}
					
				});
			}else if (msg.arg1 == 2) {
				dialog.showDialog(mContext.getText(R.string.more_version).toString(),
						"已是最新版本", null, "取消",null);
			}else if(msg.arg1==3){
				Toast.makeText(mContext, "获取版本失败", Toast.LENGTH_SHORT).show();
			}
		};
	};
}
