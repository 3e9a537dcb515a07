/*
 * Lets the user set a payment password by checking the form in onClick and then sending the login
 * password and new payment password to the server through kg_updatepass. The reply comes back
 * through handlerSwitch as message 23. On success the shared user object is marked as having a
 * payment password and the page closes. On any other result a toast explains the failure and the
 * page stays open.
 */
package com.garteno.kangou.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.tools.DesEcbUtil;
import com.garteno.kangou.tools.MyLog;

import java.util.List;
import java.util.Map;

public class KG_Mine_set_payment_code_page extends _BaseActivity implements View.OnClickListener {

	private MyApplication mApp;
	private EditText set_payment_cood_pwd,set_payment_cood_re,set_payment_cood_re1;
	private MyLog log = new MyLog(KG_Mine_set_payment_code_page.class);
	@Override
	protected void initView() {
		getTitleTextView().setText("支付密码");
		inflateLaout(R.layout.set_payment_cood_activity);
		activityTaskManager.putActivity(KG_Mine_set_payment_code_page.class
				.getSimpleName(), this);
		mApp = (MyApplication) getApplication();
		initUI();
	}
	private void initUI() {
		set_payment_cood_pwd = (EditText) findViewById(R.id.set_payment_cood_pwd);
		set_payment_cood_re = (EditText) findViewById(R.id.set_payment_cood_re);
		set_payment_cood_re1 = (EditText) findViewById(R.id.set_payment_cood_re1);
		TextView set_payment_btn = (TextView) findViewById(R.id.set_payment_btn);
		set_payment_btn.setOnClickListener(this);
	}

	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);
		// Only message 23 is handled here; every other code is left to the base class handling
		// done by super.
		if (msg.what == 23) {
			if (msg.arg1 == SUCCESS) {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
				log.info("list = "+list);
				if(list!=null&&list.size()!=0){
					// The server returns "true" as a string under "data", so the check compares
					// text rather than a boolean.
					String result = (String) list.get(0).get("data");
					if("true".equals(result)){
						showToast("支付密码设置成功");
						// The flag is set on the user object held by the application, so screens
						// that read it from there see that a payment password now exists.
						mApp.getUser_2().setPaypass(true);
						finish();
					}else{
						showToast("设置失败，请确认登录密码或稍后再试");
						return;
					}
				}else{
					showToast("设置失败，请确认登录密码或稍后再试");
					return;
				}
			} else {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
				log.info("list = "+list);
				if(list!=null&&list.size()!=0){
					// An arg1 of 1 means the server sent its own error text, which is shown as it
					// is; other failure codes fall back to the generic message.
					if (msg.arg1 == 1) {// 错误码
						String message = (String) list.get(0).get("message");
						showToast(message);
					}else{
						showToast("设置失败，请确认登录密码或稍后再试");
						return;
					}
				}else{
					showToast("设置失败，请确认登录密码或稍后再试");
					return;
				}
			}
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_payment_btn:
			String pwd = set_payment_cood_pwd.getText().toString();
			String pwdRe = set_payment_cood_re.getText().toString();
			String pwdRe1 = set_payment_cood_re1.getText().toString();
			if(TextUtils.isEmpty(pwd)){
				showToast("请输入登录密码");
				return;
			}
			if (TextUtils.isEmpty(pwdRe)) {
				showToast("支付密码不能为空");
			return;
			}
			int count1 = 0;
			int count2 = 0;
			// Counts digits and non-digits separately, so any non-digit character, including a
			// symbol, counts toward count2.
			for(int i = 0;i<pwdRe.length();i++){
				if(Character.isDigit(pwdRe.charAt(i))){
					count1 = count1 + 1;
				}else{
					count2 = count2 + 1;
				}
			}
			// For example, "a1b2c3" gives count1=3, count2=3 and length 6, so it passes; "123456"
			// fails because count2 is 0.
			if(count1==0||count2==0||pwdRe.length()<6){
				showToast("必须包含字母和数字组成，且在6位以上");
				return;
			}
			if(!pwdRe.equals(pwdRe1)){
				showToast("请确认两次密码输入是否一致");
				return;
			}
			// Both passwords go in one DES-encrypted query-style string,
			// "old=<login>&new=<payment>", sent as a single parameter.
			String newpwd = DesEcbUtil.encryptDES("old="+pwd+"&new="+pwdRe);
			KG_netTash_api.kg_updatepass(mApp.getUser_auth(),newpwd,"pay",mActivity, mHandler, true);
			break;

		default:
			break;
		}
	}

}
