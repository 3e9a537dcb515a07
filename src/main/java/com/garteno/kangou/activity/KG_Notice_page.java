/*
 * Shows the notice layout and registers the page with the activity task manager.
 */
package com.garteno.kangou.activity;

import com.garteno.kangou.R;

public class KG_Notice_page extends _BaseActivity {

	@Override
	protected void initView() {
		inflateLaout(R.layout.notice_activity);
		activityTaskManager.putActivity(KG_Notice_page.class.getSimpleName(),this);
	}

}
