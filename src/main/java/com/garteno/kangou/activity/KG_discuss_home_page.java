/*
 * Comment screen that inflates its layout and registers itself with the activity task manager; its
 * submit click handler only closes the activity.
 */
package com.garteno.kangou.activity;

import android.view.View;

import com.garteno.kangou.R;

/**
 * @class：KG_discuss_home_page
 * @description：评论
 */
public class KG_discuss_home_page extends _BaseActivity{

	@Override
	protected void initView() {
		inflateLaout(R.layout.kg_discuss_home_page);
		activityTaskManager.putActivity(KG_discuss_home_page.class.getSimpleName(), this);
	}

	/**
	 * @description 提交按钮的点击事件
	 * @param v
	 */
	public void submit(View v){
		
		this.finish();
	}
}
