/*
 * Hosts the bottom tab bar with an ActivityGroup and a TabHost. Each of the four tabs gets an
 * inflated indicator whose icon and label images come from their own selectors, plus an Intent.
 * The Intents launch the home, cinema list, mine and more pages as embedded child activities. Only
 * the home tab is given the "PicList" extra this activity was started with. The activity registers
 * itself with the application's ActivityTaskManager under its simple class name.
 */
package com.garteno.kangou.activity;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.garteno.kangou.R;
import com.garteno.kangou.utils.ActivityTaskManager;

import java.util.ArrayList;
import java.util.HashMap;

/**底部tab栏
 */
public class KG_TabActivity extends ActivityGroup
{

	private TabHost mTabHost;
	private Resources res;
	private Context mContext;
	private Intent intent;
	private TabHost.TabSpec spec;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.kg_tab);
		res = getResources();

		MyApplication mApp = (MyApplication) getApplication();
		ActivityTaskManager activityTaskManager = mApp.getActivityTaskManager();
		activityTaskManager.putActivity(KG_TabActivity.class.getSimpleName(), this);
		initTabs();
	}

	private void initTabs()
	{
		mTabHost = (TabHost) findViewById(R.id.tabhost);
		// Must come before any addTab, because tab content given as an Intent needs the local
		// activity manager; without it TabHost throws when such a tab is added.
		mTabHost.setup(getLocalActivityManager());

		//电影
		View bottom_tab_movie = View.inflate(mContext, R.layout.bottom_tab_linearlayout, null);
		ImageView iv_bottom_tab = (ImageView) bottom_tab_movie.findViewById(R.id.iv_bottom_tab);
		// Despite its name, the label view is an ImageView, so the tab label is drawn by the
		// selector image rather than by text.
		ImageView tv_bottom_tab = (ImageView) bottom_tab_movie.findViewById(R.id.tv_bottom_tab);
		iv_bottom_tab.setBackgroundResource(R.drawable.bottom_tab_movie_selector);
		tv_bottom_tab.setBackgroundResource(R.drawable.bottom_tab_movie_tv_selector);
		
		//影院
		View bottom_tab_cinema = View.inflate(mContext, R.layout.bottom_tab_linearlayout, null);
		ImageView iv_bottom_tab1 = (ImageView) bottom_tab_cinema.findViewById(R.id.iv_bottom_tab);
		ImageView tv_bottom_tab1 = (ImageView) bottom_tab_cinema.findViewById(R.id.tv_bottom_tab);
		iv_bottom_tab1.setBackgroundResource(R.drawable.bottom_tab_cinema_selector);
		tv_bottom_tab1.setBackgroundResource(R.drawable.bottom_tab_cinema_tv_selector);
		
		//我的
		View bottom_tab_mine = View.inflate(mContext, R.layout.bottom_tab_linearlayout, null);
		ImageView iv_bottom_tab2 = (ImageView) bottom_tab_mine.findViewById(R.id.iv_bottom_tab);
		ImageView tv_bottom_tab2 = (ImageView) bottom_tab_mine.findViewById(R.id.tv_bottom_tab);
		iv_bottom_tab2.setBackgroundResource(R.drawable.bottom_tab_mine_selector);
		tv_bottom_tab2.setBackgroundResource(R.drawable.bottom_tab_mine_tv_selector);
		
		//更多
		View bottom_tab_more = View.inflate(mContext, R.layout.bottom_tab_linearlayout, null);
		ImageView iv_bottom_tab3 = (ImageView) bottom_tab_more.findViewById(R.id.iv_bottom_tab);
		ImageView tv_bottom_tab3 = (ImageView) bottom_tab_more.findViewById(R.id.tv_bottom_tab);
		iv_bottom_tab3.setBackgroundResource(R.drawable.bottom_tab_more_selector);
		tv_bottom_tab3.setBackgroundResource(R.drawable.bottom_tab_more_tv_selector);
		
		//首页
		intent = new Intent(this, KG_home_page.class); 
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String,String>> PicList=(ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("PicList");  
		intent.putExtra("PicList", PicList); 
		// Tags tab1 to tab4 follow the addTab order, and the first tab added is the one shown at
		// start.
		spec = mTabHost.newTabSpec("tab1").setIndicator(bottom_tab_movie).setContent(intent);
		mTabHost.addTab(spec);

		
		//影院
		intent = new Intent(this, KG_Cinema_list_page.class);
		spec = mTabHost.newTabSpec("tab2").setIndicator(bottom_tab_cinema).setContent(intent);
		mTabHost.addTab(spec);
		
		
		//我的
		intent = new Intent(this, KG_Mine_page.class);
		spec = mTabHost.newTabSpec("tab3").setIndicator(bottom_tab_mine).setContent(intent);
		mTabHost.addTab(spec);
		
		//更多
		intent = new Intent(this, KG_more_home_page.class);
		spec = mTabHost.newTabSpec("tab4").setIndicator(bottom_tab_more).setContent(intent);
		mTabHost.addTab(spec);
		
		
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
