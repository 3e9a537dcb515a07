/*
 * A payment-choice screen: it only inflates its layout and registers itself with
 * activityTaskManager.
 */
package com.garteno.kangou.activity;

import com.garteno.kangou.R;

public class KG_Choose_pay_page extends _BaseActivity{

	@Override
	protected void initView() {
		inflateLaout(R.layout.choose_pay_activity);
		activityTaskManager.putActivity(KG_Choose_pay_page.class.getSimpleName(), this);		
	}

}
