/*
 * Provides a login screen. initView inflates the layout, registers the screen with the task
 * manager, binds the views and restores saved credentials. If auto-login is not "false", it
 * encrypts the account and password with DES and sends the login request at once. The reply comes
 * back through mHandler to handlerSwitch. On success it stores a User in the application and then
 * either closes or opens the tab screen. On failure it turns off auto-login and clears the
 * password field.
 */
package com.garteno.kangou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.model.User;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.tools.DesEcbUtil;
import com.garteno.kangou.utils.KG_simple_setting;

import java.util.List;
import java.util.Map;

public class CopyOfKG_Login_page extends _BaseActivity implements View.OnClickListener{
	
	private EditText username;
	private EditText pass;
	private LinearLayout linearLayout_auto;
	private LinearLayout linearLayout_remember;
	private Button auto_login;
	private Button rem_pass;
	private TextView login_forget;
	private ImageView login_sina;
	private ImageView login_qq;
	/**
	 * This field shadows the base-class mActivity; findview assigns it.
	 */
	private Activity mActivity;
	private boolean isauto;
	private boolean isrem;
	
	private String usenamestr;
	private String password;
	
	private String uid;
	private String mobile;
	private String email;
	private String credits;
	private String cardnum;
	private KG_simple_setting setting;
	private String mark;
	private MyApplication myapp;
	
	
	@Override
	protected void handlerSwitch(Message msg) {
		// super runs first, so status-code error toasts appear before the branch on msg.what.
		super.handlerSwitch(msg);
		
		switch (msg.what) {
		// A reply with what 9 is a login result; every other what value falls to default.
		case 9:// 登录接口
			if (msg.arg1 == SUCCESS) {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> temp=(List< Map<String, Object>>)msg.obj; 
				// A null or empty result list returns without any toast.
				if (temp == null || temp.size()== 0)
					return;
				showToast("登陆成功");
				// Expects the first row to hold these keys as Strings and paypass as a non-null
				// Boolean.
				uid=(String) temp.get(0).get("uid");
				usenamestr=(String) temp.get(0).get("username");
				email=(String) temp.get(0).get("email");
				mobile=(String) temp.get(0).get("mobile");
				credits=(String) temp.get(0).get("credits");
				cardnum=(String) temp.get(0).get("cardnum");
				boolean paypass=(Boolean) temp.get(0).get("paypass");
				// The password stored in the User is the one typed or restored locally, not one
				// taken from the reply.
				User user=new User(uid, usenamestr, password, email, mobile, credits, cardnum, paypass, "");
				myapp.setUser(user);
				// mark comes from the launching intent; for these three values the screen just
				// closes, and otherwise the tab screen opens with isselect set to true.
				if("mdetail".equals(mark)||"suggess".equals(mark)||"cinema_detail".equals(mark)
						){
					finish();
				}else{
					Intent i=new Intent(mActivity, KG_TabActivity.class);
					i.putExtra("isselect", true);
					startActivity(i);
				}
				
			} else {
				showToast("用户名或密码错误");
				// A failure sets auto-login to "false", so the next visit will not resend the
				// rejected credentials.
				setting.set_autologin("false");
				pass.setText("");
			}
			break;
		default:
			break;
		}
	}
	CompoundButton.OnCheckedChangeListener listener=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
		}
	};
	
	@Override
	protected void initView() {
		inflateLaout(R.layout.login_activity);
		// The screen registers with the shared task manager under its simple class name.
		activityTaskManager.putActivity(CopyOfKG_Login_page.class.getSimpleName(), this);		
		
		findview();
		// findview must run first, because initdate uses setting and the bound views.
		initdate();
		
		
				
	}
	private void findview() {
		mActivity=this;
		myapp=(MyApplication)getApplication();
		setting=new KG_simple_setting(mActivity);
		getTitleTextView().setText(getResouceText(R.string.login));
		username=(EditText)findViewById(R.id.login_name);
		pass=(EditText)findViewById(R.id.login_pwd);
		linearLayout_auto=(LinearLayout)findViewById(R.id.login_auto_ll);
		linearLayout_remember=(LinearLayout)findViewById(R.id.login_remember_ll);
		auto_login=(Button)findViewById(R.id.login_auto_rb);
		rem_pass=(Button)findViewById(R.id.login_remember_rb);
		login_forget=(TextView)findViewById(R.id.login_forget);
		login_sina=(ImageView)findViewById(R.id.login_sina);
		login_qq=(ImageView)findViewById(R.id.login_qq);
	}
	private void  initdate() {
		
		mark=getIntent().getStringExtra("mark");
		// When remember-password is "true", the saved account and password are filled in.
		if("true".equals(setting.get_remeberpass())){
			rem_pass.setBackgroundResource(R.drawable.cinema_detail_rb_checked);
			username.setText(setting.get_account());
			pass.setText(setting.get_password());
		}
		// Only the exact value "false" skips auto-login; any other value, null included, fills the
		// fields and sends a request.
		if("false".equals(setting.get_autologin())){
			pass.setText("");
		}else{

			username.setText(setting.get_account());
			pass.setText(setting.get_password());
			
			
			usenamestr=username.getText().toString();
			password=pass.getText().toString();
			// For user a and password b, the plaintext is "username=a&userpass=b"; the values are
			// not URL-encoded.
			String content="username="+usenamestr+"&userpass="+password;
			DesEcbUtil des=new DesEcbUtil();
			String e_content="";
			// If encryption throws, e_content stays "" and the request is still sent.
			try {
				 e_content=DesEcbUtil.encryptDES(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The request is sent before the listeners below are attached; its reply arrives later
			// through mHandler.
			KG_netTash_api.Kg_appslogin(e_content,mActivity, mHandler, true);
		}
		
		
		login_forget.setOnClickListener(this);
		login_sina.setOnClickListener(this);
		login_qq.setOnClickListener(this);
		
		linearLayout_auto.setOnClickListener(this);
		linearLayout_remember.setOnClickListener(this);
	}
	public void login(View v){
		usenamestr=username.getText().toString();
		password=pass.getText().toString();
		String content="username="+usenamestr+"&userpass="+password;
		DesEcbUtil des=new DesEcbUtil();
		String e_content="";
		try {
			 e_content=DesEcbUtil.encryptDES(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The request is sent before the preferences are saved, and saving does not wait for the
		// login to succeed.
		KG_netTash_api.Kg_appslogin(e_content,mActivity, mHandler, true);
		// isauto and isrem are exclusive because of onClick; if neither row was chosen, nothing is
		// saved.
		if(isauto){
			setting.set_autologin("true");
			setting.set_account(usenamestr);
			setting.set_password(password);
		}
		if(isrem){
			setting.set_remeberpass("true");
			setting.set_account(usenamestr);
			setting.set_password(password);
		}
	}
	public void forgetpass(View v) {
		Intent i=new Intent(this, KG_Mine_forget_pwd_page.class);
	
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_auto_ll:
			// Choosing one row clears the other; tapping the same row again does not deselect it.
			isauto=true;
			isrem=false;
			auto_login.setBackgroundResource(R.drawable.cinema_detail_rb_checked);
			rem_pass.setBackgroundResource(R.drawable.cinema_detail_rb);
			
			break;
		case R.id.login_remember_ll:
			isauto=false;
			isrem=true;
			auto_login.setBackgroundResource(R.drawable.cinema_detail_rb);
			rem_pass.setBackgroundResource(R.drawable.cinema_detail_rb_checked);
			break;
		case R.id.login_forget:			
			Intent i=new Intent(mActivity, KG_Mine_forget_pwd_page.class);
			
			startActivity(i);
			break;
		// The sina and qq buttons both open the same third-party page, with no extras.
		case R.id.login_sina:
			
			startActivity(new Intent(mActivity, KG_ThirdPartyLogin_page.class));
			break;
			
		case R.id.login_qq:
			startActivity(new Intent(mActivity, KG_ThirdPartyLogin_page.class));
			break;
		
		default:
			break;
		}
	}
	
}
