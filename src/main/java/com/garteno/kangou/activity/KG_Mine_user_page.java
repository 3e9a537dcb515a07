/*
 * Shows the name, phone number and credits of the User passed in the launching intent under
 * "user", with the left title button hidden.
 */
package com.garteno.kangou.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.model.User;

public class KG_Mine_user_page extends _BaseActivity {

	private TextView mine_name, mine_phone, mine_balance, mine_card_no,
			mine_order, mine_msg;
	private Activity mActivity;
	private User user;

	@Override
	protected void initView() {
		inflateLaout(R.layout.mine_activity);
		activityTaskManager.putActivity(KG_Mine_user_page.class.getSimpleName(),
				this);
		findview();
		initdate();
	}

	private void findview() {
		mActivity = this;
		getTitleTextView().setText(getResouceText(R.string.user));
		getLeftBtn().setVisibility(View.INVISIBLE);
		mine_name = (TextView) findViewById(R.id.mine_name);
		mine_phone = (TextView) findViewById(R.id.mine_phone);
		mine_balance = (TextView) findViewById(R.id.mine_balance);
		mine_card_no = (TextView) findViewById(R.id.mine_card_no);
		mine_order = (TextView) findViewById(R.id.mine_order);
		mine_msg = (TextView) findViewById(R.id.mine_msg);
	}

	private void initdate() {
		// The intent must carry a User under "user"; if it is absent, user is null and the next
		// line throws.
		user = (User) getIntent().getSerializableExtra("user");
		mine_name.setText(user.getUsername());
		mine_phone.setText(user.getMobile());
		// The credits value is what the balance field displays.
		mine_balance.setText(user.getCredits());
	}
}
