/*
 * Searches movies or cinemas depending on the "type" extra, "MOVIE" or "CINEMA" in any case. That
 * extra picks the input hint and which KG_netTash_api call the search button makes; the cinema
 * search also passes the city id stored in KG_simple_setting. A reply with what 28 stores the
 * first result's "movielist" in searchlist and shows it in search_movie_lv through
 * KG__search_list_adapter. Tapping a row reads that row's "type" from searchlist and opens the
 * movie or cinema detail page with its id and title.
 */
package com.garteno.kangou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.adapter.KG__search_list_adapter;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.utils.KG_simple_setting;

import java.util.List;
import java.util.Map;

public class KG_Search_page extends _BaseActivity{
	private Context mContext;
	
	private ListView search_cinema_lv,search_movie_lv;
	private TextView search_btn;
	private EditText search_et;
	private KG_simple_setting setting;
	private List<Map<String, Object>> searchlist;
	@Override
	protected void initView() {
		inflateLaout(R.layout.search_activity);
		activityTaskManager.putActivity(KG_Search_page.class.getSimpleName(), this);
		
		mContext = this;
		setting = new KG_simple_setting(mContext);
		findview();
		initdata();
	}
	private void findview() {
		search_cinema_lv = (ListView) findViewById(R.id.search_cinema_lv);
		search_movie_lv = (ListView) findViewById(R.id.search_movie_lv);
		search_btn = (TextView) findViewById(R.id.search_btn);
		search_et = (EditText) findViewById(R.id.search_et);
		
	}
	private void initdata() {
		getTitleTextView().setText("搜索");
		
		// Final so the click listener can read it. With any other value, including a missing
		// extra, no hint is set and the search button does nothing.
		final String typeStr = getIntent().getStringExtra("type");
		getRightBtnLayout().setVisibility(View.GONE);
		if ("MOVIE".equalsIgnoreCase(typeStr)) {
			search_et.setHint("输入影片名");
		}else if ("CINEMA".equalsIgnoreCase(typeStr)) {
			search_et.setHint("输入影院名");
		}
			
		search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The text is sent untrimmed, and an empty string is sent as well.
				String key = search_et.getText().toString();

				if ("MOVIE".equalsIgnoreCase(typeStr)) {
					KG_netTash_api.Kg_sosearch_movie(key, mActivity, mHandler, true);
				}else if ("CINEMA".equalsIgnoreCase(typeStr)) {
					KG_netTash_api.Kg_sosearch(key, setting.kg_get_slcityid(), mActivity, mHandler, true);
				}
			}
		});
		search_movie_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The clicked position indexes searchlist directly, so searchlist must be the same
				// list the current adapter was built from; handlerSwitch keeps the two in step.
				String type = (String) searchlist.get(arg2).get("type");
				String showing = (String) searchlist.get(arg2).get("showing");
				if("movie".equals(type)){
					String mid = (String) searchlist.get(arg2).get("id");
					String name = (String) searchlist.get(arg2).get("title");
					Intent i = new Intent(mActivity,KG_Movie_detail_page.class);
					i.putExtra("mid", mid);
					i.putExtra("name", name);
					// Any showing value other than "true", including a missing one, adds the extra
					// movie="soon".
					if("true".equals(showing))
					{
						
					}else{
						i.putExtra("movie", "soon");
					}
					
					startActivity(i);
				}
				else if("cinema".equals(type)){
					String name = (String) searchlist.get(arg2).get("title");
					String cid = (String) searchlist.get(arg2).get("id");
					String address = (String) searchlist.get(arg2).get("address");
					Intent i = new Intent(mActivity,KG_Cinema_detail_page.class);
					i.putExtra("cid", cid);
					i.putExtra("name", name);
					i.putExtra("address", address);
					startActivity(i);
				}
			}
			
		});
	}
	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);
		// Replies to both the movie and the cinema search are handled here. An empty list or a
		// failed request shows the "not found" toast.
		if(msg.what==28){
			if(msg.arg1==SUCCESS){
                List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                if(list==null || list.size()==0){
                	showToast("没有找到");
                }else{
                	// Each successful search replaces the list and builds a new adapter for it.
                	searchlist = (List<Map<String, Object>>) list.get(0).get("movielist");
                	KG__search_list_adapter adapter = new KG__search_list_adapter(searchlist, mActivity);
					search_movie_lv.setVisibility(View.VISIBLE);
                	search_movie_lv.setAdapter(adapter);
                	
                }
			}else{
				showToast("没有找到");
			}
		}
	}
	

}
