/*
 * Opens a SQLite database through Android's open helper and, only when the file is first created,
 * runs the table-creation statements given to its constructor, one after another in array order.
 */
package com.garteno.kangou.sqlite_util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelpter extends SQLiteOpenHelper {
	 //数据库名
	  private static final String dbName = "";
	   /**
	    * CREATE statements taken from the varargs constructor; the context-only constructor leaves
	    * this null.
	    */
	   private String[] createSqls;
	   /** 
	    * 重写父类的构造 
	    * @param context
	    * @param name
	    * @param factory
	    * @param version
	    * @param createSqls 
	    */  
	   public DBHelpter(Context context, String name, SQLiteDatabase.CursorFactory factory,
	    
	     int version, String... createSqls) {
	      super(context, name, factory, version); 
	      this.createSqls = createSqls; 
	   } 
	   
	   public DBHelpter(Context context){
	      super(context,dbName,null,1);  
	   } 

	   /**
	    * 执行创建数据表的SQL语句
	    */ 
	     
	   @Override 
	   public void onCreate(SQLiteDatabase db) { 
	      // A null array runs nothing, so a database opened through the one-argument constructor
	      // gets no tables; otherwise each statement runs in order, so a later one may rely on a
	      // table made earlier.
	      if (createSqls != null) { 
	         for (int i = 0; i < createSqls.length; i ++) { 
	            db.execSQL(createSqls[i]); 
	         } 
	      } 
	   } 

	    
	   @Override 
	   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
	   } 
}
