/*
 * Opens the "kangou" database at version 1 and, when the file is first created, runs eleven CREATE
 * statements: the messages table, a cinema_loves table and nine cache tables. Apart from messages,
 * the columns come from DbColumns, while each table name appears as a literal in its statement.
 * The public constants give other code the table names and the messages column names without
 * repeating strings.
 */
package com.garteno.kangou.sqlite_util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garteno.kangou.tools.MyLog;

public class Kg_DBHelper extends SQLiteOpenHelper {
	private static MyLog log = new MyLog(Kg_DBHelper.class);
	private static final String TAG = "Kg_DBHelper";
	private static final String DB_NAME = "kangou";

	/**
	 * Name of the messages table and its four columns; its id column constant is "_id", unlike
	 * DbColumns.mid, which is "mid".
	 */
	public static final String TABLE_NAME = "messages";
	public static final String mid = "_id";
	public static final String title = "title";
	public static final String content = "content";
	public static final String time= "time";
	/**
	 * Table names that must equal the literals in the CREATE statements below, since those
	 * statements do not use these constants.
	 */
	public static final String cinema_loves = "cinema_loves";
	public static final String cache_mhot = "cache_mhot";
	public static final String cache_mwill = "cache_mwill";
	public static final String cache_gcity = "cache_gcity";
	
	public static final String cache_gcity_map = "cache_gcity_map";
	public static final String cache_gcity_letter = "cache_gcity_letter";
	public static final String cache_gcity_name = "cache_gcity_name";
	public static final String cache_mview = "cache_mview";
	public static final String cache_gcinemafather = "cache_gcinemafather";
	public static final String cache_gcinemachild = "cache_gcinemachild";
	
	/**
	 * An integer primary key makes _id SQLite's rowid alias, so an insert that leaves it out gets
	 * the next rowid.
	 */
	public static final String create_message_table = "create table if not exists "
			+ TABLE_NAME + " ( " 
			+ mid
			+ " integer primary key, "
			+ title + " text, "
			+ content + " text, "
			+ time + " integer);";
	
    /**
     * cinema_id is the primary key here, so inserting the same cinema twice fails instead of
     * adding a second row; the cinema_loves table in KG_db_handler's database has no key. The _id
     * long column is not a key either.
     */
    private String createCinemaSql = "create table if not exists cinema_loves( _id long," +
    		DbColumns.cinema_id + " integer primary key, " + DbColumns.cinema_name+ " text," +
    		DbColumns.cinema_addr+ " text" 
	     +")";
    
    /**
     * cache_mhot and cache_mwill have identical columns, every one of them text, including score
     * and loves.
     */
    private String createMhot = "create table if not exists cache_mhot( _id long," +
    		DbColumns.mid + " text," + DbColumns.title+ " text," +
    		DbColumns.score+ " text," +
    		DbColumns.loves+ " text," +
    		DbColumns.showdate+ " text," +
    		DbColumns.cover+ " text," +
    		DbColumns.version+ " text," +
    		DbColumns.summary+ " text" 
	     +")";
    
    private String createMwill = "create table if not exists cache_mwill( _id long," +
    		DbColumns.mid + " text," + DbColumns.title+ " text," +
    		DbColumns.score+ " text," +
    		DbColumns.loves+ " text," +
    		DbColumns.showdate+ " text," +
    		DbColumns.cover+ " text," +
    		DbColumns.version+ " text," +
    		DbColumns.summary+ " text" 
	     +")";
    
    /**
     * None of the four city cache tables declares a key or unique column, so SQLite accepts
     * duplicate rows in them.
     */
    private String createGcity = "create table if not exists cache_gcity( _id long," +
    		DbColumns.cityid + " text," + DbColumns.cityname+ " text)";
    
    private String createGcity_name = "create table if not exists cache_gcity_name( _id long," +
    		DbColumns.cityname + " text)";
    		
    		
    private String createGcity_map = "create table if not exists cache_gcity_map( _id long," +
    		DbColumns.citymap_key + " text," + DbColumns.citymap_value+ " text)";
    
    private String createGcity_letter= "create table if not exists cache_gcity_letter( _id long," +
    		DbColumns.cityLetter+ " text)";
    
    /**
     * cache_mview keeps each movie detail field as text; its time column uses DbColumns.time,
     * which holds the same name as the time constant above.
     */
    private String createMview = "create table if not exists cache_mview( _id long," +
    		DbColumns.mid + " text," + DbColumns.title+ " text," +
    		DbColumns.loves+ " text," +
    		DbColumns.focus+ " text," +
    		DbColumns.buys+ " text," +
    		DbColumns.showdate+ " text," +
    		DbColumns.time+ " text," +
    		DbColumns.directors+ " text," +
    		DbColumns.players+ " text," +
    		DbColumns.type+ " text," +
    		DbColumns.lang+ " text," +
    		DbColumns.versions+ " text," +
    		DbColumns.cover+ " text," +
    		DbColumns.attachment+ " text," +
    		DbColumns.summary+ " text" 
	     +")";
    
	/**
	 * cache_gcinemafather and cache_gcinemachild share the areaid and cityid columns but declare
	 * no foreign keys between them.
	 */
	private String creategcinemafather = "create table if not exists cache_gcinemafather( _id long," +
    		DbColumns.areaid + " text," + DbColumns.cityid + " text," + DbColumns.areaname+ " text)";
	
	private String creategcinemachild = "create table if not exists cache_gcinemachild( _id long," +
    		DbColumns.areaid + " text," + DbColumns.cityid + " text," + DbColumns.cid+ " text," + DbColumns.name+ " text," 
	        + DbColumns.address+ " text," + DbColumns.score+ " text," 
	        + DbColumns.phone+ " text," + DbColumns.baidux+ " text," + DbColumns.baiduy+ " text," + DbColumns.ticket+ " text," 
	        + DbColumns.type+ " text" 
    	     +")";


	
	/**
	 * The SQL string fields are instance initializers, built before this constructor body runs and
	 * so before onCreate can use them.
	 */
	public Kg_DBHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs onCreate inside a transaction, so if any of these statements
		// throws, none of the tables are kept and creation is tried again on the next open.
		db.execSQL(create_message_table);
		
		
		db.execSQL(createCinemaSql);
		db.execSQL(createMhot);
		db.execSQL(createMwill);
		db.execSQL(createGcity);
		db.execSQL(createGcity_name);
		db.execSQL(createGcity_map);
		db.execSQL(createGcity_letter);
		
		db.execSQL(createMview);
		db.execSQL(creategcinemafather);
		db.execSQL(creategcinemachild);
		

		
		log.verbose("onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
