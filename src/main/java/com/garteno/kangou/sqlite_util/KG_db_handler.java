/*
 * Manages one process-wide helper for the wyh_user_info.db database, which holds a user-info table
 * and a cinema_loves table. Callers run init first; until then, and after close, the database
 * methods skip their work. Saving goes through set_wyh_user_info_list, which drops blank names and
 * then upserts by first and last name, evicting one row once five are stored. Reads return every
 * user newest first, or the single row visited last. A static busy flag makes a save skip its
 * work, and a read return null, while another of these calls holds the database.
 */
package com.garteno.kangou.sqlite_util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KG_db_handler {
	

	private static final String DEBUG_TAG = "Wh_db_handler";
	


    /**
     * Shared helper; null before init and after close_wyh_user_info_list_db, and each database
     * method checks it first.
     */
    static private  DBHelpter  wyh_user_info_list_dbHelpter = null;
    
    
    /**
     * Set while set_wyh_user_info_list_db or either getter is using the database; a call that
     * finds it set gives up instead of waiting. Each of them resets it in a finally block so an
     * exception does not leave it set. wyh_user_info_list_DB_delete does not look at it.
     */
    static private boolean wyh_user_info_list_dbHelpter_busy = false;
    
    /**
     * Builds the helper only on the first call; later calls keep the first context. Tables are not
     * made here: DBHelpter.onCreate runs them when the file is first opened through
     * getReadableDatabase or getWritableDatabase.
     */
    static public void init_wyh_user_info_list_DB(Handler nHandler,Context context){
    	
    	
    	if(wyh_user_info_list_dbHelpter == null){
		     String createMessageSql = "create table if not exists wyh_user_info( " + DbColumns.id + " integer primary key autoincrement," +
		     		DbColumns.first_name + " text," + DbColumns.last_name + " text," + DbColumns.sex + " text," +
		     		DbColumns.chengwei + " text," + DbColumns.email + " text," + DbColumns.phone + " text" +
			     ")";
		     
		     // Created alongside the user table, but no method in this class reads or writes
		     // cinema_loves.
		     String createCinemaSql = "create table if not exists cinema_loves( _id long," +
		     		DbColumns.cinema_id + " integer," + DbColumns.cinema_name+ " text," +
			     		DbColumns.cinema_addr+ " text" +
				     ")";
		     
		     String[] createSqls = { createMessageSql ,createCinemaSql};
		     
		     wyh_user_info_list_dbHelpter = new DBHelpter(context, "wyh_user_info.db", null, 1, createSqls);
    	}
    }
    

    /**
     * Clears every row of wyh_user_info in one transaction and closes the connection. Returns true
     * only after the statement has run, and false when init has not run; an exception from execSQL
     * propagates after the finally block closes the database.
     */
    static public boolean wyh_user_info_list_DB_delete(){
    	
    	boolean is_ok = false;
    
    
    	if(wyh_user_info_list_dbHelpter != null){
    	
    		SQLiteDatabase db = wyh_user_info_list_dbHelpter.getWritableDatabase();
    	
     
    		try{
    		     db.beginTransaction();
    		     db.execSQL("delete from wyh_user_info ");
    		     db.setTransactionSuccessful();
    		     db.endTransaction();
    		     Log.e(DEBUG_TAG, "== delete successful");
    		     is_ok = true;
    		}finally{
    			 if(db != null ) db.close();
    			
    		}
        
    	}
    	return is_ok;
    }
    
    
 /**
  * Upserts one user keyed on the pair of first and last names, with null fields turned into empty
  * strings. A stored pair gets sex, chengwei, email and phone overwritten. A new pair is inserted
  * while fewer than five rows exist; at five or more, the row read first by an unordered select is
  * deleted before the insert. So rows added here stop at five. Example: with 5 rows and a new
  * pair, the count is 5, the lookup finds nothing, one row is deleted and one inserted, leaving 5.
  */
 static public void set_wyh_user_info_list_db(String nfirst_name,String nlast_name,String nsex,String nchengwei,String nemail,String nphone){
    	
	   
    	if(wyh_user_info_list_dbHelpter != null){
    		
    		if(nfirst_name == null) nfirst_name = "";
    		if(nlast_name == null) nlast_name = "";
    		if(nsex == null) nsex = "";
    		if(nchengwei == null) nchengwei = "";
    		if(nemail == null) nemail = "";
    		if(nphone == null) nphone = "";
    		
    		if(wyh_user_info_list_dbHelpter_busy == false){
    			
    			wyh_user_info_list_dbHelpter_busy = true;
    			try {
    	    		
    	    		SQLiteDatabase db = wyh_user_info_list_dbHelpter.getReadableDatabase();
    	    		
    	    		Cursor c = db.rawQuery("select id,first_name,last_name,sex,chengwei,email,phone from wyh_user_info", null);
                  // temp_count is the total number of rows; last_id is the id of the first row the
                  // unordered select returns, the row evicted once the table is full.
                  int temp_count = c.getCount();
                  String last_id = null;
                  if (c.moveToNext()) {  //find
                	  last_id = c.getString(0);
                  }
                  if (c != null && !c.isClosed()) {
                      c.close();
                      c = null;
                  }
                  
                  // Below five rows the table may grow: with 4 rows a new name is inserted and the
                  // count becomes 5.
                  if(temp_count < 5){
    	    		//判断是否已存在该用户记录，存在则更新，否则插入
    	    		c = db.rawQuery("select first_name,last_name,sex,chengwei,email,phone from wyh_user_info where (first_name=?) and (last_name=?)", new String[] { nfirst_name, nlast_name });
    	    		// A match on both names means the user exists, so only the other four columns
    	    		// change and no second row with that name pair is created.
    	    		if (c.getCount() > 0) {  //find
    	    			//update
    	                	try {               		
    	    	        		db.beginTransaction();
    	    	                    String sql = "update wyh_user_info set sex=?,chengwei=?,email=?,phone=? where (first_name=?) and (last_name=?)";
    	    	                    db.execSQL(sql,new Object[]{nsex,nchengwei,nemail,nphone,nfirst_name,nlast_name});      //第二个参数为对应的参数值
    	    	                    db.setTransactionSuccessful();
    	    	                    db.endTransaction();
    	    	                    Log.e(DEBUG_TAG, "== updated successful");
    	    		    			} finally {
    	    		    			
    	    		    				if (db != null) db.close();
    	    		    				
    	    		    			}
    	    	          
    	           	    	     // Setting db to null keeps the cleanup block at the end from
    	           	    	     // closing this connection a second time.
    	           	    	     db = null;
    	    		
    	    		} else {
    	    			//insert
    	    			  db = wyh_user_info_list_dbHelpter.getWritableDatabase();
    	    			  
    	    		        try { 
    	    		        	
    	    			            String sql = "insert into wyh_user_info (first_name,last_name,sex,chengwei,email,phone)"
    	    			            		+ "values(?,?,?,?,?,?)";
    	    			
    	    			            db.beginTransaction();
    	    			    				   db.execSQL(sql, new Object[] { nfirst_name,nlast_name,nsex,nchengwei,nemail,nphone }); 
    	    			    				   db.setTransactionSuccessful();
    	    			    				   db.endTransaction();
    	    			    				   Log.e(DEBUG_TAG, "== insert successful");
    	    			    			} finally {
    	    			    			
    	    			    				if (db != null) db.close();
    	    			    				
    	    			    			}
    	    			            
    	    			        db = null;
    	                
    	    		}
    	    		
                  }else{
                	  
                	  // At five or more rows the same name lookup chooses between a plain update
                	  // and evicting a row before inserting.
                	  c = db.rawQuery("select first_name,last_name,sex,chengwei,email,phone from wyh_user_info where (first_name=?) and (last_name=?)", new String[] { nfirst_name, nlast_name });
      	    		if (c.getCount() > 0) {  //find
      	    			//update
      	                	try {               		
      	    	        		db.beginTransaction();
      	    	                    String sql = "update wyh_user_info set sex=?,chengwei=?,email=?,phone=? where (first_name=?) and (last_name=?)";
      	    	                    db.execSQL(sql,new Object[]{nsex,nchengwei,nemail,nphone,nfirst_name,nlast_name});      //第二个参数为对应的参数值
      	    	                    db.setTransactionSuccessful();
      	    	                    db.endTransaction();
      	    	                    Log.e(DEBUG_TAG, "== updated successful");
      	    		    			} finally {
      	    		    			
      	    		    				if (db != null) db.close();
      	    		    				
      	    		    			}
      	    	          
      	           	    	     db = null;
      	    		
      	    		} else {
                	  //insert and delete  old
                	  
                	  
                	  db = wyh_user_info_list_dbHelpter.getWritableDatabase();
         			  
                	  try{
     		     db.beginTransaction();
     		     // last_id is set here because this branch needs at least five rows, so the first
     		     // moveToNext succeeded and the autoincrement id is not null.
     		     db.execSQL("delete from wyh_user_info  where id =" + last_id);
     		     db.setTransactionSuccessful();
     		     db.endTransaction();
     		     Log.e(DEBUG_TAG, "== delete successful");
                	  }finally{
               			 if(db != null ) db.close();
               			
                	  }
                		  
  	    			  // The delete and the insert run in separate transactions on separate
  	    			  // connections, so the eviction is already committed if the insert then
  	    			  // fails.
  	    			  db = wyh_user_info_list_dbHelpter.getWritableDatabase();
  	    			  
  	    		        try { 
  	    		        	
  	    			            String sql = "insert into wyh_user_info (first_name,last_name,sex,chengwei,email,phone)"
  	    			            		+ "values(?,?,?,?,?,?)";
  	    			
  	    			            db.beginTransaction();
  	    			    				   db.execSQL(sql, new Object[] { nfirst_name,nlast_name,nsex,nchengwei,nemail,nphone }); 
  	    			    				   db.setTransactionSuccessful();
  	    			    				   db.endTransaction();
  	    			    				   Log.e(DEBUG_TAG, "== insert successful");
  	    			    			} finally {
  	    			    			
  	    			    				if (db != null) db.close();
  	    			    				
  	    			    			}
  	    			            
  	    			        db = null;
                	  
                	  
      	    		}  
                	  	
                  }
    			
    		
    		 // c is the name-lookup cursor, still open after any branch; every branch has set db
    		 // to null, so only the cursor is closed here.
    		 if(c != null){
				   try{   
					   if(!c.isClosed()){
						   c.close();				
					   }
				     }finally{
				    		if(db != null){
				    			db.close();  //close
				    		}	
				     }
    			
			}
    		
    		} finally {
    		wyh_user_info_list_dbHelpter_busy = false;
    		}
    		
    			}
    	}
    }
    
    
    /**
     * Entry point for saving a user: does nothing unless both first and last names are non-null
     * and non-empty. Example: a call with first name "" is ignored; otherwise null optional fields
     * become empty strings before the upsert.
     */
    static public void set_wyh_user_info_list(String nfirst_name,String nlast_name,String nsex,String nchengwei,String nemail,String nphone){

    	if(nfirst_name !=null && nfirst_name.equals("") != true){
    		if(nlast_name !=null && nlast_name.equals("") != true){
    	
				
				if(nsex == null) nsex = "";
				if(nchengwei == null) nchengwei = "";
				if(nemail == null) nemail = "";
				if(nphone == null) nphone = "";

				
				set_wyh_user_info_list_db(nfirst_name,nlast_name,nsex,nchengwei,nemail,nphone);
    		}
    		
    	}
    }
    
    
    
    /**
     * Returns every stored user as a map keyed by column name. The list is empty when init has not
     * run and null when the busy flag is set, so callers must tell the two apart.
     */
    static public List<Map<String, Object>> get_wyh_user_info_list(){
    	
    	 List<Map<String, Object>> _list_data = new ArrayList<Map<String, Object>>();
    	

        if(wyh_user_info_list_dbHelpter != null){
        	
        			if(wyh_user_info_list_dbHelpter_busy == false){
        			wyh_user_info_list_dbHelpter_busy = true;
        			try {
        	    	
        		    	SQLiteDatabase db = wyh_user_info_list_dbHelpter.getReadableDatabase();
        		    	
        		    	// id autoincrements, so descending id gives the newest row first.
        		    	Cursor cursor = db.rawQuery("select first_name,last_name,sex,chengwei,email,phone from wyh_user_info order by " + DbColumns.id + " desc ", null);
        		    	
        		    	cursor.getCount();
        		    	
        		    	
        		    	
        	            while (cursor.moveToNext()) {
        	            	String first_name = cursor.getString(0);
        	            	String last_name = cursor.getString(1);
        	            	String sex = cursor.getString(2);
        	            	String chengwei = cursor.getString(3);
        	            	String email = cursor.getString(4);
        	            	String phone = cursor.getString(5);
        	            	
        	            	
        		           
        		            Log.e(DEBUG_TAG, "first_name" + first_name + " last_name:" + last_name+ " sex:" + sex+ " chengwei:" + chengwei+ " email:" + email+ " phone:" + phone);
        		                   

        		             // A row is kept when either name is non-empty; rows saved through
        		             // set_wyh_user_info_list have both names filled, so none of them are
        		             // dropped.
        		             if(_list_data != null && ((first_name.equals("")!=true) || (last_name.equals("")!=true))){
        		            	 Map<String, Object> map = new HashMap<String, Object>();
        		            	             		
        		            	            		map.put("first_name", first_name);
        		            	            		
        		            	            		map.put("last_name", last_name);		            	            		
        		            	            		
        		            	            		map.put("sex", sex);
        		            	            		
        		            	            		map.put("chengwei", chengwei);
        		            	            		
        		            	            		map.put("email", email);
        		            	            		
        		            	            		map.put("phone", phone);		            	
        		             	        _list_data.add(map);
        		             }
    	           
    	 
        		            
        		        }
        			   // The cursor is closed first; the finally block then closes the database
        			   // even if closing the cursor throws.
        			   if(cursor != null){
    		       try{
    		    	   if(!cursor.isClosed()){
    		    		   cursor.close();
    		    		
    		    	   }
    		     }finally{
    		    		if(db != null){
    		    			db.close();  //close
    		    		}	
    		     }
    		 }
        			   } finally {
        			   wyh_user_info_list_dbHelpter_busy = false;
        			   }
        			}else{
        				// Null here, not an empty list, signals that another call was using the
        				// database.
        				_list_data = null;
        			}
        }
     		
    	
    	    return _list_data;
    	  
    }
    
    /**
     * Returns the user the unordered select visits last, as a map keyed by column name. The map is
     * null when the busy flag is set and empty when init has not run or the final row lacks a
     * first or last name.
     */
    static public Map<String, Object> get_wyh_last_user_info(){
    	
    	 Map<String, Object> map = new HashMap<String, Object>();
    	

        if(wyh_user_info_list_dbHelpter != null){
        	
        			if(wyh_user_info_list_dbHelpter_busy == false){
        			wyh_user_info_list_dbHelpter_busy = true;
        			try {
        	    	
        		    	SQLiteDatabase db = wyh_user_info_list_dbHelpter.getReadableDatabase();
        		    	
        		    	Cursor cursor = db.rawQuery("select first_name,last_name,sex,chengwei,email,phone from wyh_user_info", null);
        		    	
        		    	cursor.getCount();
        		    	
        		    	String first_name = null;
        		    	String last_name = null;
        		    	String sex = null;
        		    	String chengwei = null;
        		    	String email = null;
        		    	String phone = null;
        		    	
        		    	
        	            // Each pass overwrites the locals, so after the loop they hold the final
        	            // row's values, or stay null when the table has no rows.
        	            while (cursor.moveToNext()) {
        	            	 first_name = cursor.getString(0);
        	            	 last_name = cursor.getString(1);
        	            	 sex = cursor.getString(2);
        	            	 chengwei = cursor.getString(3);
        	            	 email = cursor.getString(4);
        	            	 phone = cursor.getString(5);
        	            	
        	            	
        		           
        		            Log.e(DEBUG_TAG, "first_name" + first_name + " last_name:" + last_name+ " sex:" + sex+ " chengwei:" + chengwei+ " email:" + email+ " phone:" + phone);
        		                   

    	           
    	 
        		            
        		        }
 
     		
        	            // With no rows first_name is still null, so the map is returned empty
        	            // rather than holding null values.
        	            if(first_name != null && first_name.equals("") != true && (last_name != null && last_name.equals("") != true)){
		            		map.put("first_name", first_name);
		            		
		            		map.put("last_name", last_name);		            	            		
		            		
		            		map.put("sex", sex);
		            		
		            		map.put("chengwei", chengwei);
		            		
		            		map.put("email", email);
		            		
		            		map.put("phone", phone);	
		            		
        	            }
        		            
        		          if(cursor != null){
        		       try{
        		    	   if(!cursor.isClosed()){
        		    		   cursor.close();
        		    		
        		    	   }
        		     }finally{
        		    		if(db != null){
        		    			db.close();  //close
        		    		}	
        		     }
        		 }
        		 
        			   } finally {
        			   wyh_user_info_list_dbHelpter_busy = false;
        			   }
        			}else{
        				map = null;
        			}
        }
        
     		
    	
    	    return map;
    	  
    }
    
    /**
     * Closes the helper's database and drops the reference, so database methods skip their work
     * until init is called again.
     */
    static public void close_wyh_user_info_list_db(){
    	
    	 if(wyh_user_info_list_dbHelpter != null){
    		 
    		 wyh_user_info_list_dbHelpter.close();
    		 wyh_user_info_list_dbHelpter = null;
    		 
    	 }
    }
    
    /**
     * Returns the text after the last '/', for example "a/b/c.txt" gives "c.txt"; returns null
     * when there is no '/', and a null argument throws NullPointerException.
     */
    static public String getFileName(String pathandname){
		  int start=pathandname.lastIndexOf("/");
		  if(start!=-1){
			  
			  
		  return pathandname.substring(start+1);
		  }
		  else{
		  return null;
		  }
		 }
    
}
