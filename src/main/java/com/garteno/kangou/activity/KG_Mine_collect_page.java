/*
 * Shows the user's favourite films. initView requests the list through KG_netTash_api.Kg_collect
 * with the user's auth value. handlerSwitch receives the reply as message 35, takes 'favoriteList'
 * from the first row and binds it to the ListView through KG__Mine_collect_list_adapter. Tapping a
 * row opens KG_Movie_detail_page with that film's id, scores and title.
 */
package com.garteno.kangou.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garteno.kangou.R;
import com.garteno.kangou.adapter.KG__Mine_collect_list_adapter;
import com.garteno.kangou.model.CollectBean;
import com.garteno.kangou.net_util.KG_netTash_api;

import java.util.List;
import java.util.Map;

/**
 * 我的收藏页
 * 
 */
public class KG_Mine_collect_page extends _BaseActivity {

	private ListView listView;
	/**
	 * Filled only in handlerSwitch; the click handler reads it by row position, which lines up
	 * because the adapter is built from this same list.
	 */
	private List<CollectBean> lisst;
	private KG__Mine_collect_list_adapter collects_adapter;

	@Override
	protected void initView() {
		getTitleTextView().setText("我的收藏");
		inflateLaout(R.layout.mine_collect_activity);
		activityTaskManager.putActivity("KG_Mine_collect_page",
				KG_Mine_collect_page.this);
		listView = (ListView) findViewById(R.id.mine_collect_lv);
		MyApplication mApp = (MyApplication) getApplication();
		String usered = mApp.getUser_auth();
		KG_netTash_api.Kg_collect(usered, "mid", KG_Mine_collect_page.this,
				mHandler, true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(mActivity, KG_Movie_detail_page.class);
				CollectBean cb =lisst.get(position);
				i.putExtra("mid", cb.getId());
				i.putExtra("scores", cb.getScores());
				i.putExtra("name", cb.getTitle());
				startActivity(i);
			}
		});
	}

	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);
		switch (msg.what) {
		// 我的收藏
			case 35:
				// 请求成功
				if (msg.arg1 == SUCCESS)
				{
					List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;// 获取数据集合
					
					// A failed request and an empty reply both show the same no-favourites toast
					// and leave the list empty.
					if(list != null && list.size() !=0){
						lisst = (List<CollectBean>) list.get(0).get("favoriteList");
						collects_adapter = new KG__Mine_collect_list_adapter(lisst, this);
						listView.setAdapter(collects_adapter);	
					}else{
						showToast("暂无收藏影片");
					}
				} else
				{
					showToast("暂无收藏影片");
				}
				break;

			default:
				break;
		}
	}

}
