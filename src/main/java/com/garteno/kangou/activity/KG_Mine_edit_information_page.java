/*
 * Edit-profile screen opened from settings. It shows the current user's name and avatar and offers
 * rows that open the account password and payment password pages. initView stores the application
 * before calling findview and initdata, since both read the user from it.
 */
package com.garteno.kangou.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.model.User;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 设置中的--编辑资料页
 * 
 */
public class KG_Mine_edit_information_page extends _BaseActivity implements
		View.OnClickListener {

	private LinearLayout mine_orders_choose_seat;
	private LinearLayout mine_orders_choose_birthday;
	private LinearLayout mine_edit_gender_ll;
	private LinearLayout mine_edit_account_pwd_ll;
	private ImageView mine_edit_avatar;
	private TextView mine_edit_name;
	private User user;
	
	private MyApplication mapp;
	private LinearLayout mine_edit_pay_pwd_ll;
	

	@Override
	protected void initView() {
		inflateLaout(R.layout.mine_edit_information_activity);
		activityTaskManager.putActivity("KG_Mine_edit_information_page",
				KG_Mine_edit_information_page.this);
		mapp = (MyApplication) getApplication();
		findview();
		initdata();

	}

	private void findview() {
		mine_orders_choose_seat = (LinearLayout) findViewById(R.id.mine_orders_choose_seat);
		mine_edit_gender_ll = (LinearLayout)findViewById(R.id.mine_edit_gender_ll);
		mine_orders_choose_birthday = (LinearLayout) findViewById(R.id.mine_orders_choose_birthday);
		mine_edit_account_pwd_ll = (LinearLayout) findViewById(R.id.mine_edit_account_pwd_ll);
		mine_edit_pay_pwd_ll = (LinearLayout) findViewById(R.id.mine_edit_pay_pwd_ll);
		mine_edit_avatar = (ImageView) findViewById(R.id.mine_edit_avatar);
		// The payment-password row is visible only when the user's isPaypass flag is true and is
		// GONE otherwise, so its case in onClick is reached only for such users.
		boolean isPayPass = mapp.getUser_2().isPaypass();
		if (isPayPass) {
			mine_edit_pay_pwd_ll.setVisibility(LinearLayout.VISIBLE);
		}else {
			mine_edit_pay_pwd_ll.setVisibility(LinearLayout.GONE);
		}
		mine_edit_name = (TextView) findViewById(R.id.mine_edit_name);

	}

	private void initdata() {
		getTitleTextView().setText("编辑资料");
		user = mapp.getUser_2();
		
		mine_edit_name.setText(user.getUsername());
		// Universal Image Loader's shared ImageLoader loads the user's avatar value into
		// mine_edit_avatar asynchronously.
		ImageLoader.getInstance().displayImage(user.getAvatar(), mine_edit_avatar);
		
		mine_edit_account_pwd_ll.setOnClickListener(this);
		mine_edit_pay_pwd_ll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The account row opens its page with an explicit Intent, and the payment row uses the
		// base activity's startActivity(Class) helper; neither call finishes this page, so it
		// stays on the back stack.
		case R.id.mine_edit_account_pwd_ll: // 修改账户密码
			Intent i = new Intent(mActivity, KG_Mine_change_pwd_page.class);
			startActivity(i);
			break;
		case R.id.mine_edit_pay_pwd_ll: //修改支付密码
			startActivity(KG_Mine_change_payment_page.class);
			break;
		}

	}

}
