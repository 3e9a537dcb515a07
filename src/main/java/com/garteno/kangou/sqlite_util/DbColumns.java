/*
 * Holds the column names shared by the table-creation SQL in Kg_DBHelper and KG_db_handler, so
 * both files build their statements from one set of names. Each constant's value matches its field
 * name except cityLetter, whose value is all lower case. The class also inherits the _ID and
 * _COUNT names from BaseColumns, but the tables shown declare their _id columns as plain literals.
 */
package com.garteno.kangou.sqlite_util;

import android.provider.BaseColumns;

/**
 * SQLite struct
 */
public class DbColumns implements BaseColumns {
	public static final String id = "id";
	public static final String mid = "mid";
	public static final String title = "title";
	
	/**
	 * cinema_id, cinema_name and cinema_addr make up the cinema_loves table in both helpers; only
	 * Kg_DBHelper makes cinema_id its primary key.
	 */
	public static final String cinema_id = "cinema_id";
	public static final String cinema_name = "cinema_name";
	public static final String cinema_addr = "cinema_addr";
	
	public static final String score = "score";
	public static final String loves = "loves";
	
	public static final String showdate = "showdate";
	public static final String cover = "cover";	
	public static final String version = "version";
	
	public static final String summary = "summary";
	public static final String directors = "directors";
	public static final String players = "players";
	public static final String type = "type";
	public static final String lang = "lang";
	public static final String versions = "versions";
	
	public static final String time= "time";
	
	/**
	 * Together with id, these six columns form the wyh_user_info table built in KG_db_handler,
	 * whose queries spell the names out again as literals, so a rename here must be matched there.
	 */
	public static final String first_name = "first_name";
	public static final String last_name = "last_name";
	public static final String sex = "sex";
	public static final String chengwei = "chengwei";
	public static final String email = "email";
	public static final String phone = "phone";
	
	/**
	 * From here on the fields are static but not final, so an assignment to one changes the column
	 * name in any SQL string built after it.
	 */
	public static String cityid = "cityid";
    public static String  cityname = "cityname";
    public static String cityLetter = "cityletter";
    public static String citymap_key = "citymap_key";
    public static String citymap_value = "citymap_value";
    
    //Movie View
    public static String focus = "focus";
    /**
     * buys, attachment and focus above are used only by the cache_mview table.
     */
    public static String buys = "buys";
    public static String attachment  = "attachment";
    
    //Cinema 
    public static String  areaid = "areaid";
    /**
     * areaid and areaname belong to cache_gcinemafather; cid through ticket belong to
     * cache_gcinemachild, which also reuses areaid, cityid, score, phone and type.
     */
    public static String areaname = "areaname";
    public static String cid = "cid";
    public static String name = "name";
    public static String address = "address";
    public static String baidux = "baidux";
    public static String baiduy = "baiduy";
    public static String ticket = "ticket";
	
}
