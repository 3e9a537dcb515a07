/*
 * Order hub. Each of four rows opens a separate page: seat orders, e-ticket orders, card recharge
 * records and account recharge. One onClick dispatches on the view id, and no data is passed to
 * the opened pages.
 */
package com.garteno.kangou.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.garteno.kangou.R;

public class KG_Mine_orders_page extends _BaseActivity implements View.OnClickListener {

	private LinearLayout mine_orders_choose_seat;
	private LinearLayout mine_orders_e_ticket;
	private LinearLayout mine_orders_card_recharge;
	private LinearLayout mine_orders_card_account;
	private MyApplication mapp;
	private String type;

	@Override
	protected void initView() {
		getTitleTextView().setText("我的订单");
		inflateLaout(R.layout.mine_orders_activity);
		activityTaskManager.putActivity(KG_Mine_orders_page.class.getSimpleName(), this);
		mapp = (MyApplication) getApplication();
		findview();
		initdata();
	}

	private void findview() {
		mine_orders_choose_seat = (LinearLayout) findViewById(R.id.mine_orders_choose_seat);
		mine_orders_e_ticket = (LinearLayout) findViewById(R.id.mine_orders_e_ticket);
		mine_orders_card_recharge = (LinearLayout) findViewById(R.id.mine_orders_card_recharge);
		mine_orders_card_account = (LinearLayout) findViewById(R.id.mine_orders_card_account);
	}

	private void initdata() {
		// All four rows share this activity's onClick, so each row's id must match a case there.
		mine_orders_choose_seat.setOnClickListener(this);
		mine_orders_e_ticket.setOnClickListener(this);
		mine_orders_card_recharge.setOnClickListener(this);
		mine_orders_card_account.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the seat-order list, which loads its own data on start.
		case R.id.mine_orders_choose_seat:
			Intent i = new Intent(mActivity, KG_Mine_orders_choose_seat_page.class);
			startActivity(i);

			break;
		case R.id.mine_orders_e_ticket:

			startActivity(KG_Mine_order_e_ticket_page.class);

			break;
		case R.id.mine_orders_card_recharge:

			startActivity(KG_Mine_card_recharge_record_page.class);
			break;
		// The account row opens the account recharge page.
		case R.id.mine_orders_card_account:

			startActivity(KG_Mine_account_recharge_page.class);
			break;

		}
	}
}
