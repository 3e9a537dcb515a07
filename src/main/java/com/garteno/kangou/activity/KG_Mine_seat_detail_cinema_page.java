/*
 * Counter-order detail screen. It reads an Order_ticket from the "bean" extra and fills the
 * cinema, version, count, amount, deadline and code fields. The pay status picks the status label
 * and whether the pay/cancel bar and the code rows show. order_cancel sends a cancel request.
 * handlerSwitch reads the outcome and, on success, returns result 200 with Refresh set and closes.
 * order_pay opens KG_Web_page on the payment page for this order's id.
 */
package com.garteno.kangou.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.model.Order_ticket;
import com.garteno.kangou.net_util.KG_netTash_api;

import java.util.List;
import java.util.Map;

/**
 * 专柜订单详情
 */
public class KG_Mine_seat_detail_cinema_page extends _BaseActivity {
	/**
	 * 订单实体
	 */
	private Order_ticket order_ticket;
	
	//全局Application类，保存一些公共数据及引用
	private MyApplication mApp;

	@Override
	protected void initView() {
		// The layout must be inflated before findView, which looks up its views and writes into
		// them immediately.
		inflateLaout(R.layout.mine_seat_detail_cinema);
		activityTaskManager
				.putActivity(
						KG_Mine_seat_detail_cinema_page.class.getSimpleName(),
						KG_Mine_seat_detail_cinema_page.this);
		getTitleTextView().setText("我的订单");
		
		//获取全局application类的引用
		mApp = (MyApplication) getApplication();
		
		findView();
	}

	/**
	 * 组建初始化
	 */
	private void findView() {
		TextView mine_seat_cinema_name = (TextView) findViewById(R.id.mine_seat_cinema_name);
		TextView mine_seat_type = (TextView) findViewById(R.id.mine_seat_type);
		TextView mine_seat_amount = (TextView) findViewById(R.id.mine_seat_amount);
		TextView mine_seat_status = (TextView) findViewById(R.id.mine_seat_status);
		TextView mine_seat_total_money = (TextView) findViewById(R.id.mine_seat_total_money);
		TextView mine_seat_validity = (TextView) findViewById(R.id.mine_seat_validity);
		TextView mine_seat_code = (TextView) findViewById(R.id.mine_seat_code);
		TextView mine_seat_code_tv = (TextView) findViewById(R.id.mine_seat_code_tv);
		ImageView mine_seat_line5 = (ImageView) findViewById(R.id.mine_seat_line5);		
		LinearLayout mine_seat_order_ll = (LinearLayout) findViewById(R.id.mine_seat_order_ll);
		

		// The caller must put an Order_ticket under "bean". Every later line here, and both button
		// handlers, read from it.
		order_ticket = (Order_ticket) getIntent().getSerializableExtra("bean");

		mine_seat_cinema_name.setText(order_ticket.getCinema());
		
		mine_seat_type.setText(order_ticket.getVersion());
		
		mine_seat_amount.setText(String.valueOf(order_ticket.getCount()));
		
		// For status codes other than 0, 1, 2 and 8 the label stays empty, and the bar and code
		// views keep whatever visibility the layout gives them.
		String status = "";
		int paystatus = order_ticket.getPaystatus();
		switch (paystatus) {
		// Only the unpaid case hides the code, its label and its divider; paid, completed and
		// refunded orders keep them.
		case 0:
			status = "待支付";
			//待支付时显示支付/取消操作栏，隐藏券码
			mine_seat_order_ll.setVisibility(View.VISIBLE);
			mine_seat_code.setVisibility(View.GONE);
			mine_seat_code_tv.setVisibility(View.GONE);
			mine_seat_line5.setVisibility(View.GONE);
			break;
		case 1:
			status = "已支付";
			mine_seat_order_ll.setVisibility(View.GONE);
			break;
		case 2:
			status = "交易完成";
			mine_seat_order_ll.setVisibility(View.GONE);
			break;
		case 8:
			status = "已退款";
			mine_seat_order_ll.setVisibility(View.GONE);
			break;
		}
		
		mine_seat_status.setText(status);
		
		mine_seat_total_money.setText(String.valueOf(order_ticket.getPayvalue()));
		
		mine_seat_validity.setText(order_ticket.getDateline());
		
		mine_seat_code.setText(order_ticket.getCode());

	}

	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);
		switch (msg.what) {

		case 43:
			if (msg.arg1 == SUCCESS) {
				List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
				if (list != null && list.size() != 0) {

					Map<String, Object> map = list.get(0);
					String result = (String) map.get("result");
					// The (Integer) cast unboxes result2. Cancellation counts as successful only
					// when result is "0" and result2 is 1 together.
					int result2 = (Integer) map.get("result2");
					String message = (String) map.get("message");

					if ("0".equals(result) && 1 == result2) {
						showToast("取消未完成订单成功");
						//刷新上一页面
						Intent intent = new Intent();
						intent.putExtra("Refresh", true);
						// Result code 200 with Refresh true tells the calling page to reload
						// before this page finishes.
						setResult(200, intent);
						finish();
					} else {
						// Any other combination shows the server message, or a fixed failure text
						// when that message is empty.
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
	 * 
	 * @param view
	 */
	public void order_cancel(View view) {
		// Sends the logged-in user's auth value from the Application with this order's id, and
		// passes mHandler for the reply.
		KG_netTash_api.Kg_cancelTicket(mApp.getUser_auth(), order_ticket.getId(), mContext,
				mHandler, true);
	}

	/**
	 * 订单支付
	 * 
	 * @param view
	 */
	public void order_pay(View view) {
		// The order id is appended as the last query parameter of the payment page address, which
		// KG_Web_page receives under "url".
		String url = "https://wap.ticketsite.example/ticket.shtml?type=app&app=yes&do=submit&order="+order_ticket.getId();
		// 跳转支付网页
		Intent intent = new Intent(mContext,
				KG_Web_page.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}
}
