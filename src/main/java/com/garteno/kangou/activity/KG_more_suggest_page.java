/*
 * Feedback screen. The submit text view checks the typed text, then sends it with the user's auth
 * value when a user is logged in, or otherwise asks whether to log in. The server reply arrives as
 * message 29 in handlerSwitch, which on a non-empty success shows a confirmation, empties the
 * input and closes the screen.
 */
package com.garteno.kangou.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.net_util.KG_netTash_api;

import java.util.List;
import java.util.Map;

/**
 * @class：KG_more_suggest_page
 * @description：意见反馈
 */
public class KG_more_suggest_page extends _BaseActivity {
	private MyApplication mapp;
	// 输入意见
	private EditText more_yijian_text;
	// 提交
	private TextView suggess_submit;

	@Override
	protected void initView() {
		inflateLaout(R.layout.kg_more_suggest);
		activityTaskManager.putActivity(KG_more_suggest_page.class
				.getSimpleName(), this);
		// Views are looked up first because initdata attaches the submit listener to one of them.
		findview();
		initdata();
	}

	private void findview() {
		more_yijian_text = (EditText) findViewById(R.id.more_yijian_text);
		suggess_submit = (TextView) findViewById(R.id.suggess_submit);
	}

	private void initdata() {
		mapp = (MyApplication) getApplication();
		getTitleTextView().setText("意见反馈");
		// 点击提交内容
		suggess_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String content = more_yijian_text.getText().toString();
				if ("".equals(content) || content == null) {
					showToast("请输入您需要反馈的意见");
				} else {
					// A non-null getUser_2 is the logged-in test, and getUser_auth supplies the
					// credential for the request.
					if (mapp.getUser_2() != null) {
						KG_netTash_api.kg_feedback(mapp.getUser_auth(), content,
								mActivity, mHandler, true);
					} else {
						showdialoge();
					}
				}
			}
		});
	}

	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);
		switch (msg.what) {
		// 意见反馈请求结果
		case 29:
			if (msg.arg1 == SUCCESS) {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
				// A successful but empty reply returns with the text kept and the screen still
				// open.
				if (list == null || list.size() == 0) {
					return;
				}
				showToast("反馈已成功提交");
				more_yijian_text.setText("");
				this.finish();
			}
			break;
		default:
			break;
		}
	}

	private void showdialoge() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("是否登录");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the mine page with "mark" set to "suggess", a value that page can
						// read when it starts.
						Intent i = new Intent(mActivity, KG_Mine_page.class);
						i.putExtra("mark", "suggess");
						startActivity(i);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

}
