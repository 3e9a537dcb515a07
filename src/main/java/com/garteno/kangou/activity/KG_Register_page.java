/*
 * Registration form with a code countdown. The user first requests an SMS verification code for a
 * phone number, then submits a nickname, the code, and a password typed twice. Requesting a code
 * starts a background thread that counts the shared field ii down from 120, once per second, and
 * posts button label updates to the main thread. A failed code reply sets ii to 0 to end the
 * countdown early. Registering checks the fields in a fixed order and sends the DES-encrypted
 * password. A reply with what 27 and regresult "1" stores the auto-login flag, account and
 * password in KG_simple_setting and then opens the login page.
 */
package com.garteno.kangou.activity;

import android.content.Intent;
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

public class KG_Register_page extends _BaseActivity implements View.OnClickListener{
	private EditText register_phone,register_verify,register_name,register_pwd,register_repwd;
	private TextView register_verify_get,register_register;
	
	private KG_simple_setting setting;
	/**
	 * Seconds left before another code may be requested. The countdown thread writes it, and so
	 * does handlerSwitch on the main thread, which is why it is volatile.
	 */
	private volatile int ii=120;
	private String phonenum;
	private String code;
	private String nicke;
	private String pwd1,pwd2;
	@Override
	protected void initView() {
		inflateLaout(R.layout.register_activity);
		activityTaskManager.putActivity(KG_Register_page.class.getSimpleName(), this);
		
		findview();
		initdata();
	}
	private void findview() {
		register_phone = (EditText) findViewById(R.id.register_phone);
		register_verify = (EditText) findViewById(R.id.register_verify);
		register_verify_get = (TextView) findViewById(R.id.register_verify_get);
		register_register = (TextView) findViewById(R.id.register_register);
		register_name = (EditText) findViewById(R.id.register_name);
		register_pwd = (EditText) findViewById(R.id.register_pwd);
		register_repwd = (EditText) findViewById(R.id.register_repwd);
		
		setting = new KG_simple_setting(mActivity);
	}
	private void initdata() {
		getTitleTextView().setText("注册");
		register_verify_get.setOnClickListener(this);
		register_register.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_verify_get:
			phonenum = register_phone.getEditableText().toString();
			if (Utility.checkPhone(phonenum)) {
				// Disabled before the thread starts, so a second tap cannot launch a second
				// countdown during the 120 seconds.
				register_verify_get.setClickable(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							while (ii > 0) {
								ii--;
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										// The runnable reads ii when it runs, not when it was
										// posted. Trace: the first pass decrements 120 to 119 and
										// shows 119; after 120 passes ii is 0, so the button is
										// re-enabled and its original label restored.
										if (ii != 0) {
											register_verify_get.setClickable(false);
											register_verify_get.setText("重新获取 " + ii);
										} else { 
											register_verify_get.setClickable(true);
											register_verify_get.setText("获取验证码");
										}
									}
								});
								Thread.sleep(1000);
							}
							// Restores the full 120 for the next request. When handlerSwitch has
							// set ii to 0, the loop ends at its next check and also reaches this
							// line.
							ii = 120;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
				
				
				
				showToast("120秒内无法重新获取验证码");
				KG_netTash_api.kg_getcode(phonenum, mActivity, mHandler, false);
			} else {
				showToast("请输入正确的手机号");
			}
			break;

		case R.id.register_register:
			phonenum = register_phone.getEditableText().toString();
			code = register_verify.getEditableText().toString();
			nicke = register_name.getEditableText().toString();
			pwd1 = register_pwd.getEditableText().toString();
			pwd2 = register_repwd.getEditableText().toString();
			
			Log.i("register", phonenum);
			// Only the first failing check is reported, in this order: nickname, phone format,
			// code, empty password, the Utility.checkpwd rule, and finally a match with the
			// repeated entry.
			if(nicke==null || "".equals(nicke)){
				showToast("请输入昵称");
			}else if(phonenum==null || "".equals(phonenum) || !Utility.checkPhone(phonenum)){
				showToast("请输入正确的手机号");
			}else if(code==null || "".equals(code)){
				showToast("请输入验证码");
			}else if(pwd1==null || "".equals(pwd1)){
				showToast("密码不能为空");
			}else if(!Utility.checkpwd(pwd1)){
				showToast("密码必须包含字母和数字且6位以上");
			}else if(pwd1.equals(pwd2)){
				// pwd1 is overwritten with its encrypted form, so the success branch re-reads the
				// password from the input field.
				pwd1 = DesEcbUtil.encryptDES(pwd1);
				KG_netTash_api.kg_ureg(phonenum, code, pwd1, nicke, mActivity, mHandler, true);
			}else{
				showToast("两次密码输入不一致");
			}
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);
		// A "data" value of "true" means the code was sent. Any other value zeroes the countdown
		// and restores the button so the user can retry at once.
		if(msg.what==21){//获取验证码
			if(msg.arg1==SUCCESS){
                List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                if(list == null || list.size()==0){
                	
                }else{
                	String result = (String) list.get(0).get("data");
    				if("true".equals(result)){
    					showToast("验证码已发送到您的手机");
    				}else{
    					showToast("验证码获取失败，请重新获取");
    					// Zero makes the countdown thread's while loop stop after its current
    					// sleep.
    					ii=0;
    					register_verify_get.setClickable(true);
    					register_verify_get.setText("获取验证码");
    				}
                }
			}
		}else if(msg.what==27){//注册
			if(msg.arg1==SUCCESS){
                List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                if(list == null || list.size()==0){
                	
                }else{
                	// A regresult of "1" means success. Otherwise the server's "message" is shown,
                	// and a missing message prints as "null" through string concatenation.
                	String result = (String) list.get(0).get("regresult");
    				if("1".equals(result)){
    					showToast("注册成功");
    					
    					
    					// After saving, the login page is opened and this page is finished, so
    					// Back does not return to the filled form.
    					setting.set_autologin("true");
    					setting.set_account(phonenum);
    					setting.set_password(register_pwd.getEditableText().toString());
    					
    					Intent i = new Intent(mActivity, KG_Login_page.class);
						startActivity(i);
						finish();
    				}else{
    					showToast(list.get(0).get("message")+"");
    				}
                	
                }
			}
		}
	}

}
