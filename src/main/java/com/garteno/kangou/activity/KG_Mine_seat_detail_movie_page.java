/*
 * Seat-order detail screen. initView inflates the layout, registers the page, finds the views and
 * then runs initdata, which fills them from the Order_seate passed in the "Order_seate" extra.
 * Seat ids are turned into readable row and seat text. couponType decides whether a code with a
 * matching label or a points total is shown. paystatus decides whether the pay/cancel bar appears.
 * Cancelling goes through KG_netTash_api, and a successful reply returns result 222 with Refresh
 * set. Paying opens a web page for the order id. initSize can apply pixel text sizes from
 * dimension resources.
 */
package com.garteno.kangou.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.model.Order_seate;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.utils.Utility;

import java.util.List;
import java.util.Map;

public class KG_Mine_seat_detail_movie_page extends _BaseActivity{

	private TextView mine_seat_movie_name;
	private TextView mine_seat_cinema_tv;
	private TextView mine_seat_cinema;
	private TextView mine_seat_shows_tv;
	private TextView mine_seat_shows;
	private TextView mine_seat_language_tv;
	private TextView mine_seat_language;
	private TextView mine_seat_seat_tv;
	private TextView mine_seat_seat;
	private TextView mine_seat_on_order_tv;
	private TextView mine_seat_on_order;
	private TextView mine_seat_price_tv;
	private TextView mine_seat_price;
	private TextView mine_seat_no_tv;
	private TextView mine_seat_no;
	private TextView mine_seat_point_tv;
	private TextView mine_seat_point;
	private ImageView mine_seat_line6;
	private ImageView mine_seat_line7;
	/**
	 * Bar holding the cancel and pay actions; initdata shows it only when paystatus is "0".
	 */
	private LinearLayout mine_seat_order_ll;
	
