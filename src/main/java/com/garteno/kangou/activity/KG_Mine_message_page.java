/*
 * Shows the user's message list. It binds a KG_mine_msg_adapter built from the activity alone, so
 * this page passes no data to it.
 */
package com.garteno.kangou.activity;

import android.widget.ListView;

import com.garteno.kangou.R;
import com.garteno.kangou.adapter.KG_mine_msg_adapter;

public class KG_Mine_message_page extends _BaseActivity {

	private ListView mListView;

	@Override
	protected void initView() {
		getTitleTextView().setText("消息");
		inflateLaout(R.layout.mine_message_activity);
		activityTaskManager.putActivity(KG_Mine_message_page.class.getSimpleName(), this);

		mListView = (ListView) findViewById(R.id.mine_msg_lv);

		// The adapter gets only the activity, so nothing loaded here feeds it.
		KG_mine_msg_adapter adapter = new KG_mine_msg_adapter(mActivity);
		mListView.setAdapter(adapter);
	}

}
