/*
 * Shows the static coupon rules layout and registers the activity with the task manager.
 */
package com.garteno.kangou.activity;

import com.garteno.kangou.R;

/**
 *@descripiton 抵用券规则页
 */
public class KG_Coupon_rules_page extends _BaseActivity{

	@Override
	protected void initView() {
		inflateLaout(R.layout.coupon_rules_activity);
		activityTaskManager.putActivity(KG_Coupon_rules_page.class.getSimpleName(), this);
		
	}

}
