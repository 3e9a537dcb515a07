/*
 * Home screen listing now-showing and coming-soon films in two lists switched by the title tabs,
 * above a banner pager fed by the PicList extra. initView loads the saved city's hot list and the
 * upcoming list; each answer arrives in handlerSwitch, which caches fresh lists or falls back to
 * the cache, then rebinds the matching ListView. On the first entry, guarded by the static
 * MyApplication.ishomefirst, it saves the device's last location and city and prompts for a city
 * when none is saved. A chosen city comes back through onActivityResult and reloads the hot list,
 * and leaving needs two back presses within four seconds.
 */
package com.garteno.kangou.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.garteno.kangou.R;
import com.garteno.kangou.adapter.KG__movie_list_adapter;
import com.garteno.kangou.adapter.KG__movie_soon_list_adapter;
import com.garteno.kangou.model.Movie;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.sqlite_util.Kg_DBUtil;
import com.garteno.kangou.utils.KG_simple_setting;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @descripiton 首页：正在热映、即将上映
 */
public class KG_home_page extends _BaseActivity implements View.OnClickListener {

	private KG_simple_setting setting;
	private TextView top_left_city;
	private View iv_home_title_now_ll, iv_home_title_soon_ll;
	private ViewPager vp;
	private TextView tv_title;
	private ListView movie_listview, movie_listview_soon;
	/**
	 * Backing lists read by the item click listeners; handlerSwitch swaps in each new list
	 * together with its adapter, so a clicked position maps to the shown row.
	 */
	private List<Movie> hotlist = new ArrayList<Movie>();
	private List<Movie> soonlist = new ArrayList<Movie>();
	/**
	 * Banner maps read by key: "pic" for the image, "mid" and "title" for the film it opens.
	 */
	private ArrayList<HashMap<String, String>> piclist;
	/**
	 * City id sent with the hot-film request; "1" when no city is saved.
	 */
	private String cityid;

	@Override
	protected void initView() {
		inflateLaout(R.layout.home_activity);
		activityTaskManager.putActivity(KG_home_page.class.getSimpleName(), this);
		setting = new KG_simple_setting(mContext);
		getTopLayout().setVisibility(View.GONE);
		findview();
		initBanner();
		// The hot list is requested per city; the upcoming list takes no city.
		loadCity(setting.kg_get_slcityid(), setting.kg_get_slcity());
		KG_netTash_api.Kg_mwill(mActivity, mHandler, false);

		// 第一次进入首页，未选择城市时提示选择城市
		if (MyApplication.ishomefirst) {
			// Cleared first so locating and the city prompt run once, until a back-exit sets the
			// flag true again.
			MyApplication.ishomefirst = false;
			locate();
			// An empty saved city id, the setting's default, means no city has been chosen yet.
			if ("".equals(setting.kg_get_slcityid())) {
				showToast("请选择城市");
				chooseCity();
			}
		}
	}

