/*
 * Turns the text responses of a movie-ticket server API into plain Java collections and model
 * beans. Every public Kg_ parser follows one path: it clears the caller's one-slot error_code
 * array, checks the text against the fixed failure strings in Connect_failure_handler, parses the
 * envelope with org.json, stores the code that get_status maps from "result", and then walks the
 * "data" node into HashMaps or beans. On success the parser returns a list holding at most one
 * map, which carries the envelope's version, message and sign together with the parsed payload.
 * Any exception goes to Donothing, which overwrites the code with BaseActivity.DATA_ERROR, and the
 * parser then returns null. The null-tolerant getters at the bottom give empty defaults for absent
 * keys, so most missing fields become "", 0 or false, and only a missing container, a wrong type
 * or a direct org.json read ends a parse.
 */
package com.garteno.kangou.tools;

import android.util.Log;

import com.garteno.kangou.activity.BaseActivity;
import com.garteno.kangou.model.CollectBean;
import com.garteno.kangou.model.MoreBean;
import com.garteno.kangou.model.Movie;
import com.garteno.kangou.model.Order_cardFill;
import com.garteno.kangou.model.Order_seate;
import com.garteno.kangou.model.Order_ticket;
import com.garteno.kangou.model.Order_web;
import com.garteno.kangou.utils.Utility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each parser reads only its arguments and calls the static helpers below, so parsers share no
 * state and can be called in any order.
 */
public class JsonHandler {
	/**
	 * Tag for the Log.d lines written by Donothing; the getters log missing keys under their own
	 * fixed tags instead.
	 */
	private static final String DEBUG_TAG = "JsonHandler";
	/**
	 * Static logger used by the card parsers to record their outcomes after the result map is
	 * built.
	 */
	private static MyLog log = new MyLog(JsonHandler.class);
	
	/**
	 * 输入流
	 */
	private InputStream input;
	
	public JsonHandler(){}
	
	public JsonHandler(InputStream input) {
		this.input = input;
	}
	
	/**
	 * 设置输入流
	 * @param input 输入流
	 */
	public void setInput(InputStream input) {
		this.input = input;
	}

