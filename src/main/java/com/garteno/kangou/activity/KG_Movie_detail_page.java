/*
 * Shows one film's detail page from the mid, name and scores passed in the Intent. initView sends
 * the detail and first-page comment requests, and their answers come back through handlerSwitch,
 * keyed by msg.what, which fills the views, caches the detail and tracks the favourite state. The
 * fid field holds that favourite state: onResume looks it up again for a logged-in user, a heart
 * tap adds or deletes a favourite depending on whether fid is null, and showHeart keeps fid and
 * the heart's look in step. Films marked as coming soon hide the buy bar, and returning from the
 * comment page reloads the comments.
 */
package com.garteno.kangou.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.adapter.MAdapter;
import com.garteno.kangou.adapter.Movie_commont_adapter;
import com.garteno.kangou.model.CollectBean;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.sqlite_util.Kg_DBUtil;
import com.garteno.kangou.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @descripiton 影片详情
 */
public class KG_Movie_detail_page extends _BaseActivity implements View.OnClickListener {

	/**
	 * Type tag sent with the comment, favourite and like requests so the server treats the id as a
	 * movie id.
	 */
	private static final String IDTYPE = "mid";
	private String mid, name, scores;
	private boolean soon;
	/** 收藏记录id，未收藏为null */
	private String fid;
	/**
	 * Still-photo URLs of the film, replaced on each showMovie call and handed whole to the still
	 * viewer together with the tapped position.
	 */
	private ArrayList<String> piclist = new ArrayList<String>();
	private ImageView movie_detail_img, movie_detail_heart_iv;
	private TextView movie_detail_score1, movie_detail_score2, movie_detail_heart_num;
	private GridView movie_detail_gv;
	private ListView movie_detail_lv;

	@Override
	protected void initView() {
		inflateLaout(R.layout.movie_detail_activity);
		activityTaskManager.putActivity(KG_Movie_detail_page.class.getSimpleName(), this);
		Intent intent = getIntent();
		mid = intent.getStringExtra("mid");
		name = intent.getStringExtra("name");
		scores = intent.getStringExtra("scores");
		// Only the exact extra value "soon" marks an upcoming film; a missing extra gives false,
		// so the buy bar shows.
		soon = "soon".equals(intent.getStringExtra("movie"));
		getTitleTextView().setText(name);
		// Must run before the requests below, because their answers are written into the views it
		// looks up.
		findview();
		KG_netTash_api.Kg_mview(mid, mActivity, mHandler, true);
		KG_netTash_api.Kg_commentlist(mid, IDTYPE, "1", mActivity, mHandler, false);
	}

	private void findview() {
		movie_detail_img = (ImageView) findViewById(R.id.movie_detail_img);
		movie_detail_score1 = (TextView) findViewById(R.id.movie_detail_score1);
		movie_detail_score2 = (TextView) findViewById(R.id.movie_detail_score2);
		movie_detail_heart_iv = (ImageView) findViewById(R.id.movie_detail_heart_iv);
		movie_detail_heart_num = (TextView) findViewById(R.id.movie_detail_heart_num);
		movie_detail_gv = (GridView) findViewById(R.id.movie_detail_gv);
		movie_detail_lv = (ListView) findViewById(R.id.movie_detail_lv);
		((TextView) findViewById(R.id.movie_detail_name_bottom)).setText(name);
		// Draws the score passed in, e.g. "8.5" as "8" and ".5"; when none was passed,
		// handlerSwitch fills it from the detail answer.
		Utility.splitPoint(scores, movie_detail_score1, movie_detail_score2);

		// 即将上映的影片不能购票
		findViewById(R.id.movie_detail_bottom_ll).setVisibility(soon ? View.GONE : View.VISIBLE);
		findViewById(R.id.ll_movie_soon).setVisibility(soon ? View.VISIBLE : View.GONE);

		movie_detail_heart_iv.setOnClickListener(this);
		findViewById(R.id.movie_detail_commont).setOnClickListener(this);
		findViewById(R.id.movie_detail_buy).setOnClickListener(this);
		// A tapped still opens the still viewer at that position with the whole URL list.
		movie_detail_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(mActivity, KG_movie_xiangqing_juzhao.class);
				i.putExtra("name", name);
				i.putExtra("index", position);
				i.putExtra("piclist", piclist);
				startActivity(i);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 登录后查询是否已收藏
		if (mApp.getUser_auth() != null) {
			// Runs on every resume, so the heart reflects favourites changed on other pages;
			// without user_auth the heart keeps its last state.
			KG_netTash_api.Kg_collect(mApp.getUser_auth(), IDTYPE, mActivity, mHandler, false);
		}
	}

