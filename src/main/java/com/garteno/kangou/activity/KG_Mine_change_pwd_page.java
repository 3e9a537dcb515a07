/*
 * Changes the account password. The click listener set in initdata checks the old password, the
 * new one and its repeat, encrypts "old=…&new=…" with DesEcbUtil and calls
 * KG_netTash_api.kg_updatepass with "login" and mHandler. handlerSwitch handles message 23: on
 * success it drops the saved session and returns to KG_TabActivity, otherwise it shows a failure
 * toast. findview must run before initdata, since the listener reads the fields that findview
 * binds.
 */
package com.garteno.kangou.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.tools.DesEcbUtil;
import com.garteno.kangou.utils.KG_simple_setting;

import java.util.List;
import java.util.Map;

/**
 * 修改密码页
 * 
 */
public class KG_Mine_change_pwd_page extends _BaseActivity {

	private EditText change_pwd_old;
	private EditText change_pwd_new;
	private EditText change_pwd_new_re;
	private TextView change_pwd_btn;
	/**
	 * Set on each click from the new-password and repeat fields, then compared inside the
	 * listener.
	 */
	private String pass1;
	private String pass2;
	private MyApplication mapp;

	@Override
	protected void initView() {
		mapp = (MyApplication) getApplication();
		inflateLaout(R.layout.change_pwd_activity);
		activityTaskManager.putActivity("KG_Mine_change_pwd_page",
				KG_Mine_change_pwd_page.this);
		findview();
		initdata();
	}

	private void findview() {
		change_pwd_old = (EditText) findViewById(R.id.change_pwd_old);
		change_pwd_new = (EditText) findViewById(R.id.change_pwd_new);
		change_pwd_new_re = (EditText) findViewById(R.id.change_pwd_new_re);
		change_pwd_btn = (TextView) findViewById(R.id.change_pwd_btn);
	}

	private void initdata() {
		getTitleTextView().setText("修改密码");
		change_pwd_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pass1 = change_pwd_new.getEditableText().toString();
				pass2 = change_pwd_new_re.getEditableText().toString();
				mapp.getUser_2().getPassword();
				String oldpassword = change_pwd_old.getEditableText().toString();
				
				if("".equals(oldpassword) || oldpassword== null){
					showToast("请输入正确的原始密码");
					return;
				}
				
				if (pass1.equals("") || pass1 == null) {
					showToast("请输入您的新密码");
					return;
				}
				// 验证密码是否由字母+数字密码，并且不少于6位
				int count1 = 0;
				int count2 = 0;
				// Same rule as the payment page: at least one digit, at least one non-digit and at
				// least six characters, so 'pass12' passes and 'password' fails for lack of a
				// digit.
				for (int i = 0; i < pass1.length(); i++) {
					if (Character.isDigit(pass1.charAt(i)))
						count1++;
					else
						count2++;
				}
				if (count1 == 0 || count2 == 0 || pass1.length() < 6) {
					showToast("密码必须包含字母和数字，且在6位以上");
					return;
				} else {
					Log.i("panther", "数字：" + count1 + "字符：" + count2);
				}
				// The repeat is compared only after the strength check, so a weak password is
				// reported before a mismatch.
				if (pass2.equals(pass1)) {
					String user = mapp.getUser_auth();
					String pass = DesEcbUtil.encryptDES("old="+oldpassword+"&new="+pass1);
					KG_netTash_api.kg_updatepass(user, pass, "login",
							mActivity, mHandler, true);
				} else {
					showToast("两次密码输入不相同");
				}
			}
		});
	}

	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);
		switch (msg.what) {
		// 修改密码
		case 23:
			if (msg.arg1 == SUCCESS) {
				List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;// 获取数据集合
				if (list != null && list.size() != 0) {
					String result = (String) list.get(0).get("data");
					if ("true".equals(result)) {
						showToast("密码修改成功");
						// 删除保存的数据
						KG_simple_setting set = new KG_simple_setting(mActivity);
						// Clears the stored user and auth value, turns auto-login off and removes
						// all WebView cookies before opening KG_TabActivity with isselect true, so
						// the old session is not carried on after the password change.
						mapp.setUser(null);
						mapp.setUser_auth(null);
						set.set_autologin("false");
						CookieManager cookieManager = CookieManager
								.getInstance();
						cookieManager.removeAllCookie();
						
						Intent i = new Intent(mActivity,
								KG_TabActivity.class);
						i.putExtra("isselect", true);
						startActivity(i);
						mActivity.finish();
					}else {
						showToast("修改失败,请输入正确原始密码或稍后再试");
					}
				}
			} else {
				showToast("修改失败,请输入正确原始密码或稍后再试");
			}
			break;
		}
	}
}
