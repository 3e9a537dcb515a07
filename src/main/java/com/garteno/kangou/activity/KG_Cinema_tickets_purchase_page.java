/*
 * Shows the static on-site ticket purchase layout and registers the activity with the task
 * manager.
 */
package com.garteno.kangou.activity;

import com.garteno.kangou.R;

/**
 *@descripiton 现场售票
 */
public class KG_Cinema_tickets_purchase_page extends _BaseActivity{

	@Override
	protected void initView() {
		inflateLaout(R.layout.ticket_purchase_activity);
		activityTaskManager.putActivity(KG_Cinema_tickets_purchase_page.class.getSimpleName(), this);
	}
}