	/**
	 * 获取支持接口的城市列表	 
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_gcity(String json,int []error_code) {
		// reList is the single-item list that callers receive; both failure paths below replace it
		// with null, so a caller can test for null before it reads error_code.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> citylist = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		// Reset first, so a code left in the caller's array by an earlier call never survives a
		// parse that succeeds.
		error_code[0] = 0;
		// A non-zero value means the text is one of the fixed failure strings and is never parsed.
		// A null json returns 0 here, and new JSONObject(null) then throws inside the try, so it
		// ends as DATA_ERROR.
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
				// A missing "result" reads as "" through getString and maps to 0, so a bare
				// envelope never signals an error; see get_status for the full mapping.
				int status = get_status(getString(allobj,"result"));
	            String version = getString(allobj,"version");
	            String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
				// The server code is stored before the payload is read, and parsing goes on
				// whatever its value, so a non-zero code can still come back with a filled list.
				error_code[0] = status;
	            // If "data" or "city" is absent, getObject and getArray return null and the
	            // length() call below throws NullPointerException, which the catch turns into
	            // DATA_ERROR and a null result.
	            JSONObject jo = getObject(allobj, "data");
	            JSONArray jsonarr = getArray(jo,"city");
	        	for(int i=0;i<jsonarr.length();i++){
	        		Map<String, Object> hashMap = new HashMap<String, Object>();
	    			// The cast throws ClassCastException when an element is not an object; like
	    			// any exception here it ends the whole parse instead of skipping that one
	    			// entry.
	    			JSONObject detialjo = (JSONObject)jsonarr.get(i);
	    			String cityId = getString(detialjo,"cityid"); 
	    			String cityname =  getString(detialjo,"cityname");
	    			
	    			// The JSON key "cityid" is stored as "cityId", so readers of these maps must
	    			// use the camel-case key.
	    			hashMap.put("cityId", cityId);
	    			hashMap.put("cityname", cityname);
	    			citylist.add(hashMap);
	        	}
	        	// chashMap joins reList only after every entry has been read, and the catch nulls
	        	// reList, so a half-filled map never reaches the caller.
	        	chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("citylist", citylist);
    			reList.add(chashMap);
			} catch (Exception e) {
				e.printStackTrace();
				// Donothing replaces the server code stored above with DATA_ERROR, so after an
				// exception the caller sees only that code.
				Donothing("citylist",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		return reList;
	}
	
	/**
	 * 获取热点电影列表
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_mhot(String json,int []error_code) {
		// Same envelope handling as Kg_gcity, but each film becomes a Movie bean collected in
		// "movielist" instead of a map.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		List<Movie> movielist = new ArrayList<Movie>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
				int status = get_status(getString(allobj,"result"));
	            String version = getString(allobj,"version");
	            String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
				error_code[0] = status;
	            JSONObject jo = getObject(allobj, "data");
	            // The films sit in data.movie; a missing array makes the loop throw and the method
	            // return null.
	            JSONArray jsonarr = getArray(jo,"movie");
	            
	        	for(int i=0;i<jsonarr.length();i++){
	    			// getJSONObject throws JSONException for an element that is not an object,
	    			// which again ends the whole parse.
	    			JSONObject detialjo = jsonarr.getJSONObject(i);
	       			String mid = getString(detialjo,"mid");
	    			String title = getString(detialjo,"title");
	    			String scores = getString(detialjo,"score");
	    			String time = getString(detialjo,"time");
	    			String showdate =  getString(detialjo,"showdate");
	    			String pic = getString(detialjo,"cover");
	    			String directors = getString(detialjo,"directors");
	    			String players = getString(detialjo,"players");
	    			String type = getString(detialjo,"type");
	    			String lang = getString(detialjo,"lang");
	    			String summary = getString(detialjo,"summary");
	    			String loves = getString(detialjo,"loves");
	    			String versions = getString(detialjo,"versions");
	    	
	    			// The summary is trimmed, passed through Utility.trimStr and then cut to at
	    			// most 50 chars: an 80-char summary keeps chars 0 to 49, while a 30-char one
	    			// is kept whole. getString never returns null, so trim() is always safe to
	    			// call.
	    			summary = summary.trim();
	    			summary = Utility.trimStr(summary);
	    			if(summary.length()>50){
	     				summary = summary.substring(0,50);
	     			}
	    			
	    			Movie mv = new Movie(mid, title, scores, time,showdate, pic, directors, players, type, lang, summary,versions);
	    			// loves is not a constructor argument and is set on its own; the constructor
	    			// takes the other twelve fields in the order shown.
	    			mv.setLoves(loves);
	    			movielist.add(mv);
	        	}
	        	chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("movielist", movielist);
    			reList.add(chashMap);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("movie",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		return reList;
	}
	/**
	 * 获取搜索列表
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_sosearch(String json,int []error_code) {
		// Search hits mix films and cinemas in one array under data.list, and each hit's "type"
		// field decides which extra keys its map receives.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> movielist = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
				int status = get_status(getString(allobj,"result"));
	            String version = getString(allobj,"version");
	            String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
				error_code[0] = status;
	            JSONObject jo = getObject(allobj, "data");
	            JSONArray jsonarr = getArray(jo,"list");
	            
	        	for(int i=0;i<jsonarr.length();i++){
	        		Map<String, Object> hashMap = new HashMap<String, Object>();
	    			JSONObject detialjo = jsonarr.getJSONObject(i);
	    			String id = getString(detialjo,"id");
	    			String title = getString(detialjo,"title");
	    			String pic = getString(detialjo,"pic");
	    			String type = getString(detialjo,"type");
	    			String mtype = getString(detialjo,"mtype");
	    			String content = getString(detialjo,"content");
	    			// Only the exact text "movie" takes the film branch; any other type, including
	    			// "" from a missing key, is read as a cinema.
	    			if ("movie".equals(type)) {
	    				String dateline = getString(detialjo,"dateline");
	    				String time = getString(detialjo,"time");
	    				String language = getString(detialjo,"language");
	    				String showing =  getString(detialjo,"showing");
	    				hashMap.put("dateline", dateline);
	    				hashMap.put("time", time);
	    				hashMap.put("language", language);
	    				hashMap.put("showing", showing);
					}else{
						String address = getString(detialjo,"address");
	    				String phone = getString(detialjo,"phone");
	    				String feature = getString(detialjo,"feature");
	    				// isseat and ticket are read with getInt and stored as Integer, while
	    				// every other value in these maps is a String; a missing key gives 0.
	    				int isseat = getInt(detialjo, "isseat");
	    				int ticket = getInt(detialjo, "ticket");
	    				hashMap.put("address", address);
	    				hashMap.put("phone", phone);
	    				hashMap.put("feature", feature);
	    				hashMap.put("isseat", isseat);
	    				hashMap.put("ticket", ticket);
					}
	    			// The shared fields are put after the branch, so every hit carries these six
	    			// keys whatever its type.
	    			hashMap.put("id", id);
	    			hashMap.put("title", title);
	    			hashMap.put("pic", pic);
	    			hashMap.put("type", type);
	    			hashMap.put("content", content);
	    			hashMap.put("mtype", mtype);
	    			
	    			movielist.add(hashMap);
	        	}
	        	chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("movielist", movielist);
    			reList.add(chashMap);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("movie",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		return reList;
	}
	
	/**
	 * 获取APP首页广告
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_gapp(String json,int []error_code) {
		// Each ad entry becomes a map of strings only, so piclist holds HashMap<String, String>
		// rather than the Object-valued maps used by most other parsers.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		List<HashMap<String, String>> piclist = new ArrayList<HashMap<String, String>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
				int status = get_status(getString(allobj,"result"));
	            String version = getString(allobj,"version");
	            String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
				error_code[0] = status;
	            JSONObject jo = getObject(allobj, "data");
	            // The entries come from data.app; if the array is missing the loop throws and the
	            // result is null.
	            JSONArray appar = getArray(jo,"app");
	        	for(int i=0;i<appar.length();i++){
	        		HashMap<String, String> picmap = new HashMap<String, String>();
	    			// getJSONObject throws for an element that is not an object, ending the parse
	    			// through the catch.
	    			JSONObject piclb = appar.getJSONObject(i);
	    			String mid = getString(piclb,"mid");
	    			String title = getString(piclb,"title");
	    			String content = getString(piclb,"content");
	    			String pic =  getString(piclb,"pic");
	    			picmap.put("mid", mid);
	    			picmap.put("title", title);
	    			picmap.put("content", content);
	    			picmap.put("pic", pic);
	    			piclist.add(picmap);
	        	}
	        	chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("piclist", piclist);
    			reList.add(chashMap);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("movie",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		return reList;
	}
	
	/**
	 * 获取电影详情信息
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_mview(String json,int []error_code) {
		// Film details sit directly in the single result map beside the envelope fields, with the
		// gallery image strings in "piclist".
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> movieinfoList = new ArrayList<Map<String, Object>>();
		List<String> piclist = new ArrayList<String>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
				int status = get_status(getString(allobj,"result"));
	            String version = getString(allobj,"version");
	            String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
				error_code[0] = status;
	            JSONObject jo = getObject(allobj, "data");
	            
	            // A missing "movieinfo" makes every getString below return "", so the map is still
	            // built with empty values instead of failing.
	            JSONObject movieinfoobj = getObject(jo, "movieinfo");
    			String mid = getString(movieinfoobj,"mid");
    			String title = getString(movieinfoobj,"title");
    			String score = getString(movieinfoobj,"score");
    			String focus = getString(movieinfoobj,"focus");
    			String loves = getString(movieinfoobj,"loves");
    			String buys = getString(movieinfoobj,"buys");
    			String showdate = getString(movieinfoobj,"showdate");
    			String time = getString(movieinfoobj,"time");
    			String directors = getString(movieinfoobj,"directors");
    			String players = getString(movieinfoobj,"players");
    			String type = getString(movieinfoobj,"type");
    			String lang = getString(movieinfoobj,"lang");
    			String versions = getString(movieinfoobj,"versions");
    			String cover = getString(movieinfoobj,"cover");
    			String summary = getString(movieinfoobj,"summary");
    			// Unlike Kg_mhot, this summary is trimmed and passed through Utility.trimStr but
    			// not cut to 50 chars.
    			summary = summary.trim();
    			summary = Utility.trimStr(summary);
    			
    			// A missing "attachment" gives null here, getArray then returns null, and the loop
    			// guard pic != null turns that into an empty piclist.
    			JSONObject detialjo = getObject(movieinfoobj, "attachment");
	            JSONArray pic = getArray(detialjo,"pic");
	        	for(int j=0;pic != null && j<pic.length();j++){
	        		// Each picture entry must be a JSON string; any other type throws
	        		// ClassCastException, and the whole result becomes null.
	        		String sj = (String)pic.get(j);
	    			piclist.add(sj);
	        	}
	        
        		chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("mid", mid);
    			chashMap.put("title", title);
    			chashMap.put("score", score);
    			chashMap.put("focus", focus);
    			chashMap.put("loves", loves);
    			chashMap.put("buys", buys);
    			chashMap.put("showdate", showdate);
    			chashMap.put("time", time);
    			chashMap.put("directors", directors);
    			chashMap.put("players", players);
    			chashMap.put("type", type);
    			chashMap.put("lang", lang);
    			chashMap.put("versions", versions);
    			chashMap.put("cover", cover);
    			chashMap.put("summary", summary);
    			chashMap.put("piclist", piclist);
    			reList.add(chashMap);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("movie",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		return reList;
	}
	
	/**
	 * 获取评论列表
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_commentlist(String json,int []error_code) {
		// The payload is read only when the mapped status is 0; any other status skips it.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> commentlist = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
				int status = get_status(getString(allobj,"result"));
				error_code[0] = status;
				// For a non-zero status the method returns an empty list, not null, with
				// error_code holding the mapped code, so callers must check both the size and the
				// code.
				if(status==0){
					String message = getString(allobj,"message");
		            String version = getString(allobj,"version");
		            String sign = getString(allobj,"sign");
		            JSONObject jo = getObject(allobj, "data");
		            JSONArray jsonarr = getArray(jo,"comments");
		        	for(int j=0;j<jsonarr.length();j++){
		        		Map<String, Object> hashMap = new HashMap<String, Object>();
		    			JSONObject detialjo = (JSONObject)jsonarr.get(j);
		    			// These reads call JSONObject.getString directly, so a comment that lacks
		    			// any of the six keys throws and the whole result becomes null instead of
		    			// getting an empty default.
		    			String id = detialjo.getString("id"); 
		    			String username = detialjo.getString("username"); 
		    			String time = detialjo.getString("time"); 
		    			String message1 = detialjo.getString("message");
		    			String good = detialjo.getString("good"); 
		    			String turn = detialjo.getString("turn"); 
		    			hashMap.put("id", id);
		    			hashMap.put("username", username);
		    			hashMap.put("time", time);
		    			// Each comment's text goes under "message" in its own inner map; the outer
		    			// map uses the same key for the envelope message.
		    			hashMap.put("message", message1);
		    			hashMap.put("good", good);
		    			hashMap.put("turn", turn);
		    			commentlist.add(hashMap);
		        	}
		        	chashMap.put("version", version);
		        	chashMap.put("message", message);
		        	chashMap.put("sign", sign);
		        	chashMap.put("commentlist", commentlist);
	    			reList.add(chashMap);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("movie",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		return reList;
	}
	/**
	 * 评论添加
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_commentadd(String json,int []error_code) {
		// Returns only the envelope fields plus data.result as a String; a missing data object
		// yields "" for it rather than an error.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
				int status = get_status(getString(allobj,"result"));
	            String version = getString(allobj,"version");
	            String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
				error_code[0] = status;
	            JSONObject jo = getObject(allobj, "data");
	            String dresult = getString(jo,"result");
	            
        		chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("result", dresult);
    			
    			reList.add(chashMap);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("movie",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		return reList;
	}
	/**
	 * 获取所有表情列表
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_gexpression(String json,int []error_code) {
		// Each emoticon entry under data.expression becomes a two-key map of id and pic in
		// "expressionlist".
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> expressionlist = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
				int status = get_status(getString(allobj,"result"));
	            String version = getString(allobj,"version");
	            String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
				error_code[0] = status;
	            JSONObject jo = getObject(allobj, "data");
	            JSONArray expressionarr = getArray(jo,"expression");
        		for(int j=0;j<expressionarr.length();j++){
        			Map<String, Object> hashMap = new HashMap<String, Object>();
	    			// The cast throws for an element that is not an object, and the result becomes
	    			// null.
	    			JSONObject detialjo = (JSONObject)expressionarr.get(j);
	    			String id = getString(detialjo,"id");
	    			String pic = getString(detialjo,"pic");
	    			hashMap.put("id", id);
	    			hashMap.put("pic", pic);
	    			expressionlist.add(hashMap);
        		}
        		chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("expressionlist", expressionlist);
    			reList.add(chashMap);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("movie",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		return reList;
	}
	/**
	 * 获取区域下的影院列表
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_gcinemalist(String json,int []error_code) {
		// Builds a two-level tree: each area map carries its own "cinemalist", so cinemas stay
		// grouped under the area they came from.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> arealist = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
				int status = get_status(getString(allobj,"result"));
	            String version = getString(allobj,"version");
	            String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
				error_code[0] = status;
	            JSONObject jo = getObject(allobj, "data");
	            JSONArray areaarr = getArray(jo,"area");
        		for(int j=0;j<areaarr.length();j++){
        			Map<String, Object> areamap = new HashMap<String, Object>();
	    			JSONObject area = (JSONObject)areaarr.get(j);
	    			String areaid = getString(area,"areaid");
	    			String areaname = getString(area,"areaname");
	    			areamap.put("areaid", areaid);
	    			areamap.put("areaname", areaname);
	    			// A new list for each area keeps one area's cinemas out of the next. The inner
	    			// "cinema" array must exist, since a missing key makes the length() call
	    			// throw.
	    			List<Map<String, Object>> cinemalist = new ArrayList<Map<String, Object>>();
	    			JSONArray cinemaarr = getArray(area,"cinema"); 
	    			for(int i=0;i<cinemaarr.length();i++){
	    				Map<String, Object> cinemamap = new HashMap<String, Object>();
	    				JSONObject cinema = (JSONObject)cinemaarr.get(i);
	    				String cid = getString(cinema,"cid");
		    			String name = getString(cinema,"name");
		    			String type = getString(cinema,"type");
		    			String ticket = getString(cinema,"ticket");
		    			String address = getString(cinema,"address");
		    			String score = getString(cinema,"score");
		    			String phone = getString(cinema,"phone");
		    			// baidux and baiduy are kept as the server's raw strings; nothing here
		    			// parses them into numbers.
		    			String baidux = getString(cinema,"baidux");
		    			String baiduy = getString(cinema,"baiduy");
		    			cinemamap.put("cid", cid);
		    			cinemamap.put("name", name);
		    			cinemamap.put("type", type);
		    			cinemamap.put("ticket", ticket);
		    			cinemamap.put("address", address);
		    			cinemamap.put("score", score);
		    			cinemamap.put("phone", phone);
		    			cinemamap.put("baidux", baidux);
		    			cinemamap.put("baiduy", baiduy);
		    			cinemalist.add(cinemamap);
	    			}
		    		areamap.put("cinemalist", cinemalist);	
	    			arealist.add(areamap);
        		}
        		chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("arealist", arealist);
    			reList.add(chashMap);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("movie",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		return reList;
	}
	
	/**
	 * 获取支持接口的城市列表
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_getcity(String json,int []error_code) {
		// Unlike Kg_gcity, "data" is the array itself, and each element wraps its fields in a
		// "city" object with camel-case keys and a nested "cityArea" list.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> citylist = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			
			try {
				JSONObject allobj = new JSONObject(json);
				int status = get_status(getString(allobj,"result"));
	            String version = getString(allobj,"version");
	            String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
				error_code[0] = status;
	            // getArray reads data straight from the envelope; if "data" is absent or JSON
	            // null, the loop throws NullPointerException and the method returns null.
	            JSONArray jsonarr = getArray(allobj,"data");
	        	for(int i=0;i<jsonarr.length();i++){
	        		Map<String, Object> hashMap = new HashMap<String, Object>();
	    			JSONObject detialjo = (JSONObject)jsonarr.get(i);
	    			// The element is replaced by its inner "city" object. If that key is absent,
	    			// getObject returns null, both names become "", getArray(null, ...) returns
	    			// null, and the area loop throws.
	    			detialjo = getObject(detialjo,"city");
	    			String cityId = getString(detialjo,"cityId"); 
	    			String cityName =  getString(detialjo,"cityName");
	    			List<Map<String, Object>> arealist = new ArrayList<Map<String, Object>>();
	    			JSONArray cityara = getArray(detialjo,"cityArea"); 
	    			for(int j=0;j<cityara.length();j++){
	    				Map<String, Object> areamap = new HashMap<String, Object>();
	    				JSONObject area = (JSONObject)cityara.get(j);
	    				// These direct getString calls throw for an area that lacks either key,
	    				// unlike the helper used for the city fields, so one incomplete area
	    				// empties the whole result.
	    				String areaId = area.getString("areaId");
		    			String areaName = area.getString("areaName"); 
		    			areamap.put("areaId", areaId);
		    			areamap.put("areaName", areaName); 
		    			arealist.add(areamap);
	    			}
	    			hashMap.put("cityId", cityId);
	    			hashMap.put("cityName", cityName);
	    			// Each city map carries its own arealist, built fresh in this iteration.
	    			hashMap.put("arealist", arealist);
	    			citylist.add(hashMap);
	        	}
				chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("citylist", citylist);
    			reList.add(chashMap);
			
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("citylist",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		
		return reList;
	}
	
	/**
	 * 获取城市下对应影院ID与名称
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_getcinema(String json,int []error_code) {
		// Flat list: each element of the "data" array wraps one "cinema" object whose areaid, cid
		// and name are copied into a map.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> cinemalist = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			
			try {
				JSONObject allobj = new JSONObject(json);
				int status = get_status(getString(allobj,"result"));
	            String version = getString(allobj,"version");
	            String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
				error_code[0] = status;
	            JSONArray jsonarr = getArray(allobj,"data");
	        	for(int i=0;i<jsonarr.length();i++){
	        		Map<String, Object> hashMap = new HashMap<String, Object>();
	    			JSONObject detialjo = (JSONObject)jsonarr.get(i);
	    			// If an element has no "cinema" object, getObject returns null and the three
	    			// fields become "" instead of throwing.
	    			detialjo = getObject(detialjo,"cinema");
	    			String areaid = getString(detialjo,"areaid"); 
	    			String cid =  getString(detialjo,"cid");
	    			String name =  getString(detialjo,"name");
	    			hashMap.put("areaid", areaid);
	    			hashMap.put("cid", cid);
	    			hashMap.put("name", name);
	    			cinemalist.add(hashMap);
	        	}
				chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("cinemalist", cinemalist);
    			reList.add(chashMap);
			
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("cinema",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		
		return reList;
	}

	/**
	 * 获取影厅座位信息
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_ghallseat(String json,int []error_code) {
		// The server may send "data" either as an array of halls or as a plain string. The result
		// map then holds "halllist" in the first case and "dataStr" in the second, never both.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> halllist = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			
			try {
				JSONObject allobj = new JSONObject(json);
				int status = get_status(getString(allobj,"result"));
	            String version = getString(allobj,"version");
	            String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
				error_code[0] = status;
				// allobj.get throws JSONException when "data" is absent, which ends in a null
				// result. A JSON null is JSONObject.NULL, not a String, so it takes the array
				// branch, where getArray returns null and length() throws.
				if(!(allobj.get("data") instanceof String)){
					JSONArray jsonarr = getArray(allobj,"data");
		        	for(int i=0;i<jsonarr.length();i++){
		        		Map<String, Object> hashMap = new HashMap<String, Object>();
		    			JSONObject detialjo = (JSONObject)jsonarr.get(i);
		    			// Each array element wraps the hall in a "hall" object; the hall's size
		    			// and flag fields are kept as strings.
		    			detialjo = getObject(detialjo,"hall");
		    			String hid = getString(detialjo,"hid"); 
		    			String name =  getString(detialjo,"name");
		    			String seatCount =  getString(detialjo,"seatCount");
		    			String vipFlag =  getString(detialjo,"vipFlag");
		    			String imaxFlag =  getString(detialjo,"imaxFlag");
		    			String loveFlag =  getString(detialjo,"loveFlag");
		    			String maxCol =  getString(detialjo,"maxCol");
		    			String maxRow =  getString(detialjo,"maxRow");
		    			List<Map<String, Object>> seatslist = new ArrayList<Map<String, Object>>();
		    			JSONObject seatsobj = getObject(detialjo,"seats"); 
		    			// Seat rows sit under data[i].hall.seats.row. Each row's colIds, typeInds
		    			// and seatIds are kept as the server's strings, not split into single
		    			// seats.
		    			JSONArray seatsarr = getArray(seatsobj,"row"); 
		    			for(int j=0;j<seatsarr.length();j++){
		    				Map<String, Object> seatsmap = new HashMap<String, Object>();
		    				JSONObject seats = seatsarr.getJSONObject(j);
		    				String rowNum = getString(seats,"rowNum");
			    			String rowId = getString(seats,"rowId"); 
			    			String colIds = getString(seats,"colIds"); 
			    			String typeInds = getString(seats,"typeInds"); 
			    			String seatIds = getString(seats,"seatIds"); 
			    			seatsmap.put("rowNum", rowNum);
			    			seatsmap.put("rowId", rowId);
			    			seatsmap.put("colIds", colIds);
			    			seatsmap.put("typeInds", typeInds);
			    			seatsmap.put("seatIds", seatIds);
			    			seatslist.add(seatsmap);
		    			}
		    			
		    			hashMap.put("hid", hid);
		    			hashMap.put("name", name);
		    			hashMap.put("seatCount", seatCount);
		    			hashMap.put("vipFlag", vipFlag);
		    			hashMap.put("imaxFlag", imaxFlag);
		    			hashMap.put("loveFlag", loveFlag);
		    			hashMap.put("maxCol", maxCol);
		    			hashMap.put("maxRow", maxRow);
		    			hashMap.put("seatslist", seatslist);
		    			halllist.add(hashMap);
		        	}
		        	chashMap.put("halllist", halllist);
				}else{
					String datastr = getString(allobj,"data");
					chashMap.put("dataStr", datastr);
				}
        		chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			
    			reList.add(chashMap);
			
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("cinema",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		
		return reList;
	}
	/**
	 * 获取影院信息
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_gcinemaview(String json,int []error_code) {
		// Cinema details go straight into the single result map. The facility flags, when they are
		// present, become one map inside a one-element "featurelist".
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> featurelist = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			
			try {
				JSONObject allobj = new JSONObject(json);
				int status = get_status(getString(allobj,"result"));
	            String version = getString(allobj,"version");
	            String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
				error_code[0] = status;
	            // A missing data object makes every getString below return "", so the map is still
	            // filled, with empty values.
	            JSONObject jo = getObject(allobj, "data");
    			String cid =  getString(jo,"cid");
    			String name =  getString(jo,"name");
    			String kind2d =  getString(jo,"kind2d");
    			String price_2d =  getString(jo,"price_2d");
    			String kind3d =  getString(jo,"kind3d");
    			String price_3d =  getString(jo,"price_3d");
    			String type =  getString(jo,"type");
    			String scores =  getString(jo,"scores");
    			String ticket =  getString(jo,"ticket");
    			String paper =  getString(jo,"paper");
    			String redcard =  getString(jo,"redcard");
    			String greencard=  getString(jo,"greencard");
    			String fucard=  getString(jo,"fucard");
    			String goldcard=  getString(jo,"goldcard");
    			// opt returns null for an absent key instead of throwing. null is not a String
    			// either, so only a string-valued "feature" skips the flag map.
    			Object featureobj = jo.opt("feature");
    			// When "feature" is absent or JSON null, getObject returns null, every getString
    			// below returns "", and featurelist still gets one map of sixteen empty strings.
    			// When it is a string, featurelist stays empty.
    			if(!(featureobj instanceof String)){
    				JSONObject fjo = getObject(jo,"feature");
    				Map<String, Object> hashMap = new HashMap<String, Object>();
	       			String SUPMART = getString(fjo,"SUPMART");
	       			String FOOD = getString(fjo,"FOOD");
	       			String SUBWAY = getString(fjo,"SUBWAY");
	       			String GAME = getString(fjo,"GAME");
	       			String FREE = getString(fjo,"FREE");
	       			String STOP = getString(fjo,"STOP");
	       			String LOVEHALL = getString(fjo,"LOVEHALL");
	       			String LOVE = getString(fjo,"LOVE");
	       			String VIP = getString(fjo,"VIP");
	       			String WIFI = getString(fjo,"WIFI");
	       			String GLASS = getString(fjo,"GLASS");
	       			String FREECLASS = getString(fjo,"FREECLASS");
	       			String CHILDREN = getString(fjo,"CHILDREN");
	       			String DMAX = getString(fjo,"DMAX");
	       			String IMAX = getString(fjo,"IMAX");
	       			// The variable name needs a leading underscore because a Java identifier
	       			// cannot start with a digit; the map key stays "4D".
	       			String _4D = getString(fjo,"4D");
	       			
	       			
	       			hashMap.put("SUPMART", SUPMART);
	       			hashMap.put("FOOD", FOOD);
	       			hashMap.put("SUBWAY", SUBWAY);
	       			hashMap.put("GAME", GAME);
	       			hashMap.put("FREE", FREE);
	       			hashMap.put("STOP", STOP);
	       			hashMap.put("LOVEHALL", LOVEHALL);
	       			hashMap.put("LOVE", LOVE);
	       			hashMap.put("VIP", VIP);
	       			hashMap.put("WIFI", WIFI);
	       			hashMap.put("GLASS", GLASS);
	       			hashMap.put("FREECLASS", FREECLASS);
	       			hashMap.put("CHILDREN", CHILDREN);
	       			hashMap.put("DMAX", DMAX);
	       			hashMap.put("IMAX", IMAX);
	       			hashMap.put("4D", _4D);
	       			featurelist.add(hashMap);
    			}
       			// Contact and map fields are read after the feature block but go into the outer
       			// map, not featurelist.
       			String phone = getString(jo,"phone");
       			String address = getString(jo,"address");
       			String baidux = getString(jo,"baidux");
       			String baiduy = getString(jo,"baiduy");
       			
       			

	        	
	        	chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("cid", cid);
    			chashMap.put("name", name);
    			chashMap.put("kind2d", kind2d);
    			chashMap.put("price_2d", price_2d);
    			chashMap.put("kind3d", kind3d);
    			chashMap.put("price_3d", price_3d);
    			chashMap.put("type", type);
    			chashMap.put("scores", scores);
    			chashMap.put("phone", phone);
    			chashMap.put("address", address);
    			chashMap.put("baidux", baidux);
    			chashMap.put("baiduy", baiduy);
    			chashMap.put("ticket", ticket);
    			chashMap.put("paper", paper);
    			chashMap.put("redcard", redcard);
    			chashMap.put("greencard", greencard);
    			chashMap.put("fucard", fucard);
    			chashMap.put("goldcard", goldcard);
    			chashMap.put("featurelist", featurelist);
    			reList.add(chashMap);
			
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("cinema",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		
		return reList;
	}
	
	/**
	 * 获取影院上映影片列表
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_gcinemafilm(String json,int []error_code) {
		// Only four fields of each film under data.movielist are kept: mid, title, score and
		// cover.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> movielist = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			
			try {
				JSONObject allobj = new JSONObject(json);
				int status = get_status(getString(allobj,"result"));
	            String version = getString(allobj,"version");
	            String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
				error_code[0] = status;
	            JSONObject jo = getObject(allobj, "data");
	            // The envelope fields are put before the film loop, but the catch nulls reList
	            // anyway, so a failing loop still returns no map at all.
	            chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			
	            JSONArray movielistarr = getArray(jo,"movielist");
	            for(int i=0;i<movielistarr.length();i++){
	            	Map<String, Object> moviemap = new HashMap<String, Object>();
	            	JSONObject movie = (JSONObject)movielistarr.get(i);
	            	String mid = getString(movie,"mid"); 
					String title = getString(movie,"title"); 
					String score = getString(movie,"score"); 
					String cover = getString(movie,"cover"); 
					moviemap.put("mid", mid);
					moviemap.put("title", title);
					moviemap.put("score", score);
					moviemap.put("cover", cover);
					movielist.add(moviemap);
	            }
	            chashMap.put("movielist", movielist);
    			reList.add(chashMap);
			
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("cinema",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		
		return reList;
	}
	
	/**
	 * 获取影片排期
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_getshow(String json,int []error_code) {
		// Each showing under data.show becomes one flat map of fifteen string fields; prices and
		// durations are copied as text, not parsed.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> showlist = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			
			try {
				JSONObject allobj = new JSONObject(json);
				int status = get_status(getString(allobj,"result"));
	            String version = getString(allobj,"version");
	            String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
				error_code[0] = status;
	            JSONObject jo = getObject(allobj, "data");
	            
	            JSONArray showarr = getArray(jo,"show");
	            // A missing "show" array makes the loop throw, so the method returns null with
	            // DATA_ERROR.
	            for(int i=0;i<showarr.length();i++){
	            	Map<String, Object> showmap = new HashMap<String, Object>();
	            	JSONObject show = (JSONObject)showarr.get(i);
	            	String showid = getString(show,"showid"); 
					String showSeqNo = getString(show,"showSeqNo"); 
					String showDate = getString(show,"showDate"); 
					String date = getString(show,"date"); 
					String time = getString(show,"time"); 
					String hallId = getString(show,"hallId"); 
					String hallName = getString(show,"hallName"); 
					String film_id = getString(show,"film_id"); 
					String film_title = getString(show,"film_title"); 
					String film_name = getString(show,"film_name"); 
					String film_language = getString(show,"film_language"); 
					String film_duration = getString(show,"film_duration"); 
					String film_dimensional = getString(show,"film_dimensional"); 
					String price_section = getString(show,"price_section"); 
					String price_agreement = getString(show,"price_agreement"); 
					showmap.put("showid", showid);
					showmap.put("showSeqNo", showSeqNo);
					showmap.put("showDate", showDate);
					showmap.put("showDate", showDate);
					showmap.put("date", date);
					showmap.put("time", time);
					showmap.put("hallId", hallId);
					showmap.put("hallName", hallName);
					showmap.put("film_id", film_id);
					showmap.put("film_title", film_title);
					showmap.put("film_name", film_name);
					showmap.put("film_language", film_language);
					showmap.put("film_duration", film_duration);
					showmap.put("film_dimensional", film_dimensional);
					showmap.put("price_section", price_section);
					showmap.put("price_agreement", price_agreement);
					showlist.add(showmap);
	            }
	            chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("showlist", showlist);
    			reList.add(chashMap);
			
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("cinema",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		
		return reList;
	}
	
	/**
	 * 获取影片影厅的详细排期
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_gcinemashow(String json,int []error_code) {
		// Groups showings by day: each entry of data.day yields a map with its "date" and its own
		// "showlist".
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> daylist = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			
			try {
				JSONObject allobj = new JSONObject(json);
				int status = get_status(getString(allobj,"result"));
	            String version = getString(allobj,"version");
	            String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
				error_code[0] = status;
	            JSONObject jo = getObject(allobj, "data");
	            JSONArray dayarr = getArray(jo,"day");
	            for(int i=0;i<dayarr.length();i++){
		        	Map<String, Object> daymap = new HashMap<String, Object>();
	            	JSONObject day = (JSONObject)dayarr.get(i);
					String date = getString(day,"date"); 
					JSONArray showarr  = getArray(day,"show");
					List<Map<String, Object>> showlist = new ArrayList<Map<String, Object>>();
					for(int j=0;j<showarr.length();j++){
						Map<String, Object> showmap = new HashMap<String, Object>();
						// getJSONObject throws for a show entry that is not an object, ending the
						// whole parse.
						JSONObject show = showarr.getJSONObject(j);
						String id = getString(show,"id"); 
						String cid = getString(show,"cid"); 
						String hallid = getString(show,"hallid"); 
						String starttime = getString(show,"starttime"); 
						String endtime = getString(show,"endtime"); 
						String language = getString(show,"language");
						// The show's "version" is stored under the key "showversion", so it never
						// clashes with the envelope's "version" key in the outer map.
						String showversion = getString(show,"version"); 
						String hallName = getString(show,"hallName");
						String pri_section = getString(show,"pri_section");
						String pri_normal = getString(show,"pri_normal");
						showmap.put("id", id);
						showmap.put("cid", cid);
						showmap.put("hallid", hallid);
						showmap.put("starttime", starttime);
						showmap.put("endtime", endtime);
						showmap.put("language", language);
						showmap.put("showversion", showversion);
						showmap.put("hallName", hallName);
						showmap.put("pri_section", pri_section);
						showmap.put("pri_normal", pri_normal);
						showlist.add(showmap); 
					}
					daymap.put("date", date);
					daymap.put("showlist", showlist);
					daylist.add(daymap); 
	            } 
	            chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("daylist", daylist);
    			reList.add(chashMap);
			
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("cinema",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		
		return reList;
	}
	
	/**
	 * 绑定登陆
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_appslogin(String json,int []error_code) {
		// Returns the user profile fields in the result map: paypass is a Boolean, false when
		// absent, and the other seven fields are strings.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			
			try {
				JSONObject allobj = new JSONObject(json);
				int status = get_status(getString(allobj,"result"));
	            String version = getString(allobj,"version");
	            String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
				error_code[0] = status;
	            // A missing data object gives "" for every string and false for paypass, not an
	            // error.
	            JSONObject jo = getObject(allobj, "data");
				String uid = getString(jo,"uid");
				String username = getString(jo,"username");
				String email = getString(jo,"email");
				String mobile = getString(jo,"mobile");
				String credits = getString(jo,"credits");
				String cardnum = getString(jo,"cardnum");
				// getBoolean throws for a value that is not a boolean, which sends the parse to
				// Donothing and makes the result null.
				boolean  paypass = getBoolean(jo,"paypass");
				String avatar = getString(jo,"avatar");
				chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("uid", uid);
    			chashMap.put("username", username);
    			chashMap.put("email", email);
    			chashMap.put("mobile", mobile);
    			chashMap.put("credits", credits);
    			chashMap.put("cardnum", cardnum);
    			chashMap.put("paypass", paypass);
    			chashMap.put("avatar", avatar);
    			reList.add(chashMap);
			
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("cinema",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		
		return reList;
	}
	
	/**
	 * 查询会员卡信息
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_cardquery(String json,int []error_code) {
		// Card data comes either as a plain string, stored under "data", or as an object whose
		// seven card fields are copied straight into the result map.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
	            String version = getString(allobj,"version");
	            int status = get_status(getString(allobj,"result"));
				error_code[0] = status;
	            String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
				// allobj.get throws when "data" is absent, sending the parse to Donothing. A JSON
				// null is not a String and takes the object branch, where every card field becomes
				// "".
				if(allobj.get("data") instanceof String){
					String data = getString(allobj,"data");
					chashMap.put("data", data);
				}else{
					JSONObject jo = getObject(allobj, "data");
					String cardNum = getString(jo,"cardNum");
					String cardStatus = getString(jo,"cardStatus");
					String cardEnd = getString(jo,"cardEnd");
					String cardCount = getString(jo,"cardCount");
					String cardPass = getString(jo,"cardPass");
					String cardName = getString(jo,"cardName");
					String cardType = getString(jo,"cardType");
					chashMap.put("cardNum", cardNum);
					chashMap.put("cardStatus", cardStatus);
					chashMap.put("cardEnd", cardEnd);
					chashMap.put("cardCount", cardCount);
					chashMap.put("cardPass", cardPass);
					chashMap.put("cardName", cardName);
					chashMap.put("cardType", cardType);
				}
				chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			reList.add(chashMap);
    			// 结果含卡密码，只记录状态码
    			log.info("Kg_cardquery status = "+status);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("Kg_cardquery",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		
		return reList;
	}
	
	/**
	 * 会员卡充值下单
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_cardfill(String json,int []error_code) {
		// Besides the mapped status, the raw result text is kept under "result", so callers can
		// see the exact server code, for example "003" rather than 3.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
	            String version = getString(allobj,"version");
	            String result = getString(allobj,"result");
	            int status = get_status(result);
				error_code[0] = status;
				String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
				// data.id and data.reurl are copied as strings; a missing data object leaves both
				// as "".
				JSONObject jo = getObject(allobj, "data");
				String id = getString(jo,"id");
				String reurl = getString(jo,"reurl");
				chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("id", id);
    			chashMap.put("reurl", reurl);
    			chashMap.put("result", result);
    			reList.add(chashMap);
    			log.info("Kg_cardfill = "+reList);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("Kg_cardfill",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		
		return reList;
	}
	
	/**
	 * 绑定会员卡信息
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_cardbind(String json,int []error_code) {
		// Here "data" is a boolean flag read straight from the envelope; a missing one reads as
		// false, and a non-boolean one throws.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
	            String version = getString(allobj,"version");
				int status = get_status(getString(allobj,"result"));
				error_code[0] = status;
				String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
	            boolean  data = getBoolean(allobj,"data");
				chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("data", data);
    			reList.add(chashMap); 
    			log.info("Kg_cardbind = "+reList);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("Kg_cardbind",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		
		return reList;
	}
	
	/**
	 * 获取短信验证码
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_getcode(String json,int []error_code) {
		// data is read as a string straight from the envelope; nothing else is parsed.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
	            String version = getString(allobj,"version");
				int status = get_status(getString(allobj,"result"));
				error_code[0] = status;
				String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
	            String data = getString(allobj,"data");
				chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("data", data);
    			reList.add(chashMap); 
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("Kg_getcode",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		
		return reList;
	}
	
	/**
	 * 我的选座订单列表
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_getSeatOrder(String json,int []error_code) {
		// Seat orders become Order_seate beans, each wrapped in its own one-key map under
		// "Order_seate" and collected in "orderlist".
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> orderlist = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
	            String version = getString(allobj,"version");
				int status = get_status(getString(allobj,"result"));
				error_code[0] = status;
				String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
	            JSONObject jo = getObject(allobj, "data");
	            JSONArray arrorders = getArray(jo,"orders");
	            for(int i=0;i<arrorders.length();i++){
		        	JSONObject orders = arrorders.getJSONObject(i);
		        	Map<String, Object> ordermap = new HashMap<String, Object>();
					String paystatus =	getString(orders,"paystatus");
	    			// Orders whose paystatus text equals "9" are left out of the list; every other
	    			// order is kept, including one with an empty paystatus.
	    			if(!"9".equals(paystatus)){
	    				String id =	getString(orders,"id");
	    				String moviename =	getString(orders,"moviename");
	    				String cinemaname =	getString(orders,"cinemaname");
	    				String versions =	getString(orders,"version");
	    				String show =	getString(orders,"show");
	    				String seatId =	getString(orders,"seatId");
	    				String dateline =	getString(orders,"dateline");
	    				String payvalue =	getString(orders,"payvalue");
	    				String CouponCode =	getString(orders,"CouponCode");
	    				String CouponType =	getString(orders,"CouponType");
	    				String totalPoint =	getString(orders,"totalPoint");
	    				String PayType =	getString(orders,"PayType");
	    				String PayTypeName =	getString(orders,"PayTypeName");
	    				// The constructor takes its arguments in a different order from the reads
	    				// above: show comes before versions, and paystatus and id come last.
	    				Order_seate order =  new Order_seate(moviename,cinemaname,show,versions,seatId,dateline,
	        					payvalue,CouponCode,CouponType,totalPoint,PayType,PayTypeName,paystatus,id);
	    				
	    				ordermap.put("Order_seate", order);
	    				orderlist.add(ordermap);
	    			}
				}
	            chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("orderlist", orderlist);
    			reList.add(chashMap);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("Kg_getSeatOrder",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		
		return reList;
	}
	
	/**
	 * 用户手机注册
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_ureg(String json,int []error_code) {
		// Registration reports its outcome in data.regresult as a string, stored beside the
		// envelope fields.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
	            String versions = getString(allobj,"version");
				int status = get_status(getString(allobj,"result"));
				error_code[0] = status;
				String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
	            JSONObject jo = getObject(allobj, "data");
	            String regresult = getString(jo,"regresult");
	            chashMap.put("version", versions);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("regresult", regresult);
    			reList.add(chashMap);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("Kg_getcode",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		
		return reList;
	}
	/**
	 * 下载公司简介,用户协议,意见反馈,帮助中心
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_getMore(String json,String type,int []error_code) {
		// The caller's type names which array inside data to read, so one parser serves several
		// text pages; each element becomes a MoreBean of title and content.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
	            String version = getString(allobj,"version");
				int status = get_status(getString(allobj,"result"));
				error_code[0] = status;
				String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
	            JSONObject jo = getObject(allobj, "data");
	            // If type names a key that is missing, getArray returns null, the loop throws, and
	            // the method returns null with DATA_ERROR.
	            JSONArray arry = getArray(jo,type);
	            List<MoreBean> list=new ArrayList<MoreBean>();
	            for (int i = 0; i < arry.length(); i++) {
	            	JSONObject job=arry.getJSONObject(i);
	            	MoreBean mb=new MoreBean();
	            	String title=getString(job,"title");
	            	String content=getString(job,"content");
	            	mb.setTitle(title);
	            	mb.setContent(content);
	            	list.add(mb);
				}
	            chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("list", list);
    			reList.add(chashMap);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("Kg_getMore",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		return reList;
	}
	
	/**
	 * 下载公司简介,用户协议,意见反馈,帮助中心
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_getMore_company(String json,String type,int []error_code) {
		// Same envelope as Kg_getMore, but here type names a single object under data, whose title
		// and content go straight into the result map; a missing object yields two empty strings.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
	            String version = getString(allobj,"version");
				int status = get_status(getString(allobj,"result"));
				error_code[0] = status;
				String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
	            JSONObject jo = getObject(allobj, "data");
	            JSONObject jobject = getObject(jo,type);
	            String title=getString(jobject,"title");
	        	String content=getString(jobject,"content");
	            chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("title", title);
    			chashMap.put("content", content);
    			reList.add(chashMap);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("Kg_getMore_company",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		return reList;
	}
	/**
	 * 更新客户端
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_updateApp(String json,int []error_code) {
		// Only data.url is taken and stored under "url"; a missing data object leaves it "".
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
	            String version = getString(allobj,"version");
				int status = get_status(getString(allobj,"result"));
				error_code[0] = status;
				String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
	            JSONObject jo = getObject(allobj, "data");
	            String utl = getString(jo,"url");
	            chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("url", utl);
    			reList.add(chashMap);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("Kg_updateApp",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		return reList;
	}
	
	/**
	 * 获取影票下单或出票页面所需的座位信息
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_gHallTicket(String json,int []error_code) {
		// A string "data" is kept as "dataStr"; otherwise data.seat is read as an array of strings
		// into "list".
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
	            String version = getString(allobj,"version");
				int status = get_status(getString(allobj,"result"));
				error_code[0] = status;
				String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
	            // get throws when "data" is absent, so the parse fails before either branch runs.
	            Object jourstrObj = allobj.get("data");
	            if(!(jourstrObj instanceof String)){
	            	JSONObject jo = getObject(allobj, "data");
	            	JSONArray jyarr = getArray(jo,"seat");
	            	List<String> strlist = new ArrayList<String>();
	                for(int j=0;j<jyarr.length();j++){
	            		// JSONArray.getString turns non-string elements into text, so numeric seat
	            		// entries also end up as strings.
	            		String str = jyarr.getString(j);
		            	strlist.add(str);
	            	}
	                chashMap.put("list", strlist);
	            }else{
	            	String dataStr = getString(allobj,"data");
	    			chashMap.put("dataStr", dataStr);
	            }
	            chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			reList.add(chashMap);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("Kg_gHallTicket",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		return reList;
	}
	/**
	 * 电子券下单或出票
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_Ticket(String json,int []error_code) {
		// Only a mapped status of 100 skips the data read; any other status, error codes included,
		// still reads data.id and data.reurl.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
	            String version = getString(allobj,"version");
				int status = get_status(getString(allobj,"result"));
				error_code[0] = status;
				String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
	            if(status!=100){
	            	JSONObject jo = getObject(allobj, "data");
	            	// id is read with getInt and stored as an Integer, and reurl is stored under
	            	// the different key "retUrl".
	            	int id = getInt(jo,"id");
		            String retUrl = getString(jo,"reurl");
		            chashMap.put("id", id);
		            chashMap.put("retUrl", retUrl);
	            }
	            chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			reList.add(chashMap);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("Kg_Ticket",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		return reList;
	}
	
	/**
	 * 影票锁座下单信息获取
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_lockSeat(String json,int []error_code) {
		// Every lock detail is copied flat into the result map: id is an Integer and the rest are
		// strings, with data.reurl stored as "retUrl".
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
	            String version = getString(allobj,"version");
				int status = get_status(getString(allobj,"result"));
				error_code[0] = status;
				String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
	            // A missing data object gives "" for every string and 0 for id, so the map is
	            // still built.
	            JSONObject jo = getObject(allobj, "data");
	            String orderId = getString(jo,"orderId");
	            String showSeqNo = getString(jo,"showSeqNo");
	            String movie_name = getString(jo,"movie_name");
	            String movie_apiid = getString(jo,"movie_apiid");
	            String movie_mid = getString(jo,"movie_mid");
	            String movie_dimensional = getString(jo,"movie_dimensional");
	            String movie_lang = getString(jo,"movie_lang");
	            String movie_time = getString(jo,"movie_time");
	            String cinema_name = getString(jo,"cinema_name");
	            String cinema_apiid = getString(jo,"cinema_apiid");
	            String cinema_cid = getString(jo,"cinema_cid");
	            String hallId = getString(jo,"hallId");
	            String hallName = getString(jo,"hallName");
	            String show_date = getString(jo,"show_date");
	            String show_time = getString(jo,"show_time");
	            String seatId = getString(jo,"seatId");
	            String seatType = getString(jo,"seatType");
	            String seatCount = getString(jo,"seatCount");
	            String servicePrice = getString(jo,"servicePrice");
	            String partnerPrice = getString(jo,"partnerPrice");
	            String userphone = getString(jo,"userphone");
	            int id = getInt(jo,"id");
	            String retUrl = getString(jo,"reurl");
	            chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("orderId", orderId);
    			chashMap.put("showSeqNo", showSeqNo);
    			chashMap.put("movie_name", movie_name);
    			chashMap.put("movie_apiid", movie_apiid);
    			chashMap.put("movie_mid", movie_mid);
    			chashMap.put("movie_dimensional", movie_dimensional);
    			chashMap.put("movie_lang", movie_lang);
    			chashMap.put("movie_time", movie_time);
    			chashMap.put("cinema_name", cinema_name);
    			chashMap.put("cinema_apiid", cinema_apiid);
    			chashMap.put("cinema_cid", cinema_cid);
    			chashMap.put("hallId", hallId);
    			chashMap.put("hallName", hallName);
    			chashMap.put("show_date", show_date);
    			chashMap.put("show_time", show_time);
    			chashMap.put("seatId", seatId);
    			chashMap.put("seatType", seatType);
    			chashMap.put("seatCount", seatCount);
    			chashMap.put("servicePrice", servicePrice);
    			chashMap.put("partnerPrice", partnerPrice);
    			chashMap.put("userphone", userphone);
    			chashMap.put("id", id);
    			chashMap.put("retUrl", retUrl);
    			reList.add(chashMap);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("Kg_lockSeat",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		return reList;
	}
	
	
	/**
	 * 电子券订单列表
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_getTicketOrder(String json,int []error_code) {
		// Builds Order_ticket beans under "list" and drops every order whose paystatus reads as 9.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
			if(connect_failure==0) {
				try {
					JSONObject allobj = new JSONObject(json);
		            String version = getString(allobj,"version");
					int status = get_status(getString(allobj,"result"));
					error_code[0] = status;
					String message = getString(allobj,"message");
		            String sign = getString(allobj,"sign");
		            JSONObject jo = getObject(allobj, "data");
		            JSONArray jyarr = getArray(jo,"orders");
		            List<Order_ticket> orderlist = new ArrayList<Order_ticket>();
		            for(int j=0;j<jyarr.length();j++){
		            	JSONObject orderobj = jyarr.getJSONObject(j);
		            	Order_ticket order = new Order_ticket();
		            	// paystatus is compared as an int here, so a missing value reads as 0 and
		            	// the order is kept.
		            	int paystatus = getInt(orderobj, "paystatus");
		            	if(paystatus!=9){
		            		String cinema = getString(orderobj, "cinema");
		                	String versionstr = getString(orderobj, "version");
		                	int count = getInt(orderobj, "count");
		                	// count and payvalue are ints in this bean, 0 when absent;
		                	// Kg_getWebOrder keeps its payvalue as a string.
		                	int payvalue = getInt(orderobj, "payvalue");
		                	String codestr = getString(orderobj, "code");
		                	String dateline = getString(orderobj, "dateline");
		                	String id = getString(orderobj, "id");
		                	order.setId(id);
		                	order.setCinema(cinema);
		                	order.setVersion(versionstr);
		                	order.setCount(count);
		                	order.setPayvalue(payvalue);
		                	order.setCode(codestr);
		                	order.setDateline(dateline);
		                	order.setPaystatus(paystatus);
		                	orderlist.add(order);
		            	}
		            }
		            chashMap.put("version", version);
	    			chashMap.put("message", message);
	    			chashMap.put("sign", sign);
	    			chashMap.put("list", orderlist);
	    			reList.add(chashMap);
				} catch (Exception e) {
					e.printStackTrace();
					Donothing("Kg_getTicketOrder",json,error_code);
					reList=null;
				}
			} else{
				error_code[0]=connect_failure;
				reList=null;
			}
		return reList;
	}
	
	/**
	 * 充值卡订单列表
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_getCardFillOrder(String json,int []error_code) {
		// Applies the same paystatus-9 filter as Kg_getTicketOrder and builds Order_cardFill beans
		// with card number, counts, prices and date; the amounts are ints and 0 when absent.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
			if(connect_failure==0) {
				try {
					JSONObject allobj = new JSONObject(json);
		            String version = getString(allobj,"version");
					int status = get_status(getString(allobj,"result"));
					error_code[0] = status;
					String message = getString(allobj,"message");
		            String sign = getString(allobj,"sign");
		            JSONObject jo = getObject(allobj, "data");
		            JSONArray jyarr = getArray(jo,"orders");
		            List<Order_cardFill> orderlist = new ArrayList<Order_cardFill>();
		            for(int j=0;j<jyarr.length();j++){
		            	JSONObject orderobj = jyarr.getJSONObject(j);
		            	Order_cardFill order = new Order_cardFill();
		            	int paystatus = getInt(orderobj, "paystatus");
		            	if(paystatus!=9){
		            		String cardnum = getString(orderobj, "cardnum");
		                	int fillcount = getInt(orderobj, "fillcount");
		                	int totalprice = getInt(orderobj, "totalprice");
		                	int payvalue = getInt(orderobj, "payvalue");
		                	String dateline = getString(orderobj, "dateline");
		                	
		                	order.setCardnum(cardnum);
		                	order.setFillcount(fillcount);
		                	order.setTotalprice(totalprice);
		                	order.setPayvalue(payvalue);
		                	order.setDateline(dateline);
		                	order.setPaystatus(paystatus);
		                	orderlist.add(order);
		            	}
		            }
		            chashMap.put("version", version);
	    			chashMap.put("message", message);
	    			chashMap.put("sign", sign);
	    			chashMap.put("list", orderlist);
	    			reList.add(chashMap);
				} catch (Exception e) {
					e.printStackTrace();
					Donothing("Kg_getCardFillOrder",json,error_code);
					reList=null;
				}
			} else{
				error_code[0]=connect_failure;
				reList=null;
			}
		return reList;
	}
	
	/**
	 * 喜欢
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_gLike(String json,int []error_code) {
		// Returns data.id as a string beside the envelope fields.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
	            String version = getString(allobj,"version");
				int status = get_status(getString(allobj,"result"));
				error_code[0] = status;
				String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
	            JSONObject jo = getObject(allobj, "data");
	            String id = getString(jo,"id");
	            chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("id", id);
    			reList.add(chashMap);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("Kg_gLike",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		return reList;
	}
	
	/**
	 * 收藏
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_gCollect(String json,int []error_code) {
		// Favourites under data.favorite become CollectBean entries in "favoriteList"; the JSON
		// "cover" field goes into the bean's imgurl.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
	            String version = getString(allobj,"version");
				int status = get_status(getString(allobj,"result"));
				error_code[0] = status;
				String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
	            JSONObject jo = getObject(allobj, "data");
	            JSONArray jsonArray=getArray(jo, "favorite");
	            List<CollectBean> list=new ArrayList<CollectBean>();
	            for (int i = 0; i < jsonArray.length(); i++) {	            	
	            	JSONObject job=jsonArray.getJSONObject(i);
	            	CollectBean cb=new CollectBean();
	            	// These direct getString calls mean every favourite must carry all six keys; a
	            	// single missing key throws, and the whole result becomes null.
	            	String fidStr=job.getString("fid");
	            	String idStr=job.getString("id");
	            	String titleStr=job.getString("title");
	            	String imgStr=job.getString("cover");
	            	String scStr=job.getString("scores");
	            	String ihStr=job.getString("inshort");
	            	cb.setFid(fidStr);
	            	cb.setId(idStr);
	            	cb.setTitle(titleStr);
	            	cb.setImgurl(imgStr);
	            	cb.setScores(scStr);
	            	cb.setInshort(ihStr);
	            	list.add(cb);
				}
	            chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("favoriteList", list);
    			reList.add(chashMap);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("Kg_gCollect",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		return reList;
	}
	
	/**
	 * 删除收藏
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_gDelfavorite(String json,int []error_code) {
		// The envelope result text goes under "result", while data.result is stored under "id".
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
	            String version = getString(allobj,"version");
	            String result =getString(allobj,"result"); 
				int status = get_status(result);
				error_code[0] = status;
				String message = getString(allobj,"message");
	            String sign = getString(allobj,"sign");
	            JSONObject jo = getObject(allobj, "data");
	            String favorite = getString(jo,"result");
	            chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("sign", sign);
    			chashMap.put("result", result);
    			chashMap.put("id", favorite);
    			reList.add(chashMap);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("Kg_gLike",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		return reList;
	}
	
	/**
	 * 我的订单-年卡
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_getWebOrder(String json,int []error_code) {
		// Order_web beans under "list" carry fillprice, payvalue and dateline as strings plus the
		// int paystatus; orders whose paystatus is 9 are left out.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
			if(connect_failure==0) {
				try {
					JSONObject allobj = new JSONObject(json);
		            String version = getString(allobj,"version");
					int status = get_status(getString(allobj,"result"));
					error_code[0] = status;
					String message = getString(allobj,"message");
		            String sign = getString(allobj,"sign");
		            JSONObject jo = getObject(allobj, "data");
		            JSONArray jyarr = getArray(jo,"orders");
		            List<Order_web> orderlist = new ArrayList<Order_web>();
		            for(int j=0;j<jyarr.length();j++){
		            	JSONObject orderobj = jyarr.getJSONObject(j);
		            	Order_web order = new Order_web();
		            	int paystatus = getInt(orderobj, "paystatus");
		            	if(paystatus!=9){
		            		String fillprice = getString(orderobj, "fillprice");
			            	String payvalue = getString(orderobj, "payvalue");
			            	String dateline = getString(orderobj, "dateline");
			            	
			            	order.setFillprice(fillprice);
			            	order.setPayvalue(payvalue);
			            	order.setDateline(dateline);
			            	order.setPaystatus(paystatus);
			            	orderlist.add(order);
		            	}
		            }
		            chashMap.put("version", version);
	    			chashMap.put("message", message);
	    			chashMap.put("sign", sign);
	    			chashMap.put("list", orderlist);
	    			reList.add(chashMap);
				} catch (Exception e) {
					e.printStackTrace();
					Donothing("Kg_getWebOrder",json,error_code);
					reList=null;
				}
			} else{
				error_code[0]=connect_failure;
				reList=null;
			}
		return reList;
	}
	
	/**
	 * 获取年卡充值订单
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_getUFill(String json,int []error_code) {
		// The result map here holds version, message, the Integer id from data.id and the string
		// reurl, and has no "sign" key.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
	            String version = getString(allobj,"version");
				int status = get_status(getString(allobj,"result"));
				error_code[0] = status;
				String message = getString(allobj,"message");
	            getString(allobj,"sign");
	            JSONObject jo = getObject(allobj, "data");
	            int id = getInt(jo,"id");
	            String reurl = getString(jo,"reurl");
	            
    			chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("id", id);
    			chashMap.put("reurl", reurl);
    			reList.add(chashMap);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("Kg_getUFill",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		return reList;
	}
	
	/**
	 * 获取取消出票ticket信息
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_getCancelTicket(String json,int []error_code) {
		// Both codes are kept: the envelope result as raw text under "result", and data.result as
		// an int under "result2", which is 0 when absent.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
	            String version = getString(allobj,"version");
	            String result = getString(allobj,"result");
				int status = get_status(result);
				error_code[0] = status;
				String message = getString(allobj,"message");
	            getString(allobj,"sign");
	            JSONObject jo = getObject(allobj, "data");
	            int result2 = getInt(jo,"result");
	            
    			chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("result", result);
    			chashMap.put("result2", result2);
    			reList.add(chashMap);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("Kg_getCancelTicket",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		return reList;
	}
	
	/**
	 * 取消电子券订单
	 * @param json JSON数据
	 */
	 	
