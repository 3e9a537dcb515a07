/*
 * Static access layer over the app's SQLite database. It keeps one lazily created helper that
 * every method shares, and offers small operations on the messages and cinema_loves tables plus
 * put/get/clear groups for several cache tables: two Movie lists, four city tables, one
 * movie-detail map, and cinemas grouped by area. Every public method is synchronized on the class
 * and first builds the helper from the passed Context if none exists, so any method can be the
 * first call. Each cache group has a busy flag that is raised while a put, get or clear runs. A
 * call that finds the flag raised skips its work: gets return null, clears return false, and puts
 * write nothing. Puts only append rows, so refreshing a cache needs the matching clear first.
 */
package com.garteno.kangou.sqlite_util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garteno.kangou.model.Movie;
import com.garteno.kangou.tools.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据库操作类
 * 
 * */
public class Kg_DBUtil {
	/**
	 * Shared logger; the put, get and clear methods write a verbose line after each completed
	 * operation.
	 */
	private static MyLog log = new MyLog(Kg_DBUtil.class);

	/**
	 * Created once by initHelper and reused by every method; each method opens its own database
	 * handle from it.
	 */
	private static Kg_DBHelper helper;// 数据库Helper类

	/**
	 * Guards the cache_mhot methods: set at the start of a put, get or clear and lowered at its
	 * end; a call that finds it set skips its work.
	 */
	private static boolean cache_mhot_busy = false;// 正在热映
	/**
	 * Same guard, for the cache_mwill methods.
	 */
	private static boolean cache_mwill_busy = false;// 即将上映
	/**
	 * Shared by all four city tables, so while it is set every city put, get and clear is turned
	 * away, not just the one for a single table.
	 */
	private static boolean cache_gcity_busy = false;
	/**
	 * Guards the cache_mview put, get and clear.
	 */
	private static boolean cache_mview_busy = false;
	/**
	 * Guards both cache_gcinemafather and cache_gcinemachild, including both overloads of
	 * clear_cache_gcinemalist.
	 */
	private static boolean cache_gcinemalist_busy = false;

	// 初始化数据库
	public static synchronized void initHelper(Context context) {
		// Only the first Context passed in is used to build the helper; later calls find it
		// non-null and ignore their context.
		if (helper == null) {
			helper = new Kg_DBHelper(context);

			log.verbose("initHelper success");
		}
	}

	// 用Message替换
	public static synchronized void replaceMessage(Context context, int mid,
			String title, String content, long time) {
		// Lazy init lets this be the first call into the class.
		if (helper == null)
			initHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("_id", mid);
		cv.put("title", title);
		cv.put("content", content);
		cv.put("time", time);
		// replace is SQLite's INSERT OR REPLACE: a row that clashes with an existing one on a
		// unique constraint takes its place instead of failing.
		db.replace("messages", null, cv);
	}

	// 获取所有Message
	public static synchronized Cursor queryMessage(Context context) {
		if (helper == null)
			initHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Newest first by the time column. The handle stays open because the cursor reads through
		// it; the caller owns the returned cursor and must close it.
		Cursor cursor = db.rawQuery(
				"select * from messages order by time DESC;", null);
		return cursor;
	}

	// 删除一条数据
	public static synchronized void deleteMessage(Context context, int mid) {
		if (helper == null)
			initHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deleting an id that is not present changes nothing and raises no error.
		db.execSQL("delete from messages where( _id = " + mid + " );");
	}

	// 插入一条信息，成功返回true
	public static synchronized boolean insertCinema(Context context,
			int cinemaId, String cinemaName, String cinemaAddr) {
		SQLiteDatabase db = null;
		boolean result = false;
		try {

			if (helper == null)
				initHelper(context);
			db = helper.getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put("cinema_id", cinemaId);
			cv.put("cinema_name", cinemaName);
			cv.put("cinema_addr", cinemaAddr);
			// replace returns the new row id, or -1 when the write failed, and that becomes the
			// boolean result; the finally block closes the handle on both the return path and any
			// exception path.
			long max = db.replace("cinema_loves", null, cv);
			result = (max != -1);
			return result;
		} finally {
			if (db != null)
				db.close();
		}
	}

