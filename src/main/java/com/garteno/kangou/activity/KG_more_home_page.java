/*
 * Settings-style "more" home screen. It shows the image cache size and a toggle for receiving
 * messages stored in KG_simple_setting, and its click handlers open help, about and feedback,
 * clear caches, or request an update check. The update request returns through handlerSwitch as
 * message 31, which compares versions and hands a download url to UpdateManager. Back presses use
 * a two-step exit: the first press arms a flag that a delayed runnable clears after four seconds,
 * and a second press inside that window clears the stored location and city, stops ShareSDK and
 * closes every registered activity.
 */
package com.garteno.kangou.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.garteno.kangou.R;
import com.garteno.kangou.dialog.UpdateManager;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.service.UpdateService;
import com.garteno.kangou.tools.StringUtils;
import com.garteno.kangou.utils.KG_simple_setting;
import com.garteno.kangou.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * @class：KG_more_home_page
 * @description：更多首页
 */
public class KG_more_home_page extends _BaseActivity {
	// 购票帮助
	private TextView more_buyhelp,
			// 清除缓存
			more_clear,
			// 影院播放提醒
			more_tixing,
			// 关于我们
			more_aboutour,
			// 意见反馈
			more_suggest,
			// 检测更新
			more_update;

	private Context mContext;
	// 缓存处理
	private TextView more_home_sizer;

	private Button en_lang_button;

	private KG_simple_setting setting;

	// 退出程序
	private boolean can_exit_app = false;
	
	/**
	 * Posted by onKeyDown with a 4000 ms delay; once it runs, the next back press is treated as a
	 * first press again.
	 */
	private Runnable delay_close_app = new Runnable() {

		@Override
		public void run() {
			can_exit_app = false;
		}
	};

	@Override
	protected void initView() {
		mContext = this;
		inflateLaout(R.layout.kg_more_home_page_ex);
		//隐藏
		getLeftBtn().setVisibility(View.GONE);
		getTitleTextView().setText("更多");
		activityTaskManager.putActivity(KG_more_home_page.class.getSimpleName(),
				this);
		// Created before initUI because showReceiveMsgButton reads the stored receive-message flag
		// from it.
		setting = new KG_simple_setting(mActivity);
		initUI();
	}

	/**
	 * @description 初始化UI控件
	 */
	private void initUI() {
		// 缓存处理
		more_home_sizer = (TextView) findViewById(R.id.more_home_sizer);
		//开启关闭接受通知按钮
		en_lang_button = (Button) findViewById(R.id.en_lang_button);
		// 购票帮助
		more_buyhelp = (TextView) findViewById(R.id.more_buyhelp);
		// 清除缓存
		more_clear = (TextView) findViewById(R.id.more_clear);
		// 影院播放提醒
		more_tixing = (TextView) findViewById(R.id.more_tixing);
		// 关于我们
		more_aboutour = (TextView) findViewById(R.id.more_aboutour);
		// 意见反馈
		more_suggest = (TextView) findViewById(R.id.more_suggest);
		// 检测更新
		more_update = (TextView) findViewById(R.id.more_update);
		
		// Sets the toggle's background from the saved flag so the screen opens showing the current
		// choice.
		showReceiveMsgButton();

		File cacheDir = StorageUtils.getCacheDirectory(mContext);
		try {
			// Sums the file sizes under the image loader's cache directory and formats the byte
			// count as display text; any exception here goes to the catch, which shows a fixed
			// placeholder size instead.
			long length = Utility.getFileSize(cacheDir);
			String pserserStr = Utility.parserByte(length);
			more_home_sizer.setText(pserserStr);
		} catch (Exception e) {
			e.printStackTrace();
			// 读取缓存大小失败时显示默认值
			more_home_sizer.setText("1.30MB");
		}
	}

