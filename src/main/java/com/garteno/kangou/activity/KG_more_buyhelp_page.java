/*
 * Help list screen. initView sends a "help" request through the network API with this activity's
 * handler, then builds an empty list bound to the list view adapter. The reply comes back to
 * handlerSwitch as message 30, and its rows replace the list contents in place. Tapping a row
 * opens the details page with that entry.
 */
package com.garteno.kangou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.garteno.kangou.R;
import com.garteno.kangou.adapter.More_buyHelp_adapter;
import com.garteno.kangou.model.MoreBean;
import com.garteno.kangou.net_util.KG_netTash_api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @class：KG_more_buyhelp_page
 * @description：购票帮助列表
 */
public class KG_more_buyhelp_page extends _BaseActivity implements OnItemClickListener{
	
	private Context mContext;
	//适配器
	private More_buyHelp_adapter adapter;
	//集合
	private List<MoreBean> list;
	
	@Override
	protected void initView() {
		inflateLaout(R.layout.kg_more_buyhelp_page);
		mContext=this;
		activityTaskManager.putActivity(KG_more_buyhelp_page.class.getSimpleName(), this);
		getTitleTextView().setText("购票帮助");
		KG_netTash_api.kg_getMore("help", mContext, mHandler, true);
		initUI();
	}
	
	/**
	 * @description 初始化UI
	 */
	private void initUI(){
		//购票帮助列表
		ListView more_buyhelp_lv=(ListView) findViewById(R.id.more_buyhelp_lv);
		// The adapter holds this same list instance, so handlerSwitch refills it rather than
		// assigning a new one.
		list=new ArrayList<MoreBean>();
		adapter=new More_buyHelp_adapter(mContext, list);
		more_buyhelp_lv.setAdapter(adapter);
		more_buyhelp_lv.setOnItemClickListener(this);
	}
	
	
	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);
		switch (msg.what) {
		// 购票帮助列表请求结果
		case 30:
			if (msg.arg1 == SUCCESS) {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
				// A null or empty reply keeps whatever rows are already shown.
				if (list == null || list.size() == 0) {
					return;
				}
				@SuppressWarnings("unchecked")
				List<MoreBean> moreList = (List<MoreBean>) list.get(0).get("list");
				this.list.clear();
				this.list.addAll(moreList);
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the list the adapter displays, and the bean goes out as the "bean"
		// extra that the details page reads.
		MoreBean moreBean = list.get(position);
		Intent intent = new Intent(this, KG_more_buyhelp_details_page.class);
		intent.putExtra("bean", moreBean);
		startActivity(intent);
	}
	
}