	// 查询是否存在数据
	public static synchronized boolean queryCinema(Context context, int cinemaId) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			if (helper == null)
				initHelper(context);
			db = helper.getReadableDatabase();
			// Existence test by count: any row with this cinema_id, for example one written by
			// insertCinema(ctx, 42, ...), makes queryCinema(ctx, 42) return true.
			cursor = db.rawQuery("select * from cinema_loves where cinema_id="
					+ cinemaId, null);
			int c = cursor.getCount();
			return c > 0;
		} finally {
			// The nested finally closes the database even if closing the cursor throws; both steps
			// run after the return value has been computed.
			if (cursor != null) {
				try {
					if (!cursor.isClosed())
						cursor.close();
				} finally {
					if (db != null)
						db.close();
				}
			}
		}
	}

	// 删除一条数据
	public static synchronized void deleteCinema(Context context, int cinemaId) {
		SQLiteDatabase db = null;
		try {
			if (helper == null)
				initHelper(context);
			db = helper.getWritableDatabase();
			db.execSQL("delete from cinema_loves where( cinema_id = "
					+ cinemaId + " );");
		} finally {
			if (db != null)
				db.close();
		}
	}

	// ///////////////////////------------------MoviesHotShowing--------------------//////////////////////

	/**
	 * 添加正在热映数据
	 * 
	 * @param mContext
	 * @param movieList
	 */
	public static synchronized void put_cache_mhot(Context mContext,
			List<Movie> movieList) {
		// movieList must not be null; an empty list commits an empty transaction and still logs
		// success.
		if (helper == null)
			initHelper(mContext);
		if (cache_mhot_busy == false) {
			cache_mhot_busy = true;
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				String sql = "insert into cache_mhot"
						+ "(mid,title,score,showdate,cover,version,summary,loves)"
						+ "values(?,?,?,?,?,?,?,?)";

				// All rows go in one transaction, so SQLite commits them together instead of once
				// per insert.
				db.beginTransaction();// 开始事务

				for (int i = 0; i < movieList.size(); i++) {
					Movie movieMap = movieList.get(i);
					// Bind order must match the column list above (mid, title, score, showdate,
					// cover, version, summary, loves); getScores fills score and getPic fills
					// cover.
					db.execSQL(sql, new Object[] { movieMap.getMid(),
							movieMap.getTitle(), movieMap.getScores(),
							movieMap.getShowDate(), movieMap.getPic(),
							movieMap.getVersion(), movieMap.getSummary(),
							movieMap.getLoves() });
				}
				// Without this mark, endTransaction rolls the inserts back instead of committing
				// them.
				db.setTransactionSuccessful();// 设置事务是否成功(和事务标志一起使用)
				db.endTransaction();// 事务结束
				log.verbose("== insert put_cache_mhot successful");
			} finally {
				if (db != null)
					db.close();
			}
			// Lowered only after the handle is closed, so the next cache_mhot call can proceed.
			cache_mhot_busy = false;
		}
	}

	/**
	 * 获取缓存热映数据
	 * 
	 * @param mContext
	 * @return
	 */
	public static synchronized List<Movie> get_cache_mhot(Context mContext) {
		List<Movie> _list_data = new ArrayList<Movie>();
		if (helper == null)
			initHelper(mContext);
		// When the flag is set the method returns null rather than an empty list, so callers must
		// tell a skipped read apart from an empty cache.
		if (cache_mhot_busy == false) {
			cache_mhot_busy = true;
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(
							"select mid,title,score,showdate,cover,version,summary,loves from cache_mhot",
							null);

			// Columns are read by position 0 to 7 in the select's order; changing the select list
			// means changing these indexes.
			while (cursor.moveToNext()) {
				String mid = cursor.getString(0);// 影片id
				String title = cursor.getString(1);// 影片名
				String scores = cursor.getString(2);// 评分
				String showDate = cursor.getString(3);// 上映时间
				String pic = cursor.getString(4);// 封面图
				String version = cursor.getString(5);// 版本号
				String summary = cursor.getString(6);// 简介
				String loves = cursor.getString(7);
				// The constructor takes its arguments in a different order from the columns (pic,
				// then summary, version, showDate); loves is not a constructor argument and is set
				// separately.
				Movie mData = new Movie(mid, title, scores, pic, summary,
						version, showDate);
				mData.setLoves(loves);
				_list_data.add(mData);

			}

			// The cursor is closed before the database, and the nested finally still closes the
			// database if closing the cursor throws.
			if (cursor != null) {
				try {
					if (!cursor.isClosed())
						cursor.close();
				} finally {
					if (db != null)
						db.close();
				}
			}
			cache_mhot_busy = false;
		} else {
			return null;
		}
		return _list_data;
	}

	/**
	 * 清空热映数据
	 * 
	 * @param mContext
	 * @return
	 */
	public static synchronized boolean clear_cache_mhot(Context mContext) {
		if (helper == null)
			initHelper(mContext);
		// Returns true only when the delete ran; false means the busy flag was set and the table
		// was left unchanged.
		if (cache_mhot_busy == false) {
			cache_mhot_busy = true;
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				db.beginTransaction();// 开始事务
				// No filter: every cached row is removed at once.
				db.execSQL("delete from cache_mhot");
				db.setTransactionSuccessful();// 设置事务是否成功(和事务标志一起使用)
				db.endTransaction();// 事务结束
				log.verbose("== delete clear_cache_mhot successful");
			} finally {
				if (db != null)
					db.close();
			}
			cache_mhot_busy = false;
			return true;
		} else {
			return false;
		}
	}

	// ///////////////////////------------------MoviesHotWillOpen--------------------//////////////////////
	/**
	 * 添加即将上映数据
	 * 
	 * @param mContext
	 * @param movieList
	 */
	public static synchronized void put_cache_mwill(Context mContext,
			List<Movie> movieList) {
		if (helper == null)
			initHelper(mContext);
		// Same flow as put_cache_mhot, but for cache_mwill and under its own flag, so the two
		// movie caches never turn each other away.
		if (cache_mwill_busy == false) {
			cache_mwill_busy = true;
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				String sql = "insert into cache_mwill"
						+ "(mid,title,score,showdate,cover,"
						+ "version,summary,loves)values(?,?,?,?,?,?,?,?)";
				db.beginTransaction();// 开始事务
				// Rows are appended to whatever cache_mwill already holds; clear_cache_mwill
				// empties it when only a fresh list is wanted.
				for (int i = 0; i < movieList.size(); i++) {
					Movie movieMap = movieList.get(i);
					db.execSQL(
							sql,
							new Object[] { movieMap.getMid(),
									movieMap.getTitle(), movieMap.getScores(),
									movieMap.getShowDate(), movieMap.getPic(),
									movieMap.getVersion(),
									movieMap.getSummary(), movieMap.getLoves() });
				}
				db.setTransactionSuccessful();// 设置事务是否成功(和事务标志一起使用)
				db.endTransaction();// 事务结束
				log.verbose("== insert put_cache_mwill successful");
			} finally {
				if (db != null)
					db.close();
			}
			cache_mwill_busy = false;
		}
	}

	/**
	 * 获取缓存即将上映数据
	 * 
	 * @param mContext
	 * @return
	 */
	public static synchronized List<Movie> get_cache_mwill(Context mContext) {
		List<Movie> _list_data = new ArrayList<Movie>();
		if (helper == null)
			initHelper(mContext);
		// A set flag yields null; an empty table yields an empty list.
		if (cache_mwill_busy == false) {
			cache_mwill_busy = true;
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = null;
			cursor = db
					.rawQuery(
							"select mid,title,score,showdate,cover,version,summary,loves from cache_mwill",
							null);

			while (cursor.moveToNext()) {
				String mid = cursor.getString(0);// 影片id
				String title = cursor.getString(1);// 影片名
				String scores = cursor.getString(2);// 评分
				String showDate = cursor.getString(3);// 上映时间
				String pic = cursor.getString(4);// 封面图
				String version = cursor.getString(5);// 版本号
				String summary = cursor.getString(6);// 简介
				String loves = cursor.getString(7);
				// Arguments follow the constructor's order, not the column order: mid, title,
				// scores, pic, summary, version, showDate.
				Movie mData = new Movie(mid, title, scores, pic, summary,
						version, showDate);
				mData.setLoves(loves);
				_list_data.add(mData);
			}

			if (cursor != null) {
				try {
					if (!cursor.isClosed())
						cursor.close();
				} finally {
					if (db != null)
						db.close();
				}
			}

			cache_mwill_busy = false;
			log.verbose("== get_cache_mwill successful");
		} else {
			return null;
		}
		return _list_data;
	}

	/**
	 * 清空即将上映数据
	 * 
	 * @param mContext
	 * @return
	 */
	public static synchronized boolean clear_cache_mwill(Context mContext) {
		if (helper == null)
			initHelper(mContext);
		// Clears only cache_mwill; cache_mhot is untouched.
		if (cache_mwill_busy == false) {
			cache_mwill_busy = true;
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				db.beginTransaction();// 开始事务
				db.execSQL("delete from cache_mwill");
				db.setTransactionSuccessful();// 设置事务是否成功(和事务标志一起使用)
				db.endTransaction();// 事务结束
				log.verbose("== delete clear_cache_mwill successful");
			} finally {
				if (db != null)
					db.close();
			}

			cache_mwill_busy = false;
			return true;
		} else {
			return false;
		}
	}

	// ///////////////////////------------------GetCity--------------------//////////////////////
	/**
	 * 添加数据
	 * 
	 * @param mContext
	 * @param cityList
	 */
	public static synchronized void put_cache_gcity(Context mContext,
			List<Map<String, Object>> cityList, List<String> cityNameList,
			Map<String, String> cityMap, List<String> cityLetter) {
		if (helper == null)
			initHelper(mContext);
		// The four inputs go to four tables, and each input that is null or empty is skipped, so
		// one call may fill any subset of the tables.
		if (cache_gcity_busy == false) {
			cache_gcity_busy = true;
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				// Column names come from DbColumns constants, and the get methods build their
				// selects from the same constants, so renaming a column there changes both sides
				// together.
				String sql = "insert into cache_gcity("
						+ DbColumns.cityid + "," + DbColumns.cityname
						+ ")values(?,?)";
				String sql1 = "insert into cache_gcity_name("
						+ DbColumns.cityname + ")" + "values(?)";
				String sql2 = "insert into cache_gcity_map("
						+ DbColumns.citymap_key + "," + DbColumns.citymap_value
						+ ")" + "values(?,?)";
				String sql3 = "insert into cache_gcity_letter("
						+ DbColumns.cityLetter + ")values(?)";
				// Each non-empty input gets its own transaction and is committed before the next
				// group starts. For example, a list of two city maps gives two rows in cache_gcity
				// in one commit.
				if (cityList != null && cityList.size() > 0) {
					db.beginTransaction();// 开始事务
					for (int i = 0; i < cityList.size(); i++) {
						Map<String, Object> cityMap_list = cityList.get(i);
						// Each map must hold String values under the keys cityId and cityname; a
						// value of another type makes the cast throw, and a missing key stores
						// null.
						db.execSQL(sql, new Object[] {
								(String) cityMap_list.get("cityId"),
								(String) cityMap_list.get("cityname") });
					}
					db.setTransactionSuccessful();// 设置事务是否成功(和事务标志一起使用
					db.endTransaction();// 事务结束
				}

				if (cityNameList != null && cityNameList.size() > 0) {
					db.beginTransaction();// 开始事务
					for (int i = 0; i < cityNameList.size(); i++) {
						String cityname = cityNameList.get(i);
						db.execSQL(sql1, new Object[] { cityname });
					}
					db.setTransactionSuccessful();// 设置事务是否成功(和事务标志一起使用)
					db.endTransaction();// 事务结束
				}
				// The map is stored as one key/value row per entry, in the iteration order of the
				// Map implementation passed in.
				if (cityMap != null && cityMap.size() > 0) {
					db.beginTransaction();// 开始事务
					Set<Map.Entry<String, String>> entry_set = cityMap.entrySet();
					Iterator<Map.Entry<String, String>> entry_iterator = entry_set
							.iterator();
					while (entry_iterator.hasNext()) {
						Map.Entry<String, String> oEntry = entry_iterator.next();
						db.execSQL(sql2, new Object[] { oEntry.getKey(),
								oEntry.getValue() });
					}
					db.setTransactionSuccessful();// 设置事务是否成功(和事务标志一起使用)
					db.endTransaction();// 事务结束
				}
				// 字母列表写入
				if (cityLetter != null && cityLetter.size() > 0) {
					// Letters are inserted in list order, one per row; get_cache_gcity_letter has
					// no order by, so the read order is whatever SQLite yields.
					db.beginTransaction();// 开始事务
					for (int i = 0; i < cityLetter.size(); i++) {
						String cityLetter_ = cityLetter.get(i);
						db.execSQL(sql3, new Object[] { cityLetter_ });
					}
					db.setTransactionSuccessful();// 设置事务是否成功(和事务标志一起使用)
					db.endTransaction();// 事务结束
				}
				// Logged whenever the guard let the call through, even when every input was null
				// or empty and nothing was written.
				log.verbose("== insert put_cache_gcity successful");
			} finally {
				if (db != null)
					db.close();
			}
			cache_gcity_busy = false;
		}
	}

	/**
	 * 获取数据
	 * 
	 * @param mContext
	 * @return
	 */
	public static synchronized List<Map<String, Object>> get_cache_gcity(
			Context mContext) {
		List<Map<String, Object>> _list_data = new ArrayList<Map<String, Object>>();
		if (helper == null)
			initHelper(mContext);
		// Rebuilds the map shape that put_cache_gcity reads, with the keys cityId and cityname for
		// each row.
		if (cache_gcity_busy == false) {
			cache_gcity_busy = true;
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = null;
			cursor = db.rawQuery("select " + DbColumns.cityid + ","
					+ DbColumns.cityname + " from cache_gcity", null);
			while (cursor.moveToNext()) {
				String cityId = cursor.getString(0);
				String cityname = cursor.getString(1);
				Map<String, Object> map_ = new HashMap<String, Object>();
				map_.put("cityId", cityId);
				map_.put("cityname", cityname);
				_list_data.add(map_);
			}
			if (cursor != null) {
				try {
					if (!cursor.isClosed())
						cursor.close();
				} finally {
					if (db != null)
						db.close();
				}
			}

			cache_gcity_busy = false;
			log.verbose("== get_cache_gcity successful");
		} else {
			return null;
		}
		return _list_data;
	}

	/**
	 * 获取数据
	 * 
	 * @param mContext
	 * @return
	 */
	public static synchronized List<String> get_cache_gcity_name(
			Context mContext) {
		List<String> _list_data = new ArrayList<String>();
		if (helper == null)
			initHelper(mContext);
		// Shares cache_gcity_busy with the other city methods.
		if (cache_gcity_busy == false) {
			cache_gcity_busy = true;
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = null;
			cursor = db.rawQuery("select " + DbColumns.cityname
					+ " from cache_gcity_name", null);
			while (cursor.moveToNext()) {
				String cityname = cursor.getString(0);
				_list_data.add(cityname);
			}
			if (cursor != null) {
				try {
					if (!cursor.isClosed())
						cursor.close();
				} finally {
					if (db != null)
						db.close();
				}
			}

			cache_gcity_busy = false;
			log.verbose("== get_cache_gcity_name successful");
		} else {
			return null;
		}
		return _list_data;
	}

	/**
	 * 获取数据
	 * 
	 * @param mContext
	 * @return
	 */
	public static synchronized Map<String, String> get_cache_gcity_map(
			Context mContext) {
		Map<String, String> _map_data = new HashMap<String, String>();
		if (helper == null)
			initHelper(mContext);
		if (cache_gcity_busy == false) {
			cache_gcity_busy = true;
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = null;
			cursor = db.rawQuery("select " + DbColumns.citymap_key + ","
					+ DbColumns.citymap_value + " from cache_gcity_map", null);
			while (cursor.moveToNext()) {
				String map_key = cursor.getString(0);
				String map_value = cursor.getString(1);
				// Keys go into a HashMap, so if the table holds the same key twice, the row read
				// later wins.
				_map_data.put(map_key, map_value);

			}
			if (cursor != null) {
				try {
					if (!cursor.isClosed())
						cursor.close();
				} finally {
					if (db != null)
						db.close();
				}
			}

			cache_gcity_busy = false;
			log.verbose("== get_cache_gcity_map successful");
		} else {
			return null;
		}
		return _map_data;
	}

	/**
	 * 获取数据
	 * 
	 * @param mContext
	 * @return
	 */
	public static synchronized List<String> get_cache_gcity_letter(
			Context mContext) {
		List<String> _list_data = new ArrayList<String>();
		if (helper == null)
			initHelper(mContext);
		// Returns the stored letters as strings, one per row of cache_gcity_letter.
		if (cache_gcity_busy == false) {
			cache_gcity_busy = true;
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = null;
			cursor = db.rawQuery("select " + DbColumns.cityLetter
					+ " from cache_gcity_letter", null);
			while (cursor.moveToNext()) {
				String cityname = cursor.getString(0);
				_list_data.add(cityname);
			}
			if (cursor != null) {
				try {
					if (!cursor.isClosed())
						cursor.close();
				} finally {
					if (db != null)
						db.close();
				}
			}

			cache_gcity_busy = false;
			log.verbose("== get_cache_gcity_letter successful");
		} else {
			return null;
		}
		return _list_data;
	}

	/**
	 * 清空数据
	 * 
	 * @param mContext
	 * @return
	 */
	public static synchronized boolean clear_cache_gcity(Context mContext) {
		if (helper == null)
			initHelper(mContext);
		if (cache_gcity_busy == false) {
			cache_gcity_busy = true;
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				// All four city tables are emptied inside one transaction and committed together.
				db.beginTransaction();// 开始事务
				db.execSQL("delete from cache_gcity");
				db.execSQL("delete from cache_gcity_name");
				db.execSQL("delete from cache_gcity_map");
				db.execSQL("delete from cache_gcity_letter");
				db.setTransactionSuccessful();// 设置事务是否成功(和事务标志一起使用
				db.endTransaction();// 事务结束
				log.verbose("== delete clear_cache_gcity successful");
			} finally {
				if (db != null)
					db.close();
			}
			cache_gcity_busy = false;
			return true;
		} else {
			return false;
		}
	}

	// ///////////////////////------------------MovieInfo--------------------//////////////////////
	/**
	 * 添加数据
	 * 
	 * @param mContext
	 * @param movieMap
	 */
	public static synchronized void put_cache_mview(Context mContext,
			Map<String, Object> movieMap) {
		if (helper == null)
			initHelper(mContext);
		if (cache_mview_busy == false) {
			cache_mview_busy = true;
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				// Fifteen columns and fifteen placeholders; the Object array below must supply its
				// values in this same column order.
				String sql = "insert into cache_mview"
						+ "(mid,title,loves,"
						+ DbColumns.focus
						+ ","
						+ DbColumns.buys
						+ ",showdate,time,directors,players,type,lang,versions,cover,"
						+ DbColumns.attachment
						+ ",summary)"
						+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				// A null map writes nothing, but the method still logs success and lowers the
				// flag.
				if (movieMap != null) {
					db.beginTransaction();// 开始事务
					// Every value is cast to String, so a non-String value under any of these keys
					// throws, and an absent key is stored as null.
					db.execSQL(
							sql,
							new Object[] { (String) movieMap.get("mid"),
									(String) movieMap.get("title"),
									(String) movieMap.get("loves"),
									(String) movieMap.get("focus"),
									(String) movieMap.get("buys"),
									(String) movieMap.get("showdate"),
									(String) movieMap.get("time"),
									(String) movieMap.get("directors"),
									(String) movieMap.get("players"),
									(String) movieMap.get("type"),
									(String) movieMap.get("lang"),
									(String) movieMap.get("versions"),
									(String) movieMap.get("cover"),
									(String) movieMap.get("attachment"),
									(String) movieMap.get("summary") });
					db.setTransactionSuccessful();// 设置事务是否成功(和事务标志一起使用
					db.endTransaction();// 事务结束
				}
				log.verbose("== insert put_cache_mview successful");
			} finally {
				if (db != null)
					db.close();
			}
			cache_mview_busy = false;
		}
	}

	/**
	 * 获取数据
	 * 
	 * @param mContext
	 * @return
	 */
	public static synchronized Map<String, Object> get_cache_mview(
			Context mContext) {
		Map<String, Object> movieMap = new HashMap<String, Object>();
		if (helper == null)
			initHelper(mContext);
		// A set flag gives null; an empty table gives an empty map, not null.
		if (cache_mview_busy == false) {
			cache_mview_busy = true;
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = null;
			// put_cache_mview appends, so several rows can exist at once; with no order by, SQLite
			// decides which one comes first, so running clear_cache_mview before each put keeps a
			// single row.
			cursor = db.rawQuery(
					"select mid,title,loves," + DbColumns.focus + ","
							+ DbColumns.buys
							+ ",showdate,time,directors,players,type,lang,versions,cover,"
							+ DbColumns.attachment + ",summary from cache_mview",
					null);

			// 只读取第一条记录
			if (cursor.moveToNext()) {
				// Indexes 0 to 14 follow the select list, and the map keys reuse the input keys of
				// put_cache_mview, so a stored map reads back with the same keys.
				String mid = cursor.getString(0);
				String title = cursor.getString(1);
				String loves = cursor.getString(2);
				String focus = cursor.getString(3);
				String buys = cursor.getString(4);
				String showdate = cursor.getString(5);
				String time = cursor.getString(6);
				String directors = cursor.getString(7);
				String players = cursor.getString(8);
				String type = cursor.getString(9);
				String lang = cursor.getString(10);
				String versions = cursor.getString(11);
				String cover = cursor.getString(12);
				String attachment = cursor.getString(13);
				String summary = cursor.getString(14);
				movieMap.put("mid", mid);
				movieMap.put("title", title);
				movieMap.put("loves", loves);
				movieMap.put("focus", focus);
				movieMap.put("buys", buys);
				movieMap.put("showdate", showdate);
				movieMap.put("time", time);
				movieMap.put("directors", directors);
				movieMap.put("players", players);
				movieMap.put("type", type);
				movieMap.put("lang", lang);
				movieMap.put("versions", versions);
				movieMap.put("cover", cover);
				movieMap.put("attachment", attachment);
				movieMap.put("summary", summary);

			}
			if (cursor != null) {
				try {
					if (!cursor.isClosed())
						cursor.close();
				} finally {
					if (db != null)
						db.close();
				}
			}

			cache_mview_busy = false;
			log.verbose("== get_cache_mview successful");
		} else {
			return null;
		}
		return movieMap;
	}

	/**
	 * 清空数据
	 * 
	 * @param mContext
	 * @return
	 */
	public static synchronized boolean clear_cache_mview(Context mContext) {
		if (helper == null)
			initHelper(mContext);
		// Removes every cached detail row; there is no id filter.
		if (cache_mview_busy == false) {
			cache_mview_busy = true;
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				db.beginTransaction();// 开始事务
				db.execSQL("delete from cache_mview");
				db.setTransactionSuccessful();// 设置事务是否成功(和事务标志一起使用
				db.endTransaction();// 事务结束
				log.verbose("== delete clear_cache_mview successful");
			} finally {
				if (db != null)
					db.close();
			}
			cache_mview_busy = false;
			return true;
		} else {
			return false;
		}
	}

	// ///////////////////////------------------GetCinemaList--------------------//////////////////////
	/**
	 * 添加数据
	 * 
	 * @param mContext
	 * @param areaList
	 */
	public static synchronized void put_cache_gcinemalist(Context mContext,
			List<Map<String, Object>> areaList, String cityId) {
		if (helper == null)
			initHelper(mContext);
		// When areaList is non-empty, both the area table and the cinema table are written inside
		// one transaction.
		if (cache_gcinemalist_busy == false) {
			cache_gcinemalist_busy = true;
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				// One parent row per area, tagged with cityId so that areas from several cities
				// can share the table.
				String sql = "insert into cache_gcinemafather"
						+ "("
						+ DbColumns.areaid
						+ ","
						+ DbColumns.areaname
						+ ","
						+ DbColumns.cityid + ")" + "values(?,?,?)";
				// One child row per cinema, carrying both the area id and the cityId;
				// get_cache_gcinemalist filters children by this pair.
				String sql1 = "insert into cache_gcinemachild"
						+ "("
						+ DbColumns.areaid
						+ ","
						+ DbColumns.cityid
						+ ","
						+ DbColumns.cid
						+ ","
						+ DbColumns.name
						+ ","
						+ DbColumns.address
						+ ",score,phone,"
						+ DbColumns.baidux
						+ ","
						+ DbColumns.baiduy
						+ ","
						+ DbColumns.ticket
						+ ",type)values(?,?,?,?,?,?,?,?,?,?,?)";
				if (areaList != null && areaList.size() > 0) {
					db.beginTransaction();// 开始事务
					for (int i = 0; i < areaList.size(); i++) {
						Map<String, Object> areaMap = areaList.get(i);
						// The cityId parameter is bound on every row; it is not taken from the
						// area map.
						db.execSQL(
								sql,
								new Object[] { (String) areaMap.get("areaid"),
										(String) areaMap.get("areaname"),
										cityId });

						// Each area map must hold a non-null List under cinemalist. The cast
						// checks only that the value is a List; each element is cast to Map when
						// it is read in the loop.
						List<Map<String, Object>> cinemaList = (List<Map<String, Object>>) areaMap
								.get("cinemalist");
						for (int j = 0; j < cinemaList.size(); j++) {
							Map<String, Object> cinemaMap = cinemaList.get(j);
							// The area id is repeated on each cinema row. For example, area 5 with
							// three cinemas in city 10 writes one parent row (5, areaname, 10) and
							// three child rows beginning (5, 10, cid).
							db.execSQL(
									sql1,
									new Object[] {
											(String) areaMap.get("areaid"),
											cityId,
											(String) cinemaMap.get("cid"),
											(String) cinemaMap.get("name"),
											(String) cinemaMap.get("address"),
											(String) cinemaMap.get("score"),
											(String) cinemaMap.get("phone"),
											(String) cinemaMap.get("baidux"),
											(String) cinemaMap.get("baiduy"),
											(String) cinemaMap.get("ticket"),
											(String) cinemaMap.get("type") });

						}
					}
					db.setTransactionSuccessful();// 设置事务是否成功(和事务标志一起使用
					db.endTransaction();// 事务结束
				}

				log.verbose("== insert put_cache_gcinemalist successful");
			} finally {
				if (db != null)
					db.close();
			}
			cache_gcinemalist_busy = false;
		}
	}

	/**
	 * 获取数据
	 * 
	 * @param mContext
	 * @return
	 */
	public static synchronized List<Map<String, Object>> get_cache_gcinemalist(
			Context mContext, String cityId) {
		// Rebuilds the nested shape that put_cache_gcinemalist accepts: a list of area maps, each
		// holding areaid, areaname and a cinemalist of cinema maps.
		List<Map<String, Object>> _list_data = new ArrayList<Map<String, Object>>();
		if (helper == null)
			initHelper(mContext);
		if (cache_gcinemalist_busy == false) {
			cache_gcinemalist_busy = true;
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = null;
			// Only areas stored for this cityId are read; String.valueOf turns a null cityId into
			// the text null, which matches only rows holding that text.
			Cursor cursor1 = db.rawQuery(
					"select " + DbColumns.areaid + "," + DbColumns.areaname
							+ " from cache_gcinemafather"
							+ " where " + DbColumns.cityid + " = ?",
					new String[] { String.valueOf(cityId) });
			while (cursor1.moveToNext()) {
				Map<String, Object> areaMap = new HashMap<String, Object>();
				String areaid = cursor1.getString(0);
				String areaname = cursor1.getString(1);
				// One child query per area; an area with no cinemas gets an empty cinemalist
				// rather than being dropped.
				cursor = db
						.rawQuery(
								"select " + DbColumns.areaid + ","
										+ DbColumns.cid + ","
										+ DbColumns.name + ","
										+ DbColumns.address
										+ ",score,phone,"
										+ DbColumns.baidux + ","
										+ DbColumns.baiduy + ","
										+ DbColumns.ticket
										+ ",type from cache_gcinemachild"
										+ " where " + DbColumns.areaid
										+ " = ? and "
										+ DbColumns.cityid + " = ?",
								new String[] { String.valueOf(areaid),
										String.valueOf(cityId) });
				List<Map<String, Object>> cinemalist = new ArrayList<Map<String, Object>>();
				while (cursor.moveToNext()) {
					Map<String, Object> cinemaMap = new HashMap<String, Object>();
					String areaid2 = cursor.getString(0);
					String cid = cursor.getString(1);
					String name = cursor.getString(2);
					String address = cursor.getString(3);
					String score = cursor.getString(4);
					String phone = cursor.getString(5);
					String baidux = cursor.getString(6);
					String baiduy = cursor.getString(7);
					String ticket = cursor.getString(8);
					String type = cursor.getString(9);
					cinemaMap.put("areaid", areaid2);
					cinemaMap.put("cid", cid);
					cinemaMap.put("name", name);
					cinemaMap.put("type", type);
					cinemaMap.put("ticket", ticket);
					cinemaMap.put("address", address);
					cinemaMap.put("score", score);
					cinemaMap.put("phone", phone);
					cinemaMap.put("baidux", baidux);
					cinemaMap.put("baiduy", baiduy);
					cinemalist.add(cinemaMap);
				}
				// Each per-area cursor is closed before the variable is reused for the next area.
				cursor.close();
				areaMap.put("cinemalist", cinemalist);
				areaMap.put("areaid", areaid);
				areaMap.put("areaname", areaname);
				_list_data.add(areaMap);
			}
			// cursor1 still needs closing here. cursor is already closed after any loop pass, and
			// the isClosed check avoids closing it twice; if no area matched, cursor is still null
			// and is skipped.
			try {
				if (cursor1 != null && !cursor1.isClosed())
					cursor1.close();
				if (cursor != null && !cursor.isClosed())
					cursor.close();
			} finally {
				if (db != null)
					db.close();
			}

			cache_gcinemalist_busy = false;
			log.verbose("== get_cache_gcinemalist successful");
		} else {
			return null;
		}
		return _list_data;
	}

	/**
	 * 清空数据
	 * 
	 * @param mContext
	 * @return
	 */
	public static synchronized boolean clear_cache_gcinemalist(
			Context mContext, String cityId) {
		if (helper == null)
			initHelper(mContext);
		// Removes only the given city's areas and cinemas from both tables, inside one
		// transaction; rows for other cities stay.
		if (cache_gcinemalist_busy == false) {
			cache_gcinemalist_busy = true;
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				db.beginTransaction();// 开始事务
				// cityId is bound as a parameter, so it is compared as a value rather than written
				// into the SQL text.
				db.execSQL("delete from cache_gcinemafather"
						+ " where " + DbColumns.cityid + " = ?",
						new Object[] { cityId });
				db.execSQL("delete from cache_gcinemachild"
						+ " where " + DbColumns.cityid + " = ?",
						new Object[] { cityId });
				db.setTransactionSuccessful();// 设置事务是否成功(和事务标志一起使用
				db.endTransaction();// 事务结束
				log.verbose("== delete clear_cache_gcinemalist successful");
			} finally {
				if (db != null)
					db.close();
			}
			cache_gcinemalist_busy = false;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 清空数据
	 * 
	 * @param mContext
	 * @return
	 */
	public static synchronized boolean clear_cache_gcinemalist(Context mContext) {
		if (helper == null)
			initHelper(mContext);
		// Overload without a city: empties both cinema tables for every city.
		if (cache_gcinemalist_busy == false) {
			cache_gcinemalist_busy = true;
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				db.beginTransaction();// 开始事务
				db.execSQL("delete from cache_gcinemafather");
				db.execSQL("delete from cache_gcinemachild");
				db.setTransactionSuccessful();// 设置事务是否成功(和事务标志一起使用
				db.endTransaction();// 事务结束
				log.verbose("== delete clear_cache_gcinemalist successful");
			} finally {
				if (db != null)
					db.close();
			}
			cache_gcinemalist_busy = false;
			return true;
		} else {
			return false;
		}
	}

}
