/*
 * Shows the static e-ticket purchase layout and registers the activity with the task manager.
 */
package com.garteno.kangou.activity;

import com.garteno.kangou.R;

/**
 *@descripiton  e票通购买票
 */
public class KG_E_tickets_purchase_page extends _BaseActivity{

	@Override
	protected void initView() {
		inflateLaout(R.layout.e_ticket_purchase_activity);
		activityTaskManager.putActivity(KG_E_tickets_purchase_page.class.getSimpleName(), this);
	}

}
