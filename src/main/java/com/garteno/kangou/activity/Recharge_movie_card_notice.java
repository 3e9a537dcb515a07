/*
 * Static notice screen that sets its title and inflates a fixed notice layout, with no other
 * behavior.
 */
package com.garteno.kangou.activity;

import com.garteno.kangou.R;

public class Recharge_movie_card_notice extends _BaseActivity {

	@Override
	protected void initView() {
		getTitleTextView().setText("注意事项");
		inflateLaout(R.layout.recharge_movie_card_notice);
	}

}