	/**
	 * @description 确定清除缓存Dialog
	 * @param mActivity
	 * @param title
	 * @param Positivestr
	 * @param Negativestr
	 */
	public void showClearDialog(Activity mActivity, String title,
			String Positivestr, String Negativestr) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(title);
		builder.setPositiveButton(Positivestr,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Empties both the disk and memory caches of the shared ImageLoader, then
						// writes a zero size label instead of measuring again, and also clears the
						// saved settings.
						ImageLoader.getInstance().clearDiscCache();
						ImageLoader.getInstance().clearMemoryCache();
						more_home_sizer.setText("0.0KB");
						//清除保存过的数据
						setting.clear();
					}
				});
		builder.setNegativeButton(Negativestr,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.show();

	}

	/**
	 * @description 检测更新Dialog
	 * @param mActivity
	 * @param title
	 * @param Positivestr
	 * @param Negativestr
	 * @param url
	 */
	public void showUpdateVersiondialog(Activity mActivity, String title,
			String Positivestr, String Negativestr, final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(title);
		builder.setPositiveButton(Positivestr,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Starts UpdateService with the app name and the captured url as intent
						// extras.
						Intent updateIntent = new Intent(mContext,
								UpdateService.class);
						updateIntent.putExtra("app_name", getResources()
								.getString(R.string.app_name));
						updateIntent.putExtra("url", url);
						startService(updateIntent);
					}
				});
		builder.setNegativeButton(Negativestr,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);
		switch (msg.what) {
		// 检测更新请求结果
		case 31:
			// Message 31 is the reply to the kg_updateApp request sent from update(); only a
			// successful, non-empty reply is read, and only its first map.
			if (msg.arg1 == SUCCESS) {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
				if (list == null || list.size() == 0) {
					return;
				}
				Map<String, Object> map = list.get(0);
				String url = getMapString(map, "url");
				// An empty url ends handling with no message to the user.
				if (!StringUtils.isEmpty(url)) {
					// This is an exact string match of the installed version name against the
					// server's "version": "1.2" against "1.2" shows the up-to-date toast, while
					// any difference, including "1.2" against "1.2.0", starts UpdateManager with
					// the url.
					if (Utility.getVersionName(mActivity).equals(
							getMapString(map, "version"))) {
						showToast("当前已是最新版本");
					} else {
						UpdateManager mUpdateManager = new UpdateManager(
								mActivity, url);
						mUpdateManager.checkUpdateInfo();
					}

				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @description 跳转到购票帮助列表
	 * @param v
	 */
	public void buyhelp(View v) {
		Intent intent = new Intent(this, KG_more_buyhelp_page.class);
		startActivity(intent);
	}

	/**
	 * @description 清除缓存
	 * @param v
	 */
	public void clear(View v) {
		showClearDialog(mActivity, "确定清除缓存", "确定", "取消");
	}

	/**
	 * @description 关联提醒
	 * @param v
	 */
	public void tixing(View v) {
		Intent intent = new Intent(this, KG_more_buyhelp_page.class);
		startActivity(intent);
	}

	/**
	 * @description 跳转到关于我们
	 * @param v
	 */
	public void aboutour(View v) {
		Intent intent = new Intent(this, KG_more_aboutour_page.class);
		startActivity(intent);
	}

	/**
	 * @description 意见反馈
	 * @param v
	 */
	public void suggest(View v) {
		Intent intent = new Intent(this, KG_more_suggest_page.class);
		startActivity(intent);
	}

	/**
	 * @description 检测更新
	 * @param v
	 */
	public void update(View v) {
		// Sends the installed version to the server; the answer arrives later in handlerSwitch
		// case 31.
		String appVersion = Utility.getAppVersion(mContext);
		KG_netTash_api.kg_updateApp(appVersion, mContext, mHandler, true);
	}

	/**
	 * @description 是否接受
	 * @param v
	 */
	public void lang_btn_onclick(View v) {
		// Flips the stored flag, then redraws the button from the stored value rather than from
		// the local variable.
		boolean isswitch = setting.get_receivemsg();
		setting.set_receivemsg(!isswitch);
		showReceiveMsgButton();
	}

	private void showReceiveMsgButton() {
		if (setting.get_receivemsg()) {
			// 已开启
			en_lang_button.setBackgroundResource(R.drawable.more_switch_yes);
		} else {
			// 未开启
			en_lang_button.setBackgroundResource(R.drawable.more_switch_no);
		}
	}

	/**
	 * @description 初始化所有控件大小
	 */
	private void initSize() {
		int more_text = Utility.getDimensionPixelSizeW(R.dimen.more_text,
				resources);
		// 购票帮助
		more_buyhelp.setTextSize(TypedValue.COMPLEX_UNIT_PX, more_text);
		// 清除缓存
		more_clear.setTextSize(TypedValue.COMPLEX_UNIT_PX, more_text);
		// 影院播放提醒
		more_tixing.setTextSize(TypedValue.COMPLEX_UNIT_PX, more_text);
		// 关于我们
		more_aboutour.setTextSize(TypedValue.COMPLEX_UNIT_PX, more_text);
		// 意见反馈
		more_suggest.setTextSize(TypedValue.COMPLEX_UNIT_PX, more_text);
		// 检测更新
		more_update.setTextSize(TypedValue.COMPLEX_UNIT_PX, more_text);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts true so the first back press is consumed and the screen stays open.
		boolean flag = true;
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			if(!can_exit_app)
			{
				// Arms the exit window; delay_close_app resets it after four seconds if no second
				// press comes.
				can_exit_app = true;
				mHandler.postDelayed(delay_close_app, 4000);
				Toast.makeText(this, R.string.exit_app_hint, Toast.LENGTH_LONG).show();
			}
			else
			{
				//退出该类对于清除过的数据也需要清理
				setting.clearLocation();
				//关闭ShareSDK
				ShareSDK.stopSDK(mActivity);
				// 第一次进入才去跳转到首页并提示选择城市
				MyApplication.ishomefirst = true;
				// Drops the saved city before every registered activity is closed; the back key
				// event is then passed on to the base class.
				setting.kg_set_gcity(null);
				activityTaskManager.closeAllActivity();
				flag = super.onKeyDown(keyCode, event);
			}
		break;
		
		default:
			// Keys other than back keep the default activity handling.
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
}