	@Override
	public void onClick(View v) {
		// Buying needs no login, so it is handled before the login check.
		if (v.getId() == R.id.movie_detail_buy) {
			Intent i = new Intent(mActivity, KG_Cinema_list_page.class);
			i.putExtra("mId", mid);
			i.putExtra("scores", scores);
			i.putExtra("from", "movie_detail");
			i.putExtra("back", true);
			startActivity(i);
			return;
		}
		// The heart and the comment button both need a login; without one the user is sent to the
		// mine page with mark "mdetail".
		if (mApp.getUser_auth() == null) {
			showToast("请先登录");
			Intent i = new Intent(mActivity, KG_Mine_page.class);
			i.putExtra("mark", "mdetail");
			startActivity(i);
			return;
		}
		switch (v.getId()) {
		case R.id.movie_detail_heart_iv:
			// A null fid means not yet a favourite, so a tap adds one; otherwise the stored fid
			// names the favourite record to delete.
			if (fid == null) {
				KG_netTash_api.Kg_like(mApp.getUser_auth(), mid, IDTYPE, mActivity, mHandler, true);
			} else {
				KG_netTash_api.Kg_delfavorite(mApp.getUser_auth(), fid, mActivity, mHandler, true);
			}
			break;
		case R.id.movie_detail_commont: {
			Intent i = new Intent(mActivity, KG_Movie_comment_page.class);
			i.putExtra("mid", mid);
			i.putExtra("name", name);
			i.putExtra("idtype", IDTYPE);
			// Request code 11; onActivityResult reloads comments whatever comes back.
			startActivityForResult(i, 11);
			break;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on any return, whatever the request or result code, so a comment just written
		// appears.
		KG_netTash_api.Kg_commentlist(mid, IDTYPE, "1", mActivity, mHandler, false);
	}

	private void showHeart(String fid) {
		this.fid = fid;
		// A null fid clears the heart's selected state; any other id marks it selected.
		movie_detail_heart_iv.setSelected(fid != null);
	}

	@SuppressWarnings("unchecked")
	private void showMovie(Map<String, Object> map) {
		ImageLoader.getInstance().displayImage(getMapString(map, "cover"), movie_detail_img);
		((TextView) findViewById(R.id.movie_detail_attention_num)).setText(getMapString(map, "focus"));
		movie_detail_heart_num.setText(getMapString(map, "loves"));
		((TextView) findViewById(R.id.movie_detail_director)).setText(getMapString(map, "directors"));
		((TextView) findViewById(R.id.movie_detail_role)).setText(getMapString(map, "players"));
		((TextView) findViewById(R.id.movie_detail_type)).setText(getMapString(map, "type"));
		((TextView) findViewById(R.id.movie_detail_duration)).setText(getMapString(map, "time") + "分钟");
		((TextView) findViewById(R.id.movie_detail_time)).setText(getMapString(map, "showdate"));
		((TextView) findViewById(R.id.movie_detail_version)).setText(getMapString(map, "versions"));
		((TextView) findViewById(R.id.movie_detail_version_bottom)).setText(getMapString(map, "versions"));
		((TextView) findViewById(R.id.movie_detail_des)).setText(getMapString(map, "summary"));

		// A fresh list each time, so a repeated answer never adds stills twice; a missing piclist
		// leaves the grid empty.
		piclist = new ArrayList<String>();
		if (map.get("piclist") != null) {
			piclist.addAll((List<String>) map.get("piclist"));
		}
		List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
		for (String pic : piclist) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("pic", pic);
			pics.add(m);
		}
		// One column per still keeps them in a single row; the floor of 1 keeps the column count
		// valid when there are none, e.g. 3 stills give 3 columns, 0 give 1.
		movie_detail_gv.setNumColumns(Math.max(1, pics.size()));
		movie_detail_gv.setAdapter(new MAdapter(mContext, pics));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);
		List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
		// A result counts only when the request succeeded with at least one map; every case reads
		// list.get(0), so this guard keeps them off a null or empty list.
		boolean ok = msg.arg1 == SUCCESS && list != null && list.size() > 0;
		switch (msg.what) {
		case 4:
			if (ok) {
				// A score passed in the Intent is never overwritten; only a missing one is taken
				// from the answer.
				if (scores == null) {
					scores = getMapString(list.get(0), "score");
					Utility.splitPoint(scores, movie_detail_score1, movie_detail_score2);
				}
				// The cache holds a single detail record: cleared, then refilled with the latest.
				Kg_DBUtil.clear_cache_mview(mContext);
				Kg_DBUtil.put_cache_mview(mContext, list.get(0));
				showMovie(list.get(0));
			} else {
				Map<String, Object> cache = Kg_DBUtil.get_cache_mview(mContext);
				// The cached record is shown only when it belongs to this mid, so another film's
				// detail never appears here.
				if (mid != null && mid.equals(cache.get("mid"))) {
					showMovie(cache);
				}
			}
			break;
		case 11:
			if (ok) {
				List<Map<String, Object>> comments = (List<Map<String, Object>>) list.get(0).get("commentlist");
				movie_detail_lv.setAdapter(new Movie_commont_adapter(mContext, comments));
			}
			break;
		case 34:
			if (ok) {
				showToast("收藏成功");
				showHeart(getMapString(list.get(0), "id"));
			}
			break;
		case 35: {
			String found = null;
			if (ok) {
				// Scans the user's favourites for this mid; a match gives its fid, while no match
				// or a failed answer leaves found null, which clears the heart.
				for (CollectBean cb : (List<CollectBean>) list.get(0).get("favoriteList")) {
					if (cb.getId().equals(mid)) {
						found = cb.getFid();
					}
				}
			}
			showHeart(found);
			break;
		}
		case 36:
			// Counts as removed only when result is "0"; any other answer leaves fid and the heart
			// unchanged.
			if (ok && "0".equals(getMapString(list.get(0), "result"))) {
				showToast("已取消收藏");
				showHeart(null);
			}
			break;
		}
	}
}