	public static List<Map<String, Object>> Kg_getCancelOrder(String json,int []error_code) {
		// Works like Kg_getCancelTicket, but the data field is "cancelresult", read as an int and
		// 0 when absent.
		List<Map<String, Object>> reList = new ArrayList<Map<String, Object>>();
		Map<String, Object> chashMap = new HashMap<String, Object>();
		error_code[0] = 0;
		int connect_failure = Connect_failure_handler(json);
		if(connect_failure==0) {
			try {
				JSONObject allobj = new JSONObject(json);
	            String version = getString(allobj,"version");
	            String result = getString(allobj,"result");
				int status = get_status(result);
				error_code[0] = status;
				String message = getString(allobj,"message");
	            getString(allobj,"sign");
	            JSONObject jo = getObject(allobj, "data");
	            int cancelresult = getInt(jo,"cancelresult");
	            
    			chashMap.put("version", version);
    			chashMap.put("message", message);
    			chashMap.put("result", result);
    			chashMap.put("cancelresult", cancelresult);
    			reList.add(chashMap);
			} catch (Exception e) {
				e.printStackTrace();
				Donothing("Kg_getCancelOrder",json,error_code);
				reList=null;
			}
		} else{
			error_code[0]=connect_failure;
			reList=null;
		}
		return reList;
	}
	
