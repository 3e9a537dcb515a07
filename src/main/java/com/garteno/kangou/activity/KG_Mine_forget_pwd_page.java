/*
 * Resets a forgotten password by phone. The send button checks the number, starts a 120-second
 * countdown thread and requests a code with KG_netTash_api.kg_getcode. The finish button checks
 * the phone number and the new password, encrypts the password and sends the phone, code and
 * password through kg_findpass. handlerSwitch takes the reset reply as message 24 and the
 * countdown ticks as message 39, which update the send button.
 */
package com.garteno.kangou.activity;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.tools.DesEcbUtil;
import com.garteno.kangou.utils.KG_simple_setting;
import com.garteno.kangou.utils.Utility;

import java.util.List;
import java.util.Map;

/**
 * 忘记密码页
 * 
 */
public class KG_Mine_forget_pwd_page extends _BaseActivity implements
		View.OnClickListener {

	private EditText forget_pwd_phone;
	private EditText forget_pwd_verify;
	private TextView forget_pwd_verify_send;
	private EditText forget_pwd_2_pwd;
	private EditText forget_pwd_2_pwd_re;
	private TextView forget_pwd2_btn;
	private String pwd1;
	private String pwd2;
	/** 电话号码 */
	private String phone;
	/** 验证码 */
	private String code;
	private MyApplication mapp;
	private KG_simple_setting setting;
	/**
	 * Seconds left on the countdown; the timer thread writes it and handlerSwitch reads it on the
	 * UI thread, hence volatile.
	 */
	private volatile int ii = 120;
	@Override
	protected void initView() {
		inflateLaout(R.layout.forget_pwd_activity1);
		activityTaskManager.putActivity("KG_Mine_forget_pwd_page",
				KG_Mine_forget_pwd_page.this);
		mapp = (MyApplication) getApplication();
		findview();
		initdata();
	}

	private void findview() {
		forget_pwd_phone = (EditText) findViewById(R.id.forget_pwd_phone);
		forget_pwd_verify = (EditText) findViewById(R.id.forget_pwd_verify);
		forget_pwd_verify_send = (TextView) findViewById(R.id.forget_pwd_verify_send);

		forget_pwd_2_pwd = (EditText) findViewById(R.id.forget_pwd_2_pwd);
		forget_pwd_2_pwd_re = (EditText) findViewById(R.id.forget_pwd_2_pwd_re);
		forget_pwd2_btn = (TextView) findViewById(R.id.forget_pwd2_btn);

	}

	private void initdata() {
		getTitleTextView().setText("忘记密码");
		setting = new KG_simple_setting(mActivity);
		forget_pwd_verify_send.setOnClickListener(this);
		forget_pwd2_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_pwd_verify_send: // 获取验证码

			phone = forget_pwd_phone.getText().toString();
			boolean isphone = Utility.isMobile(phone);
			if (isphone) {
				// 重新开始倒计时
				ii = 120;
				forget_pwd_verify_send.setClickable(false);
				new Thread(new Runnable() {
					
					public void run() {
						try {
							// Each pass decrements first, then posts message 39 and sleeps one
							// second, so the first tick shows 119 and the last, about 120 seconds
							// later, shows 0. The loop also stops once the activity is finishing.
							while (ii > 0 && !isFinishing()) {
								ii--;
								Message msg = mHandler.obtainMessage();
								msg.what = 39;
								msg.sendToTarget();
								Thread.currentThread().sleep(1000);// 毫秒
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();

				showToast("120秒后重新获取验证码");
				
				KG_netTash_api.kg_getcode(phone, mActivity, mHandler, false);
			} else {
				showToast(getText(R.string.check_phone_hint) + "");
			}

			break;
		case R.id.forget_pwd2_btn: // 完成密码修改
			pwd1 = forget_pwd_2_pwd.getText().toString();
			pwd2 = forget_pwd_2_pwd_re.getText().toString();
			code = forget_pwd_verify.getText().toString();
			phone = forget_pwd_phone.getText().toString();
			boolean isphone1 = Utility.isMobile(phone);
			if (isphone1) {
				if (pwd1.equals("") || pwd1 == null) {
					showToast("请输入您的新密码");
					return;
				}
				// 验证密码是否由字母+数字密码，并且不少于6位
				int count1 = 0;
				int count2 = 0;
				for (int i = 0; i < pwd1.length(); i++) {
					if (Character.isDigit(pwd1.charAt(i)))
						count1++;
					else
						count2++;
				}
				if (count1 == 0 || count2 == 0 || pwd1.length() < 6) {
					showToast("密码必须由字母和数字组成，且在6位以上");
					return;
				} else {
					Log.i("panther", "数字：" + count1 + "字符：" + count2);
				}
				
				if (pwd1.equals(pwd2)) {
					// Only the new password is encrypted; the phone and code go to kg_findpass as
					// typed, along with the same "login" value that the account password page
					// sends.
					String despawd = DesEcbUtil.encryptDES(pwd1);
					KG_netTash_api.kg_findpass(phone, code, despawd, mActivity, "login",mHandler, true);
				} else {
					showToast("两次密码输入不相同");
				}
			}else {
				showToast(getText(R.string.check_phone_hint) + "");
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);
		// 修改密码码
		if(msg.what==24){
			// 请求成功
			if (msg.arg1 == SUCCESS)
			{
				List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;// 获取数据集合
				if(list != null && list.size() !=0){
					// The value is compared as an Object, so success needs it to be the String
					// "true". Any arg1 other than SUCCESS or NOT_DATA shows no toast.
					Object result = list.get(0).get("data");
					if ("true".equals(result)) {
						showToast("密码修改成功，请记住新密码");
						finish();
					}
				}
			} else if(msg.arg1 == NOT_DATA){
				showToast("手机号不存在");
			}
		}
		// 验证码倒计时
		else if(msg.what == 39){
			// ii is read when the message runs, not when it was posted, so the label shows the
			// current count. At 0 the button becomes clickable again and shows its original text.
			if(ii != 0){
				forget_pwd_verify_send.setClickable(false);
				forget_pwd_verify_send.setText("重新获取 "+ii);
			}else{
				forget_pwd_verify_send.setClickable(true);
				forget_pwd_verify_send.setText("获取验证码");
			}
			
		}
	}
}