	/**
	 * Set in initdata and read again by order_cancel and order_pay for the order id.
	 */
	private Order_seate seate;
	@Override
	protected void initView() {
		getTitleTextView().setText("我的订单");//设置顶部文字内容
		inflateLaout(R.layout.mine_seat_detail_movie);
		activityTaskManager.putActivity(KG_Mine_seat_detail_movie_page.class.getSimpleName(), KG_Mine_seat_detail_movie_page.this);
		// findview must come first, because initdata writes straight into the fields it assigns.
		findview();
		initdata();
		
	}
	private void findview() {
		mine_seat_movie_name = (TextView) findViewById(R.id.mine_seat_movie_name);
		mine_seat_cinema_tv = (TextView) findViewById(R.id.mine_seat_cinema_tv);
		mine_seat_cinema = (TextView) findViewById(R.id.mine_seat_cinema);
		mine_seat_shows_tv = (TextView) findViewById(R.id.mine_seat_shows_tv);
		mine_seat_shows = (TextView) findViewById(R.id.mine_seat_shows);
		mine_seat_language_tv = (TextView) findViewById(R.id.mine_seat_language_tv);
		mine_seat_language = (TextView) findViewById(R.id.mine_seat_language);
		mine_seat_seat_tv = (TextView) findViewById(R.id.mine_seat_seat_tv);
		mine_seat_seat = (TextView) findViewById(R.id.mine_seat_seat);
		mine_seat_on_order_tv = (TextView) findViewById(R.id.mine_seat_on_order_tv);
		mine_seat_on_order = (TextView) findViewById(R.id.mine_seat_on_order);
		mine_seat_price_tv = (TextView) findViewById(R.id.mine_seat_price_tv);
		mine_seat_price = (TextView) findViewById(R.id.mine_seat_price);
		mine_seat_no = (TextView) findViewById(R.id.mine_seat_no);
		mine_seat_no_tv = (TextView) findViewById(R.id.mine_seat_no_tv);
		
		
		mine_seat_line6 = (ImageView) findViewById(R.id.mine_seat_line6);
		
		mine_seat_line7 = (ImageView) findViewById(R.id.mine_seat_line7);
		mine_seat_point_tv = (TextView) findViewById(R.id.mine_seat_point_tv);
		mine_seat_point = (TextView) findViewById(R.id.mine_seat_point);
		
		mine_seat_order_ll = (LinearLayout) findViewById(R.id.mine_seat_order_ll);
	}
	private void initdata() {
		// The caller must supply an Order_seate under "Order_seate". All the getters below, and
		// both button handlers, depend on it.
		seate = (Order_seate) getIntent().getSerializableExtra("Order_seate");
		String moviename = seate.getMoviename();
		String cinemaname = seate.getCinemaname();
		String show = seate.getShow();
		String version = seate.getVersion();
		String seatId = seate.getSeatId();
		String dateline = seate.getDateline();
		String payvalue = seate.getPayvalue();
		String couponCode = seate.getCouponCode();
		String paystatus = seate.getPaystatus();
		String totalPoint = seate.getTotalPoint();
		//影片名称
		mine_seat_movie_name.setText(moviename);
		//影院
		mine_seat_cinema.setText(cinemaname);
		//场次
		mine_seat_shows.setText(show);
		//语言版本
		mine_seat_language.setText(version);
		try {
			
		// seatId holds pairs split by "|", each written as row:seat. For example "5:7|5:8" becomes
		// "5排7座, 5排8座", with ", " only between entries.
		StringBuffer sb=new StringBuffer();
		String[] datas = seatId.split("\\|");
			for (int i = 0; i < datas.length; i++) {
				// A part without ":" makes num[1] throw, and a null seatId fails at split. Either
				// way the catch drops the partial text and shows seatId unchanged.
				String[] num = datas[i].split(":");
				sb.append(num[0]+"排"+num[1]+"座");
				if (i<datas.length-1) {
					sb.append(", ");
				}
			}
		//座位
		mine_seat_seat.setText(sb);
		} catch (Exception e) {
			//座位
			mine_seat_seat.setText(seatId);
			e.printStackTrace();
		}
		//下单时间
		mine_seat_on_order.setText(dateline);
		//影票价格
		mine_seat_price.setText(payvalue+"元");
		// couponType "0" blanks the code and shows the points row as totalPoint plus "点". Types 1,
		// 2 and 3 show couponCode under their own label, and any other value keeps the layout's
		// label. Every non-"0" type hides the points row and its divider.
		String couponType = seate.getCouponType();
			if ("0".equals(couponType)) {
				mine_seat_no.setText("");
				mine_seat_line6.setVisibility(View.VISIBLE);
				mine_seat_point_tv.setVisibility(View.VISIBLE);
				mine_seat_point.setVisibility(View.VISIBLE);
				mine_seat_point.setText(totalPoint+"点");	
				}else {
					mine_seat_no.setText(couponCode);
					 if ("1".equals(couponType)) {
						 mine_seat_no_tv.setText("观影码");
					}else if("2".equals(couponType)){
						mine_seat_no_tv.setText("抵扣码");
					}else if ("3".equals(couponType)) {
						mine_seat_no_tv.setText("兑换码");
					}
					mine_seat_line6.setVisibility(View.GONE);
					mine_seat_point_tv.setVisibility(View.GONE);
					mine_seat_point.setVisibility(View.GONE);
				}
		
		// Unpaid orders hide the code row and its divider after the coupon step has filled it, and
		// show the pay/cancel bar. Every other status hides the bar. The points row is not touched
		// here.
		if ("0".equals(paystatus)) {
			mine_seat_no_tv.setVisibility(View.GONE);
			mine_seat_no.setVisibility(View.GONE);
			mine_seat_line7.setVisibility(View.GONE);
			mine_seat_order_ll.setVisibility(View.VISIBLE);
		}else {
			mine_seat_order_ll.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 设置控件尺寸
	 */
	private void initSize(){	
		// Both sizes come from dimension resources through Utility.getDimensionPixelSizeW. The
		// first is for the movie name, the second for every label and value row.
		int size_order_seat_detail_name = Utility.getDimensionPixelSizeW(R.dimen.order_seat_detail_name,resources);
		int size_order_seat_detail_text = Utility.getDimensionPixelSizeW(R.dimen.order_seat_detail_text,resources);
		// COMPLEX_UNIT_PX applies the value as raw pixels, so no further density scaling is added
		// on top of the computed size.
		mine_seat_movie_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_order_seat_detail_name);
		mine_seat_cinema_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_order_seat_detail_text);
		mine_seat_cinema.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_order_seat_detail_text);
		mine_seat_shows_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_order_seat_detail_text);
		mine_seat_shows.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_order_seat_detail_text);
		mine_seat_language_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_order_seat_detail_text);
		mine_seat_language.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_order_seat_detail_text);
		mine_seat_seat_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_order_seat_detail_text);
		mine_seat_seat.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_order_seat_detail_text);
		mine_seat_on_order_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_order_seat_detail_text);
		mine_seat_on_order.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_order_seat_detail_text);
		mine_seat_price_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_order_seat_detail_text);
		mine_seat_price.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_order_seat_detail_text);
		mine_seat_no_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_order_seat_detail_text);
		mine_seat_no.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_order_seat_detail_text);
		
		mine_seat_point_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_order_seat_detail_text);
		mine_seat_point.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_order_seat_detail_text);
		
	}
	
	
	@Override
	protected void handlerSwitch(android.os.Message msg) {
		super.handlerSwitch(msg);
		switch (msg.what) {
			case  44:
				if (msg.arg1 == SUCCESS) {
					List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
					if (list != null && list.size() != 0) {

						Map<String, Object> map = list.get(0);
						String result = (String) map.get("result");
						// The (Integer) cast unboxes result2. Success requires result "0" together
						// with result2 equal to 1.
						int result2 = (Integer) map.get("result2");
						String message = (String) map.get("message");

						if ("0".equals(result) && 1 == result2) {
							showToast("取消未完成订单成功");
							//刷新上一页面
							Intent intent = new Intent();
							intent.putExtra("Refresh", true);
							// Result code 222 with Refresh true tells the calling page to reload
							// before this page finishes.
							setResult(222, intent);
							finish();
						} else {
							if (TextUtils.isEmpty(message)) {
								showToast("取消未完成订单失败");
							} else {
								showToast(message);
							}
						}
					}
				}
				
					break;
			
		}
		
		
	}
	
	
	
	
	
	/**
	 * 取消订单
	 * @param view
	 */
	public void order_cancel(View view) {
		// Sends the user auth from mApp with this seat order's id, and passes mHandler for the
		// reply.
		KG_netTash_api.Kg_cancelSeat(mApp.getUser_auth(), seate.getId(), mContext, mHandler, true);
	}
	/**
	 * 订单支付
	 * @param view
	 */
	public void order_pay(View view) {
		
		// The seat order's id is appended as the last query parameter of the payment page address,
		// which is passed to KG_Web_page as "url".
		String url = "https://wap.ticketsite.example/seat.shtml?type=app&app=yes&do=submit&order="+seate.getId();
		//跳转支付网页
		Intent intent = new Intent(mContext, KG_Web_page.class);
		intent.putExtra("url", url);
		startActivity(intent);
		
	}

	
}