	/**
	 * json数据读取错误处理
	 *  
	 */
	public static void Donothing(String function_name,String json,int []error) {
		// Called from every parser's catch block. It overwrites whatever code was stored, so the
		// caller sees DATA_ERROR after any exception, even one thrown after a valid status was
		// read.
		error[0] = BaseActivity.DATA_ERROR;
		// A json of exactly one space is logged as empty; any other text, null included, is logged
		// as a read error. Both lines name the function tag that was passed in.
		if(json!=null&&json.equals(" ")){
			Log.d(DEBUG_TAG, "== json为空" + function_name);
		}else{
			Log.d(DEBUG_TAG, "**** json数据读取错误" + function_name);
		}
	}
	/**
	 * json数据Object的获取
	 * @param jo JSONObject数据
	 * @param name json数据对应的key 
	 * @throws JSONException 
	 *  
	 */
	public static JSONObject getObject(JSONObject jo,String name) throws JSONException{
		// Returns null, not an empty object, when jo is null or the key is absent or holds JSON
		// null; isNull covers the last two cases. A value that is present but is not an object
		// still throws JSONException.
		JSONObject object = null;
		if(jo!=null&&!jo.isNull(name)){
			object = jo.getJSONObject(name);
		}else{
			Log.i("jsonNull",name);
		}
		return object;
	}
	
