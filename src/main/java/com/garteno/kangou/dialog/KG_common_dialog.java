/*
 * Static helpers for app-wide dialogs: a spinner ProgressDialog, a loading dialog with an animated
 * image, a two-button confirm dialog and an alert that closes itself. The progress and loading
 * dialogs live in static fields, so only the latest of each is tracked. stop_Display and
 * stop_WaitingDialog dismiss whichever one is current. The loading dialog can also be closed with
 * Back or Home, which first cancels the given task.
 */
package com.garteno.kangou.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garteno.kangou.R;
import com.garteno.kangou.net_util.KG_netTask_AsyncTask;

/**
 * 公共Dialog
 *
 */
public class KG_common_dialog {
	public static ImageView mumImage;
	private static Dialog nDialog = null;
	private static Activity mActivity;
    public KG_common_dialog() {
    }
	/**
	 * Overwrites progressDialog without dismissing an earlier one, so stop_Display only reaches
	 * the most recent dialog.
	 */
	public static void startDisplay(Context mContext,String title ,String hint,String cancel) {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle(title);
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(hint);
		progressDialog.setButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				progressDialog.dismiss();
			}
		});
		progressDialog.show();
	}

	public static void stop_Display() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private static ProgressDialog progressDialog = null;

	/**
	 * 	弱类型的alertDialog
	 * @param mContext
	 * @param loadTitle 标题
	 * @param loadMessage 提示信息
	 */
	public static void AutoShowAlertDialog(Context mContext,String loadTitle, String loadMessage) {
		// The alert closes itself 2000 ms after being shown, through KG_AutoCloseDialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		AlertDialog dialog = builder.setTitle(loadTitle)
				.setMessage(loadMessage).create();
		KG_AutoCloseDialog dtDialog = new KG_AutoCloseDialog(dialog);
		dtDialog.show(2000);

	}

	/**
	 * @param which 为1时点击确定按钮结束当前activity
	 */
	public static void showdialog(final Activity mActivity,String title, String Positivestr, String Negativestr, final int which) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(title);
		builder.setPositiveButton(Positivestr, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int button) {
				switch(which){
					case 1:
						mActivity.finish();
						break;
					default:
						break;
				}
			}
		});
		builder.setNegativeButton(Negativestr, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

 	/**
	 * <p/>
	 * "加载中"界面
	 *
	 * @param context
	 * @param msg
	 * @param task    可为null
	 */
	public static void StartWaitingDialog(Context context, final String msg,
			final KG_netTask_AsyncTask task) {
		// Inflating with a null root drops the layout root's own layout params; the params passed
		// to setContentView below apply instead.
		View v =LayoutInflater.from(context).inflate(R.layout.loading_dialog,null);// 得到加载view
		mumImage = (ImageView) v.findViewById(R.id.img);// 加载布局
		Animation mumAnimation = AnimationUtils.loadAnimation(context,R.anim.load_animation);// 加载动画
		mumImage.startAnimation(mumAnimation);// 播放动画
		// 创建自定义样式dialog
		nDialog = new Dialog(context, R.style.loading_dialog);
		nDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		nDialog.setCancelable(true);
		// 显示
		nDialog.show();
		// Handles Back and Home only. It cancels a running task with interruption, dismisses the
		// dialog and stops the animation. It returns true so those keys are consumed, while other
		// keys pass on.
		nDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean isclose = false;
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_BACK) {
					isclose = true;
					if (nDialog != null && nDialog.isShowing()) {
						if (task != null && !task.isCancelled()) {
							task.cancel(true);
						}
						nDialog.dismiss();
						nDialog = null;
						if (mumImage != null) {//停止动画
							mumImage.clearAnimation();
						}
					}
				}
				return isclose;
			}
		});
	}

	/**
	 * <p/>
	 * 停止加载界面
	 */
	public static void stop_WaitingDialog() {
		// Dismisses without clearing the animation on mumImage; only the Back and Home path stops
		// it.
		if (nDialog != null) {
			nDialog.dismiss();
			nDialog = null;
		}
	}
}
