/*
 * Static page that shows the tariff standard layout under a fixed title and registers with the
 * task manager.
 */
package com.garteno.kangou.activity;

import com.garteno.kangou.R;

/**
 * 资费标准页
 *
 */
public class KG_Tariff_standard_page extends _BaseActivity{
	
	@Override
	protected void initView() {
		inflateLaout(R.layout.tariff_standard_activity);
		activityTaskManager.putActivity(KG_Tariff_standard_page.class.getSimpleName(), this);
		
		getTitleTextView().setText("资费标准");
	}
	
	
}