	/**
	 * 定位：设备最近一次的位置存为我的位置，其所在城市存为定位的城市
	 */
	private void locate() {
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Network provider first, GPS as fallback; with neither, nothing is stored and the saved
		// location stays as it was.
		Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location == null) {
			location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (location == null) {
			return;
		}
		setting.setLocation(location.getLongitude(), location.getLatitude());
		try {
			// If the geocoder throws IOException, the location is still saved but the city is not.
			List<Address> addresses = new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty() && !TextUtils.isEmpty(addresses.get(0).getLocality())) {
				// Strips a trailing 市, so "北京市" is stored as "北京".
				setting.kg_set_gcity(addresses.get(0).getLocality().replaceAll("市$", ""));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void findview() {
		top_left_city = (TextView) findViewById(R.id.top_left_city);
		iv_home_title_now_ll = findViewById(R.id.iv_home_title_now_ll);
		iv_home_title_soon_ll = findViewById(R.id.iv_home_title_soon_ll);
		vp = (ViewPager) findViewById(R.id.vp);
		tv_title = (TextView) findViewById(R.id.tv_title);
		movie_listview = (ListView) findViewById(R.id.movie_listview);
		movie_listview_soon = (ListView) findViewById(R.id.movie_listview_soon);

		top_left_city.setOnClickListener(this);
		iv_home_title_now_ll.setOnClickListener(this);
		iv_home_title_soon_ll.setOnClickListener(this);
		findViewById(R.id.home_title_right).setOnClickListener(this);
		findViewById(R.id.ll_home_near_cinema).setOnClickListener(this);

		movie_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openMovie(hotlist.get(position), false);
			}
		});
		movie_listview_soon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openMovie(soonlist.get(position), true);
			}
		});
		// Opens on the now-showing tab.
		showList(true);
	}

	/**
	 * 广告图（欢迎页传来的PicList）
	 */
	@SuppressWarnings("unchecked")
	private void initBanner() {
		// Without the extra the list is empty, so the pager has no pages and every dot is hidden.
		piclist = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("PicList");
		if (piclist == null) {
			piclist = new ArrayList<HashMap<String, String>>();
		}
		vp.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return piclist.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView image = new ImageView(mContext);
				ImageLoader.getInstance().displayImage(piclist.get(position).get("pic"), image);
				// Each page opens its own banner's film; no scores extra is sent, so the detail
				// page takes the score from its answer.
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(mActivity, KG_Movie_detail_page.class);
						i.putExtra("mid", piclist.get(position).get("mid"));
						i.putExtra("name", piclist.get(position).get("title"));
						startActivity(i);
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages are built anew in instantiateItem, so removing the view is all the cleanup
				// needed.
				container.removeView((View) object);
			}
		});
		vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showBannerTitle(position);
			}
		});
		showBannerTitle(0);
	}

	private void showBannerTitle(int position) {
		// Only five dots exist: dots past piclist's size are hidden, and a page beyond the fifth
		// leaves every dot unselected.
		int[] dots = { R.id.v_dot0, R.id.v_dot1, R.id.v_dot2, R.id.v_dot3, R.id.v_dot4 };
		for (int i = 0; i < dots.length; i++) {
			findViewById(dots[i]).setVisibility(i < piclist.size() ? View.VISIBLE : View.GONE);
			findViewById(dots[i]).setSelected(i == position);
		}
		// Guards an empty banner list, where page 0 has no title.
		tv_title.setText(position < piclist.size() ? piclist.get(position).get("title") : "");
	}

	/**
	 * 按城市加载正在热映
	 */
	private void loadCity(String id, String name) {
		// Only an empty id falls back to "1", and an empty name to 北京, so a first run still loads
		// a list.
		cityid = "".equals(id) ? "1" : id;
		top_left_city.setText(TextUtils.isEmpty(name) ? "北京" : name);
		KG_netTash_api.Kg_mhot(cityid, mActivity, mHandler, true);
	}

	private void chooseCity() {
		Intent i = new Intent(mActivity, KG_Change_city_page.class);
		i.putExtra("nowcityname", top_left_city.getText().toString());
		// Request code 200; onActivityResult checks the result code 200 instead.
		startActivityForResult(i, 200);
	}

	private void showList(boolean now) {
		movie_listview.setVisibility(now ? View.VISIBLE : View.GONE);
		movie_listview_soon.setVisibility(now ? View.GONE : View.VISIBLE);
		iv_home_title_now_ll.setSelected(now);
		iv_home_title_soon_ll.setSelected(!now);
	}

	private void openMovie(Movie movie, boolean soon) {
		Intent i = new Intent(mActivity, KG_Movie_detail_page.class);
		i.putExtra("mid", movie.getMid());
		i.putExtra("name", movie.getTitle());
		i.putExtra("scores", movie.getScores());
		// Marks the film as upcoming so the detail page hides the buy bar.
		if (soon) {
			i.putExtra("movie", "soon");
		}
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_city:
			chooseCity();
			break;
		case R.id.iv_home_title_now_ll:
			showList(true);
			break;
		case R.id.iv_home_title_soon_ll:
			showList(false);
			break;
		case R.id.home_title_right: {
			Intent i = new Intent(mActivity, KG_Search_page.class);
			i.putExtra("type", "MOVIE");
			startActivity(i);
			break;
		}
		case R.id.ll_home_near_cinema:
			startActivity(Baidumap_activity.class);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Expects the city page to return result code 200 with cityid and cityname; the request
		// code is not checked.
		if (resultCode == 200 && data != null) {
			loadCity(data.getStringExtra("cityid"), data.getStringExtra("cityname"));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);
		// Code 2 is handled as the hot list and 3 as the upcoming list, as their cache calls show.
		if (msg.what == 2 || msg.what == 3) {
			List<Movie> list = null;
			if (msg.arg1 == SUCCESS && msg.obj != null && ((List<Map<String, Object>>) msg.obj).size() > 0) {
				// The films sit under "movielist" in the first map.
				list = (List<Movie>) ((List<Map<String, Object>>) msg.obj).get(0).get("movielist");
				// 缓存
				if (msg.what == 2) {
					// Each cache holds only the latest list: cleared, then refilled.
					Kg_DBUtil.clear_cache_mhot(mContext);
					Kg_DBUtil.put_cache_mhot(mContext, list);
				} else {
					Kg_DBUtil.clear_cache_mwill(mContext);
					Kg_DBUtil.put_cache_mwill(mContext, list);
				}
			} else if (msg.arg1 != NOT_DATA) {
				list = msg.what == 2 ? Kg_DBUtil.get_cache_mhot(mContext) : Kg_DBUtil.get_cache_mwill(mContext);
			}
			// An empty list keeps the adapter and the click listeners working on no data.
			if (list == null) {
				list = new ArrayList<Movie>();
			}
			if (msg.what == 2) {
				hotlist = list;
				movie_listview.setAdapter(new KG__movie_list_adapter(hotlist, mApp.getUser_auth(), mContext, mHandler,
						ImageLoader.getInstance()));
			} else {
				soonlist = list;
				movie_listview_soon.setAdapter(new KG__movie_soon_list_adapter(soonlist, mContext, ImageLoader.getInstance()));
			}
		}
	}

	/**
	 * Set by the first back press and reset by delay_close_app; while true, a second press exits.
	 */
	private boolean can_exit_app = false;
	private Runnable delay_close_app = new Runnable() {

		@Override
		public void run() {
			can_exit_app = false;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (!can_exit_app) {
			can_exit_app = true;
			// Resets the flag after 4000 ms, so the second press must come within four seconds.
			mHandler.postDelayed(delay_close_app, 4000);
			Toast.makeText(this, R.string.exit_app_hint, Toast.LENGTH_LONG).show();
		} else {
			// Exiting clears the stored location and located city and re-arms ishomefirst, so the
			// next launch locates and prompts again.
			setting.clearLocation();
			ShareSDK.stopSDK(mActivity);
			MyApplication.ishomefirst = true;
			setting.kg_set_gcity(null);
			activityTaskManager.closeAllActivity();
			finish();
		}
		// Back is always consumed; the activity ends only through finish on the second press.
		return true;
	}
}
