/*
 * Changes the payment password. A click checks the login password, the new payment password and
 * its repeat, then encrypts both passwords together and sends them with the user's auth value
 * through KG_netTash_api.kg_updatepass. The reply comes back to handlerSwitch as message 23, which
 * closes the page on success or shows a toast.
 */
package com.garteno.kangou.activity;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.tools.DesEcbUtil;
import com.garteno.kangou.tools.MyLog;

import java.util.List;
import java.util.Map;

/**
 * 修改支付密码页
 * 
 */
public class KG_Mine_change_payment_page extends _BaseActivity implements
		View.OnClickListener {

	private EditText change_payment_pwd;
	private EditText change_payment_re;
	private EditText change_payment_re1;
	private MyLog log = new MyLog(KG_Mine_change_payment_page.class);
	private MyApplication mApp;
	
	@Override
	protected void initView() {
		inflateLaout(R.layout.change_payment_activity);
		activityTaskManager.putActivity(
				"KG_Mine_change_payment_page",
				KG_Mine_change_payment_page.this);
		mApp = (MyApplication) getApplication();
		getTitleTextView().setText("修改支付密码");
		initUI();
	}

	private void initUI() {
		change_payment_pwd = (EditText) findViewById(R.id.change_payment_pwd);
		change_payment_re = (EditText) findViewById(R.id.change_payment_re);
		change_payment_re1 = (EditText) findViewById(R.id.change_payment_re1);
		TextView change_payment_btn = (TextView) findViewById(R.id.change_payment_btn);
		change_payment_btn.setOnClickListener(this);
	}
	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);
		switch (msg.what) {
		// 修改支付密码
		case 23:
			// Success needs a first row whose 'data' is the string "true"; any other value, or an
			// empty list, gets the same failure toast.
			if (msg.arg1 == SUCCESS) {
				List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;// 获取数据集合
				log.info("list = " + list);
				if (list != null && list.size() != 0) {
					String result = (String) list.get(0).get("data");
					if ("true".equals(result)) {
						showToast("支付密码修改成功");
						finish();
					}else {
						showToast("修改失败,请输入正确登录密码或稍后再试");
					}
				}else {
					showToast("修改失败,请输入正确登录密码或稍后再试");
				}
			} else {
				List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;// 获取数据集合
				log.info("list = " + list);
				if (list != null && list.size() != 0) {
					// When arg1 is 1 the server's own 'message' from the first row is shown; a
					// null or empty list on failure shows no toast at all.
					if (msg.arg1 == 1) {
						String message = (String) list.get(0).get("message");
						showToast(message);
					} else {
						showToast("修改失败,请输入正确登录密码或稍后再试");
					}
				}
			}
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_payment_btn://修改密码
			
			String pwd = change_payment_pwd.getText().toString();
			String pwdRe = change_payment_re.getText().toString();
			String pwdRe1 = change_payment_re1.getText().toString();
			
			if ("".equals(pwd) || pwd== null) {
				showToast("请输入正确的登录密码");
				break;
			}
			if ("".equals(pwdRe) || pwdRe == null) {
				showToast("请输入新的支付密码");
				break;
			}
			int count1 = 0;
			int count2 = 0;
			// Digits count into count1 and every other character into count2: 'abc123' gives 3 and
			// 3 with length 6 and passes, while '123456' fails because count2 is 0.
			for (int i = 0; i < pwdRe.length(); i++) {
				if (Character.isDigit(pwdRe.charAt(i)))
					count1++;
				else
					count2++;
			}
			if (count1 == 0 || count2 == 0 || pwdRe.length() < 6) {
				showToast("新密码必须包含字母和数字，且在6位以上");
				break;
			}
			if (!pwdRe.equals(pwdRe1)) {
				showToast("请确认两次输入是否一致");
				break;
			}
			
			String user = mApp.getUser_auth();
			// Old 'x' and new 'abc123' become "old=x&new=abc123" before encryption; "pay" marks
			// this request, where the account password page sends "login".
			String newpwd = DesEcbUtil.encryptDES("old="+pwd+"&new="+pwdRe);
			KG_netTash_api.kg_updatepass(user, newpwd, "pay", mActivity,
					mHandler, true);
			
			break;

		default:
			break;
		}
	}
}
