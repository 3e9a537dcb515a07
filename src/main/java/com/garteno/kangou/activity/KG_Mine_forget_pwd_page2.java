/*
 * Second step of a password reset. It takes the phone number and code passed in the launching
 * Intent and asks for a new password twice. When both entries are non-empty and equal, it
 * DES-encrypts the password, URL-encodes the ciphertext and sends phone, code and that value
 * through KG_netTash_api.kg_findpass with the base activity's handler.
 */
package com.garteno.kangou.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.tools.DesEcbUtil;

import java.net.URLEncoder;

public class KG_Mine_forget_pwd_page2 extends _BaseActivity implements View.OnClickListener {

	private EditText forget_pwd_2_pwd;
	private EditText forget_pwd_2_pwd_re;
	private TextView forget_pwd2_btn;
	private String code;
	private String phone;
	private String pwd1;
	private String pwd2;

	@Override
	protected void initView() {
		inflateLaout(R.layout.forget_pwd_activity2);
		activityTaskManager.putActivity(KG_Mine_forget_pwd_page2.class.getSimpleName(), this);
		findview();
		initdata();
	}

	private void findview() {
		forget_pwd_2_pwd = (EditText) findViewById(R.id.forget_pwd_2_pwd);
		forget_pwd_2_pwd_re = (EditText) findViewById(R.id.forget_pwd_2_pwd_re);
		forget_pwd2_btn = (TextView) findViewById(R.id.forget_pwd2_btn);
	}

	private void initdata() {
		getTitleTextView().setText("忘记密码");
		// These extras are forwarded to kg_findpass unchanged, so a caller that omits them sends
		// nulls.
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");

		forget_pwd2_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_pwd2_btn:

			pwd1 = forget_pwd_2_pwd.getText().toString();
			pwd2 = forget_pwd_2_pwd_re.getText().toString();

			// An empty entry in either field stops here with a toast, and nothing is sent.
			if (pwd1 == null || "".equals(pwd1) || pwd2 == null || "".equals(pwd2)) {
				showToast("请输入正确的密码");
				break;
			}
			
			// The match is exact because the text is not trimmed, so "abc" and "abc " count as
			// different passwords.
			if (pwd1.equals(pwd2)) {
				String despawd = DesEcbUtil.encryptDES(pwd1);
				// The ciphertext string is URL-encoded so that any reserved characters in it are
				// escaped before it is passed on as a request value.
				despawd = URLEncoder.encode(despawd);
				KG_netTash_api.kg_findpass(phone, code, despawd, mActivity, "login", mHandler, true);
			} else {
				showToast(getText(R.string.check_pass_hint) + "");
			}

			break;
		}
	}

}
