/*
 * Shows the cinemas of the selected city as an expandable list grouped by area, and opens a
 * cinema's detail page when one is tapped. It asks the server for either the whole city list or,
 * when an mId extra is present, a filtered list; both replies reach handlerSwitch through
 * mHandler. Only code 12 replies are cached per city, and that cache is reused when a code 12
 * request fails. The adapter reads the shared arealist field directly, so arealist must be set
 * before an adapter is created. Expanding one area collapses the others, and pressing back twice
 * within four seconds exits the app.
 */
package com.garteno.kangou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.garteno.kangou.R;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.sqlite_util.Kg_DBUtil;
import com.garteno.kangou.utils.KG_simple_setting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @descripiton 影院列表
 */
public class KG_Cinema_list_page extends _BaseActivity {

	private ExpandableListView expand;
	/**
	 * Scratch reference that getChildrenCount and getChildView overwrite with the current group's
	 * cinemas; it is only meaningful during those calls.
	 */
	private ArrayList<Map<String, Object>> cinemalist;
	/**
	 * Area maps, each holding "areaname" and a "cinemalist" of cinema maps; replaced whole on each
	 * handled reply.
	 */
	private ArrayList<Map<String, Object>> arealist;
	private Context mContext;
	private KG_simple_setting set;
	private MyBaseExpandableListAdapter adapter;
	/**
	 * City id sent with both requests and used as the key of the cached list.
	 */
	private String cid;
	private String scores;
	/**
	 * A non-empty value selects the filtered request, is forwarded to the detail page and makes
	 * back behave normally.
	 */
	private String mId;
	/**
	 * When it equals "movie_detail", an empty or failed result closes this page.
	 */
	private String from;

	@Override
	protected void initView() {
		// The layout must be inflated before findview looks up views, and findview must run before
		// initdate because initdate uses expand.
		inflateLaout(R.layout.cinema_list_activity);
		activityTaskManager.putActivity(KG_Cinema_list_page.class.getSimpleName(), this);
		findview();
		initdate();
	}

