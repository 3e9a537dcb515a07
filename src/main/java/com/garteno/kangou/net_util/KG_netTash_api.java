/*
 * Starts calls to the app's server API. Each static method packs its arguments into an ordered
 * list of strings, picks a fixed integer request code, and starts a new KG_netTask_AsyncTask with
 * the caller's context, handler and dialog flag. The task, not this class, turns the code and list
 * into a request and reports back through the handler, so the position of each value in the list
 * is part of the contract with that task. Every method returns at once and the class keeps no
 * fields. The context must be an Activity, because each call casts it before building the task.
 */
package com.garteno.kangou.net_util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.garteno.kangou.tools.DesEcbUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KG_netTash_api {

	/*
	 * 用户登陆
	 */
	public static void Wh_login(String cardNo,String password,Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		// The list is positional: cardNo is element 0 and password is element 1. The task reads
		// them by index, so reordering these adds changes what is sent.
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(cardNo);
		KG_NET_PARAMS.add(password);
		// The cast throws ClassCastException if mContext is an application or service context. A
		// fresh task is created on each call because an AsyncTask instance can be executed only
		// once, and execute must be called from the main thread.
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(0, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 获取城市
	 */
	public static void Kg_gcity(Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		// This request takes no arguments, so an empty list is still passed. The task receives a
		// list of size zero rather than null.
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(1, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 影片模糊搜索
	 */
	public static void Kg_sosearch(String key,String cityId,Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(key);
		KG_NET_PARAMS.add(cityId);
		// Codes do not follow the method order: this one is 28, while its neighbours use 1 and 41.
		// When tracing a request, look up the number, not where the method sits.
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(28, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 搜索影片
	 */
	public static void Kg_sosearch_movie(String key,Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(key);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(41, mContext, (Activity)mContext, handler,_show_dialog);
		// Unlike Kg_sosearch, no cityId is sent here, only the key, under code 41.
		task.execute(KG_NET_PARAMS);
	}
	
	
	/*
	 * 热映
	 */
	public static void Kg_mhot(String cityid,Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(cityid);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(2, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 热映2
	 */
	public static void Kg_gapp(String cityid,Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(cityid);
		// Kg_mhot and this method take the same single cityid but use codes 2 and 15, so the task
		// treats them as distinct requests.
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(15, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 即将上映
	 */
	public static void Kg_mwill(Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		// Unlike Kg_mhot, this takes no city. The list is empty and only code 3 identifies the
		// request.
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(3, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 获取电影详情
	 */
	public static void Kg_mview(String mid,Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(mid);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(4, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 获取电影评论
	 */
	public static void Kg_commentlist(String id,String idtype,String page,Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(id);
		KG_NET_PARAMS.add(idtype);
		// page is passed as a string, so the caller formats the page number. The task receives id,
		// idtype and page in that order.
		KG_NET_PARAMS.add(page);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(11, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 获取评论
	 */
	public static void kg_commentin(String user,String id,String type,Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(user);
		KG_NET_PARAMS.add(id);
		KG_NET_PARAMS.add(type);
		// Sends three elements, user, id and type, under code 26. kg_commentadd starts its list
		// with the same user and id.
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(26, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 评论
	 */
	public static void kg_commentadd(String user,String id,String idtype,String content,
			String expression,Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(user);
		KG_NET_PARAMS.add(id);
		KG_NET_PARAMS.add(idtype);
		KG_NET_PARAMS.add(content);
		// The order is user, id, idtype, content, expression. ArrayList accepts null, so a null
		// expression still takes index 4 and keeps the list at five entries.
		KG_NET_PARAMS.add(expression);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(19, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 表情列表
	 */
	public static void kg_gexpression(Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(20, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 会员影院列表
	 */
	public static void Kg_gcinemalist(String cityid,Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(cityid);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(12, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 获取城市
	 */
	public static void Kg_getcity( Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		// Sends the same empty list as Kg_gcity but with code 5 instead of 1, so the task treats
		// them as two separate requests.
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(5, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 获取城市剧院
	 */
	public static void Kg_getcinema( String cityid,String areaid,Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(cityid);
		// cityid comes first, then areaid. A null areaid still gives a two-element list, with null
		// at index 1.
		KG_NET_PARAMS.add(areaid);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(6, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 获取影院详情
	 */
	public static void Kg_gcinemaview( String cid,Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(cid);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(7, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 获取影院电影
	 */
	public static void Kg_gcinemafilm( String cid,Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(cid);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(13, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 获取电影影院
	 */
	public static void Kg_gcinemashow( String cid,String mid,Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(cid);
		KG_NET_PARAMS.add(mid);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(14, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 获取电影场次
	 */
	public static void Kg_getshow( String cid,String date,Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(cid);
		// date is a string in whatever format the caller supplies; nothing here parses or checks
		// it.
		KG_NET_PARAMS.add(date);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(8, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 获取影厅座位表
	 */
	public static void Kg_ghallseat( String cid,String hid,Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(cid);
		KG_NET_PARAMS.add(hid);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(10, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 会员登录
	 */
	public static void Kg_appslogin( String user,Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(user);
		// Only the user string is sent, under code 9. No password is added, unlike Wh_login, which
		// sends a card number and password under code 0.
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(9, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 查询卡余额信息
	 */
	public static void kg_mine_search_card_balance(String card,Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(card);
		// card is the only element of this code-16 request.
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(16, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 绑定卡
	 */
	public static void kg_mine_bind_card(String user,String card,String pwd,boolean bindB,Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		// The list order differs from the signature: card is element 0 and user is element 1.
		KG_NET_PARAMS.add(card);
		KG_NET_PARAMS.add(user);
		// The card number and password are not added as plain list entries. They are packed as
		// cardnum and cardpass pairs and handed to DesEcbUtil.getDesData, and only its string
		// result becomes element 2.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("cardnum", card));
		list.add(new BasicNameValuePair("cardpass", pwd));
		String databuff = DesEcbUtil.getDesData(list);
		KG_NET_PARAMS.add(databuff);
		// The flag is inverted: bindB true gives "0" and false gives "1". Both branches assign, so
		// the empty starting value is never sent.
		String _type = "";
		if(bindB)
			_type = "0";
		else
			_type="1";
		KG_NET_PARAMS.add(_type);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(17, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 解除绑定
	 */
	public static void kg_mine_unbind_card(String user,boolean bindB,Context mContext,Handler  handler,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(user);
		// Uses the same bindB mapping as kg_mine_bind_card (true to "0", false to "1"), so both
		// calls agree on what each flag value means.
		String _type = "";
		if(bindB)
			_type = "0";
		else
			_type="1";
		KG_NET_PARAMS.add(_type);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(42, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 *充值
	 */
	public static void kg_mine_card_recharge(String card,String point,String user,Context mContext,Handler  handler ,boolean _show_dialog)
	{ 
		// point is a string. The list is card, point, user in that order, sent with code 18.
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(card);
		KG_NET_PARAMS.add(point);
		KG_NET_PARAMS.add(user);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(18, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	
	/**
	 * 获取验证码
	 * @param mobile  手机号码
	 */
	public static void kg_getcode( String mobile,Context mContext,Handler  handler  ,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(mobile);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(21, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	
	/**
	 * 验证注册码
	 * @param mobile  手机号码
	 * @param code    验证码
	 */
	public static void kg_confirmationcode( String mobile,String code,Context mContext,Handler  handler ,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(mobile);
		KG_NET_PARAMS.add(code);
		// Sends mobile, then code, under 22. The same two values also open the kg_findpass and
		// kg_ureg lists.
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(22, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/**
	 *  修改密码
	 * @param user        用户
	 * @param password    密码
	 * @param type        类型
	 */
	public static void kg_updatepass(String user,String password,String type,Context mContext,Handler  handler ,boolean _show_dialog)
	{
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(user);
		KG_NET_PARAMS.add(password);
		KG_NET_PARAMS.add(type);
		// The password is added exactly as passed, with no encoding, unlike kg_mine_bind_card,
		// which runs its card password through DesEcbUtil.
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(23, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/**
	 * 找回密码
	 * @param mobile  手机号码
	 * @param code    验证码
	 * @param password 新密码
	 * @param type    类型
	 */
	public static void kg_findpass(String mobile,String code,String password,Context mContext,String type,Handler  handler ,boolean _show_dialog)
	{
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(mobile);
		KG_NET_PARAMS.add(code);
		KG_NET_PARAMS.add(password);
		// type is appended last even though the signature lists it after mContext, so the list
		// order is mobile, code, password, type.
		KG_NET_PARAMS.add(type);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(24, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/**
	 * 提交注册
	 * @param mobile  手机号码
	 * @param code    验证码
	 * @param password 密码
	 * @param name    名称
	 */
	public static void kg_ureg(String mobile,String code,String password,String name,Context mContext,Handler  handler ,boolean _show_dialog)
	{
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(mobile);
		KG_NET_PARAMS.add(code);
		KG_NET_PARAMS.add(password);
		KG_NET_PARAMS.add(name);
		// Because the class keeps no state between calls, the mobile number and code are passed
		// again here as elements 0 and 1, even after kg_confirmationcode has sent them.
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(27, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/***
	 * 获取充值订单
	 * @param user    用户名
	 * @param type    类型
	 */
	public static void kg_getorder(String user,String type,Context mContext,Handler  handler ,boolean _show_dialog)
	{
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(user);
		KG_NET_PARAMS.add(type);
		// Sends user, then type, under code 25. kg_getMore sends a type alone under code 30.
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(25, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/**
	 * Sends user and content as a two-element list under code 29, with no processing of the text.
	 */
	public static void kg_feedback(String user,String content,Context mContext,Handler  handler ,boolean _show_dialog)
	{
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(user);
		KG_NET_PARAMS.add(content);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(29, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 *更多apps
	 *
	 */
	public static void kg_getMore(String type,Context mContext,Handler  handler ,boolean _show_dialog)
	{
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(type);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(30, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/***
	 * 更新版本
	 */
	public static void kg_updateApp(String version,Context mContext,Handler  handler ,boolean _show_dialog)
	{
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		// No version comparison happens here; version is simply element 0 of the code-31 request.
		KG_NET_PARAMS.add(version);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(31, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/****
	 *获取门票 
	 *@param showId 排期id
	 *@param user   用户id
	 */
	public static void kg_gHallTicket(String showId,String user,Context mContext,Handler  handler ,boolean _show_dialog)
	{
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(showId);
		KG_NET_PARAMS.add(user);
		// This method and kg_gHallTicketN share code 33 and differ only in list length. Here the
		// list has two elements (showId, user); the N variant has one (showId). The list size is
		// therefore the only difference the task receives.
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(33, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/****
	 *获取门票  无锁票
	 *@param showId 排期id
	 */
	public static void kg_gHallTicketN(String showId,Context mContext,Handler  handler ,boolean _show_dialog)
	{
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(showId);
		// Same code 33 as kg_gHallTicket, but without the user entry.
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(33, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 *获取影院
	 *@param cityid    城市id
	 *@param mid       影片id
	 */
	public static void kg_gCinemaByMid(String cityid,String mid,Context mContext,Handler  handler ,boolean _show_dialog)
	{
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(cityid);
		KG_NET_PARAMS.add(mid);
		// Sends cityid, then mid. Kg_gcinemashow instead sends cid, then mid, under code 14.
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(32, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 *出票动作
	 */
	public static void kg_ticket(String user,String version,String cid,String num,String mobile,Context mContext,Handler  handler ,boolean _show_dialog)
	{
		// Sends five elements in order: user, version, cid, num, mobile. num is a string.
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(user);
		KG_NET_PARAMS.add(version);
		KG_NET_PARAMS.add(cid);
		KG_NET_PARAMS.add(num);
		KG_NET_PARAMS.add(mobile);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(37, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 锁定排期
	 *
	 *@param   showid  排期id
	 *
	 */
	public static void kg_lockSeat(String showid,String mobile,String seatid,String price,String user,Context mContext,Handler  handler ,boolean _show_dialog)
	{
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		// The order here is showid, mobile, seatid, price, user. This differs from kg_ticket,
		// where user comes first.
		KG_NET_PARAMS.add(showid);
		KG_NET_PARAMS.add(mobile);
		KG_NET_PARAMS.add(seatid);
		KG_NET_PARAMS.add(price);
		KG_NET_PARAMS.add(user);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(38, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 *点赞
	 *
	 */
	public static void Kg_like(String user,String id,String idtype,Context mContext,Handler  handler ,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(user);
		KG_NET_PARAMS.add(id);
		KG_NET_PARAMS.add(idtype);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(34, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 *收藏
	 *
	 */
	public static void Kg_collect(String user,String idtype,Context mContext,Handler  handler ,boolean _show_dialog)
	{ 
		// Only user and idtype are sent; unlike Kg_like, there is no id element.
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(user);
		KG_NET_PARAMS.add(idtype);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(35, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 *取消收藏
	 *
	 */
	public static void Kg_delfavorite(String user,String id,Context mContext,Handler  handler ,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(user);
		KG_NET_PARAMS.add(id);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(36, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 *卡充值
	 *
	 */
	public static void Kg_uFill(String user,String count,Context mContext,Handler  handler ,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(user);
		KG_NET_PARAMS.add(count);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(40, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 取消卡充值
	 * @param orderId 订单号
	 */
	public static void Kg_cancelTicket(String user,String orderId,Context mContext,Handler  handler ,boolean _show_dialog)
	{ 
		// This uses code 43, while Kg_cancelSeat uses 44. Both send user, then orderId, so the
		// code alone decides which cancel request the task makes.
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(user);
		KG_NET_PARAMS.add(orderId);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(43, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 取消在线选座
	 * @param user    用户
	 * @param orderId 订单号
	 */
	public static void Kg_cancelSeat(String user,String orderId,Context mContext,Handler  handler ,boolean _show_dialog)
	{ 
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(user);
		KG_NET_PARAMS.add(orderId);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(44, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
	/*
	 * 取消订单
	 * @param user 用户名
	 */
	public static void Kg_cancelOrder(String user,Context mContext,Handler  handler ,boolean _show_dialog)
	{ 
		// Only the user is sent, with no order id, under code 45.
		ArrayList<String> KG_NET_PARAMS = new ArrayList<String>();
		KG_NET_PARAMS.add(user);
		KG_netTask_AsyncTask task = new KG_netTask_AsyncTask(45, mContext, (Activity)mContext, handler,_show_dialog);
		task.execute(KG_NET_PARAMS);
	}
}
