/*
 * Shows the upcoming-movie detail layout and registers the page with the activity task manager.
 */
package com.garteno.kangou.activity;

import com.garteno.kangou.R;

public class KG_Movie_soon_detail_page extends _BaseActivity {

	@Override
	protected void initView() {
		inflateLaout(R.layout.movie_soon_detail_activity);
		activityTaskManager.putActivity(KG_Movie_soon_detail_page.class.getSimpleName(),this);
	}

}