	/**
	 * json数据String的获取
	 * @param jo JSONObject数据
	 * @param name json数据对应的key 
	 * @throws JSONException 
	 *  
	 */
	public static String getString(JSONObject jo,String name) throws JSONException{
		// Defaults to "" so callers can call string methods without null checks. Android's
		// org.json getString turns a non-string value such as 12 into "12".
		String value = "";
		if(jo!=null&&!jo.isNull(name)){
			value = jo.getString(name);
		}else{
			Log.i("jsonNull",name);
		}
		return value;
	}
	
	/**
	 * json数据Boolean的获取
	 * @param jo JSONObject数据
	 * @param name json数据对应的key 
	 * @throws JSONException 
	 *  
	 */
	public static boolean getBoolean(JSONObject jo,String name) throws JSONException{
		// Gives false when jo, the key or its value is missing; any other value that does not
		// convert to a boolean throws JSONException.
		boolean value = false;
		if(jo!=null&&!jo.isNull(name)){
			value = jo.getBoolean(name);
		}else{
			Log.i("jsonNull",name);
		}
		return value;
	}
	
	/**
	 * json数据Int的获取
	 * @param jo JSONObject数据
	 * @param name json数据对应的key 
	 * @throws JSONException 
	 *  
	 */
	public static  int getInt(JSONObject jo,String name) throws JSONException{
		// Gives 0 when the value is missing, so an absent value and a real 0 look the same to
		// callers. Android's getInt also accepts numeric strings and truncates doubles, so "9" and
		// 9.7 both give 9.
		int value = 0;
		if(jo!=null&&!jo.isNull(name)){
			value = jo.getInt(name);
		}else{
			Log.i("jsonNull",name);
		}
		return value;
	}
	/**
	 * json数据Double的获取
	 * @param jo JSONObject数据
	 * @param name json数据对应的key 
	 * @throws JSONException 
	 *  
	 */
	public static  double getDouble(JSONObject jo,String name) throws JSONException{
		// Gives 0.0 when the value is missing, by the same rule as getInt.
		double value = 0;
		if(jo!=null&&!jo.isNull(name)){
			value = jo.getDouble(name);
		}else{
			Log.i("jsonNull",name);
		}
		return value;
	}
	