	private void findview() {
		expand = (ExpandableListView) findViewById(R.id.cinema_expandable);

		getRightBtn().setBackgroundResource(R.drawable.home_title_search);
		getRightBtn().setText("搜索"); //设置顶部右按钮文字
		getRightBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i=new Intent(mActivity, KG_Search_page.class);
				i.putExtra("type", "CINEMA");
				startActivity(i);
			}
		});
	}

	private void initdate() {
		mContext = this;
		set = new KG_simple_setting(mContext);

		boolean isShowBack = getIntent().getBooleanExtra("back", false);
		if (isShowBack) {
			getLeftBtn().setVisibility(View.VISIBLE);

		} else {
			getLeftBtn().setVisibility(View.GONE);

		}
		getTitleTextView().setText("电影院");

		// The click handler reads the group's cinemas from arealist again instead of relying on
		// the cinemalist field. Prefixing "" turns a missing key into the text "null" rather than
		// a null extra.
		expand.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				ArrayList<Map<String, Object>> cinemalist = (ArrayList<Map<String, Object>>) arealist.get(groupPosition).get("cinemalist");
				String name = "" + cinemalist.get(childPosition).get("name");
				String address = ""
						+ cinemalist.get(childPosition).get("address");
				String score = ""
						+ cinemalist.get(childPosition).get("score");
				String cid = ""
						+ cinemalist.get(childPosition).get("cid");
				String type = ""
						+ cinemalist.get(childPosition).get("type");
				Intent i = new Intent(mContext, KG_Cinema_detail_page.class);
				i.putExtra("name", name);
				i.putExtra("address", address);
				i.putExtra("score", score);
				i.putExtra("cid", cid);
				i.putExtra("type", type);
				// mId and scores are forwarded only when they are non-empty.
				if(!TextUtils.isEmpty(mId)){
					i.putExtra("mId",mId);
				}
				if(!TextUtils.isEmpty(scores)){
					i.putExtra("scores",scores);
				}
				startActivity(i);
				// Returning false leaves the click not consumed.
				return false;
			}
		});

		// An empty stored city id falls back to "1".
		if ("".equals(set.kg_get_slcityid())) {
			cid="1";
		} else {
			cid = set.kg_get_slcityid();
		}
		
		 mId=getIntent().getStringExtra("mId");
		 scores=getIntent().getStringExtra("scores");
		 from=getIntent().getStringExtra("from");
		 
		// Both calls send their reply through mHandler. handlerSwitch then treats code 12 as the
		// cacheable list.
		if(TextUtils.isEmpty(mId))
		KG_netTash_api.Kg_gcinemalist(cid, this, mHandler, true);
		else
			KG_netTash_api.kg_gCinemaByMid(cid, mId, mContext, mHandler, true);
		
	}

	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);
		// Codes 12 and 32 are handled alike, except that only code 12 touches the cache.
		if (msg.what == 12||msg.what==32) {
			if (msg.arg1 == SUCCESS) {
				List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;

				if (list != null && list.size() != 0) {
					// Only the first element's "arealist" is used.
					arealist = (ArrayList<Map<String, Object>>) list.get(0).get("arealist");
					Log.i("arealist", arealist.toString());
					if (msg.what == 12) {
						// The cache for this city is cleared and then rewritten, so it holds just
						// the latest list.
						Kg_DBUtil.clear_cache_gcinemalist(mContext, cid);
						Kg_DBUtil.put_cache_gcinemalist(mContext, arealist, cid);
					}
					// A fresh adapter is built over the new arealist. It is also registered as the
					// expand listener so that only one area stays open.
					adapter = new MyBaseExpandableListAdapter();
					expand.setAdapter(adapter);
					expand.setOnGroupExpandListener(adapter);
				}else{
					showToast("无影院");
					if("movie_detail".equals(from)){
						finish();
					}
				}
			}else if (msg.what == 12 && !Kg_DBUtil.get_cache_gcinemalist(mContext, cid).isEmpty()) {
				arealist = (ArrayList<Map<String, Object>>) Kg_DBUtil.get_cache_gcinemalist(mContext, cid);
				adapter = new MyBaseExpandableListAdapter();
				expand.setAdapter(adapter);
			}else{
				showToast("无影院");
				if("movie_detail".equals(from)){
					finish();
				}
			}
		}
	}

	private class MyBaseExpandableListAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupExpandListener {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// getChild and getGroup return null; the views look up data by position in arealist
			// instead.
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Each call inflates a new row and does not reuse convertView.
			cinemalist = (ArrayList<Map<String, Object>>) arealist.get(groupPosition).get("cinemalist");
			View view = LayoutInflater.from(mActivity).inflate(
					R.layout.cinema_list_item, null);
			TextView cinema_name = (TextView) view
					.findViewById(R.id.cinema_name);
			TextView cinema_address = (TextView) view
					.findViewById(R.id.cinema_address);
			TextView cinema_score = (TextView) view
					.findViewById(R.id.cinema_score);
			ImageView cinema_chair = (ImageView) view
					.findViewById(R.id.cinema_chair);
			ImageView cinema_ticket = (ImageView) view
					.findViewById(R.id.cinema_ticket);
			ImageView im_line = (ImageView) view
					.findViewById(R.id.im_line);

			ImageView cinema_chair_image = (ImageView) view
					.findViewById(R.id.cinema_chair_image);


			// The divider is hidden on the last cinema of a group. Because every row is new, it
			// never has to be made visible again.
			if (im_line!=null) {
				if(childPosition==cinemalist.size()-1){
					im_line.setVisibility(View.GONE);
				}
			}


			String name = "" + cinemalist.get(childPosition).get("name");
			String address = "" + cinemalist.get(childPosition).get("address");
			String score = "" + cinemalist.get(childPosition).get("score");
			String cid = "" + cinemalist.get(childPosition).get("cid");
			String type = "" + cinemalist.get(childPosition).get("type");
			String ticket = "" + cinemalist.get(childPosition).get("ticket");

			cinema_name.setText(name);
			cinema_address.setText(address + "");
			cinema_score.setText(score + "");
			// A type of "0" hides the chair icon; any other value, including "null", shows it. The
			// ticket icon follows the same rule.
			if ("0".equals(type)) {
				cinema_chair.setVisibility(View.GONE);
			} else {
				cinema_chair.setVisibility(View.VISIBLE);
			}

			if ("0".equals(ticket)) {
				cinema_ticket.setVisibility(View.GONE);
			} else {
				cinema_ticket.setVisibility(View.VISIBLE);
			}
			return view;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// The child count is the size of that area's cinemalist.
			cinemalist = (ArrayList<Map<String, Object>>) arealist.get(groupPosition).get("cinemalist");
			return cinemalist.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return arealist.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(mActivity).inflate(
					R.layout.cinema_list_parent_item, null);
			TextView area_name = (TextView) view.findViewById(R.id.area_name);
			ImageView im_arrow = (ImageView) view.findViewById(R.id.im_arrow);
			area_name.setText(arealist.get(groupPosition).get("areaname") + "");
			// The arrow points up while the group is expanded and down while it is collapsed.
			if (isExpanded) {
				im_arrow.setImageResource(R.drawable.red_arrow_up);
			} else {
				im_arrow.setImageResource(R.drawable.red_arrow_down);
			}

			return view;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Every group except the expanded one is collapsed. For example, with four groups,
		 * expanding group 2 collapses 0, 1 and 3.
		 */
		@Override
		public void onGroupExpand(int groupPosition) {
			int count = expand.getExpandableListAdapter().getGroupCount();
			for (int i = 0; i < count; i++) {
				if (groupPosition != i) {
					expand.collapseGroup(i);
				}
			}
		}
	}
	/**
	 * Set by the first back press and cleared by delay_close_app 4000 ms later. A second press
	 * while it is true exits.
	 */
	private boolean can_exit_app=false;
	private Runnable delay_close_app=new Runnable() {
		
		@Override
		public void run() {
			can_exit_app=false;
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK://监听手机返回键
			// When the page was opened with an mId, back does the default action.
			if(!TextUtils.isEmpty(mId)){
				result=super.onKeyDown(keyCode, event);
			}else{
				// The first press only arms the flag, schedules its reset and shows the hint.
				if(!can_exit_app){
					can_exit_app=true;
					mHandler.postDelayed(delay_close_app,4000);
					Toast.makeText(this,R.string.exit_app_hint, Toast.LENGTH_LONG).show();
					
				}else{
					// On the second press, the location and city settings are cleared, ShareSDK is
					// stopped and every registered activity is closed before the default back
					// handling runs.
					set.clearLocation();
					ShareSDK.stopSDK(mActivity);
					MyApplication.ishomefirst = true;
					set.kg_set_gcity(null);
					activityTaskManager.closeAllActivity();
					result=super.onKeyDown(keyCode, event);
				}
			}
			break;
		default:
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