	/**
	 * json数据JSONArray的获取
	 * @param jo JSONObject数据
	 * @param name json数据对应的key 
	 * @throws JSONException 
	 *  
	 */
	public static JSONArray getArray(JSONObject jo,String name) throws JSONException{
		// Returns null rather than an empty array, so a parser that calls length() on the result
		// without a check throws NullPointerException for a missing key and ends with DATA_ERROR.
		// Misses are logged under their own tag.
		JSONArray array = null;
		if(jo!=null&&!jo.isNull(name)){
			array = jo.getJSONArray(name);
		}else{
			Log.i("jsonArrayNull",name);
		}
		return array;
	}
	
	/**
	 * 错误状态判断
	 * @param Status 错误码字符串  
	 */
	private static int get_status(String Status) {
		// Maps the envelope's result text to an int. null, "" and "0" give 0, "001" to "005" give
		// 1 to 5, and "100" and "110" pass through. Anything else gives 900, for example "1"
		// without zero padding, or "006".
		int status = 0;
        if(Status==null||Status.equals("")){
        	status = 0;
        } else if(Status.equals("0")) {
        	status = 0;
        } else if(Status.equals("001")) {
        	status = 1;
        } else if(Status.equals("002")) {
        	status = 2;
        } else if(Status.equals("003")) {
        	status = 3;
        } else if(Status.equals("004")) {
        	status = 4;
        } else if(Status.equals("005")) {
        	status = 5;
        }else if(Status.equals("100")) {
        	status = 100;
        }else if(Status.equals("110")) {
        	status = 110;
        }else {
        	status = 900;
        }
		return status;
	}
	
	/**
	 * 服务器返回的错误
	 * 网络请求失败处理
	 * @param getWebResult 网络请求结果
	 * @return 错误码，无错误时为0
	 */
	private static int Connect_failure_handler(String getWebResult) {
		// Compares the whole response with three fixed failure strings and returns 99, 100 or 101.
		// Any other text, null included, gives 0 and goes on to parsing. Code 100 equals what
		// get_status gives for a server result of "100", so error_code 100 may come from either
		// place.
		if(getWebResult!=null&&getWebResult.equals("网络请求失败")){
        	return 99;
    	} else if(getWebResult!=null&&getWebResult.equals("网络请求接口错误")){
        	return 100;
    	} else if(getWebResult!=null&&getWebResult.equals("未知错误")){
        	return 101;
    	} else{
    		return 0;
    	}
	}
}
